/*
 * Binds a WxChartFragment's pager, grid, comment button, swipe-refresh layout and loading-error
 * text to views found by id in source, and nulls all five on unbind, which can succeed once per
 * instance.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.view.WxChartViewPager;

import wni.RenvanixTouch.jp.R;

public class WxChartFragment_ViewBinding implements Unbinder {
  private WxChartFragment target;

  public WxChartFragment_ViewBinding(WxChartFragment target, View source) {
    this.target = target;

    // All five lookups are required, so the constructor throws if any id is absent from source or
    // its view has another class.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", WxChartViewPager.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gvWxChart, "field 'mGridView'", GridView.class);
    target.mCommentButton = Utils.findRequiredViewAsType(source, R.id.btn_wxchart_comment, "field 'mCommentButton'", MaterialButton.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mLoadingErrorText = Utils.findRequiredViewAsType(source, R.id.loading_error_text, "field 'mLoadingErrorText'", TextView.class);
  }

  @Override
  public void unbind() {
    WxChartFragment target = this.target;
    // The target is cleared before the fields, so a repeat call finds it null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mGridView = null;
    target.mCommentButton = null;
    target.mSwipeRefreshLayout = null;
    target.mLoadingErrorText = null;
  }
}
