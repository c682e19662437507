/*
 * Maps the views of the fragment_zoom_radar layout onto typed, final fields, so callers reach each
 * one without doing their own lookups. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or pass an already inflated root straight to bind. bind
 * resolves every listed id below the root in a fixed order. Either all of them are found and one
 * instance is built, or the first id that comes back null is named in a NullPointerException and
 * no instance exists. After construction the object only hands out references and holds no other
 * state.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.RadarSettingView;
import com.renvanix.touch.view.TouchGuardLayout;
import com.renvanix.touch.view.TyphoonDetailView;
import com.renvanix.touch.view.radar.BottomSheetReportModeQuestion;
import com.renvanix.touch.view.radar.BottomSheetReportModeSoraMission;
import com.renvanix.touch.view.radar.BottomSheetView;
import com.renvanix.touch.view.radar.RadarModeSwitchView;
import com.renvanix.touch.view.radar.RadarShortcutSheet;
import com.renvanix.touch.view.radar.ReportModeLegendView;
import com.renvanix.touch.view.radar.TappableMapView;
import com.renvanix.touch.view.radar.TyphoonButton;
import com.renvanix.touch.view.radar.TyphoonSwitchView;
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView;
import com.renvanix.touch.view.radar.ZoomRadarWindSliderView;

/**
 * Implementing ViewBinding lets code that expects any binding call getRoot on this one. The class
 * is final and its only constructor is private, so the static methods below are the only way to
 * get an instance. That means every instance has passed the full null check in bind.
 */
public final class FragmentZoomRadarBinding implements ViewBinding {
  /**
   * The layout's root, kept private and exposed through getRoot. bind obtains it by casting the
   * view it was given. A root that is not a RelativeLayout therefore fails with a
   * ClassCastException, but only after every child lookup has succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TouchGuardLayout bottomLeftControls;

  @NonNull
  public final TouchGuardLayout bottomRightControls;

  @NonNull
  public final BottomSheetView bottomSheet;

  @NonNull
  public final ImageView bottomSheetClose;

  @NonNull
  public final CoordinatorLayout bottomSheetContainer;

  @NonNull
  public final BottomSheetReportModeQuestion bottomSheetReportModeQuestion;

  @NonNull
  public final BottomSheetReportModeSoraMission bottomSheetReportModeSoramission;

  @NonNull
  public final AppCompatImageView buttonHelp;

  @NonNull
  public final LinearLayout digestButtonArea;

  @NonNull
  public final LinearLayout digestHeaderArea;

  @NonNull
  public final ImageView digestPasueButton;

  @NonNull
  public final LinearLayout digestReplayButton;

  @NonNull
  public final TextView digestText;

  @NonNull
  public final FrameLayout digestTextArea;

  @NonNull
  public final FloatingActionButton fabGps;

  @NonNull
  public final FloatingActionButton fabMinus;

  @NonNull
  public final FloatingActionButton fabPlus;

  @NonNull
  public final FloatingActionButton fabReload;

  /**
   * fabReport is typed as ExtendedFloatingActionButton, while the other six fab fields are plain
   * FloatingActionButton. Callers get the extended API, such as extend and shrink, only on this
   * one.
   */
  @NonNull
  public final ExtendedFloatingActionButton fabReport;

  @NonNull
  public final FloatingActionButton fabSetting;

  @NonNull
  public final FloatingActionButton fabShortcut;

  @NonNull
  public final TextView forecasterCommentHeader;

  @NonNull
  public final ImageView forecasterCommentIcon;

  @NonNull
  public final TextView forecasterCommentLocation;

  @NonNull
  public final RelativeLayout forecasterCommentSheet;

  @NonNull
  public final TextView forecasterCommentText;

  @NonNull
  public final TextView forecasterCommentTitle;

  @NonNull
  public final TextView headerAgentText;

  @NonNull
  public final WebImageView legend;

  /**
   * lineCenterHorizontal, lineCenterVertical and radarShortcutOverlayHorizontalCenter are typed
   * only as View. Callers get no subclass API from them, and bind accepts any view class at those
   * ids.
   */
  @NonNull
  public final View lineCenterHorizontal;

  @NonNull
  public final View lineCenterVertical;

  @NonNull
  public final TappableMapView mapRadar;

