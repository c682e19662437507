/*
 * Binds the listview ListView into Select10mPointFragment's mListView and nulls it again on
 * unbind.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public class Select10mPointFragment_ViewBinding implements Unbinder {
  private Select10mPointFragment target;

  public Select10mPointFragment_ViewBinding(Select10mPointFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the layout has no listview or that view is not a ListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    Select10mPointFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
