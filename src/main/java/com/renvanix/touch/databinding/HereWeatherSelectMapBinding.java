/*
 * Holds typed references to the views of the here_weather_select_map layout, so callers need no
 * findViewById calls of their own. Either inflate overload builds the view tree from that layout,
 * can add it to a parent, and hands the root to bind. bind can also be called on a tree inflated
 * elsewhere. It looks up thirteen child views by id, casts the root to RelativeLayout and passes
 * everything to the private constructor, or throws NullPointerException naming the first id it
 * cannot find. Beyond these references the object keeps no state.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.RadarSettingView;
import com.renvanix.touch.view.radar.TappableMapView;

/**
 * Every reference is final and set once by the constructor, so a binding keeps the views bind
 * found in one tree and never looks them up again.
 */
public final class HereWeatherSelectMapBinding implements ViewBinding {
  /**
   * Kept private and read through getRoot; bind fills it by casting the view it was given.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabSetting;

  @NonNull
  public final FloatingActionButton gpsButton;

  @NonNull
  public final ImageView gpsPin;

  /**
   * Declared as plain View, so bind accepts a view of any class under the horizontal_center id.
   */
  @NonNull
  public final View horizontalCenter;

  @NonNull
  public final ContentLoadingProgressBar loadingProgress;

  @NonNull
  public final FrameLayout locationBalloon;

  @NonNull
  public final LinearLayoutCompat locationInfo;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final TappableMapView mapView;

  @NonNull
  public final ImageView navigationArrow;

  @NonNull
  public final RadarSettingView settingView;

  @NonNull
  public final FloatingActionButton zoomInButton;

  @NonNull
  public final FloatingActionButton zoomOutButton;

  /**
   * Private, so instances come only from bind, which has already found every argument. Four
   * parameters share the FloatingActionButton type, so a reordered argument in bind would still
   * compile but bind the wrong buttons.
   */
  private HereWeatherSelectMapBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabSetting, @NonNull FloatingActionButton gpsButton,
      @NonNull ImageView gpsPin, @NonNull View horizontalCenter,
      @NonNull ContentLoadingProgressBar loadingProgress, @NonNull FrameLayout locationBalloon,
      @NonNull LinearLayoutCompat locationInfo, @NonNull TextView locationName,
      @NonNull TappableMapView mapView, @NonNull ImageView navigationArrow,
      @NonNull RadarSettingView settingView, @NonNull FloatingActionButton zoomInButton,
      @NonNull FloatingActionButton zoomOutButton) {
    this.rootView = rootView;
    this.fabSetting = fabSetting;
    this.gpsButton = gpsButton;
    this.gpsPin = gpsPin;
    this.horizontalCenter = horizontalCenter;
    this.loadingProgress = loadingProgress;
    this.locationBalloon = locationBalloon;
    this.locationInfo = locationInfo;
    this.locationName = locationName;
    this.mapView = mapView;
    this.navigationArrow = navigationArrow;
    this.settingView = settingView;
    this.zoomInButton = zoomInButton;
    this.zoomOutButton = zoomOutButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the exact view given to bind, narrowed to RelativeLayout through the covariant
    // override of ViewBinding.getRoot.
    return rootView;
  }

  @NonNull
  public static HereWeatherSelectMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for, so the root's
    // layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HereWeatherSelectMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are generated for it, but attachment is
    // always false here. Attaching separately keeps the inflated root as the value handed to bind,
    // where inflating with attachment would return the parent instead.
    View root = inflater.inflate(R.layout.here_weather_select_map, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HereWeatherSelectMapBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.fab_setting;
      // findChildViewById is generic, so the declared variable type sets the cast: a view of an
      // unrelated class under fab_setting throws ClassCastException here instead of returning
      // null.
      FloatingActionButton fabSetting = ViewBindings.findChildViewById(rootView, id);
      if (fabSetting == null) {
        break missingId;
      }

      id = R.id.gps_button;
      FloatingActionButton gpsButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsButton == null) {
        break missingId;
      }

      id = R.id.gps_pin;
      ImageView gpsPin = ViewBindings.findChildViewById(rootView, id);
      if (gpsPin == null) {
        break missingId;
      }

      id = R.id.horizontal_center;
      View horizontalCenter = ViewBindings.findChildViewById(rootView, id);
      if (horizontalCenter == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ContentLoadingProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.location_balloon;
      FrameLayout locationBalloon = ViewBindings.findChildViewById(rootView, id);
      if (locationBalloon == null) {
        break missingId;
      }

      id = R.id.location_info;
      LinearLayoutCompat locationInfo = ViewBindings.findChildViewById(rootView, id);
      if (locationInfo == null) {
        break missingId;
      }

      id = R.id.location_name;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.map_view;
      TappableMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.navigation_arrow;
      ImageView navigationArrow = ViewBindings.findChildViewById(rootView, id);
      if (navigationArrow == null) {
        break missingId;
      }

      id = R.id.setting_view;
      RadarSettingView settingView = ViewBindings.findChildViewById(rootView, id);
      if (settingView == null) {
        break missingId;
      }

      id = R.id.zoom_in_button;
      FloatingActionButton zoomInButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomInButton == null) {
        break missingId;
      }

      id = R.id.zoom_out_button;
      FloatingActionButton zoomOutButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomOutButton == null) {
        break missingId;
      }

      // The root is cast only after all thirteen lookups pass, so a missing child is reported by
      // its id before a root of the wrong class could raise ClassCastException.
      return new HereWeatherSelectMapBinding((RelativeLayout) rootView, fabSetting, gpsButton,
          gpsPin, horizontalCenter, loadingProgress, locationBalloon, locationInfo, locationName,
          mapView, navigationArrow, settingView, zoomInButton, zoomOutButton);
    }
    // Reached only through a break, with id still holding the failing lookup. If gps_pin were
    // absent the message would end with a name in the form package:id/gps_pin, since
    // getResourceName returns package, type and entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
