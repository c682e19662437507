/*
 * Declares Retrofit calls that fetch data for the topics, curation, pinpoint, calendar and radar
 * widgets, each as an RxJava Single. getRadarWidgetInfo has no fixed path: it uses the Uri it is
 * given as its URL and adds lat, lon and androidid to it as query parameters.
 */
package com.renvanix.touch.api

import android.net.Uri
import com.renvanix.touch.model.widget.CalendarWidgetResponse
import com.renvanix.touch.model.widget.CurationWidgetInfo
import com.renvanix.touch.model.widget.PinpointWidgetTimeline
import com.renvanix.touch.model.widget.RadarPrecWidgetInfo
import com.renvanix.touch.model.widget.RadarWidgetInfo
import com.renvanix.touch.model.widget.RadarWidgetInfoUrl
import com.renvanix.touch.model.widget.TopicsWidgetInfo
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Every call except getRadarWidgetInfoUrl sends the device id as androidid. getRadarPrecWidgetInfo
 * fixes hours=3 in its URL, while getRadarWidgetInfo fixes nothing, and only getRadarWidgetInfoUrl
 * resolves against the base URL.
 */
interface WidgetApi {

    /**
     * おすすめニュースリストの取得
     */
    @GET("https://site.example/app/json/topics/picup.json")
    fun getTopicsWidgetInfo(@Query("androidid") deviceId: String): Single<TopicsWidgetInfo>

    /**
     * スマートウィジェットキュレーション
     */
    @GET("https://site.example/smart/json/curation/top.json")
    fun getCurationWidgetInfo(@Query("androidid") deviceId: String): Single<CurationWidgetInfo>

    /**
     * ピンポイントウィジェット情報の取得 (現在の情報配列)
     */
    @GET("https://app-api.example/lba/wxdata/widgets/")
    fun getPinpointWidgetTimeline(@Query("lat") lat: Double, @Query("lon") lon: Double, @Query("androidid") deviceId: String): Single<PinpointWidgetTimeline>

    /**
     * カレンダーウィジェット情報の取得
     */
    @GET("https://site.example/app/widget/calender.json")
    fun getCalendarWidgetResponse(@Query("androidid") deviceId: String): Single<CalendarWidgetResponse>

    /**
     * [レーダーウィジェット] レーダーウィジェット情報のURLの取得
     */
    @GET("/ip/widget/radar.json")
    fun getRadarWidgetInfoUrl(): Single<RadarWidgetInfoUrl>

    /**
     * [レーダーウィジェット] レーダーウィジェット情報の取得
     */
    @GET
    fun getRadarWidgetInfo(@Url url: Uri, @Query("lat") lat: Double, @Query("lon") lon: Double, @Query("androidid") deviceId: String): Single<RadarWidgetInfo>

    /**
     * [レーダーウィジェット] レーダーウィジェット情報の取得 (3時間雨雲)
     */
    @GET("https://app-api.example/lba/wxdata/radar_widget/v2?hours=3")
    fun getRadarPrecWidgetInfo(@Query("lat") lat: Double, @Query("lon") lon: Double, @Query("androidid") deviceId: String): Single<RadarPrecWidgetInfo>
}
