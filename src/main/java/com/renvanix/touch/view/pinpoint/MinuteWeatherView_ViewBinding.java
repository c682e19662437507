/*
 * Binds the views of a MinuteWeatherView layout: a header, a horizontally scrolling TableLayout, a
 * report button, a progress mask and a paywall group with its card image. The constructor assigns
 * these eight fields from source, and unbind sets the same eight back to null, once only.
 */
package com.renvanix.touch.view.pinpoint;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.renvanix.android.view.HorizontalScrollView;
import com.renvanix.android.view.ProgressMaskView;

import wni.RenvanixTouch.jp.R;

public final class MinuteWeatherView_ViewBinding implements Unbinder {
  private MinuteWeatherView target;

  /**
   * source must be the inflated layout that holds every listed id; one missing or wrongly typed
   * view throws and leaves the later fields, such as paywall, unset.
   */
  public MinuteWeatherView_ViewBinding(MinuteWeatherView target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LegendHeaderView.class);
    target.headerShadow = Utils.findRequiredView(source, R.id.header_shadow, "field 'headerShadow'");
    target.contentScroll = Utils.findRequiredViewAsType(source, R.id.content_scroll, "field 'contentScroll'", HorizontalScrollView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TableLayout.class);
    target.reportButton = Utils.findRequiredViewAsType(source, R.id.report_button, "field 'reportButton'", MaterialButton.class);
    target.progressMask = Utils.findRequiredViewAsType(source, R.id.progress_mask, "field 'progressMask'", ProgressMaskView.class);
    target.paywall = Utils.findRequiredViewAsType(source, R.id.paywall, "field 'paywall'", ViewGroup.class);
    target.paywallImage = Utils.findRequiredViewAsType(source, R.id.paywall_image, "field 'paywallImage'", CardView.class);
  }

  @Override
  public void unbind() {
    MinuteWeatherView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here the binding holds nothing, so a second unbind hits the null check above and
    // throws.
    this.target = null;

    target.header = null;
    target.headerShadow = null;
    target.contentScroll = null;
    target.content = null;
    target.reportButton = null;
    target.progressMask = null;
    target.paywall = null;
    target.paywallImage = null;
  }
}
