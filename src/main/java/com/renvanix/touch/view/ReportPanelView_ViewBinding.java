/*
 * Binds the six child views of a ReportPanelView (icon, name, date, place, preview and report
 * text) by id within source, and clears them on unbind.
 */
package com.renvanix.touch.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.WebImageView;

import wni.RenvanixTouch.jp.R;

public final class ReportPanelView_ViewBinding implements Unbinder {
  private ReportPanelView target;

  public ReportPanelView_ViewBinding(ReportPanelView target, View source) {
    this.target = target;

    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.iconImageView, "field 'iconImageView'", WebImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
    target.placeTextView = Utils.findRequiredViewAsType(source, R.id.placeTextView, "field 'placeTextView'", TextView.class);
    // ReportPreviewView is a class in this package; the lookup succeeds only if the view inflated
    // at that id is an instance of it.
    target.reportPreviewView = Utils.findRequiredViewAsType(source, R.id.reportPreviewView, "field 'reportPreviewView'", ReportPreviewView.class);
    target.reportTextView = Utils.findRequiredViewAsType(source, R.id.reportTextView, "field 'reportTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportPanelView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // nulling the fields twice.
    this.target = null;

    target.iconImageView = null;
    target.nameTextView = null;
    target.dateTextView = null;
    target.placeTextView = null;
    target.reportPreviewView = null;
    target.reportTextView = null;
  }
}
