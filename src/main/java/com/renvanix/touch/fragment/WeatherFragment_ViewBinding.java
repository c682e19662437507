/*
 * Binds WeatherFragment's forecast icon layer, info banner, GPS and comment buttons, lock-button
 * placeholder and reload button after the map base binding runs. unbind clears these six fields
 * before handing over to the base unbind. Each typed lookup requires the view under that id to be
 * of the stated class.
 */
package com.renvanix.touch.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.touch.R;
import com.renvanix.touch.base.WniMapFragmentBase_ViewBinding;
import com.renvanix.touch.view.ForecastIconLayer;
import com.renvanix.touch.view.MScaleBannerView;

public class WeatherFragment_ViewBinding extends WniMapFragmentBase_ViewBinding {
  private WeatherFragment target;

  public WeatherFragment_ViewBinding(WeatherFragment target, View source) {
    super(target, source);

    this.target = target;

    target.fcstIconLayer = Utils.findRequiredViewAsType(source, R.id.icon_layer, "field 'fcstIconLayer'", ForecastIconLayer.class);
    target.mInfoBanner = Utils.findRequiredViewAsType(source, R.id.banner_card, "field 'mInfoBanner'", MScaleBannerView.class);
    // Both buttons are looked up as MaterialButton, so each id must hold that class.
    target.mGpsButton = Utils.findRequiredViewAsType(source, R.id.forecast_gps_btn, "field 'mGpsButton'", MaterialButton.class);
    target.mCommentButton = Utils.findRequiredViewAsType(source, R.id.comment_btn, "field 'mCommentButton'", MaterialButton.class);
    // The placeholder is an untyped View, so any view class may sit under that id.
    target.lockButtonPlaceholder = Utils.findRequiredView(source, R.id.lock_button_placeholder, "field 'lockButtonPlaceholder'");
    target.fabReload = Utils.findRequiredViewAsType(source, R.id.fab_reload, "field 'fabReload'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    WeatherFragment target = this.target;
    // A repeat unbind throws here; otherwise this class's fields are cleared before super.unbind
    // clears the base's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fcstIconLayer = null;
    target.mInfoBanner = null;
    target.mGpsButton = null;
    target.mCommentButton = null;
    target.lockButtonPlaceholder = null;
    target.fabReload = null;

    super.unbind();
  }
}
