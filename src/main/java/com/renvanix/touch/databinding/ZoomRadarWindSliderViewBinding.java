/*
 * Holds typed references to the views of the zoom_radar_wind_slider_view layout, whose root is a
 * RelativeLayout. Callers either inflate the layout with one of the inflate overloads or pass an
 * already inflated root to bind. Both paths end in bind, which looks up eleven child views by id
 * and hands them to the private constructor. If any required view is absent, binding fails with a
 * NullPointerException naming that resource id, so a returned instance always has every field set.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.model.radar.RadarWindGraphView;
import com.renvanix.touch.view.radar.DirectPurchaseButton;
import com.renvanix.touch.view.radar.RadarSliderView;
import com.renvanix.touch.view.radar.ZoomRadarBalloonView;

/**
 * A view binding for zoom radar wind slider view.
 */
public final class ZoomRadarWindSliderViewBinding implements ViewBinding
{
  /**
   * The inflated layout root returned by getRoot; every other field is a view found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ZoomRadarBalloonView windBalloonView;

  @NonNull
  public final FrameLayout windCenterArea;

  @NonNull
  public final RelativeLayout windGraphArea;

  @NonNull
  public final View windGraphLine;

  @NonNull
  public final FrameLayout windGraphMask;

  @NonNull
  public final AppCompatTextView windGraphTextViewError;

  @NonNull
  public final RadarWindGraphView windGraphView;

  @NonNull
  public final View windPaywallBackground;

  @NonNull
  public final DirectPurchaseButton windPaywallButtonDirect;

  @NonNull
  public final RelativeLayout windSequenceControl;

  @NonNull
  public final RadarSliderView windSliderView;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private ZoomRadarWindSliderViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ZoomRadarBalloonView windBalloonView, @NonNull FrameLayout windCenterArea,
      @NonNull RelativeLayout windGraphArea, @NonNull View windGraphLine,
      @NonNull FrameLayout windGraphMask, @NonNull AppCompatTextView windGraphTextViewError,
      @NonNull RadarWindGraphView windGraphView, @NonNull View windPaywallBackground,
      @NonNull DirectPurchaseButton windPaywallButtonDirect,
      @NonNull RelativeLayout windSequenceControl, @NonNull RadarSliderView windSliderView) {
    this.rootView = rootView;
    this.windBalloonView = windBalloonView;
    this.windCenterArea = windCenterArea;
    this.windGraphArea = windGraphArea;
    this.windGraphLine = windGraphLine;
    this.windGraphMask = windGraphMask;
    this.windGraphTextViewError = windGraphTextViewError;
    this.windGraphView = windGraphView;
    this.windPaywallBackground = windPaywallBackground;
    this.windPaywallButtonDirect = windPaywallButtonDirect;
    this.windSequenceControl = windSequenceControl;
    this.windSliderView = windSliderView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoomRadarWindSliderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoomRadarWindSliderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so inflate returns the layout root
    // itself rather than the parent; a given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.zoom_radar_wind_slider_view, parent, false);
    // Attachment is done by hand with addView, which needs a non-null parent whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be this layout's RelativeLayout root, because the cast in the final
   * constructor call throws ClassCastException otherwise.
   */
  @NonNull
  public static ZoomRadarWindSliderViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before searching, so breaking out of this labeled block leaves id
    // holding the first missing view's id; lookups run in field order, so with both windGraphMask
    // and windSliderView missing only windGraphMask is reported.
    missingId: {
      id = R.id.wind_balloon_view;
      // findChildViewById searches the views under rootView for the id and gives null when none
      // matches, which triggers the break.
      ZoomRadarBalloonView windBalloonView = ViewBindings.findChildViewById(rootView, id);
      if (windBalloonView == null) {
        break missingId;
      }

      id = R.id.wind_center_area;
      FrameLayout windCenterArea = ViewBindings.findChildViewById(rootView, id);
      if (windCenterArea == null) {
        break missingId;
      }

      id = R.id.wind_graph_area;
      RelativeLayout windGraphArea = ViewBindings.findChildViewById(rootView, id);
      if (windGraphArea == null) {
        break missingId;
      }

      id = R.id.wind_graph_line;
      View windGraphLine = ViewBindings.findChildViewById(rootView, id);
      if (windGraphLine == null) {
        break missingId;
      }

      id = R.id.wind_graph_mask;
      FrameLayout windGraphMask = ViewBindings.findChildViewById(rootView, id);
      if (windGraphMask == null) {
        break missingId;
      }

      id = R.id.wind_graph_text_view_error;
      AppCompatTextView windGraphTextViewError = ViewBindings.findChildViewById(rootView, id);
      if (windGraphTextViewError == null) {
        break missingId;
      }

      id = R.id.wind_graph_view;
      RadarWindGraphView windGraphView = ViewBindings.findChildViewById(rootView, id);
      if (windGraphView == null) {
        break missingId;
      }

      id = R.id.wind_paywall_background;
      View windPaywallBackground = ViewBindings.findChildViewById(rootView, id);
      if (windPaywallBackground == null) {
        break missingId;
      }

      id = R.id.wind_paywall_button_direct;
      DirectPurchaseButton windPaywallButtonDirect = ViewBindings.findChildViewById(rootView, id);
      if (windPaywallButtonDirect == null) {
        break missingId;
      }

      id = R.id.wind_sequence_control;
      RelativeLayout windSequenceControl = ViewBindings.findChildViewById(rootView, id);
      if (windSequenceControl == null) {
        break missingId;
      }

      id = R.id.wind_slider_view;
      RadarSliderView windSliderView = ViewBindings.findChildViewById(rootView, id);
      if (windSliderView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view.
      return new ZoomRadarWindSliderViewBinding((RelativeLayout) rootView, windBalloonView,
          windCenterArea, windGraphArea, windGraphLine, windGraphMask, windGraphTextViewError,
          windGraphView, windPaywallBackground, windPaywallButtonDirect, windSequenceControl,
          windSliderView);
    }
    // Turns the failing numeric id into its resource name in the package:type/entry form, so the
    // message names the view instead of showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
