/*
 * Binds the fragment_radar_animation layout, whose root must be a MapViewAnimationLayer holding
 * one ImageView with ID zoom_map_image. Callers either inflate the layout here or pass an already
 * inflated root to bind. Both paths end in bind, which looks up the image view and wraps it with
 * the root in an immutable holder.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.MapViewAnimationLayer;

public final class FragmentRadarAnimationBinding implements ViewBinding {
  @NonNull
  private final MapViewAnimationLayer rootView;

  @NonNull
  public final ImageView zoomMapImage;

  private FragmentRadarAnimationBinding(@NonNull MapViewAnimationLayer rootView,
      @NonNull ImageView zoomMapImage) {
    this.rootView = rootView;
    this.zoomMapImage = zoomMapImage;
  }

  @Override
  @NonNull
  public MapViewAnimationLayer getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRadarAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRadarAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to inflate only so the root gets layout parameters that fit it.
    // attachToRoot stays false and attaching is done by addView, so a true attachToParent requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_radar_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRadarAnimationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      id = R.id.zoom_map_image;
      ImageView zoomMapImage = ViewBindings.findChildViewById(rootView, id);
      if (zoomMapImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root view is not a MapViewAnimationLayer.
      return new FragmentRadarAnimationBinding((MapViewAnimationLayer) rootView, zoomMapImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
