/*
 * Binds the statusbar_notification layout, whose RelativeLayout root holds a LinearLayout
 * buttonRadar, two ImageViews, imageTelop and line1, and four TextViews for location and
 * temperature values. inflate creates the tree from the layout and passes its root to bind. bind
 * looks up the seven ids one after another and returns a binding only when each one is found.
 * Otherwise it throws a NullPointerException carrying the resource name of the first id it could
 * not find.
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

public final class StatusbarNotificationBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonRadar;

  @NonNull
  public final ImageView imageTelop;

  /**
   * line1 is an ImageView, not a text field; bind checks it like the other views, so the layout
   * must contain it.
   */
  @NonNull
  public final ImageView line1;

  @NonNull
  public final TextView textLocation;

  @NonNull
  public final TextView textTempMax;

  @NonNull
  public final TextView textTempMin;

  @NonNull
  public final TextView textTempPrec;

  private StatusbarNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonRadar, @NonNull ImageView imageTelop, @NonNull ImageView line1,
      @NonNull TextView textLocation, @NonNull TextView textTempMax, @NonNull TextView textTempMin,
      @NonNull TextView textTempPrec) {
    this.rootView = rootView;
    this.buttonRadar = buttonRadar;
    this.imageTelop = imageTelop;
    this.line1 = line1;
    this.textLocation = textLocation;
    this.textTempMax = textTempMax;
    this.textTempMin = textTempMin;
    this.textTempPrec = textTempPrec;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusbarNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusbarNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new RelativeLayout root for bind rather
    // than parent.
    View root = inflater.inflate(R.layout.statusbar_notification, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusbarNotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out of this block to the error path and skips the constructor call.
    missingId: {
      // Lookup order decides which id the error names: with both button_radar and text_location
      // absent, id is still button_radar when the break happens, so only that one is reported.
      id = R.id.button_radar;
      LinearLayout buttonRadar = ViewBindings.findChildViewById(rootView, id);
      if (buttonRadar == null) {
        break missingId;
      }

      id = R.id.image_telop;
      ImageView imageTelop = ViewBindings.findChildViewById(rootView, id);
      if (imageTelop == null) {
        break missingId;
      }

      id = R.id.line1;
      ImageView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.text_location;
      TextView textLocation = ViewBindings.findChildViewById(rootView, id);
      if (textLocation == null) {
        break missingId;
      }

      id = R.id.text_temp_max;
      TextView textTempMax = ViewBindings.findChildViewById(rootView, id);
      if (textTempMax == null) {
        break missingId;
      }

      id = R.id.text_temp_min;
      TextView textTempMin = ViewBindings.findChildViewById(rootView, id);
      if (textTempMin == null) {
        break missingId;
      }

      id = R.id.text_temp_prec;
      TextView textTempPrec = ViewBindings.findChildViewById(rootView, id);
      if (textTempPrec == null) {
        break missingId;
      }

      // rootView is cast only here, so a missing child is reported before a wrong root class would
      // raise ClassCastException.
      return new StatusbarNotificationBinding((RelativeLayout) rootView, buttonRadar, imageTelop,
          line1, textLocation, textTempMax, textTempMin, textTempPrec);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
