/*
 * Holds typed references to the activity_send_report layout: a RelativeLayout root, seven
 * LinearLayout sections, a progress mask and a toolbar. bind resolves the children by ID one after
 * another and stops at the first that is missing, throwing a NullPointerException naming it. The
 * root field is not looked up at all; it is the root view itself, so root and getRoot() return the
 * same object. inflate only builds the tree, optionally adds it to a parent, and delegates to
 * bind.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.touch.R;

public final class ActivitySendReportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionSheet;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout missionList;

  @NonNull
  public final LinearLayout missionReport;

  @NonNull
  public final LinearLayout otherList;

  @NonNull
  public final ProgressMaskView progressMask;

  /**
   * Same object as rootView; exposed publicly while rootView stays private behind getRoot.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout weatherReport;

  private ActivitySendReportBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionSheet, @NonNull LinearLayout container,
      @NonNull LinearLayout content, @NonNull LinearLayout missionList,
      @NonNull LinearLayout missionReport, @NonNull LinearLayout otherList,
      @NonNull ProgressMaskView progressMask, @NonNull RelativeLayout root,
      @NonNull Toolbar toolbar, @NonNull LinearLayout weatherReport) {
    this.rootView = rootView;
    this.actionSheet = actionSheet;
    this.container = container;
    this.content = content;
    this.missionList = missionList;
    this.missionReport = missionReport;
    this.otherList = otherList;
    this.progressMask = progressMask;
    this.root = root;
    this.toolbar = toolbar;
    this.weatherReport = weatherReport;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root, which bind casts to RelativeLayout;
    // with true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.activity_send_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendReportBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below sets id before searching, so a break leaves id pointing at the view that
    // was not found.
    missingId: {
      id = R.id.actionSheet;
      LinearLayout actionSheet = ViewBindings.findChildViewById(rootView, id);
      if (actionSheet == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.missionList;
      LinearLayout missionList = ViewBindings.findChildViewById(rootView, id);
      if (missionList == null) {
        break missingId;
      }

      id = R.id.missionReport;
      LinearLayout missionReport = ViewBindings.findChildViewById(rootView, id);
      if (missionReport == null) {
        break missingId;
      }

      id = R.id.otherList;
      LinearLayout otherList = ViewBindings.findChildViewById(rootView, id);
      if (otherList == null) {
        break missingId;
      }

      id = R.id.progressMask;
      ProgressMaskView progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      // Taken from rootView itself rather than searched for, so it cannot be missing; the cast
      // throws ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.weatherReport;
      LinearLayout weatherReport = ViewBindings.findChildViewById(rootView, id);
      if (weatherReport == null) {
        break missingId;
      }

      // rootView is passed twice, as the private rootView and as the public root field.
      return new ActivitySendReportBinding((RelativeLayout) rootView, actionSheet, container,
          content, missionList, missionReport, otherList, progressMask, root, toolbar,
          weatherReport);
    }
    // Example: if otherList is absent, the lookups for actionSheet through missionReport succeed,
    // id is left at R.id.otherList, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
