/*
 * Response carrying the firmware update progress as an integer update_status.
 */
package com.renvanix.touch.model.soracam

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.validate
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.pattern.AuthorizedResponse

class SoracamGetFirmwareUpdateStatus(

    @SerializedName("auth")
    override val auth: Auth?,

    @SerializedName("reason")
    override val reason: Int?,

    @SerializedName("update_status")
    private val _updateStatus: Int?,
) : AuthorizedResponse {

    /**
     * Throws NullPointerException if update_status was absent, so read it only after error returns
     * null.
     */
    val updateStatus: Int
        get() = _updateStatus!!

    /**
     * The update_status check runs only when the inherited error is null; a value of 0 still
     * counts as present.
     */
    override val error: Throwable?
        get() = super.error ?: validate("update_status") { _updateStatus != null }
}
