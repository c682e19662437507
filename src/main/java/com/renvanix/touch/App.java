/*
 * Sets up the application process and ties preference changes, sensor services and the HTTP cache
 * policy to it. onCreate applies night mode, updates preferences, starts remote config and
 * registers one handler per preference key; each handler forwards the new value to analytics,
 * launcher badges or the WxBeacon2 timer. Once the privacy policy is agreed, onLicenseAgreed
 * enables collection and, half a second later, binds the sensor services through one shared
 * ServiceConnection that fills mEmbeddedSensorService and mWxBeacon2Service. onAppFinished
 * releases that connection and the timer. intercept adds a User-Agent, picks Cache-Control by
 * method, path and connection type, and answers a failed cacheable GET from the HTTP cache.
 */
package com.renvanix.touch;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.util.Pair;
import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;
import androidx.lifecycle.Lifecycle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.renvanix.android.app.CommonServiceBase;
import com.renvanix.android.model.UriPattern;
import com.renvanix.touch.base.ApplicationBase;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.firebase.config.RemoteConfigs;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.io.preference.update.PreferenceUpdater;
import com.renvanix.touch.model.ConnectionType;
import com.renvanix.touch.model.TopPageType;
import com.renvanix.touch.model.WniAdCount;
import com.renvanix.touch.model.billing.FixedLocationAlarmSetting;
import com.renvanix.touch.model.push.NotificationChannel;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.model.settings.OtenkiChokanSetting;
import com.renvanix.touch.model.settings.OtenkiGogaiSetting;
import com.renvanix.touch.model.settings.OtenkiYukanSetting;
import com.renvanix.touch.model.user.AwsAcctProfData;
import com.renvanix.touch.model.user.WxMyProfileData;
import com.renvanix.touch.satellite.SatModeActivity;
import com.renvanix.touch.service.AnalyticsService;
import com.renvanix.touch.service.EmbeddedSensorService;
import com.renvanix.touch.service.FcmRegIdCheckService;
import com.renvanix.touch.service.OtenkiChokanManager;
import com.renvanix.touch.service.OtenkiYukanManager;
import com.renvanix.touch.service.WxBeacon2Service;
import com.renvanix.touch.track.OnTrackListener;
import com.renvanix.touch.track.TrackerHost;
import com.renvanix.touch.track.Trackers;
import com.renvanix.touch.track.model.Params;
import com.renvanix.touch.util.Devices;
import com.renvanix.touch.util.FcmTokenUtil;
import com.renvanix.touch.util.UserAgents;
import com.renvanix.util.Closeables;
import com.renvanix.util.Dates;
import com.renvanix.util.Logger;
import com.renvanix.util.StopWatch;
import com.renvanix.util.Strings;
import com.renvanix.util.Timers;
import com.renvanix.wrapper.ad.Ad;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

//
// アプリケーションコンテキスト
//
public class App extends ApplicationBase implements TrackerHost {

    /**
     * 静的コンテンツ（画像・動画）へのアクセスを判別するパターン
     */
    private static final UriPattern URI_PATTERN_STATIC_CONTENT = new UriPattern.Builder()
        .path(".+\\.(jpe?g|png|gif|webp|avif|heif|mp4|webm)")
        .build();

    /**
     * キャッシュ禁止のパス
     */
    private static final List<String> NON_CACHEABLE_PATHS = Collections.unmodifiableList(Arrays.asList(
        "/smart/alarm/setup_recommend.cgi"
    ));

    /** 定期受信タイマー（WxBeacon2） */
    private Timer mWxBeacon2SyncTimer;

    /** 組込センササービス */
    private EmbeddedSensorService mEmbeddedSensorService;

    /** WxBeacon2サービス */
    private WxBeacon2Service mWxBeacon2Service;

    /** バインドしたサービスの接続管理 */
    private ServiceConnection mSensorServiceConnection;

