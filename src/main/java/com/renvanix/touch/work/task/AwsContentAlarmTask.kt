/*
 * Sends the device location to the AWS location endpoint for the content alarm when the shared
 * time-or-distance check allows it, or when the caller forces it. A successful response records
 * this send. If the server also reports the location status as off, the task applies that status
 * and stops the smart alarm.
 */
package com.renvanix.touch.work.task

import android.content.Context
import android.location.Location

import com.renvanix.android.app.GlobalContext
import com.renvanix.android.rx.Rx
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.api.UpdatePositionApi
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.AwsUpdateLocationRequest
import com.renvanix.touch.model.AwsUpdateLocationResult
import com.renvanix.touch.util.SmartAlarmUtil
import com.renvanix.touch.work.WorkAction
import com.renvanix.util.Logger

import java.util.concurrent.TimeUnit

class AwsContentAlarmTask : WorkerTask(WorkAction.AWS_CONTENT_ALARM) {

    override fun <C> tryUpdate(
        context: C,
        forceUpdate: Boolean,
        location: Location,
        timeStampMillis: Long
    ) where C : Context, C : GlobalContext {
        Logger.v(this, "tryUpdate()")
        if (!forceUpdate && !isUpdateRequired(context, location)) return

        Logger.d(this, "C:AWS送信開始")
        // The carrier flag is "1" when only approximate location permission is granted, otherwise
        // "0".
        val carrier = if (PermissionRequestType.isOnlyApproximatePermissionEnabled(context)) "1" else "0"
        val param = AwsUpdateLocationRequest(context, context, location, carrier)
        Logger.d(this, "C:送信パラメータ: $param")

        context.retrofit()
            .create(UpdatePositionApi::class.java)
            .updateLocationToAws(param)
            .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
            .subscribe { result: AwsUpdateLocationResult?, error: Throwable? ->
                if ((result?.takeIf { it.result == Auth.OK && error == null }) != null) {
                    Logger.d(this, "C:AWS送信OK")
                    saveWorkRecord(context, location, timeStampMillis)
                    // レスポンスのLocationStatusがOFFならコンテンツアラームを停止
                    if (result.locationStatus?.isOff() == true) {
                        // ステータスを反映する
                        SmartAlarmUtil.applyContentAlarmStatus(context, result)
                        // サービスを停止する
                        SmartAlarmUtil.startOrStop(context, context, false)
                    }
                } else Logger.d(this, "C:AWS送信NG")
            }
    }

}
