/*
 * Builds Firebase Analytics user properties and event parameter bundles from app state,
 * preferences, remote config and fragment data, then sends them. Every event method funnels into
 * logEvent, which warns when no profile is set, suppresses repeats of events flagged as once per
 * session, drops everything while sat mode is on, and finally hands the bundle to Firebase (or to
 * an in-memory list when IS_DEBUG is true). User properties go through setUserProperty and
 * deleteUserProperty in the same way. Session state is kept in mAppRunning together with the
 * LAST_LAUNCHED and LAST_CLOSED preferences, so logAppStart and logAppClose must be called in
 * pairs for elapsed time and duration to be measured. The one-argument-context logAppStart also
 * resets the once-per-session list, and setProfile should run before other calls or each of them
 * logs a missing-profile warning.
 */
package com.renvanix.touch.io.firebase.analytics

import android.app.Activity
import android.content.Context
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.analytics.FirebaseAnalytics
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.model.UriPattern
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.getUiMode
import com.renvanix.android.util.putShortString
import com.renvanix.model.LatLon
import com.renvanix.touch.App
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.fragment.BrowserFragment
import com.renvanix.touch.fragment.GensaiFragment
import com.renvanix.touch.fragment.HereWeatherFragment
import com.renvanix.touch.fragment.HereWeatherSearchByMapFragment
import com.renvanix.touch.fragment.MenuFragment
import com.renvanix.touch.fragment.MyWeatherFragment
import com.renvanix.touch.fragment.OthersProfileFragment
import com.renvanix.touch.fragment.QuakeFragment
import com.renvanix.touch.fragment.RadarFragment
import com.renvanix.touch.fragment.ReportTopFragment
import com.renvanix.touch.fragment.SelectPointFragment
import com.renvanix.touch.fragment.SensorDataFragment
import com.renvanix.touch.fragment.TsunamiFragment
import com.renvanix.touch.fragment.TyphoonFragment
import com.renvanix.touch.fragment.WeatherFragment
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.fragment.WeatherReportFragment
import com.renvanix.touch.fragment.WxChartFragment
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.fragment.setting.alarm.WeatherAlarmFragment
import com.renvanix.touch.io.firebase.config.Config
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.CompetitorApps
import com.renvanix.touch.model.ConnectionType
import com.renvanix.touch.model.District
import com.renvanix.touch.model.Gender
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.model.Market
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.OverlayInfo.Mode
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.model.RecommendColor
import com.renvanix.touch.model.TyphoonInfo.Overlay
import com.renvanix.touch.model.alarm.AlarmKind
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.ch.WebCh
import com.renvanix.touch.model.pattern.MyWeatherRegisterable
import com.renvanix.touch.model.pinpoint.Catch
import com.renvanix.touch.model.pinpoint.PinpointScrollPromotionInfo
import com.renvanix.touch.model.pinpoint.TabRecommendInfo
import com.renvanix.touch.model.radar.PremiumContentDescription
import com.renvanix.touch.model.settings.FortuneSettingType
import com.renvanix.touch.model.settings.InlinePlaybackCondition
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.model.settings.PinpointTabContent
import com.renvanix.touch.model.user.AwsAcctProfData
import com.renvanix.touch.model.user.FirebaseCarrierType
import com.renvanix.touch.model.user.FirebaseChargeType
import com.renvanix.touch.model.user.UserDatas
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.model.user.getUserCarrier
import com.renvanix.touch.model.user.getUserChargeType
import com.renvanix.touch.model.widget.CurationWidgetSetting
import com.renvanix.touch.model.widget.ForecastWidgetSetting
import com.renvanix.touch.model.widget.WidgetColorType
import com.renvanix.touch.model.widget.WidgetSize
import com.renvanix.touch.overlay.inapp.model.InAppDisplayType
import com.renvanix.touch.overlay.inapp.model.InAppMessageInfo
import com.renvanix.touch.state.LivecamDetailState
import com.renvanix.touch.track.toShortUri
import com.renvanix.touch.util.Devices
import com.renvanix.touch.view.my.MyWeatherTutorialMaskView
import com.renvanix.touch.view.radar.TyphoonButton
import com.renvanix.touch.widget.CalendarWidget
import com.renvanix.touch.widget.CurationWidget
import com.renvanix.touch.widget.TopicsWidget
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import com.renvanix.util.limit
import com.renvanix.util.roundToDouble
import java.math.BigDecimal
import java.time.ZonedDateTime
import java.util.Collections
import java.util.Locale
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

// Sends usage events and user properties to Firebase Analytics.
object Analytics {
    /**
     * Log tag for almost every Logger call here; the sat-mode branches of setScreen and logEvent
     * pass the same text as a literal instead.
     */
    private val TAG = "Analytics"
    /**
     * Switch between sending to Firebase and recording locally: when true, properties land in
     * mUserProfileMap, events in mEventLog, setUserId sends nothing, and setProfile reports the
     * distribution as "dev". With false, every send path goes to Firebase.
     */
    private val IS_DEBUG = false

    /**
     * While true, setScreen and logEvent write a local log line and return without sending; user
     * properties are still sent, because setUserProperty never reads this flag.
     */
    private var isSatMode = false
    /**
     * Set by logAppStart and cleared by logAppClose. It keeps a second startup event from being
     * sent while the app is already running, and keeps a close event from being sent twice.
     */
    private var mAppRunning = false

    /**
     * Matches URIs that use the app's own scheme; logAppStart uses it to tell launches from
     * another app ("anotherapp") apart from web links ("universal_link").
     */
    private val TOUCH_SCHEMA: UriPattern = UriPattern.Builder().scheme("renvanix").build()

    /**
     * Exposed as a Java static so callers can turn event suppression on and off; it takes effect
     * on the next setScreen or logEvent call.
     */
    @JvmStatic
    fun setSatMode(value: Boolean) {
        isSatMode = value
    }

