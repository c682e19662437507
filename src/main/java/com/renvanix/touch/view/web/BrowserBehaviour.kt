/*
 * Wraps a Browser view with the app's page-loading rules, for an activity, fragment or dialog
 * owner reached through BrowserOwner. Every load passes through intercepted(), which adds account,
 * device and location query parameters to the app's own sites and then applies registered
 * UriInterceptors; a load may first wait for a location fix. Navigator progress callbacks drive
 * the loading state. When a page from the app's sites finishes, its location, permission statuses
 * and meta-tag data are pushed into the page through JavaScript. NavigatorWrapper replaces the
 * owner's navigator so agent pages and other content open in separate screens, and the JavaScript
 * objects report tracking events and metadata writes back here.
 */
package com.renvanix.touch.view.web

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import com.renvanix.android.model.Locatable
import com.renvanix.android.model.UriPattern
import com.renvanix.android.rx.FusedLocationSingle
import com.renvanix.android.util.Assets
import com.renvanix.android.util.getInputMethodManager
import com.renvanix.android.util.Uris
import com.renvanix.model.Bool
import com.renvanix.model.LatLon
import com.renvanix.model.toLatLon
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.base.FragmentCaller
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.fragment.BrowserFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.ch.WebCh
import com.renvanix.touch.model.user.CarrierType
import com.renvanix.touch.navi.Destination
import com.renvanix.touch.navi.DestinationHandler
import com.renvanix.touch.navi.Navigator
import com.renvanix.touch.navi.ParentNavigator
import com.renvanix.touch.track.TrackingHandler
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.Devices
import com.renvanix.touch.util.RENVANIX_URI_PATTERN
import com.renvanix.touch.util.WNI_URI_PATTERN
import com.renvanix.touch.util.appendLatLon
import com.renvanix.touch.util.appendQueryParameterIfNotNull
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import com.renvanix.wrapper.ad.Ad
import io.reactivex.disposables.Disposable
import org.json.JSONArray
import org.json.JSONException

private const val TAG = "BrowserBehaviour"

