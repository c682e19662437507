/*
 * Wraps the widget_tab_menu_ad layout, whose root view is itself a BannerAdView, in a ViewBinding.
 * Both inflate overloads inflate the layout and hand the root to bind, which casts it and stores
 * that one view as both the root and tabMenuAd.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvanix.touch.R;
import com.renvanix.touch.view.BannerAdView;

/**
 * 広告部分のレイアウト
 */
public final class WidgetTabMenuAdBinding implements ViewBinding {
  @NonNull
  private final BannerAdView rootView;

  @NonNull
  public final BannerAdView tabMenuAd;

  private WidgetTabMenuAdBinding(@NonNull final BannerAdView rootView,
      @NonNull final BannerAdView tabMenuAd) {
    this.rootView = rootView;
    this.tabMenuAd = tabMenuAd;
  }

  @Override
  @NonNull
  public BannerAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTabMenuAdBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTabMenuAdBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Passing parent with attach set to false lets the root take layout params from parent while
    // the returned view stays the banner itself; with attach set to true the inflater would return
    // parent instead.
    final View root = inflater.inflate(R.layout.widget_tab_menu_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTabMenuAdBinding bind(@NonNull final View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done here, and a root of any other type fails with ClassCastException.
    final BannerAdView tabMenuAd = (BannerAdView) rootView;

    return new WidgetTabMenuAdBinding((BannerAdView) rootView, tabMenuAd);
  }
}
