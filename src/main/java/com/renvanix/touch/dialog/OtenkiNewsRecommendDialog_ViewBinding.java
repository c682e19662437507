/*
 * Wires the views of an OtenkiNewsRecommendDialog into its fields and later clears them. The
 * constructor fills each field from the source view, and unbind nulls the same set, so the dialog
 * stops holding its views. The binding keeps its target only until unbind, so unbind may run once
 * per binding.
 */
package com.renvanix.touch.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.ProgressMaskView;

import wni.RenvanixTouch.jp.R;

public final class OtenkiNewsRecommendDialog_ViewBinding implements Unbinder {
  private OtenkiNewsRecommendDialog target;

  @UiThread
  public OtenkiNewsRecommendDialog_ViewBinding(OtenkiNewsRecommendDialog target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view is not of the given class; the quoted
    // field name appears in that error.
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.otenki_news_setting, "field 'settingLayout'", ViewGroup.class);
    target.instructionText = Utils.findRequiredViewAsType(source, R.id.title_otenki_news, "field 'instructionText'", TextView.class);
    target.otenkiNewsLayout = Utils.findRequiredViewAsType(source, R.id.otenki_news_layout, "field 'otenkiNewsLayout'", ViewGroup.class);
    target.okButton = Utils.findRequiredViewAsType(source, R.id.button_ok, "field 'okButton'", Button.class);
    target.selectAnotherLocationLink = Utils.findRequiredViewAsType(source, R.id.link_select_another_location, "field 'selectAnotherLocationLink'", TextView.class);
    target.notNowLink = Utils.findRequiredViewAsType(source, R.id.link_not_now, "field 'notNowLink'", TextView.class);
    target.contentMask = Utils.findRequiredViewAsType(source, R.id.content_mask, "field 'contentMask'", ProgressMaskView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtenkiNewsRecommendDialog target = this.target;
    // A second unbind call finds target already null and fails here instead of silently
    // succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding spent before the dialog's fields are released below.
    this.target = null;

    target.settingLayout = null;
    target.instructionText = null;
    target.otenkiNewsLayout = null;
    target.okButton = null;
    target.selectAnotherLocationLink = null;
    target.notNowLink = null;
    target.contentMask = null;
  }
}
