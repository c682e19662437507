/*
 * Binds widget_forecast_2days. Most of its views come in pairs with suffixes 1 and 2: bg,
 * image_icon, text_date, text_prec, text_temp_max and text_temp_min. Alongside these are
 * text_location, icon_my_location, contents_area, two progress bars and the update_button_area
 * with its update_icon. bind looks up nineteen child ids in a fixed order, stops at the first
 * missing one, and only then builds an instance on the RelativeLayout root. Either inflate
 * overload inflates the layout and ends in bind. clickableArea is the root itself, not a looked-up
 * child.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class WidgetForecast2daysBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bg1;

  @NonNull
  public final ImageView bg2;

  /**
   * An alias of rootView; bind takes it from the root and never searches for it by id.
   */
  @NonNull
  public final RelativeLayout clickableArea;

  @NonNull
  public final RelativeLayout contentsArea;

  @NonNull
  public final ImageView iconMyLocation;

  @NonNull
  public final ImageView imageIcon1;

  @NonNull
  public final ImageView imageIcon2;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ProgressBar progressIcon;

  @NonNull
  public final TextView textDate1;

  @NonNull
  public final TextView textDate2;

  @NonNull
  public final TextView textLocation;

  @NonNull
  public final TextView textPrec1;

  @NonNull
  public final TextView textPrec2;

  @NonNull
  public final TextView textTempMax1;

  @NonNull
  public final TextView textTempMax2;

  @NonNull
  public final TextView textTempMin1;

  @NonNull
  public final TextView textTempMin2;

  @NonNull
  public final RelativeLayout updateButtonArea;

  @NonNull
  public final ImageView updateIcon;

  /**
   * Private and reached only from bind. Twenty views plus the root are passed by position, and
   * many share a type. Swapping two ImageView or TextView arguments, such as a 1 and 2 pair, would
   * still compile but bind the wrong views.
   */
  private WidgetForecast2daysBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bg1,
      @NonNull ImageView bg2, @NonNull RelativeLayout clickableArea,
      @NonNull RelativeLayout contentsArea, @NonNull ImageView iconMyLocation,
      @NonNull ImageView imageIcon1, @NonNull ImageView imageIcon2, @NonNull ProgressBar progress,
      @NonNull ProgressBar progressIcon, @NonNull TextView textDate1, @NonNull TextView textDate2,
      @NonNull TextView textLocation, @NonNull TextView textPrec1, @NonNull TextView textPrec2,
      @NonNull TextView textTempMax1, @NonNull TextView textTempMax2, @NonNull TextView textTempMin1,
      @NonNull TextView textTempMin2, @NonNull RelativeLayout updateButtonArea,
      @NonNull ImageView updateIcon) {
    this.rootView = rootView;
    this.bg1 = bg1;
    this.bg2 = bg2;
    this.clickableArea = clickableArea;
    this.contentsArea = contentsArea;
    this.iconMyLocation = iconMyLocation;
    this.imageIcon1 = imageIcon1;
    this.imageIcon2 = imageIcon2;
    this.progress = progress;
    this.progressIcon = progressIcon;
    this.textDate1 = textDate1;
    this.textDate2 = textDate2;
    this.textLocation = textLocation;
    this.textPrec1 = textPrec1;
    this.textPrec2 = textPrec2;
    this.textTempMax1 = textTempMax1;
    this.textTempMax2 = textTempMax2;
    this.textTempMin1 = textTempMin1;
    this.textTempMin2 = textTempMin2;
    this.updateButtonArea = updateButtonArea;
    this.updateIcon = updateIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetForecast2daysBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetForecast2daysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, and the root is added to parent by hand below. That step
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_forecast_2days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetForecast2daysBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, with id naming it.
    int id;
    missingId: {
      // The ids are checked in this order and the first null ends the search. For example, with
      // bg_2 and update_icon both missing, the message names bg_2.
      id = R.id.bg_1;
      ImageView bg1 = ViewBindings.findChildViewById(rootView, id);
      if (bg1 == null) {
        break missingId;
      }

      id = R.id.bg_2;
      ImageView bg2 = ViewBindings.findChildViewById(rootView, id);
      if (bg2 == null) {
        break missingId;
      }

      // This cast comes after the bg_1 and bg_2 lookups. A root of another type throws
      // ClassCastException only when both were found; otherwise the missing-view error for bg_1 or
      // bg_2 comes first.
      RelativeLayout clickableArea = (RelativeLayout) rootView;

      id = R.id.contents_area;
      RelativeLayout contentsArea = ViewBindings.findChildViewById(rootView, id);
      if (contentsArea == null) {
        break missingId;
      }

      id = R.id.icon_my_location;
      ImageView iconMyLocation = ViewBindings.findChildViewById(rootView, id);
      if (iconMyLocation == null) {
        break missingId;
      }

      id = R.id.image_icon_1;
      ImageView imageIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon1 == null) {
        break missingId;
      }

      id = R.id.image_icon_2;
      ImageView imageIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon2 == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // This id is written as progressIcon, unlike the underscored ids around it. The layout must
      // use exactly that name or the lookup returns null.
      id = R.id.progressIcon;
      ProgressBar progressIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressIcon == null) {
        break missingId;
      }

      id = R.id.text_date_1;
      TextView textDate1 = ViewBindings.findChildViewById(rootView, id);
      if (textDate1 == null) {
        break missingId;
      }

      id = R.id.text_date_2;
      TextView textDate2 = ViewBindings.findChildViewById(rootView, id);
      if (textDate2 == null) {
        break missingId;
      }

      id = R.id.text_location;
      TextView textLocation = ViewBindings.findChildViewById(rootView, id);
      if (textLocation == null) {
        break missingId;
      }

      id = R.id.text_prec_1;
      TextView textPrec1 = ViewBindings.findChildViewById(rootView, id);
      if (textPrec1 == null) {
        break missingId;
      }

      id = R.id.text_prec_2;
      TextView textPrec2 = ViewBindings.findChildViewById(rootView, id);
      if (textPrec2 == null) {
        break missingId;
      }

      id = R.id.text_temp_max_1;
      TextView textTempMax1 = ViewBindings.findChildViewById(rootView, id);
      if (textTempMax1 == null) {
        break missingId;
      }

      id = R.id.text_temp_max_2;
      TextView textTempMax2 = ViewBindings.findChildViewById(rootView, id);
      if (textTempMax2 == null) {
        break missingId;
      }

      id = R.id.text_temp_min_1;
      TextView textTempMin1 = ViewBindings.findChildViewById(rootView, id);
      if (textTempMin1 == null) {
        break missingId;
      }

      id = R.id.text_temp_min_2;
      TextView textTempMin2 = ViewBindings.findChildViewById(rootView, id);
      if (textTempMin2 == null) {
        break missingId;
      }

      id = R.id.update_button_area;
      RelativeLayout updateButtonArea = ViewBindings.findChildViewById(rootView, id);
      if (updateButtonArea == null) {
        break missingId;
      }

      id = R.id.update_icon;
      ImageView updateIcon = ViewBindings.findChildViewById(rootView, id);
      if (updateIcon == null) {
        break missingId;
      }

      // The arguments are positional and must follow the constructor's parameter order. Passing
      // textTempMin1 where textTempMax1 belongs would compile and silently bind the wrong field.
      return new WidgetForecast2daysBinding((RelativeLayout) rootView, bg1, bg2, clickableArea,
          contentsArea, iconMyLocation, imageIcon1, imageIcon2, progress, progressIcon, textDate1,
          textDate2, textLocation, textPrec1, textPrec2, textTempMax1, textTempMax2, textTempMin1,
          textTempMin2, updateButtonArea, updateIcon);
    }
    // id holds the id whose lookup failed. getResourceName gives its package:type/name form, so
    // the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
