/*
 * Binds the live-camera dialog's title, time label, swap animator, animation switch and progress
 * mask to views under a source view, and clears them on unbind. The typed required lookups make a
 * missing view, or a view of a different class, throw during construction. unbind may run once: it
 * nulls its target reference first, then each of the five fields.
 */
package com.renvanix.touch.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.touch.view.SwapAnimatorView;

import io.repro.android.R;

public class PinpointLivecamDialog_ViewBinding implements Unbinder {
  private PinpointLivecamDialog target;

  public PinpointLivecamDialog_ViewBinding(PinpointLivecamDialog target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, wni.RenvanixTouch.jp.R.id.livecam_time, "field 'mTimeTextView'", TextView.class);
    target.mSwapAnimatorView = Utils.findRequiredViewAsType(source, wni.RenvanixTouch.jp.R.id.swap_animator, "field 'mSwapAnimatorView'", SwapAnimatorView.class);
    // The switch must be a SwitchCompat, the class whose checked state the dialog reads on resume.
    target.mSwitch = Utils.findRequiredViewAsType(source, wni.RenvanixTouch.jp.R.id.animation_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mProgressMaskView = Utils.findRequiredViewAsType(source, wni.RenvanixTouch.jp.R.id.progress_mask, "field 'mProgressMaskView'", ProgressMaskView.class);
  }

  @Override
  public void unbind() {
    PinpointLivecamDialog target = this.target;
    // A repeated unbind throws because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTimeTextView = null;
    target.mSwapAnimatorView = null;
    target.mSwitch = null;
    target.mProgressMaskView = null;
  }
}
