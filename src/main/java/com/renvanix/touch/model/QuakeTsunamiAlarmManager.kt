/*
 * Uploads and fetches the quake and tsunami alarm setting through UpdatePositionApi, following the
 * same pattern as the location alarm. If the built request is invalid, the function logs a warning
 * and calls callback(null, null) without sending anything. Otherwise it calls the API with
 * Rx.retryWithDelay(3, 3, TimeUnit.SECONDS) and passes either the result or the error to the
 * callback. Unlike the location alarm, upload also forwards a checkToken flag into the request.
 */
package com.renvanix.touch.model

import com.renvanix.android.app.GlobalContext
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.rx.Rx
import com.renvanix.touch.api.UpdatePositionApi
import com.renvanix.util.Logger
import java.util.concurrent.TimeUnit

@Suppress("unused")
class QuakeTsunamiAlarmManager {

    companion object {

        /**
         * リモートに設定をアップロード
         * @param globalContext GlobalContext
         * @param enabled 地震・津波アラームのステータス: true=ON/false=OFF
         * @param checkToken 重要通知のみ(critical_alert)にフィルタするトークン: true=token/false=non-token
         * @param callback コールバック関数
         */
        @JvmStatic
        fun upload(
            globalContext: GlobalContext,
            enabled: Boolean,
            checkToken: Boolean = true,
            callback: (UpdateConfigResult?, Throwable?) -> Unit
        ) {
            // checkToken defaults to true for Kotlin callers. Because @JvmStatic is present
            // without @JvmOverloads, Java callers must pass all four arguments.
            val request = AwsQuakeTsunamiAlarmConfigRequest.create(globalContext, enabled, checkToken)
            if (!request.isValid) Logger.w(this@Companion, "[地震・津波アラーム設定]パラメータが不正です")
            if (!request.isValid) return callback(null, null)

            // An error yields callback(null, error). Otherwise the raw attributes are passed on,
            // even when their result would not satisfy Auth.isOK.
            globalContext.retrofit()
                .create(UpdatePositionApi::class.java)
                .updateConfigQuakeTsunamiToAws(request.createRequestBody(globalContext.gson()))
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
            if (!request.isValid) Logger.w(this@Companion, "[地震・津波アラーム設定取得]パラメータが不正です")
            if (!request.isValid) return callback(null, null)

            context.retrofit()
                .create(UpdatePositionApi::class.java)
                .getConfigQuakeTsunami(request.createRequestBody(context.gson()))
                .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
                .subscribe { attributes, error ->
                    when {
                        // An error wins. An accepted response turns its status into a Boolean
                        // through the status object's own isOn(), rather than by comparing it to a
                        // single enum entry. A missing or rejected response gives callback(null,
                        // null).
                        error != null -> callback(null, error)
                        attributes != null && Auth.isOK(attributes.result) -> {
                            callback(attributes.status.isOn(), null)
                        }
                        else -> callback(null, null)
                    }
                }
        }
    }
}
