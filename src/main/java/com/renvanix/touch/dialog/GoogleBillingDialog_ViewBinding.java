/*
 * Butter Knife binder for GoogleBillingDialog: the constructor fills the dialog's two course
 * layouts, its cancel button and its terms-of-use SettingButton from source, and unbind sets all
 * four back to null. A missing view or a view of another type makes the lookup throw with the
 * field's name in the message.
 */
package com.renvanix.touch.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;
import com.renvanix.touch.view.SettingButton;

public class GoogleBillingDialog_ViewBinding implements Unbinder {
  private GoogleBillingDialog target;

  public GoogleBillingDialog_ViewBinding(GoogleBillingDialog target, View source) {
    this.target = target;

    target.mNormalCourse = Utils.findRequiredViewAsType(source, R.id.normal_course, "field 'mNormalCourse'", LinearLayout.class);
    target.mFamilyPack = Utils.findRequiredViewAsType(source, R.id.family_pack, "field 'mFamilyPack'", LinearLayout.class);
    target.mButtonCancel = Utils.findRequiredViewAsType(source, R.id.button_cancel, "field 'mButtonCancel'", Button.class);
    target.mButtonTermsOfUse = Utils.findRequiredViewAsType(source, R.id.button_terms_of_use, "field 'mButtonTermsOfUse'", SettingButton.class);
  }

  @Override
  public void unbind() {
    GoogleBillingDialog target = this.target;
    // Clearing target first makes a repeated unbind fail with IllegalStateException rather than
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNormalCourse = null;
    target.mFamilyPack = null;
    target.mButtonCancel = null;
    target.mButtonTermsOfUse = null;
  }
}
