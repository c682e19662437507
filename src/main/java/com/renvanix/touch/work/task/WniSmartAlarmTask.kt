/*
 * Sends the location to the WNI position update endpoint when the shared threshold check or
 * forceUpdate allows it. On success it stores this send in the work record.
 */
package com.renvanix.touch.work.task

import android.content.Context
import android.location.Location

import com.renvanix.android.app.GlobalContext
import com.renvanix.android.rx.Rx
import com.renvanix.touch.api.UpdatePositionApi
import com.renvanix.touch.model.UpdatePositionData
import com.renvanix.touch.work.WorkAction
import com.renvanix.util.Logger

import java.util.concurrent.TimeUnit

class WniSmartAlarmTask : WorkerTask(WorkAction.WNI_SMART_ALARM) {

    override fun <C> tryUpdate(
        context: C,
        forceUpdate: Boolean,
        location: Location,
        timeStampMillis: Long
    ) where C : Context, C : GlobalContext {
        Logger.v(this, "tryUpdate()")
        if (!forceUpdate && !isUpdateRequired(context, location)) return

        Logger.d(this, "A:WNI送信開始")
        // Only latitude and longitude go into the parameters. The context is passed in both its
        // Context and its GlobalContext role.
        val params = UpdatePositionData.createUpdateParams(context, context, location.latitude, location.longitude)
        Logger.d(this, "A:送信パラメータ: $params")

        context.retrofit()
            .create(UpdatePositionApi::class.java)
            .update(params)
            .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
            .subscribe { result: UpdatePositionData?, error: Throwable? ->
                if ((result?.takeIf { error == null }) != null) {
                    Logger.d(this, "A:WNI送信OK")
                    saveWorkRecord(context, location, timeStampMillis)
                } else Logger.d(this, "A:WNI送信NG")
            }
    }

}