    /**
     * Runs process-wide set-up; each listener added here has a matching removal in onTerminate, so
     * a new key needs an entry in both places.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        //
        // Android Q 以降はシステム設定に従い、
        // それより前は LIGHT をデフォルトとする
        //
        int defaultMode;
        // Example: on Android 10 (Q) with no stored choice the app follows the system theme, and
        // on Android 9 it starts light; a value saved under DARK_MODE_SETTING wins in both cases
        // because defaultMode is only the fallback of the lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            defaultMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        } else {
            defaultMode = AppCompatDelegate.MODE_NIGHT_NO;
        }
        AppCompatDelegate.setDefaultNightMode(preferences().get(PreferenceKey.DARK_MODE_SETTING, defaultMode));

        // Listeners are registered only after this call, so values it writes do not reach the
        // handlers below.
        new PreferenceUpdater().update(this);
        RemoteConfigs.initAsync();
        // Remote config is initialised in every case, but the fetch is skipped while the
        // connection is satellite.
        if (getCurrentConnectionType() != ConnectionType.SATELLITE) {
            RemoteConfigs.fetchAsync();
        }

        String deviceId = Devices.getDeviceId(this);
        // Crashlytics gets a user id only when the device id is non-empty; otherwise reports carry
        // none.
        if (!Strings.isEmpty(deviceId)) {
            FirebaseCrashlytics.getInstance().setUserId(deviceId);
        }

        NotificationChannel.Companion.register(this);

        //
        // 広告をテストモードにするかどうか
        //
        Ad.setTest(false);

        //
        // 期限切れのデータをクリアする
        //
        WniAdCount.clearExpiredData(this);

        // Handlers that inspect the pair use its second element as the current value and return
        // early on null. Privacy-policy agreement is not registered here; onAppLaunched adds that
        // listener only while agreement is still missing.
        preferences().addOnChangeListener(PreferenceKey.MY_PROFILE,      this::onChangeMyProfile);
        preferences().addOnChangeListener(PreferenceKey.AWS_ACCT_PROF,   this::onChangeAcctProf);
        preferences().addOnChangeListener(PreferenceKey.MY_WEATHER,      this::onChangeMyWeather);
        preferences().addOnChangeListener(PreferenceKey.TOP_PAGE,        this::onChangeTopPage);
        preferences().addOnChangeListener(PreferenceKey.SMARTALARM,      this::onChangeSmartAlarm);
        preferences().addOnChangeListener(PreferenceKey.QUAKE_LOCATION_ALARM   , this::onChangeQuakeLocationAlarm);
        preferences().addOnChangeListener(PreferenceKey.WXBEACON2_ENABLED,       this::onChangeWxBeacon2Enabled);
        preferences().addOnChangeListener(PreferenceKey.WXBEACON2_MEASURE_SPAN,  this::onChangeWxBeacon2MeasureInterval);
        preferences().addOnChangeListener(PreferenceKey.BACKGROUND_SENSOR_UPDATE,this::onChangeBackgroundSensorUpdate);
        preferences().addOnChangeListener(PreferenceKey.RAIN_ALARM               , this::onChangeFreeAlarm);
        preferences().addOnChangeListener(PreferenceKey.QUAKE_TSUNAMI_ALARM      , this::onChangeQuakeTsunamiAlarm);
        preferences().addOnChangeListener(PreferenceKey.OTENKI_GOGAI             , this::onChangeOtenkiGogai);
        // Connection type changes go to onConnectionTypeChanged, which switches satellite mode on
        // ads, the tracker and analytics.
        getConnectionTypeDetector().addOnConnectionTypeChangedListener(this::onConnectionTypeChanged, null);
        EmojiCompat.init(new BundledEmojiCompatConfig(this));
    }

    /**
     * Unregisters the preference handlers from onCreate and the agreement handler that
     * onAppLaunched may have added, then lets the base class finish.
     */
    @Override
    public void onTerminate() {
        preferences().removeOnChangeListener(PreferenceKey.MY_PROFILE,      this::onChangeMyProfile);
        preferences().removeOnChangeListener(PreferenceKey.AWS_ACCT_PROF,   this::onChangeAcctProf);
        preferences().removeOnChangeListener(PreferenceKey.MY_WEATHER,      this::onChangeMyWeather);
        preferences().removeOnChangeListener(PreferenceKey.TOP_PAGE,        this::onChangeTopPage);
        preferences().removeOnChangeListener(PreferenceKey.SMARTALARM,      this::onChangeSmartAlarm);
        preferences().removeOnChangeListener(PreferenceKey.QUAKE_LOCATION_ALARM   , this::onChangeQuakeLocationAlarm);
        preferences().removeOnChangeListener(PreferenceKey.WXBEACON2_ENABLED,       this::onChangeWxBeacon2Enabled);
        preferences().removeOnChangeListener(PreferenceKey.WXBEACON2_MEASURE_SPAN,  this::onChangeWxBeacon2MeasureInterval);
        preferences().removeOnChangeListener(PreferenceKey.BACKGROUND_SENSOR_UPDATE,this::onChangeBackgroundSensorUpdate);
        preferences().removeOnChangeListener(PreferenceKey.AGREE_TO_PRIVACY_POLICY, this::onChangeAgreement);
        preferences().removeOnChangeListener(PreferenceKey.RAIN_ALARM               , this::onChangeFreeAlarm);
        preferences().removeOnChangeListener(PreferenceKey.QUAKE_TSUNAMI_ALARM      , this::onChangeQuakeTsunamiAlarm);
        preferences().removeOnChangeListener(PreferenceKey.OTENKI_GOGAI             , this::onChangeOtenkiGogai);

        super.onTerminate();
    }

