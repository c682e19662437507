/*
 * JSON request body carrying the akey, an optional login ID, a code and the new password as an MD5
 * value under "penc_new".
 */
package com.renvanix.touch.model.settings.id

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable

@JsonSerializable
internal class SubmitPasswordRequest(
        @SerializedName("akey")     val akey: String,
        @SerializedName("login_id") val loginId: String?,
        @SerializedName("penc_new") val passwordMd5: String,
        @SerializedName("code")     val code: String
)
