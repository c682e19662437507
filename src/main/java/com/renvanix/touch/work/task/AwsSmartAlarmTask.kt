/*
 * Posts the location to the AWS smart alarm endpoint, keyed by the stored AKEY, when the shared
 * threshold check or forceUpdate allows it. It records the send only when the response is valid.
 */
package com.renvanix.touch.work.task

import android.content.Context
import android.location.Location

import com.renvanix.android.app.GlobalContext
import com.renvanix.android.rx.Rx
import com.renvanix.touch.api.UpdatePositionApi
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.location.AwsSmartAlarmRequest
import com.renvanix.touch.model.location.AwsSmartAlarmResult
import com.renvanix.touch.work.WorkAction
import com.renvanix.util.Logger

import java.util.concurrent.TimeUnit

class AwsSmartAlarmTask : WorkerTask(WorkAction.AWS_SMART_ALARM) {

    override fun <C> tryUpdate(
        context: C,
        forceUpdate: Boolean,
        location: Location,
        timeStampMillis: Long
    ) where C : Context, C : GlobalContext {
        Logger.v(this, "tryUpdate()")
        if (!forceUpdate && !isUpdateRequired(context, location)) return

        Logger.d(this, "B:AWSスマートアラーム送信開始")
        val akey = context.preferences().get(PreferenceKey.AKEY, null)
        // With no AKEY nothing is sent or recorded, so isUpdateRequired keeps returning true for
        // this action on later calls.
        if (akey.isNullOrEmpty()) return;
        val param = AwsSmartAlarmRequest(context, location)
        val requestBody = param.createRequestBody(context.gson())
        Logger.d(this, "B:送信パラメータ: $param")

        context.retrofit()
            .create(UpdatePositionApi::class.java)
            .updateLocationToAwsSmartAlarm(akey, requestBody)
            .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
            .subscribe { result: AwsSmartAlarmResult?, error: Throwable? ->
                if ((result?.takeIf { it.isValid && error == null }) != null) {
                    Logger.d(this, "B:AWSスマートアラーム送信OK")
                    saveWorkRecord(context, location, timeStampMillis)
                } else Logger.d(this, "B:AWSスマートアラーム送信NG")
            }
    }

}
