/*
 * Displays the latest weather beacon reading (received time, temperature, humidity, pressure) and
 * keeps it current while the screen is visible. On view creation the newest cached reading is
 * shown, or no-data placeholders when the cache is empty. Each resume without a held service
 * requests the BLE scan permissions; once they are granted, WxBeaconService is bound and this
 * fragment registers as its listener, so readings flow into onReceiveWxBeaconInfo. Every reading
 * restarts a ten-minute timer that puts the placeholders back if nothing newer arrives, and
 * onPause stops the timer and detaches from the service.
 */
package com.renvanix.touch.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.renvanix.android.app.Eol;
import com.renvanix.android.io.ble.BleScanner;
import com.renvanix.android.io.ble.BleSupportState;
import com.renvanix.android.permission.PermissionState;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.dialog.AlertDialogFragment;
import com.renvanix.touch.io.WxBeaconInfoProvider;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.sensor.WxBeaconInfo;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.service.WxBeaconService;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.TimeUnit;

import wni.RenvanixTouch.jp.R;

/**
 * ウェザービーコンのデータを表示するフラグメントです。
 */
public class WxBeaconFragment extends FragmentBase implements WxBeaconService.OnReceiveWxBeaconInfoListener, MyWeatherRegisterable, AlertDialogFragment.OnDialogClickListener {
    @BindView(R.id.wxbeacon_received_year)
    TextView mYearTextView;
    @BindView(R.id.wxbeacon_received_month)
    TextView mMonthTextView;
    @BindView(R.id.wxbeacon_received_day)
    TextView mDayTextView;
    @BindView(R.id.wxbeacon_received_hours)
    TextView mHourTextView;
    @BindView(R.id.wxbeacon_received_minutes)
    TextView mMinuteTextView;
    @BindView(R.id.wxbeacon_received_seconds)
    TextView mSecondTextView;
    @BindView(R.id.wxbeacon_temperature_value)
    TextView mTemperatureTextView;
    @BindView(R.id.wxbeacon_humidity_value)
    TextView mHumidityTextView;
    @BindView(R.id.wxbeacon_pressure_value)
    TextView mPressureTextView;
    @BindView(R.id.wxbeacon_setting)
    View mWxBeaconSetting;

    /**
     * One formatter per part of the received timestamp, built once in onCreate from
     * string-resource patterns.
     */
    private DateTimeFormatter mYearFormatter;
    private DateTimeFormatter mMonthFormatter;
    private DateTimeFormatter mDayFormatter;
    private DateTimeFormatter mHourFormatter;
    private DateTimeFormatter mMinuteFormatter;
    private DateTimeFormatter mSecondFormatter;
    private DecimalFormat mTemperatureFormat;
    private DecimalFormat mHumidityFormat;
    private DecimalFormat mPressureFormat;
    /**
     * Alert currently shown, if any; a repeated onResume dismisses it before showing a new one, so
     * dialogs never stack, and onDialogClick clears it.
     */
    private AlertDialogFragment mAlertDialogFragment;

    /**
     * Set only after the permissions are granted and the bind completes; null means not connected,
     * which is what makes onResume request permissions again.
     */
    private WxBeaconService mWxBeaconService;
    /**
     * Pending no-data timer; replaced by every reading and disposed in onPause.
     */
    private Disposable mNoWxBeaconTimeoutDisposable;

