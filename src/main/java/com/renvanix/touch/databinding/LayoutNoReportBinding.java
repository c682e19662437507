/*
 * Gives typed access to the two text views of the layout_no_report layout. Either inflate method
 * builds the view tree and passes its root to bind. Bind looks up each child by id and returns a
 * binding only when both are found. Otherwise it throws and names the first id that was missing.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class LayoutNoReportBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView reportNoneText;

  public final TextView textShowYourReport;

  private LayoutNoReportBinding(RelativeLayout rootView, TextView reportNoneText,
      TextView textShowYourReport) {
    this.rootView = rootView;
    this.reportNoneText = reportNoneText;
    this.textShowYourReport = textShowYourReport;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LayoutNoReportBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutNoReportBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters here, and attaching is done separately below.
    // That way bind gets the inflated root rather than the parent. A true flag with a null parent
    // fails in addView.
    View root = inflater.inflate(R.layout.layout_no_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutNoReportBinding bind(View rootView) {
    int id;
    // Each id is stored before its lookup, so breaking out of this block leaves the id that failed
    // in id. For example, if report_none_text is found but text_show_your_report is not, id holds
    // R.id.text_show_your_report when the exception is built.
    missingId: {
      id = R.id.report_none_text;
      TextView reportNoneText = ViewBindings.findChildViewById(rootView, id);
      if (reportNoneText == null) {
        break missingId;
      }

      id = R.id.text_show_your_report;
      TextView textShowYourReport = ViewBindings.findChildViewById(rootView, id);
      if (textShowYourReport == null) {
        break missingId;
      }

      return new LayoutNoReportBinding((RelativeLayout) rootView, reportNoneText,
          textShowYourReport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
