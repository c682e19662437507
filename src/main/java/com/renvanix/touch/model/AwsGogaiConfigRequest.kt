/*
 * Builds the JSON body that sends an on/off status, with a city code and pref, together with the
 * stored identifiers and the device ID. create fills the fields from the app context, isValid
 * checks them, and createRequestBody serializes them through Gson.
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

/**
 * With a Gson that skips nulls, which is its default, any field left null is left out of the JSON;
 * for example, a null tokencheck omits that key.
 */
class AwsGogaiConfigRequest(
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

    @SerializedName("status")
    private val _status: Int? = null,

    @SerializedName("city_code")
    private val _cityCode: String? = null,

    @SerializedName("pref")
    private val _pref: String? = null,

    @SerializedName("tokencheck")
    private val _existsToken: Int? = null
): Validatable {

    fun createRequestBody(gson: Gson): RequestBody {
        return gson.toJson(this).let { json ->
            Logger.d(this, "createRequestBody | %s", json)
            json.toRequestBody(MediaTypes.JSON)
        }
    }

    override fun isValid(): Boolean {
        val status = _status ?: return false
        // A missing status fails at once. Status 1 needs both a city code and a pref. Status 0
        // needs neither, so for example status 0 with a null city code still passes.
        return if (status == 1) {
            !_cityCode.isNullOrEmpty() && !_pref.isNullOrEmpty()
        } else {
            true
        }
    }

    companion object {
        fun create(
            globalContext: GlobalContext,
            enabled: Boolean,
            cityCode: String?,
            pref: String?,
            tokenCheck: Boolean
        ) = AwsGogaiConfigRequest(
            _akey = globalContext.preferences()?.get(PreferenceKey.AKEY, null),
            _wuid = globalContext.preferences()?.get(PreferenceKey.MY_PROFILE, null)?.wuid,
            _androidId = Devices.getDeviceId(globalContext.application()),
            _status = when {
                enabled -> 1
                else -> 0
            },
            _cityCode = cityCode,
            _pref = pref,
            _existsToken = when {
                // tokencheck is set to 1 only when it was requested and a REG_ID value is stored.
                // Otherwise it is null, never 0.
                tokenCheck && globalContext.preferences()[PreferenceKey.REG_ID, null] != null -> 1
                else -> null
            }
        )
    }
}