    //
    // アプリ起動時の処理
    //
    @Override
    protected void onAppLaunched() {
        super.onAppLaunched();

        // When the policy was already agreed, collection and background services start at once;
        // otherwise onChangeAgreement waits for the preference to become true.
        if (preferences().get(PreferenceKey.AGREE_TO_PRIVACY_POLICY, false)) {
            onLicenseAgreed();
        } else {
            preferences().addOnChangeListener(PreferenceKey.AGREE_TO_PRIVACY_POLICY, this::onChangeAgreement);
        }

        // Repairs a half-finished subscription: the morning edition is enabled but no subscription
        // ARN is stored, so subscribe is called again. The callback only logs the outcome and
        // returns Unit.INSTANCE as the Kotlin function type requires; while the ARN stays empty,
        // each launch repeats the attempt.
        OtenkiChokanSetting otenkiChokanSetting = preferences().get(PreferenceKey.OTENKI_CHOKAN, null);
        if (otenkiChokanSetting != null && otenkiChokanSetting.isEnabled() && Strings.isEmpty(preferences().get(PreferenceKey.OTENKI_CHOKAN_SUBSCRIPTION_ARN, null))) {
            Logger.i(this, "お天気朝刊の購読処理が完了していないので購読処理を開始します...");
            OtenkiChokanManager.from(this).subscribe(otenkiChokanSetting, error -> {
                if (error == null) {
                    Logger.i(this, "お天気朝刊の購読状態修正に成功しました");
                } else {
                    Logger.e(this, "お天気朝刊の購読状態修正に失敗しました", error);
                }
                return Unit.INSTANCE;
            });
        }

        // Same repair for the evening edition, keyed on OTENKI_YUKAN and its own ARN preference.
        OtenkiYukanSetting otenkiYukanSetting = preferences().get(PreferenceKey.OTENKI_YUKAN, null);
        if (otenkiYukanSetting != null && otenkiYukanSetting.isEnabled() && Strings.isEmpty(preferences().get(PreferenceKey.OTENKI_YUKAN_SUBSCRIPTION_ARN, null))) {
            Logger.i(this, "お天気夕刊の購読処理が完了していないので購読処理を開始します...");
            OtenkiYukanManager.from(this).subscribe(otenkiYukanSetting, error -> {
                if (error == null) {
                    Logger.i(this, "お天気夕刊の購読状態修正に成功しました");
                } else {
                    Logger.e(this, "お天気夕刊の購読状態修正に失敗しました", error);
                }
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    protected void onAppFinished() {
        // The embedded sensor service is stopped only when background sensor updates are off; with
        // that preference on it is unbound but not stopped. Both service references are cleared
        // afterwards so a later launch binds afresh.
        super.onAppFinished();
        if (mSensorServiceConnection != null) {
            if (!preferences().get(PreferenceKey.BACKGROUND_SENSOR_UPDATE, false)
                && (mEmbeddedSensorService != null)) {
                mEmbeddedSensorService.stop();
            }
            unbindService(mSensorServiceConnection);
            mSensorServiceConnection = null;
        }
        mEmbeddedSensorService = null;
        mWxBeacon2Service = null;

        // WxBeacon2の定期受信タイマーを停止する
        if (mWxBeacon2SyncTimer != null) {
            mWxBeacon2SyncTimer.cancel();
            mWxBeacon2SyncTimer = null;
        }
    }

    private void onChangeAgreement(final Pair<Boolean, Boolean> value) {
        // Acts only when the new value is TRUE; a change to false or null does nothing here.
        if (value.second != null && value.second) {
            onLicenseAgreed();
        }
    }

    /**
     * Enables the collection that waits for agreement, initialises ads and schedules
     * startBackgroundServices on the main looper.
     */
    private void onLicenseAgreed() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true);

        Analytics.setUserId(App.this);
        tracker.setUploadEnabled(true);

        // The stop watch starts before Ad.initAd, so the split logged in its callback measures ad
        // start-up, tagged with whether the top page is the current-location page, which is also
        // the default when none is stored.
        StopWatch stopWatch = Logger.newStopWatch(App.this);

        Ad.initAd(App.this, () -> {
            boolean isCurrentLocation = preferences().get(PreferenceKey.TOP_PAGE, TopPageType.CURRENT_LOCATION) == TopPageType.CURRENT_LOCATION;
            Analytics.logStartupPerformance(App.this, "admob_init", stopWatch.split("AdMob初期化完了"), isCurrentLocation);
            return null;
        });

        // 500ms遅延させてからバックグラウンドサービスを開始する
        new Handler(getMainLooper()).postDelayed(() -> {
            // An IllegalStateException from starting services, such as startService being refused
            // while background starts are not allowed, is logged so the delayed task does not
            // crash the main thread.
            try {
                startBackgroundServices();
            } catch (IllegalStateException e) {
                Logger.e(this, e);
            }
        }, 500);

    }

    /**
     * Clears a bad FCM registration, starts the token check, binds the embedded sensor service
     * and, when enabled, starts the WxBeacon2 timer.
     */
    private void startBackgroundServices() throws IllegalStateException {
        //
        // Android ID が異常値でないかをチェック
        //
        FcmTokenUtil.removeRegIdIfAndroidIdIsInvalid(this);

        //
        // FCMトークンのチェック
        //
        startService(new Intent(this, FcmRegIdCheckService.class));

        // Built once and reused for every bind, so onServiceConnected tells the services apart by
        // the object the binder returns. startWxBeacon2PeriodicReceive returns early while this is
        // still null, so enabling WxBeacon2 has no effect until this method has run.
        if (mSensorServiceConnection == null) {
            mSensorServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(final ComponentName name, final IBinder binder) {
                    Logger.v(this, "onServiceConnected(): name = %s", name);
                    Service service = null;
                    // Only a CommonServiceBase.Binder exposes its service; any other binder leaves
                    // service null and neither branch below runs.
                    if (binder instanceof CommonServiceBase.Binder) {
                        service = ((CommonServiceBase.Binder)binder).getService();
                    }
                    // For the embedded sensor the start mode follows the background preference;
                    // for WxBeacon2 a first sync starts at once, without waiting a full timer
                    // interval, using the foreground activity, which may be null.
                    if (service instanceof EmbeddedSensorService) {
                        mEmbeddedSensorService = (EmbeddedSensorService)service;
                        startBackgroundSensorUpdate();
                    } else if (service instanceof WxBeacon2Service) {
                        mWxBeacon2Service = (WxBeacon2Service)service;
                        mWxBeacon2Service.startSync(getActivityTracker().getForegroundActivity());
                    }
                }
                @Override
                public void onServiceDisconnected(final ComponentName name) {
                    Logger.w(this, "onServiceDisconnected(): name = %s", name);
                }
            };
        }
        // Skipped once a previous bind has delivered the service, so the connection is not bound
        // to it twice.
        if (mEmbeddedSensorService == null) {
            bindService(new Intent(this, EmbeddedSensorService.class), mSensorServiceConnection, Context.BIND_AUTO_CREATE);
        }

        if (preferences().get(PreferenceKey.WXBEACON2_ENABLED, false)) {
            startWxBeacon2PeriodicReceive();
        }
    }

    private void onChangeMyProfile(final Pair<WxMyProfileData, WxMyProfileData> value) {
        if (value == null) return;
        if (value.second == null) return;

        //
        // バッジの数を設定
        //
        if (value.second.getShowMenuRedbadge()) {
            // Example: showMenuRedbadge true with a total of 3 sets the launcher badge to 3, a
            // total of 0 removes it, and showMenuRedbadge false removes it whatever the count.
            if (value.second.getTotalBadgeCount() > 0) {
                Logger.i(this, "onChangeMyProfile() バッジ %d個", value.second.getTotalBadgeCount());
                ShortcutBadger.applyCount(this, value.second.getTotalBadgeCount());
            } else {
                Logger.i(this, "onChangeMyProfile() バッジなし");
                ShortcutBadger.removeCount(this);
            }
        } else {
            ShortcutBadger.removeCount(this);
        }

        // The analytics profile needs both the profile and the account data; if the account data
        // is not stored yet, onChangeAcctProf sends the profile once it arrives.
        AwsAcctProfData acctProf = preferences().get(PreferenceKey.AWS_ACCT_PROF, null);
        if (acctProf != null) {
            setUserData(value.second, acctProf);
        }
    }

    private void onChangeMyWeather(final Pair<MyWeather, MyWeather> value) {
        if (value == null) return;
        if (value.second == null) return;

        // Updates the analytics user property first, then sends the my-weather data through
        // AnalyticsService.
        Analytics.setMyWeather(value.second);

        AnalyticsService.sendMyWx(this);
    }

    private void onChangeTopPage(final Pair<TopPageType, TopPageType> value) {
        if (value == null) return;
        if (value.second == null) return;

        // A new top page changes no user property here; it only triggers the same my-weather
        // upload as onChangeMyWeather.
        AnalyticsService.sendMyWx(this);
    }

    private void onChangeSmartAlarm(final Pair<Boolean, Boolean> pair) {
        if (pair == null) return;
        if (pair.second == null) return;
        // Passes the new flag straight to analytics; a null new value is ignored.
        Analytics.setSmartAlarm(pair.second);
    }

    private void onChangeQuakeLocationAlarm(final Pair<Boolean, Boolean> pair) {
        if (pair == null) return;
        if (pair.second == null) return;
        // Quake location, rain and quake/tsunami alarm changes all end in the same parameterless
        // Analytics.setFreeAlarm call; the pair only decides whether the call is made.
        Analytics.setFreeAlarm();
    }

    private void onChangeFreeAlarm(final Pair<FixedLocationAlarmSetting, FixedLocationAlarmSetting> pair) {
        if (pair == null) return;
        // Unlike the two Boolean handlers, this one also runs when the new setting is null.
        Analytics.setFreeAlarm();
    }

    private void onChangeQuakeTsunamiAlarm(final Pair<Boolean, Boolean> pair) {
        if (pair == null) return;
        if (pair.second == null) return;
        Analytics.setFreeAlarm();
    }

    private void onChangeOtenkiGogai(final Pair<OtenkiGogaiSetting, OtenkiGogaiSetting> pair) {
        if (pair == null) return;
        if (pair.second == null) return;
        // Records both the newsletter state and the area and city code taken from the new setting.
        Analytics.setOtenkiNews();
        Analytics.setGogaiPoint(pair.second.getArea(), pair.second.getCityCode());
    }

    private void onChangeWxBeacon2Enabled(final Pair<Boolean, Boolean> pair) {
        // Any new value other than TRUE, including null, stops the timer.
        if (pair.second != null && pair.second) {
            Logger.i(this, "WxBeacon2が有効化されたので定期受信タイマーを開始します");
            startWxBeacon2PeriodicReceive();
        } else {
            Logger.i(this, "WxBeacon2が無効化されたので定期受信タイマーを停止します");
            stopWxBeacon2PeriodicReceive();
        }
    }

    private void onChangeWxBeacon2MeasureInterval(final Pair<Integer, Integer> pair) {
        // 受信間隔が変わったのでいったんタイマーを止めてから開始する
        stopWxBeacon2PeriodicReceive();
        // The timer has already been stopped, so the old period never overlaps the new one. It
        // restarts only when WxBeacon2 is enabled and a new span exists, and
        // startWxBeacon2PeriodicReceive then reads the span from preferences, not from the pair.
        if (preferences().get(PreferenceKey.WXBEACON2_ENABLED, false)) {
            if (pair.second != null) {
                Logger.i(this, "WxBeacon2の受信間隔が変更されました");
                startWxBeacon2PeriodicReceive();
            } else {
                Logger.i(this, "WxBeacon2の受信間隔が不明なので定期受信を行えません");
            }
        }
    }

    private void onChangeAcctProf(final Pair<AwsAcctProfData, AwsAcctProfData> pair) {
        WxMyProfileData myProf = preferences().get(PreferenceKey.MY_PROFILE, null);
        // Needs both the new account data and a stored profile. After the profile is sent, WebView
        // cookies are cleared, so WebView requests made afterwards start without the cookies
        // stored before the change.
        if ((pair.second != null) && (myProf != null)) {
            setUserData(myProf, pair.second);
            clearAllCookies();
        }
    }

    /**
     * 保存されている Cookie を全て削除する
     */
    private void clearAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();

        ValueCallback<Boolean> callback = (succsess) -> {
            if (succsess) {
                Logger.i(this, "Cookie をクリアしました");
            }
        };
        // The removal runs asynchronously and reports through the callback, which logs only on
        // success; flush then asks CookieManager to write its current state to storage.
        cookieManager.removeAllCookies(callback);

        cookieManager.flush();
    }

