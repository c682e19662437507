/*
 * Restores a SmartPass entitlement through a web sign-in. On view creation it reads the auth
 * target and carrier, then fetches the SmartPass status off the main thread. If the target accepts
 * that status, a restore page opens in the web view with the status code as a query parameter. The
 * web view listener intercepts URLs: external-scheme URLs launch intents, and an AU_AUTH_RESULT
 * URL hides the page and sends its akey, together with the saved status, to UserDataUpdateService.
 * The outcome reaches finishRestore, which shows a toast and pops the back stack.
 */
package com.renvanix.touch.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.renvanix.android.app.Eol;
import com.renvanix.android.util.Bundles;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.billing.SmartPassObservable;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.AuMarketScheme;
import com.renvanix.touch.model.OpenSafariSchemaHandler;
import com.renvanix.touch.model.billing.PaymentStatusSchemaHandler;
import com.renvanix.touch.model.settings.SmartPassAuthTarget;
import com.renvanix.touch.model.user.CarrierType;
import com.renvanix.touch.model.user.SmartPassStatus;
import com.renvanix.touch.service.UserDataUpdateService;
import com.renvanix.touch.util.Devices;
import com.renvanix.touch.view.WebViewStateListener;
import com.renvanix.touch.view.WniWebView;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import wni.RenvanixTouch.jp.R;

/**
 * スマートパスレストアフラグメント
 */
@Deprecated
public class RestoreSmartPassFragment extends FragmentBase implements UserDataUpdateService.OnUpdateUserListener {

    /**
     * Set in onViewCreated; it decides which statuses allow a restore and which error message is
     * shown otherwise.
     */
    private SmartPassAuthTarget mSmartPassAuthTarget;
    private CarrierType mCarrier;
    @BindView(R.id.webview)
    protected WniWebView mWniWebView;
    @BindView(R.id.loading_progress)
    protected View mLoadingProgress;
    // 復元したスマパス
    private SmartPassStatus mSmartPassStatus = SmartPassStatus.of(null);

