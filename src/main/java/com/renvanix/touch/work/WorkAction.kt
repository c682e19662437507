/*
 * Each constant pairs an update interval in minutes with a distance in meters. isElapsed and
 * isMoved compare a stored timestamp and a previous location against those thresholds.
 */
package com.renvanix.touch.work

import android.location.Location
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import java.util.concurrent.TimeUnit

// 更新間隔[分]と移動距離[m]の閾値
enum class WorkAction(private val thresholdIntervalMinutes: Int, private val thresholdDistance: Int) {
    WNI_SMART_ALARM(120, 5000),
    AWS_SMART_ALARM(30, 5000),
    AWS_CONTENT_ALARM(60, 5000),
    STATUS_BAR_WEATHER(60, 5000)
    ;

    fun isElapsed(timeStampMillis: Long): Boolean {
        // toMinutes truncates, so 54m59s counts as 54. For STATUS_BAR_WEATHER (60), 55 minutes
        // already passes, since 55 >= 60 - 5.
        val diffMin = TimeUnit.MILLISECONDS.toMinutes(Dates.currentTimeMillis() - timeStampMillis).toInt()
        Logger.d(this, "%d分経過", diffMin)
        // 閾値より5分早くても経過とみなす
        return diffMin >= thresholdIntervalMinutes - 5
    }

    fun isMoved(previousLocation: Location, currentLocation: Location): Boolean {
        val result = FloatArray(3)
        Location.distanceBetween(previousLocation.latitude, previousLocation.longitude, currentLocation.latitude, currentLocation.longitude, result)
        // distanceBetween writes the distance in meters to result[0]. Exactly 5000 m counts as
        // moved.
        val distance: Float = result[0]
        Logger.d(this, "前回送信から%fm移動", distance)
        return distance >= thresholdDistance
    }
}
