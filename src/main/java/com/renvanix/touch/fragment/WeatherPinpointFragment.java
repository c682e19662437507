/*
 * Shows the pinpoint weather for one place, which is a fixed coordinate, a legacy area code with a
 * name, or the device location found through the permission flow. onCreate reads the arguments and
 * onViewCreated wires the listeners for tabs, scrolling and tags. onViewStateRestored picks the
 * opening tab, and onResume decides whether refresh must run again. refresh resets the ad state,
 * may draw a cached result, and calls the pinpoint API; onPinpointInfoReceived then fills the
 * forecast views, the ordered cards and the ad placeholders. The top ad is drawn only once both
 * the pinpoint data and any required TAM bid have arrived, and the lower two ads wait for the
 * first vertical scroll. isRefreshing blocks nested refreshes and taps, and mWeatherState holds
 * the visible forecast tab.
 */
package com.renvanix.touch.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArraySet;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.annotations.SerializedName;
import com.renvanix.android.app.LifecycleAction;
import com.renvanix.android.io.preference.Preferences;
import com.renvanix.android.model.UriPattern;
import com.renvanix.android.permission.PermissionState;
import com.renvanix.android.rx.Rx;
import com.renvanix.android.util.Bundles;
import com.renvanix.android.util.Contexts;
import com.renvanix.android.util.Locations;
import com.renvanix.android.util.Medias;
import com.renvanix.android.view.VerticalScrollView;
import com.renvanix.model.Bool;
import com.renvanix.model.LatLon;
import com.renvanix.touch.App;
import com.renvanix.touch.MainActivity;
import com.renvanix.touch.PermissionActivity;
import com.renvanix.touch.PermissionRequestType;
import com.renvanix.touch.R;
import com.renvanix.touch.SendReportActivity;
import com.renvanix.touch.api.UpdatePositionApi;
import com.renvanix.touch.api.WeatherApi;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.databinding.FragmentWeatherPinpointBinding;
import com.renvanix.touch.dialog.AlertDialogFragment;
import com.renvanix.touch.dialog.BackgroundLocationPermissionConfirmDialog;
import com.renvanix.touch.dialog.BrowserDialog;
import com.renvanix.touch.dialog.PinpointCommentDialog;
import com.renvanix.touch.dialog.PinpointFortuneDialog;
import com.renvanix.touch.dialog.PinpointObservationDialog;
import com.renvanix.touch.dialog.Report5tenDialog;
import com.renvanix.touch.io.ShareResultReceiver;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.firebase.config.Config;
import com.renvanix.touch.io.firebase.config.RemoteConfigs;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.AlertLevel;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.BottomNavItem;
import com.renvanix.touch.model.CalendarManger;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.model.ShareOrigin;
import com.renvanix.touch.model.SwitchStatus;
import com.renvanix.touch.model.WniAdCount;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.touch.model.pattern.AutoRefreshable;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.pattern.Shareable;
import com.renvanix.touch.model.pinpoint.AdXVariableSizeBanner;
import com.renvanix.touch.model.pinpoint.AlreadyShownId;
import com.renvanix.touch.model.pinpoint.AreaRecommend;
import com.renvanix.touch.model.pinpoint.AudienceCache;
import com.renvanix.touch.model.pinpoint.Catch;
import com.renvanix.touch.model.pinpoint.Content;
import com.renvanix.touch.model.pinpoint.Evacuate;
import com.renvanix.touch.model.pinpoint.Fortune;
import com.renvanix.touch.model.pinpoint.FortuneDetail;
import com.renvanix.touch.model.pinpoint.HeatStroke;
import com.renvanix.touch.model.pinpoint.Laundry;
import com.renvanix.touch.model.pinpoint.LazyLoadExAd;
import com.renvanix.touch.model.pinpoint.MinuteWeatherInfo;
import com.renvanix.touch.model.pinpoint.News;
import com.renvanix.touch.model.pinpoint.Observation;
import com.renvanix.touch.model.pinpoint.OrderedContent;
import com.renvanix.touch.model.pinpoint.Pain;
import com.renvanix.touch.model.pinpoint.PinpointCache;
import com.renvanix.touch.model.pinpoint.PinpointInfo;
import com.renvanix.touch.model.pinpoint.PinpointRecommend;
import com.renvanix.touch.model.pinpoint.PinpointScrollPromotionInfo;
import com.renvanix.touch.model.pinpoint.Pollen;
import com.renvanix.touch.model.pinpoint.Recommend;
import com.renvanix.touch.model.pinpoint.ReportCard;
import com.renvanix.touch.model.pinpoint.WarningInfo;
import com.renvanix.touch.model.pinpoint.WebContentCard;
import com.renvanix.touch.model.pinpoint.WniAdBanner;
import com.renvanix.touch.model.pinpoint.WniLive;
import com.renvanix.touch.model.pinpoint.WxAlarm;
import com.renvanix.touch.model.pinpoint.WxDrivenContents;
import com.renvanix.touch.model.settings.FortuneSettingType;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.model.settings.PinpointTabContent;
import com.renvanix.touch.model.settings.WindDirectionType;
import com.renvanix.touch.model.user.AwsAcctProfData;
import com.renvanix.touch.model.user.WxMyProfileData;
import com.renvanix.touch.navi.Destination;
import com.renvanix.touch.navi.DestinationHandler;
import com.renvanix.touch.service.AnalyticsService;
import com.renvanix.touch.state.LivecamDetailState;
import com.renvanix.touch.track.model.Params;
import com.renvanix.touch.util.Devices;
import com.renvanix.touch.util.PinpointTagUtil;
import com.renvanix.touch.util.SmartAlarmUtil;
import com.renvanix.touch.util.WebUtils;
import com.renvanix.touch.view.BalloonView;
import com.renvanix.touch.view.BannerAdView;
import com.renvanix.touch.view.PinpointScrollPromotionView;
import com.renvanix.touch.view.PinpointTutorialBalloon;
import com.renvanix.touch.view.PinpointTutorialBalloonViewHelper;
import com.renvanix.touch.view.pinpoint.DailyWeatherView;
import com.renvanix.touch.view.pinpoint.HeatStrokeView;
import com.renvanix.touch.view.pinpoint.HourlyWeatherView;
import com.renvanix.touch.view.pinpoint.OnLiveCameraCardListener;
import com.renvanix.touch.view.pinpoint.PinpointAreaRecommendView;
import com.renvanix.touch.view.pinpoint.PinpointCatchView;
import com.renvanix.touch.view.pinpoint.PinpointContentView;
import com.renvanix.touch.view.pinpoint.PinpointFortuneView;
import com.renvanix.touch.view.pinpoint.PinpointLaundryView;
import com.renvanix.touch.view.pinpoint.PinpointLiveView;
import com.renvanix.touch.view.pinpoint.PinpointLivecamView;
import com.renvanix.touch.view.pinpoint.PinpointNewsView;
import com.renvanix.touch.view.pinpoint.PinpointPainView;
import com.renvanix.touch.view.pinpoint.PinpointPollenView;
import com.renvanix.touch.view.pinpoint.PinpointRecommendView;
import com.renvanix.touch.view.pinpoint.PinpointRecommendWebView;
import com.renvanix.touch.view.pinpoint.PinpointWeatherAlarmView;
import com.renvanix.touch.view.pinpoint.WniAdBannerView;
import com.renvanix.util.Args;
import com.renvanix.util.Closeables;
import com.renvanix.util.Dates;
import com.renvanix.util.Ids;
import com.renvanix.util.Logger;
import com.renvanix.util.StopWatch;
import com.renvanix.util.Strings;
import com.renvanix.wrapper.ad.Ad;
import com.renvanix.wrapper.ad.TamResponse;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import okhttp3.RequestBody;

/**
 * ピンポイント天気の表示を担当するフラグメント
 */
@SuppressWarnings({ "PMD.GodClass", "PMD.CyclomaticComplexity", "PMD.ExcessiveImports", "PMD.CollapsibleIfStatements" })
public class WeatherPinpointFragment extends FragmentBase implements AutoRefreshable, MyWeatherRegisterable, Shareable {
    // Fragment-result key heard on the child fragment manager. Any child that posts a result under
    // it asks for the in-app review, which starts only when remote config enables it and the
    // review flag in preferences is still false.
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

    /**
     * This key is written by the location-based createMyWeatherItem and PreferenceUpdater's
     * version 30 step and read back by getPrefCode, so all must keep using this same constant.
     */
    public static final String STATE_KEY_PREF            = Ids.create(WeatherPinpointFragment.class, "area");
    // Saved-state key for mCityCode. onSaveInstanceState writes it and onCreate reads it back, so
    // share and analytics keep the city code across recreation until the next refresh clears it.
    private static final String STATE_KEY_CITYCODE = Ids.create(WeatherPinpointFragment.class, "citycode");
    // Saved-state key for the parcelled ContentConfig. onViewCreated reads it into previousConfig,
    // and onResume compares that with a fresh config so settings changed elsewhere force one
    // reload.
    private static final String STATE_CONTENT_CONFIG = Ids.create(WeatherPinpointFragment.class, "config");

    // Kept across view recreation. onCreateContentView returns the existing root rather than
    // inflating again, so views that are already filled keep their content.
    private FragmentWeatherPinpointBinding binding;

    /** ATF広告 */
    @Nullable
    private BannerAdView mAtfAdView;
    /** ATF広告をリクエストしたか */
    private boolean isAtfAdRequested = false;
    // Set by renderAdsLazyLoad so the second and third ad slots are built at most once per
    // refresh. refresh resets it together with the slot views.
    private boolean isLazyLoadAdRequested = false;
    /** Lazy loading のHB広告をリクエストしたか */
    private boolean isLazyLoadHBRequested = false;
    /** 事前読み込み用のATF広告 */
    @Nullable
    private BannerAdView mPreloadAtfAdView;
    /** 縦方向にスクロールされているか */
    private boolean isDisplayScrolled = false;
    // True only between onResume and onPause. The ad failure logs use it, together with whether
    // the ad rectangle lies inside the scroll view, to report whether a failed ad could have been
    // seen.
    private boolean isFragmentVisible = false;
    // Pending lower-slot ad request, built in renderAdsLazyLoad from the matching AdX banner and
    // cleared to null once its view has been told to load.
    private LazyLoadExAd mBtfAd = null;
    // Same as mBtfAd for the bottom slot. onPinpointInfoReceived also clears both before a new set
    // of cards is laid out.
    private LazyLoadExAd mBtmAd = null;
    /** BTF広告 */
    @Nullable
    private BannerAdView mBtfAdView;
    /** BTM広告 */
    @Nullable
    private BannerAdView mBtmAdView;

    // Title and lookup name. It comes from the arguments, is replaced by the API's location name
    // when no name argument was given, and may be replaced again by the reverse-geocoded locality
    // for European points.
    private String mOverrideLocationName;
    // Area code from the deprecated argument. It is used for the API, the cache and the 5-minute
    // request only when mLocation is null.
    private String mAreaCode;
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

    // Fixed coordinate taken from the arguments, or null when both latitude and longitude arrived
    // as the -999 sentinel. Null sends refresh to the area code, or else to the device-location
    // path.
    private Location mLocation;
    // Device location delivered by the location-permission path. Where no fixed coordinate exists
    // it is the fallback for links, analytics, sharing and the 5-minute request.
    @Nullable
    private Location mCurrentLocation;
    /** 初期表示時のアナリティクス測定済みフラグ */
    private boolean mIsFirstTabCounted = false;
    /** このタブが表示されたアナリティクス測定済みフラグ */
    private boolean mIsFragmentShownCounted = false;

    // True until the first full (non-cache) render succeeds. While it is true, onResume always
    // refreshes and refresh may draw the cache; isDataRendered and the scroll deep-link handler
    // read the inverse.
    private boolean isNoDataRendered = true;
    // Current forecast tab. It stays null until onViewStateRestored calls setWeatherState, so the
    // scroll-tracking methods return early before then.
    private WeatherState mWeatherState;
    /** 天気タグが表示済みの状態 */
    private final Set<WeatherState> mWeatherTagShownStates = new HashSet<>();

    /** 最終更新日時 */
    private ZonedDateTime mLastUpdated;

    // Set at the start of refresh and cleared by every success and failure path. While it is true,
    // a second refresh returns at once, and comment, paywall, report, evacuation and
    // scroll-promotion taps are ignored.
    private boolean isRefreshing = false;

    // Deepest vertical scroll offset seen, in pixels. onPause adds it to the viewport height to
    // report how far down the content was read.
    private int mMaxScrollPixel = 0;

    // Fortune detail dialog opened from the fortune card. It is dismissed by hideFortuneDialog on
    // pause and on swipe refresh.
    private PinpointFortuneDialog mPinpointFortuneDialog = null;
    private BrowserDialog mBrowserDialog = null;

    // Kept so onRequestBackgroundLocation can remove the alarm card from the card area once
    // registration succeeds.
    private PinpointWeatherAlarmView mPinpointWeatherAlarmView = null;

    // Last alarm card content received. Its image URL goes into the conversion event after
    // registration succeeds.
    private WxAlarm mWxAlarm = null;
    /** オーディエンス情報のキャッシュ */
    private AudienceCache mAudienceCache = null;

    /** ピンポイント天気の情報 */
    private PinpointInfo mPinpointInfo = null;

    /** 広告リクエストに含めるパターン（TAM等） */
    private String mAdIncludePattern;
    /** 広告のターゲティングパターン */
    private String mAdSizePattern = null;
    // Bid responses for the top, second and third ad slots. All three are reset to null in
    // refresh. renderAdATF waits for the first one when the include pattern contains TAM.
    private TamResponse mTamResponseFirst;
    private TamResponse mTamResponseSecond;
    private TamResponse mTamResponseThird;

    /**
     * AdX広告表示要求(パターン連動広告として表示する広告)。
     */
    private final ArrayList<AdXVariableSizeBanner> mAdXBanners = new ArrayList<>();

    /*
     * 現在のコンテンツ設定
     */
    private ContentConfig contentConfig;

    /*
     * 前回表示時のコンテンツ設定
     */
    private ContentConfig previousConfig;

    // Created in onCreate from the context. showInAppReview checks it for null before use.
    private ReviewManager reviewManager;
    // Allows one tutorial-balloon attempt per refresh. tryShowBalloonTutorial clears it on its
    // first pass that gets past the other-guidance checks, and refresh sets it again.
    private boolean mRequestTutorialBalloon = true;
    /** マイ天気登録のおすすめを表示したかどうか */
    private boolean isShowMyWeatherRecommend = false;
    // True while a scroll promotion is on screen. It stops a second promotion and the tutorial
    // balloon, and is cleared when the promotion is tapped, closed or scrolled away.
    private boolean mIsShowScrollPromotion = false;

    // Created in onViewCreated over preferences. It counts tries and records which balloons are
    // achieved or displayed, so the balloon chosen next depends on past sessions.
    private PinpointTutorialBalloonViewHelper tutorialBalloonHelper;