    public RestoreSmartPassFragment() {
        super(R.string.smartpass_authentication, R.layout.fragment_restore, 0, LayoutType.NO_BOTTOM_NAV);
        setUseGoUp(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to SmartPassAuthTarget.ALL when the argument is absent.
        mSmartPassAuthTarget = Bundles.get(getArguments(), "smartpass_auth_target", SmartPassAuthTarget.ALL);
        mCarrier = Devices.getCarrier(application());

        action().onClick(mLoadingProgress)
                .subscribe();
        // Starts hidden; restoreKddi shows the progress view again straight away.
        hideLoadingProgress();
        // The listener must be attached before restoreKddi loads a page, or URL interception and
        // progress toggling would be missed.
        mWniWebView.addWebViewStateListener(mWebViewStateListener);
        // WebViewは非表示にしておく
        mWniWebView.setVisibility(View.GONE);

        restoreKddi();
    }

    private void restoreKddi() {
        showLoadingProgress();
        Logger.i(this, "restoreKddi開始");
        // The status is fetched on an io thread and handled on the main thread, where the views
        // are touched.
        action().watch(new SmartPassObservable(application())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(smartPassStatus -> {
                            // akeyをWeb認証からもらう前準備
                            hideLoadingProgress();
                            Logger.i(this, "スマパスステータス[%s]", smartPassStatus.toString());

                            // Only a status the target accepts is kept, and that saved status is
                            // what later goes into the user-data update.
                            if (mSmartPassAuthTarget.checkStatus(smartPassStatus)) {
                                mSmartPassStatus = smartPassStatus;

                                // WebViewを表示して、認証させる
                                mWniWebView.setVisibility(View.VISIBLE);
                                // For example, a status type code of 2 loads url_restore_kddi with
                                // ?smartpass=2 appended.
                                mWniWebView.loadUrl(Uri.parse(getString(R.string.url_restore_kddi)).buildUpon()
                                        .appendQueryParameter("smartpass", String.valueOf(smartPassStatus.getType().getCode()))
                                        .build()
                                        .toString());
                            } else {
                                // The dialog's OK button pops the back stack. Because the dialog
                                // is cancelable, dismissing it without OK leaves this screen open
                                // with the web view hidden.
                                Logger.i(this, "スマパスorスマパスプレミアムユーザーでなければ意味ないので終了");
                                // 該当者画面を閉じる
                                new AlertDialog.Builder(requireContext())
                                        .setMessage(mSmartPassAuthTarget.getErrorMessageId())
                                        .setPositiveButton(android.R.string.ok, (dialog, id) -> popBackStack())
                                        .setCancelable(true)
                                        .show();
                            }
                        },
                        (e) -> {
                            // A failure to fetch the status ends the restore with code -2001.
                            hideLoadingProgress();
                            Logger.i(this, "スマパスステータス取得失敗");
                            // スマパスステータスの取得にすら失敗なのでダメ
                            finishRestore(false, -2001);
                        }), Eol.DESTROY);
    }

    /**
     * The result arrives later through onFinishUpdateUserData, because this fragment is passed as
     * the listener. The progress view stays shown until then.
     */
    private void updateUserDataWithSmartPass(String akey, SmartPassStatus smartPassStatus) {
        showLoadingProgress();
        action().onBind(UserDataUpdateService.class)
                .subscribe(userDataService -> userDataService.updateUserDataWithSmartPass(akey, smartPassStatus, this));
    }

    /**
     * responseCode is used only on failure, where it is formatted into the failure message; both
     * branches then leave the screen.
     */
    private void finishRestore(boolean success, int responseCode){
        if (success) {
            Logger.i(this, "Restore完了 rid[%s]", preferences().get(PreferenceKey.RID, null));
            Toast.makeText(context(), R.string.smartpass_authentication_succeeded, Toast.LENGTH_SHORT).show();
        } else {
            Logger.e(this, "Restore失敗[%d]", responseCode);
            Toast.makeText(context(), getString(R.string.smartpass_authentication_failed, responseCode), Toast.LENGTH_SHORT).show();
        }

        popBackStack();
        return;
    }

    /**
     * Shows the progress view while a page loads and hides it when loading finishes or fails.
     */
    private final WebViewStateListener mWebViewStateListener = new WebViewStateListener() {

        @Override
        public void onProgressChanged(int percent) {
        }

        @Override
        public void onStartLoading(String url, Bitmap favicon) {
            Logger.i(this, "onStartLoading[%s]", url);
            showLoadingProgress();
        }

        @Override
        public void onMetaWebChChanged() {
        }

        @Override
        public void onError(int errorCode, String description, String failingUrl) {
            Logger.i(this, "onError[%s]", failingUrl);
            hideLoadingProgress();
        }

        @Override
        public void onFinishLoading(String url) {
            Logger.i(this, "onFinishLoaded[%s]", url);
            hideLoadingProgress();
        }

        /**
         * URL遷移のフック
         */
        @Override
        public boolean shouldOverrideUrlLoading(Uri uri) {
            // Returning false leaves a null or empty URL to the web view's normal loading.
            if (uri == null) {
                return false;
            }

            final String url = uri.toString();
            if (Strings.isEmpty(url)) {
                return false;
            }
            Logger.i(this, "shouldOverrideUrlLoading[%s]", url);

            // The checks run in order: open-in-browser URLs first, then au Market intents (on KDDI
            // only), then the payment result scheme.
            OpenSafariSchemaHandler osh = OpenSafariSchemaHandler.of(url);
            if (osh != null) {
                Logger.i(this, "opensafari[%s]", url);
                application().startActivity(osh.createIntent(application(), url));
                // Returning true stops the web view from loading a URL that was handed to another
                // app.
                return true;
            }

            if (mCarrier.isKddi()) {
                Intent intent = AuMarketScheme.createIntent(url);
                if (intent != null) {
                    Logger.i(this, "kddi opensafari[%s]", url);
                    application().startActivity(intent);
                    return true;
                }
            }

            switch (PaymentStatusSchemaHandler.of(url)) {
                case AU_AUTH_RESULT:
                    // Hides and stops the page so the result URL is never shown.
                    mWniWebView.setVisibility(View.GONE);
                    mWniWebView.stopLoading();

                    Logger.i(this, ">>>AU_AUTH_RESULT[%s]", url);
                    String akey = uri.getQueryParameter("akey");
                    if (Strings.isEmpty(akey)) {
                        Logger.i(this, "akey取得失敗");
                        // A missing akey ends the restore with code -2002.
                        finishRestore(false, -2002);
                    } else {
                        // akey取得に成功したので、その情報とスマートパスを使って基幹にupdateUserDataを投げる
                        Logger.i(this, "akey取得成功");
                        updateUserDataWithSmartPass(akey, mSmartPassStatus);
                    }
                    return true;
                default:
                    break;
            }

            // Any other URL loads normally in the web view.
            return false;
        }
    };

    @Override
    public boolean onBackPressed() {
        // mWniWebView is null after the binding is cleared.
        if (mWniWebView != null) {
            if (mWniWebView.canGoBack()) {
                // 戻れる場合は読み込みを止めて戻る
                mWniWebView.stopLoading();
                mWniWebView.goBack();
                return true;
            } else {
                // At the first page, a visible web view is hidden and its state cleared, and the
                // fragment's normal back handling still runs.
                if (mWniWebView.getVisibility() == View.VISIBLE) {
                    // 表示中だったら閉じる
                    mWniWebView.setVisibility(View.GONE);
                    // 読み込み中だったら止める
                    mWniWebView.stopLoading();
                    mWniWebView.clearCache(true);
                    mWniWebView.clearHistory();
                    mWniWebView.clearMatches();
                    mWniWebView.clearFormData();
                    mWniWebView.clearAnimation();
                }
            }
        }

        return super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the fragment's resume and pause on to the web view.
        mWniWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWniWebView.onPause();
    }

    private void showLoadingProgress() {
        // The view can be null after unbind, and the async callbacks may fire then, hence the null
        // check.
        if(mLoadingProgress != null){
            mLoadingProgress.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingProgress() {
        if (mLoadingProgress != null) {
            mLoadingProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinishUpdateUserData(boolean success, int responseCode) {
        // Called back by UserDataUpdateService after updateUserDataWithSmartPass.
        finishRestore(success, responseCode);
    }
}
