/*
 * Wraps the toolbar_item_my_weather_settings layout, whose root is a ToolbarButton with no
 * children to look up, so the binding holds just that root.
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

public final class ToolbarItemMyWeatherSettingsBinding implements ViewBinding {
  @NonNull
  private final ToolbarButton rootView;

  private ToolbarItemMyWeatherSettingsBinding(@NonNull ToolbarButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ToolbarButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarItemMyWeatherSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarItemMyWeatherSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so parent supplies the layout params and the
    // ToolbarButton itself is returned.
    View root = inflater.inflate(R.layout.toolbar_item_my_weather_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarItemMyWeatherSettingsBinding bind(@NonNull View rootView) {
    // Rejects null at run time, since @NonNull is only an annotation; the message is the parameter
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than ToolbarButton fails with ClassCastException here.
    return new ToolbarItemMyWeatherSettingsBinding((ToolbarButton) rootView);
  }
}
