/*
 * Binds the fortune dialog's fields to views under a source view and later clears them. Those
 * fields are a character image, name, birthday line, date, a rate container, lucky info, item and
 * direction texts, a comment, and two text entries for help and settings. Each lookup is required
 * and typed, so a missing id or a different view class throws in the constructor. unbind is
 * one-shot: it clears the target reference first, then nulls each bound field.
 */
package com.renvanix.touch.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.view.WidthFitTextView;

import wni.RenvanixTouch.jp.R;

public final class PinpointFortuneDialog_ViewBinding implements Unbinder {
  private PinpointFortuneDialog target;

  public PinpointFortuneDialog_ViewBinding(PinpointFortuneDialog target, View source) {
    this.target = target;

    target.fortuneCharacter = Utils.findRequiredViewAsType(source, R.id.fortune_caracter, "field 'fortuneCharacter'", ImageView.class);
    target.characterName = Utils.findRequiredViewAsType(source, R.id.character_name, "field 'characterName'", TextView.class);
    target.birthdayAndNineStar = Utils.findRequiredViewAsType(source, R.id.birthday_and_nine_star, "field 'birthdayAndNineStar'", TextView.class);
    // The date view must be a WidthFitTextView; a plain TextView under this id fails the typed
    // lookup.
    target.fortuneDate = Utils.findRequiredViewAsType(source, R.id.fortune_date, "field 'fortuneDate'", WidthFitTextView.class);
    // The rate is bound as a LinearLayout container, not as text.
    target.fortuneRate = Utils.findRequiredViewAsType(source, R.id.fortune_rate, "field 'fortuneRate'", LinearLayout.class);
    target.luckyInfo = Utils.findRequiredViewAsType(source, R.id.lucky_info, "field 'luckyInfo'", TextView.class);
    target.luckyItem = Utils.findRequiredViewAsType(source, R.id.lucky_item, "field 'luckyItem'", TextView.class);
    target.luckyDirection = Utils.findRequiredViewAsType(source, R.id.lucky_direction, "field 'luckyDirection'", TextView.class);
    target.fortuneComment = Utils.findRequiredViewAsType(source, R.id.fortune_comment, "field 'fortuneComment'", TextView.class);
    // The help and setting entries are bound as TextViews, not Buttons.
    target.showWeatherFortuneHelp = Utils.findRequiredViewAsType(source, R.id.show_weather_fortune_help, "field 'showWeatherFortuneHelp'", TextView.class);
    target.showSetting = Utils.findRequiredViewAsType(source, R.id.show_setting, "field 'showSetting'", TextView.class);
  }

  @Override
  public void unbind() {
    PinpointFortuneDialog target = this.target;
    // Throws when already unbound, so each binding allows at most one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fortuneCharacter = null;
    target.characterName = null;
    target.birthdayAndNineStar = null;
    target.fortuneDate = null;
    target.fortuneRate = null;
    target.luckyInfo = null;
    target.luckyItem = null;
    target.luckyDirection = null;
    target.fortuneComment = null;
    target.showWeatherFortuneHelp = null;
    target.showSetting = null;
  }
}
