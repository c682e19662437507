/*
 * Holds a layout whose root is a FrameLayout and has no child views bound by id, so getRoot is the
 * only view it exposes.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvanix.touch.R;

public final class ViewTabMenuAdBoxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewTabMenuAdBoxBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabMenuAdBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabMenuAdBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the parent must be non-null because addView
    // is called on it directly.
    View root = inflater.inflate(R.layout.view_tab_menu_ad_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabMenuAdBoxBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit null check is the only validation bind performs
    // before casting the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewTabMenuAdBoxBinding((FrameLayout) rootView);
  }
}
