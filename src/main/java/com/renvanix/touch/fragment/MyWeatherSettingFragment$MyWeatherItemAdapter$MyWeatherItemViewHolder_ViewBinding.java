/*
 * Wires one saved-location row to its view holder using ButterKnife lookups. The icon, title,
 * subtitle and delete views are looked up from the row's root view, and a missing or wrongly typed
 * view makes construction throw. Clicks on the delete view go to the holder's onClickDelete.
 * unbind undoes all of this exactly once.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public class MyWeatherSettingFragment$MyWeatherItemAdapter$MyWeatherItemViewHolder_ViewBinding implements Unbinder {
  private MyWeatherSettingFragment.MyWeatherItemAdapter.MyWeatherItemViewHolder target;

  /**
   * The delete view is kept here as well as in the holder, so unbind can still detach the click
   * listener after it has nulled the holder's field.
   */
  private View view7f0a0405;

  public MyWeatherSettingFragment$MyWeatherItemAdapter$MyWeatherItemViewHolder_ViewBinding(final MyWeatherSettingFragment.MyWeatherItemAdapter.MyWeatherItemViewHolder target,
      View source) {
    this.target = target;

    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.my_weather_icon, "field 'mIconImageView'", WebImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.my_weather_title, "field 'mTitleTextView'", TextView.class);
    target.mSubTitleTextView = Utils.findRequiredViewAsType(source, R.id.my_weather_sub_title, "field 'mSubTitleTextView'", TextView.class);
    // The description names both the field and the method, so a missing view is reported against
    // both in the exception message.
    View view = Utils.findRequiredView(source, R.id.my_weather_delete, "field 'mDeleteView' and method 'onClickDelete'");
    target.mDeleteView = view;
    view7f0a0405 = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not open two
    // confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyWeatherSettingFragment.MyWeatherItemAdapter.MyWeatherItemViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconImageView = null;
    target.mTitleTextView = null;
    target.mSubTitleTextView = null;
    target.mDeleteView = null;

    // Detaching the listener stops a late click from reaching a holder whose views are now null.
    view7f0a0405.setOnClickListener(null);
    view7f0a0405 = null;
  }
}
