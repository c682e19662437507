package com.renvanix.touch.fragment;

import android.graphics.Rect;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.renvanix.touch.App;
import com.renvanix.touch.R;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.databinding.FragmentWeatherPinpointBinding;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.firebase.config.Config;
import com.renvanix.touch.io.firebase.config.RemoteConfigs;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.WniAdCount;
import com.renvanix.touch.model.pattern.AutoRefreshable;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.pattern.Shareable;
import com.renvanix.touch.model.pinpoint.AdXVariableSizeBanner;
import com.renvanix.touch.model.pinpoint.PinpointInfo;
import com.renvanix.touch.model.pinpoint.WniAdBanner;
import com.renvanix.touch.service.AnalyticsService;
import com.renvanix.touch.track.model.Params;
import com.renvanix.touch.view.BannerAdView;
import com.renvanix.touch.view.pinpoint.WniAdBannerView;
import com.renvanix.util.Args;
import com.renvanix.util.Logger;
import com.renvanix.wrapper.ad.Ad;
import com.renvanix.wrapper.ad.TamResponse;
import java.util.ArrayList;
import java.util.Collections;

public class WeatherPinpointFragment extends FragmentBase implements AutoRefreshable, MyWeatherRegisterable, Shareable {

    private boolean isAtfAdRequested = false;
    private boolean isFragmentVisible = false;

    private String mPrefectureCode = null;

    private String mCityCode = null;

    private PinpointInfo mPinpointInfo = null;
    private String mAdIncludePattern;

    private BannerAdView mAtfAdView;
    private final ArrayList<AdXVariableSizeBanner> mAdXBanners = new ArrayList<>();
    private TamResponse mTamResponseFirst;
    private BannerAdView mPreloadAtfAdView;

    private FragmentWeatherPinpointBinding binding;

    @Nullable
    private Location mLocation;

    @Nullable
    private Location mCurrentLocation;

