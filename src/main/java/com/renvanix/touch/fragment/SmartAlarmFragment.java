/*
 * Hosts the smart alarm web page and answers calls from its JavaScript. When the page reports a
 * new on/off state, the setting is fetched from the API, merged with that state, and saved before
 * the alarm is started or stopped. Turning the alarm on shows a dialog; accepting it requests
 * background location with code 5001, and a granted result runs the script the page supplied.
 * Content alarm changes are passed to the base class's shared alarm handlers.
 */
package com.renvanix.touch.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.renvanix.android.permission.PermissionState;
import com.renvanix.android.rx.Rx;
import com.renvanix.touch.api.UpdatePositionApi;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.base.WebViewFragmentBase;
import com.renvanix.touch.dialog.AlertDialogFragment;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.model.alarm.AlarmSettingType;
import com.renvanix.touch.util.ReproUtil;
import com.renvanix.touch.util.SmartAlarmUtil;
import com.renvanix.util.Logger;

import java.util.concurrent.TimeUnit;

import wni.RenvanixTouch.jp.R;

/**
 * スマートアラーム
 */
@Deprecated
public class SmartAlarmFragment extends WebViewFragmentBase implements AlertDialogFragment.OnDialogClickListener {
    // スマートアラームの状態(on時はtrue)
    private boolean mTempSmartAlarmStatus;
    /**
     * Script handed over by onChangeSmartAlarmSetting. It runs only after request 5001 is granted
     * and stays null until the page turns the alarm on.
     */
    private String mScript;

