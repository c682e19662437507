/*
 * Settings screen that builds its sections from the stored user data, routes button clicks to
 * setting screens, browser pages or billing actions, and hosts an embedded web view for carrier
 * billing pages. updateViews loads UserData, lets each section layout apply its rules, and
 * subscribes the section's clickable buttons to onClick. onClick tries the grouped click handlers
 * in a fixed order until one reports the id as handled. Billing results, whether from web view
 * URLs or from the base class's billing callbacks, go to updateUserData, which refreshes user data
 * through a bound service after a short delay and then rebuilds the views. The web view stays
 * visible until stopWebView hides it, and back presses pass through it first.
 */
package com.renvanix.touch.fragment;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.transition.Slide;
import android.transition.Transition;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.renvanix.android.app.Eol;
import com.renvanix.android.rx.ViewClickObservable;
import com.renvanix.android.util.Uris;
import com.renvanix.android.view.TextPreference;
import com.renvanix.android.view.WebDrawable;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.dialog.AlertDialogFragment;
import com.renvanix.touch.dialog.CacheCleanDialog;
import com.renvanix.touch.fragment.setting.alarm.OtherAlarmSettingFragment;
import com.renvanix.touch.fragment.setting.alarm.WeatherAlarmFragment;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.firebase.config.Config;
import com.renvanix.touch.io.firebase.config.RemoteConfigs;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.io.preference.PreferenceName;
import com.renvanix.touch.model.AuMarketScheme;
import com.renvanix.touch.model.Auth;
import com.renvanix.touch.model.AwsResult;
import com.renvanix.touch.model.WniSchemaHandler;
import com.renvanix.touch.model.billing.AuBillingType;
import com.renvanix.touch.model.billing.CarrierBillingType;
import com.renvanix.touch.model.billing.DocomoBillingType;
import com.renvanix.touch.model.billing.FixedLocationAlarmSetting;
import com.renvanix.touch.model.billing.GoogleBillingItem;
import com.renvanix.touch.model.billing.PaymentStatusSchemaHandler;
import com.renvanix.touch.model.settings.SettingType;
import com.renvanix.touch.model.user.CarrierType;
import com.renvanix.touch.model.user.UserData;
import com.renvanix.touch.navi.DestinationHandler;
import com.renvanix.touch.service.AnalyticsService;
import com.renvanix.touch.service.UserDataService;
import com.renvanix.touch.service.UserDataUpdateService;
import com.renvanix.touch.util.Devices;
import com.renvanix.touch.util.LocationUtil;
import com.renvanix.touch.util.ReproUtil;
import com.renvanix.touch.view.CapturableScrollView;
import com.renvanix.touch.view.settings.BasicSettingsLayout;
import com.renvanix.touch.view.settings.DocomoLiteLayout;
import com.renvanix.touch.view.settings.LoginRestoreLayout;
import com.renvanix.touch.view.settings.MemberInfoLayout;
import com.renvanix.touch.view.settings.NoticeForFamilyMemberLayout;
import com.renvanix.touch.view.settings.PcLinkageLayout;
import com.renvanix.touch.view.settings.RegisterLayout;
import com.renvanix.touch.view.settings.ReporterInfoAndAlarmLayout;
import com.renvanix.touch.view.settings.SettingsLayoutBase;
import com.renvanix.touch.view.settings.TakeOverReporterLayout;
import com.renvanix.touch.view.web.AuthWebView;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import wni.RenvanixTouch.jp.R;

public class SettingsFragment extends FragmentBase implements AlertDialogFragment.OnDialogClickListener {
	/**
	 * Request code for the credit-card notice dialog; onDialogClick matches it and opens the
	 * card-change page only on the positive button.
	 */
	private static final int REQUEST_CODE_CHANGE_CREDITCARD = 1001;
	/**
	 * Request code given to both restore screens opened from the restore buttons.
	 */
	private static final int REQUEST_CODE_RESTORE = 1000;

