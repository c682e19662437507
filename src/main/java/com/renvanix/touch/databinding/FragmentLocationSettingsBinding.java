/*
 * Binds the views of the location settings layout: a skip button, a keyword search field, an area
 * search section and a location search preference. inflate produces
 * R.layout.fragment_location_settings and calls bind, which checks the four child ids in order and
 * throws naming the first one that is absent.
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

import com.google.android.material.button.MaterialButton;
import com.renvanix.android.view.SettingTextPreference;
import com.renvanix.touch.R;
import com.renvanix.touch.view.LocationSearchEdit;

public final class FragmentLocationSettingsBinding implements ViewBinding {
  /**
   * Held as FrameLayout because bind casts the root to it; a root of another type makes bind throw
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton buttonSkip;

  @NonNull
  public final LocationSearchEdit locationKeyword;

  @NonNull
  public final LinearLayout searchByArea;

  @NonNull
  public final SettingTextPreference searchByLocation;

  /**
   * Only bind calls this, after all four lookups have returned non-null views.
   */
  private FragmentLocationSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton buttonSkip, @NonNull LocationSearchEdit locationKeyword,
      @NonNull LinearLayout searchByArea, @NonNull SettingTextPreference searchByLocation) {
    this.rootView = rootView;
    this.buttonSkip = buttonSkip;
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
  public static FragmentLocationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false resolves layout params against it while still
    // returning the inflated root for bind.
    View root = inflater.inflate(R.layout.fragment_location_settings, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationSettingsBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the throw below can name whichever id failed.
    int id;
    missingId: {
      id = R.id.button_skip;
      MaterialButton buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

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

      return new FragmentLocationSettingsBinding((FrameLayout) rootView, buttonSkip,
          locationKeyword, searchByArea, searchByLocation);
    }
    // Example: if only search_by_location is missing, the first three lookups pass and the message
    // names id/search_by_location.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
