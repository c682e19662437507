/*
 * Builds the body of an AwsRequest from fixed key, protocol and version strings plus values read
 * once at construction: the stored AKEY preference and the device's carrier and id from Devices.
 */
package com.renvanix.touch.model.profile

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.AwsRequest
import com.renvanix.touch.util.Devices

class DeleteReporterRequest(
    globalContext: GlobalContext,
    context: Context
) : AwsRequest() {

    @SerializedName("apikey")
    val apikey: String = "YOUR_API_KEY"

    @SerializedName("protocol")
    val protocol: String = "fcm"

    /**
     * Null when no AKEY has been stored; later changes to the preference are not seen by this
     * instance.
     */
    @SerializedName("akey")
    val akey: String? = globalContext.preferences().get(PreferenceKey.AKEY, null)

    @SerializedName("carrier")
    val carrier: String

    @SerializedName("androidid")
    val androidid: String? = Devices.getDeviceId(context)

    @SerializedName("ver")
    val ver: String   = "6.4.3"

    init {
        carrier = Devices.getCarrier(context).toString()
    }


}
