/*
 * Builds the JSON body of a request that carries an api key, stored ids and a device id, plus one
 * extra entry whose name is chosen at run time. The init block fills the serialized fields from
 * preferences and from the device. The secondary constructor also sets the transient status and
 * key name, which Gson skips. createRequestBody then serializes the object with Gson, reparses it
 * as a JSONObject and adds that entry. isValid should pass before createRequestBody is called,
 * because that method dereferences setKey with !!.
 */
package com.renvanix.touch.model

import android.content.Context

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.io.MediaTypes
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.util.Devices
import com.renvanix.util.Logger

import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

class AwsUploadSoraMissionConfigRequest(
    context: Context,
    globalContext: GlobalContext
): Validatable {
    @SerializedName("apikey")
    val apiKey: String

    @SerializedName("id")
    val akey: String?

    @SerializedName("wuid")
    val wuid: String?

    @SerializedName("protocol")
    val protocol: String

    @SerializedName("androidid")
    val androidId: String

    /**
     * Transient, so Gson leaves it out; createRequestBody adds it under the name held in setKey.
     */
    @Transient
    var status: Int? = null

    @Transient
    var setKey: String? = null

    constructor(
        context: Context,
        globalContext: GlobalContext,
        status: Boolean,
        setKey: String
    ): this(context, globalContext) {
        // Stored as 0 or 1 rather than a boolean, so true becomes 1 and false becomes 0.
        this.status = if (status) 1 else 0
        this.setKey = setKey
    }

    init {
        apiKey = "YOUR_API_KEY"
        akey = globalContext.preferences()[PreferenceKey.AKEY, null]
        val myProfileData: WxMyProfileData? =
            globalContext.preferences()[PreferenceKey.MY_PROFILE, null]
        // Stays null when no profile is stored, and Gson then omits the field.
        wuid = if (myProfileData == null) null else myProfileData.wuid
        protocol = "fcm"
        androidId = Devices.getDeviceId(context)
    }

    /**
     * akey and setKey must hold a non-blank value and status must be set; only the secondary
     * constructor sets the last two.
     */
    override fun isValid() =
        !akey.isNullOrBlank() && !setKey.isNullOrBlank() && status != null

    fun createRequestBody(gson: Gson): RequestBody? {
        val json = gson.toJson(this)
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSONObject(json)
            // With status = 1 and setKey = "k", the body gains "k":1 beside the Gson fields.
            jsonObject.put(setKey!!, status)
        } catch (e: JSONException) {
            // A parse or put failure is only logged; jsonObject may then still be null, and null
            // is returned below.
            Logger.d("Error", e.toString())
        }

        if (jsonObject == null) {
            return null
        } else {
            Logger.d(this, "createRequestBody | $jsonObject")
            return jsonObject.toString().toRequestBody(MediaTypes.JSON)
        }
    }
}
