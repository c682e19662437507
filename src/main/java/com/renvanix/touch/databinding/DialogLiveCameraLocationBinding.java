/*
 * Wraps the dialog_live_camera_location layout and gives typed references to its root LinearLayout
 * and four child views. Callers get an instance in one of two ways: inflate builds the view tree
 * and then binds it, while bind takes a tree that is already inflated. bind looks up each required
 * child by id. It reaches the private constructor only after every lookup has succeeded, so every
 * public field is non-null once an instance exists. If a child is missing, bind throws a
 * NullPointerException instead.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class DialogLiveCameraLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final ListView locationList;

  @NonNull
  public final TextView locationTitle;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Private, so bind is the only caller, and it passes each view only after checking that it is
   * present.
   */
  private DialogLiveCameraLocationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull TextView closeButton,
      @NonNull ListView locationList, @NonNull TextView locationTitle,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.locationList = locationList;
    this.locationTitle = locationTitle;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveCameraLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveCameraLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the layout's own root rather than parent.
    // When attachToParent is true, the root is added by hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_live_camera_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveCameraLocationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      TextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.location_list;
      ListView locationList = ViewBindings.findChildViewById(rootView, id);
      if (locationList == null) {
        break missingId;
      }

      id = R.id.location_title;
      TextView locationTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationTitle == null) {
        break missingId;
      }

      // The root itself is exposed as rootLayout, so rootLayout and getRoot() refer to the same
      // LinearLayout. The cast throws ClassCastException if the root is a different view type.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new DialogLiveCameraLocationBinding((LinearLayout) rootView, backButton, closeButton,
          locationList, locationTitle, rootLayout);
    }
    // Example message: "Missing required view with ID: com.renvanix.touch:id/back_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
