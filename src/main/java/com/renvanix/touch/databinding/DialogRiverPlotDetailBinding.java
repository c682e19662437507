/*
 * Inflates the dialog_river_plot_detail layout and hands back one object that holds a typed,
 * non-null reference to each view the dialog code reads or updates: alert-level boxes, live camera
 * parts, loading and failure views, river text and the water-level charts, tab and table. Both
 * inflate overloads lead into bind, and bind is the only path to the private constructor. Bind
 * looks up the ids one by one under the root and stops at the first id it cannot find. It then
 * throws a NullPointerException that names that id, so a half-filled binding never exists. Callers
 * show getRoot as the dialog's content and then use the public fields.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.CombinedChart;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.WidthFitTextView;
import com.renvanix.touch.view.pinpoint.WeatherTabView;

/**
 * Instances are immutable holders: every field is final and set once by the constructor, so a
 * caller may keep the binding for as long as it keeps the views. Nothing here detaches or clears
 * them.
 */
public final class DialogRiverPlotDetailBinding implements ViewBinding {
  /**
   * The layout's top view. Bind casts the view it was given to FrameLayout before storing it, and
   * getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Twelve FrameLayouts follow, three for each of levels 2 to 5 (Act, WarnLevel, WaterLevel). They
   * are found one by one in bind, so renaming or removing any of these ids in the layout makes
   * bind throw rather than leave a field null.
   */
  @NonNull
  public final FrameLayout alertLevel2Act;

  @NonNull
  public final FrameLayout alertLevel2WarnLevel;

  @NonNull
  public final FrameLayout alertLevel2WaterLevel;

  @NonNull
  public final FrameLayout alertLevel3Act;

  @NonNull
  public final FrameLayout alertLevel3WarnLevel;

  @NonNull
  public final FrameLayout alertLevel3WaterLevel;

  @NonNull
  public final FrameLayout alertLevel4Act;

  @NonNull
  public final FrameLayout alertLevel4WarnLevel;

  @NonNull
  public final FrameLayout alertLevel4WaterLevel;

  @NonNull
  public final FrameLayout alertLevel5Act;

  @NonNull
  public final FrameLayout alertLevel5WarnLevel;

  @NonNull
  public final FrameLayout alertLevel5WaterLevel;

  /**
   * Declared as LinearLayoutCompat, as are livecamArea and waterLevelArea. The view with this id
   * in the layout must be that class or a subclass, or the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat content;

  /**
   * The live camera fields (animator, area, loader, time, title, image, box, switch and too-old
   * notice) are plain view references. Which of them shows at a given time is decided by the code
   * that uses the binding.
   */
  @NonNull
  public final FrameLayout livecamAnimator;

  @NonNull
  public final LinearLayoutCompat livecamArea;

  @NonNull
  public final ProgressBar livecamLoader;

  @NonNull
  public final TextView livecamTime;

  @NonNull
  public final TextView livecamTitle;

  @NonNull
  public final TextView loadFailed;

  /**
   * The loading and loadFailed views are separate entries in the layout, and both are required
   * even if only one is shown at a time.
   */
  @NonNull
  public final FrameLayout loading;

  /**
   * A WebImageView from the com.renvanix.android.view package. The layout must declare that class
   * for this id, or bind's typed assignment fails.
   */
  @NonNull
  public final WebImageView normalStateLivecam;

  @NonNull
  public final FrameLayout normalStateLivecamBox;

  @NonNull
  public final ToggleButton normalStateLivecamSwitch;

  @NonNull
  public final TextView noticeLivecamTooOld;

  @NonNull
  public final LinearLayout nowText;

  @NonNull
  public final TextView observationTime;

  @NonNull
  public final TextView riverAddress;

  @NonNull
  public final TextView riverName;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout waterLevel;

  @NonNull
  public final TextView waterLevelAdvisoryValue;

  @NonNull
  public final LinearLayoutCompat waterLevelArea;

