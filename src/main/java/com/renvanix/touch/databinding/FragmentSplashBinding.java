/*
 * Maps the fragment_splash layout, whose root is a RelativeLayout, to typed fields for its two
 * buttons, page indicator, view pager and two containers. Inflation always happens detached, and
 * the root is added to a parent only on request. bind then checks each ID in order, throwing on
 * the first absent one and otherwise building the binding.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.renvanix.touch.R;
import com.renvanix.touch.view.PageIndicator;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A RelativeLayout found by ID, held apart from the root field that getRoot returns.
   */
  @NonNull
  public final RelativeLayout introduction;

  @NonNull
  public final Button next;

  @NonNull
  public final PageIndicator pageIndicator;

  @NonNull
  public final Button skip;

  @NonNull
  public final FrameLayout splash;

  @NonNull
  public final ViewPager viewPager;

  /**
   * next and skip share the Button type, so the call in bind must pass them in this signature's
   * order, or the two buttons are swapped without a compile error.
   */
  private FragmentSplashBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout introduction, @NonNull Button next,
      @NonNull PageIndicator pageIndicator, @NonNull Button skip, @NonNull FrameLayout splash,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.introduction = introduction;
    this.next = next;
    this.pageIndicator = pageIndicator;
    this.skip = skip;
    this.splash = splash;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater does not attach; with attachToParent true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    int id;
    // On the first missing ID the break leaves id pointing at it. If page_indicator is absent,
    // introduction and next have already been found, skip and the views after it are never
    // checked, and page_indicator is what the message reports.
    missingId: {
      id = R.id.introduction;
      RelativeLayout introduction = ViewBindings.findChildViewById(rootView, id);
      if (introduction == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      PageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.skip;
      Button skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.splash;
      FrameLayout splash = ViewBindings.findChildViewById(rootView, id);
      if (splash == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root passed to bind is a RelativeLayout.
      return new FragmentSplashBinding((RelativeLayout) rootView, introduction, next, pageIndicator,
          skip, splash, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
