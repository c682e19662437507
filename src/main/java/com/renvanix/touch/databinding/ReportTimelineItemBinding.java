/*
 * Binds the timeline item layout, a CardView root with a ReportPanelView, a
 * ReportThanksCommentView and a show-more text view. inflate builds the layout and passes its root
 * to bind. bind looks these three up by id, in that order, and throws a NullPointerException with
 * the resource name of the first one missing. Otherwise it returns a binding whose final fields
 * hold the found views.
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

import com.renvanix.touch.R;
import com.renvanix.touch.view.ReportPanelView;
import com.renvanix.touch.view.ReportThanksCommentView;

public final class ReportTimelineItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Only the reference is held; this binding does not look up any views inside the panel.
   */
  @NonNull
  public final ReportPanelView reportPanelView;

  @NonNull
  public final ReportThanksCommentView reportThanksCommentView;

  @NonNull
  public final TextView showMoreTextView;

  private ReportTimelineItemBinding(@NonNull CardView rootView,
      @NonNull ReportPanelView reportPanelView,
      @NonNull ReportThanksCommentView reportThanksCommentView,
      @NonNull TextView showMoreTextView) {
    this.rootView = rootView;
    this.reportPanelView = reportPanelView;
    this.reportThanksCommentView = reportThanksCommentView;
    this.showMoreTextView = showMoreTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportTimelineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportTimelineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind receives the card root; parent only gives layout
    // params, and attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.report_timeline_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportTimelineItemBinding bind(@NonNull View rootView) {
    int id;
    // A null result from any lookup breaks to the throw, with id naming that view.
    missingId: {
      id = R.id.reportPanelView;
      ReportPanelView reportPanelView = ViewBindings.findChildViewById(rootView, id);
      if (reportPanelView == null) {
        break missingId;
      }

      id = R.id.reportThanksCommentView;
      ReportThanksCommentView reportThanksCommentView = ViewBindings.findChildViewById(rootView, id);
      if (reportThanksCommentView == null) {
        break missingId;
      }

      id = R.id.showMoreTextView;
      TextView showMoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (showMoreTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CardView.
      return new ReportTimelineItemBinding((CardView) rootView, reportPanelView,
          reportThanksCommentView, showMoreTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
