/*
 * Wraps the inflated widget_typhoon_button layout, whose root is a TyphoonOverlayButton, and
 * exposes a MaterialButton and a WebImageView found inside it. inflate inflates the layout
 * detached, optionally adds it to a parent and calls bind. bind checks the button first and then
 * the image, and throws on the first one that is absent, so a returned binding always holds both
 * views.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.TyphoonOverlayButton;

public final class WidgetTyphoonButtonBinding implements ViewBinding {
  /**
   * bind casts the root to TyphoonOverlayButton, so a layout with a different root type fails
   * there.
   */
  @NonNull
  private final TyphoonOverlayButton rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final WebImageView image;

  private WidgetTyphoonButtonBinding(@NonNull TyphoonOverlayButton rootView,
      @NonNull MaterialButton button, @NonNull WebImageView image) {
    this.rootView = rootView;
    this.button = button;
    this.image = image;
  }

  @Override
  @NonNull
  public TyphoonOverlayButton getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTyphoonButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTyphoonButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. The attach, when requested, is the addView call, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_typhoon_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTyphoonButtonBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID being looked up. If button and image are both absent, button is reported
    // because it is checked first.
    missingId: {
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.image;
      WebImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Reached only when both lookups succeed.
      return new WidgetTyphoonButtonBinding((TyphoonOverlayButton) rootView, button, image);
    }
    // The message carries the resource name of the missing view, not its integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
