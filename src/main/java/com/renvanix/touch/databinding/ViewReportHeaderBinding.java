/*
 * Binds the report header layout, rooted at a FrameLayout, to three text views, an icon and a
 * CardView. The inflate methods build the tree and pass it to bind. bind looks up each ID once and
 * either returns a binding whose fields are all non-null or throws a NullPointerException naming
 * the first missing ID.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class ViewReportHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final CardView reportInfo;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so every instance comes from bind. commentText, locationText and titleText are all
   * TextViews, so their argument order in bind must match this parameter list exactly.
   */
  private ViewReportHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView commentText,
      @NonNull ImageView icon, @NonNull TextView locationText, @NonNull CardView reportInfo,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.commentText = commentText;
    this.icon = icon;
    this.locationText = locationText;
    this.reportInfo = reportInfo;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReportHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached header with no parent container supplying layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReportHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the header's own root rather than the parent;
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.view_report_header, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReportHeaderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // IDs are checked in name order: comment_text, icon, location_text, report_info, title_text.
      // If icon and title_text are both absent, id holds icon when the break runs, so icon is the
      // one reported.
      id = R.id.comment_text;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.location_text;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.report_info;
      // CardView comes from the androidx cardview library, so report_info must use that class or a
      // subclass, or the assignment throws ClassCastException.
      CardView reportInfo = ViewBindings.findChildViewById(rootView, id);
      if (reportInfo == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The view given to bind must be a FrameLayout, or this cast throws.
      return new ViewReportHeaderBinding((FrameLayout) rootView, commentText, icon, locationText,
          reportInfo, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