	@BindView(R.id.basic_settings_layout) BasicSettingsLayout mBasicSettingsLayout;
	@BindView(R.id.reporterinfo_alarm) ReporterInfoAndAlarmLayout mReporterInfoAndAlarm;
	@BindView(R.id.login_ristore_layout) LoginRestoreLayout mLoginRistoreLayout;
	@BindView(R.id.docomo_lite) DocomoLiteLayout mDocomoLite;
	@BindView(R.id.pc_linkage_layout) PcLinkageLayout mPcLinkageLayout;
	@BindView(R.id.member_info_layout) MemberInfoLayout mMemberInfoLayout;
	@BindView(R.id.register_layout) RegisterLayout mRegisterLayout;
	@BindView(R.id.notice_layout) NoticeForFamilyMemberLayout mNoticeLayout;
	@BindView(R.id.takeover_layout) TakeOverReporterLayout mTakeoverLayout;
	@BindView(R.id.capturable_scrollview) CapturableScrollView mCapturableScrollView;
	@BindView(R.id.capture) Button mCapture;
	@BindView(R.id.capture_once) Button mCaptureOnce;
	@BindView(R.id.text_member_info) EditText mTextMemberInfo;
	@BindView(R.id.clear_web_cache) TextPreference mClearWebCache;
	@BindView(R.id.loading_progress) View mLoadingProgress;
	@BindView(R.id.banner_image) WebImageView mBannerImage;

	/**
	 * Embedded web view for carrier billing and lite-member pages; loadUrl and the docomo lite
	 * button show it, and stopWebView hides it again.
	 */
	@BindView(R.id.auth_webview) AuthWebView mAuthWebView;

	private int mCaptureIndex = 0;

	public SettingsFragment() {
		super(R.string.menu_member, R.layout.fragment_settings, 0, LayoutType.NO_BOTTOM_NAV);
		setUseGoUp(true); // アクションバーに上矢印表示
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The cache-clear row asks for confirmation first; only the positive button opens
		// CacheCleanDialog, while cancel or an outside tap just closes the dialog.
		mClearWebCache.setOnClickListener(v -> new AlertDialog.Builder(requireContext())
			.setTitle(R.string.title_clear_app_cache)
			.setMessage(R.string.message_clear_app_cache)
			.setPositiveButton(R.string.do_clear, (dialog, which) -> CacheCleanDialog.showDialog(this))
			.setNegativeButton(R.string.cancel, null)
			.setCancelable(true)
			.show());

		initAuthWebView();
		updateViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sends the tracking event on every resume, so returning here from a child screen counts
		// again.
		track("pay_menu", true);
	}

	/**
	 * Overload with no callback, so a successful banner load runs nothing beyond showing the
	 * image.
	 */
	private void updateViews() {
		updateViews(null);
	}

