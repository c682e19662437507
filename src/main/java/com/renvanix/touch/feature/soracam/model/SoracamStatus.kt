/*
 * Wraps the server's list of camera profiles, adds no checks beyond the inherited error, and
 * returns profiles as received, invalid ones included, or an empty list when soracam_list is
 * absent.
 */
package com.renvanix.touch.feature.soracam.model

import com.google.gson.annotations.SerializedName
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.pattern.AuthorizedResponse

class SoracamStatus(
    @SerializedName("auth") override val auth: Auth,
    @SerializedName("reason") override val reason: Int?,
    @SerializedName("soracam_list") private val _profiles: List<SoracamProfile>?,
) : AuthorizedResponse {
    val profiles get() = _profiles ?: emptyList()
}
