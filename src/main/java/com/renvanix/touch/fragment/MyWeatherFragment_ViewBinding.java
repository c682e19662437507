/*
 * Assigns MyWeatherFragment's root layout, pager and lock button from a view hierarchy, and nulls
 * them again in unbind. Each lookup uses Utils.findRequiredViewAsType, so a missing id or a wrong
 * view type fails when the binding is built.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.view.LockableViewPager;

import wni.RenvanixTouch.jp.R;

public class MyWeatherFragment_ViewBinding implements Unbinder {
  private MyWeatherFragment target;

  public MyWeatherFragment_ViewBinding(MyWeatherFragment target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    // The pager's id, view_pager_my_weather, differs from its field name.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_my_weather, "field 'mViewPager'", LockableViewPager.class);
    target.lockButton = Utils.findRequiredViewAsType(source, R.id.lock_button, "field 'lockButton'", Button.class);
  }

  @Override
  public void unbind() {
    MyWeatherFragment target = this.target;
    // Only one unbind is allowed; a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.mViewPager = null;
    target.lockButton = null;
  }
}
