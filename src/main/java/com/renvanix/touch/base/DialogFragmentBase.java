/*
 * Base for the app's dialog fragments. It builds an AlertDialog with an optional theme, stretches
 * full-screen dialogs to fill the window, and keeps the default locale at Japan. Navigation
 * requests go to the nearest FragmentCaller, the parent fragment or else the activity, on the main
 * thread, and a pending request is also run when the dialog is dismissed. Permission, billing,
 * report and alarm-setting calls are handed to TouchCommonDelegateImpl, the parent or the
 * activity. Tracking events can be held as ready events until the fragment has resumed, then sent
 * through the ApplicationBase tracker.
 */
package com.renvanix.touch.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renvanix.android.app.CommonDialogFragmentBase;
import com.renvanix.android.permission.PermissionState;
import com.renvanix.model.OnceRunnable;
import com.renvanix.touch.MainActivity;
import com.renvanix.touch.R;
import com.renvanix.touch.SendReportActivity;
import com.renvanix.touch.billing.BillingCaller;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.model.alarm.AlarmSettingType;
import com.renvanix.touch.model.alarm.AlarmSettingsListener;
import com.renvanix.touch.model.pattern.SendReportCaller;
import com.renvanix.touch.navi.Navigator;
import com.renvanix.touch.navi.NavigatorHost;
import com.renvanix.touch.navi.factory.RenvanixSchemeDestinationHandlerFactory;
import com.renvanix.touch.overlay.OverlayHost;
import com.renvanix.touch.overlay.OverlayManager;
import com.renvanix.touch.track.TrackerHost;
import com.renvanix.touch.track.model.Params;
import com.renvanix.util.Logger;

import java.util.Locale;

/**
 * 自前の DialogFragment は、基本これをベースとする
 */
