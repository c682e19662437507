/*
 * Binds my_profile_report_header_layout: a FrameLayout root plus eight named children. These are a
 * MaterialButtonToggleGroup with three MaterialButtons, three ImageButtons, a RelativeLayout and a
 * title TextView. The inflate overloads create the tree and hand it to bind. bind checks the
 * children in a fixed order and creates the binding only when all of them are present. Callers
 * that already hold an inflated tree call bind directly. They then use the public fields as ready
 * references for the whole lifetime of the binding.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.renvanix.touch.R;

public final class MyProfileReportHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButtonToggleGroup myReportVisibility;

  @NonNull
  public final MaterialButton myReportVisibilityAll;

  @NonNull
  public final MaterialButton myReportVisibilityNone;

  @NonNull
  public final MaterialButton myReportVisibilityVisualOnly;

  @NonNull
  public final ImageButton reportCalendar;

  @NonNull
  public final RelativeLayout reportHeader;

  @NonNull
  public final ImageButton reportList;

  @NonNull
  public final ImageButton reportTimeline;

  @NonNull
  public final TextView titleNowFollowReportList;

  /**
   * Reached only from bind, so none of the nine references can be null. The fields are final and
   * never change after this.
   */
  private MyProfileReportHeaderLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButtonToggleGroup myReportVisibility,
      @NonNull MaterialButton myReportVisibilityAll,
      @NonNull MaterialButton myReportVisibilityNone,
      @NonNull MaterialButton myReportVisibilityVisualOnly, @NonNull ImageButton reportCalendar,
      @NonNull RelativeLayout reportHeader, @NonNull ImageButton reportList,
      @NonNull ImageButton reportTimeline, @NonNull TextView titleNowFollowReportList) {
    this.rootView = rootView;
    this.myReportVisibility = myReportVisibility;
    this.myReportVisibilityAll = myReportVisibilityAll;
    this.myReportVisibilityNone = myReportVisibilityNone;
    this.myReportVisibilityVisualOnly = myReportVisibilityVisualOnly;
    this.reportCalendar = reportCalendar;
    this.reportHeader = reportHeader;
    this.reportList = reportList;
    this.reportTimeline = reportTimeline;
    this.titleNowFollowReportList = titleNowFollowReportList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyProfileReportHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent throws a NullPointerException at addView, and bind is
   * never reached.
   */
  @NonNull
  public static MyProfileReportHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here, so inflate returns the FrameLayout root itself rather than parent.
    // Attaching is done by the separate addView below when requested.
    View root = inflater.inflate(R.layout.my_profile_report_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If several IDs are missing, the one reported is the first in this order: the toggle group, its
   * three buttons, calendar, header, list, timeline, title.
   */
  @NonNull
  public static MyProfileReportHeaderLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.my_report_visibility;
      // The toggle group and each of its buttons are looked up separately from the root. Each
      // button must carry its own ID, and finding the group does not by itself supply the buttons.
      MaterialButtonToggleGroup myReportVisibility = ViewBindings.findChildViewById(rootView, id);
      if (myReportVisibility == null) {
        break missingId;
      }

      id = R.id.my_report_visibility_all;
      MaterialButton myReportVisibilityAll = ViewBindings.findChildViewById(rootView, id);
      if (myReportVisibilityAll == null) {
        break missingId;
      }

      id = R.id.my_report_visibility_none;
      MaterialButton myReportVisibilityNone = ViewBindings.findChildViewById(rootView, id);
      if (myReportVisibilityNone == null) {
        break missingId;
      }

      id = R.id.my_report_visibility_visual_only;
      MaterialButton myReportVisibilityVisualOnly = ViewBindings.findChildViewById(rootView, id);
      if (myReportVisibilityVisualOnly == null) {
        break missingId;
      }

      id = R.id.report_calendar;
      ImageButton reportCalendar = ViewBindings.findChildViewById(rootView, id);
      if (reportCalendar == null) {
        break missingId;
      }

      id = R.id.report_header;
      RelativeLayout reportHeader = ViewBindings.findChildViewById(rootView, id);
      if (reportHeader == null) {
        break missingId;
      }

      id = R.id.report_list;
      ImageButton reportList = ViewBindings.findChildViewById(rootView, id);
      if (reportList == null) {
        break missingId;
      }

      id = R.id.report_timeline;
      ImageButton reportTimeline = ViewBindings.findChildViewById(rootView, id);
      if (reportTimeline == null) {
        break missingId;
      }

      id = R.id.title_now_follow_report_list;
      TextView titleNowFollowReportList = ViewBindings.findChildViewById(rootView, id);
      if (titleNowFollowReportList == null) {
        break missingId;
      }

      // The root must be a FrameLayout. This cast runs only after all nine children are found, so
      // a root of the wrong type still passes every lookup first.
      return new MyProfileReportHeaderLayoutBinding((FrameLayout) rootView, myReportVisibility,
          myReportVisibilityAll, myReportVisibilityNone, myReportVisibilityVisualOnly,
          reportCalendar, reportHeader, reportList, reportTimeline, titleNowFollowReportList);
    }
    // Only an ID that was actually searched can get here, so getResourceName resolves it. A
    // missing report_list, for example, gives a message ending in
    // com.renvanix.touch:id/report_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
