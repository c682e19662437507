/*
 * Binds the current_sensor_data_view layout, whose root is a ScrollSwipeRefreshLayout holding 23
 * required descendants for the sensor readings. Each reading has a LinearLayout title and a value
 * text view; humidity, illuminance, noise, pressure, temperature and wbgt also have a unit text
 * view, while discomfort index and UV index have none, and one value stands alone for the last
 * observation. Both inflate overloads feed bind, which resolves the IDs in alphabetical order and
 * passes them positionally to the private constructor. The first absent ID ends the lookup with a
 * NullPointerException naming that resource.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

public final class CurrentSensorDataViewBinding implements ViewBinding {
  @NonNull
  private final ScrollSwipeRefreshLayout rootView;

  /**
   * The title entries are LinearLayout containers, not text views; this binding exposes only the
   * container, so its contents must be reached through it.
   */
  @NonNull
  public final LinearLayout discomfortIndexTitle;

  /**
   * Discomfort index has a value but no unit view, unlike most other readings here.
   */
  @NonNull
  public final TextView discomfortIndexValue;

  @NonNull
  public final LinearLayout humidityTitle;

  @NonNull
  public final TextView humidityUnit;

  @NonNull
  public final TextView humidityValue;

  @NonNull
  public final LinearLayout illuminanceTitle;

  @NonNull
  public final TextView illuminanceUnit;

  @NonNull
  public final TextView illuminanceValue;

  @NonNull
  public final TextView lastObservedValue;

  @NonNull
  public final LinearLayout noiseTitle;

  @NonNull
  public final TextView noiseUnit;

  @NonNull
  public final TextView noiseValue;

  @NonNull
  public final LinearLayout pressureTitle;

  @NonNull
  public final TextView pressureUnit;

  /**
   * Declared as AppCompatTextView while the other value views are TextView, so the view under
   * R.id.pressure_value must be that class or a subclass.
   */
  @NonNull
  public final AppCompatTextView pressureValue;

  @NonNull
  public final LinearLayout temperatureTitle;

  @NonNull
  public final TextView temperatureUnit;

  @NonNull
  public final TextView temperatureValue;

  @NonNull
  public final LinearLayout uvIndexTitle;

  @NonNull
  public final TextView uvIndexValue;

  @NonNull
  public final LinearLayout wbgtTitle;

  @NonNull
  public final TextView wbgtValue;

  /**
   * Its resource ID is wgbt_unit, not the wbgt spelling used by the neighbouring title and value
   * IDs, so the lookup must use that spelling.
   */
  @NonNull
  public final TextView wgbtUnit;

  /**
   * All 23 children arrive in the order bind finds them; the arguments are positional and mostly
   * of the same type, so swapping two would compile and bind the wrong views.
   */
  private CurrentSensorDataViewBinding(@NonNull ScrollSwipeRefreshLayout rootView,
      @NonNull LinearLayout discomfortIndexTitle, @NonNull TextView discomfortIndexValue,
      @NonNull LinearLayout humidityTitle, @NonNull TextView humidityUnit,
      @NonNull TextView humidityValue, @NonNull LinearLayout illuminanceTitle,
      @NonNull TextView illuminanceUnit, @NonNull TextView illuminanceValue,
      @NonNull TextView lastObservedValue, @NonNull LinearLayout noiseTitle,
      @NonNull TextView noiseUnit, @NonNull TextView noiseValue,
      @NonNull LinearLayout pressureTitle, @NonNull TextView pressureUnit,
      @NonNull AppCompatTextView pressureValue, @NonNull LinearLayout temperatureTitle,
      @NonNull TextView temperatureUnit, @NonNull TextView temperatureValue,
      @NonNull LinearLayout uvIndexTitle, @NonNull TextView uvIndexValue,
      @NonNull LinearLayout wbgtTitle, @NonNull TextView wbgtValue, @NonNull TextView wgbtUnit) {
    this.rootView = rootView;
    this.discomfortIndexTitle = discomfortIndexTitle;
    this.discomfortIndexValue = discomfortIndexValue;
    this.humidityTitle = humidityTitle;
    this.humidityUnit = humidityUnit;
    this.humidityValue = humidityValue;
    this.illuminanceTitle = illuminanceTitle;
    this.illuminanceUnit = illuminanceUnit;
    this.illuminanceValue = illuminanceValue;
    this.lastObservedValue = lastObservedValue;
    this.noiseTitle = noiseTitle;
    this.noiseUnit = noiseUnit;
    this.noiseValue = noiseValue;
    this.pressureTitle = pressureTitle;
    this.pressureUnit = pressureUnit;
    this.pressureValue = pressureValue;
    this.temperatureTitle = temperatureTitle;
    this.temperatureUnit = temperatureUnit;
    this.temperatureValue = temperatureValue;
    this.uvIndexTitle = uvIndexTitle;
    this.uvIndexValue = uvIndexValue;
    this.wbgtTitle = wbgtTitle;
    this.wbgtValue = wbgtValue;
    this.wgbtUnit = wgbtUnit;
  }

  @Override
  @NonNull
  public ScrollSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurrentSensorDataViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout parameters are built for the root during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurrentSensorDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent true requires a non-null parent because addView
    // is called on it.
    View root = inflater.inflate(R.layout.current_sensor_data_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurrentSensorDataViewBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.discomfort_index_title;
      // findChildViewById returns null for an absent ID; the generic result is cast on assignment,
      // so a view of the wrong type under an ID throws ClassCastException instead of reaching the
      // break.
      LinearLayout discomfortIndexTitle = ViewBindings.findChildViewById(rootView, id);
      if (discomfortIndexTitle == null) {
        break missingId;
      }

      id = R.id.discomfort_index_value;
      TextView discomfortIndexValue = ViewBindings.findChildViewById(rootView, id);
      if (discomfortIndexValue == null) {
        break missingId;
      }

      id = R.id.humidity_title;
      LinearLayout humidityTitle = ViewBindings.findChildViewById(rootView, id);
      if (humidityTitle == null) {
        break missingId;
      }

      id = R.id.humidity_unit;
      TextView humidityUnit = ViewBindings.findChildViewById(rootView, id);
      if (humidityUnit == null) {
        break missingId;
      }

      id = R.id.humidity_value;
      TextView humidityValue = ViewBindings.findChildViewById(rootView, id);
      if (humidityValue == null) {
        break missingId;
      }

      id = R.id.illuminance_title;
      LinearLayout illuminanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (illuminanceTitle == null) {
        break missingId;
      }

      id = R.id.illuminance_unit;
      TextView illuminanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (illuminanceUnit == null) {
        break missingId;
      }

      id = R.id.illuminance_value;
      TextView illuminanceValue = ViewBindings.findChildViewById(rootView, id);
      if (illuminanceValue == null) {
        break missingId;
      }

      id = R.id.last_observed_value;
      TextView lastObservedValue = ViewBindings.findChildViewById(rootView, id);
      if (lastObservedValue == null) {
        break missingId;
      }

      id = R.id.noise_title;
      LinearLayout noiseTitle = ViewBindings.findChildViewById(rootView, id);
      if (noiseTitle == null) {
        break missingId;
      }

      id = R.id.noise_unit;
      TextView noiseUnit = ViewBindings.findChildViewById(rootView, id);
      if (noiseUnit == null) {
        break missingId;
      }

      id = R.id.noise_value;
      TextView noiseValue = ViewBindings.findChildViewById(rootView, id);
      if (noiseValue == null) {
        break missingId;
      }

      id = R.id.pressure_title;
      LinearLayout pressureTitle = ViewBindings.findChildViewById(rootView, id);
      if (pressureTitle == null) {
        break missingId;
      }

      id = R.id.pressure_unit;
      TextView pressureUnit = ViewBindings.findChildViewById(rootView, id);
      if (pressureUnit == null) {
        break missingId;
      }

      id = R.id.pressure_value;
      // This is the one lookup typed as AppCompatTextView, matching the field.
      AppCompatTextView pressureValue = ViewBindings.findChildViewById(rootView, id);
      if (pressureValue == null) {
        break missingId;
      }

      id = R.id.temperature_title;
      LinearLayout temperatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (temperatureTitle == null) {
        break missingId;
      }

      id = R.id.temperature_unit;
      TextView temperatureUnit = ViewBindings.findChildViewById(rootView, id);
      if (temperatureUnit == null) {
        break missingId;
      }

      id = R.id.temperature_value;
      TextView temperatureValue = ViewBindings.findChildViewById(rootView, id);
      if (temperatureValue == null) {
        break missingId;
      }

      id = R.id.uv_index_title;
      LinearLayout uvIndexTitle = ViewBindings.findChildViewById(rootView, id);
      if (uvIndexTitle == null) {
        break missingId;
      }

      id = R.id.uv_index_value;
      TextView uvIndexValue = ViewBindings.findChildViewById(rootView, id);
      if (uvIndexValue == null) {
        break missingId;
      }

      id = R.id.wbgt_title;
      LinearLayout wbgtTitle = ViewBindings.findChildViewById(rootView, id);
      if (wbgtTitle == null) {
        break missingId;
      }

      id = R.id.wbgt_value;
      TextView wbgtValue = ViewBindings.findChildViewById(rootView, id);
      if (wbgtValue == null) {
        break missingId;
      }

      // Looked up under the wgbt_unit spelling, which sorts after wbgt_value and so comes last.
      id = R.id.wgbt_unit;
      TextView wgbtUnit = ViewBindings.findChildViewById(rootView, id);
      if (wgbtUnit == null) {
        break missingId;
      }

      // The root is cast only after all 23 lookups succeed; a root that is not a
      // ScrollSwipeRefreshLayout throws ClassCastException here.
      return new CurrentSensorDataViewBinding((ScrollSwipeRefreshLayout) rootView,
          discomfortIndexTitle, discomfortIndexValue, humidityTitle, humidityUnit, humidityValue,
          illuminanceTitle, illuminanceUnit, illuminanceValue, lastObservedValue, noiseTitle,
          noiseUnit, noiseValue, pressureTitle, pressureUnit, pressureValue, temperatureTitle,
          temperatureUnit, temperatureValue, uvIndexTitle, uvIndexValue, wbgtTitle, wbgtValue,
          wgbtUnit);
    }
    // Example: if pressure_unit is absent, the 13 earlier lookups succeed, the 14th breaks out
    // with id set to R.id.pressure_unit, and that name is reported even if later IDs are also
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
