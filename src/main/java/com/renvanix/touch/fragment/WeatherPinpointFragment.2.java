package com.renvanix.touch.fragment;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import com.renvanix.android.rx.Rx;
import com.renvanix.android.util.Bundles;
import com.renvanix.android.view.VerticalScrollView;
import com.renvanix.touch.PermissionRequestType;
import com.renvanix.touch.R;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.databinding.FragmentWeatherPinpointBinding;
import com.renvanix.touch.dialog.Report5tenDialog;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.firebase.config.Config;
import com.renvanix.touch.io.firebase.config.RemoteConfigs;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.pattern.AutoRefreshable;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.pattern.Shareable;
import com.renvanix.touch.model.settings.PinpointTabContent;
import com.renvanix.touch.util.PinpointTagUtil;
import com.renvanix.touch.view.BannerAdView;
import com.renvanix.touch.view.PinpointTutorialBalloon;
import com.renvanix.touch.view.PinpointTutorialBalloonViewHelper;
import com.renvanix.util.Ids;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;
import com.renvanix.wrapper.ad.Ad;
import com.renvanix.wrapper.ad.TamResponse;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Pinpoint weather screen. It switches between the 5-minute, 1-hour, third-tab (3-hour or 2-day)
 * and weekly views, logs analytics for tabs and scrolling, and drives the ad slots.
 */
