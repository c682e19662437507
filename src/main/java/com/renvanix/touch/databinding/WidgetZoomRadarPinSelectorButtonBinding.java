/*
 * Wraps the inflated widget_zoom_radar_pin_selector_button layout, a FrameLayout root holding one
 * required ImageView. inflate inflates the layout detached, optionally adds it to a parent and
 * calls bind. bind looks up imagePin and either returns a binding with it set or throws an
 * exception that names the missing ID.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class WidgetZoomRadarPinSelectorButtonBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so getRoot returns that type directly.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imagePin;

  private WidgetZoomRadarPinSelectorButtonBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imagePin) {
    this.rootView = rootView;
    this.imagePin = imagePin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetZoomRadarPinSelectorButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetZoomRadarPinSelectorButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The addView below requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget_zoom_radar_pin_selector_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetZoomRadarPinSelectorButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Here the lookup uses R.id.imagePin directly, and id is set only on the failure path.
      // Java's definite-assignment rule still holds, because the only break comes after id is
      // assigned.
      ImageView imagePin = ViewBindings.findChildViewById(rootView, R.id.imagePin);
      if (imagePin == null) {
        id = R.id.imagePin;
        break missingId;
      }
      // Reached only when imagePin was found. A root that is not a FrameLayout throws
      // ClassCastException here.
      return new WidgetZoomRadarPinSelectorButtonBinding((FrameLayout) rootView, imagePin);
    }
    // Uses the resource name of imagePin in the exception message rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
