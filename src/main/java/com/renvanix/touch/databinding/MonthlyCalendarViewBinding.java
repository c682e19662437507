/*
 * Binds the monthly_calendar_view layout to its LinearLayout root and five children: a
 * RecyclerView, a LinearLayout, a TextView and two ImageButtons. The inflate overloads create the
 * view and delegate to bind. bind resolves each child by ID in field order and throws on the first
 * one missing, so a returned binding has no null field.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class MonthlyCalendarViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView calendarView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final ImageButton prevButton;

  private MonthlyCalendarViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView calendarView, @NonNull LinearLayout headerLayout,
      @NonNull TextView headerTextView, @NonNull ImageButton nextButton,
      @NonNull ImageButton prevButton) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.headerLayout = headerLayout;
    this.headerTextView = headerTextView;
    this.nextButton = nextButton;
    this.prevButton = prevButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonthlyCalendarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonthlyCalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.monthly_calendar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonthlyCalendarViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These IDs are camelCase, so the message names them that way, for example ending in
      // id/calendarView.
      id = R.id.calendarView;
      RecyclerView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // headerLayout is looked up under the root like the other children and is not taken to be
      // the root itself.
      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.headerTextView;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      // The buttons are checked after the header views, so with headerTextView and nextButton both
      // absent the error names headerTextView.
      id = R.id.nextButton;
      ImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.prevButton;
      ImageButton prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      // The cast is unchecked; a root that is not a LinearLayout throws ClassCastException after
      // all five lookups pass.
      return new MonthlyCalendarViewBinding((LinearLayout) rootView, calendarView, headerLayout,
          headerTextView, nextButton, prevButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
