/*
 * Wraps the pinpoint wind settings layout so callers get its one included checkbox group as a
 * typed binding instead of looking it up by id. The layout's root is a ScrollView that holds this
 * group. Either inflate overload builds the view tree and hands it to bind. bind can also take a
 * tree that was inflated elsewhere.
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

public final class FragmentSettingPinpointWindBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SettingCheckboxGroupBinding checkboxWindDisplayMode;

  private FragmentSettingPinpointWindBinding(@NonNull ScrollView rootView,
      @NonNull SettingCheckboxGroupBinding checkboxWindDisplayMode) {
    this.rootView = rootView;
    this.checkboxWindDisplayMode = checkboxWindDisplayMode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingPinpointWindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingPinpointWindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it, and attaching is left to
    // the next step. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_setting_pinpoint_wind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingPinpointWindBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.checkbox_wind_display_mode;
      View checkboxWindDisplayMode = ViewBindings.findChildViewById(rootView, id);
      if (checkboxWindDisplayMode == null) {
        break missingId;
      }
      // The included layout's root gets its own nested binding, so the group's children are
      // reached through that object rather than through this class.
      SettingCheckboxGroupBinding binding_checkboxWindDisplayMode = SettingCheckboxGroupBinding.bind(checkboxWindDisplayMode);

      // The cast throws ClassCastException if the tree's root is not a ScrollView.
      return new FragmentSettingPinpointWindBinding((ScrollView) rootView,
          binding_checkboxWindDisplayMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
