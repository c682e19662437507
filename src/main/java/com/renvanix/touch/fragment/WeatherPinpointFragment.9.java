package com.renvanix.touch.fragment;

import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.gson.annotations.SerializedName;
import com.renvanix.android.util.Bundles;
import com.renvanix.model.LatLon;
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
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.touch.model.pattern.AutoRefreshable;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.pattern.Shareable;
import com.renvanix.touch.model.pinpoint.AlreadyShownId;
import com.renvanix.touch.model.pinpoint.PinpointScrollPromotionInfo;
import com.renvanix.touch.model.settings.FortuneSettingType;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.model.settings.PinpointTabContent;
import com.renvanix.touch.navi.DestinationHandler;
import com.renvanix.touch.track.model.Params;
import com.renvanix.touch.util.WebUtils;
import com.renvanix.touch.view.PinpointScrollPromotionView;
import com.renvanix.touch.view.pinpoint.PinpointContentView;
import com.renvanix.util.Ids;
import com.renvanix.util.Logger;
import com.renvanix.wrapper.ad.Ad;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

public class WeatherPinpointFragment extends FragmentBase
        implements AutoRefreshable, MyWeatherRegisterable, Shareable {

    /**
     * This key is written by the location-based createMyWeatherItem and read back by getPrefCode,
     * so both must keep using this same constant.
     */
    private static final String STATE_KEY_PREF           = Ids.create(WeatherPinpointFragment.class, "area");

    public enum TabMode {

        // スーパーズームタブ
        SUPER_ZOOM("5ten"),

        // 1時間ナウキャストタブ
        ONE_HOUR("1hour"),

        // 3時間・2日間タブ
        THIRD_TAB("3rd_tab"),

        // 週間タブ
        WEEK("week");

        public final String code;

        private TabMode(String code) {
            this.code = code;
        }

        /**
         * Returns null when no mode has the given code, so callers must handle null.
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

    /**
     * The serialized names do not follow declaration order (SUPERZOOM is "3", TWODAYS is "4").
     * Gson reads and writes states by these names, so changing one breaks values already stored.
     */
    public enum WeatherState {

        @SerializedName("3")
        SUPERZOOM(0, "5ten"),

        @SerializedName("0")
        ONEHOUR(1, "1hour"),

        @SerializedName("1")
        THREEHOUR(2, "3hour"),

        /**
         * THREEHOUR and TWODAYS share tab index 2 because both are shown in the third tab.
         */
        @SerializedName("4")
        TWODAYS(2, "2days"),

        @SerializedName("2")
        WEEK(3, "week");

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
            if (mode == null) return null;
            switch (mode) {
                case SUPER_ZOOM:
                    return WeatherState.SUPERZOOM;
                case ONE_HOUR:
                    return WeatherState.ONEHOUR;
                case THIRD_TAB:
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

    public interface WeatherStateChangeListener {
        void onChangeWeatherState(WeatherState state);
    }

    private PinpointFortuneDialog mPinpointFortuneDialog = null;
    private BrowserDialog mBrowserDialog = null;

    private FragmentWeatherPinpointBinding binding;
    private ContentConfig contentConfig;
    private ReviewManager reviewManager;
    private boolean isNoDataRendered = true;

    private String mOverrideLocationName;
    private String mAreaCode;
    private String mPrefectureCode = null;
    private String mCityCode = null;

    private Location mLocation;

    private boolean isRefreshing = false;
    private String mAdSizePattern = null;
    private boolean mIsShowScrollPromotion= false;

    /**
     * スクロール促進を表示します
     * @param scrollPromotionInfoList スクロール促進の情報リスト
     */
    private void showScrollPromotion(final ArrayList<PinpointScrollPromotionInfo> scrollPromotionInfoList){
        FragmentActivity activity = getActivity();
        // A null or empty list returns at once, before the activity or preferences are checked.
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

        // With nothing stored this is an empty list, so every valid entry counts as unshown.
        List<AlreadyShownId> alreadyShownIds = preferences().get(PreferenceKey.ALREADY_SHOWN_SCROLL_PROMOTION_ID, new ArrayList<>());
        Logger.d(this, "保存済みのスクロール促進 : %s", alreadyShownIds);

        // 有効で未表示の最初のものを表示
        for (PinpointScrollPromotionInfo scrollPromotionInfo : scrollPromotionInfoList) {
            if(!scrollPromotionInfo.isValid()){
                Logger.w(this, "スクロール促進の内容が不正です: %s", scrollPromotionInfo);
                continue;
            }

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
            preferences()
                    .set(PreferenceKey.ALREADY_SHOWN_SCROLL_PROMOTION_ID, AlreadyShownId.filterNotExpired(alreadyShownIds));

            Analytics.logPinpointScrollPromotionView(scrollPromotionInfo, mPrefectureCode);
            track("pinpoint_scroll_promotion_view",
                    pinpointParams()
                            .put("id", scrollPromotionInfo.getId())
                            .put("target", scrollPromotionInfo.getTarget())
                            .put("text", scrollPromotionInfo.getMessage())
                            .put("pref", mPrefectureCode));

            binding.scrollPromotionView.setOnScrollPromotionButtonListener(new PinpointScrollPromotionView.OnScrollPromotionButtonListener() {
                @Override
                public void onClickScroll() {
                    // Taps during a refresh are ignored, since the target card may be replaced.
                    if(isRefreshing){
                        return;
                    }
                    // If no card matches the item, the tap does nothing and the flag stays true.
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

                        // The flag is cleared before scrolling so a later call may show another
                        // promotion.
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
        // The binding is null once the view is gone, so each indicator is checked before it is
        // stopped.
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
        // A location takes priority over an area code. Both cases need a name, and null is
        // returned when either part is missing.
        if (mLocation != null && mOverrideLocationName != null) {
            return createMyWeatherItem(mOverrideLocationName, mLocation, mPrefectureCode);
        } else if (mAreaCode != null && mOverrideLocationName != null) {
            return createMyWeatherItem(mOverrideLocationName, mAreaCode);
        } else {
            // 地点情報または地点名がないときはNULLを返す
            return null;
        }
    }

    public static MyWeather.Item createMyWeatherItem(String locationName, String areaCode) {
        var args = new Bundle();
        args.putString("pinpoint_area", areaCode);
        args.putString("pinpoint_name", locationName);
        return MyWeather.Item.from(AppCh.PINPOINT, locationName, args);
    }

    /**
     * Only this form stores the prefecture; area-code items carry just the area and the name.
     */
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

    /**
     * isNoDataRendered starts true, so this is false until data has been drawn.
     */
    public boolean isDataRendered() {
        return !isNoDataRendered;
    }

    /**
     * Reads the "pinpoint_area" key that the area-code createMyWeatherItem writes.
     */
    public static String getAmedasCode(MyWeather.Item item) {
        return Bundles.optString(item.getState(), "pinpoint_area");
    }

    /**
     * Missing coordinates fall back to -999.0, which is outside every latitude and longitude
     * range. Null is returned whenever isValid rejects the pair.
     */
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
        var activity = (MainActivity)getActivity();
        // A detached fragment, or one outside MyWeather, skips logging. A negative lap time is
        // never sent.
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
        // Hides the content and the evacuation button while the error is shown.
        binding.errorTitle.setText(errorMessageTitleId);
        binding.errorText.setText(errorMessageId);
        binding.errorContent.setVisibility(View.VISIBLE);
        binding.contentScroll.setVisibility(View.GONE);
        binding.evacuationButton.setVisibility(View.GONE);
    }

    /** お天気運勢規約ダイアログが表示されていれば非表示にします */
    private void hideFortuneDialog() {
        // Safe to call repeatedly; the reference is cleared so the dialog is dismissed only once.
        if (mPinpointFortuneDialog == null) {
            return;
        }
        mPinpointFortuneDialog.dismiss();
        mPinpointFortuneDialog = null;
    }

    private void openUrl(Uri url, String title, Location location, Boolean isAreaRecommend) {
        // A navigator handler for the URL takes priority over the browser dialog. Without a
        // location the dialog opens with no location attached.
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
        sendReportLauncher.launch(request);
    }

    public Params pinpointParams() {

        // 画面から離脱した後はPreferencesを取得できないため、既定値を使う
        var fortuneSettingType = FortuneSettingType.NOT_SETTING;
        try {
            fortuneSettingType = preferences().get(PreferenceKey.WEATHER_FORTUNE_SETTING_TYPE, FortuneSettingType.NOT_SETTING);
        } catch (IllegalStateException e) {
            Logger.w(this, "画面から離脱しているにも関わらずPreferencesから値を取得しようとしました");
        }

        // contentConfig must already be set before this is called. Latitude and longitude are
        // added only when a location is known.
        var params = myWxParams()
                .put("third_tab", contentConfig.tabContent.getCode())
                .put("card_pattern", RemoteConfigs.get(Config.PINPOINT_CARD_PATTERN))
                .put("pref", mPrefectureCode)
                .put("fortune_setting", fortuneSettingType.getTypeNum())
                .put("ad_size", mAdSizePattern)
                .put("ad_pattern", RemoteConfigs.get(Config.PINPOINT_AD_PATTERN));
        if (mLocation != null) {
            params
                .put("lat", mLocation.getLatitude())
                .put("lon", mLocation.getLongitude());
        }
        return params;
    }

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
        var fragment = new WeatherPinpointFragment();
        var args = new Bundle();
        args.putDouble("pinpoint_location_lat", location.getLatitude());
        args.putDouble("pinpoint_location_lon", location.getLongitude());
        args.putString("pinpoint_name", locationName);
        fragment.setArguments(args);
        return fragment;
    }

    public static WeatherPinpointFragment newInstance(double latitude, double longitude, String locationName) {
        var fragment = new WeatherPinpointFragment();
        var args = new Bundle();
        args.putDouble("pinpoint_location_lat", latitude);
        args.putDouble("pinpoint_location_lon", longitude);
        args.putString("pinpoint_name", locationName);
        fragment.setArguments(args);
        return fragment;
    }

    public static WeatherPinpointFragment newInstance(double latitude, double longitude, String locationName, TabMode tabMode) {
        var fragment = new WeatherPinpointFragment();
        var args = new Bundle();
        args.putDouble("pinpoint_location_lat", latitude);
        args.putDouble("pinpoint_location_lon", longitude);
        args.putString("pinpoint_name", locationName);
        // The tab mode is stored as a Serializable under "pinpoint_mode", the same key
        // newInstance(TabMode) uses.
        args.putSerializable("pinpoint_mode", tabMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Carries only the tab mode, with no location or name.
     */
    public static WeatherPinpointFragment newInstance(TabMode mode) {
        var fragment = new WeatherPinpointFragment();
        var args = Bundles.of("pinpoint_mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No arguments are set; only the title is set, to the "here" string.
     */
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

        // Both steps are asynchronous. A failed request is only logged, and a null ReviewInfo or a
        // detached activity skips the launch.
        reviewManager.requestReviewFlow().addOnCompleteListener(requestTask -> {
            if (requestTask.isSuccessful()) {
                ReviewInfo reviewInfo = requestTask.getResult();
                FragmentActivity activity = getActivity();
                if (reviewInfo != null && activity != null) {
                    reviewManager.launchReviewFlow(activity, reviewInfo)
                        .addOnCompleteListener(launchTask -> {
                            // This listener runs whether the launch succeeded or failed, so the
                            // review is marked as shown either way.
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
}