    /**
     * lat and lon are fixed at render time for every event of this banner, while prefecture and
     * city codes are read when each event fires.
     */
    private void renderWniAdBanner(final WniAdBanner ad, final double lat, final double lon) {
        final WniAdBanner.AdBanner content = selectAdBanner(ad);
        // No eligible banner means nothing is added to the card area.
        if (content == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WniAdBannerView banner = new WniAdBannerView(context());

        banner.setLayoutParams(layoutParams);
        banner.setData(content, this);
        banner.setOnClickBannerListener(bannerContent -> {
            sendAdLog("click", bannerContent, lat, lon);
            AnalyticsService.sendImpressionLog(requireContext(), "click", bannerContent.getAdId(), lat, lon, mPrefectureCode, mCityCode);
            openUrl(bannerContent.getUrl(), getString(R.string.notice), Args.firstNotNull(mLocation, mCurrentLocation), false);
        });
        banner.setOnAdTrackingListener(new WniAdBannerView.OnAdTrackingListener() {
            @Override
            public void onViewableImpression(final WniAdBanner.AdBanner banner) {
                Logger.d("WeatherPinpointFragment", "[WNI AD] onViewableImpression");
                sendAdLog("viewable_imp", banner, lat, lon);
                AnalyticsService.sendImpressionLog(context(), "viewable_imp", banner.getAdId(), lat, lon, mPrefectureCode, mCityCode);
            }

            @Override
            public void onImpression(final WniAdBanner.AdBanner banner) {
                Logger.d("WeatherPinpointFragment", "[WNI AD] onImpression");
                sendAdLog("imp", banner, lat, lon);
                AnalyticsService.sendImpressionLog(context(), "imp", banner.getAdId(), lat, lon, mPrefectureCode, mCityCode);
                // The incremented count is what selectAdBanner checks through isShown on the next
                // render.
                updateAdCount(banner); // imp を一定回数以上発生させたら広告を隠す
            }

            @Override
            public void onLoaded(final WniAdBanner.AdBanner banner) {
                Logger.d("WeatherPinpointFragment", "[WNI AD] onLoaded");
                // The other callbacks pass possibly null banners straight to sendAdLog, which
                // drops them itself.
                if (banner != null) {
                    sendAdLog("load", banner, lat, lon);
                }
            }

            @Override
            public void onVideoStart(final WniAdBanner.AdBanner banner) {
                Logger.d("WeatherPinpointFragment", "[WNI AD] onVideoStart");
                sendAdLog("video_start", banner, lat, lon);
            }

            @Override
            public void onVideoQ1(final WniAdBanner.AdBanner banner) {
                Logger.d("WeatherPinpointFragment", "[WNI AD] onVideoQ1");
                sendAdLog("video_q1", banner, lat, lon);
            }

            @Override
            public void onVideoQ2(final WniAdBanner.AdBanner banner) {
                Logger.d("WeatherPinpointFragment", "[WNI AD] onVideoQ2");
                sendAdLog("video_q2", banner, lat, lon);
            }

            @Override
            public void onVideoQ3(final WniAdBanner.AdBanner banner) {
                Logger.d("WeatherPinpointFragment", "[WNI AD] onVideoQ3");
                sendAdLog("video_q3", banner, lat, lon);
            }

            @Override
            public void onVideoComplete(final WniAdBanner.AdBanner banner) {
                Logger.d("WeatherPinpointFragment", "[WNI AD] onVideoComplete");
                sendAdLog("video_complete", banner, lat, lon);
            }

            @Override
            public void onVideoReplay(final WniAdBanner.AdBanner banner) {
                Logger.d("WeatherPinpointFragment", "[WNI AD] onVideoReplay");
                sendAdLog("video_replay", banner, lat, lon);
            }

            @Override
            public void onVideoUnmute(final WniAdBanner.AdBanner banner) {
                Logger.d("WeatherPinpointFragment", "[WNI AD] onVideoUnmute");
                sendAdLog("video_unmute", banner, lat, lon);
            }
        });
        binding.cardViewArea.addView(banner);
    }

    @Nullable
    private WniAdBanner.AdBanner selectAdBanner(WniAdBanner ad) {
        if (Ad.isAdEnabled() && ad.isValid()) {
            WniAdCount counts = WniAdCount.get(this);
            for (WniAdBanner.AdBanner content : ad.getBanners()) {
                if (content.isValid() && counts.isShown(content)) {
                    return content;
                }
            }
        }
        return null;
    }

    /**
     * Each action is logged twice: once to the WNI ad log and once as a tracked "wni_ad_" event
     * with the same fields.
     */
    private void sendAdLog(String action, WniAdBanner.AdBanner banner, double lat, double lon) {
        if (banner == null) {
            return;
        }

        Analytics.logWniAd(this, action, banner.getTypeCode(), banner.getImageUrl(), null,
                banner.getAdId(), mCityCode, lat, lon, mPrefectureCode,
                banner.getMovieUrl(), banner.getMovieDurationSec()
        );

        // -999 means no coordinate, so it is sent as null rather than as a real latitude or
        // longitude.
        Params params = new Params("type", banner.getTypeCode()).put("img_url", banner.getImageUrl()).put("adid", banner.getAdId())
                .put("citycode", mCityCode).put("lat", (lat != -999) ? lat : null).put("lon", (lon != -999) ? lon : null)
                .put("pref", mPrefectureCode)
                .put("is_mywx", isInMyWeather() ? 1 : 0)
                .put("ad_pattern", RemoteConfigs.get(Config.PINPOINT_AD_PATTERN))
                .put("card_pattern", RemoteConfigs.get(Config.PINPOINT_CARD_PATTERN))
                .put("movie_url", banner.getMovieUrl())
                .put("movie_seconds", banner.getMovieDurationSec());
        track("wni_ad_" + action, params);
    }

    /**
     * Read, increment, write back; skipped entirely when no App is reachable from the context, so
     * the impression is then not counted.
     */
    private void updateAdCount(WniAdBanner.AdBanner banner) {
        App app = App.fromContext(context());
        if (app != null) {
            WniAdCount count = WniAdCount.get(app);
            count.inc(banner);
            WniAdCount.set(app, count);
        }
    }

    /**
     * Runs whenever pinpoint data, TAM or banner config arrives; synchronized so two callers
     * cannot both pass the isAtfAdRequested check and issue two ATF requests.
     */
    private synchronized void renderAdATF() {
        Logger.d(this, "[Ad] 広告レンダリング開始");
        PinpointInfo pinpointInfo = mPinpointInfo;

        if (pinpointInfo == null) {
            Logger.d(this, "[Ad] ピンポイントデータをまだ受信していないのでキャッシュがあるか確認");
            final AdXVariableSizeBanner banner = preferences().get(PreferenceKey.PINPOINT_AD_SIZE_CACHE, null);
            final boolean isPreloadEnable = RemoteConfigs.get(Config.PINPOINT_AD_PRELOAD_ENABLE);
            // A preload needs a cached size, ads allowed, the remote switch on, and no ATF request
            // made yet.
            if (banner != null && canShowAd() && isPreloadEnable && !isAtfAdRequested) {
                Logger.d(this, "[Ad] キャッシュされた広告情報を使用してプリロード開始");
                // -999 marks an unknown coordinate; createPreloadATF and sendAdLog turn it into
                // null before it leaves this class.
                double lat = (mLocation == null) ? -999 : mLocation.getLatitude();
                double lon = (mLocation == null) ? -999 : mLocation.getLongitude();
                createPreloadATF(banner, lat, lon);
            } else {
                Logger.d(this, "[Ad] キャッシュは利用できないかつ、ピンポイントデータをまだ受信していないので広告のリクエストを保留");
            }
            return;
        }

        // The first TAM response is passed into createBannerAd, so when the pattern includes TAM
        // the request waits for it; a later call resumes once it is set.
        if (isIncludeTam(mAdIncludePattern) && mTamResponseFirst == null) {
            Logger.d(this, "[Ad] TAMのリクエストが完了していないので広告のレンダリングを保留");
            return;
        }

        // Also true after a preload from the cache, so once a preload has started, the
        // pinpoint-based request is never made for this fragment.
        if (isAtfAdRequested) {
            Logger.d(this, "[Ad] ATF広告は既にリクエスト済みなのでスキップ");
            return;
        }

        double lat = pinpointInfo.getLocation().getLatitude();
        double lon = pinpointInfo.getLocation().getLongitude();
        String prefectureCode = pinpointInfo.getLocation().getParent().getCode();
        String jpCode = pinpointInfo.getJapanLocationCode();

        for (AdXVariableSizeBanner banner : mAdXBanners) {
            if (Ad.BannerAdType.of(banner.getCardId()) == Ad.BannerAdType.PINPOINT_ATF) {
                // Read back on the next render before pinpoint data arrives, so the ATF slot can
                // be preloaded with the last known size and targeting.
                preferences().set(PreferenceKey.PINPOINT_AD_SIZE_CACHE, banner); // 次回利用できるようにキャッシュ
                // Set inside the loop, so it does not stop other PINPOINT_ATF banners in this same
                // pass; it only blocks later calls.
                isAtfAdRequested = true;

                mAtfAdView.setTrackingHandler(this::track);
                mAtfAdView.createBannerAd(
                        Ad.BannerAdType.PINPOINT_ATF, banner.getValidSize(),
                        pinpointInfo.getAdKeyValueMap(), prefectureCode, jpCode,
                        lat, lon, isInMyWeather(), mTamResponseFirst, banner.getTargetingPattern(), false, (status, errorCode) -> {
                    if (status == BannerAdView.AdStatus.LOADED) {
                        analyzeAdShowLapTime(mAdIncludePattern, false);
                    } else if (status == BannerAdView.AdStatus.FAILED) {
                        final Rect svr = binding.contentScroll.getRect();
                        final Rect adr = mAtfAdView.getRect();
                        // The ad counts as on screen only while the fragment is visible and its
                        // rect lies wholly inside the scroll view's rect.
                        boolean isAdBannerVisible = isFragmentVisible && svr.contains(adr);
                        mAtfAdView.logErrorWniAd(BannerAdView.AdStatus.FAILED, Ad.BannerAdType.PINPOINT_ATF, prefectureCode, isInMyWeather(), jpCode, lat, lon, banner.getTargetingPattern(), errorCode, isFragmentVisible, isAdBannerVisible, false);
                    }
                    return null;
                });
            }
        }
    }

    private void createPreloadATF(final AdXVariableSizeBanner banner, final double lat, final double lon) {
        Logger.i(this, "[Ad] プリロードATF広告レンダリング開始");
        // Set before the request so a concurrent renderAdATF sees it and skips both paths.
        isAtfAdRequested = true;

        mPreloadAtfAdView = new BannerAdView(context());
        mPreloadAtfAdView.setVisibility(View.VISIBLE);
        mPreloadAtfAdView.setTrackingHandler(this::track);
        mPreloadAtfAdView.createBannerAd(
                Ad.BannerAdType.PINPOINT_ATF, banner.getValidSize(), Collections.emptyMap(), null, null,
                (lat == -999) ? null : lat, (lon == -999) ? null : lon, isInMyWeather(), mTamResponseFirst, banner.getTargetingPattern(), true, (status, errorCode) -> {
                    switch (status) {
                        case LOADED:
                            Logger.i(this, "[Ad] プリロードATF広告の読み込み完了");
                            analyzeAdShowLapTime(mAdIncludePattern, true);
                            break;
                        case FAILED:
                            final Rect svr = binding.contentScroll.getRect();
                            final Rect adr = mPreloadAtfAdView.getRect();
                            boolean isAdBannerVisible = isFragmentVisible && svr.contains(adr);
                            // Prefers mLocation at failure time over the lat/lon captured at
                            // start, since the location may have arrived after the preload began.
                            mPreloadAtfAdView.logErrorWniAd(BannerAdView.AdStatus.FAILED, Ad.BannerAdType.PINPOINT_ATF, null, isInMyWeather(), null, (mLocation != null) ? mLocation.getLatitude() : lat, (mLocation != null) ? mLocation.getLongitude() : lon, banner.getTargetingPattern(), errorCode, isFragmentVisible, isAdBannerVisible, true);
                            break;
                    }
                    return null;
                });
    }

    @Override
    protected void showContentMask() {
        // Tint 0 is the default mask with no colour.
        showContentMask(0);
    }

    @Override
    protected void showContentMask(final int tintColor) {
        // The swipe indicator is hidden first so it never stays spinning over the mask.
        hideSwipeRefreshIndicator();
        super.showContentMask(tintColor);
    }

    @Override
    protected void hideContentMask() {
        hideSwipeRefreshIndicator();
        // When no mask is up, only the loading state is cleared.
        if (isContentMaskShown())
            super.hideContentMask();
        else
            setLoading(false);
    }
}
