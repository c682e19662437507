package com.renvanix.touch.io.firebase.analytics

import android.net.Uri
import android.os.Bundle
import com.renvanix.android.util.putShortString
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.model.RecommendColor
import com.renvanix.touch.track.toShortUri
import com.renvanix.util.limit
import java.util.Locale
import kotlin.jvm.JvmStatic

// Builds and sends Firebase analytics events for permission dialogs, subscriptions, ads and pinpoint cards.
object Analytics {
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
            // type is the PermissionSet's toString lowercased with the device's default locale.
            putString(TYPE, permissionSet.toString().lowercase(Locale.getDefault()))
            putString(ACTION, ACTION_OK)
            putString(FROM, from)
        }
        // This is the app's own dialog shown before the system prompt. It is logged under a
        // different event name from the permission_dialog events below.
        logEvent("pre_permission_dialog", param)
    }

    @JvmStatic
    fun logPermissionDialogShown(permissionSet: PermissionSet, from: String) {
        val param = Bundle().apply {
            putString(TYPE, permissionSet.toString().lowercase(Locale.getDefault()))
            putString(ACTION, ACTION_SHOW)
            putString(FROM, from)
        }
        // The shown, permit and not_permit events share this name and differ only in the action
        // value.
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
            // Records the label shown on the button, under the same key as the tapped event, so
            // the two can be compared.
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
        // The text becomes part of the event name, so each distinct value makes its own event. The
        // prefix is 34 characters, and Firebase allows event names of at most 40, leaving 6 for
        // text.
        logEvent("smartpass_open_subscribe_page_for_$text")
    }

    @JvmStatic
    fun logSmartPassAuthFinished(text: String) {
        // The prefix is 24 characters, leaving 16 of Firebase's 40 for text.
        logEvent("smartpass_auth_finished_$text")
    }

    @JvmStatic
    fun logLiveCamDetailAction(id: String?, action: String) {
        val param = Bundle().apply {
            // point_number is omitted when there is no id, while action is always sent.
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
        // The event name depends on impressionType, for example "wni_ad_" + "imp" gives
        // "wni_ad_imp".
        val eventName = "wni_ad_$impressionType"
        val param = newPinpointParam(isMyWx, pref)
        param.putString(TYPE, type)
        // Null text values are sent as "" so these keys are always present. ad_size and error_code
        // below are instead omitted when null.
        param.putString("img_url", imageUrl?.toString() ?: "")
        param.putString(TEXT, title ?: "")
        param.putString(ADID, adid ?: "")
        param.putString(CITY_CODE, citycode ?: "")
        // A longitude or latitude of -999 is sent as a null value rather than as a number, and so
        // is a null argument. The key is still put in the bundle.
        param.putSerializable("lat", if (lat == (-999).toDouble()) null else lat)
        param.putSerializable("lon", if (lon == (-999).toDouble()) null else lon)
        param.putString("tam_include", includeTamPattern)
        param.putString("prebid_include", includePOBAdPattern)
        if (targetingPattern != null) {
            param.putString("ad_size", targetingPattern)
        }
        if (errorCode != null) {
            param.putInt("error_code", errorCode)
        }
        if (fragmentVisible != null) {
            // Visibility goes out as the strings "1" or "0". When the flag is null, the key is
            // left out entirely.
            param.putString("page_visible", if (fragmentVisible) "1" else "0")
        }
        if (viewVisible != null) {
            param.putString("view_visible", if (viewVisible) "1" else "0")
        }
        // A null isPreload is recorded as 0, the same as false. So is_preload is always present,
        // unlike page_visible and view_visible.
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
        val eventName = "wni_ad_$impressionType"
        val param = newPinpointParam(fragment)
        param.putString(TYPE, type)
        param.putString("img_url", imageUrl?.toString() ?: "")
        param.putString(TEXT, title ?: "")
        param.putString(ADID, adid ?: "")
        param.putString(CITY_CODE, citycode ?: "")
        param.putSerializable("lat", if (lat == (-999).toDouble()) null else lat)
        param.putSerializable("lon", if (lon == (-999).toDouble()) null else lon)
        // pref goes into the bundle directly here. logNetworkAd hands it to newPinpointParam
        // instead.
        param.putString("pref", pref ?: "")
        param.putString("movie_url", movieUrl?.toString() ?: "")
        // movie_seconds is only added when known, so events for still-image ads carry no duration
        // key.
        if (movieSeconds != null) {
            param.putFloat("movie_seconds", movieSeconds)
        }

        logEvent(eventName, param)
    }

    @JvmStatic
    fun logPinPointCardAction(fragment: WeatherPinpointFragment, action: String, type: String) {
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
        // The viewable, click and conversion variants build the same parameters and differ only in
        // event name.
        val param = newPinpointParam(fragment)
        param.putString(TYPE, type)
        param.putString(
            "img_url",
            imageUrl?.toString()?.limit(100)
        )
        // Empty strings become null, so a blank value and a missing one are recorded the same way.
        param.putString(TEXT, text?.ifEmpty { null })
        param.putString(TITLE, title?.ifEmpty { null })
        param.putString("banner_color", bannerColor?.colorName)
        param.putString("video_id", videoId?.ifEmpty { null })
        // Negative indexes are clamped, for example -1 is sent as 0. That makes them
        // indistinguishable from the default first position.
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
        val param = newPinpointParam(fragment)
        param.putString(TYPE, type)
        // Unlike the impression and click events, the image URL here is sent without limit(100).
        // An empty text or title still becomes null.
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
        val param = newPinpointParam(fragment)
        param.putString(TYPE, "web_contents_recommend")
        // The URI is shortened first and then percent-decoded, so escapes such as %2F are stored
        // as the characters they stand for.
        param.putShortString("contents_url", Uri.decode(contentsUrl.toShortUri()))
        if (tapUrl != null) param.putShortString("tap_url", Uri.decode(tapUrl.toShortUri()))
        param.putString(TEXT, analyticsText)
        // The caller's action is used as the event name itself, not as an action parameter.
        logEvent(action, param)
    }

    @JvmStatic
    fun logSettingsBanner(url: String, imageUrl: String) {
        val param = Bundle().apply {
            // Both URLs are sent as given, without shortening or decoding.
            putString("url", url)
            putString("img_url", imageUrl)
        }
        logEvent("settings_banner_click", param)
    }

    @JvmStatic
    fun logNewInstallSetPoint(area: String, pointName: String) {
        val param = Bundle().apply {
            putString("area", area)
            putString("pt_name", pointName)
        }
        logEvent("newinstall_set_pt", param)
    }
}
