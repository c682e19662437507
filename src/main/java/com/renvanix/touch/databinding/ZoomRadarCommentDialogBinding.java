/*
 * Holds typed references to the views of zoom_radar_comment_dialog under a RelativeLayout root:
 * three TextViews, a ProgressMaskView, a Report5tenView and a LinearLayout. inflate builds the
 * layout and passes its root to bind. bind checks the six ids in a fixed order; the first one
 * missing stops the search and is reported by resource name in a NullPointerException. A holder is
 * therefore returned only when every child is present, which is what lets all public fields be
 * final and non-null.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.report.Report5tenView;

public final class ZoomRadarCommentDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView commentBody;

  @NonNull
  public final TextView commentTitle;

  @NonNull
  public final TextView placeName;

  @NonNull
  public final ProgressMaskView progressMask;

  @NonNull
  public final Report5tenView send5tenArea;

  @NonNull
  public final LinearLayout topicsViewArea;

  private ZoomRadarCommentDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView commentBody, @NonNull TextView commentTitle, @NonNull TextView placeName,
      @NonNull ProgressMaskView progressMask, @NonNull Report5tenView send5tenArea,
      @NonNull LinearLayout topicsViewArea) {
    this.rootView = rootView;
    this.commentBody = commentBody;
    this.commentTitle = commentTitle;
    this.placeName = placeName;
    this.progressMask = progressMask;
    this.send5tenArea = send5tenArea;
    this.topicsViewArea = topicsViewArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoomRadarCommentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoomRadarCommentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root gets the parent's layout params without being attached;
    // attaching is done separately below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.zoom_radar_comment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoomRadarCommentDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error with id still set;
    // only the final return leaves the block normally.
    missingId: {
      id = R.id.comment_body;
      TextView commentBody = ViewBindings.findChildViewById(rootView, id);
      if (commentBody == null) {
        break missingId;
      }

      id = R.id.comment_title;
      TextView commentTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentTitle == null) {
        break missingId;
      }

      id = R.id.place_name;
      TextView placeName = ViewBindings.findChildViewById(rootView, id);
      if (placeName == null) {
        break missingId;
      }

      id = R.id.progress_mask;
      ProgressMaskView progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      // Lookups run in this order, so if both send_5ten_area and topics_view_area are absent the
      // message names send_5ten_area.
      id = R.id.send_5ten_area;
      Report5tenView send5tenArea = ViewBindings.findChildViewById(rootView, id);
      if (send5tenArea == null) {
        break missingId;
      }

      id = R.id.topics_view_area;
      LinearLayout topicsViewArea = ViewBindings.findChildViewById(rootView, id);
      if (topicsViewArea == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout; another root type throws
      // ClassCastException.
      return new ZoomRadarCommentDialogBinding((RelativeLayout) rootView, commentBody, commentTitle,
          placeName, progressMask, send5tenArea, topicsViewArea);
    }
    // The numeric id is turned into its package:type/name resource name so the message says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
