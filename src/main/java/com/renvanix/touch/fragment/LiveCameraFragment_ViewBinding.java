/*
 * Binds the four live-camera views on top of the map base's bindings and clears them again. The
 * parent binding runs first; unbind clears this class's fields before handing over to the parent.
 */
package com.renvanix.touch.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.touch.R;
import com.renvanix.touch.base.WniMapFragmentBase_ViewBinding;
import com.renvanix.touch.view.LivecamCardViewLayout;

public class LiveCameraFragment_ViewBinding extends WniMapFragmentBase_ViewBinding {
  private LiveCameraFragment target;

  @UiThread
  public LiveCameraFragment_ViewBinding(LiveCameraFragment target, View source) {
    // The parent binds the base-class fields first, so a missing base view fails before these
    // lookups run.
    super(target, source);

    this.target = target;

    target.mLivecamCardViewLayout = Utils.findRequiredViewAsType(source, R.id.icon_layer, "field 'mLivecamCardViewLayout'", LivecamCardViewLayout.class);
    target.mLocationBtn = Utils.findRequiredViewAsType(source, R.id.location_btn, "field 'mLocationBtn'", MaterialButton.class);
    target.fabReload = Utils.findRequiredViewAsType(source, R.id.fab_reload, "field 'fabReload'", FloatingActionButton.class);
    target.buttonNoticeMoveChannel = Utils.findRequiredView(source, R.id.button_notice_move_channel, "field 'buttonNoticeMoveChannel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCameraFragment target = this.target;
    // Throws on a second unbind, before super.unbind could run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLivecamCardViewLayout = null;
    target.mLocationBtn = null;
    target.fabReload = null;
    target.buttonNoticeMoveChannel = null;

    // Runs last, after this class has cleared its own target and fields.
    super.unbind();
  }
}
