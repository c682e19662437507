/*
 * Binds the report_calendar_view layout, a FrameLayout root holding one MonthlyCalendarView.
 * inflate builds the tree and passes the root to bind, which finds that single child by ID,
 * throwing NullPointerException with the ID's resource name if it is absent.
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
import com.renvanix.touch.view.MonthlyCalendarView;

public final class ReportCalendarViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MonthlyCalendarView monthlyCalendarView;

  private ReportCalendarViewBinding(@NonNull FrameLayout rootView,
      @NonNull MonthlyCalendarView monthlyCalendarView) {
    this.rootView = rootView;
    this.monthlyCalendarView = monthlyCalendarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportCalendarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportCalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the FrameLayout root and not the parent.
    View root = inflater.inflate(R.layout.report_calendar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportCalendarViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child, so any failure message names monthlyCalendarView.
      id = R.id.monthlyCalendarView;
      MonthlyCalendarView monthlyCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (monthlyCalendarView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new ReportCalendarViewBinding((FrameLayout) rootView, monthlyCalendarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
