/*
 * Butter Knife binder that fills the four @BindView fields of LiveCameraLocationListDialog from
 * source and sets them back to null in unbind. Each typed lookup throws, with the field's name in
 * the message, when its id is missing or the view has another type.
 */
package com.renvanix.touch.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public class LiveCameraLocationListDialog_ViewBinding implements Unbinder {
  private LiveCameraLocationListDialog target;

  public LiveCameraLocationListDialog_ViewBinding(LiveCameraLocationListDialog target, View source) {
    this.target = target;

    target.mBackButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'mBackButton'", ImageView.class);
    target.mLocationTitle = Utils.findRequiredViewAsType(source, R.id.location_title, "field 'mLocationTitle'", TextView.class);
    target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'mCloseButton'", TextView.class);
    target.mLocationList = Utils.findRequiredViewAsType(source, R.id.location_list, "field 'mLocationList'", ListView.class);
  }

  @Override
  public void unbind() {
    LiveCameraLocationListDialog target = this.target;
    // target is cleared before the fields, so calling unbind a second time throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackButton = null;
    target.mLocationTitle = null;
    target.mCloseButton = null;
    target.mLocationList = null;
  }
}