    /**
     * Synchronized on the App instance, so profile and account changes arriving together send to
     * analytics one at a time.
     */
    private synchronized void setUserData(WxMyProfileData wxProf, AwsAcctProfData acctProf) {
        Analytics.setProfile(App.this, wxProf, acctProf);
    }

    //
    // WxBeacon2の定期受信タイマーを開始する
    //
    private void startWxBeacon2PeriodicReceive() {
        if (mSensorServiceConnection == null) return;

        // Example: a span of 300 gives 300000 ms, so the first sync runs after 300 s and then
        // every 300 s. A missing span reads as -1 and gives -1000, and a span of 0 gives 0; both
        // switch WxBeacon2 off instead of scheduling.
        int interval = preferences().get(PreferenceKey.WXBEACON2_MEASURE_SPAN, -1) * 1000;
        if (interval > 0) {
            Logger.v(this, "WxBeacon2の定期受信間隔: %d sec", interval / 1000);
        } else {
            //
            // 受信間隔が不正なときは WxBeacon2の定期受信を無効にする
            //
            preferences().set(PreferenceKey.WXBEACON2_ENABLED, false);
            return;
        }

        // Binds WxBeacon2 through the shared connection only when it is not yet bound; its
        // onServiceConnected branch starts the first sync.
        if (mWxBeacon2Service == null) {
            Intent intent = new Intent(this, WxBeacon2Service.class);
            bindService(intent, mSensorServiceConnection, Context.BIND_AUTO_CREATE);
        }

        // The previous timer is cancelled before the field is replaced, so repeated starts leave a
        // single schedule.
        Timers.cancel(mWxBeacon2SyncTimer);
        mWxBeacon2SyncTimer = new Timer();
        mWxBeacon2SyncTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread. The sync is skipped while Bluetooth is off or
                // absent, or while the service has not connected yet, and the timer keeps firing
                // either way.
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null && adapter.isEnabled()) {
                    if (mWxBeacon2Service != null) {
                        mWxBeacon2Service.startSync(getActivityTracker().getForegroundActivity());
                    }
                } else {
                    Logger.d(this, "Bluetoothアダプタが無効になっているので、定期受信は行いません");
                }
            }
        }, interval, interval);
    }

    //
    // WxBeacon2の定期受信タイマーを停止する
    //
    private void stopWxBeacon2PeriodicReceive() {
        // Does nothing when no timer is running, so callers need no check first.
        if (mWxBeacon2SyncTimer != null) {
            mWxBeacon2SyncTimer.cancel();
            mWxBeacon2SyncTimer = null;
        }
    }

    /**
     * Needs both a connected sensor service and a foreground activity. With background updates on,
     * the service gets the activity, otherwise null. With no foreground activity nothing starts
     * until the next service connection or preference change calls this again.
     */
    private void startBackgroundSensorUpdate() {
        if (mEmbeddedSensorService == null) return;

        Activity activity = getActivityTracker().getForegroundActivity();
        if (activity == null) return;

        if (preferences().get(PreferenceKey.BACKGROUND_SENSOR_UPDATE, false)) {
            mEmbeddedSensorService.start(activity);
        } else {
            mEmbeddedSensorService.start(null);
        }
    }

    private void onChangeBackgroundSensorUpdate(final Pair<Boolean,Boolean> pair) {
        // Ignores the pair; startBackgroundSensorUpdate rereads the preference itself.
        startBackgroundSensorUpdate();
    }

    @Override
    protected void onAppBackground() {
        // Both close events are logged before the base class handles the move to the background.
        Analytics.logAppClose();

        Trackers.logAppClose(this);

        super.onAppBackground();
    }

    private void onConnectionTypeChanged(final ConnectionType type) {
        // Nothing changes until an AKEY value is stored. After that, the satellite flag goes to
        // ads, the tracker and analytics on every change, including a return to false; prompts are
        // shown only when entering satellite mode.
        if (preferences().get(PreferenceKey.AKEY, null) == null) {
            return;
        }

        final boolean isSatMode = (type == ConnectionType.SATELLITE);
        Ad.setSatMode(isSatMode);
        tracker.setSatMode(isSatMode);
        Analytics.setSatMode(isSatMode);

        if (isSatMode) {
            Activity activity = getActivityTracker().getForegroundActivity();
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity)activity;
                // The prompt is shown only while the activity is at least STARTED, and is posted
                // with runOnUiThread so it runs on the UI thread whatever thread delivered the
                // change.
                if (mainActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    mainActivity.runOnUiThread(mainActivity::confirmSatMode);
                }
            }

            if (activity instanceof SatModeActivity) {
                SatModeActivity satModeActivity = (SatModeActivity)activity;
                if (satModeActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    // SatModeActivity is told the satellite link is connected instead of being
                    // asked to confirm the mode.
                    satModeActivity.runOnUiThread(satModeActivity::confirmConnected);
                }
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        Request            request = chain.request();
        Request.Builder    builder = request.newBuilder();
        CacheControl.Builder ccBld = new CacheControl.Builder();

        IOException onlineError = null;
        Response onlineResponse = null;

        //
        // 通信状態に応じて Cache-Control を切り替える
        //

        builder.addHeader("User-Agent", UserAgents.get("API", this));

        // Example: an online GET for a .png keeps the default cache rules; an online GET for an
        // API gets no-cache, forcing revalidation; a POST gets no-store and, when online,
        // no-cache. While OFFLINE no-cache is never added, so a GET may be served from the cache.
        if (!"get".equalsIgnoreCase(request.method())) {
            // GET 以外はキャッシュに保存しない
            ccBld.noStore();
        }

        if (getCurrentConnectionType() != ConnectionType.OFFLINE) {
            if (!URI_PATTERN_STATIC_CONTENT.test(Uri.parse(request.url().toString()))) {
                // 静的コンテンツ以外はキャッシュを使わない
                ccBld.noCache();
            }
        }

        CacheControl cc = ccBld.build();
        Dates.currentTimeMillis();

        try {
            // A network IOException is kept instead of thrown, so a cacheable GET can still be
            // answered from the cache below.
            onlineResponse = chain.proceed(builder.cacheControl(cc).build());
            Dates.currentTimeMillis();
        } catch (IOException e) {
            onlineError = e;
        }

        // Only 1xx and 2xx are returned directly. Any other code is closed here, when the request
        // is cacheable, so its body is released before the cache-only retry reuses the variable.
        if (onlineResponse != null) {
            int code = onlineResponse.code();
            if (100 <= code && code < 300) {
                return onlineResponse;
            } else if (isCacheable(request)) {
                Closeables.close(onlineResponse);
            }
        }

        // Example: a GET that gets 503 or fails with an IOException is retried with FORCE_CACHE; a
        // stored successful copy clears the error and is returned, so the caller sees the cached
        // body instead of the failure. Non-GET requests and NON_CACHEABLE_PATHS skip this and keep
        // the online result or error.
        if (isCacheable(request)) {
            try {
                onlineResponse = chain.proceed(builder.cacheControl(CacheControl.FORCE_CACHE).build());
                // With FORCE_CACHE and no usable cached copy, OkHttp answers with an unsuccessful
                // response instead of throwing, so onlineError stays set and is thrown below.
                if (onlineResponse.isSuccessful()) {
                    onlineError = null;
                }
            } catch (IOException e) {
                // 握りつぶして IOException を投げる
            }
        }

        if (onlineError != null) {

            // The retry's response is closed before the original network error is rethrown, so its
            // body is released.
            Closeables.close(onlineResponse);
            throw onlineError;
        }

        // Returns either the cached response or, for a non-cacheable request, the original non-2xx
        // network response, which the caller must close.
        return onlineResponse;
    }

    /**
     * Example: GET /smart/alarm/setup_recommend.cgi?x=1 is rejected, because encodedPath excludes
     * the query and the list is matched on the exact path; a POST is rejected whatever its path.
     */
    private static boolean isCacheable(final Request request) {
        if (!"get".equalsIgnoreCase(request.method())) {
            // GET 以外は Cache してはいけない
            Logger.v("HttpResponse", "GETメソッドではない: %s", request.url());
            return false;
        }
        if (NON_CACHEABLE_PATHS.contains(request.url().encodedPath())) {
            // 禁止されているパスなので false を返す
            Logger.v("HttpResponse", "キャッシュが禁止されているパス: %s", request.url());
            return false;
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public void track(final String event, final Params params, boolean oncePerInstallation) {
        // Supplies this App as the context argument; the two-argument form below passes false, so
        // those events are tracked on every call.
        tracker.track(this, event, params, oncePerInstallation);
    }

    /** {@inheritDoc} */
    @Override
    public void track(final String event, final Params params) {
        track(event, params, false);
    }

    public void addOnTrackListener(final OnTrackListener onTrackListener) {
        tracker.addOnTrackListener(onTrackListener);
    }

    public void removeOnTrackListener(final OnTrackListener onTrackListener) {
        tracker.removeOnTrackListener(onTrackListener);
    }

    /**
     * Reads the detector's current type on each call, so onCreate and intercept see the latest
     * value.
     */
    public ConnectionType getCurrentConnectionType() {
        return getConnectionTypeDetector().getCurrentType();
    }


    private void onChangeSugotokuId(final Pair<String, String> value) {
    }

    @Deprecated
    public static App getInstance() {
        return (App) INSTANCE.get();
    }

    /**
     * Accepts an App itself or any context whose application context is an App, such as an
     * Activity; otherwise returns null, which callers must handle.
     */
    public static App fromContext(final Context context) {
        if (context instanceof App) return (App) context;
        Context appContext = context.getApplicationContext();
        if (appContext instanceof App) return (App) appContext;
        return null;
    }

}
