/*
 * Parses the camera binding-token reply and reports an error when the base response failed or the
 * binding token is missing.
 */
package com.renvanix.touch.feature.soracam.model

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.validate
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.pattern.AuthorizedResponse

@Suppress("BooleanMethodIsAlwaysInverted")
internal class SoracamTokenResponse(
    @SerializedName("auth")
    override val auth: Auth?,

    @SerializedName("reason")
    override val reason: Int?,

    @SerializedName("binding_token")
    private val _token: String?,

) : AuthorizedResponse {

    /**
     * The token is force-unwrapped and throws on null, so read it only after error is null.
     */
    val token: String
        get() = _token!!

    /**
     * The base response error takes precedence over the binding_token check.
     */
    override val error: Throwable?
        get() = super.error
            ?: validate("binding_token") { !_token.isNullOrEmpty() }

}
