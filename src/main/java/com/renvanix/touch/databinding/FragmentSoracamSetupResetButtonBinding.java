/*
 * Collects nine views of the reset button layout, under a ScrollView root, into final typed
 * fields: three LinearLayout containers, five MaterialButtons and one ImageView. The containers
 * hold views for a reset step, a location permission step and a Wi-Fi permission step, so one
 * instance gives access to all three groups. Instances come from inflate, which inflates the
 * layout and calls bind, or from bind on an existing tree. bind resolves all nine ids in a fixed
 * order and throws on the first one that is absent, so no field of a returned instance is null.
 */
package com.renvanix.touch.databinding;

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
import com.renvanix.touch.R;

public final class FragmentSoracamSetupResetButtonBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton confirmButton;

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
    // Parent is given to the inflater so the root receives matching layout params, while attach
    // stays false. Attaching is done manually, and it dereferences parent, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_soracam_setup_reset_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoracamSetupResetButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The block exits on the first missing view, with id still holding that view's resource id.
    // The code after the block turns id into a resource name for the exception. For example, if
    // every view up to wifi_input_button is found and that one is not, the message names
    // wifi_input_button, and the last two ids are never checked.
    missingId: {
      // Ids such as confirm_button, wifi_input_button and location_permission_confirm_button are
      // also bound by other layouts. Lookups here search only below this rootView, so equal ids in
      // separate layouts do not interfere.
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

      // Only after all nine lookups have succeeded does construction happen. The root is cast to
      // ScrollView, which throws ClassCastException if the layout root has another type.
      return new FragmentSoracamSetupResetButtonBinding((ScrollView) rootView, confirmButton,
          locationPermissionConfirmButton, locationPermissionLayout, locationWifiInputButton,
          resetButtonLayout, soracamResetImage, wifiInputButton, wifiPermissionConfirmButton,
          wifiPermissionLayout);
    }
    // getResourceName resolves the numeric id to its full resource name for the message; it uses
    // the root view's resources, so the name matches the package that inflated the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
