/*
 * Connects six views of an inflated profile layout to fields of a MyProfileFragment and later
 * releases them. The constructor looks up each view by id in source and casts it to the field's
 * type, so it can run only after those views exist. unbind then nulls the same fields and drops
 * the target reference, so it succeeds once per binding.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.webkit.WebView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.CircularButton;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;
import com.renvanix.touch.view.ToastView;

import wni.RenvanixTouch.jp.R;

public final class MyProfileFragment_ViewBinding implements Unbinder {
  private MyProfileFragment target;

  public MyProfileFragment_ViewBinding(MyProfileFragment target, View source) {
    this.target = target;

    target.pictureResyclerView = Utils.findRequiredViewAsType(source, R.id.picture_recycler_view, "field 'pictureResyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", ScrollSwipeRefreshLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ContentLoadingProgressBar.class);
    target.reportButton = Utils.findRequiredViewAsType(source, R.id.report_button, "field 'reportButton'", CircularButton.class);
    target.levelUpWebView = Utils.findRequiredViewAsType(source, R.id.levelUpWebView, "field 'levelUpWebView'", WebView.class);
    target.toastView = Utils.findRequiredViewAsType(source, R.id.toastView, "field 'toastView'", ToastView.class);
  }

  @Override
  public void unbind() {
    MyProfileFragment target = this.target;
    // A second unbind finds target already null and fails here, instead of clearing fields of a
    // fragment this binding no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pictureResyclerView = null;
    target.swipeRefreshLayout = null;
    target.loading = null;
    target.reportButton = null;
    target.levelUpWebView = null;
    target.toastView = null;
  }
}
