/*
 * Wraps the fragment_soracam_setup_power layout, a ScrollView root holding a confirm button and an
 * image, in an object with typed references to both. inflate builds the view tree and hands it to
 * bind. bind resolves the two children by id and calls the private constructor only when both
 * exist. A caller that already has an inflated root can call bind directly.
 */
package com.renvanix.touch.feature.soracam.databinding;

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
import com.renvanix.touch.feature.soracam.R;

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
    // attachToParent is kept away from LayoutInflater so the returned view is always this layout's
    // root, which bind needs; attaching happens afterwards and then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_soracam_setup_power, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoracamSetupPowerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Other setup layouts also use the confirm_button id, but the search runs only under this
      // rootView, so those trees cannot be matched.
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

      // The root is cast to ScrollView; a root of another type throws ClassCastException even
      // though both children were found.
      return new FragmentSoracamSetupPowerBinding((ScrollView) rootView, confirmButton,
          soracamLightingImage);
    }
    // Converts the id of the first missing child into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
