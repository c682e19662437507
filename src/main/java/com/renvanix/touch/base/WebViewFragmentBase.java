/*
 * Hosts a WebContainerView inside a fragment: it wires the view's listeners in onViewCreated,
 * builds the page URL with account and device query parameters in load, and forwards the fragment
 * lifecycle to the view. It also brokers WebView file chooser requests by keeping the pending
 * upload callback until onActivityResult answers it. Scheme actions from pages open activities,
 * fragments or billing. JavaScript bridge calls hand alarm settings to the base class and run
 * scripts back on the UI thread. Subclasses supply getUrl and may override the
 * WebViewStateListener hooks, which are mostly empty here.
 */
package com.renvanix.touch.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.renvanix.android.util.Bundles;
import com.renvanix.touch.PermissionRequestType;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.ChooserWebChromeClient;
import com.renvanix.touch.model.SchemeActionTarget;
import com.renvanix.touch.model.alarm.AlarmSettingType;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.touch.model.ch.WebCh;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.pattern.OnBillingCompleteListener;
import com.renvanix.touch.model.pattern.SmartAlarmListener;
import com.renvanix.touch.model.user.AcctProfData;
import com.renvanix.touch.model.user.CarrierType;
import com.renvanix.touch.track.Trackers;
import com.renvanix.touch.track.model.Params;
import com.renvanix.touch.util.Devices;
import com.renvanix.touch.util.ReproUtil;
import com.renvanix.touch.util.SchemeActionUtil;
import com.renvanix.touch.view.WebContainerView;
import com.renvanix.touch.view.WebViewStateListener;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import wni.RenvanixTouch.jp.R;

/**
 * WebView を含む Fragment の基本実装クラス
 *
 */
public abstract class WebViewFragmentBase extends FragmentBase implements WebViewStateListener, WebContainerView.WebSchemeActionListener, SmartAlarmListener {

    /**
     * onResume で再設定するタイトル
     */
    private CharSequence mTitle;
    /**
     * Pending single-Uri file chooser callback; it is answered with a Uri or null, then cleared,
     * so a chooser request is never left open.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending Uri-array file chooser callback, handled like mUploadMessage but answered from the
     * 1111 request code branch.
     */
    private ValueCallback<Uri[]> mNewUploadMessage;

    /**
     * Bound from the layout and set to null in onDestroyView, which is why callbacks that can run
     * later check it for null first.
     */
    @BindView(R.id.webview) WebContainerView mWebContainerView;

    /**
     * Passed to ChooserWebChromeClient in onViewCreated; only the four-argument constructor can
     * set it to true.
     */
    private final boolean allowFullScreen;

    protected WebViewFragmentBase() {
        // Defaults to the notice title, the plain webview layout and no menu (0).
        this(R.string.notice, R.layout.webview, 0);
    }

    protected WebViewFragmentBase(@StringRes int title, @LayoutRes int layout, @MenuRes int menu) {
        this(title, layout, menu, false);
    }

    protected WebViewFragmentBase(@StringRes int title, @LayoutRes int layout, @MenuRes int menu, boolean allowFullScreen) {
        super(title, layout, menu, LayoutType.DEFAULT, SoftInputType.ADJUST_RESIZE);
        this.allowFullScreen = allowFullScreen;
    }

