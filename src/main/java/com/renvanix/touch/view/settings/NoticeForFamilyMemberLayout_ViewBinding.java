/*
 * Binds NoticeForFamilyMemberLayout's single explanation button by id and clears it on unbind;
 * unbind drops the target first, so a second call throws IllegalStateException.
 */
package com.renvanix.touch.view.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.view.SettingButton;

import wni.RenvanixTouch.jp.R;

public class NoticeForFamilyMemberLayout_ViewBinding implements Unbinder {
  private NoticeForFamilyMemberLayout target;

  public NoticeForFamilyMemberLayout_ViewBinding(NoticeForFamilyMemberLayout target, View source) {
    this.target = target;

    // Throws, naming the field, if the source has no view with this id or the view is not a
    // SettingButton.
    target.mExplainChangeCourse = Utils.findRequiredViewAsType(source, R.id.button_explain_change_course, "field 'mExplainChangeCourse'", SettingButton.class);
  }

  @Override
  public void unbind() {
    NoticeForFamilyMemberLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExplainChangeCourse = null;
  }
}
