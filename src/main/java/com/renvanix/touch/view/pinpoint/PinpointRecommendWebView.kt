/*
 * Shows a web page as a pinpoint card inside a WebView. onDataUpdated reserves space at the card's
 * estimated height while the WebView stays invisible. loadWebContents then builds the page URL
 * with app, device, location and profile query parameters and loads it. After the main frame
 * finishes, a main-thread task polls the page's content height. Once the height is non-zero, it
 * shows the WebView at wrap-content height and enables impressions. A main-frame error, or about
 * ten seconds at zero height, hides the card instead. Taps on links never navigate inside the
 * card; they go to OnLinkTapListener. A JavaScript object gives the page location, carrier and
 * profile key.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.renvanix.android.util.Locations
import com.renvanix.android.util.Uris
import com.renvanix.android.util.dpToPx
import com.renvanix.model.Bool
import com.renvanix.touch.App
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.databinding.WidgetPinpointRecommendWebviewBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.pinpoint.WebContentCard
import com.renvanix.touch.model.user.AwsAcctProfData
import com.renvanix.touch.model.user.CarrierType
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.util.Devices
import com.renvanix.touch.util.appendQueryParameterIfNotNull
import com.renvanix.touch.view.web.CommonWebView
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import java.util.Locale

class PinpointRecommendWebView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : PinpointContentView<WebContentCard>(context, attr, defStyleAttr) {

    interface OnLinkTapListener {
        fun onLinkTap(uri: Uri)
    }

    private val preferences = App.fromContext(context).preferences()
    private val binding = WidgetPinpointRecommendWebviewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Seeded from saved preferences so the page can read a profile and carrier before
     * loadWebContents supplies fresh ones. The carrier stays at its default when none is saved.
     */
    private val javaScriptObject = JavaScriptObject().apply {
        setProfile(preferences[PreferenceKey.MY_PROFILE, null])
        preferences[PreferenceKey.AWS_ACCT_PROF, null]?.carrierType?.run { setCarrierType(this) }
    }
    /**
     * Added to the card area with -1 (MATCH_PARENT) width and -2 (WRAP_CONTENT) height, and kept
     * invisible until the content-height check passes.
     */
    private val webView = CardWebView(context).apply {
        visibility = View.INVISIBLE
        binding.cardViewArea.addView(this, -1, -2)
    }
    /**
     * Main-looper handler that both posts the polling runnable and cancels it.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var runnable: Runnable? = null
    private var onLinkTapListener: OnLinkTapListener? = null
    /**
     * Set by onPageError and cleared on every loadUrl. onPageFinished checks it so that a page
     * that failed does not start polling.
     */
    private var mainFrameError = false

    /**
     * Keeps the card area at the estimated height while the page loads, to limit the jump when the
     * real height is applied. For example, 200 dp becomes 600 px at density 3.
     */
    override fun onDataUpdated(data: WebContentCard?) {
        if (data == null) {
            binding.cardViewArea.visibility = View.GONE
        } else {
            binding.cardViewArea.visibility = View.VISIBLE

            webView.visibility = View.INVISIBLE
            binding.progress.visibility = View.INVISIBLE

            val params = binding.cardViewArea.layoutParams
            params.height = data.estimatedHeight.dpToPx(resources)
            binding.cardViewArea.layoutParams = params
        }
    }

    /** WebコンテンツカードのURLにアクセスし、コンテンツを読み込みます。 */
    fun loadWebContents(
        webContentCard: WebContentCard?,
        location: Location,
        awsChargeProfile: AwsAcctProfData?,
        wxMyProfile: WxMyProfileData?
    ) {
        // A null card only hides the area; the JavaScript object's profile and carrier are left
        // unchanged.
        if (webContentCard == null) {
            binding.cardViewArea.visibility = View.GONE
            return
        }

        binding.progress.visibility = View.VISIBLE

        javaScriptObject.setProfile(wxMyProfile)
        // setCarrierType ignores null, so a missing charge profile keeps the previous carrier
        // value.
        javaScriptObject.setCarrierType(awsChargeProfile?.carrierType)

        val uri = webContentCard.url
        if (!Uris.isWeb(uri)) {
            // URLが正しくない場合はカードを非表示に。
            Logger.w(this@PinpointRecommendWebView, "WebカードのURLが正しくないので、カードを表示しません")
            binding.cardViewArea.visibility = View.GONE
            return
        }

        // A missing saved profile falls back to FREE. This saved profile feeds the carrier and
        // is_pro parameters, while the JavaScript object takes its carrier from the
        // awsChargeProfile argument instead.
        val profile = preferences[PreferenceKey.AWS_ACCT_PROF, null] ?: AwsAcctProfData.FREE
        val builder = uri
            .buildUpon()
            .appendQueryParameter("nobar", "1")
            // 共通パラメータ
            .appendQueryParameter("akey", preferences.get(PreferenceKey.AKEY, ""))
        val url = builder.appendQueryParameterIfNotNull("customer_id", preferences[PreferenceKey.CUSTOMER_ID, null])
            .appendQueryParameter("ver", "6.4.3")
            .appendQueryParameter("rid", preferences[PreferenceKey.RID, ""])
            .appendQueryParameter("carrier", profile.carrierType.name)
            .appendQueryParameter("build", "206040300")
            .appendQueryParameter("device", Build.PRODUCT)
            .appendQueryParameter("androidid", Devices.getDeviceId(context))
            .appendQueryParameter("gps_incorrect", Bool.toString(PermissionRequestType.isOnlyApproximatePermissionEnabled(context)))
            // 位置情報
            .appendQueryParameter("lat", location.latitude.toString())
            .appendQueryParameter("lon", location.longitude.toString())
            // プロフィール関連
            .appendQueryParameter("is_premium", Bool.toString(preferences[PreferenceKey.IS_PREMIUM, false]))
            .appendQueryParameter("is_pro", Bool.toString(profile.isProUser))
            .build()

        // Goes through CardWebView.loadUrl, which resets the WebView's state and the error flag
        // first.
        webView.loadUrl(url.toString())
    }

    fun setOnLinkTapListener(listener: OnLinkTapListener) {
        onLinkTapListener = listener
    }

    fun setCurrentLocation(currentLocation: Location?) {
        currentLocation?.let { javaScriptObject.setLocation(it) }
    }

    inner class CardWebView(context: Context) : CommonWebView(context) {
        init {
            settings.setGeolocationEnabled(true)
            isVerticalScrollBarEnabled = false
            webViewClient = CardWebViewClient()
            webChromeClient = CardWebChromeClient()
            setOnLongClickListener { true }
            isLongClickable = false

            addJavascriptInterface(javaScriptObject, javaScriptObject.propertyName)
        }

        override fun loadUrl(url: String) {
            Logger.v(this@CardWebView, "Webカードの読み込みを開始します: url = %s", url)

            // Stops any earlier load and clears search matches, form data, history and SSL
            // decisions, so a reused WebView starts fresh for each card.
            stopLoading()
            clearMatches()
            clearFormData()
            clearHistory()
            clearSslPreferences()
            mainFrameError = false
            super.loadUrl(url)
        }

        /**
         * Reached on a main-frame error or a render timeout. It hides the whole card area and
         * turns impressions off.
         */
        fun onPageError() {
            mainFrameError = true
            binding.cardViewArea.visibility = View.GONE
            setImpressionEnabled(false)
        }

        /**
         * Reached once the page reports a non-zero content height. It hides the progress area and
         * reveals the WebView.
         */
        fun onPageFinished() {
            binding.progress.visibility = View.GONE
            visibility = View.VISIBLE

            // 高さはコンテンツに合わせる
            val params = binding.cardViewArea.layoutParams
            // Replaces the estimated height set in onDataUpdated with the page's real height.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.cardViewArea.layoutParams = params

            setImpressionEnabled(true)
            viewableImpressionMeasurement.measureOneTime()
        }
    }

    inner class CardWebViewClient : WebViewClient() {
        /**
         * Returning true keeps every navigation out of the card. The URL goes to the listener, and
         * is dropped when no listener is set.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            request?.url?.run { onLinkTapListener?.onLinkTap(this) }
            return true
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            Logger.w(this, "Webカードでエラーが発生しました:  url: %s, error: %s", request?.url, error?.description)

            // エラーになったURLがメインフレームのみ処理
            if (request?.isForMainFrame == true) {
                Logger.e(this, "Webカードの読み込みに失敗しました")

                // コンテンツ描画チェック用のRunnableが動いていれば止める
                runnable?.run { handler.removeCallbacks(this) }

                // WV側からカードを非表示に
                (view as? CardWebView)?.run { onPageError() }
            }

            super.onReceivedError(view, request, error)
        }

        // カードの描画完了判定を行い、描画完了後に WV 側に処理を伝播する
        override fun onPageFinished(view: WebView?, url: String?) {
            Logger.v(this, "Webカードの読み込みが完了しました: url: %s", url)
            super.onPageFinished(view, url)

            // The flag stops polling from starting when a main-frame error was reported before
            // this callback.
            if (view == null || mainFrameError) return

            // カードの描画完了判定用の定期実行
            val startUnixTime = Dates.currentUnixTime()
            runnable = object : Runnable {
                override fun run() {
                    // Example: polling starts at 100. At 110 with zero height, 110 − 100 = 10 is
                    // not greater than 10, so polling continues. At 111, the difference of 11
                    // gives up and hides the card.
                    if (view.contentHeight == 0 && Dates.currentUnixTime() - startUnixTime > 10) {
                        // 約10秒経過してもコンテンツ高さが 0 のままであれば、コンテンツの描画に失敗したものとして処理
                        Logger.w(this, "Webカードの描画に失敗しました: url: %s", url)

                        handler.removeCallbacks(this)

                        // WV側でカードを非表示に
                        (view as? CardWebView)?.run { onPageError() }
                    } else {
                        if (view.contentHeight > 0) {
                            // コンテンツ高さが 0 より大きくなった時点で、コンテンツの描画が完了しているものとして処理
                            Logger.v(this, "Webカードの描画が完了しました: url: %s", url)

                            handler.removeCallbacks(this)

                            // WV側でカードの高さを調整
                            (view as? CardWebView)?.run { onPageFinished() }
                        } else {
                            // コンテンツ高さが 0 の場合は処理を繰り返して待ち続ける
                            handler.postDelayed(this, 10L)
                        }
                    }
                }
            }
            // Stored in the field so that onReceivedError can cancel the polling if the main frame
            // fails later.
            handler.post(runnable!!)
        }
    }

    private inner class CardWebChromeClient : WebChromeClient() {
        /**
         * Grants the page geolocation, and asks for the decision to be retained, only when the app
         * holds location permission; otherwise it denies without retaining.
         */
        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
            if (PermissionRequestType.isLocationPermissionEnabled(context)) {
                callback.invoke(origin, true, true)
            } else {
                callback.invoke(origin, false, false)
            }
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            // For example, an ERROR message logs under the tag "CardWebChromeClientconsole.error";
            // a message with no level uses "log". Returning true marks the message as handled.
            val level = consoleMessage.messageLevel()?.run { name.lowercase(Locale.getDefault()) } ?: "log"
            val className = javaClass.simpleName
            val levelMethod = "console.${level}"
            val format = "[%s:%d] %s"

            Logger.d("$className$levelMethod", format, consoleMessage.sourceId(), consoleMessage.lineNumber(), consoleMessage.message())

            return true
        }
    }

    private class JavaScriptObject {
        /**
         * Name under which the page reaches this object, for example as wni.lat().
         */
        val propertyName = "wni"

        private var profile: WxMyProfileData? = null
        /**
         * -999.0 lies outside any real latitude or longitude and stands for "no location".
         */
        private var latitude = LAT_LON_UNSETTING
        private var longitude = LAT_LON_UNSETTING
        private var carrierType = CarrierType.ADUN

        fun setProfile(profile: WxMyProfileData?) {
            this.profile = profile
        }

        fun setLocation(location: Location) {
            setLocation(location.latitude, location.longitude)
        }

        fun setLocation(latitude: Double, longitude: Double) {
            // Invalid coordinates reset both values to the sentinel rather than keep the previous
            // ones, so the page never reads a stale location.
            if (Locations.isValid(latitude, longitude)) {
                this.latitude = latitude
                this.longitude = longitude
            } else {
                this.latitude = LAT_LON_UNSETTING
                this.longitude = LAT_LON_UNSETTING
            }
        }

        fun setCarrierType(carrierType: CarrierType?) {
            carrierType?.let { this.carrierType = it }
        }

        @JavascriptInterface
        fun lat() = latitude

        @JavascriptInterface
        fun lon() = longitude

        /**
         * A missing profile, missing akey or empty akey all return the string "undefined".
         */
        @JavascriptInterface
        fun akey() = profile?.akey?.ifEmpty { null } ?: "undefined"

        @JavascriptInterface
        fun getCarrier() = carrierType.name

        companion object {
            const val LAT_LON_UNSETTING = -999.0
        }
    }
}
