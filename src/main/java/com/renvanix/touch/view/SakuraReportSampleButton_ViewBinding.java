/*
 * Connects a SakuraReportSampleButton to three child views from its layout and later detaches
 * them. The constructor finds the clickable area, the sample image and the description text by id
 * and writes them into the target's fields; ButterKnife throws if a view is absent or has another
 * type. unbind clears the fields and succeeds only once.
 */
package com.renvanix.touch.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public final class SakuraReportSampleButton_ViewBinding implements Unbinder {
  private SakuraReportSampleButton target;

  @UiThread
  public SakuraReportSampleButton_ViewBinding(SakuraReportSampleButton target) {
    // Passing the target as the source searches the button's own view tree.
    this(target, target);
  }

  @UiThread
  public SakuraReportSampleButton_ViewBinding(SakuraReportSampleButton target, View source) {
    this.target = target;

    target.clickableArea = Utils.findRequiredViewAsType(source, R.id.clickableArea, "field 'clickableArea'", RelativeLayout.class);
    target.imageSample = Utils.findRequiredViewAsType(source, R.id.imageSample, "field 'imageSample'", AppCompatImageView.class);
    target.textDescription = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'textDescription'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SakuraReportSampleButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clickableArea = null;
    target.imageSample = null;
    target.textDescription = null;
  }
}
