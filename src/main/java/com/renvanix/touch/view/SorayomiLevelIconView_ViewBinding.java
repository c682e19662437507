/*
 * Wires the level icon, badge image, number text and unit text of a SorayomiLevelIconView to views
 * found by id, and nulls them again in unbind. The constructors must run after the view's children
 * exist, because each required lookup throws when its id is absent or holds another type. Only the
 * first unbind succeeds; later calls throw because the target reference is already null.
 */
package com.renvanix.touch.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public class SorayomiLevelIconView_ViewBinding implements Unbinder {
  private SorayomiLevelIconView target;

  @UiThread
  public SorayomiLevelIconView_ViewBinding(SorayomiLevelIconView target) {
    this(target, target);
  }

  @UiThread
  public SorayomiLevelIconView_ViewBinding(SorayomiLevelIconView target, View source) {
    this.target = target;

    target.mLevelIcon = Utils.findRequiredViewAsType(source, R.id.sorayomi_level_icon, "field 'mLevelIcon'", ImageView.class);
    target.mBadge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'mBadge'", ImageView.class);
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumber'", TextView.class);
    target.mUnit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'mUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SorayomiLevelIconView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLevelIcon = null;
    target.mBadge = null;
    target.mNumber = null;
    target.mUnit = null;
  }
}
