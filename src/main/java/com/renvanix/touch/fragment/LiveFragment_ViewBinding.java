/*
 * Fills a LiveFragment's two Button fields with views looked up by id in the given source view,
 * then nulls both on unbind; because unbind clears its own target reference first, a second call
 * throws instead of running again.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public class LiveFragment_ViewBinding implements Unbinder {
  private LiveFragment target;

  public LiveFragment_ViewBinding(LiveFragment target, View source) {
    this.target = target;

    target.startVideoBtn = Utils.findRequiredViewAsType(source, R.id.watch_live, "field 'startVideoBtn'", Button.class);
    target.timeTableBtn = Utils.findRequiredViewAsType(source, R.id.show_time_table, "field 'timeTableBtn'", Button.class);
  }

  @Override
  public void unbind() {
    LiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startVideoBtn = null;
    target.timeTableBtn = null;
  }
}
