/*
 * Request body for registering a device token; Gson writes the token, apikey and protocol fields,
 * and the last two are fixed for every instance.
 */
package com.renvanix.touch.model.push

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable

/**
 * お天気ニュースプッシュAPIトークン登録リクエスト
 *
 * @constructor
 * コンストラクタ
 *
 * @param token トークン
 */
@JsonSerializable
class OtenkiNewsTokenRequest(val token: String) {

    /** APIキー */
    @SerializedName("apikey")
    private val apiKey: String = "YOUR_API_KEY"

    /** プロトコル */
    @SerializedName("protocol")
    private val protocol: String = "fcm"

    /**
     * Leaves the API key out of the printed text, showing only the token and protocol.
     */
    override fun toString(): String =
        "OtenkiNewsTokenRequest(" +
                "token='$token', " +
                "protocol='$protocol'" +
                ")"
}