	private void initAuthWebView() {
		// opensafariスキームのURLは「http」に置き換えて外部ブラウザで開く
		mAuthWebView.setOnLoadStartListener(
			(url) -> showLoadingProgress()
		);
		mAuthWebView.setOnLoadFinishedListener(
			(url) -> hideLoadingProgress()
		);
		mAuthWebView.setOnLoadErrorListener(
			(url) -> hideLoadingProgress()
		);
		// First URL handler rewrites the two opensafari schemes for an external app. replace swaps
		// only the opensafari prefix, so opensafaris becomes https and opensafari becomes http. A
		// null scheme fails both equals checks and falls through to return false.
		mAuthWebView.addShouldOverrideUrlLoadingHandler(
			url -> {
				String scheme = url.getScheme();
				if ("opensafari".equals(scheme) || "opensafaris".equals(scheme)) {
					String replacedScheme = scheme.replace("opensafari", "http");
					Uri replacedUri = url.buildUpon().scheme(replacedScheme).build();
					Intent intent = new Intent(Intent.ACTION_VIEW, replacedUri);
					startActivity(intent);
					return true;
				}
				// Other URLs are not consumed by this handler.
				return false;
			}
		);

		// Second handler, chosen by the device carrier, which is read again for each URL. For KDDI
		// it first tries an au market intent and then reacts to payment status URLs. For docomo it
		// closes the web view on the top schema and refreshes user data on a cancellation event.
		// Payment status branches still return false, so those URLs are not reported as consumed.
		mAuthWebView.addShouldOverrideUrlLoadingHandler(
			url -> {
				CarrierType carrierType = Devices.getCarrier(requireContext());
				if (carrierType.isKddi()) {
					Intent intent = AuMarketScheme.createIntent(url.toString());
					if (intent != null) {
						// au market scheme
						startActivity(intent);
						return true;
					}
					PaymentStatusSchemaHandler paymentStatusSchema = PaymentStatusSchemaHandler.of(url);
					switch(paymentStatusSchema) {
					case AU_BILLING:
						// A billing success carries the account key in its akey query parameter;
						// the release case below uses the stored key instead, since no key is read
						// from that URL.
						updateUserData(url.getQueryParameter("akey"));
						// Passing false closes the web view outright rather than stepping back
						// through its history.
						stopWebView(false);
						break;
					case AU_REL_OK:
						updateUserData(preferences().get(PreferenceKey.AKEY, null));
						stopWebView(false);
						break;
					// Error results close the web view without refreshing user data.
					case AU_REG_ERROR:
					case AU_REL_ERROR:
						stopWebView(false);
						break;
					default:
						break;
					}
				} else if (carrierType.isDocomo()) {
					WniSchemaHandler wniSchema = WniSchemaHandler.of(url.toString());
					if (wniSchema == WniSchemaHandler.TOP) {
						// トップへの遷移でWebViewを終了
						stopWebView(false);
						return true;
					}
					PaymentStatusSchemaHandler paymentStatusSchema = PaymentStatusSchemaHandler.of(url);
					if (paymentStatusSchema == PaymentStatusSchemaHandler.DOCOMO_CANCELLATION) {
						// 解約イベント
						updateUserData(preferences().get(PreferenceKey.AKEY, null));
						stopWebView(false);
					}
				}
				return false;
			}
		);
	}

	private boolean updateViews(Runnable afterLoadBanner) {
		// Subscribes to clicks on the loading overlay without attaching any action.
		action().onClick(mLoadingProgress).subscribe();

		UserData userData = UserData.load(this);

		// Basic settings get null user data, so their rules are applied the same way whether or
		// not the user data is valid.
		initButtons(null, mBasicSettingsLayout);

		initButtons(userData, mReporterInfoAndAlarm);
		initButtons(userData, mLoginRistoreLayout);

		// UserDataがvalidなら会員情報を表示する
		if (userData.isValid()) {
			initButtons(userData, mDocomoLite);
			initButtons(userData, mPcLinkageLayout);
			initButtons(userData, mMemberInfoLayout);
			initButtons(userData, mRegisterLayout);
			initButtons(userData, mNoticeLayout);
			initButtons(userData, mTakeoverLayout);
		}

		// The banner loads last; the result is true when it was skipped and false while the image
		// is still loading.
		return loadBanner(userData, afterLoadBanner);
	}

