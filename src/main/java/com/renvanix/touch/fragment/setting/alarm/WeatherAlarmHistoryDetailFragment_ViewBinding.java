/*
 * Fills the view fields of a WeatherAlarmHistoryDetailFragment from its layout and nulls them
 * again on unbind. The constructor looks up fourteen views by id in source and casts each to its
 * field's type, except layoutFeedback, which stays a plain View. unbind clears the same fourteen
 * fields along with the target, and is allowed only once.
 */
package com.renvanix.touch.fragment.setting.alarm;

import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.renvanix.android.view.EditText;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class WeatherAlarmHistoryDetailFragment_ViewBinding implements Unbinder {
  private WeatherAlarmHistoryDetailFragment target;

  public WeatherAlarmHistoryDetailFragment_ViewBinding(WeatherAlarmHistoryDetailFragment target, View source) {
    // Kept so that unbind reaches the same fragment; unbind sets it to null, which marks the
    // binding as used.
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws at once. A layout
    // change that drops or retypes one of these views therefore fails here, in the constructor,
    // not later in the fragment.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.imageIcon, "field 'imageIcon'", AppCompatImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", AppCompatTextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.textDate, "field 'textDate'", AppCompatTextView.class);
    target.imageAlarm = Utils.findRequiredViewAsType(source, R.id.imageAlarm, "field 'imageAlarm'", WebImageView.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.textMessage, "field 'textMessage'", AppCompatTextView.class);
    // imageRate1 to imageRate3 are three distinct ids, each bound to its own field.
    target.imageRate1 = Utils.findRequiredViewAsType(source, R.id.imageRate1, "field 'imageRate1'", AppCompatImageView.class);
    target.imageRate2 = Utils.findRequiredViewAsType(source, R.id.imageRate2, "field 'imageRate2'", AppCompatImageView.class);
    target.imageRate3 = Utils.findRequiredViewAsType(source, R.id.imageRate3, "field 'imageRate3'", AppCompatImageView.class);
    // EditText and WebImageView come from com.renvanix.android.view, not from the framework, so
    // the layout must declare those classes for the cast to succeed.
    target.editComment = Utils.findRequiredViewAsType(source, R.id.editComment, "field 'editComment'", EditText.class);
    target.buttonSubmit = Utils.findRequiredViewAsType(source, R.id.buttonSubmit, "field 'buttonSubmit'", MaterialButton.class);
    target.textThankYou = Utils.findRequiredViewAsType(source, R.id.textThankYou, "field 'textThankYou'", AppCompatTextView.class);
    target.buttonShowContent = Utils.findRequiredViewAsType(source, R.id.buttonShowContent, "field 'buttonShowContent'", MaterialButton.class);
    // findRequiredView does no cast, so layoutFeedback may be any View subclass in the layout.
    target.layoutFeedback = Utils.findRequiredView(source, R.id.layoutFeedback, "field 'layoutFeedback'");
  }

  @Override
  public void unbind() {
    WeatherAlarmHistoryDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.imageIcon = null;
    target.textTitle = null;
    target.textDate = null;
    target.imageAlarm = null;
    target.textMessage = null;
    target.imageRate1 = null;
    target.imageRate2 = null;
    target.imageRate3 = null;
    target.editComment = null;
    target.buttonSubmit = null;
    target.textThankYou = null;
    target.buttonShowContent = null;
    target.layoutFeedback = null;
  }
}
