/*
 * Gives typed access to the three child views of the fragment_report_timeline layout, whose root
 * is a ConstraintLayout. inflate builds the tree and passes its root to bind. bind finds
 * messageView, swipeRefreshLayout and timelineView by id in that order and builds the binding only
 * if all three exist.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

public final class FragmentReportTimelineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView messageView;

  /**
   * Typed as the app's ScrollSwipeRefreshLayout, so a layout declaring another class under this id
   * fails with ClassCastException in bind.
   */
  @NonNull
  public final ScrollSwipeRefreshLayout swipeRefreshLayout;

  /**
   * bind only finds the RecyclerView; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView timelineView;

  private FragmentReportTimelineBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView messageView, @NonNull ScrollSwipeRefreshLayout swipeRefreshLayout,
      @NonNull RecyclerView timelineView) {
    this.rootView = rootView;
    this.messageView = messageView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.timelineView = timelineView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportTimelineBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportTimelineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns this layout's root for bind; a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_report_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportTimelineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.messageView;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      ScrollSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.timelineView;
      RecyclerView timelineView = ViewBindings.findChildViewById(rootView, id);
      if (timelineView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException after all three
      // children were found.
      return new FragmentReportTimelineBinding((ConstraintLayout) rootView, messageView,
          swipeRefreshLayout, timelineView);
    }
    // Example: if timelineView is missing, messageView and swipeRefreshLayout were found, id is
    // left at R.id.timelineView, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
