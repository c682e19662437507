/*
 * A WebView subclass that turns on JavaScript and storage, exposes two JavaScript bridges named
 * "wni" and "AnalyticsWebInterface", and turns page lifecycle callbacks into WebViewStateListener
 * events. Its view client and chrome client move mState among STOP, LOADING and ERROR. Every
 * listener notification except shouldOverrideUrlLoading goes through tryCallEvent, which runs it
 * on the main thread only while the view is attached and not paused, and otherwise queues it in
 * mPendingEvents until onResume or onAttachedToWindow drains the queue. After each page finishes,
 * a script from assets reads the page's meta tags, and a complete enabled set of wntouch_ tags
 * becomes the WebCh returned by getMetaWebCh.
 */
package com.renvanix.touch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvanix.android.util.Assets;
import com.renvanix.touch.App;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.ch.WebCh;
import com.renvanix.touch.model.pattern.SmartAlarmListener;
import com.renvanix.touch.model.user.CarrierType;
import com.renvanix.touch.model.user.WxMyProfileData;
import com.renvanix.touch.service.push.SendInfos;
import com.renvanix.touch.track.TrackingHandler;
import com.renvanix.touch.track.model.Params;
import com.renvanix.touch.util.ReproUtil;
import com.renvanix.touch.util.SugotokuUtil;
import com.renvanix.touch.util.UserAgents;
import com.renvanix.touch.util.WebUtils;
import com.renvanix.util.Args;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;
import com.renvanix.wrapper.ad.Ad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WniWebView extends WebView {

    /**
     * Starts as STOP. onPageStarted only moves STOP to LOADING, so after onReceivedError sets
     * ERROR, no onStartLoading fires until onPageFinished resets the state to STOP.
     */
    private WebViewState mState = WebViewState.STOP;

    /**
     * Notification loops iterate this ArrayList directly, so listeners should be added or removed
     * outside their own callbacks.
     */
    private List<WebViewStateListener> mWebViewStateListeners = new ArrayList<>();
    /**
     * Read by the "wni" bridge, which falls back to -999.0 for lat and lon while this is null.
     */
    private Location mLocation;
    /**
     * Returned to JavaScript by akey(), which gives the string "undefined" when this is null or
     * empty.
     */
    private String mAkey;
    private CarrierType mCarrierType;
    /**
     * While true, onCheckIsTextEditor reports true regardless of the superclass answer.
     */
    private boolean mIsInDialog;

    /**
     * Text of meta-tag-interceptor.js, read from assets on the first parse and reused for every
     * later page.
     */
    private String mMetaTagInterceptor = null;

    /**
     * Last WebCh built from page meta tags, or null when the last page had no complete, enabled
     * set.
     */
    private WebCh mMetaWebCh;

    private SmartAlarmListener mSmartAlarmListener;
    /**
     * Created with the view so setTrackingHandler can reach it before or after initialize
     * registers it as a bridge.
     */
    private final AnalyticsWebInterface analyticsWebInterface = new AnalyticsWebInterface();

    /** WebView was paused when `true`. */
    private boolean mEventPending = false;
    /** Events queued while event pending. */
    private final List<Runnable> mPendingEvents = new ArrayList<>();

    public WniWebView(Context context, AttributeSet attrs) {
        // The context passes through createSafeContext before reaching the WebView superclass;
        // that is why the helper is static.
        super(createSafeContext(context), attrs);
        setNestedScrollingEnabled(true);
    }

    public void addWebViewStateListener(WebViewStateListener listener) {
        mWebViewStateListeners.add(listener);
    }

    public void removeWebViewStateListener(WebViewStateListener listener) {
        mWebViewStateListeners.remove(listener);
    }

    public void setSmartAlarmListener(SmartAlarmListener listener) {
        mSmartAlarmListener = listener;
    }

    /**
     * アプリが Foreground の状態で、イベントを受け取るように変更した場合
     * 保持しているイベントを実行します
     * @param pending true: バックグラウンドに移った。
     */
    private void setEventPending(boolean pending) {
        // catchup is true only on the paused-to-resumed transition. For example, true then false
        // drains the queue, while false then false does nothing here, because onAttachedToWindow
        // covers that case.
        boolean catchup = mEventPending && !pending;
        mEventPending = pending;
        if (catchup) {
            synchronized (mPendingEvents) {
                // The snapshot is taken and the list cleared under the lock, so any event queued
                // by a running handler lands in the emptied list instead of this batch.
                List<Runnable> events = new ArrayList<>(mPendingEvents);
                mPendingEvents.clear();
                runOnUiThread(events);
            }
        }
    }

    @Override
    public void onPause() {
        // pauseTimers stops JavaScript timers and layout for all WebViews in the process, not just
        // this one; onResume undoes it with resumeTimers.
        pauseTimers();
        super.onPause();
        // Marked pending after pausing, so events produced from here on are queued rather than
        // delivered to a paused screen.
        setEventPending(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTimers();
        setEventPending(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // While still paused, the queue is left alone; onResume drains it later through
        // setEventPending(false).
        if (!mEventPending) {
            synchronized (mPendingEvents) {
                List<Runnable> events = new ArrayList<>(mPendingEvents);
                mPendingEvents.clear();
                runOnUiThread(events);
            }
        }
    }

    private void tryCallEvent(Runnable handler) {
        // Both conditions are needed. A resumed but detached view queues the event, and
        // onAttachedToWindow delivers it once the view is attached.
        if (isAttachedToWindow() && !mEventPending) {
            runOnUiThread(handler);
        } else {
            mPendingEvents.add(handler);
        }
    }

    private void runOnUiThread(Runnable... runnables) {
        runOnUiThread(Arrays.asList(runnables));
    }

    private void runOnUiThread(List<Runnable> runnables) {
        // On the main thread the runnables run at once, in order. From any other thread the whole
        // list is posted to the view's handler and this method runs again on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            for (Runnable r: runnables) {
                r.run();
            }
        } else {
            getHandler().post(() -> runOnUiThread(runnables));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initialize runs only after XML inflation, so settings, clients and bridges exist once
        // inflation completes.
        initialize();
    }

    protected void setLocation(Location location) {
        mLocation = location;
    }

    protected void setAkey(String akey) {
        mAkey = akey;
    }

    public void setCarrier(CarrierType carrierType){
        this.mCarrierType = carrierType;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // A WebView inside a dialog always claims to be a text editor, regardless of what the
        // superclass would report.
        if (mIsInDialog) {
            return true;
        } else {
            return super.onCheckIsTextEditor();
        }
    }

    public void setIsInDialog(boolean isInDialog) {
        mIsInDialog = isInDialog;
    }

    @SuppressLint({ "AddJavascriptInterface", "SetJavaScriptEnabled" })
    private void initialize() {
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // In layout preview (edit mode) only a gray background is set; no settings, clients or
        // bridges are installed.
        if (isInEditMode()) {
            setBackgroundColor(Color.DKGRAY);
        } else {
            WebSettings settings = getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setGeolocationEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setSupportMultipleWindows(false);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setTextZoom(100); // setTextSizeよりも本メソッドを使う
            settings.setTextSize(WebSettings.TextSize.NORMAL);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            // The user agent is built by UserAgents.get from the platform default string and the
            // context.
            settings.setUserAgentString(UserAgents.get(settings.getUserAgentString(), getContext()));

            // The same client instance is passed to ReproUtil so its tracking observes the
            // callbacks installed here.
            WebServiceViewClient client = new WebServiceViewClient();
            setWebViewClient(client);
            setWebChromeClient(new WebServiceChromeClient());
            ReproUtil.startWebViewTracking(this, client);
            // "wni" and "AnalyticsWebInterface" are the global object names that page scripts
            // call, so renaming either breaks the pages using them.
            addJavascriptInterface(new WniJavaScriptInterface(), "wni");
            addJavascriptInterface(analyticsWebInterface, "AnalyticsWebInterface");

            Ad.registerWebView(this); // 広告用

            mIsInDialog = false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // タッチ開始時は親Viewにタッチイベントを横取りさせない
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returns the superclass result unchanged; only ACTION_DOWN has the side effect of
        // blocking parent interception until an edge is reached.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // 端までスクロールしたら親Viewのタッチイベント横取りを再び許可する
        if (clampedX || clampedY) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public void loadUrl(Uri url) {
        // A null Uri loads about:blank, which still goes through the clearing steps of
        // loadUrl(String).
        if (url == null) {
            loadUrl("about:blank");
        } else {
            loadUrl(url.toString());
        }
    }

    @Override
    public void loadUrl(String url) {
        Logger.d(this, "loadUrl() url = %s", url);
        // Each page load clears the whole cache (including disk files, because of true), the back
        // history, find matches, form data and running animation, so canGoBack is false after any
        // load through this method.
        clearCache(true);
        clearHistory();
        clearMatches();
        clearFormData();
        clearAnimation();
        super.loadUrl(url);
    }

    public void loadScript(String script) {
        if (!Strings.isEmpty(script)) {
            // Calls super.loadUrl with the javascript: scheme, so running a script skips the cache
            // and history clearing of the override; null or empty scripts are ignored.
            super.loadUrl("javascript:" + script);
        }
    }
    /**
     * 「イチオシ天気」のpageがloadされたときに、metaタグの中身を探します。
     * イチオシ天気ではない場合は、null設定されます。
     */
    private void parseMyWeatherMetaData() {
        Logger.i(this, "parseMyWeatherMetaData()");

        if(mMetaTagInterceptor == null){
            mMetaTagInterceptor = Assets.getString(getContext(), "meta-tag-interceptor.js");
        }

        // evaluateJavascript must be called on the main thread, and it hands the script's result
        // to the callback as a JSON-encoded string.
        evaluateJavascript(mMetaTagInterceptor,
                new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String metaData) {

                        // A null result means nothing came back, so any earlier WebCh is cleared.
                        if(metaData==null) {
                            //そもそも取得ができなかった場合nullをセットする
                            setMetaWebCh(null);
                            return;
                        }


                        // A result that is a JSON string literal has its outer quotes dropped and
                        // escaped quotes restored; for example "[{\"name\":\"x\"}]" becomes
                        // [{"name":"x"}]. Other escapes are left as they are.
                        if(metaData.startsWith("\"")){
                            metaData = metaData.substring(1,metaData.length()-1);
                            metaData = metaData.replace("\\\"", "\"");
                        }

                        //データを整形します。
                        JSONArray metaDataJsonArray;
                        try{
                            // Anything that is not a JSON array clears the WebCh, including the
                            // literal null that evaluateJavascript returns for an undefined
                            // result.
                            metaDataJsonArray = new JSONArray(metaData);
                        }catch(JSONException e){
                            setMetaWebCh(null);
                            return;
                        }

                        //wntouch_ で始まるmetaタグを集めます
                        Map<String, String> map = new HashMap<>();
                        for(int i=0; i<metaDataJsonArray.length(); i++){

                            // optJSONObject returns null for entries that are not objects, so
                            // those entries are skipped rather than failing the whole parse.
                            JSONObject object = metaDataJsonArray.optJSONObject(i);
                            if(object==null){
                                continue;
                            }
                            // optString gives an empty string for a missing key; entries whose
                            // name or content Args.isEmpty rejects are then skipped.
                            String name = object.optString("name");
                            String content = object.optString("content");

                            if(Args.isEmpty(name) || Args.isEmpty(content)){
                                continue;
                            }

                            if(!name.startsWith("wntouch_")){
                                continue;
                            }
                            // When a tag name repeats, the later content overwrites the earlier
                            // one.
                            map.put(name, content);
                        }

                        // All eight wntouch_ keys must be present. Missing even one, for example
                        // wntouch_url, clears the WebCh instead of building a partial one.
                        if(!map.containsKey("wntouch_enable") ||
                                !map.containsKey("wntouch_ch") ||
                                !map.containsKey("wntouch_title") ||
                                !map.containsKey("wntouch_count") ||
                                !map.containsKey("wntouch_icon_setting") ||
                                !map.containsKey("wntouch_icon_gray") ||
                                !map.containsKey("wntouch_icon") ||
                                !map.containsKey("wntouch_url")){
                            setMetaWebCh(null);
                            return;
                        }


                        // Only the exact string "yes" enables the channel; values such as "Yes" or
                        // "true" clear it.
                        if(!Args.equals("yes", map.get("wntouch_enable"))){
                            // 「イチオシ天気」のmetaタグが存在しても、wntouch_enableが"yes"のときのみ処理をする
                            setMetaWebCh(null);
                            return;
                        }

                        // wntouch_count is passed through as a string, the four icon and page
                        // values are parsed as Uris, and the final argument is fixed at 0.
                        WebCh webCh = new WebCh(map.get("wntouch_ch"),map.get("wntouch_count"), map.get("wntouch_title"), Uri.parse(map.get("wntouch_icon_setting")), Uri.parse(map.get("wntouch_icon_gray")),
                                Uri.parse(map.get("wntouch_icon")), Uri.parse(map.get("wntouch_url")), 0);
                        setMetaWebCh(webCh);
                    }
                }
        );
    }

    private void setMetaWebCh(WebCh webCh){
        // When Args.equals reports the new value equal to the current one, nothing changes and no
        // listener is notified, so reparsing the same page does not fire onMetaWebChChanged again.
        if(Args.equals(mMetaWebCh, webCh)){
            return;
        }
        mMetaWebCh = webCh;
        // Notification goes through tryCallEvent, so a paused or detached view delivers it later
        // while the field already holds the new value.
        tryCallEvent(() -> {
            for (WebViewStateListener listener : mWebViewStateListeners) {
                listener.onMetaWebChChanged();
            }
        });
    }

    public WebCh getMetaWebCh(){
        return mMetaWebCh;
    }


    public void setTrackingHandler(TrackingHandler trackingHandler) {
        // Until a handler is set, track returns early and only Analytics receives web events.
        analyticsWebInterface.trackingHandler = trackingHandler;
    }

    private class WebServiceViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (url != null) {
                // For data: URLs only the part before the first comma is logged, leaving the
                // payload out of the log.
                if (url.startsWith("data:")) {
                    Logger.d(this, "onPageStarted() %s", url.substring(0, url.indexOf(",")));
                } else {
                    Logger.d(this, "onPageStarted() %s", url);
                }
            }

            // Only the first start after STOP notifies listeners; later starts while LOADING, such
            // as redirects, stay silent.
            if (mState == WebViewState.STOP) {
                mState = WebViewState.LOADING;
                tryCallEvent(() -> {
                    for (WebViewStateListener listener : mWebViewStateListeners) {
                        listener.onStartLoading(url, favicon);
                    }
                });
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.d(this, "onReceivedError() %s", failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Setting ERROR makes the following onPageFinished skip onFinishLoading, and it also
            // stops further progress updates.
            mState = WebViewState.ERROR;
            tryCallEvent(() -> {
                for (WebViewStateListener listener : mWebViewStateListeners) {
                    listener.onError(errorCode, description, failingUrl);
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (url != null) {
                if (url.startsWith("data:")) {
                    Logger.d(this, "onPageFinished() %s", url.substring(0, url.indexOf(",")));
                } else {
                    Logger.d(this, "onPageFinished() %s", url);
                }
            }

            super.onPageFinished(view, url);
            // The meta tags are read after every finished page, whatever the state, so an error
            // page also clears or replaces the WebCh.
            parseMyWeatherMetaData();

            // A normal load reports 100 percent progress and then onFinishLoading to each listener
            // in turn, within one queued event.
            if (mState == WebViewState.LOADING) {
                tryCallEvent(() -> {
                    for (WebViewStateListener listener : mWebViewStateListeners) {
                        listener.onProgressChanged(100);
                        listener.onFinishLoading(url);
                    }
                });
            }
            // The state always returns to STOP so that the next onPageStarted can fire
            // onStartLoading again.
            mState = WebViewState.STOP;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Order matters: null falls back to default loading, excluded URLs are blocked, then
            // listeners may claim the URL, then external sites are handed off, and only the rest
            // load here.
            if (url == null) {
                return false;
            } else if (SugotokuUtil.isExclude(url)) {
                Logger.w(this, "スゴ得では開けないURLです: %s", url);
                // Returning true cancels navigation without opening the URL anywhere else.
                return true;
            } else {
                for (WebViewStateListener listener : mWebViewStateListeners) {
                    // The first listener that returns true consumes the URL; listeners after it
                    // are not asked.
                    if (listener.shouldOverrideUrlLoading(Uri.parse(url))) {
                        return true;
                    }
                }
                if (WebUtils.isExternalWebSite(Uri.parse(url))) {
                    // 第三者のサイトには JavaScript インターフェースを渡さないよう、ここでは読み込まずに標準ブラウザ等で開きます
                    App.fromContext(getContext()).getNavigator().findHandler(WniWebView.this, Uri.parse(url)).proceed();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    private class WebServiceChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress is forwarded only during LOADING, so updates after an error or after
            // completion are dropped.
            if (mState == WebViewState.LOADING) {
                tryCallEvent(() -> {
                    for (WebViewStateListener listener : mWebViewStateListeners) {
                        listener.onProgressChanged(newProgress);
                    }
                });
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage cmsg) {
            Logger.d("console." + (cmsg.messageLevel() != null ? cmsg.messageLevel().name().toLowerCase() : "log"),
                    "[%s:%d] %s", cmsg.sourceId(), cmsg.lineNumber(), cmsg.message());
            // Returning true marks the message handled after it is sent to Logger under a console
            // tag such as "console.error".
            return true;
        }
    }

    /**
     * Methods marked with JavascriptInterface are called from page scripts on a WebView background
     * thread, not the main thread.
     */
    class WniJavaScriptInterface implements SmartAlarmListener {

        @JavascriptInterface
        @SuppressWarnings("unused")
        public void back() {
        }

        @JavascriptInterface
        @SuppressWarnings("unused")
        public void setTitle(String title) {
        }

        @JavascriptInterface
        public double lat() {
            // -999.0 is returned for both lat and lon whenever no Location has been set.
            return mLocation == null ? -999.0 : mLocation.getLatitude();
        }

        @JavascriptInterface
        public double lon() {
            return mLocation == null ? -999.0 : mLocation.getLongitude();
        }

        @JavascriptInterface
        public String akey() {
            return Strings.isEmpty(mAkey) ? "undefined" : mAkey;
        }

        /**
         * キャリア判定。未設定の場合は ADUN を返します。
         */
        @JavascriptInterface
        public String getCarrier(){
            // Returns the enum constant's name, defaulting to ADUN when no carrier has been set.
            return mCarrierType == null ?
                    CarrierType.ADUN.name() : mCarrierType.name();
        }

        @JavascriptInterface
        @Override
        public void setNortification(String obj, String tenki){
            // Each alarm callback from the page is forwarded to the registered SmartAlarmListener
            // and dropped when none is set.
            if(mSmartAlarmListener!=null) mSmartAlarmListener.setNortification(obj,tenki);
        }

        @JavascriptInterface
        @Override
        public void onChangeSmartAlarmSetting(String value, String json) {
            if(mSmartAlarmListener!=null) mSmartAlarmListener.onChangeSmartAlarmSetting(value,json);
        }

        @JavascriptInterface
        @Override
        public void onChangeContentAlarmSetting(String id, String value, String json) {
            if(mSmartAlarmListener!=null) mSmartAlarmListener.onChangeContentAlarmSetting(id,value,json);
        }

        @JavascriptInterface
        @Override
        public void onFinishContentAlarmSetting(String value) {
            if(mSmartAlarmListener!=null) mSmartAlarmListener.onFinishContentAlarmSetting(value);
        }

        @JavascriptInterface
        public int getBeforeBird(){
            // Reads the stored profile on each call; with no profile saved, both bird methods
            // return 0.
            WxMyProfileData profile = App.fromContext(getContext())
                    .preferences()
                    .get(PreferenceKey.MY_PROFILE, null);
            if(profile==null) return 0;
            return profile.getBirdLevelPre().getValue();
        }

        @JavascriptInterface
        public int getAfterBird(){
            WxMyProfileData profile = App.fromContext(getContext())
                    .preferences()
                    .get(PreferenceKey.MY_PROFILE,null);
            if(profile==null) return 0;
            return profile.getBirdLevel().getValue();
        }

        @JavascriptInterface
        public void didWriteMetaData(String message) {
            Logger.i(this, "didWriteMetaData() message = %s", message);
            // Posted to the main looper because this runs on the bridge thread, and
            // parseMyWeatherMetaData calls evaluateJavascript, which needs the main thread.
            new Handler(getContext().getMainLooper()).post(() -> parseMyWeatherMetaData());
        }
    }

    /**
     * Static, so it holds no reference to the view; the outer class sets trackingHandler directly
     * through setTrackingHandler.
     */
    static class AnalyticsWebInterface {
        private TrackingHandler trackingHandler;

        /**
         * The two overloads let page scripts call logEvent with or without a parameter string;
         * both log to Analytics and then try track.
         */
        @JavascriptInterface
        public void logEvent(String eventName, String eventParams) {
            Logger.d("WniWebView", "[logEvent] eventName: %s eventParams: %s", eventName, eventParams);
            Analytics.logWebViewEvent(eventName, eventParams);
            track(eventName, eventParams);
        }

        @JavascriptInterface
        public void logEvent(String eventName) {
            Logger.d("WniWebView", "[logEvent] eventName: %s", eventName);
            Analytics.logWebViewEvent(eventName, null);
            track(eventName, null);
        }

        @JavascriptInterface
        public void setUserProperty(String name, String value) {
            Logger.d("WniWebView", "[setUserProperty] name: %s value: %s", name, value);
            Analytics.setWebViewUserProperty(name, value);
        }

        private void track(String category, String parameters) {
            if (trackingHandler == null) {
                return;
            }

            // Every event reaches Analytics, but only the "soramission" category is also sent to
            // the tracking handler.
            if (!"soramission".equals(category)) { // soramission のみ
                return;
            }

            Params params = new Params();
            // A null parse result still tracks the event, just with empty Params.
            Map<String, Object> map = SendInfos.INSTANCE.parse(parameters);
            if (map != null) {
                for (Map.Entry<String, Object> entry: map.entrySet()) {
                    Object value = entry.getValue();
                    // Only String, Integer, Long, Double, Float and Boolean values are copied;
                    // values of any other type are silently dropped.
                    if (value instanceof String) {
                        params.put(entry.getKey(), (String)value);
                    } else if (value instanceof Integer) {
                        params.put(entry.getKey(), (int)value);
                    } else if (value instanceof Long) {
                        params.put(entry.getKey(), (long)value);
                    } else if (value instanceof Double) {
                        params.put(entry.getKey(), (double)value);
                    } else if (value instanceof Float) {
                        params.put(entry.getKey(), (float)value);
                    } else if (value instanceof Boolean) {
                        params.put(entry.getKey(), (boolean)value);
                    }
                }
            }

            trackingHandler.onTrack(category, params);
        }
    }

    private static Context createSafeContext(Context base) {
        // Android 5.x かつ WebView (Chrome) のバージョンが 50 未満の場合は、
        // Configuration を作り直した Context を使います。
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ||
            Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            String ua = WebSettings.getDefaultUserAgent(base);
            // For a user agent containing "Chrome/45.0.2454.94" the group is "45", giving version
            // 45. A user agent with no Chrome token gives -1, which is also below 50.
            Matcher matcher = Pattern.compile(".+ Chrome/([0-9]+)\\..+").matcher(ua);
            int version = matcher.matches() ? Integer.parseInt(matcher.group(1)) : -1;
            if (version < 50) {
                Logger.i("WniWebView", "Android 5.x & WebView < 50");
                // The context is rebuilt from a copy of the current Configuration; all other
                // Android versions, and Chrome 50 or later, get the original context back.
                Configuration configuration = new Configuration(base.getResources().getConfiguration());
                return base.createConfigurationContext(configuration);
            }
        }
        return base;
    }

}
