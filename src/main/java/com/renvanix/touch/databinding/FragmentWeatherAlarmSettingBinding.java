/*
 * Exposes typed references to the weather-alarm setting layout, a ScrollView root containing an
 * icon, a name container, a title, a button container, a delete text view, a save button and its
 * surrounding RelativeLayout, a plain View called line, and another title. Either inflate overload
 * inflates the layout and delegates to bind. bind looks up nine children in declaration order and
 * builds the immutable holder only if none is missing; the first absent ID ends the search and is
 * reported in the thrown NullPointerException.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;

public final class FragmentWeatherAlarmSettingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatImageView alarmIcon;

  @NonNull
  public final LinearLayoutCompat alarmName;

  @NonNull
  public final AppCompatTextView alarmTitle;

  @NonNull
  public final LinearLayoutCompat buttonContainer;

  /**
   * Typed as AppCompatTextView, not as a button, so only text view and View methods are available
   * here without a cast.
   */
  @NonNull
  public final AppCompatTextView buttonDelete;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final RelativeLayout buttonSaveArea;

  /**
   * Bound as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView titleForEditableAlarm;

  /**
   * Private, so instances come only from bind after all nine lookups succeed; arguments arrive by
   * position.
   */
  private FragmentWeatherAlarmSettingBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatImageView alarmIcon, @NonNull LinearLayoutCompat alarmName,
      @NonNull AppCompatTextView alarmTitle, @NonNull LinearLayoutCompat buttonContainer,
      @NonNull AppCompatTextView buttonDelete, @NonNull MaterialButton buttonSave,
      @NonNull RelativeLayout buttonSaveArea, @NonNull View line,
      @NonNull AppCompatTextView titleForEditableAlarm) {
    this.rootView = rootView;
    this.alarmIcon = alarmIcon;
    this.alarmName = alarmName;
    this.alarmTitle = alarmTitle;
    this.buttonContainer = buttonContainer;
    this.buttonDelete = buttonDelete;
    this.buttonSave = buttonSave;
    this.buttonSaveArea = buttonSaveArea;
    this.line = line;
    this.titleForEditableAlarm = titleForEditableAlarm;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeatherAlarmSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeatherAlarmSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the inflated ScrollView rather than the parent,
    // which is what bind needs; manual attaching means attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_weather_alarm_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeatherAlarmSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run alarmIcon through titleForEditableAlarm; if everything up to buttonSave exists
    // but buttonSaveArea does not, id holds R.id.buttonSaveArea at the break, line and
    // titleForEditableAlarm are never checked, and the message names buttonSaveArea.
    missingId: {
      id = R.id.alarmIcon;
      AppCompatImageView alarmIcon = ViewBindings.findChildViewById(rootView, id);
      if (alarmIcon == null) {
        break missingId;
      }

      id = R.id.alarmName;
      LinearLayoutCompat alarmName = ViewBindings.findChildViewById(rootView, id);
      if (alarmName == null) {
        break missingId;
      }

      id = R.id.alarmTitle;
      AppCompatTextView alarmTitle = ViewBindings.findChildViewById(rootView, id);
      if (alarmTitle == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayoutCompat buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.buttonDelete;
      AppCompatTextView buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.buttonSaveArea;
      RelativeLayout buttonSaveArea = ViewBindings.findChildViewById(rootView, id);
      if (buttonSaveArea == null) {
        break missingId;
      }

      id = R.id.line;
      // Since any view is a View, this lookup can fail only because the ID is absent, never
      // because of a class mismatch.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.titleForEditableAlarm;
      AppCompatTextView titleForEditableAlarm = ViewBindings.findChildViewById(rootView, id);
      if (titleForEditableAlarm == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ScrollView.
      return new FragmentWeatherAlarmSettingBinding((ScrollView) rootView, alarmIcon, alarmName,
          alarmTitle, buttonContainer, buttonDelete, buttonSave, buttonSaveArea, line,
          titleForEditableAlarm);
    }
    // getResourceName converts the saved integer ID into a readable name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
