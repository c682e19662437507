/*
 * Binds part_pinpoint_weather_comment, a RelativeLayout root with one required PlaceholderTextView
 * child. inflate builds the tree and calls bind. bind creates the binding only when that child
 * exists and the root is a RelativeLayout, and otherwise throws.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.PlaceholderTextView;

public final class PartPinpointWeatherCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PlaceholderTextView commentText;

  private PartPinpointWeatherCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull PlaceholderTextView commentText) {
    this.rootView = rootView;
    this.commentText = commentText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartPinpointWeatherCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because it receives addView.
   */
  @NonNull
  public static PartPinpointWeatherCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the RelativeLayout root instead of parent, which keeps the cast in
    // bind valid.
    View root = inflater.inflate(R.layout.part_pinpoint_weather_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartPinpointWeatherCommentBinding bind(@NonNull View rootView) {
    // Look up the required child; if it is missing, break out and report its ID.
    int id;
    missingId: {
      // Only one ID is checked, so a failure always names comment_text.
      id = R.id.comment_text;
      PlaceholderTextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; any other root type throws a ClassCastException.
      return new PartPinpointWeatherCommentBinding((RelativeLayout) rootView, commentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
