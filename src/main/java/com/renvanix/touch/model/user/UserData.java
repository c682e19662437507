/*
 * Combines an account profile with a user profile. It loads them from preferences and saves them
 * back along with the akey, rid, premium flag and notice setting taken from them. Most account
 * queries return a fixed default when the account profile is null, so an instance loaded with
 * nothing stored can still report member, family and carrier types. save refreshes calendar
 * widgets when the premium flag changes, and it reads both profiles without null checks.
 */
package com.renvanix.touch.model.user;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvanix.android.app.GlobalContext;
import com.renvanix.android.io.preference.Preferences;
import com.renvanix.model.pattern.Validatable;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.report.SubmitResult;
import com.renvanix.touch.widget.CalendarWidget;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

public class UserData implements Validatable {


	/**
	 * Set once by each constructor. The getters below still guard against null because load passes
	 * on whatever preferences return.
	 */
	@NonNull
	private final AwsAcctProfData mAcctProfData;
	private WxMyProfileData mMyProfile;
	/**
	 * Set only by the constructor that takes launch data; mergeMyProfile passes it on.
	 */
	private LaunchMyProfileData mLaunchMyProfileData;

	@Nullable
	private SubmitResult mRegIdSubmitResult;

	@NonNull
	public AwsAcctProfData getAcctProfData() { return mAcctProfData; }

	@Nullable
	public WxMyProfileData getMyProfile() {
		return mMyProfile;
	}

	public UserData(@NonNull final AwsAcctProfData acctProfData, @Nullable final WxMyProfileData myProfile) {
		mAcctProfData = acctProfData;
		mMyProfile = myProfile;
	}

	public UserData(@NonNull final AwsAcctProfData acctProfData, @Nullable final WxMyProfileData myProfile, @Nullable final SubmitResult regIdSubmitResult) {
		mAcctProfData = acctProfData;
		mMyProfile = myProfile;
		mRegIdSubmitResult = regIdSubmitResult;
	}

	/**
	 * Leaves mMyProfile null, so isValid stays false until mergeMyProfile supplies a profile.
	 */
	public UserData(@NonNull final AwsAcctProfData acctProfData, @Nullable final LaunchMyProfileData launchMyProfileData, @Nullable final SubmitResult regIdSubmitResult) {
		mAcctProfData = acctProfData;
		mLaunchMyProfileData = launchMyProfileData;
		mRegIdSubmitResult = regIdSubmitResult;
	}

	@Nullable
	public static UserData load(GlobalContext globalContext) {
		return load(globalContext.preferences());
	}

	@Nullable
	public static UserData load(final Preferences pref) {
		final AwsAcctProfData acctProf = pref.get(PreferenceKey.AWS_ACCT_PROF, null);
		final WxMyProfileData myProfile = pref.get(PreferenceKey.MY_PROFILE, null);
		return new UserData(acctProf, myProfile);
	}

	@Override
	public boolean isValid() {
		// Requires both profiles, so an instance loaded with nothing stored is invalid.
		return mAcctProfData != null
			&& mMyProfile != null;
	}

	public void mergeMyProfile(WxMyProfileData myProfileData) {
		// Passes the launch data to the incoming profile's merge. That data is null unless the
		// launch-data constructor was used, and the merge result replaces mMyProfile.
		mMyProfile = myProfileData.merge(mLaunchMyProfileData);
	}

	public boolean isExistProfile() {
		// A profile counts as existing only when its reporter id is non-empty.
		return mMyProfile != null && !Strings.isEmpty(mMyProfile.getReporterId());
	}

	@NonNull
	public MemberType getMemberType() {
		// These getters fall back to a fixed default when no account profile is loaded: FREE here,
		// NONE and ADUN below. None of them returns null itself.
		if (mAcctProfData == null) {
			return MemberType.FREE;
		}
		return mAcctProfData.getMemberType();
	}

	@NonNull
	public FamilyType getFamilyType() {
		if (mAcctProfData == null) {
			return FamilyType.NONE;
		}
		return mAcctProfData.getFamilyType();
	}

	@NonNull
	public CarrierType getCarrierType() {
		if (mAcctProfData == null) {
			return CarrierType.ADUN;
		}
		return mAcctProfData.getCarrierType();
	}

	public boolean isPremium() {
		return mAcctProfData != null
				&& mAcctProfData.isPremium();
	}

	public boolean isSubscriptionSuspended() {
		if (mAcctProfData == null) {
			return false;
		}
		return mAcctProfData.isSubscriptionSuspended();
	}

	public SubscriptionSuspended getSubscriptionSuspended() {
		if (mAcctProfData == null) {
			return SubscriptionSuspended.NONE;
		}
		return mAcctProfData.getSubscriptionSuspended();
	}

	public boolean isGoogleMonthly() {
		if (mAcctProfData == null) {
			return false;
		}
		return mAcctProfData.isGoogleMonthly();
	}

	/**
	 * True only for a family MEMBER whose own member type is FREE. A MEMBER with any other member
	 * type gives false.
	 */
	public boolean isMemberWithLogin() {
		if (mAcctProfData == null) {
			return false;
		}
		return (mAcctProfData.getFamilyType() == FamilyType.MEMBER)
				&& (mAcctProfData.getMemberType() == MemberType.FREE);
	}

