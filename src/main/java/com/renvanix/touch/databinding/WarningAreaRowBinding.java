/*
 * Binds the warning_area_row layout: a FrameLayout root with a TextView city_name and a
 * LinearLayout warning_table_area, each found by ID in bind and kept in an immutable object;
 * inflate builds the tree and passes its root to bind.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class WarningAreaRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cityName;

  @NonNull
  public final LinearLayout warningTableArea;

  /**
   * Private; bind passes in the root and both views once they are found.
   */
  private WarningAreaRowBinding(@NonNull FrameLayout rootView, @NonNull TextView cityName,
      @NonNull LinearLayout warningTableArea) {
    this.rootView = rootView;
    this.cityName = cityName;
    this.warningTableArea = warningTableArea;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningAreaRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarningAreaRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false so the inflated root, not parent, goes to bind; parent only shapes layout
    // params.
    View root = inflater.inflate(R.layout.warning_area_row, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningAreaRowBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.city_name;
      TextView cityName = ViewBindings.findChildViewById(rootView, id);
      if (cityName == null) {
        break missingId;
      }

      // Runs only if city_name was found, so a missing table is reported as warning_table_area.
      id = R.id.warning_table_area;
      LinearLayout warningTableArea = ViewBindings.findChildViewById(rootView, id);
      if (warningTableArea == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new WarningAreaRowBinding((FrameLayout) rootView, cityName, warningTableArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
