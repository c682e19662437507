/*
 * Request body for the token exchange that carries only the access key, serialized as akey.
 */
package com.renvanix.touch.feature.soracam.model

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable

@JsonSerializable
internal class SoracamTokenRequest(
    @SerializedName("akey")
    val akey: String,
)
