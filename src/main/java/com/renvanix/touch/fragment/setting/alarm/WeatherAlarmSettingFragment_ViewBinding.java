/*
 * Binds seven views of a WeatherAlarmSettingFragment from its layout and nulls all seven on
 * unbind. The constructor fills the fields in order and stops with an exception at the first
 * missing or wrongly typed view. unbind works only once, because it clears target before touching
 * the fields.
 */
package com.renvanix.touch.fragment.setting.alarm;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public final class WeatherAlarmSettingFragment_ViewBinding implements Unbinder {
  private WeatherAlarmSettingFragment target;

  public WeatherAlarmSettingFragment_ViewBinding(WeatherAlarmSettingFragment target, View source) {
    this.target = target;

    target.titleForEditableAlarm = Utils.findRequiredViewAsType(source, R.id.titleForEditableAlarm, "field 'titleForEditableAlarm'", AppCompatTextView.class);
    target.alarmIcon = Utils.findRequiredViewAsType(source, R.id.alarmIcon, "field 'alarmIcon'", AppCompatImageView.class);
    target.alarmTitle = Utils.findRequiredViewAsType(source, R.id.alarmTitle, "field 'alarmTitle'", AppCompatTextView.class);
    target.buttonSaveArea = Utils.findRequiredViewAsType(source, R.id.buttonSaveArea, "field 'buttonSaveArea'", RelativeLayout.class);
    // buttonSave is bound as a Button, but buttonDelete is an AppCompatTextView, so the layout's
    // delete control must be that text view class, not a button.
    target.buttonSave = Utils.findRequiredViewAsType(source, R.id.buttonSave, "field 'buttonSave'", Button.class);
    target.buttonDelete = Utils.findRequiredViewAsType(source, R.id.buttonDelete, "field 'buttonDelete'", AppCompatTextView.class);
    // This id name also appears in FixedLocationAlarmRegistrationFragment_ViewBinding, but each
    // binding looks it up only within its own source view.
    target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.buttonContainer, "field 'buttonContainer'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    WeatherAlarmSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleForEditableAlarm = null;
    target.alarmIcon = null;
    target.alarmTitle = null;
    target.buttonSaveArea = null;
    target.buttonSave = null;
    target.buttonDelete = null;
    target.buttonContainer = null;
  }
}
