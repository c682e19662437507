/*
 * Binds eighteen views of the fragment. The constructor finds each view by id in source, checks it
 * against the expected type and assigns it to a fragment field. unbind nulls the same eighteen
 * fields and its own target reference. source must already contain every id, and unbind may run
 * only once per instance.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.CircularButton;
import com.renvanix.touch.view.BadgeSettingButton;
import com.renvanix.touch.view.RoundedLayout;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;
import com.renvanix.touch.view.SettingButton;

import wni.RenvanixTouch.jp.R;

public final class ReportTopFragment_ViewBinding implements Unbinder {
  private ReportTopFragment target;

  public ReportTopFragment_ViewBinding(ReportTopFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has a different type, naming
    // the quoted field in the message; fields assigned before such a failure stay set.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", ScrollSwipeRefreshLayout.class);
    target.newNotification = Utils.findRequiredViewAsType(source, R.id.new_notification, "field 'newNotification'", RoundedLayout.class);
    target.curationTitle = Utils.findRequiredViewAsType(source, R.id.curation_title, "field 'curationTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The category and search buttons all expect SettingButton, so a layout that puts another view
    // type under one of these ids fails the check.
    target.reportSky = Utils.findRequiredViewAsType(source, R.id.report_sky, "field 'reportSky'", SettingButton.class);
    target.reportNature = Utils.findRequiredViewAsType(source, R.id.report_nature, "field 'reportNature'", SettingButton.class);
    target.reportLifestyle = Utils.findRequiredViewAsType(source, R.id.report_lifestyle, "field 'reportLifestyle'", SettingButton.class);
    target.reportGensai = Utils.findRequiredViewAsType(source, R.id.report_gensai, "field 'reportGensai'", SettingButton.class);
    target.reportEarthquake = Utils.findRequiredViewAsType(source, R.id.report_earthquake, "field 'reportEarthquake'", SettingButton.class);
    target.reportOtherCategory = Utils.findRequiredViewAsType(source, R.id.report_other_category, "field 'reportOtherCategory'", SettingButton.class);
    target.searchByKeyword = Utils.findRequiredViewAsType(source, R.id.search_by_keyword, "field 'searchByKeyword'", SettingButton.class);
    target.searchByReporterId = Utils.findRequiredViewAsType(source, R.id.search_by_reporter_id, "field 'searchByReporterId'", SettingButton.class);
    target.searchByReporterName = Utils.findRequiredViewAsType(source, R.id.search_by_reporter_name, "field 'searchByReporterName'", SettingButton.class);
    // Unlike its neighbours, this button is looked up as BadgeSettingButton.
    target.myProfile = Utils.findRequiredViewAsType(source, R.id.my_profile, "field 'myProfile'", BadgeSettingButton.class);
    target.sendReport = Utils.findRequiredViewAsType(source, R.id.send_report, "field 'sendReport'", SettingButton.class);
    target.aboutReport = Utils.findRequiredViewAsType(source, R.id.about_report, "field 'aboutReport'", SettingButton.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.cameraButton = Utils.findRequiredViewAsType(source, R.id.camera_button, "field 'cameraButton'", CircularButton.class);
  }

  @Override
  public final void unbind() {
    // Copying to a local and clearing this.target before nulling the views makes a repeated call
    // throw IllegalStateException without touching the fragment again.
    ReportTopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments mirror the constructor's one for one; a field added there must also be
    // cleared here, or the fragment keeps that view reference after unbind.
    target.swipeRefreshLayout = null;
    target.newNotification = null;
    target.curationTitle = null;
    target.recyclerView = null;
    target.reportSky = null;
    target.reportNature = null;
    target.reportLifestyle = null;
    target.reportGensai = null;
    target.reportEarthquake = null;
    target.reportOtherCategory = null;
    target.searchByKeyword = null;
    target.searchByReporterId = null;
    target.searchByReporterName = null;
    target.myProfile = null;
    target.sendReport = null;
    target.aboutReport = null;
    target.emptyLayout = null;
    target.cameraButton = null;
  }
}
