/*
 * Binds the report layout, whose root is a RelativeLayout, to twenty-eight child views kept in
 * public final fields. These include text views, image views, nested layouts, a MaterialButton,
 * and two custom views, ProgressMaskView and HorizontalSpinner. Callers either inflate the layout
 * through one of the two inflate methods, which both end in bind, or pass an existing tree
 * straight to bind. bind resolves every ID in turn and throws on the first one it cannot find. As
 * a result, a returned binding never has a null field, and no further null checks are needed on
 * its views.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.HorizontalSpinner;

public final class ViewReport5tenBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as RelativeLayout so
   * callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each field name is its layout ID turned into camel case; for example, after_report_layout
   * becomes afterReportLayout. Renaming an ID therefore means renaming the field, its constructor
   * parameter and its lookup in bind together.
   */
  @NonNull
  public final RelativeLayout afterReportLayout;

  @NonNull
  public final TextView afterReportTitleMessage;

  /**
   * afterReportView and afterReportLayout are separate RelativeLayouts bound to distinct IDs, so
   * code showing or hiding one has no effect on the other.
   */
  @NonNull
  public final RelativeLayout afterReportView;

  @NonNull
  public final RelativeLayout beforeReportView;

  /**
   * errorMessage, errorMessageMask and errorMessageWithMask come from three distinct IDs. The mask
   * is a FrameLayout while the other two are TextViews, so the fields cannot stand in for one
   * another.
   */
  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final FrameLayout errorMessageMask;

  @NonNull
  public final TextView errorMessageWithMask;

  @NonNull
  public final ImageView iconPresent;

  @NonNull
  public final ImageView iconThanksHeart;

  @NonNull
  public final TextView message2;

  @NonNull
  public final TextView messageNextReport;

  @NonNull
  public final TextView messagePointLimit;

  @NonNull
  public final TextView mockedLocationText;

  @NonNull
  public final ImageView nextReportArrow;

  @NonNull
  public final ImageView nextReportImage;

  @NonNull
  public final TextView nextReportText;

  @NonNull
  public final TextView permissonCorrectLocationDeniedText;

  @NonNull
  public final TextView pointName;

  @NonNull
  public final TextView presentLink;

  /**
   * ProgressMaskView sits in a different package from HorizontalSpinner; both are custom classes,
   * and each lookup must find exactly that class.
   */
  @NonNull
  public final ProgressMaskView progressMask;

  @NonNull
  public final TextView question;

  /**
   * reportButton and reportButtonLayout are separate views from separate IDs: the button itself is
   * a MaterialButton, and the layout field is a FrameLayout.
   */
  @NonNull
  public final MaterialButton reportButton;

  @NonNull
  public final FrameLayout reportButtonLayout;

  @NonNull
  public final LinearLayout reportMapLayout;

  @NonNull
  public final FrameLayout reportViewWrapper;

  @NonNull
  public final FrameLayout selectWeatherLayout;

  /**
   * If the layout holds some other class at select_weather_scrollview, bind fails with
   * ClassCastException at the lookup rather than with the missing-view exception.
   */
  @NonNull
  public final HorizontalSpinner selectWeatherScrollview;

  @NonNull
  public final LinearLayout sendingProgress;

  /**
   * Private, so bind is the only way to create an instance. Parameter order matches both the field
   * order and bind's argument list. Twelve parameters are TextViews, so swapping two of them would
   * still compile but would quietly bind the wrong view.
   */
  private ViewReport5tenBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout afterReportLayout, @NonNull TextView afterReportTitleMessage,
      @NonNull RelativeLayout afterReportView, @NonNull RelativeLayout beforeReportView,
      @NonNull TextView errorMessage, @NonNull FrameLayout errorMessageMask,
      @NonNull TextView errorMessageWithMask, @NonNull ImageView iconPresent,
      @NonNull ImageView iconThanksHeart, @NonNull TextView message2,
      @NonNull TextView messageNextReport, @NonNull TextView messagePointLimit,
      @NonNull TextView mockedLocationText, @NonNull ImageView nextReportArrow,
      @NonNull ImageView nextReportImage, @NonNull TextView nextReportText,
      @NonNull TextView permissonCorrectLocationDeniedText, @NonNull TextView pointName,
      @NonNull TextView presentLink, @NonNull ProgressMaskView progressMask,
      @NonNull TextView question, @NonNull MaterialButton reportButton,
      @NonNull FrameLayout reportButtonLayout, @NonNull LinearLayout reportMapLayout,
      @NonNull FrameLayout reportViewWrapper, @NonNull FrameLayout selectWeatherLayout,
      @NonNull HorizontalSpinner selectWeatherScrollview, @NonNull LinearLayout sendingProgress) {
    this.rootView = rootView;
    this.afterReportLayout = afterReportLayout;
    this.afterReportTitleMessage = afterReportTitleMessage;
    this.afterReportView = afterReportView;
    this.beforeReportView = beforeReportView;
    this.errorMessage = errorMessage;
    this.errorMessageMask = errorMessageMask;
    this.errorMessageWithMask = errorMessageWithMask;
    this.iconPresent = iconPresent;
    this.iconThanksHeart = iconThanksHeart;
    this.message2 = message2;
    this.messageNextReport = messageNextReport;
    this.messagePointLimit = messagePointLimit;
    this.mockedLocationText = mockedLocationText;
    this.nextReportArrow = nextReportArrow;
    this.nextReportImage = nextReportImage;
    this.nextReportText = nextReportText;
    this.permissonCorrectLocationDeniedText = permissonCorrectLocationDeniedText;
    this.pointName = pointName;
    this.presentLink = presentLink;
    this.progressMask = progressMask;
    this.question = question;
    this.reportButton = reportButton;
    this.reportButtonLayout = reportButtonLayout;
    this.reportMapLayout = reportMapLayout;
    this.reportViewWrapper = reportViewWrapper;
    this.selectWeatherLayout = selectWeatherLayout;
    this.selectWeatherScrollview = selectWeatherScrollview;
    this.sendingProgress = sendingProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReport5tenBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReport5tenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own RelativeLayout root rather
    // than the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.view_report_5ten, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReport5tenBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    // Leaving this block by break is the only route to the throw below; a run that finds all
    // twenty-eight views returns from inside it.
    missingId: {
      // IDs are checked in name order, from after_report_layout to sending_progress. If both
      // question and message2 are missing, id holds message2 when the break runs, so only that ID
      // is reported; fixing it then exposes the next missing one.
      id = R.id.after_report_layout;
      RelativeLayout afterReportLayout = ViewBindings.findChildViewById(rootView, id);
      if (afterReportLayout == null) {
        break missingId;
      }

      id = R.id.after_report_title_message;
      TextView afterReportTitleMessage = ViewBindings.findChildViewById(rootView, id);
      if (afterReportTitleMessage == null) {
        break missingId;
      }

      id = R.id.after_report_view;
      RelativeLayout afterReportView = ViewBindings.findChildViewById(rootView, id);
      if (afterReportView == null) {
        break missingId;
      }

      id = R.id.before_report_view;
      RelativeLayout beforeReportView = ViewBindings.findChildViewById(rootView, id);
      if (beforeReportView == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.error_message_mask;
      FrameLayout errorMessageMask = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageMask == null) {
        break missingId;
      }

      id = R.id.error_message_with_mask;
      TextView errorMessageWithMask = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageWithMask == null) {
        break missingId;
      }

      id = R.id.icon_present;
      ImageView iconPresent = ViewBindings.findChildViewById(rootView, id);
      if (iconPresent == null) {
        break missingId;
      }

      id = R.id.icon_thanks_heart;
      ImageView iconThanksHeart = ViewBindings.findChildViewById(rootView, id);
      if (iconThanksHeart == null) {
        break missingId;
      }

      id = R.id.message2;
      TextView message2 = ViewBindings.findChildViewById(rootView, id);
      if (message2 == null) {
        break missingId;
      }

      id = R.id.message_next_report;
      TextView messageNextReport = ViewBindings.findChildViewById(rootView, id);
      if (messageNextReport == null) {
        break missingId;
      }

      id = R.id.message_point_limit;
      TextView messagePointLimit = ViewBindings.findChildViewById(rootView, id);
      if (messagePointLimit == null) {
        break missingId;
      }

      id = R.id.mocked_location_text;
      TextView mockedLocationText = ViewBindings.findChildViewById(rootView, id);
      if (mockedLocationText == null) {
        break missingId;
      }

      id = R.id.next_report_arrow;
      ImageView nextReportArrow = ViewBindings.findChildViewById(rootView, id);
      if (nextReportArrow == null) {
        break missingId;
      }

      id = R.id.next_report_image;
      ImageView nextReportImage = ViewBindings.findChildViewById(rootView, id);
      if (nextReportImage == null) {
        break missingId;
      }

      id = R.id.next_report_text;
      TextView nextReportText = ViewBindings.findChildViewById(rootView, id);
      if (nextReportText == null) {
        break missingId;
      }

      id = R.id.permisson_correct_location_denied_text;
      TextView permissonCorrectLocationDeniedText = ViewBindings.findChildViewById(rootView, id);
      if (permissonCorrectLocationDeniedText == null) {
        break missingId;
      }

      id = R.id.point_name;
      TextView pointName = ViewBindings.findChildViewById(rootView, id);
      if (pointName == null) {
        break missingId;
      }

      id = R.id.present_link;
      TextView presentLink = ViewBindings.findChildViewById(rootView, id);
      if (presentLink == null) {
        break missingId;
      }

      id = R.id.progress_mask;
      // findChildViewById is generic, so the cast to ProgressMaskView happens at this assignment
      // rather than inside the lookup.
      ProgressMaskView progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.report_button;
      // MaterialButton comes from the Material Components library, so the layout must use that
      // class or a subclass at report_button.
      MaterialButton reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.report_button_layout;
      FrameLayout reportButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportButtonLayout == null) {
        break missingId;
      }

      id = R.id.report_map_layout;
      LinearLayout reportMapLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportMapLayout == null) {
        break missingId;
      }

      id = R.id.report_view_wrapper;
      FrameLayout reportViewWrapper = ViewBindings.findChildViewById(rootView, id);
      if (reportViewWrapper == null) {
        break missingId;
      }

      id = R.id.select_weather_layout;
      FrameLayout selectWeatherLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectWeatherLayout == null) {
        break missingId;
      }

      id = R.id.select_weather_scrollview;
      HorizontalSpinner selectWeatherScrollview = ViewBindings.findChildViewById(rootView, id);
      if (selectWeatherScrollview == null) {
        break missingId;
      }

      id = R.id.sending_progress;
      LinearLayout sendingProgress = ViewBindings.findChildViewById(rootView, id);
      if (sendingProgress == null) {
        break missingId;
      }

      // Casts the view given to bind to RelativeLayout, which throws ClassCastException for any
      // other root class. Arguments follow the constructor's parameter order exactly.
      return new ViewReport5tenBinding((RelativeLayout) rootView, afterReportLayout,
          afterReportTitleMessage, afterReportView, beforeReportView, errorMessage,
          errorMessageMask, errorMessageWithMask, iconPresent, iconThanksHeart, message2,
          messageNextReport, messagePointLimit, mockedLocationText, nextReportArrow,
          nextReportImage, nextReportText, permissonCorrectLocationDeniedText, pointName,
          presentLink, progressMask, question, reportButton, reportButtonLayout, reportMapLayout,
          reportViewWrapper, selectWeatherLayout, selectWeatherScrollview, sendingProgress);
    }
    // getResourceName maps the failing numeric ID to its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
