/*
 * Adds the camera button to the web-view bindings the base already makes for this fragment.
 * Unbinding nulls the button and then runs the base unbind.
 */
package com.renvanix.touch.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.renvanix.android.view.CircularButton;
import com.renvanix.touch.base.WebViewFragmentBase_ViewBinding;

import wni.RenvanixTouch.jp.R;

public class GensaiFragment_ViewBinding extends WebViewFragmentBase_ViewBinding {
  private GensaiFragment target;

  public GensaiFragment_ViewBinding(GensaiFragment target, View source) {
    super(target, source);

    this.target = target;

    // The lookup requires the view to be a CircularButton. A different view type under
    // camera_button makes binding throw.
    target.mCameraButton = Utils.findRequiredViewAsType(source, R.id.camera_button, "field 'mCameraButton'", CircularButton.class);
  }

  @Override
  public void unbind() {
    GensaiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraButton = null;

    super.unbind();
  }
}
