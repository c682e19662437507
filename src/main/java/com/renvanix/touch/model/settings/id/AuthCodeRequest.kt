/*
 * JSON request body that pairs an akey with a login ID, where the login ID may be null.
 */
package com.renvanix.touch.model.settings.id

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable

@JsonSerializable
internal class AuthCodeRequest(
        @SerializedName("akey")     val akey: String,
        @SerializedName("login_id") val loginId: String?
)
