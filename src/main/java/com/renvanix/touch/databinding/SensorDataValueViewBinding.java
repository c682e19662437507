package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/**
 {@link TableLayout} を使った画面部品のバインドクラスです。
 */
public final class SensorDataValueViewBinding implements ViewBinding {
  /**
   * Set only through bind, which casts the layout root to TableLayout after every child below has
   * been found.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final LinearLayout discomfortIndexTitle;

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
   * The view with this id must be an AppCompatTextView. The typed lookup in bind throws
   * ClassCastException if the layout declares a plain TextView here.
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

  @NonNull
  public final TextView wgbtUnit;

  /**
   * Private, so bind is the only way to get an instance. Every field is non-null because bind
   * returns only after all lookups have succeeded.
   */
  private  SensorDataValueViewBinding(
      @NonNull TableLayout rootView,
      @NonNull LinearLayout discomfortIndexTitle,
      @NonNull TextView discomfortIndexValue,
      @NonNull LinearLayout humidityTitle,
      @NonNull TextView humidityUnit,
      @NonNull TextView humidityValue,
      @NonNull LinearLayout illuminanceTitle,
      @NonNull TextView illuminanceUnit,
      @NonNull TextView illuminanceValue,
      @NonNull LinearLayout noiseTitle,
      @NonNull TextView noiseUnit,
      @NonNull TextView noiseValue,
      @NonNull LinearLayout pressureTitle,
      @NonNull TextView pressureUnit,
      @NonNull AppCompatTextView pressureValue,
      @NonNull LinearLayout temperatureTitle,
      @NonNull TextView temperatureUnit,
      @NonNull TextView temperatureValue,
      @NonNull LinearLayout uvIndexTitle,
      @NonNull TextView uvIndexValue,
      @NonNull LinearLayout wbgtTitle,
      @NonNull TextView wbgtValue,
      @NonNull TextView wgbtUnit) {
    this.rootView = rootView;
    this.discomfortIndexTitle = discomfortIndexTitle;
    this.discomfortIndexValue = discomfortIndexValue;
    this.humidityTitle = humidityTitle;
    this.humidityUnit = humidityUnit;
    this.humidityValue = humidityValue;
    this.illuminanceTitle = illuminanceTitle;
    this.illuminanceUnit = illuminanceUnit;
    this.illuminanceValue = illuminanceValue;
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

  /**
   * Returns the same view that was passed to bind, not a copy or a parent.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SensorDataValueViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly
   * below.
   */
  @NonNull
  public static SensorDataValueViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false. With true, LayoutInflater returns the parent
    // instead of the layout's root, and bind would then search the wrong tree and cast the parent
    // to TableLayout.
    View root = inflater.inflate(R.layout.sensor_data_value_view, parent, false);
    if (attachToParent) {
      // Added separately so the returned root stays the layout's own top view, while the params
      // generated from parent still apply.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, checked in field order. With no
   * missing ids, a root that is not a TableLayout throws ClassCastException instead.
   */
  @NonNull
  public static SensorDataValueViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.discomfort_index_title;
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

      id = R.id.wgbt_unit;
      TextView wgbtUnit = ViewBindings.findChildViewById(rootView, id);
      if (wgbtUnit == null) {
        break missingId;
      }

      // The cast comes only after all children are found, so a missing child is reported before a
      // wrong root type.
      return new SensorDataValueViewBinding((TableLayout) rootView, discomfortIndexTitle,
          discomfortIndexValue, humidityTitle, humidityUnit, humidityValue, illuminanceTitle,
          illuminanceUnit, illuminanceValue, noiseTitle, noiseUnit, noiseValue, pressureTitle,
          pressureUnit, pressureValue, temperatureTitle, temperatureUnit, temperatureValue,
          uvIndexTitle, uvIndexValue, wbgtTitle, wbgtValue, wgbtUnit);
    }
    // The message uses the full resource name rather than the raw int id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
