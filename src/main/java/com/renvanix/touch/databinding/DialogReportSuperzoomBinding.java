/*
 * Binds the dialog_report_superzoom layout's views to typed public fields so callers can use them
 * without repeated id lookups. inflate builds the view tree from the layout resource and hands its
 * root to bind. bind looks up the eight required children by id in a fixed order and builds the
 * binding only if every one is found. The root must be a RelativeLayout, which getRoot returns.
 * The first missing child, in that order, stops binding with a NullPointerException naming its
 * resource.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.touch.view.HorizontalSpinner;

import wni.RenvanixTouch.jp.R;

public final class DialogReportSuperzoomBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and reached only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView detailLink;

  @NonNull
  public final TextView message1;

  @NonNull
  public final TextView message2;

  @NonNull
  public final TextView pleaseReport;

  @NonNull
  public final TextView pointName;

  @NonNull
  public final ProgressMaskView progressMask;

  @NonNull
  public final MaterialButton reportButton;

  @NonNull
  public final HorizontalSpinner selectWeatherScrollview;

  /**
   * Private so that instances come only from bind, which has already checked every view for null
   * before calling it.
   */
  private DialogReportSuperzoomBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView detailLink, @NonNull TextView message1, @NonNull TextView message2,
      @NonNull TextView pleaseReport, @NonNull TextView pointName,
      @NonNull ProgressMaskView progressMask, @NonNull MaterialButton reportButton,
      @NonNull HorizontalSpinner selectWeatherScrollview) {
    this.rootView = rootView;
    this.detailLink = detailLink;
    this.message1 = message1;
    this.message2 = message2;
    this.pleaseReport = pleaseReport;
    this.pointName = pointName;
    this.progressMask = progressMask;
    this.reportButton = reportButton;
    this.selectWeatherScrollview = selectWeatherScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportSuperzoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportSuperzoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's own root and not the
    // parent, and bind sees the expected tree. A given parent only supplies layout params.
    // Attaching is done by addView below, so passing attachToParent as true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_report_superzoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportSuperzoomBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.detail_link;
      TextView detailLink = ViewBindings.findChildViewById(rootView, id);
      if (detailLink == null) {
        break missingId;
      }

      id = R.id.message1;
      TextView message1 = ViewBindings.findChildViewById(rootView, id);
      if (message1 == null) {
        break missingId;
      }

      id = R.id.message2;
      TextView message2 = ViewBindings.findChildViewById(rootView, id);
      if (message2 == null) {
        break missingId;
      }

      id = R.id.please_report;
      TextView pleaseReport = ViewBindings.findChildViewById(rootView, id);
      if (pleaseReport == null) {
        break missingId;
      }

      id = R.id.point_name;
      TextView pointName = ViewBindings.findChildViewById(rootView, id);
      if (pointName == null) {
        break missingId;
      }

      id = R.id.progress_mask;
      ProgressMaskView progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.report_button;
      MaterialButton reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.select_weather_scrollview;
      HorizontalSpinner selectWeatherScrollview = ViewBindings.findChildViewById(rootView, id);
      if (selectWeatherScrollview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was handed a root that is not a RelativeLayout,
      // for example a view from another layout that happens to contain these ids.
      return new DialogReportSuperzoomBinding((RelativeLayout) rootView, detailLink, message1,
          message2, pleaseReport, pointName, progressMask, reportButton, selectWeatherScrollview);
    }
    // Reached only through a break, with id holding the first id that failed. For example, if
    // message1 and pointName are both missing, message1 is reported because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
