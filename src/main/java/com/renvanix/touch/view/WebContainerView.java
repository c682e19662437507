/*
 * Wraps a WniWebView with a progress bar, an error panel with a reload button and a
 * pull-to-refresh layout, and drives them from the web view's loading callbacks by registering
 * itself as a WebViewStateListener in the constructor. A load start shows the bar and hides the
 * error panel, progress updates animate the bar, a finish fades the bar out and shows the page,
 * and an error hides the page behind the error panel. URL overrides go first to an au market
 * intent for KDDI users, then to an optional WebSchemeActionListener. Three fields link callbacks
 * across time: mFadingOut (start, finish, fade end), mClearHistory (clearHistory, next finish) and
 * mPreviewUrl (finish, later overrides).
 */
package com.renvanix.touch.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvanix.touch.model.AuMarketScheme;
import com.renvanix.touch.model.SchemeActionTarget;
import com.renvanix.touch.model.ch.WebCh;
import com.renvanix.touch.model.pattern.SmartAlarmListener;
import com.renvanix.touch.model.user.CarrierType;
import com.renvanix.touch.track.TrackingHandler;
import com.renvanix.touch.util.Devices;
import com.renvanix.touch.util.ReproUtil;
import com.renvanix.util.Logger;

import wni.RenvanixTouch.jp.R;

/**
 * WniWebView を含み、それに付随する各種処理を行う View。
 */
public class WebContainerView extends RelativeLayout implements WebViewStateListener {

    /**
     * Set in the constructor and nulled by onDestroy; methods such as loadUrl dereference it
     * unchecked, so they must only be called before onDestroy.
     */
    protected WniWebView mWniWebView;
    ScrollSwipeRefreshLayout mScrollSwipeRefresh;
    ContentLoadingProgressBar mProgressBar;
    ViewGroup mErrorView;
    Button mReloadButton;
    /**
     * URL of the last page that finished loading; null until the first onFinishLoading, and handed
     * to the listener in place of the tapped URI for INTENT scheme actions.
     */
    Uri mPreviewUrl;
    /** WebView の履歴を onFinishLoading で削除するフラグ */
    boolean mClearHistory = false;
    /** Set while the fade started in onFinishLoading is still expected to hide the bar. */
    private boolean mFadingOut = false;
    /** WebView による SchemeAction の通知を受け取る listener */
    private WebSchemeActionListener mWebSchemeActionListener = null;

    /**
     * Receives links that SchemeActionTarget recognises; shouldOverrideUrlLoading returns true
     * after calling it, so the web view does not load that URL itself.
     */
    public interface WebSchemeActionListener {
        void onWebSchemeAction(SchemeActionTarget action, Uri uri);
    }

    public void setWebSchemeActionListener(WebSchemeActionListener listener) {
        mWebSchemeActionListener = listener;
    }

    public WebContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come first because every findViewById below looks inside the inflated
        // layout.
        View.inflate(context, R.layout.web_container_view, this);

        mProgressBar = findViewById(R.id.progress_bar);
        mProgressBar.getProgressDrawable().setColorFilter(
                getResources().getColor(R.color.progressbar_blue), PorterDuff.Mode.SRC_IN);

        mErrorView = findViewById(R.id.error_view);
        mErrorView = findViewById(R.id.error_view);
        mReloadButton = findViewById(R.id.reload_button);
        // Makes the page visible again, since onError set it GONE, then reloads; the next
        // onStartLoading hides the error panel.
        mReloadButton.setOnClickListener(v -> {
            if (mWniWebView != null) {
                mWniWebView.setVisibility(VISIBLE);
                mWniWebView.reload();
            }
        });

        mWniWebView = findViewById(R.id.web_view);
        // Routes the web view's load events to onStartLoading, onProgressChanged, onFinishLoading,
        // onError and shouldOverrideUrlLoading.
        mWniWebView.addWebViewStateListener(this);

