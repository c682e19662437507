/*
 * Gson-mapped reply that carries only the auth block and reason code.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName
import com.renvanix.touch.model.pattern.AuthorizedResponse

class SimpleResult(
    @SerializedName("auth") override val auth: Auth?,
    @SerializedName("reason") override val reason: Int?
) : AuthorizedResponse
