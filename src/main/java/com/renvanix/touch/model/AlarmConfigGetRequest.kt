/*
 * Builds the JSON body for the alarm settings request. At construction it reads the stored
 * identifiers from app preferences and takes the device ID. Gson then writes the fields out under
 * their serialized names.
 */
package com.renvanix.touch.model

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.renvanix.android.io.MediaTypes
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.App
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.util.Devices
import com.renvanix.util.Logger
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class AlarmConfigGetRequest(context: Context) : Validatable {

    @SerializedName("apikey")
    private var apiKey = "YOUR_API_KEY"

    @SerializedName("id")
    private var akey: String? = App.fromContext(context).preferences()[PreferenceKey.AKEY, null]

    @SerializedName("wuid")
    private var wuid: String? =
        App.fromContext(context).preferences()[PreferenceKey.MY_PROFILE, null]?.wuid

    @SerializedName("protocol")
    private var protocol = "fcm"

    @SerializedName("androidid")
    private var androidId: String? = Devices.getDeviceId(context)

    /**
     * Serializes this object with the given Gson, logs the JSON at debug level and wraps it as a
     * request body with the JSON media type.
     */
    fun createRequestBody(gson: Gson): RequestBody {
        return gson.toJson(this).let { json ->
            Logger.d(this, "createRequestBody | $json")
            json.toRequestBody(MediaTypes.JSON)
        }
    }

    /**
     * Only the id decides validity, so a null wuid or androidid still passes.
     */
    override fun isValid(): Boolean {
        return !akey.isNullOrEmpty()
    }
}
