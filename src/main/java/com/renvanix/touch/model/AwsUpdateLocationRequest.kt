/*
 * Carries the device's position or push token to the backend's location update. The primary
 * constructor fills akey, protocol and the device id. The secondary constructor runs it first,
 * then adds latitude, longitude and the gps_incorrect value. token is set separately on its
 * mutable field. isValid decides whether the request holds enough to send, and toString gives a
 * readable form for logging.
 */
package com.renvanix.touch.model

import android.content.Context
import android.location.Location
import com.google.gson.annotations.SerializedName
import com.renvanix.android.app.GlobalContext
import com.renvanix.io.json.JsonSerializable
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.util.Devices

/**
 * 位置情報を更新するための AWS Backend API Gateway リクエスト
 */
@JsonSerializable
class AwsUpdateLocationRequest constructor(context: Context, globalContext: GlobalContext) : Validatable {

    /** あかりめーる番号 */
    @SerializedName("akey")
    val akey: String?

    /** プロトコル(GCM?APNS?) */
    @SerializedName("protocol")
    val protocol: String?

    /** ANDROID ID */
    @SerializedName("androidid")
    val androidId: String?

    /** プッシュトークン */
    @SerializedName("token")
    var token: String? = null

    /** 緯度 */
    @SerializedName("lat")
    var lat: Float? = null

    /** 経度 */
    @SerializedName("lon")
    var lon: Float? = null

    @SerializedName("gps_incorrect")
    var gpsIncorrect: String? = null

    /**
     * コンストラクタ
     *
     * @param context       [Context]
     */
    init {
        akey = globalContext.preferences().get(PreferenceKey.AKEY, null)
        protocol = "fcm"
        androidId = Devices.getDeviceId(context)
    }

    /**
     * コンストラクタ
     *
     * @param context       [Context]
     * @param location      位置情報
     */
    constructor(context: Context, globalContext: GlobalContext, location: Location, gpsIncorrect: String) : this(context, globalContext) {
        // The Double coordinates are narrowed to Float, which keeps roughly seven significant
        // digits.
        lat = location.latitude.toFloat()
        lon = location.longitude.toFloat()
        this.gpsIncorrect = gpsIncorrect
    }

    /**
     * @return This request is valid
     */
    override fun isValid(): Boolean {
        // Without an akey the request is never valid, whatever the token or coordinates hold.
        if (akey == null) {
            return false
        }
        // && binds tighter than ||, so a token alone is enough, and without one both coordinates
        // are needed. For example, lat set and lon null with no token gives false.
        return token != null || lat != null && lon != null
    }

    override fun toString(): String {
        return "AwsUpdateLocationRequest(akey=$akey, protocol='$protocol', androidId=$androidId, token=$token, lat=$lat, lon=$lon, gpsIncorrect=$gpsIncorrect)"
    }

}
