/*
 * Restores a user's subscription by trying one identification route after another until one yields
 * an akey, then passes that akey to UserDataUpdateService and closes the screen. The first route
 * reads Google Play purchases and looks up an akey by a key built from them. If that key is
 * unknown, the user picks a Google account, and if that fails too the stored purchases are sent as
 * a receipt. Failures fall through restoreCarrier to an external auth page, a WebView page whose
 * suid redirect is intercepted, or a device-ID lookup after a permission request. Nearly every
 * route ends in finishRestore, which shows a toast and dismisses; error code 5 instead retries by
 * device ID.
 */
package com.renvanix.touch.fragment;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.Purchase;
import com.renvanix.android.permission.PermissionState;
import com.renvanix.android.rx.Rx;
import com.renvanix.android.util.Bundles;
import com.renvanix.touch.MainActivity;
import com.renvanix.touch.R;
import com.renvanix.touch.api.DeviceId2AkeyApi;
import com.renvanix.touch.api.GoogleBillingApi;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.billing.ExternalAuthCallback;
import com.renvanix.touch.billing.GoogleBillingManager;
import com.renvanix.touch.databinding.FragmentRestoreBinding;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.model.billing.DocomoBillingType;
import com.renvanix.touch.model.billing.GoogleBillingReceiptRequest;
import com.renvanix.touch.model.billing.PaymentStatusSchemaHandler;
import com.renvanix.touch.model.user.DeviceId2AkeyData;
import com.renvanix.touch.navi.DestinationHandler;
import com.renvanix.touch.service.UserDataUpdateService;
import com.renvanix.touch.util.Devices;
import com.renvanix.touch.util.GoogleUtil;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 契約復元
 */
public class RestoreFragment extends FragmentBase implements UserDataUpdateService.OnUpdateUserListener, ExternalAuthCallback {

    /**
     * Used both as the log tag and as the tag passed to onRequestPermissionsDenied.
     */
    private static final String TAG = "RestoreFragment";
    /**
     * Argument key; newInstance() stores false so the restore and login buttons are shown, while
     * newInstance(parent, requestCode) stores nothing and the default true in onViewCreated starts
     * restoring at once.
     */
    private static final String IMMEDIATELY = "immediately";

    /**
     * Request code matched in onActivityResult to recognise the account chooser result started by
     * startChooseAccount.
     */
    private static final int CHOOSE_ACCOUNT = 5000;
    /**
     * Request code checked in onRequestPermissionsResult so that only the device-ID restore reacts
     * to a permission grant.
     */
    private static final int PERMISSION_REQUEST_RESTORE = 19001;

    private FragmentRestoreBinding binding;

    /**
     * Overwritten in onViewCreated from the arguments; it also decides in onBackPressed whether a
     * visible WebView may be closed instead of leaving.
     */
    private boolean  mStartImmediatelyToRestore = true;
    /**
     * Set only by restoreKddi and cleared when the external auth finishes or is cancelled, so a
     * cancel that arrives while no such auth was started does not dismiss the fragment.
     */
    private boolean  mSmartPassAuthInProgress   = false;
    private GoogleBillingManager mGoogleBillingManager;
    /**
     * Purchases kept from restoreGoogle until the account chooser returns, where they are sent as
     * a receipt; if this is still null then, sendReceipt falls back to restoreCarrier.
     */
    private List<Purchase> mTmpPurchaseList;

    public RestoreFragment() {
        super(R.string.restore, 0, LayoutType.NO_BOTTOM_NAV);
        setUseGoUp(true);
    }

    /**
     * リストアフラグメントを生成
     *
     * @param parent リストアを呼び出すフラグメント
     * @param requestCode リストア終了時のコールバックを受け取るリクエストコード
     */
    public static RestoreFragment newInstance(Fragment parent, int requestCode) {
        // No arguments are set here, so IMMEDIATELY falls back to true and the restore starts as
        // soon as the view is created.
        RestoreFragment fragment = new RestoreFragment();
        fragment.setTargetFragment(parent, requestCode);
        return fragment;
    }

