/*
 * Builds the request body that sets a camera's status, storing the status as its numeric code so
 * Gson writes a number.
 */
package com.renvanix.touch.feature.soracam.model

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable

@JsonSerializable
class SoracamSetStatusRequest(
    @SerializedName("akey") val akey: String,
    @SerializedName("device_id") val deviceId: String,
    status: SoracamDeviceStatus,
) {
    @SerializedName("status") val status = status.code
}