    public SmartAlarmFragment() {
        super(R.string.menu_smart, R.layout.webview, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV);
        setUseGoUp(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Uri.Builder builder = getUrl().buildUpon();
        // The page gets the stored AKEY as its id, or the undefined string when none is saved.
        builder.appendQueryParameter("id", preferences().get(PreferenceKey.AKEY, getString(R.string.undefined)));
        load(builder.build());
        // Premium users are tracked as opening the setting; others are tracked as opening the
        // paywall.
        if (preferences().get(PreferenceKey.IS_PREMIUM, Boolean.FALSE).booleanValue()) {
            ReproUtil.track(ReproUtil.TrackEvent.SMART_ALARM_SETTING);
        } else {
            ReproUtil.track(ReproUtil.TrackPaywall.PAYWALL_SMARTALARM,ReproUtil.PaywallState.OPEN);
        }
    }

    @Override
    public Uri getUrl() {
        return Uri.parse(getString(R.string.url_smart_alarm));
    }

    @Override
    public void onStart() {
        super.onStart();
        setSmartAlarmListener(this);
        FrameLayout rootView = (FrameLayout) getContentView();
        // Clears any mask left from earlier. showProgress sets it again when the page reports a
        // status.
        dismissProgress();
    }

    /**
     * スマートアラームの設定状態を取得
     * WebView側から呼び出される
     * プログレスを表示し、実際の設定状態取得は{@link #loadSmartAlarmSetting}で行う
     *
     * @param status on/off
     */

    @JavascriptInterface
    @Override
    public void setNortification(String status, String callback) {
        Logger.i(this, "サーバーに反映された結果を取得する[%s][%s]", status, callback);
        showProgress();

        // Only the exact string on counts as on; anything else, including null, counts as off.
        mTempSmartAlarmStatus = "on".equals(status);
        loadSmartAlarmSetting();
    }

    /**
     * 通知の設定状態が変更された場合のコールバック
     * WebView側から呼び出される
     * ON時はAutoGPS使用を知らせるダイアログを表示する
     * スマートアラームの場合にON時の処理だけ他と異なるため、オーバーライドしている
     *
     * @param status     on/off
     * @param autogpsUpd 権限取得後に実行するスクリプト
     */
    @JavascriptInterface
    @Override
    public void onChangeSmartAlarmSetting(String status, String autogpsUpd) {
        Logger.i(this, "ONにしたときにAutoGPS使用を知らせるダイアログを表示する[%s][%s]", status, autogpsUpd);
        // Turning the alarm off needs no permission, so only the on case continues.
        if (!"on".equals(status)) {
            return;
        }

        // Kept for onRequestPermissionsResult. The user's answer to the dialog arrives in
        // onDialogClick.
        mScript = autogpsUpd;
        new AlertDialogFragment.Builder(this)
                .title(R.string.notice)
                .message(R.string.autogps_agreement_dialog_smartalarm)
                .positive(R.string.configure)
                .negative(R.string.cancel)
                .show();
    }

    /**
     * コンテンツアラームの設定状態が変更された場合のコールバック
     *
     * @param status         on/off
     * @param commitSetPath  位置情報登録用urlパス
     * @param commitSettings 設定後に実行するスクリプト
     */
    @Override
    public void onChangeContentAlarmSetting(String status, String commitSetPath, String commitSettings) {
        onChangeAlarmSetting(AlarmSettingType.CONTENT_ALARM, status, commitSetPath, () -> {
            // The WebView script is loaded on the UI thread, because WebView calls must run there.
            runOnUiThread(() -> {
                loadScript(commitSettings);
            });
            return null;
        });
    }

    @Override
    public void onFinishContentAlarmSetting(String status) {
        onFinishAlarmSetting(AlarmSettingType.CONTENT_ALARM, status);
    }

    @Override
    public void onDialogClick(int dialogId, AlertDialogFragment.EventType event, Bundle extra) {
        // Only the positive button leads to the permission request.
        if (event != AlertDialogFragment.EventType.POSITIVE) {
            return;
        }

        requestPermissions(5001, PermissionSet.BACKGROUND_LOCATION_BY_VERSION);
    }

    /**
     * OSからのアプリの権限チェック結果を捕まえ、元々行おうとしていた処理を行う
     * ここでは、設定ボタン押下時に行おうとした処理は、5001である
     *
     * @param state パーミッションステート情報
     */
    @Override
    public void onRequestPermissionsResult(PermissionState state) {
        // A denial is handled before the code check, so it applies to every request code.
        if (!state.checkPermission()) {
            onRequestPermissionsDenied(state, null, TAG);
            return;
        }

        if (state.getRequestCode() != 5001) {
            return;
        }

        // With no saved script nothing is run, but the permission result below is still recorded.
        if (mScript != null) {
            showProgress();
            loadScript(mScript);
            ReproUtil.track(ReproUtil.TrackEvent.SMART_ALARM_SETTING_FINISH);
        }

        analyzePermissionResult(state, PermissionSet.BACKGROUND_LOCATION_BY_VERSION);
    }

    /**
     * スマートアラームの設定状況を取得
     */
    private void loadSmartAlarmSetting() {
        // API からスマートアラームのデータを取得
        String akey = preferences().get(PreferenceKey.AKEY, "undefined");
        // The request is retried with a delay before it gives up.
        action().onApi(UpdatePositionApi.class).getSmartAlarmSetting(akey, String.valueOf(53300))
                .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
                .subscribe((settings, t) -> {
                    // The mask is dismissed on every result, so an error also ends the progress
                    // started in setNortification.
                    dismissProgress();
                    if (settings == null || t != null) {
                        Logger.i(this, "loadSmartAlarmSetting[Error]");
                        return;
                    }

                    boolean isAlarm = settings.isValid();
                    int prefCode = settings.getPrefCode();
                    String cityName = settings.getCityName();
                    // サーバーから取得した状態が画面で選択した状態と異なる場合は、画面で選択した状態を優先する
                    if (isAlarm != mTempSmartAlarmStatus) {
                        isAlarm = mTempSmartAlarmStatus;
                    }
                    Logger.i(this, "[%s]loadSmartAlarmSetting prefcode=%d cityname=%s", isAlarm ? "on" : "off", prefCode, cityName);

                    // Prefのsmartalarmの値をセット
                    preferences().set(PreferenceKey.SMARTALARM, isAlarm);

                    // スマートアラームを保存
                    SmartAlarmUtil.save(this, isAlarm, prefCode, cityName);

                    // スマートアラームをスタート・ストップ
                    SmartAlarmUtil.startOrStop(requireContext(), this);
                });
    }

    /**
     * Both helpers post to the UI thread, because they are called from JavaScript and API
     * callbacks.
     */
    private void showProgress() {
        runOnUiThread(() -> {
            showContentMask(0);
        });
    }

    private void dismissProgress() {
        runOnUiThread(SmartAlarmFragment.this::hideContentMask);
    }
}