    /**
     * リストアフラグメントを生成
     */
    public static RestoreFragment newInstance() {
        RestoreFragment fragment = new RestoreFragment();
        // 引数を使って、ログイン画面への遷移導線表示等を制御
        Bundle args = Bundles.of(
                IMMEDIATELY, false
        );
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // onCreateView()が複数回呼び出されるケースがあるのでbinding変数があればそのまま使用し、なければnullなので新規生成する
        if (binding != null) return binding.getRoot();
        binding = FragmentRestoreBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onFinishUpdateUserData(final boolean success, final int errorCode) {
        // Both updateUserData and createUserDataBySuid pass this fragment as the listener, so
        // every successful route ends here and then in finishRestore.
        finishRestore(success, errorCode);
    }

    @Override
    public void onFinishExternalAuth(final String akey) {
        Logger.v(this, "onFinishOpenIDAuth() akey=%s", akey);

        hideLoadingProgress();
        mSmartPassAuthInProgress = false;
        // An empty or null akey is not reported as a failure; the device-ID route is tried
        // instead.
        if (Strings.isEmpty(akey)) {
            // SmartPassによる認証に失敗した場合
            Logger.w(TAG, "akey取得失敗");
            restoreByDeviceId();
        } else {
            // SmartPassによる認証に成功した場合
            Logger.i(TAG, "akey取得成功[%s]", akey);
            updateUserData(akey);
        }
    }

    @Override
    public void onCancelExternalAuth() {
        // Only a cancel during an auth this fragment started interrupts the restore; otherwise the
        // flag is just reset.
        if (mSmartPassAuthInProgress) {
            // SmartPassによる認証中である場合 (WebView外からのキャンセル操作の受付)
            hideLoadingProgress();
            dismiss(); // リストア処理を中断
        }
        mSmartPassAuthInProgress = false;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Bundle args = getArguments();
        // The third argument is the value used when no boolean is stored, which is the case for
        // newInstance(parent, requestCode).
        mStartImmediatelyToRestore = Bundles.requireBoolean(args, IMMEDIATELY, true);

        // Subscribing to clicks on the progress overlay makes it consume touches, so controls
        // underneath cannot be tapped while a request runs.
        action().onClick(binding.loadingProgress).subscribe(); // タッチイベントを吸収する奴

        // イベントリスナーを登録
        binding.authWebview.setOnLoadStartListener(uri -> showLoadingProgress());
        binding.authWebview.setOnLoadFinishedListener(uri -> hideLoadingProgress());
        binding.authWebview.setOnLoadErrorListener(uri -> hideLoadingProgress());
        // Returning true consumes the URL so the WebView does not load it; returning false lets
        // the WebView load it normally.
        binding.authWebview.addShouldOverrideUrlLoadingHandler(uri -> {
            if (PaymentStatusSchemaHandler.of(uri) == PaymentStatusSchemaHandler.DOCOMO_GET_SUID) {
                // SUID取得イベント
                binding.authWebview.setVisibility(View.GONE);
                binding.authWebview.stopLoading();

                Logger.i(this, ">>>GET_SUID[%s]", uri);
                // The redirect carries the suid as a query parameter; a missing or empty one falls
                // back to the device-ID restore.
                String suid = uri.getQueryParameter("suid");
                if (Strings.isEmpty(suid)) {
                    Logger.e(this, "suid取得失敗");
                    restoreByDeviceId();
                } else {
                    Logger.i(this, "suid取得成功[%s]", suid);
                    createUserDataBySuid(suid);
                }
                return true;
            }
            // ナビゲータをトランザクションハンドラーとする
            DestinationHandler<Uri> handler = getNavigator().findHandler(this, uri);
            if (handler != null) {
                handler.proceed();
                return true;
            }
            return false;
        });
        hideLoadingProgress();

        binding.authWebview.setVisibility(View.GONE);
        // In the suspended state neither restore nor login is offered; only the resume button is
        // wired, and its result comes back through finishBillingResume.
        if (isSubscriptionSuspended()) {
            // 課金停止中の場合、ログインは表示しない
            setTitle(R.string.restore);
            binding.restoreAndLogin.setVisibility(View.VISIBLE);
            binding.buttonRestore.setVisibility(View.GONE);
            binding.buttonLogin.setVisibility(View.GONE);
            binding.resumeSubscription.setVisibility(View.VISIBLE);
            binding.textNotice.setText(R.string.login_restore_description_menu2);
            action().onClick(binding.resumeSubscription).subscribe(x -> tryToResumeSubscription());

        } else if (mStartImmediatelyToRestore) {
            // In immediate mode no buttons are wired; the restore chain starts directly.
            restoreGoogle();
        } else {
            setTitle(R.string.restore_and_login);
            binding.restoreAndLogin.setVisibility(View.VISIBLE);
            action().onClick(binding.buttonRestore).subscribe(x -> {
                // Showing the WebView here lets onBackPressed close it again, because in this mode
                // mStartImmediatelyToRestore is false.
                binding.authWebview.setVisibility(View.VISIBLE);
                restoreGoogle();
            });
            action().onClick(binding.buttonLogin).subscribe(x -> showFragment(LoginFragment.newInstance()));
        }
    }

    @Override
    protected void finishBillingResume(final boolean success, final String authInfo) {
        // 課金再開処理が成功した場合 → フラグメントを閉じる
        // 失敗した場合 → 何もしない
        if (success) dismiss();
        Logger.d(this, "resume:課金再開後の処理完了");
    }

    private void startChooseAccount() {
        // The chooser offers only accounts of type "com.google"; the chosen name comes back to
        // onActivityResult under CHOOSE_ACCOUNT.
        Intent intent = AccountManager.newChooseAccountIntent(
                null,
                null,
                new String[]{"com.google"},
                false,
                getString(R.string.choose_account),
                null,
                null,
                null);
        startActivityForResult(intent, CHOOSE_ACCOUNT);
    }

    private void updateUserData(String akey) {
        showLoadingProgress();

        // The call waits until the service is bound; the result arrives in onFinishUpdateUserData.
        action().onBind(UserDataUpdateService.class).subscribe(service -> service.updateUserData(akey, null, this));
    }

    private void createUserDataBySuid(String suid) {
        showLoadingProgress();

        action().onBind(UserDataUpdateService.class).subscribe(service -> service.updateUserDataBySuid(suid, this));
    }

    private void restoreGoogle() {
        showLoadingProgress();

        Logger.i(this, "Google課金情報取得 開始");

        // Google Billing取得状況を確認
        mGoogleBillingManager = new GoogleBillingManager(requireContext());
        mGoogleBillingManager.startConnection(success -> {
            // A billing connection failure is not treated as a restore failure; the carrier routes
            // are tried next.
            if (!success) {
                Logger.i(this, "Google課金情報取得失敗");
                restoreCarrier();
                return;
            }
            // hasAccount true means purchases were found; they are kept for a later receipt
            // submission if the account lookups find nothing.
            mGoogleBillingManager.restore((hasAccount, list) -> {
                if (hasAccount) {
                    mTmpPurchaseList = list;
                    Logger.i(this, "Google課金情報あり");
                    Logger.i(this, "レシートあるんだから会員情報あるでしょ");
                    checkGoogleAccount(list);
                } else {
                    Logger.i(this, "Google課金情報なし");
                    restoreCarrier();
                }
            });
        });
    }

    // 購入情報からキーを作成し、そのキーでakeyを取得する
    private void checkGoogleAccount(List<Purchase> list) {
        // The lookup key is derived from the purchases, so the same purchases give the same key
        // each time.
        String key = GoogleUtil.createKey(requireContext(), list);

        action().onApi(DeviceId2AkeyApi.class)
                .getAkey(DeviceId2AkeyData.createParamsByGoogleAccount(requireContext(), key))
                .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
                .subscribe(data -> {
                    // Each failure point reports its own negative code, and none of them is 5, so
                    // each ends with the failure toast and dismiss.
                    if (data == null) {
                        finishRestore(false, -1000);
                    } else {
                        Boolean checkValidation = data.checkValidation();
                        if (null == checkValidation) {
                            finishRestore(false, -1001);
                        } else if (checkValidation) {
                            String akey = data.getAkey();
                            Logger.d(TAG, "checkValidation=true");
                            Logger.d(TAG, "アカウントが存在しました akey=", akey);
                            updateUserData(akey);
                        } else {
                            Logger.d(TAG, "アカウントが見つかりませんでした");
                            Logger.d(TAG, "レシートは来ているので次はGoogleアカウントで試す。Googleアカウント取得へ");
                            // The server answered but knows no account for this key, so the user
                            // is asked to choose a Google account and that name is tried instead.
                            startChooseAccount();
                        }
                    }
                }, e -> finishRestore(false, -1002));
    }

    private void sendReceipt(List<Purchase> purchaseList) {
        // セーフティチェック
        if (purchaseList == null || purchaseList.size() == 0) {
            restoreCarrier();
            return;
        }

        showLoadingProgress();

        // The stored akey may be null, for example on a device that has never been registered; it
        // is passed on as it is.
        String akey = preferences().get(PreferenceKey.AKEY, null);
        String list = GoogleBillingManager.purchaseListToJson(purchaseList);

        Logger.i(this, "レシート送信 開始[%s]", akey);
        Logger.i(this, list);

        // IFに送信
        action().onApi(GoogleBillingApi.class)
                .sendReceipt(new GoogleBillingReceiptRequest(requireContext(), akey, purchaseList))
                .subscribe(receipt -> {
                    hideLoadingProgress();
                    if (receipt != null) {
                        // Only a valid receipt returns an akey; an invalid or missing receipt
                        // moves on to the carrier routes instead of failing.
                        if (receipt.isValid()) {
                            String retAkey = receipt.getAkey();
                            Logger.i(this, "レシート送信 成功 akey[%s]", retAkey);
                            updateUserData(retAkey);
                        } else {
                            Logger.e(this, "レシート送信 パラメータ異常");
                            restoreCarrier();
                        }
                    } else {
                        Logger.e(this, "レシート送信 失敗");
                        restoreCarrier();
                    }
                }, e -> {
                    hideLoadingProgress();
                    Logger.e(this, "レシート送信 失敗");
                    restoreCarrier();
                });
    }

    private void restoreCarrier() {
        // キャリアに応じたリストア方法を選ぶ
        switch (Devices.getCarrier(requireContext())) {
            case ADEZ:
                restoreKddi();
                break;
            case ADDC:
                restoreDocomo();
                break;
            default:
                restoreByDeviceId();
                break;
        }
    }

    private void restoreByDeviceId() {
        // Nothing is looked up here; the lookup runs in onRequestPermissionsResult once the
        // permissions are granted.
        requestPermissions(PERMISSION_REQUEST_RESTORE, PermissionSet.RESTORE);
    }

    @Override
    public void onRequestPermissionsResult(final PermissionState permissionState) {
        // A denial for any request code is handled first; the denial helper is given dismiss so
        // the fragment can close.
        if (!permissionState.checkPermission()) {
            onRequestPermissionsDenied(permissionState, this::dismiss, TAG);
            return;
        }
        if (permissionState.getRequestCode() == PERMISSION_REQUEST_RESTORE) {
            showLoadingProgress();

            // The device ID is read only after the permission check, since this route cannot start
            // without it.
            String deviceId = Devices.getDeviceIdLegacy(context());

            action().onApi(DeviceId2AkeyApi.class)
                    .getAkey(DeviceId2AkeyData.createParamsByDeviceId(requireContext(), deviceId))
                    .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
                    .subscribe(data -> {
                        if (data == null) {
                            finishRestore(false, -1003);
                        } else {
                            Boolean checkValidation = data.checkValidation();
                            if (null == checkValidation) {
                                finishRestore(false, -1004);
                            } else if (checkValidation) {
                                String akey = data.getAkey();
                                Logger.d(TAG, "checkValidation=true");
                                Logger.d(TAG, "アカウントが存在しました akey=", akey);
                                updateUserData(akey);
                            } else {
                                // Unlike the purchase-key lookup, an unknown device ID has no
                                // further fallback and ends the restore as a failure.
                                finishRestore(false, -1005);
                            }
                        }
                    }, e -> finishRestore(false, -1006));

            // This runs right after subscribing, so it does not wait for the lookup result.
            analyzePermissionResult(permissionState, PermissionSet.RESTORE);
        }
    }

    private void restoreKddi() {

        showLoadingProgress();
        Logger.i(this, "restoreKddi開始");

        // The flag is set before the auth is launched so that a cancel arriving during the launch
        // is already recognised.
        mSmartPassAuthInProgress = true;

        final FragmentActivity activity = getActivity();
        // The external auth is started only when the host is MainActivity; this fragment
        // implements onFinishExternalAuth and onCancelExternalAuth to receive its outcome.
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            // The URL comes from a string resource and is sent with the device ID as the androidid
            // query parameter.
            mainActivity.startExternalAuth(Uri.parse(getString(R.string.url_restore_kddi))
                    .buildUpon()
                    .appendQueryParameter("androidid", Devices.getDeviceId(requireContext()))
                    .build());
        }
    }

