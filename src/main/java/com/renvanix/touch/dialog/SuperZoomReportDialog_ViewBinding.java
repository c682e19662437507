/*
 * Binds the report dialog's point name, weather spinner, report button, detail link and progress
 * mask to views under a source view, and clears them on unbind. Each lookup is required and typed,
 * so the layout must hold every id with the expected class or the constructor throws.
 */
package com.renvanix.touch.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.touch.view.HorizontalSpinner;

import wni.RenvanixTouch.jp.R;

public class SuperZoomReportDialog_ViewBinding implements Unbinder {
  private SuperZoomReportDialog target;

  public SuperZoomReportDialog_ViewBinding(SuperZoomReportDialog target, View source) {
    this.target = target;

    target.mPointName = Utils.findRequiredViewAsType(source, R.id.point_name, "field 'mPointName'", TextView.class);
    // The view under select_weather_scrollview must be a HorizontalSpinner, not just any scroll
    // view.
    target.mHorizontalSpinner = Utils.findRequiredViewAsType(source, R.id.select_weather_scrollview, "field 'mHorizontalSpinner'", HorizontalSpinner.class);
    target.mReportButton = Utils.findRequiredViewAsType(source, R.id.report_button, "field 'mReportButton'", Button.class);
    target.mDetailLink = Utils.findRequiredViewAsType(source, R.id.detail_link, "field 'mDetailLink'", TextView.class);
    target.mProgressMaskView = Utils.findRequiredViewAsType(source, R.id.progress_mask, "field 'mProgressMaskView'", ProgressMaskView.class);
  }

  @Override
  public void unbind() {
    SuperZoomReportDialog target = this.target;
    // unbind works only once; a repeat throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPointName = null;
    target.mHorizontalSpinner = null;
    target.mReportButton = null;
    target.mDetailLink = null;
    target.mProgressMaskView = null;
  }
}
