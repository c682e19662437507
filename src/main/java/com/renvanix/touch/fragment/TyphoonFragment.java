/*
 * Loads the typhoon list from TyphoonApi on each refresh and shows it as one map page per typhoon
 * in a ViewPager. It also builds a row of indicator buttons and a set of overlay banners and
 * buttons. onReceiveTyphoonInfo stores the response and rebuilds the pager and the overlays. Then
 * onPageSelected(0) keeps the indicator alpha, title, overlay visibility and storm switch in step
 * with the chosen page. mTyphoonInfo and mSelectedPage are shared by the detail button and the
 * overlay URL builder, which both act on the typhoon shown when tapped. Zoom state locks paging
 * and changes what back does, and billing callbacks dismiss the browser dialogs tracked in
 * mDialogFragments.
 */
package com.renvanix.touch.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.renvanix.android.view.WebDrawable;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.api.TyphoonApi;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.databinding.FragmentTyphoonBinding;
import com.renvanix.touch.dialog.BrowserDialog;
import com.renvanix.touch.dialog.TyphoonCommentDialog;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.model.TyphoonInfo;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.touch.model.pattern.AutoRefreshable;
import com.renvanix.touch.model.pattern.MyWeatherLockable;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.navi.DestinationHandler;
import com.renvanix.touch.track.model.Params;
import com.renvanix.touch.view.TyphoonOverlayBanner;
import com.renvanix.touch.view.TyphoonOverlayButton;
import com.renvanix.touch.view.TyphoonView;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 台風情報画面
 */
public class TyphoonFragment extends FragmentBase implements AutoRefreshable, MyWeatherRegisterable, MyWeatherLockable, ViewPager.OnPageChangeListener, TyphoonView.OnZoomStateChangeListener, WebImageView.OnLoadFailedListener {

	/**
	 * Log tag used by the recommend-item click handler.
	 */
	private static final String TAG = "TyphoonFragment";

	private FragmentTyphoonBinding binding;

	/**
	 * Restored in onCreate, saved with the instance state, and set to now after each successful
	 * load.
	 */
	private ZonedDateTime lastUpdated;

	/**
	 * Null until the first load succeeds; replaced by each later successful response.
	 */
	private TyphoonInfo mTyphoonInfo;

	/** 台風情報取得用 */
	private Disposable mTyphoonLoader;

	/**
	 * Created again in onViewCreated, then given a new list on every load through
	 * setupTyphoonView.
	 */
	private TyphoonPagerAdapter mTyphoonPagerAdapter;

	/**
	 * Index into the typhoon list of the page currently selected; the detail button and
	 * onOpenWebView read it at click time.
	 */
	private int mSelectedPage = 0;

	/**
	 * True while the shown TyphoonView reports zoom; it blocks the tap toggle of the controls and
	 * makes back act on the page instead.
	 */
	private boolean mZoomed;

	/**
	 * Browser dialogs opened from overlays or billing, kept so the billing callbacks can dismiss
	 * them all and then clear the list.
	 */
	private final List<BrowserDialog> mDialogFragments = new ArrayList<>();

	/** 台風詳細画面 */
	private TyphoonCommentDialog mCommentDialog = null;

	/**
	 * Makes the double-tap zoom hint show once per fragment instance, on the first load that has
	 * typhoons.
	 */
	private boolean mIsNoticedZoom = false;

	/**
	 * コンストラクター
	 */
	public TyphoonFragment() {
		super(R.string.menu_typhoon, 0);
	}

	@Override
	public ZonedDateTime getLastUpdated() {
		return lastUpdated;
	}

	@Override
	public void setLastUpdated(final ZonedDateTime lastUpdated) {
		this.lastUpdated = lastUpdated;
	}
	@Override
	public void onCreate(final Bundle state) {
		super.onCreate(state);
		// Restores the timestamp saved by saveLastUpdated, so a restarted instance keeps its
		// previous update time.
		lastUpdated = AutoRefreshable.restoreLastUpdated(state);
	}

	@Override
	public void onSaveInstanceState(final Bundle state) {
		super.onSaveInstanceState(state);
		saveLastUpdated(state);
	}

