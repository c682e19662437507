/*
 * Holds an akey and a nullable email for JSON serialization under those key names.
 */
package com.renvanix.touch.model.profile

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable

@JsonSerializable
class MailRequest(
    @SerializedName("akey") private val akey: String,
    @SerializedName("email") private val email: String?
)