  /**
   * probSwitch, satelliteSwitch and stormSwitch are CheckBox fields, each bound beside a
   * LinearLayout named ...Area and a TextView named ...Text with the same prefix. The binding
   * keeps all nine as separate references and does not connect them itself.
   */
  @NonNull
  public final CheckBox probSwitch;

  @NonNull
  public final LinearLayout probSwitchArea;

  @NonNull
  public final TextView probSwitchText;

  /**
   * ContentLoadingProgressBar's show and hide methods apply the library's minimum delay and
   * minimum display time, rather than switching visibility at once.
   */
  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RadarModeSwitchView radarModeSwitchView;

  @NonNull
  public final ImageView radarShortcutDummyPin;

  @NonNull
  public final RelativeLayout radarShortcutOverlay;

  @NonNull
  public final View radarShortcutOverlayHorizontalCenter;

  @NonNull
  public final RadarShortcutSheet radarShortcutSheet;

  @NonNull
  public final RelativeLayout radarWindReticleView;

  @NonNull
  public final LinearLayout reportDetailButton;

  @NonNull
  public final ReportModeLegendView reportModeLegendView;

  @NonNull
  public final RelativeLayout reportSelectionSheet;

  /**
   * The binding only stores this RecyclerView reference and attaches no adapter or layout manager
   * to it.
   */
  @NonNull
  public final RecyclerView reportSelectionSheetReports;

  @NonNull
  public final TextView reportSelectionSheetTitle;

  @NonNull
  public final TextView riverTimeText;

  @NonNull
  public final CheckBox satelliteSwitch;

  @NonNull
  public final LinearLayout satelliteSwitchArea;

  @NonNull
  public final TextView satelliteSwitchText;

  @NonNull
  public final RadarSettingView settingView;

  @NonNull
  public final ImageView shortcutRecommendBalloon;

  @NonNull
  public final CheckBox stormSwitch;

  @NonNull
  public final LinearLayout stormSwitchArea;

  @NonNull
  public final TextView stormSwitchText;

  /**
   * Third TouchGuardLayout field, alongside bottomLeftControls and bottomRightControls. Each of
   * the three is looked up by its own id, so swapping two of them in the constructor or in bind's
   * argument list would still compile.
   */
  @NonNull
  public final TouchGuardLayout topLeftControls;

  @NonNull
  public final ImageView tutorial;

  /**
   * typhoonButtonForecast, typhoonButtonMax and typhoonButtonModels share the TyphoonButton type
   * and are told apart only by their ids. Keeping their positions matched between bind's argument
   * list and the constructor matters, because a mix-up raises no type error.
   */
  @NonNull
  public final TyphoonButton typhoonButtonForecast;

  @NonNull
  public final TyphoonButton typhoonButtonMax;

  @NonNull
  public final TyphoonButton typhoonButtonModels;

  @NonNull
  public final TyphoonDetailView typhoonDetailView;

  /**
   * FlexboxLayout comes from the Flexbox library; it lays its children out along a main axis and
   * can wrap them onto new lines.
   */
  @NonNull
  public final FlexboxLayout typhoonLegendContainer;

  @NonNull
  public final ImageView typhoonLegendMax;

  @NonNull
  public final LinearLayout typhoonModeSwitchArea;

  @NonNull
  public final TextView typhoonNoneText;

  @NonNull
  public final LinearLayoutCompat typhoonOptions;

  @NonNull
  public final TyphoonSwitchView typhoonSwitchArea;

  @NonNull
  public final FrameLayout webViewContainer;

  @NonNull
  public final ZoomRadarSequenceControlView zoomRadarSequenceControlView;

  @NonNull
  public final ZoomRadarWindSliderView zoomRadarWindSliderView;

