/*
 * Binds the follow-report timeline layout: a CoordinatorLayout root with a CircularButton camera
 * button, a CardView header, a FrameLayout timeline container and a TabLayout for choosing the
 * timeline type. inflate creates the hierarchy and hands it to bind, which resolves all four
 * children before the private constructor runs, so no public field is null in a returned binding.
 * getRoot returns the coordinator root that holds these children.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.renvanix.android.view.CircularButton;
import com.renvanix.touch.R;

public final class FragmentFollowReportTimelineBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CircularButton cameraButton;

  @NonNull
  public final CardView headerView;

  @NonNull
  public final FrameLayout timelineContainer;

  @NonNull
  public final TabLayout timelineTypeSelection;

  private FragmentFollowReportTimelineBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CircularButton cameraButton, @NonNull CardView headerView,
      @NonNull FrameLayout timelineContainer, @NonNull TabLayout timelineTypeSelection) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.headerView = headerView;
    this.timelineContainer = timelineContainer;
    this.timelineTypeSelection = timelineTypeSelection;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowReportTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowReportTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters. attachToRoot is false so that adding the root
    // stays under attachToParent, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.fragment_follow_report_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowReportTimelineBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookup order is cameraButton, headerView, timelineContainer, timelineTypeSelection. A
    // missing headerView, for instance, breaks out with id set to it, so the exception names
    // headerView and the two later views are not looked up.
    missingId: {
      id = R.id.cameraButton;
      CircularButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.headerView;
      CardView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.timelineContainer;
      FrameLayout timelineContainer = ViewBindings.findChildViewById(rootView, id);
      if (timelineContainer == null) {
        break missingId;
      }

      id = R.id.timelineTypeSelection;
      TabLayout timelineTypeSelection = ViewBindings.findChildViewById(rootView, id);
      if (timelineTypeSelection == null) {
        break missingId;
      }

      return new FragmentFollowReportTimelineBinding((CoordinatorLayout) rootView, cameraButton,
          headerView, timelineContainer, timelineTypeSelection);
    }
    // Only reached through a break, so id names the one view that failed, and getResourceName
    // expands it to the full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
