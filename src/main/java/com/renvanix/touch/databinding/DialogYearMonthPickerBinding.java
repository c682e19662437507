/*
 * Gives typed access to the dialog_year_month_picker layout, whose ConstraintLayout root holds one
 * YearMonthPicker. inflate builds the tree and passes it to bind, which returns a holder only if
 * the picker is found.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.YearMonthPicker;

public final class DialogYearMonthPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final YearMonthPicker yearMonthPicker;

  private DialogYearMonthPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull YearMonthPicker yearMonthPicker) {
    this.rootView = rootView;
    this.yearMonthPicker = yearMonthPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogYearMonthPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogYearMonthPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_year_month_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogYearMonthPickerBinding bind(@NonNull View rootView) {
    int id;
    // With a single required child, a failed lookup here always produces an exception naming
    // year_month_picker.
    missingId: {
      id = R.id.year_month_picker;
      YearMonthPicker yearMonthPicker = ViewBindings.findChildViewById(rootView, id);
      if (yearMonthPicker == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogYearMonthPickerBinding((ConstraintLayout) rootView, yearMonthPicker);
    }
    // getResourceName converts the numeric ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
