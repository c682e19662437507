/*
 * Request body naming the device whose firmware update is requested, serialized with the JSON keys
 * akey and device_id.
 */
package com.renvanix.touch.model.soracam

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable

@JsonSerializable
class SoracamFirmawareUpdateRequest(
    @SerializedName("akey")
    val akey: String,

    @SerializedName("device_id")
    val deviceId: String,
)
