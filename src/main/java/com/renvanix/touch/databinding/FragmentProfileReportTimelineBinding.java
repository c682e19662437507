/*
 * Binds the fragment_profile_report_timeline layout, whose ConstraintLayout root must hold a
 * FrameLayout with ID timelineContainer. The inflate overloads create the tree and pass its root
 * to bind. bind finds that container and keeps both views in final fields, or throws
 * NullPointerException if it is absent.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/** タイムラインページレイアウトファイル */
public final class FragmentProfileReportTimelineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout timelineContainer;

  private FragmentProfileReportTimelineBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout timelineContainer) {
    this.rootView = rootView;
    this.timelineContainer = timelineContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileReportTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileReportTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching sizes the root's layout params from parent yet
    // returns the root itself for bind; addView then attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_report_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileReportTimelineBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.timelineContainer;
      // The search covers only views below rootView; if rootView is not a ViewGroup, nothing is
      // found and the error names timelineContainer.
      FrameLayout timelineContainer = ViewBindings.findChildViewById(rootView, id);
      if (timelineContainer == null) {
        break missingId;
      }

      // A root of any class but ConstraintLayout throws ClassCastException here, even though the
      // container was found.
      return new FragmentProfileReportTimelineBinding((ConstraintLayout) rootView,
          timelineContainer);
    }
    // With a single lookup, the message always names timelineContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
