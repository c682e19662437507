/*
 * Binds nine views from a settings layout into fields of an OtenkiNewsSettingFragment and later
 * clears them. Each of the chokan, yukan and gogai groups gets an enable SwitchPreference and a
 * location TextPreference. Chokan and yukan also get a schedule TextPreference, while gogai gets a
 * plain TextView instead. The constructor does every lookup at once, and unbind must then be
 * called exactly once.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.SwitchPreference;
import com.renvanix.android.view.TextPreference;

import wni.RenvanixTouch.jp.R;

public final class OtenkiNewsSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind, which is how a second unbind is
   * detected.
   */
  private OtenkiNewsSettingFragment target;

  public OtenkiNewsSettingFragment_ViewBinding(OtenkiNewsSettingFragment target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is not the given type. The
    // quoted text names the field in that error, and fields assigned before the failure stay set.
    target.otenkiChokanEnableSwitch = Utils.findRequiredViewAsType(source, R.id.otenkiChokanEnableSwitch, "field 'otenkiChokanEnableSwitch'", SwitchPreference.class);
    target.mOtenkiChokanLocationText = Utils.findRequiredViewAsType(source, R.id.otenkiChokanLocationMenu, "field 'mOtenkiChokanLocationText'", TextPreference.class);
    target.mOtenkiChokanScheduleText = Utils.findRequiredViewAsType(source, R.id.otenkiChokanScheduleMenu, "field 'mOtenkiChokanScheduleText'", TextPreference.class);
    target.otenkiYukanEnableSwitch = Utils.findRequiredViewAsType(source, R.id.otenkiYukanEnableSwitch, "field 'otenkiYukanEnableSwitch'", SwitchPreference.class);
    target.mOtenkiYukanLocationText = Utils.findRequiredViewAsType(source, R.id.otenkiYukanLocationMenu, "field 'mOtenkiYukanLocationText'", TextPreference.class);
    target.mOtenkiYukanScheduleText = Utils.findRequiredViewAsType(source, R.id.otenkiYukanScheduleMenu, "field 'mOtenkiYukanScheduleText'", TextPreference.class);
    target.otenkiGogaiEnableSwitch = Utils.findRequiredViewAsType(source, R.id.otenkiGogaiEnableSwitch, "field 'otenkiGogaiEnableSwitch'", SwitchPreference.class);
    target.otenkiGogaiLocationText = Utils.findRequiredViewAsType(source, R.id.otenkiGogaiLocationMenu, "field 'otenkiGogaiLocationText'", TextPreference.class);
    // Unlike the other gogai views, this one is a plain TextView rather than a preference, so no
    // schedule menu exists for that group.
    target.otenkiGogaiExtra = Utils.findRequiredViewAsType(source, R.id.otenkiGogaiExtra, "field 'otenkiGogaiExtra'", TextView.class);
  }

  @Override
  public void unbind() {
    OtenkiNewsSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field leaves the fragment with no references into the layout it was bound to.
    target.otenkiChokanEnableSwitch = null;
    target.mOtenkiChokanLocationText = null;
    target.mOtenkiChokanScheduleText = null;
    target.otenkiYukanEnableSwitch = null;
    target.mOtenkiYukanLocationText = null;
    target.mOtenkiYukanScheduleText = null;
    target.otenkiGogaiEnableSwitch = null;
    target.otenkiGogaiLocationText = null;
    target.otenkiGogaiExtra = null;
  }
}
