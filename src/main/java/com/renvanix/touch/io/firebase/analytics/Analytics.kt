package com.renvanix.touch.io.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.renvanix.android.model.UriPattern
import com.renvanix.touch.App
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.CompetitorApps
import com.renvanix.touch.model.Gender
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.Market
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.model.user.AwsAcctProfData
import com.renvanix.touch.model.user.FirebaseCarrierType
import com.renvanix.touch.model.user.FirebaseChargeType
import com.renvanix.touch.model.user.UserDatas
import com.renvanix.touch.model.user.getUserCarrier
import com.renvanix.touch.model.user.getUserChargeType
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.util.Devices
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import java.util.Collections
import kotlin.jvm.JvmStatic

// Sends usage events and user properties to Firebase Analytics.
object Analytics {
    private val TAG = "Analytics"
    private val IS_DEBUG = false

    /**
     * When true, screen views and events are only written to the log. User properties are still
     * sent.
     */
    private var isSatMode = false
    private var mAppRunning = false

    private val TOUCH_SCHEMA: UriPattern = UriPattern.Builder().scheme("renvanix").build()

    @JvmStatic
    fun setSatMode(value: Boolean) {
        isSatMode = value
    }

    private val mFirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(App.getInstance()) }
    private val mPreferences by lazy { App.getInstance().preferences() }
    /**
     * This reads mPreferences while the object is being initialised, so mPreferences must stay
     * declared above it. Otherwise its lazy delegate is still null here.
     */
    private var mHasProfile = mPreferences.get(PreferenceKey.MY_PROFILE, null) != null

    private fun checkProfileSet() {
        if (!mHasProfile) {
            Logger.w(TAG, "リポーター情報が設定されていません。このデータはユーザーを追跡できません。")
        }
    }

    private val mUserProfileMap = HashMap<String, String>()
    private val mEventLog = ArrayList<Event>()
    private val onceSessionControl = Collections.synchronizedList(ArrayList<Event>())

    private fun setUserProperty(key: String, value: Any) {
        Logger.d(TAG, "Property[%s] = %s", key, value)
        // With IS_DEBUG set, properties are kept in mUserProfileMap instead of going to Firebase.
        if (IS_DEBUG) {
            mUserProfileMap[key] = value.toString()
        } else {
            mFirebaseAnalytics.setUserProperty(key, value.toString())
        }
    }

    private fun deleteUserProperty(key: String) {
        Logger.d(TAG, "Delete Property[%s]", key)
        if (IS_DEBUG) {
            mUserProfileMap.remove(key)
        } else {
            // Passing null to Firebase clears the property rather than storing an empty value.
            mFirebaseAnalytics.setUserProperty(key, null)
        }
    }

    @JvmStatic
    fun setUserId(context: Context) {
        val deviceId = Devices.getDeviceId(context)
        Logger.d(TAG, "WNI UserId = %s", deviceId)
        if (IS_DEBUG.not()) {
            mFirebaseAnalytics.setUserId(deviceId)
        }
    }


    @JvmStatic
    fun setProfile(context: Context, profile: WxMyProfileData, acctProfData: AwsAcctProfData) {
        // This is set first so the checkProfileSet calls inside setFreeAlarm and the others below
        // do not warn.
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
        // An empty result skips the call, so a previously sent carrier value stays in place.
        if (carrierStr.isNotEmpty()) {
            setUserProperty("carrier", carrierStr)
        }

        // 課金判定
        val chargeStr = getUserChargeType(acctProfData, FirebaseChargeType)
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
        // Without a gogai setting, NO_AREA and a null city make setGogaiPoint write nothing.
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
        checkProfileSet()
        setUserProperty("smart_alarm", if (enabled) "1" else "0")
    }

    /**
     * マイ天気を設定しているぶんの数を設定します。
     */
    @JvmStatic
    fun setMyWeather(myWeather: MyWeather) {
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
        checkProfileSet()
        val flags = mutableListOf<String>()
        mPreferences.get(PreferenceKey.RAIN_ALARM, null)
            ?.let { if (it.isEnabled) flags += "rain" }
        mPreferences.get(PreferenceKey.QUAKE_TSUNAMI_ALARM, null)
            ?.let { if (it) flags += "quake" }
        mPreferences.get(PreferenceKey.QUAKE_LOCATION_ALARM, false)
            ?.let { if (it) flags += "gps_quake" }
        // Enabled flags are joined in a fixed order, e.g. rain and gps_quake give
        // "rain/gps_quake".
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
        checkProfileSet()

        val flags = mutableListOf<String>()
        mPreferences.get(PreferenceKey.OTENKI_CHOKAN, null)
            ?.let { if (it.isEnabled) flags += "chokan" }
        mPreferences.get(PreferenceKey.OTENKI_YUKAN, null)
            ?.let { if (it.isEnabled) flags += "yukan" }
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
        checkProfileSet()
        // Skipped values are not cleared, so an earlier gogai_area or gogai_city is kept.
        if (area != Area.NO_AREA) {
            setUserProperty("gogai_area", area.code)
        }
        if (cityCode.isNullOrBlank().not()) {
            setUserProperty("gogai_city", cityCode!!)
        }
    }

    /**
     * 位置情報の使用許可ステータスを設定します。
     */
    @JvmStatic
    fun setLocationAuthProperty(context: Context?) {
        val status = when {
            // A null context leaves loc_auth untouched instead of reporting Denied.
            context == null -> return
            // Background permission is checked first because a user granted "Always" also passes
            // the foreground check.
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
        val list = mPreferences.get(PreferenceKey.SORACAM_STATUS_LIST, emptyList())
        val param = when {
            // An empty list is sent as "0", while entries are joined with "/", e.g. [1, 2] gives
            // "1/2".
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
        checkProfileSet()

        // 送信するスクリーン名
        val screenName = when (fragment) {
            is FragmentBase -> fragment.channel?.id
            else -> null
        }

        // checkProfileSet has already run, so the warning still appears in sat mode.
        if (isSatMode) {
            Logger.d("Analytics",
                "計測しません: Screen[%s] %s (ch = %s)", parent.javaClass.simpleName, fragment.javaClass.simpleName, screenName)
            return
        }
        Logger.d(TAG, "Screen[%s] %s (ch = %s)", parent.javaClass.simpleName, fragment.javaClass.simpleName, screenName)

        if (IS_DEBUG.not()) {
            val param = Bundle()
            param.putString("screen_class", fragment.javaClass.simpleName)
            // screenName is null for fragments that are not FragmentBase or have no channel.
            param.putString("screen_name", screenName)
            mFirebaseAnalytics.logEvent("screen_view", param)
        }
    }

    /**
     * 競合アプリの検出
     */
    private fun detectCompetitorApps(context: Context): String? {
        val detectedApps = mutableListOf<CompetitorApps>().apply {
            for (apps in CompetitorApps.values()) {
                // A non-null launch intent is taken to mean the app is installed with a launchable
                // activity.
                if (context.packageManager.getLaunchIntentForPackage(apps.packageName) != null) {
                    add(apps)
                }
            }
        }
        // No detected apps gives null, which setProfile sends as "-".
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

        // The check and the add share one lock so two threads cannot both pass for the same
        // once-event. The synchronized list alone only guards single calls.
        synchronized(onceSessionControl) {
            // Dedup runs before the sat mode check, so a once-event suppressed in sat mode still
            // counts as sent.
            if (once) {
                val target = Event(key, param)
                if (onceSessionControl.any { it.matches(target) }) {
                    // すでに一度送信されているので処理しない
                    return
                }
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
        // Clearing on app start lets each once-event be sent again in the new session.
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
        // Only a single trailing ".0" is removed: "15.0" gives "15", "0.0" gives "0", while "5.00"
        // and "15.05" are unchanged.
        return if (origin.endsWith(".0"))
            origin.substring(0, origin.length - 2)
        else
            origin
    }

}
