/*
 * Maps each settings screen to a string key, title and icon resources, a flag for the settings
 * search list, and a factory that builds its fragment. Callers either resolve a key with of, or
 * pass the key, a Context and an origin string to createFragment, which looks up the entry and
 * runs its factory. A missing or unmatched key always ends at the TOP screen, so callers never
 * receive a null fragment. settingSearchList is a separate read path that keeps only the entries
 * allowed in settings search, in declaration order.
 */
package com.renvanix.touch.model.settings

import android.content.Context
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.feature.Soracam
import com.renvanix.touch.fragment.FixedLocationAlarmSettingFragment
import com.renvanix.touch.fragment.MyProfileFragment
import com.renvanix.touch.fragment.OtenkiNewsSettingFragment
import com.renvanix.touch.fragment.QuakeTsunamiAlarmSettingFragment
import com.renvanix.touch.fragment.setting.MyWeatherSettingFragment
import com.renvanix.touch.fragment.setting.SettingBrowserFragment
import com.renvanix.touch.fragment.setting.SettingDarkModeFragment
import com.renvanix.touch.fragment.setting.SettingInlinePlaybackFragment
import com.renvanix.touch.fragment.setting.SettingPinpointFortuneFragment
import com.renvanix.touch.fragment.setting.SettingPinpointPastWeatherFragment
import com.renvanix.touch.fragment.setting.SettingPinpointTabFragment
import com.renvanix.touch.fragment.setting.SettingPinpointWindFragment
import com.renvanix.touch.fragment.setting.SettingQuakeLocationAlarmFragment
import com.renvanix.touch.fragment.setting.SettingStatusbarWeatherFragment
import com.renvanix.touch.fragment.setting.SettingTakeoverFragment
import com.renvanix.touch.fragment.setting.SettingsCurrentPermissionGuideFragment
import com.renvanix.touch.fragment.setting.SettingsMembersOnlyFragment
import com.renvanix.touch.fragment.setting.SettingsNotificationFragment
import com.renvanix.touch.fragment.setting.SettingsOtherFragment
import com.renvanix.touch.fragment.setting.SettingsReporterProfileFragment
import com.renvanix.touch.fragment.setting.SettingsTopFragment
import com.renvanix.touch.fragment.setting.SettingsWeatherPinpointFragment
import com.renvanix.touch.fragment.setting.SettingsWeatherReportNotificationFragment
import com.renvanix.touch.fragment.setting.alarm.OtherAlarmSettingFragment
import com.renvanix.touch.fragment.setting.alarm.ProAlarmSettingFragment
import com.renvanix.touch.fragment.setting.alarm.WeatherAlarmFragment
import com.renvanix.touch.fragment.setting.alarm.WeatherAlarmHistoryFragment
import com.renvanix.touch.fragment.setting.id.SettingRenvanixIdTopFragment

/**
 * Each entry carries target, the exact string used for lookup; titleResId for the screen itself;
 * and searchTitleResId, the label used where the entry is searched, which differs from titleResId
 * for several entries such as WEATHER_ALARM_HISTORY. fragmentFactory stays private, so it is only
 * reachable through createFragment. Entries that omit iconResId get ic_setting_others, and entries
 * that omit isShowSettingSearch appear in search.
 */
