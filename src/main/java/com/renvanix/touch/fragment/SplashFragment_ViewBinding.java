/*
 * Connects SplashFragment's six view fields to views in the inflated layout and clears them again
 * later. The constructor finds each id under source and stores it, using a typed lookup where the
 * field has a specific view class. unbind sets every field to null and can succeed only once.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;
import com.renvanix.touch.view.PageIndicator;

public class SplashFragment_ViewBinding implements Unbinder {
  private SplashFragment target;

  public SplashFragment_ViewBinding(SplashFragment target, View source) {
    this.target = target;

    target.mSplash = Utils.findRequiredView(source, R.id.splash, "field 'mSplash'");
    target.mIntroduction = Utils.findRequiredView(source, R.id.introduction, "field 'mIntroduction'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.page_indicator, "field 'mPageIndicator'", PageIndicator.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", Button.class);
    target.mSkip = Utils.findRequiredViewAsType(source, R.id.skip, "field 'mSkip'", Button.class);
  }

  @Override
  public void unbind() {
    SplashFragment target = this.target;
    // A second unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplash = null;
    target.mIntroduction = null;
    target.mViewPager = null;
    target.mPageIndicator = null;
    target.mNext = null;
    target.mSkip = null;
  }
}
