/*
 * Shows the latest WxBeacon2 sensor readings and the beacon's status, and lets the user pull to
 * request a new sync. onCreate builds the date and number formats that setWxBeacon2Info needs.
 * onResume reads the enabled preference, shows cached readings, registers a state receiver and
 * binds to WxBeacon2Service, setting itself as that service's data and status listener. onPause
 * undoes each of these. Service callbacks are posted to the UI thread before they touch views. The
 * refresh spinner is started by the swipe gesture and stopped by a finishing state, or at once if
 * no service is bound yet.
 */
package com.renvanix.touch.fragment;

import android.bluetooth.BluetoothAdapter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.renvanix.android.io.ble.BleSupportState;
import com.renvanix.touch.R;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.io.SensorInfoHelper;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.pattern.Refreshable;
import com.renvanix.touch.model.sensor.WxBeacon2Info;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.service.WxBeacon2Service;
import com.renvanix.util.Logger;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.time.format.DateTimeFormatter;

public class WxBeacon2Fragment extends FragmentBase implements Refreshable, MyWeatherRegisterable, WxBeacon2Service.OnLatestDataReceivedListener, WxBeacon2Service.OnWxBeacon2StatusListener {

    @BindView(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.last_observed_value) TextView mLastObservedTextView;
    @BindView(R.id.temperature_value) TextView mTemperatureTextView;
    @BindView(R.id.humidity_value) TextView mHumidityTextView;
    @BindView(R.id.illuminance_value) TextView mIlluminanceTextView;
    @BindView(R.id.uv_index_value) TextView mUvIndexTextView;
    @BindView(R.id.pressure_value) TextView mPressureTextView;
    @BindView(R.id.noise_value) TextView mNoiseTextView;
    @BindView(R.id.discomfort_index_value) TextView mDiscomfortIndexTextView;
    @BindView(R.id.wbgt_value) TextView mWbgtTextView;

    @BindView(R.id.wxbeacon2_setting) View mWxBeacon2Setting;
    @BindView(R.id.about_wxbeacon2) View mWxBeacon2About;
    @BindView(R.id.beacon_status_text) TextView mBeaconStatusText;

    /**
     * Null until the onResume bind subscription delivers the service; onRefresh and onPause check
     * for null before using it.
     */
    private WxBeacon2Service mWxBeacon2Service;

    /**
     * Holds the bind subscription so that onPause can dispose it; it is nulled afterwards so a
     * repeated dispose cannot happen.
     */
    private Disposable       mServiceDisposable;
    /**
     * A new receiver is created on each onResume and unregistered in onPause, so each register
     * call has exactly one matching unregister.
     */
    private WxBeacon2Service.StateReceiver mWxBeacon2StateReceiver;

    /**
     * Built in onCreate from string resources, which runs before onResume, so these formats exist
     * before any reading is displayed.
     */
    DateTimeFormatter mLastObservedFormat;
    DecimalFormat mIlluminanceFormat;
    DecimalFormat mTemperatureFormat;
    DecimalFormat mHumidityFormat;
    DecimalFormat mUvIndexFormat;
    DecimalFormat mPressureFormat;
    DecimalFormat mNoiseFormat;
    DecimalFormat mDiscomfortIndexFormat;
    DecimalFormat mWbgtFormat;

