/*
 * Assigns RestoreSmartPassFragment's web view and progress view from a view hierarchy, and nulls
 * them in unbind. The lookups fail when the binding is built if a view is missing; a second unbind
 * throws IllegalStateException.
 */
package com.renvanix.touch.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.view.WniWebView;

import wni.RenvanixTouch.jp.R;

public class RestoreSmartPassFragment_ViewBinding implements Unbinder {
  private RestoreSmartPassFragment target;

  public RestoreSmartPassFragment_ViewBinding(RestoreSmartPassFragment target, View source) {
    this.target = target;

    target.mWniWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWniWebView'", WniWebView.class);
    // The progress view is looked up as a plain View, so any view type is accepted for this id.
    target.mLoadingProgress = Utils.findRequiredView(source, R.id.loading_progress, "field 'mLoadingProgress'");
  }

  @Override
  public void unbind() {
    RestoreSmartPassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWniWebView = null;
    target.mLoadingProgress = null;
  }
}
