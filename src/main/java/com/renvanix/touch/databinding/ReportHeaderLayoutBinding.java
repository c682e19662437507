/*
 * Binds the report_header_layout layout: a FrameLayout root holding a RelativeLayout and three
 * ImageButtons. inflate builds the tree and passes the root to bind, which finds the four children
 * by ID in a fixed order and throws NullPointerException naming the first one absent. All four
 * children and the root are then stored in final fields, so a binding that bind returns never
 * holds a null reference.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class ReportHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton reportCalendar;

  @NonNull
  public final RelativeLayout reportHeader;

  @NonNull
  public final ImageButton reportList;

  @NonNull
  public final ImageButton reportTimeline;

  /**
   * Private and unchecked; bind passes only references it has already tested for null.
   */
  private ReportHeaderLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton reportCalendar, @NonNull RelativeLayout reportHeader,
      @NonNull ImageButton reportList, @NonNull ImageButton reportTimeline) {
    this.rootView = rootView;
    this.reportCalendar = reportCalendar;
    this.reportHeader = reportHeader;
    this.reportList = reportList;
    this.reportTimeline = reportTimeline;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, only supplies layout params; attachToRoot false keeps the return value
    // the layout root.
    View root = inflater.inflate(R.layout.report_header_layout, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportHeaderLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // First in the lookup order: if report_calendar and report_list are both absent, the message
      // names report_calendar.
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

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new ReportHeaderLayoutBinding((FrameLayout) rootView, reportCalendar, reportHeader,
          reportList, reportTimeline);
    }
    // id still holds the ID of the failed lookup, since each break leaves the block right after
    // that assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
