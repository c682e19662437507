/*
 * Gives typed access to the views of the fragment_curation_report_timeline layout, whose root is a
 * CoordinatorLayout holding a CircularButton, four TextViews, a CardView, a Button, a FrameLayout
 * and a plain View. The two inflate overloads build the view tree and pass its root to bind. bind
 * resolves nine IDs one after another and constructs the object only when all nine were found. The
 * instance keeps no state beyond these references.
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

import com.renvanix.android.view.CircularButton;
import com.renvanix.touch.R;

public final class FragmentCurationReportTimelineBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CircularButton cameraButton;

  @NonNull
  public final TextView curationComentTextView;

  @NonNull
  public final TextView curationLinkTextView;

  @NonNull
  public final TextView curationTimeTextView;

  @NonNull
  public final TextView curationTitleTextView;

  @NonNull
  public final CardView headerView;

  @NonNull
  public final Button soramissionDetailButton;

  @NonNull
  public final FrameLayout timelineContainer;

  /**
   * Bound to R.id.view and typed as plain View, so callers get no widget-specific methods without
   * a cast.
   */
  @NonNull
  public final View view;

  /**
   * Private: bind is the only caller, and it passes each reference only after checking that it is
   * non-null.
   */
  private FragmentCurationReportTimelineBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CircularButton cameraButton, @NonNull TextView curationComentTextView,
      @NonNull TextView curationLinkTextView, @NonNull TextView curationTimeTextView,
      @NonNull TextView curationTitleTextView, @NonNull CardView headerView,
      @NonNull Button soramissionDetailButton, @NonNull FrameLayout timelineContainer,
      @NonNull View view) {
    this.rootView = rootView;
    this.cameraButton = cameraButton;
    this.curationComentTextView = curationComentTextView;
    this.curationLinkTextView = curationLinkTextView;
    this.curationTimeTextView = curationTimeTextView;
    this.curationTitleTextView = curationTitleTextView;
    this.headerView = headerView;
    this.soramissionDetailButton = soramissionDetailButton;
    this.timelineContainer = timelineContainer;
    this.view = view;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCurationReportTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, so the root gets no layout parameters from a
    // container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurationReportTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; when attachToParent is true the root is added by
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_curation_report_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurationReportTimelineBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block lets any failed lookup jump straight to the error path below with break,
    // skipping the remaining lookups and the constructor.
    missingId: {
      id = R.id.cameraButton;
      CircularButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.curationComentTextView;
      TextView curationComentTextView = ViewBindings.findChildViewById(rootView, id);
      if (curationComentTextView == null) {
        break missingId;
      }

      id = R.id.curationLinkTextView;
      TextView curationLinkTextView = ViewBindings.findChildViewById(rootView, id);
      if (curationLinkTextView == null) {
        break missingId;
      }

      id = R.id.curationTimeTextView;
      TextView curationTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (curationTimeTextView == null) {
        break missingId;
      }

      id = R.id.curationTitleTextView;
      TextView curationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (curationTitleTextView == null) {
        break missingId;
      }

      id = R.id.headerView;
      CardView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.soramissionDetailButton;
      Button soramissionDetailButton = ViewBindings.findChildViewById(rootView, id);
      if (soramissionDetailButton == null) {
        break missingId;
      }

      id = R.id.timelineContainer;
      FrameLayout timelineContainer = ViewBindings.findChildViewById(rootView, id);
      if (timelineContainer == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new FragmentCurationReportTimelineBinding((CoordinatorLayout) rootView, cameraButton,
          curationComentTextView, curationLinkTextView, curationTimeTextView, curationTitleTextView,
          headerView, soramissionDetailButton, timelineContainer, view);
    }
    // id still holds the ID of the lookup that failed, and getResourceName turns it into the
    // package:type/entry form, so a missing header card yields a message ending in id/headerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
