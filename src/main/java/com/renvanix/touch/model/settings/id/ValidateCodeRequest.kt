/*
 * JSON request body for checking a code, with the login ID optional and an optional "confirm"
 * value that defaults to null when not passed.
 */
package com.renvanix.touch.model.settings.id

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable

@JsonSerializable
internal class ValidateCodeRequest(
        @SerializedName("login_id") val loginId: String?,
        @SerializedName("code")     val code: String,
        @SerializedName("akey")     val akey: String,
        @SerializedName("confirm")  val confirm: String? = null
)
