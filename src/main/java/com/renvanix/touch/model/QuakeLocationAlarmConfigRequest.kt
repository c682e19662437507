/*
 * Builds the JSON request that turns the quake location alarm on or off for this device. Gson
 * writes the fields under their SerializedName keys, so renaming a property does not change the
 * JSON. The create factory fills the fields from stored preferences and the device id, and
 * createRequestBody serializes the result. The request is valid only when it has a status and a
 * non-empty androidId.
 */
package com.renvanix.touch.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.io.MediaTypes
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.util.Devices
import com.renvanix.util.Logger
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class QuakeLocationAlarmConfigRequest(

    @SerializedName("apikey")
    private val apiKey: String = "YOUR_API_KEY",

    @SerializedName("id")
    private val akey: String? = null,

    @SerializedName("wuid")
    private val wuid: String? = null,

    @SerializedName("protocol")
    private val protocol: String = "fcm",

    @SerializedName("androidid")
    private val androidId: String? = null,

    @SerializedName("status")
    private val status: QuakeLocationAlarmStatus? = null

) : Validatable {

    fun createRequestBody(gson: Gson): RequestBody {
        // Inside apply, this is the JSON string. It is logged, then the return exits
        // createRequestBody with the body built from it.
        gson.toJson(this).apply {
            Logger.d(this@QuakeLocationAlarmConfigRequest, "createRequestBody | %s", this)
            return toRequestBody(MediaTypes.JSON)
        }
    }

    /**
     * akey and wuid are not checked, so a request may pass while they are null.
     */
    override fun isValid(): Boolean {
        return status != null
                && !androidId.isNullOrEmpty()
    }

    companion object {

        fun create(globalContext: GlobalContext, enabled: Boolean): QuakeLocationAlarmConfigRequest {

            // preferences() is called with ?., but the next step uses plain let, so a missing
            // preference store yields null akey and profile instead of skipping the build. The
            // wuid is then null as well.
            globalContext.preferences()?.get(PreferenceKey.AKEY, null).let { akey ->
                globalContext.preferences()?.get(PreferenceKey.MY_PROFILE, null).let { profile ->
                    Devices.getDeviceId(globalContext.application()).let { androidId ->

                        return QuakeLocationAlarmConfigRequest(
                            akey = akey,
                            wuid = profile?.wuid,
                            androidId = androidId,
                            status = if (enabled) QuakeLocationAlarmStatus.ON
                            else QuakeLocationAlarmStatus.OFF
                        )
                    }
                }
            }
        }
    }
}
