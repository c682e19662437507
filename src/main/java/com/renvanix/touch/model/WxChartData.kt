/*
 * Holds three weather charts read from JSON by Gson: analysis, prediction and prognosis. Each
 * chart has comment text and a list of timed images. Every field is mutable with a default, so
 * absent keys leave it null or false.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

class WxChartData {
    @SerializedName("analysis") var analysis: ChartData? = null // 実況天気図
    @SerializedName("prediction") var prediction: ChartData? = null // 天気解析図(予想)
    @SerializedName("prognosis") var prognosis: ChartData? = null // 予想天気図(天気解析予報)

    class ChartData {
        @SerializedName("comment_title") var commentTitle: String? = null
        @SerializedName("comment_body") var commentBody: String? = null
        @SerializedName("charts") var chartList: List<Chart>? = null
        /**
         * This field has no annotation, so Gson matches the JSON key named type against the enum
         * constant names.
         */
        var type: WeatherChartType? = null
    }
    class Chart {
        @SerializedName("image_url") var imageUrl: String? = null
        @SerializedName("time") var time: ZonedDateTime? = null
        /**
         * Stays false when the key is absent, because Gson builds this class through its
         * no-argument constructor.
         */
        @SerializedName("holiday") var holiday: Boolean = false
    }
    enum class WeatherChartType {
        PREDICTION, // 天気解析図(予想)
        PROGNOSIS,  // 予想天気図(天気解析予報)
        ANALYSIS    // 実況天気図
    }
}
