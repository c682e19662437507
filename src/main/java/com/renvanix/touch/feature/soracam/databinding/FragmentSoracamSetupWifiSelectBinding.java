/*
 * Binds the fragment_soracam_setup_wifi_select layout, rooted at a LinearLayout, to typed fields
 * for an image, a ListView inside a FrameLayout, and a button for manual Wi-Fi input. inflate
 * builds the tree and passes its root to bind. bind resolves all four children by id and builds
 * the instance only when each one exists; otherwise it throws an exception naming the first
 * missing id.
 */
package com.renvanix.touch.feature.soracam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.feature.soracam.R;

public final class FragmentSoracamSetupWifiSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView scanning;

  @NonNull
  public final MaterialButton wifiInputButton;

  /**
   * Only the ListView itself is bound here. Nothing in this class sets its adapter or items, so
   * that is left to the caller.
   */
  @NonNull
  public final ListView wifiScanList;

  @NonNull
  public final FrameLayout wifiScanListLayout;

  /**
   * Private, so every instance comes from bind with four non-null views.
   */
  private FragmentSoracamSetupWifiSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView scanning, @NonNull MaterialButton wifiInputButton,
      @NonNull ListView wifiScanList, @NonNull FrameLayout wifiScanListLayout) {
    this.rootView = rootView;
    this.scanning = scanning;
    this.wifiInputButton = wifiInputButton;
    this.wifiScanList = wifiScanList;
    this.wifiScanListLayout = wifiScanListLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoracamSetupWifiSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoracamSetupWifiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets LayoutInflater attach, so the view passed to bind is always this layout's root.
    // Attaching with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.fragment_soracam_setup_wifi_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoracamSetupWifiSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.scanning;
      ImageView scanning = ViewBindings.findChildViewById(rootView, id);
      if (scanning == null) {
        break missingId;
      }

      // The wifi_input_button id is shared with the reset-button layout. The search is limited to
      // this rootView, so it finds only this layout's button.
      id = R.id.wifi_input_button;
      MaterialButton wifiInputButton = ViewBindings.findChildViewById(rootView, id);
      if (wifiInputButton == null) {
        break missingId;
      }

      id = R.id.wifi_scan_list;
      ListView wifiScanList = ViewBindings.findChildViewById(rootView, id);
      if (wifiScanList == null) {
        break missingId;
      }

      id = R.id.wifi_scan_list_layout;
      FrameLayout wifiScanListLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiScanListLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here.
      return new FragmentSoracamSetupWifiSelectBinding((LinearLayout) rootView, scanning,
          wifiInputButton, wifiScanList, wifiScanListLayout);
    }
    // id still holds the failing lookup, so for example a missing ListView produces a message
    // naming wifi_scan_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
