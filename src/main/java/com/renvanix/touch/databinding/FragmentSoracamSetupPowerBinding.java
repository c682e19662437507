/*
 * Binds the power layout's confirm button and image into final fields, with a ScrollView as the
 * root. inflate creates the tree from the layout and delegates to bind. bind resolves each id in
 * turn and throws a NullPointerException naming the first id it cannot find, so a returned
 * instance has both views set.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;

public final class FragmentSoracamSetupPowerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final ImageView soracamLightingImage;

  private FragmentSoracamSetupPowerBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton confirmButton, @NonNull ImageView soracamLightingImage) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.soracamLightingImage = soracamLightingImage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoracamSetupPowerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoracamSetupPowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. The explicit addView then attaches the
    // root, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_soracam_setup_power, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoracamSetupPowerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order confirm_button, then soracam_lighting_image. If both are missing,
    // only confirm_button is reported, because the block exits at the first null.
    missingId: {
      id = R.id.confirm_button;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.soracam_lighting_image;
      ImageView soracamLightingImage = ViewBindings.findChildViewById(rootView, id);
      if (soracamLightingImage == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a non-ScrollView root fails here with
      // ClassCastException.
      return new FragmentSoracamSetupPowerBinding((ScrollView) rootView, confirmButton,
          soracamLightingImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
