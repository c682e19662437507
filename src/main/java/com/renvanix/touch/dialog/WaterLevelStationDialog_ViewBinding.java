package com.renvanix.touch.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.CombinedChart;
import com.renvanix.touch.view.pinpoint.WeatherTabView;

import wni.RenvanixTouch.jp.R;

/**
 * Connects the water level station dialog's view fields to its inflated layout and clears them
 * again. The constructor looks up each view by resource id under the source view and assigns it to
 * the matching field. Typed fields, such as the text views, the two charts and the tab view, are
 * checked against their class, while plain View fields are only required to exist. unbind nulls
 * every field set here and throws if it runs a second time, since it clears target first.
 */
public final class WaterLevelStationDialog_ViewBinding implements Unbinder {
  private WaterLevelStationDialog target;

  public WaterLevelStationDialog_ViewBinding(WaterLevelStationDialog target, View source) {
    this.target = target;

    // Fields bound with findRequiredView keep the plain View type. They cover containers and rows
    // whose contents are not accessed through a specific subclass.
    target.content = Utils.findRequiredView(source, R.id.water_level_content, "field 'content'");
    target.stationName = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'stationName'", TextView.class);
    target.observationTime = Utils.findRequiredViewAsType(source, R.id.observation_time, "field 'observationTime'", TextView.class);
    target.waterLevel = Utils.findRequiredView(source, R.id.water_level, "field 'waterLevel'");
    target.waterLevelValue = Utils.findRequiredViewAsType(source, R.id.water_level_value, "field 'waterLevelValue'", TextView.class);
    target.waterLevelStationClosed = Utils.findRequiredView(source, R.id.water_level_station_closed, "field 'waterLevelStationClosed'");
    target.waterLevelLegend = Utils.findRequiredViewAsType(source, R.id.water_level_legend, "field 'waterLevelLegend'", TextView.class);
    // Two separate CombinedChart fields are bound, one from each chart id, water_level_chart_10m
    // and water_level_chart_1h.
    target.chart10m = Utils.findRequiredViewAsType(source, R.id.water_level_chart_10m, "field 'chart10m'", CombinedChart.class);
    target.chart1h = Utils.findRequiredViewAsType(source, R.id.water_level_chart_1h, "field 'chart1h'", CombinedChart.class);
    target.levelAdvisory = Utils.findRequiredView(source, R.id.water_level_advisory, "field 'levelAdvisory'");
    target.levelAdvisoryValue = Utils.findRequiredViewAsType(source, R.id.water_level_advisory_value, "field 'levelAdvisoryValue'", TextView.class);
    target.levelEvacuation = Utils.findRequiredView(source, R.id.water_level_evacuation, "field 'levelEvacuation'");
    target.levelEvacuationValue = Utils.findRequiredViewAsType(source, R.id.water_level_evacuation_value, "field 'levelEvacuationValue'", TextView.class);
    target.levelHazardous = Utils.findRequiredView(source, R.id.water_level_hazardous, "field 'levelHazardous'");
    target.levelHazardousValue = Utils.findRequiredViewAsType(source, R.id.water_level_hazardous_value, "field 'levelHazardousValue'", TextView.class);
    // The graph tab is bound as WeatherTabView, so that id must resolve to that class in the
    // layout.
    target.graphTab = Utils.findRequiredViewAsType(source, R.id.water_level_graph_tab, "field 'graphTab'", WeatherTabView.class);
    target.riverSystem = Utils.findRequiredViewAsType(source, R.id.river_system, "field 'riverSystem'", TextView.class);
    target.riverName = Utils.findRequiredViewAsType(source, R.id.river_name, "field 'riverName'", TextView.class);
    target.stationAddress = Utils.findRequiredViewAsType(source, R.id.station_address, "field 'stationAddress'", TextView.class);
    // The loading mask is bound from the generic id "loading" rather than a water_level_ prefixed
    // id.
    target.loadingMask = Utils.findRequiredView(source, R.id.loading, "field 'loadingMask'");
  }

  @Override
  public void unbind() {
    WaterLevelStationDialog target = this.target;
    // Without this check, a second unbind would dereference a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order as they are bound, and every field assigned in the
    // constructor is reset.
    target.content = null;
    target.stationName = null;
    target.observationTime = null;
    target.waterLevel = null;
    target.waterLevelValue = null;
    target.waterLevelStationClosed = null;
    target.waterLevelLegend = null;
    target.chart10m = null;
    target.chart1h = null;
    target.levelAdvisory = null;
    target.levelAdvisoryValue = null;
    target.levelEvacuation = null;
    target.levelEvacuationValue = null;
    target.levelHazardous = null;
    target.levelHazardousValue = null;
    target.graphTab = null;
    target.riverSystem = null;
    target.riverName = null;
    target.stationAddress = null;
    target.loadingMask = null;
  }
}
