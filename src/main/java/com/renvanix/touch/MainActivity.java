/*
 * Runs the main screen: a toolbar, a bottom navigation bar and one fragment container. The
 * container's back stack keeps a single "root" entry for the selected tab, with further screens
 * stacked above it. onCreate reads the launch intent into MainActivityState and checks whether a
 * satellite connection with a stored account key should replace normal startup. doLaunch then
 * routes the launch info to onboarding, the top page or a specific tab or screen; it is reached
 * from onPostCreate, onNewIntent or the splash continue callback. onResume logs the app start, may
 * request an app-open ad, refreshes the profile badge and schedules a location update. Turning on
 * an alarm runs a chain of notification permission, then background location permission, then
 * server registration, with the pending request kept in fields between the asynchronous steps.
 */
package com.renvanix.touch;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.google.gson.reflect.TypeToken;
import com.renvanix.android.app.CommonFragmentBase;
import com.renvanix.android.io.FpsMonitor;
import com.renvanix.android.model.LocationRequestArgs;
import com.renvanix.android.rx.Rx;
import com.renvanix.android.util.Bundles;
import com.renvanix.android.util.Contexts;
import com.renvanix.android.util.Services;
import com.renvanix.android.util.ViewsKt;
import com.renvanix.model.Bool;
import com.renvanix.model.LatLon;
import com.renvanix.model.LocationMode;
import com.renvanix.touch.api.AdApi;
import com.renvanix.touch.api.LoginApi;
import com.renvanix.touch.api.UpdatePositionApi;
import com.renvanix.touch.base.ActivityBase;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.billing.ExternalAuthCallback;
import com.renvanix.touch.databinding.ActivityMainBinding;
import com.renvanix.touch.dialog.AgreementDialogFactory;
import com.renvanix.touch.dialog.AlertDialogFragment;
import com.renvanix.touch.dialog.BackgroundLocationPermissionConfirmDialog;
import com.renvanix.touch.dialog.BrowserDialog;
import com.renvanix.touch.dialog.ProgressDialogFragment;
import com.renvanix.touch.dialog.RecommendDialogFactory;
import com.renvanix.touch.fragment.BrowserFragment;
import com.renvanix.touch.fragment.CurationReportTimelineFragment;
import com.renvanix.touch.fragment.HereWeatherFragment;
import com.renvanix.touch.fragment.IntroduceFragment;
import com.renvanix.touch.fragment.MyWeatherFragment;
import com.renvanix.touch.fragment.QuakeFragment;
import com.renvanix.touch.fragment.ReportTopFragment;
import com.renvanix.touch.fragment.SugotokuSplashFragment;
import com.renvanix.touch.fragment.WeatherPinpointFragment;
import com.renvanix.touch.fragment.ZoomRadarFragment;
import com.renvanix.touch.fragment.onboarding.OnboardingFragment;
import com.renvanix.touch.fragment.onboarding.RecommendedChFragment;
import com.renvanix.touch.fragment.radar.ZoomRadarArgs;
import com.renvanix.touch.fragment.setting.SettingsTopFragment;
import com.renvanix.touch.io.ShareResultReceiver;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.firebase.config.Config;
import com.renvanix.touch.io.firebase.config.RemoteConfigs;
import com.renvanix.touch.io.firebase.performance.FragmentTrace;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.Auth;
import com.renvanix.touch.model.BottomNavItem;
import com.renvanix.touch.model.ConnectionType;
import com.renvanix.touch.model.LaunchInfo;
import com.renvanix.touch.model.LaunchOrigin;
import com.renvanix.touch.model.MyWeatherMenuItem;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.model.PinpointSearchResult;
import com.renvanix.touch.model.QuakeLocationAlarmManager;
import com.renvanix.touch.model.SwitchStatus;
import com.renvanix.touch.model.TopPageType;
import com.renvanix.touch.model.TransactionAnimation;
import com.renvanix.touch.model.alarm.AlarmSettingType;
import com.renvanix.touch.model.alarm.AlarmSettingsListener;
import com.renvanix.touch.model.billing.PaymentStatusSchemaHandler;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.touch.model.ch.Channel;
import com.renvanix.touch.model.pattern.AreaOverTakable;
import com.renvanix.touch.model.pattern.Finishable;
import com.renvanix.touch.model.pattern.MyWeatherMenuListener;
import com.renvanix.touch.model.pattern.OnBillingCompleteListener;
import com.renvanix.touch.model.pattern.OnSelectLocationListener;
import com.renvanix.touch.model.pattern.OnSelectTopPageListener;
import com.renvanix.touch.model.pattern.SendReportCaller;
import com.renvanix.touch.model.pinpoint.AlreadyShowId;
import com.renvanix.touch.model.pinpoint.TabRecommendInfo;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.model.user.MyBusinessData;
import com.renvanix.touch.model.user.MyBusinessVerifyResult;
import com.renvanix.touch.model.user.WxMyProfileData;
import com.renvanix.touch.overlay.inapp.InAppMessageManager;
import com.renvanix.touch.satellite.SatModeActivity;
import com.renvanix.touch.service.AnalyticsService;
import com.renvanix.touch.service.UserDataService;
import com.renvanix.touch.service.UserDataUpdateService;
import com.renvanix.touch.state.MainActivityState;
import com.renvanix.touch.track.Trackers;
import com.renvanix.touch.track.model.Params;
import com.renvanix.touch.util.AppShortcutManager;
import com.renvanix.touch.util.AppStatus;
import com.renvanix.touch.util.Devices;
import com.renvanix.touch.util.LocationUpdateTaskUtil;
import com.renvanix.touch.util.LocationUtil;
import com.renvanix.touch.util.LocationUtilKt;
import com.renvanix.touch.util.MyBusiness;
import com.renvanix.touch.util.MyWeathers;
import com.renvanix.touch.util.SmartAlarmUtil;
import com.renvanix.touch.util.TabRecommendBalloonHelper;
import com.renvanix.touch.util.TakeOvers;
import com.renvanix.touch.util.TopPageUtils;
import com.renvanix.touch.view.PinpointTutorialBalloonViewHelper;
import com.renvanix.touch.view.pinpoint.WeatherViews;
import com.renvanix.util.Dates;
import com.renvanix.util.Logger;
import com.renvanix.util.StopWatch;
import com.renvanix.util.Strings;
import com.renvanix.wrapper.ad.Ad;
import com.renvanix.wrapper.ad.AppOpenAdManager;
import com.renvanix.wrapper.ad.NetworkAdError;

import java.lang.reflect.Type;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Implements the listener interfaces of the fragments and dialogs it hosts, so they can call back
 * into it. As a Consumer it receives (old, new) profile pairs from the preference change listener
 * that onResume registers.
 */
