/*
 * Connects the activity's ten view fields, from the toolbar and layout groups to the report and
 * mission lists and the progress mask, to their views in the source view on construction. unbind
 * nulls every one of them and the stored target. After that the activity holds no view references,
 * and any further unbind throws.
 */
package com.renvanix.touch;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.ProgressMaskView;

import wni.RenvanixTouch.jp.R;

public final class SendReportActivity_ViewBinding implements Unbinder {
  private SendReportActivity target;

  public SendReportActivity_ViewBinding(SendReportActivity target, View source) {
    this.target = target;

    // Every lookup is required: if any of the ten ids is missing or has the wrong view class,
    // binding fails at this point and leaves the later fields unset.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ViewGroup.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.actionSheet = Utils.findRequiredViewAsType(source, R.id.actionSheet, "field 'actionSheet'", ViewGroup.class);
    target.weatherReport = Utils.findRequiredViewAsType(source, R.id.weatherReport, "field 'weatherReport'", ViewGroup.class);
    target.otherList = Utils.findRequiredViewAsType(source, R.id.otherList, "field 'otherList'", ViewGroup.class);
    target.missionReport = Utils.findRequiredViewAsType(source, R.id.missionReport, "field 'missionReport'", ViewGroup.class);
    target.missionList = Utils.findRequiredViewAsType(source, R.id.missionList, "field 'missionList'", ViewGroup.class);
    target.progressMask = Utils.findRequiredViewAsType(source, R.id.progressMask, "field 'progressMask'", ProgressMaskView.class);
  }

  @Override
  public void unbind() {
    SendReportActivity target = this.target;
    // The nulled target marks the bindings as released, so a repeated unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is cleared here. A view field added there must also
    // be nulled here, or the activity keeps holding that view.
    target.toolbar = null;
    target.root = null;
    target.content = null;
    target.container = null;
    target.actionSheet = null;
    target.weatherReport = null;
    target.otherList = null;
    target.missionReport = null;
    target.missionList = null;
    target.progressMask = null;
  }
}
