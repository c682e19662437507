/*
 * Declares Retrofit calls that report app launches, registrations, ad impressions, event uploads,
 * profile flags and business launch logs to several hosts. Completable calls only signal
 * completion or failure and ignore the body, Single calls parse one result, and the two Call
 * results do nothing until the caller executes or enqueues them.
 */
package com.renvanix.touch.api

import com.renvanix.touch.model.SendStatus
import com.renvanix.touch.track.model.BizLaunchLogRequest
import com.renvanix.touch.track.model.EventUploadResult
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Nullable query arguments such as akey, wuid, carrier or lat are left out of the URL when null.
 * countRegistered is the only call here whose path resolves against the base URL.
 */
interface AnalysisApi {

    /**
     * アプリ起動のカウント送信
     */
    @GET("https://app-api.example/nlb/app-count?type=launch&os=android")
    fun countAppLaunch(
        @Query("deviceid") deviceId: String,
        @Query("akey") akey: String?,
        @Query("wuid") wuid: String?,
        @Query("carrier") carrier: String?,
        @Query("version") versionName: String
    ): Completable

    /**
     * アプリ登録のカウント送信
     */
    @GET("/smart/touch_registered.cgi")
    fun countRegistered(
        @Query("id") akey: String,
        @Query("type") type: String?,
        @Query("ch") menu: String?,
        @Query("carrier") carrier: String,
        @Query("path") path: String?,
        @Query("product") product: String?,
        @Query("url") url: String?,
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?
    ): Completable

    /**
     * 広告インプレッションのカウント送信
     */
    @GET("https://ad-api.example/api/count")
    fun countWniAdImpression(
        @Query("type") type: String,
        @Query("adid") adid: String,
        @Query("wuid") wuid: String?,
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?,
        @Query("pref") pref: String?,
        @Query("citycode") citycode: String?
    ): Completable

    /**
     * Sup Data のアップロード
     */
    @Headers("Content-Type: application/json")
    @POST("https://sup-data.example/event")
    fun upload(@Body request: RequestBody): Call<EventUploadResult>

    /**
     * MyWXの登録状態をアップロード
     */
    @FormUrlEncoded
    @POST("https://gae.example/mywx/update")
    fun uploadMyWx(@FieldMap options: Map<String, String>): Single<SendStatus>

    /**
     * WuIDを元にしたフラグの送信する
     */
    @FormUrlEncoded
    @POST("https://gae.example/wuid/update")
    fun uploadProfile(@FieldMap options: Map<String, String>): Single<SendStatus>

    /**
     * WXファミリーBiz ログ送信
     */
    @Headers("Content-Type: application/json")
    @POST("https://events.example/api/collect/{event}")
    fun bizAppLaunch(
        @Path("event") event: WfbEvent,
        @Body request: BizLaunchLogRequest
    ): Call<ResponseBody>

    /**
     * WXファミリービジネスのログで送るイベントタイプ
     */
    enum class WfbEvent(private val pathFragment: String, val logTypeName: String) {
        // pathFragment fills the event segment of the collect URL, so LAUNCH posts to
        // collect/launch and PUSH_OPEN to collect/push-open; logTypeName is not used by this
        // interface.
        LAUNCH("launch", "起動時ログ"),
        PUSH_OPEN("push-open", "プッシュ開封ログ");

        // By default Retrofit turns a @Path value into text with toString, which is why this
        // override returns pathFragment rather than the enum name.
        override fun toString() = pathFragment
    }
}
