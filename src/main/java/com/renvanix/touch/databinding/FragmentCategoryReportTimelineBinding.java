/*
 * Gives typed access to the fragment_category_report_timeline layout under a CoordinatorLayout
 * root. Its children are an area change button and area text, a CircularButton, a CardView header,
 * a near text, a FrameLayout timeline container and a TabLayout. inflate builds the tree and
 * passes it to bind, which requires all seven children. bind returns them in final fields, or
 * throws a NullPointerException naming the first one it cannot find.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.renvanix.android.view.CircularButton;
import com.renvanix.touch.R;

public final class FragmentCategoryReportTimelineBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button areaChangeButton;

  @NonNull
  public final TextView areaTextView;

  /**
   * If the view with this ID is of another class, the assignment in bind throws
   * ClassCastException, because the lookup's generic result is cast at the assignment.
   */
  @NonNull
  public final CircularButton cameraButton;

  /**
   * Typed as CardView, so card-specific members are available without a cast.
   */
  @NonNull
  public final CardView headerView;

  @NonNull
  public final TextView nearTextView;

  @NonNull
  public final FrameLayout timelineContainer;

  @NonNull
  public final TabLayout timelineTypeSelection;

  private FragmentCategoryReportTimelineBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button areaChangeButton, @NonNull TextView areaTextView,
      @NonNull CircularButton cameraButton, @NonNull CardView headerView,
      @NonNull TextView nearTextView, @NonNull FrameLayout timelineContainer,
      @NonNull TabLayout timelineTypeSelection) {
    this.rootView = rootView;
    this.areaChangeButton = areaChangeButton;
    this.areaTextView = areaTextView;
    this.cameraButton = cameraButton;
    this.headerView = headerView;
    this.nearTextView = nearTextView;
    this.timelineContainer = timelineContainer;
    this.timelineTypeSelection = timelineTypeSelection;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryReportTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryReportTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; it is added by hand when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_category_report_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryReportTimelineBinding bind(@NonNull View rootView) {
    int id;
    // These IDs are camelCase, unlike the snake_case IDs of the other layouts here. Lookups run
    // from areaChangeButton to timelineTypeSelection, and a break leaves id on the first missing
    // one. So a missing headerView means nearTextView, timelineContainer and timelineTypeSelection
    // are never searched.
    missingId: {
      id = R.id.areaChangeButton;
      Button areaChangeButton = ViewBindings.findChildViewById(rootView, id);
      if (areaChangeButton == null) {
        break missingId;
      }

      id = R.id.areaTextView;
      TextView areaTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTextView == null) {
        break missingId;
      }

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

      id = R.id.nearTextView;
      TextView nearTextView = ViewBindings.findChildViewById(rootView, id);
      if (nearTextView == null) {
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

      // Fails with ClassCastException unless the root is a CoordinatorLayout.
      return new FragmentCategoryReportTimelineBinding((CoordinatorLayout) rootView,
          areaChangeButton, areaTextView, cameraButton, headerView, nearTextView, timelineContainer,
          timelineTypeSelection);
    }
    // getResourceName converts the ID left by the failed lookup into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
