/*
 * Binds the live_camera_detail_view layout, whose root is a LiveCameraDetailView, to sixteen typed
 * child references plus the root itself. The inflate overloads inflate without attaching, add to
 * the parent on request, and pass the result to bind. bind casts the root first, then resolves the
 * children one by one and throws on the first ID it cannot find. A built instance therefore has
 * every field non-null, and cardView and getRoot() return the same object.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.radar.LiveCameraDetailView;

public final class LiveCameraDetailViewBinding implements ViewBinding {
  @NonNull
  private final LiveCameraDetailView rootView;

  /**
   * Same reference as rootView, exposed as a public field; it is not looked up by ID.
   */
  @NonNull
  public final LiveCameraDetailView cardView;

  @NonNull
  public final AppCompatImageView iconWeather;

  @NonNull
  public final AppCompatImageView iconWindDirection;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final FrameLayout mapFrame;

  /**
   * A Google Maps MapView draws only after its owner forwards lifecycle calls such as onCreate and
   * onResume to it; this class makes none of those calls.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatTextView textCanNotDisplayMap;

  @NonNull
  public final AppCompatTextView textFeeling;

  @NonNull
  public final AppCompatTextView textHumidity;

  @NonNull
  public final AppCompatTextView textObsDate;

  @NonNull
  public final AppCompatTextView textPrecipitation;

  @NonNull
  public final AppCompatTextView textPressure;

  @NonNull
  public final AppCompatTextView textTemp;

  @NonNull
  public final AppCompatTextView textWeather;

  @NonNull
  public final AppCompatTextView textWindDirection;

  @NonNull
  public final AppCompatTextView textWindSpeed;

  /**
   * Only bind calls this constructor, after every argument has been checked non-null.
   */
  private LiveCameraDetailViewBinding(@NonNull LiveCameraDetailView rootView,
      @NonNull LiveCameraDetailView cardView, @NonNull AppCompatImageView iconWeather,
      @NonNull AppCompatImageView iconWindDirection, @NonNull FrameLayout loadingView,
      @NonNull FrameLayout mapFrame, @NonNull MapView mapView, @NonNull View separator,
      @NonNull AppCompatTextView textCanNotDisplayMap, @NonNull AppCompatTextView textFeeling,
      @NonNull AppCompatTextView textHumidity, @NonNull AppCompatTextView textObsDate,
      @NonNull AppCompatTextView textPrecipitation, @NonNull AppCompatTextView textPressure,
      @NonNull AppCompatTextView textTemp, @NonNull AppCompatTextView textWeather,
      @NonNull AppCompatTextView textWindDirection, @NonNull AppCompatTextView textWindSpeed) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.iconWeather = iconWeather;
    this.iconWindDirection = iconWindDirection;
    this.loadingView = loadingView;
    this.mapFrame = mapFrame;
    this.mapView = mapView;
    this.separator = separator;
    this.textCanNotDisplayMap = textCanNotDisplayMap;
    this.textFeeling = textFeeling;
    this.textHumidity = textHumidity;
    this.textObsDate = textObsDate;
    this.textPrecipitation = textPrecipitation;
    this.textPressure = textPressure;
    this.textTemp = textTemp;
    this.textWeather = textWeather;
    this.textWindDirection = textWindDirection;
    this.textWindSpeed = textWindSpeed;
  }

  @Override
  @NonNull
  public LiveCameraDetailView getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCameraDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent passed, the inflater has no container to build layout params for the root
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveCameraDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; a true attachToParent with
    // a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.live_camera_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCameraDetailViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than the missing-view error, even if children are absent.
      LiveCameraDetailView cardView = (LiveCameraDetailView) rootView;

      // Lookups follow field order and each one overwrites id before searching, so the error path
      // always names the lookup that just failed; with both text_temp and text_wind_speed absent,
      // text_temp is reported.
      id = R.id.icon_weather;
      AppCompatImageView iconWeather = ViewBindings.findChildViewById(rootView, id);
      if (iconWeather == null) {
        break missingId;
      }

      id = R.id.icon_wind_direction;
      AppCompatImageView iconWindDirection = ViewBindings.findChildViewById(rootView, id);
      if (iconWindDirection == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.map_frame;
      FrameLayout mapFrame = ViewBindings.findChildViewById(rootView, id);
      if (mapFrame == null) {
        break missingId;
      }

      // The MapView is required like every other child; a layout without map_view cannot be bound
      // here.
      id = R.id.map_view;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.text_can_not_display_map;
      AppCompatTextView textCanNotDisplayMap = ViewBindings.findChildViewById(rootView, id);
      if (textCanNotDisplayMap == null) {
        break missingId;
      }

      id = R.id.text_feeling;
      AppCompatTextView textFeeling = ViewBindings.findChildViewById(rootView, id);
      if (textFeeling == null) {
        break missingId;
      }

      id = R.id.text_humidity;
      AppCompatTextView textHumidity = ViewBindings.findChildViewById(rootView, id);
      if (textHumidity == null) {
        break missingId;
      }

      id = R.id.text_obs_date;
      AppCompatTextView textObsDate = ViewBindings.findChildViewById(rootView, id);
      if (textObsDate == null) {
        break missingId;
      }

      id = R.id.text_precipitation;
      AppCompatTextView textPrecipitation = ViewBindings.findChildViewById(rootView, id);
      if (textPrecipitation == null) {
        break missingId;
      }

      id = R.id.text_pressure;
      AppCompatTextView textPressure = ViewBindings.findChildViewById(rootView, id);
      if (textPressure == null) {
        break missingId;
      }

      id = R.id.text_temp;
      AppCompatTextView textTemp = ViewBindings.findChildViewById(rootView, id);
      if (textTemp == null) {
        break missingId;
      }

      id = R.id.text_weather;
      AppCompatTextView textWeather = ViewBindings.findChildViewById(rootView, id);
      if (textWeather == null) {
        break missingId;
      }

      id = R.id.text_wind_direction;
      AppCompatTextView textWindDirection = ViewBindings.findChildViewById(rootView, id);
      if (textWindDirection == null) {
        break missingId;
      }

      id = R.id.text_wind_speed;
      AppCompatTextView textWindSpeed = ViewBindings.findChildViewById(rootView, id);
      if (textWindSpeed == null) {
        break missingId;
      }

      // The second cast of the same root cannot fail here, since the first cast already succeeded.
      return new LiveCameraDetailViewBinding((LiveCameraDetailView) rootView, cardView, iconWeather,
          iconWindDirection, loadingView, mapFrame, mapView, separator, textCanNotDisplayMap,
          textFeeling, textHumidity, textObsDate, textPrecipitation, textPressure, textTemp,
          textWeather, textWindDirection, textWindSpeed);
    }
    // getResourceName rebuilds the package:id/name string from the int, so a missing humidity text
    // gives a message ending in id/text_humidity.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches the exception, so the failure reaches whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
