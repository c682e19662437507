/*
 * Connects the radar fragment's view fields to the views inside a layout and later disconnects
 * them. The constructor looks up forty-one views by resource id under the given root, writes each
 * one into a field of the fragment, and keeps the fragment in target. unbind() uses target both as
 * the fragment to clear and as a one-shot flag. It nulls that reference and then the same
 * forty-one fields, so each binding object can be unbound once after it has been built.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.RadarSettingView;
import com.renvanix.touch.view.TyphoonDetailView;
import com.renvanix.touch.view.radar.RadarModeSwitchView;
import com.renvanix.touch.view.radar.RadarShortcutSheet;
import com.renvanix.touch.view.radar.TappableMapView;
import com.renvanix.touch.view.radar.TyphoonButton;
import com.renvanix.touch.view.radar.TyphoonSwitchView;
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView;
import com.renvanix.touch.view.radar.ZoomRadarWindSliderView;

/**
 * Its only state is the target reference. While target is non-null, the fragment's fields still
 * point at views from the bound layout.
 */
public final class ZoomRadarFragment_ViewBinding implements Unbinder {
    /**
     * The constructor sets this and the first unbind() sets it back to null. A null value is what
     * makes any later unbind() throw.
     */
    private ZoomRadarFragment target;

    /**
     * Fields are assigned from top to bottom. If a lookup throws, target and the fields above it
     * are already set, but the caller gets no binding object back, so nothing will unbind them.
     * The fragment's fields must be reachable from this package for these assignments to compile.
     */
    public ZoomRadarFragment_ViewBinding(ZoomRadarFragment zoomRadarFragment, View view) {
        this.target = zoomRadarFragment;
        // Each findRequiredViewAsType call searches the root for the id and casts the result to
        // the given class. A missing view, or a view of another class, ends in an
        // IllegalStateException whose message includes the quoted field description; the string
        // has no other use.
        zoomRadarFragment.fabReload = Utils.findRequiredViewAsType(view, R.id.fab_reload, "field 'fabReload'", FloatingActionButton.class);
        zoomRadarFragment.fabSetting = Utils.findRequiredViewAsType(view, R.id.fab_setting, "field 'fabSetting'", FloatingActionButton.class);
        zoomRadarFragment.fabGps = Utils.findRequiredViewAsType(view, R.id.fab_gps, "field 'fabGps'", FloatingActionButton.class);
        zoomRadarFragment.fabShortcut = Utils.findRequiredViewAsType(view, R.id.fab_shortcut, "field 'fabShortcut'", FloatingActionButton.class);
        zoomRadarFragment.fabPlus = Utils.findRequiredViewAsType(view, R.id.fab_plus, "field 'fabPlus'", FloatingActionButton.class);
        zoomRadarFragment.fabMinus = Utils.findRequiredViewAsType(view, R.id.fab_minus, "field 'fabMinus'", FloatingActionButton.class);
        zoomRadarFragment.typhoonSwitchArea = Utils.findRequiredViewAsType(view, R.id.typhoon_switch_area, "field 'typhoonSwitchArea'", TyphoonSwitchView.class);
        zoomRadarFragment.settingView = Utils.findRequiredViewAsType(view, R.id.setting_view, "field 'settingView'", RadarSettingView.class);
        zoomRadarFragment.mapRadar = Utils.findRequiredViewAsType(view, R.id.map_radar, "field 'mapRadar'", TappableMapView.class);
        zoomRadarFragment.webViewContainer = Utils.findRequiredViewAsType(view, R.id.web_view_container, "field 'webViewContainer'", FrameLayout.class);
        zoomRadarFragment.tutorial = Utils.findRequiredViewAsType(view, R.id.tutorial, "field 'tutorial'", ImageView.class);
        zoomRadarFragment.legend = Utils.findRequiredViewAsType(view, R.id.legend, "field 'legend'", WebImageView.class);
        zoomRadarFragment.buttonHelp = Utils.findRequiredViewAsType(view, R.id.button_help, "field 'buttonHelp'", AppCompatImageView.class);
        // findRequiredView skips the cast, so this field takes whatever view class the layout
        // places under that id. The lookups for typhoonOptions, radarShortcutOverlay and
        // radarWindReticleView work the same way.
        zoomRadarFragment.shortcutRecommendBalloon = Utils.findRequiredView(view, R.id.shortcut_recommend_balloon, "field 'shortcutRecommendBalloon'");
        zoomRadarFragment.radarModeSwitchView = Utils.findRequiredViewAsType(view, R.id.radarModeSwitchView, "field 'radarModeSwitchView'", RadarModeSwitchView.class);
        zoomRadarFragment.typhoonModeSwitchArea = Utils.findRequiredViewAsType(view, R.id.typhoon_mode_switch_area, "field 'typhoonModeSwitchArea'", LinearLayout.class);
        // The forecast, models and max buttons are each found by their own id. If two of them
        // shared an id, the same TyphoonButton would be bound to more than one field.
        zoomRadarFragment.typhoonButtonForecast = Utils.findRequiredViewAsType(view, R.id.typhoon_button_forecast, "field 'typhoonButtonForecast'", TyphoonButton.class);
        zoomRadarFragment.typhoonButtonModels = Utils.findRequiredViewAsType(view, R.id.typhoon_button_models, "field 'typhoonButtonModels'", TyphoonButton.class);
        zoomRadarFragment.typhoonButtonMax = Utils.findRequiredViewAsType(view, R.id.typhoon_button_max, "field 'typhoonButtonMax'", TyphoonButton.class);
        zoomRadarFragment.typhoonOptions = Utils.findRequiredView(view, R.id.typhoon_options, "field 'typhoonOptions'");
        zoomRadarFragment.stormSwitchArea = Utils.findRequiredViewAsType(view, R.id.storm_switch_area, "field 'stormSwitchArea'", LinearLayout.class);
        // The storm, probability and satellite toggles are each bound as three views: a
        // LinearLayout area, a CheckBox and a TextView. Every one of them is required, so removing
        // a single label from the layout makes binding fail.
        zoomRadarFragment.stormSwitch = Utils.findRequiredViewAsType(view, R.id.storm_switch, "field 'stormSwitch'", CheckBox.class);
        zoomRadarFragment.stormSwitchText = Utils.findRequiredViewAsType(view, R.id.storm_switch_text, "field 'stormSwitchText'", TextView.class);
        zoomRadarFragment.probSwitchArea = Utils.findRequiredViewAsType(view, R.id.prob_switch_area, "field 'probSwitchArea'", LinearLayout.class);
        zoomRadarFragment.probSwitch = Utils.findRequiredViewAsType(view, R.id.prob_switch, "field 'probSwitch'", CheckBox.class);
        zoomRadarFragment.probSwitchText = Utils.findRequiredViewAsType(view, R.id.prob_switch_text, "field 'probSwitchText'", TextView.class);
        zoomRadarFragment.typhoonLegendMax = Utils.findRequiredViewAsType(view, R.id.typhoon_legend_max, "field 'typhoonLegendMax'", ImageView.class);
        zoomRadarFragment.satelliteSwitchArea = Utils.findRequiredViewAsType(view, R.id.satellite_switch_area, "field 'satelliteSwitchArea'", LinearLayout.class);
        zoomRadarFragment.satelliteSwitch = Utils.findRequiredViewAsType(view, R.id.satellite_switch, "field 'satelliteSwitch'", CheckBox.class);
        zoomRadarFragment.satelliteSwitchText = Utils.findRequiredViewAsType(view, R.id.satellite_switch_text, "field 'satelliteSwitchText'", TextView.class);
        zoomRadarFragment.typhoonLegendContainer = Utils.findRequiredViewAsType(view, R.id.typhoon_legend_container, "field 'typhoonLegendContainer'", FlexboxLayout.class);
        zoomRadarFragment.typhoonDetailView = Utils.findRequiredViewAsType(view, R.id.typhoon_detail_view, "field 'typhoonDetailView'", TyphoonDetailView.class);
        zoomRadarFragment.typhoonNoneText = Utils.findRequiredViewAsType(view, R.id.typhoon_none_text, "field 'typhoonNoneText'", TextView.class);
        zoomRadarFragment.radarShortcutSheet = Utils.findRequiredViewAsType(view, R.id.radar_shortcut_sheet, "field 'radarShortcutSheet'", RadarShortcutSheet.class);
        zoomRadarFragment.radarShortcutOverlay = Utils.findRequiredView(view, R.id.radar_shortcut_overlay, "field 'radarShortcutOverlay'");
        zoomRadarFragment.radarShortcutDummyPin = Utils.findRequiredViewAsType(view, R.id.radar_shortcut_dummy_pin, "field 'radarShortcutDummyPin'", ImageView.class);
        zoomRadarFragment.riverTimeText = Utils.findRequiredViewAsType(view, R.id.river_time_text, "field 'riverTimeText'", TextView.class);
        zoomRadarFragment.zoomRadarSequenceControlView = Utils.findRequiredViewAsType(view, R.id.zoom_radar_sequence_control_view, "field 'zoomRadarSequenceControlView'", ZoomRadarSequenceControlView.class);
        zoomRadarFragment.zoomRadarSliderWind = Utils.findRequiredViewAsType(view, R.id.zoom_radar_wind_slider_view, "field 'zoomRadarSliderWind'", ZoomRadarWindSliderView.class);
        zoomRadarFragment.radarWindReticleView = Utils.findRequiredView(view, R.id.radar_wind_reticle_view, "field 'radarWindReticleView'");
        // This is the last lookup, so progressBar is assigned only when all forty earlier lookups
        // have succeeded.
        zoomRadarFragment.progressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
    }

