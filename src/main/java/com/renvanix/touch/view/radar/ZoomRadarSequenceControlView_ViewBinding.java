/*
 * Binds twenty-two child views of a ZoomRadarSequenceControlView from a source view into its
 * fields: the balloon and its text parts, the back and forward buttons, the sequence, center and
 * graph areas with the graph, line, mask, two sliders and error text, and the paywall background
 * and two buttons. The constructor resolves every view at once, and unbind nulls the same fields
 * so the control stops holding them.
 */
package com.renvanix.touch.view.radar;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.view.TriangleView;

import wni.RenvanixTouch.jp.R;

public final class ZoomRadarSequenceControlView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private ZoomRadarSequenceControlView target;

  /**
   * Lookups run in the order written, and the first missing id or mismatched type throws an
   * IllegalStateException naming that field, leaving the fields after it unassigned.
   */
  public ZoomRadarSequenceControlView_ViewBinding(ZoomRadarSequenceControlView target,
      View source) {
    this.target = target;

    target.balloonView = Utils.findRequiredViewAsType(source, R.id.balloon_view, "field 'balloonView'", RelativeLayout.class);
    target.balloonTextView = Utils.findRequiredViewAsType(source, R.id.balloon_textview, "field 'balloonTextView'", AppCompatTextView.class);
    // Looked up as a plain View with no type check, as are graphLine, graphMask and
    // paywallBackground below.
    target.balloonViewPrecArea = Utils.findRequiredView(source, R.id.balloon_view_prec_area, "field 'balloonViewPrecArea'");
    target.balloonTextViewPrec = Utils.findRequiredViewAsType(source, R.id.balloon_textview_prec, "field 'balloonTextViewPrec'", AppCompatTextView.class);
    target.balloonTextViewPrecText = Utils.findRequiredViewAsType(source, R.id.balloon_textview_prec_text, "field 'balloonTextViewPrecText'", AppCompatTextView.class);
    target.balloonTextViewBracket1 = Utils.findRequiredViewAsType(source, R.id.balloon_textview_bracket1, "field 'balloonTextViewBracket1'", AppCompatTextView.class);
    target.balloonTextViewBracket2 = Utils.findRequiredViewAsType(source, R.id.balloon_textview_bracket2, "field 'balloonTextViewBracket2'", AppCompatTextView.class);
    target.balloonTriangleView = Utils.findRequiredViewAsType(source, R.id.balloon_triangle_view, "field 'balloonTriangleView'", TriangleView.class);
    target.buttonBack = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'buttonBack'", AppCompatImageView.class);
    target.buttonForward = Utils.findRequiredViewAsType(source, R.id.button_forward, "field 'buttonForward'", AppCompatImageView.class);
    target.sequenceControl = Utils.findRequiredViewAsType(source, R.id.sequence_control, "field 'sequenceControl'", RelativeLayout.class);
    target.centerArea = Utils.findRequiredViewAsType(source, R.id.center_area, "field 'centerArea'", FrameLayout.class);
    target.graphArea = Utils.findRequiredViewAsType(source, R.id.graph_area, "field 'graphArea'", RelativeLayout.class);
    // RadarGraphView, RadarSliderView and DirectPurchaseButton need no import because they are in
    // this same package.
    target.graphView = Utils.findRequiredViewAsType(source, R.id.graph_view, "field 'graphView'", RadarGraphView.class);
    target.graphLine = Utils.findRequiredView(source, R.id.graph_line, "field 'graphLine'");
    target.graphMask = Utils.findRequiredView(source, R.id.graph_mask, "field 'graphMask'");
    target.slider1 = Utils.findRequiredViewAsType(source, R.id.slider1, "field 'slider1'", RadarSliderView.class);
    target.slider2 = Utils.findRequiredViewAsType(source, R.id.slider2, "field 'slider2'", RadarSliderView.class);
    target.graphTextViewError = Utils.findRequiredViewAsType(source, R.id.graph_textview_error, "field 'graphTextViewError'", AppCompatTextView.class);
    target.paywallBackground = Utils.findRequiredView(source, R.id.paywall_background, "field 'paywallBackground'");
    target.payWallButtonNormal = Utils.findRequiredViewAsType(source, R.id.paywall_button_normal, "field 'payWallButtonNormal'", Button.class);
    target.payWallButtonDirect = Utils.findRequiredViewAsType(source, R.id.paywall_button_direct, "field 'payWallButtonDirect'", DirectPurchaseButton.class);
  }

  @Override
  public void unbind() {
    // Taking a local copy and nulling this.target before clearing the fields makes any second call
    // hit the check and throw.
    ZoomRadarSequenceControlView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so a field added to one list must be
    // added to the other.
    target.balloonView = null;
    target.balloonTextView = null;
    target.balloonViewPrecArea = null;
    target.balloonTextViewPrec = null;
    target.balloonTextViewPrecText = null;
    target.balloonTextViewBracket1 = null;
    target.balloonTextViewBracket2 = null;
    target.balloonTriangleView = null;
    target.buttonBack = null;
    target.buttonForward = null;
    target.sequenceControl = null;
    target.centerArea = null;
    target.graphArea = null;
    target.graphView = null;
    target.graphLine = null;
    target.graphMask = null;
    target.slider1 = null;
    target.slider2 = null;
    target.graphTextViewError = null;
    target.paywallBackground = null;
    target.payWallButtonNormal = null;
    target.payWallButtonDirect = null;
  }
}
