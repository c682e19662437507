/*
 * Gives typed access to the eighteen required views of the zoom_radar_sequence_control_view
 * layout, several of them custom radar classes. The inflate overloads load the layout into an
 * optional parent and always finish in bind. bind resolves each child id in a fixed order, and
 * only when all eighteen are found does it call the private constructor. Otherwise it throws with
 * the resource name of the first missing id. Fields are public and final, so the view references
 * never change once bound, but the views themselves can still be changed by any holder of the
 * binding.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.radar.DirectPurchaseButton;
import com.renvanix.touch.view.radar.RadarGraphView;
import com.renvanix.touch.view.radar.RadarPageIndicator;
import com.renvanix.touch.view.radar.RadarSliderView;
import com.renvanix.touch.view.radar.ZoomRadarBalloonView;

public final class ZoomRadarSequenceControlViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ZoomRadarBalloonView balloonView;

  @NonNull
  public final AppCompatImageView buttonBack;

  @NonNull
  public final AppCompatImageView buttonForward;

  @NonNull
  public final FrameLayout centerArea;

  @NonNull
  public final View digestArea;

  @NonNull
  public final ImageView digestCloseButton;

  @NonNull
  public final TextView digestTimeText;

  @NonNull
  public final RelativeLayout graphArea;

  @NonNull
  public final View graphLine;

  @NonNull
  public final FrameLayout graphMask;

  @NonNull
  public final AppCompatTextView graphTextViewError;

  @NonNull
  public final RadarGraphView graphView;

  @NonNull
  public final RadarPageIndicator pageIndicator;

  @NonNull
  public final View paywallBackground;

  @NonNull
  public final DirectPurchaseButton paywallButtonDirect;

  @NonNull
  public final RelativeLayout sequenceControl;

  @NonNull
  public final RadarSliderView slider1;

  @NonNull
  public final RadarSliderView slider2;

  private ZoomRadarSequenceControlViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ZoomRadarBalloonView balloonView, @NonNull AppCompatImageView buttonBack,
      @NonNull AppCompatImageView buttonForward, @NonNull FrameLayout centerArea,
      @NonNull View digestArea, @NonNull ImageView digestCloseButton,
      @NonNull TextView digestTimeText, @NonNull RelativeLayout graphArea, @NonNull View graphLine,
      @NonNull FrameLayout graphMask, @NonNull AppCompatTextView graphTextViewError,
      @NonNull RadarGraphView graphView, @NonNull RadarPageIndicator pageIndicator,
      @NonNull View paywallBackground, @NonNull DirectPurchaseButton paywallButtonDirect,
      @NonNull RelativeLayout sequenceControl, @NonNull RadarSliderView slider1,
      @NonNull RadarSliderView slider2) {
    this.rootView = rootView;
    this.balloonView = balloonView;
    this.buttonBack = buttonBack;
    this.buttonForward = buttonForward;
    this.centerArea = centerArea;
    this.digestArea = digestArea;
    this.digestCloseButton = digestCloseButton;
    this.digestTimeText = digestTimeText;
    this.graphArea = graphArea;
    this.graphLine = graphLine;
    this.graphMask = graphMask;
    this.graphTextViewError = graphTextViewError;
    this.graphView = graphView;
    this.pageIndicator = pageIndicator;
    this.paywallBackground = paywallBackground;
    this.paywallButtonDirect = paywallButtonDirect;
    this.sequenceControl = sequenceControl;
    this.slider1 = slider1;
    this.slider2 = slider2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoomRadarSequenceControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so layout params from the XML root are not
    // applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoomRadarSequenceControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The literal false means the inflater never attaches. Parent is passed only so the root's
    // layout params can be generated for it.
    View root = inflater.inflate(R.layout.zoom_radar_sequence_control_view, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    // The view is added before bind, so a bind failure leaves it already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoomRadarSequenceControlViewBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.balloon_view;
      // findChildViewById searches inside the root's children only, so a root that is not a
      // ViewGroup fails here with balloon_view named.
      ZoomRadarBalloonView balloonView = ViewBindings.findChildViewById(rootView, id);
      if (balloonView == null) {
        break missingId;
      }

      id = R.id.button_back;
      AppCompatImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_forward;
      AppCompatImageView buttonForward = ViewBindings.findChildViewById(rootView, id);
      if (buttonForward == null) {
        break missingId;
      }

      id = R.id.center_area;
      FrameLayout centerArea = ViewBindings.findChildViewById(rootView, id);
      if (centerArea == null) {
        break missingId;
      }

      id = R.id.digest_area;
      View digestArea = ViewBindings.findChildViewById(rootView, id);
      if (digestArea == null) {
        break missingId;
      }

      id = R.id.digest_close_button;
      ImageView digestCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (digestCloseButton == null) {
        break missingId;
      }

      id = R.id.digest_time_text;
      TextView digestTimeText = ViewBindings.findChildViewById(rootView, id);
      if (digestTimeText == null) {
        break missingId;
      }

      id = R.id.graph_area;
      // Example: if the first seven ids resolve and graph_area is absent, the break leaves id at
      // R.id.graph_area. The message names graph_area, and the ten later ids are never checked.
      RelativeLayout graphArea = ViewBindings.findChildViewById(rootView, id);
      if (graphArea == null) {
        break missingId;
      }

      id = R.id.graph_line;
      View graphLine = ViewBindings.findChildViewById(rootView, id);
      if (graphLine == null) {
        break missingId;
      }

      id = R.id.graph_mask;
      FrameLayout graphMask = ViewBindings.findChildViewById(rootView, id);
      if (graphMask == null) {
        break missingId;
      }

      id = R.id.graph_text_view_error;
      AppCompatTextView graphTextViewError = ViewBindings.findChildViewById(rootView, id);
      if (graphTextViewError == null) {
        break missingId;
      }

      id = R.id.graph_view;
      // Each typed assignment casts the found view, so a view with this id that is not a
      // RadarGraphView throws ClassCastException instead of reaching the missing-view error.
      RadarGraphView graphView = ViewBindings.findChildViewById(rootView, id);
      if (graphView == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      RadarPageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.paywall_background;
      View paywallBackground = ViewBindings.findChildViewById(rootView, id);
      if (paywallBackground == null) {
        break missingId;
      }

      id = R.id.paywall_button_direct;
      DirectPurchaseButton paywallButtonDirect = ViewBindings.findChildViewById(rootView, id);
      if (paywallButtonDirect == null) {
        break missingId;
      }

      id = R.id.sequence_control;
      RelativeLayout sequenceControl = ViewBindings.findChildViewById(rootView, id);
      if (sequenceControl == null) {
        break missingId;
      }

      id = R.id.slider1;
      RadarSliderView slider1 = ViewBindings.findChildViewById(rootView, id);
      if (slider1 == null) {
        break missingId;
      }

      id = R.id.slider2;
      RadarSliderView slider2 = ViewBindings.findChildViewById(rootView, id);
      if (slider2 == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeeded. The RelativeLayout cast still throws
      // ClassCastException for a root of another class.
      return new ZoomRadarSequenceControlViewBinding((RelativeLayout) rootView, balloonView,
          buttonBack, buttonForward, centerArea, digestArea, digestCloseButton, digestTimeText,
          graphArea, graphLine, graphMask, graphTextViewError, graphView, pageIndicator,
          paywallBackground, paywallButtonDirect, sequenceControl, slider1, slider2);
    }
    // Only reachable through a break, so id is the failed lookup's id, and getResourceName turns
    // it into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
