package com.renvanix.touch.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

/**
 * Connects the typhoon dialog's mDetailList to the LinearLayout with id typhoon_detail_list in the
 * inflated view. unbind clears that field and throws if it is called a second time.
 */
public class TyphoonDetailDialog_ViewBinding implements Unbinder {
  private TyphoonDetailDialog target;

  public TyphoonDetailDialog_ViewBinding(TyphoonDetailDialog target, View source) {
    this.target = target;

    target.mDetailList = Utils.findRequiredViewAsType(source, R.id.typhoon_detail_list, "field 'mDetailList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TyphoonDetailDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailList = null;
  }
}
