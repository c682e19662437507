/*
 * Copies the text_value TextView and the badge BadgeView from a source view onto a
 * BadgeSettingButton's fields, failing at construction if either is missing or mistyped. unbind
 * clears both fields and the stored target, and throws IllegalStateException if called again.
 */
package com.renvanix.touch.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public final class BadgeSettingButton_ViewBinding implements Unbinder {
  private BadgeSettingButton target;

  public BadgeSettingButton_ViewBinding(BadgeSettingButton target) {
    // The button itself is the view searched.
    this(target, target);
  }

  public BadgeSettingButton_ViewBinding(BadgeSettingButton target, View source) {
    this.target = target;

    target.textValue = Utils.findRequiredViewAsType(source, R.id.text_value, "field 'textValue'", TextView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", BadgeView.class);
  }

  @Override
  public void unbind() {
    BadgeSettingButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textValue = null;
    target.badge = null;
  }
}
