package com.renvanix.touch.fragment;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.renvanix.android.util.Bundles;
import com.renvanix.android.util.Locations;
import com.renvanix.android.view.VerticalScrollView;
import com.renvanix.touch.MainActivity;
import com.renvanix.touch.R;
import com.renvanix.touch.SendReportActivity;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.databinding.FragmentWeatherPinpointBinding;
import com.renvanix.touch.dialog.BrowserDialog;
import com.renvanix.touch.dialog.PinpointFortuneDialog;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.firebase.config.Config;
import com.renvanix.touch.io.firebase.config.RemoteConfigs;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.pattern.AutoRefreshable;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.pattern.Shareable;
import com.renvanix.touch.model.pinpoint.AdXVariableSizeBanner;
import com.renvanix.touch.model.pinpoint.AudienceCache;
import com.renvanix.touch.model.pinpoint.LazyLoadExAd;
import com.renvanix.touch.model.pinpoint.PinpointInfo;
import com.renvanix.touch.model.pinpoint.WxAlarm;
import com.renvanix.touch.model.settings.PinpointTabContent;
import com.renvanix.touch.util.PinpointTagUtil;
import com.renvanix.touch.view.BannerAdView;
import com.renvanix.touch.view.PinpointTutorialBalloon;
import com.renvanix.touch.view.PinpointTutorialBalloonViewHelper;
import com.renvanix.touch.view.pinpoint.DailyWeatherView;
import com.renvanix.touch.view.pinpoint.HourlyWeatherView;
import com.renvanix.touch.view.pinpoint.PinpointLivecamView;
import com.renvanix.touch.view.pinpoint.PinpointWeatherAlarmView;
import com.renvanix.util.Ids;
import com.renvanix.util.Logger;
import com.renvanix.wrapper.ad.TamResponse;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ピンポイント天気の表示を担当するフラグメント
 */
public class WeatherPinpointFragment extends FragmentBase implements AutoRefreshable, MyWeatherRegisterable, Shareable {

    /**
     * Result key that child fragments use to ask this fragment to show the in-app review.
     */
    public static final String KEY_REVIEW_REQUEST = "InAppReviewRequest";

    private static final String TAG = "WeatherPinpointFragment";

    /** 引数 エリアコード */
    @Deprecated
    private static final String KEY_AREA = "pinpoint_area";

    /** 引数 ピンポイントで表示する緯度を示す文字列 */
    private static final String KEY_LOCATION_LATITUDE = "pinpoint_location_lat";

    /** 引数 ピンポイントで表示する経度を示す文字列 */
    private static final String KEY_LOCATION_LONGITUDE = "pinpoint_location_lon";

    /** 引数 タイトルに表示する地点名 */
    private static final String KEY_OVERRIDE_LOCATION_NAME = "pinpoint_name";

    /** 引数 表示モード */
    private static final String KEY_MODE = "pinpoint_mode";

    /** 指定されたポイントにスクロールする引数 */
    private static final String KEY_SCROLL_TO = "scroll_to";

    /** 3番目のタブのインデックス */
    private static final int INDEX_THIRD_TAB = 2;

    /** 位置情報の権限リクエスト */
    private static final int PERMISSION_REQUEST_LOCATION = 3001;

    /** スーパーズーム用の位置情報の権限リクエスト */
    private static final int PERMISSION_REQUEST_LOCATION_FOR_SUPERZOOM = 3002;

    /** スーパーズーム用の位置補正時の権限リクエスト */
    private final static int PERMISSION_REQUEST_CORRECT_LOCATION_FOR_SUPERZOOM = 3003;

    /** バックグラウンドでの位置情報取得のリクエストコード */
    private static final int PERMISSION_REQUEST_BACKGROUND_LOCATION = 3011;

    /** 送信結果受け取り用のリクエストコード */
    private static final int REQUEST_SEND_REPORT = 3012;

