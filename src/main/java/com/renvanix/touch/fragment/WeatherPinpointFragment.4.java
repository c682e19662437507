package com.renvanix.touch.fragment;

import android.annotation.SuppressLint;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import com.renvanix.android.permission.PermissionState;
import com.renvanix.android.util.Bundles;
import com.renvanix.model.Bool;
import com.renvanix.model.LatLon;
import com.renvanix.touch.MainActivity;
import com.renvanix.touch.PermissionRequestType;
import com.renvanix.touch.R;
import com.renvanix.touch.api.WeatherApi;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.databinding.FragmentWeatherPinpointBinding;
import com.renvanix.touch.dialog.Report5tenDialog;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.firebase.config.Config;
import com.renvanix.touch.io.firebase.config.RemoteConfigs;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.AlertLevel;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.model.WniAdCount;
import com.renvanix.touch.model.pattern.AutoRefreshable;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.pattern.Shareable;
import com.renvanix.touch.model.pinpoint.AdXVariableSizeBanner;
import com.renvanix.touch.model.pinpoint.AreaRecommend;
import com.renvanix.touch.model.pinpoint.AudienceCache;
import com.renvanix.touch.model.pinpoint.Fortune;
import com.renvanix.touch.model.pinpoint.HeatStroke;
import com.renvanix.touch.model.pinpoint.Laundry;
import com.renvanix.touch.model.pinpoint.LazyLoadExAd;
import com.renvanix.touch.model.pinpoint.News;
import com.renvanix.touch.model.pinpoint.OrderedContent;
import com.renvanix.touch.model.pinpoint.Pain;
import com.renvanix.touch.model.pinpoint.PinpointCache;
import com.renvanix.touch.model.pinpoint.PinpointInfo;
import com.renvanix.touch.model.pinpoint.Pollen;
import com.renvanix.touch.model.pinpoint.Recommend;
import com.renvanix.touch.model.pinpoint.ReportCard;
import com.renvanix.touch.model.pinpoint.WarningInfo;
import com.renvanix.touch.model.pinpoint.WebContentCard;
import com.renvanix.touch.model.pinpoint.WniAdBanner;
import com.renvanix.touch.model.pinpoint.WniLive;
import com.renvanix.touch.model.pinpoint.WxAlarm;
import com.renvanix.touch.model.pinpoint.WxDrivenContents;
import com.renvanix.touch.model.settings.PinpointTabContent;
import com.renvanix.touch.model.user.WxMyProfileData;
import com.renvanix.touch.util.Devices;
import com.renvanix.touch.view.BalloonView;
import com.renvanix.touch.view.BannerAdView;
import com.renvanix.util.Dates;
import com.renvanix.util.Logger;
import com.renvanix.util.StopWatch;
import com.renvanix.util.Strings;
import com.renvanix.wrapper.ad.Ad;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * ピンポイント天気画面
 */
public class WeatherPinpointFragment extends FragmentBase implements AutoRefreshable, MyWeatherRegisterable, Shareable {

    private FragmentWeatherPinpointBinding binding;
    private ContentConfig contentConfig;
    private String mAreaCode;
    private Location mLocation;
    private String mOverrideLocationName;

    private WeatherState mWeatherState;
    private Location mCurrentLocation;

    private @Nullable BannerAdView mAtfAdView;
    private @Nullable BannerAdView mPreloadAtfAdView;
    private @Nullable BannerAdView mBtfAdView;
    private @Nullable BannerAdView mBtmAdView;

    private @Nullable LazyLoadExAd mBtfAd = null;

    /**
     * 現在表示中の地点の都道府県コード
     * Analytics用
     */
    private String mPrefectureCode = null;

    /**
     * 今表示されている地点の変数
     * Analytics用
     */
    private String mCityCode = null;
    private @Nullable LazyLoadExAd mBtmAd = null;
    private boolean mIsFragmentShownCounted = false;

    /**
     * Stays true until the first full non-cached render completes.
     */
    private boolean isNoDataRendered = true;

    /** タグを表示済みの画面状態 */
    private final Set<WeatherState> mWeatherTagShownStates = new HashSet<>();

