/*
 * Binds the Wi-Fi input layout, whose root is a ScrollView, into seven typed fields: a confirm
 * button, two LinearLayout containers, and two text fields each paired with its TextInputLayout
 * wrapper. inflate creates the tree and forwards it to bind. bind looks up each id in a fixed
 * order and throws a NullPointerException naming the first id it cannot find, so every field of a
 * returned instance is set.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renvanix.touch.R;

public final class FragmentSoracamSetupWifiInputBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Each input is bound twice. The TextInputEditText holds the typed text, while the matching
   * TextInputLayout is its separate wrapper with its own id. Code that reads input uses the edit
   * text; code that shows errors or hints on the field uses the wrapper.
   */
  @NonNull
  public final TextInputEditText inputWifiPassword;

  @NonNull
  public final TextInputLayout inputWifiPasswordLayout;

  @NonNull
  public final TextInputEditText inputWifiSsid;

  @NonNull
  public final TextInputLayout inputWifiSsidLayout;

  @NonNull
  public final LinearLayout wifiIdPassInputLayout;

  private FragmentSoracamSetupWifiInputBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton confirmButton, @NonNull LinearLayout contentLayout,
      @NonNull TextInputEditText inputWifiPassword,
      @NonNull TextInputLayout inputWifiPasswordLayout,
      @NonNull TextInputEditText inputWifiSsid, @NonNull TextInputLayout inputWifiSsidLayout,
      @NonNull LinearLayout wifiIdPassInputLayout) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.contentLayout = contentLayout;
    this.inputWifiPassword = inputWifiPassword;
    this.inputWifiPasswordLayout = inputWifiPasswordLayout;
    this.inputWifiSsid = inputWifiSsid;
    this.inputWifiSsidLayout = inputWifiSsidLayout;
    this.wifiIdPassInputLayout = wifiIdPassInputLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoracamSetupWifiInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoracamSetupWifiInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for layout params only. It is attached afterwards if
    // requested, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_soracam_setup_wifi_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoracamSetupWifiInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before every lookup, so a break leaves it pointing at the missing view. For
    // example, if input_wifi_password is found but input_wifi_password_layout is absent, the
    // thrown message names input_wifi_password_layout, and the ssid views are never looked up.
    missingId: {
      id = R.id.confirm_button;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.input_wifi_password;
      TextInputEditText inputWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputWifiPassword == null) {
        break missingId;
      }

      id = R.id.input_wifi_password_layout;
      TextInputLayout inputWifiPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputWifiPasswordLayout == null) {
        break missingId;
      }

      id = R.id.input_wifi_ssid;
      TextInputEditText inputWifiSsid = ViewBindings.findChildViewById(rootView, id);
      if (inputWifiSsid == null) {
        break missingId;
      }

      id = R.id.input_wifi_ssid_layout;
      TextInputLayout inputWifiSsidLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputWifiSsidLayout == null) {
        break missingId;
      }

      id = R.id.wifi_id_pass_input_layout;
      LinearLayout wifiIdPassInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiIdPassInputLayout == null) {
        break missingId;
      }

      // Constructor arguments follow the constructor's parameter order, not the lookup order. Both
      // happen to match here, but a reordering of either must keep them aligned, since adjacent
      // arguments share a type.
      return new FragmentSoracamSetupWifiInputBinding((ScrollView) rootView, confirmButton,
          contentLayout, inputWifiPassword, inputWifiPasswordLayout, inputWifiSsid,
          inputWifiSsidLayout, wifiIdPassInputLayout);
    }
    // This is reached only through a break; the successful path returns inside the block, so the
    // label marks the single failure exit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
