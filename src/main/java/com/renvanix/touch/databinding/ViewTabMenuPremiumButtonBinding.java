/*
 * Binds a layout rooted in a FrameLayout to its one required CardView, tab_menu_premium_button.
 * Both inflate overloads create the tree and pass it to bind, which finds the card or throws a
 * NullPointerException carrying its resource name.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class ViewTabMenuPremiumButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as CardView, so the layout's element with this id must be a CardView or a subclass for
   * the lookup's cast to succeed.
   */
  @NonNull
  public final CardView tabMenuPremiumButton;

  private ViewTabMenuPremiumButtonBinding(@NonNull FrameLayout rootView,
      @NonNull CardView tabMenuPremiumButton) {
    this.rootView = rootView;
    this.tabMenuPremiumButton = tabMenuPremiumButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabMenuPremiumButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabMenuPremiumButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. attachToParent true adds the root afterward
    // and requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_tab_menu_premium_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabMenuPremiumButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tab_menu_premium_button;
      CardView tabMenuPremiumButton = ViewBindings.findChildViewById(rootView, id);
      if (tabMenuPremiumButton == null) {
        break missingId;
      }

      // Requires the bound view to be a FrameLayout; otherwise the cast throws ClassCastException.
      return new ViewTabMenuPremiumButtonBinding((FrameLayout) rootView, tabMenuPremiumButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
