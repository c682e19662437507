/*
 * Holds typed references to the two buttons of the location permission layout, whose root is a
 * ScrollView. inflate builds the tree and hands it to bind. bind looks up both buttons by id and
 * either returns a fully filled instance or throws, so the public fields are non-null once an
 * instance exists.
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

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;

public final class FragmentSoracamSetupLocationPermissionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton locationPermissionConfirmButton;

  @NonNull
  public final MaterialButton wifiInputButton;

  private FragmentSoracamSetupLocationPermissionBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton locationPermissionConfirmButton,
      @NonNull MaterialButton wifiInputButton) {
    this.rootView = rootView;
    this.locationPermissionConfirmButton = locationPermissionConfirmButton;
    this.wifiInputButton = wifiInputButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoracamSetupLocationPermissionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoracamSetupLocationPermissionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens afterwards and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_soracam_setup_location_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoracamSetupLocationPermissionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block is left at the first lookup that returns null. Because id was set just
    // before that lookup, the message built below names exactly the missing button. If
    // location_permission_confirm_button is found but wifi_input_button is not, id still equals
    // R.id.wifi_input_button when the exception is thrown.
    missingId: {
      id = R.id.location_permission_confirm_button;
      MaterialButton locationPermissionConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionConfirmButton == null) {
        break missingId;
      }

      id = R.id.wifi_input_button;
      MaterialButton wifiInputButton = ViewBindings.findChildViewById(rootView, id);
      if (wifiInputButton == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; any other root type throws
      // ClassCastException here instead of the missing-id exception.
      return new FragmentSoracamSetupLocationPermissionBinding((ScrollView) rootView,
          locationPermissionConfirmButton, wifiInputButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
