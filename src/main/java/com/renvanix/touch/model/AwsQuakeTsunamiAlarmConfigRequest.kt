/*
 * Builds the request that switches quake and tsunami alerts on or off for this device, and
 * serializes it. The companion create gathers the akey, the profile wuid, the device id and the
 * cached location from GlobalContext. The caller then checks the request with isValid and turns it
 * into a JSON body with createRequestBody. The fields are private, and they reach the server only
 * through their SerializedName keys when Gson serializes the object.
 */
package com.renvanix.touch.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.io.MediaTypes
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.util.Devices
import com.renvanix.touch.util.LocationUtil
import com.renvanix.util.Logger
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 地震アラートの配信設定を更新するための AWS Backend API Gateway リクエスト
 */
class AwsQuakeTsunamiAlarmConfigRequest(
        @SerializedName("apikey")
        private val _apiKey: String = "YOUR_API_KEY",
        @SerializedName("id")
        private val _akey: String? = null,
        @SerializedName("wuid")
        private val _wuid: String? = null,
        @SerializedName("protocol")
        private val _protocol: String = "fcm",
        @SerializedName("androidid")
        private val _androidId: String? = null,
        @SerializedName("lat")
        private val _latitude: Double? = null,
        @SerializedName("lon")
        private val _longitude: Double? = null,
        @SerializedName("tokencheck")
        private val _existsToken: Int? = null,
        @SerializedName("status")
        private val _status: QuakeTsunamiAlarmStatus? = null
) : Validatable {

    /**
     * このオブジェクトの JSON 表現を [RequestBody] に変換する。
     *
     * @param gson [RequestBody] を生成する基となるオブジェクトの JSON 表現を生成するために使う Gson オブジェクト
     * @return 更新リクエスト用の [RequestBody]
     */
    fun createRequestBody(gson: Gson): RequestBody {
        // Gson reads the private fields by their SerializedName keys, and a default Gson leaves
        // null fields such as a missing location or tokencheck out of the JSON.
        val json = gson.toJson(this)
        // The full JSON, including apikey and androidid, goes to the debug log before it is
        // wrapped.
        Logger.d(this, "createRequestBody | %s", json)
        return json.toRequestBody(MediaTypes.JSON)
    }

    override fun isValid(): Boolean {
        // Only the device id is checked, so a request with no akey, wuid or location still counts
        // as valid, while a null or empty androidid fails.
        return !_androidId.isNullOrEmpty()
    }

    companion object {
        /**
         * enabled picks ON_NORMAL or OFF for status, and location comes from a cache that may be
         * null. checkToken sets tokencheck to 1 only when a REG_ID is also stored. For example,
         * checkToken true with no REG_ID gives null, which a default Gson drops.
         */
        fun create(globalContext: GlobalContext, enabled: Boolean, checkToken: Boolean): AwsQuakeTsunamiAlarmConfigRequest {
            // 位置情報の設定
            val location = LocationUtil.getCurrentLocationCache(globalContext)

            // オブジェクトの初期化
            return AwsQuakeTsunamiAlarmConfigRequest(
                    _akey = globalContext.preferences()?.get(PreferenceKey.AKEY, null),
                    _wuid = globalContext.preferences()?.get(PreferenceKey.MY_PROFILE, null)?.wuid,
                    _androidId = Devices.getDeviceId(globalContext.application()),
                    _latitude = location?.latitude,
                    _longitude = location?.longitude,
                    _existsToken = if (checkToken && globalContext.preferences().get(PreferenceKey.REG_ID, null) != null) 1 else null,
                    _status = if (enabled) QuakeTsunamiAlarmStatus.ON_NORMAL else QuakeTsunamiAlarmStatus.OFF
            )
        }
    }
}
