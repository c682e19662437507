package com.renvanix.touch.io.firebase.analytics

import android.content.Context
import android.location.Location
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.App
import com.renvanix.touch.fragment.MyWeatherFragment
import com.renvanix.touch.model.ConnectionType
import com.renvanix.touch.model.alarm.AlarmKind
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.widget.ForecastWidgetSetting
import com.renvanix.touch.model.widget.WidgetColorType
import com.renvanix.touch.model.widget.WidgetSize
import com.renvanix.touch.overlay.inapp.model.InAppMessageInfo
import com.renvanix.touch.view.my.MyWeatherTutorialMaskView
import com.renvanix.touch.widget.CalendarWidget
import com.renvanix.touch.widget.CurationWidget
import com.renvanix.touch.widget.TopicsWidget
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import com.renvanix.util.limit
import java.util.Locale
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

object Analytics {
    fun logInAppMessageView(inAppMessageInfo: InAppMessageInfo) {
        val params = Bundle()
        params.putString("action", "view")
        params.putString("id", inAppMessageInfo.triggerId)
        params.putString("type", inAppMessageInfo.typeCode)
        params.putString("content", inAppMessageInfo.contentUriString)
        logEvent("in_app_message", params)
    }

    @JvmStatic
    fun logCurrentLocation(
        location: Location, foreground: Boolean, gpsIncorrect: Boolean, from: String
    ) {
        val params = Bundle()
        params.putDouble("lat", location.latitude)
        params.putDouble("lon", location.longitude)
        // foreground is sent as the string "1"/"0", but gps_incorrect is an Int. Keep each key's
        // type as it is, because values for one key should stay one type.
        params.putString("foreground", if (foreground) "1" else "0")
        params.putInt("gps_incorrect", if (gpsIncorrect) 1 else 0)
        params.putString("from", from)
        logEvent("current_location", params)
    }

    @JvmStatic
    fun logReportList(id: String, name: String?, imgUrl: String?, type: String?) {
        val params = Bundle()
        params.putString("id", id)
        params.putString("name", name)
        params.putString("img_url", imgUrl)
        params.putString("type", type)
        logEvent("report_list", params)
    }

    @JvmStatic
    fun logSearchReport(
        by: String,
        keyword: String?,
        lat: Double? = null,
        lon: Double? = null,
        rad: Int? = null,
        from: String? = null,
        to: String? = null
    ) {
        val params = Bundle()
        params.putString("by", by)
        params.putString("keyword", keyword)
        // lat, lon and rad are left out when null. keyword, from and to are always put, even when
        // null.
        if (lat != null) {
            params.putDouble("lat", lat)
        }
        if (lon != null) {
            params.putDouble("lon", lon)
        }
        if (rad != null) {
            params.putInt("rad", rad)
        }
        params.putString("from", from)
        params.putString("to", to)
        logEvent("report_search", params)
    }

    @JvmStatic
    fun logViewReport(
        reportId: String?,
        reportImgUrl: String?,
        from: String,
        radarCategory: String? = null,
        radarTitle: String? = null
    ) {
        val params = Bundle()
        params.putString("report_id", reportId)
        params.putString("report_img_url", reportImgUrl)
        // The radar keys are added only when non-null, so report views outside the radar have no
        // radar_* keys.
        if (radarCategory != null) params.putString("radar_category", radarCategory)
        if (radarTitle != null) params.putString("radar_title", radarTitle)
        params.putString("from", from)
        logEvent("report_view", params)
    }

    /**
     * アプリ起動の速度をリモート計測する
     *
     * @param context コンテキスト
     * @param type    起動種別
     * @param laptime 計測した時間
     * @param gps     GPSが許諾されているか
     */
    @JvmStatic
    fun logStartupPerformance(context: Context, type: String, laptime: Float, gps: Boolean) {
        // The connection type is read when the event is logged, which may differ from when laptime
        // was measured.
        val isWifiConnect = App.fromContext(context).currentConnectionType == ConnectionType.WIFI
        val params = Bundle()
        params.putString("type", type)
        // laptime is sent as Float.toString text, e.g. 1.5f becomes "1.5", not as a number.
        params.putString("laptime", laptime.toString())
        params.putString("wifi", if (isWifiConnect) "1" else "0")
        params.putString("gps", if (gps) "1" else "0")
        logEvent("startup_performance", params)
    }

