/*
 * Declares Retrofit calls for reading and saving alarm settings, reading alarm history, sending
 * history feedback, and exchanging a token and a subscription, each as an RxJava Single that emits
 * one parsed response or an error. Only the first two calls use paths relative to the Retrofit
 * base URL; the rest name full URLs on other hosts.
 */
package com.renvanix.touch.api

import com.renvanix.model.Bool
import com.renvanix.touch.model.alarm.AlarmHistoryResult
import com.renvanix.touch.model.alarm.AlarmInfo
import com.renvanix.touch.model.push.OtenkiNewsSubscriptionRequest
import com.renvanix.touch.model.push.OtenkiNewsSubscriptionResponse
import com.renvanix.touch.model.push.OtenkiNewsTokenRequest
import com.renvanix.touch.model.push.OtenkiNewsTokenResponse
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface AlarmApi {
    /**
     * The fixed type query value sets this call apart from the next one, which hits the same
     * script with type=alarm and an extra ver parameter.
     */
    @GET("/smart/alarm/api_smartalarm.cgi?prot=fcm&type=message")
    fun getFixedLocationAlarmInfo(@Query("akey") akey: String): Single<AlarmInfo>

    @GET("/smart/alarm/api_smartalarm.cgi?prot=fcm&type=alarm")
    fun getCurrentLocationAlarmInfo(
            @Query("akey") akey: String,
            @Query("ver") ver: String
    ): Single<AlarmInfo>

    /**
     * Each map entry is sent as one query parameter, so the caller supplies every setting as a
     * string.
     */
    @GET("https://notification.example/notification/api_smartalarm_save.cgi?prot=fcm")
    fun saveFixedLocationAlarm(@QueryMap options: Map<String, String>): Single<AlarmInfo>

    @GET("https://app-api.example/lba/smart_alarm/history/{akey}?protocol=GCM")
    fun getHistory(
            @Path("akey") akey: String,
            @Query("androidid") androidid: String,
            @Query("day") day: Int,
            @Query("num") num: Int,
            @Query("free") isFreeAlarm: Bool
    ): Single<AlarmHistoryResult>

    /**
     * Reads a static JSON file with no parameters, but parses it into the same result type as
     * getHistory.
     */
    @GET("https://cdn.example/mats-r/6010/alarm_history/all.json")
    fun getHistoryTest(): Single<AlarmHistoryResult>

    @POST("https://app-api.example/lba/smart_alarm/history/feedback")
    fun sendFeedback(@Body body: RequestBody): Single<AlarmHistoryResult>

    @Headers("Content-Type: application/json")
    @POST("https://app-api.example/lba/choyukan/token")
    fun getOtenkiNewsToken(
        @Body request: OtenkiNewsTokenRequest
    ): Single<OtenkiNewsTokenResponse>

    @Headers("Content-Type: application/json")
    @POST("https://app-api.example/lba/choyukan/sub")
    fun setOtenkiNewsSubscription(
        @Body request: OtenkiNewsSubscriptionRequest
    ): Single<OtenkiNewsSubscriptionResponse>
}
