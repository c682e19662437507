/*
 * Binds the fragment_setting_pinpoint_fortune layout under a LinearLayout root. The root holds one
 * child that is itself bound through SettingCheckboxGroupBinding. inflate creates the tree and
 * calls bind. bind finds the child by id, wraps it in that nested binding and stores it. If the
 * child is absent, bind throws a NullPointerException naming the id.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class FragmentSettingPinpointFortuneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view, so the controls inside the checkbox group are reached
   * through this object's own fields.
   */
  @NonNull
  public final SettingCheckboxGroupBinding checkboxShowWeatherFortune;

  private FragmentSettingPinpointFortuneBinding(@NonNull LinearLayout rootView,
      @NonNull SettingCheckboxGroupBinding checkboxShowWeatherFortune) {
    this.rootView = rootView;
    this.checkboxShowWeatherFortune = checkboxShowWeatherFortune;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingPinpointFortuneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingPinpointFortuneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_setting_pinpoint_fortune, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingPinpointFortuneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox_show_weather_fortune;
      // Looked up as a plain View because it is not stored directly; it is only handed to the
      // nested binding.
      View checkboxShowWeatherFortune = ViewBindings.findChildViewById(rootView, id);
      if (checkboxShowWeatherFortune == null) {
        break missingId;
      }
      // Only the absence of this child is checked here; any failure inside
      // SettingCheckboxGroupBinding.bind propagates from that call unchanged.
      SettingCheckboxGroupBinding binding_checkboxShowWeatherFortune = SettingCheckboxGroupBinding.bind(checkboxShowWeatherFortune);

      return new FragmentSettingPinpointFortuneBinding((LinearLayout) rootView,
          binding_checkboxShowWeatherFortune);
    }
    // Reached only when the child lookup breaks, so id still holds
    // R.id.checkbox_show_weather_fortune and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
