/*
 * Binds the report_calendar_view_item layout: a FrameLayout root wrapping one ReportCalendarView
 * with the ID report_calendar_item_view. inflate builds the tree and calls bind, which finds that
 * child and throws NullPointerException naming the ID if it is absent, so a returned binding
 * always holds both views.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.ReportCalendarView;

public final class ReportCalendarViewItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ReportCalendarView reportCalendarItemView;

  private ReportCalendarViewItemBinding(@NonNull FrameLayout rootView,
      @NonNull ReportCalendarView reportCalendarItemView) {
    this.rootView = rootView;
    this.reportCalendarItemView = reportCalendarItemView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportCalendarViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportCalendarViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the layout root; adding it to parent is done
    // by hand next and needs parent to be non-null.
    View root = inflater.inflate(R.layout.report_calendar_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportCalendarViewItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field name differs from the ID's spelling; the lookup goes by
      // R.id.report_calendar_item_view.
      id = R.id.report_calendar_item_view;
      ReportCalendarView reportCalendarItemView = ViewBindings.findChildViewById(rootView, id);
      if (reportCalendarItemView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a FrameLayout.
      return new ReportCalendarViewItemBinding((FrameLayout) rootView, reportCalendarItemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
