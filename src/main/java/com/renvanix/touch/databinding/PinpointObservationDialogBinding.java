/*
 * Holds typed references to the views of the pinpoint_observation_dialog layout, whose root is a
 * ScrollView. Callers either inflate the layout through one of the two inflate methods or pass an
 * already inflated root to bind. Both paths end in bind, which looks up each required child id in
 * a fixed order and only then calls the private constructor. Once built, the object only stores
 * the references it was given and keeps no state beyond the view tree. Any child missing from the
 * tree makes bind throw instead of returning a partly filled object.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.renvanix.touch.R;
import com.renvanix.touch.view.NonScrollListView;
import com.renvanix.touch.view.pinpoint.WeatherTabView;

/**
 * Every public field is final and non-null once construction succeeds, so code using the binding
 * can read any view without null checks, and each field keeps pointing at the same view object for
 * the life of the binding.
 */
public final class PinpointObservationDialogBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; kept private so callers reach it through the
   * ViewBinding interface.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The chart views come from the charting library; bind only checks that they exist and have this
   * type, and does not configure them.
   */
  @NonNull
  public final BarChart barChart;

  @NonNull
  public final RelativeLayout chartArea;

  @NonNull
  public final LinearLayout chartAreaTitle;

  @NonNull
  public final LinearLayout columnFeel;

  @NonNull
  public final LinearLayout columnHumidity;

  @NonNull
  public final LinearLayout columnPrecipitation;

  @NonNull
  public final LinearLayout columnPressure;

  @NonNull
  public final LinearLayout columnTemperature;

  @NonNull
  public final LinearLayout columnWeather;

  @NonNull
  public final LinearLayout columnWindDir;

  @NonNull
  public final LinearLayout columnWindSpeed;

  /**
   * Typed as AppCompatTextView rather than TextView, so the layout element with id feel must be
   * that class or a subclass, or bind fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView feel;

  @NonNull
  public final RelativeLayout graphArea;

  @NonNull
  public final TextView humidity;

  @NonNull
  public final TextView label24hoursPast;

  @NonNull
  public final TextView labelNow;

  @NonNull
  public final TextView labelXAxis;

  @NonNull
  public final TextView labelYAxis;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final TextView obsTime;

  @NonNull
  public final TextView precipitation;

  @NonNull
  public final TextView pressure;

  @NonNull
  public final TextView temperature;

  @NonNull
  public final FrameLayout warningContent;

  /**
   * Custom list type from this app's view package; the lookup in bind casts to it, so the layout
   * must declare this class or a subclass at warning_listview.
   */
  @NonNull
  public final NonScrollListView warningListview;

  @NonNull
  public final LinearLayout warningTitle;

  @NonNull
  public final TextView weather;

  @NonNull
  public final WeatherTabView weatherTab;

  @NonNull
  public final TextView windDir;

  @NonNull
  public final TextView windSpeed;

  /**
   * Only reachable from bind, which has already found every argument in the same view tree. The
   * argument order must match the call in bind exactly, because many parameters share a type and a
   * swapped pair would still compile.
   */
  private PinpointObservationDialogBinding(@NonNull ScrollView rootView,
      @NonNull BarChart barChart, @NonNull RelativeLayout chartArea,
      @NonNull LinearLayout chartAreaTitle, @NonNull LinearLayout columnFeel,
      @NonNull LinearLayout columnHumidity, @NonNull LinearLayout columnPrecipitation,
      @NonNull LinearLayout columnPressure, @NonNull LinearLayout columnTemperature,
      @NonNull LinearLayout columnWeather, @NonNull LinearLayout columnWindDir,
      @NonNull LinearLayout columnWindSpeed, @NonNull AppCompatTextView feel,
      @NonNull RelativeLayout graphArea, @NonNull TextView humidity,
      @NonNull TextView label24hoursPast, @NonNull TextView labelNow,
      @NonNull TextView labelXAxis, @NonNull TextView labelYAxis, @NonNull LineChart lineChart,
      @NonNull TextView obsTime, @NonNull TextView precipitation, @NonNull TextView pressure,
      @NonNull TextView temperature, @NonNull FrameLayout warningContent,
      @NonNull NonScrollListView warningListview, @NonNull LinearLayout warningTitle,
      @NonNull TextView weather, @NonNull WeatherTabView weatherTab, @NonNull TextView windDir,
      @NonNull TextView windSpeed) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.chartArea = chartArea;
    this.chartAreaTitle = chartAreaTitle;
    this.columnFeel = columnFeel;
    this.columnHumidity = columnHumidity;
    this.columnPrecipitation = columnPrecipitation;
    this.columnPressure = columnPressure;
    this.columnTemperature = columnTemperature;
    this.columnWeather = columnWeather;
    this.columnWindDir = columnWindDir;
    this.columnWindSpeed = columnWindSpeed;
    this.feel = feel;
    this.graphArea = graphArea;
    this.humidity = humidity;
    this.label24hoursPast = label24hoursPast;
    this.labelNow = labelNow;
    this.labelXAxis = labelXAxis;
    this.labelYAxis = labelYAxis;
    this.lineChart = lineChart;
    this.obsTime = obsTime;
    this.precipitation = precipitation;
    this.pressure = pressure;
    this.temperature = temperature;
    this.warningContent = warningContent;
    this.warningListview = warningListview;
    this.warningTitle = warningTitle;
    this.weather = weather;
    this.weatherTab = weatherTab;
    this.windDir = windDir;
    this.windSpeed = windSpeed;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, so callers can use scrolling methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so root-level layout attributes that need a container to produce
   * LayoutParams are not applied until the root is added somewhere.
   */
  @NonNull
  public static PinpointObservationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is passed to the inflater only so the root gets LayoutParams built by that
   * parent. Attaching is done here by addView, so attachToParent true with a null parent fails at
   * that call.
   */
  @NonNull
  public static PinpointObservationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument makes inflate return the layout's own root instead of the parent, which
    // bind needs in order to cast it to ScrollView.
    View root = inflater.inflate(R.layout.pinpoint_observation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so the checks in bind also apply to freshly inflated trees.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere. rootView must itself be a ScrollView, because the cast at
   * the end throws ClassCastException otherwise, and it must contain every required id.
   */
  @NonNull
  public static PinpointObservationDialogBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so when the block is left early it still names the
    // view that was not found.
    int id;
    // Labeled block used as a single failure exit: every failed lookup breaks out to the error
    // code below, and only a run where all lookups succeed reaches the return inside.
    missingId: {
      id = R.id.bar_chart;
      // findChildViewById searches the children of rootView, not rootView itself, and its result
      // is cast to the declared type at this assignment.
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in a fixed order and stop at the first miss, so if several ids are absent only
      // the first one in this order is reported.
      if (barChart == null) {
        break missingId;
      }

      id = R.id.chart_area;
      RelativeLayout chartArea = ViewBindings.findChildViewById(rootView, id);
      if (chartArea == null) {
        break missingId;
      }

      id = R.id.chart_area_title;
      LinearLayout chartAreaTitle = ViewBindings.findChildViewById(rootView, id);
      if (chartAreaTitle == null) {
        break missingId;
      }

      id = R.id.column_feel;
      LinearLayout columnFeel = ViewBindings.findChildViewById(rootView, id);
      if (columnFeel == null) {
        break missingId;
      }

      id = R.id.column_humidity;
      LinearLayout columnHumidity = ViewBindings.findChildViewById(rootView, id);
      if (columnHumidity == null) {
        break missingId;
      }

      id = R.id.column_precipitation;
      LinearLayout columnPrecipitation = ViewBindings.findChildViewById(rootView, id);
      if (columnPrecipitation == null) {
        break missingId;
      }

      id = R.id.column_pressure;
      LinearLayout columnPressure = ViewBindings.findChildViewById(rootView, id);
      if (columnPressure == null) {
        break missingId;
      }

      id = R.id.column_temperature;
      LinearLayout columnTemperature = ViewBindings.findChildViewById(rootView, id);
      if (columnTemperature == null) {
        break missingId;
      }

      id = R.id.column_weather;
      LinearLayout columnWeather = ViewBindings.findChildViewById(rootView, id);
      if (columnWeather == null) {
        break missingId;
      }

      id = R.id.column_wind_dir;
      LinearLayout columnWindDir = ViewBindings.findChildViewById(rootView, id);
      if (columnWindDir == null) {
        break missingId;
      }

      id = R.id.column_wind_speed;
      LinearLayout columnWindSpeed = ViewBindings.findChildViewById(rootView, id);
      if (columnWindSpeed == null) {
        break missingId;
      }

      id = R.id.feel;
      AppCompatTextView feel = ViewBindings.findChildViewById(rootView, id);
      if (feel == null) {
        break missingId;
      }

      id = R.id.graph_area;
      RelativeLayout graphArea = ViewBindings.findChildViewById(rootView, id);
      if (graphArea == null) {
        break missingId;
      }

      id = R.id.humidity;
      TextView humidity = ViewBindings.findChildViewById(rootView, id);
      if (humidity == null) {
        break missingId;
      }

      id = R.id.label_24hours_past;
      TextView label24hoursPast = ViewBindings.findChildViewById(rootView, id);
      if (label24hoursPast == null) {
        break missingId;
      }

      id = R.id.label_now;
      TextView labelNow = ViewBindings.findChildViewById(rootView, id);
      if (labelNow == null) {
        break missingId;
      }

      id = R.id.label_x_axis;
      TextView labelXAxis = ViewBindings.findChildViewById(rootView, id);
      if (labelXAxis == null) {
        break missingId;
      }

      id = R.id.label_y_axis;
      TextView labelYAxis = ViewBindings.findChildViewById(rootView, id);
      if (labelYAxis == null) {
        break missingId;
      }

      id = R.id.line_chart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.obs_time;
      TextView obsTime = ViewBindings.findChildViewById(rootView, id);
      if (obsTime == null) {
        break missingId;
      }

      id = R.id.precipitation;
      TextView precipitation = ViewBindings.findChildViewById(rootView, id);
      if (precipitation == null) {
        break missingId;
      }

      id = R.id.pressure;
      TextView pressure = ViewBindings.findChildViewById(rootView, id);
      if (pressure == null) {
        break missingId;
      }

      id = R.id.temperature;
      TextView temperature = ViewBindings.findChildViewById(rootView, id);
      if (temperature == null) {
        break missingId;
      }

      id = R.id.warning_content;
      FrameLayout warningContent = ViewBindings.findChildViewById(rootView, id);
      if (warningContent == null) {
        break missingId;
      }

      id = R.id.warning_listview;
      NonScrollListView warningListview = ViewBindings.findChildViewById(rootView, id);
      if (warningListview == null) {
        break missingId;
      }

      id = R.id.warning_title;
      LinearLayout warningTitle = ViewBindings.findChildViewById(rootView, id);
      if (warningTitle == null) {
        break missingId;
      }

      id = R.id.weather;
      TextView weather = ViewBindings.findChildViewById(rootView, id);
      if (weather == null) {
        break missingId;
      }

      // WebTabView-typed like the other custom views, this lookup enforces the declared type by
      // cast, so an element of a different class at weather_tab fails here with ClassCastException
      // rather than with a missing-id error.
      id = R.id.weather_tab;
      WeatherTabView weatherTab = ViewBindings.findChildViewById(rootView, id);
      if (weatherTab == null) {
        break missingId;
      }

      id = R.id.wind_dir;
      TextView windDir = ViewBindings.findChildViewById(rootView, id);
      if (windDir == null) {
        break missingId;
      }

      id = R.id.wind_speed;
      TextView windSpeed = ViewBindings.findChildViewById(rootView, id);
      if (windSpeed == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the ScrollView cast is the last
      // check and fails if the layout's root element has a different type.
      return new PinpointObservationDialogBinding((ScrollView) rootView, barChart, chartArea,
          chartAreaTitle, columnFeel, columnHumidity, columnPrecipitation, columnPressure,
          columnTemperature, columnWeather, columnWindDir, columnWindSpeed, feel, graphArea,
          humidity, label24hoursPast, labelNow, labelXAxis, labelYAxis, lineChart, obsTime,
          precipitation, pressure, temperature, warningContent, warningListview, warningTitle,
          weather, weatherTab, windDir, windSpeed);
    }
    // getResourceName turns the numeric id into its package:type/entry form; for example, a
    // missing bar_chart yields a name ending in id/bar_chart.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, keeping the @NonNull contract on bind; the message
    // carries the resolved name so the missing view can be found in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
