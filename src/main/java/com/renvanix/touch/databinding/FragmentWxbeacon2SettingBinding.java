/*
 * Binds the fragment_wxbeacon2_setting layout, rooted at a ScrollView, to one TextView, four
 * SettingTextPreference views and one SettingSwitchPreference. Callers either use the two inflate
 * methods, which end by calling bind, or pass an existing tree to bind directly. bind checks six
 * IDs in order and throws on the first one with no matching view below the root. A returned
 * binding therefore has every field filled.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.SettingSwitchPreference;
import com.renvanix.android.view.SettingTextPreference;
import com.renvanix.touch.R;

/**
 * Holds only references to views inside the inflated tree; it creates no views itself apart from
 * the inflation done in inflate.
 */
public final class FragmentWxbeacon2SettingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView buttonAboutWxbeacon2;

  @NonNull
  public final SettingTextPreference buttonWxbeacon2PossessionStatus;

  @NonNull
  public final SettingTextPreference deviceAddress;

  @NonNull
  public final SettingTextPreference measuringIntervalValue;

  @NonNull
  public final SettingTextPreference serialNumber;

  @NonNull
  public final SettingSwitchPreference switchReceiveWxbeacon2;

  /**
   * Private so that instances come only from bind, which guarantees all six arguments are
   * non-null.
   */
  private FragmentWxbeacon2SettingBinding(@NonNull ScrollView rootView,
      @NonNull TextView buttonAboutWxbeacon2,
      @NonNull SettingTextPreference buttonWxbeacon2PossessionStatus,
      @NonNull SettingTextPreference deviceAddress,
      @NonNull SettingTextPreference measuringIntervalValue,
      @NonNull SettingTextPreference serialNumber,
      @NonNull SettingSwitchPreference switchReceiveWxbeacon2) {
    this.rootView = rootView;
    this.buttonAboutWxbeacon2 = buttonAboutWxbeacon2;
    this.buttonWxbeacon2PossessionStatus = buttonWxbeacon2PossessionStatus;
    this.deviceAddress = deviceAddress;
    this.measuringIntervalValue = measuringIntervalValue;
    this.serialNumber = serialNumber;
    this.switchReceiveWxbeacon2 = switchReceiveWxbeacon2;
  }

  /**
   * Narrows the return type to ScrollView, the root of this layout.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, leaving the caller to place the root.
   */
  @NonNull
  public static FragmentWxbeacon2SettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true with a null parent fails at parent.addView.
   */
  @NonNull
  public static FragmentWxbeacon2SettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent because attachToRoot is false; the optional add
    // follows separately.
    View root = inflater.inflate(R.layout.fragment_wxbeacon2_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree that has already been inflated, such as the view a fragment receives, as long
   * as its root is this layout's ScrollView.
   */
  @NonNull
  public static FragmentWxbeacon2SettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Leaving the block early by break means a view was missing, and id tells which one.
    missingId: {
      id = R.id.button_about_wxbeacon2;
      TextView buttonAboutWxbeacon2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonAboutWxbeacon2 == null) {
        break missingId;
      }

      id = R.id.button_wxbeacon2_possession_status;
      // findChildViewById is generic, so the type here is inferred from the variable; if the view
      // with this ID is not a SettingTextPreference, the assignment throws ClassCastException
      // instead of returning null.
      SettingTextPreference buttonWxbeacon2PossessionStatus = ViewBindings.findChildViewById(rootView, id);
      if (buttonWxbeacon2PossessionStatus == null) {
        break missingId;
      }

      id = R.id.device_address;
      SettingTextPreference deviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (deviceAddress == null) {
        break missingId;
      }

      id = R.id.measuring_interval_value;
      SettingTextPreference measuringIntervalValue = ViewBindings.findChildViewById(rootView, id);
      if (measuringIntervalValue == null) {
        break missingId;
      }

      id = R.id.serial_number;
      SettingTextPreference serialNumber = ViewBindings.findChildViewById(rootView, id);
      if (serialNumber == null) {
        break missingId;
      }

      id = R.id.switch_receive_wxbeacon2;
      SettingSwitchPreference switchReceiveWxbeacon2 = ViewBindings.findChildViewById(rootView, id);
      if (switchReceiveWxbeacon2 == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view; the ScrollView cast throws if the root
      // is of another class.
      return new FragmentWxbeacon2SettingBinding((ScrollView) rootView, buttonAboutWxbeacon2,
          buttonWxbeacon2PossessionStatus, deviceAddress, measuringIntervalValue, serialNumber,
          switchReceiveWxbeacon2);
    }
    // getResourceName turns the ID into a readable package:type/entry name for the message thrown
    // next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
