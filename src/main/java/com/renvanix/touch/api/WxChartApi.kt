/*
 * Declares one Retrofit call that reads weather chart data as JSON from a path under the base URL.
 */
package com.renvanix.touch.api

import com.renvanix.touch.model.WxChartData
import io.reactivex.Single
import retrofit2.http.GET

interface WxChartApi {
    /**
     * 天気図のデータを取得する
     */
    @GET("/ip/wxchart.cgi?format=JSON")
    fun getWeatherChartData(): Single<WxChartData>
}
