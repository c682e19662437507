/*
 * Holds a fixed-location alarm's enabled flag and point under Gson field names, and sends it to or
 * reads it from the server through UpdatePositionApi. upload builds an
 * AwsUploadFixedLocationAlarmConfigRequest and posts it, while get posts an AlarmConfigGetRequest
 * and turns the reply into a new setting. Both report through a two-argument callback. A non-null
 * error means the call failed after retries. Two nulls mean the request was invalid or, for get,
 * the reply was not usable.
 */
package com.renvanix.touch.model.billing

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.rx.Rx
import com.renvanix.touch.api.UpdatePositionApi
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.AlarmConfigGetRequest
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.AwsResult
import com.renvanix.touch.model.AwsUploadFixedLocationAlarmConfigRequest
import com.renvanix.touch.model.Point
import com.renvanix.util.Logger
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit

class FixedLocationAlarmSetting(
        @SerializedName("enabled") private var _enabled: Boolean = false,
        @SerializedName("point") private var _point: Point? = null) {

    /**
     * Reads true only when the flag is set and the point is valid, so setting true with an invalid
     * point still reads false.
     */
    var isEnabled: Boolean
        get() = _enabled && this@FixedLocationAlarmSetting.point.isValid
        set(value) {
            _enabled = value
        }

    /**
     * Creates and stores an empty Point on first access when none was deserialized, so it never
     * returns null. Reading it changes _point, which toString shows.
     */
    val point: Point
        get() {
            if (_point == null) _point = Point()
            return _point!!
        }

    override fun toString(): String {
        return "FixedLocationAlarmSetting(_enabled=$_enabled, _point=$_point)"
    }

    companion object {
        @JvmStatic
        fun <T> upload(
            context: T,
            setting: FixedLocationAlarmSetting,
            callback: (result: AwsResult?, error: Throwable?) -> Unit)
                where T : GlobalContext, T : LifecycleContext {
            Logger.i(this, "alarm upload() $setting")

            val context0 = context.context()
            val retrofit = context.retrofit()
            val gson = context.gson()

            upload(context0, context, retrofit, gson, setting, callback)
        }

        /**
         * Calls back with two nulls, and makes no network call, when the request is invalid.
         */
        @JvmStatic
        fun upload(
            context: Context,
            globalContext: GlobalContext,
            retrofit: Retrofit,
            gson: Gson,
            setting: FixedLocationAlarmSetting,
            callback: (result: AwsResult?, error: Throwable?) -> Unit) {
            Logger.i(this, "alarm upload() $setting")

            val request = AwsUploadFixedLocationAlarmConfigRequest(context, globalContext, setting)
            if (!request.isValid) {
                callback(null, null)
                return
            }

            // retryWhen resubscribes on failure according to Rx.retryWithDelay(3, 3, SECONDS), so
            // the callback gets an error only once that policy gives up.
            retrofit.create(UpdatePositionApi::class.java)
                .updateConfigRainToAws(request.createRequestBody(gson))
                .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
                .subscribe { result, error ->
                    if (error != null) {
                        callback(null, error)
                    } else {
                        callback(result, null)
                    }
                }
        }

        fun <T> get(
            context: T,
            callback: (setting: FixedLocationAlarmSetting?, error: Throwable?) -> Unit)
                where T : GlobalContext, T : LifecycleContext {

            val context0 = context.context()

            val request = AlarmConfigGetRequest(context0)
            if (!request.isValid) {
                callback(null, null)
                return
            }

            val retrofit = context.retrofit()

            retrofit.create(UpdatePositionApi::class.java)
                .getConfigRain(request.createRequestBody(context.gson()))
                .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
                .subscribe { result, error ->
                    Logger.i(this, "[雨雲アラーム設定]" + result?.toString())
                    if (error != null) {
                        callback(null, error)

                    } else if (result != null && Auth.isOK(result.result) && result.status != null) {
                        // An off status keeps the point stored under RAIN_ALARM in preferences, so
                        // the last chosen location survives disabling. Otherwise the server's
                        // point is used with enabled set to true.
                        if (result.status!!.isOff()) {
                            val oldSetting = context.preferences()
                                .get(PreferenceKey.RAIN_ALARM, null)
                            callback(FixedLocationAlarmSetting(false, oldSetting.point), null)

                        } else {
                            callback(FixedLocationAlarmSetting(true, result.point), null)
                        }

                    } else {
                        // Reached when the result is null, is not OK per Auth.isOK, or has no
                        // status.
                        callback(null, null)
                    }
                }
        }
    }
}
