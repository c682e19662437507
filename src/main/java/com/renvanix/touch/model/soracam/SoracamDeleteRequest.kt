package com.renvanix.touch.model.soracam

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable

/**
 * ソラカメの端末を削除するためのリクエストボディ
 */
@JsonSerializable
class SoracamDeleteRequest(

    @SerializedName("akey")
    val akey: String,

    @SerializedName("device_id")
    val deviceId: String,
)
