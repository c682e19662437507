/*
 * Declares the Retrofit endpoints for weather reports: listing, fetching, searching and deleting
 * reports, reporter lists, follow, mute and block status, comments, thanks, notifications,
 * curation lists and calendar summaries. Each method returns an RxJava Single that emits one
 * parsed response or an error, and Retrofit builds the request from the annotations. Paths
 * beginning with a slash resolve against the host of the configured base URL, while absolute URLs
 * ignore that base URL entirely. Most calls end with the same akey, carrier and ver queries, taken
 * from their last three parameters.
 */
package com.renvanix.touch.api

import com.renvanix.touch.model.report.CurationListInfo
import com.renvanix.touch.model.report.ReportCalendarCommentRequest
import com.renvanix.touch.model.report.SoratomoStatusParams
import com.renvanix.touch.model.wxreport.ReportTrend
import com.renvanix.touch.model.wxreport.ReporterIncentiveMessage
import com.renvanix.touch.model.wxreport.SearchReportInfo
import com.renvanix.touch.model.wxreport.WxCommentListInfo
import com.renvanix.touch.model.wxreport.WxNotificationListInfo
import com.renvanix.touch.model.wxreport.WxReportCalendarSummaryInfo
import com.renvanix.touch.model.wxreport.WxReportListInfo
import com.renvanix.touch.model.wxreport.WxReportThanksStatus
import com.renvanix.touch.model.wxreport.WxReporterListInfo
import com.renvanix.touch.model.wxreport.WxResponseInfo
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface WxReportApi {

    /**
     * Pages one reporter's reports, with start as the offset and range as the page size. The same
     * path also serves getReportCalendar, getReport and getMyReportList, which differ only in
     * which queries they send.
     */
    @GET("/smart/repo_byid_5g.cgi")
    fun getReportList(
        @Query("reporter_id") id: String,
        @Query("start") startPos: Int,
        @Query("range") rangeNum: Int,
        @Query("akey") name: String,
        @Query("carrier") sdName: String,
        @Query("ver") appVersion: String
    ): Single<WxReportListInfo>

    /**
     * The absolute URL already holds reporter_id, akey, carrier and ver as literal values, so only
     * year and month come from the caller. Retrofit appends them after the existing query string,
     * and the configured base URL is not used.
     */
    @GET("https://renvanix.jp/smart/repo_byid_5g.cgi?reporter_id=10000&akey=YOUR_AKEY&carrier=ADDC&ver=5.50.0")
    fun getReportCalendarTest(
        @Query("year") year: Int,
        @Query("month") month: Int
    ): Single<WxReportListInfo>

    /**
     * Calendar form of the report query: year and month take the place of the start and range
     * paging used by getReportList.
     */
    @GET("/smart/repo_byid_5g.cgi")
    fun getReportCalendar(
        @Query("reporter_id") id: String,
        @Query("year") year: Int,
        @Query("month") month: Int,
        @Query("akey") name: String,
        @Query("carrier") sdName: String,
        @Query("ver") appVersion: String
    ): Single<WxReportListInfo>

    /**
     * Deletion goes out as a GET request with report_id in the query string, and the result
     * arrives as a WxResponseInfo.
     */
    @GET("/smart/repo_delete_5g.cgi")
    fun deleteReport(
        @Query("report_id") id: String,
        @Query("akey") name: String,
        @Query("carrier") sdName: String,
        @Query("ver") appVersion: String
    ): Single<WxResponseInfo>

    /**
     * Reporter list selected by the type string and paged with start and range.
     */
    @GET("/smart/soratomo_list_5g.cgi")
    fun getSoratomoList(
        @Query("reporter_id") id: String,
        @Query("type") type: String,
        @Query("start") startPos: Int,
        @Query("range") rangeNum: Int,
        @Query("akey") name: String,
        @Query("carrier") sdName: String,
        @Query("ver") appVersion: String
    ): Single<WxReporterListInfo>

    /**
     * Each entry of the params map becomes a query parameter. The mute and block calls below share
     * this shape and differ only in path.
     */
    @GET("/smart/soratomo_follow_5g.cgi")
    fun updateFollowStatus(@QueryMap params: SoratomoStatusParams): Single<WxResponseInfo>

    @GET("/smart/soratomo_mute_5g.cgi")
    fun updateMuteStatus(@QueryMap params: SoratomoStatusParams): Single<WxResponseInfo>

    @GET("/smart/soratomo_block_5g.cgi")
    fun updateBlockStatus(@QueryMap params: SoratomoStatusParams): Single<WxResponseInfo>

    /**
     * Sends both reporter_id and report_id on the shared report path, with no paging queries.
     */
    @GET("/smart/repo_byid_5g.cgi")
    fun getReport(
        @Query("reporter_id") reporterId: String,
        @Query("report_id") reportId: String,
        @Query("akey") name: String,
        @Query("carrier") sdName: String,
        @Query("ver") appVersion: String
    ): Single<WxReportListInfo>

    /**
     * Reporter name search paged by start and range. Here carrier is filled from deviceName.
     */
    @GET("/smart/search_reportername_5g.cgi")
    fun searchReporterByName(
        @Query("search_name") searchName: String,
        @Query("start") searchStart: Int,
        @Query("range") searchRange: Int,
        @Query("akey") name: String,
        @Query("carrier") deviceName: String,
        @Query("ver") appVersion: String
    ): Single<WxReporterListInfo>

    /**
     * 観測メモ内容検索API
     */
    @GET("https://scr.renvanix.jp/smart/search_report_5g.cgi")
    fun searchReportByKeyword(
        @Query("keyword") keyword: String,
        @Query("start") start: Int,
        @Query("range") range: Int,
        @Query("akey") name: String,
        @Query("carrier") deviceName: String,
        @Query("ver") appVersion: String
    ): Single<WxReportListInfo>

    /**
     * 指定地点の近くの観測メモを検索
     */
    @GET("https://aplapi.renvanix.jp/api/report_search/point")
    fun searchReport(
            @Query("keyword") keyword: String,              // 検索のキーワード
            @Query("start") start: Int,                     // 取得するデータのインデックス
            @Query("range") range: Int,                     // 一回の取得幅
            @Query("lat") lat: Double?,                     // 緯度
            @Query("lon") lon: Double?,                     // 経度
            @Query("rad") rad: Int?,
            @Query("from") from: String,                    // 検索対象データの範囲設定開始時間
            @Query("to") to: String,                        // 検索対象データの範囲設定終了時間
            @Query("akey") name: String,
            @Query("carrier") deviceName: String,
            @Query("ver") appVersion: String
    ): Single<SearchReportInfo>

    /**
     * Unlike the GET calls, this one sends a form-encoded POST body, so every value travels as a
     * field. It also adds locale, which no other call here sends.
     */
    @FormUrlEncoded
    @POST("/smart/comment_submit_5g.cgi")
    fun postComment(
        @Field("report_id") reportId: String,
        @Field("comment") comment: String,
        @Field("akey") name: String,
        @Field("carrier") sdName: String,
        @Field("ver") appVersion: String,
        @Field("locale") locale: String
    ): Single<WxResponseInfo>

    /**
     * コメント一覧の取得
     */
    @GET("https://aplapi.renvanix.jp/lbc/wxreport/comment/get")
    fun getCommentList(
        @Query("report_id") reportId: String,
        @Query("start") start: Int,
        @Query("range") range: Int,
        @Query("akey") key: String
    ): Single<WxCommentListInfo>

    /**
     * First of three overloads on one path. This one narrows by latitude and longitude, which are
     * non-null and therefore always sent.
     */
    @GET("/smart/get_report_by_category_5g.fcgi")
    fun getCategoryReportList(
        @Query("category_id") id: String,
        @Query("start") startPos: Int,
        @Query("range") rangeNum: Int,
        @Query("lat") latitude: Double,
        @Query("lon") longitude: Double,
        @Query("akey") name: String,
        @Query("carrier") sdName: String,
        @Query("ver") appVersion: String
    ): Single<WxReportListInfo>

    /**
     * Overload with no location queries, leaving only the category, the paging and the common
     * trailing values.
     */
    @GET("/smart/get_report_by_category_5g.fcgi")
    fun getCategoryReportList(
        @Query("category_id") id: String,
        @Query("start") startPos: Int,
        @Query("range") rangeNum: Int,
        @Query("akey") name: String,
        @Query("carrier") sdName: String,
        @Query("ver") appVersion: String
    ): Single<WxReportListInfo>

    /**
     * Overload that locates by the areacode and pointname strings instead of coordinates.
     */
    @GET("/smart/get_report_by_category_5g.fcgi")
    fun getCategoryReportList(
        @Query("category_id") id: String,
        @Query("start") startPos: Int,
        @Query("range") rangeNum: Int,
        @Query("areacode") areaCode: String,
        @Query("pointname") pointName: String,
        @Query("akey") name: String,
        @Query("carrier") sdName: String,
        @Query("ver") appVersion: String
    ): Single<WxReportListInfo>

    /**
     * Sends no reporter or category id, only paging and the common trailing queries.
     */
    @GET("/smart/get_report_by_follow_5g.fcgi")
    fun getFollowReportList(
        @Query("start") startPos: Int,
        @Query("range") rangeNum: Int,
        @Query("akey") name: String,
        @Query("carrier") sdName: String,
        @Query("ver") appVersion: String
    ): Single<WxReportListInfo>

    /**
     * Reports for one curation_id, paged the same way as the category lists.
     */
    @GET("/smart/curation/get_report.cgi")
    fun getCurationReportList(
        @Query("curation_id") curationId: String,
        @Query("start") startPos: Int,
        @Query("range") rangeNum: Int,
        @Query("akey") name: String,
        @Query("carrier") sdName: String,
        @Query("ver") appVersion: String
    ): Single<WxReportListInfo>

    /**
     * Sends no query parameters, and the JSON body is decoded straight into a string-to-string
     * map. The converter must therefore receive an object whose values are all strings.
     */
    @GET("/smart/all_category.json")
    fun getCategoryTable(): Single<Map<String, String>>


    /**
     * Sends the thanks change as a GET, with the action string passed through as given.
     */
    @GET("/smart/thanks_submit_5g.cgi")
    fun updateThanks(
        @Query("report_id") reportId: String,
        @Query("action") action: String,
        @Query("akey") name: String,
        @Query("carrier") sdName: String,
        @Query("ver") appVersion: String
    ): Single<WxResponseInfo>


    /**
     * Removes a comment by comment_id through a GET request, with carrier taken from deviceName.
     */
    @GET("/smart/comment_delete_5g.cgi")
    fun deleteComment(
        @Query("comment_id") id: String,
        @Query("akey") name: String,
        @Query("carrier") deviceName: String,
        @Query("ver") appVersion: String
    ): Single<WxResponseInfo>

    /**
     * Same path and paging as getReportList, but reporter_id is left out.
     */
    @GET("/smart/repo_byid_5g.cgi")
    fun getMyReportList(
        @Query("start") startPos: Int,
        @Query("range") rangeNum: Int,
        @Query("akey") name: String,
        @Query("carrier") sdName: String,
        @Query("ver") appVersion: String
    ): Single<WxReportListInfo>

    /**
     * Notifications paged by start and range, returned as a WxNotificationListInfo.
     */
    @GET("/smart/api_notification_list_withinfo.cgi")
    fun getNotification(
        @Query("start") startPos: Int,
        @Query("range") rangeNum: Int,
        @Query("akey") name: String,
        @Query("carrier") sdName: String,
        @Query("ver") appVersion: String
    ): Single<WxNotificationListInfo>

    /**
     * Absolute-URL call that sends only akey from the common values, with report_rid carrying the
     * reporter id.
     */
    @GET("https://aplapi.renvanix.jp/lbc/wxreport/heart/get")
    fun getThanksStatus(
        @Query("report_id") reportId: String,
        @Query("report_rid") reporterId: String,
        @Query("akey") key: String
    ): Single<WxReportThanksStatus>

    /**
     * pref, lat and lon are nullable, and Retrofit leaves out a query parameter whose value is
     * null. Callers can therefore send the pref, the coordinates, both or neither.
     */
    @GET("/smart/curation/api_curation.fcgi")
    fun getCurationListInfo(
        @Query("akey") name: String,
        @Query("pref") prefName: String?,
        @Query("lat") latitude: Double?,
        @Query("lon") longitude: Double?,
        @Query("carrier") sdName: String,
        @Query("ver") appVersion: String
    ): Single<CurationListInfo>

    /**
     * ver is fixed inside the URL and Retrofit appends the other parameters after it, so no ver
     * value comes from the caller.
     */
    @GET("https://aplapi.renvanix.jp/lbc/wxreport/calendar/summary/get?ver=6.4.3")
    fun getGeneratedSummary(
            @Query("reporter_id") reporterId: String,
            @Query("year") year: Int,
            @Query("month") month: Int,
            @Query("akey") name: String,
            @Query("carrier") deviceName: String
    ): Single<WxReportCalendarSummaryInfo>

    /**
     * Uses the same fixed ver in the URL and sends score under the name thanks_point.
     */
    @GET("https://aplapi.renvanix.jp/api/incentive/message?ver=6.4.3")
    fun getReportIncentiveMessage(
            @Query("akey") name: String,
            @Query("thanks_point") score: Int
    ): Single<ReporterIncentiveMessage>

    /**
     * 地域と緯度経度を指定してリポートのトレンドを取得
     */
    @GET("https://aplapi.renvanix.jp/api/report_trend")
    fun getReportTrend(
        @Query("pref") area: String?,
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?
    ): Single<ReportTrend>


    /**
     * The Retrofit converter serializes the request object as the POST body. The response type is
     * the same one getGeneratedSummary returns.
     */
    @POST("https://aplapi.renvanix.jp/lbc/wxreport/calendar/summary/generate")
    fun requestCalendarSummary(
        @Body request: ReportCalendarCommentRequest
    ): Single<WxReportCalendarSummaryInfo>
}
