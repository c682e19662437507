/*
 * Gives typed access to the views of the fragment_soracam_setup_reset_button layout: a reset panel
 * with its image and confirm button, location and Wi-Fi permission panels that each have their own
 * confirm button, and two buttons for entering Wi-Fi details. inflate builds the tree and passes
 * its root to bind. bind checks all nine children by id and builds the instance only when every
 * one is present. The ScrollView root is reached through getRoot.
 */
package com.renvanix.touch.feature.soracam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.feature.soracam.R;

public final class FragmentSoracamSetupResetButtonBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton confirmButton;

  /**
   * This button and the two permission layouts are separate views, so a caller can show or hide
   * each panel independently through these fields.
   */
  @NonNull
  public final MaterialButton locationPermissionConfirmButton;

  @NonNull
  public final LinearLayout locationPermissionLayout;

  @NonNull
  public final MaterialButton locationWifiInputButton;

  @NonNull
  public final LinearLayout resetButtonLayout;

  @NonNull
  public final ImageView soracamResetImage;

  @NonNull
  public final MaterialButton wifiInputButton;

  @NonNull
  public final MaterialButton wifiPermissionConfirmButton;

  @NonNull
  public final LinearLayout wifiPermissionLayout;

  /**
   * Private, so every instance comes from bind with all nine views already confirmed present.
   */
  private FragmentSoracamSetupResetButtonBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton confirmButton,
      @NonNull MaterialButton locationPermissionConfirmButton,
      @NonNull LinearLayout locationPermissionLayout,
      @NonNull MaterialButton locationWifiInputButton, @NonNull LinearLayout resetButtonLayout,
      @NonNull ImageView soracamResetImage, @NonNull MaterialButton wifiInputButton,
      @NonNull MaterialButton wifiPermissionConfirmButton,
      @NonNull LinearLayout wifiPermissionLayout) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.locationPermissionConfirmButton = locationPermissionConfirmButton;
    this.locationPermissionLayout = locationPermissionLayout;
    this.locationWifiInputButton = locationWifiInputButton;
    this.resetButtonLayout = resetButtonLayout;
    this.soracamResetImage = soracamResetImage;
    this.wifiInputButton = wifiInputButton;
    this.wifiPermissionConfirmButton = wifiPermissionConfirmButton;
    this.wifiPermissionLayout = wifiPermissionLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoracamSetupResetButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoracamSetupResetButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is always this layout's root. If attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_soracam_setup_reset_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child is reported only after the root has already
    // joined parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSoracamSetupResetButtonBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. Because it is assigned before each search, a break
    // leaves it at the missing view.
    int id;
    // Lookups run in a fixed order, and the first null ends the block. If several views are
    // absent, only the earliest one in this sequence, starting with confirm_button, is reported.
    missingId: {
      id = R.id.confirm_button;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.location_permission_confirm_button;
      MaterialButton locationPermissionConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionConfirmButton == null) {
        break missingId;
      }

      id = R.id.location_permission_layout;
      LinearLayout locationPermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionLayout == null) {
        break missingId;
      }

      id = R.id.location_wifi_input_button;
      MaterialButton locationWifiInputButton = ViewBindings.findChildViewById(rootView, id);
      if (locationWifiInputButton == null) {
        break missingId;
      }

      id = R.id.reset_button_layout;
      LinearLayout resetButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (resetButtonLayout == null) {
        break missingId;
      }

      id = R.id.soracam_reset_image;
      ImageView soracamResetImage = ViewBindings.findChildViewById(rootView, id);
      if (soracamResetImage == null) {
        break missingId;
      }

      // The wifi_input_button id also appears in the Wi-Fi select layout. This lookup is limited
      // to rootView, so it finds only this layout's button.
      id = R.id.wifi_input_button;
      MaterialButton wifiInputButton = ViewBindings.findChildViewById(rootView, id);
      if (wifiInputButton == null) {
        break missingId;
      }

      id = R.id.wifi_permission_confirm_button;
      MaterialButton wifiPermissionConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (wifiPermissionConfirmButton == null) {
        break missingId;
      }

      id = R.id.wifi_permission_layout;
      LinearLayout wifiPermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiPermissionLayout == null) {
        break missingId;
      }

      // Assumes the root is a ScrollView and throws ClassCastException otherwise.
      return new FragmentSoracamSetupResetButtonBinding((ScrollView) rootView, confirmButton,
          locationPermissionConfirmButton, locationPermissionLayout, locationWifiInputButton,
          resetButtonLayout, soracamResetImage, wifiInputButton, wifiPermissionConfirmButton,
          wifiPermissionLayout);
    }
    // The resource name, not the raw int, goes into the NullPointerException message so the
    // missing entry can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
