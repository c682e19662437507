/*
 * Binds the pin and no-data image onto ThunderFragment after the radar base binding has bound the
 * inherited views. unbind clears these two fields first and then calls the base unbind so the base
 * clears its own.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.base.RadarFragmentBase_ViewBinding;

public class ThunderFragment_ViewBinding extends RadarFragmentBase_ViewBinding {
  private ThunderFragment target;

  public ThunderFragment_ViewBinding(ThunderFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mLocationPin = Utils.findRequiredViewAsType(source, R.id.location_pin, "field 'mLocationPin'", ImageView.class);
    target.mNoDataImage = Utils.findRequiredViewAsType(source, R.id.no_data_image, "field 'mNoDataImage'", WebImageView.class);
  }

  @Override
  public void unbind() {
    ThunderFragment target = this.target;
    // A repeat unbind throws here, before super.unbind can run a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocationPin = null;
    target.mNoDataImage = null;

    super.unbind();
  }
}
