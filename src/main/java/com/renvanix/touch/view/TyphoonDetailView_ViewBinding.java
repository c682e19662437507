/*
 * Binds nine TextView fields of a TyphoonDetailView (date, location, coordinates, size, strength,
 * direction, pressure, maximum wind and gusts) to views found by id in source, and nulls them on
 * unbind.
 */
package com.renvanix.touch.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public final class TyphoonDetailView_ViewBinding implements Unbinder {
  private TyphoonDetailView target;

  public TyphoonDetailView_ViewBinding(TyphoonDetailView target, View source) {
    this.target = target;

    // These lookups are optional: when an id is not in the inflated layout the field is set to
    // null instead of throwing, so the view must check each field before use; a view of the wrong
    // class still fails.
    target.mDateText = Utils.findOptionalViewAsType(source, R.id.typhoon_detail_date, "field 'mDateText'", TextView.class);
    target.mLocationText = Utils.findOptionalViewAsType(source, R.id.typhoon_detail_location, "field 'mLocationText'", TextView.class);
    target.mLatLonText = Utils.findOptionalViewAsType(source, R.id.typhoon_detail_latlon, "field 'mLatLonText'", TextView.class);
    target.mSizeText = Utils.findOptionalViewAsType(source, R.id.typhoon_detail_size, "field 'mSizeText'", TextView.class);
    target.mStrengthText = Utils.findOptionalViewAsType(source, R.id.typhoon_detail_strength, "field 'mStrengthText'", TextView.class);
    target.mDirectionText = Utils.findOptionalViewAsType(source, R.id.typhoon_detail_direction, "field 'mDirectionText'", TextView.class);
    target.mPressureText = Utils.findOptionalViewAsType(source, R.id.typhoon_detail_pressure, "field 'mPressureText'", TextView.class);
    target.mMaxWindText = Utils.findOptionalViewAsType(source, R.id.typhoon_detail_maxwind, "field 'mMaxWindText'", TextView.class);
    target.mWindGustText = Utils.findOptionalViewAsType(source, R.id.typhoon_detail_windgust, "field 'mWindGustText'", TextView.class);
  }

  @Override
  public void unbind() {
    TyphoonDetailView target = this.target;
    // A binding unbinds once; the null target left by the first call makes a second one throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateText = null;
    target.mLocationText = null;
    target.mLatLonText = null;
    target.mSizeText = null;
    target.mStrengthText = null;
    target.mDirectionText = null;
    target.mPressureText = null;
    target.mMaxWindText = null;
    target.mWindGustText = null;
  }
}
