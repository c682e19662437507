package com.renvanix.touch.io.firebase.analytics

import android.os.Bundle
import com.renvanix.touch.fragment.HereWeatherFragment
import com.renvanix.touch.fragment.HereWeatherSearchByMapFragment
import com.renvanix.touch.fragment.SelectPointFragment
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.io.firebase.config.Config
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.model.pinpoint.PinpointScrollPromotionInfo
import com.renvanix.touch.model.pinpoint.TabRecommendInfo
import com.renvanix.util.limit
import java.util.Locale

object Analytics {

    @JvmStatic
    fun logHereWeatherTrendClick(keyword: String) {
        val params = Bundle().apply {
            putString("action", "ranking")
            // This is the only search action that passes the keyword through limit(100); map and
            // list send the keyword unchanged.
            putString("keyword", keyword.limit(100))
        }
        logEvent("kokosearch_action", params)
    }

    @JvmStatic
    fun logHereWeatherKeywordError() {
        val params = Bundle().apply {
            // Only the action is sent here; unlike the other search actions there is no keyword or
            // ad_pattern.
            putString("action", "completion_error")
        }
        logEvent("kokosearch_action", params)
    }

    @JvmStatic
    fun logHereWeatherMap(hereWeatherSearchByMapFragment: HereWeatherSearchByMapFragment, keyword: String) {
        val params = Bundle().apply {
            putString("action", "map")
            putString("keyword", keyword)
            // ad_pattern is read from remote config on every call, so it reflects the value active
            // when the action happened.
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
        val params = Bundle().apply {
            putString("from", from)
            // A null mode leaves the type key out, while a null missionId still stores missionid
            // with a null value.
            mode?.let { putString("type", it) }
            putString("category", category)
            putString("missionid", missionId)
            putInt("comment", if (hasComment) 1 else 0)
            putInt("photo", if (hasPhoto) 1 else 0)
            putString("media_button_pattern", pattern)
            // Only a positive duration counts as a movie; zero or a negative value logs movie=0
            // and leaves out movie_duration entirely.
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
        val params = Bundle().apply {
            putString("product", itemId)
            putString("from", menu)
            // img_url is added only for "menu" and "pinpointweather"; any other menu, or null,
            // sends the event without that key.
            if (menu == "menu") {
                putString("img_url", RemoteConfigs.get(Config.MENU_PREMIUM_BUTTON_GROUP))
            } else if(menu == "pinpointweather") {
                putString("img_url", RemoteConfigs.get(Config.MENU_PREMIUM_BUTTON_GROUP))
            }
            // A null change_grade is stored under the key with a null value, not left out.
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
        val params = Bundle().apply {
            putString("id", tabRecommend.id)
            putString("target", tabRecommend.target)
            putString("text", tabRecommend.message)
            putString("pref", pref)
            // A missing image is sent as an empty string, so the image key is always present for
            // both view and tap.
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
        val params = Bundle().apply {
            putString("id", scrollPromotion.id)
            putString("target", scrollPromotion.target)
            putString("text", scrollPromotion.message)
            // pref may be null for the view event but not for the tap event.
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
        // The when is used as a value, so it must cover every WeatherState; a new state will not
        // compile until it gets an event name here. SUPERZOOM is logged under the "5ten" name.
        val eventName = when(state) {
            WeatherPinpointFragment.WeatherState.ONEHOUR  -> "pinpoint_1hour"
            WeatherPinpointFragment.WeatherState.THREEHOUR -> "pinpoint_3hour"
            WeatherPinpointFragment.WeatherState.TWODAYS  -> "pinpoint_2days"
            WeatherPinpointFragment.WeatherState.WEEK -> "pinpoint_week"
            WeatherPinpointFragment.WeatherState.SUPERZOOM -> "pinpoint_5ten"
        }

        val params = newPinpointParam(fragment).apply {
            // Auto selection on screen entry is logged as "display" and a user tab change as
            // "tap", so both share one event name per tab.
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
            // A null tagType leaves tag_type out of the event; tag_setting is always read from
            // remote config at the time of logging.
            tagType?.let { putString("tag_type", it) }
            // by_tag is sent as the string "1" or "0", unlike the comment and photo flags, which
            // go out as Int; keep the type if the two are compared downstream.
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
        // Without a fragment the event carries no pinpoint parameters at all, rather than a
        // partial set.
        if (fragment == null) {
            logEvent("pinpoint_5ten_dialog")
        } else {
            logEvent("pinpoint_5ten_dialog", newPinpointParam(fragment))
        }
    }

    @JvmStatic
    fun logSendingSuperZoom(telop: Int, lat: Double, lon: Double, from: String?, questionCount: Int) {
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
        logPremiumButtonDisplayed(url, "menu", type)
    }

    @JvmStatic
    fun logMenuBottomPremiumButtonDisplayed() {
        // The bottom button has no image, so the fixed label "premiumButtonForAdDisplay" goes into
        // img_url to tell it apart from real image URLs.
        logPremiumButtonDisplayed("premiumButtonForAdDisplay", "menu")
    }

    @JvmStatic
    fun logHereWeatherPremiumButtonDisplayed(url: String) {
        logPremiumButtonDisplayed(url, "kokosearch")
    }

    /**
     * type defaults to an empty string, so the type key is present even when the caller has none.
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
     * type and product default to empty strings, so every tap event has the same set of keys
     * whichever button sent it.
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
            // The enum-style name is lowercased with the device locale, so the same permission set
            // can give a different type string on a device with different case rules.
            putString("type", permissionSet.toString().toLowerCase(Locale.getDefault()))
            putString("action", "show")
            putString("from", from)
        }
        logEvent("pre_permission_dialog", params)
    }
}