    /**
     * 現在、画面のデータが更新リロード中か否か.
     */
    private boolean isRefreshing = false;
    /** オーディエンス情報のキャッシュ */
    private AudienceCache mAudienceCache = null;

    /** ピンポイント天気の情報 */
    private PinpointInfo mPinpointInfo = null;

    /** 広告のターゲティングパターン */
    private String mAdSizePattern = null;

    /**
     * AdX広告表示要求(パターン連動広告として表示する広告)。
     */
    private final ArrayList<AdXVariableSizeBanner> mAdXBanners = new ArrayList<>();

    /** マイ天気登録のおすすめを表示したかどうか */
    private boolean isShowMyWeatherRecommend = false;

    /**
     * Holds states whose forecast scroll event was already counted, reset on every fresh response.
     */
    private final List<WeatherState> mForecastScrollEventCountedStates = new ArrayList<>();

    private final List<WeatherState> mPastScrollEventCountedStates = new ArrayList<>();

    private boolean isMinuteWeatherFreeAccess = false;

    //
    // パーミッション
    //

    /**
     * パーミッションの結果から、ピンポイント天気を取得・表示する。
     */
    @SuppressLint("MissingPermission")
    private void receivePermissionLocationResult(final PermissionState state) {
        // Without location permission, no request is made and the error screen is shown at once.
        if (!PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
            onRequestPermissionsDenied(state, null, "WeatherPinpointFragment");
            binding.balloonView.setBalloonType(BalloonView.BalloonType.HERE_WEATHER);
            binding.balloonView.startBounceAnimation();
            onPinpointInfoFailed(R.string.location_error_title, R.string.location_error_message);
            return;
        }

        // Loaded once and reused across refreshes, since it feeds the pinpoint request parameters.
        if (mAudienceCache == null) {
            mAudienceCache = AudienceCache.load(this);
        }
        // If no location arrives within 30 seconds, the error handler below runs on the main
        // thread and shows the location error.
        action()
                .onLocation()
                .timeout(30, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(currentLocation -> {
                    mCurrentLocation = currentLocation;
                    analyzeLapTime("gps", "現在地取得完了");

                    // アニメーションを終了させる
                    if (binding.balloonView.getVisibility() != View.GONE) {
                        binding.balloonView.fadeOutAfter(0);
                    }
                    Logger.d(this, "ピンポイントAPI取得開始");
                    action()
                            .onApi(WeatherApi.class)
                            .getPinpointInfo(
                                    currentLocation.getLatitude(),
                                    currentLocation.getLongitude(),
                                    preferences().get(PreferenceKey.AKEY, null),
                                    WxMyProfileData.getWuid(this),
                                    Bool.of(isQuakeModeSupported()),
                                    Bool.of(contentConfig.premium),
                                    Bool.of(contentConfig.pro),
                                    Devices.getCarrier(requireContext()),
                                    RemoteConfigs.get(Config.PINPOINT_CARD_PATTERN),
                                    RemoteConfigs.get(Config.PINPOINT_AD_PATTERN),
                                    String.valueOf(60403),
                                    Devices.getDeviceId(context()),
                                    mAudienceCache.createPinpointParam())
                            .subscribe((info) -> {
                        // Users who granted only approximate location are told so before the
                        // screen renders.
                        if (PermissionRequestType.isOnlyApproximatePermissionEnabled(requireContext())) {
                            binding.toastView.setText(R.string.only_approximate_location_permission);
                            binding.toastView.show();
                        }
                        onPinpointInfoReceived(info);
                    }, (e) -> {
                        Logger.e(this, e);
                        onPinpointInfoFailed(R.string.message_load_error, R.string.message_error_common);
                    });

                }, (e) -> {
                    // The refreshing flag is cleared so a later refresh is not blocked by this
                    // failed attempt.
                    isRefreshing = false;
                    Logger.e(this, e);
                    binding.balloonView.setBalloonType(BalloonView.BalloonType.HERE_WEATHER);
                    binding.balloonView.startBounceAnimation();
                    onPinpointInfoFailed(R.string.location_error_title, R.string.location_error_message);
                });

        // This runs right after subscribing, before any location arrives. The denied path returns
        // earlier and never reaches it.
        analyzePermissionResult(state, PermissionSet.LOCATION);
    }

    private void receivePermissionLocationForSuperzoomResult(final PermissionState state) {
        // Nothing happens when location is still off. Precise permission opens the dialog.
        // Approximate-only permission asks for precise location unless the request code is 3003.
        if (PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
            if (!PermissionRequestType.isOnlyApproximatePermissionEnabled(requireContext())) {
                //位置情報権限が正確な設定に切り替わっている場合、GOTENダイアログを出す。
                Report5tenDialog.showDialog(this, "goten");
                return;
            } else if (state.getRequestCode() != 3003) {
                //おおよその位置情報しか許可されていない場合、正しい権限をお願いするダイアログを出す。
                showRequestCorrectLocationPermissionDialog();
                return;
            }
        }
    }

    //
    // データ取得、表示
    //

    /**
     * ピンポイント天気の取得に失敗したことを通知する。
     */
    private void onPinpointInfoFailed(@StringRes int titleRes, @StringRes int messageRes) {
        Logger.e(this, "ピンポイント天気情報のデータ読み込みに失敗しました");
        // Clearing the flag lets the user retry after an error.
        isRefreshing = false;

        // エラー画面を表示
        showError(titleRes, messageRes);
        setError(true);
        hideContentMask();
    }

    /**
     * Unlike onPinpointInfoFailed, no error screen is shown. The cached content stays visible, and
     * a toast gives the cached update time.
     */
    private void onPinpointInfoFailedWithCache(final PinpointInfo cached) {
        Logger.e(this, "ピンポイント天気情報のデータ読み込みに失敗しました。キャッシュがあるのでそれを出し続けます。");
        isRefreshing = false;

        setError(true);
        hideContentMask();

        Object[] args = {
                cached.getLastUpdated().format(DateTimeFormatter.ofPattern(getString(R.string.format_time_short_fixed)))
        };
        binding.toastView.setText(getString(R.string.message_load_error_with_cache, args));
        binding.toastView.show();
    }

    /**
     * ピンポイント天気の取得に成功した場合の処理。
     */
    private void onPinpointInfoReceived(final PinpointInfo info) {
        // Network results are never treated as cached data.
        onPinpointInfoReceived(info, false);
    }

    /**
     * ピンポイント天気の取得に成功した場合の処理。
     */
    private void onPinpointInfoReceived(final PinpointInfo info, final boolean isCache) {
        Logger.d(this, "ピンポイント天気取得完了");
        isRefreshing = false;

        // An invalid payload takes the same path as a network failure, so nothing partial is
        // drawn.
        if (!info.isValid()) {
            Logger.w(this, "ピンポイント天気データの中身が不正です");
            onPinpointInfoFailed(R.string.message_load_error, R.string.message_error_common);
            return;
        }

        // Quake mode replaces this screen entirely; no pinpoint content is rendered.
        if (info.isQuakeMode()) {
            // 突発地震モードの表示
            showFragment(new QuakeFragment());
            return;
        }

        // Europe is detected only from the time zone id prefix, so a zone like "Europe/Paris"
        // qualifies.
        boolean isRequestForEurope = info.getRawTimeZoneString().startsWith("Europe");
        // With no "pinpoint_name" argument the request is treated as GPS-based, and the title is
        // taken from the response.
        final boolean isGPSRequest = Strings.isEmpty(Bundles.optString(getArguments(), "pinpoint_name"));
        // A saved location whose name is digits only, such as "12345", has no readable name and is
        // treated like a GPS request below.
        final boolean saved = mOverrideLocationName != null && mOverrideLocationName.matches("^[0-9]+$");
        if (isGPSRequest) {
            Logger.d("WeatherPinpointFragment", "地点名を指定します" + info.getLocation().getName());
            mOverrideLocationName = info.getLocation().getName();
            setTitle(mOverrideLocationName);
        }

        //ヨーロッパの地点で、GPSで取得したときか地点名が数字のみのときは逆ジオコーディングの地点名を使う
        if (isRequestForEurope && (isGPSRequest || saved)) {
            setTitleFromReverseGeocode(info);
        }

        if (isCache) {
            // 時間別のタグ表示はキャッシュを読み込むときは行わない
            binding.weather1hour.setShouldJudgeTag(false);
            binding.weather3hour.setShouldJudgeTag(false);
            binding.weatherWeekly.setShouldJudgeTag(false);
        } else {
            // 時間別のタグの判定
            boolean isTagShown = mWeatherTagShownStates.contains(WeatherState.ONEHOUR);
            binding.weather1hour.setShouldJudgeTag(!isTagShown);
            // The three-hour tag is judged only when the tab shows three-hour weather. Otherwise
            // the two-day view is used and has no tag judgment here.
            if (contentConfig.tabContent == PinpointTabContent.THREE_HOUR) {
                isTagShown = mWeatherTagShownStates.contains(WeatherState.THREEHOUR);
                binding.weather3hour.setShouldJudgeTag(!isTagShown);
            }
            isTagShown = mWeatherTagShownStates.contains(WeatherState.WEEK);
            binding.weatherWeekly.setShouldJudgeTag(!isTagShown);
        }

        ZonedDateTime now = Dates.now();

        // 1時間天気と3時間天気
        binding.weather1hour.setWeather(info.getHourlyWeathers(), now);
        if (contentConfig.tabContent == PinpointTabContent.THREE_HOUR) {
            binding.weather3hour.setWeather(info.getHourlyWeathers(), now);
        } else {
            binding.weather2day.setWeather(info.getDetailedDailyWeathers(), now);
        }
        binding.weatherWeekly.setWeather(info.getDailyWeathers(), now);

        // コメント
        WarningInfo warningInfo = info.getWarningInfo();
        // Missing warning info is treated as no alert, so comments still render.
        AlertLevel alertLevel = (warningInfo == null ? AlertLevel.NONE : warningInfo.getAlertLevel());
        binding.weather1hour.setComment(alertLevel, info.getHourlyComment());
        binding.weather3hour.setComment(alertLevel, info.getHourlyComment());
        binding.weather2day.setComment(alertLevel, info.getDetailedDailyComment());
        binding.weatherWeekly.setComment(alertLevel, info.getDailyComment());

        binding.weather1hour.setOnClickCommentListener(createOnClickCommentListener(info.getHourlyTitle(), info.getHourlyComment()));
        binding.weather3hour.setOnClickCommentListener(createOnClickCommentListener(info.getHourlyTitle(), info.getHourlyComment()));
        binding.weather2day.setOnClickCommentListener(createOnClickCommentListener(info.getDetailedDailyTitle(), info.getDetailedDailyComment()));
        binding.weatherWeekly.setOnClickCommentListener(createOnClickCommentListener(info.getDailyTitle(), info.getDailyComment()));
        binding.weatherWeekly.setOnClickReliabilityQuestionListener(createOnClickReliabilityQuestionListener());

        // キャッシュの場合はここまで
        if (isCache) {
            Logger.i(this, "キャッシュのレンダリング完了");
            return;
        }

        // 5分天気の表示
        binding.weather5min.setReportEnabled(true);
        isMinuteWeatherFreeAccess = info.isMinuteWeatherFreeAccess();
        // Five-minute weather loads for premium users, or when the response grants free access
        // while in the SUPERZOOM state. Otherwise a sample is shown.
        if (contentConfig.premium || (isMinuteWeatherFreeAccess && mWeatherState == WeatherState.SUPERZOOM)) {
            refresh5MinWeather();
        } else {
            binding.weather5min.setShowSample(true);
        }

        renderCatch(info.getCatch());

        renderObservation(info);

        // カード・広告表示領域の初期化
        binding.livecamDummy.getRoot().setVisibility(View.GONE);
        binding.newsDummy.setVisibility(View.GONE);
        // Cards and ad views are cleared before the loop refills them. Without this, each refresh
        // would stack a second set of cards and ads below the first.
        binding.cardViewArea.removeAllViews();
        mAtfAdView.removeAndDestroyAllViews();
        mBtfAdView.removeAndDestroyAllViews();
        mBtmAdView.removeAndDestroyAllViews();

        mAtfAdView.setVisibility(View.VISIBLE);
        mBtfAdView.setVisibility(View.VISIBLE);
        mBtmAdView.setVisibility(View.VISIBLE);
        mBtfAd = null;
        mBtmAd = null;
        mAdXBanners.clear();

        // 地点・広告の情報を保存
        mPrefectureCode = info.getLocation()
                .getParent()
                .getCode();

        mCityCode = info.getJapanLocationCode();

        // アナリティクスへの送信
        if (! mIsFragmentShownCounted) {
            mIsFragmentShownCounted = true;
            // An explicit location takes precedence; GPS results fall back to the last fetched
            // current location.
            Location location = mLocation == null ? mCurrentLocation : mLocation;
            Analytics.logPinpointFragmentShown(this, location);
            track("pinpoint",
                    pinpointParams()
                            .put("tag_setting", RemoteConfigs.get(Config.PINPOINT_WEATHER_TAG_SHOW))
            );
        }

        // ピンポイントコンテンツの表示
        final WniAdCount wniAdCount = WniAdCount.get(this);
        // Each group yields at most one card: the first WNI ad banner that can be shown wins,
        // otherwise the last item in the group is drawn. An empty group leaves orc null and is
        // skipped.
        for (List<OrderedContent> orderedContents : info.getOrderedContentList()) {
            // グループ内に表示可能なWNI広告があればそれを、なければグループ最後のコンテンツを描画する
            Iterator<OrderedContent> iterator = orderedContents.iterator();
            OrderedContent orc = null;
            while (iterator.hasNext()) {
                orc = iterator.next();
                if (orc instanceof WniAdBanner && canShowWniAd((WniAdBanner) orc, wniAdCount)) {
                    break;
                }
            }

            if (orc == null) {
                continue;
            }

            double lat = info.getLocation().getLatitude();
            double lon = info.getLocation().getLongitude();

            if (orc instanceof ReportCard) {
                renderReportCard((ReportCard) orc, info);
            } else if (orc instanceof News) {
                renderNews((News) orc);
            } else if (orc instanceof AreaRecommend) {
                renderAreaRecommend((AreaRecommend) orc, info);
            } else if (orc instanceof Recommend) {
                renderRecommend((Recommend) orc);
            } else if (orc instanceof WxDrivenContents) {
                renderRecommend((WxDrivenContents) orc);
            } else if (orc instanceof WebContentCard) {
                renderWebContent((WebContentCard) orc);
            } else if (orc instanceof WniAdBanner) {
                renderWniAdBanner((WniAdBanner) orc, lat, lon);
            } else if (orc instanceof WniLive) {
                renderRenvanixLiveCard((WniLive) orc);
            } else if (orc instanceof AdXVariableSizeBanner) {
                if (!Ad.isAdEnabled()) {
                    continue;
                }
                // AdXポジション省略の場合の対応。省略の場合null
                Ad.BannerAdType adType = Ad.BannerAdType.of(orc.getCardId());
                if (adType == null) {
                    continue;
                }
                AdXVariableSizeBanner adxw = (AdXVariableSizeBanner)orc;

                // ターゲティングパターンと広告表示要求を保持する
                mAdSizePattern = adxw.getTargetingPattern();
                mAdXBanners.add(adxw);

                // 広告枠をプレースホルダーの高さで配置する
                int defaultHeight = getResources().getDimensionPixelSize(R.dimen.pinpoint_ad_placeholder_height);
                if (adType == Ad.BannerAdType.PINPOINT_ATF) {
                    // The preloaded ATF view may still sit in an earlier layout. Android throws if
                    // a view that already has a parent is added again, so it is detached first.
                    if (mPreloadAtfAdView != null) {
                        if (mPreloadAtfAdView.getParent() != null) {
                            ((ViewGroup) mPreloadAtfAdView.getParent()).removeView(mPreloadAtfAdView);
                        }
                        binding.cardViewArea.addView(mPreloadAtfAdView);
                        mPreloadAtfAdView.setHeight(defaultHeight);
                    } else {
                        binding.cardViewArea.addView(mAtfAdView);
                        mAtfAdView.setHeight(defaultHeight);
                    }
                } else if (adType == Ad.BannerAdType.PINPOINT_BTF) {
                    binding.cardViewArea.addView(mBtfAdView);
                    mBtfAdView.setHeight(defaultHeight);
                } else if (adType == Ad.BannerAdType.PINPOINT_BTM) {
                    binding.cardViewArea.addView(mBtmAdView);
                    mBtmAdView.setHeight(defaultHeight);
                }
            } else if (orc instanceof Fortune) {
                renderFortune(info, (Fortune) orc);
            } else if (orc instanceof Laundry) {
                renderLaundry(info, (Laundry) orc);
            } else if (orc instanceof HeatStroke) {
                renderHeatStroke((HeatStroke) orc);
            } else if (orc instanceof WxAlarm) {
                renderWxAlarm((WxAlarm) orc);
            } else if (orc instanceof Pollen) {
                renderPollen((Pollen) orc);
            } else if (orc instanceof Pain) {
                renderPain((Pain) orc);
            }
        }

        // Stored only for valid, non-quake, non-cached responses, after the cards are built.
        mPinpointInfo = info;
        if (canShowAd()) {
            // ピンポイント天気のデータが取れたので広告を描画する
            Logger.i(this, "[Ad] ピンポイントデータが取得できたので広告を描画する");
            renderAdATF();
        } else {
            // 広告サイズのキャッシュを破棄
            preferences().set(PreferenceKey.PINPOINT_AD_SIZE_CACHE, null);
        }

        // 避難ボタン
        renderEvacuateButton(info.getEvacuate());

        MainActivity act = (MainActivity)getActivity();
        if (act != null) {
            act.showTabRecommend(info.getTabRecommendInfo(), mPrefectureCode);
        }
        showScrollPromotion(info.getScrollPromotionInfo());

        // コンテンツを表示
        binding.contentScroll.setVisibility(View.VISIBLE);
        binding.errorContent.setVisibility(View.GONE);
        setError(false);

        // マスク・アニメーションを解除
        hideContentMask();
        binding.observationBanner.startAnimation();

        analyzeLapTime("data", "ピンポイント／AdAPI取得終了し、描けるところを描いた");

        // Flips once, after the first full render; later renders leave it false.
        if (isNoDataRendered) {
            isNoDataRendered = false;
        }

        // Scroll events are counted afresh for every new response.
        mForecastScrollEventCountedStates.clear();
        mPastScrollEventCountedStates.clear();
        // マイ天気に登録されている地点ならキャッシュを保存する
        if(isInMyWeather()){
            StopWatch watch = Logger.newStopWatch(this);
            if (mLocation != null) {
                // 緯度経度指定の場合
                PinpointCache.add(this, info, LatLon.fromLocation(mLocation));
            } else if (mAreaCode != null){
                // コードと名前指定の場合。
                PinpointCache.add(this, info, mAreaCode, mOverrideLocationName);
            }
            watch.split("ピンポイントキャッシュの保存が完了しました");
        }
        // The My Weather recommendation is only tried for an explicitly given location, never for
        // GPS.
        if (mLocation != null || mAreaCode != null) {
            isShowMyWeatherRecommend = tryRecommendMyWeather();
        }
        setLastUpdatedNow();

        // The audience cache exists only after the location permission path has run, so it may
        // still be null here.
        if (mAudienceCache != null) {
            mAudienceCache.setRequiredAudience(info.getRequiredAudience());
            mAudienceCache.save(this);
            if (mAudienceCache.isRequestAudienceData()) {
                startLoadAudienceDataFromIM();
            }
        }

        applyScrollTo();
    }

    /**
     * 緯度経度から、リバースジオコーディングで取得した地点名を表示対象地点名として上書きする。
     *
     * @param info ピンポイント天気情報
     */
    private void setTitleFromReverseGeocode(final PinpointInfo info) {
        // Place names are requested in Japanese regardless of the device locale.
        action()
                .onReverseGeocode(
                        info.getLocation().getLatitude(),
                        info.getLocation().getLongitude(),
                        Locale.JAPAN)
                        .subscribe((address) -> {
                            // A null address keeps the earlier name, and the title is still reset
                            // to it.
                            if (address != null) {
                                Logger.d("WeatherPinpointFragment", "逆ジオコーディングで取得した地点名でタイトルを上書きします：" + address.getLocality());
                                mOverrideLocationName = address.getLocality();
                            }
                            setTitle(mOverrideLocationName);
                        });
    }

}
