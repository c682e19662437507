/*
 * Common base for the app's activities. On creation it forces the default locale to Japanese, lets
 * content draw behind the system bars, reports the screen size in dp to the application's tracker,
 * and builds the navigator with three URI scheme handlers plus an overlay manager. Permission
 * requests go through a confirm step that may first show an explanation dialog. Two maps keyed by
 * permission set hold callbacks waiting on an open explanation or denial dialog. Each entry is
 * removed when its dialog's OK button or dismissal fires. The navigator and overlay manager are
 * created in onCreate, so their getters return null before that.
 */
package com.renvanix.touch.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;

import com.google.android.play.core.splitcompat.SplitCompat;
import com.renvanix.android.app.CommonActivityBase;
import com.renvanix.android.permission.PermissionState;
import com.renvanix.android.util.Contexts;
import com.renvanix.android.util.Displays;
import com.renvanix.android.util.ViewsKt;
import com.renvanix.model.Size;
import com.renvanix.touch.R;
import com.renvanix.touch.billing.PurchaseResult;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.model.billing.GoogleBillingItem;
import com.renvanix.touch.navi.Navigator;
import com.renvanix.touch.navi.NavigatorHost;
import com.renvanix.touch.navi.factory.MailToSchemeDestinationHandlerFactory;
import com.renvanix.touch.navi.factory.MarketSchemeDestinationHandlerFactory;
import com.renvanix.touch.navi.factory.OpenSafariSchemeDestinationHandlerFactory;
import com.renvanix.touch.overlay.OverlayHost;
import com.renvanix.touch.overlay.OverlayManager;
import com.renvanix.touch.track.TrackerHost;
import com.renvanix.touch.track.model.Params;
import com.renvanix.touch.util.Devices;
import com.renvanix.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * アプリの共通 Activity。
 */
public abstract class ActivityBase extends CommonActivityBase implements TouchCommonDelegate, TrackerHost, NavigatorHost, FragmentCaller, OverlayHost {
    /** この Activity のタグ名 */
    private final String mTag = this.getClass().getSimpleName();
    /** 権限が必要な時これを呼ぶ */
    private final Map<PermissionSet, List<Runnable>> mPermissionConfirmCallbackMap = new HashMap<>();
    /**
     * Subclasses decide how a fragment is actually put on screen; the tag is passed through
     * unchanged.
     */
    @Override
    public abstract void showFragment(Fragment fragment, String tag);
    /** 権限が不可な時これを呼ぶ */
    private final Map<PermissionSet, List<Runnable>> mPermissionDeniedCallbackMap = new HashMap<>();

    /** ナビゲータ */
    private Navigator navigator;

    /** オーバーレイマネージャ */
    private OverlayManager overlayManager;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the base context exists; SplitCompat then lets
        // this activity load code and resources from on-demand split modules.
        SplitCompat.installActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so anything created during the superclass setup already sees
        // the Japanese locale; onConfigurationChanged sets it again.
        Locale.setDefault(Locale.JAPAN);
        super.onCreate(savedInstanceState);