	/**
	 * 設定画面にバナーを読み込みます。
	 *
	 * @return バナーの表示を省略した場合は {@code true}
	 */
	private boolean loadBanner(@NonNull UserData userData, Runnable afterLoad) {
		// Hides the banner and drops any earlier success listener first, so a skipped banner stays
		// hidden and an earlier load cannot show it or run an old callback.
		mBannerImage.setVisibility(View.GONE);
		mBannerImage.setOnLoadSuccessListener(null);

		// 有料会員の場合は表示しない
		if (userData.isPremium()) {
			return true;
		}

		// バナーの表示条件です。画像が存在しない場合は何もしません。
		String imageUrl = RemoteConfigs.get(Config.SETTINGS_BANNER_IMAGE_GROUP);
		String linkUrl = RemoteConfigs.get(Config.SETTINGS_BANNER_URL_GROUP);
		if (Strings.isEmpty(imageUrl) || Strings.isEmpty(linkUrl)) {
			return true;
		}
		// The converted link serves only as a check here; a null result, or an address Uris.isWeb
		// rejects, also skips the banner.
		Uri uri = Uris.replaceOpensafariByHttp(Uri.parse(linkUrl));
		if ((uri == null) || !Uris.isWeb(uri.toString())) {
			return true;
		}

		// バナーの画像が表示できるまでは呼び出し元の処理を実行しない
		mBannerImage.setOnLoadSuccessListener((view, drawable) -> {
			mBannerImage.setVisibility(View.VISIBLE);
			if (afterLoad != null) {
				afterLoad.run();
			}
		});
		mBannerImage.setImageDrawable(new WebDrawable(Uri.parse(imageUrl), true));
		// A click logs the link and image to Analytics, then lets the navigator open the link when
		// a handler matches it, and otherwise falls back to an in-app browser titled with the
		// notice string.
		action().onClick(mBannerImage).subscribe(v -> {
			// バナーのクリックをログに送信します。
			Analytics.logSettingsBanner(linkUrl, imageUrl);

			// クリックするとリンク先を表示します。
			Uri parsedUri = Uri.parse(linkUrl);
			DestinationHandler<Uri> handler = getNavigator().findHandler(this, parsedUri);
			if (handler != null) {
				handler.proceed();
			} else {
				BrowserFragment fragment = BrowserFragment.withUri(parsedUri)
					.withTitle(getString(R.string.notice))
					.withWniDefaultParams(false);
				showFragment(fragment.newInstance());
			}
		});
		return false;
	}



	/**
	 * applyRules runs first so the list of clickable buttons reflects the current data before they
	 * are subscribed; every button is routed to the shared onClick dispatcher.
	 */
	private <T extends SettingsLayoutBase> void initButtons(UserData userData, T settingsLayout) {
		settingsLayout.applyRules(userData, preferences());
		for (View view : settingsLayout.getClickableButtons()) {
			action().onClick(view).subscribe(this::onClick);
		}
		// applyRulesで表示状態が更新された後に、表示項目依存の処理を実行する
		settingsLayout.invalidate();
	}