    public WxBeacon2Fragment() {
        super(R.string.menu_wxbeacon2_data, R.layout.fragment_wxbeacon2, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        action().onClick(mWxBeacon2Setting)
                .subscribe(event -> showFragment(new WxBeacon2SettingFragment()));

        action().onClick(mWxBeacon2About)
                .subscribe(event -> showFragment(BrowserFragment.withUri(Uri.parse(getString(R.string.about_wxbeacon2_url))).withTitle(getString(R.string.about_wxbeacon2)).newInstance()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLastObservedFormat = DateTimeFormatter.ofPattern(getString(R.string.format_date_time_full));
        mTemperatureFormat = new DecimalFormat(getString(R.string.format_number_frac_1));
        mHumidityFormat = new DecimalFormat(getString(R.string.format_number_frac_1));
        // Illuminance uses a different pattern resource from the other readings; the remaining
        // readings all share one pattern.
        mIlluminanceFormat = new DecimalFormat(getString(R.string.format_number_no_frac));
        mUvIndexFormat = new DecimalFormat(getString(R.string.format_number_frac_1));
        mPressureFormat = new DecimalFormat(getString(R.string.format_number_frac_1));
        mNoiseFormat = new DecimalFormat(getString(R.string.format_number_frac_1));
        mDiscomfortIndexFormat = new DecimalFormat(getString(R.string.format_number_frac_1));
        mWbgtFormat = new DecimalFormat(getString(R.string.format_number_frac_1));
    }

    @Override
    public void onResume() {
        super.onResume();

        // When disabled, the status line shows a warning and pull-to-refresh is turned off, so
        // onRefresh can only run while the feature is enabled.
        boolean enabled = preferences().get(PreferenceKey.WXBEACON2_ENABLED, false);
        if (enabled) {
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            setWxBeacon2Status(getString(R.string.beacon_status_disabled), true);
            mSwipeRefreshLayout.setEnabled(false);
        }

        // Runs after the disabled message, so an unsupported-device message written here replaces
        // it.
        showBluetoothSupport();

        // The anonymous receiver only forwards to the private handler, which keeps the handler out
        // of the receiver's API.
        mWxBeacon2StateReceiver = new WxBeacon2Service.StateReceiver() {
            @Override
            protected void onWxBeacon2StateChange(WxBeacon2Service.State newState) {
                WxBeacon2Fragment.this.onWxBeacon2StateChange(newState);
            }
        };
        mWxBeacon2StateReceiver.register(requireContext());

        boolean isWxbeacon2Enabled = preferences().get(PreferenceKey.WXBEACON2_ENABLED, false);
        if (isWxbeacon2Enabled) {
            // Cached readings are shown straight away, before the service binds and sends fresh
            // data; a null result shows the placeholder text.
            setWxBeacon2Info(SensorInfoHelper.getRecentWxBeacon2Info(this));
        } else {
            setWxBeacon2Info(null);
        }

        // The lambda captures enabled from above, so service status text is shown only if the
        // feature was enabled at resume time.
        mServiceDisposable = action().onBind(WxBeacon2Service.class)
                .subscribe(service -> {
                    this.mWxBeacon2Service = service;
                    service.setOnLatestDataReceivedListener(this);
                    service.setOnWxBeacon2StatusListener(this);

                    String statusText = service.getWxBeacon2StatusText();
                    boolean isWarn = service.isWxBeacon2StatusWarn();

                    // A null status text leaves the current message in place, for example the
                    // Bluetooth warning from showBluetoothSupport.
                    if (statusText != null && enabled) {
                        setWxBeacon2Status(statusText, isWarn);
                    }
                });
    }

    @Override
    public void onPause() {
        // Detaching both listeners stops the service from calling into this fragment while it is
        // paused.
        if (mWxBeacon2Service != null) {
            mWxBeacon2Service.setOnLatestDataReceivedListener(null);
            mWxBeacon2Service.setOnWxBeacon2StatusListener(null);
        }

        if (mServiceDisposable != null) {
            mServiceDisposable.dispose();
            mServiceDisposable = null;
        }
        mWxBeacon2StateReceiver.unregister(requireContext());

        super.onPause();
    }

    private void onWxBeacon2StateChange(WxBeacon2Service.State newState) {
        Logger.v(this, "onWxBeacon2StateChange() newState = %s", newState);
        switch (newState) {
        case SCANNING:
        case CONNECTING:
        case COMMUNICATING:
            // Only an already running spinner is touched. The active states set it to true again,
            // so a broadcast never starts it by itself.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
            break;

        case FINISHED:
        case ERROR:
        case NO_DEVICE:
            // Any finishing state, including an error or no device, ends a refresh the user
            // started.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            break;
        }
    }

    private void setWxBeacon2Info(WxBeacon2Info info) {
        // With no info, all nine value fields show the same no-data text instead of keeping stale
        // readings.
        if (info == null) {
            mLastObservedTextView.setText(R.string.format_no_data_3);
            mTemperatureTextView.setText(R.string.format_no_data_3);
            mHumidityTextView.setText(R.string.format_no_data_3);
            mIlluminanceTextView.setText(R.string.format_no_data_3);
            mUvIndexTextView.setText(R.string.format_no_data_3);
            mPressureTextView.setText(R.string.format_no_data_3);
            mNoiseTextView.setText(R.string.format_no_data_3);
            mDiscomfortIndexTextView.setText(R.string.format_no_data_3);
            mWbgtTextView.setText(R.string.format_no_data_3);
        } else {
            // The DateTimeFormatter throws if getCreated returns a temporal type that lacks the
            // fields the pattern needs.
            mLastObservedTextView.setText(mLastObservedFormat.format(info.getCreated()));
            mTemperatureTextView.setText(mTemperatureFormat.format(info.getTemperature()));
            mHumidityTextView.setText(mHumidityFormat.format(info.getHumidity()));
            mIlluminanceTextView.setText(mIlluminanceFormat.format(info.getIlluminance()));
            mUvIndexTextView.setText(mUvIndexFormat.format(info.getUvIndex()));
            mPressureTextView.setText(mPressureFormat.format(info.getPressure()));
            mNoiseTextView.setText(mNoiseFormat.format(info.getNoise()));
            mDiscomfortIndexTextView.setText(mDiscomfortIndexFormat.format(info.getDiscomfort()));
            mWbgtTextView.setText(mWbgtFormat.format(info.getWbgt()));
        }
    }

    private void setWxBeacon2Status(String statusText, Boolean isWarn) {
        // The status text view is nulled when the view binding is released, and status callbacks
        // can still arrive after that, so they are ignored here.
        if (mBeaconStatusText == null) {
            return;
        }

        mBeaconStatusText.setText(statusText);
        // isWarn must not be null, because the conditional unboxes it; true picks the warning
        // colour and false the info colour.
        mBeaconStatusText.setTextColor(ContextCompat.getColor(requireContext(), isWarn ? R.color.beacon_warn : R.color.beacon_info));
    }

    @Override
    public void onRefresh() {
        Logger.v(this, "onRefresh()");

        // With no bound service no state broadcast will come to end the refresh, so the spinner is
        // stopped here at once.
        if (mWxBeacon2Service == null) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        // The spinner stays on until the state receiver reports FINISHED, ERROR or NO_DEVICE.
        mWxBeacon2Service.startSync(getActivity());
    }

    private void showBluetoothSupport() {
        BleSupportState state = BleSupportState.check(requireContext());

        // A missing BLE feature or an unsupported OS is reported as a warning whether or not the
        // feature is enabled.
        if (!state.isFeatureAvailable() || !state.isOSSupported()) {
            setWxBeacon2Status(getString(R.string.beacon_status_not_supported), true);
        } else {
            // 端末はBLEを利用可能で、OSもサポート対象。
            // ユーザがWxBeacon2情報受信設定を有効にしていて、
            // かつBluetoothが無効ならば、ユーザによる設定が必要。
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            boolean wxbeacon2Enabled = preferences().get(PreferenceKey.WXBEACON2_ENABLED, false);
            if (!adapter.isEnabled() && wxbeacon2Enabled) {
                setWxBeacon2Status(getString(R.string.beacon_status_bluetooth_disabled), true);
            }
        }
    }

    @Override
    public void onWxBeacon2LatestDataReceived(WxBeacon2Info currentWxBeacon2Info) {
        // The service may call this off the main thread, so the view update is posted to the UI
        // thread.
        runOnUiThread(() -> setWxBeacon2Info(currentWxBeacon2Info));
    }

    @Override
    public MyWeather.Item createMyWeatherItem() {
        // The item is tagged with the WxBeacon2 channel and this fragment's title; the third
        // argument is passed as null.
        return MyWeather.Item.from(AppCh.WXBEACON2, getTitle(), null);
    }

    @Override
    public void onWxBeacon2StatusChanged(String beaconStatusText, Boolean isBeaconStatusWarn) {
        // Like data callbacks, status changes are posted to the UI thread before the text and
        // colour are set.
        runOnUiThread(() -> setWxBeacon2Status(beaconStatusText, isBeaconStatusWarn));
    }

}
