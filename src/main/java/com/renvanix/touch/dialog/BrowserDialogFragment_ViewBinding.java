/*
 * Looks up the four views of BrowserDialogFragment by id and writes them into its fields, then
 * clears them on unbind.
 */
package com.renvanix.touch.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.view.WebContainerView;

import wni.RenvanixTouch.jp.R;

public class BrowserDialogFragment_ViewBinding implements Unbinder {
  private BrowserDialogFragment target;

  public BrowserDialogFragment_ViewBinding(BrowserDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if a view is missing or of the wrong type, naming the field in
    // the error.
    target.mWebContainerView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebContainerView'", WebContainerView.class);
    target.mCloseButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'mCloseButton'", TextView.class);
    target.mAddMyWeatherButton = Utils.findRequiredViewAsType(source, R.id.add_my_weather, "field 'mAddMyWeatherButton'", AppCompatImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    BrowserDialogFragment target = this.target;
    // A second unbind throws. Afterwards the fields are null, so later callbacks must check them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebContainerView = null;
    target.mCloseButton = null;
    target.mAddMyWeatherButton = null;
    target.mTitleView = null;
  }
}