    public WxBeaconFragment() {
        super(R.string.menu_wxbeacon_data, R.layout.fragment_wxbeacon, 0);
        setUseMyWeather(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mYearFormatter = DateTimeFormatter.ofPattern(getString(R.string.format_year_4_digits));
        mMonthFormatter = DateTimeFormatter.ofPattern(getString(R.string.format_month_2_digits));
        mDayFormatter = DateTimeFormatter.ofPattern(getString(R.string.format_day_2_digits));
        mHourFormatter = DateTimeFormatter.ofPattern(getString(R.string.format_hour_2_digits));
        mMinuteFormatter = DateTimeFormatter.ofPattern(getString(R.string.format_minute_2_digits));
        mSecondFormatter = DateTimeFormatter.ofPattern(getString(R.string.format_second_2_digits));

        mTemperatureFormat = new DecimalFormat(getString(R.string.format_number_frac_1));
        mHumidityFormat = new DecimalFormat(getString(R.string.format_number_no_frac));
        mPressureFormat = new DecimalFormat(getString(R.string.format_number_frac_1));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // キャッシュが溜まっていたら最後のデータを表示します。
        List<WxBeaconInfo> infoList = WxBeaconInfoProvider.select(requireContext());
        // Only the last cached entry is shown, and routing it through onReceiveWxBeaconInfo also
        // starts the ten-minute timer before any service is bound.
        if (infoList.size() > 0) {
            onReceiveWxBeaconInfo(infoList.get(infoList.size() - 1));
        } else {
            // データなしを表示させます。
            onNoWxBeacon();
        }

        // WXBeacon設定画面を開く
        action().onClick(mWxBeaconSetting)
                .subscribe(event -> showFragment(new WxBeaconSettingFragment()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // サービスに接続します。
        if (mWxBeaconService == null) {
            // Request code 24001 must match the case in onRequestPermissionsResult, which performs
            // the service binding.
            requestPermissions(24001, PermissionSet.BLE_SCAN_BY_VERSION);
        }

        BleSupportState state = BleSupportState.check(requireContext());
        BleScanner scanner = BleScanner.getInstance();

        // All four conditions must hold for the Bluetooth-off check; failing any one of them shows
        // the non-cancelable unsupported dialog with request code 1 instead.
        if (state.isOSSupported() && state.isFeatureAvailable() && scanner != null && scanner.getBluetoothAdapter() != null) {
            // BluetoothがOFFの場合は表示させる
            if (!scanner.getBluetoothAdapter().isEnabled()) {
                // すでに表示されている場合は閉じる
                if (mAlertDialogFragment != null) {
                    mAlertDialogFragment.dismiss();
                }
                // Bluetooth未設定のダイアログを表示する
                mAlertDialogFragment = new AlertDialogFragment.Builder(this)
                        .requestCode(2)
                        .message(R.string.wxbeacon_bluetooth_disabled)
                        .positive(android.R.string.ok)
                        .show();
            }
        } else {
            // すでに表示されているかどうかをチェックする
            if (mAlertDialogFragment != null) {
                mAlertDialogFragment.dismiss();
            }
            // ダイアログを表示する
            mAlertDialogFragment = new AlertDialogFragment.Builder(this)
                    .requestCode(1)
                    .message(R.string.wxbeacon_not_supported)
                    .negative(R.string.close)
                    .cancelable(false)
                    .show();
        }
    }

    @Override
    public void onDialogClick(int requestCode, AlertDialogFragment.EventType event, Bundle args) {
        // 非対応の場合は画面を閉じる
        if (requestCode == 1) {
            dismiss();
        }
        // ダイアログを閉じる
        if (mAlertDialogFragment != null) {
            mAlertDialogFragment.dismiss();
            mAlertDialogFragment = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(PermissionState state) {
        // On denial the base helper receives dismiss as a callback and no bind is made, so no
        // readings arrive.
        if (!state.checkPermission()) {
            onRequestPermissionsDenied(state, this::dismiss, TAG);
            return;
        }

        switch (state.getRequestCode()) {
            case 24001:
                // ウェザービーコンのサービスに接続します。
                action().onBind(WxBeaconService.class)
                        .subscribe(service -> {
                            // Runs once the bind completes; the listener must be set before
                            // readings can reach this fragment, and the timer starts so that
                            // placeholders appear if no beacon is heard within ten minutes.
                            mWxBeaconService = service;

                            mWxBeaconService.setOnReceiveWxBeaconInfoListener(this);
                            startNoWxBeaconTimeout();
                        });
                // 許可の結果を記録します。
                analyzePermissionResult(state, PermissionSet.BLE_SCAN_BY_VERSION);
                break;
        }
    }

    @Override
    public void onPause() {
        // ウェザービーコンの受信時間の監視を停止します。
        if (mNoWxBeaconTimeoutDisposable != null) {
            if (!mNoWxBeaconTimeoutDisposable.isDisposed()) {
                mNoWxBeaconTimeoutDisposable.dispose();
            }
            mNoWxBeaconTimeoutDisposable = null;
        }
        // ウェザービーコンのサービスを解除します。
        if (mWxBeaconService != null) {
            // Detaching stops readings from reaching a paused screen, and clearing the field makes
            // the next onResume request permissions and bind again.
            mWxBeaconService.setOnReceiveWxBeaconInfoListener(null);
            mWxBeaconService = null;
        }
        super.onPause();
    }

    @Override
    public void onReceiveWxBeaconInfo(WxBeaconInfo info) {
        // Readings can arrive while views are unbound; they are dropped then rather than touching
        // unbound views.
        if (!hasViewBound()) return;
        // Every time field formats the same created timestamp with its own pattern, splitting date
        // and time across six views.
        mYearTextView.setText(mYearFormatter.format(info.getCreated()));
        mMonthTextView.setText(mMonthFormatter.format(info.getCreated()));
        mDayTextView.setText(mDayFormatter.format(info.getCreated()));
        mHourTextView.setText(mHourFormatter.format(info.getCreated()));
        mMinuteTextView.setText(mMinuteFormatter.format(info.getCreated()));
        mSecondTextView.setText(mSecondFormatter.format(info.getCreated()));
        mTemperatureTextView.setText(mTemperatureFormat.format(info.getTemperature()));
        mHumidityTextView.setText(mHumidityFormat.format(info.getHumidity()));
        mPressureTextView.setText(mPressureFormat.format(info.getPressure()));
        startNoWxBeaconTimeout();
    }

    /**
     * Used when the cache is empty at startup and when the ten-minute timer fires.
     */
    private void onNoWxBeacon() {
        if (!hasViewBound()) return;
        mYearTextView.setText(R.string.format_no_data_4);
        mMonthTextView.setText(R.string.format_no_data_2);
        mDayTextView.setText(R.string.format_no_data_2);
        mHourTextView.setText(R.string.format_no_data_2);
        mMinuteTextView.setText(R.string.format_no_data_2);
        mSecondTextView.setText(R.string.format_no_data_2);
        mTemperatureTextView.setText(R.string.format_no_data_3);
        mHumidityTextView.setText(R.string.format_no_data_2);
        mPressureTextView.setText(R.string.format_no_data_4);
    }

    private void startNoWxBeaconTimeout() {
        // Disposing first keeps at most one timer pending, so each reading pushes the deadline
        // back to a full ten minutes; for example, readings at minute 0 and minute 7 lead to
        // placeholders at minute 17, not minute 10.
        if (mNoWxBeaconTimeoutDisposable != null) {
            mNoWxBeaconTimeoutDisposable.dispose();
        }
        mNoWxBeaconTimeoutDisposable = action().delay(10, TimeUnit.MINUTES, Eol.UI_INVISIBLE)
                .subscribe(tick -> onNoWxBeacon());
    }

    @Override
    public MyWeather.Item createMyWeatherItem() {
        // The entry uses the WXBEACON channel and this screen's title, with null passed as the
        // third argument.
        return MyWeather.Item.from(AppCh.WXBEACON, getTitle().toString(), null);
    }
}
