/*
 * Request body holding an akey and a device id, serialized under the JSON names akey and
 * device_id.
 */
package com.renvanix.touch.feature.soracam.model

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable

@JsonSerializable
class SoracamDeleteRequest(
    @SerializedName("akey") val akey: String,
    @SerializedName("device_id") val deviceId: String,
)
