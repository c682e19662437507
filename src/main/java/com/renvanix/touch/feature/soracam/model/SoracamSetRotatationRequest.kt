/*
 * Builds the request body that sets a camera's rotation, storing the rotation as its degree value
 * so Gson writes a number.
 */
package com.renvanix.touch.feature.soracam.model

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable

@JsonSerializable
class SoracamSetRotatationRequest(
    @SerializedName("akey") val akey: String,
    @SerializedName("device_id") val deviceId: String,
    rotation: SoracamDeviceRotation,
) {
    @SerializedName("rotation") val rotation = rotation.degree
}
