/*
 * Hosts a WebView in a FrameLayout together with a pull-to-refresh layout, a progress bar, a
 * progress mask and an error panel that is inflated on first use, and offers load, navigation,
 * JavaScript and messaging calls on top of it. WebViewImpl wraps any client set from outside in
 * WebViewClientImpl and WebChromeClientImpl. These wrappers feed page events into the progress and
 * title properties and into the dispatch methods of BrowserNavigatorImpl. Progress, title and
 * error dispatches go through tryCallEvent, so while the lifecycle is paused they are queued and
 * run on resume. The Browser also listens to its own navigator for progress and errors, which
 * drive the progress bar, the error panel and, for WRAP_CONTENT heights, polling of the rendered
 * content height. The WebView is created on first load or on state restore and torn down on
 * lifecycle destroy, and it keeps the same view id each time it is re-created.
 */
package com.renvanix.touch.view.web

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Size
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ClientCertRequest
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.core.widget.PopupWindowCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.renvanix.android.model.ActivityCaller
import com.renvanix.android.model.UriPattern
import com.renvanix.android.util.Services
import com.renvanix.android.util.Uris
import com.renvanix.android.util.Views
import com.renvanix.android.util.dpToPx
import com.renvanix.android.util.getDownloadManager
import com.renvanix.android.util.getDrawableCompat
import com.renvanix.android.util.isVisible
import com.renvanix.android.view.ProgressMaskView
import com.renvanix.android.view.ViewPager2NestedScroller
import com.renvanix.model.CancellableRunnable
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.databinding.DialogJsPromptBinding
import com.renvanix.touch.databinding.WidgetLoadErrorBinding
import com.renvanix.touch.navi.Destination
import com.renvanix.touch.navi.DestinationHandler
import com.renvanix.touch.navi.Navigator
import com.renvanix.touch.navi.NavigatorHost
import com.renvanix.touch.navi.ParentNavigator
import com.renvanix.touch.util.UserAgents
import com.renvanix.touch.view.web.BrowserNavigator.Error
import com.renvanix.touch.view.web.BrowserNavigator.State
import com.renvanix.util.Logger
import java.util.Locale

/**
 * HTMLコンテンツを閲覧するブラウザコンポーネント。
 */
class Browser @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.browserStyle) : FrameLayout(context, attrs, defStyleAttr), DefaultLifecycleObserver {
    /**
     * Main-thread handler that posts queued listener events, the delayed content height checks and
     * the deferred load after a restore.
     */
    private val handler = Handler(context.mainLooper)

    /**
     * The bridge serves as both activity caller and parent navigator for BrowserNavigatorImpl, so
     * it must exist before the navigator is constructed.
     */
    private val navigatorBridge = NavigatorBridge()
    private val browserNavigator = BrowserNavigatorImpl(navigatorBridge)
    /**
     * Set when a page's first progress value arrives and cleared at 100; while it is false, the
     * progress setter emits a synthetic 0 before the first real value.
     */
    private var isPageStartCalled = false
    /**
     * While true, tryCallEvent appends listener calls to pendingEvents instead of running them,
     * and setEventPending(false) drains the list.
     */
    private var eventPending = false
    private val pendingEvents = mutableListOf<Runnable>()
    /**
     * Generated once and reused for every re-created WebView, so the id stored in BrowserState can
     * be found again by findViewById after a restore.
     */
    private var webViewId = 0
    /**
     * Stays true once the first WebView has been built; a later re-creation in resume mode uses it
     * to decide whether the SwipeRefreshLayout must be replaced.
     */
    private var webViewCreated = false
    private var webView: WebViewImpl? = null
    /**
     * Consulted by WebViewImpl.onTouchEvent and by the error panel rather than being installed on
     * the Browser itself; a true result consumes the event.
     */
    private var onTouchListener: OnTouchListener? = null
    /**
     * Last URI handed to the WebView by load(); it is saved into BrowserState so that a restore
     * without a matching WebView can load it again.
     */
    private var lastLoadUri: Uri? = null

    private val progressWrapper: FrameLayout
    private val progressBar: ContentLoadingProgressBar
    private val progressMask: ProgressMaskView
    private var errorView: WidgetLoadErrorBinding? = null
    /**
     * True from a critical error until the next progress 0; while it is set, reaching 100 does not
     * hide the error panel, so the load that failed cannot clear its own error screen.
     */
    private var waitForErrorContentLoaded = false
    /**
     * Created with each WebView; during touch interception it decides whether the Browser's parent
     * should stop intercepting.
     */
    private var scroller: ViewPager2NestedScroller? = null

    /**
     * Each entry runs against every WebView built by initializeWebView, and against the current
     * WebView at registration time.
     */
    private val webViewInitializers = mutableListOf<WebViewInitializer>()

    /**
     * Holds either WRAP_CONTENT or MATCH_PARENT; setLayoutParams maps every other height to
     * MATCH_PARENT, and the content, error panel and mask take this value as their height.
     */
    private var verticalLayoutParam = LayoutParams.WRAP_CONTENT

    /**
     * Guards the addView override; the Browser sets it to true only around its own child
     * insertions.
     */
    private var allowAddView = true

    /**
     * Manual layout-suppression flag, used only below API 29 and checked by the requestLayout
     * override.
     */
    private var isLayoutSuppressedCompat = false

    private var fullScreenView: View? = null
    private var fullScreenCallback: WebChromeClient.CustomViewCallback? = null
    private var fullScreenWindow: PopupWindow? = null
    /**
     * Keeps the background given to setBackground so it can be reapplied when transparent content
     * is switched off.
     */
    private var backgroundDrawable: Drawable? = null

    var isFullScreen = false
        private set

    /**
     * Turning this on makes both the WebView and the Browser transparent; turning it off clears
     * the WebView background and restores the stored Browser background.
     */
    var isTransparentContent = false
        set(value) {
            if (field != value) {
                field = value
                if (value) {
                    webView?.setBackgroundColor(Color.TRANSPARENT)
                    super.setBackgroundColor(Color.TRANSPARENT)
                } else {
                    webView?.background = null
                    super.setBackground(backgroundDrawable)
                }
            }
        }

    /***
     * Pull to Refreshが有効か否かを示す値を取得します。
     */
    var isSwipeRefreshEnabled = false
        set(value) {
            // The error panel's refresh layout gets the same switch when the panel exists, but
            // onError sets that panel's switch again depending on whether back navigation is
            // possible.
            if (field != value) {
                field = value
                swipeRefresh.isEnabled = value
                errorView?.apply {
                    errorRefresh.isEnabled = value
                }
            }
        }

    /**
     * ズームが利用可能か否かを示す値を取得または設定します。
     */
    var isZoomEnabled = false
        set(value) {
            // Applied to a live WebView at once; WebViewImpl's init reads it for WebViews created
            // later.
            if (field != value) {
                field = value
                webView?.settings?.setZoomEnabled(value)
            }
        }

    /**
     * WebViewでページ読み込みするときのUser-Agentを取得または設定します。
     */
    var userAgent: String = if (isInEditMode) "" else UserAgents.get(CommonWebView.getDefaultUserAgent(this), context)
        set(value) {
            // Unlike the other setters, this one reapplies the value even when it is unchanged;
            // new WebViews pick it up in WebViewImpl's init.
            field = value
            webView?.settings?.setUserAgentString(value)
        }

    private var swipeRefresh: SwipeRefreshLayout = newSwipeRefreshLayout()

    private var contentHeightCheckCount = 0

    /**
     * Webコンテンツの実際の高さを確認するためのタスク。
     */
    private var contentHeightCheckTask: CancellableRunnable? = null

    /**
     * 現在の読み込み状態。
     */
    var state = State.LOADED
        /**
         * Moves to LOADING on a page's first progress value, to LOADED at 100 and to ERROR on a
         * critical error; onRestoreInstanceState can also overwrite it.
         */
        private set

    /**
     * ページの読み込み進捗率。
     */
    var progress = 0
        get() = if (state == State.ERROR) 0 else field
        /**
         * The getter reports 0 in ERROR, but this setter compares against the stored field. Values
         * outside 0..100 throw, and nothing changes while the WebView URL is null, starts with
         * about: or does not parse. Example: after a finished page (field 100) the chrome client
         * reports 30; isPageStartCalled is false, so state becomes LOADING and listeners receive 0
         * then 30; a later 100 sets LOADED and clears the flag. A report of 0 while the field is
         * already 0 does nothing.
         */
        private set(value) {
            if (value !in 0..100) {
                throw IllegalArgumentException()
            }
            if (field != value) {
                val url = webView?.url
                val uri = Uris.fromString(if (url == null || url.startsWith("about:")) null else url) ?: return
                if (!isPageStartCalled) {
                    isPageStartCalled = true
                    state = State.LOADING
                    field = 0
                    if (value > 0) {
                        Logger.v("Browser", "onProgressChanged() uri = %s, progress = 0*", uri)
                        browserNavigator.dispatchOnProgressChangedListener(uri, 0)
                    }
                }
                Logger.v("Browser", "onProgressChanged() uri = %s, progress = %d", uri, value)
                field = value
                if (value == 100) {
                    isPageStartCalled = false
                    state = State.LOADED
                }
                browserNavigator.dispatchOnProgressChangedListener(uri, value)
            }
        }

    /**
     * プログレスバーを表示するか否かを示す値を取得または設定します。
     */
    var isShowProgress: Boolean
        get() = progressWrapper.isVisible
        set(value) {
            progressWrapper.isVisible = value
        }

