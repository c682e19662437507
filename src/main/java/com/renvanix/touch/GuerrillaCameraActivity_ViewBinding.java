/*
 * Binds the camera screen's views to fields of the given activity by looking each one up in the
 * source view by resource id, and clears those fields again on unbind. The constructor does every
 * lookup at once, so the layout must already be inflated into the source view. After that, unbind
 * can be called once for each instance.
 */
package com.renvanix.touch;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public class GuerrillaCameraActivity_ViewBinding implements Unbinder {
  private GuerrillaCameraActivity target;

  public GuerrillaCameraActivity_ViewBinding(GuerrillaCameraActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name is used in that error message.
    target.mCameraPreview = Utils.findRequiredViewAsType(source, R.id.camera_preview_surface_view, "field 'mCameraPreview'", SurfaceView.class);
    target.mTakePhotoButton = Utils.findRequiredViewAsType(source, R.id.take_photo_button, "field 'mTakePhotoButton'", ImageButton.class);
    // Fetched with findRequiredView, so only its presence is checked, not its class.
    target.mCompletePhotoButton = Utils.findRequiredView(source, R.id.complete_photo_button, "field 'mCompletePhotoButton'");
    target.mAngle = Utils.findRequiredViewAsType(source, R.id.angle, "field 'mAngle'", TextView.class);
    target.mAiipStatus = Utils.findRequiredViewAsType(source, R.id.aiipStatus, "field 'mAiipStatus'", TextView.class);
    target.mAiipSwitchWrapper = Utils.findRequiredViewAsType(source, R.id.aiipSwitchWrapper, "field 'mAiipSwitchWrapper'", ViewGroup.class);
    target.mAiipSwitch = Utils.findRequiredViewAsType(source, R.id.aiipSwitch, "field 'mAiipSwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    GuerrillaCameraActivity target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind fails here instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference leaves the activity holding none of the views bound above.
    target.mCameraPreview = null;
    target.mTakePhotoButton = null;
    target.mCompletePhotoButton = null;
    target.mAngle = null;
    target.mAiipStatus = null;
    target.mAiipSwitchWrapper = null;
    target.mAiipSwitch = null;
  }
}