    /** 状態保存用のキー */
    private static final String STATE_KEY_PREF = Ids.create(WeatherPinpointFragment.class, "area");
    /**
     * Saved-state keys are scoped to this class, so they do not clash with keys saved by other
     * fragments in the same Bundle.
     */
    private static final String STATE_KEY_CITYCODE = Ids.create(WeatherPinpointFragment.class, "citycode");
    private static final String STATE_CONTENT_CONFIG = Ids.create(WeatherPinpointFragment.class, "config");

    private FragmentWeatherPinpointBinding binding;

    private BannerAdView mAtfAdView;
    private boolean isAtfAdRequested = false;
    private boolean isLazyLoadAdRequested = false;
    private boolean isLazyLoadHBRequested = false;
    private BannerAdView mPreloadAtfAdView;
    private boolean isDisplayScrolled = false;
    private boolean isFragmentVisible = false;
    private LazyLoadExAd mBtfAd = null;
    private LazyLoadExAd mBtmAd = null;
    private BannerAdView mBtfAdView;
    private BannerAdView mBtmAdView;

    private String mOverrideLocationName;
    private String mAreaCode;
    private String mPrefectureCode = null;
    private String mCityCode = null;

    private Location mLocation;
    private Location mCurrentLocation;
    private boolean mIsFirstTabCounted = false;
    private boolean mIsFragmentShownCounted = false;

    private boolean isNoDataRendered = true;
    private WeatherState mWeatherState;
    private final Set<WeatherState> mWeatherTagShownStates = new HashSet<>();

    /** 最終更新日時 */
    private ZonedDateTime mLastUpdated;

    /**
     * Tracks whether a refresh is in progress.
     */
    private boolean isRefreshing = false;

    /**
     * Largest scroll offset seen. Starts at 0 before any scroll.
     */
    private int mMaxScrollPixel = 0;

    private PinpointFortuneDialog mPinpointFortuneDialog = null;
    private BrowserDialog mBrowserDialog = null;

    private PinpointWeatherAlarmView mPinpointWeatherAlarmView = null;

    private WxAlarm mWxAlarm = null;
    private AudienceCache mAudienceCache = null;

    private PinpointInfo mPinpointInfo = null;

    private String mAdIncludePattern;
    private String mAdSizePattern = null;
    private TamResponse mTamResponseFirst;
    private TamResponse mTamResponseSecond;
    private TamResponse mTamResponseThird;

    private final ArrayList<AdXVariableSizeBanner> mAdXBanners = new ArrayList<>();

    /*
     * 現在のコンテンツ設定
     */
    private ContentConfig contentConfig;

    /*
     * 前回表示時のコンテンツ設定
     */
    private ContentConfig previousConfig;

    private ReviewManager reviewManager;
    private boolean mRequestTutorialBalloon = true;
    private boolean isShowMyWeatherRecommend = false;
    private boolean mIsShowScrollPromotion = false;

    private PinpointTutorialBalloonViewHelper tutorialBalloonHelper;

    /**
     * Registered in a field initializer, since AndroidX requires registration before the fragment
     * is created. The thumbnail goes only to the first PinpointLivecamView found in cardViewArea.
     */
    private final ActivityResultLauncher<SendReportActivity.Request> sendReportLauncher = registerForActivityResult(new SendReportActivity.Contract(), result -> {
        if (result.isSent()) {
            // サムネイルを取得して表示
            final String file = result.getThumbnailFilePath();
            if (file != null) {
                for (int i=0; i<binding.cardViewArea.getChildCount(); i++) {
                    final View child = binding.cardViewArea.getChildAt(i);
                    if (child instanceof PinpointLivecamView pinpointLivecamView) {
                        pinpointLivecamView.setMyReport(file);
                        break;
                    }
                }
            }
            // 投稿完了ダイアログ, url が戻ってきているなら、その URL を Dialog に表示する
            final Uri landingUrl = result.getLandingUrl();
            // The completion dialog is shown only when the result carries a landing URL. A sent
            // report without one shows no dialog.
            if (landingUrl != null) {
                BrowserDialog.withUri(landingUrl)
                        .withTitle(getString(R.string.edit_report_status_complete))
                        .withNoOpeningTransition()
                        .show(WeatherPinpointFragment.this);
            }
        }
    });

