/*
 * Binds the view_tab_menu_upsell_banner layout, whose root is itself the MenuUpSellBannerView, so
 * bind does no child lookup and only null-checks and casts the root.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvanix.touch.R;
import com.renvanix.touch.view.MenuUpSellBannerView;

public final class ViewTabMenuUpsellBannerBinding implements ViewBinding {
  @NonNull
  private final MenuUpSellBannerView rootView;

  /**
   * Same object as rootView, since the layout's root and its only bound view coincide.
   */
  @NonNull
  public final MenuUpSellBannerView tabMenuUpsellBanner;

  private ViewTabMenuUpsellBannerBinding(@NonNull MenuUpSellBannerView rootView,
      @NonNull MenuUpSellBannerView tabMenuUpsellBanner) {
    this.rootView = rootView;
    this.tabMenuUpsellBanner = tabMenuUpsellBanner;
  }

  @Override
  @NonNull
  public MenuUpSellBannerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabMenuUpsellBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabMenuUpsellBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; adding to it happens next, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_tab_menu_upsell_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabMenuUpsellBannerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a MenuUpSellBannerView.
    MenuUpSellBannerView tabMenuUpsellBanner = (MenuUpSellBannerView) rootView;

    return new ViewTabMenuUpsellBannerBinding((MenuUpSellBannerView) rootView,
        tabMenuUpsellBanner);
  }
}
