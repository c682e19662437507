/*
 * Binds a button layout whose root is a CardView to a WebImageView icon and a title TextView. Both
 * inflate paths end in bind, which looks up the two IDs in order. It either returns a binding with
 * both fields set or throws naming the first ID it could not find.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class ViewSatModeWebContentButtonBinding implements ViewBinding {
  /**
   * Unlike the other bindings here, which use FrameLayout or RelativeLayout roots, this root is a
   * CardView; getRoot returns it with that type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final WebImageView icon;

  @NonNull
  public final TextView title;

  private ViewSatModeWebContentButtonBinding(@NonNull CardView rootView,
      @NonNull WebImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSatModeWebContentButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the button detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSatModeWebContentButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned root is the CardView itself and not the parent.
    View root = inflater.inflate(R.layout.view_sat_mode_web_content_button, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSatModeWebContentButtonBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.icon;
      // The cast to WebImageView happens at this assignment, so another class under icon throws
      // ClassCastException instead of the missing-view exception.
      WebImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires the view given to bind to be a CardView; any other class makes this cast throw.
      return new ViewSatModeWebContentButtonBinding((CardView) rootView, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