    protected WebViewFragmentBase(@StringRes int title, @LayoutRes int layout, @MenuRes int menu, LayoutType layoutType) {
        super(title, layout, menu, layoutType, SoftInputType.ADJUST_RESIZE);
        this.allowFullScreen = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The super call must come first because the WebContainerView binding is used right after
        // it.
        super.onViewCreated(view, savedInstanceState);

        mWebContainerView.setWebSchemeActionListener(this);
        setSmartAlarmListener(this);

        // Akey/Carrierを渡す
        mWebContainerView.setAkey(preferences().get(PreferenceKey.AKEY, null));
        // The carrier is set only when a stored profile exists; otherwise the view keeps whatever
        // default it has.
        AcctProfData prof = preferences().get(PreferenceKey.ACCT_PROF, null);
        if (prof != null) {
            mWebContainerView.setCarrier(prof.getCarrierType());
        }

        // State is restored before the chrome client and tracking handler are set.
        if (savedInstanceState != null) {
            mWebContainerView.onRestoreInstanceState(savedInstanceState);
        }
        // 画像ファイル選択用のWebChromeClientを登録
        mWebContainerView.setWebChromeClient(new ChooserWebChromeClient(this, allowFullScreen, "image/*", new ChooserWebChromeClient.Listener() {
            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                // Routes through the fragment so the result comes back to this fragment's
                // onActivityResult.
                WebViewFragmentBase.this.startActivityForResult(intent, requestCode);
            }

            @Override
            public void setFilePathCallBack(ValueCallback<Uri[]> uploadMessage) {
                // Any earlier array callback is answered with null before the new one is stored,
                // so only one request is pending at a time.
                clearFilePathCallBack();
                mNewUploadMessage = uploadMessage;
            }

            @Override
            public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
                // Same replace-and-cancel step as setFilePathCallBack, for the single-Uri
                // callback.
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                mUploadMessage = uploadMessage;
            }

            @Override
            public void clearFilePathCallBack() {
                // Null is the cancel answer; WebView expects each chooser callback to be invoked
                // exactly once.
                if (mNewUploadMessage != null) {
                    mNewUploadMessage.onReceiveValue(null);
                    mNewUploadMessage = null;
                }

            }
        }));
        // トラッキングのハンドリング
        mWebContainerView.setTrackingHandler(this::track);

        // キャッシュクリア指定対応
        if (preferences().get(PreferenceKey.CLEAR_WEB_CACHE, false)) {
            Logger.i(this, "キャッシュクリア指定があったのでキャッシュを削除します");
            // The flag is cleared before the cache is, so the clearing happens once per time the
            // flag is set.
            preferences().set(PreferenceKey.CLEAR_WEB_CACHE, false);
            mWebContainerView.clearCache();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the pending upload callbacks and mTitle across configuration
        // changes, while the view is rebuilt and rewired in onViewCreated.
        setRetainInstance(true);
    }

    protected void load(String url) {
        // Both String and Uri overloads end in load(Uri, boolean) with query processing on by
        // default.
        load(url, true);
    }

    protected void load(String url, boolean processQueryParameters) {
        // A null string stays null, so it reaches the error toast below instead of failing in
        // Uri.parse.
        load(url == null ? null : Uri.parse(url), processQueryParameters);
    }

    protected void load(Uri url) {
        load(url, true);
    }

    protected void load(Uri url, boolean processQueryParameters) {
        // A null URL shows a load error toast and loads nothing.
        if (url == null) {
            Toast.makeText(requireContext(), getString(R.string.message_load_error), Toast.LENGTH_LONG).show();
            return;
        }

        if (processQueryParameters) {
            // Falls back to ADUN when there is no stored profile or the profile has no carrier
            // type.
            String carrier = CarrierType.ADUN.name();

            AcctProfData prof = preferences().get(PreferenceKey.ACCT_PROF, null);
            if (prof != null && prof.getCarrierType() != null) {
                carrier = prof.getCarrierType().name();
            }

            // Parameters are appended after any existing query. For example, a Uri with query x=1
            // becomes
            // x=1&nobar=1&akey=...&rid=...&carrier=...&ver=...&build=...&device=...&androidid=...&gps_incorrect=0
            // or 1, plus mywx=1 when applicable.
            Uri.Builder builder = url.buildUpon();

            builder.appendQueryParameter("nobar", "1");
            // Subclasses can rename this parameter through getAkeyParameterName; a missing stored
            // value is sent as "undefined".
            builder.appendQueryParameter(getAkeyParameterName(), preferences().get(PreferenceKey.AKEY, "undefined"));
            builder.appendQueryParameter("rid", preferences().get(PreferenceKey.RID, "undefined"));
            builder.appendQueryParameter("carrier", carrier);
            builder.appendQueryParameter("ver", "5.33.0");
            builder.appendQueryParameter("build", Integer.toString(205330005));
            builder.appendQueryParameter("device", Build.PRODUCT);
            builder.appendQueryParameter("androidid", Devices.getDeviceId(requireContext()));
            // 概算位置精度限定情報
            builder.appendQueryParameter("gps_incorrect", PermissionRequestType.isOnlyApproximatePermissionEnabled(requireContext()) ? "1" : "0");

            // mywx is added only for subclasses that implement MyWeatherRegisterable and report
            // true from isInMyWeather.
            if (this instanceof MyWeatherRegisterable) {
                MyWeatherRegisterable myWeather = (MyWeatherRegisterable) this;
                if (myWeather.isInMyWeather()) {
                    builder.appendQueryParameter("mywx", "1");
                }
            }
            url = builder.build();
        }

        // The page is loaded, and this fragment registered for state callbacks, only when the
        // container does not take over the URL itself.
        if (mWebContainerView.shouldOverrideUrlLoading(url) == false) {
            mWebContainerView.loadUrl(url);
            mWebContainerView.addWebViewStateListener(this);
        }
    }

    @CallSuper
    protected void refresh() {
        mWebContainerView.refresh();
    }

    public WebViewFragmentBase setFrom(String from) {
        // An empty value removes the key instead of storing it; onFinishLoading reads it back as
        // the "from" tracking parameter.
        if (Strings.isEmpty(from)) {
            setArguments(Bundles.removed(getArguments(), "web_view_fragment:from"));
        } else {
            setArguments(Bundles.edited(getArguments(), "web_view_fragment:from", from));
        }
        return this;
    }

    public abstract Uri getUrl();

    // ========== Intent Handler =============================================

    @Override
    public void onCreateShareIntent(Intent intent) {
        // Shares the current page title and URL as two lines of plain text.
        intent.putExtra(Intent.EXTRA_TEXT, mWebContainerView.getTitle() + "\n" + mWebContainerView.getUrl());
        intent.setType("text/plain");
    }

    // ========== Event Handler ===============================================

    @Override
    public boolean onBackPressed() {
        // Back steps through web history first and reaches the base class only when the WebView
        // has no earlier page.
        if (mWebContainerView != null && mWebContainerView.canGoBack()) {
            mWebContainerView.goBack();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebContainerView.onResume();
        // Location is pushed to the page only with location permission. A null fix or an error
        // falls back to the stored location, which may also be null.
        if (PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
            action().onLocation().subscribe((actual, error) -> {
                Location location = actual;
                if (location == null || error != null) {
                    location = preferences().get(PreferenceKey.LOCATION, null);
                }

                // The subscription can answer after the view was destroyed, hence this check.
                if (mWebContainerView != null) {
                    mWebContainerView.setLocation(location);
                }
            });
        }
        // Reapplies the last non-null title; if none was ever set, setTitle returns without
        // effect.
        setTitle(mTitle);
    }

    @Override
    public void onPause() {
        // The view is paused before the base class pauses, the reverse of onResume's order.
        mWebContainerView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // After this the field is null, so onDestroy skips its own onDestroy call for the view
        // unless onDestroyView was skipped.
        if (mWebContainerView != null) {
            mWebContainerView.onDestroy();
            mWebContainerView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mWebContainerView != null) {
            mWebContainerView.onDestroy();
        }
        super.onDestroy();
    }

    @CallSuper
    @Override
    public void setTitle(CharSequence title) {
        // A null title is ignored, so mTitle keeps its previous value.
        if (title == null) {
            return;
        }

        mTitle = title;
        super.setTitle(title);
    }

    protected String getHtmlTitle() {
        return mWebContainerView == null ? null : mWebContainerView.getTitle();
    }

    protected WebCh getMetaWebCh() {
        return mWebContainerView == null ? null : mWebContainerView.getMetaWebCh();
    }

    public void showError() {
        // Shows the container's error state with no error code, description or URL.
        mWebContainerView.onError(0, "", "");
    }

    // ========== WebSchemeActionListener =========================
    @Override
    public void onWebSchemeAction(SchemeActionTarget target, Uri uri){
        Logger.i(this, "onWebSchemeAction=%s  %s",target.name(),uri.toString());
        // OPEN_ACTIVITY and OPEN_FRAGMENT do nothing when SchemeActionUtil returns null; other
        // action types are ignored.
        if (target.getType() == SchemeActionUtil.ActionType.OPEN_ACTIVITY) {
            final Intent i = SchemeActionUtil.getActivitySchemeAction(application(), target, uri);
            if (i != null) {
                startActivity(i);
            }	
        }else if(target.getType() == SchemeActionUtil.ActionType.OPEN_FRAGMENT){
            Fragment fragment = SchemeActionUtil.getFragmentSchemeAction(target, uri);
            if (fragment != null) {
                showFragment(fragment);
            }
        }else if(target.getType() == SchemeActionUtil.ActionType.BILLING){
            showBillingDialogFromUrl(uri, null);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // setFlags replaces any flags the caller set, so each intent started through this method
        // carries only FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result cancels both pending callbacks, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            if (mNewUploadMessage != null) {
                mNewUploadMessage.onReceiveValue(null);
                mNewUploadMessage = null;
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            return;
        }

        // 1111 answers the array callback. An INPUT_PICTURE_URL extra wins; otherwise
        // FileChooserParams.parseResult reads the picked Uris from the result intent.
        if (requestCode == 1111) {
            if (mNewUploadMessage == null) return;
            // A missing result intent shows an error toast and cancels the request with null.
            if (data == null) {
                Toast.makeText(this.requireContext(), R.string.message_image_error, Toast.LENGTH_LONG).show();
                mNewUploadMessage.onReceiveValue(null);
                mNewUploadMessage = null;
                return;
            }
            Bundle bundle = data.getExtras();
            Uri imgUri = null;
            if(bundle != null) {
                imgUri = (Uri) bundle.getParcelable("INPUT_PICTURE_URL");
            }
            if(imgUri != null){
                mNewUploadMessage.onReceiveValue(new Uri[]{imgUri});
            }else{
                mNewUploadMessage.onReceiveValue(
                        WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            }

            mNewUploadMessage = null;
        } else if (requestCode == 2222) {
            if (mUploadMessage == null) return;
            if (data == null) {
                Toast.makeText(this.requireContext(), R.string.message_image_error, Toast.LENGTH_LONG).show();
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }
            Bundle bundle = data.getExtras();
            Uri imgUri = null;
            if(bundle != null) {
                imgUri = (Uri) bundle.getParcelable("INPUT_PICTURE_URL");
            }
            if(imgUri != null){
                mUploadMessage.onReceiveValue(imgUri);
            }else{
                Uri selectedImageUri = data.getData();
                mUploadMessage.onReceiveValue(selectedImageUri);
            }

            mUploadMessage = null;
        }

    }

    // ========== Methods =================================================

    /**
     * WebContainerView にスマートアラームのリスナーを設定します。
     */
    protected void setSmartAlarmListener(SmartAlarmListener listener) {
        // onViewCreated passes this fragment here, so the view's alarm callbacks reach the
        // JavascriptInterface methods below.
        mWebContainerView.setSmartAlarmListener(listener);
    }

    protected void loadScript(String script){
        mWebContainerView.loadScript(script);
    }

    @Override
    protected void finishBilling(String purchase, String purchaseDetail, boolean success, String completePath, String completeParam){
        if(success){
            // The lookup runs first, but "web" is checked before the AppCh result is used.
            AppCh appCh = AppCh.fromId(completeParam);
            if("web".equals(completeParam)){
                //Web CHへ遷移
                load(purchaseDetail, false);
                // Clearing history after the load keeps the back key from returning to the pages
                // before the purchase.
                mWebContainerView.clearHistory();
            }else if(appCh != null){
                //AppCHへ遷移
                showFragment(appCh.createFragment(null));
            }else{
                //閉じる
                dismiss();
            }
        }else{
            //閉じる
            dismiss();
        }

        // The listener runs after the navigation above. If no OnBillingCompleteListener takes the
        // call, trigger returns false and this throws.
        if (Strings.isEmpty(completePath) == false) {
            if (trigger(OnBillingCompleteListener.class, l -> l.onBillingComplete(Uri.parse(completePath))) == false) {
                throw new IllegalStateException("CompleteBillingListenerが実装されていません");
            }
        }

    }
    @Override
    protected void finishBillingResume(boolean success, String failReason){
        // Only success dismisses; a failure leaves the screen open and failReason is only passed
        // in.
        if(success){
            //閉じる
            dismiss();
        }
        Logger.d(this,"resume:課金再開後の処理完了");
    }


    // ========== JavascriptInterface =========================================
    @JavascriptInterface
    @Override
    public void onChangeSmartAlarmSetting(String url, String script) {
        // JavaScript bridge methods run on a WebView background thread, so the result script is
        // posted to the UI thread. The Repro finish event is tracked only for the smart alarm.
        onChangeAlarmSetting(AlarmSettingType.SMART_ALARM, url, null, () -> {
            runOnUiThread(() -> loadScript(script));
            ReproUtil.track(lifecycle(), ReproUtil.TrackEvent.SMART_ALARM_SETTING_FINISH);
            return null;
        });
    }

    @JavascriptInterface
    @Override
    public void setNortification(String url, String script) {
        onFinishAlarmSetting(AlarmSettingType.SMART_ALARM, url);
    }

    @JavascriptInterface
    @Override
    public void onChangeContentAlarmSetting(String url, String alarmId, String script) {
        // Same flow as the smart alarm, with the alarm id passed through and no Repro event.
        onChangeAlarmSetting(AlarmSettingType.CONTENT_ALARM, url, alarmId, () -> {
            runOnUiThread(() -> loadScript(script));
            return null;
        });
    }

    @JavascriptInterface
    @Override
    public void onFinishContentAlarmSetting(String url) {
        onFinishAlarmSetting(AlarmSettingType.CONTENT_ALARM, url);
    }

    /**
     * akey を渡すクエリパラメータ名
     * @return name
     */
    protected String getAkeyParameterName() {
        // Subclasses override this to send the akey under another query parameter name.
        return "akey";
    }

    // ================================================================
    // WebViewStateListener の実装部分
    // ================================================================
    @Override
    public boolean shouldOverrideUrlLoading(Uri url) {
        // Returning false leaves URL handling to the container; subclasses override this to take
        // over URLs.
        return false;
    }

    @Override
    public void onStartLoading(String url, Bitmap favicon) {

    }

    @Override
    public void onFinishLoading(String url) {
        // Each finished page load tracks browse_web with the subclass's shortened URL, the current
        // title and the optional "from" argument set by setFrom.
        track("browse_web", true, new Params("url", Trackers.toShortUri(getUrl())).put("title", getTitle()).put("from", Bundles.optString(getArguments(), "web_view_fragment:from")));
    }

    @Override
    public void onError(int errCode, String description, String failingUrl) {
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onMetaWebChChanged() {
    }

}
