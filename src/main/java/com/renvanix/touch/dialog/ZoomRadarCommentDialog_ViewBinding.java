/*
 * Binds the zoom radar comment dialog's place name, comment title and body, report button, a send
 * area, weather spinner, topics area and progress mask to views under a source view. Each required
 * typed lookup throws in the constructor if its id is missing or holds another view class. unbind
 * is one-shot: it clears its target reference, then nulls each of the eight fields, so the dialog
 * holds no views afterwards.
 */
package com.renvanix.touch.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.touch.view.HorizontalSpinner;

import wni.RenvanixTouch.jp.R;

public final class ZoomRadarCommentDialog_ViewBinding implements Unbinder {
  private ZoomRadarCommentDialog target;

  public ZoomRadarCommentDialog_ViewBinding(ZoomRadarCommentDialog target, View source) {
    this.target = target;

    target.placeName = Utils.findRequiredViewAsType(source, R.id.place_name, "field 'placeName'", TextView.class);
    target.commentTitle = Utils.findRequiredViewAsType(source, R.id.comment_title, "field 'commentTitle'", TextView.class);
    target.commentBody = Utils.findRequiredViewAsType(source, R.id.comment_body, "field 'commentBody'", TextView.class);
    target.reportButton = Utils.findRequiredViewAsType(source, R.id.report_button, "field 'reportButton'", Button.class);
    // The send area is bound as a RelativeLayout container, not as a button.
    target.sendSuperZoomArea = Utils.findRequiredViewAsType(source, R.id.send_superzoom_area, "field 'sendSuperZoomArea'", RelativeLayout.class);
    target.horizontalSpinner = Utils.findRequiredViewAsType(source, R.id.select_weather_scrollview, "field 'horizontalSpinner'", HorizontalSpinner.class);
    // The topics area is a LinearLayout container rather than a single text view.
    target.topicsViewArea = Utils.findRequiredViewAsType(source, R.id.topics_view_area, "field 'topicsViewArea'", LinearLayout.class);
    target.progressMaskView = Utils.findRequiredViewAsType(source, R.id.progress_mask, "field 'progressMaskView'", ProgressMaskView.class);
  }

  @Override
  public void unbind() {
    ZoomRadarCommentDialog target = this.target;
    // Calling unbind again throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeName = null;
    target.commentTitle = null;
    target.commentBody = null;
    target.reportButton = null;
    target.sendSuperZoomArea = null;
    target.horizontalSpinner = null;
    target.topicsViewArea = null;
    target.progressMaskView = null;
  }
}
