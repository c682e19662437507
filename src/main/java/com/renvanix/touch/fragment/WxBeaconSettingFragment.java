/*
 * Settings screen with a single switch for background sensor updates, backed by the
 * BACKGROUND_SENSOR_UPDATE preference. Turning the switch off saves false at once. Turning it on
 * only opens a confirmation dialog, and true is saved just when the positive button is chosen; any
 * other dialog event puts the switch back off.
 */
package com.renvanix.touch.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import butterknife.BindView;

import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.dialog.AlertDialogFragment;
import com.renvanix.touch.io.preference.PreferenceKey;

import wni.RenvanixTouch.jp.R;

/**
 * ウェザービーコンの設定を行うフラグメントです。
 */
public class WxBeaconSettingFragment extends FragmentBase implements AlertDialogFragment.OnDialogClickListener {
    @BindView(R.id.wxbeacon_receive_background)
    Switch mBackgroundReceiveSwitch;

    public WxBeaconSettingFragment() {
        super(R.string.wxbeacon_settings, R.layout.fragment_wxbeacon_setting, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV);
        setUseGoUp(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The switch starts off when the preference has never been stored.
        mBackgroundReceiveSwitch.setChecked(preferences().get(PreferenceKey.BACKGROUND_SENSOR_UPDATE, Boolean.FALSE).booleanValue());
        action().onCheckChange(mBackgroundReceiveSwitch)
                .skip(1) // 初回でイベントを発行しないように
                .subscribe(this::onBackgroundSensorUpdateChanged);
    }

    /**
     * バックグラウンドでのセンサーデータの受信設定の変更を受けます。
     *
     * @param checked スイッチの状態
     */
    private void onBackgroundSensorUpdateChanged(boolean checked) {
        if (checked) {
            // バックグラウンドでの受信を許可する場合は確認
            new AlertDialogFragment.Builder(this)
                    .message(R.string.wxbeacon_background_work_confirmation)
                    .positive(android.R.string.yes)
                    .negative(android.R.string.no)
                    .show();
        } else {
            // バックグラウンドでの受信を許可しない場合は設定を保存します。
            preferences().set(PreferenceKey.BACKGROUND_SENSOR_UPDATE, Boolean.FALSE);
        }
    }

    @Override
    public void onDialogClick(int requestCode, AlertDialogFragment.EventType event, Bundle args) {
        // The request code is not checked because this screen opens only one dialog; any event
        // other than POSITIVE, such as the no button, unchecks the switch.
        if (event == AlertDialogFragment.EventType.POSITIVE) {
            // バックグラウンドでの受信を許可する設定を保存します。
            preferences().set(PreferenceKey.BACKGROUND_SENSOR_UPDATE, Boolean.TRUE);
        } else {
            // バックグラウンドでの受信を拒否します。
            mBackgroundReceiveSwitch.setChecked(false);
        }
    }
}
