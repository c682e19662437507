/*
 * Wraps an inflated toolbar_item_share layout whose root must be a ToolbarButton, and holds no
 * child references. Both inflate overloads lead to bind, which null-checks and casts the view.
 * getRoot returns that same ToolbarButton.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvanix.android.view.ToolbarButton;
import com.renvanix.touch.R;

public final class ToolbarItemShareBinding implements ViewBinding {
  @NonNull
  private final ToolbarButton rootView;

  private ToolbarItemShareBinding(@NonNull ToolbarButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ToolbarButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarItemShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarItemShareBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent
  ) {
    // Inflated with attachToParent false so that the attach below is the only place the view joins
    // a parent.
    View root = inflater.inflate(R.layout.toolbar_item_share, parent, false);
    // Passing true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarItemShareBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with a ClassCastException if the layout root is not a ToolbarButton.
    return new ToolbarItemShareBinding((ToolbarButton) rootView);
  }
}
