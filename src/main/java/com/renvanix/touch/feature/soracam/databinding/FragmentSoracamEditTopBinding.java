/*
 * Resolves five required views of the fragment_soracam_edit_top layout, with a LinearLayout root,
 * into typed final fields. inflate turns the layout into a tree and passes the root to bind, which
 * looks up three SettingTextPreference views, a TextView and a CheckBox in that order. bind
 * creates an instance only when all five exist, so every field is non-null, and it throws with the
 * first missing id's name otherwise.
 */
package com.renvanix.touch.feature.soracam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.SettingTextPreference;
import com.renvanix.touch.feature.soracam.R;
import com.renvanix.touch.view.CheckBox;

public final class FragmentSoracamEditTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingTextPreference checkFirmwareVersion;

  @NonNull
  public final SettingTextPreference editPlacementMenu;

  @NonNull
  public final SettingTextPreference editProfileMenu;

  @NonNull
  public final TextView soracamReset;

  /**
   * This CheckBox is the class imported from com.renvanix.touch.view, not android.widget.CheckBox.
   */
  @NonNull
  public final CheckBox soracamRotationSwitch;

  private FragmentSoracamEditTopBinding(@NonNull LinearLayout rootView,
      @NonNull SettingTextPreference checkFirmwareVersion,
      @NonNull SettingTextPreference editPlacementMenu,
      @NonNull SettingTextPreference editProfileMenu, @NonNull TextView soracamReset,
      @NonNull CheckBox soracamRotationSwitch) {
    this.rootView = rootView;
    this.checkFirmwareVersion = checkFirmwareVersion;
    this.editPlacementMenu = editPlacementMenu;
    this.editProfileMenu = editProfileMenu;
    this.soracamReset = soracamReset;
    this.soracamRotationSwitch = soracamRotationSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoracamEditTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoracamEditTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root rather than the parent; the parent only provides
    // layout params for it.
    View root = inflater.inflate(R.layout.fragment_soracam_edit_top, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first id with no matching descendant; rootView itself is not matched.
   */
  @NonNull
  public static FragmentSoracamEditTopBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each lookup first stores its id, so after a break id identifies the view that is missing.
    missingId: {
      id = R.id.check_firmware_version;
      SettingTextPreference checkFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (checkFirmwareVersion == null) {
        break missingId;
      }

      id = R.id.edit_placement_menu;
      SettingTextPreference editPlacementMenu = ViewBindings.findChildViewById(rootView, id);
      if (editPlacementMenu == null) {
        break missingId;
      }

      id = R.id.edit_profile_menu;
      SettingTextPreference editProfileMenu = ViewBindings.findChildViewById(rootView, id);
      if (editProfileMenu == null) {
        break missingId;
      }

      id = R.id.soracam_reset;
      TextView soracamReset = ViewBindings.findChildViewById(rootView, id);
      if (soracamReset == null) {
        break missingId;
      }

      id = R.id.soracam_rotation_switch;
      // The lookup result is assigned to the app's CheckBox type, so a view of any other class
      // under this id throws ClassCastException here instead of breaking out.
      CheckBox soracamRotationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (soracamRotationSwitch == null) {
        break missingId;
      }

      // The LinearLayout cast runs after all lookups; a root of another type throws
      // ClassCastException.
      return new FragmentSoracamEditTopBinding((LinearLayout) rootView, checkFirmwareVersion,
          editPlacementMenu, editProfileMenu, soracamReset, soracamRotationSwitch);
    }
    // For example, a missing soracam_reset yields a message ending in package:id/soracam_reset.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
