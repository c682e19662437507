/*
 * JSON request body carrying the akey, a code, a login ID and the password as an MD5 value under
 * "penc"; every field is required and non-null.
 */
package com.renvanix.touch.model.settings.id

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable

@JsonSerializable
internal class SubmitRenvanixIdRequest(
        @SerializedName("akey")     val akey: String,
        @SerializedName("code")     val code: String,
        @SerializedName("login_id") val loginId: String,
        @SerializedName("penc")     val passwordMd5: String
)
