/*
 * Binds the widget_tab_menu_premium_button layout, a FrameLayout root wrapping one required
 * CardView, tabMenuPremiumButton. inflate creates and optionally attaches the root, and bind finds
 * the card by ID, throwing with its resource name when it is absent.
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

public final class WidgetTabMenuPremiumButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView tabMenuPremiumButton;

  private WidgetTabMenuPremiumButtonBinding(@NonNull final FrameLayout rootView,
      @NonNull final CardView tabMenuPremiumButton) {
    this.rootView = rootView;
    this.tabMenuPremiumButton = tabMenuPremiumButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTabMenuPremiumButtonBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTabMenuPremiumButtonBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Attach is false so the inflater returns the FrameLayout root rather than parent; attaching
    // happens below and needs a non-null parent when attachToParent is true.
    final View root = inflater.inflate(R.layout.widget_tab_menu_premium_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTabMenuPremiumButtonBinding bind(@NonNull final View rootView) {
    int id;
    missingId:
    {
      id = R.id.tab_menu_premium_button;
      final CardView tabMenuPremiumButton = ViewBindings.findChildViewById(rootView,
          R.id.tab_menu_premium_button);
      if (tabMenuPremiumButton != null) {
        // Reached only when the card was found, so the @NonNull field holds a real view; the cast
        // requires the root to be a FrameLayout.
        return new WidgetTabMenuPremiumButtonBinding((FrameLayout) rootView, tabMenuPremiumButton);
      }
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
