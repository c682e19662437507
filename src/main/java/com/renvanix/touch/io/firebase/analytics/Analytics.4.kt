package com.renvanix.touch.io.firebase.analytics

import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import com.renvanix.model.LatLon
import com.renvanix.touch.fragment.QuakeFragment
import com.renvanix.touch.fragment.RadarFragment
import com.renvanix.touch.fragment.WeatherFragment
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.model.District
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.util.limit
import kotlin.jvm.JvmStatic

/**
 * Each method builds a fresh Bundle and sends exactly one event. The event name identifies the
 * tab, and the "action" key tells events within that tab apart.
 */
object Analytics {

    /**
     * 地震タブの「現在地」ボタンをタップしたことを通知します
     */
    @JvmStatic
    fun logQuakeGps(quakeFragment: QuakeFragment){
        val bundle = Bundle()
        bundle.putString("action", "gps")
        logEvent("quake_action", bundle)
    }

    /**
     * 地震タブの「リスト」ボタンをタップしたことを通知します
     */
    @JvmStatic
    fun logQuakeList() {
        val bundle = Bundle()
        bundle.putString("action", "list")
        logEvent("quake_action", bundle)
    }

    @JvmStatic
    fun logQuakeDetail() {
        val bundle = Bundle()
        bundle.putString("action", "detail")
        logEvent("quake_action", bundle)
    }


    /**
     * 地震タブで検索モーダルを開いたことを通知します
     */
    @JvmStatic
    fun logQuakeSearchOpenModal(){
        val bundle = Bundle()
        bundle.putString("action", "open_search_modal")
        logEvent("quake_action", bundle)
    }

    /**
     * 地震タブの検索キーワードを確定したことを通知します。
     */
    @JvmStatic
    fun logQuakeSearchConfirm(keyword: String, selectedPointDistrict: District?){
        val bundle = Bundle()
        bundle.putString("action", "keyword")
        // The keyword goes through limit(100) before logging, the same cap applied to other
        // free-text values in this file.
        bundle.putString("keyword", keyword.limit(100))

        // Without a chosen autocomplete district, the event carries only the raw keyword and api;
        // lat and lon are never sent as zeros.
        if (selectedPointDistrict != null) {
            bundle.putString("autocomplete", selectedPointDistrict.name.limit(100))
            bundle.putDouble("lat", selectedPointDistrict.latitude)
            bundle.putDouble("lon", selectedPointDistrict.longitude)
        }

        bundle.putString("api", "wni")
        logEvent("quake_action", bundle)
    }

    /**
     * 地震タブでの検索でエラーが発生したことを通知します。
     */
    @JvmStatic
    fun logQuakeSearchError(){
        val bundle = Bundle()
        bundle.putString("action", "completion_error")
        logEvent("quake_action", bundle)
    }

    /**
     * 地震タブで履歴項目をタップしたことを通知します。
     */
    @JvmStatic
    fun logQuakeSearchHistory(){
        val bundle = Bundle()
        bundle.putString("action", "history")
        logEvent("quake_action", bundle)
    }

    /**
     * 地震タブで検索履歴を削除したことを通知します。
     */
    @JvmStatic
    fun logQuakeSearchDeleteHistory(){
        val bundle = Bundle()
        bundle.putString("action", "delete_all")
        logEvent("quake_action", bundle)
    }

    /**
     * 津波タブのニュースバナーをタップしたことを通知します
     */
    fun logTsunamiNewsOpen(){
        val bundle = Bundle()
        bundle.putString("action", "banner_news")
        logEvent("tsunami_action", bundle)
    }


    /**
     * 津波タブの現在地ボタンをタップしたことを通知します
     */
    fun logTsunamiGps(){
        val bundle = Bundle()
        bundle.putString("action", "gps")
        logEvent("tsunami_action", bundle)
    }

    /**
     * 津波タブで検索モーダルを開いたことを通知します
     */
    fun logTsunamiSearchOpenModal(){
        val bundle = Bundle()
        bundle.putString("action", "open_search_modal")
        logEvent("tsunami_action", bundle)
    }

    /**
     * 津波タブでの操作を通知します
     */
    fun logTsunamiAction(action:String){
        val bundle = Bundle()
        bundle.putString("action", action)
        logEvent("tsunami_action", bundle)
    }

    /**
     * 津波タブのマーカーをタップしたことを通知します
     */
    fun logTsunamiTapMarker(action:String, pointId:String){
        val bundle = Bundle()
        bundle.putString("action", action)
        // Throws NumberFormatException when pointId is not a plain integer, so the event is never
        // sent. The value is logged as an Int, not as the original string.
        bundle.putInt("pointid", pointId.toInt())
        logEvent("tsunami_action", bundle)
    }


