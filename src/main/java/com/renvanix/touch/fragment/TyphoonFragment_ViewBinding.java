/*
 * Fills TyphoonFragment's ten view fields from the inflated layout and clears them again on
 * unbind. It extends no base binding, so this class sets and clears each of these fields itself.
 * Typed lookups cast to the declared class, such as LockableViewPager, SwitchCompat or
 * FloatingActionButton. mControlsView and mStormSwitchWrapper are plain View lookups with no cast.
 * unbind clears the target reference first, so only one call succeeds.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.LockableViewPager;
import com.renvanix.touch.view.ToastView;

public class TyphoonFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; once it is null, the binding counts as cleared.
   */
  private TyphoonFragment target;

  public TyphoonFragment_ViewBinding(TyphoonFragment target, View source) {
    this.target = target;

    target.mTyphoonViewPager = Utils.findRequiredViewAsType(source, R.id.typhoon_view_pager, "field 'mTyphoonViewPager'", LockableViewPager.class);
    target.mControlsView = Utils.findRequiredView(source, R.id.typhoon_controls, "field 'mControlsView'");
    target.mBannerWrapper = Utils.findRequiredViewAsType(source, R.id.banner_wrapper, "field 'mBannerWrapper'", LinearLayout.class);
    target.mButtonWrapper = Utils.findRequiredViewAsType(source, R.id.button_wrapper, "field 'mButtonWrapper'", LinearLayout.class);
    target.mStormSwitchWrapper = Utils.findRequiredView(source, R.id.storm_switch_wrapper, "field 'mStormSwitchWrapper'");
    target.mStormSwitch = Utils.findRequiredViewAsType(source, R.id.storm_switch, "field 'mStormSwitch'", SwitchCompat.class);
    // The indicator id fills mTyphoonPageIndicatorArea, which is typed as a LinearLayout
    // container.
    target.mTyphoonPageIndicatorArea = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mTyphoonPageIndicatorArea'", LinearLayout.class);
    target.mReportButton = Utils.findRequiredViewAsType(source, R.id.report_button, "field 'mReportButton'", Button.class);
    target.mToastView = Utils.findRequiredViewAsType(source, R.id.toast_view, "field 'mToastView'", ToastView.class);
    target.fabReload = Utils.findRequiredViewAsType(source, R.id.fab_reload, "field 'fabReload'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    TyphoonFragment target = this.target;
    // A second call throws before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTyphoonViewPager = null;
    target.mControlsView = null;
    target.mBannerWrapper = null;
    target.mButtonWrapper = null;
    target.mStormSwitchWrapper = null;
    target.mStormSwitch = null;
    target.mTyphoonPageIndicatorArea = null;
    target.mReportButton = null;
    target.mToastView = null;
    target.fabReload = null;
  }
}
