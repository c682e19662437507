/*
 * Holds typed references to thirty-four child views of the fragment_quake layout, whose root must
 * be a FrameLayout. Two of them, quake_list and tsunami_warn_button, are stored as nested bindings
 * made by their own classes' bind, not as views. The inflate overloads create the tree and hand
 * its root to bind. bind looks up each ID in a fixed order and fails on the first one absent. Only
 * bind calls the private constructor, so any instance holds a full set of non-null references that
 * never change.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.RadarSettingView;
import com.renvanix.touch.view.RoundedLayout;
import com.renvanix.touch.view.radar.TappableMapView;

public final class FragmentQuakeBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, which returns it typed as FrameLayout rather than as
   * plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final FrameLayout centerLine;

  @NonNull
  public final LinearLayout commentButton;

  @NonNull
  public final TextView depth;

  @NonNull
  public final GridLayout depthUnit;

  /**
   * Typed as plain View, so any view class under this ID passes the lookup without a cast failure.
   */
  @NonNull
  public final View displayableArea;

  @NonNull
  public final TextView emptyQuakeText;

  /**
   * Each of the six FloatingActionButton fields through fabSetting is looked up and checked on its
   * own; one absent button fails the whole bind.
   */
  @NonNull
  public final FloatingActionButton fabGps;

  @NonNull
  public final FloatingActionButton fabMinus;

  @NonNull
  public final FloatingActionButton fabPlus;

  @NonNull
  public final FloatingActionButton fabReload;

  @NonNull
  public final FloatingActionButton fabSearch;

  @NonNull
  public final FloatingActionButton fabSetting;

  @NonNull
  public final TextView informationType;

  @NonNull
  public final TextView loadErrorScreen;

  @NonNull
  public final TextView magnitude;

  @NonNull
  public final GridLayout magnitudeUnit;

  /**
   * The element under this ID must be a TappableMapView or a subclass, or bind throws
   * ClassCastException at its lookup.
   */
  @NonNull
  public final TappableMapView map;

  @NonNull
  public final TextView quakeDate;

  @NonNull
  public final TextView quakeEpicenter;

  @NonNull
  public final CardView quakeInfo;

  @NonNull
  public final CardView quakeInfoDate;

  @NonNull
  public final ImageView quakeLegend;

  /**
   * Holds the binding of the included layout, not the View it was bound from; bind finds that view
   * by ID and passes it to QuakeListViewBinding.bind.
   */
  @NonNull
  public final QuakeListViewBinding quakeList;

  @NonNull
  public final ImageView quakeMax;

  @NonNull
  public final TextView quakeTime;

  @NonNull
  public final RadarSettingView settingView;

  @NonNull
  public final TextView titleDepth;

  @NonNull
  public final TextView titleMagnitude;

  @NonNull
  public final TextView titleQuakeMax;

  @NonNull
  public final RoundedLayout toQuakeListButton;

  /**
   * Like quakeList, a nested binding built from the view found under tsunami_warn_button.
   */
  @NonNull
  public final TsunamiWarnButtonBinding tsunamiWarnButton;

  @NonNull
  public final RelativeLayout tsunamiWarnContents;

  @NonNull
  public final TextView tsunamiWarnText;

  /**
   * Reached only from bind, after every child has been found; the arguments arrive in the same
   * order as the parameters.
   */
  private FragmentQuakeBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull FrameLayout centerLine, @NonNull LinearLayout commentButton,
      @NonNull TextView depth, @NonNull GridLayout depthUnit,
      @NonNull View displayableArea, @NonNull TextView emptyQuakeText,
      @NonNull FloatingActionButton fabGps, @NonNull FloatingActionButton fabMinus,
      @NonNull FloatingActionButton fabPlus, @NonNull FloatingActionButton fabReload,
      @NonNull FloatingActionButton fabSearch, @NonNull FloatingActionButton fabSetting,
      @NonNull TextView informationType, @NonNull TextView loadErrorScreen,
      @NonNull TextView magnitude, @NonNull GridLayout magnitudeUnit,
      @NonNull TappableMapView map, @NonNull TextView quakeDate,
      @NonNull TextView quakeEpicenter, @NonNull CardView quakeInfo,
      @NonNull CardView quakeInfoDate, @NonNull ImageView quakeLegend,
      @NonNull QuakeListViewBinding quakeList, @NonNull ImageView quakeMax,
      @NonNull TextView quakeTime, @NonNull RadarSettingView settingView,
      @NonNull TextView titleDepth, @NonNull TextView titleMagnitude,
      @NonNull TextView titleQuakeMax, @NonNull RoundedLayout toQuakeListButton,
      @NonNull TsunamiWarnButtonBinding tsunamiWarnButton,
      @NonNull RelativeLayout tsunamiWarnContents, @NonNull TextView tsunamiWarnText) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.centerLine = centerLine;
    this.commentButton = commentButton;
    this.depth = depth;
    this.depthUnit = depthUnit;
    this.displayableArea = displayableArea;
    this.emptyQuakeText = emptyQuakeText;
    this.fabGps = fabGps;
    this.fabMinus = fabMinus;
    this.fabPlus = fabPlus;
    this.fabReload = fabReload;
    this.fabSearch = fabSearch;
    this.fabSetting = fabSetting;
    this.informationType = informationType;
    this.loadErrorScreen = loadErrorScreen;
    this.magnitude = magnitude;
    this.magnitudeUnit = magnitudeUnit;
    this.map = map;
    this.quakeDate = quakeDate;
    this.quakeEpicenter = quakeEpicenter;
    this.quakeInfo = quakeInfo;
    this.quakeInfoDate = quakeInfoDate;
    this.quakeLegend = quakeLegend;
    this.quakeList = quakeList;
    this.quakeMax = quakeMax;
    this.quakeTime = quakeTime;
    this.settingView = settingView;
    this.titleDepth = titleDepth;
    this.titleMagnitude = titleMagnitude;
    this.titleQuakeMax = titleQuakeMax;
    this.toQuakeListButton = toQuakeListButton;
    this.tsunamiWarnButton = tsunamiWarnButton;
    this.tsunamiWarnContents = tsunamiWarnContents;
    this.tsunamiWarnText = tsunamiWarnText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the view given to bind, already cast to FrameLayout there.
    return rootView;
  }

  @NonNull
  public static FragmentQuakeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent set the root's layout params while
    // inflate returns the root itself, which bind needs; attachToParent true then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_quake, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuakeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.arrow_icon;
      // ViewBindings searches only below rootView and takes the first match in child order; a
      // match of the wrong class throws ClassCastException on this assignment rather than breaking
      // out.
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.center_line;
      FrameLayout centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
        break missingId;
      }

      id = R.id.comment_button;
      LinearLayout commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.depth;
      TextView depth = ViewBindings.findChildViewById(rootView, id);
      if (depth == null) {
        break missingId;
      }

      id = R.id.depth_unit;
      GridLayout depthUnit = ViewBindings.findChildViewById(rootView, id);
      if (depthUnit == null) {
        break missingId;
      }

      id = R.id.displayable_area;
      // No typed assignment here, so only absence can fail this lookup.
      View displayableArea = ViewBindings.findChildViewById(rootView, id);
      if (displayableArea == null) {
        break missingId;
      }

      id = R.id.empty_quake_text;
      TextView emptyQuakeText = ViewBindings.findChildViewById(rootView, id);
      if (emptyQuakeText == null) {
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

      id = R.id.fab_search;
      FloatingActionButton fabSearch = ViewBindings.findChildViewById(rootView, id);
      if (fabSearch == null) {
        break missingId;
      }

      id = R.id.fab_setting;
      FloatingActionButton fabSetting = ViewBindings.findChildViewById(rootView, id);
      if (fabSetting == null) {
        break missingId;
      }

      id = R.id.information_type;
      TextView informationType = ViewBindings.findChildViewById(rootView, id);
      if (informationType == null) {
        break missingId;
      }

      id = R.id.load_error_screen;
      TextView loadErrorScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadErrorScreen == null) {
        break missingId;
      }

      id = R.id.magnitude;
      TextView magnitude = ViewBindings.findChildViewById(rootView, id);
      if (magnitude == null) {
        break missingId;
      }

      id = R.id.magnitude_unit;
      GridLayout magnitudeUnit = ViewBindings.findChildViewById(rootView, id);
      if (magnitudeUnit == null) {
        break missingId;
      }

      id = R.id.map;
      TappableMapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.quake_date;
      TextView quakeDate = ViewBindings.findChildViewById(rootView, id);
      if (quakeDate == null) {
        break missingId;
      }

      id = R.id.quake_epicenter;
      TextView quakeEpicenter = ViewBindings.findChildViewById(rootView, id);
      if (quakeEpicenter == null) {
        break missingId;
      }

      id = R.id.quake_info;
      CardView quakeInfo = ViewBindings.findChildViewById(rootView, id);
      if (quakeInfo == null) {
        break missingId;
      }

      id = R.id.quake_info_date;
      CardView quakeInfoDate = ViewBindings.findChildViewById(rootView, id);
      if (quakeInfoDate == null) {
        break missingId;
      }

      id = R.id.quake_legend;
      ImageView quakeLegend = ViewBindings.findChildViewById(rootView, id);
      if (quakeLegend == null) {
        break missingId;
      }

      id = R.id.quake_list;
      // Looked up as a plain View because it is bound on the next step, not stored itself.
      View quakeList = ViewBindings.findChildViewById(rootView, id);
      if (quakeList == null) {
        break missingId;
      }
      // Runs before quake_max and later IDs are looked up, so any exception from the nested bind
      // surfaces ahead of those checks.
      QuakeListViewBinding binding_quakeList = QuakeListViewBinding.bind(quakeList);

      id = R.id.quake_max;
      ImageView quakeMax = ViewBindings.findChildViewById(rootView, id);
      if (quakeMax == null) {
        break missingId;
      }

      id = R.id.quake_time;
      TextView quakeTime = ViewBindings.findChildViewById(rootView, id);
      if (quakeTime == null) {
        break missingId;
      }

      id = R.id.setting_view;
      RadarSettingView settingView = ViewBindings.findChildViewById(rootView, id);
      if (settingView == null) {
        break missingId;
      }

      id = R.id.title_depth;
      TextView titleDepth = ViewBindings.findChildViewById(rootView, id);
      if (titleDepth == null) {
        break missingId;
      }

      id = R.id.title_magnitude;
      TextView titleMagnitude = ViewBindings.findChildViewById(rootView, id);
      if (titleMagnitude == null) {
        break missingId;
      }

      id = R.id.title_quake_max;
      TextView titleQuakeMax = ViewBindings.findChildViewById(rootView, id);
      if (titleQuakeMax == null) {
        break missingId;
      }

      id = R.id.to_quake_list_button;
      RoundedLayout toQuakeListButton = ViewBindings.findChildViewById(rootView, id);
      if (toQuakeListButton == null) {
        break missingId;
      }

      id = R.id.tsunami_warn_button;
      View tsunamiWarnButton = ViewBindings.findChildViewById(rootView, id);
      if (tsunamiWarnButton == null) {
        break missingId;
      }
      // Called before tsunami_warn_contents and tsunami_warn_text are looked up, so any exception
      // it raises comes ahead of those checks.
      TsunamiWarnButtonBinding binding_tsunamiWarnButton = TsunamiWarnButtonBinding.bind(tsunamiWarnButton);

      id = R.id.tsunami_warn_contents;
      RelativeLayout tsunamiWarnContents = ViewBindings.findChildViewById(rootView, id);
      if (tsunamiWarnContents == null) {
        break missingId;
      }

      id = R.id.tsunami_warn_text;
      TextView tsunamiWarnText = ViewBindings.findChildViewById(rootView, id);
      if (tsunamiWarnText == null) {
        break missingId;
      }

      // Several neighbouring arguments share a type, such as the TextViews and the
      // FloatingActionButtons, so this list must follow the constructor's parameter order by name;
      // a swapped pair would still compile.
      return new FragmentQuakeBinding((FrameLayout) rootView, arrowIcon, centerLine, commentButton,
          depth, depthUnit, displayableArea, emptyQuakeText, fabGps, fabMinus, fabPlus, fabReload,
          fabSearch, fabSetting, informationType, loadErrorScreen, magnitude, magnitudeUnit, map,
          quakeDate, quakeEpicenter, quakeInfo, quakeInfoDate, quakeLegend, binding_quakeList,
          quakeMax, quakeTime, settingView, titleDepth, titleMagnitude, titleQuakeMax,
          toQuakeListButton, binding_tsunamiWarnButton, tsunamiWarnContents, tsunamiWarnText);
    }
    // If only tsunami_warn_text is absent, every earlier lookup and both nested binds succeed, id
    // holds R.id.tsunami_warn_text, and the message ends in a name like
    // package:id/tsunami_warn_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
