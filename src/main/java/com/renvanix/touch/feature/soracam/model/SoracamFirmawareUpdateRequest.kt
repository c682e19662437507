package com.renvanix.touch.feature.soracam.model

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable

/**
 * ソラカムのファームウェアアップデートに使用するパラメータを格納するクラス
 */
@JsonSerializable
class SoracamFirmawareUpdateRequest(
    @SerializedName("akey") val akey: String,
    @SerializedName("device_id") val deviceId: String,
)
