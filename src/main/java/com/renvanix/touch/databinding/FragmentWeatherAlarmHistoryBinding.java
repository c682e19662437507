/*
 * Binds the weather-alarm history layout, a FrameLayout root holding a HistoryListView and a text
 * view, to typed fields. Both inflate overloads end in bind, and callers that already have an
 * inflated root can call bind directly. bind finds each child by ID and builds the holder only
 * once every child is found; otherwise it throws.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.fragment.setting.alarm.HistoryListView;

public final class FragmentWeatherAlarmHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HistoryListView historyListView;

  @NonNull
  public final AppCompatTextView textNoHistory;

  /**
   * Private, so an instance only comes from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentWeatherAlarmHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull HistoryListView historyListView, @NonNull AppCompatTextView textNoHistory) {
    this.rootView = rootView;
    this.historyListView = historyListView;
    this.textNoHistory = textNoHistory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeatherAlarmHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeatherAlarmHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false lets a non-null parent supply layout params but returns the
    // inflated view itself rather than the parent, so bind gets the layout's own root; attaching
    // is then done by hand, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_weather_alarm_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeatherAlarmHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored in id before its lookup, so a break leaves id naming the first missing
    // child; if historyListView is found but textNoHistory is not, the message names
    // textNoHistory.
    missingId: {
      id = R.id.historyListView;
      HistoryListView historyListView = ViewBindings.findChildViewById(rootView, id);
      if (historyListView == null) {
        break missingId;
      }

      id = R.id.textNoHistory;
      AppCompatTextView textNoHistory = ViewBindings.findChildViewById(rootView, id);
      if (textNoHistory == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new FragmentWeatherAlarmHistoryBinding((FrameLayout) rootView, historyListView,
          textNoHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
