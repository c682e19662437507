/*
 * Holds typed references to every view of the five-day forecast layout, so callers reach each view
 * without repeated ID searches. A binding comes either from inflate, which builds
 * R.layout.widget_forecast_5days and passes the new root to bind, or from bind alone on a root
 * that already exists. bind resolves each child by ID and throws at the first one it cannot find.
 * Otherwise it hands all views to the private constructor, so any instance that exists has every
 * field filled. The fields numbered 1 to 5 form parallel groups (bg, imageIcon, textDate,
 * textPrec, textTempMax, textTempMin), one of each per slot.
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

/**
 * Every field is final and set once in the private constructor, so the only way to get an instance
 * is through inflate or bind.
 */
public final class WidgetForecast5daysBinding implements ViewBinding {
  /**
   * The view the whole layout hangs from; getRoot returns it, and it is the same object as
   * clickableArea.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bg1 to bg5 and the other numbered fields line up by number, so slot 3 uses bg3, imageIcon3,
   * textDate3, textPrec3, textTempMax3 and textTempMin3.
   */
  @NonNull
  public final ImageView bg1;

  @NonNull
  public final ImageView bg2;

  @NonNull
  public final ImageView bg3;

  @NonNull
  public final ImageView bg4;

  @NonNull
  public final ImageView bg5;

  /**
   * Not looked up by ID: bind assigns the root itself here, so listeners or backgrounds set on
   * this field apply to the whole layout.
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
  public final ImageView imageIcon3;

  @NonNull
  public final ImageView imageIcon4;

  @NonNull
  public final ImageView imageIcon5;

  @NonNull
  public final ProgressBar progress;

  /**
   * Resolved from R.id.progressIcon, unlike the underscore-style IDs of the other fields; the
   * layout ID and the lookup in bind must stay spelled the same.
   */
  @NonNull
  public final ProgressBar progressIcon;

  @NonNull
  public final TextView textDate1;

  @NonNull
  public final TextView textDate2;

  @NonNull
  public final TextView textDate3;

  @NonNull
  public final TextView textDate4;

  @NonNull
  public final TextView textDate5;

  @NonNull
  public final TextView textLocation;

  @NonNull
  public final TextView textPrec1;

  @NonNull
  public final TextView textPrec2;

  @NonNull
  public final TextView textPrec3;

  @NonNull
  public final TextView textPrec4;

  @NonNull
  public final TextView textPrec5;

  @NonNull
  public final TextView textTempMax1;

  @NonNull
  public final TextView textTempMax2;

  @NonNull
  public final TextView textTempMax3;

  @NonNull
  public final TextView textTempMax4;

  @NonNull
  public final TextView textTempMax5;

  @NonNull
  public final TextView textTempMin1;

  @NonNull
  public final TextView textTempMin2;

  @NonNull
  public final TextView textTempMin3;

  @NonNull
  public final TextView textTempMin4;

  @NonNull
  public final TextView textTempMin5;

  @NonNull
  public final RelativeLayout updateButtonArea;

  @NonNull
  public final ImageView updateIcon;

