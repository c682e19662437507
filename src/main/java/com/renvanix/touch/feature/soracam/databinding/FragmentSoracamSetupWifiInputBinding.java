/*
 * Binds the fragment_soracam_setup_wifi_input layout to typed fields: the SSID and password entry
 * fields, the TextInputLayouts wrapping them, two container layouts and a confirm button. inflate
 * builds the tree and passes its root to bind. bind resolves all seven children by id and only
 * then calls the private constructor, so an instance never holds a null view. getRoot returns the
 * ScrollView at the top.
 */
package com.renvanix.touch.feature.soracam.databinding;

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
import com.renvanix.touch.feature.soracam.R;

public final class FragmentSoracamSetupWifiInputBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * The password field and its wrapping layout are bound separately. Text is read from the
   * TextInputEditText, while the TextInputLayout is the Material container around it.
   */
  @NonNull
  public final TextInputEditText inputWifiPassword;

  @NonNull
  public final TextInputLayout inputWifiPasswordLayout;

  /**
   * The same field-plus-wrapper pairing as the password, for the SSID entry.
   */
  @NonNull
  public final TextInputEditText inputWifiSsid;

  @NonNull
  public final TextInputLayout inputWifiSsidLayout;

  @NonNull
  public final LinearLayout wifiIdPassInputLayout;

  /**
   * Private, so only bind, after checking every view, can create an instance.
   */
  private FragmentSoracamSetupWifiInputBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton confirmButton, @NonNull LinearLayout contentLayout,
      @NonNull TextInputEditText inputWifiPassword,
      @NonNull TextInputLayout inputWifiPasswordLayout, @NonNull TextInputEditText inputWifiSsid,
      @NonNull TextInputLayout inputWifiSsidLayout, @NonNull LinearLayout wifiIdPassInputLayout) {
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
    // Inflates against parent only for layout parameters and returns the new root. With
    // attachToParent true the root is then added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_soracam_setup_wifi_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoracamSetupWifiInputBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first and breaks out on null. The return inside runs only if all
    // seven views are found.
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

      // The password field is looked up before its wrapper. If both are missing, the message names
      // input_wifi_password.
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

      // The cast requires a ScrollView root; any other root type fails with ClassCastException
      // after all lookups have succeeded.
      return new FragmentSoracamSetupWifiInputBinding((ScrollView) rootView, confirmButton,
          contentLayout, inputWifiPassword, inputWifiPasswordLayout, inputWifiSsid,
          inputWifiSsidLayout, wifiIdPassInputLayout);
    }
    // Builds a readable package:type/entry name from id for the exception, which callers receive
    // in place of a null result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
