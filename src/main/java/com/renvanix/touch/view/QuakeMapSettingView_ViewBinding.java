/*
 * ButterKnife binding that assigns the target's seek bar, close button, outside area and dialog
 * views from the source view, failing if any is missing or of the wrong type.
 */
package com.renvanix.touch.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public final class QuakeMapSettingView_ViewBinding implements Unbinder {
  private QuakeMapSettingView target;

  public QuakeMapSettingView_ViewBinding(QuakeMapSettingView target) {
    // Uses the target itself as the view to search.
    this(target, target);
  }

  public QuakeMapSettingView_ViewBinding(QuakeMapSettingView target, View source) {
    this.target = target;

    target.seekBarBg = Utils.findRequiredViewAsType(source, R.id.seekbar_bg, "field 'seekBarBg'", SeekBar.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageButton.class);
    target.outside = Utils.findRequiredView(source, R.id.outside, "field 'outside'");
    target.dialog = Utils.findRequiredView(source, R.id.dialog, "field 'dialog'");
  }

  @Override
  public void unbind() {
    QuakeMapSettingView target = this.target;
    // A second unbind throws; nulling the four fields lets the views be released with the layout.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBarBg = null;
    target.closeButton = null;
    target.outside = null;
    target.dialog = null;
  }
}
