/*
 * Binds the radar_live_camera_thumbnail layout: a LinearLayoutCompat root containing an
 * AppCompatTextView, an AppCompatImageView and a TriangleView. bind checks these children in the
 * order location_name, thumbnail, triangle_view and builds the holder only when all three are
 * present. The inflate overloads create the tree and delegate to bind.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.TriangleView;

public final class RadarLiveCameraThumbnailBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView locationName;

  @NonNull
  public final AppCompatImageView thumbnail;

  @NonNull
  public final TriangleView triangleView;

  private RadarLiveCameraThumbnailBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView locationName, @NonNull AppCompatImageView thumbnail,
      @NonNull TriangleView triangleView) {
    this.rootView = rootView;
    this.locationName = locationName;
    this.thumbnail = thumbnail;
    this.triangleView = triangleView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static RadarLiveCameraThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers that will place the view themselves; it delegates with a null
    // parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadarLiveCameraThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.radar_live_camera_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadarLiveCameraThumbnailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      id = R.id.location_name;
      AppCompatTextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      AppCompatImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.triangle_view;
      // findChildViewById infers TriangleView from the assignment, so a view with this ID but of
      // another class fails with ClassCastException here rather than reaching the null check.
      TriangleView triangleView = ViewBindings.findChildViewById(rootView, id);
      if (triangleView == null) {
        break missingId;
      }

      return new RadarLiveCameraThumbnailBinding((LinearLayoutCompat) rootView, locationName,
          thumbnail, triangleView);
    }
    // Reached only through a break, with id holding the first absent child. For example, if
    // location_name and thumbnail are found but triangle_view is not, the message names
    // triangle_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
