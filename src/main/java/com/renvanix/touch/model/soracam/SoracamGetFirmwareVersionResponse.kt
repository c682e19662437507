/*
 * Response telling whether the device firmware is the newest one, via is_latest.
 */
package com.renvanix.touch.model.soracam

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.validate
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.pattern.AuthorizedResponse

class SoracamGetFirmwareVersionResponse(

    @SerializedName("auth")
    override val auth: Auth?,

    @SerializedName("reason")
    override val reason: Int?,

    @SerializedName("is_latest")
    private val _isLatest: Boolean?,
) : AuthorizedResponse {

    /**
     * Throws NullPointerException if is_latest was absent, so read it only after error returns
     * null.
     */
    val isLatest: Boolean
        get() = _isLatest!!

    /**
     * A false is_latest is still valid; only a missing value fails the check, and only after the
     * inherited error is null.
     */
    override val error: Throwable?
        get() = super.error ?: validate("is_latest") { _isLatest != null }
}