    private void restoreDocomo() {
        showLoadingProgress();

        binding.authWebview.setVisibility(View.VISIBLE);
        // The page is expected to redirect to the DOCOMO_GET_SUID scheme, which the handler set up
        // in onViewCreated intercepts.
        binding.authWebview.loadUrl(DocomoBillingType.RESTORE.getUrl(requireContext(), null));
    }

    private void finishRestore(boolean success, int errorCode) {
        if (success) {
            Logger.i(this, "Restore完了 akey[%s] rid[%s]"
                    , preferences().get(PreferenceKey.AKEY, null)
                    , preferences().get(PreferenceKey.RID, null));
            Toast.makeText(context(), R.string.restore_successful, Toast.LENGTH_SHORT).show();
        } else {

            // Code 5 neither shows a toast nor dismisses; it reroutes to the device-ID restore,
            // and that route ends in finishRestore again.
            switch (errorCode) {

                case 5:
                    // デバイスIDからリストアを試す
                    restoreByDeviceId();
                    return;

                default:
                    break;
            }

            Logger.e(this, "Restore失敗[%d]", errorCode);
            Toast.makeText(context(), getString(R.string.restore_failed, errorCode), Toast.LENGTH_SHORT).show();
        }

        // Success and every failure other than code 5 close the fragment.
        dismiss();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case CHOOSE_ACCOUNT: // Google account選択結果
                if (resultCode == Activity.RESULT_OK) {
                    // The account name is read only for RESULT_OK; a cancelled chooser leaves the
                    // fragment as it is.
                    String googleAccount = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    Logger.d(TAG, "KEY_ACCOUNT_NAME:%s", googleAccount);

                    action().onApi(DeviceId2AkeyApi.class)
                            .getAkey(DeviceId2AkeyData.createParamsByGoogleAccount(requireContext(), googleAccount))
                            .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
                            .subscribe(data -> {
                                        if (data == null) {
                                            finishRestore(false, -1007);
                                        } else {
                                            Boolean checkValidation = data.checkValidation();
                                            if (checkValidation == null) {
                                                finishRestore(false, -1008);
                                            } else if (checkValidation) {
                                                Logger.d(TAG, "checkValidation=true");
                                                String akey = data.getAkey();
                                                updateUserData(akey);
                                            } else {
                                                Logger.d(TAG, "レシート送信");
                                                // No account matches the chosen name, so the
                                                // purchases kept by restoreGoogle are submitted as a
                                                // receipt to obtain an akey.
                                                sendReceipt(mTmpPurchaseList);
                                            }
                                        }
                                    }
                                    , e -> finishRestore(false, -1009));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first steps through WebView history, then closes a WebView opened from the restore
        // button, and only then leaves the screen.
        if (binding.authWebview.canGoBack()) {
            // 戻れるページがあるなら戻る
            binding.authWebview.goBack();
            return true;
        } else if (!mStartImmediatelyToRestore && binding.authWebview.getVisibility() == View.VISIBLE) {
            // WebViewを閉じて状態をクリアする
            binding.authWebview.setVisibility(View.GONE);
            binding.authWebview.stopLoading();
            binding.authWebview.clearCache(true);
            binding.authWebview.clearHistory();
            binding.authWebview.clearMatches();
            binding.authWebview.clearFormData();
            binding.authWebview.clearAnimation();
            return true;
        } else {
            return super.onBackPressed(); // それ以外の場合は戻らせる
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the WebView so its page is paused and resumed together with
        // the fragment.
        binding.authWebview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.authWebview.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is null when restoreGoogle never ran, as on the suspended screen or when no
        // button was tapped.
        if (mGoogleBillingManager != null) {
            mGoogleBillingManager.endConnection();
        }
    }

    private void showLoadingProgress() {
        binding.loadingProgress.setVisibility(View.VISIBLE);
    }

    private void hideLoadingProgress() {
        binding.loadingProgress.setVisibility(View.GONE);
    }

}