    /**
     * アプリ起動の速度をリモート計測する
     *
     * @param context      コンテキスト
     * @param type         起動種別
     * @param laptime      計測した時間
     * @param gps          GPSが許諾されているか
     * @param isIncludeTam TAMを含むか
     * @param isPreload    プリロードで実行された表示か
     */
    @JvmStatic
    fun logStartupPerformance(
        context: Context,
        type: String,
        laptime: Float,
        gps: Boolean,
        isIncludeTam: Boolean,
        isPreload: Boolean
    ) {
        // This uses the same event name as the shorter overload, adding tam and preload. Events
        // from the shorter one lack those keys.
        val isWifiConnect = App.fromContext(context).currentConnectionType == ConnectionType.WIFI
        val params = Bundle()
        params.putString("type", type)
        params.putString("laptime", laptime.toString())
        params.putString("wifi", if (isWifiConnect) "1" else "0")
        params.putString("gps", if (gps) "1" else "0")
        params.putString("tam", if (isIncludeTam) "1" else "0")
        params.putString("preload", if (isPreload) "1" else "0")
        logEvent("startup_performance", params)
    }

    /**
     * ウィジェット追加イベント
     *
     * @param type ウィジェットのタイプ
     * @param gps  GPSが許諾されているか
     */
    @JvmStatic
    fun logAddWidget(type: String, gps: Boolean, colorType: WidgetColorType?) {
        val params = Bundle()
        params.putString("type", type)
        params.putString("gps", if (gps) "1" else "0")
        // Locale.ROOT keeps the lowercase enum name the same on every device locale. With no
        // colorType, the color key is omitted.
        if (colorType != null) params.putString(
            "color",
            colorType.name.lowercase(Locale.ROOT)
        )
        logEvent("add_widget", params)
    }

    /**
     * ウィジェット再設定イベント
     *
     * @param type ウィジェットのタイプ
     * @param gps  GPSが許諾されているか
     */
    @JvmStatic
    fun logReconfigureWidget(type: String, gps: Boolean, colorType: WidgetColorType?) {
        val params = Bundle()
        params.putString("type", type)
        params.putString("gps", if (gps) "1" else "0")
        if (colorType != null) params.putString(
            "color",
            colorType.name.lowercase(Locale.ROOT)
        )
        logEvent("reconfigure_widget", params)
    }

    /**
     * マイウェザー推奨チャネル登録
     *
     * @param appCh apiから取得したAppCh
     */
    @JvmStatic
    fun logRecommendMyWeather(appCh: AppCh?, type: String) {
        // Nothing is logged when appCh is null or the table has no tag for it.
        if (appCh == null) return
        MyWeatherRecommendationChannelTable.getTagFromAppCh(appCh)?.let { analyticsTag ->
            val params = Bundle()
            params.putString("channel", analyticsTag)
            params.putString("type", type) // 導入の種別
            logEvent("recommend_mywx", params)
        }
    }

    /**
     * 一定以上の遅延が発生した場合、その時Fragmentを記録しておく
     */
    @JvmStatic
    fun logAppSlowdown(fragment: Fragment?, currentFps: Int, maxFps: Int) {
        var fragmentName: String? = null
        val isMyWeatherFragment: Boolean
        // For MyWeatherFragment the child's class name is sent, and it is null when no child is
        // selected. A null fragment sends a null name with mywx "0".
        when (fragment) {
            is MyWeatherFragment -> {
                // MyWeatherFragment の場合はさらにその子Fragmentを記録する
                isMyWeatherFragment = true
                fragmentName = fragment.selectedFragment?.javaClass?.simpleName
            }

            null -> isMyWeatherFragment = false
            else -> {
                isMyWeatherFragment = false
                fragmentName = fragment.javaClass.simpleName
            }
        }
        val params = Bundle().apply {
            putString("fragment", fragmentName)
            putString("mywx", if (isMyWeatherFragment) "1" else "0")
            putInt("fps", currentFps)
            putInt("max", maxFps)
        }
        logEvent("slowdown", params)
    }

