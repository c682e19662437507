/*
 * Binds the comment dialog's title, comment text, warning list, warning icon, title, legend and
 * no-warning label to views found under a source view, and clears them again. The constructor uses
 * required lookups, so a missing id or a view of the wrong class throws while binding, not on
 * later use. unbind runs once: it drops its own target reference, then nulls each field it set, so
 * the dialog keeps no views after unbinding.
 */
package com.renvanix.touch.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.repro.android.R;

/**
 * Dialog whose fields are filled in; set to null by unbind, which marks the bindings as cleared.
 */
public class PinpointCommentDialog_ViewBinding implements Unbinder {
  private PinpointCommentDialog target;

  public PinpointCommentDialog_ViewBinding(PinpointCommentDialog target, View source) {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
    target.mCommentTextView = Utils.findRequiredViewAsType(source, wni.RenvanixTouch.jp.R.id.comment, "field 'mCommentTextView'", TextView.class);
    target.mWarningListView = Utils.findRequiredViewAsType(source, wni.RenvanixTouch.jp.R.id.warning_listview, "field 'mWarningListView'", ListView.class);
    // Icon, title and legend are bound as plain Views, so no class check is made for them.
    target.mWarningIcon = Utils.findRequiredView(source, wni.RenvanixTouch.jp.R.id.warning_icon, "field 'mWarningIcon'");
    target.mWarningTitle = Utils.findRequiredView(source, wni.RenvanixTouch.jp.R.id.warning_title, "field 'mWarningTitle'");
    target.mWarningLegend = Utils.findRequiredView(source, wni.RenvanixTouch.jp.R.id.warning_legend, "field 'mWarningLegend'");
    target.mNoWarnTextView = Utils.findRequiredViewAsType(source, wni.RenvanixTouch.jp.R.id.no_warn_text, "field 'mNoWarnTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PinpointCommentDialog target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mCommentTextView = null;
    target.mWarningListView = null;
    target.mWarningIcon = null;
    target.mWarningTitle = null;
    target.mWarningLegend = null;
    target.mNoWarnTextView = null;
  }
}
