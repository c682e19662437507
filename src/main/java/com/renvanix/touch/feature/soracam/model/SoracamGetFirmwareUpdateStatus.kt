/*
 * Holds a firmware update status reply whose status code stays nullable until the error check,
 * which runs after the inherited check, confirms that update_status is present.
 */
package com.renvanix.touch.feature.soracam.model

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.validate
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.pattern.AuthorizedResponse

class SoracamGetFirmwareUpdateStatus(
    @SerializedName("auth") override val auth: Auth?,
    @SerializedName("reason") override val reason: Int?,
    @SerializedName("update_status") private val _updateStatus: Int?,
) : AuthorizedResponse {
    override val error get() = super.error ?: validate("update_status") { _updateStatus != null }

    /**
     * Throws NullPointerException when update_status was absent, so check error first.
     */
    val updateStatus get() = _updateStatus!!
}