	@Override
	public View onCreateContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle state) {

		// Keeps the binding from the first call, so a second call returns the same root instead of
		// inflating again.
		if(binding != null) {
			return binding.getRoot();
		}

		binding = FragmentTyphoonBinding.inflate(inflater, container, false);

		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mTyphoonPagerAdapter = new TyphoonPagerAdapter();
		binding.typhoonViewPager.addOnPageChangeListener(this);

		// Taps on a page reach here because each TyphoonView forwards its click to the pager;
		// while zoomed the tap is ignored.
		binding.typhoonViewPager.setOnClickListener(v -> {

			if(mZoomed) {
				return;
			}

			if(binding.typhoonControls.getVisibility() == View.VISIBLE) {
				binding.typhoonControls.setVisibility(View.GONE);
			} else {
				binding.typhoonControls.setVisibility(View.VISIBLE);
			}
		});

		// 表示／非表示切り替え
		action().onCheckChange(binding.stormSwitch).subscribe(isChecked -> {

			// Only pages currently attached are updated; pages created later read the switch in
			// instantiateItem.
			for(int index = 0; index < binding.typhoonViewPager.getChildCount(); index++) {

				final View child = binding.typhoonViewPager.getChildAt(index);

				if(child instanceof TyphoonView) {
					((TyphoonView) child).setUseStorm(isChecked);
				}
			}
		});

		// 目撃報告
		action().onClick(binding.reportButton).subscribe(v -> {
			showFragment(WeatherReportFragment.newInstance("1000"));
			Analytics.logTyphoonNewReportOpen(this);
			track("typh_action", new Params("action", "repo_compose"));
		});

		// リロード
		action().onClick(binding.fabReload).subscribe(v -> onRefresh());
	}

	@Override
	public void onResume() {
		super.onResume();

		// A fresh instance always refreshes and suggests My Weather; a restarted one refreshes
		// only when an update is due.
		if(!isRestartedInstance()) {
			onRefresh();
			tryRecommendMyWeather();
		} else if(isUpdateRequiredNow()) {
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {

		Logger.d(this, "onRefresh()");

		// Showing the mask also hides the reload button through onContentMaskShown.
		showContentMask();

		// Disposes any request still running, so only the newest subscription can deliver a result
		// or an error.
		if (mTyphoonLoader != null) {
			mTyphoonLoader.dispose();
		}

		mTyphoonLoader = action().onApi(TyphoonApi.class).typhoonList().subscribe(info -> {
			hideContentMask();
			binding.typhoonControls.setVisibility(View.VISIBLE);
			onReceiveTyphoonInfo(info);
		}, (ex) -> {

			hideContentMask();
			binding.typhoonControls.setVisibility(View.GONE);

			binding.toastView.setText(R.string.message_load_error);
			binding.toastView.show();
		});
	}

	private void onReceiveTyphoonInfo(final TyphoonInfo info) {

		Logger.d(this, "onReceiveTyphoonInfo() info = %s", Logger.dump(info));

		mTyphoonInfo = info;
		setupTyphoonView();
		setupTyphoonOverlay();
		// Reselects the first page for the new list, which also resets mSelectedPage to 0.
		onPageSelected(0);

		// Must run after setupTyphoonOverlay, which clears buttonWrapper; index 0 puts the detail
		// button ahead of the overlay buttons.
		if(!mTyphoonInfo.getTyphoonList().isEmpty()) {
			final MaterialButton button = (MaterialButton) getLayoutInflater().inflate(R.layout.widget_typhoon_detail, binding.buttonWrapper, false);
			action().onClick(button).subscribe(view -> {
				// Reads mSelectedPage when tapped, so the dialog shows whichever typhoon is
				// current at that moment.
				mCommentDialog = TyphoonCommentDialog.showDialog(this, mTyphoonInfo.getTyphoonList().get(mSelectedPage));
				Analytics.logTyphoonDetailOpen(this);
				track("typh_action", new Params().put("action", "detail"));

				mCommentDialog.setOnItemClickListener(recommend -> {

					Logger.v(TAG, "onRecommendListClicked()");

					// Uses an in-app destination when the navigator can handle the URL, and falls
					// back to a browser dialog otherwise.
					final DestinationHandler<Uri> destination = getNavigator().findHandler(this, recommend.getContentUrl());

					if (destination != null) {
						destination.proceed();
					} else {
						BrowserDialog.withUri(recommend.getContentUrl()).withTitle(getString(R.string.renvanix)).show(this);
					}
				});
			});

			binding.buttonWrapper.addView(button, 0);
		}

		track("typh", true, myWxParams());
		setLastUpdatedNow();
	}

	/**
	 * 台風Viewを構成する
	 */
	private void setupTyphoonView() {
		// Clears old indicator buttons so repeated loads don't pile them up.
		binding.indicator.removeAllViews();

		// With no typhoons the adapter still reports one page, the placeholder with
		// pull-to-refresh, and the storm switch is hidden.
		if(mTyphoonInfo == null || mTyphoonInfo.getTyphoonList().isEmpty()) {
			mTyphoonPagerAdapter.setTyphoonList(Collections.emptyList());
			binding.typhoonViewPager.setAdapter(mTyphoonPagerAdapter);
			binding.stormSwitchWrapper.setVisibility(View.GONE);
			return;
		}

		mTyphoonPagerAdapter.setTyphoonList(mTyphoonInfo.getTyphoonList());
		binding.typhoonViewPager.setAdapter(mTyphoonPagerAdapter);
		binding.stormSwitchWrapper.setVisibility(View.VISIBLE);

		int index = 0;

		final DecimalFormat format = new DecimalFormat(requireContext().getString(R.string.format_number_2_digits));

		for(TyphoonInfo.Typhoon typhoon : mTyphoonInfo.getTyphoonList()) {

			final Button button = (Button) getLayoutInflater().inflate(R.layout.typhoon_page_indicator, binding.indicator, false);

			// Typhoons show the last two digits of their number, e.g. "2315" gives 15 formatted
			// with the resource pattern; a non-numeric number gives 0. Other systems show the raw
			// number on a rectangle background.
			if(typhoon.isTyphoon()) {
				button.setText(format.format(Strings.toInt(typhoon.getNumber(), 0) % 100));
			} else {
				button.setText(typhoon.getNumber());
				button.setBackgroundResource(R.drawable.selector_black_rectangle_2dp);
			}

			// The tag holds the page index; onPageSelected compares it to set alpha, and the click
			// handler passes it back.
			button.setTag(index++);
			action().onClick(button).subscribe(v -> {
				if(v.view instanceof Button) {
					onPageSelected((Integer) button.getTag());
				}
			});

			binding.indicator.addView(button);
		}

		if(!mIsNoticedZoom) {
			binding.toastView.setText(R.string.notice_double_tap_to_change_zoom_level);
			binding.toastView.show();
			mIsNoticedZoom = true;
		}
	}

	private void setupTyphoonOverlay() {

		// Clears both wrappers before rebuilding; this also removes the detail button, which
		// onReceiveTyphoonInfo adds again afterward.
		binding.bannerWrapper.removeAllViews();
		binding.buttonWrapper.removeAllViews();

		if(mTyphoonInfo == null || mTyphoonInfo.getOverlayList().isEmpty()) {
			return;
		}

		// Display density converts the overlay's width and height to pixels, e.g. a width of 100
		// at density 2.0 gives 200 px.
		final float scaledDensity = getResources().getDisplayMetrics().density;

		for(TyphoonInfo.Overlay overlay : mTyphoonInfo.getOverlayList()) {

			if(!overlay.isValid()) {
				continue;
			}

			// Only NEWS and OTHER overlays produce a view; any other type adds nothing.
			switch(overlay.getType()) {
				case NEWS:
					final TyphoonOverlayBanner banner = (TyphoonOverlayBanner) getLayoutInflater().inflate(
							R.layout.widget_typhoon_banner, binding.bannerWrapper, false);
					banner.setTitle(overlay.getTitle());
					// The overlay is stored as the tag so setChildViewVisibility can read its show
					// flags and the click handler can build its URL.
					banner.setTag(overlay);
					action().onClick(banner).subscribe(view -> {
								final BrowserDialog dialog = BrowserDialog.withUri(onOpenWebView((TyphoonInfo.Overlay) view.view.getTag()))
										.withTitle(((TyphoonInfo.Overlay) view.view.getTag()).getTitle())
										.show(this);
								mDialogFragments.add(dialog);
								Analytics.logTyphoonBannerOpen(this, overlay);
								track("typh_action", new Params("action", "banner_news"));
							}
					);
					binding.bannerWrapper.addView(banner);
					break;
				case OTHER:
					final TyphoonOverlayButton button = (TyphoonOverlayButton) getLayoutInflater().inflate(
						R.layout.widget_typhoon_button, binding.buttonWrapper, false);
					button.setLifecycle(this);
					button.setButtonImage(new WebDrawable(overlay.getImage()));
					button.setButtonText(overlay.getTitle());
					button.setTag(overlay);
					action().onClick(button).subscribe(view -> {
								String title = ((TyphoonInfo.Overlay) view.view.getTag()).getTitle();
								// An empty title falls back to the typhoon channel title, used
								// both as the shown title and the tracking title.
								if (Strings.isEmpty(title)) {
									title = AppCh.TYPHOON.getTitle(requireContext());
								}
								final BrowserDialog dialog = BrowserDialog.withUri(onOpenWebView((TyphoonInfo.Overlay) view.view.getTag()))
										.withTitle(title)
										.withTrackingTitle(title)
										.show(this);
								mDialogFragments.add(dialog);
								Analytics.logTyphoonBannerOpen(this, overlay);
								// The tracking action uses the overlay's own title, even when the
								// dialog used the fallback title.
								track("typh_action", new Params("action", "banner_" + overlay.getTitle()));
							}
					);
					binding.buttonWrapper.addView(button, new ViewGroup.LayoutParams(
							(int) (overlay.getWidth() * scaledDensity), (int) (overlay.getHeight() * scaledDensity)));
					break;
			}
		}
	}

	/**
	 * オーバーレイのURLに選択中の台風番号を付与する
	 */
	private Uri onOpenWebView(TyphoonInfo.Overlay overlay) {

		// Appends the selected typhoon's number as "tyno", e.g. number "2315" adds tyno=2315 to
		// the overlay URL; with an empty list or a null entry the URL is returned unchanged.
		final List<TyphoonInfo.Typhoon> typhoonList = mTyphoonInfo.getTyphoonList();

		if(!typhoonList.isEmpty()) {

			if(typhoonList.get(mSelectedPage) != null) {
				return overlay.getUrl().buildUpon().appendQueryParameter("tyno", typhoonList.get(mSelectedPage).getNumber()).build();
			} else {
				return overlay.getUrl();
			}
		} else {
			return overlay.getUrl();
		}
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		// nop
	}

	@Override
	public void onPageSelected(final int position) {

		Logger.d(this, "onPageSelected() position = %d", position);

		// The selected indicator gets alpha 0.8 and every other indicator 0.2.
		for(int index = 0; index < binding.indicator.getChildCount(); index++) {

			View view = binding.indicator.getChildAt(index);

			if(view instanceof Button) {

				if(((Integer) view.getTag()) == position) {
					view.setAlpha(0.8f);
				} else {
					view.setAlpha(0.2f);
				}
			}
		}
		binding.typhoonViewPager.setCurrentItem(position);
		mSelectedPage = position;

		// With no typhoons the title and overlay visibility are left as they were.
		if(!mTyphoonInfo.getTyphoonList().isEmpty()) {
			final TyphoonInfo.Typhoon typhoon = mTyphoonInfo.getTyphoonList().get(position);
			if(typhoon == null)
				return;
			setTitle(typhoon.getName());

			// Each overlay shows according to its typhoon or tropical-depression flag, and the
			// storm switch shows only for typhoons.
			setChildViewVisibility(binding.bannerWrapper, typhoon.isTyphoon());
			setChildViewVisibility(binding.buttonWrapper, typhoon.isTyphoon());
			binding.stormSwitchWrapper.setVisibility(
				typhoon.isTyphoon()
					? View.VISIBLE
					: View.GONE
			);
		}
	}

	private void setChildViewVisibility(final LinearLayout viewGroup, boolean isTyphoon) {

		for(int index = 0; index < viewGroup.getChildCount(); index++) {

			final View view = viewGroup.getChildAt(index);
			// Children whose tag is null, such as the detail button, keep their current
			// visibility.
			final TyphoonInfo.Overlay overlay = (TyphoonInfo.Overlay) view.getTag();

			if(overlay == null) {
				continue;
			}

			if(isTyphoon) {
				view.setVisibility(overlay.isShowTyphoon() ? View.VISIBLE : View.GONE);
			} else {
				view.setVisibility(overlay.isShowTropicalDepression() ? View.VISIBLE : View.GONE);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
		// nop
	}

	@Override
	public void onZoomStateChanged(final boolean zoomed) {
		mZoomed = zoomed;
		// Controls are hidden for the whole zoom and shown again when it ends.
		binding.typhoonControls.setVisibility(zoomed ? View.GONE : View.VISIBLE);

		// ズーム中はViewPagerのスクロールをロック
		if(zoomed) {
			// Locking stops pinch and pan gestures on the zoomed map from swiping to another page.
			binding.typhoonViewPager.setLocked(true);
			Analytics.logTyphoonZoom(this);
			track("typh_action", new Params("action", "zoom"));
		}

		// ズーム解除時はロックを解除
		else {
			binding.typhoonViewPager.setLocked(false);
		}
	}

	@Override
	public void onSwipeLockChanged(final boolean lock) {
		// nop
	}

	/**
	 * 画像読み込み失敗時
	 */
	@Override
	public void onWebDrawableLoadFailed(final WebImageView view, final WebDrawable drawable) {
		binding.toastView.setText(R.string.message_load_error);
		binding.toastView.show();
	}

	/**
	 * Paged-Viewのデータアダプター
	 */
	private class TyphoonPagerAdapter extends PagerAdapter {

		/**
		 * Set by setTyphoonList before the adapter is attached in setupTyphoonView.
		 */
		private List<TyphoonInfo.Typhoon> mTyphoonList;

		/**
		 * Drawable sets keyed by typhoon number; invalid typhoons get no entry, and a repeated
		 * number keeps the last one put.
		 */
		private final Map<String, TyphoonView.DrawableSet> mTyphoonDrawableSetMap = new HashMap<>();

		/**
		 * Replaces the list, rebuilds every drawable set from scratch, and tells the pager to
		 * reload its pages.
		 */
		void setTyphoonList(final List<TyphoonInfo.Typhoon> typhoonList) {

			mTyphoonList = typhoonList;
			mTyphoonDrawableSetMap.clear();

			if(mTyphoonList != null) {
				for(TyphoonInfo.Typhoon typhoon : mTyphoonList) {
					if(!typhoon.isValid()) {
						continue;
					}

					mTyphoonDrawableSetMap.put(typhoon.getNumber(), new TyphoonView.DrawableSet(typhoon));
				}
			}

			notifyDataSetChanged();
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {

			// An empty list yields the single placeholder page, whose pull-to-refresh calls this
			// fragment's onRefresh.
			if(mTyphoonList.isEmpty()) {
				final SwipeRefreshLayout view = (SwipeRefreshLayout) getLayoutInflater().inflate(R.layout.widget_typhoon_none, container, false);
				view.setOnRefreshListener(TyphoonFragment.this);
				container.addView(view);
				return view;
			} else {
				final TyphoonInfo.Typhoon typhoon = mTyphoonList.get(position);
				// Null for a typhoon whose data was invalid, since setTyphoonList skipped it.
				final TyphoonView.DrawableSet drawableSet = mTyphoonDrawableSetMap.get(typhoon.getNumber());

				final TyphoonView view = new TyphoonView(requireContext());
				view.setLifecycle(TyphoonFragment.this);
				view.setOnRefreshListener(TyphoonFragment.this);
				view.setOnZoomStateChangeListener(TyphoonFragment.this);
				view.setOnLoadFailedListener(TyphoonFragment.this);

				view.setUseStorm(binding.stormSwitch.isChecked());
				view.setDrawableSet(drawableSet);

				// Forwards the page tap to the pager so the fragment's pager click listener
				// handles it.
				view.setOnClickListener(v -> container.performClick());

				container.addView(view);
				container.setVisibility(View.VISIBLE);
				return view;
			}
		}

		@Override
		public void destroyItem(final ViewGroup container, final int position, final Object object) {

			if(object instanceof SwipeRefreshLayout) {
				container.removeView((SwipeRefreshLayout) object);
			} else if (object instanceof TyphoonView) {
				final TyphoonView view = (TyphoonView) object;
				// Detaches the page from the fragment lifecycle before it leaves the pager.
				view.setLifecycle(null);
				container.removeView(view);
			}
		}

		@Override
		public int getCount() {
			// Always at least one page, so the empty placeholder can be shown.
			return mTyphoonList.isEmpty() ? 1 : mTyphoonList.size();
		}

		@Override
		public boolean isViewFromObject(final View view, final Object object) {
			// Each page object is its own view, so identity is the match test.
			return (view == object);
		}

		/** The page object the ViewPager currently shows. */
		private Object mPrimaryItem;

		@Override
		public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
			super.setPrimaryItem(container, position, object);
			// Remembered so onBackPressed can reach the page currently on screen.
			mPrimaryItem = object;
		}
	}

	@Override
	public MyWeather.Item createMyWeatherItem() {
		return createMyWeatherItem(requireContext());
	}

	public static MyWeather.Item createMyWeatherItem(final Context context) {
		// Builds the My Weather entry for the typhoon channel, labelled with the predicted-course
		// string.
		return MyWeather.Item.from(AppCh.TYPHOON, context.getString(R.string.predicted_course), null);
	}

	@Override
	public void showFragment(final Fragment fragment, final String tag) {

		// Closes the detail dialog, if one was opened, before moving to another screen.
		if(mCommentDialog != null) {
			mCommentDialog.dismiss();
		}

		super.showFragment(fragment, tag);
	}

	@Override
	protected void finishBillingResume(final boolean changeCh, String response) {

		// Dismisses every tracked browser dialog after billing resumes, then forgets them.
		for(BrowserDialog dialog : mDialogFragments) {
			if(dialog != null) {
				dialog.dismiss();
			}
		}
		mDialogFragments.clear();
		Logger.d(this, "resume:課金再開後の処理完了");
	}

	@Override
	protected void finishBilling(final String akey, final String url, final boolean changeCh, final String changeUrl, final String message) {

		Logger.i(this, "finishBilling() 台風");
		for(BrowserDialog dialog : mDialogFragments) {
			if(dialog != null) {
				dialog.dismiss();
			}
		}
		mDialogFragments.clear();

		// 画面遷移
		if(changeCh) {
			// A message of "web" opens the URL in a tracked notice dialog; otherwise the message
			// is read as a channel id, and a known channel opens its fragment.
			final AppCh ch = AppCh.fromId(message);
			if ("web".equals(message)) {
				final BrowserDialog dialog = BrowserDialog.withUri(Uri.parse(url))
						.withTitle(getString(R.string.notice))
						.show(this);
				mDialogFragments.add(dialog);
			} else if (ch != null) {
				showFragment(ch.createFragment(requireContext(), null));
			}
		}
	}

	@Override
	protected void onContentMaskShown() {
		// Hides the reload button while loading so a reload can't be started under the mask.
		binding.fabReload.hide();
	}

	@Override
	protected void onContentMaskHidden() {
		binding.fabReload.show();
	}

	@Override
	public void onDestroy() {
		mDialogFragments.clear();
		super.onDestroy();
	}

	@Override
	public boolean onBackPressed() {

		// While zoomed, back reapplies the drawable set on the shown map page and is consumed;
		// otherwise the default handling runs.
		if(mZoomed) {
			final Object view = mTyphoonPagerAdapter.mPrimaryItem;

			if(view instanceof TyphoonView) {
				((TyphoonView) view).applyDrawableSet();
				return true;
			}
		}

		return super.onBackPressed();
	}
}
