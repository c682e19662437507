/*
 * Response carrying an auth status, a numeric reason and OneMoreScreen data; the getter hides the
 * screen unless it passes isValid.
 */
package com.renvanix.touch.model.user

import com.google.gson.annotations.SerializedName
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.pattern.AuthorizedResponse

class OneMoreScreenResponse(
        @SerializedName("status") override val auth: Auth?,
        @SerializedName("reason") override val reason: Int?,
        @SerializedName("one_more_screen") private val _oneMoreScreen: OneMoreScreen?
) : AuthorizedResponse {

    val oneMoreScreen: OneMoreScreen?
        get() = _oneMoreScreen?.takeIf { it.isValid }
}