  /**
   * The constructor copies its arguments one per field, with the root first and the rest in
   * declaration order. To add a field, change the declarations, this parameter list, the
   * assignments and the argument list in bind together, keeping positions matched. Many parameters
   * share a type such as TextView or ImageView, so a misplaced argument would compile without
   * complaint.
   */
  private FragmentZoomRadarBinding(@NonNull RelativeLayout rootView,
      @NonNull TouchGuardLayout bottomLeftControls, @NonNull TouchGuardLayout bottomRightControls,
      @NonNull BottomSheetView bottomSheet, @NonNull ImageView bottomSheetClose,
      @NonNull CoordinatorLayout bottomSheetContainer,
      @NonNull BottomSheetReportModeQuestion bottomSheetReportModeQuestion,
      @NonNull BottomSheetReportModeSoraMission bottomSheetReportModeSoramission,
      @NonNull AppCompatImageView buttonHelp, @NonNull LinearLayout digestButtonArea,
      @NonNull LinearLayout digestHeaderArea, @NonNull ImageView digestPasueButton,
      @NonNull LinearLayout digestReplayButton, @NonNull TextView digestText,
      @NonNull FrameLayout digestTextArea, @NonNull FloatingActionButton fabGps,
      @NonNull FloatingActionButton fabMinus, @NonNull FloatingActionButton fabPlus,
      @NonNull FloatingActionButton fabReload, @NonNull ExtendedFloatingActionButton fabReport,
      @NonNull FloatingActionButton fabSetting, @NonNull FloatingActionButton fabShortcut,
      @NonNull TextView forecasterCommentHeader, @NonNull ImageView forecasterCommentIcon,
      @NonNull TextView forecasterCommentLocation, @NonNull RelativeLayout forecasterCommentSheet,
      @NonNull TextView forecasterCommentText, @NonNull TextView forecasterCommentTitle,
      @NonNull TextView headerAgentText, @NonNull WebImageView legend,
      @NonNull View lineCenterHorizontal, @NonNull View lineCenterVertical,
      @NonNull TappableMapView mapRadar, @NonNull CheckBox probSwitch,
      @NonNull LinearLayout probSwitchArea, @NonNull TextView probSwitchText,
      @NonNull ContentLoadingProgressBar progressBar,
      @NonNull RadarModeSwitchView radarModeSwitchView, @NonNull ImageView radarShortcutDummyPin,
      @NonNull RelativeLayout radarShortcutOverlay,
      @NonNull View radarShortcutOverlayHorizontalCenter,
      @NonNull RadarShortcutSheet radarShortcutSheet,
      @NonNull RelativeLayout radarWindReticleView, @NonNull LinearLayout reportDetailButton,
      @NonNull ReportModeLegendView reportModeLegendView,
      @NonNull RelativeLayout reportSelectionSheet,
      @NonNull RecyclerView reportSelectionSheetReports,
      @NonNull TextView reportSelectionSheetTitle, @NonNull TextView riverTimeText,
      @NonNull CheckBox satelliteSwitch, @NonNull LinearLayout satelliteSwitchArea,
      @NonNull TextView satelliteSwitchText, @NonNull RadarSettingView settingView,
      @NonNull ImageView shortcutRecommendBalloon, @NonNull CheckBox stormSwitch,
      @NonNull LinearLayout stormSwitchArea, @NonNull TextView stormSwitchText,
      @NonNull TouchGuardLayout topLeftControls, @NonNull ImageView tutorial,
      @NonNull TyphoonButton typhoonButtonForecast, @NonNull TyphoonButton typhoonButtonMax,
      @NonNull TyphoonButton typhoonButtonModels, @NonNull TyphoonDetailView typhoonDetailView,
      @NonNull FlexboxLayout typhoonLegendContainer, @NonNull ImageView typhoonLegendMax,
      @NonNull LinearLayout typhoonModeSwitchArea, @NonNull TextView typhoonNoneText,
      @NonNull LinearLayoutCompat typhoonOptions, @NonNull TyphoonSwitchView typhoonSwitchArea,
      @NonNull FrameLayout webViewContainer,
      @NonNull ZoomRadarSequenceControlView zoomRadarSequenceControlView,
      @NonNull ZoomRadarWindSliderView zoomRadarWindSliderView) {
    // The root is stored apart from the children because getRoot must return the very view bind
    // was given, not the result of a lookup.
    this.rootView = rootView;
    this.bottomLeftControls = bottomLeftControls;
    this.bottomRightControls = bottomRightControls;
    this.bottomSheet = bottomSheet;
    this.bottomSheetClose = bottomSheetClose;
    this.bottomSheetContainer = bottomSheetContainer;
    this.bottomSheetReportModeQuestion = bottomSheetReportModeQuestion;
    this.bottomSheetReportModeSoramission = bottomSheetReportModeSoramission;
    this.buttonHelp = buttonHelp;
    this.digestButtonArea = digestButtonArea;
    this.digestHeaderArea = digestHeaderArea;
    this.digestPasueButton = digestPasueButton;
    this.digestReplayButton = digestReplayButton;
    this.digestText = digestText;
    this.digestTextArea = digestTextArea;
    this.fabGps = fabGps;
    this.fabMinus = fabMinus;
    this.fabPlus = fabPlus;
    this.fabReload = fabReload;
    this.fabReport = fabReport;
    this.fabSetting = fabSetting;
    this.fabShortcut = fabShortcut;
    this.forecasterCommentHeader = forecasterCommentHeader;
    this.forecasterCommentIcon = forecasterCommentIcon;
    this.forecasterCommentLocation = forecasterCommentLocation;
    this.forecasterCommentSheet = forecasterCommentSheet;
    this.forecasterCommentText = forecasterCommentText;
    this.forecasterCommentTitle = forecasterCommentTitle;
    this.headerAgentText = headerAgentText;
    this.legend = legend;
    this.lineCenterHorizontal = lineCenterHorizontal;
    this.lineCenterVertical = lineCenterVertical;
    this.mapRadar = mapRadar;
    this.probSwitch = probSwitch;
    this.probSwitchArea = probSwitchArea;
    this.probSwitchText = probSwitchText;
    this.progressBar = progressBar;
    this.radarModeSwitchView = radarModeSwitchView;
    this.radarShortcutDummyPin = radarShortcutDummyPin;
    this.radarShortcutOverlay = radarShortcutOverlay;
    this.radarShortcutOverlayHorizontalCenter = radarShortcutOverlayHorizontalCenter;
    this.radarShortcutSheet = radarShortcutSheet;
    this.radarWindReticleView = radarWindReticleView;
    this.reportDetailButton = reportDetailButton;
    this.reportModeLegendView = reportModeLegendView;
    this.reportSelectionSheet = reportSelectionSheet;
    this.reportSelectionSheetReports = reportSelectionSheetReports;
    this.reportSelectionSheetTitle = reportSelectionSheetTitle;
    this.riverTimeText = riverTimeText;
    this.satelliteSwitch = satelliteSwitch;
    this.satelliteSwitchArea = satelliteSwitchArea;
    this.satelliteSwitchText = satelliteSwitchText;
    this.settingView = settingView;
    this.shortcutRecommendBalloon = shortcutRecommendBalloon;
    this.stormSwitch = stormSwitch;
    this.stormSwitchArea = stormSwitchArea;
    this.stormSwitchText = stormSwitchText;
    this.topLeftControls = topLeftControls;
    this.tutorial = tutorial;
    this.typhoonButtonForecast = typhoonButtonForecast;
    this.typhoonButtonMax = typhoonButtonMax;
    this.typhoonButtonModels = typhoonButtonModels;
    this.typhoonDetailView = typhoonDetailView;
    this.typhoonLegendContainer = typhoonLegendContainer;
    this.typhoonLegendMax = typhoonLegendMax;
    this.typhoonModeSwitchArea = typhoonModeSwitchArea;
    this.typhoonNoneText = typhoonNoneText;
    this.typhoonOptions = typhoonOptions;
    this.typhoonSwitchArea = typhoonSwitchArea;
    this.webViewContainer = webViewContainer;
    this.zoomRadarSequenceControlView = zoomRadarSequenceControlView;
    // Last assignment. Nothing else runs in the constructor, so no listeners or state are set up
    // here, and the views keep whatever the layout gave them.
    this.zoomRadarWindSliderView = zoomRadarWindSliderView;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower return type RelativeLayout, which Java allows
   * for an override. Callers holding this class get the layout type without a cast, while callers
   * holding a ViewBinding still get a View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the stored reference, so every call yields the same root object.
    return rootView;
  }

