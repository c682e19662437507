/*
 * Butter Knife binding that assigns the fragment's web container view from the given view tree and
 * nulls it on unbind, which may run only once.
 */
package com.renvanix.touch.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.view.WebContainerView;

import wni.RenvanixTouch.jp.R;

public class WebViewFragmentBase_ViewBinding implements Unbinder {
  private WebViewFragmentBase target;

  public WebViewFragmentBase_ViewBinding(WebViewFragmentBase target, View source) {
    this.target = target;

    target.mWebContainerView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebContainerView'", WebContainerView.class);
  }

  @Override
  public void unbind() {
    WebViewFragmentBase target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind throw above.
    this.target = null;

    target.mWebContainerView = null;
  }
}
