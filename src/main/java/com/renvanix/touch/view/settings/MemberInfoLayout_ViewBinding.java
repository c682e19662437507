/*
 * Binds MemberInfoLayout's sixteen SettingButton fields to views found under a source view, and
 * clears them again. The constructor looks up each field's id with ButterKnife's
 * Utils.findRequiredViewAsType, which throws when the view is missing or of another type and names
 * the field through the description string. unbind may run only once: it drops its target
 * reference before nulling the fields, and a second call throws IllegalStateException.
 */
package com.renvanix.touch.view.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.view.SettingButton;

import wni.RenvanixTouch.jp.R;

public class MemberInfoLayout_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private MemberInfoLayout target;

  public MemberInfoLayout_ViewBinding(MemberInfoLayout target, View source) {
    this.target = target;

    // Lookups run in field order, so an exception leaves the earlier fields assigned and the later
    // ones untouched.
    target.mInfoFamilyPack = Utils.findRequiredViewAsType(source, R.id.info_family_pack, "field 'mInfoFamilyPack'", SettingButton.class);
    target.mInfoNormalCourse = Utils.findRequiredViewAsType(source, R.id.info_normal_course, "field 'mInfoNormalCourse'", SettingButton.class);
    target.mInfoFamilyMember = Utils.findRequiredViewAsType(source, R.id.info_family_member, "field 'mInfoFamilyMember'", SettingButton.class);
    target.mUnsubscribeGoogle = Utils.findRequiredViewAsType(source, R.id.unsubscribe_google, "field 'mUnsubscribeGoogle'", SettingButton.class);
    target.mUnsubscribeSpMode = Utils.findRequiredViewAsType(source, R.id.unsubscribe_sp_mode, "field 'mUnsubscribeSpMode'", SettingButton.class);
    target.mSubscribeAuKantan = Utils.findRequiredViewAsType(source, R.id.subscribe_au_kantan, "field 'mSubscribeAuKantan'", SettingButton.class);
    target.mUnsubscribeAuKantan = Utils.findRequiredViewAsType(source, R.id.unsubscribe_au_kantan, "field 'mUnsubscribeAuKantan'", SettingButton.class);
    target.mUnsubscribeAuMatomete = Utils.findRequiredViewAsType(source, R.id.unsubscribe_au_matomete, "field 'mUnsubscribeAuMatomete'", SettingButton.class);
    target.mChangePw = Utils.findRequiredViewAsType(source, R.id.change_pw, "field 'mChangePw'", SettingButton.class);
    target.mChangeId = Utils.findRequiredViewAsType(source, R.id.change_id, "field 'mChangeId'", SettingButton.class);
    target.mChangeCreditCard = Utils.findRequiredViewAsType(source, R.id.change_credit_card, "field 'mChangeCreditCard'", SettingButton.class);
    target.mLogout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'mLogout'", SettingButton.class);
    target.mLoginOtherAccount = Utils.findRequiredViewAsType(source, R.id.login_other_account, "field 'mLoginOtherAccount'", SettingButton.class);
    target.mPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.privacy_policy, "field 'mPrivacyPolicy'", SettingButton.class);
    target.mInfoResumeSubscription = Utils.findRequiredViewAsType(source, R.id.info_resume_subscription, "field 'mInfoResumeSubscription'", SettingButton.class);
    target.mResumeSubscription = Utils.findRequiredViewAsType(source, R.id.resume_subscription, "field 'mResumeSubscription'", SettingButton.class);
  }

  @Override
  public void unbind() {
    MemberInfoLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the guard above.
    this.target = null;

    target.mInfoFamilyPack = null;
    target.mInfoNormalCourse = null;
    target.mInfoFamilyMember = null;
    target.mUnsubscribeGoogle = null;
    target.mUnsubscribeSpMode = null;
    target.mSubscribeAuKantan = null;
    target.mUnsubscribeAuKantan = null;
    target.mUnsubscribeAuMatomete = null;
    target.mChangePw = null;
    target.mChangeId = null;
    target.mChangeCreditCard = null;
    target.mLogout = null;
    target.mLoginOtherAccount = null;
    target.mPrivacyPolicy = null;
    target.mInfoResumeSubscription = null;
    target.mResumeSubscription = null;
  }
}