  /**
   * Two separate CombinedChart views, one per id (water_level_chart_10m and water_level_chart_1h).
   * Each must be present, even if the caller shows only one of them at a time.
   */
  @NonNull
  public final CombinedChart waterLevelChart10m;

  @NonNull
  public final CombinedChart waterLevelChart1h;

  @NonNull
  public final TextView waterLevelDataSourceNote;

  @NonNull
  public final TextView waterLevelEvacuationValue;

  /**
   * A WeatherTabView from the pinpoint view package, held next to the two charts. Any link between
   * the tab and the charts is set up by the caller, not here.
   */
  @NonNull
  public final WeatherTabView waterLevelGraphTab;

  @NonNull
  public final TextView waterLevelHazardousValue;

  @NonNull
  public final TextView waterLevelLegend;

  @NonNull
  public final TextView waterLevelPlannedHighValue;

  @NonNull
  public final TextView waterLevelStationClosed;

  @NonNull
  public final TextView waterLevelStatusText;

  @NonNull
  public final TableLayout waterLevelTable;

  @NonNull
  public final TextView waterLevelUnit;

  /**
   * Typed as the app's WidthFitTextView, not a plain TextView, so the layout must use that class
   * for water_level_value.
   */
  @NonNull
  public final WidthFitTextView waterLevelValue;

  private DialogRiverPlotDetailBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout alertLevel2Act, @NonNull FrameLayout alertLevel2WarnLevel,
      @NonNull FrameLayout alertLevel2WaterLevel, @NonNull FrameLayout alertLevel3Act,
      @NonNull FrameLayout alertLevel3WarnLevel, @NonNull FrameLayout alertLevel3WaterLevel,
      @NonNull FrameLayout alertLevel4Act, @NonNull FrameLayout alertLevel4WarnLevel,
      @NonNull FrameLayout alertLevel4WaterLevel, @NonNull FrameLayout alertLevel5Act,
      @NonNull FrameLayout alertLevel5WarnLevel, @NonNull FrameLayout alertLevel5WaterLevel,
      @NonNull LinearLayoutCompat content, @NonNull FrameLayout livecamAnimator,
      @NonNull LinearLayoutCompat livecamArea, @NonNull ProgressBar livecamLoader,
      @NonNull TextView livecamTime, @NonNull TextView livecamTitle, @NonNull TextView loadFailed,
      @NonNull FrameLayout loading, @NonNull WebImageView normalStateLivecam,
      @NonNull FrameLayout normalStateLivecamBox, @NonNull ToggleButton normalStateLivecamSwitch,
      @NonNull TextView noticeLivecamTooOld, @NonNull LinearLayout nowText,
      @NonNull TextView observationTime, @NonNull TextView riverAddress, @NonNull TextView riverName,
      @NonNull TextView title, @NonNull RelativeLayout waterLevel,
      @NonNull TextView waterLevelAdvisoryValue, @NonNull LinearLayoutCompat waterLevelArea,
      @NonNull CombinedChart waterLevelChart10m, @NonNull CombinedChart waterLevelChart1h,
      @NonNull TextView waterLevelDataSourceNote, @NonNull TextView waterLevelEvacuationValue,
      @NonNull WeatherTabView waterLevelGraphTab, @NonNull TextView waterLevelHazardousValue,
      @NonNull TextView waterLevelLegend, @NonNull TextView waterLevelPlannedHighValue,
      @NonNull TextView waterLevelStationClosed, @NonNull TextView waterLevelStatusText,
      @NonNull TableLayout waterLevelTable, @NonNull TextView waterLevelUnit,
      @NonNull WidthFitTextView waterLevelValue) {
    // Plain field stores, with no copying or checks. The binding shares the same view objects that
    // sit in the inflated tree.
    this.rootView = rootView;
    this.alertLevel2Act = alertLevel2Act;
    this.alertLevel2WarnLevel = alertLevel2WarnLevel;
    this.alertLevel2WaterLevel = alertLevel2WaterLevel;
    this.alertLevel3Act = alertLevel3Act;
    this.alertLevel3WarnLevel = alertLevel3WarnLevel;
    this.alertLevel3WaterLevel = alertLevel3WaterLevel;
    this.alertLevel4Act = alertLevel4Act;
    this.alertLevel4WarnLevel = alertLevel4WarnLevel;
    this.alertLevel4WaterLevel = alertLevel4WaterLevel;
    this.alertLevel5Act = alertLevel5Act;
    this.alertLevel5WarnLevel = alertLevel5WarnLevel;
    this.alertLevel5WaterLevel = alertLevel5WaterLevel;
    this.content = content;
    this.livecamAnimator = livecamAnimator;
    this.livecamArea = livecamArea;
    this.livecamLoader = livecamLoader;
    this.livecamTime = livecamTime;
    this.livecamTitle = livecamTitle;
    this.loadFailed = loadFailed;
    this.loading = loading;
    this.normalStateLivecam = normalStateLivecam;
    this.normalStateLivecamBox = normalStateLivecamBox;
    this.normalStateLivecamSwitch = normalStateLivecamSwitch;
    this.noticeLivecamTooOld = noticeLivecamTooOld;
    this.nowText = nowText;
    this.observationTime = observationTime;
    this.riverAddress = riverAddress;
    this.riverName = riverName;
    this.title = title;
    this.waterLevel = waterLevel;
    this.waterLevelAdvisoryValue = waterLevelAdvisoryValue;
    this.waterLevelArea = waterLevelArea;
    this.waterLevelChart10m = waterLevelChart10m;
    this.waterLevelChart1h = waterLevelChart1h;
    this.waterLevelDataSourceNote = waterLevelDataSourceNote;
    this.waterLevelEvacuationValue = waterLevelEvacuationValue;
    this.waterLevelGraphTab = waterLevelGraphTab;
    this.waterLevelHazardousValue = waterLevelHazardousValue;
    this.waterLevelLegend = waterLevelLegend;
    this.waterLevelPlannedHighValue = waterLevelPlannedHighValue;
    this.waterLevelStationClosed = waterLevelStationClosed;
    this.waterLevelStatusText = waterLevelStatusText;
    this.waterLevelTable = waterLevelTable;
    this.waterLevelUnit = waterLevelUnit;
    this.waterLevelValue = waterLevelValue;
  }

  /**
   * Returns the same FrameLayout on every call. That is the view bind received, now seen through
   * its layout root type.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The root's layout params from the XML are not
   * resolved against a parent, and the caller must add the root to a window or container itself.
   */
  @NonNull
  public static DialogRiverPlotDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, lets the inflater build layout params suited to that container.
   * Attaching is then done by hand below, not by the inflater.
   */
  @NonNull
  public static DialogRiverPlotDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root and not the
    // parent. Bind needs that root, since it is cast to FrameLayout there.
    View root = inflater.inflate(R.layout.dialog_river_plot_detail, parent, false);
    // The attach step only runs when attachToParent is true, and then parent must be non-null;
    // with a null parent, parent.addView throws a NullPointerException. With false, the parent is
    // only used for layout params.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding comes after any addView, so when bind throws for a missing view, the root may
    // already be inside the parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds every required id, whether inflated here or elsewhere.
   * The passed view itself must be a FrameLayout, because of the cast before the constructor call.
   */
  @NonNull
  public static DialogRiverPlotDetailBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step. After the labeled block is left through a break,
    // it holds the id whose lookup failed, and only the code after the block reads it.
    int id;
    // A labeled block used as a goto-free exit. Any break missingId jumps straight past the return
    // to the error path, and a full run of the block ends in the return, so the code after it is
    // reached only on failure.
    missingId: {
      // The id is stored before the lookup on purpose. If the order were swapped, a failed lookup
      // would report the id of the last view that was found.
      id = R.id.alert_level_2_act;
      // Looks under rootView for a view with this id. The generic result is cast to the declared
      // type on assignment, so a view of some other class throws a ClassCastException here instead
      // of returning null.
      FrameLayout alertLevel2Act = ViewBindings.findChildViewById(rootView, R.id.alert_level_2_act);
      // The first null ends the block. For example, if the layout lacked R.id.loading, the twelve
      // alert lookups and content through loadFailed would succeed, id would become R.id.loading,
      // its lookup would return null, and nothing from normal_state_livecam onward would be looked
      // up.
      if (alertLevel2Act == null) {
        break missingId;
      }

      id = R.id.alert_level_2_warn_level;
      FrameLayout alertLevel2WarnLevel = ViewBindings.findChildViewById(rootView, R.id.alert_level_2_warn_level);
      if (alertLevel2WarnLevel == null) {
        break missingId;
      }

      id = R.id.alert_level_2_water_level;
      FrameLayout alertLevel2WaterLevel = ViewBindings.findChildViewById(rootView, R.id.alert_level_2_water_level);
      if (alertLevel2WaterLevel == null) {
        break missingId;
      }

      id = R.id.alert_level_3_act;
      FrameLayout alertLevel3Act = ViewBindings.findChildViewById(rootView, R.id.alert_level_3_act);
      if (alertLevel3Act == null) {
        break missingId;
      }

      id = R.id.alert_level_3_warn_level;
      FrameLayout alertLevel3WarnLevel = ViewBindings.findChildViewById(rootView, R.id.alert_level_3_warn_level);
      if (alertLevel3WarnLevel == null) {
        break missingId;
      }

      id = R.id.alert_level_3_water_level;
      FrameLayout alertLevel3WaterLevel = ViewBindings.findChildViewById(rootView, R.id.alert_level_3_water_level);
      if (alertLevel3WaterLevel == null) {
        break missingId;
      }

      id = R.id.alert_level_4_act;
      FrameLayout alertLevel4Act = ViewBindings.findChildViewById(rootView, R.id.alert_level_4_act);
      if (alertLevel4Act == null) {
        break missingId;
      }

      id = R.id.alert_level_4_warn_level;
      FrameLayout alertLevel4WarnLevel = ViewBindings.findChildViewById(rootView, R.id.alert_level_4_warn_level);
      if (alertLevel4WarnLevel == null) {
        break missingId;
      }

      id = R.id.alert_level_4_water_level;
      FrameLayout alertLevel4WaterLevel = ViewBindings.findChildViewById(rootView, R.id.alert_level_4_water_level);
      if (alertLevel4WaterLevel == null) {
        break missingId;
      }

      id = R.id.alert_level_5_act;
      FrameLayout alertLevel5Act = ViewBindings.findChildViewById(rootView, R.id.alert_level_5_act);
      if (alertLevel5Act == null) {
        break missingId;
      }

      id = R.id.alert_level_5_warn_level;
      FrameLayout alertLevel5WarnLevel = ViewBindings.findChildViewById(rootView, R.id.alert_level_5_warn_level);
      if (alertLevel5WarnLevel == null) {
        break missingId;
      }

      id = R.id.alert_level_5_water_level;
      FrameLayout alertLevel5WaterLevel = ViewBindings.findChildViewById(rootView, R.id.alert_level_5_water_level);
      if (alertLevel5WaterLevel == null) {
        break missingId;
      }

      // Lookups run in the same order as the constructor parameters. Only the first missing id is
      // reported, so a layout missing several ids needs one run for each to find them all.
      id = R.id.content;
      LinearLayoutCompat content = ViewBindings.findChildViewById(rootView, R.id.content);
      if (content == null) {
        break missingId;
      }

      id = R.id.livecam_animator;
      FrameLayout livecamAnimator = ViewBindings.findChildViewById(rootView, R.id.livecam_animator);
      if (livecamAnimator == null) {
        break missingId;
      }

      id = R.id.livecam_area;
      LinearLayoutCompat livecamArea = ViewBindings.findChildViewById(rootView, R.id.livecam_area);
      if (livecamArea == null) {
        break missingId;
      }

      id = R.id.livecam_loader;
      ProgressBar livecamLoader = ViewBindings.findChildViewById(rootView, R.id.livecam_loader);
      if (livecamLoader == null) {
        break missingId;
      }

      id = R.id.livecam_time;
      TextView livecamTime = ViewBindings.findChildViewById(rootView, R.id.livecam_time);
      if (livecamTime == null) {
        break missingId;
      }

      id = R.id.livecam_title;
      TextView livecamTitle = ViewBindings.findChildViewById(rootView, R.id.livecam_title);
      if (livecamTitle == null) {
        break missingId;
      }

      id = R.id.load_failed;
      TextView loadFailed = ViewBindings.findChildViewById(rootView, R.id.load_failed);
      if (loadFailed == null) {
        break missingId;
      }

      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, R.id.loading);
      if (loading == null) {
        break missingId;
      }

      id = R.id.normal_state_livecam;
      WebImageView normalStateLivecam = ViewBindings.findChildViewById(rootView, R.id.normal_state_livecam);
      if (normalStateLivecam == null) {
        break missingId;
      }

      id = R.id.normal_state_livecam_box;
      FrameLayout normalStateLivecamBox = ViewBindings.findChildViewById(rootView, R.id.normal_state_livecam_box);
      if (normalStateLivecamBox == null) {
        break missingId;
      }

      id = R.id.normal_state_livecam_switch;
      ToggleButton normalStateLivecamSwitch = ViewBindings.findChildViewById(rootView, R.id.normal_state_livecam_switch);
      if (normalStateLivecamSwitch == null) {
        break missingId;
      }

      id = R.id.notice_livecam_too_old;
      TextView noticeLivecamTooOld = ViewBindings.findChildViewById(rootView, R.id.notice_livecam_too_old);
      if (noticeLivecamTooOld == null) {
        break missingId;
      }

      id = R.id.now_text;
      LinearLayout nowText = ViewBindings.findChildViewById(rootView, R.id.now_text);
      if (nowText == null) {
        break missingId;
      }

      id = R.id.observation_time;
      TextView observationTime = ViewBindings.findChildViewById(rootView, R.id.observation_time);
      if (observationTime == null) {
        break missingId;
      }

      id = R.id.river_address;
      TextView riverAddress = ViewBindings.findChildViewById(rootView, R.id.river_address);
      if (riverAddress == null) {
        break missingId;
      }

      id = R.id.river_name;
      TextView riverName = ViewBindings.findChildViewById(rootView, R.id.river_name);
      if (riverName == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.water_level;
      RelativeLayout waterLevel = ViewBindings.findChildViewById(rootView, R.id.water_level);
      if (waterLevel == null) {
        break missingId;
      }

      id = R.id.water_level_advisory_value;
      TextView waterLevelAdvisoryValue = ViewBindings.findChildViewById(rootView, R.id.water_level_advisory_value);
      if (waterLevelAdvisoryValue == null) {
        break missingId;
      }

      id = R.id.water_level_area;
      LinearLayoutCompat waterLevelArea = ViewBindings.findChildViewById(rootView, R.id.water_level_area);
      if (waterLevelArea == null) {
        break missingId;
      }

      id = R.id.water_level_chart_10m;
      CombinedChart waterLevelChart10m = ViewBindings.findChildViewById(rootView, R.id.water_level_chart_10m);
      if (waterLevelChart10m == null) {
        break missingId;
      }

      id = R.id.water_level_chart_1h;
      CombinedChart waterLevelChart1h = ViewBindings.findChildViewById(rootView, R.id.water_level_chart_1h);
      if (waterLevelChart1h == null) {
        break missingId;
      }

      id = R.id.water_level_data_source_note;
      TextView waterLevelDataSourceNote = ViewBindings.findChildViewById(rootView, R.id.water_level_data_source_note);
      if (waterLevelDataSourceNote == null) {
        break missingId;
      }

      id = R.id.water_level_evacuation_value;
      TextView waterLevelEvacuationValue = ViewBindings.findChildViewById(rootView, R.id.water_level_evacuation_value);
      if (waterLevelEvacuationValue == null) {
        break missingId;
      }

      id = R.id.water_level_graph_tab;
      WeatherTabView waterLevelGraphTab = ViewBindings.findChildViewById(rootView, R.id.water_level_graph_tab);
      if (waterLevelGraphTab == null) {
        break missingId;
      }

      id = R.id.water_level_hazardous_value;
      TextView waterLevelHazardousValue = ViewBindings.findChildViewById(rootView, R.id.water_level_hazardous_value);
      if (waterLevelHazardousValue == null) {
        break missingId;
      }

      id = R.id.water_level_legend;
      TextView waterLevelLegend = ViewBindings.findChildViewById(rootView, R.id.water_level_legend);
      if (waterLevelLegend == null) {
        break missingId;
      }

      id = R.id.water_level_planned_high_value;
      TextView waterLevelPlannedHighValue = ViewBindings.findChildViewById(rootView, R.id.water_level_planned_high_value);
      if (waterLevelPlannedHighValue == null) {
        break missingId;
      }

      id = R.id.water_level_station_closed;
      TextView waterLevelStationClosed = ViewBindings.findChildViewById(rootView, R.id.water_level_station_closed);
      if (waterLevelStationClosed == null) {
        break missingId;
      }

      id = R.id.water_level_status_text;
      TextView waterLevelStatusText = ViewBindings.findChildViewById(rootView, R.id.water_level_status_text);
      if (waterLevelStatusText == null) {
        break missingId;
      }

      id = R.id.water_level_table;
      TableLayout waterLevelTable = ViewBindings.findChildViewById(rootView, R.id.water_level_table);
      if (waterLevelTable == null) {
        break missingId;
      }

      id = R.id.water_level_unit;
      TextView waterLevelUnit = ViewBindings.findChildViewById(rootView, R.id.water_level_unit);
      if (waterLevelUnit == null) {
        break missingId;
      }

      id = R.id.water_level_value;
      WidthFitTextView waterLevelValue = ViewBindings.findChildViewById(rootView, R.id.water_level_value);
      if (waterLevelValue == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. A root that is not a FrameLayout throws
      // a ClassCastException here, not the NullPointerException below.
      return new DialogRiverPlotDetailBinding((FrameLayout) rootView, alertLevel2Act,
          alertLevel2WarnLevel, alertLevel2WaterLevel, alertLevel3Act, alertLevel3WarnLevel,
          alertLevel3WaterLevel, alertLevel4Act, alertLevel4WarnLevel, alertLevel4WaterLevel,
          alertLevel5Act, alertLevel5WarnLevel, alertLevel5WaterLevel, content, livecamAnimator,
          livecamArea, livecamLoader, livecamTime, livecamTitle, loadFailed, loading,
          normalStateLivecam, normalStateLivecamBox, normalStateLivecamSwitch, noticeLivecamTooOld,
          nowText, observationTime, riverAddress, riverName, title, waterLevel, waterLevelAdvisoryValue,
          waterLevelArea, waterLevelChart10m, waterLevelChart1h, waterLevelDataSourceNote,
          waterLevelEvacuationValue, waterLevelGraphTab, waterLevelHazardousValue, waterLevelLegend,
          waterLevelPlannedHighValue, waterLevelStationClosed, waterLevelStatusText, waterLevelTable,
          waterLevelUnit, waterLevelValue);
    }
    // Turns the numeric ID back into its resource name, such as com.renvanix.touch:id/loading.
    // The message then names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException even though no null was dereferenced.
    // Callers catching it will also catch real null dereferences from other code in the same try.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
