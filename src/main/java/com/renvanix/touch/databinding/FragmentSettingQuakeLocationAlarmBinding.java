/*
 * Binds the location quake alarm settings layout, a LinearLayout root holding a notice text, an
 * on/off switch and a sample text preference. inflate builds the tree and passes it to bind. bind
 * requires all three views and throws on the first one missing. The constructor only stores what
 * bind found.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.SettingSwitchPreference;
import com.renvanix.android.view.SettingTextPreference;
import com.renvanix.touch.R;

public final class FragmentSettingQuakeLocationAlarmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currentLocationAlarmNotify;

  @NonNull
  public final SettingSwitchPreference onoffSwitch;

  @NonNull
  public final SettingTextPreference recieveSample;

  private FragmentSettingQuakeLocationAlarmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView currentLocationAlarmNotify,
      @NonNull SettingSwitchPreference onoffSwitch,
      @NonNull SettingTextPreference recieveSample) {
    this.rootView = rootView;
    this.currentLocationAlarmNotify = currentLocationAlarmNotify;
    this.onoffSwitch = onoffSwitch;
    this.recieveSample = recieveSample;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingQuakeLocationAlarmBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingQuakeLocationAlarmBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent. bind
    // needs that root, since it casts it to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_setting_quake_location_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingQuakeLocationAlarmBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // For example, if onoff_switch is absent, id still holds R.id.onoff_switch at the break. The
    // recieve_sample lookup is then never made, and the message names onoff_switch.
    missingId: {
      id = R.id.current_location_alarm_notify;
      TextView currentLocationAlarmNotify = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationAlarmNotify == null) {
        break missingId;
      }

      id = R.id.onoff_switch;
      // The found view must be a SettingSwitchPreference or a subclass. Any other class under this
      // id fails with ClassCastException at this assignment.
      SettingSwitchPreference onoffSwitch = ViewBindings.findChildViewById(rootView, id);
      if (onoffSwitch == null) {
        break missingId;
      }

      id = R.id.recieve_sample;
      SettingTextPreference recieveSample = ViewBindings.findChildViewById(rootView, id);
      if (recieveSample == null) {
        break missingId;
      }

      // This line runs only after all three lookups succeed. The cast still throws
      // ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentSettingQuakeLocationAlarmBinding((LinearLayout) rootView,
          currentLocationAlarmNotify, onoffSwitch, recieveSample);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
