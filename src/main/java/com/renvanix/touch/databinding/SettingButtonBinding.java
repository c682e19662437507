/*
 * Binds a SettingButton layout whose only looked-up child is the text_value view. bind searches
 * for that single ID without a labeled block and throws at once, naming the resource, if it is
 * absent. It then casts the root to SettingButton.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.SettingButton;

public final class SettingButtonBinding implements ViewBinding {
  @NonNull
  private final SettingButton rootView;

  @NonNull
  public final TextView textValue;

  private SettingButtonBinding(@NonNull SettingButton rootView, @NonNull TextView textValue) {
    this.rootView = rootView;
    this.textValue = textValue;
  }

  @Override
  @NonNull
  public SettingButton getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setting_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingButtonBinding bind(@NonNull View rootView) {
    // With one required child, a direct null check replaces the labeled block the multi-view
    // bindings use, and gives the same error message.
    int id = R.id.text_value;
    TextView textValue = ViewBindings.findChildViewById(rootView, id);
    if (textValue == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast follows the lookup, so a missing text_value is reported before a wrong root type.
    return new SettingButtonBinding((SettingButton) rootView, textValue);
  }
}
