/*
 * Looks up twenty views in the observation dialog's layout by resource id and stores each one in
 * the matching field of the dialog, then clears those fields again later. The constructor does
 * every lookup at once and keeps the dialog as its target. unbind releases the target first and
 * then nulls each field, so it can run only once per binding. If any id is absent from the
 * inflated layout, the constructor stops with an exception, so the layout and this list of ids
 * have to change together.
 */
package com.renvanix.touch.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.renvanix.touch.R;
import com.renvanix.touch.view.pinpoint.WeatherTabView;

public class PinpointObservationDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled; it becomes null after unbind, which is how a second unbind
   * is detected.
   */
  private PinpointObservationDialog target;

  @UiThread
  public PinpointObservationDialog_ViewBinding(PinpointObservationDialog target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the quoted field when the id is missing
    // or the view is not of the requested class. A layout edit therefore surfaces here at bind
    // time rather than later as a null field.
    target.mWeather = Utils.findRequiredViewAsType(source, R.id.weather, "field 'mWeather'", TextView.class);
    target.mFeel = Utils.findRequiredViewAsType(source, R.id.feel, "field 'mFeel'", AppCompatTextView.class);
    target.mTemperature = Utils.findRequiredViewAsType(source, R.id.temperature, "field 'mTemperature'", TextView.class);
    target.mHumidity = Utils.findRequiredViewAsType(source, R.id.humidity, "field 'mHumidity'", TextView.class);
    target.mPrecipitation = Utils.findRequiredViewAsType(source, R.id.precipitation, "field 'mPrecipitation'", TextView.class);
    target.mWindDirection = Utils.findRequiredViewAsType(source, R.id.wind_dir, "field 'mWindDirection'", TextView.class);
    target.mWindSpeed = Utils.findRequiredViewAsType(source, R.id.wind_speed, "field 'mWindSpeed'", TextView.class);
    target.mPressure = Utils.findRequiredViewAsType(source, R.id.pressure, "field 'mPressure'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.obs_time, "field 'mTime'", TextView.class);
    // Bound as a plain ViewGroup, so any container type in the layout satisfies this lookup.
    target.mChartArea = Utils.findRequiredViewAsType(source, R.id.chart_area, "field 'mChartArea'", ViewGroup.class);
    target.mWeatherTab = Utils.findRequiredViewAsType(source, R.id.weather_tab, "field 'mWeatherTab'", WeatherTabView.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mLineChart'", LineChart.class);
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'mBarChart'", BarChart.class);
    target.mLabelYAxis = Utils.findRequiredViewAsType(source, R.id.label_y_axis, "field 'mLabelYAxis'", TextView.class);
    target.mLabelXAxis = Utils.findRequiredViewAsType(source, R.id.label_x_axis, "field 'mLabelXAxis'", TextView.class);
    target.mLabel24HoursPast = Utils.findRequiredViewAsType(source, R.id.label_24hours_past, "field 'mLabel24HoursPast'", TextView.class);
    target.mLabelNow = Utils.findRequiredViewAsType(source, R.id.label_now, "field 'mLabelNow'", TextView.class);
    target.mWarningListView = Utils.findRequiredViewAsType(source, R.id.warning_listview, "field 'mWarningListView'", ListView.class);
    // These two use the untyped lookup and so accept any view class under their ids.
    target.mWarningContent = Utils.findRequiredView(source, R.id.warning_content, "field 'mWarningContent'");
    target.mWarningTitle = Utils.findRequiredView(source, R.id.warning_title, "field 'mWarningTitle'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PinpointObservationDialog target = this.target;
    // A second call finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the dialog's references into the old view tree; the order matches
    // the constructor.
    target.mWeather = null;
    target.mFeel = null;
    target.mTemperature = null;
    target.mHumidity = null;
    target.mPrecipitation = null;
    target.mWindDirection = null;
    target.mWindSpeed = null;
    target.mPressure = null;
    target.mTime = null;
    target.mChartArea = null;
    target.mWeatherTab = null;
    target.mLineChart = null;
    target.mBarChart = null;
    target.mLabelYAxis = null;
    target.mLabelXAxis = null;
    target.mLabel24HoursPast = null;
    target.mLabelNow = null;
    target.mWarningListView = null;
    target.mWarningContent = null;
    target.mWarningTitle = null;
  }
}