    /**
     * Webコンテンツの実際のサイズを取得します。
     *
     * Webコンテンツを表示しない場合には空のサイズを取得します。
     */
    val contentSize: Size
        get() {
            // Pairs the WebView's width with its raw contentHeight; without a WebView the size is
            // 0 by 0.
            return webView?.run {
                Size(width, contentHeight)
            } ?: Size(0, 0)
        }

    /**
     * 読み込みを完了したページのURI。
     */
    val uri: Uri?
        get() {
            // Null until isPageLoaded holds, and null for any scheme other than http and https.
            return if (!isPageLoaded) {
                null
            } else {
                Uris.fromString(webView?.url)?.takeIf { uri ->
                    uri.scheme == "http" || uri.scheme == "https"
                }
            }
        }

    /**
     * 表示しているページのタイトル。
     */
    var title: String? = null
        /**
         * Repeated titles are dropped so listeners only see changes;
         * dispatchOnTitleChangedListener passes a null title to them as an empty string.
         */
        private set(value) {
            if (field == value) {
                return
            }
            field = value
            Logger.v("Browser", "onReceivedTitle() title = %s", value)
            browserNavigator.dispatchOnTitleChangedListener(field)
        }

    /**
     * ブラウザの遷移を制御するNavigatorを取得します。
     */
    val navigator: BrowserNavigator
        get() = browserNavigator

    /**
     * Webコンテンツのサイズの変化を受け取るリスナー。
     */
    private var onContentSizeChangedListener: OnContentSizeChangedListener? = null

    fun setOnContentSizeChangedListener(listener: OnContentSizeChangedListener?) {
        onContentSizeChangedListener = listener
    }

    /**
     * The host's navigator becomes the parent navigator that NavigatorBridge.get() returns.
     */
    fun setNavigatorHost(host: NavigatorHost) {
        navigatorBridge.host = host
    }

    /**
     * Reports the content size. In WRAP_CONTENT mode it first waits for a non-zero WebView content
     * height by re-posting itself every CONTENT_HEIGHT_CHECK_INTERVAL_MS. Example: with
     * contentHeight 0 it checks again after 150 ms; once contentHeight is 600, that value
     * converted with dpToPx becomes the SwipeRefreshLayout height and is reported with the
     * measured width. Polling ends when a height appears or when onProgressChanged or
     * onDetachedFromWindow cancels the task.
     */
    private fun determineContentHeight() {
        // Cleared on entry because the posted task that led here has already run.
        contentHeightCheckTask = null
        if (verticalLayoutParam != LayoutParams.WRAP_CONTENT) {
            // WRAP_CONTENT以外では高さ調整の必要なし
            onContentSizeChangedListener?.onContentSizeChanged(Size(measuredWidth, measuredHeight))
        } else {
            // 実際のHTML描画完了を待つ
            val height = webView?.contentHeight?.dpToPx(context) ?: 0
            if (height == 0) {
                contentHeightCheckTask = CancellableRunnable.create(::determineContentHeight).also {
                    handler.postDelayed(it, CONTENT_HEIGHT_CHECK_INTERVAL_MS)
                }
            } else {
                Logger.d("Browser", "Webコンテンツの高さが確定: height = %d", height)
                swipeRefresh.let {
                    val param = it.layoutParams
                    if (param is LayoutParams) {
                        param.height = height
                    }
                    it.requestLayout()
                }
                onContentSizeChangedListener?.onContentSizeChanged(Size(measuredWidth, height))
            }
        }
    }

