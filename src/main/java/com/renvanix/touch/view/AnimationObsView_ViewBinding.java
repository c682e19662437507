/*
 * Binds the two RelativeLayout fields of AnimationObsView to their views by id when constructed,
 * and clears them on unbind, which may run only once.
 */
package com.renvanix.touch.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public final class AnimationObsView_ViewBinding implements Unbinder {
  private AnimationObsView target;

  public AnimationObsView_ViewBinding(AnimationObsView target) {
    // The one-argument form looks the views up inside the target itself.
    this(target, target);
  }

  public AnimationObsView_ViewBinding(AnimationObsView target, View source) {
    this.target = target;

    target.obsContents1 = Utils.findRequiredViewAsType(source, R.id.obs_contents1, "field 'obsContents1'", RelativeLayout.class);
    target.obsContents2 = Utils.findRequiredViewAsType(source, R.id.obs_contents2, "field 'obsContents2'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AnimationObsView target = this.target;
    // A second unbind fails here instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.obsContents1 = null;
    target.obsContents2 = null;
  }
}
