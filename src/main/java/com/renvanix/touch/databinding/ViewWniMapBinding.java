/*
 * Binds the view_wni_map layout, a FrameLayout root with two ImageViews and three FrameLayouts
 * found by ID. inflate creates the tree and passes it to bind; bind either returns a binding with
 * all five views set or throws a NullPointerException naming the first absent ID.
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

public final class ViewWniMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView mapFlash;

  @NonNull
  public final ImageView mapImage;

  @NonNull
  public final FrameLayout mapOverlay;

  @NonNull
  public final FrameLayout mapTouchMask;

  @NonNull
  public final FrameLayout mapWrapper;

  /**
   * Private; bind is the sole caller and has checked each view for null first.
   */
  private ViewWniMapBinding(@NonNull FrameLayout rootView, @NonNull ImageView mapFlash,
      @NonNull ImageView mapImage, @NonNull FrameLayout mapOverlay,
      @NonNull FrameLayout mapTouchMask, @NonNull FrameLayout mapWrapper) {
    this.rootView = rootView;
    this.mapFlash = mapFlash;
    this.mapImage = mapImage;
    this.mapOverlay = mapOverlay;
    this.mapTouchMask = mapTouchMask;
    this.mapWrapper = mapWrapper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWniMapBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the result is a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWniMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the FrameLayout root rather than parent; the
    // explicit addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_wni_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWniMapBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Views are checked in the order map_flash, map_image, map_overlay, map_touch_mask,
      // map_wrapper; if both map_image and map_wrapper are absent, the message names map_image.
      id = R.id.map_flash;
      ImageView mapFlash = ViewBindings.findChildViewById(rootView, id);
      if (mapFlash == null) {
        break missingId;
      }

      id = R.id.map_image;
      ImageView mapImage = ViewBindings.findChildViewById(rootView, id);
      if (mapImage == null) {
        break missingId;
      }

      id = R.id.map_overlay;
      FrameLayout mapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mapOverlay == null) {
        break missingId;
      }

      id = R.id.map_touch_mask;
      FrameLayout mapTouchMask = ViewBindings.findChildViewById(rootView, id);
      if (mapTouchMask == null) {
        break missingId;
      }

      id = R.id.map_wrapper;
      FrameLayout mapWrapper = ViewBindings.findChildViewById(rootView, id);
      if (mapWrapper == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ViewWniMapBinding((FrameLayout) rootView, mapFlash, mapImage, mapOverlay,
          mapTouchMask, mapWrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
