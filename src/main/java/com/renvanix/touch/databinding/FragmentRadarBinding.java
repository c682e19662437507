/*
 * Ties the views of the fragment_radar layout to typed final fields, so callers reach the map,
 * reload button, legend, date text and sequence control without looking each one up again. A
 * caller either uses inflate, which builds the layout and passes its root on to bind, or calls
 * bind directly on a root that is already inflated. bind looks up all twelve child views in a
 * fixed order and throws on the first one it cannot find, so every field of a returned binding is
 * non-null.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.BalloonView;
import com.renvanix.touch.view.RadarSequenceControlView;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;
import com.renvanix.touch.view.wnimap.WniMapView;

public final class FragmentRadarBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its type is FrameLayout because bind casts the root
   * to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BalloonView balloonView;

  @NonNull
  public final LinearLayout buttonArea;

  @NonNull
  public final FloatingActionButton fabReload;

  @NonNull
  public final ImageView locationPin;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final MaterialButton radarCommentButton;

  @NonNull
  public final TextView radarDate;

  @NonNull
  public final MaterialButton radarGpsButton;

  @NonNull
  public final ImageView radarLegend;

  @NonNull
  public final RadarSequenceControlView radarSequenceControl;

  @NonNull
  public final ScrollSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final WniMapView wniMap;

  /**
   * Private, so bind is the only caller, and bind reaches it only after every lookup has returned
   * a view.
   */
  private FragmentRadarBinding(@NonNull FrameLayout rootView, @NonNull BalloonView balloonView,
      @NonNull LinearLayout buttonArea, @NonNull FloatingActionButton fabReload,
      @NonNull ImageView locationPin, @NonNull FrameLayout mapContainer,
      @NonNull MaterialButton radarCommentButton, @NonNull TextView radarDate,
      @NonNull MaterialButton radarGpsButton, @NonNull ImageView radarLegend,
      @NonNull RadarSequenceControlView radarSequenceControl,
      @NonNull ScrollSwipeRefreshLayout swipeRefresh, @NonNull WniMapView wniMap) {
    this.rootView = rootView;
    this.balloonView = balloonView;
    this.buttonArea = buttonArea;
    this.fabReload = fabReload;
    this.locationPin = locationPin;
    this.mapContainer = mapContainer;
    this.radarCommentButton = radarCommentButton;
    this.radarDate = radarDate;
    this.radarGpsButton = radarGpsButton;
    this.radarLegend = radarLegend;
    this.radarSequenceControl = radarSequenceControl;
    this.swipeRefresh = swipeRefresh;
    this.wniMap = wniMap;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRadarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached, so the
    // caller must add getRoot() to its own hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRadarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater can build LayoutParams that
    // match the parent without attaching the root; attaching is done below, and only on request.
    View root = inflater.inflate(R.layout.fragment_radar, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it; a
    // null parent with true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRadarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that cannot be found.
    int id;
    // Each lookup that finds its view falls through to the next one, and a null breaks out before
    // the constructor. For example, if the first six views are found and radar_date is absent, the
    // break leaves id at R.id.radar_date and the later five lookups never run.
    missingId: {
      id = R.id.balloon_view;
      // The result takes the declared variable type, so a view under this id with an unrelated
      // class throws ClassCastException at this assignment rather than returning null.
      BalloonView balloonView = ViewBindings.findChildViewById(rootView, id);
      if (balloonView == null) {
        break missingId;
      }

      id = R.id.button_area;
      LinearLayout buttonArea = ViewBindings.findChildViewById(rootView, id);
      if (buttonArea == null) {
        break missingId;
      }

      id = R.id.fab_reload;
      FloatingActionButton fabReload = ViewBindings.findChildViewById(rootView, id);
      if (fabReload == null) {
        break missingId;
      }

      id = R.id.location_pin;
      ImageView locationPin = ViewBindings.findChildViewById(rootView, id);
      if (locationPin == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.radar_comment_button;
      MaterialButton radarCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (radarCommentButton == null) {
        break missingId;
      }

      id = R.id.radar_date;
      TextView radarDate = ViewBindings.findChildViewById(rootView, id);
      if (radarDate == null) {
        break missingId;
      }

      id = R.id.radar_gps_button;
      MaterialButton radarGpsButton = ViewBindings.findChildViewById(rootView, id);
      if (radarGpsButton == null) {
        break missingId;
      }

      id = R.id.radar_legend;
      ImageView radarLegend = ViewBindings.findChildViewById(rootView, id);
      if (radarLegend == null) {
        break missingId;
      }

      id = R.id.radar_sequence_control;
      RadarSequenceControlView radarSequenceControl = ViewBindings.findChildViewById(rootView, id);
      if (radarSequenceControl == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      ScrollSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.wni_map;
      WniMapView wniMap = ViewBindings.findChildViewById(rootView, id);
      if (wniMap == null) {
        break missingId;
      }

      // The layout's root must itself be a FrameLayout; otherwise this cast throws
      // ClassCastException even after all twelve lookups have succeeded.
      return new FragmentRadarBinding((FrameLayout) rootView, balloonView, buttonArea, fabReload,
          locationPin, mapContainer, radarCommentButton, radarDate, radarGpsButton, radarLegend,
          radarSequenceControl, swipeRefresh, wniMap);
    }
    // This is reached only through a break, with id still holding the failed lookup. That id is
    // turned into its full name, for example "com.renvanix.touch:id/wni_map".
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, so a layout that lacks any bound id
    // fails at bind time rather than later, when a field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