    /**
     * Copies target into a local, clears target, then nulls the forty-one fields written by the
     * constructor so the fragment no longer holds those views. For example, the first call clears
     * everything and returns, and a second call on the same object finds target null and throws.
     */
    public void unbind() {
        ZoomRadarFragment zoomRadarFragment = this.target;
        if (zoomRadarFragment != null) {
            // Clearing target here, before the fields, is what sends any further call to the
            // exception below.
            this.target = null;
            // The fields cleared here must match the constructor's list. A field that is bound
            // above but left out here keeps its view after unbinding.
            zoomRadarFragment.fabReload = null;
            zoomRadarFragment.fabSetting = null;
            zoomRadarFragment.fabGps = null;
            zoomRadarFragment.fabShortcut = null;
            zoomRadarFragment.fabPlus = null;
            zoomRadarFragment.fabMinus = null;
            zoomRadarFragment.typhoonSwitchArea = null;
            zoomRadarFragment.settingView = null;
            zoomRadarFragment.mapRadar = null;
            zoomRadarFragment.webViewContainer = null;
            zoomRadarFragment.tutorial = null;
            zoomRadarFragment.legend = null;
            zoomRadarFragment.buttonHelp = null;
            zoomRadarFragment.shortcutRecommendBalloon = null;
            zoomRadarFragment.radarModeSwitchView = null;
            zoomRadarFragment.typhoonModeSwitchArea = null;
            zoomRadarFragment.typhoonButtonForecast = null;
            zoomRadarFragment.typhoonButtonModels = null;
            zoomRadarFragment.typhoonButtonMax = null;
            zoomRadarFragment.typhoonOptions = null;
            zoomRadarFragment.stormSwitchArea = null;
            zoomRadarFragment.stormSwitch = null;
            zoomRadarFragment.stormSwitchText = null;
            zoomRadarFragment.probSwitchArea = null;
            zoomRadarFragment.probSwitch = null;
            zoomRadarFragment.probSwitchText = null;
            zoomRadarFragment.typhoonLegendMax = null;
            zoomRadarFragment.satelliteSwitchArea = null;
            zoomRadarFragment.satelliteSwitch = null;
            zoomRadarFragment.satelliteSwitchText = null;
            zoomRadarFragment.typhoonLegendContainer = null;
            zoomRadarFragment.typhoonDetailView = null;
            zoomRadarFragment.typhoonNoneText = null;
            zoomRadarFragment.radarShortcutSheet = null;
            zoomRadarFragment.radarShortcutOverlay = null;
            zoomRadarFragment.radarShortcutDummyPin = null;
            zoomRadarFragment.riverTimeText = null;
            zoomRadarFragment.zoomRadarSequenceControlView = null;
            zoomRadarFragment.zoomRadarSliderWind = null;
            zoomRadarFragment.radarWindReticleView = null;
            zoomRadarFragment.progressBar = null;
            return;
        }
        // Reached only when target is already null, meaning this binding was unbound before.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
