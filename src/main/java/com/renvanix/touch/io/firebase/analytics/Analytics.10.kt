package com.renvanix.touch.io.firebase.analytics

import android.net.Uri
import android.os.Bundle
import com.renvanix.android.util.Bundles
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.model.RecommendColor
import com.renvanix.touch.overlay.inapp.model.InAppDisplayType
import com.renvanix.touch.overlay.inapp.model.InAppMessageInfo
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import com.renvanix.util.limit
import java.time.ZonedDateTime
import kotlin.jvm.JvmStatic

/**
 * Singleton holding the event names and parameter keys sent through logEvent, so each tag string
 * is defined in one place.
 */
object Analytics {

    /**
     * アプリ内メッセージのクローズをログします。
     */
    fun logInAppMessageClose(inAppMessageInfo: InAppMessageInfo) {
        // Close and tap share the event name "in_app_message" and differ only by "action", so both
        // must keep the same parameter keys to be compared.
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
    fun logInAppMessageTap(inAppMessageInfo: InAppMessageInfo) {
        // Keep these keys identical to the close event, which uses the same event name.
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
        // The when has no else branch, so adding an InAppDisplayType constant fails to compile
        // until it is given a tag here. FULLSCREEN is sent as "popup", not under its own name.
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
        // Values logged here are at most 100 characters, so two longer URIs sharing a prefix can
        // log the same value.
        return inAppMessageInfo.contentUri.toString().limit(100)
    }

    /**
     * マイライブカムへのアクセスをログします。
     */
    @JvmStatic
    fun logSoracamAction(action: String) = logEvent("mylivecam", Bundle().apply {
        putString("action", action)
    })

    /**
     * アプリ内レビューのリクエストをログします。
     */
    @JvmStatic
    fun logInAppReviewRequested() {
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
        // Unlike matches, this output includes the time of occurrence, so two matching events can
        // print differently.
        override fun toString(): String {
            return "[${occurred}] $name: ${Logger.dump(param)}"
        }

        // The time of occurrence is left out, so the same name and parameters logged at different
        // times still match. Parameters are compared by content through Bundles.deepEquals, not by
        // reference.
        fun matches(event: Event): Boolean {
            return name == event.name && Bundles.deepEquals(param, event.param)
        }
    }

    /**
     * イベントキーの種類
     */
    private enum class WebChannelEvent(vararg val keys: String) {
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
         * Matching is by prefix, so a key carrying a suffix still resolves, e.g. "hanabi_tokyo"
         * gives FIREWORKS. The first entry in declaration order wins, so a new key that is a
         * prefix of another entry's key must be ordered with care. A key matching no prefix,
         * including an empty one, gives null.
         */
        companion object {
            /**
             * いずれかのキーで始まる最初のイベントを返します。
             */
            fun of(key: String) = entries.find { event -> event.keys.any { key.startsWith(it) } }
        }
    }
}
