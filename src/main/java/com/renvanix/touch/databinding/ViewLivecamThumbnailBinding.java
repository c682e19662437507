/*
 * Wraps the view_livecam_thumbnail layout, a RelativeLayout with a name label, a
 * ShapeableImageView thumbnail and a TriangleView from this app's view package. The inflate
 * overloads create the tree and pass its root to bind. bind resolves the three children in order
 * and throws on the first that is absent. Once built, the holder's fields are fixed to that one
 * tree.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.TriangleView;

public final class ViewLivecamThumbnailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final ShapeableImageView thumbnail;

  @NonNull
  public final TriangleView triangle;

  private ViewLivecamThumbnailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView locationName, @NonNull ShapeableImageView thumbnail,
      @NonNull TriangleView triangle) {
    this.rootView = rootView;
    this.locationName = locationName;
    this.thumbnail = thumbnail;
    this.triangle = triangle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLivecamThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLivecamThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToParent=false, and the view is added to the parent by hand
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_livecam_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLivecamThumbnailBinding bind(@NonNull View rootView) {
    // On a missing child view, leaves the block with id set to that view's ID.
    int id;
    // Order is location_name, thumbnail, triangle, and that order decides which ID is reported
    // when several are missing.
    missingId: {
      id = R.id.location_name;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.triangle;
      // The assignment casts the found view to TriangleView. A view under this ID that is not a
      // TriangleView or a subclass throws ClassCastException instead of being reported as missing.
      TriangleView triangle = ViewBindings.findChildViewById(rootView, id);
      if (triangle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast.
      return new ViewLivecamThumbnailBinding((RelativeLayout) rootView, locationName, thumbnail,
          triangle);
    }
    // Example: location_name and thumbnail resolve but triangle does not, so id holds
    // R.id.triangle, and its name is put in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
