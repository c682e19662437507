/*
 * Holds a stream reply and looks up one camera's stream by its device id.
 */
package com.renvanix.touch.feature.soracam.model

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.validate
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.pattern.AuthorizedResponse

class SoracamStreamResponse(
    @SerializedName("auth") override val auth: Auth?,
    @SerializedName("reason") override val reason: Int?,
    @SerializedName("soracam_list") private val _streams: List<SoracamStream>?,
) : AuthorizedResponse {
    override val error get() = super.error ?: validate("soracam_list") { _streams.isNullOrEmpty().not() }

    /**
     * Throws NullPointerException if soracam_list was absent, which the error check reports.
     * Otherwise returns the first entry whose isValid is true and whose id matches, or null.
     */
    fun getStream(deviceId: String) = _streams!!.firstOrNull { it.isValid && (it.deviceId == deviceId) }
}
