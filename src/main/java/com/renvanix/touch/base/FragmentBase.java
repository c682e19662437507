/*
 * Serves as the base for the app's screens. It wraps each subclass's content view in a frame that
 * can overlay a progress mask, builds the share and my-weather toolbar items, and routes screen
 * transitions, back-stack dismissal, permissions, analytics tracking and Google Play purchases to
 * the parent fragment or the activity. Subclasses choose title, menu, layout and rotation through
 * the constructors and supply their view through onCreateContentView. Mask, loading, menu flags,
 * back-stack id and a pending ready event are saved in onSaveInstanceState and restored in
 * onCreate, which also builds the Navigator and OverlayManager. A purchase runs buy, then
 * sendReceiptToWNI, then a delayed user-data update, and the mask stays up until the last step
 * reports back.
 */
package com.renvanix.touch.base;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.Purchase;
import com.renvanix.android.app.CommonFragmentBase;
import com.renvanix.android.app.LifecycleContext;
import com.renvanix.android.permission.PermissionState;
import com.renvanix.android.rx.Rx;
import com.renvanix.android.util.Bundles;
import com.renvanix.android.util.Contexts;
import com.renvanix.android.util.Views;
import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.model.OnceRunnable;
import com.renvanix.touch.MainActivity;
import com.renvanix.touch.PermissionRequestType;
import com.renvanix.touch.R;
import com.renvanix.touch.SendReportActivity;
import com.renvanix.touch.api.GoogleBillingApi;
import com.renvanix.touch.billing.BillingCaller;
import com.renvanix.touch.billing.GoogleBillingManager;
import com.renvanix.touch.billing.GradeChange;
import com.renvanix.touch.billing.PurchaseResult;
import com.renvanix.touch.dialog.GoogleBillingDialog;
import com.renvanix.touch.dialog.MyWeatherRegisterDialogFragment;
import com.renvanix.touch.fragment.BrowserFragment;
import com.renvanix.touch.fragment.IntroduceFragment;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.model.TransactionAnimation;
import com.renvanix.touch.model.alarm.AlarmSettingType;
import com.renvanix.touch.model.alarm.AlarmSettingsListener;
import com.renvanix.touch.model.billing.GoogleBillingItem;
import com.renvanix.touch.model.billing.GoogleBillingReceiptRequest;
import com.renvanix.touch.model.ch.Channel;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.pattern.OnBillingCompleteListener;
import com.renvanix.touch.model.pattern.OnLoadFinishedListener;
import com.renvanix.touch.model.pattern.OnLoadStartListener;
import com.renvanix.touch.model.pattern.PayWallTarget;
import com.renvanix.touch.model.pattern.Refreshable;
import com.renvanix.touch.model.pattern.SendReportCaller;
import com.renvanix.touch.model.pattern.Shareable;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.model.user.AwsAcctProfData;
import com.renvanix.touch.model.user.MemberType;
import com.renvanix.touch.navi.Navigator;
import com.renvanix.touch.navi.NavigatorHost;
import com.renvanix.touch.navi.factory.RenvanixSchemeDestinationHandlerFactory;
import com.renvanix.touch.overlay.OverlayHost;
import com.renvanix.touch.overlay.OverlayManager;
import com.renvanix.touch.service.AnalyticsService;
import com.renvanix.touch.service.UserDataService;
import com.renvanix.touch.service.UserDataUpdateService;
import com.renvanix.touch.track.TrackerHost;
import com.renvanix.touch.track.model.Params;
import com.renvanix.touch.util.LocationUtil;
import com.renvanix.util.Dates;
import com.renvanix.util.Ids;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * The class implements the host, caller and listener interfaces itself, so subclasses and the
 * dialogs it opens can call back into one object. Most of those callbacks are forwarded to the
 * parent fragment or the activity rather than handled here.
 */
@SuppressWarnings({ "WeakerAccess", "unused" })
public abstract class FragmentBase extends CommonFragmentBase implements TrackerHost, NavigatorHost, FragmentCaller, OverlayHost, BillingCaller, GoogleBillingDialog.GoogleBillingListener, SendReportCaller, TouchCommonDelegate, AlarmSettingsListener {
	// Each constant sets four flags in the order toolbar, bottom navigation, full screen, system
	// UI. For example, FULL_SCREEN turns on full screen and hides the other three, while
	// APP_OVERLAY keeps only the system UI. This class only holds the values and exposes them
	// through getLayoutType.
	public enum LayoutType {
		/**
		 * 規定レイアウトで表示。
		 * アクションバー上のアクションやホームに戻るボタンが表示される。
		 */
		DEFAULT(true, true, false, true),

		/**
		 * BottomNavigationが表示されないレイアウト。
		 * アクションバー上のアクションやホームに戻るボタンが表示される。
		 */
		NO_BOTTOM_NAV(true, false, false, true),

		/**
		 * オーバーレイ表示でアプリを操作するレイアウト。
		 * アクションバー上のアクションやホームに戻るボタンは表示されない。
		 */
		APP_OVERLAY(false, false, false, true),

		/**
		 * フルスクリーン表示でアプリを操作するレイアウト。
		 * アクションバー上のアクションやホームに戻るボタンは表示されない。
		 */
		FULL_SCREEN(false, false, true, false);

		/**
		 * アクションバー上のアクションやホームに戻るボタンが表示されるならtrue。
		 */
		public final boolean showToolbar;

		/**
		 * BottomNavigationが表示されるならtrue。
		 */
		public final boolean showBottomNav;

		/**
		 * フルスクリーンで表示されるならtrue。
		 */
		public final boolean fullScreen;

		/**
		 * ステータスバーやナビゲーションバーが表示されるならtrue。
		 */
		public final boolean showSystemUi;

		LayoutType(final boolean showToolbar, final boolean showBottomNav, final boolean fullScreen, final boolean showSystemUi) {
			this.showToolbar = showToolbar;
			this.showBottomNav = showBottomNav;
			this.fullScreen = fullScreen;
			this.showSystemUi = showSystemUi;
		}
	}

	// Held per fragment and exposed only through getSoftInputType; no code in this class branches
	// on the constant.
	public enum SoftInputType {
		DEFAULT,
		ADJUST_RESIZE,
		ADJUST_PAN,
	}

	/**
	 * {@link FragmentBase#showFragment(Fragment, String)}で起動する{@link Fragment}のargumentsに
	 * このキーで起動元のクラス名を設定する。
	 */
	public static final String KEY_ORIGIN_FRAGMENT = Ids.create(FragmentBase.class, "origin_fragment");

	/**
	 * リクエストURIを渡すための{@link Bundle}のキー文字列
	 */
	public static final String KEY_REQUEST_URI = Ids.create(FragmentBase.class, "request_uri");

	// Optional callback set through setOnFinishBillingListener. onFinishBilling fires after a
	// purchase's receipt was accepted and the user data refreshed. onFinishBillingResume fires
	// after the resume-path profile update. Each runs just before the matching protected hook.
	public interface FinishBillingListener {
		void onFinishBilling(String ak, String url, boolean changeCh, String landUrl, String menu);
		void onFinishBillingResume(boolean result, String ak);
	}

	// Notified by triggerTitleChangedListener whenever the title changes while attached, and once
	// on registration if a context is already present.
	public interface TitleChangedListener {
		void onFragmentTitleChanged(final FragmentBase fragment);
	}

	// Notified when setSupportRotation really changes the flag, and once on registration if the
	// fragment has a context.
	public interface SupportRotationChangedListener {
		void onFragmentSupportRotationChanged(final FragmentBase fragment);
	}

	// Sentinel for backStackId meaning no back-stack entry is known. With it, dismiss removes the
	// fragment by transaction instead of popping by id.
	private static final int NO_BACKSTACK = -1;
	private static final String KEY_STATE_BACKSTACK_ID = "fragment_base:backstack_id";
	private static final String KEY_STATE_LOADING = "fragment_base:loading";
	private static final String KEY_STATE_READY_EVENT = "fragment_base:ready_event";
	private static final String KEY_STATE_READY_PARAMS = "fragment_base:ready_params";

	/**
	 *  savedInstanceStateに保存する状態のキー文字列。
	 */
	private static final String KEY_STATE_USE_SHARE = Ids.create(FragmentBase.class, "use_share");
	private static final String KEY_STATE_USE_GO_UP = Ids.create(FragmentBase.class, "use_go_up");
	private static final String KEY_STATE_USE_MY_WEATHER = Ids.create(FragmentBase.class, "use_my_weather");
	private static final String KEY_STATE_MASK_SHOWN = Ids.create(FragmentBase.class, "mask_shown");
	private static final String KEY_STATE_MASK_COLOR = Ids.create(FragmentBase.class, "mask_color");
	private static final String KEY_STATE_PROGRESS_COLOR = Ids.create(FragmentBase.class, "progress_color");

