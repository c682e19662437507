/*
 * Binds a WeatherAlarmHistoryFragment's history list and its empty-history text view to the
 * fragment's fields, and nulls both on unbind().
 */
package com.renvanix.touch.fragment.setting.alarm;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import wni.RenvanixTouch.jp.R;

public final class WeatherAlarmHistoryFragment_ViewBinding implements Unbinder {
  private WeatherAlarmHistoryFragment target;

  public WeatherAlarmHistoryFragment_ViewBinding(WeatherAlarmHistoryFragment target, View source) {
    this.target = target;

    // HistoryListView is used without an import, so it resolves from this package.
    target.historyListView = Utils.findRequiredViewAsType(source, R.id.historyListView, "field 'historyListView'", HistoryListView.class);
    target.textNoHistory = Utils.findRequiredViewAsType(source, R.id.textNoHistory, "field 'textNoHistory'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    WeatherAlarmHistoryFragment target = this.target;
    // Throws once the bindings are cleared, since the first unbind() sets this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyListView = null;
    target.textNoHistory = null;
  }
}
