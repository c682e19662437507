package com.renvanix.touch.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.renvanix.android.permission.PermissionState;
import com.renvanix.android.rx.Rx;
import com.renvanix.android.util.Bundles;
import com.renvanix.android.util.Contexts;
import com.renvanix.model.Bool;
import com.renvanix.model.LatLon;
import com.renvanix.touch.PermissionRequestType;
import com.renvanix.touch.R;
import com.renvanix.touch.api.UpdatePositionApi;
import com.renvanix.touch.api.WeatherApi;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.databinding.FragmentWeatherPinpointBinding;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.firebase.config.Config;
import com.renvanix.touch.io.firebase.config.RemoteConfigs;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.model.SwitchStatus;
import com.renvanix.touch.model.pattern.AutoRefreshable;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.pattern.Shareable;
import com.renvanix.touch.model.pinpoint.AdXVariableSizeBanner;
import com.renvanix.touch.model.pinpoint.AudienceCache;
import com.renvanix.touch.model.pinpoint.LazyLoadExAd;
import com.renvanix.touch.model.pinpoint.PinpointCache;
import com.renvanix.touch.model.pinpoint.PinpointInfo;
import com.renvanix.touch.model.pinpoint.WxAlarm;
import com.renvanix.touch.model.settings.PinpointTabContent;
import com.renvanix.touch.model.user.WxMyProfileData;
import com.renvanix.touch.util.Devices;
import com.renvanix.touch.util.SmartAlarmUtil;
import com.renvanix.touch.view.BannerAdView;
import com.renvanix.touch.view.pinpoint.PinpointWeatherAlarmView;
import com.renvanix.util.Logger;
import com.renvanix.util.StopWatch;
import com.renvanix.wrapper.ad.Ad;
import com.renvanix.wrapper.ad.TamResponse;

