/*
 * Binds the fixed-location alarm location settings layout: a FrameLayout root holding a
 * LocationSearchEdit keyword field, a search-by-area container and a search-by-location preference
 * row. Both inflate overloads funnel into bind, which looks up the three children and throws if
 * any is absent. Otherwise it builds the binding through the private constructor, and getRoot
 * hands back the FrameLayout that holds them.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.SettingTextPreference;
import com.renvanix.touch.R;
import com.renvanix.touch.view.LocationSearchEdit;

public final class FragmentFixedLocationAlarmLocationSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LocationSearchEdit locationKeyword;

  @NonNull
  public final LinearLayout searchByArea;

  @NonNull
  public final SettingTextPreference searchByLocation;

  private FragmentFixedLocationAlarmLocationSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull LocationSearchEdit locationKeyword, @NonNull LinearLayout searchByArea,
      @NonNull SettingTextPreference searchByLocation) {
    this.rootView = rootView;
    this.locationKeyword = locationKeyword;
    this.searchByArea = searchByArea;
    this.searchByLocation = searchByLocation;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFixedLocationAlarmLocationSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFixedLocationAlarmLocationSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout parameters only. Attachment, if requested, is a separate
    // addView call that requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fixed_location_alarm_location_settings, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFixedLocationAlarmLocationSettingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The order is location_keyword, search_by_area, search_by_location, and the first null exits
    // the block. A missing keyword field is reported even if both search views are also absent.
    missingId: {
      id = R.id.location_keyword;
      LocationSearchEdit locationKeyword = ViewBindings.findChildViewById(rootView, id);
      if (locationKeyword == null) {
        break missingId;
      }

      id = R.id.search_by_area;
      LinearLayout searchByArea = ViewBindings.findChildViewById(rootView, id);
      if (searchByArea == null) {
        break missingId;
      }

      id = R.id.search_by_location;
      SettingTextPreference searchByLocation = ViewBindings.findChildViewById(rootView, id);
      if (searchByLocation == null) {
        break missingId;
      }

      return new FragmentFixedLocationAlarmLocationSettingsBinding((FrameLayout) rootView,
          locationKeyword, searchByArea, searchByLocation);
    }
    // getResourceName turns the failing id into its full resource name for the message. It runs
    // only after a break, never after the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
