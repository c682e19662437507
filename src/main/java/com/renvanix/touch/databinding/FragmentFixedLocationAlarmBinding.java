/*
 * Binds the fixed-location alarm list layout, rooted in a VerticalScrollView, to typed fields for
 * an add-alarm preference row, an add-new-alarm container, the alarm TableLayout and the layout
 * around that table. inflate builds the view tree and defers to bind, which resolves the four
 * children in a fixed order and is the only caller of the private constructor. Callers then use
 * the public fields and getRoot, which returns the scroll view itself.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.SettingTextPreference;
import com.renvanix.android.view.VerticalScrollView;
import com.renvanix.touch.R;

public final class FragmentFixedLocationAlarmBinding implements ViewBinding {
  @NonNull
  private final VerticalScrollView rootView;

  @NonNull
  public final SettingTextPreference addFixedLocationAlarm;

  @NonNull
  public final LinearLayout addNewAlarm;

  @NonNull
  public final TableLayout alarmTable;

  @NonNull
  public final LinearLayout alarmTableLayout;

  private FragmentFixedLocationAlarmBinding(@NonNull VerticalScrollView rootView,
      @NonNull SettingTextPreference addFixedLocationAlarm, @NonNull LinearLayout addNewAlarm,
      @NonNull TableLayout alarmTable, @NonNull LinearLayout alarmTableLayout) {
    this.rootView = rootView;
    this.addFixedLocationAlarm = addFixedLocationAlarm;
    this.addNewAlarm = addNewAlarm;
    this.alarmTable = alarmTable;
    this.alarmTableLayout = alarmTableLayout;
  }

  @Override
  @NonNull
  public VerticalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFixedLocationAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFixedLocationAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, shapes the root's layout
    // parameters, and the optional attach happens in the next step.
    View root = inflater.inflate(R.layout.fragment_fixed_location_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFixedLocationAlarmBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup overwrites id before searching, so a break leaves id on the failing view. If
    // addFixedLocationAlarm and addNewAlarm are found but alarmTable is missing, the message names
    // alarmTable and alarm_table_layout is never checked.
    missingId: {
      id = R.id.addFixedLocationAlarm;
      SettingTextPreference addFixedLocationAlarm = ViewBindings.findChildViewById(rootView, id);
      if (addFixedLocationAlarm == null) {
        break missingId;
      }

      id = R.id.addNewAlarm;
      LinearLayout addNewAlarm = ViewBindings.findChildViewById(rootView, id);
      if (addNewAlarm == null) {
        break missingId;
      }

      id = R.id.alarmTable;
      TableLayout alarmTable = ViewBindings.findChildViewById(rootView, id);
      if (alarmTable == null) {
        break missingId;
      }

      id = R.id.alarm_table_layout;
      LinearLayout alarmTableLayout = ViewBindings.findChildViewById(rootView, id);
      if (alarmTableLayout == null) {
        break missingId;
      }

      // The root is cast to VerticalScrollView, so binding a view of another type throws
      // ClassCastException after all four lookups succeed.
      return new FragmentFixedLocationAlarmBinding((VerticalScrollView) rootView,
          addFixedLocationAlarm, addNewAlarm, alarmTable, alarmTableLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