public class WeatherPinpointFragment
	extends FragmentBase
	implements AutoRefreshable, MyWeatherRegisterable, Shareable
{
	private static final String STATE_KEY_PREF = Ids.create(WeatherPinpointFragment.class, "area");
	private static final String STATE_KEY_CITYCODE = Ids.create(WeatherPinpointFragment.class, "citycode");
	private static final String STATE_CONTENT_CONFIG = Ids.create(WeatherPinpointFragment.class, "config");

	/**
	 * Receives the new state only when the user picks a tab here, not when the state is pushed in
	 * through dispatchWeatherStateChanged.
	 */
	public interface WeatherStateChangeListener
	{
		void onChangeWeatherState(@NonNull WeatherState state);
	}

	private FragmentWeatherPinpointBinding binding;

	@Nullable
	private Location mCurrentLocation;
	@Nullable
	private Location mLocation;

	private WeatherState mWeatherState;
	private ContentConfig contentConfig;

	/** ATF広告をリクエストしたか */
	private boolean isAtfAdRequested = false;
	/** Lazy loading のHB広告をリクエストしたか */
	private boolean isLazyLoadHBRequested = false;

	/** ATF広告 */
	@Nullable
	private BannerAdView mAtfAdView;

	/** BTF広告 */
	@Nullable
	private BannerAdView mBtfAdView;

	/** BTM広告 */
	@Nullable
	private BannerAdView mBtmAdView;

	/** 事前読み込み用のATF広告 */
	@Nullable
	private BannerAdView mPreloadAtfAdView;

	private PinpointTutorialBalloonViewHelper tutorialBalloonHelper;

	/** 縦方向にスクロールされているか */
	private boolean isDisplayScrolled = false;

	private boolean isFragmentVisible = false;

	/** 都道府県CD */
	private String mPrefectureCode = null;
	/** 市町村CD */
	private String mCityCode = null;

	/** 広告リクエストに含めるパターン（TAM等） */
	private String mAdIncludePattern;

	/** 初期表示時のアナリティクス測定済みフラグ */
	private boolean mIsFirstTabCounted = false;
	/** このタブが表示されたアナリティクス測定済みフラグ */
	private boolean mIsFragmentShownCounted = false;

	/** Pinpointデータの読み込みが出来ていない */
	private boolean isNoDataRendered = true;

	/** 天気タグが表示済みの状態 */
	private final Set<WeatherState> mWeatherTagShownStates = new HashSet<>();

	/** Pinpointデータの読み込み中かどうか */
	private boolean isRefreshing = false;

	/** 最大スクロール位置(縦) */
	private int mMaxScrollPixel = 0;

	/** アナリティクスで利用（スクロールしたことがある天気を保持）*/
	private final List<WeatherState> mForecastScrollEventCountedStates = new ArrayList<>();
	private final List<WeatherState> mPastScrollEventCountedStates = new ArrayList<>();

	private boolean isTabChangedFromAnotherTab = false;
	private boolean isMinuteWeatherFreeAccess = false;

	/** コンテンツを95%より先までスクロールしたか */
	private boolean contentScrollCompleted = false;

	private ContentConfig previousConfig;

	@Override
	public void onViewStateRestored(@Nullable final Bundle savedInstanceState)
	{
		super.onViewStateRestored(savedInstanceState);

		if (contentConfig.tabContent == PinpointTabContent.THREE_HOUR) {
			binding.weatherChangeTab.setTab(2, getString(R.string.three_hour_forecast));
		} else {
			binding.weatherChangeTab.setTab(2, getString(R.string.two_days_forecast));
		}

		binding.weather1hour.setWindDirectionType(contentConfig.windDirectionType);
		binding.weather3hour.setWindDirectionType(contentConfig.windDirectionType);

		binding.weather5min.setShowPast(contentConfig.showPastWeather);
		binding.weather1hour.setShowPast(contentConfig.showPastWeather);
		binding.weather3hour.setShowPast(contentConfig.showPastWeather);
		binding.weather2day.setShowPast(contentConfig.showPastWeather);
		binding.weatherWeekly.setShowPast(contentConfig.showPastWeather);

		var state = preferences().get(PreferenceKey.PINPOINT_TAB, WeatherState.TWODAYS);

		// A saved THREEHOUR has no tab when the third tab shows two days, so it falls back to
		// ONEHOUR. The next check does the same for TWODAYS when the third tab shows three hours.
		if (contentConfig.tabContent == PinpointTabContent.TWO_DAYS && state == WeatherState.THREEHOUR) {
			state = WeatherState.ONEHOUR;
		}
		if (contentConfig.tabContent == PinpointTabContent.THREE_HOUR && state == WeatherState.TWODAYS) {
			state = WeatherState.ONEHOUR;
		}

		// Cleared so that the equality check in setWeatherState cannot return early, which forces
		// the views to be laid out again after a restore.
		mWeatherState = null;

		final var launchStated = WeatherState.fromLaunchParam(
			Bundles.optSerializable(getArguments(), "pinpoint_mode", TabMode.class),
			contentConfig.tabContent
		);

		// A tab passed in the launch arguments takes priority over the one saved in preferences.
		setWeatherState(launchStated != null ? launchStated : state, true);
	}

	@Override
	public void onSaveInstanceState(@NonNull final Bundle outState)
	{
		super.onSaveInstanceState(outState);
		saveLastUpdated(outState);
		outState.putString(STATE_KEY_PREF, mPrefectureCode);
		outState.putString(STATE_KEY_CITYCODE, mCityCode);
		outState.putParcelable(STATE_CONTENT_CONFIG, contentConfig);
	}

	@Override
	public void onDestroyView()
	{
		// Reset so the "shown" analytics fire again once the view is recreated.
		mIsFragmentShownCounted = false;
		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		isFragmentVisible = false;
		mWeatherTagShownStates.clear();
		if (mAtfAdView != null) {
			mAtfAdView.removeAndDestroyAllViews();
		}
		if (mBtfAdView != null) {
			mBtfAdView.removeAndDestroyAllViews();
		}
		if (mBtmAdView != null) {
			mBtmAdView.removeAndDestroyAllViews();
		}
		if (mPreloadAtfAdView != null) {
			mPreloadAtfAdView.removeAndDestroyAllViews();
		}
		super.onDestroy();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		analyzeLapTime("view_load", "onStart()");
	}

	private void onUserScrollWeather(
		@NonNull final View scroll, final int top, final int left, final int maxTop, final int maxLeft
	)
	{
		if (mWeatherState == null) {
			return;
		}

		final String direction;
		// A negative horizontal offset counts as past and anything else as forecast. Each
		// direction is logged at most once per weather state, because the lists are never cleared
		// here.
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
		// An offset of exactly 0 is still logged as forecast, but it does not complete the scroll
		// tutorial.
		if (left != 0) {
			tutorialBalloonHelper.setAchieved(PinpointTutorialBalloon.WEATHER_SCROLL);
		}
		trackPinpointScroll(direction, false, getCurrentWeatherTagType());
	}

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

	private void onClick5MinReport(@NonNull final View view)
	{
		// Taps are ignored while a refresh is running.
		if (isRefreshing) {
			Logger.d(this, "読込中なので5分ごとの天気は送信をキャンセルしました");
			return;
		}
		Logger.v(this, "onClick5MinReport()");

		// Missing location permission is checked first. Only after that does approximate-only
		// permission ask for a precise grant.
		if (!PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
			showRequestLocationPermissionDialog();
			return;
		}
		if (PermissionRequestType.isOnlyApproximatePermissionEnabled(requireContext())) {
			showRequestCorrectLocationPermissionDialog();
			return;
		}
		Report5tenDialog.showDialog(this, "goten");
	}

	private void showRequestLocationPermissionDialog()
	{
		new AlertDialog.Builder(requireContext())
			.setTitle(R.string.runtime_permission_location_denied_title)
			.setMessage(R.string.superzoom_permission_location_denied_text)
			.setPositiveButton(
				R.string.ok,
				(di, i) -> requestCorrectLocationPermission(3002)
			)
			.show();
	}

	private void showRequestCorrectLocationPermissionDialog()
	{
		new AlertDialog.Builder(requireContext())
			.setTitle(R.string.runtime_permission_correct_location_denied_title)
			.setMessage(R.string.superzoom_permission_correct_location_denied_text)
			.setPositiveButton(
				R.string.ok,
				(di, i) -> requestCorrectLocationPermission(3003)
			)
			.show();
	}

	private void onClick5MinPaywall(@NonNull final View view)
	{
		if (isRefreshing) {
			Logger.d(this, "読込中なので5分天気のペイウォールをキャンセルしました");
			return;
		}
		Logger.v(this, "onClick5MinPaywall()");
		showFragment(IntroduceFragment.newInstance("minute_forecast_b"));
	}

	private void setWeatherState(@NonNull final WeatherState state, final boolean isFirst)
	{
		// Reset before the early return, so any own selection, even of the current tab, drops the
		// pending "changed from another tab" log.
		isTabChangedFromAnotherTab = false;
		if (mWeatherState == state) {
			return;
		}
		Logger.i(this, "setWeatherState() newState = %s, oldState = %s, isFirst = %s", state, mWeatherState, isFirst);

		// The first display is logged once per fragment instance, while taps are logged every
		// time.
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

		mWeatherState = state;
		applyWeatherState();
		// Only selections made here are persisted and sent to listeners.
		preferences().set(PreferenceKey.PINPOINT_TAB, mWeatherState);
		trigger(WeatherStateChangeListener.class, l -> l.onChangeWeatherState(mWeatherState));
	}

	void dispatchWeatherStateChanged(@NonNull final WeatherState state)
	{
		if (mWeatherState == state) {
			return;
		}
		Logger.i(this, "setWeatherState() newState = %s, oldState = %s", state, mWeatherState);

		// Not persisted and no listener is notified. The flag is picked up in onResume to log the
		// selection once this screen is shown.
		isTabChangedFromAnotherTab = true;
		mWeatherState = state;
		applyWeatherState();
	}

	private void applyWeatherState()
	{
		binding.weatherChangeTab.setCurrentTab(mWeatherState.tabIndex);

		// 0: 5分, 1: 1時間, 2・3: 3時間／2日間, 4: 週間
		switch (mWeatherState.ordinal()) {
		case 0:
			binding.weather5min.setVisibility(View.VISIBLE);
			binding.weather1hour.setVisibility(View.INVISIBLE);
			binding.weatherWeekly.setVisibility(View.INVISIBLE);
			binding.weather3hour.setVisibility(View.INVISIBLE);
			binding.weather2day.setVisibility(View.INVISIBLE);
			// The 5-minute view reloads only when free access is on and it is still showing the
			// sample.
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
			throw new IllegalStateException();
		}
	}

	private void onScrollContent(
		@NonNull final VerticalScrollView scrollView, final int top, final int left, final int maxTop, final int maxLeft
	)
	{
		isDisplayScrolled = (top > 0);

		// The lazily loaded header-bidding ads are requested only once, on the first vertical
		// scroll callback.
		if (!isLazyLoadHBRequested) {
			isLazyLoadHBRequested = true;
			requestHeaderBiddingLazyLoad(RemoteConfigs.get(Config.PINPOINT_AD_INCLUDE_TAM_PREBID_PATTERN));
		}

		if (top > mMaxScrollPixel) {
			mMaxScrollPixel = top;
		}

		// The scroll promotion reacts only after more than 100 px of scrolling.
		if (top > 100 && binding.scrollPromotionView.getVisibility() == View.VISIBLE) {
			binding.scrollPromotionView.onScrolled();
		}

		if (contentScrollCompleted) {
			return;
		}
		// Example: top 960, maxTop 1000 gives floor(96.0) = 96, which is over 95 and marks the
		// scroll complete. With maxTop 0 and top 0 the float division yields NaN, which casts to
		// 0, so the scroll is not marked complete.
		int scrolledRatio = (int)Math.floor((float)top / maxTop * 100f);
		if (scrolledRatio > 95) {
			contentScrollCompleted = true;
			Logger.v(this, "onScrollContent(): contentScrollCompleted = true");
		}
		tutorialBalloonHelper.setAchieved(PinpointTutorialBalloon.VERTICAL_SCROLL);
	}

	private void requestHeaderBiddingLazyLoad(@NonNull final String adIncludePattern)
	{
		final var requestTamSecond = Ad.requestTam(Ad.BannerAdType.PINPOINT_BTF, () -> null);
		final var requestTamThird = Ad.requestTam(Ad.BannerAdType.PINPOINT_BTM, () -> null);
		// Both TAM requests must exist. If either is null, neither the second nor the third ad
		// slot is requested.
		if (requestTamSecond == null || requestTamThird == null) {
			Logger.d(this, "[Ad] TAMのリクエストがnullのため、広告リクエストを行いません");
			return;
		}

		if (isIncludeTam(adIncludePattern)) {
			Logger.d(this, "[Ad] 2,3枠目広告リクエスト開始 ... TAM");
			requestTamLazyLoad(requestTamSecond, requestTamThird);
		} else {
			Logger.d(this, "[Ad] 2,3枠目広告リクエスト開始 ... ");
			renderAdsLazyLoad();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		isFragmentVisible = false;

		binding.observationBanner.stopAnimation();

		hideFortuneDialog();

		// The reported pixel count is the viewport height plus the deepest scroll reached.
		// Example: viewport 1600, max scroll 800, content 3200 gives px 2400 and ratio 0.75.
		// did_scroll is false only when mMaxScrollPixel is 0.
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

	@Override
	public void onResume()
	{
		super.onResume();
		isFragmentVisible = true;
		if (mWeatherState != null && isTabChangedFromAnotherTab) {
			isTabChangedFromAnotherTab = false;
			Analytics.logPinpointTabSelected(this, mWeatherState, true);
		}
		// The "shown" event waits until a prefecture code is known, and prefers mLocation over
		// mCurrentLocation.
		if (!mIsFragmentShownCounted && !Strings.isEmpty(mPrefectureCode)) {
			mIsFragmentShownCounted = true;
			Analytics.logPinpointFragmentShown(this, mLocation == null ? mCurrentLocation : mLocation);
			track(
				"pinpoint",
				pinpointParams()
					.put("tag_setting", RemoteConfigs.get(Config.PINPOINT_WEATHER_TAG_SHOW))
			);
		}

		// The order matters: missing data, then stale data, then changed settings. Only when none
		// applies are animations, ads and scroll position resumed without reloading.
		if (isNoDataRendered) {
			Logger.i(this, "onResume(): 【表示中】データ読んでないので読み込み開始");
			refresh();
		} else if (isUpdateRequiredNow()) {
			Logger.i(this, "onResume(): 【表示中】最終更新から一定時間経過したので読み込み開始");
			refresh();
		} else if (previousConfig != null && contentConfig.isChangedFrom(previousConfig)) {
			Logger.i(this, "onResume(): 【表示中】設定が変更されているので強制再読込");
			// Cleared so the forced reload for a settings change happens only once.
			previousConfig = null;
			refresh();
		} else {
			Logger.i(this, "onResume(): 【表示中】本当の意味での再開");
			binding.observationBanner.startAnimation();
			if (binding.evacuationButton.getVisibility() == View.VISIBLE) {
				binding.evacuationButton.startAnimate();
			}

			// Retries the ATF request only if it was never made and the content is not premium.
			if (Ad.isAdEnabled() && !isAtfAdRequested && !contentConfig.premium) {
				Logger.d(this, "[Ad] 広告がリクエストされていないため再度リクエストを行います");
				requestHeaderBidding(mAdIncludePattern);
			}

			applyScrollTo();
		}
	}

	@Override
	public void onRefresh()
	{
		hideFortuneDialog();
		refresh();
	}

	private <T> Function<T, T> getApiRetryStrategy()
	{
		return Rx.retryWithDelay(3, 3, TimeUnit.SECONDS);
	}

	public enum TabMode {
		SUPER_ZOOM("5ten"), ONE_HOUR("1hour"), THIRD_TAB("3rd_tab"), WEEK("week");

		public final String code;

		TabMode(@NonNull final String code)
		{
			this.code = code;
		}

		/**
		 * Returns null for an unknown code.
		 */
		public static TabMode fromCode(@NonNull final String code)
		{
			for (final var like : values()) {
				if (like.code.equals(code)) {
					return like;
				}
			}
			return null;
		}
	}

}
