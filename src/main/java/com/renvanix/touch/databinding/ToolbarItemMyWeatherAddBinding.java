/*
 * Wraps the toolbar_item_my_weather_add layout, whose FrameLayout root makes up the whole binding;
 * there are no child ids to find, so bind only checks for null and casts.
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

public final class ToolbarItemMyWeatherAddBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ToolbarItemMyWeatherAddBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarItemMyWeatherAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarItemMyWeatherAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflate, so the new root, not parent, is returned and bound.
    View root = inflater.inflate(R.layout.toolbar_item_my_weather_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarItemMyWeatherAddBinding bind(@NonNull View rootView) {
    // Guards against null at run time, as @NonNull is not enforced; the message names the
    // parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the root is not a FrameLayout.
    return new ToolbarItemMyWeatherAddBinding((FrameLayout) rootView);
  }
}
