/*
 * Attaches the two ImagePreference views for the Twitter on and off choices to a
 * TwitterEditFragment by id, and detaches them in unbind. Unbinding a second time throws
 * IllegalStateException because the target has already been cleared.
 */
package com.renvanix.touch.fragment.report.type;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.ImagePreference;

import wni.RenvanixTouch.jp.R;

public final class TwitterEditFragment_ViewBinding implements Unbinder {
  private TwitterEditFragment target;

  public TwitterEditFragment_ViewBinding(TwitterEditFragment target, View source) {
    this.target = target;

    target.twitterOn = Utils.findRequiredViewAsType(source, R.id.twitterOn, "field 'twitterOn'", ImagePreference.class);
    target.twitterOff = Utils.findRequiredViewAsType(source, R.id.twitterOff, "field 'twitterOff'", ImagePreference.class);
  }

  @Override
  public void unbind() {
    TwitterEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.twitterOn = null;
    target.twitterOff = null;
  }
}
