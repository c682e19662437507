package com.renvanix.touch.io.firebase.analytics

import android.os.Bundle
import com.renvanix.model.LatLon
import com.renvanix.touch.fragment.HereWeatherFragment
import com.renvanix.touch.fragment.TyphoonFragment
import com.renvanix.touch.io.firebase.config.Config
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.OverlayInfo.Mode
import com.renvanix.touch.model.TyphoonInfo.Overlay
import com.renvanix.touch.model.radar.PremiumContentDescription
import com.renvanix.util.limit
import kotlin.jvm.JvmStatic

/**
 * Each helper builds a Bundle and sends it under a shared event name, such as radar_zoom_action,
 * typh_action or profile_action. Within one event name, the "action" value tells the calls apart,
 * so these strings must stay distinct.
 */
object Analytics {

    @JvmStatic
    fun logTapZoomRadarPlot(mode: Mode?) {
        // A null mode drops the event entirely. logRewardAd and logOneTimeTrial still log without
        // a mode and only omit "type".
        if (mode == null) return

        val params = Bundle()
        setRadarZoomParams(params)

        params.putString("action", "plot_tap")
        params.putString("type", mode.code)

        logEvent("radar_zoom_action", params)
    }

    @JvmStatic
    fun logOpenZoomRadarPlot(mode: Mode?) {
        if (mode == null) return

        val params = Bundle()
        setRadarZoomParams(params)

        params.putString("action", "plot_open")
        params.putString("type", mode.code)

        logEvent("radar_zoom_action", params)
    }

    @JvmStatic
    fun logSlidePremiumRange(mode: Mode?) {
        if (mode == null) return

        val params = Bundle()
        setRadarZoomParams(params)
        setPremiumContentDescription(params, mode)

        params.putString("action", "slide_premium_range")
        params.putString("type", mode.code)

        // This is the only radar zoom event that passes the third argument to logEvent.
        logEvent("radar_zoom_action", params, true)
    }

    @JvmStatic
    fun logRewardAd(action: String, mode: Mode?, errorCode: Int? = null) {
        val params = Bundle()
        setRadarZoomParams(params)

        // The caller's action gets an "ad_" prefix, so "show" is logged as "ad_show". error_code
        // is added only when a code is supplied.
        params.putString("action", "ad_" + action)
        if (mode != null) params.putString("type", mode.code)
        if (errorCode != null) params.putInt("error_code", errorCode)

        logEvent("radar_zoom_action", params)
    }

    @JvmStatic
    fun logOneTimeTrial(action: String, onetimeTrialType: String?, mode: Mode?) {
        val params = Bundle()
        setRadarZoomParams(params)
        // show_movie is written only for a non-null mode, so events without a mode also lack this
        // key.
        setPremiumContentDescription(params, mode)

        params.putString("action", action)
        // onetimeTrialType is stored even when null, so the key is always present.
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
        // missionid is added only for a non-null, non-empty id. logRadarOpenSoraMissionSend, by
        // contrast, always writes the key.
        if (soraMissionId?.isNotEmpty() == true) {
            params.putString("missionid", soraMissionId)
        }

        // shortcut_count is added after the action-specific keys. None of those keys collide with
        // it, so the order does not change the result.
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
        // This event goes under "soramission" and carries no shortcut_count, unlike the radar zoom
        // events.
        val params = Bundle()

        params.putString("id", id)
        // lat and lon are checked separately, so one can be logged without the other.
        if (lat != null) params.putDouble("lat", lat)
        if (lon != null) params.putDouble("lon", lon)
        params.putString("type", soraMissionPattern)
        params.putString("from", from)
        // hasComment is sent as the string "1" or "0", not as a boolean.
        params.putString("comment", if (hasComment) "1" else "0")
        if (answer != null) params.putInt("answer", answer)

        logEvent("soramission", params)
    }

    @JvmStatic
    fun logRadarExit(duration: Float) {
        val params = Bundle()

        params.putString("action", "exit")
        params.putFloat("duration", duration)

        setRadarZoomParams(params)
        logEvent("radar_zoom_action", params)
    }

    private fun setRadarZoomParams(params: Bundle) {
        // A missing preference and an empty list both give shortcut_count 0.
        val shortcutList = mPreferences.get(PreferenceKey.RADAR_SHORTCUT_LIST, null)
        val shortcutCount = shortcutList?.size ?: 0
        params.putInt("shortcut_count", shortcutCount)
    }

    private fun setPremiumContentDescription(params: Bundle, mode: Mode?) {
        if (mode != null) {
            // show_movie is 1 only when the mode's code has a description and the remote config
            // flag is on. A description with the flag off logs 0.
            val hasDescription = (PremiumContentDescription.`of`(mode.code).hasDescription
                    && RemoteConfigs.get(Config.IS_ZOOM_RADAR_SHOW_RICH_PAYWALL))
            val paramValue = if (hasDescription) 1 else 0
            params.putInt("show_movie", paramValue)
        }
    }

    @JvmStatic
    fun logTyphoonDetailOpen(typhoonFragment: TyphoonFragment) {
        val params = Bundle()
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
        // The if expression supplies the whole suffix. An overlay of type NEWS logs "banner_news",
        // and any other overlay logs "banner_" followed by its title.
        params.putString("action", "banner_" + if (overlay.type === Overlay.Type.NEWS) "news" else overlay.title)
        logEvent("typh_action", params)
    }

    @JvmStatic
    fun logProfileFollowOpen(type: String) {
        val params = Bundle()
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

    /**
     * Block, mute, settings and the other own-profile screens always log type "my". The do_*
     * actions on another user always log "other".
     */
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
        // These two events carry no parameters.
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
        // ad_pattern is read from remote config on every call, so it reflects the value current at
        // logging time.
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
        // The keyword and the autocomplete text both go through limit(100), so their lengths stay
        // in step.
        params.putString("keyword", keyword.limit(100))
        params.putString("ad_pattern", RemoteConfigs.get(Config.KOKOKEN_AD_PATTERN))

        if (autoCompleteString != null) {
            params.putString("autocomplete", autoCompleteString.limit(100))
        }

        // lat and lon are written together, and only when a location is given.
        if (latLon != null) {
            params.putDouble("lat", latLon.latitude)
            params.putDouble("lon", latLon.longitude)
        }

        params.putString("api", "wni")

        logEvent("kokosearch_action", params)
    }
}