    /**
     * MAPViewの初期化に失敗したことを通知する
     */
    @JvmStatic
    fun logMapInitFailed() {
        // The event carries no parameters; only its occurrence is recorded.
        val params = Bundle()
        logEvent("map_init_failed", params)
    }

    @JvmStatic
    fun logAlarmHistory(isFreeAlarm: Boolean) {
        val params = Bundle().apply {
            //isFreeを入れ替え
            val pay = if (isFreeAlarm) 0 else 1
            putInt("pay", pay)
        }
        logEvent("alarm_history", params)
    }

    @JvmStatic
    fun logAlarmHistoryDetail(pay: Int, type: AlarmKind) {
        val params = Bundle().apply {
            putInt("pay", pay)
            putString("type", type.code)
        }
        logEvent("alarm_history_detail", params)
    }

    @JvmStatic
    fun logAlarmHistoryFeedback(pay: Int, type: AlarmKind) {
        val params = Bundle().apply {
            putInt("pay", pay)
            putString("type", type.code)
        }
        logEvent("alarm_history_feedback", params)
    }

    /**
     * スマッパ　月額選択押下
     */
    @JvmStatic
    fun logSmapassMonthlySelect(type: String) {
        val params = Bundle().apply {
            putString("type", type)
        }
        logEvent("smapass_monthly_select", params)
    }

    /**
     * WebViewからFAに送る
     */
    @JvmStatic
    fun logWebViewEvent(name: String, eventParamsJson: String?) {
        // A null JSON still logs the event with no params, but an empty, unparseable or fully
        // unsupported JSON logs nothing, because bundleFromJson returns null.
        if (eventParamsJson == null) {
            logEvent(name)
            return
        }
        val params = bundleFromJson(eventParamsJson)
        if (params != null) logEvent(name, params)
    }

    @JvmStatic
    fun setWebViewUserProperty(name: String, value: String) {
        setUserProperty(name, value)
    }

    @JvmStatic
    fun logShowNotificationList(from: String) {
        val params = Bundle().apply {
            putString("from", from)
        }
        logEvent("notification_list", params)
    }

    @JvmStatic
    fun logRadarAction(action: String, type: String? = null) {
        val params = Bundle().apply {
            putString("action", action)
            type?.let { putString("type", it) }
        }
        logEvent("radar_action", params)
    }

    /**
     * ウィジェットの利用状況をUserPropertyにセットする
     */
    @JvmStatic
    fun setWidgetProperty(globalContext: GlobalContext?) {
        // 内部で初期化状態のチェックさせる
        checkProfileSet()
        if (globalContext == null) return
        // Each widget kind adds "code:count" only when its count is above zero, in this fixed
        // order, joined with "/". For example 2 radar, 1 large and 3 small forecast widgets give
        // "ra:2/f1:1/fv:3". With no widgets the value is "none".
        val values: MutableList<String> = mutableListOf()

        ForecastWidgetSetting.getSettingList(globalContext, "radar")
            .also {
                if (it.size > 0) values.add("ra:${it.size}")
            }

        ForecastWidgetSetting.getSettingList(
            globalContext,
            "radar_prec"
        ).also {
            if (it.size > 0) values.add("rp:${it.size}")
        }

        ForecastWidgetSetting.getSettingList(
            globalContext,
            "pinpoint"
        ).also {
            if (it.size > 0) values.add("pi:${it.size}")
        }

        ForecastWidgetSetting.getSettingList(
            globalContext,
            "forecast"
        ).also { settings ->
            if (settings.dataMap.isEmpty()) return@also
            var large = 0
            var middle = 0
            var small = 0
            // Forecast widgets are counted per widgetSize. Sizes other than Large, Middle and
            // Small are not counted.
            settings.dataMap.values.forEach {
                when (it.widgetSize) {
                    WidgetSize.Large -> large += 1
                    WidgetSize.Middle -> middle += 1
                    WidgetSize.Small -> small += 1
                    else -> {}
                }
            }
            if (large > 0) values.add("f1:${large}")
            if (middle > 0) values.add("f2:${middle}")
            if (small > 0) values.add("fv:${small}")
        }

        CurationWidget.getSettingList(globalContext).also {
            if (it.size > 0) values.add("cu:${it.size}")
        }

        TopicsWidget.getSettingList(globalContext).also {
            if (it.size > 0) values.add("to:${it.size}")
        }

        CalendarWidget.getSettingList(globalContext).also {
            if (it.size > 0) values.add("ca:${it.size}")
        }

        val value = when {
            values.isNullOrEmpty() -> "none"
            else -> Strings.join("/", values)!!
        }
        setUserProperty("widget", value)
    }

