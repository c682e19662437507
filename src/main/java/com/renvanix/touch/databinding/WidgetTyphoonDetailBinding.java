/*
 * Wraps the inflated widget_typhoon_detail layout, whose root is itself the MaterialButton exposed
 * as locationBtn. Since there are no child lookups, bind cannot fail on a missing ID. It throws
 * only on a null root or on a root that is not a MaterialButton.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;

public final class WidgetTyphoonDetailBinding implements ViewBinding {
  /**
   * The same object as locationBtn, because bind passes the root for both.
   */
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton locationBtn;

  private WidgetTyphoonDetailBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton locationBtn) {
    this.rootView = rootView;
    this.locationBtn = locationBtn;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTyphoonDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTyphoonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget_typhoon_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTyphoonDetailBinding bind(@NonNull View rootView) {
    // This explicit check turns a null root into a NullPointerException with the message
    // "rootView" instead of a failure inside the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // locationBtn is the root cast to MaterialButton, not a child found by ID, so there is no
    // missing-view path.
    MaterialButton locationBtn = (MaterialButton) rootView;

    return new WidgetTyphoonDetailBinding((MaterialButton) rootView, locationBtn);
  }
}