    /**
     * 今回のセッションでスクロールイベントが記録された天気
     */
    private final List<WeatherState> mForecastScrollEventCountedStates = new ArrayList<>();
    /**
     * Same rule as the forecast list: each state is kept at most once per session.
     */
    private final List<WeatherState> mPastScrollEventCountedStates = new ArrayList<>();

    private boolean isTabChangedFromAnotherTab = false;
    private boolean isMinuteWeatherFreeAccess = false;
    private boolean contentScrollCompleted = false;

    public WeatherPinpointFragment() {
        super(R.string.menu_map, 0);
        setTitle("");
    }

    @Override
    public ZonedDateTime getLastUpdated() {
        return mLastUpdated;
    }

    @Override
    public void setLastUpdated(final ZonedDateTime lastUpdated) {
        this.mLastUpdated = lastUpdated;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new scroll destination handler factory is added on every onCreate, including each
        // recreation.
        getNavigator().addUriDestinationHandlerFactory(new PinpointScrollDestinationHandlerFactory(this));

        final Bundle args = getArguments();
        mOverrideLocationName = Bundles.optString(args, KEY_OVERRIDE_LOCATION_NAME);

        final double latitude = Bundles.requireDouble(args, KEY_LOCATION_LATITUDE, -999.0);
        final double longitude = Bundles.requireDouble(args, KEY_LOCATION_LONGITUDE, -999.0);
        // The location is dropped only when both values equal the -999.0 default. If only one is
        // missing, a Location is still created with -999.0 as that coordinate.
        if (latitude == -999.0 && longitude == -999.0) {
            // 緯度/経度が指定されていない(-999, -999)の場合は座標を持たない
            mLocation = null;
        } else {
            // 緯度/経度が指定されている場合は、その座標のピンポイント情報を表示させる
            mLocation = Locations.create(latitude, longitude);
        }
        mAreaCode = Bundles.optString(args, KEY_AREA);
        mCurrentLocation = null;
        isNoDataRendered = true;
        // Prefecture and city codes come only from saved state. A fresh instance starts with both
        // null.
        mPrefectureCode = savedInstanceState == null ? null : savedInstanceState.getString(STATE_KEY_PREF, null);
        mCityCode = savedInstanceState == null ? null : savedInstanceState.getString(STATE_KEY_CITYCODE, null);
        mLastUpdated = AutoRefreshable.restoreLastUpdated(savedInstanceState);

        if (mOverrideLocationName != null) {
            // Without a name override, the title stays as the empty string set in the constructor.
            setTitle(mOverrideLocationName);
        }

        reviewManager = ReviewManagerFactory.create(context());
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding outlives the view. Recreating the view returns the same root, so views keep
        // the state and listeners set on them earlier.
        if (binding != null) {
            return binding.getRoot();
        } else {
            binding = FragmentWeatherPinpointBinding.inflate(inflater, container, false);
            return binding.getRoot();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters. The saved state is read first; if it has no config, the config from this
        // instance's previous view is kept. Only then is contentConfig rebuilt from preferences,
        // so the two can be compared.
        previousConfig = Bundles.optParcelable(savedInstanceState, STATE_CONTENT_CONFIG, ContentConfig.class);
        if(previousConfig == null) previousConfig = contentConfig;
        contentConfig = new ContentConfig(preferences());

        binding.weather3hour.setSkip(3);

        binding.errorContent.setOnRefreshListener(this);
        binding.swipeRefresh.setOnRefreshListener(this);
        binding.weather5min.setOnUserScrollListener(this::onUserScrollWeather);
        binding.weather1hour.setOnUserScrollListener(this::onUserScrollWeather);
        binding.weather3hour.setOnUserScrollListener(this::onUserScrollWeather);
        binding.weather2day.setOnUserScrollListener(this::onUserScrollWeather);
        binding.weatherWeekly.setOnUserScrollListener(this::onUserScrollWeather);
        binding.weather5min.setOnClickPaywallListener(this::onClick5MinPaywall);
        binding.weather5min.setOnClickReportListener(this::onClick5MinReport);

        binding.weatherChangeTab.setOnTabChangedListener(index -> {
            tutorialBalloonHelper.setAchieved(PinpointTutorialBalloon.WEATHER_TAB);
            // Maps the tab index to a state. The filters drop TWODAYS when tab content is
            // THREE_HOUR and drop THREEHOUR when it is TWO_DAYS. Of what remains, the first state
            // in enum order wins. If no state matches, the tab change is ignored.
            final WeatherState state = Arrays.stream(WeatherState.values())
                    .filter(it -> it.tabIndex == index)
                    .filter(it -> !(it == WeatherState.TWODAYS && contentConfig.tabContent == PinpointTabContent.THREE_HOUR))
                    .filter(it -> !(it == WeatherState.THREEHOUR && contentConfig.tabContent == PinpointTabContent.TWO_DAYS))
                    .findFirst()
                    .orElse(null);
            if (state == null) {
                return;
            }

            setWeatherState(state, false);
        });

        // The listener receives a generic view. It is cast because only contentScroll, a
        // VerticalScrollView, is registered here.
        binding.contentScroll.setOnScrollChangedListener((view1, top, left, maxTop, maxLeft) -> onScrollContent((VerticalScrollView) view1, top, left, maxTop, maxLeft));

        binding.weather1hour.setWeatherTagListener(new HourlyWeatherView.WeatherTagListener() {
            @Override
            public void onWeatherTagShown(PinpointTagUtil.TagType tagType) {
                // A set, so showing a tag again in the same state adds nothing. Analytics below is
                // still sent on every call.
                mWeatherTagShownStates.add(mWeatherState);

                final String tabType = mWeatherState.getTag();
                final String tagType2 = tagType.getTagType();

                // 天気のタグ表示を記録
                Analytics.logPinpointTagShow(WeatherPinpointFragment.this, tagType2, tabType);
                track("pinpoint_tag_show",
                    pinpointParams().put("tag_setting", RemoteConfigs.get(Config.PINPOINT_WEATHER_TAG_SHOW))
                            .put("tag_type", tagType2)
                            .put("tab", tabType)
                );
            }

            @Override
            public void onWeatherTagClicked(PinpointTagUtil.TagType tagType) {
                final String tabType = mWeatherState.getTag();
                final String tagType2 = tagType.getTagType();

                // 天気のタグのタップを記録
                Analytics.logPinpointTagTap(WeatherPinpointFragment.this, tagType2, tabType);
                track("pinpoint_tag_tap",
                    pinpointParams().put("tag_setting", RemoteConfigs.get(Config.PINPOINT_WEATHER_TAG_SHOW))
                            .put("tag_type", tagType2)
                            .put("tab", tabType)
                );
            }

            @Override
            public void onWeatherTagScrolled(PinpointTagUtil.TagType tagType) {
                // The scroll event is sent on every call. The list records each state only once
                // per session, because of the contains check.
                trackPinpointScroll("forecast", true, tagType.getTagType());
                if (!mForecastScrollEventCountedStates.contains(mWeatherState)) {
                    mForecastScrollEventCountedStates.add(mWeatherState);
                }
            }
        });

        binding.weather3hour.setWeatherTagListener(new HourlyWeatherView.WeatherTagListener() {
            @Override
            public void onWeatherTagShown(PinpointTagUtil.TagType tagType) {
                mWeatherTagShownStates.add(mWeatherState);

                final String tabType = mWeatherState.getTag();
                final String tagType2 = tagType.getTagType();

                // 天気のタグ表示を記録
                Analytics.logPinpointTagShow(WeatherPinpointFragment.this, tagType2, tabType);
                track("pinpoint_tag_show",
                    pinpointParams().put("tag_setting", RemoteConfigs.get(Config.PINPOINT_WEATHER_TAG_SHOW))
                            .put("tag_type", tagType2)
                            .put("tab", tabType)
                );
            }

            @Override
            public void onWeatherTagClicked(PinpointTagUtil.TagType tagType) {
                final String tabType = mWeatherState.getTag();
                final String tagType2 = tagType.getTagType();

                // 天気のタグのタップを記録
                Analytics.logPinpointTagTap(WeatherPinpointFragment.this, tagType2, tabType);
                track("pinpoint_tag_tap",
                    pinpointParams().put("tag_setting", RemoteConfigs.get(Config.PINPOINT_WEATHER_TAG_SHOW))
                            .put("tag_type", tagType2)
                            .put("tab", tabType)
                );
            }

            @Override
            public void onWeatherTagScrolled(PinpointTagUtil.TagType tagType) {
                trackPinpointScroll( "forecast", true, tagType.getTagType());
                // Same per-state once-only recording as in the hourly listener above.
                if (!mForecastScrollEventCountedStates.contains(mWeatherState)) {
                    mForecastScrollEventCountedStates.add(mWeatherState);
                }
            }
        });

        binding.weatherWeekly.setWeatherTagListener(new DailyWeatherView.WeatherTagListener() {
            @Override
            public void onWeatherTagShown(PinpointTagUtil.TagType tagType) {
                mWeatherTagShownStates.add(mWeatherState);

                final String tabType = mWeatherState.getTag();
                final String tagType2 = tagType.getTagType();

                // 天気のタグ表示を記録
                Analytics.logPinpointTagShow(WeatherPinpointFragment.this, tagType2, tabType);
                track("pinpoint_tag_show",
                    pinpointParams().put("tag_setting", RemoteConfigs.get(Config.PINPOINT_WEATHER_TAG_SHOW))
                            .put("tag_type", tagType2)
                            .put("tab", tabType)
                );
            }

            @Override
            public void onWeatherTagClicked(PinpointTagUtil.TagType tagType) {
                final String tabType = mWeatherState.getTag();
                final String tagType2 = tagType.getTagType();

                // 天気のタグのタップを記録
                Analytics.logPinpointTagTap(WeatherPinpointFragment.this, tagType2, tabType);
                track("pinpoint_tag_tap",
                pinpointParams().put("tag_setting", RemoteConfigs.get(Config.PINPOINT_WEATHER_TAG_SHOW))
                        .put("tag_type", tagType2)
                        .put("tab", tabType)
                );
            }

            @Override
            public void onWeatherTagScrolled(PinpointTagUtil.TagType tagType) {
                trackPinpointScroll( "forecast",  true, tagType.getTagType());
                // Same per-state once-only recording as in the hourly listener above.
                if (!mForecastScrollEventCountedStates.contains(mWeatherState)) {
                    mForecastScrollEventCountedStates.add(mWeatherState);
                }
            }
        });

        tutorialBalloonHelper = new PinpointTutorialBalloonViewHelper(preferences());
        // Called on every layout of contentLayout. mRequestTutorialBalloon limits how often an
        // attempt actually goes ahead.
        binding.contentLayout.setOnLayoutFinishedListener((view1, left, top, right, bottom) -> tryShowBalloonTutorial());

        // InAppReviewを表示するリクエストを受け付ける
        getChildFragmentManager().setFragmentResultListener(KEY_REVIEW_REQUEST, this, (requestKey, result) -> {
            final Boolean isTarget = RemoteConfigs.get(Config.IN_APP_REVIEW_ENABLE);
            final Boolean isReviewRequested = preferences().get(PreferenceKey.IS_SHOWN_IN_APP_REVIEW, false);
            // Asks for a review only when the remote flag is on and the preference says no review
            // has been shown yet. In every other case it only logs.
            if (isTarget && !isReviewRequested) {
                // レビュー依頼を表示
                Logger.d(TAG, "InAppReviewをリクエストします");
                showInAppReview();
            } else {
                Logger.d(TAG, "InAppReview対象ではないため、リクエストしません (isTarget: %s, isReviewRequested: %s)", isTarget, isReviewRequested);
            }
        });
    }

    /** ピンポイントのチュートリアルを表示するか判定し、条件に該当するなら表示します */
    private void tryShowBalloonTutorial() {
        final FragmentActivity activity = getActivity();
        final Fragment parent = getParentFragment();
        // Runs after every layout pass. Each early return before the flag below is cleared keeps
        // the request pending, so a tutorial blocked by a data-less screen, a non-MainActivity
        // host or another guide is tried again on the next layout.
        if (!isDataRendered() || !(activity instanceof MainActivity)) return;
        final MainActivity mainActivity = (MainActivity) activity;
        if (mainActivity.isShownTabRecommend() || mainActivity.mIsRecommendDialogShown() || isShowMyWeatherRecommend ||
                (parent instanceof MyWeatherFragment && ((MyWeatherFragment) parent).isShownTutorial())) {
            // 他の案内を表示中はチュートリアルを表示しない
            return;
        }
        if (!mRequestTutorialBalloon) {
            return;
        }
        // Cleared before counting and choosing a balloon, so one request leads to at most one
        // attempt, even when that attempt ends up showing nothing.
        mRequestTutorialBalloon = false;

        // The attempt is counted even when the scroll promotion skip below follows, so skipped
        // attempts still count for the helper.
        tutorialBalloonHelper.tryCount();

        if (mIsShowScrollPromotion) {
            Logger.v("PinpointTutorial", "スクロール促進表示中のため、スキップします");
            return;
        }

        // Null means the helper has no balloon left to show. Nothing is marked as displayed in
        // that case.
        final PinpointTutorialBalloon balloon = tutorialBalloonHelper.nextTutorialType(context());
        if (balloon == null) {
            Logger.d("PinpointTutorial", "表示すべきチュートリアルバルーンはありません");
            return;
        }
        Logger.i("PinpointTutorial", "表示するチュートリアルバルーン: %s", balloon);
        switch (balloon) {
            case OBS_BANNER:
                binding.tutorialBalloonView.show(balloon, binding.observationBanner);
                Analytics.logPinpointTutorialBalloonShown(this, "obs_card");
                track("pinpoint_tutorial", pinpointParams().put("type", "obs_card"));
                break;
            case WEATHER_TAB:
                binding.tutorialBalloonView.show(balloon, binding.weatherChangeTab);
                Analytics.logPinpointTutorialBalloonShown(this, "forecast_tab");
                track("pinpoint_tutorial", pinpointParams().put("type", "forecast_tab"));
                break;
            case FORECASTER_COMMENT:
                // Returning here skips setDisplayed at the end, so this balloon is not marked as
                // displayed while in SUPERZOOM and can be chosen again later.
                if (mWeatherState == WeatherState.SUPERZOOM) return;
                binding.tutorialBalloonView.show(balloon, binding.weatherChangeTab);
                Analytics.logPinpointTutorialBalloonShown(this, "forecast_comment");
                track("pinpoint_tutorial", pinpointParams().put("type", "forecast_comment"));
                break;
            case WEATHER_SCROLL:
                binding.tutorialBalloonView.show(balloon, binding.forecastArea);
                Analytics.logPinpointTutorialBalloonShown(this, "horizontal_scroll");
                track("pinpoint_tutorial", pinpointParams().put("type", "horizontal_scroll"));
                break;
            case VERTICAL_SCROLL:
                // Same as above: while the toast is visible, the vertical scroll balloon is
                // neither shown nor marked as displayed.
                if (binding.toastView.isShown()) {
                    return;
                }
                binding.tutorialBalloonViewVerticalScroll.show(balloon, getContentView());
                Analytics.logPinpointTutorialBalloonShown(this, "vertical_scroll");
                track("pinpoint_tutorial", pinpointParams().put("type", "vertical_scroll"));
                break;
            default:
                break;
        }
        // Reached after a balloon is shown and also through the default branch, where a balloon
        // with no case is marked as displayed without being shown.
        tutorialBalloonHelper.setDisplayed(balloon);
    }

}
