/*
 * Binds the single swap animator view of the player screen and clears it on unbind, throwing if
 * unbind is called twice.
 */
package com.renvanix.touch.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;
import com.renvanix.touch.view.SwapAnimatorView;

public class LiveCameraPlayerFragment_ViewBinding implements Unbinder {
  private LiveCameraPlayerFragment target;

  @UiThread
  public LiveCameraPlayerFragment_ViewBinding(LiveCameraPlayerFragment target, View source) {
    this.target = target;

    target.mSwapAnimator = Utils.findRequiredViewAsType(source, R.id.swap_animator, "field 'mSwapAnimator'", SwapAnimatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCameraPlayerFragment target = this.target;
    // A cleared target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwapAnimator = null;
  }
}
