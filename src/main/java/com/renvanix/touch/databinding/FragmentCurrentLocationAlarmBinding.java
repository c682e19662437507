/*
 * Wraps the fragment_current_location_alarm layout, whose root is a VerticalScrollView, in an
 * object with eight typed view fields: a TableLayout, four TextViews, a ProgressBar, a
 * SettingSwitchPreference and a MaterialButton. inflate produces the tree and delegates to bind,
 * which looks up the views in declaration order and constructs the binding only when all eight are
 * present. Any absent view ends binding with a NullPointerException naming that view's ID, so a
 * half-filled binding is never returned.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.android.view.SettingSwitchPreference;
import com.renvanix.android.view.VerticalScrollView;
import com.renvanix.touch.R;

public final class FragmentCurrentLocationAlarmBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed from View to
   * VerticalScrollView.
   */
  @NonNull
  private final VerticalScrollView rootView;

  @NonNull
  public final TableLayout alarmTable;

  @NonNull
  public final TextView alarmTableTitle;

  @NonNull
  public final TextView currentLocation;

  @NonNull
  public final TextView currentLocationAlarmNotify;

  @NonNull
  public final ProgressBar currentLocationProgressBar;

  @NonNull
  public final SettingSwitchPreference receiveSwitch;

  @NonNull
  public final MaterialButton updateCurrentLocation;

  @NonNull
  public final TextView updateTime;

  /**
   * Only bind calls this, so every field is assigned exactly once with a checked, non-null view.
   */
  private FragmentCurrentLocationAlarmBinding(@NonNull VerticalScrollView rootView,
      @NonNull TableLayout alarmTable, @NonNull TextView alarmTableTitle,
      @NonNull TextView currentLocation, @NonNull TextView currentLocationAlarmNotify,
      @NonNull ProgressBar currentLocationProgressBar, @NonNull SettingSwitchPreference receiveSwitch,
      @NonNull MaterialButton updateCurrentLocation, @NonNull TextView updateTime) {
    this.rootView = rootView;
    this.alarmTable = alarmTable;
    this.alarmTableTitle = alarmTableTitle;
    this.currentLocation = currentLocation;
    this.currentLocationAlarmNotify = currentLocationAlarmNotify;
    this.currentLocationProgressBar = currentLocationProgressBar;
    this.receiveSwitch = receiveSwitch;
    this.updateCurrentLocation = updateCurrentLocation;
    this.updateTime = updateTime;
  }

  @Override
  @NonNull
  public VerticalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCurrentLocationAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a tree with no parent that stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurrentLocationAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; attaching is done by addView below, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_current_location_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurrentLocationAlarmBinding bind(@NonNull View rootView) {
    int id;
    // The ID is written to id before every lookup, so after a break it identifies the first
    // missing view in this order, from alarmTable through updateTime.
    missingId: {
      id = R.id.alarmTable;
      TableLayout alarmTable = ViewBindings.findChildViewById(rootView, id);
      if (alarmTable == null) {
        break missingId;
      }

      id = R.id.alarmTableTitle;
      TextView alarmTableTitle = ViewBindings.findChildViewById(rootView, id);
      if (alarmTableTitle == null) {
        break missingId;
      }

      id = R.id.currentLocation;
      TextView currentLocation = ViewBindings.findChildViewById(rootView, id);
      if (currentLocation == null) {
        break missingId;
      }

      id = R.id.currentLocationAlarmNotify;
      TextView currentLocationAlarmNotify = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationAlarmNotify == null) {
        break missingId;
      }

      id = R.id.currentLocationProgressBar;
      ProgressBar currentLocationProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationProgressBar == null) {
        break missingId;
      }

      id = R.id.receiveSwitch;
      SettingSwitchPreference receiveSwitch = ViewBindings.findChildViewById(rootView, id);
      if (receiveSwitch == null) {
        break missingId;
      }

      id = R.id.updateCurrentLocation;
      MaterialButton updateCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (updateCurrentLocation == null) {
        break missingId;
      }

      id = R.id.updateTime;
      TextView updateTime = ViewBindings.findChildViewById(rootView, id);
      if (updateTime == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast to VerticalScrollView assumes the
      // layout's root element has that type.
      return new FragmentCurrentLocationAlarmBinding((VerticalScrollView) rootView, alarmTable,
          alarmTableTitle, currentLocation, currentLocationAlarmNotify, currentLocationProgressBar,
          receiveSwitch, updateCurrentLocation, updateTime);
    }
    // For example, if only updateTime is missing, the first seven lookups pass, id equals
    // R.id.updateTime, and the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