	/**
	 * True for either owner kind. Both checks read the account profile directly, so it must be
	 * non-null.
	 */
	public boolean isFamilyOwner() {
		return isGoogleOwner() || isCreditCardOwner();
	}

	public boolean isGoogleOwner() {
		return mAcctProfData.getFamilyType() == FamilyType.GOOGLE_OWNER;
	}

	public boolean isCreditCardOwner() {
		return mAcctProfData.getFamilyType() == FamilyType.CREDIT_OWNER;
	}

	public void save(GlobalContext globalContext) {
		Logger.i(this, "ユーザーデータを更新します");

		Preferences preferences = globalContext.preferences();

		{
			final String oldAkey = preferences.get(PreferenceKey.AKEY, null);
			// akeyは認証情報のため値そのものはログに出さない
			Logger.i(this, "[akey] %s", oldAkey == null ? "set" : "updated");
			preferences.set(PreferenceKey.AKEY, mMyProfile.getAkey());
		}
		{
			final String oldRid = preferences.get(PreferenceKey.RID, null);
			Logger.i(this, "[rid] %s -> %s", oldRid, mMyProfile.getReporterId());
			preferences.set(PreferenceKey.RID, mMyProfile.getReporterId());
		}

		// The stored flag defaults to false. A first save of a premium account therefore counts as
		// a change and triggers a widget refresh.
		final boolean oldPremium = preferences.get(PreferenceKey.IS_PREMIUM, false);
		final boolean newPremium = mAcctProfData.isPremium();
		Logger.i(this, "[isPremium] %s -> %s", oldPremium, newPremium);
		preferences.set(PreferenceKey.IS_PREMIUM, newPremium);
		if (oldPremium != newPremium) {
			updateCalendarWidget(globalContext.application());
		}

		{
			// The previous account profile must be read before the set below overwrites it, since
			// both the change log and the BIZ check need it.
			final AwsAcctProfData oldAcctProf = preferences.get(PreferenceKey.AWS_ACCT_PROF, null);
			if(oldAcctProf != null)
			{
				Logger.i(this, oldAcctProf.createChangeLog(mAcctProfData));
				// IS_BIZ is only ever set to true here, so it stays true after an account moves
				// away from BIZ.
				if (oldAcctProf.getMemberType() == MemberType.BIZ) {
					globalContext.preferences().set(PreferenceKey.IS_BIZ, true);
				}
			}
			else
			{
				Logger.i(this, mAcctProfData.createLog());
			}
			preferences.set(PreferenceKey.AWS_ACCT_PROF, mAcctProfData);
		}

		{
			// Read before overwriting so that dump can compare the stored profile with the new
			// one.
			final WxMyProfileData oldMyProfile = preferences.get(PreferenceKey.MY_PROFILE, null);
			if(oldMyProfile != null)
			{
				Logger.i(this, "[プロフィール差分] %s", oldMyProfile.dump(mMyProfile));
			}
			else
			{
				Logger.i(this, "[プロフィール] %s", mMyProfile);
			}
			preferences.set(PreferenceKey.MY_PROFILE, mMyProfile);
			// Every save copies the profile's notice setting into MISSION.
			preferences.set(PreferenceKey.MISSION, mMyProfile.getReceiveSoramissionNotice());
		}
	}

	/**
	 * Sends one REFRESH_WIDGET broadcast for each placed calendar widget id. A single Intent is
	 * reused, and its widget-id extra is replaced on each pass. With no widgets placed, nothing is
	 * sent.
	 */
	private void updateCalendarWidget(Context context) {
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		int[] ids = widgetManager.getAppWidgetIds(new ComponentName(context, CalendarWidget.class));
		Intent i = new Intent(context, CalendarWidget.class);
		for (int id : ids) {
			i.setAction("com.renvanix.touch.action.REFRESH_WIDGET");
			i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
			context.sendBroadcast(i);
		}
	}

	/**
	 * Builds a text dump, logs it and returns it. Either profile section is left empty when that
	 * profile is null.
	 */
	public String createLog() {

		StringBuilder builder = new StringBuilder();

		builder.append(String.format("isPremium = %s\n", isPremium()));

		builder.append("\n---AcctProfData---\n");

		if (mAcctProfData != null)
		{
			builder.append(mAcctProfData.createLog());
		}

		builder.append("\n---MyProfileData---\n");

		if (mMyProfile != null)
		{
			builder.append(String.format("rid = %s\n", mMyProfile.getReporterId()) );
			builder.append(String.format("name = %s\n", mMyProfile.getReporterName()));
			builder.append(String.format("birthday = %s\n", mMyProfile.getBirthday()));
			builder.append(String.format("birthdayVisible = %s\n", mMyProfile.getShowBirthday()));
			builder.append(String.format("gender = %s\n", mMyProfile.getGender()));
			builder.append(String.format("genderVisible = %s\n", mMyProfile.getShowGender()));
			builder.append(String.format("pubMap = %s\n", mMyProfile.getDisplayOnMap()));
			builder.append(String.format("pubRange = %s\n", mMyProfile.getReportStartFrom()));
			builder.append(String.format("tel = %s\n", mMyProfile.getPhoneNumber()));
			builder.append(String.format("realname = %s\n", mMyProfile.getRealName()));
			builder.append(String.format("FamilyMemberType = %s", mMyProfile.getFamily().toString()));
		}

		Logger.i(this, builder.toString());
		return builder.toString();
	}
}
