/*
 * Declares Retrofit calls for report posting: reading the user's sakura status, listing sakura,
 * ski and koyo spots, fetching category and goten options, posting reports, and getting an upload
 * URL for a movie. Paths starting with a slash resolve against the Retrofit base URL. The sakura
 * list, goten post and video URL calls name other hosts, and postReport takes its URL from the
 * caller.
 */
package com.renvanix.touch.api

import com.renvanix.touch.model.Area
import com.renvanix.touch.model.GotenSelection
import com.renvanix.touch.model.goten.ReportGotenRequest
import com.renvanix.touch.model.goten.ReportGotenResponse
import com.renvanix.touch.model.report.CategoryInfo
import com.renvanix.touch.model.report.MySakuraStatus
import com.renvanix.touch.model.report.ReportResult
import com.renvanix.touch.model.report.VideoUri
import com.renvanix.touch.model.report.type.KoyoArea
import com.renvanix.touch.model.report.type.KoyoLocationList
import com.renvanix.touch.model.report.type.SakuraLocationValue
import com.renvanix.touch.model.report.type.SkiArea
import com.renvanix.touch.model.report.type.SkiLocationList
import com.renvanix.touch.model.report.type.SkiLocationValue
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Non-String arguments such as area are turned into query or path text by Retrofit's string
 * conversion, which by default is toString. A null akey or null coordinates are dropped from the
 * query, and postReport sends each element of data as one multipart part.
 */
interface SendReportApi {

    /**
     * 投稿した桜の情報を獲得
     */
    @GET("/ip/sakura/report/my_prof.cgi")
    fun getMySakuraStatus(@Query("id") akey: String?): Single<MySakuraStatus>

    /**
     * 選択された地域の桜スポット一覧を取得
     */
    @GET("https://site.example/site/sakura/json/obs/pref_json/{area}_ext.json")
    fun getSakuraAreaList(@Path("area") area: Area): Single<List<SakuraLocationValue>>

    /**
     * スキー場・ゲレンデの一覧を取得
     */
    @GET("/smart/ski/ski_site_list.cgi?cc=JP")
    fun getSkiAreaList(@Query("area") area: SkiArea): Single<SkiLocationList>

    /**
     * Overloads getSkiAreaList by coordinates; unlike the area version, it emits the spot list
     * directly rather than a SkiLocationList.
     */
    @GET("/smart/ski/ap_gelande.cgi")
    fun getSkiAreaList(@Query("lat") latitude: Double, @Query("lon") longitude: Double): Single<List<SkiLocationValue>>

    /**
     * 選択された地域の紅葉スポット一覧を取得
     */
    @GET("/smart/koyo/koyo_point.cgi")
    fun getKoyoAreaList(@Query("area") area: KoyoArea): Single<KoyoLocationList>

    /**
     * リポ動よりカテゴリ情報を獲得
     */
    @GET("/smart/api_repo_category_5g.fcgi?version=60403")
    fun getCategoryInfo(
        @Query("akey") akey: String?,
        @Query("lat") latitude: Double?,
        @Query("lon") longitude: Double?
    ): Single<CategoryInfo>

    /**
     * レポ動をPost
     */
    @Multipart
    @POST
    fun postReport(@Url url: String, @Part data: Iterable<MultipartBody.Part>): Single<ReportResult>

    /**
     * 5てんレポ用の選択肢を取得
     */
    @GET("/smart/fcst10m/ap_options_wx.cgi?version=60403")
    fun getGotenSelection(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double
    ): Single<GotenSelection>

    /**
     * 5てんレポをPost
     */
    @Headers("Content-Type: application/json")
    @POST("https://app-api.example/lba/10ten/post")
    fun postGoten(@Body body: ReportGotenRequest): Single<ReportGotenResponse>

    /**
     * RepoMovie の presigned-url を取得
     */
    @GET("https://repo-upload.example/api/v2/presigned-url/{movie_id}.mp4")
    fun getVideoUri(@Header("Authorization") akey: String?, @Path("movie_id") movieId: String?): Single<VideoUri>

    /**
     * 10 * 60 * 1000L gives 600000 ms, which is ten minutes; the L makes the product a Long.
     */
    companion object {
        /** 連投不可の間隔をミリ秒で */
        val INTERVAL_REPORT_5TEN_MS = 10 * 60 * 1000L
    }
}