  /**
   * Inflates with no parent. Without a container, LayoutInflater cannot build layout params for
   * the root, so the root tag's layout_ attributes are not applied until the view is added to a
   * parent elsewhere.
   */
  @NonNull
  public static FragmentZoomRadarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false. The attach branch in the
    // three-argument form is skipped, so the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly; a null parent with true throws before bind runs. A non-null parent with false is
   * still passed to the inflater, which uses it only to build layout params for the root without
   * adding it.
   */
  @NonNull
  public static FragmentZoomRadarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when the caller asked to attach. When
    // LayoutInflater.inflate attaches, it returns the parent rather than the inflated view, and
    // bind needs the layout's own root. The attach is therefore done by hand below.
    View root = inflater.inflate(R.layout.fragment_zoom_radar, parent, false);
    // The root is added before bind runs. If bind then throws for a missing id, the root stays
    // attached to parent even though no binding is returned.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths finish here, so they throw the same NullPointerException as bind when the
    // layout lacks a required id.
    return bind(root);
  }

  /**
   * bind works on any view, whether inflated above or obtained elsewhere, and throws rather than
   * returning null or a partly filled binding. It does not check that rootView came from
   * fragment_zoom_radar. Any hierarchy is accepted if it has a RelativeLayout root and contains
   * all the ids with compatible view classes.
   */
  @NonNull
  public static FragmentZoomRadarBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its last value survives a break. Each step
    // assigns it just before its lookup, so after a break it holds exactly the id that failed.
    int id;
    // Labeled block: break missingId jumps to the first statement after the closing brace. The
    // successful path leaves through the return inside the block, so the code after the block runs
    // only on failure.
    missingId: {
      // Lookups run in this fixed order and stop at the first null. When several ids are absent,
      // only the earliest one here is reported, starting with bottom_left_controls.
      id = R.id.bottom_left_controls;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and returns null if rootView is not a ViewGroup. In that case this
      // very first lookup already fails. If an id occurs more than once, the match found first in
      // child order wins. The generic result is checked against the declared local type, so a view
      // of the wrong class throws ClassCastException instead of taking the missing-id path.
      TouchGuardLayout bottomLeftControls = ViewBindings.findChildViewById(rootView, id);
      // Null means no descendant carries the id. The break skips every remaining lookup and the
      // constructor call.
      if (bottomLeftControls == null) {
        break missingId;
      }

      id = R.id.bottom_right_controls;
      TouchGuardLayout bottomRightControls = ViewBindings.findChildViewById(rootView, id);
      if (bottomRightControls == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      BottomSheetView bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_close;
      ImageView bottomSheetClose = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetClose == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_container;
      CoordinatorLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_report_mode_question;
      BottomSheetReportModeQuestion bottomSheetReportModeQuestion = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetReportModeQuestion == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_report_mode_soramission;
      BottomSheetReportModeSoraMission bottomSheetReportModeSoramission = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetReportModeSoramission == null) {
        break missingId;
      }

      id = R.id.button_help;
      AppCompatImageView buttonHelp = ViewBindings.findChildViewById(rootView, id);
      if (buttonHelp == null) {
        break missingId;
      }

      id = R.id.digest_button_area;
      LinearLayout digestButtonArea = ViewBindings.findChildViewById(rootView, id);
      if (digestButtonArea == null) {
        break missingId;
      }

      id = R.id.digest_header_area;
      LinearLayout digestHeaderArea = ViewBindings.findChildViewById(rootView, id);
      if (digestHeaderArea == null) {
        break missingId;
      }

      id = R.id.digest_pasue_button;
      ImageView digestPasueButton = ViewBindings.findChildViewById(rootView, id);
      if (digestPasueButton == null) {
        break missingId;
      }

      id = R.id.digest_replay_button;
      LinearLayout digestReplayButton = ViewBindings.findChildViewById(rootView, id);
      if (digestReplayButton == null) {
        break missingId;
      }

      id = R.id.digest_text;
      TextView digestText = ViewBindings.findChildViewById(rootView, id);
      if (digestText == null) {
        break missingId;
      }

      id = R.id.digest_text_area;
      FrameLayout digestTextArea = ViewBindings.findChildViewById(rootView, id);
      if (digestTextArea == null) {
        break missingId;
      }

      id = R.id.fab_gps;
      FloatingActionButton fabGps = ViewBindings.findChildViewById(rootView, id);
      if (fabGps == null) {
        break missingId;
      }

      id = R.id.fab_minus;
      FloatingActionButton fabMinus = ViewBindings.findChildViewById(rootView, id);
      if (fabMinus == null) {
        break missingId;
      }

      id = R.id.fab_plus;
      FloatingActionButton fabPlus = ViewBindings.findChildViewById(rootView, id);
      if (fabPlus == null) {
        break missingId;
      }

      id = R.id.fab_reload;
      FloatingActionButton fabReload = ViewBindings.findChildViewById(rootView, id);
      if (fabReload == null) {
        break missingId;
      }

      // ExtendedFloatingActionButton is not a subclass of FloatingActionButton. A plain
      // FloatingActionButton at fab_report would therefore throw ClassCastException here rather
      // than break.
      id = R.id.fab_report;
      ExtendedFloatingActionButton fabReport = ViewBindings.findChildViewById(rootView, id);
      if (fabReport == null) {
        break missingId;
      }

      id = R.id.fab_setting;
      FloatingActionButton fabSetting = ViewBindings.findChildViewById(rootView, id);
      if (fabSetting == null) {
        break missingId;
      }

      id = R.id.fab_shortcut;
      FloatingActionButton fabShortcut = ViewBindings.findChildViewById(rootView, id);
      if (fabShortcut == null) {
        break missingId;
      }

      id = R.id.forecaster_comment_header;
      TextView forecasterCommentHeader = ViewBindings.findChildViewById(rootView, id);
      if (forecasterCommentHeader == null) {
        break missingId;
      }

      id = R.id.forecaster_comment_icon;
      ImageView forecasterCommentIcon = ViewBindings.findChildViewById(rootView, id);
      if (forecasterCommentIcon == null) {
        break missingId;
      }

      id = R.id.forecaster_comment_location;
      TextView forecasterCommentLocation = ViewBindings.findChildViewById(rootView, id);
      if (forecasterCommentLocation == null) {
        break missingId;
      }

      id = R.id.forecaster_comment_sheet;
      RelativeLayout forecasterCommentSheet = ViewBindings.findChildViewById(rootView, id);
      if (forecasterCommentSheet == null) {
        break missingId;
      }

      id = R.id.forecaster_comment_text;
      TextView forecasterCommentText = ViewBindings.findChildViewById(rootView, id);
      if (forecasterCommentText == null) {
        break missingId;
      }

      id = R.id.forecaster_comment_title;
      TextView forecasterCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (forecasterCommentTitle == null) {
        break missingId;
      }

      id = R.id.header_agent_text;
      TextView headerAgentText = ViewBindings.findChildViewById(rootView, id);
      if (headerAgentText == null) {
        break missingId;
      }

      id = R.id.legend;
      WebImageView legend = ViewBindings.findChildViewById(rootView, id);
      if (legend == null) {
        break missingId;
      }

      // Typed as View, so a view of any class at this id passes; only an absent id makes this step
      // fail.
      id = R.id.line_center_horizontal;
      View lineCenterHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (lineCenterHorizontal == null) {
        break missingId;
      }

      id = R.id.line_center_vertical;
      View lineCenterVertical = ViewBindings.findChildViewById(rootView, id);
      if (lineCenterVertical == null) {
        break missingId;
      }

      id = R.id.map_radar;
      TappableMapView mapRadar = ViewBindings.findChildViewById(rootView, id);
      if (mapRadar == null) {
        break missingId;
      }

      id = R.id.prob_switch;
      CheckBox probSwitch = ViewBindings.findChildViewById(rootView, id);
      if (probSwitch == null) {
        break missingId;
      }

      id = R.id.prob_switch_area;
      LinearLayout probSwitchArea = ViewBindings.findChildViewById(rootView, id);
      if (probSwitchArea == null) {
        break missingId;
      }

      id = R.id.prob_switch_text;
      TextView probSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (probSwitchText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This resource name is written in camel case, unlike its neighbours, so a failure at this
      // step reports a name ending in id/radarModeSwitchView.
      id = R.id.radarModeSwitchView;
      RadarModeSwitchView radarModeSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (radarModeSwitchView == null) {
        break missingId;
      }

      id = R.id.radar_shortcut_dummy_pin;
      ImageView radarShortcutDummyPin = ViewBindings.findChildViewById(rootView, id);
      if (radarShortcutDummyPin == null) {
        break missingId;
      }

      id = R.id.radar_shortcut_overlay;
      RelativeLayout radarShortcutOverlay = ViewBindings.findChildViewById(rootView, id);
      if (radarShortcutOverlay == null) {
        break missingId;
      }

      id = R.id.radar_shortcut_overlay_horizontal_center;
      View radarShortcutOverlayHorizontalCenter = ViewBindings.findChildViewById(rootView, id);
      if (radarShortcutOverlayHorizontalCenter == null) {
        break missingId;
      }

      id = R.id.radar_shortcut_sheet;
      RadarShortcutSheet radarShortcutSheet = ViewBindings.findChildViewById(rootView, id);
      if (radarShortcutSheet == null) {
        break missingId;
      }

      id = R.id.radar_wind_reticle_view;
      RelativeLayout radarWindReticleView = ViewBindings.findChildViewById(rootView, id);
      if (radarWindReticleView == null) {
        break missingId;
      }

      id = R.id.report_detail_button;
      LinearLayout reportDetailButton = ViewBindings.findChildViewById(rootView, id);
      if (reportDetailButton == null) {
        break missingId;
      }

      id = R.id.report_mode_legend_view;
      ReportModeLegendView reportModeLegendView = ViewBindings.findChildViewById(rootView, id);
      if (reportModeLegendView == null) {
        break missingId;
      }

      id = R.id.report_selection_sheet;
      RelativeLayout reportSelectionSheet = ViewBindings.findChildViewById(rootView, id);
      if (reportSelectionSheet == null) {
        break missingId;
      }

      id = R.id.report_selection_sheet_reports;
      RecyclerView reportSelectionSheetReports = ViewBindings.findChildViewById(rootView, id);
      if (reportSelectionSheetReports == null) {
        break missingId;
      }

      id = R.id.report_selection_sheet_title;
      TextView reportSelectionSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportSelectionSheetTitle == null) {
        break missingId;
      }

      id = R.id.river_time_text;
      TextView riverTimeText = ViewBindings.findChildViewById(rootView, id);
      if (riverTimeText == null) {
        break missingId;
      }

      id = R.id.satellite_switch;
      CheckBox satelliteSwitch = ViewBindings.findChildViewById(rootView, id);
      if (satelliteSwitch == null) {
        break missingId;
      }

      id = R.id.satellite_switch_area;
      LinearLayout satelliteSwitchArea = ViewBindings.findChildViewById(rootView, id);
      if (satelliteSwitchArea == null) {
        break missingId;
      }

      id = R.id.satellite_switch_text;
      TextView satelliteSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (satelliteSwitchText == null) {
        break missingId;
      }

      id = R.id.setting_view;
      RadarSettingView settingView = ViewBindings.findChildViewById(rootView, id);
      if (settingView == null) {
        break missingId;
      }

      id = R.id.shortcut_recommend_balloon;
      ImageView shortcutRecommendBalloon = ViewBindings.findChildViewById(rootView, id);
      if (shortcutRecommendBalloon == null) {
        break missingId;
      }

      id = R.id.storm_switch;
      CheckBox stormSwitch = ViewBindings.findChildViewById(rootView, id);
      if (stormSwitch == null) {
        break missingId;
      }

      id = R.id.storm_switch_area;
      LinearLayout stormSwitchArea = ViewBindings.findChildViewById(rootView, id);
      if (stormSwitchArea == null) {
        break missingId;
      }

      id = R.id.storm_switch_text;
      TextView stormSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (stormSwitchText == null) {
        break missingId;
      }

      id = R.id.top_left_controls;
      TouchGuardLayout topLeftControls = ViewBindings.findChildViewById(rootView, id);
      if (topLeftControls == null) {
        break missingId;
      }

      id = R.id.tutorial;
      ImageView tutorial = ViewBindings.findChildViewById(rootView, id);
      if (tutorial == null) {
        break missingId;
      }

      id = R.id.typhoon_button_forecast;
      TyphoonButton typhoonButtonForecast = ViewBindings.findChildViewById(rootView, id);
      if (typhoonButtonForecast == null) {
        break missingId;
      }

      id = R.id.typhoon_button_max;
      TyphoonButton typhoonButtonMax = ViewBindings.findChildViewById(rootView, id);
      if (typhoonButtonMax == null) {
        break missingId;
      }

      id = R.id.typhoon_button_models;
      TyphoonButton typhoonButtonModels = ViewBindings.findChildViewById(rootView, id);
      if (typhoonButtonModels == null) {
        break missingId;
      }

      id = R.id.typhoon_detail_view;
      TyphoonDetailView typhoonDetailView = ViewBindings.findChildViewById(rootView, id);
      if (typhoonDetailView == null) {
        break missingId;
      }

      id = R.id.typhoon_legend_container;
      FlexboxLayout typhoonLegendContainer = ViewBindings.findChildViewById(rootView, id);
      if (typhoonLegendContainer == null) {
        break missingId;
      }

      id = R.id.typhoon_legend_max;
      ImageView typhoonLegendMax = ViewBindings.findChildViewById(rootView, id);
      if (typhoonLegendMax == null) {
        break missingId;
      }

      id = R.id.typhoon_mode_switch_area;
      LinearLayout typhoonModeSwitchArea = ViewBindings.findChildViewById(rootView, id);
      if (typhoonModeSwitchArea == null) {
        break missingId;
      }

      id = R.id.typhoon_none_text;
      TextView typhoonNoneText = ViewBindings.findChildViewById(rootView, id);
      if (typhoonNoneText == null) {
        break missingId;
      }

      id = R.id.typhoon_options;
      LinearLayoutCompat typhoonOptions = ViewBindings.findChildViewById(rootView, id);
      if (typhoonOptions == null) {
        break missingId;
      }

      id = R.id.typhoon_switch_area;
      TyphoonSwitchView typhoonSwitchArea = ViewBindings.findChildViewById(rootView, id);
      if (typhoonSwitchArea == null) {
        break missingId;
      }

      id = R.id.web_view_container;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      id = R.id.zoom_radar_sequence_control_view;
      ZoomRadarSequenceControlView zoomRadarSequenceControlView = ViewBindings.findChildViewById(rootView, id);
      if (zoomRadarSequenceControlView == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every lookup above returned a non-null view.
      id = R.id.zoom_radar_wind_slider_view;
      ZoomRadarWindSliderView zoomRadarWindSliderView = ViewBindings.findChildViewById(rootView, id);
      if (zoomRadarWindSliderView == null) {
        break missingId;
      }

      // Every local passed here was null-checked above, which is what makes the @NonNull fields
      // true. The cast of rootView is the only unchecked step left.
      return new FragmentZoomRadarBinding((RelativeLayout) rootView, bottomLeftControls,
          bottomRightControls, bottomSheet, bottomSheetClose, bottomSheetContainer,
          bottomSheetReportModeQuestion, bottomSheetReportModeSoramission, buttonHelp,
          digestButtonArea, digestHeaderArea, digestPasueButton, digestReplayButton, digestText,
          digestTextArea, fabGps, fabMinus, fabPlus, fabReload, fabReport, fabSetting, fabShortcut,
          forecasterCommentHeader, forecasterCommentIcon, forecasterCommentLocation,
          forecasterCommentSheet, forecasterCommentText, forecasterCommentTitle, headerAgentText,
          legend, lineCenterHorizontal, lineCenterVertical, mapRadar, probSwitch, probSwitchArea,
          probSwitchText, progressBar, radarModeSwitchView, radarShortcutDummyPin,
          radarShortcutOverlay, radarShortcutOverlayHorizontalCenter, radarShortcutSheet,
          radarWindReticleView, reportDetailButton, reportModeLegendView, reportSelectionSheet,
          reportSelectionSheetReports, reportSelectionSheetTitle, riverTimeText, satelliteSwitch,
          satelliteSwitchArea, satelliteSwitchText, settingView, shortcutRecommendBalloon,
          stormSwitch, stormSwitchArea, stormSwitchText, topLeftControls, tutorial,
          typhoonButtonForecast, typhoonButtonMax, typhoonButtonModels, typhoonDetailView,
          typhoonLegendContainer, typhoonLegendMax, typhoonModeSwitchArea, typhoonNoneText,
          typhoonOptions, typhoonSwitchArea, webViewContainer, zoomRadarSequenceControlView,
          zoomRadarWindSliderView);
    }
    // Reached only through a break. getResourceName turns the numeric id back into its full name
    // in package:type/entry form, for example ending in id/fab_gps when fab_gps was missing, so
    // the message names the view rather than a number. It throws Resources.NotFoundException if
    // the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so neither inflate nor bind has to declare it. A caller that wants to recover
    // must catch NullPointerException, and nothing from the failed call, not even a partial
    // binding, reaches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