	// Both listener lists keep registration order, the register methods reject duplicates, and
	// null entries are skipped when notifying.
	private final List<SupportRotationChangedListener> mSupportRotationChangedListener = new ArrayList<>();
	private final List<TitleChangedListener> mTitleChangedListener = new ArrayList<>();
	// A menu resource of 0 means onCreateOptionsMenu inflates nothing of the subclass's own.
	private final int mOptionsMenuRes;
	private final LayoutType mLayoutType;
	private final SoftInputType mSoftInputType;
	// Replaced by each buy call and by a resume-subscription onResume; onDestroy ends the
	// connection of whichever instance is current at that time.
	private GoogleBillingManager mGoogleBillingManager;
	// Both menu items stay null until onCreateOptionsMenu runs, so until then setUseShare and
	// setUseMyWeather only store their flags.
	private MenuItem mShareMenu;
	private MenuItem mRegisterMyWeatherMenu;
	// Set through setTransactionAnimation and read by whoever performs the transaction through
	// getTransactionAnimation; null means no animation was chosen.
	@Nullable private TransactionAnimation mTransactionAnimation;
	@Nullable private CharSequence mTitle;
	// A negative value marks that mTitle holds a literal title. Otherwise the title is loaded from
	// this string resource on every getTitle call.
	private int mTitleRes;
	// Frame built in onCreateView around the content view so the mask can sit above it. It is null
	// outside the view lifecycle, and then mask calls only update the flags.
	private ViewGroup mContentContainer;
	@Nullable private View mContentView;
	@Nullable private ProgressMaskView mMaskView;
	// Deferred action run once at the next onViewCreated. onSelectGoogleBillingTermsOfUse uses it
	// to reopen the billing dialog after the terms screen.
	private Runnable mReserve;
	// mMaskShowing is the logical mask state and survives view recreation. mMaskColor and
	// mProgressColor are the colors to apply; a progress color of 0 means createContentMask leaves
	// the view's loading color unchanged.
	private boolean mMaskShowing;
	private int mMaskColor;
	private int mProgressColor;
	private boolean mUseShare;
	private boolean mUseMyWeather;
	private boolean mUseGoUp;
	private boolean loading = false;
	private boolean error = false;
	// Once startBilling sets this, it stays true. After that, the thank-you page after a purchase
	// comes from the scheme's landurl instead of the built-in pages.
	private boolean mIsFromSchemaBilling = false;
	// mUrl, mAppChId, mLandUrl, mChangeCh and mSfm come from the query of the URI given to
	// startBilling. They feed the billing logs and the finish-billing callbacks, and keep their
	// default values if startBilling never ran.
	private String mUrl;
	private String mAppChId;
	private String mBillingMenu;
	private AnalyticsService.BillingPathType mBillingPathType;
	private String mSfm;
	private boolean mChangeCh;
	private String mLandUrl;
	// Set just before leaving for the Google Play resume page. The next onResume uses it to
	// restore purchases, then clears it.
	private boolean mTryingResumeSubscription = false;
	// Id of the back-stack entry that showed this fragment, given by setBackStackId. It goes back
	// to NO_BACKSTACK once dismiss pops by it.
	private int backStackId = NO_BACKSTACK;

	private @Nullable FinishBillingListener mFinishBillingListener = null;

	// Holds the posted onContentMaskHidden call so showContentMask can cancel it and call the hook
	// right away. showFragmentTask likewise holds a posted transition so dismiss can still run it.
	private @Nullable Runnable delayedOnContentMaskHiddenCall = null;
	private @Nullable OnceRunnable showFragmentTask = null;
	private boolean mSupportRotation;
	// True between onResume and onPause. A ready event tracked outside that window is only stored,
	// and the next onResume sends it.
	private boolean isPostResume = false;
	// The ready event and its params are treated as a pair. They are saved and restored only
	// together, and onResume sends them each time while both are set.
	private @Nullable String readyEvent;
	private @Nullable Params readyParams;

	// Created in onCreate, so getNavigator and getOverlayManager must not be called before it.
	@Nullable private Navigator navigator;
	@Nullable private OverlayManager overlayManager;

	// Main constructor that all others reach. The share and my-weather flags default to whether
	// the subclass implements Shareable or MyWeatherRegisterable, and saved state may override
	// them in onCreate.
	protected FragmentBase(
		@StringRes final int titleRes,
		@MenuRes final int optionsMenuRes,
		@NonNull final LayoutType layoutType,
		@NonNull final SoftInputType softInputType,
		final boolean supportRotation
	) {
		this.mTitleRes = titleRes;
		this.mOptionsMenuRes = optionsMenuRes;
		this.mLayoutType = layoutType;
		this.mSoftInputType = softInputType;
		this.mSupportRotation = supportRotation;
		this.mUseMyWeather = this instanceof MyWeatherRegisterable;
		this.mUseShare = this instanceof Shareable;
	}

	// The shorthand overloads fill in menu 0 (no menu), LayoutType.DEFAULT, SoftInputType.DEFAULT
	// and rotation support false.
	protected FragmentBase(@StringRes final int titleRes) {
		this(titleRes, 0);
	}

	protected FragmentBase(@StringRes final int titleRes, @MenuRes final int optionsMenuRes) {
		this(titleRes, optionsMenuRes, LayoutType.DEFAULT);
	}

	protected FragmentBase(
		@StringRes final int titleRes,
		@MenuRes final int optionsMenuRes,
		@NonNull final LayoutType layoutType
	) {
		this(titleRes, optionsMenuRes, layoutType, SoftInputType.DEFAULT);
	}

	protected FragmentBase(
		@StringRes final int titleRes,
		@MenuRes final int optionsMenuRes,
		@NonNull final LayoutType layoutType,
		@NonNull final SoftInputType softInputType
	) {
		this(titleRes, optionsMenuRes, layoutType, softInputType, false);
	}

	@Override
	public void onAttach(@NonNull final Context context) {
		super.onAttach(context);
		// Listeners registered before attach get the current title here, because
		// triggerTitleChangedListener does nothing without a context.
		triggerTitleChangedListener();
	}

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		// The default locale is forced to Japan before the superclass runs, and again on each
		// configuration change.
		Locale.setDefault(Locale.JAPAN);

		super.onCreate(savedInstanceState);

		navigator = new Navigator(this).addUriDestinationHandlerFactory(new RenvanixSchemeDestinationHandlerFactory(this));
		overlayManager = OverlayManager.newInstance(this);

		// Each restore falls back to the current field when there is no saved state, so a fresh
		// fragment keeps its constructor defaults.
		setUseShare(Bundles.requireBoolean(savedInstanceState, KEY_STATE_USE_SHARE, mUseShare));

		// 戻るアイコンの表示するかどうかの状態をsavedInstanceStateから取り出す
		setUseGoUp(Bundles.requireBoolean(savedInstanceState, KEY_STATE_USE_GO_UP, mUseGoUp));

		// The flag is cleared first so showContentMask takes its not-yet-showing branch and sets
		// it again. With no view yet, that call only records the colors and sets loading, and
		// onCreateView adds the mask view later. A saved progress color of 0 means none was saved,
		// so the one-color overload is used.
		mMaskShowing = false;
		if (Bundles.requireBoolean(savedInstanceState, KEY_STATE_MASK_SHOWN, false)) {
			final int color = Bundles.requireInt(savedInstanceState, KEY_STATE_MASK_COLOR, ContextCompat.getColor(requireContext(), R.color.app_base_background));
			final int loadingColor = Bundles.requireInt(savedInstanceState, KEY_STATE_PROGRESS_COLOR, 0);
			if (loadingColor != 0) {
				showContentMask(color, loadingColor);
			} else {
				showContentMask(color);
			}
		}

		// This is read after the mask restore, so the saved loading flag overrides the true set by
		// showContentMask, and listeners are not notified of it.
		loading = Bundles.requireBoolean(savedInstanceState, KEY_STATE_LOADING, false);

		setUseMyWeather(Bundles.requireBoolean(savedInstanceState, KEY_STATE_USE_MY_WEATHER, mUseMyWeather));

		// Without saved state, the back-stack id keeps whatever setBackStackId set before
		// onCreate.
		if (savedInstanceState != null) {
			backStackId = Bundles.requireInt(savedInstanceState, KEY_STATE_BACKSTACK_ID, NO_BACKSTACK);
		}

