/*
 * Assigns QuakeInfoDialog's eight TextView fields from a view hierarchy and clears them again. The
 * constructor looks up each id under source with Utils.findRequiredViewAsType, which fails if a
 * view is missing or of another type and names the field in its message. unbind nulls the same
 * fields so the dialog stops holding views.
 */
package com.renvanix.touch.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public class QuakeInfoDialog_ViewBinding implements Unbinder {
  private QuakeInfoDialog target;

  public QuakeInfoDialog_ViewBinding(QuakeInfoDialog target, View source) {
    this.target = target;

    target.mQuakeDateContent = Utils.findRequiredViewAsType(source, R.id.quake_date_content,
        "field 'mQuakeDateContent'", TextView.class);
    target.mQuakeSpotContent = Utils.findRequiredViewAsType(source, R.id.quake_spot_content,
        "field 'mQuakeSpotContent'", TextView.class);
    target.mQuakeSpotInfo = Utils.findRequiredViewAsType(source, R.id.quake_spot_info, "field 'mQuakeSpotInfo'", TextView.class);
    target.mQuakeMagContent = Utils.findRequiredViewAsType(source, R.id.quake_mag_content,
        "field 'mQuakeMagContent'", TextView.class);
    target.mQuakeDepContent = Utils.findRequiredViewAsType(source, R.id.quake_dep_content,
        "field 'mQuakeDepContent'", TextView.class);
    target.mQuakeDepTail = Utils.findRequiredViewAsType(source, R.id.quake_dep_tail, "field 'mQuakeDepTail'", TextView.class);
    target.mQuakeDepHead = Utils.findRequiredViewAsType(source, R.id.quake_dep_head, "field 'mQuakeDepHead'", TextView.class);
    target.mQuakeClose = Utils.findRequiredViewAsType(source, R.id.quake_close, "field 'mQuakeClose'", TextView.class);
  }

  @Override
  public void unbind() {
    QuakeInfoDialog target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so a repeated call fails fast.
    this.target = null;

    target.mQuakeDateContent = null;
    target.mQuakeSpotContent = null;
    target.mQuakeSpotInfo = null;
    target.mQuakeMagContent = null;
    target.mQuakeDepContent = null;
    target.mQuakeDepTail = null;
    target.mQuakeDepHead = null;
    target.mQuakeClose = null;
  }
}
