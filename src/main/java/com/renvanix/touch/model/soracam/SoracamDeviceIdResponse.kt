/*
 * Response carrying a device_id; error stays null only when the inherited auth check and a
 * non-empty device_id both pass.
 */
package com.renvanix.touch.model.soracam

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.validate
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.pattern.AuthorizedResponse

class SoracamDeviceIdResponse(

    @SerializedName("auth")
    override val auth: Auth?,

    @SerializedName("reason")
    override val reason: Int?,

    @SerializedName("device_id")
    private val _deviceId: String?,
) : AuthorizedResponse {
    /**
     * Throws NullPointerException when device_id was absent, so read it only after error returns
     * null.
     */
    val deviceId: String
        get() = _deviceId!!

    override val error: Throwable?
        get() = super.error ?: validate("device_id") { !_deviceId.isNullOrEmpty() }
}
