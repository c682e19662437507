/*
 * Binds the weather-alarm timespan selection layout: a LinearLayout root with an OK button, a
 * checkbox container, seven weekday checkboxes, a without-holidays checkbox, and end-time and
 * start-time spinners. The inflate overloads inflate the layout and pass the root to bind, which
 * finds twelve children by ID and returns a holder only when all are present. A missing child
 * stops the lookups and raises a NullPointerException naming that child's ID.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;

public final class FragmentWeatherAlarmTimespanSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonOk;

  /**
   * Held as its own reference, but bind looks up each checkbox from the root, not from this
   * container.
   */
  @NonNull
  public final LinearLayout checkboxContainer;

  @NonNull
  public final CheckBox checkboxFriday;

  @NonNull
  public final CheckBox checkboxMonday;

  @NonNull
  public final CheckBox checkboxSaturday;

  @NonNull
  public final CheckBox checkboxSunday;

  @NonNull
  public final CheckBox checkboxThursday;

  @NonNull
  public final CheckBox checkboxTuesday;

  @NonNull
  public final CheckBox checkboxWednesday;

  @NonNull
  public final CheckBox checkboxWithoutHolidays;

  /**
   * This binding does not relate the end and start spinners to each other; each is only a
   * reference to its view.
   */
  @NonNull
  public final Spinner spinnerEndTime;

  @NonNull
  public final Spinner spinnerStartTime;

  /**
   * Private and only called by bind; bind passes the twelve child views by position in this same
   * order, so reordering the parameters needs a matching change there.
   */
  private FragmentWeatherAlarmTimespanSelectBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonOk, @NonNull LinearLayout checkboxContainer,
      @NonNull CheckBox checkboxFriday, @NonNull CheckBox checkboxMonday,
      @NonNull CheckBox checkboxSaturday, @NonNull CheckBox checkboxSunday,
      @NonNull CheckBox checkboxThursday, @NonNull CheckBox checkboxTuesday,
      @NonNull CheckBox checkboxWednesday, @NonNull CheckBox checkboxWithoutHolidays,
      @NonNull Spinner spinnerEndTime, @NonNull Spinner spinnerStartTime) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.checkboxContainer = checkboxContainer;
    this.checkboxFriday = checkboxFriday;
    this.checkboxMonday = checkboxMonday;
    this.checkboxSaturday = checkboxSaturday;
    this.checkboxSunday = checkboxSunday;
    this.checkboxThursday = checkboxThursday;
    this.checkboxTuesday = checkboxTuesday;
    this.checkboxWednesday = checkboxWednesday;
    this.checkboxWithoutHolidays = checkboxWithoutHolidays;
    this.spinnerEndTime = spinnerEndTime;
    this.spinnerStartTime = spinnerStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeatherAlarmTimespanSelectBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root has no layout params yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeatherAlarmTimespanSelectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated LinearLayout, not the parent, reaches bind; attaching
    // by hand requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_weather_alarm_timespan_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeatherAlarmTimespanSelectBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so at a break it names the failing child; for example, if
    // checkboxSunday is missing, the Thursday, Tuesday, Wednesday, holiday and spinner lookups are
    // skipped and the message names checkboxSunday.
    missingId: {
      id = R.id.buttonOk;
      MaterialButton buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.checkboxContainer;
      LinearLayout checkboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContainer == null) {
        break missingId;
      }

      id = R.id.checkboxFriday;
      // Weekday lookups go Friday, Monday, Saturday, Sunday, Thursday, Tuesday, Wednesday, not
      // calendar order, and the first missing weekday in that order is the one reported.
      CheckBox checkboxFriday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFriday == null) {
        break missingId;
      }

      id = R.id.checkboxMonday;
      CheckBox checkboxMonday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMonday == null) {
        break missingId;
      }

      id = R.id.checkboxSaturday;
      CheckBox checkboxSaturday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSaturday == null) {
        break missingId;
      }

      id = R.id.checkboxSunday;
      CheckBox checkboxSunday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSunday == null) {
        break missingId;
      }

      id = R.id.checkboxThursday;
      CheckBox checkboxThursday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxThursday == null) {
        break missingId;
      }

      id = R.id.checkboxTuesday;
      CheckBox checkboxTuesday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTuesday == null) {
        break missingId;
      }

      id = R.id.checkboxWednesday;
      CheckBox checkboxWednesday = ViewBindings.findChildViewById(rootView, id);
      if (checkboxWednesday == null) {
        break missingId;
      }

      id = R.id.checkboxWithoutHolidays;
      CheckBox checkboxWithoutHolidays = ViewBindings.findChildViewById(rootView, id);
      if (checkboxWithoutHolidays == null) {
        break missingId;
      }

      id = R.id.spinnerEndTime;
      // The end spinner is checked before the start spinner, so if both are missing only
      // spinnerEndTime is named.
      Spinner spinnerEndTime = ViewBindings.findChildViewById(rootView, id);
      if (spinnerEndTime == null) {
        break missingId;
      }

      id = R.id.spinnerStartTime;
      Spinner spinnerStartTime = ViewBindings.findChildViewById(rootView, id);
      if (spinnerStartTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentWeatherAlarmTimespanSelectBinding((LinearLayout) rootView, buttonOk,
          checkboxContainer, checkboxFriday, checkboxMonday, checkboxSaturday, checkboxSunday,
          checkboxThursday, checkboxTuesday, checkboxWednesday, checkboxWithoutHolidays,
          spinnerEndTime, spinnerStartTime);
    }
    // Reached only after a break; the message carries the resource name of the one ID that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
