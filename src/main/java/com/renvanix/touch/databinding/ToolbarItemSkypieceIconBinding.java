/*
 * Wraps an inflated toolbar_item_skypiece_icon layout whose root must be an ImageView, with no
 * child views. inflate creates the view and optionally adds it to a parent. bind null-checks and
 * casts it, and getRoot returns that same ImageView.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvanix.touch.R;

public final class ToolbarItemSkypieceIconBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ToolbarItemSkypieceIconBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarItemSkypieceIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarItemSkypieceIconBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent
  ) {
    View root = inflater.inflate(R.layout.toolbar_item_skypiece_icon, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarItemSkypieceIconBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView fails this cast with a ClassCastException.
    return new ToolbarItemSkypieceIconBinding((ImageView) rootView);
  }
}
