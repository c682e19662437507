/*
 * Binds the forecast_status_view layout, rooted at a ForecastStatusView, to five TextViews:
 * fcstStatusTemp, fcstStatusToday, fcstStatusTomorrow, fcstStatusWind and fcstStatusWx. Callers
 * use inflate to build and bind in one step, or bind for a tree that already exists. bind searches
 * for each TextView by id in a fixed order and throws a NullPointerException naming the first one
 * not found. Otherwise it hands all five to the private constructor, so every field of an instance
 * is non-null.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.ForecastStatusView;

public final class ForecastStatusViewBinding implements ViewBinding {
  /**
   * Exposed only through getRoot(), which returns it as a ForecastStatusView.
   */
  @NonNull
  private final ForecastStatusView rootView;

  @NonNull
  public final TextView fcstStatusTemp;

  @NonNull
  public final TextView fcstStatusToday;

  @NonNull
  public final TextView fcstStatusTomorrow;

  @NonNull
  public final TextView fcstStatusWind;

  @NonNull
  public final TextView fcstStatusWx;

  private ForecastStatusViewBinding(@NonNull ForecastStatusView rootView,
      @NonNull TextView fcstStatusTemp, @NonNull TextView fcstStatusToday,
      @NonNull TextView fcstStatusTomorrow, @NonNull TextView fcstStatusWind,
      @NonNull TextView fcstStatusWx) {
    this.rootView = rootView;
    this.fcstStatusTemp = fcstStatusTemp;
    this.fcstStatusToday = fcstStatusToday;
    this.fcstStatusTomorrow = fcstStatusTomorrow;
    this.fcstStatusWind = fcstStatusWind;
    this.fcstStatusWx = fcstStatusWx;
  }

  @Override
  @NonNull
  public ForecastStatusView getRoot() {
    return rootView;
  }

  @NonNull
  public static ForecastStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForecastStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the ForecastStatusView root, which is what bind
    // expects. Attaching, if asked, is done by addView next and needs a non-null parent.
    View root = inflater.inflate(R.layout.forecast_status_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForecastStatusViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so when a lookup fails, id already names that
      // view. Here a missing fcst_status_temp is reported before any other.
      id = R.id.fcst_status_temp;
      TextView fcstStatusTemp = ViewBindings.findChildViewById(rootView, id);
      if (fcstStatusTemp == null) {
        break missingId;
      }

      id = R.id.fcst_status_today;
      TextView fcstStatusToday = ViewBindings.findChildViewById(rootView, id);
      if (fcstStatusToday == null) {
        break missingId;
      }

      id = R.id.fcst_status_tomorrow;
      TextView fcstStatusTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (fcstStatusTomorrow == null) {
        break missingId;
      }

      id = R.id.fcst_status_wind;
      TextView fcstStatusWind = ViewBindings.findChildViewById(rootView, id);
      if (fcstStatusWind == null) {
        break missingId;
      }

      id = R.id.fcst_status_wx;
      TextView fcstStatusWx = ViewBindings.findChildViewById(rootView, id);
      if (fcstStatusWx == null) {
        break missingId;
      }

      // The cast requires the root to be a ForecastStatusView. Any other root type throws
      // ClassCastException, even with all five TextViews found.
      return new ForecastStatusViewBinding((ForecastStatusView) rootView, fcstStatusTemp,
          fcstStatusToday, fcstStatusTomorrow, fcstStatusWind, fcstStatusWx);
    }
    // Example message: "Missing required view with ID: com.renvanix.touch:id/fcst_status_wind".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
