/*
 * Declares Retrofit calls that load a sora mission quiz and its participation count by mission id,
 * and that post an answer as JSON.
 */
package com.renvanix.touch.api

import com.renvanix.touch.model.radar.SoraMissionDetail
import com.renvanix.touch.model.radar.SoraMissionJoinCount
import com.renvanix.touch.model.report.SoraMissionRequest
import com.renvanix.touch.model.report.SoraMissionResult
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The two reads share the soramission_id query parameter, so one mission id serves both. All three
 * calls name full URLs, so the Retrofit base URL does not apply.
 */
interface SoraMissionApi {

    /**
     * ソラミッションのクイズの内容を受け取る
     */
    @GET("https://app-api.example/lbc/soramission/load")
    fun getSoraMissionInfo(
        @Query("soramission_id") soraMissionId: String
    ): Single<SoraMissionDetail>

    /**
     * ソラミッションの参加数を受け取る
     */
    @GET("https://app-api.example/lbc/soramission/answer/get_by_id")
    fun getSoraMissionJoinCount(
        @Query("soramission_id") soraMissionId: String
    ): Single<SoraMissionJoinCount>

    /**
     * ソラミッションのクイズの回答を投稿する
     */
    @Headers("Content-Type: application/json")
    @POST("https://app-api.example/lbc/soramission/answer/send")
    fun sendSoraMission(
        @Body body: SoraMissionRequest
    ): Single<SoraMissionResult>
}
