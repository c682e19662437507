/*
 * Connects a RegisterLayout to fourteen views of its inflated hierarchy and later releases them.
 * The constructor looks up each view id under source and stores it in the matching target field,
 * and unbind clears those same fields. Each binding object can be unbound only once.
 */
package com.renvanix.touch.view.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public class RegisterLayout_ViewBinding implements Unbinder {
  private RegisterLayout target;

  /**
   * Each lookup uses ButterKnife's required-view helpers, which throw when the id is absent under
   * source. A layout missing any of these ids therefore fails here rather than later with a null
   * field. The quoted field name is used only in that error message.
   */
  public RegisterLayout_ViewBinding(RegisterLayout target, View source) {
    this.target = target;

    target.mTitleTrial = Utils.findRequiredView(source, R.id.title_trial, "field 'mTitleTrial'");
    // The AsType variant also casts the view to the given class and fails if the view is of
    // another type; fields bound with plain findRequiredView stay typed as View.
    target.mTextRegisterTitle = Utils.findRequiredViewAsType(source, R.id.text_register_title, "field 'mTextRegisterTitle'", TextView.class);
    target.mNormalCourseLayout = Utils.findRequiredView(source, R.id.normal_course_layout, "field 'mNormalCourseLayout'");
    target.mNormalCourseInnerLayout = Utils.findRequiredView(source, R.id.normal_course_inner_layout, "field 'mNormalCourseInnerLayout'");
    target.mTextRegistrationByKantanKessai = Utils.findRequiredView(source, R.id.text_registration_by_kantan, "field 'mTextRegistrationByKantanKessai'");
    target.mButtonRegisterNormal = Utils.findRequiredViewAsType(source, R.id.button_register_normal, "field 'mButtonRegisterNormal'", Button.class);
    target.mButtonRegisterFamily = Utils.findRequiredViewAsType(source, R.id.button_register_family, "field 'mButtonRegisterFamily'", Button.class);
    target.mButtonPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.button_privacy_policy, "field 'mButtonPrivacyPolicy'", TextView.class);
    target.mButtonTermsOfUse = Utils.findRequiredViewAsType(source, R.id.button_terms_of_use, "field 'mButtonTermsOfUse'", TextView.class);
    target.mFamilyCourseLayout = Utils.findRequiredView(source, R.id.family_course_layout, "field 'mFamilyCourseLayout'");
    target.mImageFamilyPack = Utils.findRequiredViewAsType(source, R.id.image_family_pack, "field 'mImageFamilyPack'", ImageView.class);
    target.mButtonRegisterFamily2 = Utils.findRequiredViewAsType(source, R.id.button_register_family2, "field 'mButtonRegisterFamily2'", Button.class);
    target.mButtonPrivacyPolicy2 = Utils.findRequiredViewAsType(source, R.id.button_privacy_policy2, "field 'mButtonPrivacyPolicy2'", TextView.class);
    target.mButtonTermsOfUse2 = Utils.findRequiredViewAsType(source, R.id.button_terms_of_use2, "field 'mButtonTermsOfUse2'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling this.target before clearing the fields makes a
    // second unbind call hit the null check and throw, instead of running again.
    RegisterLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTrial = null;
    target.mTextRegisterTitle = null;
    target.mNormalCourseLayout = null;
    target.mNormalCourseInnerLayout = null;
    target.mTextRegistrationByKantanKessai = null;
    target.mButtonRegisterNormal = null;
    target.mButtonRegisterFamily = null;
    target.mButtonPrivacyPolicy = null;
    target.mButtonTermsOfUse = null;
    target.mFamilyCourseLayout = null;
    target.mImageFamilyPack = null;
    target.mButtonRegisterFamily2 = null;
    target.mButtonPrivacyPolicy2 = null;
    target.mButtonTermsOfUse2 = null;
  }
}
