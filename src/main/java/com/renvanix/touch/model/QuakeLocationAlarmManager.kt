/*
 * Sends and reads the server-side on/off setting for the location-following quake alarm through
 * UpdatePositionApi. Both functions build a request from the context and stop with callback(null,
 * null) when that request is invalid. Otherwise they call the API with Rx.retryWithDelay(3, 3,
 * TimeUnit.SECONDS) applied and report the outcome through the callback. When a call completes, at
 * most one callback argument is non-null.
 */
package com.renvanix.touch.model

import com.renvanix.android.app.GlobalContext
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.rx.Rx
import com.renvanix.touch.api.UpdatePositionApi
import com.renvanix.util.Logger
import java.util.concurrent.TimeUnit

@Suppress("unused")
class QuakeLocationAlarmManager {
    companion object {

        /**
         * リモートに設定をアップロード
         * @param globalContext GlobalContext
         * @param enabled 現在地追従地震アラームのステータス: true=ON/false=OFF
         * @param callback コールバック関数
         */
        @JvmStatic
        fun upload(
            globalContext: GlobalContext,
            enabled: Boolean,
            callback: (attributes: UpdateConfigResult?, error: Throwable?) -> Unit
        ) {
            val request = QuakeLocationAlarmConfigRequest.create(globalContext, enabled)
            // Both lines test the same flag. A null error with a null result tells the caller the
            // request was never sent, unlike a network failure, which carries a Throwable.
            if (!request.isValid) Logger.w(this@Companion, "[現在地追従地震アラーム]パラメータが不正です")
            if (!request.isValid) return callback(null, null)

            // The callback fires from the subscription, so results arrive after upload has already
            // returned.
            globalContext.retrofit()
                .create(UpdatePositionApi::class.java)
                .updateConfigQuakeLocationToAws(request.createRequestBody(globalContext.gson()))
                .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
                .subscribe { attributes, error ->
                    if (error != null) callback(null, error) else callback(attributes, null)
                }
        }

        /**
         * リモートの設定を取得
         * @param context GlobalContext, LifecycleContext
         * @param callback コールバック関数
         */
        fun <T> get(
            context: T,
            callback: (alarmOn: Boolean?, error: Throwable?) -> Unit
        ) where T : GlobalContext, T : LifecycleContext {
            val ctx = context.context()
            val request = AlarmConfigGetRequest(ctx)
            if (!request.isValid) Logger.w(this@Companion, "[現在地追従地震アラーム取得]パラメータが不正です")
            if (!request.isValid) return callback(null, null)

            context.retrofit()
                .create(UpdatePositionApi::class.java)
                .getConfigQuakeLocation(request.createRequestBody(context.gson()))
                .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
                .subscribe { attributes: QuakeLocationAlarmConfigResult?, error: Throwable? ->
                    when {
                        // The error takes priority. A response counts only when Auth.isOK accepts
                        // its result, and then only status ON gives true, so OFF or a missing
                        // status both give false.
                        error != null -> callback(null, error)
                        attributes != null && Auth.isOK(attributes.result) -> {
                            callback(attributes.status == QuakeLocationAlarmStatus.ON, null)
                        }
                        else -> callback(null, null)
                    }
                }
        }
    }
}