        // Layouts receive the system bar area too and must apply insets themselves.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // トラッカーに表示サイズを設定
        Context applicationContext = getApplicationContext();
        // The tracker is only reachable through ApplicationBase; with any other Application type
        // the display size is simply not reported.
        if (applicationContext instanceof ApplicationBase) {
            Size size = null;
            // Activity.getDisplay exists from API 30 (R); older versions fall back to the window
            // manager's default display.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                size = Displays.getSize(getDisplay());
            } else {
                size = Displays.getSize(getWindowManager().getDefaultDisplay());
            }
            if (size != null) {
                // Pixels are divided by density and truncated to int to get dp, e.g. a width of
                // 1080 px at density 2.625 gives 411.4, reported as 411.
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                ((ApplicationBase) applicationContext).getTracker()
                    .setDisplaySize(((int) (size.getWidth() / metrics.density)), ((int) (size.getHeight() / metrics.density)));
            }
        }

        // ナビゲータ
        this.navigator = new Navigator(this)
            .addUriDestinationHandlerFactory(new OpenSafariSchemeDestinationHandlerFactory(this))
            .addUriDestinationHandlerFactory(new MarketSchemeDestinationHandlerFactory(this))
            .addUriDestinationHandlerFactory(new MailToSchemeDestinationHandlerFactory(this));

        // One overlay manager per activity instance, recreated whenever onCreate runs again.
        this.overlayManager = OverlayManager.newInstance(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration config) {
        super.onConfigurationChanged(config);
        // The configuration passed to super can carry a different locale, so the Japanese default
        // is restored after it is applied.
        Locale.setDefault(Locale.JAPAN);
    }

    /**
     * The plain one-argument form never recolours the system bars; callers that want themed bars
     * use the overloads with true.
     */
    @Override
    public void setContentView(int layoutResID) {
        // システム領域のテーマは適用しない
        setContentView(layoutResID, false);
    }

    /**
     * isApplyThemeToSystemArea が true の場合はシステム領域にもテーマを適用する
     */
    protected void setContentView(int layoutResID, boolean isApplyThemeToSystemArea) {
        super.setContentView(layoutResID);

        if (isApplyThemeToSystemArea) {
            applyThemeToSystemArea();
        }
    }

    protected void setContentView(@NonNull View view, boolean isApplyThemeToSystemArea) {
        super.setContentView(view);

        if (isApplyThemeToSystemArea) {
            applyThemeToSystemArea();
        }
    }

    /**
     * The status bar always takes the title background colour. The navigation bar is themed only
     * where light navigation bars are supported; elsewhere it is forced to black.
     */
    private void applyThemeToSystemArea() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.app_window_title_background));
        if (Devices.isLightNavigationSupported()) {
            getWindow().setNavigationBarDividerColor(ContextCompat.getColor(this, R.color.app_border));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.system_nav_background));
            // ライト(白)適用 = !isDark(for Light Color Theme), 暗(黒)適用 = isDark(for Dark Color Theme)
            new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView())
                .setAppearanceLightNavigationBars(!ViewsKt.isDarkMode(context()));
        } else {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
    }

    /**
     * ステータスバーを半透明にするかどうかを切り替える
     *
     * @param translucent trueなら半透明にする
     */
    protected void setTranslucentStatus(final boolean translucent) {
        if (translucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Convenience form that uses the request code stored in the permission set itself.
     */
    public void requestPermissions(@NonNull PermissionSet permissionSet) {
        Logger.v(mTag, "requestPermissions(): requestCode = %d, permissionSet = %s", permissionSet.getRequestCode(), permissionSet);
        TouchCommonDelegateImpl.requestPermissions(this, permissionSet.getRequestCode(), permissionSet);
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull PermissionSet permissionSet) {
        Logger.v(mTag, "requestPermissions(): requestCode = %d, permissionSet = %s", requestCode, permissionSet);
        TouchCommonDelegateImpl.requestPermissions(this, requestCode, permissionSet);
    }

    @Override
    public void onRequestPermissions(@NonNull PermissionState permissionState) {
        // The actual system permission request is wrapped as the callback, so it runs only if the
        // confirm step lets it through; this activity's tag is logged as the screen name.
        onRequestPermissionsConfirm(permissionState, () -> {
            final String[] permissions = permissionState.getAllPermissions().toArray(new String[0]);
            // On API 30 and above, a request made up only of background location uses the
            // framework's Activity.requestPermissions. Every other request goes through
            // ActivityCompat.
            if (30 <= Build.VERSION.SDK_INT &&
                isBackgroundPermission(permissions)) {
                requestPermissions(permissions, permissionState.getRequestCode());
            } else {
                ActivityCompat.requestPermissions(this, permissions, permissionState.getRequestCode());
            }
        }, mTag);
    }

    private boolean isBackgroundPermission(String[] permissions) {
        // True only for an array of exactly one element equal to ACCESS_BACKGROUND_LOCATION; e.g.
        // fine plus background location in one array gives false.
        return (permissions.length == 1 && permissions[0].equals(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION));
    }

    protected void analyzePermissionResult(PermissionState permissionState, PermissionSet permissionSet) {
        // The location authorisation user property is refreshed on every result, while the permit
        // event is logged only when the state reports that a rationale was shown.
        Analytics.setLocationAuthProperty(context());
        if (permissionState.isRationaleShown()) {
            Analytics.logPermissionDialogPermit(permissionSet, mTag);
        }
    }

    /**
     * 許可ダイアログを表示する前に実行する処理
     * @param permissionState 権限の状態
     * @param callback ダイアログ表示後に実行する処理
     * @param screenName 画面名
     */
    void onRequestPermissionsConfirm(@NonNull PermissionState permissionState, @NonNull Runnable callback, String screenName) {
        // Acts on each permission set that equals the given state and whose permissions the state
        // does not yet grant. If they are already granted, nothing happens and the callback is not
        // run. While a denial dialog for the set is pending, the callback is dropped. Auto-confirm
        // sets run it immediately. Otherwise it is queued, and only the first queued callback
        // opens the explanation dialog; later ones join the same list.
        Logger.v(mTag, "onRequestPermissionsConfirm(): state = %s", permissionState);
        for (PermissionSet permissionSet : PermissionSet.values()) {
            if (permissionSet.equals(permissionState)) {
                if (!permissionState.checkPermission(permissionSet.getPermissions())) {
                    // パーミッション不許可になる予定なので認証許可ダイアログは出さない
                    if (mPermissionDeniedCallbackMap.containsKey(permissionSet)) {
                        Logger.d(this, "パーミッションが不許可になる予定なのでダイアログは出さない");
                    } else {
                        if (permissionSet.isAutoConfirm()) {
                            Logger.d(this, "パーミッションの説明ダイアログを出す必要がない");
                            Analytics.logPermissionDialogShown(permissionSet, screenName);
                            // 説明ダイアログ表示が不要なパーミッションの場合成功のコールバックがあれば即実行する
                            callback.run();
                        } else {
                            List<Runnable> callbackList = mPermissionConfirmCallbackMap.get(permissionSet);
                            if (callbackList != null) {
                                callbackList.add(callback);
                            } else {
                                callbackList = new ArrayList<>();
                                callbackList.add(callback);
                                mPermissionConfirmCallbackMap.put(permissionSet, callbackList);
                                showPermissionConfirmDialog(permissionSet, screenName);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 権限を許可する前に説明ダイアログを表示
     */
    private void showPermissionConfirmDialog(@NonNull PermissionSet permissionSet, String screenName) {
        // A resource id of 0 means the set has no explanation image. The method then returns
        // without logging or showing a dialog.
        final int imageRes = permissionSet.getConfirmImageRes();
        if (imageRes == 0) {
            // リソースを持っていないパーミッションの場合は説明ダイアログを表示せず何もしない
            return;
        }
        Analytics.logPrePermissionDialogShown(permissionSet, screenName);
        // Inflated with a null root because the dialog supplies the parent; the lint warning about
        // this is suppressed.
        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.dialog_pre_request_permission, null, false);
        ((ImageView) dialogView.findViewById(R.id.imageView)).setImageResource(imageRes);
        // The dialog is not cancelable, so only OK ends it. OK removes the whole queued list and
        // runs each callback in order, logging a shown event for each one.
        new AlertDialog.Builder(this).setView(dialogView)
            .setPositiveButton(R.string.ok, (dialog, which) -> {
                Analytics.logPrePermissionDialogOk(permissionSet, screenName);
                List<Runnable> callbackList = mPermissionConfirmCallbackMap.remove(permissionSet);
                if (callbackList != null) {
                    for (Runnable callback : callbackList) {
                        Analytics.logPermissionDialogShown(permissionSet, screenName);
                        callback.run();
                    }
                }
            }).setCancelable(false).show();
    }

    /**
     * 権限が不可の場合続けて権限を要求しないためのコールバック登録
     */
    @Override
    public void onRequestPermissionsDenied(@NonNull PermissionState permissionState, Runnable callback, String screenName) {
        // The first loop only logs a not-permitted event for each matching set that is still
        // ungranted; the second loop handles the denial dialog.
        Logger.v(mTag, "onRequestPermissionsDenied(): state = %s", permissionState);
        Analytics.setLocationAuthProperty(context());
        for (PermissionSet permissionSet : PermissionSet.values()) {
            if (permissionSet.equals(permissionState)) {
                if (!permissionState.checkPermission(permissionSet.getPermissions())) {
                    Analytics.logPermissionDialogNotPermit(permissionSet, screenName);
                }
            }
        }

        for (PermissionSet permissionSet : PermissionSet.values()) {
            if (permissionSet.equals(permissionState)) {
                if (!permissionState.checkPermission(permissionSet.getPermissions())) {
                    // An existing entry means a denial dialog for this set is already open, so the
                    // new callback is ignored. The entry is added even when the callback is null
                    // and the list stays empty. It also blocks onRequestPermissionsConfirm from
                    // showing explanations until dismissal.
                    if (!mPermissionDeniedCallbackMap.containsKey(permissionSet)) {
                        List<Runnable> callbackList = mPermissionDeniedCallbackMap.get(permissionSet);
                        if (callbackList != null) {
                            if (callback != null) {
                                callbackList.add(callback);
                            }
                        } else {
                            callbackList = new ArrayList<>();
                            if (callback != null) {
                                callbackList.add(callback);
                            }
                            mPermissionDeniedCallbackMap.put(permissionSet, callbackList);
                            showPermissionDeniedDialogFragment(permissionState, permissionSet);
                            Analytics.logPermissionDeniedDialogShown(permissionSet, screenName);
                        }
                    }
                }
            }
        }
    }

    private void showPermissionDeniedDialogFragment(PermissionState permissionState, PermissionSet permissionSet) {
        // Either button dismisses the dialog, so the dismiss listener always runs. It removes the
        // entry, which clears the block, and then runs every stored callback.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
            .setMessage(permissionSet.getErrorMessageRes())
            .setNegativeButton(R.string.close, null)
            .setCancelable(false)
            .setOnDismissListener(dialogInterface -> {
                List<Runnable> callbackList = mPermissionDeniedCallbackMap.remove(permissionSet);
                if (callbackList != null) {
                    for (Runnable cb : callbackList) {
                        cb.run();
                    }
                }
            });

        // システム側の設定を促す
        if (!permissionState.isRationaleShowable()) {
            // 設定ボタンを表示する
            alertDialogBuilder.setPositiveButton(R.string.open_os_settings, (dialog, which) -> Contexts.openAppSettings(this));
        }

        alertDialogBuilder.show();
    }

    /**
     * Google課金開始時
     */
    @SuppressWarnings("unused")
    void onPurchaseStart(final Fragment sender, @NonNull GoogleBillingItem item) {
        // Only logs the SKU; nothing else happens at purchase start.
        Logger.i(sender, "Google課金開始[%s]", item.getSku());
    }

    /**
     * Google課金完了時
     */
    @SuppressWarnings("unused")
    void onPurchaseFinish(final Fragment sender, @NonNull PurchaseResult result) {
        Logger.v(this, "onPurchaseFinish(): sender = %s, result = %s", sender, result);
        // A successful result is logged either as a restore or as a new purchase; getBought is
        // read only for a non-restore success.
        if (result.isSuccess()) {
            if (result.isRestore()) {
                Logger.i(sender, "再開しました");
            } else {
                Logger.i(sender, "購入しました : %s", result.getBought().getSku());
            }
        } else {
            Logger.e(sender, "購入失敗");
        }
    }

    /*
     * TrackerHost の実装
     */

    @Override
    public void track(String name, Params params, boolean once) {
        // Forwards to the application tracker with this activity as the source; does nothing if
        // the application is not an ApplicationBase.
        Context app = getApplicationContext();
        if (app instanceof ApplicationBase) {
            ((ApplicationBase)app).getTracker().track(this, name, params, once);
        }
    }

    @Override
    public void track(String name, Params params) {
        // Defaults once to false, so the event is not limited to a single send.
        track(name, params, false);
    }

    /*
     * NavigatorHost の実装
     */

    @Override
    public Navigator getNavigator() {
        // Null until onCreate has run.
        return this.navigator;
    }

    /*
     * OverlayHost の実装
     */

    @Override
    public OverlayManager getOverlayManager() {
        // Null until onCreate has run.
        return this.overlayManager;
    }

    protected void setBackStackId(final Fragment fragment, final int id) {
        // Fragments that are not FragmentBase are silently ignored, and no id is stored for them.
        if (fragment instanceof FragmentBase) {
            ((FragmentBase)fragment).setBackStackId(id);
        }
    }
}