    /**
     * swipeRefresh is declared above this block and already exists. The order of additions here
     * (content, progress wrapper, mask) sets the drawing order, and onError later inserts the
     * error panel just below the progress wrapper.
     */
    init {
        addView(swipeRefresh, LayoutParams(LayoutParams.MATCH_PARENT, verticalLayoutParam))

        progressBar = ContentLoadingProgressBar(context).apply {
            min = 0
            max = 100
            progressDrawable = getDrawableCompat(R.drawable.horizontal_progress)
            isIndeterminate = true
            visibility = GONE
        }
        progressWrapper = FrameLayout(context).apply {
            addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, context.dpToPx(4)))
        }
        addView(progressWrapper, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        progressMask = ProgressMaskView(context)
        addView(progressMask, LayoutParams(LayoutParams.MATCH_PARENT, verticalLayoutParam))

        // From here on, outside callers cannot add children; internal insertions switch
        // allowAddView on only around their own addView calls.
        allowAddView = false

        // Styled attributes are read by index and assigned through the property setters, so each
        // setter's side effects apply to the new values.
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.Browser, defStyleAttr, R.style.DefaultBrowserStyle).run {
                isSwipeRefreshEnabled = getBoolean(3, isSwipeRefreshEnabled)
                isShowProgress = getBoolean(2, isShowProgress)
                isZoomEnabled = getBoolean(0, isZoomEnabled)
                isTransparentContent = getBoolean(4, isTransparentContent)
                recycle()
            }
        }
        // The Browser subscribes to its own navigator so that progress and errors drive its
        // progress bar, mask and error panel; this is skipped in the layout editor.
        if (!isInEditMode) {
            browserNavigator.addOnProgressChangedListener(this::onProgressChanged)
            browserNavigator.addOnErrorListener(this::onError)
        }
    }

    /**
     * All public addView overloads of ViewGroup end in this one, so a child added from XML or code
     * is logged as an error and not attached.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (allowAddView) {
            super.addView(child, index, params)
        } else {
            Logger.e(this, UnsupportedOperationException("BrowserにViewを追加することはできません"))
        }
    }

    /**
     * The background is always remembered but shown only while content is not transparent;
     * isTransparentContent reapplies it later.
     */
    override fun setBackground(background: Drawable?) {
        backgroundDrawable = background
        if (!isTransparentContent) {
            super.setBackground(background)
        }
    }

    /**
     * The listener is only stored here; the WebView and the error panel call it, passing the
     * WebView or the Browser respectively as the view.
     */
    override fun setOnTouchListener(onTouchListener: OnTouchListener?) {
        this.onTouchListener = onTouchListener
    }

    /**
     * Layout requests are suppressed while the children's params are swapped, so one request
     * follows instead of one per child. Example: a fixed 300px height maps to MATCH_PARENT for the
     * content, error panel and mask; only WRAP_CONTENT keeps them wrapping and turns on content
     * height polling.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        suppressLayoutCompat(true)
        super.setLayoutParams(params)
        val verticalLayoutParam = if (params?.height != LayoutParams.WRAP_CONTENT) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
        if (this.verticalLayoutParam != verticalLayoutParam) {
            this.verticalLayoutParam = verticalLayoutParam
            swipeRefresh.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, verticalLayoutParam)
            errorView?.run {
                root.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, verticalLayoutParam)
            }
            progressMask.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, verticalLayoutParam)
        }
        suppressLayoutCompat(false)
    }

    /**
     * レイアウト要求の抑制を切り替えます。
     */
    private fun suppressLayoutCompat(value: Boolean) {
        // From API 29 the platform suppression is used and the compat flag stays false, so the
        // requestLayout override never blocks there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            suppressLayout(value)
        } else {
            // API29未満ではsuppressLayoutがないので自前で抑制し、抑制を解除したときにrequestLayoutを明示的に呼ぶ
            val isTryRequestLayoutCompat = isLayoutSuppressedCompat && !value
            isLayoutSuppressedCompat = value

            if (isTryRequestLayoutCompat) {
                requestLayout()
            }
        }
    }

    /**
     * Dropped while the compat suppression is active; suppressLayoutCompat(false) issues a single
     * request afterwards.
     */
    override fun requestLayout() {
        if (!isLayoutSuppressedCompat) {
            super.requestLayout()
        }
    }

    /**
     * プルトゥリフレッシュに使用するSwipeRefreshLayoutを初期化します。
     */
    private fun newSwipeRefreshLayout(): SwipeRefreshLayout {
        // A new layout starts hidden and is shown by load, reload, or a finished load after an
        // error. Pull to refresh stops the spinner at once and hands the request to
        // dispatchOnReloadRequested.
        return SwipeRefreshLayout(context).apply {
            setColorSchemeColors(*IntArray(1) { ContextCompat.getColor(context, R.color.app_base_accent) })
            setOnRefreshListener {
                isRefreshing = false
                browserNavigator.dispatchOnReloadRequested()
            }
            isEnabled = isSwipeRefreshEnabled
            isVisible = false
        }
    }

    /**
     * WebViewを初期化してSwipeRefreshLayoutに追加します。
     */
    private fun initializeWebView(resume: Boolean = false): WebViewImpl {
        // Returns the existing WebView, with a warning, rather than building a second one.
        // JavaScript objects, message listeners and initializers registered earlier are replayed
        // onto each new WebView, and a resume re-creation after an earlier WebView replaces the
        // SwipeRefreshLayout before the new WebView is added to it.
        webView?.let {
            Logger.w("Browser", IllegalStateException("WebViewが既に存在しているのにinitializeWebViewが呼ばれました"))
            return it
        }
        // While the mask counts as visible it keeps covering the page and the progress bar is left
        // untouched; otherwise the bar restarts at 0 in indeterminate mode.
        if (progressMask.isVisible) {
            // マスク表示中はマスクを表示したままにする
            if (progressMask.visibility != VISIBLE) {
                progressMask.visibility = VISIBLE
            }
        } else {
            progressBar.progress = 0
            progressBar.isIndeterminate = true
            progressBar.isVisible = true
        }
        // Zero means no id yet; an id restored by onRestoreInstanceState is reused instead of
        // generating a new one.
        if (webViewId == 0) {
            this.webViewId = generateViewId()
            Logger.v("Browser", "WebViewを新規生成: id = %d", webViewId)
        } else {
            Logger.v("Browser", "WebViewを再生成: id = %d", webViewId)
        }
        return WebViewImpl(context).also { webView ->
            webView.id = this.webViewId
            synchronized(browserNavigator.javaScriptObjects) {
                browserNavigator.javaScriptObjects.forEach { jsObject ->
                    webView.addJavascriptInterface(jsObject, jsObject.propertyName)
                }
            }
            synchronized(messageListenersInfo) {
                messageListenersInfo.forEach { (propertyName, info) ->
                    webView.setWebMessageListener(propertyName, info.listener, info.origins)
                }
            }
            synchronized(webViewInitializers) {
                webViewInitializers.forEach { initializer ->
                    initializer.onInitializeWebView(webView)
                }
            }
            // The new layout goes in at child index 0, so it stays beneath the error panel,
            // progress wrapper and mask.
            if (webViewCreated && resume) {
                // 復元時はSwipeRefreshLayoutを作り直す
                removeView(swipeRefresh)
                swipeRefresh = newSwipeRefreshLayout()
                allowAddView = true
                addView(swipeRefresh, 0, LayoutParams(LayoutParams.MATCH_PARENT, verticalLayoutParam))
                allowAddView = false
            }
            swipeRefresh.addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            webViewCreated = true
        }.also {
            // A scroller is created for each WebView and scans for an enclosing ViewPager2 at
            // once; onAttachedToWindow scans again.
            this.webView = it
            scroller = ViewPager2NestedScroller(it).also { scroller ->
                scroller.scanViewPager2()
            }
        }
    }

    /**
     * Called from onRenderProcessGone. It only detaches the WebView and drops the reference;
     * unlike onDestroyWebView, it does not remove JavaScript interfaces, call destroy or reset
     * queued events.
     */
    private fun onWebViewCrashed() {
        swipeRefresh.run {
            removeView(webView)
            webView = null
        }
    }

    /**
     * Cancels content height polling and leaves full screen, so no posted height task or
     * full-screen popup remains after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        contentHeightCheckTask?.cancel()
        contentHeightCheckTask = null
        hideFullScreenContent()
        super.onDetachedFromWindow()
    }

    /**
     * Saves the WebView id, the last URI passed to load() and the load state.
     */
    override fun onSaveInstanceState(): Parcelable {
        Logger.v("Browser", "onSaveInstanceState() [Browser]")
        return BrowserState(super.onSaveInstanceState(), webViewId, lastLoadUri, state)
    }

    /**
     * A WebView still present under the saved id is reused. Otherwise, if a URI was saved, a new
     * WebView is built in resume mode and the URI is loaded on the next main-loop turn. The saved
     * state is applied in either case, even when no WebView results.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        Logger.v("Browser", "onRestoreInstanceState(): [Browser] state = %s", state)
        if (state is BrowserState) {
            super.onRestoreInstanceState(state.superState)
            if (state.webViewId != 0) {
                webViewId = state.webViewId
                if (webView == null) {
                    webView = findViewById(state.webViewId)
                }
                state.loadUri.let { uri ->
                    if (webView == null && uri != null) {
                        webView = initializeWebView(true)
                        handler.post { load(uri) }
                    }
                }
            }
            this.state = state.state
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scroller?.scanViewPager2()
    }

    /**
     * Only a change from true to false flushes: the queue is copied and cleared under its lock,
     * then the copy runs in order on the main thread.
     */
    private fun setEventPending(value: Boolean) {
        val wakeup = eventPending && !value
        eventPending = value
        if (wakeup) {
            synchronized(pendingEvents) {
                val pendingEvents = this.pendingEvents.toTypedArray()
                this.pendingEvents.clear()
                runOnUiThread(*pendingEvents)
            }
        }
    }

    /**
     * Runs the events right away on the main thread; from any other thread the whole batch is
     * posted once and checked again there.
     */
    private fun runOnUiThread(vararg events: Runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            events.forEach(Runnable::run)
        } else {
            handler.post { runOnUiThread(*events) }
        }
    }

    /**
     * While paused, the event is appended and runs at onResume; onDestroyWebView discards anything
     * still queued.
     */
    private fun tryCallEvent(event: Runnable) {
        if (!eventPending) {
            runOnUiThread(event)
        } else {
            pendingEvents.add(event)
        }
    }

    /**
     * onResume resumes the WebView before flushing, and onPause starts queuing before pausing the
     * WebView, so queued events are delivered only once the WebView is active again.
     */
    override fun onResume(owner: LifecycleOwner) {
        webView?.onResume(owner)
        setEventPending(false)
    }

    override fun onPause(owner: LifecycleOwner) {
        setEventPending(true)
        webView?.onPause(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        onDestroyWebView()
    }

    /**
     * The field is cleared first, so any Browser call made during teardown sees no WebView.
     * Registered JavaScript interfaces are removed, destroyInternal detaches the wrapped clients
     * and destroys the view, and queued events are dropped before pending mode is switched off.
     */
    private fun onDestroyWebView() {
        webView?.let {
            webView = null
            Logger.d("Browser", "WebViewを破棄します")
            swipeRefresh.removeView(it)
            synchronized(browserNavigator.javaScriptObjects) {
                browserNavigator.javaScriptObjects.forEach { jsObject ->
                    it.removeJavascriptInterface(jsObject.propertyName)
                }
            }
            it.destroyInternal()
            pendingEvents.clear()
            setEventPending(false)
            scroller = null
        }
    }

    /**
     * 指定されたURIを読み込みます。
     */
    @JvmOverloads
    fun load(uri: Uri, clear: Boolean = false) {
        // A navigator handler takes the URI when findHandler returns one. Otherwise the WebView is
        // created if needed, and the current load, find matches, form data and history are
        // cleared; with clear=true, SSL choices and the cache are cleared too. Showing the content
        // layout at the end is what lets isPageLoaded and exec() work for the new page.
        val handler = browserNavigator.findHandler(this, uri)
        if (handler != null) {
            Logger.i("Browser", "指定されたURIはNavigatorによって処理されたためブラウザでは読み込みません: %s", uri)
            handler.proceed()
        } else {
            val webView = webView ?: initializeWebView()
            webView.stopLoading()
            webView.clearMatches()
            webView.clearFormData()
            webView.clearHistory()
            if (clear) {
                webView.clearSslPreferences()
                webView.clearCache(true)
            }
            lastLoadUri = uri
            webView.loadUrl(uri.toString())
            if (!swipeRefresh.isVisible) {
                swipeRefresh.isVisible = true
            }
        }
    }

    /**
     * 現在表示しているページを再読み込みします。
     */
    @JvmOverloads
    fun reload(clear: Boolean = false) {
        // Does nothing while neither the content nor the error panel is showing, for example
        // before the first load. From the error panel, the content is shown again and the cache
        // and SSL choices are always cleared before reloading.
        var shouldClear = clear
        // エラー表示中の場合はswipeRefreshを表示し、キャッシュを消去して再読み込みする
        if (!swipeRefresh.isVisible) {
            val errorView = errorView ?: return
            if (!errorView.root.isVisible) {
                return
            } else {
                shouldClear = true
                swipeRefresh.isVisible = true
            }
        }
        webView?.run {
            stopLoading()
            if (shouldClear) {
                clearSslPreferences()
                clearCache(true)
            }
            reload()
        }
    }

    /**
     * ページの読み込みを中断します。
     */
    fun stop() {
        webView?.stopLoading()
    }

    /**
     * ページの読み込みを完了したか否かを取得します。
     */
    val isPageLoaded: Boolean
        get() = webView != null && swipeRefresh.isVisible && (state == State.LOADED)

    /**
     * JavaScriptを評価します。
     *
     * @param javaScript 実行するJavaScript
     * @param callback 実行結果を受け取るラムダ式
     **/
    @JvmOverloads
    fun exec(javaScript: String, callback: ((String) -> Unit)? = null) {
        // Scripts run only while the content layout is showing, so a call before the first load or
        // while the error panel is up is skipped and its callback never runs.
        if (swipeRefresh.isVisible) {
            webView?.evaluateJavascript(javaScript) { result ->
                callback?.invoke(result)
            }
        }
    }

    /**
     * Registration kept so that initializeWebView can attach the listener to each new WebView.
     */
    private class MessageListenerInfo(val listener: OnPostMessageListener, val origins: Set<String>)

    /**
     * Keyed by the injected object name, so each name has at most one listener.
     */
    private val messageListenersInfo: MutableMap<String, MessageListenerInfo> = mutableMapOf()

    /**
     * postMessageでWebViewにWebMessageをポストします。
     *
     * 現在のOS/バージョンでpostMessageが使えない場合、警告ログを出力するのみです。
     */
    @JvmOverloads
    fun postMessage(message: String, origin: Uri = ORIGIN_WILDCARD) {
        /**
         * Nothing happens without a WebView; by default the message targets the wildcard origin.
         */
        webView?.let { webView ->
            if (WebViewFeature.isFeatureSupported(WebViewFeature.POST_WEB_MESSAGE)) {
                WebViewCompat.postWebMessage(webView, WebMessageCompat(message), origin)
            } else {
                Logger.w("Browser", "このBrowserではpostMessage APIがサポートされていません")
            }
        }
    }

    /**
     * postMessageで受け取ったメッセージを受け取るリスナーを設定します。
     *
     */
    @JvmOverloads
    fun addOnPostMessageListener(jsObject: String, listener: OnPostMessageListener, origins: Set<String> = setOf("*")) {
        // Removing first makes a second registration under the same name replace the first. The
        // info is stored even without a WebView, so the next WebView receives it.
        removeMessageListener(jsObject)
        messageListenersInfo[jsObject] = MessageListenerInfo(listener, origins)
        webView?.setWebMessageListener(jsObject, listener, origins)
    }

    /**
     * webMessageListener、もしくはJavaScriptObjectの登録を解除します。
     *
     * WebMessageListenerが使えない場合はそのPropertyNameのJavaScriptオブジェクトを削除します。
     */
    fun removeMessageListener(jsObject: String) {
        // Acts only on names registered through addOnPostMessageListener, and removes them the
        // same way setWebMessageListener added them.
        if (messageListenersInfo.remove(jsObject) != null) {
            webView?.let { webView ->
                if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
                    WebViewCompat.removeWebMessageListener(webView, jsObject)
                } else {
                    webView.removeJavascriptInterface(jsObject)
                }
            }
        }
    }

    /**
     * ブラウザに表示しているページのURIを取得します。
     */
    fun requireUri(): Uri {
        // Throws NullPointerException whenever uri is null, that is, when the page is not loaded
        // or is not http or https.
        return uri!!
    }

    /**
     * 一つ前のページに戻れるか否かを示す値を取得します。
     */
    fun canGoBack(): Boolean {
        // While the error panel shows, isPageLoaded is false because the content is hidden, so
        // back navigation is checked separately for that case.
        if (errorView?.root?.isVisible == true && webView?.canGoBack() == true) {
            return true
        }
        if (isPageLoaded && webView?.canGoBack() == true) {
            return true
        }
        return false
    }

    /**
     * 次のページに進められるか否かを示す値を取得します。
     */
    fun canGoForward() :Boolean {
        // Forward navigation is offered only for a loaded page, never from the error panel.
        if (isPageLoaded && webView?.canGoForward() == true) {
            return true
        }
        return false
    }

    /**
     * 一つ前のページを表示します。
     */
    fun goBack() {
        // With the error panel up, going back presses the recovery button, which onError wired
        // either to WebView.goBack or to a reload request.
        val errorView = errorView
        if (errorView?.root?.isVisible == true) {
            errorView.recoveryButton.performClick()
        } else if (isPageLoaded) {
            webView?.goBack()
        }
    }

    /**
     * 次のページを表示します。
     */
    fun goForward() {
        if (isPageLoaded) {
            webView?.goForward()
        }
    }

    /**
     * 読み込みをキャンセルします。
     */
    fun stopLoading() {
        // Acts only in LOADING state, whereas stop() stops the WebView unconditionally.
        if (state == State.LOADING) {
            Logger.i("Browser", "読み込みをキャンセルしました")
            webView?.stopLoading()
        }
    }

    /**
     * WebViewに保存された情報を消去します。
     */
    fun clear() {
        // Unlike load(clear = true), this loads nothing afterwards and does not create a WebView
        // when there is none.
        webView?.let {
            it.stopLoading()
            it.clearFormData()
            it.clearHistory()
            it.clearSslPreferences()
            it.clearCache(true)
        }
    }

    /**
     * WebViewが初期化されたタイミングで呼び出される初期化クラスを登録します。
     *
     * WebViewが既に生成済みの場合には即時に呼び出されます。
     */
    fun addWebViewInitializer(initializer: WebViewInitializer) {
        // A duplicate, compared by equals, is ignored; a live WebView receives the new initializer
        // at once, under the same lock that initializeWebView uses.
        synchronized(webViewInitializers) {
            if (!webViewInitializers.contains(initializer)) {
                webViewInitializers.add(initializer)
                webView?.apply {
                    initializer.onInitializeWebView(this)
                }
            }
        }
    }

    /**
     * Listener the Browser installs on its own navigator. Progress 0 starts a page: the error wait
     * flag is reset and, in WRAP_CONTENT mode, the content height drops to 0 and polling stops.
     * From 1 to 99 the bar is determinate. At 100, a leftover error panel is hidden, the mask or
     * bar is dismissed and content height determination starts.
     */
    private fun onProgressChanged(sender: Browser, uri: Uri, progress: Int, isError: Boolean) {
        if (progress == 0) {
            waitForErrorContentLoaded = false
            if (verticalLayoutParam == LayoutParams.WRAP_CONTENT) {
                swipeRefresh.let {
                    val param = it.layoutParams
                    if (param is LayoutParams) {
                        param.height = 0
                    }
                }
                contentHeightCheckTask?.cancel()
                contentHeightCheckTask = null
            }
            if (progressMask.isVisible) {
                progressMask.isTouchAllowed = true
            } else {
                progressBar.isIndeterminate = true
            }
        } else if (!progressMask.isVisible) {
            if (progressBar.isIndeterminate) {
                progressBar.isIndeterminate = false
            }
            progressBar.progress = progress
        }
        if (progress == 100) {
            val errorView = errorView
            // The flag is still true only if no progress 0 has arrived since the error, so the
            // error screen survives its own load's 100 and is hidden by the next load's 100.
            if (errorView != null && errorView.root.isVisible && !waitForErrorContentLoaded) {
                if (!swipeRefresh.isVisible) {
                    swipeRefresh.isVisible = true
                }
                errorView.root.isVisible = false
                waitForErrorContentLoaded = false
            }
            if (progressMask.isVisible) {
                progressMask.dismiss(true)
            } else {
                // When the animation callback reports phase 1, the bar is hidden, its progress
                // reset and its alpha restored to 1 for the next load.
                Views.animate(progressBar, R.anim.fade_out_fast) { phase, _ ->
                    if (phase == 1) {
                        progressBar.visibility = GONE
                        progressBar.progress = 0
                        progressBar.alpha = 1.0f
                    }
                }
            }
            contentHeightCheckCount = 0
            determineContentHeight()
            return
        }
        if (!progressMask.isVisible && !progressBar.isVisible) {
            progressBar.isVisible = true
        }
    }

    /**
     * Non-critical errors are ignored here. The first critical error inflates the error panel and
     * inserts it just below the progress wrapper, so the bar and mask still draw over it; touches
     * on the panel go to the stored touch listener with the Browser as the view.
     */
    private fun onError(sender: Browser, uri: Uri, error: Error) {
        if (error.isCritical) {
            val errorView = errorView ?: WidgetLoadErrorBinding.inflate(LayoutInflater.from(context)).also {
                it.root.setOnTouchListener { _, event ->
                    onTouchListener?.onTouch(this@Browser, event) == true
                }
                allowAddView = true
                addView(it.root, indexOfChild(progressWrapper), LayoutParams(LayoutParams.MATCH_PARENT, verticalLayoutParam))
                allowAddView = false
                this.errorView = it
            }
            // With history available, the recovery button goes back and the panel's pull to
            // refresh is off; without history, both the button and the panel's pull to refresh
            // request a reload through the navigator.
            if (webView?.canGoBack() == true) {
                errorView.recoveryButton.setText(R.string.back)
                errorView.recoveryButton.setOnClickListener {
                    webView?.goBack()
                }
                errorView.errorRefresh.isEnabled = false
            } else {
                errorView.recoveryButton.setText(R.string.reload_message)
                errorView.recoveryButton.setOnClickListener {
                    browserNavigator.dispatchOnReloadRequested()
                }
                errorView.errorRefresh.isEnabled = isSwipeRefreshEnabled
                errorView.errorRefresh.setOnRefreshListener {
                    errorView.errorRefresh.isRefreshing = false
                    browserNavigator.dispatchOnReloadRequested()
                }
            }
            errorView.errorMessage.setText(error.messageRes)
            errorView.root.isVisible = true
            // Hiding the content and setting ERROR makes progress read 0 and stops isPageLoaded,
            // uri and exec() until a later load shows the content again.
            waitForErrorContentLoaded = true
            if (progressMask.isVisible) {
                progressMask.visibility = GONE
            } else if (progressBar.isVisible) {
                progressBar.hide()
            }
            swipeRefresh.isVisible = false
            state = State.ERROR
        }
    }

    /**
     * Navigator bound to this Browser. It holds listener lists, JavaScript objects, permission
     * flags and handlers, and the web client wrappers report events through its dispatch methods.
     * The flag setters return the navigator so calls can be chained.
     */
    private inner class BrowserNavigatorImpl(bridge: NavigatorBridge) : BrowserNavigator(this@Browser.context, bridge, bridge) {
        private val onProgressChangedListener: MutableList<OnProgressChangedListener> = mutableListOf()
        private val onErrorListener: MutableList<OnErrorListener> = mutableListOf()
        private val onTitleChangedListener: MutableList<OnTitleChangedListener> = mutableListOf()
        /**
         * Exposed so Browser can replay the objects onto new WebViews and remove them on destroy;
         * every access synchronizes on the list.
         */
        val javaScriptObjects: MutableList<JavaScriptObject> = mutableListOf()

        var customReloadHandler: CustomReloadHandler? = null
            private set

        var isEmbeddedContentAllowed: Boolean = false
            private set

        /**
         * Writes the same value to all three file-access settings of a live WebView; WebViewImpl's
         * init copies the flag into WebViews created later.
         */
        override fun setEmbeddedContentAllowed(value: Boolean): BrowserNavigator {
            isEmbeddedContentAllowed = value
            webView?.settings?.let { settings ->
                settings.allowFileAccess = value
                settings.allowFileAccessFromFileURLs = value
                settings.allowUniversalAccessFromFileURLs = value
            }
            return this
        }

        var isExternalWebSiteAllowed: Boolean = false
            private set

        override fun setExternalWebSiteAllowed(value: Boolean): BrowserNavigator {
            isExternalWebSiteAllowed = value
            return this
        }

        var isAssociatedAppAllowed = true
            private set

        override fun setAssociatedAppAllowed(value: Boolean): BrowserNavigator {
            isAssociatedAppAllowed = value
            return this
        }

        var isDownloadAllowed = true
            private set

        override fun setDownloadAllowed(value: Boolean): BrowserNavigator {
            isDownloadAllowed = value
            return this
        }

        /**
         * Each of the three listener lists keeps a listener only once, compared by equals, under
         * the list's own lock.
         */
        override fun addOnProgressChangedListener(listener: OnProgressChangedListener): BrowserNavigator {
            synchronized(onProgressChangedListener) {
                if (!onProgressChangedListener.contains(listener)) {
                    onProgressChangedListener.add(listener)
                }
            }
            return this
        }

        override fun addOnErrorListener(listener: OnErrorListener): BrowserNavigator {
            synchronized(onErrorListener) {
                if (!onErrorListener.contains(listener)) {
                    onErrorListener.add(listener)
                }
            }
            return this
        }

        override fun addOnTitleChangedListener(listener: OnTitleChangedListener): BrowserNavigator {
            synchronized(onTitleChangedListener) {
                if (!onTitleChangedListener.contains(listener)) {
                    onTitleChangedListener.add(listener)
                }
            }
            return this
        }

        override fun setCustomReloadHandler(handler: CustomReloadHandler?): BrowserNavigator {
            customReloadHandler = handler
            return this
        }

        /**
         * カスタム再読み込みハンドラを差し替えます。
         */
        fun assignCustomReloadHandler(handler: CustomReloadHandler?) {
            // Sets the same field as setCustomReloadHandler, but without returning the navigator.
            customReloadHandler = handler
        }

        private var onEnterFullScreenHandler: OnEnterFullScreenHandler? = null

        override fun setOnEnterFullScreenHandler(handler: OnEnterFullScreenHandler?): BrowserNavigator {
            onEnterFullScreenHandler = handler
            return this
        }

        private var onExitFullScreenHandler: OnExitFullScreenHandler? = null

        override fun setOnExitFullScreenHandler(handler: OnExitFullScreenHandler?): BrowserNavigator {
            onExitFullScreenHandler = handler
            return this
        }

        var onStartActivityHandler: OnStartActivityHandler? = null
            private set

        override fun setOnStartActivityHandler(handler: OnStartActivityHandler?): BrowserNavigator {
            onStartActivityHandler = handler
            return this
        }

        var onOpenDocumentHandler: OnOpenDocumentHandler? = null
            private set

        override fun setOnOpenDocumentHandler(handler: OnOpenDocumentHandler?): BrowserNavigator {
            onOpenDocumentHandler = handler
            return this
        }

        var onSaveDocumentHandler: OnSaveDocumentHandler? = null
            private set

        override fun setOnSaveDocumentHandler(handler: OnSaveDocumentHandler?): BrowserNavigator {
            onSaveDocumentHandler = handler
            return this
        }

        /**
         * A new object is injected into the current WebView right away; initializeWebView injects
         * the whole list into later WebViews.
         */
        override fun addJavaScriptObject(jsObject: JavaScriptObject): BrowserNavigator {
            synchronized(javaScriptObjects) {
                if (!javaScriptObjects.contains(jsObject)) {
                    javaScriptObjects.add(jsObject)
                    webView?.run {
                        addJavascriptInterface(jsObject, jsObject.propertyName)
                    }
                }
            }
            return this
        }

        /**
         * With embedded content allowed, a destination matching EMBEDDED_CONTENT_PATTERN gets null
         * here instead of the base class result.
         */
        override fun onNavigateUriDestination(sender: Any, dest: Destination<Uri>) =
            if (isEmbeddedContentAllowed && EMBEDDED_CONTENT_PATTERN.test(dest.value)) null
            else super.onNavigateUriDestination(sender, dest)

        /**
         * Allowing external sites yields null here; otherwise the base class decides.
         */
        override fun onNavigateToExternalWeb(sender: Any, dest: Destination<Uri>) =
            if (isExternalWebSiteAllowed) null
            else super.onNavigateToExternalWeb(sender, dest)

        /**
         * Three cases: when associated apps are allowed, the base class decides; otherwise a URI
         * accepted by Uris.isWeb gets null if external sites are allowed; anything else gets
         * DestinationHandler.ignored().
         */
        override fun onNavigateToExternalApp(sender: Any, dest: Destination<Uri>) =
            if (isAssociatedAppAllowed) super.onNavigateToExternalApp(sender, dest)
            else if (Uris.isWeb(dest.value) && isExternalWebSiteAllowed) null
            else DestinationHandler.ignored()

        /**
         * Exposes the base class activityCaller, which may be null, to NavigatorBridge.
         */
        fun optActivityCaller(): ActivityCaller? {
            return activityCaller
        }

        /**
         * The error flag is read at dispatch time, not when a queued event finally runs, so
         * listeners see the flag as it was when the progress was reported.
         */
        fun dispatchOnProgressChangedListener(uri: Uri, progress: Int) {
            val isError = waitForErrorContentLoaded
            tryCallEvent {
                synchronized(onProgressChangedListener) {
                    onProgressChangedListener.forEach {
                        it.onProgressChanged(this@Browser, uri, progress, isError)
                    }
                }
            }
        }

        fun dispatchOnTitleChangedListener(title: String?) {
            tryCallEvent {
                synchronized(onTitleChangedListener) {
                    onTitleChangedListener.forEach {
                        it.onTitleChanged(this@Browser, title ?: "")
                    }
                }
            }
        }

        /**
         * Without a custom reload handler, the Browser reloads itself.
         */
        fun dispatchOnReloadRequested() {
            customReloadHandler?.onReloadRequested(this@Browser) ?: this@Browser.reload()
        }

        /**
         * The result tells showFullScreenContent whether the handler took the view; with no
         * handler it is false and the built-in popup is used.
         */
        fun dispatchOnEnterFullScreenListener(view: View): Boolean {
            return onEnterFullScreenHandler?.onEnterFullScreen(this@Browser, view) ?: false
        }

        fun dispatchOnExitFullScreenListener() {
            onExitFullScreenHandler?.onExitFullScreen(this@Browser)
        }

        /**
         * Queued like the other events while paused, so onError runs only once the queue is
         * drained.
         */
        fun dispatchOnErrorListener(uri: Uri, error: Error) {
            tryCallEvent {
                synchronized(onErrorListener) {
                    onErrorListener.forEach { it.onError(this@Browser, uri, error) }
                }
            }
        }
    }

    /**
     * Webコンテンツのサイズの変化を受け取るリスナー。
     */
    fun interface OnContentSizeChangedListener {
        fun onContentSizeChanged(contentSize: Size)
    }

    /**
     * postMessageで送られたメッセージを受け取るリスナー。
     */
    fun interface OnPostMessageListener {
        fun onPostMessage(sender: Browser, message: String, origin: Uri)
    }

    /**
     * Lets the base navigator start activities through the navigator's activity caller when one
     * exists, falling back to the Browser's context; get() returns the host's navigator as parent.
     */
    private inner class NavigatorBridge() : ActivityCaller, ParentNavigator {
        var host: NavigatorHost? = null

        override fun get(): Navigator? {
            return host?.navigator
        }

        override fun startActivity(intent: Intent?) {
            browserNavigator.optActivityCaller()?.run {
                startActivity(intent)
            } ?: context.startActivity(intent)
        }

        override fun startActivity(intent: Intent?, options: Bundle?) {
            browserNavigator.optActivityCaller()?.run {
                startActivity(intent, options)
            } ?: context.startActivity(intent, options)
        }
    }

    /**
     * Saved view state; the parcel constructor must read the fields in the order writeToParcel
     * writes them: id, URI string, state code.
     */
    private class BrowserState : View.BaseSavedState, Parcelable {
        val webViewId: Int
        val loadUri: Uri?
        val state: State

        constructor(superState: Parcelable?, webViewId: Int, loadUri: Uri?, state: State) : super(superState) {
            this.webViewId = webViewId
            this.loadUri = loadUri
            this.state = state
        }

        @Suppress("DEPRECATION")
        private constructor(source: Parcel) : super(source) {
            webViewId = source.readInt()
            loadUri = Uris.fromString(source.readString())
            state = State.of(source.readInt())
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(webViewId)
            out.writeString(loadUri?.toString())
            out.writeInt(state.code)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<BrowserState> {
            override fun createFromParcel(source: Parcel): BrowserState {
                return BrowserState(source)
            }

            override fun newArray(size: Int): Array<BrowserState?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Uses WebMessageListener when the feature exists, accepting only string messages and passing
     * the sender origin, with a null payload becoming empty. Otherwise it injects, under the same
     * name, an object whose postMessage method reports the wildcard origin.
     */
    @Suppress("RestrictedApi")
    private fun WebViewImpl.setWebMessageListener(jsObject: String, listener: OnPostMessageListener, origins: Set<String> = setOf("*")) {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
            WebViewCompat.addWebMessageListener(this, jsObject, origins) { _, msg, source, _, _ ->
                if (msg.type == WebMessageCompat.TYPE_STRING) {
                    listener.onPostMessage(this@Browser, msg.data ?: "", source!!)
                }
            }
        } else {
            // WebMessageListenerが使えない場合はJavaScriptインターフェースで受け取る
            addJavascriptInterface(object {
                @JavascriptInterface
                fun postMessage(message: String?) {
                    listener.onPostMessage(this@Browser, message ?: "", ORIGIN_WILDCARD)
                }
            }, jsObject)
        }
    }

    /**
     * setWebViewClient()/setWebChromeClient()呼び出しで登録したカスタムクライアントのほうが取り消されないようにラッピングして登録します。
     */
    inner class WebViewImpl(context: Context) : CommonWebView(context) {
        /**
         * These wrappers are the clients actually installed on the WebView; useWrappedClient
         * decides whether client getters and setters reach them or go straight to WebView.
         */
        private val webViewClient: WebViewClientImpl
        private val webChromeClient: WebChromeClientImpl
        /**
         * Until this becomes true, client getters and setters behave as on a plain WebView, which
         * covers any such call made before the wrappers are assigned.
         */
        private var useWrappedClient = false

        init {
            // Settings are copied from the Browser's current properties and navigator flags, so a
            // re-created WebView matches the one it replaces.
            settings?.let { settings ->
                settings.userAgentString = userAgent
                settings.setGeolocationEnabled(true)
                settings.setZoomEnabled(isZoomEnabled)
                settings.allowFileAccess = browserNavigator.isEmbeddedContentAllowed
                settings.allowFileAccessFromFileURLs = browserNavigator.isEmbeddedContentAllowed
                settings.allowUniversalAccessFromFileURLs = browserNavigator.isEmbeddedContentAllowed
            }
            isFocusable = true
            isFocusableInTouchMode = true
            if (isTransparentContent) {
                setBackgroundColor(Color.TRANSPARENT)
            }

            // 既存のクライアントを取得できない端末ではnullをラップする
            webViewClient = if (WebViewFeature.isFeatureSupported(WebViewFeature.GET_WEB_VIEW_CLIENT)) {
                // Where the platform can return a client already set on this WebView, that client
                // becomes the wrapper's custom client; otherwise the wrapper starts without one.
                WebViewCompat.getWebViewClient(this)
            } else {
                null
            }.let { WebViewClientImpl(it) }
            // Installed through super so the override does not store the wrapper as its own custom
            // client.
            super.setWebViewClient(webViewClient)

            webChromeClient = if (WebViewFeature.isFeatureSupported(WebViewFeature.GET_WEB_CHROME_CLIENT)) {
                WebViewCompat.getWebChromeClient(this)
            } else {
                null
            }.let { WebChromeClientImpl(it) }
            super.setWebChromeClient(webChromeClient)

            // ここまで出来てからWrapperを有効化
            useWrappedClient = true

            // Downloads are routed to the Browser's onDownloadStart; destroyInternal removes this
            // listener.
            @Suppress("RestrictedApi")
            setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)
            }
        }

        override fun onSaveInstanceState(): Parcelable? {
            Logger.v("Browser", "onSaveInstanceState() [WebViewImpl]")
            return super.onSaveInstanceState()
        }

        override fun onRestoreInstanceState(state: Parcelable?) {
            Logger.v("Browser", "onRestoreInstanceState(): [WebViewImpl] state = %s", state)
            super.onRestoreInstanceState(state)
        }

        /**
         * A destroy() from outside goes through the Browser's own teardown, which ends in
         * destroyInternal.
         */
        override fun destroy() {
            onDestroyWebView()
        }

        /**
         * Clears the custom clients and puts plain clients on the WebView before the real destroy,
         * so callbacks arriving during destruction reach those plain clients. With
         * useWrappedClient cleared, later client calls go to super.
         */
        fun destroyInternal() {
            setDownloadListener(null)
            webViewClient.customClient = null
            webChromeClient.customClient = null
            super.setWebViewClient(DEFAULT_WEB_VIEW_CLIENT)
            super.setWebChromeClient(null)
            useWrappedClient = false
            super.destroy()
        }

        /**
         * When the scroller reports it is needed, the Browser's parent is asked to stop
         * intercepting this gesture; the WebView's own interception result is left unchanged.
         */
        override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
            ev?.let { event ->
                scroller?.let {
                    if (it.needDisallowInterceptTouchEvent(event)) {
                        this@Browser.parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
            return super.onInterceptTouchEvent(ev)
        }

        /**
         * Every touch down claims the gesture from the WebView's parent and takes focus, and
         * onOverScrolled releases the claim once scrolling hits an edge. The stored touch listener
         * sees each event with the WebView as the view and can consume it.
         */
        override fun onTouchEvent(event: MotionEvent?): Boolean {
            if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
                this.parent.requestDisallowInterceptTouchEvent(true)
                if (!isFocused) {
                    requestFocus()
                }
            }

            onTouchListener?.let {
                if (it.onTouch(this, event)) {
                    return true
                }
            }

            return super.onTouchEvent(event)
        }

        override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
            if (clampedX || clampedY) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        }

        /**
         * With wrapping active, this reports the custom client, or the shared default client when
         * there is none. Before wrapping, it uses the platform getter, or throws
         * NoSuchMethodException where that feature is missing.
         */
        @Suppress("DEPRECATION")
        override fun getWebViewClient(): WebViewClient {
            return if (useWrappedClient) {
                webViewClient.customClient ?: DEFAULT_WEB_VIEW_CLIENT
            } else if (WebViewFeature.isFeatureSupported(WebViewFeature.GET_WEB_VIEW_CLIENT)) {
                super.getWebViewClient()
            } else {
                throw NoSuchMethodException()
            }
        }

        /**
         * With wrapping active, a new client only replaces the custom client inside the wrapper,
         * so the Browser's handling stays installed; before that, the shared default client is
         * never passed to super.
         */
        @Suppress("DEPRECATION")
        override fun setWebViewClient(client: WebViewClient) {
            if (useWrappedClient) {
                webViewClient.customClient = client
            } else {
                if (client != DEFAULT_WEB_VIEW_CLIENT) {
                    super.setWebViewClient(client)
                }
            }
        }

        @Suppress("DEPRECATION")
        override fun getWebChromeClient(): WebChromeClient? {
            return if (useWrappedClient) {
                webChromeClient.customClient
            } else if (WebViewFeature.isFeatureSupported(WebViewFeature.GET_WEB_CHROME_CLIENT)) {
                super.getWebChromeClient()
            } else {
                throw NoSuchMethodException()
            }
        }

        @Suppress("DEPRECATION")
        override fun setWebChromeClient(client: WebChromeClient?) {
            if (useWrappedClient) {
                webChromeClient.customClient = client
            } else {
                super.setWebChromeClient(client)
            }
        }

        /**
         * Wraps an optional custom client. Most callbacks are simply forwarded, while navigation,
         * page start and finish and error callbacks also feed the Browser's progress and error
         * reporting. Several callbacks decide on their own without consulting the custom client.
         */
        inner class WebViewClientImpl(var customClient: WebViewClient?) : WebViewClient() {
            /**
             * [WebView.postVisualStateCallback]に渡すリクエストIDのカウンター。
             */
            var requestIdCounter = 0L

            /**
             * Asset loader with a handler for the /android_asset/ path; it is used only for
             * requests matching the embedded content pattern.
             */
            private val webViewAssetLoader = WebViewAssetLoader.Builder()
                .addPathHandler("/android_asset/", WebViewAssetLoader.AssetsPathHandler(this@WebViewImpl.context))
                .build()

            /**
             * Legacy overload: the URL string goes through the same navigator check without asking
             * the custom client.
             */
            override fun shouldOverrideUrlLoading(view: WebView, url: String) =
                shouldOverrideUrlLoading(Uris.fromString(url))

            /**
             * The custom client is asked first, and if it returns true the navigator check is
             * skipped.
             */
            @RequiresApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return customClient?.shouldOverrideUrlLoading(view, request) ?: false ||
                    shouldOverrideUrlLoading(request.url)
            }

            /**
             * A null URI or an about: URI is always left to the WebView. For any other URI, when
             * findHandler returns a handler its proceed() runs, and true keeps the WebView from
             * loading the URL; a null from either step returns false, so the WebView loads it.
             */
            private fun shouldOverrideUrlLoading(uri: Uri?): Boolean {
                uri?.let {
                    if (!uri.normalizeScheme().scheme.equals("about")) {
                        browserNavigator.findHandler(this@Browser, uri)?.proceed() ?: return false
                        return true
                    }
                }
                return false
            }

            /**
             * about: pages are not reported. A page start forces progress 0 only when no load is
             * already in progress, and that assignment does nothing if progress is already 0.
             */
            override fun onPageStarted(view: WebView, url: String?, icon: Bitmap?) {
                if (url?.startsWith("about:") == true) {
                    return
                }
                customClient?.onPageStarted(view, url, icon)
                if (!isPageStartCalled) {
                    Logger.v("Browser", "onPageStarted() -> onProgressChanged(0)")
                    this@Browser.progress = 0
                }
            }

            /**
             * If this load has not yet reached 100, a visual state callback is posted, and
             * progress is set to 100 once the page has drawn, unless 100 arrived in the meantime.
             */
            override fun onPageFinished(view: WebView, url: String?) {
                if (url?.startsWith("about:") == true) {
                    return
                }
                customClient?.onPageFinished(view, url)
                if (this@Browser.progress != 100 && isPageStartCalled) {
                    // 描画完了時点でまだ100%になっていなければ100%にする
                    val visualStateCallback = VisualStateCallbackImpl {
                        if (this@Browser.progress != 100 && isPageStartCalled) {
                            Logger.v("Browser", "onPageFinished() -> onProgressChanged(100)")
                            this@Browser.progress = 100
                        }
                    }
                    webView?.postVisualStateCallback(visualStateCallback.requestId, visualStateCallback)
                }
            }

            override fun onLoadResource(view: WebView, url: String?) {
                customClient?.onLoadResource(view, url)
            }

            /***
             * 埋め込みコンテンツが許可されていてassetのURIの場合はassetから読み込む
             */
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                // The custom client's response takes precedence; only when it returns null, or
                // there is no custom client, are matching embedded URIs passed to the asset
                // loader.
                return customClient?.shouldInterceptRequest(view, request) ?: if (browserNavigator.isEmbeddedContentAllowed && EMBEDDED_CONTENT_PATTERN.test(request.url)) {
                    webViewAssetLoader.shouldInterceptRequest(request.url)
                } else {
                    null
                }
            }

            /**
             * Resubmission is decided by a dialog, not by the custom client; cancelling, by button
             * or back, sends dontResend.
             */
            override fun onFormResubmission(view: WebView, dontResend: Message, resend: Message) {
                AlertDialog.Builder(context)
                    .setTitle(R.string.confirm_repost)
                    .setMessage(R.string.message_confirm_repost)
                    .setPositiveButton(R.string.reload_message) { _, _ -> resend.sendToTarget() }
                    .setNegativeButton(R.string.cancel) { _, _ -> dontResend.sendToTarget() }
                    .setCancelable(true)
                    .setOnCancelListener { dontResend.sendToTarget() }
                    .show()
            }

            @RequiresApi(23)
            override fun onPageCommitVisible(view: WebView, url: String?) {
                customClient?.onPageCommitVisible(view, url)
            }

            override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
                customClient?.doUpdateVisitedHistory(view, url, isReload)
            }

            /**
             * The error is reported against the WebView's current URL, and only when that URL is
             * http or https.
             */
            override fun onTooManyRedirects(view: WebView, cancelMsg: Message, continueMsg: Message) {
                // 無条件キャンセル
                cancelMsg.sendToTarget()

                Uris.fromString(this@WebViewImpl.url)?.also {
                    if (it.scheme == "http" || it.scheme == "https") {
                        browserNavigator.dispatchOnErrorListener(it, Error.TOO_MANY_REDIRECT)
                    }
                }
            }

            /**
             * Only main-frame failures on http or https URLs become LOAD_ERROR; subresource
             * failures are only forwarded to the custom client.
             */
            @RequiresApi(23)
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                customClient?.onReceivedError(view, request, error)
                if (request.isForMainFrame) {
                    request.url.let {
                        if (it?.scheme == "http" || it?.scheme == "https") {
                            browserNavigator.dispatchOnErrorListener(it, Error.LOAD_ERROR)
                        }
                    }
                }
            }

            @Suppress("DEPRECATION")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                // エラーはWebResourceRequestを受け取るonReceivedErrorで処理するため何もしない
            }

            /**
             * Every HTTP error response, main frame or not, is reported as RESOURCE_ERROR, except
             * requests whose path ends in favicon.ico.
             */
            @RequiresApi(21)
            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, error: WebResourceResponse) {
                customClient?.onReceivedHttpError(view, request, error)
                request.url?.also {
                    if (it.path?.endsWith("favicon.ico") == true) return
                    browserNavigator.dispatchOnErrorListener(it, Error.RESOURCE_ERROR)
                }
            }

            /**
             * Without a custom client the request is cancelled. An error on the WebView's current
             * URL is reported as SSL_ERROR, and one on any other http or https URL as
             * RESOURCE_ERROR.
             */
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                customClient?.onReceivedSslError(view, handler, error) ?: handler.cancel()
                Uris.fromString(error.url)?.let {
                    if (it.scheme == "http" || it.scheme == "https") {
                        if (url == error.url) {
                            browserNavigator.dispatchOnErrorListener(it, Error.SSL_ERROR)
                        } else {
                            browserNavigator.dispatchOnErrorListener(it, Error.RESOURCE_ERROR)
                        }
                    }
                }
            }

            /**
             * Returns true after its own handling, which tells the platform the crash was handled;
             * it returns false only when the URL does not parse. A CRASH error is reported only
             * for http or https pages.
             */
            @RequiresApi(26)
            override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
                // Once the renderer is gone the WebView is detached before the custom client is
                // asked, so a later load builds a fresh one.
                onWebViewCrashed()
                if (customClient?.onRenderProcessGone(view, detail) == true) {
                    return true
                }
                val uri = Uris.fromString(url) ?: return false
                if (uri.scheme == "http" || uri.scheme == "https") {
                    browserNavigator.dispatchOnErrorListener(uri, Error.CRASH)
                }
                return true
            }

            @RequiresApi(Build.VERSION_CODES.KITKAT)
            override fun shouldOverrideKeyEvent(view: WebView, event: KeyEvent): Boolean {
                return customClient?.shouldOverrideKeyEvent(view, event) ?: false
            }

            @RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
            override fun onUnhandledKeyEvent(view: WebView, event: KeyEvent) {
                customClient?.onUnhandledKeyEvent(view, event)
            }

            override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
                customClient?.onScaleChanged(view, oldScale, newScale)
            }

            /**
             * Client certificate requests are always declined with ignore(), without asking the
             * custom client.
             */
            @RequiresApi(21)
            override fun onReceivedClientCertRequest(view: WebView, request: ClientCertRequest) {
                request.ignore()
            }

            /**
             * HTTP authentication requests are always cancelled, without asking the custom client.
             */
            override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String?, realm: String?) {
                handler.cancel()
            }

            override fun onReceivedLoginRequest(view: WebView, realm: String?, account: String?, args: String?) {
                customClient?.onReceivedLoginRequest(view, realm, account, args)
            }

            /**
             * Without a custom client, the Safe Browsing interstitial is shown with reporting
             * allowed.
             */
            @RequiresApi(27)
            override fun onSafeBrowsingHit(view: WebView, request: WebResourceRequest, threatType: Int, callback: SafeBrowsingResponse) {
                (customClient?.onSafeBrowsingHit(view, request, threatType, callback)) ?: callback.showInterstitial(true)
            }

            /**
             * Runs its callback only for the completion that carries its own id, which is taken
             * from the counter when the object is created.
             */
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            private inner class VisualStateCallbackImpl(private val callback: Runnable) : WebView.VisualStateCallback() {
                val requestId: Long

                init {
                    requestId = requestIdCounter++
                }

                override fun onComplete(completeRequestId: Long) {
                    if (completeRequestId == requestId) {
                        callback.run()
                    }
                }
            }
        }

        /**
         * Forwards to the custom client like the view client wrapper does. Progress, titles, full
         * screen, JavaScript dialogs, permissions and file choosing are handled by the Browser,
         * mostly after the custom client declines.
         */
        inner class WebChromeClientImpl(var customClient: WebChromeClient?) : WebChromeClient() {

            /**
             * A 0 that arrives mid-load is dropped. Example: progress 40 followed by 0 keeps 40,
             * while after 100 a new 0 is accepted and starts the next page.
             */
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                customClient?.onProgressChanged(view, newProgress)

                // 読み込み途中で0%が通知された場合は無視する
                if (newProgress == 0 && this@Browser.progress > 0 && this@Browser.progress < 100) {
                    return
                }
                this@Browser.progress = newProgress
            }

            /**
             * A title equal to the WebView's current URL is not published; the custom client still
             * receives it.
             */
            override fun onReceivedTitle(view: WebView, title: String?) {
                customClient?.onReceivedTitle(view, title)
                if (title != url) {
                    this@Browser.title = title
                }
            }

            override fun onReceivedIcon(view: WebView, icon: Bitmap?) {
                customClient?.onReceivedIcon(view, icon)
            }

            override fun onReceivedTouchIconUrl(view: WebView, url: String, precomposed: Boolean) {
                customClient?.onReceivedTouchIconUrl(view, url, precomposed)
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback?) {
                showFullScreenContent(view, callback)
            }

            /**
             * The requested orientation is not applied, and a null view is ignored.
             */
            override fun onShowCustomView(view: View?, requestedOrientation: Int, callback: CustomViewCallback?) {
                if (view != null) {
                    showFullScreenContent(view, callback)
                }
            }

            override fun onHideCustomView() {
                hideFullScreenContent()
            }

            /**
             * Without a custom client, requests for new windows are refused.
             */
            override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                return customClient?.onCreateWindow(view, isDialog, isUserGesture, resultMsg) ?: false
            }

            @RequiresApi(21)
            override fun onPermissionRequest(request: PermissionRequest) {
                // 権限要求は常に拒否する
                request.deny()
            }

            @RequiresApi(21)
            override fun onPermissionRequestCanceled(request: PermissionRequest) {
                customClient?.onPermissionRequestCanceled(request)
            }

            override fun onRequestFocus(view: WebView) {
                customClient?.onRequestFocus(view)
            }

            override fun onCloseWindow(window: WebView) {
                customClient?.onCloseWindow(window)
            }

            override fun getDefaultVideoPoster(): Bitmap? {
                return customClient?.defaultVideoPoster
            }

            override fun getVideoLoadingProgressView(): View? {
                return customClient?.videoLoadingProgressView
            }

            override fun getVisitedHistory(callback: ValueCallback<Array<String>>) {
                customClient?.getVisitedHistory(callback)
            }

            /**
             * The message is logged under a tag built from its level, so a WARNING message goes to
             * console.warning. True is returned whatever the custom client does.
             */
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                val tag = "console." + (consoleMessage.messageLevel()?.name?.lowercase(Locale.getDefault()) ?: "log")
                Logger.d(tag, "[%s:%d] %s", consoleMessage.sourceId(), consoleMessage.lineNumber(), consoleMessage.message())
                customClient?.onConsoleMessage(consoleMessage)
                return true
            }

            @Suppress("DEPRECATION")
            override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
                Logger.d("console.log", "[%s:%d] %s", sourceID, lineNumber, message)
            }

            /**
             * Returns true after informing the custom client, whatever that client returns.
             */
            override fun onJsTimeout(): Boolean {
                customClient?.onJsTimeout()
                return true
            }

            /**
             * Dialog title built from the host followed by the path of the page URL; it is empty
             * when Uris.fromString gives null.
             */
            private fun createTitle(url: String?): String {
                return Uris.fromString(url)?.let { it.host + it.path } ?: ""
            }

            /**
             * The custom client can take the alert by returning true; otherwise a non-cancellable
             * dialog confirms the result when OK is pressed. Confirm and beforeunload follow the
             * same pattern.
             */
            override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult): Boolean {
                if (customClient?.onJsAlert(view, url, message, result) == true) {
                    return true
                }
                AlertDialog.Builder(context)
                    .setTitle(createTitle(url))
                    .setMessage(message)
                    .setPositiveButton(R.string.ok) { _, _ -> result.confirm() }
                    .setCancelable(false)
                    .show()
                return true
            }

            override fun onJsConfirm(view: WebView, url: String?, message: String?, result: JsResult): Boolean {
                if (customClient?.onJsConfirm(view, url, message, result) == true) {
                    return true
                }
                AlertDialog.Builder(context)
                    .setTitle(createTitle(url))
                    .setMessage(message)
                    .setPositiveButton(R.string.ok) { _, _ -> result.confirm() }
                    .setNegativeButton(R.string.cancel) { _, _ -> result.cancel() }
                    .setCancelable(false)
                    .show()
                return true
            }

            /**
             * The prompt dialog starts with the page's default value and confirms with the edited
             * text; if no LayoutInflater can be obtained, false leaves the prompt to the WebView.
             */
            override fun onJsPrompt(view: WebView, url: String?, message: String?, defaultValue: String?, result: JsPromptResult): Boolean {
                if (customClient?.onJsPrompt(view, url, message, defaultValue, result) == true) {
                    return true
                }
                Services.getLayoutInflater(view.context)?.let {
                    val binding = DialogJsPromptBinding.inflate(it)
                    binding.editText.setText(defaultValue, TextView.BufferType.NORMAL)
                    AlertDialog.Builder(context)
                        .setTitle(createTitle(url))
                        .setMessage(message)
                        .setView(binding.root)
                        .setPositiveButton(R.string.ok) { _, _ -> result.confirm(binding.editText.text.toString()) }
                        .setNegativeButton(R.string.cancel) { _, _ -> result.cancel() }
                        .setCancelable(false)
                        .show()
                    return true
                } ?: return false
            }

            override fun onJsBeforeUnload(view: WebView, url: String?, message: String?, result: JsResult): Boolean {
                if (customClient?.onJsBeforeUnload(view, url, message, result) == true) {
                    return true
                }
                AlertDialog.Builder(context)
                    .setTitle(createTitle(url))
                    .setMessage(R.string.message_confirm_unload)
                    .setPositiveButton(R.string.proceed_unload) { _, _ -> result.confirm() }
                    .setNegativeButton(R.string.cancel) { _, _ -> result.cancel() }
                    .setCancelable(false)
                    .show()
                return true
            }

            /**
             * The quota is renewed at its current value, so storage is never enlarged.
             */
            @Suppress("DEPRECATION")
            override fun onExceededDatabaseQuota(url: String?, databaseIdentifier: String?, quota: Long, estimatedDatabaseSize: Long, totalQuota: Long, quotaUpdater: WebStorage.QuotaUpdater) {
                quotaUpdater.updateQuota(quota)
            }

            override fun onGeolocationPermissionsHidePrompt() {
            }

            /**
             * Location is granted and remembered only when PermissionRequestType reports location
             * permission as enabled; otherwise it is refused and the refusal is not remembered.
             */
            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                if (PermissionRequestType.isLocationPermissionEnabled(context)) {
                    callback.invoke(origin, true, true)
                } else {
                    callback.invoke(origin, false, false)
                }
            }

            /**
             * After the custom client declines, the chooser parameters are wrapped in a
             * DocumentRequest and routed by mode to the open or save handler; a missing handler or
             * any other mode returns false.
             */
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
                if (customClient?.onShowFileChooser(webView, filePathCallback, fileChooserParams) == true) {
                    return true
                }
                val request = BrowserNavigator.DocumentRequest.fromFileChooser(fileChooserParams, filePathCallback)
                return when (fileChooserParams.mode) {
                    FileChooserParams.MODE_OPEN,
                    FileChooserParams.MODE_OPEN_MULTIPLE -> browserNavigator.onOpenDocumentHandler?.run {
                        onOpenDocument(request)
                        return true
                    } ?: false
                    FileChooserParams.MODE_SAVE -> browserNavigator.onSaveDocumentHandler?.run {
                        onSaveDocument(request)
                        return true
                    } ?: false
                    else -> false
                }
            }
        }
    }

    /**
     * WebViewの初期化処理を登録するためのインターフェース
     */
    fun interface WebViewInitializer {
        /**
         * WebViewが作成されるタイミングで呼び出されます。
         */
        fun onInitializeWebView(webView: WebView)
    }

    /**
     * フルスクリーンを開始します。
     */
    private fun showFullScreenContent(view: View, callback: WebChromeClient.CustomViewCallback?) {
        // Any running full-screen session is ended first. isFullScreen and the callback are set
        // before the external handler is asked; if the handler accepts the view, no popup is
        // created.
        if (isFullScreen) {
            hideFullScreenContent()
        }
        Logger.v("Browser", "showFullScreenContent()")
        isFullScreen = true
        fullScreenCallback = callback
        if (browserNavigator.dispatchOnEnterFullScreenListener(view)) {
            return
        }
        // Otherwise a focusable popup with a black background and match-parent layout shows the
        // view, and dismissing it calls hideFullScreenContent.
        PopupWindow(context).apply {
            isFocusable = true
            isOutsideTouchable = false
            setBackgroundDrawable(ColorDrawable(Color.BLACK))
            PopupWindowCompat.setWindowLayoutType(this, WindowManager.LayoutParams.LAST_APPLICATION_WINDOW)
            @Suppress("DEPRECATION")
            setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            contentView = view
            setOnDismissListener { hideFullScreenContent() }
            showAtLocation(this@Browser, Gravity.NO_GRAVITY, 0, 0)
        }.also {
            fullScreenView = view
            fullScreenWindow = it
        }
    }

    /**
     * フルスクリーンを終了します。
     */
    private fun hideFullScreenContent() {
        // isFullScreen is cleared first, so when the popup's dismiss listener calls back in, it
        // returns at once. The view is then detached from its parent and the WebView is told the
        // custom view is hidden.
        if (isFullScreen) {
            Logger.v("Browser", "hideFullScreenContent()")
            isFullScreen = false
            browserNavigator.dispatchOnExitFullScreenListener()
            fullScreenWindow?.dismiss()
            (fullScreenView?.parent as? ViewGroup)?.removeView(fullScreenView)
            fullScreenCallback?.onCustomViewHidden()
            fullScreenWindow = null
            fullScreenView = null
            fullScreenCallback = null
        }
    }

    /**
     * ダウンロードリクエスト
     */
    private fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        // Only URLs accepted by Uris.isWeb that have a last path segment are downloaded, and only
        // when the navigator allows downloads. That segment names the file in the public Downloads
        // directory: a URL ending in /files/report.pdf saves report.pdf. User agent, content
        // disposition and MIME type are passed on when present, and nothing happens if no
        // DownloadManager is available.
        if (Uris.isWeb(url)) {
            Uris.fromString(url)?.lastPathSegment?.let { filename ->
                if (browserNavigator.isDownloadAllowed) {
                    Logger.i("Browser", "onDownloadStart() url = %s, file = %s", url, filename)
                    getDownloadManager(context)?.let { downloadManager ->
                        val request = DownloadManager.Request(Uri.parse(url)).apply {
                            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
                            setTitle(filename)
                            if (!userAgent.isNullOrEmpty()) {
                                addRequestHeader("User-Agent", userAgent)
                            }
                            if (!contentDisposition.isNullOrEmpty()) {
                                addRequestHeader("Content-Disposition", contentDisposition)
                            }
                            if (mimetype?.isNotEmpty() == true) {
                                setMimeType(mimetype)
                            }
                        }
                        downloadManager.enqueue(request)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Webコンテンツの高さを確認する間隔。
         */
        private const val CONTENT_HEIGHT_CHECK_INTERVAL_MS = 150L

        private const val KEY_WEBVIEW_STATE = "browser:webview_state"

        const val UNDEFINED = "undefined"

        /**
         * Built from the file scheme and the path pattern /android_asset/.+; used for navigation
         * and request interception only when embedded content is allowed.
         */
        private val EMBEDDED_CONTENT_PATTERN = UriPattern.Builder().scheme("file").path("/android_asset/.+").build()

        /**
         * Shared plain client: getWebViewClient returns it when no custom client is set,
         * destroyInternal installs it, and setWebViewClient ignores it before wrapping is active.
         */
        private val DEFAULT_WEB_VIEW_CLIENT = WebViewClient()

        /**
         * Wildcard origin: the default target of postMessage and the origin reported by the
         * JavaScript interface fallback.
         */
        private val ORIGIN_WILDCARD: Uri = Uri.parse("*")
    }
}
