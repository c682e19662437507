/*
 * Binds the loading and end-point footer views of a SimpleFooterView as plain Views, with no type
 * cast, and releases them in unbind. Lookup happens once in the constructor and fails if either id
 * is missing from the source tree.
 */
package com.renvanix.touch.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public final class SimpleFooterView_ViewBinding implements Unbinder {
  private SimpleFooterView target;

  @UiThread
  public SimpleFooterView_ViewBinding(SimpleFooterView target) {
    this(target, target);
  }

  @UiThread
  public SimpleFooterView_ViewBinding(SimpleFooterView target, View source) {
    this.target = target;

    target.footerLoading = Utils.findRequiredView(source, R.id.footerLoading, "field 'footerLoading'");
    target.footerEndPoint = Utils.findRequiredView(source, R.id.footerEndPoint, "field 'footerEndPoint'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleFooterView target = this.target;
    // The reference is cleared before the fields, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footerLoading = null;
    target.footerEndPoint = null;
  }
}
