/*
 * Wires one top-page choice row to its view holder using ButterKnife lookups. The radio button is
 * found, cast and given a checked-change listener that passes both arguments to the holder's
 * onCheckedChanged. The icon, title and subtitle views are looked up afterwards. A missing or
 * wrongly typed view makes construction throw. unbind clears everything exactly once.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public class MyWeatherSettingFragment$TopDisplayItemAdapter$TopDisplayItemViewHolder_ViewBinding implements Unbinder {
  private MyWeatherSettingFragment.TopDisplayItemAdapter.TopDisplayItemViewHolder target;

  /**
   * Holds the raw radio view, so unbind can remove its listener after the holder's mRadioButton
   * field is nulled.
   */
  private View view7f0a071d;

  public MyWeatherSettingFragment$TopDisplayItemAdapter$TopDisplayItemViewHolder_ViewBinding(final MyWeatherSettingFragment.TopDisplayItemAdapter.TopDisplayItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_display_radio, "field 'mRadioButton' and method 'onCheckedChanged'");
    // castView throws if the view found under this id is not a RadioButton.
    target.mRadioButton = Utils.castView(view, R.id.top_display_radio, "field 'mRadioButton'", RadioButton.class);
    view7f0a071d = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.top_display_icon, "field 'mImageView'", WebImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.top_display_title, "field 'mTitleTextView'", TextView.class);
    target.mSubTitleTextView = Utils.findRequiredViewAsType(source, R.id.top_display_sub_title, "field 'mSubTitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MyWeatherSettingFragment.TopDisplayItemAdapter.TopDisplayItemViewHolder target = this.target;
    // A second unbind throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder fields are cleared first; the radio listener is then detached so no later check
    // change reaches a holder with null views.
    target.mRadioButton = null;
    target.mImageView = null;
    target.mTitleTextView = null;
    target.mSubTitleTextView = null;

    ((CompoundButton) view7f0a071d).setOnCheckedChangeListener(null);
    view7f0a071d = null;
  }
}
