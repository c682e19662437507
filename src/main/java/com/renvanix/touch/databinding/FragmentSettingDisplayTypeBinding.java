package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/**
 * Uses a ScrollView root that holds one included checkbox group, exposed through its own binding.
 */
public final class FragmentSettingDisplayTypeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SettingCheckboxGroupBinding checkboxDisplayMode;

  private FragmentSettingDisplayTypeBinding(@NonNull ScrollView rootView,
      @NonNull SettingCheckboxGroupBinding checkboxDisplayMode) {
    this.rootView = rootView;
    this.checkboxDisplayMode = checkboxDisplayMode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingDisplayTypeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null.
   */
  @NonNull
  public static FragmentSettingDisplayTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_setting_display_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingDisplayTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox_display_mode;
      // Only the include's root is checked here, and id names it if it is absent.
      View checkboxDisplayMode = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDisplayMode == null) {
        break missingId;
      }
      // Binds the group's inner views from the found include. Any failure there comes from
      // SettingCheckboxGroupBinding.bind rather than from the message below.
      SettingCheckboxGroupBinding binding_checkboxDisplayMode = SettingCheckboxGroupBinding.bind(checkboxDisplayMode);

      // If rootView is not a ScrollView, this cast throws ClassCastException.
      return new FragmentSettingDisplayTypeBinding((ScrollView) rootView,
          binding_checkboxDisplayMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
