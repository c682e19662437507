/*
 * Binds the Wi-Fi select layout, which differs from the other setup layouts in having a
 * LinearLayout root. It exposes four views: a scanning image, an input button, a ListView of scan
 * results and the FrameLayout around that list. inflate builds the tree and hands it to bind. bind
 * resolves the four ids in order and either returns an instance with all of them set or throws a
 * NullPointerException naming the first missing id.
 */
package com.renvanix.touch.databinding;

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
import com.renvanix.touch.R;

public final class FragmentSoracamSetupWifiSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView scanning;

  @NonNull
  public final MaterialButton wifiInputButton;

  @NonNull
  public final ListView wifiScanList;

  @NonNull
  public final FrameLayout wifiScanListLayout;

  private FragmentSoracamSetupWifiSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView scanning, @NonNull MaterialButton wifiInputButton,
      @NonNull ListView wifiScanList, @NonNull FrameLayout wifiScanListLayout) {
    this.rootView = rootView;
    this.scanning = scanning;
    this.wifiInputButton = wifiInputButton;
    this.wifiScanList = wifiScanList;
    this.wifiScanListLayout = wifiScanListLayout;
  }

  /**
   * Unlike the ScrollView roots used by the other setup bindings, this returns a LinearLayout.
   * Callers that store roots from several of these bindings in one variable need a common type
   * such as View.
   */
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
    // Parent supplies layout params only. Attaching is done afterwards, and with attachToParent
    // true a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_soracam_setup_wifi_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoracamSetupWifiSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookup order is scanning, wifi_input_button, wifi_scan_list, wifi_scan_list_layout. If
    // both the list and its frame are missing, only wifi_scan_list is reported, since the block
    // exits at the first null.
    missingId: {
      id = R.id.scanning;
      ImageView scanning = ViewBindings.findChildViewById(rootView, id);
      if (scanning == null) {
        break missingId;
      }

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

      // The root is cast to LinearLayout here. A layout whose root has changed to another type
      // throws ClassCastException rather than the missing-id exception.
      return new FragmentSoracamSetupWifiSelectBinding((LinearLayout) rootView, scanning,
          wifiInputButton, wifiScanList, wifiScanListLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
