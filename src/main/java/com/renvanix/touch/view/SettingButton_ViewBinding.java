/*
 * Fills SettingButton's value text field from the view's own tree on construction and clears it in
 * unbind. The one-argument constructor uses the button itself as the search root; unbind nulls its
 * own reference first, so a second call throws instead of running again.
 */
package com.renvanix.touch.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public class SettingButton_ViewBinding implements Unbinder {
  private SettingButton target;

  @UiThread
  public SettingButton_ViewBinding(SettingButton target) {
    this(target, target);
  }

  @UiThread
  public SettingButton_ViewBinding(SettingButton target, View source) {
    this.target = target;

    target.mTextValue = Utils.findRequiredViewAsType(source, R.id.text_value, "field 'mTextValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextValue = null;
  }
}