import io.reactivex.Single;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WeatherPinpointFragment extends FragmentBase
        implements
            AutoRefreshable,
            MyWeatherRegisterable,
            Shareable {

    private FragmentWeatherPinpointBinding binding;
    private ContentConfig contentConfig;
    private String mAdIncludePattern;
    private String mAreaCode;
    private BannerAdView mAtfAdView;
    private BannerAdView mBtfAdView;
    private BannerAdView mBtmAdView;
    private Location mLocation;
    private String mOverrideLocationName;
    private BannerAdView mPreloadAtfAdView;
    private TamResponse mTamResponseFirst;
    private TamResponse mTamResponseSecond;
    private TamResponse mTamResponseThird;
    private boolean isAtfAdRequested = false;
    private boolean isLazyLoadAdRequested = false;
    private boolean isLazyLoadHBRequested = false;
    private boolean isFragmentVisible = false;
    private LazyLoadExAd mBtfAd = null;
    private LazyLoadExAd mBtmAd = null;
    private String mPrefectureCode = null;
    private String mCityCode = null;
    // 空画面の描画を優先対応する場合のフラグ
    private boolean isNoDataRendered = true;
    private boolean isRefreshing = false;
    private PinpointWeatherAlarmView mPinpointWeatherAlarmView = null;
    private WxAlarm mWxAlarm = null;
    private AudienceCache mAudienceCache = null;
    private PinpointInfo mPinpointInfo = null;
    private final ArrayList<AdXVariableSizeBanner> mAdXBanners = new ArrayList<>();
    private boolean mRequestTutorialBalloon = true;

    private void refresh() {
        // A call made while the flag is set returns without touching any state, so two refresh
        // sequences never overlap.
        if (isRefreshing) {
            return;
        } else {
            isRefreshing = true;
        }

        PinpointInfo cache = null;
        // Clearing mPinpointInfo here makes renderAdsLazyLoad return early until data for this
        // refresh arrives, so the lazy-load ads never use the previous location.
        mPinpointInfo = null;

        // 広告をリセットする
        isAtfAdRequested = false;
        if (mPreloadAtfAdView != null) {
            mPreloadAtfAdView.removeAndDestroyAllViews();
            mPreloadAtfAdView = null;
        }
        isLazyLoadAdRequested = false;
        isLazyLoadHBRequested = false;
        mAtfAdView = new BannerAdView(context());
        mBtfAdView = new BannerAdView(context());
        mBtmAdView = new BannerAdView(context());
        mTamResponseFirst = null;
        mTamResponseSecond = null;
        mTamResponseThird = null;

        // 横スクロール吹き出しフィルタコーチマーク表示
        binding.tutorialBalloonView.hide();
        binding.tutorialBalloonViewVerticalScroll.hide();
        mRequestTutorialBalloon = true;

        // デジトレプロモーションをリセットする
        binding.scrollPromotionView.setVisibility(View.GONE);

        // 地域コード情報初期化
        mPrefectureCode = null;
        mCityCode = null;

        // Read again on every refresh and kept in mAdIncludePattern, which the banner callbacks
        // later pass to analyzeAdShowLapTime.
        mAdIncludePattern = RemoteConfigs.get(Config.PINPOINT_AD_INCLUDE_TAM_PREBID_PATTERN);

        // ヘッダービットをリクエストする
        if (Ad.isAdEnabled() && !contentConfig.premium) {
            requestHeaderBidding(mAdIncludePattern);
        }

        // 初回表示時に空画面を描画しない場合、表示をスキップする
        boolean isDataRendered = true;
        if (isNoDataRendered) {
            // キャッシュが取得できた場合、それを表示する
            StopWatch stopWatch = Logger.newStopWatch(this);
            // The cache lookup follows the same choice as the API call below: coordinates first,
            // then an area code with a place name. An area code without a name only logs an error
            // and leaves cache null.
            if (isInMyWeather() && mLocation != null) {
                cache = PinpointCache.get(this, LatLon.fromLocation(mLocation));
                stopWatch.split("ピンポイントキャッシュの取得完了");
            } else if (isInMyWeather() && mLocation == null &&
                       mAreaCode != null && mOverrideLocationName != null) {
                cache = PinpointCache.get(this, mAreaCode, mOverrideLocationName);
                stopWatch.split("ピンポイントキャッシュの取得完了");
            } else if (isInMyWeather() && mAreaCode != null && mOverrideLocationName == null) {
                Logger.e(this, new IllegalStateException("エリアコード " + mAreaCode + " の" +
                        "地点名称がnullです"));
            }
            if(cache != null) {
                onPinpointInfoReceived(cache, true);
                stopWatch.split("ピンポイントキャッシュの描画が完了しました");
                analyzeLapTime("cache", "キャッシュ描画完了");
            } else {
                isDataRendered = false;
            }
        }

        if (isDataRendered) {
            SwipeRefreshLayout swipeRefresh = binding.swipeRefresh;
            // The spinner is started only when it is not already showing.
            if (!swipeRefresh.isRefreshing()) {
                runOnUiThread(() -> swipeRefresh.setRefreshing(true));
            }
            setLoading(true);
        } else {
            // With nothing drawn, the mask goes up and the forecast blocks are cleared. Only one
            // of weather3hour and weather2day is cleared, chosen by tabContent.
            showContentMask();
            binding.weather5min.clearWeather();
            binding.weather1hour.clearWeather();
            if (contentConfig.tabContent == PinpointTabContent.THREE_HOUR) {
                binding.weather3hour.clearWeather();
            } else {
                binding.weather2day.clearWeather();
            }
            binding.weatherWeekly.clearWeather();
        }

        // オーディエンス情報のキャッシュを読み込む
        if (mAudienceCache == null) {
            mAudienceCache = AudienceCache.load(this);
        }

        // ピンポイント天気API取得
        Single<PinpointInfo> api = null;
        if (mLocation != null) {
            api = action().onApi(WeatherApi.class).getPinpointInfo(
                    mLocation.getLatitude(), mLocation.getLongitude(),
                    preferences().get(PreferenceKey.AKEY, null),
                    WxMyProfileData.getWuid(this),
                    Bool.of(isQuakeModeSupported()), Bool.of(contentConfig.premium),
                    Bool.of(contentConfig.pro),
                    Devices.getCarrier(requireContext()),
                    RemoteConfigs.get(Config.PINPOINT_CARD_PATTERN),
                    RemoteConfigs.get(Config.PINPOINT_AD_PATTERN),
                    String.valueOf(60403),
                    Devices.getDeviceId(context()),
                    mAudienceCache.createPinpointParam());
        } else if (mAreaCode != null) {
            api = action().onApi(WeatherApi.class).getPinpointInfo(
                    mAreaCode, mOverrideLocationName, null,
                    preferences().get(PreferenceKey.AKEY, null),
                    WxMyProfileData.getWuid(this),
                    Bool.of(isQuakeModeSupported()), Bool.of(contentConfig.premium),
                    Bool.of(contentConfig.pro),
                    Devices.getCarrier(requireContext()),
                    RemoteConfigs.get(Config.PINPOINT_CARD_PATTERN),
                    RemoteConfigs.get(Config.PINPOINT_AD_PATTERN),
                    String.valueOf(60403),
                    Devices.getDeviceId(context()),
                    mAudienceCache.createPinpointParam());
        }

        if (api != null) {
            Logger.d(this, "ピンポイントAPI取得開始");
            // Effectively final copies, because the subscriber lambdas capture them.
            final PinpointInfo finalCache = cache;
            final boolean finalIsDataRendered = isDataRendered;
            api.retryWhen(getApiRetryStrategy())
                    .subscribe(data -> {
                        // An invalid response falls back to the cache only when the cache was
                        // actually drawn. Otherwise the invalid data is passed to
                        // onPinpointInfoReceived as it is.
                        if (!data.isValid() && finalIsDataRendered == true && finalCache != null) {
                            onPinpointInfoFailedWithCache(finalCache);
                        } else {
                            onPinpointInfoReceived(data);
                        }
                    }, e -> {
                        Logger.e(this, e);
                        if (finalIsDataRendered == true && finalCache != null) {
                            onPinpointInfoFailedWithCache(finalCache);
                        } else {
                            onPinpointInfoFailed(R.string.message_load_error,
                                    R.string.message_error_common);
                        }

                        // Here the mask is hidden only on the error path.
                        hideContentMask();
                    });
        } else {
            requestLocationPermission(3001);
        }
    }

    // TAMが有効化されている場合のヘッダービットを取得する
    private void requestHeaderBidding(String pattern) {
        // TAMリクエストを生成する
        // TAMの無効化はnullが返却される
        Single<TamResponse> requestTam = Ad.requestTam(Ad.BannerAdType.PINPOINT_ATF,
                () -> {
                    analyzeLapTime("tam", "[Ad] TAMリクエスト終了");
                    return null;
        });
        // TAMリクエストがnullの場合は後続処理を行わない
        if (requestTam == null) {
            Logger.d(this, "[Ad] TAMのリクエストがnullのため、リクエストを行いません");
            return;
        }

        if (isIncludeTam(pattern)) {
            // TAMリクエストを実行する
            Logger.d(this, "[Ad] 広告リクエスト開始 ... TAM");
            requestTam(requestTam);
        } else {
            // EX広告のリクエストを実行する
            Logger.d(this, "[Ad] 広告リクエスト開始 ...");
            renderAdATF();
        }
    }

    /**
     * The response is stored in mTamResponseFirst before renderAdATF so the ATF request can
     * include it. Only a success handler is given.
     */
    private void requestTam(Single<TamResponse> requestTam1) {
        // 1枠目広告リクエストのTAMレスポンスの受信
        action().watch(requestTam1
                .retryWhen(getApiRetryStrategy())
                .subscribe(
                        response -> {
                            Logger.d(this, "[Ad] 1枠目 TAM広告リクエスト完了");
                            mTamResponseFirst = response;
                            // HBがレスポンスを返した後に広告を描画する
                            renderAdATF();
                        }));
    }

    /**
     * Single.zip waits for both responses, and the whole pair is retried together. If either still
     * fails, renderAdsLazyLoad is not called from here and there is no error handler.
     */
    private void requestTamLazyLoad(
            Single<TamResponse> requestTam2,
            Single<TamResponse> requestTam3) {
        Single<Pair<TamResponse, TamResponse>> requests
                = Single.zip(requestTam2, requestTam3, Pair::new);
        action().watch(
                requests.retryWhen(getApiRetryStrategy())
                        .subscribe(
                                pair -> {
                                    Logger.d(this, "[Ad] 2, 3枠目 TAM広告リクエスト完了");
                                    mTamResponseSecond = pair.first;
                                    mTamResponseThird = pair.second;
                                    // HBがレスポンスを返した後に広告を描画する
                                    renderAdsLazyLoad();
                                }));
    }

    /**
     * Runs at most once per refresh, because isLazyLoadAdRequested blocks repeat calls until
     * refresh clears it. When mPinpointInfo is still null it returns before setting the flag, so a
     * later call can still load the ads.
     */
    private void renderAdsLazyLoad() {
        final PinpointInfo info = mPinpointInfo;
        if (isLazyLoadAdRequested || info == null) {
            return;
        }
        isLazyLoadAdRequested = true;

        double latitude = info.getLocation().getLatitude();
        double longitude = info.getLocation().getLongitude();
        String regionCode = info.getLocation().getParent().getCode();
        String pref = info.getJapanLocationCode();
        Map<String, String> keyValue = info.getAdKeyValueMap();

        // If several banners map to the same type, the last one wins. Cards of any other type are
        // ignored.
        for (AdXVariableSizeBanner banner : mAdXBanners) {
            if (Ad.BannerAdType.of(banner.getCardId()) == Ad.BannerAdType.PINPOINT_BTF) {
                mBtfAd = new LazyLoadExAd(banner, keyValue, regionCode, pref, latitude, longitude);
            } else if (Ad.BannerAdType.of(banner.getCardId()) == Ad.BannerAdType.PINPOINT_BTM) {
                mBtmAd = new LazyLoadExAd(banner, keyValue, regionCode, pref, latitude,
                        longitude);
            }
        }
        // The pending ads are read into locals for the callbacks, and the fields are cleared after
        // createBannerAd so the same ad is not requested a second time.
        LazyLoadExAd btf = mBtfAd;
        LazyLoadExAd btm = mBtmAd;
        if (btf != null) {
            Logger.i(this, "[Ad] 2枠目の広告を読み込みます");
            mBtfAdView.setTrackingHandler(this::track);
            mBtfAdView.createBannerAd(Ad.BannerAdType.PINPOINT_BTF,
                    btf.getExAdContent().getValidSize(),
                    btf.getKeyValue(), btf.getPref(),
                    btf.getCityCode(),
                    btf.getLatitude(), btf.getLongitude(),
                    isInMyWeather(),
                    mTamResponseSecond,
                    btf.getExAdContent().getTargetingPattern(), false,
                    (status, code) -> {
                        if (status == BannerAdView.AdStatus.LOADED) {
                            analyzeAdShowLapTime(mAdIncludePattern, false);
                        } else if (status == BannerAdView.AdStatus.FAILED) {
                            // タイル型広告エラーログを送信
                            Rect rc = binding.contentScroll.getRect();
                            Rect rcAd = mBtfAdView.getRect();
                            boolean isAdVisible = (isFragmentVisible && rc.contains(rcAd));
                            mBtfAdView.logErrorWniAd(
                                    BannerAdView.AdStatus.FAILED,
                                    Ad.BannerAdType.PINPOINT_BTF,
                                    btf.getPref(), isInMyWeather(),
                                    btf.getCityCode(),
                                    btf.getLatitude(), btf.getLongitude(),
                                    btf.getExAdContent().getTargetingPattern(),
                                    code,
                                    isFragmentVisible, isAdVisible, false);
                        }
                        return null;
                    });
            mBtfAd = null;
        }
        if (btm != null) {
            Logger.i(this, "[Ad] 3枠目の広告を読み込みます");
            mBtmAdView.setTrackingHandler(this::track);
            mBtmAdView.createBannerAd(Ad.BannerAdType.PINPOINT_BTM,
                    btm.getExAdContent().getValidSize(),
                    btm.getKeyValue(), btm.getPref(),
                    btm.getCityCode(),
                    btm.getLatitude(), btm.getLongitude(),
                    isInMyWeather(),
                    mTamResponseThird,
                    btm.getExAdContent().getTargetingPattern(), false,
                    (status, code) -> {
                        if (status == BannerAdView.AdStatus.LOADED) {
                            analyzeAdShowLapTime(mAdIncludePattern, false);
                        } else if (status == BannerAdView.AdStatus.FAILED) {
                            // タイル型広告エラーログを送信
                            Rect rc = binding.contentScroll.getRect();
                            Rect rcAd = mBtmAdView.getRect();
                            boolean isAdVisible = (isFragmentVisible && rc.contains(rcAd));
                            mBtmAdView.logErrorWniAd(
                                    BannerAdView.AdStatus.FAILED,
                                    Ad.BannerAdType.PINPOINT_BTM,
                                    btm.getPref(), isInMyWeather(),
                                    btm.getCityCode(),
                                    btm.getLatitude(), btm.getLongitude(),
                                    btm.getExAdContent().getTargetingPattern(),
                                    code,
                                    isFragmentVisible, isAdVisible, false);
                        }

                        return null;
                    });
            mBtmAd = null;
        }
    }

    /**
     * Returns true only on the first call while the KEY_FIRST_LAUNCH argument is true. The key is
     * removed from the arguments, so every later refresh sends false.
     */
    private boolean isQuakeModeSupported() {
        boolean isFirst = Bundles.requireBoolean(
                getArguments(), MyWeatherFragment.KEY_FIRST_LAUNCH, false);

        if (isFirst) {
            // 2回目以降の更新で送信されないように処理
            setArguments(Bundles.removed(getArguments(),
                    MyWeatherFragment.KEY_FIRST_LAUNCH));
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3011 leads to the background location check.
        if (requestCode == 3011) {
            onRequestBackgroundLocation();
        }
    }

    /**
     * Does nothing unless background location is granted. Otherwise it registers the alarm setting
     * with retries. On success it turns the smart alarm on, logs the conversion and removes the
     * alarm card. The mask is hidden on every outcome.
     */
    private void onRequestBackgroundLocation() {
        if (!PermissionRequestType
                .isBackgroundLocationPermissionEnabled(requireContext())) {
            return;
        }

        showContentMask(0);
        action().onApi(UpdatePositionApi.class)
                .setRecommendSmartAlarmSetting(preferences().get(PreferenceKey.AKEY, null), 1, 1, 1)
                .retryWhen(Rx.retryWithDelay(3,
                        1,
                        TimeUnit.SECONDS))
                .subscribe(data -> {
                    if (data.isValid() && data.isEnabled()) {
                        Logger.i(this, "お天気アラーム登録完了");
                        SmartAlarmUtil.applySmartAlarmStatus(this, SwitchStatus.ON);
                        SmartAlarmUtil.startOrStop(context(), this);
                        Analytics.logPinpointCardConversion(this, "wxalarm",
                                mWxAlarm == null ? null : mWxAlarm.getImgUrl(),
                                null, null, null);
                        binding.cardViewArea.removeView(mPinpointWeatherAlarmView);
                        showDialog(R.string.setting_done,
                                R.string.pinpoint_alarm_setting_done_msg);
                    } else {
                        Logger.e(this, "お天気アラーム登録失敗");
                        showDialog(R.string.setting_failed,
                                R.string.pinpoint_alarm_setting_failed_msg);
                    }
                    hideContentMask();
                }, e -> {
                    Logger.e(this, e);
                    showDialog(R.string.setting_failed,
                            R.string.pinpoint_alarm_setting_failed_msg);
                    hideContentMask();
                });
    }

    @Override
    public void onRequestPermissionsResult(final PermissionState result) {
        // The notification branch is taken only on API 33 and later. On older versions every
        // result falls through to the switch. A dialog without cancel offers to open the
        // notification settings when the permission is still denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            result.getRequestCode() == PermissionSet.NOTIFICATION.getRequestCode()) {
            boolean isNotificationSettingEnable = PermissionState
                    .ofRequest(context(), 0, PermissionSet.NOTIFICATION.getPermissions())
                    .checkPermission();

            // 既に通知の権限が許可されている場合、バックグラウンドBLPを取得する
            if (isNotificationSettingEnable) {
                requestBackgroundLocationPermissionForWxAlarm();
            } else {
                new AlertDialog.Builder(context())
                        .setMessage(PermissionSet.NOTIFICATION.getErrorMessageRes())
                        .setCancelable(false)
                        .setNegativeButton(R.string.close, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .setPositiveButton(R.string.do_setting, (dialog, which) -> {
                            Contexts.openAppNotificationSettings(context());
                        })
                        .show();
            }
        } else {
            // Codes 3002 and 3003 share the superzoom handler, and any other code is ignored.
            switch (result.getRequestCode()) {
                case 3001:
                    receivePermissionLocationResult(result);
                    break;
                case 3002:
                case 3003:
                    receivePermissionLocationForSuperzoomResult(result);
                    break;
                default:
                    break;
            }
        }
    }
}