	/**
	 * Returns true when the id belongs to the basic settings group. The grouped ids map through
	 * SettingType.of to an edit screen; if that returns null, the click still counts as handled
	 * but nothing opens.
	 */
	private boolean onClickBasicSettings(int resId) {
		switch (resId) {
		case R.id.my_weather:
			showFragmentAfterDelay(new MyWeatherSettingFragment());
			break;
		case R.id.show_weather_fortune:
		case R.id.show_past_weather:
		case R.id.inline_playback:
		case R.id.wind_mode:
		case R.id.dark_mode:
		case R.id.display_mode:
		case R.id.pinpoint_tab:
		case R.id.statusbar_weather:
		case R.id.takeover:
		case R.id.weather_report_notification:
			SettingType key = SettingType.of(resId);
			if (key != null) {
				showFragmentAfterDelay(EditBasicSettingsFragment.newInstance(key));
			}
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * Alarm and reporter items log and then open their own setting screens. The inline playback
	 * and report notification ids are logged here and then handed to onClickBasicSettings.
	 */
	private boolean onClickReporterInfoAndAlarm(int resId) {
		switch (resId) {
		case R.id.weather_alarm_settings:
			Logger.i(this, "各種お天気アラーム設定");
			showFragmentAfterDelay(new WeatherAlarmFragment());
			break;
		case R.id.rain_alarm_setting:
			Logger.i(this, "雨雲の通知設定（無料）");
			showFragmentAfterDelay(FixedLocationAlarmSettingFragment.newInstance());
			break;
		case R.id.quake_tsunami_alarm_setting:
			Logger.i(this, "地震・津波の通知設定（無料）");
			showFragmentAfterDelay(QuakeTsunamiAlarmSettingFragment.newInstance());
			break;
		case R.id.other_alarm_setting:
			Logger.i(this, "その他のアラーム設定");
			showFragmentAfterDelay(new OtherAlarmSettingFragment());
			break;
		case R.id.edit_profile:
			Logger.i(this, "ウェザーリポーター情報");
			showFragmentAfterDelay(ReportProfileSettingsFragment.newInstance());
			break;
		case R.id.otenki_news_setting:
			Logger.i(this, "お天気朝刊・夕刊・号外設定（無料）");
			showFragmentAfterDelay(OtenkiNewsSettingFragment.newInstance());
			break;
		case R.id.inline_playback: { // 基本設定
			Logger.i(this, "動画の自動再生");
			onClickBasicSettings(resId);
		}
		break;
		case R.id.weather_report_notification: { // 基本設定
			Logger.i(this, "ウェザーリポートの通知設定");
			onClickBasicSettings(resId);
		}
		break;
		default:
			return false;
		}
		return true;
	}

	private boolean onClickMemberInfo(int resId) {
		switch (resId) {
		case R.id.change_credit_card:
			Logger.i(this, "クレジット情報変更");
			// Shows a notice first; the card-change page opens only from onDialogClick after the
			// user confirms.
			new AlertDialogFragment.Builder(this)
				.title(R.string.notice)
				.message(R.string.help_change_creditcard_notice)
				.positive(android.R.string.ok)
				.negative(android.R.string.cancel)
				.requestCode(REQUEST_CODE_CHANGE_CREDITCARD)
				.show();
			break;
		case R.id.change_id:
			Logger.i(this, "ログインID変更");
			showBrowserFragment(R.string.help_change_login_id, R.string.url_change_login_id);
			break;
		case R.id.resume_subscription:
			Logger.i(this, "Google Play決済を再開");
			tryToResumeSubscription();
			break;
		case R.id.login_other_account:
			Logger.i(this, "別アカウントでログイン");
			preferences().set(PreferenceKey.IS_BIZ, false); // 法人フラグを切る

			showFragmentAfterDelay(LoginFragment.newInstance());
			break;
		case R.id.unsubscribe_sp_mode: {
			Logger.i(this, "spモードを解約");
			// Carrier billing pages load inside the auth web view through loadUrl, which skips
			// them when no account key is stored.
			loadUrl(DocomoBillingType.UNSUBSCRIBE);
		}
		break;
		case R.id.subscribe_au_kantan:
		case R.id.unsubscribe_au_kantan:
		case R.id.unsubscribe_au_matomete: {
			// AuBillingType.of maps the three au button ids to a billing type; an unmapped id logs
			// and loads nothing but still counts as handled.
			AuBillingType billingType = AuBillingType.of(resId);
			if (billingType != null) {
				Logger.i(this, billingType.toString());
				loadUrl(billingType);
			}
		}
		break;
		case R.id.change_pw:
			Logger.i(this, "パスワード変更");
			showFragmentAfterDelay(new ChangePasswordFragment());
			break;
		case R.id.unsubscribe_google:
			Logger.i(this, "Google解約");
			// repro track
			ReproUtil.track(ReproUtil.TrackEvent.RESIGN_GOOGLE_WALLET);
			showBrowserFragment(R.string.help_resign_google_wallet, R.string.url_resign_google_wallet);
			break;
		case R.id.privacy_policy:
			Logger.i(this, "プライバシーポリシー（課金状態ユーザー）");
			showBrowserFragment(R.string.privacy_policy, R.string.url_privacy_policy);
			break;
		case R.id.logout:
			Logger.i(this, "ログアウト");
			// Logout clears the user preference group and the corporate flag before restarting the
			// user data service, and the progress view stays up until the service reports back.
			showLoadingProgress();
			preferences().clear(PreferenceName.USER);
			preferences().set(PreferenceKey.IS_BIZ, false); // 法人フラグを切る

			action().onBind(UserDataService.class).subscribe(s -> s.start((success, result, message) -> {
				hideLoadingProgress();
				if (success) {
					// After a successful restart, a stored rain alarm setting is uploaded again;
					// the upload result is only logged.
					FixedLocationAlarmSetting setting = preferences().get(PreferenceKey.RAIN_ALARM, null);
					if (setting != null) {
						FixedLocationAlarmSetting.upload(this, setting, new Function2<AwsResult, Throwable, Unit>() {
							@Override
							public Unit invoke(AwsResult awsResult, Throwable error) {
								// Inside this anonymous class, this refers to the Function2
								// instance rather than the fragment. In the failure log,
								// String.valueOf prints "null" when no result arrived.
								if (error == null && Auth.isOK(awsResult.getResult())) {
									Logger.i(this, "雨雲の通知設定の反映【成功】" + awsResult.toString());
								} else {
									Logger.i(this, "雨雲の通知設定の反映【失敗】" + String.valueOf(awsResult));
								}
								return null;
							}
						});
					}
				}
				// The back stack is popped whether or not the service succeeded, which leaves this
				// screen after logout; the null check covers a fragment that has no fragment
				// manager.
				if (getFragmentManager() != null) {
					getFragmentManager().popBackStack();
				}

			}));
			break;
		default:
			return false;
		}
		return true;
	}

	private boolean onClickRegisterLayout(int resId) {
		switch (resId) {
		case R.id.button_privacy_policy:
		case R.id.button_privacy_policy2:
			Logger.i(this, "プライバシーポリシー");
			showBrowserFragment(R.string.privacy_policy, R.string.url_privacy_policy);
			break;
		case R.id.button_terms_of_use:
		case R.id.button_terms_of_use2:
			showTermsOfUse();
			break;
		case R.id.button_register_normal: {
			Logger.i(this, "通常コース課金ボタン:Google");
			// Each purchase button starts the purchase first and then sends the pre-billing log
			// with the member menu and the direct path; both family buttons buy the same monthly
			// family item.
			GoogleBillingItem item = GoogleBillingItem.MONTHLY;
			buy(item);
			sendBillingBeforeLog("member", AnalyticsService.BillingPathType.DIRECT, item);
			break;
		}
		case R.id.button_register_family: {
			Logger.i(this, "ファミリーパック課金ボタン その1");
			GoogleBillingItem item = GoogleBillingItem.FAMILY_MONTHLY;
			buy(item);
			sendBillingBeforeLog("member", AnalyticsService.BillingPathType.DIRECT, item);
			break;
		}
		case R.id.button_register_family2: {
			Logger.i(this, "ファミリーパック課金ボタン その2");
			GoogleBillingItem item = GoogleBillingItem.FAMILY_MONTHLY;
			buy(item);
			sendBillingBeforeLog("member", AnalyticsService.BillingPathType.DIRECT, item);
			break;
		}
		default:
			return false;
		}
		return true;
	}

	private void showTermsOfUse() {
		Logger.i(this, "利用規約");
		showBrowserFragment(R.string.terms_of_use, R.string.url_terms_of_use);
	}

	private boolean onClickRestoreAndTakeover(int resId) {
		switch (resId) {
		case R.id.button_restore:
			Logger.i(this, "会員情報の復元");
			// Both restore screens receive this fragment and REQUEST_CODE_RESTORE.
			showFragmentAfterDelay(RestoreFragment.newInstance(this, REQUEST_CODE_RESTORE));
			break;
		case R.id.button_restore_other:
			Logger.i(this, "その他会員情報の復元");
			showFragmentAfterDelay(RestoreTicketFragment.newInstance(this, REQUEST_CODE_RESTORE));
			break;
		case R.id.button_login:
			Logger.i(this, "ID/パスワードを入力");
			showFragmentAfterDelay(LoginFragment.newInstance());
			break;
		case R.id.button_coupon_code:
			Logger.i(this, "クーポンコード");
			showFragmentAfterDelay(CouponCodeFragment.newInstance());
			break;
		case R.id.button_takeover:
			Logger.i(this, "引き継ぎを行う");
			showBrowserFragment(R.string.takeover_takeover, R.string.url_takeover);
			break;
		case R.id.button_set_takeover_id:
			Logger.i(this, "引き継ぎIDを設定する");
			showBrowserFragment(R.string.takeover_setid, R.string.url_takeover_setid);
			break;
		case R.id.button_explain_change_course:
			Logger.i(this, "コースの移行について");
			showBrowserFragment(R.string.regist_explain_change_course, R.string.url_regist_explain_change_course);
			break;
		case R.id.button_resign:
			Logger.i(this, "解約");
			showBrowserFragment(R.string.resign, R.string.url_resign);
			Analytics.logResignShown();

			// repro track
			track("how_to_resign");
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * Dispatches a click by view id through the grouped handlers in a fixed order and stops at the
	 * first one that returns true. The docomo lite and PC linkage buttons are matched inline
	 * between the groups. An id no group claims ends in onClickRestoreAndTakeover, which ignores
	 * it.
	 */
	private void onClick(ViewClickObservable.Event event) {
		if ((event == null) || (event.view == null)) {
			return;
		}
		int id = event.view.getId();
		if (onClickBasicSettings(id)) {
			return;
		}
		if (id == R.id.button_docomo_lite) {
			Logger.i(this, "docomoライト会員");
			// Unlike the other key-based paths, a missing account key does not stop this one: the
			// literal "undefined" is sent instead, so with no stored key the query ends in
			// akey=undefined after the car parameter.
			String akey = preferences().get(PreferenceKey.AKEY, "undefined");
			mAuthWebView.loadUrl(
				Uri.parse(getString(R.string.url_litemember))
				.buildUpon()
				.appendQueryParameter("car", Devices.getCarrier(requireContext()).toString())
				.appendQueryParameter("akey", akey)
				.build()
				.toString());

			mAuthWebView.setVisibility(View.VISIBLE);
			return;
		}
		if (onClickReporterInfoAndAlarm(id)) {
			return;
		}
		if (id == R.id.button_pc_linkage) {
			Logger.i(this, "PCでもウェザーニュース");
			showBrowserFragment(R.string.pc_linkage, R.string.url_pc_linkage);
			return;
		}
		if (onClickMemberInfo(id)) {
			return;
		}
		if (onClickRegisterLayout(id)) {
			return;
		}
		onClickRestoreAndTakeover(id);
	}

	/**
	 * Loads the billing type's URL, built from the context and the stored account key; with no key
	 * or an empty one, nothing loads and the web view stays hidden.
	 */
	private <T extends CarrierBillingType> void loadUrl(T t) {
		String akey = preferences().get(PreferenceKey.AKEY, null);
		if (!Strings.isEmpty(akey)) {
			mAuthWebView.loadUrl(t.getUrl(requireContext(), akey));
			mAuthWebView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens an in-app browser page with the account key sent twice, as akey and as id; without a
	 * stored key the click does nothing.
	 */
	private void showBrowserFragment(int titleId, int urlId) {
		String akey = preferences().get(PreferenceKey.AKEY, null);
		if (Strings.isEmpty(akey)) {
			return;
		}
		BrowserFragment fragment = BrowserFragment.withUri(Uri.parse(getString(urlId))
				.buildUpon()
				.appendQueryParameter("akey", akey)
				.appendQueryParameter("id", akey)
				.build())
			.withTitle(getString(titleId))
			.withWniDefaultParams(false);
		showFragmentAfterDelay(fragment.newInstance());
	}

	/**
	 * Slides the new fragment in over 150 ms and waits the same 150 ms before showing it.
	 */
	private void showFragmentAfterDelay(Fragment fragment) {
		Transition transition = new android.transition.Slide();
		transition.setDuration(150);
		fragment.setEnterTransition(transition);
		action().delay(150, TimeUnit.MILLISECONDS, Eol.UI_INVISIBLE).subscribe(v -> showFragment(fragment));
	}

	@Override
	public void onDialogClick(int requestCode, AlertDialogFragment.EventType eventType, Bundle bundle) {
		// Acts only on a positive answer to the credit-card notice. The page opens in an external
		// app through ACTION_VIEW with akey added, and nothing happens without a stored key.
		if (requestCode == REQUEST_CODE_CHANGE_CREDITCARD && eventType == AlertDialogFragment.EventType.POSITIVE) {
			String akey = preferences().get(PreferenceKey.AKEY, null);
			if (!Strings.isEmpty(akey)) {
				Uri url = Uri.parse(getString(R.string.url_change_credit_info))
					.buildUpon()
					.appendQueryParameter("akey", akey)
					.build();
				startActivity(new Intent(Intent.ACTION_VIEW, url));
			}
		}
	}

	/**
	 * Guards against a null bound progress view, since web view and service callbacks call this
	 * from outside view setup.
	 */
	private void showLoadingProgress() {
		if (mLoadingProgress != null) {
			mLoadingProgress.setVisibility(View.VISIBLE);
		}
	}

	private void hideLoadingProgress() {
		if (mLoadingProgress != null) {
			mLoadingProgress.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onBackPressed() {
		// The web view handles back first, either stepping back in its history or closing; only
		// when the web view is hidden does the base class get the press.
		if (stopWebView(true)) {
			return true;
		}
		return super.onBackPressed();
	}

	/**
	 * Returns true whenever the web view was visible, whether it stepped back or closed. Closing
	 * stops loading, clears history and cache including disk files, hides the view and resets its
	 * alpha to 1.
	 */
	private boolean stopWebView(boolean canGoBack) {
		if ((mAuthWebView != null) && (mAuthWebView.getVisibility() == View.VISIBLE)) {
			if (canGoBack && mAuthWebView.canGoBack()) {
				mAuthWebView.goBack();
			} else {
				mAuthWebView.stopLoading();
				mAuthWebView.clearHistory();
				mAuthWebView.clearCache(true);
				mAuthWebView.setVisibility(View.GONE);
				mAuthWebView.setAlpha(1);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Shows progress, waits 2 seconds, then binds the update service and refreshes user data with
	 * the given key, which may be null when it comes from preferences. The progress view is hidden
	 * either way, but the views are rebuilt only on success. The delay is tied to Eol.DESTROY.
	 */
	private void updateUserData(String akey) {
		showLoadingProgress();

		// 少し遅らせてからユーザー情報を取得
		action().delay(2, TimeUnit.SECONDS, Eol.DESTROY).subscribe(v -> action().onBind(UserDataUpdateService.class).subscribe(
			service -> service.updateUserData(akey, (success, result) -> {
				hideLoadingProgress();
				Logger.i(this, String.valueOf(success));
				if (success) {
					updateViews();
				}
			})
		));
	}

	/**
	 * 決済開始前にAnalyticsにログを送信します。
	 *
	 * @param menu 課金ボタン
	 * @param billingPathType ユーザーが購入に至った経路
	 * @param item 購入アイテム
	 */
	private void sendBillingBeforeLog(String menu, AnalyticsService.BillingPathType billingPathType, GoogleBillingItem item) {
		// Records the menu and path through the base class, then sends a "before" billing log with
		// the item's SKU, or null when no item is given. The path is sent in lower case, so DIRECT
		// becomes "direct".
		setBillingMenu(menu);
		setBillingPathType(billingPathType);
		Location location = LocationUtil.getCurrentLocationCache(this);
		if (item != null) {
			AnalyticsService.sendBillingLog(requireContext(), "before", item.getSku(), menu, null, billingPathType.name().toLowerCase(), location);
		} else {
			AnalyticsService.sendBillingLog(requireContext(), "before", null, menu, null, billingPathType.name().toLowerCase(), location);
		}
		// repro track
		ReproUtil.trackPaywall(menu, ReproUtil.PaywallState.TAP, this, null);
	}

	// 課金完了後にユーザー情報を即時反映
	@Override
	protected void finishBilling(String akey, String aid, boolean success, String authStatus, String description) {
		// Uses only akey from the arguments and refreshes user data with it, whatever the success
		// flag.
		updateUserData(akey);
	}

	/**
	 * 課金再開後の処理
	 *
	 * @param success 成功の場合は true、失敗の場合は false
	 * @param statusMessage
	 */
	@Override
	protected void finishBillingResume(boolean success, String statusMessage) {
		// Views are rebuilt only after a successful resume; the debug log is written in both
		// cases.
		if (success) {
			updateViews();
		}
		Logger.d(this, "resume:課金再開後の処理完了");
	}
}