    /**
     * 津波タブの検索キーワードを確定したことを通知します。
     */
    fun logTsunamiSearchConfirm(keyword: String, selectedPointDistrict: District?){
        val bundle = Bundle()
        bundle.putString("action", "keyword")
        bundle.putString("keyword", keyword.limit(100))

        if (selectedPointDistrict != null) {
            bundle.putString("autocomplete", selectedPointDistrict.name.limit(100))
            bundle.putDouble("lat", selectedPointDistrict.latitude)
            bundle.putDouble("lon", selectedPointDistrict.longitude)
        }

        bundle.putString("api", "wni")
        logEvent("tsunami_action", bundle)
    }

    /**
     * 津波タブでの検索でエラーが発生したことを通知します。
     */
    fun logTsunamiSearchError(){
        val bundle = Bundle()
        bundle.putString("action", "completion_error")
        logEvent("tsunami_action", bundle)
    }

    /**
     * 津波タブで履歴項目をタップしたことを通知します。
     */
    fun logTsunamiSearchHistory(){
        val bundle = Bundle()
        bundle.putString("action", "history")
        logEvent("tsunami_action", bundle)
    }

    /**
     * 津波タブで検索履歴を削除したことを通知します。
     */
    fun logTsunamiSearchDeleteHistory(){
        val bundle = Bundle()
        bundle.putString("action", "delete_all")
        logEvent("tsunami_action", bundle)
    }

    /**
     * 天気タブのバナーをタップしたことを通知します
     */
    @JvmStatic
    fun logForecastBannerOpen(weatherFragment: WeatherFragment){
        val bundle = Bundle()
        bundle.putString("action", "banner")
        logEvent("forecast_action", bundle)
    }

    /**
     * レーダータブの「現在地」ボタンをタップしたことを通知します
     */
    @JvmStatic
    fun logRadarGps(radarFragment: RadarFragment){
        logEvent("radar_gps")
    }


    /**
     * ズームレーダータブの「現在地」ボタンをタップしたことを通知します
     */
    @JvmStatic
    fun logZoomRadarGps(zoomRadarFragment: ZoomRadarFragment){
        val bundle = Bundle()
        setRadarZoomParams(bundle)
        // The ZoomRadar gps, overlay, zoom, setting and paywall events always send abtest "0". The
        // shortcut, comment, card and pin events send no abtest key at all.
        bundle.putString("abtest", "0")
        bundle.putString("action", "gps")
        logEvent("radar_zoom_action", bundle)
    }


    /**
     * ズームレーダータブでオーバーレイを選択したことを通知します
     */
    @JvmStatic
    fun logZoomRadarSelectOverlay(zoomRadarFragment: ZoomRadarFragment, mode: OverlayInfo.Mode){
        val bundle = Bundle()
        setRadarZoomParams(bundle)
        bundle.putString("abtest", "0")
        bundle.putString("action", "select_overlay")
        bundle.putString("type", mode.code)
        logEvent("radar_zoom_action", bundle)
    }

    /**
     * レーダータブでズームボタンをタップしたことを通知します。
     */
    @JvmStatic
    fun logZoomRadarZoom(zoomRadarFragment: ZoomRadarFragment){
        val bundle = Bundle()
        setRadarZoomParams(bundle)
        bundle.putString("abtest", "0")
        bundle.putString("action", "zoom")
        logEvent("radar_zoom_action", bundle)
    }

    /**
     * レーダータブの設定ボタンをタップしたことを通知します。
     */
    @JvmStatic
    fun logZoomRadarSetting(zoomRadarFragment: ZoomRadarFragment){
        val bundle = Bundle()
        setRadarZoomParams(bundle)
        bundle.putString("abtest", "0")
        bundle.putString("action", "setting")
        logEvent("radar_zoom_action", bundle)
    }

    /**
     * レーダータブで課金ダイアログを表示したことを通知します
     */
    @JvmStatic
    fun logZoomRadarPayWallOpen(zoomRadarFragment: ZoomRadarFragment, mode: OverlayInfo.Mode?){
        val bundle = Bundle()
        // Both "mode" and "type" carry the same code. When mode is null, both keys are still
        // present with null values rather than being left out.
        bundle.putString("mode", mode?.code)
        bundle.putString("type", mode?.code)
        setRadarZoomParams(bundle)
        setPremiumContentDescription(bundle, mode)
        bundle.putString("abtest", "0")
        bundle.putString("action", "show_dialog")
        bundle.putString("dialog", "direct")
        logEvent("radar_zoom_action", bundle)
    }

