/*
 * Holds typed references to the views of R.layout.widget_forecast, a single-slot forecast with one
 * icon, textDate, textPrec and temperature set where the five-day layout has five. inflate builds
 * the layout and delegates to bind. bind resolves each child by ID and throws on the first one
 * absent, so a built instance has all fields set. The root is a FrameLayout and doubles as
 * clickableArea.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class WidgetForecastBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; bind casts the root rather than looking this view up by ID.
   */
  @NonNull
  public final FrameLayout clickableArea;

  @NonNull
  public final RelativeLayout contentsArea;

  @NonNull
  public final ImageView iconMyLocation;

  @NonNull
  public final ImageView imageIcon1;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ProgressBar progressIcon;

  @NonNull
  public final TextView textDate1;

  @NonNull
  public final TextView textLocation;

  @NonNull
  public final TextView textPrec1;

  @NonNull
  public final TextView textTempMax1;

  @NonNull
  public final TextView textTempMin1;

  @NonNull
  public final RelativeLayout updateButtonArea;

  @NonNull
  public final ImageView updateIcon;

  /**
   * Argument order must match the call in bind; several parameters share a type, so a swap would
   * compile but bind the wrong views.
   */
  private WidgetForecastBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout clickableArea,
      @NonNull RelativeLayout contentsArea, @NonNull ImageView iconMyLocation,
      @NonNull ImageView imageIcon1, @NonNull ProgressBar progress,
      @NonNull ProgressBar progressIcon, @NonNull TextView textDate1,
      @NonNull TextView textLocation, @NonNull TextView textPrec1, @NonNull TextView textTempMax1,
      @NonNull TextView textTempMin1, @NonNull RelativeLayout updateButtonArea,
      @NonNull ImageView updateIcon) {
    this.rootView = rootView;
    this.clickableArea = clickableArea;
    this.contentsArea = contentsArea;
    this.iconMyLocation = iconMyLocation;
    this.imageIcon1 = imageIcon1;
    this.progress = progress;
    this.progressIcon = progressIcon;
    this.textDate1 = textDate1;
    this.textLocation = textLocation;
    this.textPrec1 = textPrec1;
    this.textTempMax1 = textTempMax1;
    this.textTempMin1 = textTempMin1;
    this.updateButtonArea = updateButtonArea;
    this.updateIcon = updateIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetForecastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetForecastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards, so the view passed to bind is this layout's root.
    // attachToParent true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.widget_forecast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout. The cast is the first step, so a wrong root type fails with
   * ClassCastException before any ID is checked.
   */
  @NonNull
  public static WidgetForecastBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its ID.
    int id;
    // Each break leaves id holding the ID that was not found and jumps past the return to the
    // throw.
    missingId: {
      FrameLayout clickableArea = (FrameLayout) rootView;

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

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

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

      id = R.id.text_temp_max_1;
      TextView textTempMax1 = ViewBindings.findChildViewById(rootView, id);
      if (textTempMax1 == null) {
        break missingId;
      }

      id = R.id.text_temp_min_1;
      TextView textTempMin1 = ViewBindings.findChildViewById(rootView, id);
      if (textTempMin1 == null) {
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

      // Reached only after all eleven lookups returned non-null views, so every field of the new
      // binding is set.
      return new WidgetForecastBinding((FrameLayout) rootView, clickableArea, contentsArea,
          iconMyLocation, imageIcon1, progress, progressIcon, textDate1, textLocation, textPrec1,
          textTempMax1, textTempMin1, updateButtonArea, updateIcon);
    }
    // Resource name of the first missing ID; for example, if text_location is the first lookup to
    // return null, its name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
