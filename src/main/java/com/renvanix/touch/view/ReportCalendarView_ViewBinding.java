/*
 * ButterKnife binding that assigns the target's monthly calendar view from the source view,
 * failing if it is missing or not a MonthlyCalendarView; unbind nulls it.
 */
package com.renvanix.touch.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public final class ReportCalendarView_ViewBinding implements Unbinder {
  private ReportCalendarView target;

  public ReportCalendarView_ViewBinding(ReportCalendarView target) {
    // The target also serves as the view that is searched.
    this(target, target);
  }

  public ReportCalendarView_ViewBinding(ReportCalendarView target, View source) {
    this.target = target;

    target.monthlyCalendarView = Utils.findRequiredViewAsType(source, R.id.monthlyCalendarView, "field 'monthlyCalendarView'", MonthlyCalendarView.class);
  }

  @Override
  public void unbind() {
    ReportCalendarView target = this.target;
    // Throws if the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monthlyCalendarView = null;
  }
}