    /**
     * レーダータブの課金ダイアログのボタンをタップしたことを通知します
     */
    @JvmStatic
    fun logZoomRadarPayWallTap(zoomRadarFragment: ZoomRadarFragment, mode: OverlayInfo.Mode?, isPro: Boolean = false){
        val bundle = Bundle()
        bundle.putString("mode", mode?.code)
        bundle.putString("type", mode?.code)
        setRadarZoomParams(bundle)
        setPremiumContentDescription(bundle, mode)
        bundle.putString("abtest", "0")
        bundle.putString("action", if(isPro) "tap_dialog_pro" else "tap_dialog")
        bundle.putString("dialog", "direct")
        logEvent("radar_zoom_action", bundle)
    }

    /**
     * レーダータブの課金ダイアログを閉じたことを通知します。
     */
    @JvmStatic
    fun logZoomRadarPayWallClose(zoomRadarFragment: ZoomRadarFragment){
        val bundle = Bundle()
        setRadarZoomParams(bundle)
        bundle.putString("abtest", "0")
        bundle.putString("action", "close_dialog")
        // This event sends dialog "premium", whereas the show and tap events send "direct", so
        // queries filtering on dialog must allow for both values.
        bundle.putString("dialog", "premium")
        logEvent("radar_zoom_action", bundle)
    }

    /**
     * レーダータブの「お気に入りボタン」を開いたことを通知します。
     */
    @JvmStatic
    fun logZoomRadarShortcutList(zoomRadarFragment: ZoomRadarFragment){
        val bundle = Bundle()
        setRadarZoomParams(bundle)
        // No abtest key is added here, unlike the gps, zoom and setting events.
        bundle.putString("action", "shortcut_list")
        logEvent("radar_zoom_action", bundle)
    }

    /**
     * レーダータブでお気に入り項目をタップしたことを通知します。
     */
    @JvmStatic
    fun logZoomRadarShortcut(from: String, selectedPointDistrict: District? = null, keyword: String? = null){
        val bundle = Bundle()
        setRadarZoomParams(bundle)
        bundle.putString("action", "shortcut")
        bundle.putString("from", from)

        if (keyword != null) {
            bundle.putString("keyword", keyword.limit(100))
        }

        if (selectedPointDistrict != null) {
            bundle.putString("autocomplete", selectedPointDistrict.name.limit(100))
            bundle.putDouble("lat", selectedPointDistrict.latitude)
            bundle.putDouble("lon", selectedPointDistrict.longitude)
        }

        // "api" is set only for keyword-originated shortcuts, matching the search-confirm events
        // that always send "wni".
        if (from == "keyword") {
            bundle.putString("api", "wni")
        }

        logEvent("radar_zoom_action", bundle)
    }

    /**
     * ズームレーダータブでの検索でエラーが発生したことを通知します。
     */
    @JvmStatic
    fun logZoomRadarSearchError(){
        val bundle = Bundle()
        setRadarZoomParams(bundle)
        bundle.putString("action", "completion_error")
        logEvent("radar_zoom_action", bundle)
    }

    /**
     * レーダータブでページ切り替えをタップしたことを通知します。
     */
    @JvmStatic
    fun logZoomRadarTapPager(modeCode: String?, page: String){
        // A null modeCode drops the event entirely; nothing is logged for that tap.
        if (modeCode == null) return
        val bundle = Bundle()
        setRadarZoomParams(bundle)

        bundle.putString("action", "tap_page_change")
        bundle.putString("type", modeCode)
        bundle.putString("page", page)

        logEvent("radar_zoom_action", bundle)
    }

    /**
     * レーダータブでグラフ表示を行ったことを通知します。
     */
    @JvmStatic
    fun logZoomRadarShowGraph(mode: String?){
        val bundle = Bundle()
        setRadarZoomParams(bundle)

        bundle.putString("action", "show_graph")
        // A null mode is stored as a null "type" value instead of skipping the event as
        // logZoomRadarTapPager does.
        bundle.putString("type", mode)

        logEvent("radar_zoom_action", bundle)
    }

    /**
     * ズームレーダータブで現在地ピンをタップしたことを通知します。
     */
    @JvmStatic
    fun logTapCurrentLocationPin(zoomRadarFragment: ZoomRadarFragment){
        val bundle = Bundle()
        setRadarZoomParams(bundle)
        bundle.putString("action", "gps_tap")
        logEvent("radar_zoom_action", bundle)
    }

