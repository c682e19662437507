/*
 * Wraps the fragment_search_report_timeline layout, whose CoordinatorLayout root holds one
 * FrameLayout found by R.id.timelineContainer. inflate builds the tree and calls bind. bind throws
 * with that id's name if the frame is absent, so a returned binding always has both views.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class FragmentSearchReportTimelineBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Frame found by id. The binding only keeps a reference to it; nothing here places content in
   * it.
   */
  @NonNull
  public final FrameLayout timelineContainer;

  private FragmentSearchReportTimelineBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout timelineContainer) {
    this.rootView = rootView;
    this.timelineContainer = timelineContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchReportTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchReportTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root. parent, if given, only shapes the
    // root's layout params.
    View root = inflater.inflate(R.layout.fragment_search_report_timeline, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchReportTimelineBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one ends in the exception below.
    int id;
    missingId: {
      id = R.id.timelineContainer;
      FrameLayout timelineContainer = ViewBindings.findChildViewById(rootView, id);
      if (timelineContainer == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new FragmentSearchReportTimelineBinding((CoordinatorLayout) rootView, timelineContainer
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
