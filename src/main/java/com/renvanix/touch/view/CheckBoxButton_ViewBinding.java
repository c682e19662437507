/*
 * Copies the checkbox ImageView from a source view onto a CheckBoxButton's mCheckbox field,
 * failing if it is missing or not an ImageView. unbind clears it and throws if called twice.
 */
package com.renvanix.touch.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public class CheckBoxButton_ViewBinding implements Unbinder {
  private CheckBoxButton target;

  public CheckBoxButton_ViewBinding(CheckBoxButton target) {
    this(target, target);
  }

  public CheckBoxButton_ViewBinding(CheckBoxButton target, View source) {
    this.target = target;

    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", ImageView.class);
  }

  @Override
  public void unbind() {
    CheckBoxButton target = this.target;
    // Clearing target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckbox = null;
  }
}
