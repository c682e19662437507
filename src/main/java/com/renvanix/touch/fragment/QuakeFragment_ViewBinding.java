/*
 * Connects QuakeFragment's view fields to its layout. The constructor resolves thirty-one ids
 * under source and assigns each result to a field, and unbind nulls the same fields. The map,
 * floating buttons, detail cards, lists and error text are all required. Every field except
 * mDisplayableArea is cast to a declared type, so a missing or wrongly typed view stops
 * construction with a ButterKnife error naming the field. unbind may succeed only once per
 * instance.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.touch.view.QuakeMapSettingView;
import com.renvanix.touch.view.RoundedLayout;

import wni.RenvanixTouch.jp.R;

public final class QuakeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value means the bindings were already
   * released.
   */
  private QuakeFragment target;

  @UiThread
  public QuakeFragment_ViewBinding(QuakeFragment target, View source) {
    this.target = target;

    // Three FloatingActionButtons are bound here: reload, setting and gps. The setting button's
    // field name, mSettingButton, differs from its fab_setting id.
    target.mFabReload = Utils.findRequiredViewAsType(source, R.id.fab_reload, "field 'mFabReload'", FloatingActionButton.class);
    target.mSettingButton = Utils.findRequiredViewAsType(source, R.id.fab_setting, "field 'mSettingButton'", FloatingActionButton.class);
    target.mQuakeMapSettingView = Utils.findRequiredViewAsType(source, R.id.setting_view, "field 'mQuakeMapSettingView'", QuakeMapSettingView.class);
    target.mGpsButton = Utils.findRequiredViewAsType(source, R.id.fab_gps, "field 'mGpsButton'", FloatingActionButton.class);
    target.mInformationType = Utils.findRequiredViewAsType(source, R.id.information_type, "field 'mInformationType'", TextView.class);
    // The MapView is only looked up here. This binding makes none of its lifecycle calls.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    // The only untyped lookup, so displayable_area may be any View class.
    target.mDisplayableArea = Utils.findRequiredView(source, R.id.displayable_area, "field 'mDisplayableArea'");
    target.mQuakeLegend = Utils.findRequiredViewAsType(source, R.id.quake_legend, "field 'mQuakeLegend'", ImageView.class);
    target.mTsunamiWarnText = Utils.findRequiredViewAsType(source, R.id.tsunami_warn_text, "field 'mTsunamiWarnText'", TextView.class);
    target.mTsunamiWarnButton = Utils.findRequiredViewAsType(source, R.id.tsunami_warn_button, "field 'mTsunamiWarnButton'", RoundedLayout.class);
    target.mTsunamiWarnContents = Utils.findRequiredViewAsType(source, R.id.tsunami_warn_contents, "field 'mTsunamiWarnContents'", RelativeLayout.class);
    // quake_info and quake_info_date are both cast to CardView and checked separately.
    target.mQuakeInfoView = Utils.findRequiredViewAsType(source, R.id.quake_info, "field 'mQuakeInfoView'", CardView.class);
    target.mQuakeInfoDate = Utils.findRequiredViewAsType(source, R.id.quake_info_date, "field 'mQuakeInfoDate'", CardView.class);
    target.mQuakeDate = Utils.findRequiredViewAsType(source, R.id.quake_date, "field 'mQuakeDate'", TextView.class);
    target.mQuakeTime = Utils.findRequiredViewAsType(source, R.id.quake_time, "field 'mQuakeTime'", TextView.class);
    target.mQuakeEpicenter = Utils.findRequiredViewAsType(source, R.id.quake_epicenter, "field 'mQuakeEpicenter'", TextView.class);
    target.mTitleQuakeMax = Utils.findRequiredViewAsType(source, R.id.title_quake_max, "field 'mTitleQuakeMax'", TextView.class);
    target.mQuakeMax = Utils.findRequiredViewAsType(source, R.id.quake_max, "field 'mQuakeMax'", ImageView.class);
    target.mTitleDepth = Utils.findRequiredViewAsType(source, R.id.title_depth, "field 'mTitleDepth'", TextView.class);
    target.mDepth = Utils.findRequiredViewAsType(source, R.id.depth, "field 'mDepth'", TextView.class);
    target.mTitleMagnitude = Utils.findRequiredViewAsType(source, R.id.title_magnitude, "field 'mTitleMagnitude'", TextView.class);
    // magnitude_unit must be a GridLayout. The magnitude value itself is a TextView bound next
    // under the field name mMagunitude.
    target.mMagnitudeUnit = Utils.findRequiredViewAsType(source, R.id.magnitude_unit, "field 'mMagnitudeUnit'", GridLayout.class);
    target.mMagunitude = Utils.findRequiredViewAsType(source, R.id.magnitude, "field 'mMagunitude'", TextView.class);
    // quake_list is cast to ScrollView, separately from the two ListView ids that follow.
    target.mQuakeListView = Utils.findRequiredViewAsType(source, R.id.quake_list, "field 'mQuakeListView'", ScrollView.class);
    target.mStrongQuakeList = Utils.findRequiredViewAsType(source, R.id.strong_quake_list, "field 'mStrongQuakeList'", ListView.class);
    target.mAllQuakeList = Utils.findRequiredViewAsType(source, R.id.all_quake_list, "field 'mAllQuakeList'", ListView.class);
    target.mTitleStrongQuakeList = Utils.findRequiredViewAsType(source, R.id.title_strong_quake_list, "field 'mTitleStrongQuakeList'", TextView.class);
    target.mTitleAllQuakeList = Utils.findRequiredViewAsType(source, R.id.title_all_quake_list, "field 'mTitleAllQuakeList'", TextView.class);
    // comment_button is cast to LinearLayout rather than to a button widget, so the layout must
    // declare it as a LinearLayout or a subclass.
    target.mCommentButton = Utils.findRequiredViewAsType(source, R.id.comment_button, "field 'mCommentButton'", LinearLayout.class);
    target.mEmptyQuakeText = Utils.findRequiredViewAsType(source, R.id.empty_quake_text, "field 'mEmptyQuakeText'", TextView.class);
    target.mLoadErrorScreen = Utils.findRequiredViewAsType(source, R.id.load_error_screen, "field 'mLoadErrorScreen'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuakeFragment target = this.target;
    // A second call throws IllegalStateException here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, so the fragment holds no bound views after
    // unbind. Keep this list in step with the constructor.
    target.mFabReload = null;
    target.mSettingButton = null;
    target.mQuakeMapSettingView = null;
    target.mGpsButton = null;
    target.mInformationType = null;
    target.mMapView = null;
    target.mDisplayableArea = null;
    target.mQuakeLegend = null;
    target.mTsunamiWarnText = null;
    target.mTsunamiWarnButton = null;
    target.mTsunamiWarnContents = null;
    target.mQuakeInfoView = null;
    target.mQuakeInfoDate = null;
    target.mQuakeDate = null;
    target.mQuakeTime = null;
    target.mQuakeEpicenter = null;
    target.mTitleQuakeMax = null;
    target.mQuakeMax = null;
    target.mTitleDepth = null;
    target.mDepth = null;
    target.mTitleMagnitude = null;
    target.mMagnitudeUnit = null;
    target.mMagunitude = null;
    target.mQuakeListView = null;
    target.mStrongQuakeList = null;
    target.mAllQuakeList = null;
    target.mTitleStrongQuakeList = null;
    target.mTitleAllQuakeList = null;
    target.mCommentButton = null;
    target.mEmptyQuakeText = null;
    target.mLoadErrorScreen = null;
  }
}
