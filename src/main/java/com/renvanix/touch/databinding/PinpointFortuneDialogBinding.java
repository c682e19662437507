/*
 * Binds the pinpoint_fortune_dialog layout, whose root is a RelativeLayout, to fifteen typed child
 * views. Either inflate overload builds the tree and passes its root to bind. bind looks up each
 * ID in a fixed order, stops at the first missing one, and otherwise passes all fifteen references
 * to the private constructor. Fields are final and set once, so a binding stays tied to the view
 * tree it was built from. A layout missing any listed ID makes bind throw, so no caller ever sees
 * a binding with a null field.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.WidthFitTextView;

/**
 * The root is a RelativeLayout. The children are TextViews, two ImageViews, three LinearLayouts
 * and one WidthFitTextView, and each is found by the ID that bind uses for it.
 */
public final class PinpointFortuneDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView birthdayAndNineStar;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final TextView characterName;

  /**
   * bind finds this view by R.id.fortune_caracter, so the layout must keep that exact ID for the
   * lookup to succeed.
   */
  @NonNull
  public final ImageView fortuneCaracter;

  @NonNull
  public final TextView fortuneComment;

  /**
   * The view under fortune_date must be a WidthFitTextView or a subclass of it. A plain TextView
   * there would fail with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final WidthFitTextView fortuneDate;

  /**
   * fortuneHeader, fortuneRate and luckyContents are all LinearLayout, so only their IDs keep them
   * apart. Swapping those IDs in the layout would compile and bind the wrong container to each
   * field.
   */
  @NonNull
  public final LinearLayout fortuneHeader;

  @NonNull
  public final ImageView fortuneIcon;

  @NonNull
  public final LinearLayout fortuneRate;

  @NonNull
  public final LinearLayout luckyContents;

  @NonNull
  public final TextView luckyDirection;

  @NonNull
  public final TextView luckyInfo;

  @NonNull
  public final TextView luckyItem;

  @NonNull
  public final TextView showSetting;

  @NonNull
  public final TextView showWeatherFortuneHelp;

  /**
   * Private, so bind is the only caller, and it passes each reference only after checking it for
   * null. The constructor does no lookup or validation itself.
   */
  private PinpointFortuneDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView birthdayAndNineStar, @NonNull TextView cardTitle,
      @NonNull TextView characterName, @NonNull ImageView fortuneCaracter,
      @NonNull TextView fortuneComment, @NonNull WidthFitTextView fortuneDate,
      @NonNull LinearLayout fortuneHeader, @NonNull ImageView fortuneIcon,
      @NonNull LinearLayout fortuneRate, @NonNull LinearLayout luckyContents,
      @NonNull TextView luckyDirection, @NonNull TextView luckyInfo, @NonNull TextView luckyItem,
      @NonNull TextView showSetting, @NonNull TextView showWeatherFortuneHelp) {
    this.rootView = rootView;
    this.birthdayAndNineStar = birthdayAndNineStar;
    this.cardTitle = cardTitle;
    this.characterName = characterName;
    this.fortuneCaracter = fortuneCaracter;
    this.fortuneComment = fortuneComment;
    this.fortuneDate = fortuneDate;
    this.fortuneHeader = fortuneHeader;
    this.fortuneIcon = fortuneIcon;
    this.fortuneRate = fortuneRate;
    this.luckyContents = luckyContents;
    this.luckyDirection = luckyDirection;
    this.luckyInfo = luckyInfo;
    this.luckyItem = luckyItem;
    this.showSetting = showSetting;
    this.showWeatherFortuneHelp = showWeatherFortuneHelp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root each time; the binding never re-inflates.
    return rootView;
  }

  @NonNull
  public static PinpointFortuneDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_* attributes get no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinpointFortuneDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the RelativeLayout root rather than the parent. A given
    // parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.pinpoint_fortune_dialog, parent, false);
    // Attaching happens only here, after inflation. attachToParent true with a null parent fails
    // at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinpointFortuneDialogBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives the break and names the view
    // that was not found.
    int id;
    // Lookups run in the listed order and stop at the first null. If birthday_and_nine_star is
    // present but card_title is not, id is R.id.card_title at the throw and none of the later
    // thirteen lookups runs.
    missingId: {
      id = R.id.birthday_and_nine_star;
      TextView birthdayAndNineStar = ViewBindings.findChildViewById(rootView, id);
      if (birthdayAndNineStar == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.character_name;
      TextView characterName = ViewBindings.findChildViewById(rootView, id);
      if (characterName == null) {
        break missingId;
      }

      id = R.id.fortune_caracter;
      ImageView fortuneCaracter = ViewBindings.findChildViewById(rootView, id);
      if (fortuneCaracter == null) {
        break missingId;
      }

      id = R.id.fortune_comment;
      TextView fortuneComment = ViewBindings.findChildViewById(rootView, id);
      if (fortuneComment == null) {
        break missingId;
      }

      id = R.id.fortune_date;
      WidthFitTextView fortuneDate = ViewBindings.findChildViewById(rootView, id);
      if (fortuneDate == null) {
        break missingId;
      }

      id = R.id.fortune_header;
      LinearLayout fortuneHeader = ViewBindings.findChildViewById(rootView, id);
      if (fortuneHeader == null) {
        break missingId;
      }

      id = R.id.fortune_icon;
      ImageView fortuneIcon = ViewBindings.findChildViewById(rootView, id);
      if (fortuneIcon == null) {
        break missingId;
      }

      id = R.id.fortune_rate;
      LinearLayout fortuneRate = ViewBindings.findChildViewById(rootView, id);
      if (fortuneRate == null) {
        break missingId;
      }

      id = R.id.lucky_contents;
      LinearLayout luckyContents = ViewBindings.findChildViewById(rootView, id);
      if (luckyContents == null) {
        break missingId;
      }

      id = R.id.lucky_direction;
      TextView luckyDirection = ViewBindings.findChildViewById(rootView, id);
      if (luckyDirection == null) {
        break missingId;
      }

      id = R.id.lucky_info;
      TextView luckyInfo = ViewBindings.findChildViewById(rootView, id);
      if (luckyInfo == null) {
        break missingId;
      }

      id = R.id.lucky_item;
      TextView luckyItem = ViewBindings.findChildViewById(rootView, id);
      if (luckyItem == null) {
        break missingId;
      }

      id = R.id.show_setting;
      TextView showSetting = ViewBindings.findChildViewById(rootView, id);
      if (showSetting == null) {
        break missingId;
      }

      id = R.id.show_weather_fortune_help;
      TextView showWeatherFortuneHelp = ViewBindings.findChildViewById(rootView, id);
      if (showWeatherFortuneHelp == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast still throws ClassCastException
      // if rootView is not a RelativeLayout.
      return new PinpointFortuneDialogBinding((RelativeLayout) rootView, birthdayAndNineStar,
          cardTitle, characterName, fortuneCaracter, fortuneComment, fortuneDate, fortuneHeader,
          fortuneIcon, fortuneRate, luckyContents, luckyDirection, luckyInfo, luckyItem, showSetting,
          showWeatherFortuneHelp);
    }
    // Looks up the resource name only on failure, giving a package:id/entry string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so inflate and bind either return a complete binding or
    // raise this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
