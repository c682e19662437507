/*
 * Holds a firmware version reply whose is_latest flag stays nullable until the error check, which
 * runs after the inherited check, confirms that the server sent it.
 */
package com.renvanix.touch.feature.soracam.model

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.validate
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.pattern.AuthorizedResponse

class SoracamGetFirmwareVersionResponse(
    @SerializedName("auth") override val auth: Auth?,
    @SerializedName("reason") override val reason: Int?,
    @SerializedName("is_latest") private val _isLatest: Boolean?,
) : AuthorizedResponse {
    override val error get() = super.error ?: validate("is_latest") { _isLatest != null }

    /**
     * Throws NullPointerException when is_latest was absent, so check error first.
     */
    val isLatest get() = _isLatest!!
}