public abstract class DialogFragmentBase extends CommonDialogFragmentBase implements
        TouchCommonDelegate,
        TrackerHost,
        NavigatorHost,
        FragmentCaller,
        OverlayHost,
        BillingCaller,
        SendReportCaller,
        AlarmSettingsListener {

    /** ダイアログのスタイル（テーマ） */
    private final int mDialogStyle;

    /** フルスクリーンのか否か */
    private final boolean mFullScreen;

    /** 画面遷移ヘルパー */
    private Navigator navigator;

    /** 画面上にオーバーレイを表示させるためのヘルパー */
    private OverlayManager overlayManager;

    /** Activity が PostResume の状態か否か */
    private boolean isPostResume = false;

    /** PostResume 時に Activity に送信する予約を保持する */
    private String readyEvent;
    /**
     * Params of the pending ready event, sent together with readyEvent on the next resume.
     */
    private Params readyParams;
    /**
     * Once flag of the pending ready event. It is overwritten each time a ready event is stored.
     */
    private boolean readyOnce;

    /**
     * Pending navigation queued by showFragment. It clears this field when it runs, and dismiss
     * also runs it.
     */
    private OnceRunnable showFragmentTask = null;

    /** 通常のダイアログの DialogFragment を生成する */
    protected DialogFragmentBase() {
        // The default constructor is not full screen and ends up with theme 0.
        this(false);
    }

    /**
     * 指定されたダイアログのスタイルで DialogFragment を生成する
     *
     * @param fullScreen 全画面表示のダイアログなら true
     */
    protected DialogFragmentBase(final boolean fullScreen) {
        // Full-screen dialogs get AppTheme_FullScreenDialog. Others pass 0, which
        // onCreateDialogBuilder treats as no explicit theme.
        this(fullScreen ? R.style.AppTheme_FullScreenDialog : 0, fullScreen);
    }

    /**
     * 指定されたダイアログのスタイルで DialogFragment を生成する
     *
     * @param dialogTheme ダイアログに適用するテーマ（ 0 の場合はデフォルト）
     * @param fullScreen  全画面表示のダイアログなら true
     */
    protected DialogFragmentBase(final int dialogTheme, final boolean fullScreen) {
        super();
        this.mDialogStyle = dialogTheme;
        this.mFullScreen = fullScreen;
    }

    // -----------------------------------------------------------------------
    // ライフサイクル
    // -----------------------------------------------------------------------

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Locale.setDefault(Locale.JAPAN);
        super.onCreate(savedInstanceState);

        // A fresh Navigator is bound to this fragment on every creation and can handle the
        // renvanix scheme, whereas the application's navigator handles allowed web and intent
        // scheme links.
        this.navigator = new Navigator(this)
                // renvanix スキームのリンクを扱えるようにする
                .addUriDestinationHandlerFactory(new RenvanixSchemeDestinationHandlerFactory(this));

        this.overlayManager = OverlayManager.newInstance(this);
    }

    @Override
    public void onStart() {
        // Sizing is done before super.onStart, which shows the dialog, so the dialog appears
        // already filling the screen. When there is no dialog or window, sizing is skipped.
        if (mFullScreen) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window w = dialog.getWindow();
                if (w != null) {
                    w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
        }

        super.onStart();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The Japan locale is applied again after the superclass handles the new configuration.
        Locale.setDefault(Locale.JAPAN);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Logger.v(this, "onCreateDialog() savedInstanceState = %s", savedInstanceState);
        // Subclasses fill in the dialog by overriding onCreateDialogBuilder, which supplies the
        // themed builder used here.
        AlertDialog.Builder builder = onCreateDialogBuilder(savedInstanceState);

        return builder.create();
    }

    protected AlertDialog.Builder onCreateDialogBuilder(final Bundle savedInstanceState) {
        // A style of 0 leaves the theme to the context's default alert dialog theme.
        if (mDialogStyle != 0) {
            return new AlertDialog.Builder(requireContext(), mDialogStyle);
        } else {
            return new AlertDialog.Builder(requireContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A ready event stored while paused is sent here as a normal event with its saved once
        // flag. For example, track("open", true, p) called in onCreate is held and sent on the
        // first resume.
        isPostResume = true;
        if (readyEvent != null || readyParams != null) {
            String event = readyEvent;
            Params params = readyParams;
            readyEvent = null;
            readyParams = null;
            track(event, false, params, readyOnce);
        }
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause, so ready events tracked from now on wait for the next
        // resume.
        isPostResume = false;
        super.onPause();
    }

    // -----------------------------------------------------------------------
    // FragmentCaller（遷移）
    // -----------------------------------------------------------------------

    @Override
    public void showFragment(final Fragment next, final String tag) {
        FragmentCaller caller = getParentFragmentCaller();
        // When neither the parent nor the activity is a FragmentCaller, the request is logged as
        // an IllegalStateException and dropped.
        if (caller == null) {
            Logger.e(this, new IllegalStateException("親FragmentCallerが見つからないため画面遷移できません"));
            return;
        }

        // 遷移はメインスレッドで一度だけ行う（dismiss 時にも実行される）
        showFragmentTask = OnceRunnable.create(() -> {
            // The field is cleared first, so a dismiss after the transition has already run finds
            // no pending task.
            showFragmentTask = null;
            caller.showFragment(next, tag);
        });
        // Posting defers the transition to a later turn of the main loop instead of running it
        // inside the current call.
        getMainHandler().post(showFragmentTask);
    }

    protected FragmentCaller getParentFragmentCaller() {
        // The parent fragment is preferred. The activity is used only when the parent is absent or
        // not a FragmentCaller, and null means neither qualifies.
        Fragment parent = getParentFragment();
        if (parent instanceof FragmentCaller) {
            return (FragmentCaller) parent;
        } else {
            FragmentActivity a = getActivity();
            if (a instanceof FragmentCaller) {
                return (FragmentCaller) a;
            }
        }
        return null;
    }

    @Override
    public void dismiss() {
        try {
            // An IllegalStateException from the superclass, such as dismissing after state has
            // been saved, is logged instead of thrown, so the pending transition below still runs.
            super.dismiss();
        } catch (IllegalStateException e) {
            Logger.e(this, e);
        }

        // Runs the transition queued by showFragment now, without waiting for the posted message.
        runOnUiThread(showFragmentTask);
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            // The state-loss variant gets the same handling as dismiss.
            super.dismissAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger.e(this, e);
        }

        runOnUiThread(showFragmentTask);
    }

    // -----------------------------------------------------------------------
    // パーミッション
    // -----------------------------------------------------------------------

    /**
     * 指定されたパーミッションセットに対してパーミッションのリクエストを投げます。
     *
     * @param permissionSet パーミッションセット
     * @see TouchCommonDelegate#requestPermissions(int, PermissionSet)
     */
    protected void requestPermissions(final PermissionSet permissionSet) {
        // Uses the request code carried by the set itself.
        requestPermissions(permissionSet.getRequestCode(), permissionSet);
    }

    @Override
    public void requestPermissions(final int requestCode, final PermissionSet permissionSet) {
        Logger.v(this, "requestPermissions(): requestCode = %d, permissionSet = %s", requestCode, permissionSet);
        // Permission handling is shared through TouchCommonDelegateImpl. This class only logs and
        // forwards.
        TouchCommonDelegateImpl.requestPermissions(this, requestCode, permissionSet);
    }

    @Override
    public void onRequestPermissions(final PermissionState state) {
        Logger.v(this, "onRequestPermissions(): state = %s", state);
        TouchCommonDelegateImpl.onRequestPermissions(this, state);
    }

    @Override
    public void onRequestPermissionsDenied(final PermissionState state, final Runnable callback, final String from) {
        Logger.v(this, "onRequestPermissionsDenied(): state = %s", state);
        TouchCommonDelegateImpl.onRequestPermissionDenied(this, state, callback, from);
    }

    protected void analyzePermissionResult(final PermissionState state, final PermissionSet set) {
        // The location authorization property is updated on every result. The permit event is
        // logged only when the rationale was shown, tagged with the subclass's simple name.
        Analytics.setLocationAuthProperty(context());
        if (state.isRationaleShown()) {
            //「許可」クリック
            Analytics.logPermissionDialogPermit(set, getClass().getSimpleName());
        }
    }

    @Override
    public void onChangeAlarmSetting(AlarmSettingType type, String onoff, String message,
            Runnable onChangeAlarmSettingFinishedCallback) {
        // Passed on only when the activity implements AlarmSettingsListener. Otherwise nothing
        // happens, and the finished callback is not passed anywhere.
        FragmentActivity activity = getActivity();
        if (activity instanceof AlarmSettingsListener) {
            ((AlarmSettingsListener) activity).onChangeAlarmSetting(type, onoff, message, onChangeAlarmSettingFinishedCallback);
        }
    }

    @Override
    public void onFinishAlarmSetting(AlarmSettingType type, String onoff) {
        FragmentActivity activity = getActivity();
        if (activity instanceof AlarmSettingsListener) {
            ((AlarmSettingsListener) activity).onFinishAlarmSetting(type, onoff);
        }
    }

    // -----------------------------------------------------------------------
    // 画面表示
    // -----------------------------------------------------------------------

    @Override
    public void startBilling(final Uri from, final String trackingTitle) {
        // Same lookup order as getParentFragmentCaller: parent fragment first, then activity. If
        // neither is a BillingCaller, nothing happens.
        Fragment parent = getParentFragment();
        if (parent instanceof BillingCaller) {
            ((BillingCaller) parent).startBilling(from, trackingTitle);
        } else {
            FragmentActivity a = getActivity();
            if (a instanceof BillingCaller) {
                ((BillingCaller) a).startBilling(from, trackingTitle);
            }
        }
    }

    @Override
    public void sendReport(SendReportActivity.Request request) {
        FragmentActivity activity = getActivity();
        // Reports go only through MainActivity. Under any other activity the request is dropped.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).sendReport(request);
        }
    }

    // -----------------------------------------------------------------------
    // トラッキング
    // -----------------------------------------------------------------------

    public void track(final String eventName, final boolean isReadyEvent, final Params params) {
        // Same as the four-argument form with once set to false.
        track(eventName, isReadyEvent, params, false);
    }

    @Override
    public void track(final String eventName, final Params params, final boolean once) {
        track(eventName, false, params, once);
    }

    public void track(final String eventName, final boolean isReadyEvent, final Params params, final boolean once) {
        // A ready event always replaces any pending one. It is sent at once only if nothing was
        // pending and the fragment is resumed; otherwise it waits for onResume. For example, while
        // paused, track("a", true, p) followed by track("b", true, q) stores b over a, and the
        // next resume sends only b.
        if (isReadyEvent) {
            boolean hasPrevEvent = (readyEvent != null) || (readyParams != null);
            this.readyEvent = eventName;
            this.readyParams = params;
            this.readyOnce = once;
            if (hasPrevEvent || !isPostResume) {
                // 一つ前にトラッキングされていなかった or Activity がオンスクリーンでないならば、次回チャンスを待つ
                return;
            }
            // Cleared because the event is sent right below instead of waiting.
            this.readyEvent = null;
            this.readyParams = null;
        }

        Context a = getContext();
        // After detach there is no context, so the event is dropped. A ready event has already
        // been taken off the pending fields by this point.
        if (a == null) {
            // 既に detach されているっぽい
            return;
        }
        Context ctx = a.getApplicationContext();
        // The tracker is reached through the application context, which must be an
        // ApplicationBase. With any other application class the event is skipped.
        if (ctx instanceof ApplicationBase) {
            ApplicationBase app = (ApplicationBase) ctx;
            app.getTracker().track(this, eventName, params, once);
        }
    }

    @Override
    public void track(final String eventName, final Params params) {
        track(eventName, params, false);
    }

    @Override
    public Navigator getNavigator() {
        // Null until onCreate runs.
        return navigator;
    }

    @Override
    public OverlayManager getOverlayManager() {
        // Created in onCreate through OverlayManager.newInstance, so it is null before that.
        return overlayManager;
    }
}
