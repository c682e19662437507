/*
 * Holds typed references to the two buttons of the Wi-Fi permission layout under a ScrollView
 * root. inflate inflates the layout and passes the root to bind. bind looks up wifi_input_button
 * and then wifi_permission_confirm_button, and it either returns an instance with both set or
 * throws naming the first missing id.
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

public final class FragmentSoracamSetupWifiPermissionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton wifiInputButton;

  @NonNull
  public final MaterialButton wifiPermissionConfirmButton;

  private FragmentSoracamSetupWifiPermissionBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton wifiInputButton,
      @NonNull MaterialButton wifiPermissionConfirmButton) {
    this.rootView = rootView;
    this.wifiInputButton = wifiInputButton;
    this.wifiPermissionConfirmButton = wifiPermissionConfirmButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoracamSetupWifiPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoracamSetupWifiPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while not attaching gives the root the parent's layout params. The explicit
    // addView that follows needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_soracam_setup_wifi_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoracamSetupWifiPermissionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If wifi_input_button is missing, the block is left at once with id equal to
    // R.id.wifi_input_button, so the message reports that name and the confirm button is not
    // checked.
    missingId: {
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

      // The cast relies on a ScrollView root; another root type throws ClassCastException instead
      // of the missing-id exception below.
      return new FragmentSoracamSetupWifiPermissionBinding((ScrollView) rootView, wifiInputButton,
          wifiPermissionConfirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
