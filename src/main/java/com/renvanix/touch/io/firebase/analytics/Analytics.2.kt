package com.renvanix.touch.io.firebase.analytics

import android.content.Context
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics

import androidx.appcompat.app.AppCompatDelegate
import com.renvanix.android.model.UriPattern
import com.renvanix.android.util.getUiMode
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.io.firebase.config.Config
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.model.pattern.MyWeatherRegisterable
import com.renvanix.touch.model.settings.FortuneSettingType
import com.renvanix.touch.model.settings.InlinePlaybackCondition
import com.renvanix.touch.model.settings.PinpointTabContent
import com.renvanix.touch.model.widget.CurationWidgetSetting
import com.renvanix.touch.state.LivecamDetailState
import com.renvanix.util.Dates
import com.renvanix.util.roundToDouble

import java.math.BigDecimal
import kotlin.jvm.JvmStatic

object Analytics {

    private lateinit var TOUCH_SCHEMA: UriPattern
    private var mAppRunning: Boolean = false

    @JvmStatic
    fun logAppStart(launchInfo: LaunchInfo?, force: Boolean, context: Context) {
        // State before this call; decides whether the elapsed time since the last close is measured
        val appRunning = mAppRunning
        // Without force, a second start while running is ignored, so one session yields one
        // startup event.
        if (appRunning && !force) return

        Analytics.mAppRunning = true
        Analytics.checkProfileSet()

        val bundle = Bundle()
        if (appRunning) {
            // A forced start while already running had no close in between, so the gap is reported
            // as 0.
            bundle.putLong("erapsed_time", 0L)
        } else {
            val lastClosed = mPreferences.get(PreferenceKey.LAST_CLOSED, null)
            val now = Dates.now()
            // On the first launch there is no LAST_CLOSED, so erapsed_time is left out instead of
            // being set to 0.
            if (lastClosed != null) bundle.putLong(
                "erapsed_time",
                Dates.toUtcEpoch(now) - Dates.toUtcEpoch(lastClosed)
            )
            // Stored only on a fresh start, so a forced restart while running keeps the earlier
            // launch time, and the app_close duration spans from that first start.
            mPreferences.set(PreferenceKey.LAST_LAUNCHED, now)
        }

        // A null launchInfo means the app came back from the task switcher rather than from a new
        // launch.
        launchInfo?.let {
            // Returns from logAppStart itself, so a launch through an auth URI logs no startup
            // event, although the running flag and LAST_LAUNCHED are already set by then.
            if (it.isAuthUri) return

            when (it.launchOrigin) {
                LaunchOrigin.LAUNCHER -> bundle.putString("from", "icon")
                LaunchOrigin.NOTIFICATION,
                LaunchOrigin.PUSH -> {
                    bundle.putString("from", "notif")
                    it.getAnalyticParams()?.let { params ->
                        for (key in params.keySet()) {
                            // Every parameter is sent as a string, and types not listed are
                            // dropped. Float goes through its decimal string because widening 0.1f
                            // to double would give 0.100000001490116…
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
                    if (bundle.getString("from") == "notif" && it.uri != null) {
                        bundle.putString("type", it.uri?.toString())
                    }
                }
                LaunchOrigin.URL -> {
                    // TOUCH_SCHEMA is lateinit and must be assigned before any URL launch is
                    // logged; otherwise this read throws UninitializedPropertyAccessException.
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
                LaunchOrigin.CURATION_WIDGET -> {
                    val curationWidgetSetting: CurationWidgetSetting? = it.curationWidgetSetting
                    bundle.putString("from", "home_report_widget")
                    bundle.putString("curation_id", curationWidgetSetting?.widgetInfo?.curationId)
                    bundle.putString("title", curationWidgetSetting?.widgetInfo?.title)
                    bundle.putString("image", curationWidgetSetting?.lastCurationUrl.toString())
                }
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

        bundle.putString("ui_style", context.getUiMode().code)
        bundle.putString(
            "ui_style_setting",
            when (AppCompatDelegate.getDefaultNightMode()) {
                // MODE_NIGHT_FOLLOW_SYSTEM, the unspecified mode and any other value are all
                // reported as "system".
                AppCompatDelegate.MODE_NIGHT_NO -> "light"
                AppCompatDelegate.MODE_NIGHT_YES -> "dark"
                else -> "system"
            },
        )
        val res = context.resources
        // A ratio above 1 means the display size is enlarged, e.g. 480 / 420 ≈ 1.143 after
        // rounding to three places.
        bundle.putDouble("screen_scale", (res.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEVICE_STABLE).roundToDouble(3))
        @Suppress("KotlinConstantConditions")
        bundle.putDouble("font_scale", res.configuration.fontScale.roundToDouble(3))
        bundle.putString(
            "font_weight",
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // fontWeightAdjustment exists only from API 31 (S). Zero means no adjustment,
                // positive means bolder, and any other value is reported as unspecified.
                val weight = res.configuration.fontWeightAdjustment
                when (weight) {
                    0 -> "regular"
                    else -> if (weight > 0) "bold" else "unspecified"
                }
            } else {
                "unspecified"
            },
        )

        logEvent("startup", bundle)
    }

    @JvmStatic
    fun logAppClose() {
        // A close without a matching start is ignored, so LAST_CLOSED and app_close are written
        // once per session.
        if (!mAppRunning) return
        mAppRunning = false
        checkProfileSet()

        // Written before the duration is computed, and read by the next logAppStart for
        // erapsed_time.
        mPreferences.set(PreferenceKey.LAST_CLOSED, Dates.now())

        val launchedTime = mPreferences.get(PreferenceKey.LAST_LAUNCHED, null)
        launchedTime?.let { equityTime ->
            val bundle = Bundle()
            bundle.putLong(
                "duration",
                Dates.toUtcEpoch(Dates.now()) - Dates.toUtcEpoch(equityTime),
            )
            logEvent("app_close", bundle)
        }
    }

    /**
     * isMyWx is added only for fragments that can be registered in My Weather. Other fragments get
     * the bundle back unchanged.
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
        // The NO_AREA code is stored as a null value, so the key is present but empty.
        bundle.putString("pref", if (pref == Area.NO_AREA.code) null else pref)
        bundle.putString("third_tab", mPreferences.get(PreferenceKey.PINPOINT_TAB_CONTENT, PinpointTabContent.TWO_DAYS).code)
        bundle.putString("card_pattern", RemoteConfigs[Config.PINPOINT_CARD_PATTERN])
        bundle.putString("ad_pattern", RemoteConfigs[Config.PINPOINT_AD_PATTERN])
        bundle.putString("fortune_setting", mPreferences.get(PreferenceKey.WEATHER_FORTUNE_SETTING_TYPE, FortuneSettingType.NOT_SETTING).typeNum)
        return bundle
    }

    @JvmStatic
    fun newPinpointParam(fragment: WeatherPinpointFragment): Bundle {
        val bundle = Bundle()
        bundle.putString("isMyWx", if (fragment.isInMyWeather) "1" else "0")
        bundle.putString("pref", if (fragment.prefectureCode == Area.NO_AREA.code) null else fragment.prefectureCode)
        bundle.putString("third_tab", mPreferences.get(PreferenceKey.PINPOINT_TAB_CONTENT, PinpointTabContent.TWO_DAYS).code)
        bundle.putString("card_pattern", RemoteConfigs[Config.PINPOINT_CARD_PATTERN])
        bundle.putString("ad_pattern", RemoteConfigs[Config.PINPOINT_AD_PATTERN])
        bundle.putString("fortune_setting", mPreferences.get(PreferenceKey.WEATHER_FORTUNE_SETTING_TYPE, FortuneSettingType.NOT_SETTING).typeNum)
        // ad_size is added only when the fragment has a pattern, so the key may be absent.
        fragment.adSizePattern?.let {
            bundle.putString("ad_size", it)
        }
        return bundle
    }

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
            // Without a location, lat and lon are stored as null rather than omitted.
            putSerializable("lat", location?.latitude)
            putSerializable("lon", location?.longitude)
            putString("tag_setting", RemoteConfigs[Config.PINPOINT_WEATHER_TAG_SHOW])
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
            // Here isMyWx is an Int (0 or 1), while newPinpointParam and withMyWxParam store it as
            // the string "0" or "1".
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
}
