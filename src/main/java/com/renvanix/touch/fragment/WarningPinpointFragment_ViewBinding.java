/*
 * Binds WarningPinpointFragment's root layout, swipe-refresh container, update-time text and
 * legend view, and clears them on unbind. It extends no base binding, so these four are the only
 * fields it sets or clears.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public class WarningPinpointFragment_ViewBinding implements Unbinder {
  private WarningPinpointFragment target;

  public WarningPinpointFragment_ViewBinding(WarningPinpointFragment target, View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_linear_layout, "field 'mRootLayout'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The date id fills the field named updateTime.
    target.updateTime = Utils.findRequiredViewAsType(source, R.id.date, "field 'updateTime'", TextView.class);
    // mLegend is a plain View lookup with no cast.
    target.mLegend = Utils.findRequiredView(source, R.id.legend, "field 'mLegend'");
  }

  @Override
  public void unbind() {
    WarningPinpointFragment target = this.target;
    // A second unbind throws before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mSwipeRefreshLayout = null;
    target.updateTime = null;
    target.mLegend = null;
  }
}