    /**
     * JSON形式の文字列からBundle型に変換する
     *
     * @param jsonStr
     * @return [Bundle]
     */
    private fun bundleFromJson(jsonStr: String): Bundle? {
        val bundle = Bundle()
        if (jsonStr.isEmpty()) {
            return null
        }
        try {
            val jsonObject = JSONObject(jsonStr)
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val value = jsonObject[key]
                // Only String, Int and Double are copied. Booleans, nested objects, arrays and
                // JSON null are skipped with a warning. An integer too large for Int is parsed by
                // org.json as Long, so it is skipped too.
                when (value) {
                    is String -> {
                        bundle.putString(key, value)
                    }

                    is Int -> {
                        bundle.putInt(key, value)
                    }

                    is Double -> {
                        bundle.putDouble(key, value)
                    }

                    else -> {
                        Logger.w(this, "key: $key に該当する型なし")
                    }
                }
            }
        } catch (e: JSONException) {
            Logger.w(this, "JSONパース失敗", e)
            return null
        }
        if (bundle.isEmpty) {
            return null
        }
        return bundle
    }

    @JvmStatic
    fun logScreenShareAction(
        action: String,
        location: Location?,
        pointName: String?,
        bottomNavi: String?,
        vc: String?,
        shareType: String?
    ) {
        val params = Bundle().apply {
            putString("action", action)
            // lat, lon and tabbar are sent as strings. A null location or bottomNavi becomes the
            // text "null" through toString(), not a missing key.
            putString("lat", location?.latitude.toString())
            putString("lon", location?.longitude.toString())
            putString("point_name", pointName)
            putString("tabbar", bottomNavi.toString())
            putString("vc", vc)
            putString("share_type", shareType)
        }
        logEvent("screen_shot_action", params)
    }

    @JvmStatic
    fun logShareWebActionTap(url: String?) {
        val params = Bundle().apply {
            putString("action", "tap_share")
            // The URL goes through limit(100) before it is logged; a null URL stays null.
            putString("url", url?.limit(100))
        }
        logEvent("share_web_action", params)
    }

    @JvmStatic
    fun logShareWebActionFinish(url: String?, shareType: String?) {
        val params = Bundle().apply {
            putString("action", "finish_share")
            putString("url", url?.limit(100))
            putString("share_type", shareType)
        }
        logEvent("share_web_action", params)
    }

    @JvmStatic
    fun logShareReportActionTap(reportId: String?, from: String?, movie: Int) {
        val params = Bundle().apply {
            putString("action", "tap_share")
            putString("report_id", reportId)
            putString("from", from)
            putInt("movie", movie)
        }
        logEvent("report_share", params)
    }

    @JvmStatic
    fun logShareReportActionFinish(
        reportId: String?,
        from: String?,
        movie: Int?,
        shareType: String?
    ) {
        val params = Bundle().apply {
            putString("action", "finish_share")
            putString("report_id", reportId)
            putString("from", from)
            // A null movie is sent as 0, matching the Int the tap event always sends.
            putInt("movie", movie ?: 0)
            putString("share_type", shareType)
        }
        logEvent("report_share", params)
    }

    @JvmStatic
    fun logReporterCampaignAction(action: String, rank: String, text: String) {
        val params = Bundle().apply {
            putString("action", action)
            putString("rank", rank)
            // The text argument is stored under the key "type".
            putString("type", text)
        }
        logEvent("reporter_campaign_action", params)
    }

    @JvmStatic
    fun logMyWxTutorialShown(type: MyWeatherTutorialMaskView.Type) {
        val params = Bundle().apply {
            putString("mode", type.code)
        }
        logEvent("mywx_tutorial", params)
    }
}
