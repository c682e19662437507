/*
 * Declares one Retrofit call that fetches radar report question data for a latitude and longitude
 * as an RxJava Single.
 */
package com.renvanix.touch.api

import com.renvanix.touch.model.report.RadarReportQuestion
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface ReportModeReportApi {

    /**
     * レーダー投稿の質問データを受け取る
     */
    @GET("https://app-api.example/lbc/report/category/radar?version=60403")
    fun getQuestion(
        @Query("lat") latitude: Double,
        @Query("lon") longitude: Double
    ): Single<RadarReportQuestion>

}