class BrowserBehaviour private constructor(
    private val owner: BrowserOwner<*>,
    private val browser: Browser
) {
    /**
     * Pending location request started by load(). While it is not disposed, isLoading reports true
     * and the deferred page load is still to come.
     */
    private var locationUpdate: Disposable? = null
    /**
     * Invalid fixes are stored as null. Each assignment also forwards the result to the page's
     * JavaScript object, which gets LatLon.INVALID when nothing valid is held.
     */
    private var location: LatLon? = null
        set(value) {
            field = if (value?.isValid == true) value else null
            wniJsObject.setLocation(field ?: LatLon.INVALID)
        }
    /**
     * Returns the stored fix only while it still reports valid; the WNI interceptor, load() and
     * sendLocationToWebView all read location through this.
     */
    private val validLocation
        get() = location?.takeIf { it.isValid }

    /**
     * Set by progress 0 and cleared by progress 100 or stop(). The getter also counts a pending
     * location request, so load() and reload() call stop() to cancel either kind of work.
     */
    var isLoading = false
        get() = field || locationUpdate?.isDisposed == false
        private set
    private var onLoadStartListener: OnLoadStartListener? = null
    private var onLoadFinishedListener: OnLoadFinishedListener? = null

    private var onTitleChangedListener: BrowserNavigator.OnTitleChangedListener? = null
    private var onFortuneSettingDoneListener: OnFortuneSettingDoneListener? = null

    /**
     * Channel described by the current page's wntouch_ meta tags, or null when the page offers
     * none.
     */
    var metaWebCh: WebCh? = null
        private set(value) {
            if (field == value) return
            field = value
            isMetaWebChChanged = true
        }
    /**
     * Set only when metaWebCh takes a different value, so dispatchOnMetaWebChChangedEvent notifies
     * once per real change. Assigning null twice in a row notifies only the first time.
     */
    private var isMetaWebChChanged = false
    private var onMetaWebChChangedListener: OnMetaWebChChangedListener? = null
    /**
     * The script text is read from the assets on the first metadata parse and reused afterwards.
     */
    private val metaTagInterceptor by lazy {
        Assets.getString(browser.context.assets, "meta-tag-interceptor.js")
    }

    /**
     * Null when registering the result contract throws. In that case init installs no open or save
     * handlers, so the page gets no file picker.
     */
    private val documentLauncher = try {
        owner.registerForActivityResult(OpenCameraRequestContract(), ::onDocumentLauncherResult)
    } catch (e: Exception) {
        Logger.d("BrowserBehaviour", "アップロードできません", e)
        null
    }
    /**
     * Request waiting for the launcher result; onDocumentLauncherResult completes it and clears
     * this field.
     */
    private var documentRequest: BrowserNavigator.DocumentRequest? = null

    /**
     * Tracking events raised by the page are forwarded through onTrack to owner.track.
     */
    private val analyticsJsObject = AnalyticsWebInterfaceJavaScriptObject(TrackingHandler(this::onTrack))
    /**
     * Receives the lifecycle, preferences and alarm settings listener. It also receives callbacks
     * the page can trigger to have metadata re-read, the location sent and the permission statuses
     * reported.
     */
    private val wniJsObject = WniJavaScriptObject(owner.lifecycle(), browser, owner.asAlarmSettingsListener, owner.preferences(),
        WniJavaScriptObject.OnDidWriteMetaDataListener (this::onMetaDataChanged)
        ,this::sendLocationToWebView, this::getLocationPermissionStatus, this::getNotificationPermissionStatus)

    /**
     * Name under which the akey value is added a second time. It must not be empty, and while it
     * stays "akey" no extra parameter is written.
     */
    var akeyParamKey = "akey"
        set(value) {
            require(value.isNotEmpty()) { "akeyのパラメーター名を空文字にすることはできません" }
            field = value
        }

    /**
     * Extra rewriters applied in insertion order after the WNI parameters. Registration and
     * interception both lock this list.
     */
    private val uriInterceptors = mutableListOf<UriInterceptor>()

    constructor(activity: ActivityBase, browser: Browser) : this(BrowserOwner(activity), browser)

    constructor(fragment: FragmentBase, browser: Browser) : this(BrowserOwner(fragment), browser)

    constructor(dialog: DialogFragmentBase, browser: Browser) : this(BrowserOwner(dialog), browser)

    /**
     * For every owner kind, embedded content, associated apps and downloads are allowed, external
     * web sites are not, and pull-to-refresh follows owner.isRefreshable.
     */
    init {
        browser.setNavigatorHost(owner)

        browser.navigator
            .setEmbeddedContentAllowed(true)
            .setExternalWebSiteAllowed(false)
            .setAssociatedAppAllowed(true)
            .setDownloadAllowed(true)

        browser.isSwipeRefreshEnabled = owner.isRefreshable

        owner.asDialog?.let { dialog ->
            // DialogFragment内のBrowserで別のFragmentへ遷移させたときにDialogを閉じる
            browser.navigator.addOnUriDestinationHandledListener { handler, _ ->
                if (handler.type == DestinationHandler.Type.FRAGMENT) {
                    Logger.i("BrowserBehaviour", "別のFragmentに遷移するためDialogFragmentを閉じます")
                    dialog.dismiss()
                }
            }
        }

        // Routes this owner's navigation through NavigatorWrapper, which keeps the owner's
        // original navigator as its parent.
        owner.overrideNavigator = NavigatorWrapper()

        browser.navigator.addOnProgressChangedListener(::onProgressChanged)
        browser.navigator.addOnErrorListener(::onLoadError)
        browser.navigator.addOnTitleChangedListener(::onTitleChanged)
        browser.navigator.setOnStartActivityHandler(::onStartActivity)

        if (documentLauncher != null) {
            browser.navigator.setOnOpenDocumentHandler(::onOpenDocument)
            browser.navigator.setOnSaveDocumentHandler(::onSaveDocument)
        }

        browser.navigator.addJavaScriptObject(analyticsJsObject)

        // Profile data is pushed into wniJsObject before the object is registered, so the page
        // sees user data from its first use.
        updateProfile()

        browser.navigator.addJavaScriptObject(wniJsObject)

        // Reuses the saved location only while it is younger than LOCATION_CACHE_EXPIRE_MS. The
        // comparison is strict, so a fix exactly at the limit is dropped and load() requests a
        // fresh one.
        owner.preferences().get(PreferenceKey.LOCATION, null)?.let { location ->
            if (Dates.currentTimeMillis() - location.time < LOCATION_CACHE_EXPIRE_MS) {
                this.location = location.toLatLon()
            }
        }

        browser.addWebViewInitializer { webview ->
            Ad.registerWebView(webview)
        }

        owner.lifecycle.addObserver(browser)
    }

    fun setOnLoadStartedListener(listener: OnLoadStartListener?) {
        onLoadStartListener = listener
    }

    fun setOnLoadFinishedListener(listener: OnLoadFinishedListener?) {
        onLoadFinishedListener = listener
    }

    /**
     * Only progress values 0 and 100 are acted upon. At 100, pages from the app's sites get
     * metadata, location and both permission statuses pushed. Any other site clears metaWebCh, and
     * the listener is notified only if it had a value.
     */
    private fun onProgressChanged(sender: Browser, uri: Uri, progress: Int, isError: Boolean) {
        when (progress) {
            0 -> {
                isLoading = true
                onLoadStartListener?.onLoadStart(uri)
            }

            100 -> {
                if (RENVANIX_URI_PATTERN.test(uri) || WNI_URI_PATTERN.test(uri)) {
                    parseMyWeatherMetaData()
                    sendLocationToWebView()
                    getLocationPermissionStatus()
                    getNotificationPermissionStatus()
                } else {
                    metaWebCh = null
                    dispatchOnMetaWebChChangedEvent()
                }

                isLoading = false
                onLoadFinishedListener?.onLoadFinished(uri)

                // Records the finish time for owners that implement auto refresh.
                owner.asAutoRefreshable?.setLastUpdatedNow()
            }
        }
    }

    fun setOnTitleChangedListener(listener: BrowserNavigator.OnTitleChangedListener?) {
        onTitleChangedListener = listener
    }

    private fun onTitleChanged(sender: Browser, title: String) {
        Logger.d("BrowserBehaviour", "Webコンテンツのタイトルが変更されました")
        // Drops a trailing site-name suffix, ignoring case. For example, "Radar｜Renvanix"
        // becomes "Radar".
        onTitleChangedListener?.onTitleChanged(sender, title.replace(TITLE_SUFFIX_PATTERN, "$1"))
    }

    fun setOnFortuneSettingDoneListener(listener: OnFortuneSettingDoneListener?) {
        onFortuneSettingDoneListener = listener
    }

    fun autoStart(uri: Uri) {
        // Owners that are neither fragment nor dialog count as fresh, so they always take the
        // initial-load branch.
        val isRestartedInstance = owner.asFragment?.isRestartedInstance() ?: owner.asDialog?.isRestartedInstance() ?: false
        val isRestoredInstance = owner.asFragment?.isRestoredInstance() ?: owner.asDialog?.isRestoredInstance() ?: false
        // The comparison uses uri.intercepted() because the browser holds the URI with its
        // parameters already added. If any of those parameters changed since the page was loaded,
        // the URIs differ and no reload happens.
        if ((isRestartedInstance || isRestoredInstance) && browser.isPageLoaded) {
            // autoRefreshableインターフェースを実装している場合は自動リロード可能
            owner.asAutoRefreshable?.also {
                // 同URLである & リロードの状態になっている場合にリロード
                if (Uris.equals(browser.uri, uri.intercepted()) && it.isUpdateRequiredNow) {
                    Logger.v("BrowserBehaviour", "autoStart(): [自動リロード]")
                    reload()
                }
            }
            Logger.v("BrowserBehaviour", "autoStart(): [現在の表示を維持]")
        } else {
            Logger.v("BrowserBehaviour", "autoStart(): [初回読み込み開始]")
            load(uri)
        }
    }

    /**
     * Returns true when the press was consumed, either by closing an active soft keyboard or by
     * stepping back in web history. False lets the owner handle it.
     */
    fun onBackPressed(): Boolean {
        getInputMethodManager(browser.context)?.also { manager ->
            if (manager.isActive(browser)) {
                manager.hideSoftInputFromWindow(browser.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                return true
            }
        }
        if (browser.canGoBack()) {
            browser.goBack()
            return true
        }
        return false
    }

    /**
     * ANOKORO sends the akey again under "id" and marks links with fromApp=1. FAQ adds the carrier
     * code, defaulting to ADUN, and the device model. Other channels change nothing. Interceptor
     * values are read at each load, not here.
     */
    fun setupWithAppCh(appCh: AppCh) {
        when (appCh) {
            AppCh.ANOKORO -> {
                akeyParamKey = "id"
                addUriInterceptor {
                    // 「あの頃」のリンクにfromAppパラメーターをつける
                    it.buildUpon().appendQueryParameter("fromApp", "1").build()
                }
            }

            AppCh.FAQ -> {
                addUriInterceptor {
                    val carrierCode = (owner.preferences().get(PreferenceKey.AWS_ACCT_PROF, null)?.carrierType
                        ?: CarrierType.ADUN).code

                    it.buildUpon()
                        .appendQueryParameter("network", carrierCode)
                        .appendQueryParameter("model", Build.MODEL)
                        .build()
                }
            }

            else -> {
                // intentionally blank
            }
        }
    }

    /**
     * Duplicates are detected by equality, so adding the same interceptor instance again has no
     * effect.
     */
    fun addUriInterceptor(interceptor: UriInterceptor) {
        synchronized(uriInterceptors) {
            if (!uriInterceptors.contains(interceptor)) {
                uriInterceptors += interceptor
            }
        }
    }

    /**
     * The string must parse with Uris.fromString; a null result makes the !! throw.
     */
    fun load(uri: String) {
        load(Uris.fromString(uri)!!)
    }

    /**
     * Any page load or location wait already in progress is cancelled first, so two results cannot
     * both reach the browser.
     */
    fun load(uri: Uri) {
        if (isLoading) {
            stop()
        }

        if (addWniQueryParams && (RENVANIX_URI_PATTERN.test(uri) || WNI_URI_PATTERN.test(uri))) {
            // For the app's sites with location permission but no valid fix, the load waits for a
            // fix. It proceeds in the callback even on error, just without lat and lon.
            if (validLocation == null && PermissionRequestType.isLocationPermissionEnabled(browser.context)) {
                Logger.d("BrowserBehaviour", "位置情報更新中...")
                locationUpdate = owner.action().onLocation()
                    .doOnDispose { locationUpdate = null }
                    .subscribe { location, error ->
                        error?.also { Logger.e("BrowserBehaviour", it) }
                        location?.also { setLocation(it.toLatLon()) }

                        // Interception runs inside the callback so that the WNI interceptor can
                        // append the newly stored location.
                        loadInternal(uri.intercepted())
                    }

                return
            }
        }

        loadInternal(uri.intercepted())
    }

    /**
     * WNI parameters are added first, and custom interceptors see that result. For example, an
     * ANOKORO page gets nobar, akey and the other WNI parameters, then id with the same akey, then
     * fromApp=1.
     */
    private fun Uri.intercepted() : Uri {
        var uri = this
        if (addWniQueryParams && (RENVANIX_URI_PATTERN.test(uri) || WNI_URI_PATTERN.test(uri))) {
            uri = wniQueryParamsInterceptor.intercept(uri)
        }
        synchronized(uriInterceptors) {
            for (interceptor in uriInterceptors) {
                uri = interceptor.intercept(uri)
            }
        }
        return uri
    }

    /**
     * CLEAR_WEB_CACHE is a one-shot flag. It is reset before loading, so only this load clears the
     * cache.
     */
    private fun loadInternal(uri: Uri) {
        val clearWebCache = owner.preferences().get(PreferenceKey.CLEAR_WEB_CACHE, false)
        if (clearWebCache) {
            Logger.d("BrowserBehaviour", "キャッシュをクリアします")
            owner.preferences().set(PreferenceKey.CLEAR_WEB_CACHE, false)
        }
        Logger.i("BrowserBehaviour", "load() uri = %s", uri)
        browser.load(uri, clearWebCache)
    }

    /**
     * Reloads the current URI as it is, without running the interceptors again, and consumes the
     * same one-shot cache flag as loadInternal.
     */
    fun reload() {
        if (isLoading) {
            stop()
        }

        val clearWebCache = owner.preferences().get(PreferenceKey.CLEAR_WEB_CACHE, false)
        if (clearWebCache) {
            Logger.d("BrowserBehaviour", "キャッシュをクリアします")
            owner.preferences().set(PreferenceKey.CLEAR_WEB_CACHE, false)
        }
        browser.reload(clearWebCache)
    }

    /**
     * Disposing the location request keeps its callback from starting a load after the stop.
     */
    fun stop() {
        locationUpdate?.dispose()
        browser.stop()
        isLoading = false
    }

    private fun onLoadError(sender: Browser, uri: Uri, error: BrowserNavigator.Error) {
        // TODO: エラーのHandlingを実装
    }

    /**
     * Claims only the fortune-completion URI. Without a listener it returns an ignored handler
     * rather than null, so NavigatorWrapper does not fall through to the default navigator. A null
     * result lets other handlers decide.
     */
    private fun handleUriDestination(sender: Any, dest: Destination<Uri>): DestinationHandler<Uri>? {
        if (FORTUNE_UPDATE_COMPLETE.test(dest.value)) {
            return when {
                onFortuneSettingDoneListener != null -> FortuneUpdateDestinationHandler(onFortuneSettingDoneListener!!, dest.value)
                else -> {
                    Logger.w("BrowserBehaviour", "お天気占いの設定が完了しましたがリスナが設定されていません")
                    DestinationHandler.ignored()
                }
            }
        }

        return null
    }

    fun setMetaWebChChangedListener(listener: OnMetaWebChChangedListener?) {
        onMetaWebChChangedListener = listener
    }

    /**
     * The message content is not used; any metadata write simply re-reads all meta tags.
     */
    private fun onMetaDataChanged(message: String?){
        parseMyWeatherMetaData()
    }

    /**
     * The script is only evaluated when a listener exists, because its result is only used for
     * that listener.
     */
    private fun parseMyWeatherMetaData() {
        // NOTE: マイ天気への登録を受け取るフラグメントのみスクリプトを評価
        onMetaWebChChangedListener ?: return
        browser.exec(metaTagInterceptor, ::onEvaluateMyWeatherMetaData)
    }

    /**
     * Entries without the wntouch_ prefix, or with an empty name or content, are dropped, and a
     * later duplicate name overwrites an earlier one. Every failure path sets metaWebCh to null
     * and dispatches.
     */
    private fun onEvaluateMyWeatherMetaData(metaData: String?) {
        // NOTE: 以下のメタデータにより処理する
        // <meta name="wntouch_enable" content="yes" />
        // <meta name="wntouch_ch" content="..." />
        // <meta name="wntouch_title" content="..." />
        // <meta name="wntouch_count" content="..." />
        // <meta name="wntouch_icon_setting" content="..." />
        // <meta name="wntouch_icon_gray" content="..." />
        // <meta name="wntouch_icon" content="..." />
        // <meta name="wntouch_url" content="..." />

        val json = when {
            metaData == null -> {
                Logger.v("BrowserBehaviour", "onEvaluateMyWeatherMetaData(): データなし")
                metaWebCh = null
                dispatchOnMetaWebChChangedEvent()
                return
            }
            // Strips the first and last characters and turns \" into ". For example, a quoted
            // "[{\"name\":\"wntouch_enable\"}]" becomes [{"name":"wntouch_enable"}]. Other escape
            // sequences are left as they are.
            metaData.startsWith("\"") -> metaData.substring(1, metaData.length - 1).replace("\\\"", "\"") // eval() で返却されたjsonはダブルクォートで囲まれるためエスケープを削除する
            else -> metaData
        }

        val metas = try {
            JSONArray(json)
        } catch (e: JSONException) {
            Logger.e("BrowserBehaviour", "onEvaluateMyWeatherMetaData(): 不正データ")
            metaWebCh = null
            dispatchOnMetaWebChChangedEvent()
            return
        }

        val map = mutableMapOf<String, String>()
        for (i in 0 until metas.length()) {
            val meta = metas.optJSONObject(i) ?: continue
            val name = meta.optString("name")
            val content = meta.optString("content")
            if (name.isNotEmpty() && content.isNotEmpty() && name.startsWith("wntouch_")) {
                map[name] = content
            }
        }

        // The flag must equal "yes" exactly; a missing or different value counts as not enabled.
        if (map["wntouch_enable"] != "yes") {
            Logger.v("BrowserBehaviour", "onEvaluateMyWeatherMetaData(): 対象外")
            if (metaWebCh != null) {
                metaWebCh = null
                dispatchOnMetaWebChChangedEvent()
            }
            return
        }

        // The seven fields besides wntouch_enable are all required. If any one is missing, the
        // channel is cleared instead of building a partial WebCh.
        if (map.containsKey("wntouch_ch") &&
            map.containsKey("wntouch_title") &&
            map.containsKey("wntouch_count") &&
            map.containsKey("wntouch_icon_setting") &&
            map.containsKey("wntouch_icon_gray") &&
            map.containsKey("wntouch_icon") &&
            map.containsKey("wntouch_url")) {

            val ch = map["wntouch_ch"]!!
            val count = map["wntouch_count"]!!
            val title = map["wntouch_title"]!!
            val iconUri = Uri.parse(map["wntouch_icon_setting"])
            val iconGrayUri = Uri.parse(map["wntouch_icon_gray"])
            val fiveIconUri = Uri.parse(map["wntouch_icon"])
            val pageUri = Uri.parse(map["wntouch_url"])

            val newCh = WebCh(ch, count, title, iconUri, iconGrayUri, fiveIconUri, pageUri, 0)
            Logger.i("BrowserBehaviour", "onEvaluateMyWeatherMetaData(): metaタグによりWebChが設定されました")
            metaWebCh = newCh
            dispatchOnMetaWebChChangedEvent()
        } else {
            Logger.w("BrowserBehaviour", "onEvaluateMyWeatherMetaData(): 必須フィールド不足")
            metaWebCh = null
            dispatchOnMetaWebChChangedEvent()
        }
    }

    /**
     * Fires at most once per value change and then clears the flag; the listener may receive null.
     */
    private fun dispatchOnMetaWebChChangedEvent() {
        if (isMetaWebChChanged) {
            isMetaWebChChanged = false
            onMetaWebChChangedListener?.onMetaWebChChanged(metaWebCh)
        }
    }

    private fun onTrack(eventName: String, params: Params) {
        owner.track(eventName, params)
    }

    fun setLocation(location: Locatable) {
        this.location = location.toLatLon()
    }

    /**
     * Call this again after the profile or account preferences change, since the JavaScript object
     * holds only the values pushed here.
     */
    fun updateProfile() {
        Logger.i("BrowserBehaviour", "プロフィール情報を更新します")
        val myProfile = owner.preferences().get(PreferenceKey.MY_PROFILE, null)
        val awsAcctProf = owner.preferences().get(PreferenceKey.AWS_ACCT_PROF, null)
        wniJsObject.setUserData(awsAcctProf, myProfile)
    }

    /**
     * Any exception from starting the activity, such as no app handling the intent, is logged and
     * shown as an error dialog.
     */
    private fun onStartActivity(sender: Browser, intent: Intent, isAssociatedApp: Boolean) {
        try {
            browser.context.startActivity(intent)
        } catch (e: Exception) {
            Logger.e("BrowserBehaviour", e)
            AlertDialog.Builder(browser.context)
                .setTitle(R.string.error)
                .setMessage(R.string.message_external_app_restricted)
                .setPositiveButton(R.string.close, null)
                .show()
        }
    }

    /**
     * The request is kept so the launcher result can complete it; open and save share the same
     * launcher and contract.
     */
    private fun onOpenDocument(request: BrowserNavigator.DocumentRequest) {
        if (documentLauncher == null) return

        Logger.i("BrowserBehaviour", "開くファイルを選択開始...")
        documentRequest = request
        documentLauncher.launch(request)
    }

    private fun onSaveDocument(request: BrowserNavigator.DocumentRequest) {
        if (documentLauncher == null) return

        Logger.i("BrowserBehaviour", "保存先のファイルを選択開始...")
        documentRequest = request
        documentLauncher.launch(request)
    }

    /**
     * A null result cancels the page's request; otherwise the chosen URIs are passed on. The field
     * is cleared in both cases.
     */
    private fun onDocumentLauncherResult(result: Array<Uri>?) {
        if (result == null) {
            Logger.i("BrowserBehaviour", "ファイルを選択しませんでした")
            documentRequest?.cancel()
        } else {
            Logger.i("BrowserBehaviour", "ファイルを選択しました")
            documentRequest?.proceed(result)
        }

        documentRequest = null
    }

    // 位置情報をWebViewに送信する
    private fun sendLocationToWebView() {
        // Posting defers the script to the view's queue, so the current URI is checked when the
        // task runs, not when it is queued; if another site is showing by then, nothing is sent.
        // With a fix of 35.6, 139.7 the page runs window.receiveLocation(35.6, 139.7), but only if
        // that function exists.
        validLocation?.takeIf { it.isValid }?.also { location ->
            browser.post {
                val currentUri = browser.uri
                if (currentUri != null && (RENVANIX_URI_PATTERN.test(currentUri) || WNI_URI_PATTERN.test(currentUri))) {
                    val script = "if (window.receiveLocation) { window.receiveLocation(${location.latitude}, ${location.longitude}); }"
                    browser.exec(script)
                    Logger.d("BrowserBehaviour", "位置情報を送信しました: lat=%f, lon=%f", location.latitude, location.longitude)
                } else {
                    Logger.w("BrowserBehaviour", "許可されていないドメインからsendLocationToWebView()が呼ばれました: ${browser.uri}")
                }
            }
        } ?: Logger.d("BrowserBehaviour", "位置情報が取得できていないため送信をスキップします")
    }

    /**
     * Maps three permission checks to five strings. Without location permission the result is
     * "denied", whatever the other two checks say. Otherwise background permission chooses
     * "always" or "when_in_use", with "_incorrect" appended when
     * isCorrectLocationPermissionEnabled is false. For example, foreground granted, background not
     * granted and the correct check false give "when_in_use_incorrect".
     */
    fun getLocationPermissionStatus() {
        // 権限はこの時点で動的パーミッション未許可または昇格漏れの場合の判定も行う
        val locationPermission = PermissionRequestType.isLocationPermissionEnabled(browser.context)
        val correctLocationPermission = PermissionRequestType.isCorrectLocationPermissionEnabled(browser.context)
        val backgroundLocationPermission = PermissionRequestType.isBackgroundLocationPermissionEnabled(browser.context)
        val locationPermissionStatus = when {
            !locationPermission -> "denied"
            backgroundLocationPermission && correctLocationPermission -> "always"
            backgroundLocationPermission && !correctLocationPermission -> "always_incorrect"
            !backgroundLocationPermission && correctLocationPermission -> "when_in_use"
            else -> {
                "when_in_use_incorrect"
            }
        }

        // As in sendLocationToWebView, the site check runs when the posted task executes.
        browser.post {
            // JavaScriptを実行して結果を送り返す
            val uri = browser.uri
            if (uri != null && (RENVANIX_URI_PATTERN.test(uri) || WNI_URI_PATTERN.test(uri))) {
                val script = "if (window.receiveLocationAuthorizationStatus) { window.receiveLocationAuthorizationStatus(\"$locationPermissionStatus\"); }"
                browser.exec(script, null)
                Logger.d("BrowserBehaviour", "位置情報の許諾状況を送信しました: location=%s", locationPermissionStatus)
            } else {
                Logger.w("BrowserBehaviour", "許可されていないドメインからgetLocationPermissionStatus()が呼ばれました: ${browser.uri}")
            }
        }
    }

    fun getNotificationPermissionStatus() {
        // The Boolean from areNotificationsEnabled is turned into the text the page receives by
        // way of Bool.
        val notificationStatus = NotificationManagerCompat.from(browser.context).areNotificationsEnabled()
        val notificationIsEnabled = Bool.of(notificationStatus).toString()

        browser.post {
            // JavaScriptを実行して結果を送り返す
            val uri = browser.uri
            if (uri != null && (RENVANIX_URI_PATTERN.test(uri) || WNI_URI_PATTERN.test(uri))) {
                val script = "if (window.receivePushNotificationAuthorizationStatus) { window.receivePushNotificationAuthorizationStatus(\"$notificationIsEnabled\"); }"
                browser.exec(script, null)
                Logger.d("BrowserBehaviour", "通知の許諾状況を送信しました: notification=%s", notificationIsEnabled)
            } else {
                Logger.w("BrowserBehaviour", "許可されていないドメインからgetNotificationPermissionStatus()が呼ばれました: ${browser.uri}")
            }
        }
    }

    /**
     * Its type is OTHER, so it does not match the FRAGMENT check of the dismiss listener installed
     * in init.
     */
    private class FortuneUpdateDestinationHandler(
        private val listener: OnFortuneSettingDoneListener,
        private val uri: Uri
    ) : DestinationHandler<Uri>(DestinationHandler.Type.OTHER) {
        override fun onProceed(): Boolean {
            Logger.i("BrowserBehaviour", "お天気占いの設定完了")
            listener.onFortuneSettingDone(uri)
            return true
        }
    }

    /**
     * The first navigation fixes whether this browser is in agent mode, and that value never
     * changes afterwards. Later navigations in the same mode stay here. A switch into agent pages
     * opens a new screen. A switch out of them first offers the URI to the fortune and default
     * handlers, and opens a new screen only if neither takes it.
     */
    private inner class NavigatorWrapper : Navigator(
        browser.context, owner, ParentNavigator.of(owner.originalNavigator)
    ) {
        private var isOtenkiAgentMode: Boolean? = null

        override fun onNavigateUriDestination(sender: Any, dest: Destination<Uri>): DestinationHandler<Uri>? {
            val newOtenkiAgentMode = OTENKI_AGENT_URI_PATTERN.test(dest.value)
            val isOtenkiAgentMode = isOtenkiAgentMode

            when {
                isOtenkiAgentMode == null -> {
                    Logger.d("BrowserBehaviour", "お天気エージェントモード: %s", newOtenkiAgentMode)
                    this.isOtenkiAgentMode = newOtenkiAgentMode
                }

                isOtenkiAgentMode == newOtenkiAgentMode -> {
                    // An exact "/concierge" path is rewritten to "/concierge/"; any longer path is
                    // left alone.
                    if (newOtenkiAgentMode && dest.value.path == "/concierge") {
                        return OtenkiAgentRootCorrectionDestinationHandler(dest.value)
                    }
                }

                (newOtenkiAgentMode) -> {
                    Logger.d("BrowserBehaviour", "お天気エージェントを新しい画面で開きます")
                    // Fragment owners are tried before dialog owners. An owner that is neither
                    // falls through to the default handling at the end.
                    owner.asFragment?.let { return NewBrowserFragmentDestinationHandler(dest.value, it) }
                    owner.asDialog?.let { return NewBrowserDialogDestinationHandler(dest.value, it) }
                }

                else -> {
                    Logger.d("BrowserBehaviour", "お天気エージェント外のコンテンツを新しい画面で開きます")
                    val handler = handleUriDestination(sender, dest)
                        ?: super.onNavigateUriDestination(sender, dest)

                    if (handler != null) return handler

                    owner.asFragment?.let { return NewBrowserFragmentDestinationHandler(dest.value, it) }
                    owner.asDialog?.let { return NewBrowserDialogDestinationHandler(dest.value, it) }
                }
            }

            // Reached on the first navigation, on same-mode navigation, and when no new screen
            // could be opened.
            return handleUriDestination(sender, dest) ?: super.onNavigateUriDestination(sender, dest)
        }
    }

    /**
     * Keeps the scheme, host and query and swaps only the path. It then goes through load(), so
     * interception runs again.
     */
    private inner class OtenkiAgentRootCorrectionDestinationHandler(uri: Uri) : DestinationHandler<Uri>(DestinationHandler.Type.OTHER) {
        private val validRoot = uri.buildUpon().path("/concierge/").build()

        override fun onProceed(): Boolean {
            load(validRoot)
            return true
        }
    }

    /**
     * The FRAGMENT type is what the dismiss listener installed in init checks for.
     */
    private class NewBrowserFragmentDestinationHandler(
        private val uri: Uri, private val fragmentCaller: FragmentCaller
    ) : DestinationHandler<Uri>(DestinationHandler.Type.FRAGMENT) {
        override fun onProceed(): Boolean {
            fragmentCaller.showFragment(BrowserFragment.withUri(uri).newInstance())
            return true
        }
    }

    /**
     * Opens the URI in a new BrowserDialog shown from the current dialog.
     */
    private class NewBrowserDialogDestinationHandler(private val uri: Uri, private val dialog: DialogFragmentBase) : DestinationHandler<Uri>(DestinationHandler.Type.DIALOG) {
        override fun onProceed(): Boolean {
            BrowserDialog.withUri(uri).show(dialog)
            return true
        }
    }

    /**
     * Preference values are read on every interception, so later changes show up in the next load.
     * A missing akey, rid or device id is sent as "undefined". A missing account profile gives
     * carrier ADUN and is_pro false.
     */
    private val wniQueryParamsInterceptor = UriInterceptor { uri ->
        val akey = owner.preferences().get(PreferenceKey.AKEY, "undefined")

        val builder = uri.buildUpon()
                .appendQueryParameter("nobar", "1")
                .appendQueryParameter("akey", akey)
            .appendQueryParameterIfNotNull("customer_id", owner.preferences().get(PreferenceKey.CUSTOMER_ID, null))
            .appendQueryParameter("rid", owner.preferences().get(PreferenceKey.RID, "undefined"))
            .appendQueryParameter("carrier", owner.preferences().get(PreferenceKey.AWS_ACCT_PROF, null)?.carrierType?.name ?: "ADUN")
            .appendQueryParameter("ver", "6.4.3")
            .appendQueryParameter("build", "206040300")
            .appendQueryParameter("device", Build.PRODUCT)
            .appendQueryParameter("androidid", Devices.getDeviceId(browser.context) ?: "undefined")
            .appendQueryParameter("gps_incorrect", Bool.toString(PermissionRequestType.isOnlyApproximatePermissionEnabled(browser.context)))
            .appendQueryParameter("is_premium", Bool.toString(owner.preferences().get(PreferenceKey.IS_PREMIUM, false)))
            .appendQueryParameter("is_pro", Bool.toString(owner.preferences().get(PreferenceKey.AWS_ACCT_PROF, null)?.isProUser ?: false))


        // Location is added only when the URI has neither lat nor lon. A URI carrying just one of
        // them keeps it and gets no location.
        if (uri.getQueryParameter("lat").isNullOrEmpty() && uri.getQueryParameter("lon").isNullOrEmpty()) {
            validLocation?.takeIf { it.isValid }?.also { builder.appendLatLon(it) }
        }

        // For example, with akeyParamKey set to "id" the URI carries both akey=<value> and
        // id=<value>.
        if (akeyParamKey != "akey") {
            builder.appendQueryParameter(akeyParamKey, akey)
        }

        owner.asMyWeatherRegisterable?.also {
            if (it.isInMyWeather) {
                builder.appendQueryParameter("mywx", "1")
            }
        }

        Logger.d("BrowserBehaviour", "addDefaultQueryParams = true, uri = %s", builder)

        builder.build()
    }

    /**
     * When false, load() skips the location wait and intercepted() skips the WNI parameters, so
     * only custom interceptors apply.
     */
    var addWniQueryParams = true

    private companion object {
        /**
         * Custom-scheme URI that signals the fortune setting is complete; handleUriDestination
         * catches it.
         */
        val FORTUNE_UPDATE_COMPLETE = UriPattern.parse("renvanix://renvanix.jp/fortuneUpdated")
        /**
         * The pattern allows the http or https scheme and a path of /concierge, optionally
         * followed by a slash and more.
         */
        val OTENKI_AGENT_URI_PATTERN = UriPattern.Builder()
            .scheme("https?")
            .path("/concierge(/.*)?")
            .build()
        /**
         * The match need not reach the end of the title, so any text after the site name stays;
         * for example, "Radar｜Renvanix News" becomes "Radar News".
         */
        val TITLE_SUFFIX_PATTERN = "(.+) *[｜|\\-] *(ウェザーニュース|Renvanix)".toRegex(RegexOption.IGNORE_CASE)
        /**
         * The multiplication is done in Long, so a large seconds value cannot overflow Int.
         */
        val LOCATION_CACHE_EXPIRE_MS = FusedLocationSingle.LOCATION_CACHE_EXPIRE_SEC * 1000L
    }
}
