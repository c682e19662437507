package com.renvanix.touch.model.goten

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable
import com.renvanix.model.LatLon

/**
 * 5てんレポの送信内容
 *
 * The JSON keys are the API's names: fm for from and ans for the answers.
 */
@JsonSerializable
class ReportGotenRequest(
    @SerializedName("akey")
    val akey: String,

    @SerializedName("lat")
    val latitude: Double,

    @SerializedName("lon")
    val longitude: Double,

    @SerializedName("fm")
    val from: String?,

    @SerializedName("ans")
    val answers: List<Data>,
) {
    /**
     * 質問1つぶんの回答
     *
     * @property mode 質問の種類 ("wx" は天気、それ以外は詳細の質問)
     * @property value 回答
     * @property value2 2つ目の回答 (詳細の質問で2つ答えた場合のみ)
     */
    class Data(
        @SerializedName("mode")
        val mode: String,

        @SerializedName("value")
        val value: String?,

        @SerializedName("value2")
        val value2: String? = null,
    ) {
        override fun toString(): String = "Data(mode=$mode, value=$value, value2=$value2)"
    }

    override fun toString(): String {
        return "ReportGotenRequest(akey=$akey, lat=$latitude, lon=$longitude, fm=$from, ans=$answers)"
    }

    companion object {
        @JvmStatic
        fun create(akey: String, latLon: LatLon, from: String?, answers: List<Data>): ReportGotenRequest {
            return ReportGotenRequest(akey, latLon.latitude, latLon.longitude, from, answers.toList())
        }
    }
}
