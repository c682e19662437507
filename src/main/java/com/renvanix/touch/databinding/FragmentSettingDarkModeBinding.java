/*
 * Binds the dark mode settings screen: a ScrollView root holding one included checkbox group,
 * which bind wraps in its own SettingCheckboxGroupBinding. inflate parses
 * fragment_setting_dark_mode, then bind finds checkbox_dark_mode. If that view is absent, bind
 * fails with a NullPointerException naming its id.
 */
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

public final class FragmentSettingDarkModeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SettingCheckboxGroupBinding checkboxDarkMode;

  private FragmentSettingDarkModeBinding(@NonNull ScrollView rootView,
      @NonNull SettingCheckboxGroupBinding checkboxDarkMode) {
    this.rootView = rootView;
    this.checkboxDarkMode = checkboxDarkMode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingDarkModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingDarkModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_setting_dark_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingDarkModeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      id = R.id.checkbox_dark_mode;
      // Typed as plain View because the found view is only passed on to
      // SettingCheckboxGroupBinding.bind and not used here.
      View checkboxDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDarkMode == null) {
        break missingId;
      }
      // This call sits after the last break, so anything it throws reaches the caller directly
      // rather than through the missing-id message below.
      SettingCheckboxGroupBinding binding_checkboxDarkMode = SettingCheckboxGroupBinding.bind(checkboxDarkMode);

      // rootView must be a ScrollView, or this cast throws.
      return new FragmentSettingDarkModeBinding((ScrollView) rootView, binding_checkboxDarkMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