  /**
   * Private so that instances come only from bind, which null-checks every view first. Many
   * arguments share a type, so a swapped argument in the call from bind would still compile but
   * point fields at the wrong views.
   */
  private WidgetForecast5daysBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bg1,
      @NonNull ImageView bg2, @NonNull ImageView bg3, @NonNull ImageView bg4,
      @NonNull ImageView bg5, @NonNull RelativeLayout clickableArea,
      @NonNull RelativeLayout contentsArea, @NonNull ImageView iconMyLocation,
      @NonNull ImageView imageIcon1, @NonNull ImageView imageIcon2, @NonNull ImageView imageIcon3,
      @NonNull ImageView imageIcon4, @NonNull ImageView imageIcon5, @NonNull ProgressBar progress,
      @NonNull ProgressBar progressIcon, @NonNull TextView textDate1, @NonNull TextView textDate2,
      @NonNull TextView textDate3, @NonNull TextView textDate4, @NonNull TextView textDate5,
      @NonNull TextView textLocation, @NonNull TextView textPrec1, @NonNull TextView textPrec2,
      @NonNull TextView textPrec3, @NonNull TextView textPrec4, @NonNull TextView textPrec5,
      @NonNull TextView textTempMax1, @NonNull TextView textTempMax2, @NonNull TextView textTempMax3,
      @NonNull TextView textTempMax4, @NonNull TextView textTempMax5, @NonNull TextView textTempMin1,
      @NonNull TextView textTempMin2, @NonNull TextView textTempMin3, @NonNull TextView textTempMin4,
      @NonNull TextView textTempMin5, @NonNull RelativeLayout updateButtonArea,
      @NonNull ImageView updateIcon) {
    this.rootView = rootView;
    this.bg1 = bg1;
    this.bg2 = bg2;
    this.bg3 = bg3;
    this.bg4 = bg4;
    this.bg5 = bg5;
    this.clickableArea = clickableArea;
    this.contentsArea = contentsArea;
    this.iconMyLocation = iconMyLocation;
    this.imageIcon1 = imageIcon1;
    this.imageIcon2 = imageIcon2;
    this.imageIcon3 = imageIcon3;
    this.imageIcon4 = imageIcon4;
    this.imageIcon5 = imageIcon5;
    this.progress = progress;
    this.progressIcon = progressIcon;
    this.textDate1 = textDate1;
    this.textDate2 = textDate2;
    this.textDate3 = textDate3;
    this.textDate4 = textDate4;
    this.textDate5 = textDate5;
    this.textLocation = textLocation;
    this.textPrec1 = textPrec1;
    this.textPrec2 = textPrec2;
    this.textPrec3 = textPrec3;
    this.textPrec4 = textPrec4;
    this.textPrec5 = textPrec5;
    this.textTempMax1 = textTempMax1;
    this.textTempMax2 = textTempMax2;
    this.textTempMax3 = textTempMax3;
    this.textTempMax4 = textTempMax4;
    this.textTempMax5 = textTempMax5;
    this.textTempMin1 = textTempMin1;
    this.textTempMin2 = textTempMin2;
    this.textTempMin3 = textTempMin3;
    this.textTempMin4 = textTempMin4;
    this.textTempMin5 = textTempMin5;
    this.updateButtonArea = updateButtonArea;
    this.updateIcon = updateIcon;
  }

  /**
   * The return type is narrowed to RelativeLayout, so callers need no cast to use layout-specific
   * methods.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached layout: no parent is given, so the root is added nowhere and the caller must
   * attach getRoot() itself.
   */
  @NonNull
  public static WidgetForecast5daysBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because it is dereferenced to add the
   * view.
   */
  @NonNull
  public static WidgetForecast5daysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout
    // root rather than the parent; a non-null parent still supplies layout params for the root.
    // The view is added by hand below.
    View root = inflater.inflate(R.layout.widget_forecast_5days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the freshly inflated tree, so a layout lacking any listed ID fails here with the
    // exception thrown by bind.
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, since it is cast both for clickableArea and for the
   * constructor; another type throws ClassCastException, not the missing-ID exception. Lookups use
   * ViewBindings.findChildViewById, which searches beneath rootView and returns null when nothing
   * matches.
   */
  @NonNull
  public static WidgetForecast5daysBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its ID.
    int id;
    // id is set before each lookup, so when a break leaves this block the code after it knows
    // which view was missing. A break skips the return and falls through to the throw.
    missingId: {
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

      id = R.id.bg_3;
      ImageView bg3 = ViewBindings.findChildViewById(rootView, id);
      if (bg3 == null) {
        break missingId;
      }

      id = R.id.bg_4;
      ImageView bg4 = ViewBindings.findChildViewById(rootView, id);
      if (bg4 == null) {
        break missingId;
      }

      id = R.id.bg_5;
      ImageView bg5 = ViewBindings.findChildViewById(rootView, id);
      if (bg5 == null) {
        break missingId;
      }

      // No lookup and no null check: the root serves as clickableArea directly, so this step can
      // fail only on the cast, never on a missing ID.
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

      id = R.id.image_icon_3;
      ImageView imageIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon3 == null) {
        break missingId;
      }

      id = R.id.image_icon_4;
      ImageView imageIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon4 == null) {
        break missingId;
      }

      id = R.id.image_icon_5;
      ImageView imageIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon5 == null) {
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

      id = R.id.text_date_2;
      TextView textDate2 = ViewBindings.findChildViewById(rootView, id);
      if (textDate2 == null) {
        break missingId;
      }

      id = R.id.text_date_3;
      TextView textDate3 = ViewBindings.findChildViewById(rootView, id);
      if (textDate3 == null) {
        break missingId;
      }

      id = R.id.text_date_4;
      TextView textDate4 = ViewBindings.findChildViewById(rootView, id);
      if (textDate4 == null) {
        break missingId;
      }

      id = R.id.text_date_5;
      TextView textDate5 = ViewBindings.findChildViewById(rootView, id);
      if (textDate5 == null) {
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

      id = R.id.text_prec_3;
      TextView textPrec3 = ViewBindings.findChildViewById(rootView, id);
      if (textPrec3 == null) {
        break missingId;
      }

      id = R.id.text_prec_4;
      TextView textPrec4 = ViewBindings.findChildViewById(rootView, id);
      if (textPrec4 == null) {
        break missingId;
      }

      id = R.id.text_prec_5;
      TextView textPrec5 = ViewBindings.findChildViewById(rootView, id);
      if (textPrec5 == null) {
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

      id = R.id.text_temp_max_3;
      TextView textTempMax3 = ViewBindings.findChildViewById(rootView, id);
      if (textTempMax3 == null) {
        break missingId;
      }

      id = R.id.text_temp_max_4;
      TextView textTempMax4 = ViewBindings.findChildViewById(rootView, id);
      if (textTempMax4 == null) {
        break missingId;
      }

      id = R.id.text_temp_max_5;
      TextView textTempMax5 = ViewBindings.findChildViewById(rootView, id);
      if (textTempMax5 == null) {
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

      id = R.id.text_temp_min_3;
      TextView textTempMin3 = ViewBindings.findChildViewById(rootView, id);
      if (textTempMin3 == null) {
        break missingId;
      }

      id = R.id.text_temp_min_4;
      TextView textTempMin4 = ViewBindings.findChildViewById(rootView, id);
      if (textTempMin4 == null) {
        break missingId;
      }

      id = R.id.text_temp_min_5;
      TextView textTempMin5 = ViewBindings.findChildViewById(rootView, id);
      if (textTempMin5 == null) {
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

      // Reached only when every lookup succeeded; this cast matches the one made for
      // clickableArea, so both fields hold the same RelativeLayout.
      return new WidgetForecast5daysBinding((RelativeLayout) rootView, bg1, bg2, bg3, bg4, bg5,
          clickableArea, contentsArea, iconMyLocation, imageIcon1, imageIcon2, imageIcon3,
          imageIcon4, imageIcon5, progress, progressIcon, textDate1, textDate2, textDate3,
          textDate4, textDate5, textLocation, textPrec1, textPrec2, textPrec3, textPrec4, textPrec5,
          textTempMax1, textTempMax2, textTempMax3, textTempMax4, textTempMax5, textTempMin1,
          textTempMin2, textTempMin3, textTempMin4, textTempMin5, updateButtonArea, updateIcon);
    }
    // Converts the numeric ID into its resource name for the message. For example, a layout
    // without text_date_3 stops at that lookup and reports that name, even if later views are
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a layout that is out of step with this class fail at binding time,
    // instead of later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
