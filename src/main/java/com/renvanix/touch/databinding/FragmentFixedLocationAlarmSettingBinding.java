/*
 * Binds the fixed-location alarm setting layout: a LinearLayout root with a location-setting
 * preference row, an on/off SettingSwitchPreference and a receive-sample preference row. inflate
 * builds the tree and passes it to bind, the only caller of the private constructor, which
 * resolves the three children in order and fails on the first absent one. Callers reach the
 * children through the public final fields and the root through getRoot.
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

import com.renvanix.android.view.SettingSwitchPreference;
import com.renvanix.android.view.SettingTextPreference;
import com.renvanix.touch.R;

public final class FragmentFixedLocationAlarmSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingTextPreference locationSettingButton;

  @NonNull
  public final SettingSwitchPreference onoffSwitch;

  @NonNull
  public final SettingTextPreference receiveSampleButton;

  private FragmentFixedLocationAlarmSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SettingTextPreference locationSettingButton,
      @NonNull SettingSwitchPreference onoffSwitch,
      @NonNull SettingTextPreference receiveSampleButton) {
    this.rootView = rootView;
    this.locationSettingButton = locationSettingButton;
    this.onoffSwitch = onoffSwitch;
    this.receiveSampleButton = receiveSampleButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFixedLocationAlarmSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFixedLocationAlarmSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that attachment is controlled by attachToParent below. A true
    // flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_fixed_location_alarm_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFixedLocationAlarmSettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // id is reassigned before each lookup. If onoff_switch is missing, the break leaves id at
    // onoff_switch, the message names it, and receive_sample_button is not searched.
    missingId: {
      id = R.id.location_setting_button;
      SettingTextPreference locationSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (locationSettingButton == null) {
        break missingId;
      }

      id = R.id.onoff_switch;
      SettingSwitchPreference onoffSwitch = ViewBindings.findChildViewById(rootView, id);
      if (onoffSwitch == null) {
        break missingId;
      }

      id = R.id.receive_sample_button;
      SettingTextPreference receiveSampleButton = ViewBindings.findChildViewById(rootView, id);
      if (receiveSampleButton == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed, and the cast requires rootView to be a
      // LinearLayout, otherwise ClassCastException is thrown.
      return new FragmentFixedLocationAlarmSettingBinding((LinearLayout) rootView,
          locationSettingButton, onoffSwitch, receiveSampleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