		String readyEvent = Bundles.optString(savedInstanceState, KEY_STATE_READY_EVENT);
		String readyParamsJson = Bundles.optString(savedInstanceState, KEY_STATE_READY_PARAMS);
		// The pair is restored only when both strings exist. An empty params string stands for
		// Params.EMPTY, matching how onSaveInstanceState writes it; any other string is parsed as
		// JSON.
		if (readyEvent != null && readyParamsJson != null) {
			this.readyEvent = readyEvent;
			if (readyParamsJson.isEmpty()) {
				this.readyParams = Params.EMPTY;
			} else {
				this.readyParams = gson().fromJson(readyParamsJson, Params.class);
			}
		} else {
			this.readyEvent = null;
			this.readyParams = null;
		}
	}

	@Override
	public void onConfigurationChanged(@NonNull final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Locale.setDefault(Locale.JAPAN);
	}

	@Override
	public void onSaveInstanceState(@NonNull final Bundle state) {
		// 共有ボタンの状態をsavedInstanceStateに保存しておく
		state.putBoolean(KEY_STATE_USE_SHARE, mUseShare);

		// 戻るアイコンの表示するかどうかの状態をsavedInstanceStateに保存しておく
		state.putBoolean(KEY_STATE_USE_GO_UP, mUseGoUp);

		// Mask keys are written only while the mask shows, and the progress color only when it is
		// non-zero. That is why onCreate treats a missing color as 0.
		if (mMaskShowing) {
			state.putBoolean(KEY_STATE_MASK_SHOWN, true);
			state.putInt(KEY_STATE_MASK_COLOR, mMaskColor);
			if (mProgressColor != 0) {
				state.putInt(KEY_STATE_PROGRESS_COLOR, mProgressColor);
			}
		}

		state.putBoolean(KEY_STATE_LOADING, loading);

		state.putBoolean(KEY_STATE_USE_MY_WEATHER, mUseMyWeather);

		state.putInt(KEY_STATE_BACKSTACK_ID, backStackId);

		if (readyEvent != null && readyParams != null) {
			state.putString(KEY_STATE_READY_EVENT, readyEvent);
			// Params.EMPTY is compared by identity and written as an empty string, so restoring
			// yields the shared instance rather than a parsed copy.
			if (readyParams == Params.EMPTY) {
				state.putString(KEY_STATE_READY_PARAMS, "");
			} else {
				state.putString(KEY_STATE_READY_PARAMS, gson().toJson(readyParams));
			}
		}
	}

	@Override
	public final View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// onCreateView is final: subclasses supply their view through onCreateContentView, and
		// this method wraps it so the mask can overlay it.
		setHasOptionsMenu(true);
		super.onCreateView(inflater, container, savedInstanceState);
		final View contentView = onCreateContentView(inflater, container, savedInstanceState);
		// When the subclass returns no view, any previous content view is unbound from this
		// lifecycle and detached, and the fragment ends up with no view at all.
		if (contentView == null) {
			// サブクラスでContentViewを作成しない場合、そのサブクラスに紐づくContentViewはnullとしておく
			if (mContentView != null) {
				LifecycleContext.setLifecycleRecursive(mContentView, null);
				Views.detatch(mContentView);
				mContentView = null;
			}
			return null;
		} else {
			mContentView = contentView;
		}
		// The content tree is bound to this fragment's lifecycle and put into a full-size
		// FrameLayout. A mask added afterwards draws above it, because later FrameLayout children
		// sit on top.
		LifecycleContext.setLifecycleRecursive(contentView, this);
		mContentContainer = new FrameLayout(requireContext());
		mContentContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mContentContainer.addView(mContentView);
		// A mask requested before the view existed, or restored from saved state, is built now,
		// and onContentMaskShown is called at that point.
		if (mMaskShowing) {
			createContentMask();
			onContentMaskShown();
		}
		return mContentContainer;
	}

	@CallSuper
	@Override
	public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs and clears the reserved action once the new view exists. Only one action can wait
		// at a time, because a later assignment replaces it.
		if (mReserve != null) {
			mReserve.run();
			mReserve = null;
		}
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, @NonNull final MenuInflater inflater) {
		// When the subclass is already registered in my weather, no menu is built at all. That
		// includes the subclass's own resource and the share item, and onOptionsMenuCreated is not
		// called either.
		boolean isMyWeatherRegisterable = this instanceof MyWeatherRegisterable;
		if (isMyWeatherRegisterable && ((MyWeatherRegisterable) this).isInMyWeather()) {
			// マイ天気に登録済の場合はオプションメニューを表示しない
			return;
		}

		//サブクラスでoptionsMenuResが指定されたとき
		if (mOptionsMenuRes != 0) {
			inflater.inflate(mOptionsMenuRes, menu);
			// Items with an action view do not pass clicks to onOptionsItemSelected by themselves,
			// so each action view gets a listener that forwards its item.
			for (int i = 0, n = menu.size(); i < n; i++) {
				final MenuItem menuItem = menu.getItem(i);
				final View actionView = menuItem.getActionView();
				if(actionView != null) {
					actionView.setOnClickListener(v -> onOptionsItemSelected(menuItem));
				}
			}
		}

		//共有ボタンの登録
		mShareMenu = menu.findItem(R.id.menu_share);
		// The share item is reused if the inflated menu already defines menu_share; otherwise it
		// is added with an action view and always shown. In both cases visibility follows
		// mUseShare.
		if (mShareMenu == null) {
			mShareMenu = menu.add(0, R.id.menu_share, 0, R.string.share);
			mShareMenu.setIcon(R.drawable.ic_share);
			mShareMenu.setActionView(R.layout.toolbar_item_share);
			mShareMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		mShareMenu.setVisible(mUseShare);
		// Clicks on the share action view reach onClickShareMenu through the action() event
		// stream, and that method casts this to Shareable.
		action().onClick(mShareMenu.getActionView()).subscribe(trigger -> onClickShareMenu());

		//マイ天気登録ボタンの登録
		if (isMyWeatherRegisterable) {
			// When this code adds the my-weather item, it also sets visibility from mUseMyWeather
			// and subscribes the click. An item found in the inflated menu is used as it is.
			mRegisterMyWeatherMenu = menu.findItem(R.id.menu_my_weather_add);
			if (mRegisterMyWeatherMenu == null) {
				mRegisterMyWeatherMenu = menu.add(0, R.id.menu_my_weather_add, 0, R.string.register_my_weather);
				mRegisterMyWeatherMenu.setIcon(R.drawable.ic_my_weather_add);
				mRegisterMyWeatherMenu.setActionView(R.layout.toolbar_item_my_weather_add);
				mRegisterMyWeatherMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
				mRegisterMyWeatherMenu.setVisible(mUseMyWeather);
				action().onClick(mRegisterMyWeatherMenu.getActionView()).subscribe(trigger -> onClickRegisterMyWeatherMenu());
			}
		}

		// Hook for subclasses to adjust the finished menu.
		onOptionsMenuCreated(menu);
	}

	@Override
	public void onDestroyView() {
		// The views are detached, and the animator listener is cleared before the mask view is
		// dropped, so a fade still running cannot reach onAnimationEnd afterwards. mMaskShowing is
		// kept, so a recreated view rebuilds the mask.
		Views.detatch(mContentView);
		Views.detatch(mContentContainer);
		mContentContainer = null;
		if (mMaskView != null) mMaskView.animate().setListener(null).cancel();
		mMaskView = null;
		LifecycleContext.setLifecycleRecursive(mContentView, null);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// onDestroyでgoogleの課金Apiの接続を解除する
		if (mGoogleBillingManager != null) mGoogleBillingManager.endConnection();
		// The content view's resources are released only here, after onDestroyView already
		// detached it.
		Utils.releaseViewResources(mContentView);
		mContentView = null;
		mContentContainer = null;
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
		// Nested fragments return false so the item is left to other handlers.
		if (getParentFragment() != null) {
			// ネストされたFragmentの場合はこの処理を行わない
			return false;
		}

		final int id = item.getItemId();
		if (id == R.id.menu_share) {
			onClickShareMenu();
			return true;
		}
		if (id == R.id.menu_my_weather_add) {
			// Returns false when the subclass cannot register or no item could be built, and true
			// once a dialog or the paywall was opened.
			return onClickRegisterMyWeatherMenu();
		}
		if (id == R.id.menu_refresh) {
			onClickRefreshMenu();
			return true;
		}

		return false;
	}

	private void onClickRefreshMenu() {
		if (this instanceof Refreshable) {
			((Refreshable) this).onRefresh();
		}
	}

	private void onClickShareMenu() {
		((Shareable)this).onShare();
	}

	/**
	 * マイ天気へ登録
	 */
	private boolean onClickRegisterMyWeatherMenu() {
		if (!(this instanceof MyWeatherRegisterable)) {
			return false;
		}
		// マイ天気項目を生成
		MyWeather.Item item = ((MyWeatherRegisterable) this).createMyWeatherItem();
		// A null item means the subclass could not build a registration entry, so a notice dialog
		// is shown instead.
		if (item == null) {
			new AlertDialog.Builder(requireContext())
				.setTitle(R.string.notice)
				.setMessage(R.string.message_my_weather_registration_failure)
				.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
				.show();
			return false;
		}

		// マイ天気登録ダイアログ or 有料機能ダイアログを表示
		if (MyWeatherRegisterDialogFragment.canShowDialog(preferences(), item)) {
			// canShowDialog decides from preferences and the item whether the register dialog may
			// open. Otherwise the paywall introduction for MY_WEATHER is shown.
			MyWeatherRegisterDialogFragment.showDialog(this, item);
		} else {
			showFragment(IntroduceFragment.newInstance(PayWallTarget.MY_WEATHER));
		}

		return true;
	}

	protected void setUseShare(final boolean useShare) {
		// Turning sharing on for a class that is not Shareable throws at once, because the share
		// click casts this to Shareable.
		if (useShare && !(this instanceof Shareable)) {
			throw new IllegalStateException("【実装漏れ】Shareableを実装していないのに共有メニューを表示しようとしました");
		}

		this.mUseShare = useShare;
		// mShareMenuがnullの場合はonCreateOptionsMenu経由でsetVisibleの設定が行われる
		if (this.mShareMenu != null) {
			this.mShareMenu.setVisible(useShare);
		}
	}

	protected void setUseMyWeather(final boolean useMyWeather) {
		// For a class that is not MyWeatherRegisterable the flag never changes; asking to enable
		// it only logs an error.
		if (!(this instanceof MyWeatherRegisterable)) {
			if (useMyWeather) {
				Logger.e(this, "%sはマイ天気に登録できません。MyWeatherRegisterableを実装してください", this.getClass());
			}
			return;
		}
		this.mUseMyWeather = useMyWeather;
		// mRegisterMyWeatherMenuがnullの場合はonCreateOptionsMenu経由でsetVisibleの設定が行われる
		if (this.mRegisterMyWeatherMenu != null) {
			this.mRegisterMyWeatherMenu.setVisible(useMyWeather);
		}
	}

	public LayoutType getLayoutType() {
		return mLayoutType;
	}

	public final SoftInputType getSoftInputType() {
		return mSoftInputType;
	}

	protected void setSupportRotation(boolean supportRotation) {
		// Listeners fire only on a real change; setting the same value again is ignored.
		if (mSupportRotation == supportRotation) {
			return;
		}
		mSupportRotation = supportRotation;
		triggerSupportRotationChangedListener();
	}

	public final boolean isSupportRotation() {
		return mSupportRotation;
	}

	private void triggerSupportRotationChangedListener() {
		for (final SupportRotationChangedListener listener : mSupportRotationChangedListener) {
			if (listener == null) continue;
			listener.onFragmentSupportRotationChanged(this);
		}
	}

	public void registerSupportRotationChangedListener(@NonNull final SupportRotationChangedListener listener) {
		// A new listener gets the current state immediately when a context exists. Registering the
		// same listener twice has no effect.
		if (!mSupportRotationChangedListener.contains(listener)) {
			mSupportRotationChangedListener.add(listener);
			if (getContext() != null) {
				listener.onFragmentSupportRotationChanged(this);
			}
		}
	}

	public void unregisterSupportRotationChangedListener(@NonNull final SupportRotationChangedListener listener) {
		mSupportRotationChangedListener.remove(listener);
	}

	protected View getContentView() {
		return mContentView;
	}

	protected void setTitle(@Nullable final CharSequence title) {
		// Empty titles, and titles equal to the current text, are ignored. A new text title sets
		// mTitleRes to -1 so getTitle returns the text.
		if (Strings.isEmpty(title))               return;
		if (Strings.equals(mTitle, title))        return;
		this.mTitleRes = -1;
		this.mTitle = title;
		triggerTitleChangedListener();
	}

	protected void setTitle(@StringRes final int res) {
		// Setting a resource clears the text title, so getTitle loads the string. For example,
		// setTitle(R.string.x) after setTitle("A") makes getTitle return the resource text, unless
		// x equals the current resource, which is ignored.
		if (mTitleRes == res) return;
		this.mTitleRes = res;
		this.mTitle = null;
		triggerTitleChangedListener();
	}

	private void triggerTitleChangedListener() {
		// Nothing is sent while detached, and onAttach calls this again so listeners catch up.
		// After the local listeners, the base class's common title listeners are notified.
		if (getContext() == null) return;

		for (final TitleChangedListener listener : mTitleChangedListener) {
			if (listener == null) continue;
			listener.onFragmentTitleChanged(this);
		}
		triggerCommonTitleChangedListener();
	}

	public void registerTitleChangedListener(@NonNull final TitleChangedListener listener) {
		if (!mTitleChangedListener.contains(listener)) {
			mTitleChangedListener.add(listener);
			if (getContext() != null) {
				listener.onFragmentTitleChanged(this);
			}
		}
	}

	public void unregisterTitleChangedListener(@NonNull final TitleChangedListener listener) {
		mTitleChangedListener.remove(listener);
	}

	public CharSequence getTitle() {
		// Needs a context when a resource id is set, because the string is loaded on every call.
		return mTitleRes < 0 ? mTitle: requireContext().getString(mTitleRes);
	}

	public Channel getChannel() {
		// The channel lives in the fragment arguments under key ch. setChannel replaces the
		// arguments with an edited bundle rather than keeping a field.
		return Bundles.optParcelable(getArguments(), "ch", Channel.class);
	}

	public void setChannel(final Channel ch) {
		setArguments(Bundles.edited(getArguments(), "ch", ch));
	}

	protected void showContentMask() {
		// Uses app_base_background as the mask color, with no separate loading color.
		final int maskColor = ContextCompat.getColor(requireContext(), R.color.app_base_background);
		showContentMask(maskColor);
	}

	protected void showContentMask(@ColorInt final int maskColor) {
		showContentMask(maskColor, 0);
	}

	protected void showContentMask(@ColorInt final int maskColor, @ColorInt final int loadingColor) {
		// Off the main thread, the call is logged and the no-argument overload is posted to the
		// main handler, so that later call uses the default color.
		if (Thread.currentThread() != getMainHandler().getLooper().getThread()) {
			Logger.e(this, new IllegalThreadStateException("showContentMask()をUIスレッド以外から呼びだしています。修正してください。"));
			getMainHandler().post(this::showContentMask);
			return;
		}

		mMaskColor = maskColor;
		mProgressColor = loadingColor;

		// If the mask already shows, only an existing mask view's colors change; the loading
		// listeners and hooks are not called again.
		if (mMaskShowing) {
			if (mMaskView != null) {
				mMaskView.setLoadingColor(loadingColor);
				mMaskView.setBackgroundColor(maskColor);
			}
		} else {
			// The logical state and the loading flag change even without a view. The mask view
			// itself is created only when the content frame exists.
			mMaskShowing = true;
			setLoading(true);

			if (mContentContainer != null) {
				createContentMask();

				if (delayedOnContentMaskHiddenCall != null) {
					// XXX: 直前に画面マスクの解除が呼び出されていた場合、
					//   onContentMaskHidden()が非同期で遅延してしまうので、
					//   先にコールしてあげる必要がある
					getMainHandler().removeCallbacks(delayedOnContentMaskHiddenCall);
					delayedOnContentMaskHiddenCall = null;
					onContentMaskHidden();
				}
				onContentMaskShown();
			}
		}
	}

	// Builds the mask view or reuses it. A view still fading out from hideContentMask is reused:
	// its view animation and property animation are cancelled with the listener removed first, so
	// the end callback does not remove it.
	private void createContentMask() {
		if (mContentContainer != null && mMaskShowing) {
			if (mMaskView == null) {
				mMaskView = new ProgressMaskView(requireContext());
				mMaskView.setAlpha(0.f);
				mContentContainer.addView(mMaskView);
			} else {
				final Animation animation = mMaskView.getAnimation();
				if (animation != null) animation.cancel();
				mMaskView.animate().setListener(null).cancel();
				mMaskView.setAlpha(0.f);
			}
			mMaskView.setBackgroundColor(mMaskColor);
			if (mProgressColor != 0) {
				mMaskView.setLoadingColor(mProgressColor);
			}
			// Alpha goes straight to 1, so showing has no fade-in; only hiding fades.
			mMaskView.setAlpha(1.f);
		}
	}

	public void hideContentMask() {
		if (Thread.currentThread() != getMainHandler().getLooper().getThread()) {
			Logger.e(this, new IllegalThreadStateException("hideContentMask()をUIスレッド以外から呼びだしています。修正してください。"));
			getMainHandler().post(this::hideContentMask);
			return;
		}

		// Only a showing mask is hidden. The colors reset to 0 and loading is cleared even when no
		// view exists.
		if (mMaskShowing) {
			mMaskShowing = false;
			mMaskColor = 0;
			mProgressColor = 0;

			setLoading(false);

			// XXX: ContentContainerがnullの場合とnonNullの場合のどちらの場合でも
			//   onContentMaskShown()/onContentMaskHidden()
			//   が呼び出されるようにすることが望ましい
			if (mContentContainer != null && mMaskView != null) {
				// NOTE: アニメーション中でない場合のみフェードアウトさせる
				if (mMaskView.getAnimation() == null) {
					// The fade lasts 333 ms. When it ends, the mask view is removed from the frame
					// and cleared, unless createContentMask cancelled the fade by removing this
					// listener first. While a view Animation is attached, no fade runs and
					// onContentMaskHidden is not posted.
					mMaskView.animate()
						.setDuration(333)
						.alpha(0)
						.setListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(final Animator animation) {}

							@Override
							public void onAnimationRepeat(final Animator animation) {}

							@Override
							public void onAnimationEnd(final Animator animation) {
								// The frame may already be gone if the view was torn down during
								// the fade, hence both null checks.
								if (mContentContainer != null && mMaskView != null) {
									mContentContainer.removeView(mMaskView);
								}
								mMaskView = null;
							}

							@Override
							public void onAnimationCancel(final Animator animation) {}
						})
						.start();

					// NOTE: onContentMaskHidden()はUIスレッドで遅延して呼び出す
					delayedOnContentMaskHiddenCall = () -> {
						delayedOnContentMaskHiddenCall = null;
						onContentMaskHidden();
					};
					// The hook runs on a later main-loop turn, after hideContentMask returns.
					// showContentMask may cancel this post and call the hook itself first.
					getMainHandler().post(delayedOnContentMaskHiddenCall);
				}
			}
		}
	}

	protected boolean isContentMaskShown() {
		return mMaskShowing;
	}

	protected void setLoading(final boolean loading) {
		// Listeners hear only real changes: a start notifies OnLoadStartListener and an end
		// notifies OnLoadFinishedListener, both through trigger.
		if (this.loading == loading) return;
		this.loading = loading;
		if (loading) {
			trigger(OnLoadStartListener.class, l -> l.onLoadStart(this));
		} else {
			trigger(OnLoadFinishedListener.class, l -> l.onLoadFinished(this));
		}
	}

	public boolean isLoading() {
		return loading;
	}

	protected void setError(final boolean error) {
		this.error = error;
	}

	public boolean isError() {
		return error;
	}

	protected boolean getUseGoUp() {
		return mUseGoUp;
	}

	protected void setUseGoUp(final boolean useGoUp) {
		mUseGoUp = useGoUp;

		// Resume済みの場合のみここで適用する（それ以外はonResumeで適用される）
		if (isResumed()) {
			applyGoUpState();
		}
	}

	// Only top-level fragments under an ActivityBase set both home-as-up and show-home from
	// mUseGoUp. Nested fragments and other activities leave the bar alone, and a missing action
	// bar is only logged.
	private void applyGoUpState() {
		// ネストされたFragmentの場合はこの処理を行わない。
		if (getParentFragment() != null) {
			return;
		}

		final FragmentActivity fragmentActivity = getActivity();

		if (!(fragmentActivity instanceof ActivityBase)) {
			// ActivityBase以外の管理下ではアクションバーを操作しない
			return;
		}

		final ActionBar actionBar = ((ActivityBase)fragmentActivity).getSupportActionBar();
		if (actionBar == null) {
			Logger.e(this, "ActionBarが見つかりませんでした");
			return;
		}

		actionBar.setDisplayHomeAsUpEnabled(mUseGoUp);
		actionBar.setDisplayShowHomeEnabled(mUseGoUp);
	}

	/**
	 * 遷移アニメーションをセットします。
	 *
	 * @param enter FragmentCallerに対してこのFragmentがadd(show()/replace())されたときのアニメーション
	 * @param exit FragmentCallerに対してこのFragmentがremove(dismiss()/hide())されたときのアニメーション
	 * @param popEnter 前の画面に戻った時、FragmentCallerに対してこのFragmentがadd(pop…)されたときのアニメーション
	 * @param popExit 前の画面に戻る時、FragmentCallerに対してこのFragmentがremove(pop…)されたときのアニメーション
	 */
	protected void setTransactionAnimation(final int enter, final int exit, final int popEnter, final int popExit) {
		Logger.d(this, "setTransactionAnimation: enter=%d, exit=%d, popEnter=%d, popExit=%d", enter, exit, popEnter, popExit);
		mTransactionAnimation = new TransactionAnimation(enter, exit, popEnter, popExit);
	}

	/**
	 * 遷移アニメーションをFragmentBase以外から取得する
	 * @return TransactionAnimation
	 */
	@Nullable
	public TransactionAnimation getTransactionAnimation() {
		Logger.d(this, "getTransactionAnimation: %s", mTransactionAnimation);
		return mTransactionAnimation;
	}

	@Override
	public void showFragment(@NonNull final Fragment fragment, @Nullable final String tag) {
		// The origin class name is written into the new fragment's arguments first, so it is set
		// even when no caller is found and nothing is shown.
		fragment.setArguments(Bundles.edited(fragment.getArguments(), KEY_ORIGIN_FRAGMENT, getClass().getSimpleName()));

		// The nearest caller is the parent fragment if it is a FragmentCaller, otherwise the
		// activity.
		FragmentCaller fc = getParentFragmentCaller();
		if (fc == null) {
			Logger.e(this, new IllegalStateException("親FragmentCallerが見つからないため画面遷移できません"));
			return;
		}

		// NOTE: 画面遷移はUIスレッドで遅延して実行する
		showFragmentTask = OnceRunnable.create(() -> {
			showFragmentTask = null;
			fc.showFragment(fragment, tag);
		});
		// The task stays in showFragmentTask until it runs, so dismiss can still run a pending
		// transition. Only the latest call's task is kept in the field.
		getMainHandler().post(showFragmentTask);
	}

	@Nullable
	protected FragmentCaller getParentFragmentCaller() {
		final Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof FragmentCaller) {
			return (FragmentCaller) parentFragment;
		}

		final FragmentActivity fragmentActivity = getActivity();
		if (fragmentActivity instanceof FragmentCaller) {
			return (FragmentCaller) fragmentActivity;
		}
		return null;
	}

	/**
	 * FragmentManager#addToBackStack()で返ってきた数値(getId()した値)をセットする。
	 * @param backStackId Id
	 */
	void setBackStackId(final int backStackId) {
		Logger.v(this, "setBackStackId() id = %d", backStackId);
		this.backStackId = backStackId;
	}

	protected void onDismiss() {
		// NOTE: 画面を閉じる前にキーボードを閉じておく
		hideKeyboard();
	}

	public void dismiss() {
		dismiss(null);
	}

	public void dismiss(@Nullable final String tag) {
		// onDismiss runs on the UI thread so the keyboard is hidden as the fragment leaves.
		runOnUiThread(this::onDismiss);

		final FragmentManager mgr;
		// Without a fragment manager, the error is logged and the call returns; only the keyboard
		// step above has run.
		try {
			mgr = getParentFragmentManager();
		} catch (final IllegalStateException e) {
			// FragmentManagerに関連付けられていない場合は何もしない
			Logger.e(this, e);
			return;
		}
		// Without a tag, a known back-stack id pops up to and including that entry; otherwise this
		// fragment is simply removed.
		if (tag == null) {
			if (backStackId != NO_BACKSTACK) {
				Logger.d(this, "dismiss() スタックIDあり・タグなし");
				mgr.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				backStackId = NO_BACKSTACK;
			} else {
				Logger.d(this, "dismiss() スタックID・タグなし");
				mgr.beginTransaction().remove(this).commit();
			}
		} else {
			// With both a tag and an id, the stack is scanned from newest (count-1) to oldest.
			// latestMatchIndex records where the id sits. After the first tag match, the scan
			// stops at the first older entry whose name differs and leaves i there, or i ends at
			// -1 if the scan reaches the bottom.
			if (backStackId != NO_BACKSTACK) {
				// 新しい方からタグが連続して一致する範囲がスタックIDの位置まで及ぶ場合はタグで、
				// それ以外はスタックIDで戻る
				boolean tagMatched = false; // タグが一致したか
				int latestMatchIndex = -1; // スタックIDが一致したIndex
				int i = mgr.getBackStackEntryCount() - 1;
				for (; i >= 0; --i) {
					final FragmentManager.BackStackEntry entry = mgr.getBackStackEntryAt(i);
					if (backStackId == entry.getId()) {
						latestMatchIndex = i;
					}
					if (tagMatched) {
						if (!Strings.equals(entry.getName(), tag)) {// 既にタグが一致していたが一致→不一致変化した
							break;
						}
					} else if (Strings.equals(entry.getName(), tag)) {
						tagMatched = true;
					}
				}
				// Example with tag T and id 5: for [0:A id 5, 1:T, 2:T, 3:X] the tag run is 2 and
				// 1, the scan stops at 0 with latestMatchIndex 0, and 0 <= 0 pops by tag. For [0:B
				// id 5, 1:X, 2:T] the scan stops at 1 before reaching 0, latestMatchIndex stays
				// -1, and the id is popped.
				if (tagMatched) {// タグは存在している
					if (i <= latestMatchIndex) {// タグが優先する場合
						Logger.d(this, "dismiss() スタックIDあり・タグあり（タグ優先）");
						mgr.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					} else {
						Logger.d(this, "dismiss() スタックIDあり・タグあり（ID優先）");
						mgr.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				} else {// タグが存在しない場合、タグは無視する
					Logger.w(this, new IllegalStateException("指定されたタグ " + tag + " に一致するスタックがないのでタグを無視します"));
					mgr.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
				// The id is used up after any pop, so a second dismiss falls back to removing the
				// fragment.
				backStackId = NO_BACKSTACK;
			} else {
				Logger.d(this, "dismiss() スタックIDなし・タグあり");
				// With no id, the fragment is removed and then the stack is popped back to and
				// including the tagged entry.
				mgr.beginTransaction().remove(this).commit();
				mgr.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}

		// The pending showFragment task, if any, is also handed to runOnUiThread after the pop, so
		// a transition requested before dismiss still goes ahead.
		runOnUiThread(showFragmentTask);
	}

	protected void setBillingMenu(final String billingMenu) {
		mBillingMenu = billingMenu;
	}

	/**
	 * 決済ログを送るときに呼ぶ
	 * @return String
	 */
	private String getAnalyticsBillingMenu() {
		// The sfm value taken from a web billing URL takes precedence over the billing menu in
		// purchase analytics.
		return Strings.isEmpty(mSfm) ? mBillingMenu : mSfm;
	}

	protected void setBillingPathType(final AnalyticsService.BillingPathType billingPathType) {
		mBillingPathType = billingPathType;
	}

	@Override
	public void onSelectGoogleBilling(final GoogleBillingItem item) {
		// A null selection does nothing.
		if (item != null) {
			buy(item);
		}
	}

	@Override
	public void onSelectGoogleBillingTermsOfUse() {
		// The billing dialog comes back through mReserve at the next onViewCreated, once this
		// fragment's view is created again.
		mReserve = () -> showBillingDialog();
		showTermsOfUse();
	}

	protected void requestLocationPermission() {
		// The full LOCATION set is requested when location is not allowed at all, or when the
		// correct location permission is already granted. Only when location is allowed but
		// isCorrectLocationPermissionEnabled is false does the code request APPROXIMATE_LOCATION.
		if (!PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
			requestPermissions(PermissionSet.LOCATION);
		} else if (!PermissionRequestType.isCorrectLocationPermissionEnabled(requireContext())) {
			requestPermissions(PermissionSet.APPROXIMATE_LOCATION);
		} else {
			requestPermissions(PermissionSet.LOCATION);
		}
	}

	// Makes the same choice as the overload above, but with a caller-supplied request code instead
	// of the set's own.
	protected void requestLocationPermission(final int requestCode) {
		if (!PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
			requestPermissions(requestCode, PermissionSet.LOCATION);
		} else if (!PermissionRequestType.isCorrectLocationPermissionEnabled(requireContext())) {
			requestPermissions(requestCode, PermissionSet.APPROXIMATE_LOCATION);
		} else {
			requestPermissions(requestCode, PermissionSet.LOCATION);
		}
	}

	// Always asks for the full LOCATION set, whatever is already granted.
	protected void requestCorrectLocationPermission() {
		requestPermissions(PermissionSet.LOCATION);
	}

	protected void requestCorrectLocationPermission(final int requestCode) {
		requestPermissions(requestCode, PermissionSet.LOCATION);
	}

	// Uses the permission set's own request code.
	public void requestPermissions(final PermissionSet permissionSet) {
		Logger.v(this, "requestPermissions(): requestCode = %d, permissionSet = %s", permissionSet.getRequestCode(), permissionSet);
		TouchCommonDelegateImpl.requestPermissions(this, permissionSet.getRequestCode(), permissionSet);
	}

	@Override
	public void requestPermissions(final int requestCode, final PermissionSet permissionSet) {
		Logger.v(this, "requestPermissions(): requestCode = %d, permissionSet = %s", requestCode, permissionSet);
		TouchCommonDelegateImpl.requestPermissions(this, requestCode, permissionSet);
	}

	@Override
	@CallSuper
	public void onRequestPermissions(@NonNull final PermissionState permissionState) {
		Logger.v(this, "onRequestPermissions(): state = %s", permissionState);
		TouchCommonDelegateImpl.onRequestPermissions(this, permissionState);
	}

	@Override
	@CallSuper
	public void onRequestPermissionsDenied(
		@NonNull final PermissionState permissionState,
		@Nullable final Runnable onDeniedCallback,
		@NonNull final String onDeniedButtonText
	) {
		Logger.v(this, "onRequestPermissionsDenied(): state = %s", permissionState);
		TouchCommonDelegateImpl.onRequestPermissionDenied(this, permissionState, onDeniedCallback, onDeniedButtonText);
	}

	/**
	 * 許可ダイアログの結果をAnalyticsに送信するメソッドです。
	 *
	 * @param permissionState 許可リクエストの結果
	 * @param permissionSet 位置情報を取得する方法が書かれたPermissionSet
	 */
	@CallSuper
	protected void analyzePermissionResult(@NonNull final PermissionState permissionState, final PermissionSet permissionSet) {
		Analytics.setLocationAuthProperty(context());
		// The location auth user property is updated on every call; the permit dialog event is
		// logged only when the rationale was shown.
		if (permissionState.isRationaleShown()) {
			Analytics.logPermissionDialogPermit(permissionSet, getClass().getSimpleName());
		}
	}

	@Override
	public void startBilling(final Uri uri, final String screenId) {
		Logger.d(this, "startBilling: from=%s, trackingTitle=%s", uri, screenId);
		// Biz契約時は購入画面が開けない
		if ((boolean)preferences().get(PreferenceKey.IS_BIZ, false)) {
			// A biz contract only gets a notice; no billing state is changed.
			new AlertDialog.Builder(requireContext())
				.setMessage(R.string.billing_message_for_biz)
				.setPositiveButton(R.string.ok, (d, i) -> d.dismiss())
				.show();
		} else {
			mIsFromSchemaBilling = true;
			// Uri.EMPTY is compared by reference. For it, the scheme fields keep the values from
			// any earlier call and the popup dialog opens.
			if (uri != Uri.EMPTY) {
				mUrl = uri.getQueryParameter("url");

				String menu = uri.getQueryParameter("menu");
				setBillingMenu(menu);
				// mAppChId keeps the menu as given, before any sub suffix is added.
				mAppChId = menu;
				mLandUrl = uri.getQueryParameter("landurl");
				mChangeCh = uri.getBooleanQueryParameter("change_channel", false);
				mSfm = null;

				// For menu web with a url parameter, the sfm parameter of that inner URL is kept
				// for purchase analytics.
				if (Strings.equals(mBillingMenu, "web") && !Strings.isEmpty(mUrl)){
					final Uri url = Uri.parse(mUrl);
					mSfm = url.getQueryParameter("sfm");
				}

				// スキーマでsubの指定がある場合
				String sub = uri.getQueryParameter("sub");
				// A non-empty sub parameter is joined onto the billing menu through Strings.join
				// with "_", which changes the logged menu but not mAppChId.
				if(!Strings.isEmpty(sub)) {
					menu = Strings.join("_", new String[]{mBillingMenu, sub});
					setBillingMenu(menu);
				}

				GoogleBillingItem item = null;
				// スキーマでproductの指定がある場合
				final String product = uri.getQueryParameter("product");
				// A purchase starts at once only when the URI starts with the subscribe_direct
				// prefix and names a product that yields an item. That path skips the dialog and
				// sends the before log with the item's SKU and path DIRECT.
				if (!Strings.isEmpty(product)) {
					item = GoogleBillingItem.of(product);
				}

				// スキーマがsubscribe_directで始まり、productの指定がある
				if(uri.toString().startsWith("renvanix://renvanix.jp/subscribe_direct")
					&& item != null) {

					// 決済パス
					setBillingPathType(AnalyticsService.BillingPathType.DIRECT);

					buy(item);

					// ログ送信
					final Location location = LocationUtil.getCurrentLocationCache(this);
					AnalyticsService.sendBillingLog(requireContext(),
						"before",
						item.getSku(),
						mBillingMenu,
						mUrl,
						mBillingPathType.name().toLowerCase(),
						location
					);

					return;
				}
			}

			// All other cases open the billing dialog. The before log is sent only when a billing
			// menu is known, and carries no SKU because none is chosen yet.
			showBillingDialog();

			// 決済パス
			setBillingPathType(AnalyticsService.BillingPathType.POPUP);

			// ログ送信
			if (!Strings.isEmpty(mBillingMenu)) {
				final Location location = LocationUtil.getCurrentLocationCache(this);
				AnalyticsService.sendBillingLog(requireContext(),
					"before",
					null,
					mBillingMenu,
					mUrl,
					mBillingPathType.name().toLowerCase(),
					location
				);
			}
		}
	}

	// For callers that pick the item themselves: it records the menu and path for the later after
	// log, then sends the before log without a URL.
	public void sendBillingLogBefore(final String billingMenu, final AnalyticsService.BillingPathType billingPathType, final GoogleBillingItem billingItem) {
		setBillingMenu(billingMenu);
		setBillingPathType(billingPathType);

		// ログ送信
		final Location location = LocationUtil.getCurrentLocationCache(this);
		AnalyticsService.sendBillingLog(
			requireContext(),
			"before",
			billingItem.getSku(),
			billingMenu,
			null,
			billingPathType.name().toLowerCase(),
			location
		);
	}

	public void showBillingDialog() {
		// The dialog gets request code 0 and a family flag that is set only when the billing menu
		// is exactly family; it is shown with an empty tag.
		final GoogleBillingDialog dialog = GoogleBillingDialog.newInstance(this, 0, "family".equals(mBillingMenu));
		dialog.show(getFragmentManager(), "");
	}

	/**
	 * Google Play決済を中断している状態の場合、Google Playの再開ページまで遷移させます。
	 */
	protected void tryToResumeSubscription() {
		Logger.d(this, "resume:GooglePlayの再開ページへ");
		// The flag tells the next onResume to restore purchases and send them once the user comes
		// back from Google Play.
		mTryingResumeSubscription = true;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_resume_subscription)));
		startActivity(intent);
	}
	/**
	 * Google Play決済を中断している場合はその旨を提示します。
	 */
	protected void showResumeSubscriptionDialog(){
		// OK leads to the Google Play resume page; cancel does nothing.
		new AlertDialog.Builder(requireContext())
			.setTitle(R.string.notice)
			.setMessage(R.string.notice_for_suspended_user)
			.setPositiveButton(R.string.ok, (d, w) -> tryToResumeSubscription())
			.setNegativeButton(R.string.cancel, (d, w) -> {})
			.show();
	}

	/**
	 * Google Play決済の状態が「中断中」かどうかをAWSの情報から判定します。
	 * trueの場合は、中断中であることを示しています。
	 */
	protected boolean isSubscriptionSuspended(){
		final AwsAcctProfData profData = preferences().get(PreferenceKey.AWS_ACCT_PROF, null);
		// When no profile is stored, the subscription counts as not suspended.
		if(profData != null) {
			return profData.isSubscriptionSuspended();
		}
		return false;
	}

	@SuppressWarnings("unused")
	public void buy(final GoogleBillingItem item) {
		// Guards run in this order, and each ends the call with a message: no akey, a coupon
		// member, a non-premium biz user, then a suspended subscription.
		final String akey = preferences().get(PreferenceKey.AKEY, null);
		if (Strings.isEmpty(akey)) {
			showErrorMessage(R.string.failed_to_get_data);
			return;
		}

		final AwsAcctProfData profData = preferences().get(PreferenceKey.AWS_ACCT_PROF, null);
		if (profData != null && profData.getMemberType() == MemberType.COUPON) {
			new AlertDialog.Builder(requireContext())
				.setTitle(R.string.error)
				.setMessage(R.string.please_check_account_settings2)
				.setPositiveButton(R.string.ok, null)
				.show();
			return;
		}

		final boolean isPremium = preferences().get(PreferenceKey.IS_PREMIUM, false);
		final boolean isBizUser = preferences().get(PreferenceKey.IS_BIZ, false);
		if (!isPremium && isBizUser) {
			// Biz契約時は購入処理を行わない
			new AlertDialog.Builder(requireContext())
				.setMessage(R.string.billing_message_for_biz)
				.setPositiveButton(R.string.ok, (d, i) -> d.dismiss())
				.show();
			return;
		}

		// Google Play決済を中断している場合、GooglePlayの再開ページまで飛ばす
		if(isSubscriptionSuspended()) {
			Logger.d(this, "resume:課金ボタン押されたけどGoogle課金が一時停止中");
			showResumeSubscriptionDialog();
			return;
		}

		// 購入中画面表示
		showContentMask(0);

		// 購入起動時の通知
		onPurchaseStart(this, item);

		// From here the mask, with color 0, stays up until a callback hides it. Parents were told
		// the purchase started, and LAST_CHECK_GOOGLE_PURCHASE is removed.
		preferences().remove(PreferenceKey.LAST_CHECK_GOOGLE_PURCHASE);

		Analytics.logPurchaseStarted(item.getSku());
		track("buy_product", new Params("product", item.getSku()));

		// A fresh manager is made per purchase. A failed connection reports a failed result, shows
		// an error toast and hides the mask.
		mGoogleBillingManager = new GoogleBillingManager(requireContext());
		mGoogleBillingManager.startConnection((connected) -> {
			if (!connected) {
				onPurchaseFinish(this, PurchaseResult.failed(item));
				showErrorMessage(R.string.failed_to_get_data);
				hideContentMask();
				return;
			}

			mGoogleBillingManager.purchase(getActivity(), item, (success, boughtItem, boughtList, gradeChange) -> {
				// A failed purchase or a missing purchase list hides the mask and reports failure,
				// without an error toast.
				if (!success || boughtList == null) {
					hideContentMask();
					onPurchaseFinish(this, PurchaseResult.failed(item));
					return;
				}

				// boughtItem can be null. In that case the analytics are skipped and
				// sendReceiptToWNI reports a restore instead of a purchase.
				if (boughtItem != null) {
					final String sku = boughtItem.getSku();
					Logger.i(this, "購入しました : " + sku);

					Analytics.logPurchaseFinished(sku, getAnalyticsBillingMenu(), gradeChange.getCode());
					track("purchase_finished",
						new Params().put("product", boughtItem.getSku()).put("from", getAnalyticsBillingMenu()).put("change_grade", gradeChange.getCode())
					);
				}

				// AWS_ACCT_PROFを現在の契約プラン名にアップデート（架空データ）
				if (boughtItem != null) {
					// Only MONTHLY and FAMILY_MONTHLY update the stored profile; any other item
					// leaves it unchanged.
					switch (boughtItem) {
						case MONTHLY:
							preferences().set(PreferenceKey.AWS_ACCT_PROF, AwsAcctProfData.getGOOGLE_MONTHLY());
							break;
						case FAMILY_MONTHLY:
							preferences().set(PreferenceKey.AWS_ACCT_PROF, AwsAcctProfData.getFAMILY_GOOGLE_MONTHLY());
							break;
					}
				}

				// The mask stays up; sendReceiptToWNI and the user-data update decide when it is
				// hidden.
				sendReceiptToWNI(boughtList, boughtItem, gradeChange);

				// The trial window is written only the first time. The end is (start +
				// GOOGLE_TRIAL_PERIOD) / 1000, so milliseconds are dropped before
				// Dates.fromUtcEpoch; for example, 1,000,500 ms with a zero period divides to
				// 1,000. The result is then multiplied back by 1000 for storage.
				if (!preferences().contains(PreferenceKey.TRIAL_START_TIME)) {
					final long trialStart = Dates.currentTimeMillis();
					preferences().set(PreferenceKey.TRIAL_START_TIME, trialStart);

					final long trialEnd = (trialStart + UserDataService.GOOGLE_TRIAL_PERIOD) / 1000L;
					final ZonedDateTime zonedTrialEnd = Dates.fromUtcEpoch(trialEnd);
					preferences().set(PreferenceKey.TRIAL_END_TIME, zonedTrialEnd.toEpochSecond()*1000L);
				}

				// The after log is sent only when a billing menu is set. It uses the path type
				// recorded earlier by startBilling or sendBillingLogBefore.
				if (!Strings.isEmpty(mBillingMenu)) {
					// 位置情報を取得する
					final Location location = LocationUtil.getCurrentLocationCache(this);

					// 決済成功
					AnalyticsService.sendBillingLog(
						requireContext(),
						"after",
						boughtItem.getSku(),
						mBillingMenu,
						mUrl,
						mBillingPathType.name().toLowerCase(),
						location
					);
				}
			});
		});
	}

	// Each level forwards to its parent FragmentBase, so the notice climbs to the top fragment and
	// then to an ActivityBase, unless a subclass overrides it. The sender stays the original
	// fragment, and onPurchaseFinish follows the same route.
	protected void onPurchaseStart(final Fragment sender, final GoogleBillingItem item) {
		final Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof FragmentBase) {
			((FragmentBase) parentFragment).onPurchaseStart(sender, item);
		} else {
			final FragmentActivity activity = getActivity();
			if (activity instanceof ActivityBase) {
				((ActivityBase) activity).onPurchaseStart(sender, item);
			}
		}
	}

	protected void onPurchaseFinish(final Fragment sender, final PurchaseResult result) {
		Logger.v(this, "onPurchaseFinish(): sender = %s, result = %s", sender, result);
		final Fragment parentFragment = getParentFragment();
		if (parentFragment instanceof FragmentBase) {
			((FragmentBase) parentFragment).onPurchaseFinish(sender, result);
		} else {
			final FragmentActivity activity = getActivity();
			if (activity instanceof ActivityBase) {
				((ActivityBase) activity).onPurchaseFinish(sender, result);
			}
		}
	}

	// Posts the purchases to GoogleBillingApi with the stored akey, or undefined if none is
	// stored. CAN_BE_RESTORED stays true from before the request until a valid response, so any
	// failed send leaves it set. Errors go through Rx.retryWithDelay with arguments 3, 3 and
	// seconds before the error handler runs.
	protected void sendReceiptToWNI(
		final List<Purchase> purchaseList,
		final GoogleBillingItem boughtItem,
		final @NonNull GradeChange gradeChange
	) {
		final String akey = preferences().get(PreferenceKey.AKEY, "undefined");
		final String logJson = GoogleBillingManager.purchaseListToJson(purchaseList);
		Logger.i(this, "Receipt送信開始 akey[%s]", akey);
		Logger.i(this, logJson);

		// レシート送信に失敗したときに再送信するためのフラグ
		preferences().set(PreferenceKey.CAN_BE_RESTORED, true);

		action()
			.onApi(GoogleBillingApi.class)
			.sendReceipt(new GoogleBillingReceiptRequest(requireContext(), akey, purchaseList))
			.retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
			.subscribe(response -> {
				// Null responses, invalid responses and errors are handled alike: the mask is
				// hidden, parents are told the purchase or restore failed, and an error toast is
				// shown.
				if (response == null) {
					Logger.e(this, "レシート送信失敗 null");
					hideContentMask();
					if (boughtItem != null) {
						onPurchaseFinish(this, PurchaseResult.bought(boughtItem, purchaseList, gradeChange, false));
					} else {
						onPurchaseFinish(this, PurchaseResult.restored(purchaseList, false));
					}
					showErrorMessage(R.string.failed_to_get_data);
					return;
				}
				if (!response.isValid()) {
					Logger.e(this, "レシート送信失敗 データ不正");
					hideContentMask();
					if (boughtItem != null) {
						onPurchaseFinish(this, PurchaseResult.bought(boughtItem, purchaseList, gradeChange, false));
					} else {
						onPurchaseFinish(this, PurchaseResult.restored(purchaseList, false));
					}
					showErrorMessage(R.string.failed_to_get_data);
					return;
				}

				// From here on, the akey returned in the response is used instead of the one that
				// was sent.
				final String newAkey = response.getAkey();
				Logger.d(this, "レシート送信成功 akey: %s", newAkey);
				// レシート送信に成功したのでフラグを戻す
				preferences().set(PreferenceKey.CAN_BE_RESTORED, false);

				// The user-data update is bound after a 4-second delay. The mask is hidden only in
				// its callback, whatever the result.
				action()
					.onBind(UserDataUpdateService.class)
					.delay(4, TimeUnit.SECONDS)
					.subscribe(updateService -> updateService.updateUserData(newAkey, null, (result, code) -> {
						hideContentMask();
						Logger.i(this, String.valueOf(result));

						if(result) {
							Logger.i(this, "更新完了");
						}

						// The external listener runs before the protected finishBilling hook. Both
						// get the scheme values from startBilling, which are still null, or false
						// for mChangeCh, when the purchase came only through the dialog.
						if (mFinishBillingListener != null) {
							mFinishBillingListener.onFinishBilling(newAkey, mUrl, mChangeCh, mLandUrl, mAppChId);
						}
						finishBilling(newAkey, mUrl, mChangeCh, mLandUrl, mAppChId);

						// A null bought item is reported as a successful restore, with no
						// thank-you page.
						if (boughtItem == null) {
							onPurchaseFinish(this, PurchaseResult.restored(purchaseList, true));
							return;
						}

						// Purchases made through the renvanix scheme land on landurl. Otherwise
						// PRO_MONTHLY gets its own thank-you page and every other item gets the
						// common one.
						String thanksUrl;
						if (!mIsFromSchemaBilling) {
							if (boughtItem == GoogleBillingItem.PRO_MONTHLY) {
								thanksUrl = getString(R.string.url_thanks_recommend_pro);
							} else {
								thanksUrl = getString(R.string.url_thanks_recommend);
							}
						} else {
							thanksUrl = mLandUrl;
						}

						// A thank-you URL must be accepted through trigger. If trigger returns
						// false, the code throws before onPurchaseFinish runs.
						if (!Strings.isEmpty(thanksUrl)) {
							Logger.i(this, "有料機能紹介ページをDialogで出す newLandUrl[%s]", thanksUrl);
							if (!trigger(OnBillingCompleteListener.class, l -> l.onBillingComplete(Uri.parse(thanksUrl)))) {
								throw new IllegalStateException("OnBillingCompleteListenerが実装されていません");
							}
						}
						onPurchaseFinish(this, PurchaseResult.bought(boughtItem, purchaseList, gradeChange, true));
					}));
			}, t -> {
				Logger.e(this, "レシート送信失敗 ", t);

				hideContentMask();
				if (boughtItem != null) {
					onPurchaseFinish(this, PurchaseResult.bought(boughtItem, purchaseList, gradeChange, false));
				} else {
					onPurchaseFinish(this, PurchaseResult.restored(purchaseList, false));
				}
				showErrorMessage(R.string.failed_to_get_data);
			});
	}

	private void showErrorMessage(final @StringRes int message) {
		Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
	}

	// Opens the terms of use with the stored akey, or undefined, appended as a query parameter.
	private void showTermsOfUse() {
		Logger.i(this, "利用規約");
		showFragment(BrowserFragment
			.withUri(Uri.parse(getString(R.string.url_terms_of_use))
				.buildUpon()
				.appendQueryParameter("akey", preferences().get(PreferenceKey.AKEY, "undefined"))
				.build()
			)
			.withTitle(getString(R.string.terms_of_use))
			.withWniDefaultParams(false)
			.newInstance()
		);
	}

	/**
	 * Google Play決済の再開後にレシートを送信します。
	 */
	protected void sendResumedReceipt(List<Purchase> purchaseList) {
		// On the resume path the receipt is sent without retry and without the CAN_BE_RESTORED
		// flag. Failures are only logged after the mask is hidden, and a valid response moves on
		// to updateUserProfile.
		showContentMask(0);
		Logger.d(this, "resume:レシート送信 開始");

		final String akey = preferences().get(PreferenceKey.AKEY, null);
		action()
			.onApi(GoogleBillingApi.class)
			.sendReceipt(new GoogleBillingReceiptRequest(requireContext(), akey, purchaseList))
			.subscribe(
				response -> {
					hideContentMask();

					if(response == null) {
						Logger.d(this, "resume:レシート送信 失敗");
						return;
					}

					if (response.isValid()) {
						String newAkey = response.getAkey();
						Logger.d(this, "resume:レシート送信 成功 akey[%s]", newAkey);
						updateUserProfile(newAkey);
					} else {
						Logger.d(this, "resume:レシート送信 パラメータ異常");
					}
				},
				throwable -> {
					hideContentMask();
					Logger.d(this, "resume:レシート送信 失敗");
				});
	}

	/**
	 * プロフィールを更新します。
	 */
	private void updateUserProfile(String akey) {
		// Raises the mask again for the delayed user-data update. Both the external listener and
		// finishBillingResume receive the result, whether it succeeded or not.
		showContentMask(0);
		Logger.d(this, "resume:プロフィール更新");
		action()
			.onBind(UserDataUpdateService.class)
			.delay(4, TimeUnit.SECONDS)
			.subscribe(updateService ->
				updateService.updateUserData(akey, null, (result, ak) -> {
					hideContentMask();
					if(result) {
						Logger.d(this, "resume:プロフィール更新成功");
					} else {
						Logger.d(this, "resume:プロフィール更新失敗");
					}
					if (mFinishBillingListener != null) {
						mFinishBillingListener.onFinishBillingResume(result, akey);
					}
					finishBillingResume(result, akey);
				}));
	}

	@Override
	public void onResume() {
		super.onResume();

		// Go-up state set while the fragment was not resumed is applied here.
		applyGoUpState();
		// After returning from the Google Play resume page, a new billing connection restores
		// purchases and sends any it finds. Each step only logs when it fails.
		if(mTryingResumeSubscription) {
			Logger.d(this, "resume:Google Play決済を再開遷移後のonResume()");
			mGoogleBillingManager = new GoogleBillingManager(context());
			mGoogleBillingManager.startConnection((connected) -> {
				if (connected) {
					Logger.d(this, "resume:startConnection()成功");
					mGoogleBillingManager.restore((result, purchases) -> {
						if (result && purchases != null) {
							Logger.d(this, "resume:restore()成功");
							sendResumedReceipt(purchases);
						} else {
							Logger.d(this, "resume:restore()失敗or有効なものがない");
						}
					});
				} else {
					Logger.d(this, "resume:startConnection()失敗");
				}
			});
		} else {
			Logger.d(this, "resume:通常のonResume()");
		}

		// The flag is cleared at once, before the asynchronous restore finishes, so only this
		// resume starts it.
		mTryingResumeSubscription = false;
		// The stored ready event is sent on every resume, including the first one after a restore
		// from saved state.
		if (readyEvent != null && readyParams != null) {
			track(readyEvent, readyParams);
		}
		// Set last, after the stored ready event was sent.
		isPostResume = true;
	}

	@CallSuper
	@Override
	public void onPause() {
		isPostResume = false;
		super.onPause();
	}

	public void toast(final @StringRes int message) {
		toast(getString(message), null);
	}

	protected void toast(final @StringRes int format, Object... args) {
		toast(getString(format, args), null);
	}

	// Every toast here is short. configure may adjust the toast before it is shown, and a detached
	// fragment shows nothing.
	protected void toast(final String message, @Nullable final Consumer<Toast> configure) {
		final Context context = getContext();
		if (context == null) return;
		final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		if (configure != null) configure.accept(toast);
		toast.show();
	}

	/**
	 * アラーム設定の変更をActivityに委譲する
	 */
	@Override
	public void onChangeAlarmSetting(
		final AlarmSettingType type,
		final String onoff,
		final String message,
		final Runnable onChangeAlarmSettingFinishedCallback
	) {
		// The change is passed on only when the activity implements AlarmSettingsListener.
		// Otherwise it is dropped, and the finished callback is not run.
		final FragmentActivity activity = getActivity();
		if (activity instanceof AlarmSettingsListener) {
			((AlarmSettingsListener) activity).onChangeAlarmSetting(type, onoff, message, onChangeAlarmSettingFinishedCallback);
		}
	}

	/**
	 * アラーム設定の完了をActivityに委譲する
	 */
	@Override
	public void onFinishAlarmSetting(AlarmSettingType type, String onoff) {
		final FragmentActivity activity = getActivity();
		if (activity instanceof AlarmSettingsListener) {
			((AlarmSettingsListener) activity).onFinishAlarmSetting(type, onoff);
		}
	}

	@Override
	public void sendReport(final SendReportActivity.Request request) {
		// Reports go only to a MainActivity host; in any other activity the request is ignored.
		final FragmentActivity activity = getActivity();
		if (activity instanceof MainActivity) {
			((MainActivity) activity).sendReport(request);
		}
	}

	@Override
	public void track(final String event, final Params params) {
		track(event, false, params, false);
	}

	@Override
	public void track(final String event, final Params params, final boolean once) {
		track(event, false, params, once);
	}

	public void track(final String event, final boolean isReadyEvent) {
		track(event, isReadyEvent, Params.EMPTY, false);
	}

	public void track(final String event, final boolean isReadyEvent, final Params params) {
		track(event, isReadyEvent, params, false);
	}

	public void track(final String event, final boolean isReadyEvent, final boolean once) {
		track(event, isReadyEvent, Params.EMPTY, once);
	}

	public void track(final String event, final boolean isReadyEvent, final Params params, final boolean once) {
		// Before resume, track(e, true) only stores e, and onResume sends it. After resume, a
		// ready event with none stored is sent now and also kept. A later ready event only
		// replaces the stored pair, which the next onResume sends.
		if (isReadyEvent) {
			// readyEvent/readyParamsを差し替え、既にセット済みかResume前なら送信しない
			final boolean swapped = readyEvent != null || readyParams != null;
			readyEvent = event;
			readyParams = params;
			if (swapped || !isPostResume) {
				return;
			}
		}

		// Sending needs an attached fragment whose application is an ApplicationBase; otherwise
		// the event is dropped.
		Context context = getContext();
		if (context != null) {
			context = context.getApplicationContext();
			if (context instanceof ApplicationBase) {
				final ApplicationBase app = (ApplicationBase)context;
				app.getTracker().track(this, event, params, once);
			}
		}
	}

	@NonNull
	@Override
	public Navigator getNavigator() {
		return navigator;
	}

	@NonNull
	@Override
	public OverlayManager getOverlayManager() {
		return overlayManager;
	}

	protected void showPromptPushNotificationDialog() {
		showPromptNotificationDialog(R.string.notification_disabled_dialog_title, R.string.push_notification_disabled_dialog_message);
	}

	protected void showPromptNotificationDialog(@StringRes final int title, @StringRes final int message) {
		// Shown only when notifications are off for the app, and it cannot be cancelled by tapping
		// outside. OK opens the app's notification settings, and cancel dismisses this fragment.
		if (!NotificationManagerCompat.from(context()).areNotificationsEnabled()) {
			new AlertDialog.Builder(context())
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.ok, (d, which) -> Contexts.openAppNotificationSettings(context()))
				.setNegativeButton(R.string.cancel, (d, which) -> dismiss())
				.setCancelable(false)
				.show();
		}
	}

	// Only one listener is kept: setting another replaces it, and null removes it.
	public void setOnFinishBillingListener(final FinishBillingListener listener) {
		mFinishBillingListener = listener;
	}

	// Empty hooks for subclasses. finishBilling runs after a purchase's user-data update, and
	// finishBillingResume after the resume-path update.
	protected void finishBilling(@NonNull final String akey, @Nullable final String url, final boolean changeCh, @Nullable final String landUrl, @Nullable final String appChId) {}
	protected void finishBillingResume(final boolean result, final String akey) {}

	// Mask hooks: shown runs when the mask appears with a view present; hidden runs on the main
	// loop after a fade starts, or at once when a new mask cancels that post.
	protected void onContentMaskHidden() {}

	protected void onContentMaskShown() {}

	// Returning null leaves the fragment without any view, as onCreateView shows.
	protected @Nullable View onCreateContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return null;
	}

	protected void onOptionsMenuCreated(final Menu menu) {}
}