    // Registered in a field initializer, that is, during construction, which satisfies the
    // Activity Result API rule that launchers are registered before the fragment is created.
    // sendReport launches it.
    private final ActivityResultLauncher<SendReportActivity.Request> sendReportLauncher = registerForActivityResult(new SendReportActivity.Contract(), result -> {
        // Only a sent report does anything. An unsent or cancelled result leaves the screen
        // unchanged.
        if (result.isSent()) {
            // サムネイルを取得して表示
            final String file = result.getThumbnailFilePath();
            if (file != null) {
                // Gives the thumbnail to the first live-camera card in the card area and stops
                // there. If no such card is present, nothing happens.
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
            // Opens the returned landing page with the completion title and without an opening
            // transition. When no URL comes back, no dialog is shown.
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
    // Tabs whose past-direction scroll has already been logged. Together with the forecast list it
    // keeps one scroll event per tab and direction, and both lists are cleared after each full
    // render.
    private final List<WeatherState> mPastScrollEventCountedStates = new ArrayList<>();

    // Set by dispatchWeatherStateChanged when another screen moved the tab. onResume then logs
    // that tab once as a display and clears the flag, and setWeatherState clears it too.
    private boolean isTabChangedFromAnotherTab = false;
    // Copied from the latest pinpoint data. When it is true, applyWeatherState fetches the
    // 5-minute data on entering that tab if only the sample is shown.
    private boolean isMinuteWeatherFreeAccess = false;
    /** コンテンツを95%より先までスクロールしたか */
    private boolean contentScrollCompleted = false;

    // Passes the map menu string and 0 to the base class, then blanks the title until a location
    // name is known.
    public WeatherPinpointFragment() {
        super(R.string.menu_map, 0);
        setTitle("");
    }

    // Timestamp that AutoRefreshable uses to decide staleness. onCreate restores it and
    // setLastUpdatedNow sets it after each full render.
    @Override
    public ZonedDateTime getLastUpdated() {
        return mLastUpdated;
    }

    @Override
    public void setLastUpdated(final ZonedDateTime lastUpdated) {
        this.mLastUpdated = lastUpdated;
    }

    // Reads the arguments once per fragment instance. View-dependent setup is left to
    // onViewCreated and onViewStateRestored.
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment's handler so that navigator URIs matching the scroll pattern are
        // turned into a pending card scroll on this screen.
        getNavigator().addUriDestinationHandlerFactory(new PinpointScrollDestinationHandlerFactory(this));

        final Bundle args = getArguments();
        // Null when no name argument was given. Later, that absence is what marks the request as a
        // device-location one in onPinpointInfoReceived.
        mOverrideLocationName = Bundles.optString(args, KEY_OVERRIDE_LOCATION_NAME);

        // -999.0 is the sentinel for a missing value. Only when both latitude and longitude carry
        // it is the fragment treated as having no coordinate; a single -999 still yields a
        // Location.
        final double latitude = Bundles.requireDouble(args, KEY_LOCATION_LATITUDE, -999.0);
        final double longitude = Bundles.requireDouble(args, KEY_LOCATION_LONGITUDE, -999.0);
        if (latitude == -999.0 && longitude == -999.0) {
            // 緯度/経度が指定されていない(-999, -999)の場合は座標を持たない
            mLocation = null;
        } else {
            // 緯度/経度が指定されている場合は、その座標のピンポイント情報を表示させる
            mLocation = Locations.create(latitude, longitude);
        }
        // Read through the deprecated key. For items saved by the area-code form of
        // createMyWeatherItem this is the only location source.
        mAreaCode = Bundles.optString(args, KEY_AREA);
        // Cleared so the device location is fetched again rather than carried over; the permission
        // path fills it.
        mCurrentLocation = null;
        isNoDataRendered = true;
        // Restores the codes so the share text and the onResume shown-event, which needs a
        // non-empty prefecture code, work before new data arrives.
        mPrefectureCode = savedInstanceState == null ? null : savedInstanceState.getString(STATE_KEY_PREF, null);
        mCityCode = savedInstanceState == null ? null : savedInstanceState.getString(STATE_KEY_CITYCODE, null);
        mLastUpdated = AutoRefreshable.restoreLastUpdated(savedInstanceState);

        if (mOverrideLocationName != null) {
            setTitle(mOverrideLocationName);
        }

        // The review manager is built here so the in-app review request heard in onViewCreated can
        // use it later.
        reviewManager = ReviewManagerFactory.create(context());
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the binding when the view is recreated, such as on return from the back stack, so
        // the filled cards and forecasts are not rebuilt here.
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

        // The previous config is taken before contentConfig is replaced. It comes from saved state
        // after process recreation, or else from the in-memory config of the last view; onResume
        // compares it with the new one.
        previousConfig = Bundles.optParcelable(savedInstanceState, STATE_CONTENT_CONFIG, ContentConfig.class);
        if(previousConfig == null) previousConfig = contentConfig;
        // Fresh snapshot of the preferences that shape rendering. onViewStateRestored and refresh
        // both read it, so it must be set before them.
        contentConfig = new ContentConfig(preferences());

        // The 3-hour view receives the same hourly list as the 1-hour view in
        // onPinpointInfoReceived; this skip value of 3 sets how the view steps through that list.
        binding.weather3hour.setSkip(3);

        // Both the error screen and the main content trigger onRefresh, so a pull on either
        // reloads.
        binding.errorContent.setOnRefreshListener(this);
        binding.swipeRefresh.setOnRefreshListener(this);
        // All five forecast strips report user scrolls to one handler, which logs a scroll once
        // per tab and direction.
        binding.weather5min.setOnUserScrollListener(this::onUserScrollWeather);
        binding.weather1hour.setOnUserScrollListener(this::onUserScrollWeather);
        binding.weather3hour.setOnUserScrollListener(this::onUserScrollWeather);
        binding.weather2day.setOnUserScrollListener(this::onUserScrollWeather);
        binding.weatherWeekly.setOnUserScrollListener(this::onUserScrollWeather);
        // The 5-minute strip gets its own paywall and report taps; both are ignored while a
        // refresh is running.
        binding.weather5min.setOnClickPaywallListener(this::onClick5MinPaywall);
        binding.weather5min.setOnClickReportListener(this::onClick5MinReport);

        // Maps a tab index to a state. Index 2 belongs to both THREEHOUR and TWODAYS, so the two
        // filters drop whichever one the configured third-tab content does not show. For example,
        // with THREE_HOUR and index 2, TWODAYS is filtered out and THREEHOUR is chosen.
        binding.weatherChangeTab.setOnTabChangedListener(index -> {
            tutorialBalloonHelper.setAchieved(PinpointTutorialBalloon.WEATHER_TAB);
            final WeatherState state = Arrays.stream(WeatherState.values())
                    .filter(it -> it.tabIndex == index)
                    .filter(it -> !(it == WeatherState.TWODAYS && contentConfig.tabContent == PinpointTabContent.THREE_HOUR))
                    .filter(it -> !(it == WeatherState.THREEHOUR && contentConfig.tabContent == PinpointTabContent.TWO_DAYS))
                    .findFirst()
                    .orElse(null);
            // No state matches an index outside 0 to 3, so the tap is ignored.
            if (state == null) {
                return;
            }

            // Passes isFirst false so the change is logged as a tap, saved as the preferred tab
            // and sent to the listeners.
            setWeatherState(state, false);
        });

        // Vertical scrolls of the whole page drive the lazy ad request, the maximum-depth record,
        // the promotion hiding and the 95 percent completion mark.
        binding.contentScroll.setOnScrollChangedListener((view1, top, left, maxTop, maxLeft) -> onScrollContent((VerticalScrollView) view1, top, left, maxTop, maxLeft));

        // Tag callbacks for the 1-hour strip. The 3-hour and weekly strips below get identical
        // handlers, so a change here usually belongs in all three.
        binding.weather1hour.setWeatherTagListener(new HourlyWeatherView.WeatherTagListener() {
            @Override
            public void onWeatherTagShown(PinpointTagUtil.TagType tagType) {
                // Records that the current tab has shown a tag. onPinpointInfoReceived then turns
                // tag judging off for that tab on later loads during this fragment's life.
                mWeatherTagShownStates.add(mWeatherState);

                final String tabType = mWeatherState.getTag();
                final String tagType2 = tagType.getTagType();

                // 天気のタグ表示を記録
                Analytics.logPinpointTagShow(WeatherPinpointFragment.this, tagType2, tabType);
                // The tag-setting remote value goes with each tag event so the results can be
                // split by configuration.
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
                // A scroll caused by a tag is logged as a forward one with byTag true.
                trackPinpointScroll("forecast", true, tagType.getTagType());
                // Marks the forecast direction as counted for this tab, so a later manual forward
                // scroll on the same tab is not logged a second time.
                if (!mForecastScrollEventCountedStates.contains(mWeatherState)) {
                    mForecastScrollEventCountedStates.add(mWeatherState);
                }
            }
        });

        // Same handlers as for the 1-hour strip, bound to the 3-hour strip.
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
                if (!mForecastScrollEventCountedStates.contains(mWeatherState)) {
                    mForecastScrollEventCountedStates.add(mWeatherState);
                }
            }
        });

        // Same handlers bound to the weekly strip, which uses its own listener type but the same
        // three callbacks.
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
                if (!mForecastScrollEventCountedStates.contains(mWeatherState)) {
                    mForecastScrollEventCountedStates.add(mWeatherState);
                }
            }
        });

        // Built on the preferences so balloon progress persists. The layout listener below calls
        // tryShowBalloonTutorial after every layout pass, and the flags inside that method stop
        // repeats.
        tutorialBalloonHelper = new PinpointTutorialBalloonViewHelper(preferences());
        binding.contentLayout.setOnLayoutFinishedListener((view1, left, top, right, bottom) -> tryShowBalloonTutorial());

        // InAppReviewを表示するリクエストを受け付ける
        getChildFragmentManager().setFragmentResultListener(KEY_REVIEW_REQUEST, this, (requestKey, result) -> {
            // Both values are boxed Booleans unboxed in the test below, so a null from remote
            // config or preferences would throw here.
            final Boolean isTarget = RemoteConfigs.get(Config.IN_APP_REVIEW_ENABLE);
            final Boolean isReviewRequested = preferences().get(PreferenceKey.IS_SHOWN_IN_APP_REVIEW, false);
            // The review is requested only when enabled and not yet shown. showInAppReview sets
            // the shown flag when the launch flow completes.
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
        // Runs after each content layout, so every guard must be cheap and the method must
        // tolerate being called many times.
        final FragmentActivity activity = getActivity();
        final Fragment parent = getParentFragment();
        // Needs rendered data, because the targets are data views, and the main activity, because
        // the other guidance flags live there.
        if (!isDataRendered() || !(activity instanceof MainActivity)) return;
        final MainActivity mainActivity = (MainActivity) activity;
        // Another hint, recommendation or parent tutorial takes priority. Returning here does not
        // use up this refresh's attempt, so a later layout pass may still show a balloon.
        if (mainActivity.isShownTabRecommend() || mainActivity.mIsRecommendDialogShown() || isShowMyWeatherRecommend ||
                (parent instanceof MyWeatherFragment && ((MyWeatherFragment) parent).isShownTutorial())) {
            // 他の案内を表示中はチュートリアルを表示しない
            return;
        }
        if (!mRequestTutorialBalloon) {
            return;
        }
        // Uses up this refresh's single attempt before any further checks, so a skip below is not
        // retried until the next refresh.
        mRequestTutorialBalloon = false;

        // The try is counted even when the scroll promotion then blocks the balloon.
        tutorialBalloonHelper.tryCount();

        if (mIsShowScrollPromotion) {
            Logger.v("PinpointTutorial", "スクロール促進表示中のため、スキップします");
            return;
        }

        // The helper decides which balloon is next from its stored progress. Null means none is
        // due.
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
                // The 5-minute tab gets no forecaster comment in onPinpointInfoReceived, so this
                // balloon is skipped there. Returning before setDisplayed leaves it pending for a
                // later refresh.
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
                // The vertical-scroll balloon would overlap the toast. As above, returning early
                // leaves it not yet displayed.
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
        // Reached only after a balloon was actually shown, or on the default branch, and records
        // it as displayed in the helper.
        tutorialBalloonHelper.setDisplayed(balloon);
    }

    // Receives every tab change made by setWeatherState. dispatchWeatherStateChanged does not
    // trigger it, so a state passed in from elsewhere is not sent back out.
    public interface WeatherStateChangeListener
    {
        void onChangeWeatherState(@NonNull WeatherState state);
    }

    // Runs after onViewCreated, so contentConfig is already fresh. It pushes the config into the
    // views and then selects the opening tab.
    @Override
    public void onViewStateRestored(@Nullable final Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);

        // Index 2 is the shared third tab; its label follows the configured content.
        if (contentConfig.tabContent == PinpointTabContent.THREE_HOUR) {
            binding.weatherChangeTab.setTab(2, getString(R.string.three_hour_forecast));
        } else {
            binding.weatherChangeTab.setTab(2, getString(R.string.two_days_forecast));
        }

        // Only the 1-hour and 3-hour strips get the wind-direction style.
        binding.weather1hour.setWindDirectionType(contentConfig.windDirectionType);
        binding.weather3hour.setWindDirectionType(contentConfig.windDirectionType);

        binding.weather5min.setShowPast(contentConfig.showPastWeather);
        binding.weather1hour.setShowPast(contentConfig.showPastWeather);
        binding.weather3hour.setShowPast(contentConfig.showPastWeather);
        binding.weather2day.setShowPast(contentConfig.showPastWeather);
        binding.weatherWeekly.setShowPast(contentConfig.showPastWeather);

        // The saved tab, with TWODAYS when nothing has been saved yet.
        var state = preferences().get(PreferenceKey.PINPOINT_TAB, WeatherState.TWODAYS);

        // A saved third-tab state that the current config cannot show falls back to the 1-hour
        // tab. For example, a saved THREEHOUR while the config is TWO_DAYS becomes ONEHOUR.
        if (contentConfig.tabContent == PinpointTabContent.TWO_DAYS && state == WeatherState.THREEHOUR) {
            state = WeatherState.ONEHOUR;
        }
        if (contentConfig.tabContent == PinpointTabContent.THREE_HOUR && state == WeatherState.TWODAYS) {
            state = WeatherState.ONEHOUR;
        }

        // Cleared so setWeatherState cannot return early when the chosen state equals the one held
        // before the view was rebuilt; the views then always get their visibility applied.
        mWeatherState = null;

        // A tab mode passed at launch takes priority over the saved tab. The configured content
        // decides whether the third-tab mode means 3-hour or 2-day.
        final var launchStated = WeatherState.fromLaunchParam(
            Bundles.optSerializable(getArguments(), "pinpoint_mode", TabMode.class),
            contentConfig.tabContent
        );

        // isFirst true means the first selection is logged once per fragment as a display rather
        // than a tap.
        setWeatherState(launchStated != null ? launchStated : state, true);
    }

    // Saves the refresh timestamp, both region codes and the config snapshot. The restore steps
    // live in onCreate and onViewCreated.
    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        saveLastUpdated(outState);
        outState.putString(STATE_KEY_PREF, mPrefectureCode);
        outState.putString(STATE_KEY_CITYCODE, mCityCode);
        outState.putParcelable(STATE_CONTENT_CONFIG, contentConfig);
    }

    // Clears the shown flag so the next view logs the pinpoint screen again.
    @Override
    public void onDestroyView()
    {
        mIsFragmentShownCounted = false;
        super.onDestroyView();
    }

    // Releases every ad view, including the preload view, when the fragment itself goes away.
    // refresh does the same for the slot views on each reload.
    @Override
    public void onDestroy()
    {
        isFragmentVisible = false;
        mWeatherTagShownStates.clear();
        destroyBannerAdViews();
        // The preload view is not part of destroyBannerAdViews, so it is released separately here
        // and in refresh.
        if (mPreloadAtfAdView != null) {
            mPreloadAtfAdView.removeAndDestroyAllViews();
        }
        super.onDestroy();
    }

    // Releases the three slot views, skipping any not yet created. refresh calls it before
    // building new ones.
    private void destroyBannerAdViews()
    {
        if (mAtfAdView != null) {
            mAtfAdView.removeAndDestroyAllViews();
        }
        if (mBtfAdView != null) {
            mBtfAdView.removeAndDestroyAllViews();
        }
        if (mBtmAdView != null) {
            mBtmAdView.removeAndDestroyAllViews();
        }
    }

    // Records the startup lap. analyzeLapTime ignores it unless the fragment is inside My Weather.
    @Override
    public void onStart()
    {
        super.onStart();
        analyzeLapTime("view_load", "onStart()");
    }

    // Handler for horizontal scrolls of any forecast strip. A negative left offset means the user
    // scrolled into the past; zero or more is treated as forward.
    private void onUserScrollWeather(
        @NonNull final View scroll, final int top, final int left, final int maxTop, final int maxLeft
    )
    {
        // Before onViewStateRestored picks a tab there is no state to log against.
        if (mWeatherState == null) {
            return;
        }

        final String direction;
        // Each direction is logged at most once per tab until the next full render clears the
        // lists.
        if (left < 0) {
            direction = "past";
            if (mPastScrollEventCountedStates.contains(mWeatherState)) {
                return;
            }
            mPastScrollEventCountedStates.add(mWeatherState);
        } else {
            direction = "forecast";
            if (mForecastScrollEventCountedStates.contains(mWeatherState)) {
                return;
            }
            mForecastScrollEventCountedStates.add(mWeatherState);
        }
        // Only a real horizontal move completes the horizontal-scroll tutorial; left 0 still logs
        // a forward scroll.
        if (left != 0) {
            tutorialBalloonHelper.setAchieved(PinpointTutorialBalloon.WEATHER_SCROLL);
        }
        // The tag type comes from the strip now shown, and is null on tabs without tags.
        trackPinpointScroll(direction, false, getCurrentWeatherTagType());
    }

    // Shared sender for forecast-scroll events, used both by manual scrolls and by tag-driven
    // scrolls.
    private void trackPinpointScroll(
        @NonNull String direction,
        final boolean byTag,
        @Nullable final String tagType
    )
    {
        if (mWeatherState == null) {
            return;
        }
        Logger.v(
            this,
            "trackPinpointScroll() direction = %s, byTag = %s, tagType = %s, weatherState = %s",
            direction, byTag, tagType, mWeatherState
        );
        // The tab tag string, such as 1hour or week, names the page in the event.
        @NonNull final var pageName = mWeatherState.getTag();
        Analytics.logPinpointScrolled(this, pageName, direction, tagType, byTag);
        track(
            "pinpoint_scroll",
            pinpointParams()
                .put("tab", pageName)
                .put("area", direction)
                .put("tag_setting", RemoteConfigs.get(Config.PINPOINT_WEATHER_TAG_SHOW))
                .put("tag_type", tagType)
                .put("by_tag", byTag)
        );
    }

    // Only the weekly, 1-hour and 3-hour strips have tags. The 5-minute and 2-day tabs, or a null
    // state, give null.
    @Nullable
    private String getCurrentWeatherTagType()
    {
        if (mWeatherState == WeatherState.WEEK) {
            final PinpointTagUtil.TagType tagType = binding.weatherWeekly.getCurrentWeatherTagType();
            return tagType != null ? tagType.getTagType() : null;
        } else if (mWeatherState == WeatherState.ONEHOUR) {
            final PinpointTagUtil.TagType tagType = binding.weather1hour.getCurrentWeatherTagType();
            return tagType != null ? tagType.getTagType() : null;
        } else if (mWeatherState == WeatherState.THREEHOUR) {
            final PinpointTagUtil.TagType tagType = binding.weather3hour.getCurrentWeatherTagType();
            return tagType != null ? tagType.getTagType() : null;
        }
        return null;
    }

    // Report tap on the 5-minute strip. It needs location permission, and a precise one, before
    // the report dialog opens.
    private void onClick5MinReport(@NonNull final View view)
    {
        if (isRefreshing) {
            Logger.d(this, "読込中なので5分ごとの天気は送信をキャンセルしました");
            return;
        }
        Logger.v(this, "onClick5MinReport()");

        // No location permission at all leads to an explanation dialog, whose OK asks for
        // permission under the superzoom request code.
        if (!PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
            showRequestLocationPermissionDialog();
            return;
        }
        // Approximate-only permission leads to a request for precise location under its own code,
        // so the result handler can tell the two apart.
        if (PermissionRequestType.isOnlyApproximatePermissionEnabled(requireContext())) {
            showRequestCorrectLocationPermissionDialog();
            return;
        }
        Report5tenDialog.showDialog(this, "goten");
    }

    // OK starts the request with PERMISSION_REQUEST_LOCATION_FOR_SUPERZOOM.
    // receivePermissionLocationForSuperzoomResult handles the answer.
    private void showRequestLocationPermissionDialog()
    {
        new AlertDialog.Builder(requireContext())
            .setTitle(R.string.runtime_permission_location_denied_title)
            .setMessage(R.string.superzoom_permission_location_denied_text)
            .setPositiveButton(
                R.string.ok,
                (di, i) -> requestCorrectLocationPermission(PERMISSION_REQUEST_LOCATION_FOR_SUPERZOOM)
            )
            .show();
    }

    // OK asks again with the correct-location code, which the result handler uses to avoid asking
    // a second time.
    private void showRequestCorrectLocationPermissionDialog()
    {
        new AlertDialog.Builder(requireContext())
            .setTitle(R.string.runtime_permission_correct_location_denied_title)
            .setMessage(R.string.superzoom_permission_correct_location_denied_text)
            .setPositiveButton(
                R.string.ok,
                (di, i) -> requestCorrectLocationPermission(PERMISSION_REQUEST_CORRECT_LOCATION_FOR_SUPERZOOM)
            )
            .show();
    }

    // Paywall tap on the 5-minute strip opens the introduction screen; it is ignored while a
    // refresh is running.
    private void onClick5MinPaywall(@NonNull final View view)
    {
        if (isRefreshing) {
            Logger.d(this, "読込中なので5分天気のペイウォールをキャンセルしました");
            return;
        }
        Logger.v(this, "onClick5MinPaywall()");
        showFragment(IntroduceFragment.newInstance("minute_forecast_b"));
    }

    // Main tab setter. It logs the change, applies visibility, saves the tab as the preferred one
    // and notifies the listeners.
    private void setWeatherState(@NonNull final WeatherState state, final boolean isFirst)
    {
        // Any direct selection cancels a pending "changed from another tab" log in onResume.
        isTabChangedFromAnotherTab = false;
        // Selecting the same tab again does nothing, not even logging.
        if (mWeatherState == state) {
            return;
        }
        Logger.i(this, "setWeatherState() newState = %s, oldState = %s, isFirst = %s", state, mWeatherState, isFirst);

        // The first selection is logged as a display only once per fragment instance; later first
        // selections are silent.
        if (isFirst) {
            if (!mIsFirstTabCounted) {
                mIsFirstTabCounted = true;
                Analytics.logPinpointTabSelected(this, state, true);
                track(
                    "pinpoint_" + state.getTag(),
                    pinpointParams()
                        .put("type", "display")
                        .put("tag_setting", RemoteConfigs.get(Config.PINPOINT_WEATHER_TAG_SHOW))
                );
            }
        } else {
            Analytics.logPinpointTabSelected(this, state, false);
            track(
                "pinpoint_" + state.getTag(),
                pinpointParams()
                    .put("type", "tap")
                    .put("tag_setting", RemoteConfigs.get(Config.PINPOINT_WEATHER_TAG_SHOW))
            );
        }

        // The state must be set before applyWeatherState, which reads the field.
        mWeatherState = state;
        applyWeatherState();
        // Saved as the tab to reopen with, which onViewStateRestored reads.
        preferences().set(PreferenceKey.PINPOINT_TAB, mWeatherState);
        trigger(WeatherStateChangeListener.class, l -> l.onChangeWeatherState(mWeatherState));
    }

    // Syncs the tab from outside. It applies the view but does not log, save or notify; the
    // display is logged in onResume through isTabChangedFromAnotherTab.
    void dispatchWeatherStateChanged(@NonNull final WeatherState state)
    {
        if (mWeatherState == state) {
            return;
        }
        Logger.i(this, "setWeatherState() newState = %s, oldState = %s", state, mWeatherState);

        // Picked up by onResume, which logs this tab once when the fragment is next resumed.
        isTabChangedFromAnotherTab = true;
        mWeatherState = state;
        applyWeatherState();
    }

    // Switches on the enum ordinal rather than tabIndex, so the declaration order of WeatherState
    // must stay SUPERZOOM, ONEHOUR, THREEHOUR, TWODAYS, WEEK.
    private void applyWeatherState()
    {
        // The tab bar uses tabIndex, which is shared by THREEHOUR and TWODAYS.
        binding.weatherChangeTab.setCurrentTab(mWeatherState.tabIndex);

        // 0: 5分, 1: 1時間, 2・3: 3時間／2日間, 4: 週間
        switch (mWeatherState.ordinal()) {
        case 0:
            binding.weather5min.setVisibility(View.VISIBLE);
            binding.weather1hour.setVisibility(View.INVISIBLE);
            binding.weatherWeekly.setVisibility(View.INVISIBLE);
            binding.weather3hour.setVisibility(View.INVISIBLE);
            binding.weather2day.setVisibility(View.INVISIBLE);
            // Free access with only the sample shown means the real 5-minute data has not been
            // fetched yet, so it is fetched on entering the tab.
            if (isMinuteWeatherFreeAccess && binding.weather5min.isShowSample()) {
                refresh5MinWeather();
            }
            break;
        case 1:
            binding.weather5min.setVisibility(View.INVISIBLE);
            binding.weather1hour.setVisibility(View.VISIBLE);
            binding.weather3hour.setVisibility(View.INVISIBLE);
            binding.weather2day.setVisibility(View.INVISIBLE);
            binding.weatherWeekly.setVisibility(View.INVISIBLE);
            break;
        case 2:
        case 3:
            binding.weather5min.setVisibility(View.INVISIBLE);
            binding.weather1hour.setVisibility(View.INVISIBLE);
            // Cases 2 and 3 both show the third tab; the config, not the state, decides which
            // strip is visible.
            if (contentConfig.tabContent == PinpointTabContent.THREE_HOUR) {
                binding.weather3hour.setVisibility(View.VISIBLE);
                binding.weather2day.setVisibility(View.INVISIBLE);
            } else {
                binding.weather3hour.setVisibility(View.INVISIBLE);
                binding.weather2day.setVisibility(View.VISIBLE);
            }
            binding.weatherWeekly.setVisibility(View.INVISIBLE);
            break;
        case 4:
            binding.weather5min.setVisibility(View.INVISIBLE);
            binding.weather1hour.setVisibility(View.INVISIBLE);
            binding.weather3hour.setVisibility(View.INVISIBLE);
            binding.weather2day.setVisibility(View.INVISIBLE);
            binding.weatherWeekly.setVisibility(View.VISIBLE);
            break;
        default:
            // Reached only if a constant is added to WeatherState without a case here.
            throw new IllegalStateException();
        }
    }

    // Page-level vertical scroll handler, called for every scroll change.
    private void onScrollContent(
        @NonNull final VerticalScrollView scrollView, final int top, final int left, final int maxTop, final int maxLeft
    )
    {
        // Records whether the page is off the top.
        isDisplayScrolled = (top > 0);

        // The first vertical scroll after each refresh starts the header-bidding request for the
        // second and third ad slots, so those ads load only once the user moves down.
        if (!isLazyLoadHBRequested) {
            isLazyLoadHBRequested = true;
            requestHeaderBiddingLazyLoad(RemoteConfigs.get(Config.PINPOINT_AD_INCLUDE_TAM_PREBID_PATTERN));
        }

        // Keeps the deepest offset for the depth event sent in onPause.
        if (top > mMaxScrollPixel) {
            mMaxScrollPixel = top;
        }

        // A scroll past 100 px tells the visible promotion, whose onScrolled callback hides it.
        if (top > 100 && binding.scrollPromotionView.getVisibility() == View.VISIBLE) {
            binding.scrollPromotionView.onScrolled();
        }

        // After the 95 percent mark the ratio work below is skipped for the rest of this
        // fragment's life.
        if (contentScrollCompleted) {
            return;
        }
        // Percentage of the scrollable range reached, floored. For example, top 960 with maxTop
        // 1000 gives 96, which passes the 95 limit.
        int scrolledRatio = (int)Math.floor((float)top / maxTop * 100f);
        if (scrolledRatio > 95) {
            contentScrollCompleted = true;
            Logger.v(this, "onScrollContent(): contentScrollCompleted = true");
        }
        // Any vertical scroll here, including the one that passes 95 percent, counts as completing
        // the vertical-scroll tutorial.
        tutorialBalloonHelper.setAchieved(PinpointTutorialBalloon.VERTICAL_SCROLL);
    }

    // Both lower slots are bid together. If TAM gives no request for either one, nothing is
    // rendered on this path.
    private void requestHeaderBiddingLazyLoad(@NonNull final String adIncludePattern)
    {
        // The callbacks return null and do nothing; only the returned Single matters here.
        final var requestTamSecond = Ad.requestTam(Ad.BannerAdType.PINPOINT_BTF, () -> null);
        final var requestTamThird = Ad.requestTam(Ad.BannerAdType.PINPOINT_BTM, () -> null);
        if (requestTamSecond == null || requestTamThird == null) {
            Logger.d(this, "[Ad] TAMのリクエストがnullのため、広告リクエストを行いません");
            return;
        }

        // With TAM in the pattern, rendering waits for both bids in requestTamLazyLoad; otherwise
        // the slots are rendered at once without bids.
        if (isIncludeTam(adIncludePattern)) {
            Logger.d(this, "[Ad] 2,3枠目広告リクエスト開始 ... TAM");
            requestTamLazyLoad(requestTamSecond, requestTamThird);
        } else {
            Logger.d(this, "[Ad] 2,3枠目広告リクエスト開始 ... ");
            renderAdsLazyLoad();
        }
    }

    // Stops animations, closes the fortune dialog and sends the scroll-depth event for this visit.
    @Override
    public void onPause()
    {
        super.onPause();
        isFragmentVisible = false;

        // Animation restarts in onResume or after a full render.
        binding.observationBanner.stopAnimation();

        hideFortuneDialog();

        // Depth figures. For example, a viewport of 1200 px, a maximum scroll of 800 px and
        // content of 3000 px give px 2000 and ratio about 0.667; did_scroll is true whenever any
        // scroll was recorded.
        final int calledContentHeight = binding.contentScroll.getChildAt(0).getHeight();
        final int calledScrollHeight = binding.contentScroll.getHeight();
        final int calledScrollPx = calledScrollHeight + mMaxScrollPixel;
        final boolean isScrollable = calledScrollHeight != calledScrollPx;
        final float scrollRatio = calledScrollPx / (float)calledContentHeight;

        Analytics.logPinpointScroll(this, calledScrollPx, scrollRatio, isScrollable);
        track(
            "pinpoint_vertical_scroll",
            pinpointParams()
                .put("px", calledScrollPx)
                .put("ratio", scrollRatio)
                .put("did_scroll", isScrollable)
        );
    }

    // Decides whether to reload or just resume, and logs pending display events.
    @Override
    public void onResume()
    {
        super.onResume();
        isFragmentVisible = true;
        // Logs once a tab that another screen set through dispatchWeatherStateChanged.
        if (mWeatherState != null && isTabChangedFromAnotherTab) {
            isTabChangedFromAnotherTab = false;
            Analytics.logPinpointTabSelected(this, mWeatherState, true);
        }
        // The shown event needs a known prefecture code, so before data or a restored code exists
        // it is left to onPinpointInfoReceived.
        if (!mIsFragmentShownCounted && !Strings.isEmpty(mPrefectureCode)) {
            mIsFragmentShownCounted = true;
            Analytics.logPinpointFragmentShown(this, mLocation == null ? mCurrentLocation : mLocation);
            track(
                "pinpoint",
                pinpointParams()
                    .put("tag_setting", RemoteConfigs.get(Config.PINPOINT_WEATHER_TAG_SHOW))
            );
        }

        // Order matters here: a missing first render, stale data and a changed config each trigger
        // a refresh, and only when none applies does the screen simply resume.
        if (isNoDataRendered) {
            Logger.i(this, "onResume(): 【表示中】データ読んでないので読み込み開始");
            refresh();
        } else if (isUpdateRequiredNow()) {
            Logger.i(this, "onResume(): 【表示中】最終更新から一定時間経過したので読み込み開始");
            refresh();
        } else if (previousConfig != null && contentConfig.isChangedFrom(previousConfig)) {
            Logger.i(this, "onResume(): 【表示中】設定が変更されているので強制再読込");
            // Cleared so the same config difference triggers one reload, not one on every resume.
            previousConfig = null;
            refresh();
        } else {
            Logger.i(this, "onResume(): 【表示中】本当の意味での再開");
            // The real resume path restarts the animations that onPause stopped.
            binding.observationBanner.startAnimation();
            if (binding.evacuationButton.getVisibility() == View.VISIBLE) {
                binding.evacuationButton.startAnimate();
            }

            // If ads are enabled and the user is not premium but no top-slot request happened, for
            // example after a failed bid, the request is retried here.
            if (Ad.isAdEnabled() && !isAtfAdRequested && !contentConfig.premium) {
                Logger.d(this, "[Ad] 広告がリクエストされていないため再度リクエストを行います");
                requestHeaderBidding(mAdIncludePattern);
            }

            // Applies a pending deep-link scroll stored while the fragment was away.
            applyScrollTo();
        }
    }

    // Pull-to-refresh also closes the fortune dialog, whose data would no longer match.
    @Override
    public void onRefresh()
    {
        hideFortuneDialog();
        refresh();
    }

    // Shared retry policy for the API and bid calls, used with retryWhen, so the delay and attempt
    // settings are tuned in one place.
    private <T> Function<T, T> getApiRetryStrategy()
    {
        return Rx.retryWithDelay(3, 3, TimeUnit.SECONDS);
    }

    // Tab choices that can be passed in the launch arguments. WeatherState.fromLaunchParam maps
    // them to states.
    public enum TabMode {

        // スーパーズームタブ
        SUPER_ZOOM("5ten"),

        // 1時間ナウキャストタブ
        ONE_HOUR("1hour"),

        // 3時間・2日間タブ
        THIRD_TAB("3rd_tab"),

        // 週間タブ
        WEEK("week");

        /**
         * External code string for each mode, matched by fromCode.
         */
        public final String code;

        private TabMode(String code) {
            this.code = code;
        }

        /**
         * Linear search over the constants. An unknown or null code returns null because equals
         * never matches it.
         */
        public static TabMode fromCode(String code) {
            for (var mode :values()) {
                if (mode.code.equals(code)) {
                    return mode;
                }
            }
            return null;
        }
    }

    // Central reload. It resets the ads, tutorial and promotion, may draw the cache on the first
    // load, shows a spinner or mask, and calls the pinpoint API for a coordinate or area, or else
    // asks for location.
    private void refresh() {
        // Re-entry guard. The flag is cleared only by the received, failed or cached-failure
        // paths, or by the location error path.
        if (isRefreshing) {
            return;
        } else {
            isRefreshing = true;
        }

        PinpointInfo cache = null;
        // Cleared so ad code called during this reload waits for the new data rather than using
        // the old location.
        mPinpointInfo = null;

        // 広告をリセットする
        isAtfAdRequested = false;
        // The preload view belongs to the previous data, so it is released. A new one may be
        // created by renderAdATF before the API answers.
        if (mPreloadAtfAdView != null) {
            mPreloadAtfAdView.removeAndDestroyAllViews();
            mPreloadAtfAdView = null;
        }
        // Both lazy flags are reset so the next vertical scroll requests the lower slots again.
        isLazyLoadAdRequested = false;
        isLazyLoadHBRequested = false;
        destroyBannerAdViews();
        // New slot views for every reload. The old ones were released just above.
        mAtfAdView = new BannerAdView(context());
        mBtfAdView = new BannerAdView(context());
        mBtmAdView = new BannerAdView(context());
        // Old bids are dropped so renderAdATF waits for a fresh first bid when TAM is in use.
        mTamResponseFirst = null;
        mTamResponseSecond = null;
        mTamResponseThird = null;

        // 横スクロール吹き出しフィルタコーチマーク表示
        binding.tutorialBalloonView.hide();
        // Both balloons are hidden because their anchors may change with the new data.
        binding.tutorialBalloonViewVerticalScroll.hide();
        // Allows one balloon attempt after this reload.
        mRequestTutorialBalloon = true;

        // デジトレプロモーションをリセットする
        binding.scrollPromotionView.setVisibility(View.GONE);

        // 地域コード情報初期化
        mPrefectureCode = null;
        // Codes are cleared until the new data sets them. Share and the shown event treat null as
        // unknown.
        mCityCode = null;

        // Snapshot of the include pattern for this reload, read later by the ATF and lazy ad code.
        mAdIncludePattern = RemoteConfigs.get(Config.PINPOINT_AD_INCLUDE_TAM_PREBID_PATTERN);

        // ヘッダービットをリクエストする
        if (Ad.isAdEnabled() && !contentConfig.premium) {
            // Header bidding starts at the same time as the pinpoint API. renderAdATF only draws
            // when both have finished.
            requestHeaderBidding(mAdIncludePattern);
        }

        // 初回表示時に空画面を描画しない場合、表示をスキップする
        boolean isDataRendered = true;
        // A cache is used only before the first successful render, and only when the fragment
        // lives inside My Weather.
        if (isNoDataRendered) {
            // キャッシュが取得できた場合、それを表示する
            StopWatch stopWatch = Logger.newStopWatch(this);
            // The cache key follows the location source: a coordinate, or an area code with its
            // name.
            if (isInMyWeather() && mLocation != null) {
                cache = PinpointCache.get(this, LatLon.fromLocation(mLocation));
                stopWatch.split("ピンポイントキャッシュの取得完了");
            } else if (isInMyWeather() && mLocation == null &&
                       mAreaCode != null && mOverrideLocationName != null) {
                cache = PinpointCache.get(this, mAreaCode, mOverrideLocationName);
                stopWatch.split("ピンポイントキャッシュの取得完了");
            } else if (isInMyWeather() && mAreaCode != null && mOverrideLocationName == null) {
                // An area code without a name cannot form a cache key, so this is logged and the
                // reload goes on without a cache.
                Logger.e(this, new IllegalStateException("エリアコード " + mAreaCode + " の" +
                        "地点名称がnullです"));
            }
            // The cache is drawn with isCache true, which fills only the forecasts and comments.
            if(cache != null) {
                onPinpointInfoReceived(cache, true);
                stopWatch.split("ピンポイントキャッシュの描画が完了しました");
                analyzeLapTime("cache", "キャッシュ描画完了");
            } else {
                // With nothing drawn, the mask is shown instead of a spinner, and the strips are
                // cleared so no stale forecast shows.
                isDataRendered = false;
            }
        }

        // Data already on screen keeps showing under the pull spinner rather than a mask.
        if (isDataRendered) {
            SwipeRefreshLayout swipeRefresh = binding.swipeRefresh;
            if (!swipeRefresh.isRefreshing()) {
                // Posted to the UI thread to switch on the spinner if it is not already spinning.
                runOnUiThread(() -> swipeRefresh.setRefreshing(true));
            }
            setLoading(true);
        } else {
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
            // Loaded once per fragment. Its parameters go into every pinpoint request, and it is
            // updated after each full render.
            mAudienceCache = AudienceCache.load(this);
        }

        // ピンポイント天気API取得
        Single<PinpointInfo> api = null;
        // A coordinate is preferred over an area code. The same flags and remote patterns are sent
        // in either case.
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
            // Area form: code and name, with a null third argument.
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

        // api is null only when there is neither a coordinate nor an area code, which is the
        // device-location case.
        if (api != null) {
            Logger.d(this, "ピンポイントAPI取得開始");
            // Copies for the lambdas. They say whether this reload drew a cache that can stay on
            // screen if the request fails.
            final PinpointInfo finalCache = cache;
            final boolean finalIsDataRendered = isDataRendered;
            // The subscription is not kept through action().watch, unlike the bid requests.
            api.retryWhen(getApiRetryStrategy())
                    .subscribe(data -> {
                        // Invalid data with a cache on screen keeps the cache and shows a toast.
                        // Otherwise onPinpointInfoReceived decides, and it reports invalid data as
                        // a failure itself.
                        if (!data.isValid() && finalIsDataRendered == true && finalCache != null) {
                            onPinpointInfoFailedWithCache(finalCache);
                        } else {
                            onPinpointInfoReceived(data);
                        }
                    }, e -> {
                        Logger.e(this, e);
                        // The same choice on error: keep the cached screen with a toast, or show
                        // the error screen.
                        if (finalIsDataRendered == true && finalCache != null) {
                            onPinpointInfoFailedWithCache(finalCache);
                        } else {
                            onPinpointInfoFailed(R.string.message_load_error,
                                    R.string.message_error_common);
                        }

                        // The mask is hidden here too, after whichever failure path ran above.
                        hideContentMask();
                    });
        } else {
            // Starts the device-location flow. The result arrives in onRequestPermissionsResult,
            // and isRefreshing stays true until that path finishes.
            requestLocationPermission(PERMISSION_REQUEST_LOCATION);
        }
    }

    // TAMが有効化されている場合のヘッダービットを取得する
    private void requestHeaderBidding(String pattern) {
        // TAMリクエストを生成する
        // TAMの無効化はnullが返却される
        Single<TamResponse> requestTam = Ad.requestTam(Ad.BannerAdType.PINPOINT_ATF,
                () -> {
                    // Runs when TAM's request ends, to record the lap; its return value is
                    // ignored.
                    analyzeLapTime("tam", "[Ad] TAMリクエスト終了");
                    return null;
        });
        // TAMリクエストがnullの場合は後続処理を行わない
        if (requestTam == null) {
            // Null means TAM is disabled, and then the top slot is not requested on this path at
            // all.
            Logger.d(this, "[Ad] TAMのリクエストがnullのため、リクエストを行いません");
            return;
        }

        // With TAM in the pattern, the ad waits for the bid. Otherwise renderAdATF runs now and
        // draws once the data is present.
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

    // Stores the first bid, then tries renderAdATF. If the pinpoint data is not in yet,
    // onPinpointInfoReceived calls renderAdATF later, so either order leads to one draw.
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

    // Both lower-slot bids must succeed together, since zip emits only when both do, before the
    // slots are drawn.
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

    // Draws the second and third slots from AdX banners gathered during the last full render. It
    // needs current data and runs at most once per reload.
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

        // Takes the banners recorded in mAdXBanners; if several have the same slot type, the last
        // one wins.
        for (AdXVariableSizeBanner banner : mAdXBanners) {
            if (Ad.BannerAdType.of(banner.getCardId()) == Ad.BannerAdType.PINPOINT_BTF) {
                mBtfAd = new LazyLoadExAd(banner, keyValue, regionCode, pref, latitude, longitude);
            } else if (Ad.BannerAdType.of(banner.getCardId()) == Ad.BannerAdType.PINPOINT_BTM) {
                mBtmAd = new LazyLoadExAd(banner, keyValue, regionCode, pref, latitude,
                        longitude);
            }
        }
        LazyLoadExAd btf = mBtfAd;
        LazyLoadExAd btm = mBtmAd;
        // The second-slot bid may be null on the non-TAM path, and the banner is created without a
        // bid then.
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
                        // The lambda reports status. On success it records the ad lap time; on
                        // failure it logs whether the fragment was visible and the ad lay inside
                        // the scroll viewport.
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
            // Cleared so a repeat call cannot issue the same request twice.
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

    // Returns true only on the first call after a first launch, and removes the flag from the
    // arguments, so later requests in this fragment send false.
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
        // Only the background-location request is handled here. Runtime permission answers go
        // through onRequestPermissionsResult.
        if (requestCode == PERMISSION_REQUEST_BACKGROUND_LOCATION) {
            onRequestBackgroundLocation();
        }
    }

    // After the background-location screen returns, registers the weather alarm setting if that
    // permission is now granted; otherwise it returns without telling the user.
    private void onRequestBackgroundLocation() {
        if (!PermissionRequestType
                .isBackgroundLocationPermissionEnabled(requireContext())) {
            return;
        }

        // Masks the screen during the registration call, retried three times with a one-second
        // delay; each branch below removes the mask.
        showContentMask(0);
        action().onApi(UpdatePositionApi.class)
                .setRecommendSmartAlarmSetting(preferences().get(PreferenceKey.AKEY, null), 1, 1, 1)
                .retryWhen(Rx.retryWithDelay(3,
                        1,
                        TimeUnit.SECONDS))
                .subscribe(data -> {
                    // Success needs a valid response that also reports the alarm as enabled. Then
                    // the local switch is turned on, the service is started or stopped to match,
                    // and the card is removed.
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

    // On Android 13 and later a notification-permission answer continues the alarm flow. All other
    // codes are sent by request code.
    @Override
    public void onRequestPermissionsResult(final PermissionState result) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            result.getRequestCode() == PermissionSet.NOTIFICATION.getRequestCode()) {
            // Re-checks the permission rather than trusting the result, then continues to
            // background location or offers the app's notification settings.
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
            // Both superzoom codes share one handler, which tells them apart by code.
            switch (result.getRequestCode()) {
                case PERMISSION_REQUEST_LOCATION:
                    receivePermissionLocationResult(result);
                    break;
                case PERMISSION_REQUEST_LOCATION_FOR_SUPERZOOM:
                case PERMISSION_REQUEST_CORRECT_LOCATION_FOR_SUPERZOOM:
                    receivePermissionLocationForSuperzoomResult(result);
                    break;
                default:
                    break;
            }
        }
    }

    //
    // パーミッション
    //

    /**
     * パーミッションの結果から、ピンポイント天気を取得・表示する。
     */
    @SuppressLint("MissingPermission")
    private void receivePermissionLocationResult(final PermissionState state) {
        // Denied location leaves the hint bubble bouncing, and the location error screen appears
        // through onPinpointInfoFailed.
        if (!PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
            onRequestPermissionsDenied(state, null, "WeatherPinpointFragment");
            binding.balloonView.setBalloonType(BalloonView.BalloonType.HERE_WEATHER);
            binding.balloonView.startBounceAnimation();
            onPinpointInfoFailed(R.string.location_error_title, R.string.location_error_message);
            return;
        }

        if (mAudienceCache == null) {
            mAudienceCache = AudienceCache.load(this);
        }
        // Waits up to 30 seconds for a location, on the main thread. The follow-up pinpoint
        // request has no retry, unlike the one in refresh.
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
                        // Results from approximate location are shown with a toast saying so.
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
                    // Location failure ends the refresh and shows the location error screen.
                    isRefreshing = false;
                    Logger.e(this, e);
                    binding.balloonView.setBalloonType(BalloonView.BalloonType.HERE_WEATHER);
                    binding.balloonView.startBounceAnimation();
                    onPinpointInfoFailed(R.string.location_error_title, R.string.location_error_message);
                });

        // Logs the permission answer right after subscribing, without waiting for the location.
        analyzePermissionResult(state, PermissionSet.LOCATION);
    }

    // Precise permission opens the report dialog. Approximate permission from the first request
    // asks once for precise, and approximate after that second request, or any denial, does
    // nothing.
    private void receivePermissionLocationForSuperzoomResult(final PermissionState state) {
        if (PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
            if (!PermissionRequestType.isOnlyApproximatePermissionEnabled(requireContext())) {
                //位置情報権限が正確な設定に切り替わっている場合、GOTENダイアログを出す。
                Report5tenDialog.showDialog(this, "goten");
                return;
            } else if (state.getRequestCode() != PERMISSION_REQUEST_CORRECT_LOCATION_FOR_SUPERZOOM) {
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
        // Ends the refresh and swaps the content for the error view with the given strings.
        Logger.e(this, "ピンポイント天気情報のデータ読み込みに失敗しました");
        isRefreshing = false;

        // エラー画面を表示
        showError(titleRes, messageRes);
        setError(true);
        hideContentMask();
    }

    // Keeps the cached content on screen, marks the error, and shows when the cache was last
    // updated in a toast.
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
        onPinpointInfoReceived(info, false);
    }

    /**
     * ピンポイント天気の取得に成功した場合の処理。
     */
    private void onPinpointInfoReceived(final PinpointInfo info, final boolean isCache) {
        // Draws a full or cached result. Cached results stop after the forecasts and comments;
        // full results also build the cards, place the ads, save the cache and update the audience
        // data.
        Logger.d(this, "ピンポイント天気取得完了");
        isRefreshing = false;

        // Invalid data is routed to the error screen, even though the refresh flag was already
        // cleared above.
        if (!info.isValid()) {
            Logger.w(this, "ピンポイント天気データの中身が不正です");
            onPinpointInfoFailed(R.string.message_load_error, R.string.message_error_common);
            return;
        }

        // Quake mode replaces this screen and skips all rendering.
        if (info.isQuakeMode()) {
            // 突発地震モードの表示
            showFragment(new QuakeFragment());
            return;
        }

        // The time-zone prefix selects European points, which may need a reverse-geocoded title.
        boolean isRequestForEurope = info.getRawTimeZoneString().startsWith("Europe");
        // No name argument means the place came from the device, so the API's location name
        // becomes the title.
        final boolean isGPSRequest = Strings.isEmpty(Bundles.optString(getArguments(), "pinpoint_name"));
        // A saved name made only of digits is also replaced by the reverse-geocoded name for
        // European points.
        final boolean saved = mOverrideLocationName != null && mOverrideLocationName.matches("^[0-9]+$");
        if (isGPSRequest) {
            Logger.d("WeatherPinpointFragment", "地点名を指定します" + info.getLocation().getName());
            mOverrideLocationName = info.getLocation().getName();
            setTitle(mOverrideLocationName);
        }

        //ヨーロッパの地点で、GPSで取得したときか地点名が数字のみのときは逆ジオコーディングの地点名を使う
        if (isRequestForEurope && (isGPSRequest || saved)) {
            // Runs in the background. The title changes again when the address arrives.
            setTitleFromReverseGeocode(info);
        }

        // Cached data never judges tags, so a tag is never first shown on stale data.
        if (isCache) {
            // 時間別のタグ表示はキャッシュを読み込むときは行わない
            binding.weather1hour.setShouldJudgeTag(false);
            binding.weather3hour.setShouldJudgeTag(false);
            binding.weatherWeekly.setShouldJudgeTag(false);
        } else {
            // 時間別のタグの判定
            boolean isTagShown = mWeatherTagShownStates.contains(WeatherState.ONEHOUR);
            // Tags are judged only on tabs that have not shown one yet; the set lives until
            // onDestroy.
            binding.weather1hour.setShouldJudgeTag(!isTagShown);
            if (contentConfig.tabContent == PinpointTabContent.THREE_HOUR) {
                isTagShown = mWeatherTagShownStates.contains(WeatherState.THREEHOUR);
                binding.weather3hour.setShouldJudgeTag(!isTagShown);
            }
            isTagShown = mWeatherTagShownStates.contains(WeatherState.WEEK);
            binding.weatherWeekly.setShouldJudgeTag(!isTagShown);
        }

        // One timestamp for all strips, so they line up on the same current time.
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
        // Missing warnings count as NONE for the comment styling.
        AlertLevel alertLevel = (warningInfo == null ? AlertLevel.NONE : warningInfo.getAlertLevel());
        binding.weather1hour.setComment(alertLevel, info.getHourlyComment());
        binding.weather3hour.setComment(alertLevel, info.getHourlyComment());
        binding.weather2day.setComment(alertLevel, info.getDetailedDailyComment());
        binding.weatherWeekly.setComment(alertLevel, info.getDailyComment());

        // Each listener captures this result's title and comment, so a later tap shows the text of
        // the data on screen.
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
        // Recorded for applyWeatherState's fetch when the tab is entered.
        isMinuteWeatherFreeAccess = info.isMinuteWeatherFreeAccess();
        // Premium users, or free access while the 5-minute tab is open, get the real data now.
        // Otherwise the sample is shown until that tab is entered with free access.
        if (contentConfig.premium || (isMinuteWeatherFreeAccess && mWeatherState == WeatherState.SUPERZOOM)) {
            refresh5MinWeather();
        } else {
            binding.weather5min.setShowSample(true);
        }

        // The catch banner and the observation banner come from the same result but sit outside
        // the card list.
        renderCatch(info.getCatch());

        renderObservation(info);

        // カード・広告表示領域の初期化
        binding.livecamDummy.getRoot().setVisibility(View.GONE);
        binding.newsDummy.setVisibility(View.GONE);
        // Cards and ad slots are cleared before the ordered content is laid out again.
        binding.cardViewArea.removeAllViews();
        mAtfAdView.removeAndDestroyAllViews();
        mBtfAdView.removeAndDestroyAllViews();
        mBtmAdView.removeAndDestroyAllViews();

        // The slot views stay visible but empty until they are placed and loaded.
        mAtfAdView.setVisibility(View.VISIBLE);
        mBtfAdView.setVisibility(View.VISIBLE);
        mBtmAdView.setVisibility(View.VISIBLE);
        mBtfAd = null;
        mBtmAd = null;
        // Emptied so only this result's AdX banners feed renderAdATF and renderAdsLazyLoad.
        mAdXBanners.clear();

        // 地点・広告の情報を保存
        mPrefectureCode = info.getLocation()
                .getParent()
                .getCode();

        // The prefecture code and this city code from this result feed analytics, sharing and ad
        // logs.
        mCityCode = info.getJapanLocationCode();

        // アナリティクスへの送信
        if (! mIsFragmentShownCounted) {
            // The shown event is logged once per view; it is reset in onDestroyView.
            mIsFragmentShownCounted = true;
            Location location = mLocation == null ? mCurrentLocation : mLocation;
            Analytics.logPinpointFragmentShown(this, location);
            track("pinpoint",
                    pinpointParams()
                            .put("tag_setting", RemoteConfigs.get(Config.PINPOINT_WEATHER_TAG_SHOW))
            );
        }

        // ピンポイントコンテンツの表示
        final WniAdCount wniAdCount = WniAdCount.get(this);
        // Each group renders one item: the first WNI ad that can still show, or else the last
        // item. For example, [News, capped ad, Pollen] renders Pollen, [ad that can show, News]
        // renders the ad, and an empty group is skipped.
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

            // The result's coordinate is passed to WNI ad logs.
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
                // With ads off, AdX items add nothing, not even a placeholder.
                if (!Ad.isAdEnabled()) {
                    continue;
                }
                // AdXポジション省略の場合の対応。省略の場合null
                Ad.BannerAdType adType = Ad.BannerAdType.of(orc.getCardId());
                // A card id with no slot type means the position was left out, so the item is
                // skipped.
                if (adType == null) {
                    continue;
                }
                AdXVariableSizeBanner adxw = (AdXVariableSizeBanner)orc;

                // ターゲティングパターンと広告表示要求を保持する
                mAdSizePattern = adxw.getTargetingPattern();
                // The last AdX item's targeting pattern becomes the ad size in pinpointParams, and
                // the banner is kept for the slot loaders.
                mAdXBanners.add(adxw);

                // 広告枠をプレースホルダーの高さで配置する
                int defaultHeight = getResources().getDimensionPixelSize(R.dimen.pinpoint_ad_placeholder_height);
                // A preloaded top ad, already loading, takes the top slot instead of the new view.
                // A view can have only one parent, so it is removed from any old one first.
                if (adType == Ad.BannerAdType.PINPOINT_ATF) {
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

        // Set only after the cards so that renderAdATF and renderAdsLazyLoad find mAdXBanners
        // filled.
        mPinpointInfo = info;
        // When ads cannot show, the cached top-slot size is dropped so the next reload does not
        // preload.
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

        // Passes the tab recommendation and prefecture to the main activity when attached.
        MainActivity act = (MainActivity)getActivity();
        if (act != null) {
            act.showTabRecommend(info.getTabRecommendInfo(), mPrefectureCode);
        }
        // The promotion may block the tutorial balloon, which is tried after layout.
        showScrollPromotion(info.getScrollPromotionInfo());

        // コンテンツを表示
        binding.contentScroll.setVisibility(View.VISIBLE);
        binding.errorContent.setVisibility(View.GONE);
        setError(false);

        // マスク・アニメーションを解除
        hideContentMask();
        binding.observationBanner.startAnimation();

        analyzeLapTime("data", "ピンポイント／AdAPI取得終了し、描けるところを描いた");

        // From here on onResume no longer forces a reload, and the scroll deep-link handler may
        // scroll at once.
        if (isNoDataRendered) {
            isNoDataRendered = false;
        }

        // Each new result allows one past and one forward scroll event per tab again.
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
        if (mLocation != null || mAreaCode != null) {
            // The flag it returns keeps the tutorial balloon away while the My Weather
            // recommendation shows.
            isShowMyWeatherRecommend = tryRecommendMyWeather();
        }
        // The staleness clock starts here, so cached renders do not reset it.
        setLastUpdatedNow();

        // Saves what audience data the server asked for, then fetches it when the cache says so.
        if (mAudienceCache != null) {
            mAudienceCache.setRequiredAudience(info.getRequiredAudience());
            mAudienceCache.save(this);
            if (mAudienceCache.isRequestAudienceData()) {
                startLoadAudienceDataFromIM();
            }
        }

        // Runs any scroll stored before the data arrived, now that the cards exist.
        applyScrollTo();
    }

    /**
     * 緯度経度から、リバースジオコーディングで取得した地点名を表示対象地点名として上書きする。
     *
     * @param info ピンポイント天気情報
     */
    private void setTitleFromReverseGeocode(final PinpointInfo info) {
        // Looks up the locality with the Japanese locale. If no address arrives, the current name
        // is set as the title again.
        action()
                .onReverseGeocode(
                        info.getLocation().getLatitude(),
                        info.getLocation().getLongitude(),
                        Locale.JAPAN)
                        .subscribe((address) -> {
                            if (address != null) {
                                Logger.d("WeatherPinpointFragment", "逆ジオコーディングで取得した地点名でタイトルを上書きします：" + address.getLocality());
                                mOverrideLocationName = address.getLocality();
                            }
                            setTitle(mOverrideLocationName);
                        });
    }

    // Ads need the global switch on and a non-premium user. refresh, onResume and renderAdATF's
    // preload check the same two conditions.
    private boolean canShowAd() {
        return Ad.isAdEnabled() && !contentConfig.premium;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onShare() {
        // Shares text with a link, and a screenshot when the capture works. Image failures are
        // logged and the text is shared alone.
        final Intent share = new Intent(android.content.Intent.ACTION_SEND) //
                .addCategory(Intent.CATEGORY_DEFAULT);
        final StringBuilder sb = new StringBuilder();

        final Location location = (mLocation == null) ? mCurrentLocation : mLocation;

        // The domestic link needs a city code and a real prefecture; otherwise the coordinate form
        // is used, and with no location nothing is shared.
        if (mCityCode != null && !mCityCode.isEmpty() && mPrefectureCode != null && !mPrefectureCode.equals(Area.NO_AREA.getCode())) {
            Logger.d(this, "表示中のエリア = %s, mPrefectureCode = %s, mCityCode = %s", mOverrideLocationName, mPrefectureCode, mCityCode);

            sb.append(getString(R.string.share_forecast_at, mOverrideLocationName)) //
                    .append(System.lineSeparator()) //
                    .append(getString(R.string.url_share_pinpoint, mPrefectureCode, mCityCode));
        } else if (location != null) {
            Logger.d(this, "表示中のエリア = %s, mLocation = %s", mOverrideLocationName, location);
            // The coordinate is formatted with the pattern from resources before it goes into the
            // overseas link.
            final DecimalFormat df = new DecimalFormat(getString(R.string.format_number_frac_3));
            sb.append(getString(R.string.share_forecast_at, mOverrideLocationName)) //
                    .append(System.lineSeparator()) //
                    .append(getString( //
                            R.string.url_share_pinpoint_overseas, //
                            df.format(location.getLatitude()),
                            df.format(location.getLongitude())));
        } else {
            return;
        }

        share.putExtra(Intent.EXTRA_TEXT, sb.toString());
        try {
            final File outputDirectory = new File(requireContext().getCacheDir(), "shares");

            // The share folder inside the cache directory is created when missing; failure to
            // create it skips the image.
            if (!outputDirectory.exists() && !outputDirectory.mkdirs()) {
                throw new RuntimeException("キャプチャ先ディレクトリを作成できません");
            }

            // 以前取得した画像を全て削除する
            final String[] shareImageFileNames = outputDirectory.list();
            // Old captures are deleted one by one, errors ignored, so the folder holds only this
            // share's image.
            if (shareImageFileNames != null) {
                for (final String shareImageFileName : shareImageFileNames) {
                    try {
                        new File(outputDirectory, shareImageFileName).delete();
                    } catch (final Exception e) {
                        // ignore
                    }
                }
            }

            // 画像をキャプチャする
            final Bitmap capture = Medias.capture(getActivity());
            // A null capture skips the image through the catch below.
            if (capture == null) {
                throw new RuntimeException("画面のキャプチャに失敗しました");
            }

            // Named by the current time; an existing file with that name is reused rather than
            // written again.
            final File outputFile = new File(outputDirectory, Dates.LOG_FILE_NAME_DATE_TIME.format(Dates.now()) + ".png");
            if (!outputFile.exists()) {
                FileOutputStream stream = null;
                try {
                    stream = new FileOutputStream(outputFile);
                    capture.compress(Bitmap.CompressFormat.PNG, 100, stream);
                } catch (final FileNotFoundException e) {
                    throw new RuntimeException(e);
                } finally {
                    Closeables.close(stream);
                }
            }
            // The bitmap is released once written, since only the file is shared.
            capture.recycle();

            // The authority passed is the package name, so the manifest's FileProvider must
            // declare that same authority.
            @SuppressWarnings("null")
            final Uri contentUri = FileProvider.getUriForFile( //
                    requireContext(), requireContext().getPackageName(), outputFile);

            // Lets the receiving app read the image. The ClipData below carries the URI so that
            // grant applies to the target the chooser starts.
            share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, contentUri);
            share.setType("image/png");
            share.setClipData(ClipData.newRawUri(null, contentUri));
        } catch (final Exception e) {
            Logger.e(this, "スクリーンショットの設定に失敗しました", e);
        }

        // Without an app that can take the intent, nothing is logged or started.
        if (share.resolveActivity(requireContext().getPackageManager()) == null) {
            Logger.e("WeatherPinpointFragment", "このIntentを処理できるActivityが存在しません");
            return;
        }

        // These params reach the result receiver, which is told which app the user picked.
        final Bundle params = new Bundle();
        params.putParcelable("location", location);
        params.putString("point_name", mOverrideLocationName);
        params.putSerializable("tabbar", getTabBar());
        params.putString("vc", "pinpoint");
        Analytics.logScreenShareAction("tap_share", location, mOverrideLocationName, getTabBar(), "pinpoint", "");

        startActivity( //
                Intent.createChooser( //
                        share, //
                        getString(R.string.choose_share_app), //
                        ShareResultReceiver.createIntentSender( //
                                requireContext(), //
                                ShareOrigin.PINPOINT_WEATHER, //
                                params)));
    }

    // Name of the selected bottom tab for analytics, or null outside the main activity.
    @Nullable
    private String getTabBar() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            final BottomNavItem selectedNav = ((MainActivity) activity).getSelectedBottomNavItem();
            if (selectedNav != null) {
                return selectedNav.toString();
            }
        }
        return null;
    }

    /**
     * Intimate Mergerからオーディエンス情報の取得を開始する。 <br/>
     * 取得できたら<code>mAudienceCache</code>が非<code>null</code>の場合に限り上書きして保存し、全オーディエンス情報を送信する。 <br/>
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private void startLoadAudienceDataFromIM() {
        Logger.d(this, "Intimate Mergerからオーディエンス情報を取得開始");
        // The default WebView user agent is sent with the audience request.
        final String userAgent = WebSettings.getDefaultUserAgent(requireContext());
        action().onApi(WeatherApi.class) //
                .getAudienceData(userAgent) //
                .retryWhen(getApiRetryStrategy()) //
                .subscribe( //
                        audience -> {
                            Logger.d(this, "Intimate Mergerからオーディエンス情報を取得:OK");
                            // The result is saved and sent only while a cache object still exists.
                            if (mAudienceCache != null) {
                                mAudienceCache.setAudience(audience);
                                mAudienceCache.save(this); // 保存
                                sendAudienceData();
                            }
                        }, //
                        e -> Logger.d(this, "Intimate Mergerからオーディエンス情報を取得:NG"));
    }

    /**
     * 全オーディエンス情報を送信する。
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private void sendAudienceData() {
        // Builds the request body from the whole cache and posts it; the outcome is only logged.
        if (mAudienceCache == null) {
            return;
        }

        Logger.d(this, "全オーディエンス情報を送信開始");
        final RequestBody body = mAudienceCache.createRequestBody(requireContext(), this);
        action().onApi(WeatherApi.class) //
                .sendAudienceData(body) //
                .retryWhen(getApiRetryStrategy()) //
                .subscribe( //
                        response -> Logger.d(this, "全オーディエンス情報を送信:%s", response.status),
                        e -> Logger.d(this, "全オーディエンス情報を送信:error"));
    }

    // True when any banner in the group is valid and under its display count, the same test
    // selectAdBanner applies before rendering.
    private boolean canShowWniAd(final WniAdBanner banners, final WniAdCount count) {
        for (final WniAdBanner.AdBanner banner : banners.getBanners()) {
            if (banner.isValid() && count.isShown(banner)) {
                return true;
            }
        }
        return false;
    }

    // Stores or removes the pending card name in the arguments. applyScrollTo reads and removes
    // it.
    public void setScrollTo(final String cardName) {
        if (Strings.isEmpty(cardName)) {
            final Bundle argument = Bundles.removed(getArguments(), "scroll_to");
            setArguments(argument);
        } else {
            final Bundle argument = Bundles.edited(getArguments(), "scroll_to", cardName);
            setArguments(argument);
        }
    }

    // Runs the pending scroll at most once; the argument is removed before any search. An unknown
    // card leaves the page where it is.
    private void applyScrollTo() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            final String cardName = Strings.emptyToNull(arguments.getString("scroll_to"));
            arguments.remove("scroll_to");
            setArguments(arguments);

            if (!Strings.isEmpty(cardName)) {
                // Scrolls the card to the center, highlights it when done, and logs the card name.
                final PinpointContentView<?> view = findContentViewByCardName(cardName);
                if (view != null) {
                    Logger.i("WeatherPinpointFragment", "スクロール先カード: %s [%s]", cardName, view);
                    binding.contentScroll.scrollToCenter(view, true, view::highlight);
                    Analytics.logCardScroll(this, cardName);
                    track("card_scroll", pinpointParams().put("card", cardName));
                }
            }
        }
    }

    // Looks for a card whose card id equals the name, then falls back to a fixed map from names to
    // view classes.
    @Nullable
    private PinpointContentView<?> findContentViewByCardName(@NonNull final String cardName) {
        // まず cardId が一致するカードを探す
        for (int i = 0; i < binding.cardViewArea.getChildCount(); i++) {
            final View child = binding.cardViewArea.getChildAt(i);
            if (child instanceof PinpointContentView) {
                final PinpointContentView<?> view = (PinpointContentView<?>) child;
                if (cardName.equals(view.getCardId())) {
                    return view;
                }
            }
        }

        final Class<?> clazz;

        // Fallback names for cards without a matching id. "report" finds the live-camera view, and
        // unknown names give null.
        switch (cardName) {
            case "area_recommend":
                clazz = PinpointAreaRecommendView.class;
                break;
            case "contents_recommend":
                clazz = PinpointRecommendView.class;
                break;
            case "report":
                clazz = PinpointLivecamView.class;
                break;
            case "news":
                clazz = PinpointNewsView.class;
                break;
            case "live":
                clazz = PinpointLiveView.class;
                break;
            case "laundry":
                clazz = PinpointLaundryView.class;
                break;
            case "fortune":
                clazz = PinpointFortuneView.class;
                break;
            case "pollen":
                clazz = PinpointPollenView.class;
                break;
            case "pain":
                clazz = PinpointPainView.class;
                break;
            case "heatstroke":
                clazz = HeatStrokeView.class;
                break;
            default:
                clazz = null;
        }

        if (clazz == null) {
            return null;
        }

        // cardId で見つからなければカード名に対応するクラスで検索する
        for (int i = 0; i < binding.cardViewArea.getChildCount(); i++) {
            final View child = binding.cardViewArea.getChildAt(i);

            // Needs an exact class, so subclasses of the listed views are not matched.
            if (child != null && child.getClass() == clazz) {
                return (PinpointContentView<?>) child;
            }
        }

        return null;
    }

    // Loads the 5-minute strip from the fixed coordinate, then the area, then the device location.
    // With none of them the sample stays and nothing is requested.
    private void refresh5MinWeather() {
        Single<MinuteWeatherInfo> single = null;

        if (mLocation != null) {
            single = action().onApi(WeatherApi.class) //
                    .getMinuteWeatherInfo( //
                            mLocation.getLatitude(), //
                            mLocation.getLongitude());
        } else if (mAreaCode != null) {
            single = action().onApi(WeatherApi.class) //
                    .getMinuteWeatherInfo( //
                            mAreaCode, //
                            mOverrideLocationName);
        } else if (mCurrentLocation != null) {
            single = action().onApi(WeatherApi.class) //
                    .getMinuteWeatherInfo( //
                            mCurrentLocation.getLatitude(), //
                            mCurrentLocation.getLongitude());
        }

        if (single == null) {
            return;
        }

        // The sample is hidden and a spinner shown before the request. Every branch below stops
        // the spinner.
        binding.weather5min.setShowSample(false);
        binding.weather5min.setRefreshing(true);

        single //
                .retryWhen(getApiRetryStrategy()) //
                .subscribe(response -> {
                    // An invalid response keeps the previous strip content and only stops the
                    // spinner.
                    if (!response.isValid()) {
                        Logger.e(this, "5分天気APIのレスポンスが異常です");
                        binding.weather5min.setRefreshing(false);
                        return;
                    }
                    final ZonedDateTime date = Dates.now();
                    binding.weather5min.setWeather(response.getMinuteWeathers(), date);
                    binding.weather5min.setRefreshing(false);
                }, e -> {
                    Logger.e(this, e);
                    binding.weather5min.setRefreshing(false);
                });
    }

    @NonNull
    private View.OnClickListener createOnClickCommentListener(final String forecaster, final String comment) {
        // The comment type depends on the tab: ordinal 1 gives hour, 2 and 3 give today, 4 gives
        // week, and the 5-minute tab gives null.
        return view -> {
            if (isRefreshing) {
                Logger.d(this, "読込中なのでコメントの表示をキャンセルしました");
                return;
            }
            Logger.d(this, "onClickComment(): view = %s", view.getClass().getSimpleName());
            // 表示中の天気の状態によってコメントの種類を決める
            final String viewCommentType;
            switch (mWeatherState.ordinal()) {
                case 1:
                    viewCommentType = "hour";
                    break;
                case 2:
                case 3:
                    viewCommentType = "today";
                    break;
                case 4:
                    viewCommentType = "week";
                    break;
                default:
                    viewCommentType = null;
            }
            PinpointCommentDialog.showDialog(this, forecaster, comment, viewCommentType);
            Analytics.logPinpointCommentOpen(this);
            track("pinpoint_comment", pinpointParams());
            tutorialBalloonHelper.setAchieved(PinpointTutorialBalloon.FORECASTER_COMMENT);
        };
    }

    // Shows a fixed explanation of forecast reliability, ignored during refresh.
    @NonNull
    private View.OnClickListener createOnClickReliabilityQuestionListener() {
        return view -> {
            if (isRefreshing) {
                return;
            }
            Logger.d(this, "onClickReliabilityQuestion(): view = %s", view.getClass().getSimpleName());
            new AlertDialog.Builder(requireContext()) //
                    .setTitle(R.string.reliability_question_title) //
                    .setMessage(R.string.reliability_question_message) //
                    .setPositiveButton(R.string.close, null) //
                    .show();
        };
    }

    // The id history set comes from preferences. Show-once banners already tapped stay hidden.
    private void renderCatch(@Nullable final Catch catchData) {
        final PinpointCatchView catchBanner = binding.catchBanner;
        final Set<Integer> idHistory = preferences().get( //
                PreferenceKey.PINPOINT_CATCH_ID_HISTORY, //
                new ArraySet<>());

        // A hidden banner also drops its text and click handler.
        if (catchData == null || (catchData.isShowOnce() && idHistory.contains(catchData.getId()))) {
            catchBanner.setVisibility(View.GONE);
            catchBanner.setText(null);
            catchBanner.setOnClickListener(null);
            return;
        }

        catchBanner.setType(catchData.getType());
        catchBanner.setText(catchData.getText());
        catchBanner.setColor(catchData.getColor());
        // Tapping a show-once banner hides it and records the id, then logs and opens the link in
        // every case.
        catchBanner.setOnClickListener(view -> {
            if (catchData.isShowOnce()) {
                catchBanner.setVisibility(View.GONE);
                catchBanner.setText(null);
                catchBanner.setOnClickListener(null);

                if (!idHistory.contains(catchData.getId())) {
                    // Past 10 ids the smallest is removed before adding, so the set holds at most
                    // 11. For example, 11 stored ids become 10 after removal and 11 after the add.
                    if (10 < idHistory.size()) {
                        final Integer min = Collections.min(idHistory);
                        idHistory.remove(min);
                    }
                    idHistory.add(catchData.getId());
                    preferences().set( //
                            PreferenceKey.PINPOINT_CATCH_ID_HISTORY, //
                            idHistory);
                }
            }

            Analytics.logPinpointCatchTapped(catchData);
            track("wni_catch_tapped", new Params() //
                    .put("id", Integer.valueOf(catchData.getId())) //
                    .put("message", catchData.getText()) //
                    .put("color", catchData.getRawColor()) //
                    .put("pref", catchData.getArea().getCode()));
            openUrl( //
                    catchData.getUri(), //
                    getString(R.string.title_webview_default), //
                    Args.firstNotNull(mLocation, mCurrentLocation), //
                    false);
        });
        catchBanner.setVisibility(View.VISIBLE);
        Analytics.logPinpointCatchShown(catchData);
        track("wni_catch_load", new Params() //
                .put("id", Integer.valueOf(catchData.getId())) //
                .put("message", catchData.getText()) //
                .put("color", catchData.getRawColor()) //
                .put("pref", catchData.getArea().getCode()));
    }

    // Hides the banner when there is no observation; otherwise fills it and opens the observation
    // dialog on tap.
    private void renderObservation(@NonNull final PinpointInfo pinpointInfo) {
        final Observation observation = pinpointInfo.getObservation();
        if (observation == null) {
            binding.observationBanner.setVisibility(View.GONE);
            return;
        }

        binding.observationBanner.setVisibility(View.VISIBLE);
        binding.observationBanner.setContent(observation);
        final WarningInfo warningInfo = pinpointInfo.getWarningInfo();
        // Unlike the forecast comments, a missing warning gives a null level here, which is passed
        // to setAlertIcon as is.
        final AlertLevel alertLevel = (warningInfo == null) ? null : warningInfo.getAlertLevel();
        binding.observationBanner.setAlertIcon(alertLevel);
        binding.observationBanner.setOnClickListener(view -> {
            PinpointObservationDialog.showDialog(this, pinpointInfo);
            tutorialBalloonHelper.setAchieved(PinpointTutorialBalloon.OBS_BANNER);
            Analytics.logPinpointObsOpen(this);
            track("pinpoint_obs", pinpointParams().put("action", "open"));
        });
    }

    // Adds the live video card. Its links open outside the app with ACTION_VIEW, and failures to
    // start them are ignored.
    private void renderRenvanixLiveCard(WniLive item) {
        var liveView = new PinpointLiveView(WeatherPinpointFragment.this);
        liveView.setContent(item);
        binding.cardViewArea.addView(liveView);
        //表示された時に描画を入れ替える
        liveView.setOnViewableListener(() -> liveView.setData(item));

        //もっと見る押下
        liveView.setOnShowMoreClickListener((live) -> {
            try {
                var intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.url_youtube_home)));
                Logger.i(WeatherPinpointFragment.this, Uri.parse(getString(R.string.url_youtube_home)).toString());
                startActivity(intent);
                Analytics.logPinPointCardAction(this, "more", "live");
            } catch (Exception e) {
                // ignore
            }
        });
        //コンテンツ未設定時クリック押下
        liveView.setOnDefaultCardClickListener((live) -> {
            try {
                var intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.url_youtube_home)));
                Logger.i(WeatherPinpointFragment.this, Uri.parse(getString(R.string.url_youtube_home)).toString());
                startActivity(intent);
                Analytics.logPinpointCardClick(this, "live", null, null, null, null, "default", 0);
                track("pinpoint_card_click", pinpointParams()
                    .put("type", "live"));
            } catch (Exception e) {
                // ignore
            }
        });
        // アイテムクリック押下
        liveView.setOnItemClickListener((item_, index) -> {
            // Items without a content id open the home link and are logged with the default id.
            var contentId = item_.getContentId();
            try {
                if (contentId == null) {
                    var intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getString(R.string.url_youtube_home)));
                    Logger.i(WeatherPinpointFragment.this, Uri.parse(getString(R.string.url_youtube_home)).toString());
                    startActivity(intent);
                    Analytics.logPinpointCardClick(this, "live", null, null, null, null, "default", index);
                    track("pinpoint_card_click", pinpointParams()
                        .put("type", "live")
                        .put("title", item_.getContentTitle()));
                    return;
                }
                var intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.url_youtube) + item_.getContentId()));
                Logger.i(this, Uri.parse(getString(R.string.url_youtube) + item_.getContentId()).toString());
                startActivity(intent);

                Analytics.logPinpointCardClick(this, "live", null, null, null, null, item_.getContentId(), index);
                track("pinpoint_card_click", pinpointParams()
                    .put("type", "live")
                    .put("title", item_.getContentTitle()));
            } catch (Exception e) {
                // ignore
            }
        });

        //インプレッション
        liveView.setOnDefaultItemImpressionListener(new PinpointLiveView.OnDefaultItemImpressionListener() {
            @Override
            public void onImpression(@NonNull WniLive item, int index) {
                Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "live", null, null, null, null, "default", index);
                track("pinpoint_card_imp", pinpointParams()
                    .put("type", "live"));
            }

            @Override
            public void onViewableImpression(@NonNull WniLive item, int index) {
                Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "live", null, null, null, null, "default", index);
                track("pinpoint_card_viewable_imp", pinpointParams()
                    .put("type", "live"));
            }
        });

        //インプレッション
        liveView.setOnItemImpressionListener(new PinpointLiveView.OnItemImpressionListener() {
            @Override
            public void onImpression(@NonNull WniLive.VideoItem item, int index) {
                Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "live", null, null, null, null, item.getContentId(), index);
                track("pinpoint_card_imp", pinpointParams()
                    .put("type", "live")
                    .put("title", item.getContentTitle()));
            }

            @Override
            public void onViewableImpression(@NonNull WniLive.VideoItem item, int index) {
                Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "live", null, null, null, null, item.getContentId(), index);
                track("pinpoint_card_viewable_imp", pinpointParams()
                    .put("type", "live")
                    .put("title", item.getContentTitle()));
            }
        });
    }

    private void renderReportCard(
        @Nullable ReportCard item,
        @NonNull PinpointInfo info
    ) {
        if (item == null) {
            return;
        }

        // Adds the sky report card. The data is swapped in only when the card becomes viewable.
        var liveCameraView = new PinpointLivecamView(WeatherPinpointFragment.this);
        liveCameraView.setContent(item);
        binding.cardViewArea.addView(liveCameraView);
        //表示された時に描画を入れ替える
        liveCameraView.setOnViewableListener(() -> liveCameraView.setData(item));

        liveCameraView.setOnLiveCameraCardListener(new OnLiveCameraCardListener() {
            @Override
            public void onClickShowMore() {
                Analytics.logPinpointReportAction(WeatherPinpointFragment.this, "more");
                track("pinpoint_report", pinpointParams()
                    .put("action", "more")
                );
                // More and report taps open the category 1000 timeline at the result's coordinate.
                showFragment(CategoryReportTimelineFragment.newInstance(
                    "1000",
                    getString(R.string.around_sky),
                    info.getLocation().toLocation(),
                    "pinpoint"
                ));
            }

            @Override
            public void onClickLiveCamera(@NonNull ReportCard item_) {
                var camera = item_.getLivecam();
                if (camera != null) {
                    Analytics.logPinpointLivecamAction(WeatherPinpointFragment.this, "livecam", camera.getId());
                    track("pinpoint_report", pinpointParams()
                        .put("action", "livecam")
                        .put("point_number", camera.getId())
                    );
                    showFragment(LivecamDetailFragment.newInstance(camera.getId(), LivecamDetailState.From.PINPOINT));
                }
            }

            @Override
            public void onClickReport(@NonNull ReportCard.Report report) {
                Analytics.logPinpointReportAction(WeatherPinpointFragment.this, report.getUrl().toString(), report.getId());
                track("pinpoint_report", pinpointParams()
                    .put("action", "report")
                    .put("img_url", report.getUrl().toString())
                    .put("report_id", report.getId())
                );
                showFragment(CategoryReportTimelineFragment.newInstance(
                    "1000",
                    getString(R.string.around_sky),
                    info.getLocation().toLocation(),
                    info,
                    report.getId(),
                    Analytics.newPinpointParam(WeatherPinpointFragment.this),
                    "pinpoint"
                ));
            }

            @Override
            public void onClickSendReport() {
                // Starts the report screen through the launcher. Its result updates this card and
                // may show a landing page.
                sendReport(
                    new SendReportActivity.Request(
                        "pinpoint",
                        "1000")
                );
            }
        });
        // A no-op listener for the thumbnail load event.
        liveCameraView.setOnThumbnailLoadedListener(loaded -> {});
        liveCameraView.setOnImpressionContentListener(new PinpointContentView.OnContentImpressionListener() {
            @Override
            public void onImpression(@NonNull Content data) {
                Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "report");
                track("pinpoint_card_imp", pinpointParams()
                    .put("type", "report"));
            }

            @Override
            public void onViewableImpression(@NonNull Content data) {
                Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "report");
                track("pinpoint_card_viewable_imp", pinpointParams()
                    .put("type", "report"));
            }
        });
    }

    private void renderNews(@NonNull News item) {
        var newsView = new PinpointNewsView(WeatherPinpointFragment.this);
        newsView.setContent(item);
        binding.cardViewArea.addView(newsView);
        //表示された時に描画を入れ替える
        newsView.setOnViewableListener(() -> newsView.setData(item));

        //もっと見る押下
        newsView.setOnShowMoreClickListener((item_) -> {
            // More opens the topics channel in a browser dialog with the best known location.
            BrowserDialog.withAppCh(AppCh.TOPICS)
                .withTitle(getString(R.string.renvanix))
                .withLocation(Args.firstNotNull(mLocation, mCurrentLocation))
                .show(WeatherPinpointFragment.this);
            Analytics.logPinpointTopicsOpen(WeatherPinpointFragment.this, "more", null, null);
        });
        //アイテム押下
        newsView.setOnItemClickListener((item_) -> {
            Analytics.logPinpointTopicsOpen(WeatherPinpointFragment.this, "news", item_.getTitle(), Strings.toString(item_.getThumbnailUrl()));
            Analytics.logPinpointCardClick(WeatherPinpointFragment.this, "news", item_.getThumbnailUrl(), item_.getTitle());
            track("pinpoint_card_click", pinpointParams()
                .put("type", "news")
                .put("img_url", item_.getThumbnailUrl())
                .put("text", item_.getTitle())
            );
            openUrl(item_.getContentUrl(), getString(R.string.notice), Args.firstNotNull(mLocation, mCurrentLocation), false);
        });
        //インプレッション
        newsView.setOnItemImpressionListener(new PinpointNewsView.OnItemImpressionListener() {
            @Override
            public void onImpression(@NonNull News.Item item) {
                Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "news", item.getThumbnailUrl(), item.getTitle());
                track("pinpoint_card_imp", pinpointParams()
                    .put("type", "news")
                    .put("img_url", item.getThumbnailUrl())
                    .put("text", item.getTitle())
                );
            }

            @Override
            public void onViewableImpression(@NonNull News.Item item) {
                Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "news", item.getThumbnailUrl(), item.getTitle());
                track("pinpoint_card_viewable_imp", pinpointParams()
                    .put("type", "news")
                    .put("img_url", item.getThumbnailUrl())
                    .put("text", item.getTitle())
                );
            }
        });
    }

    private void renderAreaRecommend(
        @NonNull AreaRecommend item,
        @NonNull PinpointInfo info
    ) {
        var areaRecommendView = new PinpointAreaRecommendView(WeatherPinpointFragment.this);
        areaRecommendView.setContent(item);
        binding.cardViewArea.addView(areaRecommendView);
        //表示された時に描画を入れ替える
        areaRecommendView.setOnViewableListener(() -> areaRecommendView.setData(item));
        //アイテム押下
        areaRecommendView.setOnItemClickListener((item_) -> {
            // Area-recommend links pass true to openUrl, which adds the area parameters and uses
            // the result's coordinate.
            Analytics.logPinpointCardClick(WeatherPinpointFragment.this, "area_recommend", item_.getContentImageUrl(), item_.getContentTxt());
            track("pinpoint_card_click", pinpointParams()
                .put("type", "area_recommend")
                .put("img_url", item_.getContentImageUrl())
                .put("text", item_.getContentTxt())
            );
            openUrl(item_.getContentUrl(), getString(R.string.renvanix), info.getLocation().toLocation(), true);
        });

        //インプレッション
        areaRecommendView.setOnItemImpressionListener(new PinpointAreaRecommendView.OnItemImpressionListener() {
            @Override
            public void onImpression(@NonNull AreaRecommend.AreaRecommendList item) {
                Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "area_recommend", item.getContentImageUrl(), item.getContentTxt());
                track("pinpoint_card_imp", pinpointParams()
                    .put("type", "area_recommend")
                    .put("img_url", item.getContentImageUrl())
                    .put("text", item.getContentTxt())
                );
            }

            @Override
            public void onViewableImpression(@NonNull AreaRecommend.AreaRecommendList item) {
                Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "area_recommend", item.getContentImageUrl(), item.getContentTxt());
                track("pinpoint_card_viewable_imp", pinpointParams()
                    .put("type", "area_recommend")
                    .put("img_url", item.getContentImageUrl())
                    .put("text", item.getContentTxt())
                );
            }
        });
    }

    private void renderRecommend(@NonNull PinpointRecommend item) {
        // One view serves both recommendation types. This label tells them apart in every event.
        var analyzeType = item instanceof Recommend ? "contents_recommend" : "wx_driven_contents";
        var recommendView = new PinpointRecommendView(WeatherPinpointFragment.this);
        recommendView.setContent(item);
        //表示された時に描画を入れ替える
        recommendView.setOnViewableListener(() -> recommendView.setData(item));
        // Only the contents recommendation records the banner lap.
        recommendView.setOnImageLoadedListener(() -> {
            if (item instanceof Recommend) {
                analyzeLapTime("banner", "コンテンツおすすめ");
            }
        });
        binding.cardViewArea.addView(recommendView);
        //コンテンツアイテム押下
        recommendView.setOnClickContentListener((item_) -> {
            var color = item.getBannerColor();
            Analytics.logPinpointCardClick(this, analyzeType, item.getImgUrl(), item.getTxt(), item.getTitle(), color);
            track("pinpoint_card_click", pinpointParams()
                .put("type", analyzeType)
                .put("img_url", item.getImgUrl())
                .put("text", item.getTxt())
                .put("banner_color", color != null ? color.getColorName() : null)
            );
            openUrl(item.getUrl(), getString(R.string.renvanix), Args.firstNotNull(mLocation, mCurrentLocation), false);
        });
        //インプレッション
        recommendView.setOnImpressionContentListener(new PinpointContentView.OnContentImpressionListener() {
            @Override
            public void onImpression(@NonNull Content data) {
                var color = item.getBannerColor();
                Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, analyzeType, item.getImgUrl(), item.getTxt(), item.getTitle(), color);
                track("pinpoint_card_imp", pinpointParams()
                    .put("type", analyzeType)
                    .put("img_url", item.getImgUrl())
                    .put("text", item.getTxt())
                    .put("banner_color", color != null ? color.getColorName() : null)
                );
            }

            @Override
            public void onViewableImpression(@NonNull Content data) {
                var color = item.getBannerColor();
                Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, analyzeType, item.getImgUrl(), item.getTxt(), item.getTitle(), color);
                track("pinpoint_card_viewable_imp", pinpointParams()
                    .put("type", analyzeType)
                    .put("img_url", item.getImgUrl())
                    .put("text", item.getTxt())
                    .put("banner_color", color != null ? color.getColorName() : null)
                );
            }
        });
    }

    private void renderWebContent(@NonNull WebContentCard card) {
        // Web card that loads its page when it becomes viewable, with a location taken from the
        // best available source.
        var pinpointRecommendWebView = new PinpointRecommendWebView(context());
        pinpointRecommendWebView.setContent(card);
        pinpointRecommendWebView.setOnLinkTapListener((url) -> {
            Analytics.logPinpointWebCard(this, "pinpoint_card_click", card.getUrl(), url, card.getAnalyticsText());
            track("pinpoint_card_click", pinpointParams()
                .put("type", "web_contents_recommend")
                .put("contents_url", card.getUrl())
                .put("tap_url", url)
                .put("text", card.getAnalyticsText())
            );
            openUrl(url, getString(R.string.renvanix), Args.firstNotNull(mLocation, mCurrentLocation), false);
        });

        // Location sent to the card: the device location, then the saved area, then a new device
        // fix if permission allows, and else null.
        var area = preferences().get(PreferenceKey.LOCATION, null);
        if (mCurrentLocation != null) {
            pinpointRecommendWebView.setCurrentLocation(mCurrentLocation);
        } else if (area != null) {
            pinpointRecommendWebView.setCurrentLocation(area);
        } else if (PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
            // Only reached when there is no current location and no stored area. The card gets
            // the delivered location, or null on error.
            action().watch(action().onLocation().subscribe((location, throwable) -> {
                if (throwable == null) {
                    pinpointRecommendWebView.setCurrentLocation(location);
                } else {
                    pinpointRecommendWebView.setCurrentLocation(null);
                }
            }));
        } else {
            pinpointRecommendWebView.setCurrentLocation(null);
        }

        // The page load uses the fixed coordinate first, then the device location, captured when
        // the card is built.
        var currentLocation = this.mLocation;
        if (currentLocation == null) {
            currentLocation = this.mCurrentLocation;
        }
        pinpointRecommendWebView.setContent(card);
        var finalCurrentLocation = currentLocation;
        // Loading waits until the card is viewable, and passes the stored account and profile
        // data.
        pinpointRecommendWebView.setOnViewableListener(() -> pinpointRecommendWebView.loadWebContents(card, finalCurrentLocation, preferences().get(PreferenceKey.AWS_ACCT_PROF, null), preferences().get(PreferenceKey.MY_PROFILE, null)));
        binding.cardViewArea.addView(pinpointRecommendWebView);
        pinpointRecommendWebView.setOnImpressionContentListener(new PinpointContentView.OnContentImpressionListener() {
            @Override
            public void onImpression(@NonNull Content data) {
                Analytics.logPinpointWebCard(WeatherPinpointFragment.this, "pinpoint_card_imp", card.getUrl(), null, card.getAnalyticsText());
                track("pinpoint_card_imp", pinpointParams()
                    .put("type", "web_contents_recommend")
                    .put("contents_url", card.getUrl())
                    .put("text", card.getAnalyticsText())
                );
            }

            @Override
            public void onViewableImpression(@NonNull Content data) {
                Analytics.logPinpointWebCard(WeatherPinpointFragment.this, "pinpoint_card_viewable_imp", card.getUrl(), null, card.getAnalyticsText());
                track("pinpoint_card_viewable_imp", pinpointParams()
                    .put("type", "web_contents_recommend")
                    .put("contents_url", card.getUrl())
                    .put("text", card.getAnalyticsText())
                );
            }
        });
    }

    // 課金後の処理
    @Override
    protected void finishBilling(String akey, String url, boolean show, String baseUri, String menu) {
        // ダイアログが表示されている場合、ここで閉じる
        if (mBrowserDialog != null) {
            // Any browser dialog opened for the purchase is closed before the reload.
            mBrowserDialog.dismiss();
            mBrowserDialog = null;
        }
        // コンテンツアイコン情報を再生成し、Fragment を refresh する
        contentConfig = new ContentConfig(preferences());
        // The config is rebuilt so a new premium or pro state takes effect in this reload.
        refresh();

        // After a purchase the requested page opens: "web" shows the URL, and other ids open their
        // channel when known.
        if (show) {
            final AppCh ch = AppCh.fromId(menu);
            if ("web".equals(menu)) {
                mBrowserDialog = BrowserDialog.withUri(Uri.parse(url)).withTitle(getString(R.string.notice)).show(WeatherPinpointFragment.this);
                return;
            }
            if (ch != null) {
                showFragment(ch.createFragment(requireContext(), null));
            }
        }
    }

    // 課金画面 遷移後の処理
    @Override
    protected void finishBillingResume(boolean success, String akey) {
        // ダイアログが表示されている場合、ここで閉じる
        if (success) {
            // Only a successful purchase closes the dialog, but the reference is dropped either
            // way and the screen reloads with new settings.
            if (mBrowserDialog != null) {
                mBrowserDialog.dismiss();
            }
        }
        mBrowserDialog = null;
        // コンテンツアイコン情報を再生成し、Fragment を refresh する
        contentConfig = new ContentConfig(preferences());
        refresh();

        Logger.d(this, "resume:課金再開後の処理完了");
    }

    private void renderFortune(final @NonNull PinpointInfo info, final @NonNull Fortune content) {
        // The fortune card needs the setting on and valid content.
        if (contentConfig.showWeatherFortune && content.isValid()) {
            // 占いカードを表示した日数
            int fortuneViewableDay = preferences().get(PreferenceKey.WEATHER_FORTUNE_VIEWABLE_DAY, 0);
            // 当日の00:00:00
            long nowTimeOfDate = CalendarManger.clearTime(Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo")));
            // 前回表示された日付取得
            long lastViewableDate = preferences().get(PreferenceKey.WEATHER_FORTUNE_LAST_VIEWABLE_DATE, 0L);
            // 設定完了状態 true：完了 false：未完了
            boolean isWeatherFortuneSettingDone = preferences().get(PreferenceKey.IS_WEATHER_FORTUNE_SETTING_DONE, false);

            // The day counter, the Tokyo start of today, the last view date and the setup flag are
            // captured now and used later in the callback.
            Logger.d(this, "[Fortune]fortuneViewableDay: " + fortuneViewableDay);
            Logger.d(this, "[Fortune]nowTimeOfDate: " + nowTimeOfDate);
            Logger.d(this, "[Fortune]lastViewableDate: " + lastViewableDate);
            Logger.d(this, "[Fortune]isWeatherFortuneSettingDone: " + isWeatherFortuneSettingDone);

            // 表示日数が上限に達し、かつ設定未完了の場合は占いカードを自動で非表示にする
            if (fortuneViewableDay >= content.getMaxCount() && !isWeatherFortuneSettingDone) {
                // 設定完了フラグを保存
                preferences().set(PreferenceKey.IS_WEATHER_FORTUNE_SETTING_DONE, true);

                // 占いカードを非表示にし、設定を保存
                contentConfig.showWeatherFortune = false;
                // Once the card has been seen on the maximum number of days without setup, it is
                // turned off for good, in the config and in preferences.
                preferences().set(PreferenceKey.SHOW_WEATHER_FORTUNE, false);

                // 占い設定非表示ログ
                Analytics.logWeatherFortuneRemove("auto");

                return;
            }

            // The card is added first; its content is fetched only when it becomes viewable.
            final PinpointFortuneView view = new PinpointFortuneView(this);
            // View をカードエリアに追加
            binding.cardViewArea.addView(view);

            // データセット
            view.setContent(content);

            // 表示状態になった時を検知
            view.setOnViewableListener(() -> {
                // A null action means the fragment's lifecycle has ended, so no request is made.
                final LifecycleAction action = this.action();
                if (action == null) {
                    return;
                }

                action.onApi(WeatherApi.class)
                        .getWeatherFortune(info.getLocation().getLatitude(), info.getLocation().getLongitude(), preferences().get(PreferenceKey.AKEY, null))
                        .subscribe(
                                fortuneDetailResponse -> {
                                    // A null result means fortune is not set up, so the setup
                                    // banner is shown and the day counter may grow.
                                    if (fortuneDetailResponse != null && fortuneDetailResponse.isValid()) {
                                        // 占いを設定済みかチェック
                                        if (fortuneDetailResponse.getResult() == null) {
                                            // 占い未設定の場合は設定を促すバナーを表示
                                            renderFortuneSettingBanner(view, fortuneDetailResponse.getOption());

                                            // 占い表示・設定切り替え日付管理用処理
                                            // 設定完了してない場合は日付・回数更新
                                            if (!isWeatherFortuneSettingDone) {
                                                preferences().set(PreferenceKey.WEATHER_FORTUNE_LAST_VIEWABLE_DATE, nowTimeOfDate);
                                                // Counts at most one day per calendar day. With the
                                                // last view at today's midnight no increase happens;
                                                // the next day adds one.
                                                if (nowTimeOfDate > lastViewableDate) {
                                                    preferences().set(PreferenceKey.WEATHER_FORTUNE_VIEWABLE_DAY, fortuneViewableDay + 1);
                                                }
                                            }
                                        } else {
                                            // A valid result marks setup done and shows the
                                            // fortune; an invalid one is only logged.
                                            if (fortuneDetailResponse.getResult().isValid()) {
                                                // 占いを設定完了のため フラグに保存
                                                preferences().set(PreferenceKey.IS_WEATHER_FORTUNE_SETTING_DONE, true);

                                                // 占いの内容を表示する
                                                renderFortuneDetail(view, fortuneDetailResponse.getResult(), fortuneDetailResponse.getOption());

                                                // 一度でも占いの内容を表示したことがある設定に更新
                                                preferences().set(PreferenceKey.WEATHER_FORTUNE_SETTING_TYPE, FortuneSettingType.SETTING_DONE);
                                            } else {
                                                // レスポンス異常
                                                Logger.e(this, "\u5360\u3044API\u7570\u5e38");
                                            }
                                        }
                                    } else {
                                        // レスポンス異常
                                        Logger.e(this, "\u5360\u3044API\u7570\u5e38");
                                    }
                                },
                                error -> {
                                    Logger.e(this, error);
                                }
                        );
            });

            // インプレッション設定
            view.setOnImpressionContentListener(new PinpointContentView.OnContentImpressionListener() {
                @Override
                public void onImpression(@NonNull Content data) {
                    Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "fortune", null, null, null, null);
                    track("pinpoint_card_imp", pinpointParams().put("type", "fortune"));
                }

                @Override
                public void onViewableImpression(@NonNull Content data) {
                    Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "fortune", null, null, null, null);
                    track("pinpoint_card_viewable_imp", pinpointParams().put("type", "fortune"));
                }
            });
        }
    }

    // 占い未設定時のバナー表示
    private void renderFortuneSettingBanner(@NonNull PinpointFortuneView fortuneView , FortuneDetail.FortuneOption fortuneOption) {
        // バナーをデータセット
        fortuneView.setFortuneBanner(fortuneOption.getBannerImageUrl());

        // 占い設定をタップされた場合のコールバック設定
        action().onClick(fortuneView).subscribe((ignored) -> {
            // Banner tap opens the setup page with the best known location.
            Analytics.logPinpointCardClick(WeatherPinpointFragment.this, "fortune",  null, null, null, null);
            track("pinpoint_card_click", pinpointParams().put("type", "fortune"));
            openUrl(fortuneOption.getSettingUrl(), getString(R.string.renvanix), Args.firstNotNull(mLocation, mCurrentLocation), false);
        });
    }

    // 占いを設定済みの場合の表示
    private void renderFortuneDetail(@NonNull PinpointFortuneView fortuneView, FortuneDetail.FortuneResult fortune , FortuneDetail.FortuneOption fortuneOption) {
        // 占いの内容を設定
        fortuneView.setFortuneData(fortune);

        // 占いをタップされた場合のコールバック設定
        action().onClick(fortuneView).subscribe((ignored) -> {
            // Detail tap opens the fortune dialog. Its setting button reopens setup in reset mode
            // with the birthday and city.
            Analytics.logPinpointCardClick(WeatherPinpointFragment.this, "fortune", null, null, null, null);
            track("pinpoint_card_click", pinpointParams().put("type", "fortune"));

            // 占いの詳細を表示するダイアログを生成・表示
            mPinpointFortuneDialog = PinpointFortuneDialog.showDialog(this, fortune);
            // The dialog kept in mPinpointFortuneDialog is dismissed on pause and refresh.
            mPinpointFortuneDialog.setOnItemClickListener(new PinpointFortuneDialog.OnItemClickListener() {
                @Override
                public void onSettingButtonClick(String birthday, String cityCode) {
                    // 占い編集モードへ遷移
                    // 設定に飛ぶURL・（生年月日・都市コードのパラメータあり）
                    Uri.Builder builder = fortuneOption.getSettingUrl().buildUpon();
                    // 編集モード指定
                    builder.appendQueryParameter("reset", "1");
                    // 占いの生年月日を追加
                    builder.appendQueryParameter("bd", birthday);
                    // 占いの都市コードを追加
                    builder.appendQueryParameter("city", cityCode);
                    openUrl(builder.build(), getString(R.string.renvanix), Args.firstNotNull(mLocation, mCurrentLocation), false);
                }

                @Override
                public void onHelpButtonClick() {
                    // 占いの「ヘルプ」ボタン押下時、占いのサービス説明文を
                    // WebView（BrowserDialog）表示する
                    BrowserDialog.withUri(Uri.parse(getString(R.string.url_fortune_about)))
                            .withTitle(getString(R.string.renvanix))
                            .show(WeatherPinpointFragment.this);
                }
            });
        });
    }

    private void renderLaundry(final @NonNull PinpointInfo info, final @NonNull Laundry content) {
        // The laundry card fetches its detail only when viewable. Click and impression handlers
        // are attached only after the detail arrives.
        final PinpointLaundryView view = new PinpointLaundryView(this);

        // データセット
        view.setContent(content);

        // 表示状態になった時を検知
        view.setOnViewableListener(() -> {
            // Without an action, or on error, the detail is set to null and no handlers are
            // attached.
            final LifecycleAction action = this.action();
            if (action == null) {
                view.setLaundryDetail(null);
                return;
            }

            action.onApi(WeatherApi.class).getLaundryDetail(content.getUrl(), info.getLocation().getLatitude(), info.getLocation().getLongitude(), preferences().get(PreferenceKey.AKEY, null))
                    .subscribe(detail -> {
                        view.setLaundryDetail(detail);

                        view.setOnClickContentListener(item -> {
                            Analytics.logPinpointCardClick(WeatherPinpointFragment.this, "laundry", null, null, null, null);
                            track("pinpoint_card_click", pinpointParams().put("type", "laundry"));

                            openUrl(detail.getUrl(), getString(R.string.renvanix), info.getLocation().toLocation(), false);
                        });

                        view.setOnImpressionContentListener(new PinpointContentView.OnContentImpressionListener() {
                            @Override
                            public void onImpression(@NonNull Content data) {
                                Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "laundry", null, null, null, null);
                                track("pinpoint_card_imp", pinpointParams().put("type", "laundry"));
                            }

                            @Override
                            public void onViewableImpression(@NonNull Content data) {
                                Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "laundry", null, null, null, null);
                                track("pinpoint_card_viewable_imp", pinpointParams().put("type", "laundry"));
                            }
                        });
                    }, error -> view.setLaundryDetail(null));
        });

        // View をカードエリアに追加
        binding.cardViewArea.addView(view);
    }

    private void renderHeatStroke(final @NonNull HeatStroke content) {
        // The heat-stroke card opens its link on tap and logs impressions.
        final HeatStrokeView view = new HeatStrokeView(requireContext());

        // データセット
        view.setContent(content);

        // タップされた場合の処理
        view.setOnClickContentListener(item -> {
            Analytics.logPinpointCardClick(WeatherPinpointFragment.this, "heatstroke", null, null, null, null);
            track("pinpoint_card_click", pinpointParams().put("type", "heatstroke"));

            openUrl(item.getUrl(), getString(R.string.renvanix), Args.firstNotNull(mLocation, mCurrentLocation), false);
        });

        view.setOnImpressionContentListener(new PinpointContentView.OnContentImpressionListener() {
            @Override
            public void onImpression(@NonNull Content data) {
                Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "heatstroke", null, null, null, null);
                track("pinpoint_card_imp", pinpointParams().put("type", "heatstroke"));
            }

            @Override
            public void onViewableImpression(@NonNull Content data) {
                Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "heatstroke", null, null, null, null);
                track("pinpoint_card_viewable_imp", pinpointParams().put("type", "heatstroke"));
            }
        });

        // View をカードエリアに追加
        binding.cardViewArea.addView(view);
    }

    // The button is set up only for valid content when remote config turns it on; otherwise it is
    // hidden.
    private void renderEvacuateButton(final Evacuate content) {
        // 有効なデータかつ表示フラグがONの場合のみボタンを表示
        if (content != null &&
                content.isValid() &&
                RemoteConfigs.get(Config.SHOW_PINPOINT_EVACUATION)
        ) {
            // Taps during refresh are ignored; otherwise the link opens with the best known
            // location.
            binding.evacuationButton.setContent(content);
            Analytics.logPinpointEvacuateButtonShow(this);
            track("pinpoint_evacuate_button_show", pinpointParams());

            binding.evacuationButton.setOnClickListener(view -> {
                if (isRefreshing) {
                    return;
                }
                Analytics.logPinpointEvacuateButtonClick(this);
                track("pinpoint_evacuate_button_click", pinpointParams());

                openUrl(content.getUrl(), getString(R.string.renvanix), Args.firstNotNull(mLocation, mCurrentLocation), false);
            });
        } else {
            binding.evacuationButton.setVisibility(View.GONE);
        }
    }

    private void renderPollen(final @NonNull Pollen content) {
        // The pollen card has the same click and impression pattern as the other simple cards.
        final PinpointPollenView view = new PinpointPollenView(requireContext());

        // データセット
        view.setContent(content);

        // タップされた場合の処理
        view.setOnClickContentListener(item -> {
            Analytics.logPinpointCardClick(WeatherPinpointFragment.this, "pollen", null, null, null, null);
            track("pinpoint_card_click", pinpointParams().put("type", "pollen"));

            openUrl(item.getUrl(), getString(R.string.renvanix), Args.firstNotNull(mLocation, mCurrentLocation), false);
        });

        view.setOnImpressionContentListener(new PinpointContentView.OnContentImpressionListener() {
            @Override
            public void onImpression(@NonNull Content data) {
                Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "pollen", null, null, null, null);
                track("pinpoint_card_imp", pinpointParams().put("type", "pollen"));
            }

            @Override
            public void onViewableImpression(@NonNull Content data) {
                Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "pollen", null, null, null, null);
                track("pinpoint_card_viewable_imp", pinpointParams().put("type", "pollen"));
            }
        });
        // View をカードエリアに追加
        binding.cardViewArea.addView(view);
    }

    private void renderPain(final @NonNull Pain content) {
        // The pain card has the same click and impression pattern as the pollen card.
        final PinpointPainView view = new PinpointPainView(requireContext());

        // データセット
        view.setContent(content);

        // タップされた場合の処理
        view.setOnClickContentListener(item -> {
            Analytics.logPinpointCardClick(WeatherPinpointFragment.this, "pain", null, null, null, null);
            track("pinpoint_card_click", pinpointParams().put("type", "pain"));

            openUrl(item.getUrl(), getString(R.string.renvanix), Args.firstNotNull(mLocation, mCurrentLocation), false);
        });

        view.setOnImpressionContentListener(new PinpointContentView.OnContentImpressionListener() {
            @Override
            public void onImpression(@NonNull Content data) {
                Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "pain", null, null, null, null);
                track("pinpoint_card_imp", pinpointParams().put("type", "pain"));
            }

            @Override
            public void onViewableImpression(@NonNull Content data) {
                Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "pain", null, null, null, null);
                track("pinpoint_card_viewable_imp", pinpointParams().put("type", "pain"));
            }
        });

        // View をカードエリアに追加
        binding.cardViewArea.addView(view);
    }

    // Stores the alarm content, but shows the card only to premium users whose smart alarm is off.
    private void renderWxAlarm(final @NonNull WxAlarm content) {
        mWxAlarm = content;

        if (contentConfig.premium && !preferences().get(PreferenceKey.SMARTALARM, false)) {
            mPinpointWeatherAlarmView = new PinpointWeatherAlarmView(this);

            // データセット
            mPinpointWeatherAlarmView.setContent(content);

            // View をカードエリアに追加
            binding.cardViewArea.addView(mPinpointWeatherAlarmView);

            mPinpointWeatherAlarmView.setOnClickContentListener(item -> {
                // A-Keyがない場合は何もしない
                if (preferences().get(PreferenceKey.AKEY, null) == null) {
                    // Without an account key the tap does nothing and is not logged.
                    return;
                }

                Analytics.logPinpointCardClick(WeatherPinpointFragment.this, "wxalarm", content.getImgUrl(), null, null, null);
                track("pinpoint_card_click", pinpointParams()
                        .put("type", "wxalarm")
                        .put("img_url", content.getImgUrl()));

                // A tap starts the permission chain: notification permission first, then
                // background location, then registration.
                checkNotificationPermission();
            });

            mPinpointWeatherAlarmView.setOnImpressionContentListener(new PinpointContentView.OnContentImpressionListener() {
                @Override
                public void onImpression(@NonNull Content data) {
                    Analytics.logPinpointCardImpression(WeatherPinpointFragment.this, "wxalarm", content.getImgUrl(), null, null, null);
                    track("pinpoint_card_imp", pinpointParams()
                            .put("type", "wxalarm")
                            .put("img_url", content.getImgUrl()));
                }

                @Override
                public void onViewableImpression(@NonNull Content data) {
                    Analytics.logPinpointCardViewableImpression(WeatherPinpointFragment.this, "wxalarm", content.getImgUrl(), null, null, null);
                    track("pinpoint_card_viewable_imp", pinpointParams()
                            .put("type", "wxalarm")
                            .put("img_url", content.getImgUrl()));
                }
            });
        }
    }

    private void checkNotificationPermission() {
        // API 33 is the first level with notification permission. Earlier levels, or a granted
        // permission, go straight to background location.
        if (Build.VERSION.SDK_INT >= 33 && !PermissionState.ofRequest(context(), 0, PermissionSet.NOTIFICATION.getPermissions()).checkPermission()) {
            // Android13以降で通知権限が未許可の場合は要求
            requestPermissions(PermissionSet.NOTIFICATION);
        } else {
            // Android12以下 または通知権限が許可済みの場合
            requestBackgroundLocationPermissionForWxAlarm();
        }
    }

    private void requestBackgroundLocationPermissionForWxAlarm() {
        // Without background location a confirm dialog is shown first. Its confirm button opens
        // the permission screen, whose result reaches onActivityResult.
        if (!PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())) {
            final BackgroundLocationPermissionConfirmDialog dialog = BackgroundLocationPermissionConfirmDialog.showDialog(this);
            dialog.setOnConfirmButtonClickListener(() -> {
                PermissionActivity.requestPermissions(this, PermissionRequestType.getRequestBackgroundLocationPermissionType(requireContext()), PERMISSION_REQUEST_BACKGROUND_LOCATION);
            });
            dialog.setOnCancelButtonClickListener(() -> {
                Analytics.logPermissionDeniedDialogShown(PermissionRequestType.BACKGROUND_LOCATION.getPermissionSet(), getClass().getSimpleName());
                dialog.dismiss();
            });
        } else {
            PermissionActivity.requestPermissions(this, PermissionRequestType.getRequestBackgroundLocationPermissionType(requireContext()), PERMISSION_REQUEST_BACKGROUND_LOCATION);
        }
    }

    // Non-cancelable result dialog with an OK button, used by the alarm registration flow.
    private void showDialog(int titleResId, int descriptionResId) {
        new AlertDialogFragment.Builder(this)
                .cancelable(false)
                .title(titleResId)
                .message(context().getString(descriptionResId))
                .positive(R.string.ok)
                .show();
    }

    private void renderWniAdBanner(final WniAdBanner ad, final double lat, final double lon) {
        // Picks the first valid banner still under its display count, or renders nothing.
        final WniAdBanner.AdBanner content = selectAdBanner(ad);
        if (content == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WniAdBannerView banner = new WniAdBannerView(context());

        banner.setLayoutParams(layoutParams);
        banner.setData(content, this);
        // A click sends both the analytics event and the impression log, then opens the link.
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
                // Each impression increases the count, so after the cap selectAdBanner and
                // canShowWniAd skip that banner.
                updateAdCount(banner); // imp を一定回数以上発生させたら広告を隠す
            }

            @Override
            public void onLoaded(final WniAdBanner.AdBanner banner) {
                Logger.d("WeatherPinpointFragment", "[WNI AD] onLoaded");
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

    // Sends one WNI ad event. A -999 coordinate is sent as null.
    private void sendAdLog(String action, WniAdBanner.AdBanner banner, double lat, double lon) {
        if (banner == null) {
            return;
        }

        Analytics.logWniAd(this, action, banner.getTypeCode(), banner.getImageUrl(), null,
                banner.getAdId(), mCityCode, lat, lon, mPrefectureCode,
                banner.getMovieUrl(), banner.getMovieDurationSec()
        );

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

    // Counts are stored on the application; without it the count is not updated.
    private void updateAdCount(WniAdBanner.AdBanner banner) {
        App app = App.fromContext(context());
        if (app != null) {
            WniAdCount count = WniAdCount.get(app);
            count.inc(banner);
            WniAdCount.set(app, count);
        }
    }

    // Three paths call this: the non-TAM request, the TAM response and the end of a full render.
    // It draws the top slot only when data is present, any needed bid has arrived and no request
    // was made yet.
    private synchronized void renderAdATF() {
        Logger.d(this, "[Ad] 広告レンダリング開始");
        PinpointInfo pinpointInfo = mPinpointInfo;

        if (pinpointInfo == null) {
            Logger.d(this, "[Ad] ピンポイントデータをまだ受信していないのでキャッシュがあるか確認");
            // Before the data arrives, a cached slot size can preload the top ad when remote
            // config allows it.
            final AdXVariableSizeBanner banner = preferences().get(PreferenceKey.PINPOINT_AD_SIZE_CACHE, null);
            final boolean isPreloadEnable = RemoteConfigs.get(Config.PINPOINT_AD_PRELOAD_ENABLE);
            // A preload sets isAtfAdRequested, so the normal draw is skipped and
            // onPinpointInfoReceived places the preloaded view instead.
            if (banner != null && canShowAd() && isPreloadEnable && !isAtfAdRequested) {
                Logger.d(this, "[Ad] キャッシュされた広告情報を使用してプリロード開始");
                double lat = (mLocation == null) ? -999 : mLocation.getLatitude();
                double lon = (mLocation == null) ? -999 : mLocation.getLongitude();
                createPreloadATF(banner, lat, lon);
            } else {
                Logger.d(this, "[Ad] キャッシュは利用できないかつ、ピンポイントデータをまだ受信していないので広告のリクエストを保留");
            }
            return;
        }

        // With TAM in the pattern, the draw waits for the first bid; the bid callback calls this
        // again.
        if (isIncludeTam(mAdIncludePattern) && mTamResponseFirst == null) {
            Logger.d(this, "[Ad] TAMのリクエストが完了していないので広告のレンダリングを保留");
            return;
        }

        if (isAtfAdRequested) {
            Logger.d(this, "[Ad] ATF広告は既にリクエスト済みなのでスキップ");
            return;
        }

        double lat = pinpointInfo.getLocation().getLatitude();
        double lon = pinpointInfo.getLocation().getLongitude();
        String prefectureCode = pinpointInfo.getLocation().getParent().getCode();
        String jpCode = pinpointInfo.getJapanLocationCode();

        // Only the top-slot banner is drawn here, and it is cached as the size for the next
        // reload's preload.
        for (AdXVariableSizeBanner banner : mAdXBanners) {
            if (Ad.BannerAdType.of(banner.getCardId()) == Ad.BannerAdType.PINPOINT_ATF) {
                preferences().set(PreferenceKey.PINPOINT_AD_SIZE_CACHE, banner); // 次回利用できるようにキャッシュ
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
                        boolean isAdBannerVisible = isFragmentVisible && svr.contains(adr);
                        mAtfAdView.logErrorWniAd(BannerAdView.AdStatus.FAILED, Ad.BannerAdType.PINPOINT_ATF, prefectureCode, isInMyWeather(), jpCode, lat, lon, banner.getTargetingPattern(), errorCode, isFragmentVisible, isAdBannerVisible, false);
                    }
                    return null;
                });
            }
        }
    }

    // Builds the preloaded top ad with empty key values, no region codes and a coordinate that may
    // be null. The true flag marks it as a preload.
    private void createPreloadATF(final AdXVariableSizeBanner banner, final double lat, final double lon) {
        Logger.i(this, "[Ad] プリロードATF広告レンダリング開始");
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
                            // Failure logs use the fixed coordinate when present, else the values
                            // passed in.
                            mPreloadAtfAdView.logErrorWniAd(BannerAdView.AdStatus.FAILED, Ad.BannerAdType.PINPOINT_ATF, null, isInMyWeather(), null, (mLocation != null) ? mLocation.getLatitude() : lat, (mLocation != null) ? mLocation.getLongitude() : lon, banner.getTargetingPattern(), errorCode, isFragmentVisible, isAdBannerVisible, true);
                            break;
                    }
                    return null;
                });
    }

    // Uses tint 0, and the override below stops the pull spinner first.
    @Override
    protected void showContentMask() {
        showContentMask(0);
    }

    @Override
    protected void showContentMask(final int tintColor) {
        hideSwipeRefreshIndicator();
        super.showContentMask(tintColor);
    }

    // If no mask is showing, only the loading state is cleared.
    @Override
    public void hideContentMask() {
        hideSwipeRefreshIndicator();
        if (isContentMaskShown())
            super.hideContentMask();
        else
            setLoading(false);
    }

    // tabIndex is the tab bar position, shared by THREEHOUR and TWODAYS, while applyWeatherState
    // relies on the ordinal. Gson reads and writes each constant by its @SerializedName value.
    public enum WeatherState {

        @SerializedName("3")
        SUPERZOOM(0, "5ten"),

        @SerializedName("0")
        ONEHOUR(1, "1hour"),

        @SerializedName("1")
        THREEHOUR(2, "3hour"),

        @SerializedName("4")
        TWODAYS(2, "2days"),

        @SerializedName("2")
        WEEK(3, "week");

        /**
         * Tab bar position for this state. The tab listener maps indexes back to states through
         * it.
         */
        private final int tabIndex;
        private final String tag;

        WeatherState(final int tabIndex, final String tag) {
            this.tabIndex = tabIndex;
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        /** ナビ起動時のパラメータから既定の型へ変換します */
        public static WeatherState fromLaunchParam(TabMode mode, PinpointTabContent content) {
            // Null mode gives null, so the caller falls back to the saved tab.
            if (mode == null) return null;
            switch (mode) {
                case SUPER_ZOOM:
                    return WeatherState.SUPERZOOM;
                case ONE_HOUR:
                    return WeatherState.ONEHOUR;
                case THIRD_TAB:
                    // The third tab means 2-day only for TWO_DAYS content; any other content gives
                    // 3-hour.
                    if (content == PinpointTabContent.TWO_DAYS) {
                        return WeatherState.TWODAYS;
                    }
                    return WeatherState.THREEHOUR;
                case WEEK:
                    return WeatherState.WEEK;
                default:
                    return null;
            }
        }
    }

    /**
     * スクロール促進を表示します
     * @param scrollPromotionInfoList スクロール促進の情報リスト
     */
    private void showScrollPromotion(final ArrayList<PinpointScrollPromotionInfo> scrollPromotionInfoList){
        // Shows the first valid promotion not yet seen, but only in the main activity, outside the
        // first tutorial, with no tab recommendation, and when none is already showing.
        FragmentActivity activity = getActivity();
        if(scrollPromotionInfoList == null || scrollPromotionInfoList.isEmpty()) {
            Logger.v(this, "表示すべきスクロール促進なし");
            return;
        }

        // MainActivity表示中のみ
        if(!(activity instanceof MainActivity)){
            Logger.v(this, "画面が不適切なのでスクロール促進を表示しない");
            return;
        }

        // 初回チュートリアル表示中は表示しない
        if(isInMyWeather() && preferences().get(PreferenceKey.REQUEST_SHOW_TUTORIAL, false)){
            Logger.v(this, "初回チュートリアル表示中なのでスクロール促進を表示しない");
            return;
        }
        var mainActivity = (MainActivity)activity;
        // タブおすすめが表示されている時は表示しない
        if(mainActivity.isShownTabRecommend()){
            Logger.v(this,"タブおすすめ表示中なのでスクロール促進を表示しない");
            return;
        }

        // 表示中なら再表示しない
        if(mIsShowScrollPromotion) {
            return;
        }

        // The ids already shown, with their dates, stored in preferences.
        List<AlreadyShownId> alreadyShownIds = preferences().get(PreferenceKey.ALREADY_SHOWN_SCROLL_PROMOTION_ID, new ArrayList<>());
        Logger.d(this, "保存済みのスクロール促進 : %s", alreadyShownIds);

        // 有効で未表示の最初のものを表示
        for (PinpointScrollPromotionInfo scrollPromotionInfo : scrollPromotionInfoList) {
            if(!scrollPromotionInfo.isValid()){
                Logger.w(this, "スクロール促進の内容が不正です: %s", scrollPromotionInfo);
                continue;
            }

            // Promotions seen before are skipped, and invalid ones are skipped with a warning.
            if(!alreadyShownIds.isEmpty()){
                if(AlreadyShownId.contains(alreadyShownIds, scrollPromotionInfo.getId())){
                    Logger.d(this, "すでに表示したスクロール促進です: %s", scrollPromotionInfo);
                    continue;
                }
            }

            binding.scrollPromotionView.setContent(scrollPromotionInfo.getMessage());
            mIsShowScrollPromotion = true;
            Logger.d(this, "スクロール促進を表示した: %s", scrollPromotionInfo.getId());

            // 保存済みのスクロール促進を追加、有効期限切れのものを除外
            alreadyShownIds.add(new AlreadyShownId(scrollPromotionInfo.getId(), ZonedDateTime.now()));
            // The new id is added and expired ones removed before saving.
            preferences()
                    .set(PreferenceKey.ALREADY_SHOWN_SCROLL_PROMOTION_ID, AlreadyShownId.filterNotExpired(alreadyShownIds));

            Analytics.logPinpointScrollPromotionView(scrollPromotionInfo, mPrefectureCode);
            track("pinpoint_scroll_promotion_view",
                    pinpointParams()
                            .put("id", scrollPromotionInfo.getId())
                            .put("target", scrollPromotionInfo.getTarget())
                            .put("text", scrollPromotionInfo.getMessage())
                            .put("pref", mPrefectureCode));

            // Scroll goes to the named card and highlights it, close hides the promotion, and
            // scrolling past 100 px also hides it.
            binding.scrollPromotionView.setOnScrollPromotionButtonListener(new PinpointScrollPromotionView.OnScrollPromotionButtonListener() {
                @Override
                public void onClickScroll() {
                    // Taps during refresh are ignored. When the target card is missing, nothing
                    // happens.
                    if(isRefreshing){
                        return;
                    }
                    PinpointContentView<?> contentView = findContentViewByCardName(scrollPromotionInfo.getItem());
                    if(contentView != null){
                        Logger.d(this, "スクロール促進がタップされた: %s", scrollPromotionInfo.getItem());

                        Analytics.logPinpointScrollPromotionTap(scrollPromotionInfo, mPrefectureCode);
                        track("pinpoint_scroll_promotion_tap",
                                pinpointParams()
                                        .put("id", scrollPromotionInfo.getId())
                                        .put("target", scrollPromotionInfo.getTarget())
                                        .put("text", scrollPromotionInfo.getMessage())
                                        .put("pref", mPrefectureCode));

                        mIsShowScrollPromotion = false;

                        binding.contentScroll.scrollToCenter(contentView, true, contentView::highlight);
                    }
                }

                @Override
                public void onClickClose() {
                    Logger.d(this, "スクロール促進が閉じられました: %s", scrollPromotionInfo.getItem());
                    binding.scrollPromotionView.setVisibility(View.GONE);
                    mIsShowScrollPromotion = false;
                }

                @Override
                public void onScrolled() {
                    Logger.d(this, "100px以上スクロールしたので、スクロール促進を非表示にします: %s", scrollPromotionInfo);
                    binding.scrollPromotionView.setVisibility(View.GONE);
                    mIsShowScrollPromotion = false;
                }
            });

            break;
        }
    }

    /** SwipeRefreshLayoutの回転状態を解除します */
    private void hideSwipeRefreshIndicator() {
        // Stops both spinners; null checks let it run when no view exists.
        if (binding != null && binding.swipeRefresh.isRefreshing()) {
            binding.swipeRefresh.setRefreshing(false);
        }
        if (binding != null && binding.errorContent.isRefreshing()) {
            binding.errorContent.setRefreshing(false);
        }
    }

    // MyWeatherRegisterable ///////////////////////////////////////////////////////////////////////

    @Override
    public MyWeather.Item createMyWeatherItem() {
        // A My Weather item needs a name, with a coordinate first or else an area code. Without
        // either, it returns null.
        if (mLocation != null && mOverrideLocationName != null) {
            return createMyWeatherItem(mOverrideLocationName, mLocation, mPrefectureCode);
        } else if (mAreaCode != null && mOverrideLocationName != null) {
            return createMyWeatherItem(mOverrideLocationName, mAreaCode);
        } else {
            // 地点情報または地点名がないときはNULLを返す
            return null;
        }
    }

    // The argument keys must equal the KEY_AREA and KEY_OVERRIDE_LOCATION_NAME values that
    // onCreate reads.
    public static MyWeather.Item createMyWeatherItem(String locationName, String areaCode) {
        var args = new Bundle();
        args.putString("pinpoint_area", areaCode);
        args.putString("pinpoint_name", locationName);
        return MyWeather.Item.from(AppCh.PINPOINT, locationName, args);
    }

    // The coordinate keys must equal the latitude and longitude argument values onCreate reads. No
    // name argument is stored, so such items are later treated as device-location requests.
    public static MyWeather.Item createMyWeatherItem(String locationName,
                                                     Location location, String prefecture) {
        var args = new Bundle();
        args.putDouble("pinpoint_location_lat", location.getLatitude());
        args.putDouble("pinpoint_location_lon", location.getLongitude());
        args.putString(STATE_KEY_PREF, prefecture);
        return MyWeather.Item.from(AppCh.PINPOINT, locationName, args);
    }

    public String getPrefectureCode() {
        return mPrefectureCode;
    }

    public String getAdSizePattern() {
        return mAdSizePattern;
    }

    public String getCityCode() {
        return mCityCode;
    }

    // True after the first full render.
    public boolean isDataRendered() {
        return !isNoDataRendered;
    }

    // Reads the area code stored by the area form of createMyWeatherItem.
    public static String getAmedasCode(MyWeather.Item item) {
        return Bundles.optString(item.getState(), "pinpoint_area");
    }

    // Missing values become -999, and LatLon.isValid then decides whether a point or null is
    // returned.
    public static LatLon getLocation(MyWeather.Item item) {
        var location = new LatLon(
                Bundles.requireDouble(item.getState(), "pinpoint_location_lat", -999.0),
                Bundles.requireDouble(item.getState(), "pinpoint_location_lon", -999.0)
        );

        return location.isValid() ? location : null;
    }

    public static String getPrefCode(MyWeather.Item item) {
        return Bundles.optString(item.getState(), STATE_KEY_PREF);
    }

    // ロガー ///////////////////////////////////////////////////////////////////////////////////////

    private void analyzeLapTime(String eventName, String reason) {
        // Lap times are kept only inside My Weather in the main activity; negative times are
        // dropped.
        var activity = (MainActivity)getActivity();
        if (activity != null && isInMyWeather()) {
            var time = activity.getLapTime(eventName, reason);
            if (time >= 0) {
                Analytics.logStartupPerformance(context(), eventName, time, mLocation == null);
            }
        }
    }

    private void analyzeAdShowLapTime(String adIncludePattern, boolean isPreload) {
        // 広告タイプ別に処理ログを取るため、タグを切り替える
        var eventName = Ad.PinpointAdIncludePattern.of(adIncludePattern).getIncludePOBAd() ? "prebid_banner" : "adx_banner";
        var reason = "[Ad] 広告の表示が完了しました";
        // The event name follows the pattern's POB flag, so lap times can be split by ad type.
        var activity = (MainActivity)getActivity();
        if (activity != null && isInMyWeather()) {
            var time = activity.getLapTime(eventName, reason);
            if (time >= 0) {
                Analytics.logStartupPerformance(
                        context(),
                        eventName,
                        time,
                        mLocation == null,
                        isIncludeTam(adIncludePattern),
                        isPreload
                );
            }
        }
    }

    // Reads the TAM flag from the include pattern. All ad paths branch on it.
    private boolean isIncludeTam(String adIncludePattern) {
        return Ad.PinpointAdIncludePattern.of(adIncludePattern).getIncludeTam();
    }

    // エラー描画 ///////////////////////////////////////////////////////////////////////////////////

    /**
     * エラーの情報を表示します
     *
     * @param errorMessageTitleId タイトルの文字列ID
     * @param errorMessageId      エラーの説明文の文字列ID
     */
    private void showError(@StringRes int errorMessageTitleId, @StringRes int errorMessageId) {
        // Shows the error view and hides the content and evacuation button.
        binding.errorTitle.setText(errorMessageTitleId);
        binding.errorText.setText(errorMessageId);
        binding.errorContent.setVisibility(View.VISIBLE);
        binding.contentScroll.setVisibility(View.GONE);
        binding.evacuationButton.setVisibility(View.GONE);
    }

    /** お天気運勢規約ダイアログが表示されていれば非表示にします */
    private void hideFortuneDialog() {
        // Closes and forgets the fortune dialog when present.
        if (mPinpointFortuneDialog == null) {
            return;
        }
        mPinpointFortuneDialog.dismiss();
        mPinpointFortuneDialog = null;
    }

    // An in-app handler for the URL goes first. Otherwise a browser dialog opens, with the
    // location when known and the area parameters for area recommendations.
    private void openUrl(Uri url, String title, Location location, Boolean isAreaRecommend) {
        DestinationHandler<Uri> handler = getNavigator().findHandler(this, url);
        if (handler != null) {
            handler.proceed();
        } else if (location == null) {
            mBrowserDialog = BrowserDialog.withUri(url).withTitle(title).show(this);
        } else if (isAreaRecommend) {
            mBrowserDialog = BrowserDialog.withUri(WebUtils.appendAreaRecommend(url)).withTitle(title).withLocation(location).show(this);
        } else {
            mBrowserDialog = BrowserDialog.withUri(url).withTitle(title).withLocation(location).show(this);
        }
    }

    // トラッカー ///////////////////////////////////////////////////////////////////////////////////

    @Override
    public void sendReport(SendReportActivity.Request request){
        // Launches the report screen. The launcher's callback handles the result.
        sendReportLauncher.launch(request);
    }

    // Common parameters for every tracking event on this screen.
    public Params pinpointParams() {

        // 画面から離脱した後はPreferencesを取得できないため、既定値を使う
        var fortuneSettingType = FortuneSettingType.NOT_SETTING;
        // Preferences can throw IllegalStateException after the screen is left, so the fortune
        // type falls back to NOT_SETTING.
        try {
            fortuneSettingType = preferences().get(PreferenceKey.WEATHER_FORTUNE_SETTING_TYPE, FortuneSettingType.NOT_SETTING);
        } catch (IllegalStateException e) {
            Logger.w(this, "画面から離脱しているにも関わらずPreferencesから値を取得しようとしました");
        }

        var params = myWxParams()
                .put("third_tab", contentConfig.tabContent.getCode())
                .put("card_pattern", RemoteConfigs.get(Config.PINPOINT_CARD_PATTERN))
                .put("pref", mPrefectureCode)
                .put("fortune_setting", fortuneSettingType.getTypeNum())
                .put("ad_size", mAdSizePattern)
                .put("ad_pattern", RemoteConfigs.get(Config.PINPOINT_AD_PATTERN));
        // The coordinate is added only for fixed-coordinate screens.
        if (mLocation != null) {
            params
                .put("lat", mLocation.getLatitude())
                .put("lon", mLocation.getLongitude());
        }
        return params;
    }

    // Logs live-camera playback with the camera number.
    public void onLivecamPlay(String pno) {
        Analytics.logPinpointLivecamAction(this, "livecam_play", pno);
        track("pinpoint_report",
                pinpointParams()
                .put("action", "livecam_play")
                .put("point_number", pno));
    }

    // 以下 Fragment API ******************************************************************************

    // コンストラクタ ///////////////////////////////////////////////////////////////////////////////

    @Deprecated
    public static WeatherPinpointFragment newInstance(Location location, String locationName) {
        // Same arguments as the latitude and longitude form.
        var fragment = new WeatherPinpointFragment();
        var args = new Bundle();
        args.putDouble("pinpoint_location_lat", location.getLatitude());
        args.putDouble("pinpoint_location_lon", location.getLongitude());
        args.putString("pinpoint_name", locationName);
        fragment.setArguments(args);
        return fragment;
    }

    // Fixed coordinate with a name; no tab mode, so the saved tab opens.
    public static WeatherPinpointFragment newInstance(double latitude, double longitude, String locationName) {
        var fragment = new WeatherPinpointFragment();
        var args = new Bundle();
        args.putDouble("pinpoint_location_lat", latitude);
        args.putDouble("pinpoint_location_lon", longitude);
        args.putString("pinpoint_name", locationName);
        fragment.setArguments(args);
        return fragment;
    }

    // Also sets the tab mode read in onViewStateRestored.
    public static WeatherPinpointFragment newInstance(double latitude, double longitude, String locationName, TabMode tabMode) {
        var fragment = new WeatherPinpointFragment();
        var args = new Bundle();
        args.putDouble("pinpoint_location_lat", latitude);
        args.putDouble("pinpoint_location_lon", longitude);
        args.putString("pinpoint_name", locationName);
        args.putSerializable("pinpoint_mode", tabMode);
        fragment.setArguments(args);
        return fragment;
    }

    // Only a tab mode, so the location comes from the device.
    public static WeatherPinpointFragment newInstance(TabMode mode) {
        var fragment = new WeatherPinpointFragment();
        var args = Bundles.of("pinpoint_mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    // No arguments, so the device location is used with the "here" title.
    public static WeatherPinpointFragment newInstance() {
        var fragment = new WeatherPinpointFragment();
        fragment.setTitle(R.string.here);
        return fragment;
    }

    // ユーティリティ ///////////////////////////////////////////////////////////////////////////////

    private void showInAppReview() {
        if (reviewManager == null) {
            Logger.w(this, "InAppReviewManagerが初期化されていません");
            return;
        }

        // Asks for review info, then launches the flow on the current activity.
        reviewManager.requestReviewFlow().addOnCompleteListener(requestTask -> {
            if (requestTask.isSuccessful()) {
                ReviewInfo reviewInfo = requestTask.getResult();
                FragmentActivity activity = getActivity();
                if (reviewInfo != null && activity != null) {
                    reviewManager.launchReviewFlow(activity, reviewInfo)
                        .addOnCompleteListener(launchTask -> {
                            // The shown flag is set when the launch task completes, whatever its
                            // outcome, so the review is requested once.
                            preferences().set(PreferenceKey.IS_SHOWN_IN_APP_REVIEW, true);
                            Analytics.logInAppReviewRequested();
                            track("in_app_review_requested");
                        });
                }
            } else {
                Logger.e("InAppReview", "Review flow request failed");
            }
        });
    }

    // Turns scroll URIs into a stored card name on this fragment.
    private static class PinpointScrollDestinationHandlerFactory implements DestinationHandler.Factory<Uri> {

        /**
         * Matches scheme renvanix, host renvanix.jp, path /pinpoint_scroll and a non-empty card
         * query value.
         */
        private static final UriPattern SCROLL_TO_URI_PATTERN = new UriPattern.Builder()
            .scheme("renvanix")
            .host("renvanix\\.jp")
            .path("/pinpoint_scroll")
            .query("card", ".+")
            .build();

        private final WeatherPinpointFragment pinpointFragment;

        PinpointScrollDestinationHandlerFactory(final WeatherPinpointFragment fragment) {
            this.pinpointFragment = fragment;
        }

        @Override
        public DestinationHandler<Uri> tryCreate(final Object sender, final Destination<Uri> dest) {
            // Other URIs return null, so other handlers may take them.
            if (SCROLL_TO_URI_PATTERN.test(dest.getValue())) {
                return new Handler(dest.getValue());
            }
            return null;
        }

        private class Handler extends DestinationHandler<Uri> {
            private final String card;

            Handler(final Uri uri) {
                super(DestinationHandler.Type.OTHER);
                // Card name from the query; the pattern has already ensured it is not empty.
                this.card = uri.getQueryParameter("card");
            }

            @Override
            protected boolean onProceed() {
                // The name is always stored, so a scroll that cannot run now runs in applyScrollTo
                // after the next render or resume.
                pinpointFragment.setScrollTo(card);

                // Scroll right away only when the content is already shown and the fragment is active
                if (
                    !pinpointFragment.isNoDataRendered
                        && !pinpointFragment.isRefreshing
                        && pinpointFragment.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED
                ) {
                    // Scrolls at once only with data shown, no refresh running and the fragment
                    // resumed.
                    pinpointFragment.applyScrollTo();
                }

                return false;
            }
        }
    }

    // Snapshot of the settings that change rendering. It is saved in state and compared in
    // onResume to decide a forced reload.
    public static final class ContentConfig implements Parcelable {

        public static final Creator<ContentConfig> CREATOR = new Creator<ContentConfig>() {
            @Override
            public ContentConfig createFromParcel(Parcel in) {
                return new ContentConfig(in);
            }

            @Override
            public ContentConfig[] newArray(int size) {
                return new ContentConfig[size];
            }
        };

        /**
         * The field initializers run before either constructor body, so they are also the
         * fallbacks passed to preferences.
         */
        private boolean             premium            = false;
        /**
         * Pro comes from the stored account profile; it is false without one.
         */
        private final boolean       pro;
        private boolean             showPastWeather    = true;
        private boolean             showWeatherFortune = true;
        private WindDirectionType   windDirectionType  = WindDirectionType.ARROW;
        private PinpointTabContent  tabContent         = PinpointTabContent.TWO_DAYS;
        private boolean             isSmartAlarmOn     = false;

        /**
         * Reads in the same order writeToParcel writes: premium, wind, tab, past, fortune, alarm,
         * pro. Changing one side alone breaks restoring.
         */
        private ContentConfig(Parcel in) {
            premium            = in.readByte() == 1;
            windDirectionType  = WindDirectionType.of(in.readString());
            tabContent         = PinpointTabContent.of(in.readString());
            showPastWeather    = in.readByte() == 1;
            showWeatherFortune = in.readByte() == 1;
            isSmartAlarmOn     = in.readByte() == 1;
            pro                = in.readByte() == 1;
        }

        /**
         * Builds the config from current preferences, with each field's default as the fallback.
         */
        ContentConfig(final Preferences preferences) {
            premium            = preferences.get(PreferenceKey.IS_PREMIUM, premium);
            AwsAcctProfData acctProfData = preferences.get(PreferenceKey.AWS_ACCT_PROF, null);
            pro                = acctProfData != null && acctProfData.isProUser();
            windDirectionType  = preferences.get(PreferenceKey.WIND_DIR_TYPE, windDirectionType);
            tabContent         = preferences.get(PreferenceKey.PINPOINT_TAB_CONTENT, tabContent);
            showPastWeather    = preferences.get(PreferenceKey.SHOW_PAST_WEATHER, showPastWeather);
            showWeatherFortune = preferences.get(PreferenceKey.SHOW_WEATHER_FORTUNE, showWeatherFortune);
            isSmartAlarmOn     = preferences.get(PreferenceKey.SMARTALARM, isSmartAlarmOn);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (premium ? 1 : 0));
            dest.writeString(windDirectionType.getCode());
            dest.writeString(tabContent.getCode());
            dest.writeByte((byte) (showPastWeather ? 1 : 0));
            dest.writeByte((byte) (showWeatherFortune ? 1 : 0));
            dest.writeByte((byte) (isSmartAlarmOn ? 1 : 0));
            dest.writeByte((byte) (pro ? 1 : 0));
        }

        /**
         * Any of the seven settings differing counts as a change, which forces one reload in
         * onResume.
         */
        private boolean isChangedFrom(final ContentConfig other) {
            if (this.premium != other.premium)
                return true;
            if (this.pro != other.pro)
                return true;
            if (this.showPastWeather != other.showPastWeather)
                return true;
            if (this.showWeatherFortune != other.showWeatherFortune)
                return true;
            if (this.windDirectionType != other.windDirectionType)
                return true;
            if (this.isSmartAlarmOn != other.isSmartAlarmOn)
                return true;
            if (this.tabContent != other.tabContent)
                return true;
            return false;
        }
    }
}
