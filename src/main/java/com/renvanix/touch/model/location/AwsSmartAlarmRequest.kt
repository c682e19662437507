/*
 * Builds the request body for the smart alarm, with fields named by @SerializedName. Every value
 * is computed once, at construction, from stored preferences, the device and the given Location.
 */
package com.renvanix.touch.model.location

import android.location.Location
import com.google.gson.annotations.SerializedName
import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.AwsRequest
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.util.Devices

/**
 * The id and wuid values are null when no account key or stored profile exists.
 */
class AwsSmartAlarmRequest(
    globalContext: GlobalContext,
    location: Location,
) : AwsRequest() {

    /** アカウントキー */
    @SerializedName("id")
    val id: String? = globalContext.preferences().get(PreferenceKey.AKEY, null)

    @SerializedName("apikey")
    val apiKey: String = "YOUR_API_KEY"

    /** ユーザID */
    @SerializedName("wuid")
    val wuid: String? = globalContext.preferences().get<WxMyProfileData?>(PreferenceKey.MY_PROFILE, null)?.wuid

    /** 通知プロトコル */
    @SerializedName("protocol")
    val protocol: String = "fcm"

    /**
     * Taken from Devices.getDeviceId using the application context.
     */
    @SerializedName("androidid")
    val androidId: String = Devices.getDeviceId(globalContext.application())

    /**
     * Coordinates are sent as Double.toString text. For example, 35.68 becomes "35.68", while very
     * small values use exponent form, such as "1.0E-4".
     */
    @SerializedName("lat")
    val lat: String = location.latitude.toString()

    @SerializedName("lon")
    val lon: String = location.longitude.toString()

    /** GPS情報状態 */
    @SerializedName("gps_incorrect")
    val gpsIncorrect: String = globalContext.application()
        .takeIf { PermissionRequestType.isOnlyApproximatePermissionEnabled(it) }
        ?.let { "1" } ?: "0"

    /**
     * Lists every serialized field in declaration order.
     */
    override fun toString(): String {
        return "AwsSmartAlarmRequest(id=$id, apiKey='$apiKey', wuid=$wuid, protocol='$protocol', androidId=$androidId, lat=$lat, lon=$lon, gpsIncorrect='$gpsIncorrect')"
    }
}