enum class SettingsFragmentType(
    val target: String,
    val titleResId: Int,
    val searchTitleResId: Int,
    private val fragmentFactory: (context: Context, from: String) -> FragmentBase,
    val iconResId: Int = R.drawable.ic_setting_others,
    val isShowSettingSearch: Boolean = true,
) {
    /**
     * TOP is the fallback used by createFragment, and it is one of the entries kept out of
     * settingSearchList.
     */
    TOP(
        target = "top",
        titleResId = R.string.menu_app_setting,
        searchTitleResId = R.string.menu_app_setting,
        fragmentFactory = { _, from -> SettingsTopFragment.newInstance(from) },
        isShowSettingSearch = false,
    ),
    /**
     * The premium icon sets this entry apart from the other member screens, which use the wxreport
     * icon.
     */
    MEMBER_ONLY(
        target = "member_setting",
        titleResId = R.string.settings_title_members_only_service,
        searchTitleResId = R.string.settings_title_members_only_service,
        fragmentFactory = { _, from -> SettingsMembersOnlyFragment.newInstance(from) },
        iconResId = R.drawable.ic_setting_premium
    ),
    REPORTER_PROFILE(
        target = "reporter_top",
        titleResId = R.string.settings_title_weather_reporter_info,
        searchTitleResId = R.string.settings_title_weather_reporter_info,
        fragmentFactory = { _, from -> SettingsReporterProfileFragment.newInstance(from) },
        iconResId = R.drawable.ic_setting_wxreport,
    ),
    /**
     * CREATE_TAKEOVER_ID and REPORTER_TAKEOVER build the same SettingBrowserFragment and differ
     * only in the page type passed to newInstance, so a new takeover page can reuse that fragment
     * with another page type.
     */
    CREATE_TAKEOVER_ID(
        target = "create_takeover_id",
        titleResId = R.string.takeover_setid,
        searchTitleResId = R.string.takeover_setid,
        fragmentFactory = { _, from -> SettingBrowserFragment.newInstance(SettingBrowserFragment.TakeOverSettingPageType.REPORTER_TAKEOVER_SET_ID, from) },
        iconResId = R.drawable.ic_setting_wxreport,
    ),
    REPORTER_TAKEOVER(
        target = "reporter_takeover",
        titleResId = R.string.takeover_takeover,
        searchTitleResId = R.string.takeover_takeover,
        fragmentFactory = { _, from -> SettingBrowserFragment.newInstance(SettingBrowserFragment.TakeOverSettingPageType.REPORTER_CONFIRM_TAKEOVER, from) },
        iconResId = R.drawable.ic_setting_wxreport,
    ),
    NOTIFICATION(
        target = "notification_top",
        titleResId = R.string.settings_title_push_notification,
        searchTitleResId = R.string.settings_title_push_notification,
        fragmentFactory = { _, from -> SettingsNotificationFragment.newInstance(from) },
        iconResId = R.drawable.ic_setting_notification,
    ),
    /**
     * The screen title and the search label come from different string resources here, so renaming
     * one does not change the other.
     */
    WEATHER_ALARM_HISTORY(
        target = "notification_history",
        titleResId = R.string.weather_alarm_recieve_history,
        searchTitleResId = R.string.settings_notification_title_weather_alarm_history,
        fragmentFactory = { _, from -> WeatherAlarmHistoryFragment.newInstance(from) },
        iconResId = R.drawable.ic_setting_notification,
    ),
    OTENKI_NEWS(
        target = "chokan_setting",
        titleResId = R.string.otenki_news_setting,
        searchTitleResId = R.string.settings_notification_title_weather_paper,
        fragmentFactory = { _, from -> OtenkiNewsSettingFragment.newInstance(from) },
        iconResId = R.drawable.ic_setting_notification,
    ),
    /**
     * The target "free_alarm_setting" opens FixedLocationAlarmSettingFragment, so this key does
     * not share a prefix with the other notification keys.
     */
    FREE_RAIN_ALARM(
        target = "free_alarm_setting",
        titleResId = R.string.rain_alarm_setting,
        searchTitleResId = R.string.settings_notification_title_rain,
        fragmentFactory = { _, from -> FixedLocationAlarmSettingFragment.newInstance(from) },
        iconResId = R.drawable.ic_setting_notification,
    ),
    QUAKE_TSUNAMI_ALARM(
        target = "quake_alarm_setting",
        titleResId = R.string.quake_tsunami_alarm_setting,
        searchTitleResId = R.string.settings_notification_title_quake_tsunami_volcano,
        fragmentFactory = { _, from -> QuakeTsunamiAlarmSettingFragment.newInstance(from) },
        iconResId = R.drawable.ic_setting_notification,
    ),
    WEATHER_REPORT_NOTIFICATION(
        target = "notification_report",
        titleResId = R.string.weather_report_notification,
        searchTitleResId = R.string.settings_notification_title_weather_report,
        fragmentFactory = { _, from -> SettingsWeatherReportNotificationFragment.newInstance(from) },
        iconResId = R.drawable.ic_setting_notification,
    ),
    OTHER_ALARM(
        target = "notification_other_alarm",
        titleResId = R.string.other_alarm_setting,
        searchTitleResId = R.string.settings_notification_title_other,
        fragmentFactory = { _, from -> OtherAlarmSettingFragment.newInstance(from) },
        iconResId = R.drawable.ic_setting_notification,
    ),
    /**
     * PRO_ALARM sets isShowSettingSearch to false and gives no icon, so it gets ic_setting_others
     * even though it sits among the notification entries that use ic_setting_notification.
     */
    PRO_ALARM(
        target = "notification_pro_alarm",
        titleResId = R.string.settings_notification_pro,
        searchTitleResId = R.string.settings_notification_pro,
        fragmentFactory = { _, from -> ProAlarmSettingFragment.newInstance(from) },
        isShowSettingSearch = false,
    ),
    /**
     * The five PINPOINT entries share ic_setting_pinpoint, and each has a distinct target.
     */
    PINPOINT(
        target = "pinpoint_top",
        titleResId = R.string.settings_title_pinpoint_weather,
        searchTitleResId = R.string.settings_title_pinpoint_weather,
        fragmentFactory = { _, from -> SettingsWeatherPinpointFragment.newInstance(from) },
        iconResId = R.drawable.ic_setting_pinpoint,
    ),
    PINPOINT_WIND(
        target = "pinpoint_wind",
        titleResId = R.string.wind_mode,
        searchTitleResId = R.string.wind_mode,
        fragmentFactory = { _, from -> SettingPinpointWindFragment.newInstance(from) },
        iconResId = R.drawable.ic_setting_pinpoint,
    ),
    PINPOINT_THIRD_TAB(
        target = "pinpoint_third_tab",
        titleResId = R.string.pinpoint_weather_tab_content,
        searchTitleResId = R.string.pinpoint_weather_tab_content,
        fragmentFactory = { _, from -> SettingPinpointTabFragment.newInstance(from) },
        iconResId = R.drawable.ic_setting_pinpoint,
    ),
    PINPOINT_PAST_WEATHER(
        target = "pinpoint_past_weather",
        titleResId = R.string.past_weather_visibility,
        searchTitleResId = R.string.past_weather_visibility,
        fragmentFactory = { _, from -> SettingPinpointPastWeatherFragment.newInstance(from) },
        iconResId = R.drawable.ic_setting_pinpoint,
    ),
    PINPOINT_SHOW_FORTUNE(
        target = "pinpoint_show_fortune",
        titleResId = R.string.setting_show_weather_fortune,
        searchTitleResId = R.string.setting_show_weather_fortune,
        fragmentFactory = { _, from -> SettingPinpointFortuneFragment.newInstance(from) },
        iconResId = R.drawable.ic_setting_pinpoint,
    ),
    /**
     * The target "setting_guide" opens the current-location permission guide and uses the GPS pin
     * icon, unlike the rest of the notification group.
     */
    CURRENT_LOCATION_ALARM_NOTIFY(
        target = "setting_guide",
        titleResId = R.string.settings_location_alarm_permission,
        searchTitleResId = R.string.settings_location_alarm_permission,
        fragmentFactory = { _, from -> SettingsCurrentPermissionGuideFragment.newInstance(from) },
        iconResId = R.drawable.icon_gps_pin,
    ),
    OTHER(
        target = "other_top",
        titleResId = R.string.settings_title_others_setting,
        searchTitleResId = R.string.settings_title_others_setting,
        fragmentFactory = { _, from -> SettingsOtherFragment.newInstance(from) },
        iconResId = R.drawable.ic_setting_others,
    ),
    /**
     * MYWX_SETTING, DARK_MODE, AREA_TAKEOVER, INLINE_PLAYBACK and STATUS_BAR_WEATHER set
     * ic_setting_others explicitly, which matches the default value.
     */
    MYWX_SETTING(
        target = "mywx_setting",
        titleResId = R.string.myweather_and_toppage,
        searchTitleResId = R.string.settings_other_title_my_weather,
        fragmentFactory = { _, from ->
            MyWeatherSettingFragment.newInstance(from)
        },
        iconResId = R.drawable.ic_setting_others,
    ),
    DARK_MODE(
        target = "dark_mode",
        titleResId = R.string.dark_mode,
        searchTitleResId = R.string.settings_other_title_dark_mode,
        fragmentFactory = { _, from ->
            SettingDarkModeFragment.newInstance(from)
        },
        iconResId = R.drawable.ic_setting_others,
    ),
    AREA_TAKEOVER(
        target = "area_takeover",
        titleResId = R.string.takeover_area,
        searchTitleResId = R.string.settings_other_title_area_takeover,
        fragmentFactory = { _, from -> SettingTakeoverFragment.newInstance(from) },
        iconResId = R.drawable.ic_setting_others,
    ),
    INLINE_PLAYBACK(
        target = "playback",
        titleResId = R.string.inline_playback,
        searchTitleResId = R.string.settings_other_title_movie_auto_play,
        fragmentFactory = { _, from ->
            SettingInlinePlaybackFragment.newInstance(from)
        },
        iconResId = R.drawable.ic_setting_others,
    ),
    STATUS_BAR_WEATHER(
        target = "statusbar_weather",
        titleResId = R.string.statusbar_weather,
        searchTitleResId = R.string.statusbar_weather,
        fragmentFactory = { _, from -> SettingStatusbarWeatherFragment.newInstance(from) },
        iconResId = R.drawable.ic_setting_others,
    ),
    /**
     * MY_LIVECAM is the only factory that uses the Context argument. It delegates to
     * Soracam.newSoracamTopFragment, while every other entry ignores context.
     */
    MY_LIVECAM(
        target = "mylivecam",
        titleResId = R.string.soracam,
        searchTitleResId = R.string.soracam,
        fragmentFactory = { context, from ->
            Soracam.newSoracamTopFragment(context, from)
        },
        iconResId = R.drawable.ic_setting_soracam,
    ),
    QUAKE_LOCATION_ALARM(
        target = "gps_quake_setting",
        titleResId = R.string.quake_location_alarm,
        searchTitleResId = R.string.settings_notification_title_quake_location_alarm,
        fragmentFactory = { _, from -> SettingQuakeLocationAlarmFragment.newInstance(from) },
        iconResId = R.drawable.ic_setting_notification,
    ),
    /**
     * RENVANIX_ID_TOP is hidden from search and has no icon, so it gets the default
     * ic_setting_others.
     */
    RENVANIX_ID_TOP(
        target = "renvanix_id",
        titleResId = R.string.settings_member_only_weather_news_id_registration,
        searchTitleResId = R.string.settings_member_only_weather_news_id_registration,
        fragmentFactory = { _, from -> SettingRenvanixIdTopFragment.newInstance(from) },
        isShowSettingSearch = false,
    ),
    /**
     * This factory does not forward the caller's from value. The fragment always receives
     * "search", whatever createFragment was given.
     */
    MY_PROFILE(
        target = "my_profile",
        titleResId = R.string.my_profile,
        searchTitleResId = R.string.profile,
        fragmentFactory = { _, from -> MyProfileFragment.newInstance(from = "search") },
        iconResId = R.drawable.ic_setting_wxreport,
    ),
    /**
     * Like MY_PROFILE, this factory passes the fixed value "search" as from and does not use the
     * from argument.
     */
    WEATHER_ALARM(
        target = "weather_alarm",
        titleResId = R.string.settings_notification_title_weather_alarm_member_only,
        searchTitleResId = R.string.settings_notification_title_weather_alarm_member_only,
        fragmentFactory = { _, from -> WeatherAlarmFragment.newInstance(from = "search") },
        iconResId = R.drawable.ic_setting_notification,
    )
    /**
     * The semicolon ends the entry list, and it must stay after the last entry so the companion
     * object can follow.
     */
    ;

    /**
     * Static lookups over entries. All members are exposed to Java as statics through the JvmField
     * and JvmStatic annotations.
     */
    companion object {
        /**
         * The list is computed once, when the companion object initializes, and keeps declaration
         * order. The three entries with isShowSettingSearch false (TOP, PRO_ALARM,
         * RENVANIX_ID_TOP) are excluded, so 27 of the 30 entries remain. As a JvmField, Java reads
         * it as a plain static field.
         */
        @JvmField
        val settingSearchList = SettingsFragmentType.entries.filter { it.isShowSettingSearch }

        /**
         * The match is exact and case-sensitive: "top" yields TOP, while "Top", an empty string or
         * null yields null, because every target is a non-null string. find returns the first
         * match in declaration order, so if two entries ever shared a target, the later one could
         * not be reached.
         */
        @JvmStatic
        fun of(target: String?): SettingsFragmentType? = SettingsFragmentType.entries.find { it.target == target }

        // Unknown targets fall back to the settings top page
        @JvmStatic
        fun createFragment(context: Context, target: String?, from: String): FragmentBase {
            // of returns null for any key it cannot match, including null. That null is handled on
            // the next line instead of being thrown.
            val type: SettingsFragmentType? = of(target)
            // The safe call yields null when no type was found, and the elvis operator then
            // substitutes TOP's factory. For example, target "unknown" gives a null type and the
            // result is SettingsTopFragment.newInstance(from).
            val factory = type?.fragmentFactory ?: TOP.fragmentFactory
            // The factory runs on every call, so each call returns a new fragment from newInstance
            // or from the Soracam helper. The from value passes through unchanged, except in the
            // two entries that fix it to "search".
            return factory(context, from)
        }
    }
}
