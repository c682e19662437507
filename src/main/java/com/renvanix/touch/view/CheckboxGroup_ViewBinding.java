/*
 * Copies the text_title TextView and the checkboxlist LinearLayout from a source view onto a
 * CheckboxGroup, failing if either is missing or mistyped. unbind nulls both and the stored
 * target, so a repeated call throws IllegalStateException.
 */
package com.renvanix.touch.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public class CheckboxGroup_ViewBinding implements Unbinder {
  private CheckboxGroup target;

  public CheckboxGroup_ViewBinding(CheckboxGroup target) {
    this(target, target);
  }

  public CheckboxGroup_ViewBinding(CheckboxGroup target, View source) {
    this.target = target;

    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextViewTitle'", TextView.class);
    target.mCheckboxList = Utils.findRequiredViewAsType(source, R.id.checkboxlist, "field 'mCheckboxList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CheckboxGroup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewTitle = null;
    target.mCheckboxList = null;
  }
}