    /**
     * ズームレーダータブで地点ピンをタップしたことを通知します。
     */
    @JvmStatic
    fun logTapShortcutPin(zoomRadarFragment: ZoomRadarFragment){
        val bundle = Bundle()
        setRadarZoomParams(bundle)
        bundle.putString("action", "shortcut_tap")
        logEvent("radar_zoom_action", bundle)
    }

    /**
     * ズームレーダータブの地図をタップしたことを通知します。
     */
    @JvmStatic
    fun logMapTap(zoomRadarFragment: ZoomRadarFragment, latLng: LatLng){
        val bundle = Bundle()
        setRadarZoomParams(bundle)
        bundle.putString("action", "map_tap")
        // The tapped map position is logged at full double precision, without rounding.
        bundle.putDouble("lat", latLng.latitude)
        bundle.putDouble("lon", latLng.longitude)
        logEvent("radar_zoom_action", bundle)
    }

    /**
     * ズームレーダータブでコメントを表示したことを通知します。
     */
    @JvmStatic
    fun logShowComment(
        type: String,
        from: String?,
        isReportMode:Boolean?,
        contextComment: String?,
        latLon: LatLon?,
        digestModeTarget:Boolean?,
        isDigestMode:Boolean?
    ){
        val bundle = Bundle()

        setRadarZoomParams(bundle)
        bundle.putString("action", "show_comment")
        bundle.putString("type", type)
        bundle.putString("from", from)
        bundle.putInt("digest_mode", if(isReportMode == true) 1 else 0)
        // A null contextComment still adds the "context" key, with a null value.
        bundle.putString("context", contextComment?.limit(100))

        if (latLon != null) {
            bundle.putDouble("lat", latLon.latitude)
            bundle.putDouble("lon", latLon.longitude)
        }

        // Unlike the other Boolean? flags, which treat null as 0, digest_mode_target is omitted
        // from the event when null.
        if (digestModeTarget != null) {
            bundle.putInt("digest_mode_target", if(digestModeTarget) 1 else 0)
        }

        bundle.putInt("digest_mode", if(isDigestMode == true) 1 else 0)

        logEvent("radar_zoom_action", bundle)
    }

    /**
     * ズームレーダータブでコメントをタップしたことを通知します。
     */
    @JvmStatic
    fun logTapComment(
        type: String,
        from: String?,
        isReportMode:Boolean?,
        contextComment: String?,
        latLon: LatLon?,
        digestModeTarget:Boolean?,
        isDigestMode:Boolean?
    ){
        val bundle = Bundle()

        setRadarZoomParams(bundle)

        bundle.putString("action", "tap_comment")
        bundle.putString("type", type)
        bundle.putString("from", from)
        bundle.putInt("digest_mode", if(isReportMode == true) 1 else 0)
        bundle.putString("context", contextComment?.limit(100))

        if (latLon != null) {
            bundle.putDouble("lat", latLon.latitude)
            bundle.putDouble("lon", latLon.longitude)
        }

        if (digestModeTarget != null) {
            bundle.putInt("digest_mode_target", if(digestModeTarget) 1 else 0)
        }

        bundle.putInt("digest_mode", if(isDigestMode == true) 1 else 0)

        logEvent("radar_zoom_action", bundle)
    }


    /**
     * カードをタップしたことを通知します。
     */
    @JvmStatic
    fun logTapCard(
        reportId: String?,   //通報ID
        type: String?,
        category: String?,  //カテゴリー
        title: String?       //タイトル
    ){
        val bundle = Bundle()
        bundle.putString("action", "tap_card")
        // A null reportId or type is stored with a null value, while a null category or title
        // leaves its key out.
        bundle.putString("report_id", reportId)
        bundle.putString("type", type)

        if(category != null) {
            bundle.putString("category", category)
        }
        if(title != null) {
            bundle.putString("title", title.limit(100))
        }

        setRadarZoomParams(bundle)
        logEvent("radar_zoom_action", bundle)
    }

    /**
     * カードを表示したことを通知します。
     */
    @JvmStatic
    fun logViewCard(
        reportId: String,   //通報ID
        type: String?,
        from: String,
        category: String?,   //カテゴリー
        title: String?       //タイトル
    ){
        val bundle = Bundle()
        bundle.putString("action", "view_card")
        // In this method reportId and from are non-null, so view_card always carries both keys
        // with real values.
        bundle.putString("report_id", reportId)
        bundle.putString("type", type)
        bundle.putString("from", from)

        if(category != null) {
            bundle.putString("category", category)
        }
        if(title != null) {
            bundle.putString("title", title.limit(100))
        }

        setRadarZoomParams(bundle)
        logEvent("radar_zoom_action", bundle)
    }


}
