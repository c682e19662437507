/*
 * Gives typed access to one edit_report_form_row layout: a label, a value text and a warning icon
 * in a LinearLayout. inflate builds the row and passes its root to bind. bind returns a holder
 * only when all three children are found, and otherwise throws a NullPointerException naming the
 * first missing one.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class EditReportFormRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editReportFormLabel;

  @NonNull
  public final TextView editReportFormValue;

  @NonNull
  public final ImageView warningIcon;

  private EditReportFormRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView editReportFormLabel, @NonNull TextView editReportFormValue,
      @NonNull ImageView warningIcon) {
    this.rootView = rootView;
    this.editReportFormLabel = editReportFormLabel;
    this.editReportFormValue = editReportFormValue;
    this.warningIcon = warningIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditReportFormRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditReportFormRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; it is attached by hand when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.edit_report_form_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditReportFormRowBinding bind(@NonNull View rootView) {
    int id;
    // Checked in the order label, value, icon; if the label is missing, neither later view is
    // searched and the message names edit_report_form_label.
    missingId: {
      id = R.id.edit_report_form_label;
      TextView editReportFormLabel = ViewBindings.findChildViewById(rootView, id);
      if (editReportFormLabel == null) {
        break missingId;
      }

      id = R.id.edit_report_form_value;
      TextView editReportFormValue = ViewBindings.findChildViewById(rootView, id);
      if (editReportFormValue == null) {
        break missingId;
      }

      id = R.id.warning_icon;
      ImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new EditReportFormRowBinding((LinearLayout) rootView, editReportFormLabel,
          editReportFormValue, warningIcon);
    }
    // Turns the numeric ID left by the failed lookup into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