    /**
     * Lazy, so the Firebase instance is requested on the first send rather than when the object is
     * first loaded.
     */
    private val mFirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(App.getInstance()) }
    /**
     * Lazy accessor for the app preference store; mHasProfile reads it during object
     * initialization, so the store is created as soon as Analytics is first touched.
     */
    private val mPreferences by lazy { App.getInstance().preferences() }
    /**
     * Evaluated once at object initialization from the stored profile; afterwards only setProfile
     * changes it, and only to true. It drives the warning in checkProfileSet.
     */
    private var mHasProfile = mPreferences.get(PreferenceKey.MY_PROFILE, null) != null

    /**
     * Only logs a warning; it never stops an event or property from being sent.
     */
    private fun checkProfileSet() {
        if (!mHasProfile) {
            Logger.w(TAG, "リポーター情報が設定されていません。このデータはユーザーを追跡できません。")
        }
    }

    /**
     * Local copy of user properties, written only when IS_DEBUG is true; values are already
     * converted to strings.
     */
    private val mUserProfileMap = HashMap<String, String>()
    /**
     * Local list of sent events, appended to only when IS_DEBUG is true; each entry carries the
     * time it was created.
     */
    private val mEventLog = ArrayList<Event>()
    /**
     * Events already sent in once mode during the current session. It is cleared by
     * logAppStart(launchInfo, context), and logEvent checks and adds under the same lock so two
     * threads cannot both pass the check for the same event.
     */
    private val onceSessionControl = Collections.synchronizedList(ArrayList<Event>())

    /**
     * Every value is turned into text with toString before sending, so an Int 3 becomes "3" and a
     * String is passed unchanged.
     */
    private fun setUserProperty(key: String, value: Any) {
        Logger.d(TAG, "Property[%s] = %s", key, value)
        if (IS_DEBUG) {
            mUserProfileMap[key] = value.toString()
        } else {
            mFirebaseAnalytics.setUserProperty(key, value.toString())
        }
    }

    /**
     * Clears a property; in release mode it sets the Firebase value to null, which Firebase treats
     * as removing the user property.
     */
    private fun deleteUserProperty(key: String) {
        Logger.d(TAG, "Delete Property[%s]", key)
        if (IS_DEBUG) {
            mUserProfileMap.remove(key)
        } else {
            mFirebaseAnalytics.setUserProperty(key, null)
        }
    }

    /**
     * Uses the device identifier from Devices as the Firebase user ID; nothing is sent when
     * IS_DEBUG is true, though the value is still logged.
     */
    @JvmStatic
    fun setUserId(context: Context) {
        val deviceId = Devices.getDeviceId(context)
        Logger.d(TAG, "WNI UserId = %s", deviceId)
        if (IS_DEBUG.not()) {
            mFirebaseAnalytics.setUserId(deviceId)
        }
    }

    /**
     * Pushes the full set of profile-derived user properties in one pass and then deletes
     * properties that are no longer reported. It needs a Context for carrier, competitor-app,
     * widget and permission checks, and the account data for the purchase and product properties.
     */
    @JvmStatic
    fun setProfile(context: Context, profile: WxMyProfileData, acctProfData: AwsAcctProfData) {
        // Set first, so the helpers called below (setFreeAlarm, setSmartAlarm, setOtenkiNews,
        // setGogaiPoint, setWidgetProperty) do not log the missing-profile warning during this
        // same call.
        mHasProfile = true
        // ユーザーID
        setUserProperty("wuid", profile.wuid)
        // 年齢
        setUserProperty("age", profile.age.toString())
        // 性別
        val gender = when (profile.gender) {
            Gender.MALE -> "male"
            Gender.FEMALE -> "female"
            Gender.OTHER -> "other"
            else -> "noset"
        }
        setUserProperty("gender", gender)
        // サンクスポイント
        setUserProperty("thx_pt", profile.thanksPoint.toString())
        // フォロー数
        setUserProperty("follow", profile.followCount)
        // フォロワー数
        setUserProperty("follower", profile.followerCount)
        // 都道府県
        setUserProperty("pref", profile.pref)
        // プレミアムユーザーフラグ
        setUserProperty("premium", if (mPreferences.get(PreferenceKey.IS_PREMIUM, false)) "1" else "0")
        // サービスモード
        setUserProperty("distribution", if (IS_DEBUG) "dev" else "release")
        // マーケット
        setUserProperty("market", Market.getId())
        // 通信キャリア
        val carrierStr = getUserCarrier(FirebaseCarrierType, context)
        if (!carrierStr.isNullOrEmpty()) {
            setUserProperty("carrier", carrierStr)
        }

        // 課金判定
        val chargeStr = acctProfData.getUserChargeType(FirebaseChargeType)
        if (chargeStr.isNotEmpty()) {
            setUserProperty("purchase_type", chargeStr)
        }

        // 商品ID
        val productType = UserDatas.getUserProductType(acctProfData)
        if (productType.isNotEmpty()) {
            setUserProperty("product_id", productType)
        }

        // 競合アプリ情報
        setUserProperty("competitor", detectCompetitorApps(context) ?: "-")
        // 無料アラーム
        setFreeAlarm()
        // スマートアラーム（プレミアム会員のみ）
        setSmartAlarm(if (mPreferences.get(PreferenceKey.IS_PREMIUM, false)) mPreferences.get(PreferenceKey.SMARTALARM, false) else false)
        // 毎日のお天気通知
        setOtenkiNews()
        // ウィジェット
        setWidgetProperty(App.fromContext(context))
        // 号外の地点設定
        val location = mPreferences.get(PreferenceKey.OTENKI_GOGAI, null)
        val area = location?.area ?: Area.NO_AREA
        setGogaiPoint(area, location?.cityCode)

        // 位置情報の許可状態
        setLocationAuthProperty(context)

        // マイライブカメラのステータス
        setSoracamStatus()

        // 使われなくなったプロパティを削除
        deleteUserProperty("family_stat")
        deleteUserProperty("airadar_shortcuts")
        deleteUserProperty("purchase_type_family")
        deleteUserProperty("suspend")
        // 履歴モード
        deleteUserProperty("history_mode")
        deleteUserProperty("version_int")
    }

    /**
     * スマートアラームの有効状態を設定します。
     */
    @JvmStatic
    fun setSmartAlarm(enabled: Boolean) {
        // Sends "1" or "0". Outside setProfile, callers pass the raw enabled state, so the premium
        // gating in setProfile does not apply here.
        checkProfileSet()
        setUserProperty("smart_alarm", if (enabled) "1" else "0")
    }

    /**
     * マイ天気を設定しているぶんの数を設定します。
     */
    @JvmStatic
    fun setMyWeather(myWeather: MyWeather) {
        // Sends the number of MyWeather entries as text, for example "4" for four entries.
        checkProfileSet()
        setUserProperty("mywx_cnt", myWeather.size.toString())
    }

    /**
     * 無料アラームの設定状態を設定します。
     * 「雨」「地震・津波」「現在地の地震」のアラームの組み合わせで設定を構成しています。
     *
     * どれも有効でない場合は none を設定します。
     */
    @JvmStatic
    fun setFreeAlarm() {
        // Flags are collected in a fixed order (rain, quake, gps_quake) and joined with "/", so
        // rain plus the location quake alarm gives "rain/gps_quake".
        checkProfileSet()
        val flags = mutableListOf<String>()
        // The rain alarm is a settings object; an unset preference reads as null and adds no flag.
        mPreferences.get(PreferenceKey.RAIN_ALARM, null)
            ?.let { if (it.isEnabled) flags += "rain" }
        // The quake and tsunami alarm is read as a nullable Boolean; null is treated the same as
        // off.
        mPreferences.get(PreferenceKey.QUAKE_TSUNAMI_ALARM, null)
            ?.let { if (it) flags += "quake" }
        // Defaults to false, so an unset location-quake preference counts as off.
        mPreferences.get(PreferenceKey.QUAKE_LOCATION_ALARM, false)
            ?.let { if (it) flags += "gps_quake" }
        if (flags.isEmpty()) {
            setUserProperty("free_alarm", "none")
        } else {
            val list = Strings.join("/", flags)
            setUserProperty("free_alarm", list)
        }
    }

    /**
     * 毎日のお天気通知の設定状態を設定します。
     * 「朝刊」「夕刊」「号外」の組み合わせで設定を構成しています。
     *
     * どれも有効でない場合は none を設定します。
     */
    @JvmStatic
    fun setOtenkiNews() {
        // Same pattern as setFreeAlarm, in the order chokan, yukan, gogai; morning plus extra
        // editions gives "chokan/gogai".
        checkProfileSet()

        val flags = mutableListOf<String>()
        mPreferences.get(PreferenceKey.OTENKI_CHOKAN, null)
            ?.let { if (it.isEnabled) flags += "chokan" }
        mPreferences.get(PreferenceKey.OTENKI_YUKAN, null)
            ?.let { if (it.isEnabled) flags += "yukan" }
        // Reads the same OTENKI_GOGAI preference that setProfile uses for the gogai location, here
        // only for its enabled state.
        mPreferences.get(PreferenceKey.OTENKI_GOGAI, null)
            ?.let { if (it.isEnabled) flags += "gogai" }
        if (flags.isEmpty()) {
            setUserProperty("choyukan_setting", "none")
        } else {
            val list = Strings.join("/", flags)
            setUserProperty("choyukan_setting", list)
        }
    }

    /**
     * 号外の地点を設定します。
     */
    @JvmStatic
    fun setGogaiPoint(area: Area, cityCode: String?) {
        // Each property is sent only when a value is present; passing NO_AREA or a blank city
        // leaves the earlier property in place rather than clearing it.
        checkProfileSet()
        if (area != Area.NO_AREA) {
            setUserProperty("gogai_area", area.code)
        }
        // The blank check above guarantees cityCode is non-null, so the !! below cannot throw.
        if (cityCode.isNullOrBlank().not()) {
            setUserProperty("gogai_city", cityCode!!)
        }
    }

    /**
     * 位置情報の使用許可ステータスを設定します。
     */
    @JvmStatic
    fun setLocationAuthProperty(context: Context?) {
        // A null context leaves the when by returning, so nothing is sent. Background permission
        // is tested first, so a device with both grants reports "Always".
        val status = when {
            context == null -> return
            PermissionRequestType.isBackgroundLocationPermissionEnabled(context) -> "Always"
            PermissionRequestType.isLocationPermissionEnabled(context) -> "WhenInUse"
            else -> "Denied"
        }
        setUserProperty("loc_auth", status)
    }

    /**
     * マイライブカメラのステータス状態を設定
     */
    @JvmStatic
    fun setSoracamStatus() {
        // Stored statuses are joined with "/" using each element's toString, for example a list of
        // 1 and 3 gives "1/3"; an empty list sends "0".
        val list = mPreferences.get(PreferenceKey.SORACAM_STATUS_LIST, emptyList())
        val param = when {
            list.isEmpty() -> null
            else -> list.joinToString("/") { it.toString() }
        }
        setUserProperty("mylivecam_status_str", param ?: "0")
    }

    /**
     * スクリーンビューイベントの送信
     */
    @JvmStatic
    fun setScreen(parent: Activity, fragment: Fragment) {
        // Sends Firebase's built-in "screen_view" event directly instead of going through
        // logEvent, so once-per-session control and the debug event list do not apply.
        checkProfileSet()

        // 送信するスクリーン名
        val screenName = when (fragment) {
            is FragmentBase -> fragment.channel?.id
            else -> null
        }

        // Checked after the profile warning, so a suppressed screen still triggers the warning
        // when no profile is set.
        if (isSatMode) {
            Logger.d("Analytics",
                "計測しません: Screen[%s] %s (ch = %s)", parent.javaClass.simpleName, fragment.javaClass.simpleName, screenName)
            return
        }
        Logger.d(TAG, "Screen[%s] %s (ch = %s)", parent.javaClass.simpleName, fragment.javaClass.simpleName, screenName)

        if (IS_DEBUG.not()) {
            val param = Bundle()
            param.putString("screen_class", fragment.javaClass.simpleName)
            param.putString("screen_name", screenName)
            mFirebaseAnalytics.logEvent("screen_view", param)
        }
    }

    /**
     * 競合アプリの検出
     */
    private fun detectCompetitorApps(context: Context): String? {
        // An app counts as installed when the package manager returns a launch intent for its
        // package; apps are checked in enum declaration order.
        val detectedApps = mutableListOf<CompetitorApps>().apply {
            for (apps in CompetitorApps.values()) {
                if (context.packageManager.getLaunchIntentForPackage(apps.packageName) != null) {
                    add(apps)
                }
            }
        }
        // Codes keep enum order and are joined with "/"; an empty list becomes null, which
        // setProfile turns into "-".
        return detectedApps.map { it.code }
            .takeIf { it.isNotEmpty() }
            ?.joinToString("/")
    }

    /**
     * 引数の名前とデータを指定してイベントを送信します。
     *
     * @param key 送信するイベントの名前。 NonNull
     * @param once 同一のイベントをセッション中に一度だけ送信する場合は true
     * @param param 送信するイベントにつけるデータ。
     */
    private fun logEvent(key: String, param: Bundle = Bundle(), once: Boolean = false) {
        checkProfileSet()

        // The check and the add share one lock, so two threads sending the same once-event cannot
        // both see it as new.
        synchronized(onceSessionControl) {
            if (once) {
                // The new Event carries the current time, but matches compares only name and
                // bundle contents, so the same key with different parameters counts as a separate
                // event.
                val target = Event(key, param)
                if (onceSessionControl.any { it.matches(target) }) {
                    // すでに一度送信されているので処理しない
                    return
                }
                // Recorded before the sat-mode check, so a once-event suppressed in sat mode still
                // counts as sent and will not go out later in the same session.
                onceSessionControl.add(target)
            }
        }

        if (isSatMode) {
            Logger.i("Analytics",
                "計測しません: Event[%s] %s", key, Logger.dump(param))
            return
        }
        Logger.i(TAG, "Event[%s] %s", key, Logger.dump(param))
        if (IS_DEBUG) {
            // Debug builds keep the event with its timestamp instead of sending it.
            mEventLog += Event(key, param)
        }else{
            mFirebaseAnalytics.logEvent(key, param)
        }
    }

    /**
     * アプリの起動を検出した際のイベント送信をします。
     * 既に取得済みの LaunchInfo を渡して実行されます。
     */
    @JvmStatic
    fun logAppStart(launchInfo: LaunchInfo?, context: Context) {
        synchronized(onceSessionControl) {
            // NOTE: 起動時はセッションで一度のモードをクリアする
            onceSessionControl.clear()
        }
        logAppStart(launchInfo, false, context)
    }

    /**
     * 末尾の ".0" を取り除きます
     * 例： "15.0" ⇒ "15"
     */
    private fun trimFloatingZero(origin: String): String {
        return if (origin.endsWith(".0"))
            origin.substring(0, origin.length - 2)
        else
            origin
    }

    /**
     * Sends the "startup" event once per run unless force is true. It also records LAST_LAUNCHED,
     * and attaches launch origin, appearance and display details to the event.
     */
    @JvmStatic
    fun logAppStart(launchInfo: LaunchInfo?, force: Boolean, context: Context) {
        // State before this call; decides whether the elapsed time since the last close is measured
        val appRunning = mAppRunning
        // A second call while running is ignored unless forced; with force true a running app logs
        // another startup with zero elapsed time.
        if (appRunning && !force) return

        // Marked running before anything is sent, so a nested or concurrent call sees the new
        // state. An early return for an auth URI below still leaves it set.
        Analytics.mAppRunning = true
        Analytics.checkProfileSet()

        val bundle = Bundle()
        // A forced restart during a run reports 0 elapsed time and does not touch LAST_LAUNCHED.
        if (appRunning) {
            bundle.putLong("erapsed_time", 0L)
        } else {
            // Elapsed time is the difference between the two Dates.toUtcEpoch values; when
            // LAST_CLOSED was never written the key is left out entirely.
            val lastClosed = mPreferences.get(PreferenceKey.LAST_CLOSED, null)
            val now = Dates.now()
            if (lastClosed != null) bundle.putLong(
                "erapsed_time",
                Dates.toUtcEpoch(now) - Dates.toUtcEpoch(lastClosed)
            )
            // Written only on a fresh start, and logAppClose later reads it to compute the session
            // duration.
            mPreferences.set(PreferenceKey.LAST_LAUNCHED, now)
        }

        // A non-null launchInfo picks the origin; the let block ends in a Unit-valued when, so the
        // elvis default "task_switch" is used only when launchInfo itself is null.
        launchInfo?.let {
            // Returns from logAppStart, not just from let, so auth-URI launches send no startup
            // event even though mAppRunning and LAST_LAUNCHED were already updated.
            if (it.isAuthUri) return

            when (it.launchOrigin) {
                LaunchOrigin.LAUNCHER -> bundle.putString("from", "icon")
                // Local notifications and pushes share one branch and the same "from" value.
                LaunchOrigin.NOTIFICATION,
                LaunchOrigin.PUSH -> {
                    bundle.putString("from", "notif")
                    // Extra parameters are copied as strings and types not listed are dropped. Int
                    // 42 gives "42", Double 15.0 gives "15", Double 1.5E-7 gives "0.00000015"
                    // because BigDecimal prints without exponent, and Float 2.5 gives "2.5".
                    it.getAnalyticParams()?.let { params ->
                        for (key in params.keySet()) {
                            // A key named "from" in these parameters overwrites "notif", and the
                            // check below then skips adding the URI as "type".
                            when (val value = params.get(key)) {
                                is String -> bundle.putString(key, value)
                                is CharSequence -> bundle.putString(key, value.toString())
                                is Int -> bundle.putString(key, BigDecimal.valueOf(value.toLong()).toPlainString())
                                is Long -> bundle.putString(key, BigDecimal.valueOf(value).toPlainString())
                                is Double -> bundle.putString(key, trimFloatingZero(BigDecimal.valueOf(value).toPlainString()))
                                is Float -> bundle.putString(key, trimFloatingZero(value.toString().let(::BigDecimal).toPlainString()))
                                is Boolean -> bundle.putString(key, if (value) "true" else "false")
                            }
                        }
                    }
                    // The URI is attached as "type" only while "from" still reads "notif" and the
                    // launch carried a URI.
                    if (bundle.getString("from") == "notif" && it.uri != null) {
                        bundle.putString("type", it.uri?.toString())
                    }
                }
                LaunchOrigin.URL -> {
                    // Launches through the app's own scheme count as coming from another app; any
                    // other URL is treated as a universal link and its full URI is sent as "type".
                    if (TOUCH_SCHEMA.test(it.uri)) {
                        bundle.putString("from", "anotherapp")
                    } else {
                        bundle.putString("from", "universal_link")
                        if (it.uri != null) {
                            bundle.putString("type", it.uri?.toString())
                        }
                    }
                }
                LaunchOrigin.APP_SHORTCUT -> bundle.putString("from", "app_shortcut")
                LaunchOrigin.FORECAST_1DAY_WIDGET -> bundle.putString("from", "forecast_1day_widget")
                LaunchOrigin.FORECAST_2DAYS_WIDGET -> bundle.putString("from", "forecast_2days_widget")
                LaunchOrigin.FORECAST_3DAYS_WIDGET -> bundle.putString("from", "forecast_3days_widget")
                LaunchOrigin.PINPOINT_WIDGET -> bundle.putString("from", "pinpoint_widget")
                LaunchOrigin.RADAR_WIDGET -> bundle.putString("from", "radar_widget")
                LaunchOrigin.RADAR_PREC_WIDGET -> bundle.putString("from", "radar_prec_widget")
                // Curation widget launches also carry the widget's curation id, title and last
                // shown image; a missing widget setting sends null id and title.
                LaunchOrigin.CURATION_WIDGET -> {
                    val curationWidgetSetting: CurationWidgetSetting? = it.curationWidgetSetting
                    bundle.putString("from", "home_report_widget")
                    bundle.putString("curation_id", curationWidgetSetting?.widgetInfo?.curationId)
                    bundle.putString("title", curationWidgetSetting?.widgetInfo?.title)
                    bundle.putString("image", curationWidgetSetting?.lastCurationUrl.toString())
                }
                // Topics widget launches add the tapped item's title and image URI, with null when
                // the image is absent.
                LaunchOrigin.TOPICS_WIDGET -> {
                    bundle.putString("from", "home_topics_widget")
                    bundle.putString("title", it.title)
                    bundle.putString("image", it.imageUri?.toString())
                }
                LaunchOrigin.STATUSBAR_NOTIFICATION -> bundle.putString("from", "statusbar")
                LaunchOrigin.CALENDAR_WIDGET -> bundle.putString("from", "home_calendar_widget")
                else -> {}
            }
        } ?: bundle.putString("from", "task_switch")

        // ui_style is the current light or dark state; ui_style_setting below is the app's chosen
        // night mode, which can differ from it.
        bundle.putString("ui_style", context.getUiMode().code)
        bundle.putString(
            "ui_style_setting",
            when (AppCompatDelegate.getDefaultNightMode()) {
                AppCompatDelegate.MODE_NIGHT_NO -> "light"
                AppCompatDelegate.MODE_NIGHT_YES -> "dark"
                else -> "system"
            },
        )
        val res = context.resources
        // Ratio of the current density to the device's stable default density; for example 480
        // over 420 gives 1.142857…, which roundToDouble(3) reduces to three decimal places.
        bundle.putDouble("screen_scale", (res.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEVICE_STABLE).roundToDouble(3))
        @Suppress("KotlinConstantConditions")
        bundle.putDouble("font_scale", res.configuration.fontScale.roundToDouble(3))
        bundle.putString(
            "font_weight",
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On Android 12 and later the font weight adjustment is classified by sign: 0 is
                // "regular", positive is "bold", negative is "unspecified". Older versions always
                // report "unspecified".
                val weight = res.configuration.fontWeightAdjustment
                when (weight) {
                    0 -> "regular"
                    else -> if (weight > 0) "bold" else "unspecified"
                }
            } else {
                "unspecified"
            },
        )

        // Sent without the once flag, so forced restarts each produce their own startup event.
        logEvent("startup", bundle)
    }

    /**
     * Ends the session started by logAppStart and sends "app_close" with the time since
     * LAST_LAUNCHED.
     */
    @JvmStatic
    fun logAppClose() {
        // Without a preceding start this returns immediately, so duplicate close calls send
        // nothing and leave LAST_CLOSED unchanged.
        if (!mAppRunning) return
        mAppRunning = false
        checkProfileSet()

        // Written before the event so the next fresh logAppStart can compute elapsed time, even
        // when no close event follows.
        mPreferences.set(PreferenceKey.LAST_CLOSED, Dates.now())

        // If LAST_LAUNCHED was never stored, no app_close event is sent, although mAppRunning and
        // LAST_CLOSED have already been updated.
        val launchedTime = mPreferences.get(PreferenceKey.LAST_LAUNCHED, null)
        launchedTime?.let { equityTime ->
            val bundle = Bundle()
            // Duration uses the same Dates.toUtcEpoch difference as erapsed_time in logAppStart,
            // so both are in the same unit.
            bundle.putLong(
                "duration",
                Dates.toUtcEpoch(Dates.now()) - Dates.toUtcEpoch(equityTime),
            )
            logEvent("app_close", bundle)
        }
    }

    /**
     * Adds isMyWx as "1" or "0" only for fragments that implement MyWeatherRegisterable; for
     * others the bundle is returned unchanged, empty when no bundle was passed.
     */
    private fun <F: FragmentBase> withMyWxParam(fragment: F, paramBundle: Bundle = Bundle()): Bundle {
        if (fragment is MyWeatherRegisterable) {
            paramBundle.putString("isMyWx", if (fragment.isInMyWeather) "1" else "0")
        }
        return paramBundle
    }

    /**
     * Pinpoint起動時に利用するイベントパラメータ
     */
    @JvmStatic
    fun newPinpointParam(isMyWx: Boolean, pref: String?): Bundle {
        val bundle = Bundle()
        bundle.putString("isMyWx", if (isMyWx) "1" else "0")
        // NO_AREA's code is mapped to null so an unset prefecture is not reported as a real one.
        bundle.putString("pref", if (pref == Area.NO_AREA.code) null else pref)
        bundle.putString("third_tab", mPreferences.get(PreferenceKey.PINPOINT_TAB_CONTENT, PinpointTabContent.TWO_DAYS).code)
        bundle.putString("card_pattern", RemoteConfigs.get(Config.PINPOINT_CARD_PATTERN))
        bundle.putString("ad_pattern", RemoteConfigs.get(Config.PINPOINT_AD_PATTERN))
        bundle.putString("fortune_setting", mPreferences.get(PreferenceKey.WEATHER_FORTUNE_SETTING_TYPE, FortuneSettingType.NOT_SETTING).typeNum)
        return bundle
    }

    /**
     * Same keys as the Boolean overload, taken from the fragment, plus ad_size when the fragment
     * has one. A new bundle is returned on each call, so callers can add keys without affecting
     * other events.
     */
    @JvmStatic
    fun newPinpointParam(fragment: WeatherPinpointFragment): Bundle {
        val bundle = Bundle()
        bundle.putString("isMyWx", if (fragment.isInMyWeather) "1" else "0")
        bundle.putString("pref", if (fragment.prefectureCode == Area.NO_AREA.code) null else fragment.prefectureCode)
        bundle.putString("third_tab", mPreferences.get(PreferenceKey.PINPOINT_TAB_CONTENT, PinpointTabContent.TWO_DAYS).code)
        bundle.putString("card_pattern", RemoteConfigs.get(Config.PINPOINT_CARD_PATTERN))
        bundle.putString("ad_pattern", RemoteConfigs.get(Config.PINPOINT_AD_PATTERN))
        bundle.putString("fortune_setting", mPreferences.get(PreferenceKey.WEATHER_FORTUNE_SETTING_TYPE, FortuneSettingType.NOT_SETTING).typeNum)
        fragment.adSizePattern?.let {
            bundle.putString("ad_size", it)
        }
        return bundle
    }

    /**
     * Reads the inline playback setting from the fragment's own preferences, not from
     * mPreferences, falling back to InlinePlaybackCondition.defaultValue.
     */
    private fun withMovieSetting(fragment: FragmentBase): Bundle {
        val bundle = Bundle().apply {
            fragment.preferences().get(PreferenceKey.INLINE_PLAYBACK_CONDITION, InlinePlaybackCondition.defaultValue).let {
                putString("movieSetting", it.eventParam)
            }
        }
        return bundle
    }

    @JvmStatic
    fun logPinpointFragmentShown(fragment: WeatherPinpointFragment, location: Location?) {
        Analytics.newPinpointParam(fragment).apply {
            putSerializable("lat", location?.latitude)
            putSerializable("lon", location?.longitude)
            putString("tag_setting", RemoteConfigs.get(Config.PINPOINT_WEATHER_TAG_SHOW))
        }.also { logEvent("pinpoint", it) }
    }

    @JvmStatic
    fun logSettingsFragmentShown(type: String, from: String) {
        val bundle = Bundle().apply {
            putString("type", type)
            putString("from", from)
        }
        logEvent("setting", bundle)
    }

    @JvmStatic
    fun logSettingsInputSearchKeyword(keyword: String) {
        val bundle = Bundle().apply {
            putString("action", "search")
            putString("keyword", keyword)
        }
        logEvent("setting", bundle)
    }

    @JvmStatic
    fun logMyWeatherSettingFragmentShown(from: String) {
        val bundle = Bundle().apply {
            putString("from", from)
        }
        logEvent("mywx_setting", bundle)
    }

    @JvmStatic
    fun logShowMyProfile(isMyWx: Int, from: String?) {
        Bundle().apply {
            putString("type", "my")
            putInt("isMyWx", isMyWx)
            from?.let {
                putString("from", it)
            }
        }.also {
            logEvent("profile", it)
        }
    }

    @JvmStatic
    fun logLivecamDetailShown(state: LivecamDetailState, isInMyWeather: Boolean) {
        Bundle().apply {
            putInt("isMyWx", if (isInMyWeather) 1 else 0)
            putString("point_number", state.cameraId)
            putString("from", state.from?.eventTag)
        }.also {
            logEvent("livecamera_camera", it)
        }
    }

    /**
     * Limit used by logUrlShown for URL and title; other methods pass a literal 100 to limit
     * instead.
     */
    private const val MAX_PARAM_LENGTH = 100

    /**
     * [FragmentBase] 遷移を Analytics に記録します
     */
    @JvmStatic
    fun logFragmentShown(fragment: FragmentBase) {
        when (fragment) {
            is QuakeFragment ->
                logEvent("quake", withMyWxParam(fragment))

            is TsunamiFragment ->
                logEvent("tsunami", withMyWxParam(fragment))

            is WeatherFragment ->
                logEvent("forecast", withMyWxParam(fragment))

            is RadarFragment ->
                logEvent("radar", withMyWxParam(fragment))

            is ZoomRadarFragment ->
                logEvent(
                    "radar_zoom",
                    Bundle().apply {
                        // The abtest value is fixed at "0" on every zoom radar event that carries
                        // it.
                        putString("abtest", "0")
                        // Calls the Bundle extension, which adds shortcut_count from the saved
                        // radar shortcuts.
                        setRadarZoomParams()
                    }
                )

            is WxChartFragment ->
                logEvent("tenkizu", withMyWxParam(fragment))

            is TyphoonFragment ->
                logEvent("typh", withMyWxParam(fragment))

            is WeatherReportFragment ->
                logEvent("wxreport_map", withMyWxParam(fragment))

            is SensorDataFragment ->
                logEvent("sensor_data", withMyWxParam(fragment))

            is WeatherAlarmFragment ->
                logEvent("smartalarm_on_sidemenu")

            is MenuFragment ->
                logEvent("menu", Bundle().apply {
                    // Only the ad pattern from remote config is attached; the menu event carries
                    // no isMyWx value.
                    putString("ad_pattern", RemoteConfigs.get(Config.MENU_AD_PATTERN))
                })

            is HereWeatherFragment ->
                logEvent("kokosearch", Bundle().apply {
                    // The origin is copied from the fragment arguments only when present.
                    fragment.arguments?.getString("from")?.let { putString("from", it) }
                    putString("ad_pattern", RemoteConfigs.get(Config.KOKOKEN_AD_PATTERN))
                })

            is ReportTopFragment ->
                logEvent("curation", withMovieSetting(fragment))

            is OthersProfileFragment ->
                logEvent("profile", withMyWxParam(fragment).apply {
                    putString("type", "other")
                })

            is GensaiFragment ->
                if (!fragment.isInMyWeather) logEvent("gensai")

            is BrowserFragment -> {
                // The live channel always logs "solive24"; any other channel is looked up by its
                // WebCh tag prefix, and a non-WebCh channel gives an empty tag, which matches no
                // entry.
                when (BrowserFragment.getAppCh(fragment)) {
                    AppCh.LIVE -> logEvent("solive24", withMyWxParam(fragment))
                    else -> {
                        val tag = (fragment.channel as? WebCh)?.tag ?: ""
                        // For example a tag beginning with "hanabi" resolves to FIREWORKS and
                        // sends "fireworks", the entry's first key; no match, or being inside
                        // MyWeather, sends nothing.
                        val event = WebChannelEvent.of(tag)
                        if (event != null && !fragment.isInMyWeather)
                            logEvent(event.keys.first())
                    }
                }
            }

            else -> when (fragment::class.java.name) {
                "com.renvanix.touch.feature.soracam.SoracamTopFragment" -> logEvent(
                    "mylivecam",
                    Bundle().apply {
                        // The else branch matches these fragments by fully qualified class-name
                        // strings, so moving or renaming one of those classes stops its event
                        // without any compile error.
                        putString("action", "introduction")
                    }
                )

                "com.renvanix.touch.feature.soracam.SoracamIntroFragment" -> logEvent(
                    "mylivecam",
                    Bundle().apply {
                        putString("action", "term")
                    }
                )

                "com.renvanix.touch.feature.soracam.setup.SoracamSetupConnectFragment" -> logEvent(
                    "mylivecam",
                    Bundle().apply {
                        putString("action", "qr_scan")
                    }
                )

                "com.renvanix.touch.feature.soracam.setup.SoracamSetupWifiSelectFragment" -> logEvent(
                    "mylivecam",
                    Bundle().apply {
                        putString("action", "wifi_select")
                    }
                )

                "com.renvanix.touch.feature.soracam.setup.SoracamSetupFormFragment" -> logEvent(
                    "mylivecam",
                    Bundle().apply {
                        putString("action", "form")
                    }
                )

                "com.renvanix.touch.feature.soracam.setup.SoracamSetupWifiInputFragment" -> logEvent(
                    "mylivecam",
                    Bundle().apply {
                        putString("action", "wifi_input")
                    }
                )
            }
        }
    }

    /**
     * [Uri] 遷移を Analytics に記録します
     */
    @JvmStatic
    fun logUrlShown(uri: Uri?, title: CharSequence?, launchOrigin: String?) {
        logUrlShown(uri, title, null, launchOrigin)
    }

    @JvmStatic
    fun logUrlShown(uri: Uri?, title: CharSequence?, parent: Fragment?) {
        // For in-app browsing: the parent fragment's simple class name is mapped to a "from"
        // value, and an unknown or missing parent gives null.
        logUrlShown(uri, title, parent?.javaClass?.simpleName ?: "", null)
    }

    /**
     * A null URI sends nothing. When both origins are given, launchOrigin takes precedence.
     */
    private fun logUrlShown(uri: Uri?, title: CharSequence?, fragmentOrigin: String? = null, launchOrigin: String? = null) {
        if (uri == null) return

        // The app portal's own prefix is removed in either scheme before the 100-character limit,
        // so only the path part counts toward the limit; at most one of the two prefixes can
        // match.
        logEvent("browse_web", Bundle().apply {
            // 自サイトのドメインを除いて記録する
            putString("url", uri.toString()
                .removePrefix("https://app-portal.example")
                .removePrefix("http://app-portal.example")
                .limit(MAX_PARAM_LENGTH))

            // The title is cut to the same 100-character limit; a null title stays null.
            putString("title", title?.toString()?.limit(MAX_PARAM_LENGTH))
            // An explicit launch origin wins; otherwise only the five listed fragment names map to
            // a value, and everything else sends a null "from".
            when {
                launchOrigin != null -> putString("from", launchOrigin)
                else -> putString("from", when (fragmentOrigin) {
                    "WeatherPinpointFragment" -> "pinpoint"
                    "MyProfileFragment" -> "mypage"
                    "ReportTopFragment" -> "dotop"
                    "MenuFragment" -> "tabmenu"
                    "ZoomRadarFragment" -> "airadar"
                    else -> null
                })
            }
        })
    }

    /**
     * ピンポイント詳細でのアクションを Analytics に記録します
     */
    @JvmStatic
    fun logPinpointReportAction(weatherPinpointFragment: WeatherPinpointFragment, action: String) {
        logEvent("pinpoint_report", newPinpointParam(weatherPinpointFragment).apply {
            putString("action", action)
        })
    }

    @JvmStatic
    fun logPinpointLivecamAction(weatherPinpointFragment: WeatherPinpointFragment, action: String, liveCamNum: String) {
        logEvent("pinpoint_report", newPinpointParam(weatherPinpointFragment).apply {
            putString("action", action)
            putString("point_number", liveCamNum)
        })
    }

    @JvmStatic
    fun logPinpointReportAction(
            weatherPinpointFragment: WeatherPinpointFragment,
            imgUrl: String,
            reportId: String
    ) {
        logEvent("pinpoint_report", newPinpointParam(weatherPinpointFragment).apply {
            putString("action", "report")
            putString("img_url", imgUrl)
            putString("report_id", reportId)
        })
    }

    @JvmStatic
    fun logPinpointReportHit(pinpointParam: Bundle, hit: Boolean, prefecture: String, pointName: String) {
        logEvent("pinpoint_report_hit", Bundle(pinpointParam).apply {
            putInt("hit", if (hit) 1 else 0)
            putString("prefecture", prefecture)
            putString("pointName", pointName)
        })
    }

    /**
     * ピンポイントのニュースでのアクションを Analytics に記録します
     */
    @JvmStatic
    fun logPinpointTopicsOpen(weatherPinpointFragment: WeatherPinpointFragment, action: String, title: String?, imgUrl: String?) {
        // Title and image URL are added only when both are present; if either is null, neither is
        // sent.
        if (title != null && imgUrl != null) {
            logEvent("pinpoint_news", newPinpointParam(weatherPinpointFragment).apply {
                putString("action", action)
                putString("title", title)
                putString("img_url", imgUrl)
            })
        } else {
            logEvent("pinpoint_news", newPinpointParam(weatherPinpointFragment).apply {
                putString("action", action)
            })
        }
    }

    /**
     * ピンポイントの観測実況を Analytics に記録します
     */
    @JvmStatic
    fun logPinpointObsOpen(weatherPinpointFragment: WeatherPinpointFragment) {
        // Pinpoint observation opening always sends action "open".
        logEvent("pinpoint_obs", newPinpointParam(weatherPinpointFragment).apply {
            putString("action", "open")
        })
    }

    @JvmStatic
    fun logPinpointObsButtonClick(weatherPinpointFragment: WeatherPinpointFragment, warnLevel: Int, warnSize: Int) {
        logEvent("pinpoint_obs", newPinpointParam(weatherPinpointFragment).apply {
            putString("action", "tap_warn")
            putInt("warn_level", warnLevel)
            putInt("warn_size", warnSize)
        })
    }

    /**
     * ピンポイントのコメントを Analytics に記録します
     */
    @JvmStatic
    fun logPinpointCommentOpen(weatherPinpointFragment: WeatherPinpointFragment) {
        logEvent("pinpoint_comment", newPinpointParam(weatherPinpointFragment))
    }

    /**
     * Catch が表示された時のログを送ります
     */
    @JvmStatic
    fun logPinpointCatchShown(catchData: Catch) {
        // Built with also and it rather than apply, but it produces the same keys as the tapped
        // event below.
        logEvent("wni_catch_load", Bundle().also {
            it.putInt("id", catchData.id)
            it.putString("message", catchData.text)
            it.putString("color", catchData.rawColor)
            it.putString("pref", catchData.area.code)
        })
    }

    /**
     * Catch がタップされた時のログを送ります
     */
    @JvmStatic
    fun logPinpointCatchTapped(catchData: Catch) {
        logEvent("wni_catch_tapped", Bundle().apply {
            putInt("id", catchData.id)
            putString("message", catchData.text)
            putString("color", catchData.rawColor)
            putString("pref", catchData.area.code)
        })
    }

    /**
     * 天気予報占い登録時のログを送ります
     */
    @JvmStatic
    fun logWeatherFortuneRegist(days: Int) {
        // The number of days is sent as an Int.
        logEvent("pinpoint_fortune_regist", Bundle().apply {
            putInt("days", days)
        })
    }

    /**
     * 天気予報占い解除時のログを送ります
     */
    @JvmStatic
    fun logWeatherFortuneRemove(from: String) {
        logEvent("pinpoint_fortune_remove", Bundle().apply {
            putString("from", from)
        })
    }

    @JvmStatic
    fun logPinpointScroll(weatherPinpointFragment: WeatherPinpointFragment, px: Int, ratio: Float, didScroll: Boolean) {
        logEvent("pinpoint_vertical_scroll", newPinpointParam(weatherPinpointFragment).apply {
            putInt("px", px)
            putFloat("ratio", ratio)
            putString("did_scroll", if (didScroll) "1" else "0")
        })
    }

    /**
     * ピンポイント上の避難ボタン表示時に送ります
     */
    @JvmStatic
    fun logPinpointEvacuateButtonShow(weatherPinpointFragment: WeatherPinpointFragment) {
        logEvent("pinpoint_evacuate_button_show", newPinpointParam(weatherPinpointFragment))
    }

    /**
     * ピンポイント上の避難ボタンタップ時に送ります
     */
    @JvmStatic
    fun logPinpointEvacuateButtonClick(weatherPinpointFragment: WeatherPinpointFragment) {
        logEvent("pinpoint_evacuate_button_click", newPinpointParam(weatherPinpointFragment))
    }

    /**
     * ピンポイントでのカードスクロールを示すログを記録します
     */
    @JvmStatic
    fun logCardScroll(weatherPinpointFragment: WeatherPinpointFragment, card: String) {
        // The card name is added to the pinpoint base parameters.
        logEvent("card_scroll", newPinpointParam(weatherPinpointFragment).apply {
            putString("card", card)
        })
    }

    @JvmStatic
    fun logQuakeBannerOpen(quakeFragment: QuakeFragment) {
        // Quake banner taps carry only the action; nothing is read from the fragment.
        logEvent("quake_action", Bundle().apply {
            putString("action", "banner")
        })
    }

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
        // The keyword is cut to 100 characters; a chosen district adds its name and coordinates,
        // and api is fixed to the same value on every search.
        val bundle = Bundle()
        bundle.putString("action", "keyword")
        bundle.putString("keyword", keyword.limit(100))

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
        // A pointId that is not a decimal integer makes toInt throw NumberFormatException, so no
        // event is sent and the exception reaches the caller.
        val bundle = Bundle()
        bundle.putString("action", action)
        bundle.putInt("pointid", pointId.toInt())
        logEvent("tsunami_action", bundle)
    }

    /**
     * 津波タブの検索キーワードを確定したことを通知します。
     */
    fun logTsunamiSearchConfirm(keyword: String, selectedPointDistrict: District?){
        // Same shape as the quake search confirm, under the tsunami event name.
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
        // Weather tab banner taps carry only the action.
        val bundle = Bundle()
        bundle.putString("action", "banner")
        logEvent("forecast_action", bundle)
    }

    /**
     * レーダータブの「現在地」ボタンをタップしたことを通知します
     */
    @JvmStatic
    fun logRadarGps(radarFragment: RadarFragment){
        // Radar current-location taps send a bare event with no parameters.
        logEvent("radar_gps")
    }

    /**
     * ズームレーダータブの「現在地」ボタンをタップしたことを通知します
     */
    @JvmStatic
    fun logZoomRadarGps(zoomRadarFragment: ZoomRadarFragment){
        // Standard zoom radar action shape: shortcut_count, abtest "0", then the action.
        val bundle = Bundle()
        setRadarZoomParams(bundle)
        bundle.putString("abtest", "0")
        bundle.putString("action", "gps")
        logEvent("radar_zoom_action", bundle)
    }

    /**
     * ズームレーダータブでオーバーレイを選択したことを通知します
     */
    @JvmStatic
    fun logZoomRadarSelectOverlay(zoomRadarFragment: ZoomRadarFragment, mode: OverlayInfo.Mode){
        // The selected overlay's mode code goes in "type".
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
        // The mode code is sent under both "mode" and "type", and show_movie is added only for a
        // non-null mode.
        val bundle = Bundle()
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
        // isPro switches the action between "tap_dialog_pro" and "tap_dialog".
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
        // Close reports dialog "premium", while open and tap report "direct".
        val bundle = Bundle()
        setRadarZoomParams(bundle)
        bundle.putString("abtest", "0")
        bundle.putString("action", "close_dialog")
        bundle.putString("dialog", "premium")
        logEvent("radar_zoom_action", bundle)
    }

    /**
     * レーダータブの「お気に入りボタン」を開いたことを通知します。
     */
    @JvmStatic
    fun logZoomRadarShortcutList(zoomRadarFragment: ZoomRadarFragment){
        // Unlike the other zoom radar actions above, the shortcut list action carries no abtest
        // key.
        val bundle = Bundle()
        setRadarZoomParams(bundle)
        bundle.putString("action", "shortcut_list")
        logEvent("radar_zoom_action", bundle)
    }

    /**
     * レーダータブでお気に入り項目をタップしたことを通知します。
     */
    @JvmStatic
    fun logZoomRadarShortcut(from: String, selectedPointDistrict: District? = null, keyword: String? = null){
        // Keyword and district are optional; api is added only when from is "keyword".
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
        // A null mode code sends nothing.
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
        // A null mode is stored as a null type rather than skipped.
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
        // Shared shape with logTapComment: report_mode and digest_mode become 1 only for true, so
        // null counts as 0, while digest_mode_target is left out when null.
        val bundle = Bundle()

        setRadarZoomParams(bundle)
        bundle.putString("action", "show_comment")
        bundle.putString("type", type)
        bundle.putString("from", from)
        bundle.putInt("report_mode", if(isReportMode == true) 1 else 0)
        // Context text is cut to 100 characters.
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
        // Identical parameters to logShowComment except the action is "tap_comment".
        val bundle = Bundle()

        setRadarZoomParams(bundle)

        bundle.putString("action", "tap_comment")
        bundle.putString("type", type)
        bundle.putString("from", from)
        bundle.putInt("report_mode", if(isReportMode == true) 1 else 0)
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
        // Category and title are included only when non-null, and the title is cut to 100
        // characters; shortcut_count is added last.
        val bundle = Bundle()
        bundle.putString("action", "tap_card")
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
        // Same as logTapCard plus a required "from" value, under action "view_card".
        val bundle = Bundle()
        bundle.putString("action", "view_card")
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
    /** 口コミタブの端っこのレポートが切り替わった操作を送信 */
    @JvmStatic fun logSwipeReportPager(type: String?, category: String?, title: String?) = Bundle().apply {
        // Expression body: the Bundle is built with apply, then let adds shortcut_count and sends
        // it, so the function returns Unit.
        putString("action", "swipe_report_pager")
        putString("type", type)
        category?.let { putString("category", it) }
        title?.let { putString("title", it.limit(100)) }
    }.let {
        it.setRadarZoomParams()
        logEvent("radar_zoom_action", it)
    }

    /** 口コミタブの端っこのレポートがタップされた時の操作を送信 */
    @JvmStatic fun logTapReportPager(reportId: String, type: String?, category: String?, title: String?) = Bundle().apply {
        // Like the swipe event plus the tapped report id.
        putString("action", "tap_report_pager")
        putString("report_id", reportId)
        putString("type", type)
        category?.let { putString("category", it) }
        title?.let { putString("title", it.limit(100)) }
    }.let {
        it.setRadarZoomParams()
        logEvent("radar_zoom_action", it)
    }

    /** 口コミタブのコメントカードがタップされた時の操作を送信 */
    @JvmStatic fun logZoomRadarTapCommentCard(type: String?) = Bundle().apply {
        // Here shortcut_count is added first; key order does not affect the event.
        setRadarZoomParams()

        putString("action", "tap_comment_card")
        putString("type", type)
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** 口コミタブのコメントカードのリンクがタップされた時の操作を送信 */
    @JvmStatic fun logZoomRadarTapCommentCardLink(type: String?) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "tap_comment_card_link")
        putString("type", type)
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /**
     * ダイジェスト表示時に操作パネルが表示された操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestShowPanel(
        type: String, from: String?, contextComment: String?, latLon: LatLon?
    ) = Bundle().apply {
        // All digest events below share this shape: shortcut_count, action, type, from, context
        // cut to 100 characters, and coordinates only when latLon is present.
        setRadarZoomParams()

        putString("action", "digest_show_panel")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /**
     * ダイジェスト表示時、前半区間のレンジ指定が変化した時の操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     * @param digestComment1 digest_comment の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestShowPastRange(
        type: String, from: String?, contextComment: String?, digestComment1: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "digest_show_past_range")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))
        // The past-range comment is also cut to 100 characters and sent as digest_comment.
        putString("digest_comment", digestComment1?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /**
     * ダイジェスト表示時、現在区間のレンジ指定が変化した時の操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     * @param digestComment2 digest_comment の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestShowCurrentRange(
        type: String, from: String?, contextComment: String?, digestComment2: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "digest_show_current_range")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))
        // Current-range variant; the comment uses the same digest_comment key as the past and
        // forecast ranges.
        putString("digest_comment", digestComment2?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /**
     * ダイジェスト表示時、後半区間のレンジ指定が変化した時の操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     * @param digestComment3 digest_comment の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestShowForecastRange(
        type: String, from: String?, contextComment: String?, digestComment3: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "digest_show_forecast_range")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))
        // Forecast-range variant of the same event.
        putString("digest_comment", digestComment3?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** ダイジェストからリプレイがタップされた時の操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestTapReplay(
        type: String, from: String?, contextComment: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "digest_tap_replay")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** ダイジェストからレポートモードがタップされた時の操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestTapReportMode(
        type: String, from: String?, contextComment: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "digest_tap_report_mode")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** ダイジェスト表示時に PauseIndicator がタップされた操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestTapMapPause(
        type: String, from: String?, contextComment: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "digest_tap_map_pause")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** ダイジェスト表示時に ResumeIndicator がタップされた操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestTapMapResume(
        type: String, from: String?, contextComment: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "digest_tap_map_resume")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** ダイジェスト閉じる操作時にスライダーイベントを受け取った操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestExitBySlider(
        type: String, from: String?, contextComment: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "digest_exit_by_slider")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** ダイジェスト閉じる操作時に MapView のタップ通知を受け取った操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestExitByMapTap(
        type: String, from: String?, contextComment: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "digest_exit_by_map_tap")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** ダイジェスト閉じる操作時にダイジェストを閉じるボタンをタップした操作を送信
     * @param type ダイジェストの種類
     * @param contextComment context の内容 (100字まで)
     */
    @JvmStatic fun logZoomRadarDigestTapClose(
        type: String, from: String?, contextComment: String?, latLon: LatLon?
    ) = Bundle().apply {
        setRadarZoomParams()

        // The action name differs from the method name: closing by the button reports
        // "digest_exit_by_close_button".
        putString("action", "digest_exit_by_close_button")
        putString("type", type)
        putString("from", from)
        putString("context", contextComment?.limit(100))

        latLon?.let {
            putDouble("lat", it.latitude)
            putDouble("lon", it.longitude)
        }
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** レポート送信画面を開いた操作を送信
     * @param type 種類 (空の場合は送らない)
     * @param pattern メディアボタンの表示パターン
     */
    @JvmStatic fun logZoomRadarOpenReportEdit(type: String?, pattern: String) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "show_report_send")
        // A null or empty type leaves the key out entirely.
        if (type.isNullOrEmpty().not()) {
            putString("type", type)
        }
        putString("media_button_pattern", pattern)
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** スーパーズームを表示した操作を送信 */
    @JvmStatic fun logShowSuperZoom(zoomRadarFragment: ZoomRadarFragment) = Bundle().apply {
        setRadarZoomParams()

        // Shows of the super zoom view report action "comment_5ten_show".
        putString("action", "comment_5ten_show")
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /**
     *スーパーズーム上でコメントの送信をタップした操作を送信
     * @param zoomRadarFragment 発生源
     */
    @JvmStatic fun logSendSuperZoom(zoomRadarFragment: ZoomRadarFragment) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "comment_5ten_send")
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** コメントタブのレコメンドを表示した操作を送信
     * @param zoomRadarFragment 発生源
     */
    @JvmStatic fun logShowRecommendList(zoomRadarFragment: ZoomRadarFragment) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "comment_recommend_show")
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /**
     * コメントタブのレコメンドをクリックした操作を送信
     * @param zoomRadarFragment 発生源
     * @param imgUrl レコメンド上の画像のURL
     * @param text レコメンド上のテキスト
     */
    @JvmStatic fun logTapRecommend(zoomRadarFragment: ZoomRadarFragment, imgUrl: String?, text: String?) = Bundle().apply {
        setRadarZoomParams()

        // Text and image URL may be null and are then stored as null values.
        putString("action", "comment_recommend_tap")
        putString("text", text)
        putString("img_url", imgUrl)
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /**
     * 5分ズーム：コメントタブ上の河川観測地点タイトルを表示した操作を送信
     * @param obsName 河川観測地点の名称
     */
    @JvmStatic fun logShowRiverObsTitle(obsName: String) = Bundle().apply {
        setRadarZoomParams()

        // The river observation point name is sent as "name".
        putString("action", "river_obs_title_show")
        putString("name", obsName)
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** 5分ズーム：河川観測地点の詳細を表示した操作を送信
     * @param obsName 河川観測地点の名称
     */
    @JvmStatic fun logShowRiverObsDialog(obsName: String) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "river_obs_detail_show")
        putString("name", obsName)
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** 5分ズーム：衛星雲画像のスイッチをタップした操作を送信
     * @param isShow 表示/非表示
     */
    @JvmStatic fun logTapSatelliteSwitch(isShow: Boolean) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "tap_satellite")
        // "isOn" is a "1" or "0" string, like the other switch events below.
        putString("isOn", if (isShow) "1" else "0")
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** 5分ズーム：暴風のスイッチをタップした操作を送信
     * @param isShow 表示/非表示
     */
    @JvmStatic fun logTapStormSwitch(isShow: Boolean) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "tap_bofu")
        putString("isOn", if (isShow) "1" else "0")
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** 5分ズーム：確率表示のスイッチをタップした操作を送信
     * @param isShow 表示/非表示
     */
    @JvmStatic fun logTapProbSwitch(isShow: Boolean) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "tap_prob")
        putString("isOn", if (isShow) "1" else "0")
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** 5分ズーム：台風番号のスイッチをタップした操作を送信
     * @param isShow 表示/非表示
     * @param typhoonName 名前を渡す
     */
    @JvmStatic fun logTapTyphoonSwitch(typhoonName: String, isShow: Boolean) = Bundle().apply {
        setRadarZoomParams()

        // The typhoon name is sent together with the switch state.
        putString("action", "tap_typh_number")
        putString("name", typhoonName)
        putString("isOn", if (isShow) "1" else "0")
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** 5分ズーム：台風情報をタップした操作を送信 */
    @JvmStatic fun logTapTyphoonInfo() = Bundle().apply {
        setRadarZoomParams()

        putString("action", "tap_typh_info")
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** 5分ズーム：台風アイコンをタップした操作を送信
     * @param typhoonName 台風の名前
     * @param isCurrent true=台風 false=予報円
     */
    @JvmStatic fun logTapTyphoonDate(typhoonName: String, isCurrent: Boolean) = Bundle().apply {
        setRadarZoomParams()

        putString("action", "tap_typh_date")
        putString("name", typhoonName)
        // is_current is an Int: 1 for the typhoon itself, 0 for the forecast circle.
        putInt("is_current", if (isCurrent) 1 else 0)
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /**
     * 台風の表示切替ボタンをタップした操作を送信
     *
     * @param newSelected       新しく選択済みになったタイプ
     * @param beforeSelected    新しく選択済みになる前のタイプ
     */
    @JvmStatic fun logTapTyphoonButton(newSelected: TyphoonButton.ButtonType, beforeSelected: TyphoonButton.ButtonType) = Bundle().apply {
        setRadarZoomParams()

        // Both whens are expressions over every ButtonType constant, so adding a constant does not
        // compile until both mappings are extended.
        val action = when (newSelected) {
            TyphoonButton.ButtonType.FORECAST -> "tap_typh_route"
            TyphoonButton.ButtonType.MODEL    -> "tap_three_model"
            TyphoonButton.ButtonType.MAX      -> "tap_max"
        }

        val before = when (beforeSelected) {
            TyphoonButton.ButtonType.FORECAST -> "typh_route"
            TyphoonButton.ButtonType.MODEL    -> "three_model"
            TyphoonButton.ButtonType.MAX      -> "max"
        }

        putString("action", action)
        putString("before_selected", before)
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** 5分ズーム：台風3モデルアイコンをタップした操作を送信
     * @param typhoonName 台風の名前
     * @param isCurrent true=台風 false=予想図
     */
    @JvmStatic fun logTapTyphoonModelsDate(typhoonName: String, isCurrent: Boolean) = Bundle().apply {
        setRadarZoomParams()

        // Three-model icon taps follow the same name and is_current layout.
        putString("action", "tap_three_model_date")
        putString("name", typhoonName)
        putInt("is_current", if (isCurrent) 1 else 0)
    }.let {
        logEvent("radar_zoom_action", it)
    }

    /** 5分ズーム：台風の期待値・最大値アイコンをタップした操作を送信
     * @param typhoonName 台風の名前
     * @param isCurrent true=台風 false=最大値
     */
    @JvmStatic fun logTapTyphoonMaxDate(typhoonName: String, isCurrent: Boolean) = Bundle().apply {
        setRadarZoomParams()

        // Max-value icon taps follow the same layout.
        putString("action", "tap_max_date")
        putString("name", typhoonName)
        putInt("is_current", if (isCurrent) 1 else 0)
    }.let {
        logEvent("radar_zoom_action", it)
    }

    @JvmStatic
    fun logTapZoomRadarPlot(mode: Mode?) {
        // A null mode sends nothing.
        if (mode == null) return

        val params = Bundle()
        setRadarZoomParams(params)

        params.putString("action", "plot_tap")
        params.putString("type", mode.code)

        logEvent("radar_zoom_action", params)
    }

    @JvmStatic
    fun logOpenZoomRadarPlot(mode: Mode?) {
        // Same null handling as plot taps.
        if (mode == null) return

        val params = Bundle()
        setRadarZoomParams(params)

        params.putString("action", "plot_open")
        params.putString("type", mode.code)

        logEvent("radar_zoom_action", params)
    }

    @JvmStatic
    fun logSlidePremiumRange(mode: Mode?) {
        // Null mode sends nothing; otherwise show_movie and type are added before sending.
        if (mode == null) return

        val params = Bundle()
        setRadarZoomParams(params)
        setPremiumContentDescription(params, mode)

        params.putString("action", "slide_premium_range")
        params.putString("type", mode.code)

        // Sent in once mode: repeated slides with identical parameters go out once per session,
        // but a change in shortcut_count, show_movie or type makes a new bundle that is sent
        // again.
        logEvent("radar_zoom_action", params, true)
    }

    @JvmStatic
    fun logRewardAd(action: String, mode: Mode?, errorCode: Int? = null) {
        val params = Bundle()
        setRadarZoomParams(params)

        // The action gets an "ad_" prefix, so "show" becomes "ad_show"; type and error_code are
        // added only when given.
        params.putString("action", "ad_" + action)
        if (mode != null) params.putString("type", mode.code)
        if (errorCode != null) params.putInt("error_code", errorCode)

        logEvent("radar_zoom_action", params)
    }

    @JvmStatic
    fun logOneTimeTrial(action: String, onetimeTrialType: String?, mode: Mode?) {
        val params = Bundle()
        setRadarZoomParams(params)
        // A null mode adds neither show_movie nor type.
        setPremiumContentDescription(params, mode)

        params.putString("action", action)
        params.putString("onetime_trial_type", onetimeTrialType)
        if (mode != null) params.putString("type", mode.code)

        logEvent("radar_zoom_action", params)
    }

    @JvmStatic
    fun logTapZoomRadarPaywallDialogClose(mode: Mode?) {
        if (mode == null) return

        val params = Bundle()
        setRadarZoomParams(params)

        params.putString("action", "tap_dialog_close")
        params.putString("type", mode.code)

        logEvent("radar_zoom_action", params)
    }

    @JvmStatic
    fun logRadarTapQuestion(title: String, soraMissionId: String?) {
        val params = Bundle()

        params.putString("action", "tap_question")
        params.putString("title", title)
        // The mission id is added only when non-null and non-empty.
        if (soraMissionId?.isNotEmpty() == true) {
            params.putString("missionid", soraMissionId)
        }

        setRadarZoomParams(params)
        logEvent("radar_zoom_action", params)
    }

    @JvmStatic
    fun logRadarSearchKeyword(keyword: String) {
        val params = Bundle()

        params.putString("action", "search_keyword")
        params.putString("keyword", keyword)

        setRadarZoomParams(params)
        logEvent("radar_zoom_action", params)
    }

    @JvmStatic
    fun logRadarOpenSoraMissionSend(soraMissionId: String?) {
        val params = Bundle()

        params.putString("action", "show_soramission_send")
        params.putString("missionid", soraMissionId)

        setRadarZoomParams(params)
        logEvent("radar_zoom_action", params)
    }

    @JvmStatic
    fun logRadarSendSoraMission(
        id: String?,
        lat: Double?,
        lon: Double?,
        soraMissionPattern: String?,
        from: String?,
        hasComment: Boolean,
        answer: Int?
    ) {
        // Sent as its own "soramission" event, without shortcut_count; coordinates and answer are
        // included only when non-null.
        val params = Bundle()

        params.putString("id", id)
        if (lat != null) params.putDouble("lat", lat)
        if (lon != null) params.putDouble("lon", lon)
        params.putString("type", soraMissionPattern)
        params.putString("from", from)
        params.putString("comment", if (hasComment) "1" else "0")
        if (answer != null) params.putInt("answer", answer)

        logEvent("soramission", params)
    }

    @JvmStatic
    fun logRadarExit(duration: Float) {
        val params = Bundle()

        params.putString("action", "exit")
        // Duration is sent as a Float exactly as given.
        params.putFloat("duration", duration)

        setRadarZoomParams(params)
        logEvent("radar_zoom_action", params)
    }

    /**
     * Adds the number of saved radar shortcuts, 0 when none are stored; called by nearly every
     * zoom radar event.
     */
    private fun setRadarZoomParams(params: Bundle) {
        val shortcutList = mPreferences.get(PreferenceKey.RADAR_SHORTCUT_LIST, null)
        val shortcutCount = shortcutList?.size ?: 0
        params.putInt("shortcut_count", shortcutCount)
    }

    /**
     * The extension and the member both compile to a method taking one Bundle, so the extension is
     * renamed on the JVM to avoid a signature clash.
     */
    @JvmName("setRadarZoomParamsOf")
    private fun Bundle.setRadarZoomParams() = setRadarZoomParams(this)

    /**
     * show_movie is 1 only when the mode has a premium description and the rich paywall remote
     * config flag is on, and 0 otherwise; a null mode adds nothing.
     */
    private fun setPremiumContentDescription(params: Bundle, mode: Mode?) {
        if (mode != null) {
            val hasDescription = (PremiumContentDescription.`of`(mode.code).hasDescription
                    && RemoteConfigs.get(Config.IS_ZOOM_RADAR_SHOW_RICH_PAYWALL))
            val paramValue = if (hasDescription) 1 else 0
            params.putInt("show_movie", paramValue)
        }
    }

    @JvmStatic
    fun logTyphoonDetailOpen(typhoonFragment: TyphoonFragment) {
        val params = Bundle()
        // Typhoon actions carry only an action string; the fragment argument is not read.
        params.putString("action", "detail")
        logEvent("typh_action", params)
    }

    @JvmStatic
    fun logTyphoonReportListOpen(typhoonFragment: TyphoonFragment) {
        val params = Bundle()
        params.putString("action", "repo_list")
        logEvent("typh_action", params)
    }

    @JvmStatic
    fun logTyphoonNewReportOpen(typhoonFragment: TyphoonFragment) {
        val params = Bundle()
        params.putString("action", "repo_compose")
        logEvent("typh_action", params)
    }

    @JvmStatic
    fun logTyphoonZoom(typhoonFragment: TyphoonFragment) {
        val params = Bundle()
        params.putString("action", "zoom")
        logEvent("typh_action", params)
    }

    @JvmStatic
    fun logTyphoonBannerOpen(typhoonFragment: TyphoonFragment, overlay: Overlay) {
        val params = Bundle()
        // News overlays give "banner_news"; any other overlay uses its title, so a title "map"
        // gives "banner_map".
        params.putString("action", "banner_" + if (overlay.type === Overlay.Type.NEWS) "news" else overlay.title)
        logEvent("typh_action", params)
    }

    @JvmStatic
    fun logProfileFollowOpen(type: String) {
        val params = Bundle()
        // Follow and follower openings take type from the caller, "my" or "other", while block and
        // mute below are fixed to "my".
        params.putString("type", type)
        params.putString("action", "reporter_follow")
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileFollowerOpen(type: String) {
        val params = Bundle()
        params.putString("type", type)
        params.putString("action", "reporter_follower")
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileBlockOpen() {
        val params = Bundle()
        params.putString("type", "my")
        params.putString("action", "reporter_block")
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileMuteOpen() {
        val params = Bundle()
        params.putString("type", "my")
        params.putString("action", "reporter_mute")
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileSoraBadgeOpen(type: String) {
        val params = Bundle()
        params.putString("type", type)
        params.putString("action", "sorabadge")
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileNotificationOpen(type: String) {
        val params = Bundle()
        params.putString("type", type)
        params.putString("action", "notification")
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileSettingOpen() {
        val params = Bundle()
        params.putString("type", "my")
        params.putString("action", "setting")
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileNotificationSettingOpen() {
        val params = Bundle()
        params.putString("type", "my")
        params.putString("action", "notification_setting")
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileSoraMissionOpen() {
        val params = Bundle()
        params.putString("type", "my")
        params.putString("action", "soramission")
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileInfoOpen() {
        val params = Bundle()
        params.putString("type", "my")
        params.putString("action", "info")
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileCalendarOpen(type: String) {
        val params = Bundle()
        params.putString("type", type)
        params.putString("action", "calendar")
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileTimelineOpen(type: String) {
        val params = Bundle()
        params.putString("type", type)
        params.putString("action", "report_list")
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileListOpen(type: String) {
        val params = Bundle()
        params.putString("type", type)
        params.putString("action", "report_list_min")
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileDoFollow() {
        val params = Bundle()
        // Actions on another reporter's profile use type "other".
        params.putString("type", "other")
        params.putString("action", "do_follow")
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileDoBlock() {
        val params = Bundle()
        params.putString("type", "other")
        params.putString("action", "do_block")
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileDoMute() {
        val params = Bundle()
        params.putString("type", "other")
        params.putString("action", "do_mute")
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileDeletion() {
        val params = Bundle()
        params.putString("type", "my")
        params.putString("action", "profile_deletion")
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileDidDeletion() {
        val params = Bundle()
        params.putString("type", "my")
        params.putString("action", "did_profile_deletion")
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileCampaignOpen() {
        val params = Bundle()
        params.putString("type", "my")
        params.putString("action", "campaign")
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileMytownAction() {
        val params = Bundle()
        params.putString("type", "my")
        params.putString("action", "mytown")
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileCalendarSummary(year: Int, month: Int, status: String? = null) {
        val params = Bundle()
        params.putString("type", "my")
        params.putString("action", "summary")
        params.putInt("year", year)
        params.putInt("month", month)
        // The summary status may be null and is then stored as a null value.
        params.putString("summary", status)
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileTapCalendarSummaryButton(year: Int, month: Int) {
        val params = Bundle()
        params.putString("type", "my")
        params.putString("action", "tap_summary")
        params.putInt("year", year)
        params.putInt("month", month)
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logProfileFinishCalendarSummary(year: Int, month: Int) {
        val params = Bundle()
        params.putString("type", "my")
        params.putString("action", "finish_summary")
        params.putInt("year", year)
        params.putInt("month", month)
        logEvent("profile_action", params)
    }

    @JvmStatic
    fun logResignShown() {
        logEvent("how_to_resign")
    }

    @JvmStatic
    fun logChangeMyWeather() {
        logEvent("change_mywx")
    }

    @JvmStatic
    fun logHereWeatherGps(hereWeatherFragment: HereWeatherFragment) {
        val params = Bundle()
        params.putString("action", "gps")
        // Every "kokosearch_action" that carries ad_pattern reads it from remote config at send
        // time.
        params.putString("ad_pattern", RemoteConfigs.get(Config.KOKOKEN_AD_PATTERN))
        logEvent("kokosearch_action", params)
    }

    @JvmStatic
    fun logHereWeatherKeyword(
        keyword: String,
        autoCompleteString: String? = null,
        latLon: LatLon? = null
    ) {
        val params = Bundle()
        params.putString("action", "keyword")
        // Keyword and autocomplete are cut to 100 characters; coordinates are added only when
        // known, and api is fixed.
        params.putString("keyword", keyword.limit(100))
        params.putString("ad_pattern", RemoteConfigs.get(Config.KOKOKEN_AD_PATTERN))

        if (autoCompleteString != null) {
            params.putString("autocomplete", autoCompleteString.limit(100))
        }

        if (latLon != null) {
            params.putDouble("lat", latLon.latitude)
            params.putDouble("lon", latLon.longitude)
        }

        params.putString("api", "wni")

        logEvent("kokosearch_action", params)
    }

    @JvmStatic
    fun logHereWeatherTrendClick(keyword: String) {
        val params = Bundle().apply {
            putString("action", "ranking")
            // Trending keyword taps are also cut to 100 characters but carry no ad_pattern.
            putString("keyword", keyword.limit(100))
        }
        logEvent("kokosearch_action", params)
    }

    @JvmStatic
    fun logHereWeatherKeywordError() {
        val params = Bundle().apply {
            putString("action", "completion_error")
        }
        logEvent("kokosearch_action", params)
    }

    @JvmStatic
    fun logHereWeatherMap(hereWeatherSearchByMapFragment: HereWeatherSearchByMapFragment, keyword: String) {
        val params = Bundle().apply {
            putString("action", "map")
            // Map and list selections send the keyword uncut.
            putString("keyword", keyword)
            putString("ad_pattern", RemoteConfigs.get(Config.KOKOKEN_AD_PATTERN))
        }
        logEvent("kokosearch_action", params)
    }

    @JvmStatic
    fun logHereWeatherList(selectPointFragment: SelectPointFragment, keyword: String) {
        val params = Bundle().apply {
            putString("action", "list")
            putString("keyword", keyword)
            putString("ad_pattern", RemoteConfigs.get(Config.KOKOKEN_AD_PATTERN))
        }
        logEvent("kokosearch_action", params)
    }

    @JvmStatic
    fun logHereWeatherHistory(hereWeatherFragment: HereWeatherFragment) {
        val params = Bundle().apply {
            putString("action", "history")
            putString("ad_pattern", RemoteConfigs.get(Config.KOKOKEN_AD_PATTERN))
        }
        logEvent("kokosearch_action", params)
    }

    @JvmStatic
    fun logHereWeatherDeleteCell(hereWeatherFragment: HereWeatherFragment) {
        val params = Bundle().apply {
            putString("action", "delete_cell")
            putString("ad_pattern", RemoteConfigs.get(Config.KOKOKEN_AD_PATTERN))
        }
        logEvent("kokosearch_action", params)
    }

    @JvmStatic
    fun logHereWeatherDeleteAll(hereWeatherFragment: HereWeatherFragment) {
        val params = Bundle().apply {
            putString("action", "delete_all")
            putString("ad_pattern", RemoteConfigs.get(Config.KOKOKEN_AD_PATTERN))
        }
        logEvent("kokosearch_action", params)
    }

    @JvmStatic
    fun logSendingReport(
        from: String,
        mode: String?,
        category: String,
        missionId: String?,
        hasComment: Boolean,
        hasPhoto: Boolean,
        movieDuration: Float,
        pattern: String
    ) {
        // Optional mode and required category describe the report; missionid is stored even when
        // null.
        val params = Bundle().apply {
            putString("from", from)
            mode?.let { putString("type", it) }
            putString("category", category)
            putString("missionid", missionId)
            putInt("comment", if (hasComment) 1 else 0)
            putInt("photo", if (hasPhoto) 1 else 0)
            putString("media_button_pattern", pattern)
            // A positive duration reports movie 1 with the length, for example 12.5 gives movie 1
            // and movie_duration 12.5; zero or negative reports movie 0 without a duration.
            if (movieDuration > 0) {
                putInt("movie", 1)
                putFloat("movie_duration", movieDuration)
            } else {
                putInt("movie", 0)
            }
        }
        logEvent("report_send", params)
    }

    @JvmStatic
    fun logSendingComment(from: String, reportId: String, movie: Int) {
        // Movie is sent as the caller's Int unchanged.
        val params = Bundle().apply {
            putString("from", from)
            putString("report_id", reportId)
            putInt("movie", movie)
        }
        logEvent("send_comment", params)
    }

    @JvmStatic
    fun logSendingThanks(from: String, action: String, reportId: String, movie: Int) {
        val params = Bundle().apply {
            putString("action", action)
            putString("from", from)
            putString("report_id", reportId)
            putInt("movie", movie)
        }
        logEvent("send_thanks", params)
    }

    @JvmStatic
    fun logPurchaseStarted(itemId: String) {
        val params = Bundle().apply {
            putString("product", itemId)
        }
        logEvent("buy_product", params)
    }

    @JvmStatic
    fun logPurchaseFinished(itemId: String, menu: String?, change_grade: String? = null) {
        // img_url is added only for "menu" and "pinpointweather", both read from the same remote
        // config value; any other origin sends none.
        val params = Bundle().apply {
            putString("product", itemId)
            putString("from", menu)
            if (menu == "menu") {
                putString("img_url", RemoteConfigs.get(Config.MENU_PREMIUM_BUTTON_GROUP))
            } else if(menu == "pinpointweather") {
                putString("img_url", RemoteConfigs.get(Config.MENU_PREMIUM_BUTTON_GROUP))
            }
            putString("change_grade", change_grade)
        }
        logEvent("purchase_finished", params)
    }

    @JvmStatic
    fun logPinpointTutorialBalloonShown(fragment: WeatherPinpointFragment, type: String) {
        val params = newPinpointParam(fragment).apply {
            putString("type", type)
        }
        logEvent("pinpoint_tutorial", params)
    }

    @JvmStatic
    fun logTabRecommendBalloonShown(tabRecommend: TabRecommendInfo, pref: String) {
        // A missing image URL is sent as an empty string, not null.
        val params = Bundle().apply {
            putString("id", tabRecommend.id)
            putString("target", tabRecommend.target)
            putString("text", tabRecommend.message)
            putString("pref", pref)
            putString("image", tabRecommend.imageUrl?.toString()?:"")
            putString("mode",tabRecommend.mode)
        }
        logEvent("tab_recommend_view", params)
    }

    @JvmStatic
    fun logTabRecommendBalloonTap(tabRecommend: TabRecommendInfo, pref: String) {
        val params = Bundle().apply {
            putString("id", tabRecommend.id)
            putString("target", tabRecommend.target)
            putString("text", tabRecommend.message)
            putString("pref", pref)
            putString("image", tabRecommend.imageUrl?.toString()?:"")
            putString("mode",tabRecommend.mode)
        }
        logEvent("tab_recommend_tap", params)
    }

    @JvmStatic
    fun logPinpointScrollPromotionView(scrollPromotion: PinpointScrollPromotionInfo, pref: String?) {
        // pref may be null for views, while the tap variant below requires it.
        val params = Bundle().apply {
            putString("id", scrollPromotion.id)
            putString("target", scrollPromotion.target)
            putString("text", scrollPromotion.message)
            putString("pref", pref)
        }
        logEvent("pinpoint_scroll_promotion_view", params)
    }

    @JvmStatic
    fun logPinpointScrollPromotionTap(scrollPromotion: PinpointScrollPromotionInfo, pref: String) {
        val params = Bundle().apply {
            putString("id", scrollPromotion.id)
            putString("target", scrollPromotion.target)
            putString("text", scrollPromotion.message)
            putString("pref", pref)
        }
        logEvent("pinpoint_scroll_promotion_tap", params)
    }

    @JvmStatic
    fun logPinpointTabSelected(fragment: WeatherPinpointFragment, state: WeatherPinpointFragment.WeatherState, isAutoSelection: Boolean) {
        // Exhaustive over WeatherState, so each tab has its own event name and a new state must be
        // added here before the code compiles.
        val eventName = when(state) {
            WeatherPinpointFragment.WeatherState.ONEHOUR  -> "pinpoint_1hour"
            WeatherPinpointFragment.WeatherState.THREEHOUR -> "pinpoint_3hour"
            WeatherPinpointFragment.WeatherState.TWODAYS  -> "pinpoint_2days"
            WeatherPinpointFragment.WeatherState.WEEK -> "pinpoint_week"
            WeatherPinpointFragment.WeatherState.SUPERZOOM -> "pinpoint_5ten"
        }

        val params = newPinpointParam(fragment).apply {
            // "display" when the tab was chosen automatically, "tap" when the user chose it.
            putString("type", if (isAutoSelection) "display" else "tap")
            putString("tag_setting", RemoteConfigs.get(Config.PINPOINT_WEATHER_TAG_SHOW))
        }
        logEvent(eventName, params)
    }

    @JvmStatic
    fun logPinpointScrolled(fragment: WeatherPinpointFragment, tab: String, area: String, tagType: String?, byTag: Boolean = false) {
        val params = newPinpointParam(fragment).apply {
            putString("tab", tab)
            putString("area", area)
            putString("tag_setting", RemoteConfigs.get(Config.PINPOINT_WEATHER_TAG_SHOW))
            // tag_type is included only when known, and by_tag is "1" or "0".
            tagType?.let { putString("tag_type", it) }
            putString("by_tag", if (byTag) "1" else "0")
        }
        logEvent("pinpoint_scroll", params)
    }

    @JvmStatic
    fun logPinpointTagShow(fragment: WeatherPinpointFragment, tagType: String?, tab: String) {
        val params = newPinpointParam(fragment).apply {
            putString("tag_setting", RemoteConfigs.get(Config.PINPOINT_WEATHER_TAG_SHOW))
            tagType?.let { putString("tag_type", it) }
            putString("tab", tab)
        }
        logEvent("pinpoint_tag_show", params)
    }

    @JvmStatic
    fun logPinpointTagTap(fragment: WeatherPinpointFragment, tagType: String?, tab: String) {
        val params = newPinpointParam(fragment).apply {
            putString("tag_setting", RemoteConfigs.get(Config.PINPOINT_WEATHER_TAG_SHOW))
            tagType?.let { putString("tag_type", it) }
            putString("tab", tab)
        }
        logEvent("pinpoint_tag_tap", params)
    }

    @JvmStatic
    fun logReportSuperZoomDialogOpen(fragment: WeatherPinpointFragment?) {
        // Without a fragment the dialog event carries no parameters.
        if (fragment == null) {
            logEvent("pinpoint_5ten_dialog")
        } else {
            logEvent("pinpoint_5ten_dialog", newPinpointParam(fragment))
        }
    }

    @JvmStatic
    fun logSendingSuperZoom(telop: Int, lat: Double, lon: Double, from: String?, questionCount: Int) {
        // Sends the telop value, coordinates, origin and question count of a submission.
        val params = Bundle().apply {
            putInt("telop", telop)
            putDouble("lat", lat)
            putDouble("lon",lon)
            putString("from", from)
            putInt("number_of_question", questionCount)
        }
        logEvent("goten_send", params)
    }

    @JvmStatic
    fun logLoadedDataGoten(from: String?, questionCount: Int) {
        val params = Bundle().apply {
            putString("from", from)
            putInt("number_of_question", questionCount)
        }
        logEvent("goten_data_loaded", params)
    }

    @JvmStatic
    fun logGotenMapOpen(from: String?) {
        val params = Bundle().apply {
            putString("from", from)
            putString("action", "open_map")
        }
        logEvent("goten_action", params)
    }

    @JvmStatic
    fun logGotenCampaignOpen(from: String?) {
        val params = Bundle().apply {
            putString("from", from)
            putString("action", "open_campaign")
        }
        logEvent("goten_action", params)
    }

    @JvmStatic
    fun logMenuPremiumButtonDisplayed(url: String, type: String) {
        // Menu premium button views use the location "menu" plus the given image URL and type.
        logPremiumButtonDisplayed(url, "menu", type)
    }

    @JvmStatic
    fun logMenuBottomPremiumButtonDisplayed() {
        // The bottom menu button has no image URL, so a fixed marker string takes its place.
        logPremiumButtonDisplayed("premiumButtonForAdDisplay", "menu")
    }

    @JvmStatic
    fun logHereWeatherPremiumButtonDisplayed(url: String) {
        logPremiumButtonDisplayed(url, "kokosearch")
    }

    /**
     * Type defaults to an empty string, so every premium view event carries the key.
     */
    private fun logPremiumButtonDisplayed(url: String?, location: String, type: String = "") {
        val params = Bundle().apply {
            putString("location", location)
            putString("img_url", url)
            putString("type", type)
        }
        logEvent("premium_menu_view", params)
    }

    @JvmStatic
    fun logMenuPremiumButton(url: String?, type: String, itemId: String) {
        logPremiumButtonTapped(url, "menu", type, itemId)
    }

    @JvmStatic
    fun logMenuBottomPremiumButton() {
        logPremiumButtonTapped("premiumButtonForAdDisplay", "menu")
    }

    @JvmStatic
    fun logPinpointPremiumButton(url: String) {
        logPremiumButtonTapped(url, "pinpointweather")
    }

    @JvmStatic
    fun logHereWeatherPremiumButton(url: String) {
        logPremiumButtonTapped(url, "kokosearch")
    }

    /**
     * Type and product default to empty strings, so taps from places without them still send both
     * keys.
     */
    private fun logPremiumButtonTapped(url: String?, location: String, type: String = "", itemId: String = "") {
        val params = Bundle().apply {
            putString("location", location)
            putString("img_url", url)
            putString("type", type)
            putString("product", itemId)
        }
        logEvent("premium_menu_tapped", params)
    }

    @JvmStatic
    fun logPrePermissionDialogShown(permissionSet: PermissionSet, from: String) {
        val params = Bundle().apply {
            // The permission type is PermissionSet's toString, lowercased with the device's
            // default locale.
            putString("type", permissionSet.toString().lowercase(Locale.getDefault()))
            putString("action", "show")
            putString("from", from)
        }
        logEvent("pre_permission_dialog", params)
    }
    /**
     * Parameter keys and action values reused by the permission, subscription, ad, card and
     * livecam methods below.
     */
    val ACTION = "action"
    val ACTION_SHOW = "show"
    val ACTION_PERMIT = "permit"
    val ACTION_OK = "ok"
    val ACTION_NOT_PERMIT = "not_permit"
    val TYPE = "type"
    val FROM = "from"
    val ADID = "adid"
    val INDEX = "index"
    val CITY_CODE = "citycode"
    val TEXT = "text"
    val TITLE = "title"

    @JvmStatic
    fun logPrePermissionDialogOk(permissionSet: PermissionSet, from: String) {
        val param = Bundle().apply {
            putString(TYPE, permissionSet.toString().lowercase(Locale.getDefault()))
            putString(ACTION, ACTION_OK)
            putString(FROM, from)
        }
        logEvent("pre_permission_dialog", param)
    }

    @JvmStatic
    fun logPermissionDialogShown(permissionSet: PermissionSet, from: String) {
        val param = Bundle().apply {
            putString(TYPE, permissionSet.toString().lowercase(Locale.getDefault()))
            putString(ACTION, ACTION_SHOW)
            putString(FROM, from)
        }
        logEvent("permission_dialog", param)
    }

    @JvmStatic
    fun logPermissionDialogPermit(permissionSet: PermissionSet, from: String) {
        val param = Bundle().apply {
            putString(TYPE, permissionSet.toString().lowercase(Locale.getDefault()))
            putString(ACTION, ACTION_PERMIT)
            putString(FROM, from)
        }
        logEvent("permission_dialog", param)
    }

    @JvmStatic
    fun logPermissionDialogNotPermit(permissionSet: PermissionSet, from: String) {
        val param = Bundle().apply {
            putString(TYPE, permissionSet.toString().lowercase(Locale.getDefault()))
            putString(ACTION, ACTION_NOT_PERMIT)
            putString(FROM, from)
        }
        logEvent("permission_dialog", param)
    }

    @JvmStatic
    fun logPermissionDeniedDialogShown(permissionSet: PermissionSet, from: String) {
        val param = Bundle().apply {
            putString(TYPE, permissionSet.toString().lowercase(Locale.getDefault()))
            putString(ACTION, ACTION_SHOW)
            putString(FROM, from)
        }
        logEvent("permission_denied_dialog", param)
    }

    @JvmStatic
    fun logChokanSubscribe(from: String) {
        val param = Bundle().apply {
            // Subscription events carry only the origin.
            putString(FROM, from)
        }
        logEvent("chokan_subscribe", param)
    }

    @JvmStatic
    fun logYukanSubscribe(from: String) {
        val param = Bundle().apply {
            putString(FROM, from)
        }
        logEvent("yukan_subscribe", param)
    }

    @JvmStatic
    fun logGogaiSubscribe(from: String) {
        val param = Bundle().apply {
            putString(FROM, from)
        }
        logEvent("gogai_subscribe", param)
    }

    @JvmStatic
    fun logFreeAlarmSubscribe(type: String, from: String) {
        val param = Bundle().apply {
            putString(TYPE, type)
            putString(FROM, from)
        }
        logEvent("free_alarm_subscribe", param)
    }

    @JvmStatic
    fun logRestoreDialogDisplayed(text: String) {
        val param = Bundle().apply {
            // The restore dialog button text is sent as shown.
            putString("button_text", text)
        }
        logEvent("restore_dialog_view", param)
    }

    @JvmStatic
    fun logRestoreDialogTapped(text: String) {
        val param = Bundle().apply {
            putString("button_text", text)
        }
        logEvent("restore_dialog_tapped", param)
    }

    @JvmStatic
    fun logSmartPassOpenSubscribePageFor(text: String) {
        // The event name itself carries the text, so "premium" gives
        // "smartpass_open_subscribe_page_for_premium".
        logEvent("smartpass_open_subscribe_page_for_$text")
    }

    @JvmStatic
    fun logSmartPassAuthFinished(text: String) {
        logEvent("smartpass_auth_finished_$text")
    }

    @JvmStatic
    fun logLiveCamDetailAction(id: String?, action: String) {
        val param = Bundle().apply {
            // point_number is added only when an id is given.
            id?.let {
                putString("point_number", it)
            }
            putString(ACTION, action)
        }
        logEvent("livecam_action", param)
    }

    @JvmStatic
    fun logNetworkAd(
        impressionType: String,
        type: String,
        imageUrl: Uri?,
        title: String?,
        adid: String?,
        pref: String?,
        isMyWx: Boolean,
        citycode: String?,
        lat: Double?,
        lon: Double?,
        includeTamPattern: String,
        includePOBAdPattern: String,
        targetingPattern: String?,
        errorCode: Int?,
        fragmentVisible: Boolean?,
        viewVisible: Boolean?,
        isPreload: Boolean?,
    ) {
        // Event name is a fixed prefix plus impressionType. Base parameters come from the Boolean
        // pinpoint overload, and missing strings are sent as empty strings.
        val eventName = "wni_ad_$impressionType"
        val param = newPinpointParam(isMyWx, pref)
        param.putString(TYPE, type)
        param.putString("img_url", imageUrl?.toString() ?: "")
        param.putString(TEXT, title ?: "")
        param.putString(ADID, adid ?: "")
        param.putString(CITY_CODE, citycode ?: "")
        // A coordinate exactly equal to -999.0 is stored as null, and so is a null coordinate; any
        // other value is stored as given.
        param.putSerializable("lat", if (lat == (-999).toDouble()) null else lat)
        param.putSerializable("lon", if (lon == (-999).toDouble()) null else lon)
        param.putString("tam_include", includeTamPattern)
        param.putString("prebid_include", includePOBAdPattern)
        // ad_size, error_code, page_visible and view_visible appear only when their argument is
        // non-null.
        if (targetingPattern != null) {
            param.putString("ad_size", targetingPattern)
        }
        if (errorCode != null) {
            param.putInt("error_code", errorCode)
        }
        if (fragmentVisible != null) {
            param.putString("page_visible", if (fragmentVisible) "1" else "0")
        }
        if (viewVisible != null) {
            param.putString("view_visible", if (viewVisible) "1" else "0")
        }
        // is_preload is 1 only for true; null and false both give 0.
        param.putInt("is_preload", if (isPreload == true) 1 else 0)
        logEvent(eventName, param)
    }

    @JvmStatic
    fun logWniAd(
        fragment: WeatherPinpointFragment,
        impressionType: String,
        type: String,
        imageUrl: Uri?,
        title: String?,
        adid: String?,
        citycode: String?,
        lat: Double?,
        lon: Double?,
        pref: String?,
        movieUrl: Uri?,
        movieSeconds: Float?,
    ) {
        // Same event name scheme as logNetworkAd, but built from a fragment, with movie details
        // added.
        val eventName = "wni_ad_$impressionType"
        val param = newPinpointParam(fragment)
        param.putString(TYPE, type)
        param.putString("img_url", imageUrl?.toString() ?: "")
        param.putString(TEXT, title ?: "")
        param.putString(ADID, adid ?: "")
        param.putString(CITY_CODE, citycode ?: "")
        param.putSerializable("lat", if (lat == (-999).toDouble()) null else lat)
        param.putSerializable("lon", if (lon == (-999).toDouble()) null else lon)
        // Overwrites the pref that newPinpointParam set from the fragment: the caller's value
        // wins, and null becomes an empty string.
        param.putString("pref", pref ?: "")
        param.putString("movie_url", movieUrl?.toString() ?: "")
        // Movie length is added only when known.
        if (movieSeconds != null) {
            param.putFloat("movie_seconds", movieSeconds)
        }

        logEvent(eventName, param)
    }

    @JvmStatic
    fun logPinPointCardAction(fragment: WeatherPinpointFragment, action: String, type: String) {
        // Adds the action and card type to the pinpoint base parameters.
        val param = newPinpointParam(fragment).apply {
            putString(ACTION, action)
            putString(TYPE, type)
        }
        logEvent("pinpoint_card_action", param)
    }

    /**
     * @see logPinpointCardViewableImpression
     */
    @JvmStatic
    fun logPinpointCardImpression(
        fragment: WeatherPinpointFragment,
        type: String,
        imageUrl: Uri? = null,
        text: String? = null,
        title: String? = null,
        bannerColor: RecommendColor? = null,
        videoId: String? = null,
        index: Int = 0,
    ) {
        // The image URL is cut to 100 characters, empty text, title or video id become null, and a
        // negative index is raised to 0, so -1 is sent as 0.
        val param = newPinpointParam(fragment)
        param.putString(TYPE, type)
        param.putString(
            "img_url",
            imageUrl?.toString()?.limit(100)
        )
        param.putString(TEXT, text?.ifEmpty { null })
        param.putString(TITLE, title?.ifEmpty { null })
        param.putString("banner_color", bannerColor?.colorName)
        param.putString("video_id", videoId?.ifEmpty { null })
        param.putInt(INDEX, index.coerceAtLeast(0))
        logEvent("pinpoint_card_imp", param)
    }

    /**
     * 表示範囲を満たした場合
     */
    @JvmStatic
    fun logPinpointCardViewableImpression(
        fragment: WeatherPinpointFragment,
        type: String,
        imageUrl: Uri? = null,
        text: String? = null,
        title: String? = null,
        bannerColor: RecommendColor? = null,
        videoId: String? = null,
        index: Int = 0
    ) {
        // Sent when a card meets the visible-area condition; parameters are built the same way as
        // the plain impression.
        val param = newPinpointParam(fragment)
        param.putString(TYPE, type)
        param.putString(
            "img_url",
            imageUrl?.toString()?.limit(100)
        )
        param.putString(TEXT, text?.ifEmpty { null })
        param.putString(TITLE, title?.ifEmpty { null })
        param.putString("banner_color", bannerColor?.colorName)
        param.putString("video_id", videoId?.ifEmpty { null })
        param.putInt(INDEX, index.coerceAtLeast(0))
        logEvent("pinpoint_card_viewable_imp", param)
    }

    @JvmStatic
    fun logPinpointCardClick(
        fragment: WeatherPinpointFragment,
        type: String,
        imageUrl: Uri? = null,
        text: String? = null,
        title: String? = null,
        bannerColor: RecommendColor? = null,
        videoId: String? = null,
        index: Int = 0
    ) {
        // Click events use the same parameter rules as impressions.
        val param = newPinpointParam(fragment)
        param.putString(TYPE, type)
        param.putString(
            "img_url",
            imageUrl?.toString()?.limit(100)
        )
        param.putString(TEXT, text?.ifEmpty { null })
        param.putString(TITLE, title?.ifEmpty { null })
        param.putString("banner_color", bannerColor?.colorName)
        param.putString("video_id", videoId?.ifEmpty { null })
        param.putInt(INDEX, index.coerceAtLeast(0))
        logEvent("pinpoint_card_click", param)
    }

    @JvmStatic
    fun logPinpointCardConversion(
        fragment: WeatherPinpointFragment,
        type: String,
        imageUrl: Uri? = null,
        text: String? = null,
        title: String? = null,
        bannerColor: RecommendColor? = null
    ) {
        // Conversions carry no video id or index, and the image URL is not cut to 100 characters.
        val param = newPinpointParam(fragment)
        param.putString(TYPE, type)
        param.putString("img_url", imageUrl?.toString())
        param.putString(TEXT, text?.ifEmpty { null })
        param.putString(TITLE, title?.ifEmpty { null })
        param.putString("banner_color", bannerColor?.colorName)
        logEvent("pinpoint_card_conversion", param)
    }

    @JvmStatic
    fun logPinpointWebCard(
        fragment: WeatherPinpointFragment,
        action: String,
        contentsUrl: Uri,
        tapUrl: Uri?,
        analyticsText: String?
    ) {
        // The event name is the given action. Both URLs are shortened by toShortUri and then
        // URL-decoded before putShortString stores them, and the tap URL is included only when
        // present.
        val param = newPinpointParam(fragment)
        param.putString(TYPE, "web_contents_recommend")
        param.putShortString("contents_url", Uri.decode(contentsUrl.toShortUri()))
        if (tapUrl != null) param.putShortString("tap_url", Uri.decode(tapUrl.toShortUri()))
        param.putString(TEXT, analyticsText)
        logEvent(action, param)
    }

    @JvmStatic
    fun logSettingsBanner(url: String, imageUrl: String) {
        // URL and image URL are sent uncut.
        val param = Bundle().apply {
            putString("url", url)
            putString("img_url", imageUrl)
        }
        logEvent("settings_banner_click", param)
    }

    @JvmStatic
    fun logNewInstallSetPoint(area: String, pointName: String) {
        // Records the area and point name chosen at first setup.
        val param = Bundle().apply {
            putString("area", area)
            putString("pt_name", pointName)
        }
        logEvent("newinstall_set_pt", param)
    }
    internal fun logInAppMessageView(inAppMessageInfo: InAppMessageInfo) {
        // In-app message events share one name and differ by action: view, close or tap.
        val params = Bundle()
        params.putString("action", "view")
        params.putString("id", inAppMessageInfo.triggerId)
        params.putString("type", getTypeCode(inAppMessageInfo))
        params.putString("content", getContentUriString(inAppMessageInfo))
        logEvent("in_app_message", params)
    }

    @JvmStatic
    fun logCurrentLocation(
        location: Location, foreground: Boolean, gpsIncorrect: Boolean, from: String
    ) {
        // Coordinates come straight from the Location; the foreground flag is a string while
        // gps_incorrect is an Int.
        val params = Bundle()
        params.putDouble("lat", location.latitude)
        params.putDouble("lon", location.longitude)
        params.putString("foreground", if (foreground) "1" else "0")
        params.putInt("gps_incorrect", if (gpsIncorrect) 1 else 0)
        params.putString("from", from)
        logEvent("current_location", params)
    }

    @JvmStatic
    fun logReportList(id: String, name: String?, imgUrl: String?, type: String?) {
        // Name, image URL and type may be null and are stored as null values.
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
        // Coordinates and radius are added only when non-null; keyword, from and to are always
        // present, possibly null.
        val params = Bundle()
        params.putString("by", by)
        params.putString("keyword", keyword)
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
        // Radar category and title are optional extras.
        val params = Bundle()
        params.putString("report_id", reportId)
        params.putString("report_img_url", reportImgUrl)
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
        // Wi-Fi is reported from the app's current connection type. The lap time is sent as text,
        // so 1.25 becomes "1.25".
        val isWifiConnect = App.fromContext(context).currentConnectionType == ConnectionType.WIFI
        val params = Bundle()
        params.putString("type", type)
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
        // Same fields as the shorter overload, plus "tam" and "preload" flags as "1" or "0".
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
        // Color is the enum constant's name lowercased with Locale.ROOT, so the text does not
        // depend on the device language.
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
        // Reconfiguration uses the same fields as adding a widget, under a different event name.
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
        // Nothing is sent for a null channel or one that has no tag in
        // MyWeatherRecommendationChannelTable.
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
        // For MyWeatherFragment the selected child's class name is recorded with mywx "1". A null
        // fragment sends a null name with mywx "0", and any other fragment sends its own simple
        // name.
        var fragmentName: String? = null
        val isMyWeatherFragment: Boolean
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
        // Current and maximum frame rates are sent as Ints.
        logEvent("slowdown", params)
    }

    /**
     * MAPViewの初期化に失敗したことを通知する
     */
    @JvmStatic
    fun logMapInitFailed() {
        // Sent with an empty bundle rather than the no-argument default.
        val params = Bundle()
        logEvent("map_init_failed", params)
    }

    @JvmStatic
    fun logAlarmHistory(isFreeAlarm: Boolean) {
        val params = Bundle().apply {
            //isFreeを入れ替え
            val pay = if (isFreeAlarm) 0 else 1
            // The flag is inverted: a free alarm reports pay 0 and a paid one pay 1.
            putInt("pay", pay)
        }
        logEvent("alarm_history", params)
    }

    @JvmStatic
    fun logAlarmHistoryDetail(pay: Int, type: AlarmKind) {
        val params = Bundle().apply {
            // Here pay is the caller's value as given, with the alarm kind's code as type.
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
        // A null JSON string sends the event without parameters. Empty, invalid or fully
        // unsupported JSON makes bundleFromJson return null and no event is sent.
        if (eventParamsJson == null) {
            logEvent(name)
            return
        }
        val params = bundleFromJson(eventParamsJson)
        if (params != null) logEvent(name, params)
    }

    @JvmStatic
    fun setWebViewUserProperty(name: String, value: String) {
        // Forwards a property name and value from web content to setUserProperty without any
        // checks here.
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
        // Returns after the profile check, so a null context still logs the warning but sets
        // nothing.
        if (globalContext == null) return
        val values: MutableList<String> = mutableListOf()

        // Each widget kind adds "prefix:count" only when it has settings, in a fixed order. For
        // example two radar widgets and one calendar widget give "ra:2/ca:1".
        ForecastWidgetSetting.getSettingList(globalContext, "radar")
            .also {
                if (it.size() > 0) values.add("ra:${it.size()}")
            }

        ForecastWidgetSetting.getSettingList(
            globalContext,
            "radar_prec"
        ).also {
            if (it.size() > 0) values.add("rp:${it.size()}")
        }

        ForecastWidgetSetting.getSettingList(
            globalContext,
            "pinpoint"
        ).also {
            if (it.size() > 0) values.add("pi:${it.size()}")
        }

        // Forecast settings are split by size. Two 1x1 widgets and one variable widget give
        // "f1:2/fv:1"; an empty map adds nothing.
        ForecastWidgetSetting.getSettingList(
            globalContext,
            "forecast"
        ).also { settings ->
            if (settings.getDataMap().isEmpty()) return@also
            var large = 0
            var middle = 0
            var small = 0
            // Forecast widgets are counted per widgetSize. Sizes other than SIZE_1X1, SIZE_2X1 and
            // SIZE_VARIABLE are not counted.
            settings.getDataMap().values.forEach {
                when (it.widgetSize) {
                    WidgetSize.SIZE_1X1 -> large += 1
                    WidgetSize.SIZE_2X1 -> middle += 1
                    WidgetSize.SIZE_VARIABLE -> small += 1
                    else -> {}
                }
            }
            if (large > 0) values.add("f1:${large}")
            if (middle > 0) values.add("f2:${middle}")
            if (small > 0) values.add("fv:${small}")
        }

        CurationWidget.getSettingList(globalContext).also {
            if (it.size() > 0) values.add("cu:${it.size()}")
        }

        TopicsWidget.getSettingList(globalContext).also {
            if (it.size() > 0) values.add("to:${it.size()}")
        }

        CalendarWidget.getSettingList(globalContext).also {
            if (it.size() > 0) values.add("ca:${it.size()}")
        }

        // No widgets at all sends "none"; otherwise the joined string is sent, so the property is
        // overwritten on every call.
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
        // An empty string returns null before parsing, so logWebViewEvent sends nothing.
        if (jsonStr.isEmpty()) {
            return null
        }
        try {
            val jsonObject = JSONObject(jsonStr)
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val value = jsonObject[key]
                // Given {"a":"x","n":3,"f":1.5,"b":true}, a, n and f are kept as String, Int and
                // Double, and b is logged and skipped.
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
        // If every key was skipped the result is null, so a payload made only of unsupported types
        // sends nothing.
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
            // Share events keep coordinates as strings, not doubles.
            putString("action", action)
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
            // The shared URL is cut to 100 characters.
            putString("action", "tap_share")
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
        // Report share taps send the movie flag as the caller's Int.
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
            // A null movie flag is sent as 0.
            putInt("movie", movie ?: 0)
            putString("share_type", shareType)
        }
        logEvent("report_share", params)
    }

    @JvmStatic
    fun logReporterCampaignAction(action: String, rank: String, text: String) {
        // The text argument is sent under the "type" key.
        val params = Bundle().apply {
            putString("action", action)
            putString("rank", rank)
            putString("type", text)
        }
        logEvent("reporter_campaign_action", params)
    }

    @JvmStatic
    fun logMyWxTutorialShown(type: MyWeatherTutorialMaskView.Type) {
        val params = Bundle().apply {
            // The tutorial type's code is sent as "mode".
            putString("mode", type.code)
        }
        logEvent("mywx_tutorial", params)
    }

    /**
     * アプリ内メッセージのクローズをログします。
     */
    internal fun logInAppMessageClose(inAppMessageInfo: InAppMessageInfo) {
        // Same parameters as the view event with action "close".
        val bundle = Bundle()
        bundle.putString("action", "close")
        bundle.putString("id", inAppMessageInfo.triggerId)
        bundle.putString("type", getTypeCode(inAppMessageInfo))
        bundle.putString("content", getContentUriString(inAppMessageInfo))
        logEvent("in_app_message", bundle)
    }

    /**
     * アプリ内メッセージのタップをログします。
     */
    internal fun logInAppMessageTap(inAppMessageInfo: InAppMessageInfo) {
        // Same parameters as the view event with action "tap".
        val bundle = Bundle()
        bundle.putString("action", "tap")
        bundle.putString("id", inAppMessageInfo.triggerId)
        bundle.putString("type", getTypeCode(inAppMessageInfo))
        bundle.putString("content", getContentUriString(inAppMessageInfo))
        logEvent("in_app_message", bundle)
    }

    /**
     * アップセルバナーの表示をログします。
     */
    @JvmStatic
    fun logUpSellBannerView() {
        // Bare event with no parameters.
        logEvent("upsell_banner_view")
    }

    /**
     * アップセルバナーのタップをログします。
     */
    @JvmStatic
    fun logUpSellBannerTapped() {
        logEvent("upsell_banner_tapped")
    }

    /**
     * タイプコードを取得します。
     */
    private fun getTypeCode(inAppMessageInfo: InAppMessageInfo): String {
        // Exhaustive over InAppDisplayType, so a new display type must be mapped here before the
        // code compiles; fullscreen messages report "popup".
        return when (inAppMessageInfo.type) {
            InAppDisplayType.HEADS_UP_TOP -> "headsup_top"
            InAppDisplayType.HEADS_UP_BOTTOM -> "headsup_bottom"
            InAppDisplayType.FULLSCREEN -> "popup"
        }
    }

    /**
     * コンテントURL (100文字で切れる) を取得します。
     */
    private fun getContentUriString(inAppMessageInfo: InAppMessageInfo): String {
        // The content URI's text is cut to 100 characters, which is what the content parameter
        // carries.
        return inAppMessageInfo.contentUri.toString().limit(100)
    }

    /**
     * マイライブカムへのアクセスをログします。
     */
    @JvmStatic
    fun logSoracamAction(action: String) = logEvent("mylivecam", Bundle().apply {
        // Shares the "mylivecam" event name with the Soracam screen views in logFragmentShown,
        // told apart by action.
        putString("action", action)
    })

    /**
     * アプリ内レビューのリクエストをログします。
     */
    @JvmStatic
    fun logInAppReviewRequested() {
        // Bare event with no parameters.
        logEvent("in_app_review_requested")
    }

    /**
     * 各機能カードのクリックをログします。
     */
    @JvmStatic
    fun logPinpointCardClick(fragment: WeatherPinpointFragment, type: String) = logPinpointCardClick(fragment, type, null, null, null, null, null, 0)

    /**
     * 各機能カードのクリックをログします。
     */
    @JvmStatic
    fun logPinpointCardClick(fragment: WeatherPinpointFragment, type: String, uri: Uri?) = logPinpointCardClick(fragment, type, uri, null, null, null, null, 0)

    /**
     * 各機能カードのクリックをログします。
     */
    @JvmStatic
    fun logPinpointCardClick(fragment: WeatherPinpointFragment, type: String, uri: Uri?, message: String?) = logPinpointCardClick(fragment, type, uri, message, null, null, null, 0)

    /**
     * 各機能カードのクリックをログします。
     */
    @JvmStatic
    fun logPinpointCardClick(fragment: WeatherPinpointFragment, type: String, uri: Uri?, message: String?, sightseeingIndex: String?) = logPinpointCardClick(fragment, type, uri, message, sightseeingIndex, null, null, 0)

    /**
     * 各機能カードのクリックをログします。
     */
    @JvmStatic
    fun logPinpointCardClick(fragment: WeatherPinpointFragment, type: String, uri: Uri?, message: String?, sightseeingIndex: String?, recommendColor: RecommendColor?) = logPinpointCardClick(fragment, type, uri, message, sightseeingIndex, recommendColor, null, 0)

    /**
     * 各機能カードのクリックをログします。
     */
    @JvmStatic
    fun logPinpointCardClick(fragment: WeatherPinpointFragment, type: String, uri: Uri?, message: String?, sightseeingIndex: String?, recommendColor: RecommendColor?, sightseeingName: String?) = logPinpointCardClick(fragment, type, uri, message, sightseeingIndex, recommendColor, sightseeingName, 0)

    /**
     * 各機能カードのコンバージョンをログします。
     */
    @JvmStatic
    fun logPinpointCardConversion(fragment: WeatherPinpointFragment, type: String) = logPinpointCardConversion(fragment, type, null, null, null, null)

    /**
     * 各機能カードのコンバージョンをログします。
     */
    @JvmStatic
    fun logPinpointCardConversion(fragment: WeatherPinpointFragment, type: String, uri: Uri?) = logPinpointCardConversion(fragment, type, uri, null, null, null)

    /**
     * 各機能カードのコンバージョンをログします。
     */
    @JvmStatic
    fun logPinpointCardConversion(fragment: WeatherPinpointFragment, type: String, uri: Uri?, message: String?) = logPinpointCardConversion(fragment, type, uri, message, null, null)

    /**
     * 各機能カードのコンバージョンをログします。
     */
    @JvmStatic
    fun logPinpointCardConversion(fragment: WeatherPinpointFragment, type: String, uri: Uri?, message: String?, sightseeingIndex: String?) = logPinpointCardConversion(fragment, type, uri, message, sightseeingIndex, null)

    /**
     * 各機能カードのインプレッションをログします。
     */
    @JvmStatic
    fun logPinpointCardImpression(fragment: WeatherPinpointFragment, type: String) = logPinpointCardImpression(fragment, type, null, null, null, null, null, 0)

    /**
     * 各機能カードのインプレッションをログします。
     */
    @JvmStatic
    fun logPinpointCardImpression(fragment: WeatherPinpointFragment, type: String, uri: Uri?) = logPinpointCardImpression(fragment, type, uri, null, null, null, null, 0)

    /**
     * 各機能カードのインプレッションをログします。
     */
    @JvmStatic
    fun logPinpointCardImpression(fragment: WeatherPinpointFragment, type: String, uri: Uri?, message: String?) = logPinpointCardImpression(fragment, type, uri, message, null, null, null, 0)

    /**
     * 各機能カードのインプレッションをログします。
     */
    @JvmStatic
    fun logPinpointCardImpression(fragment: WeatherPinpointFragment, type: String, uri: Uri?, message: String?, sightseeingIndex: String?) = logPinpointCardImpression(fragment, type, uri, message, sightseeingIndex, null, null, 0)

    /**
     * 各機能カードのインプレッションをログします。
     */
    @JvmStatic
    fun logPinpointCardImpression(fragment: WeatherPinpointFragment, type: String, uri: Uri?, message: String?, sightseeingIndex: String?, recommendColor: RecommendColor?) = logPinpointCardImpression(fragment, type, uri, message, sightseeingIndex, recommendColor, null, 0)

    /**
     * 各機能カードのインプレッションをログします。
     */
    @JvmStatic
    fun logPinpointCardImpression(fragment: WeatherPinpointFragment, type: String, uri: Uri?, message: String?, sightseeingIndex: String?, recommendColor: RecommendColor?, sightseeingName: String?) = logPinpointCardImpression(fragment, type, uri, message, sightseeingIndex, recommendColor, sightseeingName, 0)

    /**
     * 各機能カードのビューアブルインプレッションをログします。
     */
    @JvmStatic
    fun logPinpointCardViewableImpression(fragment: WeatherPinpointFragment, type: String) = logPinpointCardViewableImpression(fragment, type, null, null, null, null, null, 0)

    /**
     * 各機能カードのビューアブルインプレッションをログします。
     */
    @JvmStatic
    fun logPinpointCardViewableImpression(fragment: WeatherPinpointFragment, type: String, uri: Uri?) = logPinpointCardViewableImpression(fragment, type, uri, null, null, null, null, 0)

    /**
     * 各機能カードのビューアブルインプレッションをログします。
     */
    @JvmStatic
    fun logPinpointCardViewableImpression(fragment: WeatherPinpointFragment, type: String, uri: Uri?, message: String?) = logPinpointCardViewableImpression(fragment, type, uri, message, null, null, null, 0)

    /**
     * 各機能カードのビューアブルインプレッションをログします。
     */
    @JvmStatic
    fun logPinpointCardViewableImpression(fragment: WeatherPinpointFragment, type: String, uri: Uri?, message: String?, sightseeingIndex: String?) = logPinpointCardViewableImpression(fragment, type, uri, message, sightseeingIndex, null, null, 0)

    /**
     * 各機能カードのビューアブルインプレッションをログします。
     */
    @JvmStatic
    fun logPinpointCardViewableImpression(fragment: WeatherPinpointFragment, type: String, uri: Uri?, message: String?, sightseeingIndex: String?, recommendColor: RecommendColor?) = logPinpointCardViewableImpression(fragment, type, uri, message, sightseeingIndex, recommendColor, null, 0)

    /**
     * 各機能カードのビューアブルインプレッションをログします。
     */
    @JvmStatic
    fun logPinpointCardViewableImpression(fragment: WeatherPinpointFragment, type: String, uri: Uri?, message: String?, sightseeingIndex: String?, recommendColor: RecommendColor?, sightseeingName: String?) = logPinpointCardViewableImpression(fragment, type, uri, message, sightseeingIndex, recommendColor, sightseeingName, 0)

    /**
     * イベントクラス
     */
    class Event(val name: String, val param: Bundle, private val occurred: ZonedDateTime = Dates.now()) {
        // Debug text form: the creation time, the name, then the dumped bundle.
        override fun toString(): String {
            return "[${occurred}] $name: ${Logger.dump(param)}"
        }

        // Ignores the creation time, so an event sent earlier in the session matches a new one
        // with the same name and deeply equal parameters; this is what once mode relies on.
        fun matches(event: Event): Boolean {
            return name == event.name && Bundles.deepEquals(param, event.param)
        }
    }

    /**
     * イベントキーの種類
     */
    private enum class WebChannelEvent(vararg val keys: String) {
        /**
         * The first key is the event name sent; further keys are extra tag prefixes, so a tag
         * starting with "hanabi" still sends "fireworks".
         */
        FIREWORKS("fireworks", "hanabi"),
        STAR                ("star"),
        SORAUTA             ("sorauta"),
        ILLUMI              ("illumi"),
        POLLEN              ("pollen"),
        SAKURA              ("sakura"),
        KOYO                ("koyo"),
        SKI                 ("ski"),
        GUERRILLA           ("guerrilla"),
        HOTARU              ("hotaru"),
        SUNRISE             ("sunrise"),
        HATSUMOUDE          ("hatsumoude"),
        VOLCANO             ("volcano"),
        AJISAI              ("ajisai"),
        PROJECTICON         ("projecticon", "proj_icon"),
        GOLF                ("golf");

        /**
         * Entries are tried in declaration order and the first one with a key that prefixes the
         * tag wins; for example "skiing" matches SKI, and an empty tag matches nothing and gives
         * null.
         */
        companion object {
            /**
             * いずれかのキーで始まる最初のイベントを返します。
             */
            fun of(key: String) = entries.find { event -> event.keys.any { key.startsWith(it) } }
        }
    }
}