public class MainActivity extends ActivityBase implements
        OnSelectLocationListener,
        OnSelectTopPageListener,
        FragmentBase.SupportRotationChangedListener,
        FragmentBase.TitleChangedListener,
        AlertDialogFragment.OnDialogClickListener,
        OnboardingFragment.OnAuthenticationListener,
        SugotokuSplashFragment.Listener,
        SendReportCaller,
        OnBillingCompleteListener,
        Consumer<Pair<WxMyProfileData, WxMyProfileData>>,
        AlarmSettingsListener
{
    private static final String TAG = "MainActivity";
    private static final String RECOMMEND_DIALOG = "recommend_dialog";
    /**
     * Request code passed to PermissionActivity for the background location request;
     * onActivityResult matches it to resume the alarm flow.
     */
    private static final int PERMISSION_REQUEST_BACKGROUND_LOCATION = 5001;

    private ActivityMainBinding viewBinding;
    private MainActivityState state;
    /**
     * Lap-time types already measured; getLapTime adds each type here so a type is timed at most
     * once per activity instance.
     */
    private List<String> mLapTimeTypeList = new ArrayList<String>();
    /**
     * Non-null only while a tab recommend balloon is showing; the balloon's dismiss listener
     * resets it together with mIsShowTabRecommend.
     */
    private PopupWindow mTabRecommendWindow = null;
    private boolean mIsShowTabRecommend = false;
    private boolean mIsRecommendDialogShown = false;
    /**
     * Set just before an external auth activity is started and cleared when its result scheme
     * arrives in onNewIntent. If onResume still finds it set, the auth is treated as abandoned and
     * the current fragment is told to cancel.
     */
    private boolean mExternalAuthInProgress = false;
    /**
     * Evaluated once at the start of onCreate; while true, showTabRecommend and loadAppOpenAd
     * return without doing anything.
     */
    private boolean mIsNewInstall = true;

    /**
     * Kept so that onResume can close a confirm dialog left open and confirmSatMode can reuse one
     * instance instead of stacking dialogs.
     */
    private AlertDialog satModeConfirmDialog;
    private ShareResultReceiver broadcastReceiver;
    private AppOpenAdManager mAppOpenAdManager;
    private FragmentTrace mFragmentTrace;
    private FpsMonitor mFpsMonitor = null;
    private InAppMessageManager inAppMessageManager;

    /**
     * NotificationのPermission確認のランチャー
     * <p>
     * <li>registerForActivityResult()を呼び出すのがonStart()より前でないとコードが実行されないため</li>
     * <li>オブジェクトをメンバとして定義すること</li>
     */
    private final ActivityResultLauncher<String> mActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> {
        // On grant, continues the pending alarm request stored in the fields by
        // onChangeAlarmSetting. On denial, only a dialog pointing to the OS notification settings
        // is shown, and the stored completion callback is never run.
        if (result) {
            onNotificationPermissionGranted();
        } else {
            // Notificationの設定を促すダイアログ表示
            runOnUiThread(() -> new androidx.appcompat.app.AlertDialog.Builder(context())
                .setTitle(R.string.notification_disabled_dialog_title)
                .setMessage(R.string.push_notification_disabled_dialog_message)
                .setPositiveButton(R.string.open_os_settings, (dialog, which) -> Contexts.openAppNotificationSettings(context()))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .show());
        }
    });

    /**
     * Only a sent report with a non-null landing URL opens a BrowserDialog; unsent results and
     * sent results without a URL end here silently.
     */
    private final ActivityResultLauncher<SendReportActivity.Request> sendReportLauncher = registerForActivityResult(new SendReportActivity.Contract(), result -> {
        // 報告を送信した
        if (result.isSent()) {
            var uri = result.getLandingUrl();
            // ランディングURLが返却された場合はそのURLのページを表示する
            if (uri != null) {
                BrowserDialog.withUri(uri)
                    .withTitle(getString(R.string.edit_report_status_complete))
                    .withNoOpeningTransition()
                    .show(this);
            }
        }
    });

    /**
     * Alarm request saved by onChangeAlarmSetting and read back after the asynchronous permission
     * steps, because the permission callbacks carry none of these values.
     */
    @Nullable
    private SwitchStatus mSwitchStatus = null;
    @Nullable
    private String mMessage = null;
    @Nullable
    private AlarmSettingType mAlarmSettingType = null;
    /**
     * Set to true by every doLaunch and cleared by the first consumeFirstLaunch call afterwards.
     */
    private boolean isFirstLaunch = false;
    /**
     * Startup stopwatch used by getLapTime. It is set to null in onPause, onFinishSelectLocation
     * and some openTopPage branches, so later lap-time requests return -1 until onStart creates a
     * new one.
     */
    private StopWatch mWatch = null;
    /**
     * Created lazily by getWindowBackgroundDrawable as a ColorDrawable of 0, which is fully
     * transparent in ARGB.
     */
    private Drawable mWindowBackgroundDrawable;

    /**
     * The new-install check and SplashScreen.installSplashScreen run before super.onCreate, as the
     * splash screen library requires the install call to come before the activity's own onCreate.
     */
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // アプリ新規インストール判定
        mIsNewInstall = AppStatus.isNewInstall(this);
        // スプラッシュスクリーン
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);

        var app = App.fromContext(this);
        // replaced is true only for a satellite connection with a stored AKEY. It skips the remote
        // config fetch, the user data load and the update analytics below, and onResume then
        // switches to SatModeActivity.
        boolean replaced = false;
        if (app != null) {
            replaced = (app.getCurrentConnectionType() == ConnectionType.SATELLITE) &&
                (preferences().get(PreferenceKey.AKEY, null) != null);
        }
        // Creates the stopwatch only when none is running; onStart repeats the same check so that
        // a stopwatch cleared in onPause is restarted on the next start.
        if (mWatch == null || mWatch.getStart() == 0) {
            mWatch = Logger.newStopWatch(this);
        }

        viewBinding = ActivityMainBinding.inflate(getLayoutInflater());
        // Turns the status bar inset into toolbar top padding and the navigation bar inset into
        // bottom navigation bottom padding. getStatusBarHeight and getNavigationBarHeight read
        // these paddings back, so they report 0 until insets are first dispatched. The insets are
        // returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.getRoot(), (view, insets) -> {
            // add top padding to toolbar
            Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            viewBinding.toolbar.setPadding(0, statusBarInsets.top, 0, 0);

            // add bottom padding to bottomNavigationView
            Insets navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            viewBinding.bottomNavigation.setPadding(0, 0, 0, navigationBarInsets.bottom);
            return insets;
        });
        setContentView(viewBinding.getRoot(), true);

        if (!replaced) {
            RemoteConfigs.fetchAsync();
        }

        // The manager is both a track listener on the app and an overlay source; onDestroy
        // unregisters it as an overlay source.
        inAppMessageManager = new InAppMessageManager(this);
        app.addOnTrackListener(inAppMessageManager);
        getOverlayManager().registerOverlaySource(inAppMessageManager);

        state = new MainActivityState();
        // On a fresh start the ad-targeting flag is cleared, so the first onResume may request the
        // ad config. A restored instance sets the flag, so loadAppOpenAd returns early until
        // onStop clears it.
        if (savedInstanceState == null) {
            state.setRestoredInstance(false);
            state.setLaunchInfo(LaunchInfo.parse(getIntent()), true);
            state.setAdTargetingApiLoaded(false);
        } else {
            state.setRestoredInstance(true);
            state.setLaunchInfo(LaunchInfo.parse(getIntent()), false);
            state.setAdTargetingApiLoaded(true);
        }

        // FragmentHistory を使うかどうかの値をキャッシュしておく
        preferences().set(
            PreferenceKey.USE_NEW_FRAGMENT_HISTORY,
            RemoteConfigs.get(Config.USE_NEW_FRAGMENT_HISTORY));

        // 規約同意が不要で衛星モードでない場合のみユーザーデータを読み込む
        var requiredAgreeFragmentPolicy = new AgreementDialogFactory(this).isRequired();
        // When agreement is required, loading waits until onAgree calls startLoadUserData.
        if (!requiredAgreeFragmentPolicy && !replaced) {
            startLoadUserData();
        }
        // Both flags are written only for new installs: one for the pinpoint tutorial balloon and
        // one enabling the one-time trial.
        if (mIsNewInstall) {
            new PinpointTutorialBalloonViewHelper(preferences()).setNewInstallUser(true);
            preferences().set(PreferenceKey.IS_ENABLED_ONETIME_TRIAL_AIRADAR, true);
        }

        // Runs only for an update of an existing install; under a satellite connection the
        // analytics calls are skipped.
        if (AppStatus.isUpdating(this) && !mIsNewInstall) {
            // アプリの更新を検知
            if (!replaced) {
                AnalyticsService.sendMyWx(this);
                Analytics.setFreeAlarm();
            }
        }
        // Compares the current dark mode with the value onDestroy saved last time; on a mismatch
        // the past telop cache is cleared.
        if (ViewsKt.isDarkMode(context()) != preferences().get(PreferenceKey.IS_DARK_MODE_ICON, false)) {
            // ダークモードが変更されていたらテロップのキャッシュを削除する
            WeatherViews.clearPastTelopCache(context());
        }

        // 共有結果のブロードキャストレシーバーを初期化
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new ShareResultReceiver();
        Contexts.registerReceiver(this, broadcastReceiver, ShareResultReceiver.createIntentFilter(), true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWatch == null || mWatch.getStart() == 0) {
            mWatch = Logger.newStopWatch(this);
        }
        // The fragment trace and the FPS monitor live from onStart to onStop, where both are
        // stopped and nulled.
        mFragmentTrace = new FragmentTrace();
        mFragmentTrace.start(this);
        mFpsMonitor = new FpsMonitor(
            Choreographer.getInstance(),
            new Handler(getMainLooper())
        );
        mFpsMonitor.start((fps, frameInterval) -> {
            // A slowdown is logged only when both strict bounds hold. For example, fps 8 with
            // frameInterval 25 is logged, but fps 8 with frameInterval 20, or fps 10 with
            // frameInterval 30, is not.
            if (fps < 10 && 20 < frameInterval) {
                Analytics.logAppSlowdown(getCurrentFragment(), fps, frameInterval);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Marks the instance as restored, so the next onResume takes the resume branch instead of
        // the cold-start branch.
        state.setRestoredInstance(true);
    }

    @Override
    protected void onStop() {
        if (mFragmentTrace != null) {
            mFragmentTrace.stop(this);
            mFragmentTrace = null;
        }

        if (mFpsMonitor != null) {
            mFpsMonitor.stop();
            mFpsMonitor = null;
        }

        // Re-enables in-app messages that a push launch or an app-open ad turned off while the
        // activity was visible.
        if (!inAppMessageManager.isEnabled()) {
            inAppMessageManager.setEnabled(true);
        }
        // Clearing the flag lets the next onResume after returning to the foreground request the
        // app-open ad config again.
        state.setAdTargetingApiLoaded(false);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        viewBinding = null;
        // ダークモードの状態を記録する
        preferences().set(PreferenceKey.IS_DARK_MODE_ICON, ViewsKt.isDarkMode(context()));
        getOverlayManager().unregisterOverlaySource(inAppMessageManager);
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * ユーザーデータロードを開始する
     */
    private void startLoadUserData() {
        // Binds UserDataService and starts it. A launch log is sent only when the service reports
        // a launch and an AKEY exists afterwards; failures are only logged. It is called from
        // onCreate when no agreement is pending, and from onAgree.
        action().onBind(UserDataService.class).subscribe(service ->
            service.start((success, errorCode, isLaunch) -> {
                if (success) {
                    var akey = preferences().get(PreferenceKey.AKEY, null);
                    var rid = preferences().get(PreferenceKey.RID, null);
                    Logger.i(this, "UserDataService 完了 akey[%s] rid[%s]", akey , rid);
                    if (isLaunch) {
                        if (akey != null) {
                            // 起動ログを送信
                            AnalyticsService.sendLaunchLog(this);
                        }
                    }
                } else {
                    Logger.e(this, "UserDataService 失敗[%d]", errorCode);
                }
            }));
    }

    /**
     * おすすめタブのバルーンを表示する
     * @param tabRecommendInfoList 表示候補のおすすめタブの情報リスト
     */
    public void showTabRecommend(final @Nullable List<TabRecommendInfo> tabRecommendInfoList, @Nullable final String pref) {
        // Returns without showing anything in four cases: a new install, a balloon already
        // showing, a hidden bottom navigation, or a null list. Otherwise the first valid candidate
        // whose id has not been shown is displayed and recorded with today's date.
        if (mIsNewInstall) {
            Logger.v(this, "初回起動なのでおすすめタブは表示しない");
            return;
        }
        if (mIsShowTabRecommend) {
            Logger.v(this, "おすすめタブはすでに表示されています");
            return;
        } else if (viewBinding.bottomNavigation.getVisibility() != View.VISIBLE) {
            return;
        }

        if (tabRecommendInfoList == null) {
            Logger.v(this, "おすすめタブはありません");
            return;
        }

        var json = preferences().<String>get(PreferenceKey.ALREADY_SHOW_TAB_RECOMMEND_ID, "");
        Type type = new TypeToken<ArrayList<AlreadyShowId>>() {}.getType();
        ArrayList<AlreadyShowId> alreadyShowIdList = gson().fromJson(json, type);

        // A null parse result is treated as no ids shown yet.
        if (alreadyShowIdList == null) {
            alreadyShowIdList = new ArrayList<>();
        }
        for (TabRecommendInfo info : tabRecommendInfoList) {
            if (!info.isValid()) {
                Logger.w(this, "おすすめタブが不正です: %s", info);
                continue; // 次の候補を確認する
            } else if (!alreadyShowIdList.isEmpty() && AlreadyShowId.getMessageIds(alreadyShowIdList).contains(info.getId())) {
                Logger.d(this, "このおすすめタブは表示済です: %s", info);
                continue;
            }
            Logger.d(this, "おすすめタブ: %s", info);
            // A tap switches tabs only when the recommended item differs from the selected one,
            // then logs the tap to both analytics and the tracker.
            mTabRecommendWindow = TabRecommendBalloonHelper.showPopup(this, info, viewBinding.bottomNavigation, v -> {
                        Logger.i(this, "おすすめタブがタップされました: item = %s", info.getItem());
                        var tappedItem = info.getItem();
                        if (tappedItem != getSelectedBottomNavItem()) {
                            setSelectedBottomNavItem(tappedItem, null);
                        }
                        Analytics.logTabRecommendBalloonTap(info, pref);
                        track("tab_recommend_tap", new Params().put("id", info.getId()).put("target", info.getTarget()).put("text", info.getMessage()).put("pref", pref).put("image", info.getImageUrl()));
                    });
            // Resetting both fields on dismiss lets a later call show another balloon.
            mTabRecommendWindow.setOnDismissListener(() -> {
                        mIsShowTabRecommend = false;
                        mTabRecommendWindow = null;
                    });
            alreadyShowIdList.add(new AlreadyShowId(info.getId(), Dates.LOG_FILE_NAME_DATE.format(Dates.today())));
            mIsShowTabRecommend = true;
            Analytics.logTabRecommendBalloonShown(info, pref);
            track("tab_recommend_view", new Params().put("id", info.getId()).put("target", info.getTarget()).put("text", info.getMessage()).put("pref", pref).put("image", info.getImageUrl()));
            // At most one balloon is shown per call.
            break;
        }
        // The shown-id list is written back on every path that gets past the early returns, even
        // when nothing was shown, after filterNotExpired prunes old entries.
        preferences().set(PreferenceKey.ALREADY_SHOW_TAB_RECOMMEND_ID, gson().toJson(AlreadyShowId.filterNotExpired(alreadyShowIdList)));
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        final Uri uri;
        // Only ACTION_VIEW intents supply a URI; any other action leaves uri null, so the payment
        // check is skipped.
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            uri = intent.getData();
        } else {
            uri = null;
        }

        if (uri != null) {
            var status = PaymentStatusSchemaHandler.of(uri);
            // Only AU_AUTH_RESULT is handled here: it ends the pending external auth and passes
            // the akey query parameter, which is null when absent, to the current fragment. Every
            // other status falls through to normal launch handling.
            switch (status) {
                case AU_AUTH_RESULT:
                    mExternalAuthInProgress = false;
                    dispatchFinishExternalAuth(uri.getQueryParameter("akey"));
                    return;
                default:
                    break;
            }
        }

        // ランチャーからの起動で、起動命令を無視するフラグが有効な場合は何もしない
        if (intent != null
            && Intent.ACTION_MAIN.equals(intent.getAction())
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && state.isIgnoreNewLaunch()) {
            return;
        }
        // A valid verification ends any pending external auth with a null key and loads the
        // account. An invalid one shows its message and stops only if a fragment took the cancel;
        // otherwise the intent still goes on to normal launch parsing.
        if (MyBusiness.canHandle(intent)) {
            var result = MyBusiness.verify(this, intent);
            if (result.isValid()) {
                dispatchFinishExternalAuth(null);
                loadMyBusiness(result.getAkey());
                return;
            } else {
                Toast.makeText(this, result.getMessage(this), Toast.LENGTH_LONG).show();
                if (dispatchCancelExternalAuth()) return;
            }
        }

        // The parsed launch info is stored and then consumed at once by doLaunch.
        var launchInfo = LaunchInfo.parse(intent);
        state.setLaunchInfo(launchInfo, true);
        doLaunch();
    }

    /**
     * MyBusinessのデータを読み込んでユーザーデータを更新する
     */
    private void loadMyBusiness(@NonNull final String key) {
        // The login request is retried with a delay (configured as 3 and 1 second) before the
        // subscriber sees an error.
        action().onApi(LoginApi.class).loadMyBusiness(key)
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .subscribe((result, throwable) -> {
                // A thrown error or an invalid result shows the LOAD_OMS_DATA_FAILED message
                // formatted with its error code. A rejected login below reuses the same string but
                // formats it with the server's reason.
                if (throwable != null || !result.isValid()) {
                    var stringRes = MyBusinessVerifyResult.ResultCode.LOAD_OMS_DATA_FAILED.getStringResId();
                    Toast.makeText(this, getString(stringRes, MyBusinessVerifyResult.ResultCode.LOAD_OMS_DATA_FAILED.getErrorCode()), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    var loginResult = result.checkResult();
                    if (loginResult == MyBusinessData.LoginResult.SUCCESS) {
                        // Only a successful login stores the one-more-screen setting and deletes
                        // the verification data. The settings screen is opened under the MENU tab
                        // only after the user data update also succeeds.
                        preferences().set(PreferenceKey.ONE_MORE_SCREEN, result.getOneMoreScreen());
                        MyBusiness.deleteVerificationData(this);
                        action().onBind(UserDataUpdateService.class).subscribe(userService ->
                            userService.updateUserData(key, null, (success, isFirst) -> {
                                if (success) {
                                    setSelectedBottomNavItem(BottomNavItem.MENU, null);
                                    showFragment(SettingsTopFragment.newInstance("my_business"), null);
                                    Toast.makeText(this, R.string.id_pw_login_message, Toast.LENGTH_SHORT).show();
                                } else {
                                    var stringRes = MyBusinessVerifyResult.ResultCode.LOAD_OMS_DATA_FAILED.getStringResId();
                                    Toast.makeText(this, getString(stringRes, MyBusinessVerifyResult.ResultCode.LOAD_OMS_DATA_FAILED.getErrorCode()), Toast.LENGTH_LONG).show();
                                }
                            })
                        );
                    } else {
                        Toast.makeText(this, getString(MyBusinessVerifyResult.ResultCode.LOAD_OMS_DATA_FAILED.getStringResId(), result.getReason()), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            });
    }

    /**
     * ランチャーからの起動命令を無視するかを設定する
     */
    public void setIgnoreNewLaunch(boolean isIgnoreNewLaunch) {
        state.setIgnoreNewLaunch(isIgnoreNewLaunch);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        setTitle(R.string.app_name);
        setSupportActionBar(viewBinding.toolbar);

        // Both first selection and reselection go to onNavigationMenuSelected with
        // fromBottomNavigation true; returning true makes the view show the tapped item as
        // selected.
        viewBinding.bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            onNavigationMenuSelected(BottomNavItem.requireFromMenuId(item.getItemId()), null, true);
            return true;
        });
        viewBinding.bottomNavigation.setOnNavigationItemReselectedListener(item -> {
            onNavigationMenuSelected(BottomNavItem.requireFromMenuId(item.getItemId()), null, true);
        });
    }

    @Override
    protected void onPostCreate(@Nullable final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only a fresh creation runs the launch routing here; a restored instance keeps its
        // restored fragments, and later intents arrive through onNewIntent.
        if (savedInstanceState == null) {
            doLaunch();
        }
    }

    @Override
    public void onSugotokuContinue() {
        // Continuing from the splash counts as agreeing, then any stacked screens are removed
        // before the launch routing runs again.
        onAgree();
        clearFragment();
        doLaunch();
    }

    /**
     * 初回起動かどうか
     */
    public boolean consumeFirstLaunch() {
        // Returns true exactly once after each doLaunch. For example, doLaunch followed by two
        // calls yields true and then false.
        if (isFirstLaunch) {
            isFirstLaunch = false;
            return true;
        }
        return false;
    }

    /**
     * アプリ起動時の処理を行う
     */
    private void doLaunch() {
        // 初回起動の判定
        isFirstLaunch = true;

        // Clears the ignore flag and takes the launch info out of state, so the same launch is
        // routed only once.
        state.setIgnoreNewLaunch(false);
        var launchInfo = state.consumeLaunchInfo();

        boolean isAgreed = preferences().get(PreferenceKey.INTRO_SHOWN, false);
        // Until the intro has been completed, every launch goes to onboarding and in-app messages
        // stay paused; the SKY_PIECE branch of openTopPage resumes them.
        if (!isAgreed) {
            inAppMessageManager.pause();
            showFragment(OnboardingFragment.newInstance(), null);
            return;
        }
        // 起動ログを送信
        AnalyticsService.sendLaunchLog(this);
        if (launchInfo == null || !launchInfo.isValid()) {
            // Without usable launch info, only a first creation opens the top page; restored or
            // restarted instances keep the screen they already show.
            if (!isRestoredInstance() && !isRestartedInstance()) {
                openTopPage();
            }
            return;
        }
        switch (launchInfo.getLaunchMode()) {
            // トップページを開く
            case DEFAULT:
                openTopPage();
                return;

            // 指定のチャンネルのページを開く
            case OPEN_CHANNEL:
                var channel = AppCh.fromId(launchInfo.getChannel());
                if (channel != null) {
                    var fragment = channel.createFragment(this, launchInfo.getUri());
                    // Tab fragments are not pushed; their arguments are handed to the tab's own
                    // instance through tab selection. Other channel screens are pushed above the
                    // MENU root, and the curation timeline above the REPORT root.
                    if (fragment instanceof ZoomRadarFragment) {
                        setSelectedBottomNavItem(BottomNavItem.ZOOM_RADAR, fragment.getArguments());
                    } else if (fragment instanceof ReportTopFragment) {
                        setSelectedBottomNavItem(BottomNavItem.REPORT, fragment.getArguments());
                    } else if (fragment instanceof CurationReportTimelineFragment) {
                        setSelectedBottomNavItem(BottomNavItem.REPORT, null);
                        showFragment(fragment, null);
                    } else if (fragment instanceof HereWeatherFragment) {
                        setSelectedBottomNavItem(BottomNavItem.HERE_WEATHER, fragment.getArguments());
                    } else {
                        setSelectedBottomNavItem(BottomNavItem.MENU, null);
                        showFragment(fragment, null);
                    }
                    return;
                }
                // An unknown channel id falls back to the top page.
                openTopPage();
                return;

            // 今いるところの天気ページを開く
            case OPEN_CURRENT_LOCATION:
                setSelectedBottomNavItem(BottomNavItem.MY_WEATHER, Bundles.of(
                    MyWeatherFragment.ARG_FORCE_OPEN_CURRENT_LOCATION, true));
                return;

            // 任意のURLをアプリ内ブラウザで開く
            case OPEN_EMBEDDED_BROWSER:
                // The MENU tab is selected before the URI is checked, so a missing URI still
                // leaves MENU selected before openTopPage resets the tabs.
                if (getSelectedBottomNavItem() != BottomNavItem.MENU) {
                    setSelectedBottomNavItem(BottomNavItem.MENU, null);
                }
                var uri = launchInfo.getUri();
                String title = launchInfo.getTitle();
                if (null != uri) {
                    var params = BrowserFragment.withUri(uri);
                    // A missing title becomes an empty title, and a push launch tags the browser
                    // with from "notif".
                    if (title == null) {
                        params.withTitle("");
                    } else {
                        params.withTitle(title);
                    }
                    if (launchInfo.getLaunchOrigin() == LaunchOrigin.PUSH) {
                        params.withFrom("notif");
                    }
                    showFragment(params.newInstance(), null);
                    return;
                }
                openTopPage();
                return;

            // 指定の緯度経度のページを開く
            case OPEN_PINPOINT:
                // Both coordinates are required, otherwise the top page opens. The optional
                // pinpoint tab picks the newInstance overload, and the screen is pushed above
                // whichever tab is currently selected.
                if (launchInfo.getLatitude() == null || launchInfo.getLongitude() == null) {
                    openTopPage();
                    return;
                } else if (launchInfo.getPinpointTab() != null) {
                    showFragment(
                        WeatherPinpointFragment.newInstance(
                            launchInfo.getLatitude(),
                            launchInfo.getLongitude(),
                            launchInfo.getTitle(),
                            launchInfo.getPinpointTab()),
                        null);
                } else {
                    showFragment(
                        WeatherPinpointFragment.newInstance(
                            launchInfo.getLatitude(),
                            launchInfo.getLongitude(),
                            launchInfo.getTitle()),
                        null);
                }
                return;

            // マイ天気の設定画面へ移動
            case OPEN_MY_WEATHER_SETTING:
                // If MY_WEATHER is already selected and the current fragment accepts menu events,
                // it opens its own settings with source "schema". If MY_WEATHER is selected but
                // the fragment does not accept them, nothing happens. Otherwise the tab is
                // selected with the force-open-settings flag.
                if (getSelectedBottomNavItem() == BottomNavItem.MY_WEATHER) {
                    var fragment = getCurrentFragment();
                    if (fragment instanceof MyWeatherMenuListener) {
                        ((MyWeatherMenuListener) fragment).onMenuSelected(MyWeatherMenuItem.SETTING, "schema");
                        return;
                    }
                } else {
                    setSelectedBottomNavItem(BottomNavItem.MY_WEATHER,
                        Bundles.of(MyWeatherFragment.ARG_FORCE_OPEN_MY_WEATHER_SETTING, true));
                }
                return;

            // レーダーズームを開く
            case OPEN_ZOOM_RADAR:
                // Coordinates of 999 lie outside the valid latitude and longitude ranges, which
                // marks the point as unspecified for the radar screen.
                LatLon point;
                if (launchInfo.getLatitude() != null && launchInfo.getLongitude() != null) {
                    point = new LatLon(launchInfo.getLatitude(), launchInfo.getLongitude());
                } else {
                    // 位置の指定がない場合は無効な座標を渡す
                    point = new LatLon(999, 999);
                }
                // Radar widget and push launches force a refresh of the radar screen instead of
                // keeping its current view.
                boolean replaceCurrentFragment = launchInfo.getLaunchOrigin() == LaunchOrigin.RADAR_WIDGET ||
                    launchInfo.getLaunchOrigin() == LaunchOrigin.RADAR_PREC_WIDGET ||
                    launchInfo.getLaunchOrigin() == LaunchOrigin.PUSH;

                // The mode is "ame" for either radar widget or the RADAR channel, "thunder" for
                // THUNDER and "typhoon" for TYPHOON; otherwise it is null. For example, a push
                // from the THUNDER channel gives forceRefresh true and mode "thunder".
                var mode = (launchInfo.getLaunchOrigin() == LaunchOrigin.RADAR_WIDGET ||
                    launchInfo.getLaunchOrigin() == LaunchOrigin.RADAR_PREC_WIDGET ||
                    AppCh.RADAR.getId().equals(launchInfo.getChannel())) ? "ame" :
                    AppCh.THUNDER.getId().equals(launchInfo.getChannel()) ? "thunder" :
                        AppCh.TYPHOON.getId().equals(launchInfo.getChannel()) ? "typhoon" : null;

                var args = new ZoomRadarArgs();
                args.setLocation(point);
                args.setZoom(launchInfo.getZoomLevel());
                args.setRadius(launchInfo.getRadius());
                args.setForceRefresh(replaceCurrentFragment);
                args.setGps(launchInfo.isCurrentLocationTypeWidget());
                args.setMode(mode);
                setSelectedBottomNavItem(BottomNavItem.ZOOM_RADAR, args.toBundle());
                return;
            case OPEN_QUAKE_CH:
                setSelectedBottomNavItem(BottomNavItem.MENU, null);
                showFragment(QuakeFragment.newInstance(launchInfo.getQuakeId()), null);
                return;
            case OPEN_CURATION: // キュレーションタイムラインを開く
                var widgetSetting = launchInfo.getCurationWidgetSetting();
                // Falls back to an empty curation id when the widget setting or its info is
                // missing.
                var curationID = (widgetSetting != null && widgetSetting.getWidgetInfo() != null) ? widgetSetting.getWidgetInfo().getCurationId() : "";

                showFragment(CurationReportTimelineFragment.newInstance(curationID),null);
                return;
            case SCROLL_TO_PINPOINT_CARD:
                var card = launchInfo.getUri();
                // Looks for the pinpoint screen either as the current fragment or as the selected
                // child of MyWeatherFragment, and passes it the "card" query value. A missing URI,
                // an empty value or no pinpoint screen leaves the display unchanged, with no top
                // page fallback.
                if (card != null) {
                    var scrollTo = card.getQueryParameter("card");
                    if (!Strings.isEmpty(scrollTo)) {
                        WeatherPinpointFragment fragment = null;
                        var trg = getCurrentFragment();
                        if (trg instanceof MyWeatherFragment) {
                            var child = ((MyWeatherFragment) trg).getSelectedFragment();
                            if (child instanceof WeatherPinpointFragment) {
                                fragment = (WeatherPinpointFragment) child;
                            }
                        } else if (trg instanceof WeatherPinpointFragment) {
                            fragment = (WeatherPinpointFragment) trg;
                        }

                        if (fragment != null) fragment.setScrollTo(scrollTo);
                        return;
                    }
                }
        }
    }

    @Override
    public void onFinishSelectLocation(
        @Nullable final TopPageType top,
        @Nullable final PinpointSearchResult result)
    {
        // Clearing the stopwatch stops startup lap times from including the time spent in
        // onboarding.
        mWatch = null;
        if (top == null) {
            openTopPage();
            return;
        }
        Logger.v(this, "onFinishSelectLocation() result = %s", result);
        // The intro is marked as completed here only for SKY_PIECE; the MY_WEATHER branch either
        // opens channel recommendations while no my-weather point exists, or adds the chosen
        // pinpoint before opening the top page.
        switch (top) {
            case SKY_PIECE:
                track("newinstall_finish_onboard");
                preferences().set(PreferenceKey.INTRO_SHOWN, true);
                TopPageUtils.selectSkyPiece(this);
                openTopPage();
                return;
            case MY_WEATHER:
                var myWeather = preferences().<MyWeather>get(PreferenceKey.MY_WEATHER, null);
                if (myWeather == null || myWeather.isEmpty()) {
                    showFragment(RecommendedChFragment.newInstance(result), null);
                    return;
                }
                if (result != null) {
                    TopPageUtils.addPinpoint(this, result);
                }
                openTopPage();
                return;
            case CURRENT_LOCATION:
            case ONE_MORE_SCREEN:
            case LAST_SHOWN:
            default:
                openTopPage();
                return;
        }
    }

    @Override
    public void onFinishSelectTopPage() {
        // Marks onboarding as completed, so later launches skip OnboardingFragment in doLaunch.
        preferences().set(PreferenceKey.INTRO_SHOWN, true);
        track("newinstall_finish_onboard");
        openTopPage();
    }

    /**
     * トップページを開く
     */
    private void openTopPage() {
        // Clears the stacked screens down to the root, refreshes the dynamic shortcuts when a
        // ShortcutManager is available, and then selects the tab that matches the saved top page
        // type, with CURRENT_LOCATION as the default.
        AppStatus.setUpdateFinished(this);
        clearFragment();
        var shortcutManager = Services.getShortcutManager(this);
        if (shortcutManager != null) {
            shortcutManager.setDynamicShortcuts(AppShortcutManager.getShortcutInfo(this));
        }
        var selected = preferences().get(PreferenceKey.TOP_PAGE, TopPageType.CURRENT_LOCATION);
        switch (selected) {
            case MY_WEATHER:
            case ONE_MORE_SCREEN:
            case CURRENT_LOCATION:
                setSelectedBottomNavItem(BottomNavItem.MY_WEATHER, null);
                break;
            case SKY_PIECE:
                mWatch = null;
                setSelectedBottomNavItem(BottomNavItem.REPORT, null);
                inAppMessageManager.resume();
                break;
            // LAST_SHOWN restores the tab that onFragmentResumed saved. A saved MENU tab needs a
            // saved channel to rebuild its screen; without one, MY_WEATHER opens instead.
            case LAST_SHOWN:
                mWatch = null;

                var channel = preferences().<Channel>get(PreferenceKey.LAST_SHOWN_CHANNEL, null);
                var channelType = channel != null ? AppCh.fromId(channel.getId()) : null;

                var lastSelectedBottomNavItem = preferences().get(PreferenceKey.LAST_SELECTED_BOTTOM_NAV_ITEM, BottomNavItem.MY_WEATHER);
                if (lastSelectedBottomNavItem == BottomNavItem.MENU) {
                    if (channelType != null) {
                        setSelectedBottomNavItem(BottomNavItem.MENU, null);
                        showFragment(channelType.createFragment(this, null), null);
                    } else {
                        setSelectedBottomNavItem(BottomNavItem.MY_WEATHER, null);
                    }
                } else {
                    setSelectedBottomNavItem(lastSelectedBottomNavItem, null);
                }
                break;
        }

        var factory = new RecommendDialogFactory(this);
        // The recommend dialog is shown under the RECOMMEND_DIALOG tag, and the flag is set.
        // mIsRecommendDialogShown() also requires that tag to be present, so a dismissed dialog
        // reports false.
        if (factory.isRequired()) {
            runOnUiThread(() -> {
                factory.createDialog().show(getSupportFragmentManager(), RECOMMEND_DIALOG);
                mIsRecommendDialogShown = true;
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 衛星接続中でakeyがある場合は衛星モードに切り替える
        var app = App.fromContext(this);
        boolean replaced = false;
        if (app != null) {
            if (app.getCurrentConnectionType() == ConnectionType.SATELLITE) {
                replaced = (preferences().get(PreferenceKey.AKEY, null) != null);
            }
        }

        // Closes a leftover satellite confirm dialog on every resume, so it never stays above a
        // screen it was not opened for.
        if (satModeConfirmDialog != null) {
            // 衛星モードの確認ダイアログが残っていれば閉じる
            satModeConfirmDialog.dismiss();
            satModeConfirmDialog = null;
        }

        if (replaced) {
            switchToSatMode();
            return;
        }
        if (mExternalAuthInProgress) {
            Logger.d(TAG, "onNewIntent()で外部認証系スキーマを受信せずにonResume()に来たら認証の中断とみなす");
            mExternalAuthInProgress = false;
            dispatchCancelExternalAuth();
        }

        var launchInfo = state.getLaunchInfo();
        // A push launch disables in-app messages for this visit; onStop re-enables them.
        if (launchInfo != null && launchInfo.getLaunchOrigin() == LaunchOrigin.PUSH) {
            inAppMessageManager.setEnabled(false);
        }

        // shouldLogBiz decides whether the business launch log is sent. A restored instance sends
        // it when the launch info changed or when the app returns from the background; a restored
        // instance with unchanged info that never went to the background does not. A fresh start
        // always sends it.
        var shouldLogBiz = true;
        if (state.isRestoredInstance()) {
            boolean isLaunchInfoChanged = state.consumeLaunchInfoChanged();
            if (isLaunchInfoChanged) {
                inAppMessageManager.fetch();
                Analytics.logAppStart(launchInfo, true, this);
                Trackers.logAppStart(this, launchInfo, true);
                shouldLogBiz = true;
            } else {
                inAppMessageManager.fetch();
                Analytics.logAppStart(null, this);
                Trackers.logAppStart(this, null);
                shouldLogBiz = false;
            }
            // A return from the background counts as a new launch, so the app-open ad is requested
            // with source "resume".
            var appInBackground = app != null && app.wasInBackground();
            if (appInBackground) {
                // バックグランドから起動したとみなす
                loadAppOpenAd("resume", launchInfo);
                shouldLogBiz = true;
            }
        } else {
            inAppMessageManager.fetch();
            boolean isLaunchInfoChanged = state.consumeLaunchInfoChanged();
            Analytics.logAppStart(launchInfo, isLaunchInfoChanged, this);
            Trackers.logAppStart(this, launchInfo, isLaunchInfoChanged);
            // A fresh start requests the app-open ad with source "cold_start".
            loadAppOpenAd("cold_start", launchInfo);
        }

        if (preferences().get(PreferenceKey.IS_BIZ, false) && shouldLogBiz) {
            // 起動ログ法人向け共通送信
            logBizAppLaunch(launchInfo);
        }

        // Applies the saved profile to the badge now, then listens for changes only while resumed;
        // onPause removes the listener.
        WxMyProfileData profile = preferences().get(PreferenceKey.MY_PROFILE, null);
        if (profile != null) {
            updateBadge(profile);
        }
        preferences().addOnChangeListener(PreferenceKey.MY_PROFILE, this);

        updateLocationIfNeeded();
    }

    /**
     * Does nothing without the privacy policy agreement or location permission. Otherwise it posts
     * the launch-time location request to the main looper with a 500 ms delay.
     */
    private void updateLocationIfNeeded() {
        // 利用規約同意チェック
        var isAgreed = preferences().get(PreferenceKey.AGREE_TO_PRIVACY_POLICY, false);
        if (!isAgreed) {
            Logger.d(this, "利用規約未同意のため、位置情報更新をスキップします");
            return;
        }
        // 位置情報の権限チェック
        if (!PermissionRequestType.isLocationPermissionEnabled(this)) {
            Logger.d(this, "位置情報の権限がないため、位置情報更新をスキップします");
            return;
        }

        // アプリ起動時の位置情報取得処理
        new Handler(getMainLooper()).postDelayed(() -> {
            Logger.i(this, "位置情報を更新します");
            updateLocationOnAppLaunch();
        }, 500L);
    }

    /**
     * The guards run in this order: premium users, new installs, push launches, then an ad config
     * already requested. The flag is set before the asynchronous request starts, so a second
     * onResume cannot request it again.
     */
    private void loadAppOpenAd(@NonNull final String from, @Nullable LaunchInfo launchInfo) {
        if (preferences().get(PreferenceKey.IS_PREMIUM, false)) {
            Logger.d(this, "loadAppOpenAd：有料会員は起動時広告は表示しません");
            return;
        }
        if (mIsNewInstall) {
            Logger.d(this, "loadAppOpenAd：新規インストール時は、起動時広告は表示しません");
            return;
        }
        if (launchInfo != null && launchInfo.getLaunchOrigin() == LaunchOrigin.PUSH) {
            Logger.d(this, "loadAppOpenAd：PUSH通知からの起動時は起動時広告は表示しません");
            return;
        }
        if (state.isAdTargetingApiLoaded()) {
            Logger.d(this, "loadAppOpenAd：起動時広告APIはすでに読み込み済みなのでもう読みません");
            return;
        }

        state.setAdTargetingApiLoaded(true);
        // 位置情報の取得
        Location location = null;
        // The cached location is read only with location permission; otherwise the coordinates
        // start as null.
        if (PermissionRequestType.isLocationPermissionEnabled(this)) {
            location = LocationUtil.getLocationCache(context());
        }
        Double lat1 = null;
        Double lon1 = null;
        if (location != null) {
            lat1 = location.getLatitude();
            lon1 = location.getLongitude();
        }
        var lat = lat1;
        var lon = lon1;
        var browseLocation = location;

        MyWeathers.getMyWxHomePoint(this, (wxPoint, wxAddress) -> {
            Double wxPointLat = null;
            Double wxPointLon = null;
            if (wxPoint != null) {
                wxPointLat = wxPoint.getLatitude();
                wxPointLon = wxPoint.getLongitude();
            }
            // Each coordinate falls back to the my-weather home point when no cached value exists.
            // The home address is sent as pref only when there was no cached location. For
            // example, a cache at 35.0/139.0 sends those coordinates with a null pref; with no
            // cache, the home point and its address are sent.
            final var finalLat = (lat != null ? lat : wxPointLat);
            final var finalLon = (lon != null ? lon : wxPointLon);
            String pref = browseLocation != null ? null : wxAddress;

            // 広告配信制御APIを呼び出し
            action().onApi(AdApi.class)
                .getAdConfig(preferences().get(PreferenceKey.AKEY, null),
                    Devices.getDeviceId(context()),
                    pref, finalLat, finalLon,
                    Bool.of(preferences().get(PreferenceKey.IS_PREMIUM, false)),
                    from
                ).subscribe((result, throwable) -> {
                    // A failed or invalid config response ends the attempt, and the targeting flag
                    // stays set until onStop.
                    if (throwable != null || !result.isValid()) {
                        Logger.e(this, "loadAppOpenAd：起動時広告制御APIの取得に失敗しました", throwable);
                        return;
                    }

                    // 取得成功
                    int intervalSecond = result.getAppOpenAdConfig().getIntervalSeconds();
                    var displayedDateTime = preferences().<ZonedDateTime>get(PreferenceKey.APP_OPEN_AD_DISPLAYED_DATETIME, null);
                    // Frequency cap: the ad is skipped while the last display time plus the
                    // interval is still in the future. For example, a display at 10:00:00 with an
                    // interval of 3600 blocks ads until 11:00:00; an interval of 0 or less
                    // disables the cap.
                    if (displayedDateTime != null && intervalSecond > 0 && displayedDateTime.plusSeconds(intervalSecond).isAfter(Dates.now())) {
                        Logger.d(this, "loadAppOpenAd：フリークエンシーに達していないため、起動時の広告を表示しません");
                        return;
                    }

                    if (!result.getAppOpenAdConfig().isAdDisplay()) {
                        Logger.d(this, "loadAppOpenAd：起動時広告の対象外です");
                        return;
                    }
                    Logger.d(this, "loadAppOpenAd：起動時広告の対象です");

                    // InAppMessageManagerを中止する
                    Logger.i(this, "loadAppOpenAd：InAppMessageを無効化します");
                    // In-app messages are turned off before the ad shows. They are turned back on
                    // only for DISMISS, SHOW_FAILED or LOAD_FAILED, so an ad that is shown and
                    // never dismissed leaves them off until onStop.
                    inAppMessageManager.setEnabled(false);

                    if (mAppOpenAdManager == null) {
                        mAppOpenAdManager = new AppOpenAdManager();
                    }
                    // A cached ad is shown directly. Otherwise the ad is loaded from the network,
                    // and the LOADED response is stored in the manager so a later launch can take
                    // the cached path.
                    if (mAppOpenAdManager.getCachedAppOpenAd() != null) {
                        // アプリ内にキャッシュがあればキャッシュから取得
                        mAppOpenAdManager.loadCachedAd(this, (state, adError) -> {
                            if (state == AppOpenAdManager.AppOpenAdState.SHOWED) {
                                // Only SHOWED updates the display time that the frequency cap
                                // reads on the next launch.
                                preferences().set(PreferenceKey.APP_OPEN_AD_DISPLAYED_DATETIME, Dates.now());
                            }
                            if (state == AppOpenAdManager.AppOpenAdState.DISMISS || state == AppOpenAdManager.AppOpenAdState.SHOW_FAILED || state == AppOpenAdManager.AppOpenAdState.LOAD_FAILED) {
                                // InAppMessageManagerを再開する
                                Logger.i(this, "loadAppOpenAd：InAppMessageを再開します");
                                inAppMessageManager.setEnabled(true);
                            }
                            logAdState(state, adError, from, finalLat, finalLon, pref);
                            return null;
                        });
                    } else {
                        // アプリ内にキャッシュなくネットワークから取得
                        Ad.loadAndShowAppOpenAd(this,
                            (state, response, adError) -> {
                                if (state == AppOpenAdManager.AppOpenAdState.SHOWED) {
                                    preferences().set(PreferenceKey.APP_OPEN_AD_DISPLAYED_DATETIME, Dates.now());
                                }
                                logAdState(state, adError, from, finalLat, finalLon, pref);
                                if (state == AppOpenAdManager.AppOpenAdState.LOADED) {
                                    mAppOpenAdManager.setAppOpenAd(response);
                                } else if (state == AppOpenAdManager.AppOpenAdState.DISMISS || state == AppOpenAdManager.AppOpenAdState.SHOW_FAILED || state == AppOpenAdManager.AppOpenAdState.LOAD_FAILED) {
                                    // InAppMessageManagerを再開する
                                    Logger.i(this, "loadAppOpenAd：InAppMessageを再開します");
                                    inAppMessageManager.setEnabled(true);
                                }
                                return null;
                            });
                    }
                });
            return null;
        });
    }


    /**
     * Sends one app_open_ad tracking event per ad state change; error_code is null when there is
     * no ad error.
     */
    private void logAdState(@NonNull final AppOpenAdManager.AppOpenAdState state, @Nullable final NetworkAdError adError, @NonNull final String from, @Nullable final Double lat, @Nullable final Double lon, @Nullable final String pref) {
        track("app_open_ad", new Params()
            .put("action", state.getAnalyticsCode())
            .put("error_code", adError != null ? adError.getErrorCode() : null)
            .put("from", from)
            .put("lat", lat)
            .put("lon", lon)
            .put("pref", pref)
        );
    }

    private void logBizAppLaunch(@Nullable final LaunchInfo launchInfo) {
        String akey = preferences().get(PreferenceKey.AKEY, null);
        //秒までの時刻(milliseconds / 1000)
        long seconds = System.currentTimeMillis() / 1000;
        // A null or empty AKEY means no business log is queued at all.
        if (Strings.isEmpty(akey)) {
            Logger.w(this, "akeyが不正のため起動ログを送信しません: akey=%s, time=%d", akey, seconds);
            return;
        }
        // A push launch adds alarm_type and alarm_group from the analytic params, which stay null
        // when those params are absent; any other launch queues the log with both set to null.
        if (launchInfo != null && launchInfo.getLaunchOrigin() == LaunchOrigin.PUSH) {
            String alarmType = null;
            String alarmGroup = null;
            if (launchInfo.getAnalyticParams() != null) {
                alarmType = launchInfo.getAnalyticParams().getString("alarm_type", null);
                alarmGroup = launchInfo.getAnalyticParams().getString("alarm_group", null);
            }
            Logger.d(TAG, "法人向けのプッシュ開封ログを送信します: akey=%s, time=%d, alarm_type=%s, alarm_group=%s", akey, seconds, alarmType, alarmGroup);
            AnalyticsService.SendBizOpenLogWorker.enqueue(this, akey, seconds, alarmType, alarmGroup);
        } else {
            Logger.d(TAG, "法人向けの起動ログを送信します: akey=%s, time=%d", akey, seconds);
            AnalyticsService.SendBizOpenLogWorker.enqueue(this, akey, seconds, null, null);
        }
    }

    private void updateLocationOnAppLaunch() {
        // Requests one current location fix. A mocked location is kept out of analytics and
        // tracking, but it is still cached in preferences and still passed to the location update
        // tasks.
        LocationUtil.newLocationSingle(
                this,
                new LocationRequestArgs(LocationMode.CURRENT_LOCATION)).
            subscribe((location, throwable) -> {
                // 位置情報取得に成功した場合
                if (throwable == null) {
                    Logger.d(TAG, "アプリ起動時の位置情報取得OK lat=%f/lon=%f", location.getLatitude(), location.getLongitude());
                    // 位置情報が偽造されている場合はanalyticsに送信しない
                    if (LocationUtilKt.isMockedLocation(location)) {
                        Logger.w(TAG, "位置情報が偽造されているためAnalyticsに位置情報を送信しません");
                    } else {
                        boolean gpsIncorrect = PermissionRequestType.isOnlyApproximatePermissionEnabled(this);
                        Analytics.logCurrentLocation(location, true, gpsIncorrect, "app_launch");
                        track("current_location", new Params()
                            .put("lat", location.getLatitude())
                            .put("lon", location.getLongitude())
                            .put("foreground", true)
                            .put("gps_incorrect", PermissionRequestType.isOnlyApproximatePermissionEnabled(this))
                            .put("from", "app_launch")
                        );
                    }
                    preferences().set(PreferenceKey.LOCATION, location);
                    Logger.d(TAG, "位置情報をキャッシュに保存[%f, %f]", location.getLatitude(), location.getLongitude());
                    LocationUpdateTaskUtil.executeTasks(this, location, true, false);
                } else {
                    Logger.d(TAG, "アプリ起動時の位置情報取得NG");
                }
            });
    }

    @Override
    protected void onPause() {
        // Removing the listener here pairs with its registration in onResume, so badge updates
        // arrive only while resumed.
        preferences().removeOnChangeListener(PreferenceKey.MY_PROFILE, this);
        super.onPause();
        // Nulling the stopwatch after pausing makes later getLapTime calls return -1 until onStart
        // creates a new one.
        mWatch = null;
    }

    @Override
    public void accept(final Pair<WxMyProfileData, WxMyProfileData> diff) {
        // Only the new profile in the pair is used; a null pair or a null new value is ignored.
        if (diff == null || diff.second == null) return;
        updateBadge(diff.second);
    }

    public void updateBadge(@NonNull final WxMyProfileData profile) {
        // Badge changes are applied on the UI thread. A hidden red badge sets the count to 0
        // instead of showing the total.
        runOnUiThread(() -> {
            if (profile.getShowMenuRedbadge()) {
                // プロフィールに従ってバッジを設置
                viewBinding.bottomNavigation.setBadge(R.id.bottom_navigation_sky_piece, profile.getTotalBadgeCount());
            } else {
                viewBinding.bottomNavigation.setBadge(R.id.bottom_navigation_sky_piece, 0);
            }
        });
    }

    public ViewGroup getContentView() {
        return viewBinding.getRoot();
    }

    public BottomNavItem getSelectedBottomNavItem() {
        var manager = getSupportFragmentManager();
        // Returns null before the first tab's root entry is on the back stack; after that it maps
        // the navigation view's selected id, so screens stacked above the root report their tab.
        if (manager.getBackStackEntryCount() == 0) return null;
        return BottomNavItem.requireFromMenuId(
            viewBinding.bottomNavigation.getSelectedItemId());
    }

    private void setSelectedBottomNavItem(@NonNull final BottomNavItem item, @Nullable final Bundle args) {
        // The navigation view is touched only when the selection differs. onNavigationMenuSelected
        // still runs every time, so arguments are applied even when re-selecting the same tab.
        if (viewBinding.bottomNavigation.getSelectedItemId() != item.getMenuId()) {
            viewBinding.bottomNavigation.setSelectedItemId(item.getMenuId(), true);
        }
        onNavigationMenuSelected(item, args, false);
    }

    private void onNavigationMenuSelected(
        @NonNull final BottomNavItem nextBottomNavItem,
        @Nullable final Bundle args,
        final boolean fromBottomNavigation)
    {
        // Switching tabs first closes the recommend balloon, then drops every screen stacked above
        // the root, saving the take-over area first when that preference is on.
        dismissTabRecommendWindow();
        var manager = getSupportFragmentManager();
        // ルートより上にFragmentが積まれていればバックスタックをクリアする
        if (1 < manager.getBackStackEntryCount()) {
            Logger.d(this, "Fragmentのスタックをクリアします");
            if (preferences().get(PreferenceKey.TAKEOVER_AREA_INFO, false)) {
                saveTakeOverArea();
            }
            clearFragment();
        }
        var nextFragment = getBottomNavFragment(nextBottomNavItem, manager);
        // Arguments are replaced when they differ deeply from the current ones or carry a request
        // URI, and always for the radar screen. A navigation tap on the radar tab sets
        // gps-if-permitted. For example, a tap with null args gives ZoomRadarArgs built from null
        // with that flag set.
        if (!Bundles.deepEquals(nextFragment.getArguments(), args) || Bundles.has(args, FragmentBase.KEY_REQUEST_URI) || nextFragment instanceof ZoomRadarFragment) {
            if (fromBottomNavigation && nextFragment instanceof ZoomRadarFragment) {
                // ボトムナビゲーションよりレーダーズームへ遷移する場合はgpsを有効に引き継ぐ
                var zoomRadarArgs = new ZoomRadarArgs(args);
                zoomRadarArgs.setGpsIfPermitted(true);
                nextFragment.setArguments(zoomRadarArgs.toBundle());
            } else {
                nextFragment.setArguments(args);
            }
        }
        // Runs queued commits, such as the detached add from getBottomNavFragment, so that the
        // container lookup below sees the current state.
        manager.executePendingTransactions();
        Fragment beforeFragment = manager.findFragmentById(R.id.container);
        // A programmatic selection always rebuilds the root; a navigation tap rebuilds it only
        // when the tab fragment changes. Re-tapping the visible MY_WEATHER tab instead returns it
        // to its top page tab.
        if (!fromBottomNavigation || beforeFragment != nextFragment) {
            Logger.i(this, "Fragmentのスタックルートを変更: %s -> %s", beforeFragment, nextFragment);
            if (beforeFragment != null) {
                // 表示中のFragment上のDialogFragmentを閉じる
                beforeFragment.getChildFragmentManager().getFragments().forEach(dialog -> {
                    if (dialog instanceof DialogFragment) {
                        ((DialogFragment) dialog).dismiss();
                    }
                });
                manager.executePendingTransactions();
                // Popping the old root entry reverses its attach, which detaches the previous tab
                // fragment. The new fragment is then attached under a fresh "root" entry, keeping
                // exactly one root on the stack.
                manager.popBackStackImmediate();
            }
            manager.beginTransaction()
                .attach(nextFragment)
                .addToBackStack("root")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit();
            Analytics.setScreen(this, nextFragment);
            return;
        }
        if (nextFragment instanceof MyWeatherFragment && nextFragment.isVisible()) {
            Logger.i(this, "マイ天気を再選択しました");
            ((MyWeatherFragment) nextFragment).selectTopPageTab();
            return;
        }
    }

    private Fragment getBottomNavFragment(
        @NonNull final BottomNavItem item,
        @NonNull final FragmentManager manager)
    {
        // Each tab fragment is found again by its tag, so a tab's instance and state are reused
        // across switches.
        var fragment = manager.findFragmentByTag(item.getTag());
        if (fragment != null) {
            return fragment;
        }
        fragment = item.createFragment();
        // A new tab fragment is added and detached in the same transaction, so it is kept under
        // its tag without showing a view until onNavigationMenuSelected attaches it. The commit is
        // asynchronous.
        manager.beginTransaction()
            .add(R.id.container, fragment, item.getTag())
            .detach(fragment)
            .commit();
        return fragment;
    }

    @Override
    protected void onBackPressedCompat() {
        // Back handling runs in order, with the first one that acts winning: the overlay manager,
        // a visible and started CommonFragmentBase, a Finishable that may finish, popping a
        // stacked screen, and then the top-page fallback.
        if (getOverlayManager().onBackPressed()) return;
        var fragment = getCurrentFragment();
        if (fragment instanceof CommonFragmentBase) {
            if (fragment.isVisible() && fragment.getLifecycle()
                .getCurrentState().isAtLeast(Lifecycle.State.STARTED))
            {
                if (((CommonFragmentBase) fragment).onBackPressed()) {
                    Logger.v(this, "onBackPressed() case = fragmentProcessed");
                    return;
                }
            } else {
                // A CommonFragmentBase that is hidden or not yet started swallows the back press,
                // so nothing is popped or finished.
                return;
            }
        }
        if (fragment instanceof Finishable) {
            if (((Finishable) fragment).canFinish()) {
                finish();
                return;
            }
        }

        boolean processed = false;
        var manager = getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        if (1 < count) {
            Logger.v(this, "onBackPressed() case = popBackStack");
            // popBackStackImmediate throws IllegalStateException when the fragment manager has
            // already saved its state; the error is logged and the press is dropped.
            try {
                manager.popBackStackImmediate();
            } catch (IllegalStateException e) {
                Logger.e(this, e);
            }
            return;
        }
        // With the new fragment history, back at the root first returns to the top page's tab, or
        // to MyWeatherFragment's top tab. Only when nothing changes does the activity finish.
        if (preferences().get(PreferenceKey.USE_NEW_FRAGMENT_HISTORY, false)) {
            switch (preferences().get(PreferenceKey.TOP_PAGE, TopPageType.CURRENT_LOCATION)) {
                case SKY_PIECE:
                    if (getSelectedBottomNavItem() != BottomNavItem.REPORT) {
                        setSelectedBottomNavItem(BottomNavItem.REPORT, null);
                        processed = true;
                    }
                    break;
                case MY_WEATHER:
                case ONE_MORE_SCREEN:
                case CURRENT_LOCATION:
                    if (getSelectedBottomNavItem() != BottomNavItem.MY_WEATHER) {
                        var args = new Bundle();
                        // The "force_open_top" argument is placed on the MY_WEATHER tab when back
                        // brings the user to it.
                        args.putBoolean("force_open_top", true);
                        setSelectedBottomNavItem(BottomNavItem.MY_WEATHER, args);
                        processed = true;
                    } else if (fragment instanceof MyWeatherFragment) {
                        processed = ((MyWeatherFragment) fragment).selectTopPageTab();
                    }
                    break;
                case LAST_SHOWN:
                default:
                    break;
            }
        }
        if (!processed) {
            Logger.v(this, "onBackPressed() case = finish");
            finishAfterTransition();
        } else {
            Logger.v(this, "onBackPressed() case = backToTop");
        }
    }

    @Override
    protected void onActivityResult(
        final int requestCode,
        final int resultCode,
        @Nullable final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // After the background location request returns, the alarm flow continues only if the
        // permission is now granted. onNotificationPermissionGranted rechecks the permission and
        // registers the alarm. Every result is also forwarded to the current fragment.
        if (requestCode == PERMISSION_REQUEST_BACKGROUND_LOCATION) {
            var permissionRequestType = PermissionRequestType.getRequestBackgroundLocationPermissionType(context());
            if (permissionRequestType.isEnabled(context())) {
                var permissionState = permissionRequestType.toPermissionState(context());
                analyzePermissionResult(permissionState, permissionRequestType.getPermissionSet());
                onNotificationPermissionGranted();
            }
        }
        var fragment = getCurrentFragment();
        if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    public Fragment getCurrentFragment() {
        var fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentById(R.id.container);
    }

    @Override
    protected void onHomeUpPressed() {
        var fragment = getCurrentFragment();
        if (fragment instanceof CommonFragmentBase) {
            ((CommonFragmentBase) fragment).onHomeUpPressed();
        }
    }

    private void clearFragment() {
        var manager = getSupportFragmentManager();
        // Runs pending commits first so the count includes queued transactions, then pops every
        // entry above the first. The 0 flag keeps the root entry, whose id is the target.
        manager.executePendingTransactions();
        if (1 < manager.getBackStackEntryCount()) {
            int id = manager.getBackStackEntryAt(0).getId();
            manager.popBackStackImmediate(id, 0);
        }
    }

    private void saveTakeOverArea() {
        // Only fragments that implement AreaOverTakable supply an area; for other fragments the
        // stored area is left as it was.
        var fragment = getCurrentFragment();
        if (fragment instanceof AreaOverTakable) {
            Area area = ((AreaOverTakable) fragment).getTakeOverArea();
            preferences().set(PreferenceKey.TAKEOVER_AREA, area);
        }
    }

    @Override
    public void showFragment(@NonNull final Fragment fragment, @Nullable final String tag) {
        Logger.i(TAG, "showFragment() fragment = %s", fragment.getClass().getSimpleName());

        // A business member without premium is blocked from IntroduceFragment: a notice dialog is
        // shown and no navigation happens.
        if (fragment instanceof IntroduceFragment &&
            preferences().get(PreferenceKey.IS_PREMIUM, false) == false &&
            preferences().get(PreferenceKey.IS_BIZ, false))
        {
            // 法人会員は購入ページを開くことができない旨を説明しつつ、遷移をキャンセルする
            new AlertDialog.Builder(this)
                .setMessage(R.string.billing_message_for_biz)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
            return;
        }
        // Tab fragments are never pushed. Their arguments move to the tab's existing instance, and
        // the instance passed in is discarded.
        if (fragment instanceof ZoomRadarFragment) {
            setSelectedBottomNavItem(BottomNavItem.ZOOM_RADAR, fragment.getArguments());
            return;
        }
        if (fragment instanceof ReportTopFragment) {
            setSelectedBottomNavItem(BottomNavItem.REPORT, fragment.getArguments());
            return;
        }
        if (fragment instanceof HereWeatherFragment) {
            setSelectedBottomNavItem(BottomNavItem.HERE_WEATHER, fragment.getArguments());
            return;
        }
        if (fragment instanceof MyWeatherFragment) {
            setSelectedBottomNavItem(BottomNavItem.MY_WEATHER, fragment.getArguments());
            return;
        }

        // With area take-over on, the current screen's area is saved first, then copied into the
        // arguments of an AreaOverTakable target; a Bundle is created if the fragment had none.
        if (preferences().get(PreferenceKey.TAKEOVER_AREA_INFO, false)) {
            saveTakeOverArea();
            if (fragment instanceof AreaOverTakable) {
                Area area = preferences().get(PreferenceKey.TAKEOVER_AREA, null);
                if (area != null) {
                    Bundle args = fragment.getArguments();
                    if (args == null) {
                        args = new Bundle();
                        fragment.setArguments(args);
                    }
                    TakeOvers.putArea(args, area);
                }
            }
        }

        // The transition animation comes from the fragment being replaced; without one, the
        // standard open transition is used.
        TransactionAnimation animation = null;
        {
            var current = getCurrentFragment();
            if (current instanceof FragmentBase) {
                animation = ((FragmentBase) current).getTransactionAnimation();
            }
        }

        var transaction = getSupportFragmentManager()
            .beginTransaction();
        if (animation != null) {
            transaction.setCustomAnimations(
                animation.getEnter(),
                animation.getExit(),
                animation.getPopEnter(),
                animation.getPopExit());
        }
        transaction.replace(R.id.container, fragment)
            .addToBackStack(Strings.isEmpty(tag) ? "fragment" : tag);
        if (animation == null) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        // The commit id is recorded for the fragment through setBackStackId; the back stack entry
        // is named after the tag, or "fragment" when the tag is empty.
        setBackStackId(fragment, transaction.commit());
        Analytics.setScreen(this, fragment);
    }

    @Override
    protected void onFragmentResumed(@Nullable final Fragment fragment) {
        super.onFragmentResumed(fragment);
        // Each resumed FragmentBase sets the window layout, soft input mode and orientation. The
        // listeners registered here are removed again in onFragmentPaused.
        if (fragment instanceof FragmentBase) {
            var fb = (FragmentBase) fragment;
            applyLayout(fb);
            applySoftInputType(fb);
            applySupportRotation(fb);
            fb.registerSupportRotationChangedListener(this);
            fb.registerTitleChangedListener(this);

            // With the LAST_SHOWN top page, the current tab is saved on every fragment resume so
            // openTopPage can restore it; it may be null before the first root exists.
            if (preferences().get(PreferenceKey.TOP_PAGE, null) == TopPageType.LAST_SHOWN) {
                preferences().set(
                    PreferenceKey.LAST_SELECTED_BOTTOM_NAV_ITEM,
                    getSelectedBottomNavItem());
            }

            Analytics.logFragmentShown(fb);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait restores the current fragment's layout; landscape always hides both bars and
        // goes full screen, whatever the fragment's layout type.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 縦向きに戻すには全画面表示を解除する
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            var fragment = getCurrentFragment();
            if (fragment instanceof FragmentBase) {
                applyLayout((FragmentBase) fragment);
            }
        } else {
            // 全画面表示で、AppBar を非表示に
            viewBinding.toolbar.setVisibility(View.GONE);
            viewBinding.bottomNavigation.setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private Drawable getWindowBackgroundDrawable() {
        if (mWindowBackgroundDrawable == null) {
            mWindowBackgroundDrawable = new ColorDrawable(0);
        }
        return mWindowBackgroundDrawable;
    }

    private void applyLayout(@NonNull final FragmentBase fragment) {
        // The full-screen flags are applied as a pair so that exactly one of FULLSCREEN and
        // FORCE_NOT_FULLSCREEN is set.
        var type = fragment.getLayoutType();
        Logger.d(this, "applyLayout() type = %s", type);
        if (type.fullScreen) {
            // 全画面表示にする
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // With system UI shown, the window gets the transparent background. Otherwise the fragment
        // view's own background, or the transparent one if it has none, fills the window behind a
        // translucent navigation bar.
        if (type.showSystemUi) {
            getWindow().getDecorView().setFitsSystemWindows(false);
            getWindow().setBackgroundDrawable(getWindowBackgroundDrawable());
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            // フラグメントの背景をウィンドウの背景に設定
            getWindow().getDecorView().setFitsSystemWindows(false);
            var background = fragment.getView().getBackground();
            if (background != null) {
                getWindow().setBackgroundDrawable(background);
            } else {
                getWindow().setBackgroundDrawable(getWindowBackgroundDrawable());
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        viewBinding.toolbar.setVisibility(type.showToolbar ? View.VISIBLE : View.GONE);
        viewBinding.bottomNavigation.setVisibility(type.showBottomNav ? View.VISIBLE : View.GONE);
        // Hiding the bottom navigation also closes the recommend balloon anchored to it.
        if (!type.showBottomNav) {
            dismissTabRecommendWindow();
        }
    }

    @Nullable // onCreate 以前に呼び出すと null が返る
    public Toolbar getToolbar() {
        if (viewBinding == null) {
            return null;
        }
        return viewBinding.toolbar;
    }

    private void dismissTabRecommendWindow() {
        if (mTabRecommendWindow == null) return;
        mTabRecommendWindow.dismiss();
    }

    private void applySoftInputType(@NonNull final FragmentBase fragment) {
        var type = fragment.getSoftInputType();
        Logger.d(this, "applySoftInputType() type = %s", type);
        // DEFAULT maps to ADJUST_NOTHING, so the keyboard neither resizes nor pans the layout
        // unless the fragment asks for that.
        switch (type) {
            case DEFAULT:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                break;
            case ADJUST_RESIZE:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                break;
            case ADJUST_PAN:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                break;
        }
    }

    private void applySupportRotation(@NonNull final FragmentBase fragment) {
        // Fragments without rotation support lock the activity to portrait; others leave
        // orientation to the system.
        if (fragment.isSupportRotation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * タイプ毎の経過時間を取得する
     * <p>
     * タイプごとに一度だけ計測し、2回目以降は-1を返す
     *
     * @param type    タイプ
     * @param message ログメッセージ
     * @return 経過時間
     */
    public float getLapTime(@NonNull final String type, @NonNull final String message) {
        // 未計測のタイプかつ、Activityの再起動をしていない場合のみ、時間を測る
        if (mLapTimeTypeList.contains(type) || mWatch == null || isRestartedInstance()) {
            return -1;
        }
        mLapTimeTypeList.add(type);
        return mWatch.split(message);
    }

    /**
     * Fragmentの onPause()処理完了
     */
    @Override
    protected void onFragmentPaused(@Nullable Fragment fragment) {
        // Undoes the listener registration made in onFragmentResumed, so only the resumed fragment
        // can change rotation or title.
        super.onFragmentPaused(fragment);
        if (fragment instanceof FragmentBase) {
            var fb = (FragmentBase) fragment;
            fb.unregisterSupportRotationChangedListener(this);
            fb.unregisterTitleChangedListener(this);
        }
    }

    @Override
    public void onFragmentSupportRotationChanged(@NonNull final FragmentBase sender) {
        applySupportRotation(sender);
    }

    @Override
    public void onFragmentTitleChanged(@NonNull final FragmentBase sender) {
        var title = sender.getTitle();
        Logger.d(this, "onFragmentTitleChanged() title = %s", title);
        // Mirrors the fragment's title to the activity, and so to the toolbar set as the action
        // bar.
        setTitle(title);
    }

    @Override
    public void onAgree() {
        // Records consent, then starts the user data load that onCreate skipped while agreement
        // was pending.
        preferences().set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true);
        startLoadUserData();
    }

    @Override
    public void onDisagree() {
        // Declining the agreement closes the activity.
        finish();
    }

    @Override
    public void onDialogClick(final int requestCode, @NonNull final AlertDialogFragment.EventType event, @Nullable final Bundle args) {
        // Do nothing.
    }

    /**
     * 課金完了コールバック
     * @param url 課金完了後に表示するページのURL
     */
    @Override
    public void onBillingComplete(@Nullable final Uri url) {
        // Shows the post-purchase page given by the billing flow in a dialog with a thank-you
        // title.
        BrowserDialog.withUri(url)
            .withTitle(getString(R.string.thankyou_for_registration))
            .show(this);
    }

    @Override
    public void onChangeAlarmSetting(
            @Nullable final AlarmSettingType type,
            @Nullable final String onoff,
            @Nullable final String message,
            final Runnable onChangeAlarmSettingFinishedCallback
    ) {
        Logger.d(TAG, "onChangeAlarmSetting() type = %s, onoff = %s", type, onoff);
        var switchStatus = SwitchStatus.of(onoff);
        // The request is stored before anything else, because the permission steps finish
        // asynchronously and read these fields afterwards.
        mOnChangeAlarmSettingFinishedCallback = onChangeAlarmSettingFinishedCallback;

        mSwitchStatus = switchStatus;
        mMessage = message;
        mAlarmSettingType = type;

        // Turning an alarm off ends here without running the callback. From API 33 the runtime
        // notification permission is requested first; older versions go straight to the next step.
        if (switchStatus == null || !switchStatus.isOn()) {
            // オフの場合
            return;
        } else if (Build.VERSION.SDK_INT >= 33) {
            // Android13以上の場合はNotificationの許可を求める
            mActivityResultLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            onNotificationPermissionGranted();
        }
    }

    /**
     * Completion callback of the pending alarm request; onSmartAlarmEnabled takes it and runs it
     * only on success.
     */
    private Runnable mOnChangeAlarmSettingFinishedCallback = null;

    private void onNotificationPermissionGranted() {
        Logger.v(TAG, "onNotificationPermissionGranted()");

        var switchStatus = mSwitchStatus;
        var message = mMessage;
        // Rechecks the stored switch, because this also runs from onActivityResult after the
        // background location request.
        if (switchStatus == null || switchStatus.isOff()) {
            // オフの場合
            return;
        }
        // Background位置情報のチェック
        if (PermissionRequestType.isBackgroundLocationPermissionEnabled(this)) {
            setSmartAlarmEnabled();
        } else {
            if (Strings.isEmpty(message)) {
                var dialog = BackgroundLocationPermissionConfirmDialog.showDialog(MainActivity.this);
                dialog.setOnConfirmButtonClickListener(() -> {
                    PermissionActivity.requestPermissions(MainActivity.this,
                            PermissionRequestType.BACKGROUND_LOCATION,
                            PERMISSION_REQUEST_BACKGROUND_LOCATION);
                });
                // Cancelling logs the denial and offers the app settings; the pending alarm stays
                // unregistered.
                dialog.setOnCancelButtonClickListener(() -> {
                    Analytics.logPermissionDeniedDialogShown(PermissionRequestType.BACKGROUND_LOCATION.getPermissionSet(), MainActivity.this.getClass().getSimpleName());
                    runOnUiThread(() -> new androidx.appcompat.app.AlertDialog.Builder(this)
                            .setMessage(PermissionSet.LOCATION.getErrorMessageRes())
                            .setNegativeButton(R.string.ok, null)
                            .setPositiveButton(R.string.open_os_settings, (dialog1, which) -> Contexts.openAppSettings(this))
                            .setCancelable(false)
                            .show());
                });
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.notice)
                        .setMessage(message)
                        .setPositiveButton(R.string.configure, (dialog, which) -> {
                            PermissionActivity.requestPermissions(MainActivity.this,
                                    PermissionRequestType.BACKGROUND_LOCATION,
                                    PERMISSION_REQUEST_BACKGROUND_LOCATION);

                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        }
    }

    private void setSmartAlarmEnabled() {
        Logger.v(TAG, "setSmartAlarmEnabled() type = %s", mAlarmSettingType);
        // Takes the type and clears it, so one request registers at most once even if the
        // permission callbacks run again.
        var alarmSettingType = mAlarmSettingType;
        mAlarmSettingType = null;
        if (alarmSettingType == null) return;

        switch (alarmSettingType) {
            case SMART_ALARM:
                var progress = ProgressDialogFragment.showDialog(getCurrentFragment());
                // The smart alarm registration sends the AKEY with three arguments of 1 and
                // retries with a delay. It succeeds only when the response is valid and reports
                // the alarm enabled; errors and other responses show the failure dialog.
                action().onApi(UpdatePositionApi.class)
                        .setRecommendSmartAlarmSetting(preferences().get(PreferenceKey.AKEY, null), 1, 1, 1)
                        .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                        .subscribe(data -> {
                            progress.dismiss();
                            if (data.isValid() && data.isEnabled()) {
                                Logger.i(this, "お天気アラーム登録完了");
                                SmartAlarmUtil.applySmartAlarmStatus(this, SwitchStatus.ON);
                                SmartAlarmUtil.startOrStop(context(), this);
                                showDialog(R.string.setting_done, R.string.pinpoint_alarm_setting_done_msg);
                                onSmartAlarmEnabled(true);
                            } else {
                                Logger.e(this, "お天気アラーム登録失敗");
                                showDialog(R.string.setting_failed, R.string.pinpoint_alarm_setting_failed_msg);
                                onSmartAlarmEnabled(false);
                            }
                        }, e -> {
                            progress.dismiss();
                            Logger.e(this, e);
                            showDialog(R.string.setting_failed, R.string.pinpoint_alarm_setting_failed_msg);
                            onSmartAlarmEnabled(false);
                        });
                break;
            case QUAKE_LOCATION_ALARM:
                var quakeLocationAlarmDialog = ProgressDialogFragment.showDialog(getCurrentFragment());
                QuakeLocationAlarmManager.upload(this, true, (response, throwable) -> {
                    quakeLocationAlarmDialog.dismiss();
                    // A result that is not OK, or any error, counts as failure. Success stores the
                    // quake alarm flag, restarts alarm scheduling and logs the subscription with
                    // source "schema".
                    if (!Auth.isOK(response.getResult()) || throwable != null) {
                        Logger.e(this, "地震情報アラーム登録失敗");
                        showDialog(R.string.setting_failed, R.string.quake_location_alarm_setting_failed_msg);
                        onSmartAlarmEnabled(false);
                    } else {
                        Logger.i(this, "地震情報アラーム登録完了");
                        preferences().set(PreferenceKey.QUAKE_LOCATION_ALARM, true);
                        SmartAlarmUtil.startOrStop(context(), this);

                        Analytics.logFreeAlarmSubscribe("gps_quake", "schema");
                        var fragment = getCurrentFragment();
                        if (fragment instanceof FragmentBase) {
                            ((FragmentBase) fragment)
                                    .track("free_alarm_subscribe",
                                            new Params("type", "gps_quake")
                                                    .put("from", "schema"));
                        }
                        showDialog(R.string.setting_done, R.string.quake_location_alarm_setting_done_msg);
                        onSmartAlarmEnabled(true);
                    }
                    return null;
                });
                break;
            // Alarm types without a server step are treated as successful at once.
            default:
                Logger.i(TAG, "アラーム「%s」には特別な手続きはないので登録完了とします", alarmSettingType);
                onSmartAlarmEnabled(true);
                break;
        }
    }

    private void onSmartAlarmEnabled(final boolean success) {
        Logger.v(TAG, "onSmartAlarmEnabled() success = %s", success);
        // The callback is cleared even on failure, so a failed request never runs it later.
        var l = mOnChangeAlarmSettingFinishedCallback;
        mOnChangeAlarmSettingFinishedCallback = null;
        if (success && l != null) {
            l.run();
        }
    }

    private void showDialog(@StringRes final int title, @StringRes final int message) {
        // Posted to the UI thread because it is called from network result callbacks.
        runOnUiThread(() -> new AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show());
    }

    @Override
    public void sendReport(@NonNull final SendReportActivity.Request request) {
        sendReportLauncher.launch(request);
    }

    public void startExternalAuth(@NonNull Uri uri) {
        // NEW_TASK opens the auth page in its own task; the activity relies on onNewIntent or
        // onResume to learn the outcome.
        startExternalAuth(new Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void startExternalAuth(@NonNull Intent intent) {
        // The flag is set before launching. If no activity can handle the intent, or launching
        // throws, the flag is cleared again and the current fragment is told the auth was
        // cancelled.
        mExternalAuthInProgress = true;
        try {
            startActivity(intent);
        } catch (Exception e) {
            mExternalAuthInProgress = false;
            var fragment = getCurrentFragment();
            if (fragment instanceof ExternalAuthCallback) {
                ((ExternalAuthCallback) fragment).onCancelExternalAuth();
            }
        }
    }

    private void dispatchFinishExternalAuth(@Nullable final String akey) {
        var fragment = getCurrentFragment();
        if (fragment instanceof ExternalAuthCallback) {
            ((ExternalAuthCallback) fragment).onFinishExternalAuth(akey);
        }
    }

    /**
     * Returns whether the current fragment took the cancel, which lets onNewIntent stop there.
     */
    private boolean dispatchCancelExternalAuth() {
        var fragment = getCurrentFragment();
        if (fragment instanceof ExternalAuthCallback) {
            ((ExternalAuthCallback) fragment).onCancelExternalAuth();
            return true;
        }
        return false;
    }

    @Override
    public void onFinishAlarmSetting(@Nullable final AlarmSettingType type, @Nullable final String onoff) {
        Logger.d(TAG, "onFinishAlarmSetting() type = %s, onoff = %s", type, onoff);

        // An unrecognised on/off value leaves the settings unchanged. Other values update only
        // smart or content alarm status, but scheduling is restarted for every type.
        var switchStatus = SwitchStatus.of(onoff);
        if (switchStatus == null) return;

        switch (type) {
            case SMART_ALARM:
                SmartAlarmUtil.applySmartAlarmStatus(this, switchStatus);
                break;
            case CONTENT_ALARM:
                SmartAlarmUtil.applyContentAlarmStatus(this, switchStatus);
                break;
            default:
                break;
        }
        SmartAlarmUtil.startOrStop(this, this);
    }

    public void confirmSatMode() {
        // One dialog instance is reused; its dismiss listener clears the field, so the next call
        // builds a new dialog.
        if (satModeConfirmDialog == null) {
            satModeConfirmDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.sat_mode_switch_confirm_message)
                .setPositiveButton(R.string.yes, (dialog, which) -> switchToSatMode())
                .setNegativeButton(R.string.no, null)
                .setOnDismissListener(dialog -> satModeConfirmDialog = null)
                .create();
        }
        if (!satModeConfirmDialog.isShowing()) satModeConfirmDialog.show();
    }

    private void switchToSatMode() {
        // 衛星モード用のアクティビティを起動する
        Logger.i(TAG, "衛星モードに切り替えます");
        // Finishing after the start hands the task over to SatModeActivity, so back does not
        // return here.
        startActivity(new Intent(this, SatModeActivity.class));
        finish();
    }

    public boolean isShownTabRecommend() {
        return mIsShowTabRecommend;
    }

    /**
     * おすすめダイアログを表示中かどうか
     */
    public boolean mIsRecommendDialogShown() {
        // True only while a fragment with the recommend dialog tag exists and openTopPage has set
        // the flag.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(RECOMMEND_DIALOG);
        if (fragment != null) {
            return mIsRecommendDialogShown;
        }
        return false;
    }


    public InAppMessageManager getInAppMessageManager() {
        return inAppMessageManager;
    }

    public int getStatusBarHeight() {
        // Both heights are the paddings set by the insets listener in onCreate, so they are 0
        // before the first inset dispatch.
        return viewBinding.toolbar.getPaddingTop();
    }

    public int getNavigationBarHeight() {
        return viewBinding.bottomNavigation.getPaddingBottom();
    }

    public int getBottomNavigationHeight() {
        // Measured view height, which is 0 before the first layout pass.
        return viewBinding.bottomNavigation.getHeight();
    }

    /**
     * FragmentからMainActivityを取得するときの処理
     */
    public static MainActivity from(@Nullable final Fragment fragment) {
        // Returns null for a null fragment, a detached fragment or one hosted by another activity.
        if (fragment == null) return null;
        var context = fragment.getActivity();
        if (context instanceof MainActivity) return (MainActivity) context;
        return null;
    }
}