        mScrollSwipeRefresh = findViewById(R.id.scroll_swipe_refresh);
        mScrollSwipeRefresh.setOnRefreshListener(this::refresh);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // SwipeRefreshLayout の子孫であるか判定
        boolean fromSwipeRefreshLayout = false;
        // Walks up the parents until one is not a ViewGroup (such as the view root) or a
        // SwipeRefreshLayout is found.
        ViewParent parent = getParent();
        while (parent instanceof ViewGroup) {
            if (parent instanceof SwipeRefreshLayout) {
                fromSwipeRefreshLayout = true;
                break;
            }
            parent = parent.getParent();
        }
        // ScrollSwipeRefreshLayout の有効・無効を設定
        mScrollSwipeRefresh.setEnabled(fromSwipeRefreshLayout == false);
    }

    public void setIsInDialog(boolean isInDialog) {
        mWniWebView.setIsInDialog(isInDialog);
    }

    public void setWebChromeClient(WebChromeClient client) {
        mWniWebView.setWebChromeClient(client);
    }

    @Override
    public void onStartLoading(String url, Bitmap favicon) {
        Logger.d(WebContainerView.this, "onStartLoading");
        // Cleared before clearAnimation so that any end callback of a fade from the previous page
        // sees false and does not hide the bar this load just showed.
        mFadingOut = false;
        mProgressBar.clearAnimation();
        mProgressBar.show();
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onError(int errorCode, String description, String failingUrl) {
        Logger.d(WebContainerView.this, "onError");
        mProgressBar.hide();
        mWniWebView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishLoading(String url) {
        Logger.d(WebContainerView.this, "onFinishLoaded");

        mPreviewUrl = Uri.parse(url);

        // Fades the bar from opaque to transparent over 1000 ms; the end callback hides it only if
        // no new load reset mFadingOut in the meantime.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mFadingOut) {
                    mFadingOut = false;
                    mProgressBar.hide();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mFadingOut = true;
        mProgressBar.startAnimation(anim);

        mWniWebView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);

        // One-shot: clearHistory only sets the flag, and it is reset here so the clear runs after
        // exactly one finished load.
        if (mClearHistory) {
            mClearHistory = false;
            // WebViewの履歴を削除
            mWniWebView.clearHistory();
        }
    }

    @Override
    public void onMetaWebChChanged() {
        //ignore
    }

    @Override
    public void onProgressChanged(int progress) {
        Logger.d(WebContainerView.this, "onProgressChanged");
        // Brings back a page hidden by onError once a new load passes 80; for example, progress 85
        // after an error makes the web view visible before the load finishes.
        if (mWniWebView.getVisibility() != View.VISIBLE && progress > 80) {
            mWniWebView.setVisibility(View.VISIBLE);
        }
        // プログレスバーをバー同士の切れ目を作らない自然な形で増やしていきたい...
        ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress", progress);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    public boolean shouldOverrideUrlLoading(Uri uri) {
        // au利用者で au market scheme が渡された時
        if(Devices.getCarrier(getContext()).isKddi()) {
            Intent auMarketIntent = AuMarketScheme.createIntent(uri.toString());
            if (auMarketIntent != null) {
                getContext().startActivity(auMarketIntent);
                return true;
            }
        }

        // Repro.Io Logger URI判測
        ReproUtil.trackUnsubscribe(uri);

        // Returning false lets the web view load the URL itself; this also happens for URLs that
        // SchemeActionTarget does not recognise.
        if (mWebSchemeActionListener == null || uri == null) {
            return false;
        }
        SchemeActionTarget target = SchemeActionTarget.of(uri.toString());
        if (target == null) {
            return false;
        }
        // For INTENT targets the listener gets the last finished page URL, not the tapped link,
        // and that can be null if no page has finished yet.
        Uri weburi = target == SchemeActionTarget.INTENT ? mPreviewUrl : uri;
        mWebSchemeActionListener.onWebSchemeAction(target, weburi);
        return true;
    }

    public void addWebViewStateListener(WebViewStateListener listener) {
        mWniWebView.addWebViewStateListener(listener);
    }

    public void loadUrl(Uri uri) {
        mWniWebView.loadUrl(uri);
    }

    public void loadUrl(String url) {
        mWniWebView.loadUrl(url);
    }

    public void loadScript(String js) {
        mWniWebView.loadScript(js);
    }

    public void refresh() {
        // Stops the pull-to-refresh spinner right away; loading progress is then shown by the
        // progress bar through onStartLoading.
        if (mScrollSwipeRefresh.isEnabled() && mScrollSwipeRefresh.isRefreshing()) {
            mScrollSwipeRefresh.setRefreshing(false);
        }
        mWniWebView.reload();
    }

    public boolean canGoBack() {
        return mWniWebView.canGoBack();
    }

    public void goBack() {
        mWniWebView.goBack();
    }

    public String getTitle() {
        return mWniWebView.getTitle();
    }

    public String getUrl() {
        return mWniWebView.getUrl();
    }

    public WebCh getMetaWebCh() {
        return mWniWebView.getMetaWebCh();
    }

    public void setLocation(Location location) {
        mWniWebView.setLocation(location);
    }

    public void setAkey(String akey) {
        mWniWebView.setAkey(akey);
    }

    public void setCarrier(CarrierType ct) {
        mWniWebView.setCarrier(ct);
    }

    public void setTrackingHandler(TrackingHandler trackingHandler) {
        mWniWebView.setTrackingHandler(trackingHandler);
    }

    public void onRestoreInstanceState(Bundle state) {
        mWniWebView.restoreState(state);
    }

    public void onPause() {
        mWniWebView.onPause();
    }

    public void onResume() {
        mWniWebView.onResume();
    }

    /**
     * The null check makes repeated calls harmless; removing the listener stops this view
     * receiving callbacks from the destroyed web view.
     */
    public void onDestroy() {
        if (mWniWebView != null) {
            mWniWebView.destroy();
            mWniWebView.removeWebViewStateListener(this);
            mWniWebView = null;
        }
    }

    public void setSmartAlarmListener(SmartAlarmListener listener) {
        if (mWniWebView != null) {
            mWniWebView.setSmartAlarmListener(listener);
        }
    }

    /**
     * Only marks the request; the web view's history is cleared at the end of the next
     * onFinishLoading.
     */
    public void clearHistory() {
        mClearHistory = true;
    }

    public void clearCache() {
        mWniWebView.clearCache(true);
    }

}
