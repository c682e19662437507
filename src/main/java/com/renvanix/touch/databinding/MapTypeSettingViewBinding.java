/*
 * Binds the map-type selection dialog layout to typed view references. inflate builds the view
 * tree from the layout resource and hands it to bind, which looks up each required child by ID and
 * passes them all to the private constructor. Three radio buttons, three image frames and three
 * labels cover the normal, satellite and terrain choices, next to a card, a close button and a
 * title. If any required child is absent, bind throws rather than returning a partial binding.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/**
 * Instances are created only through bind, so every public field is non-null once an instance
 * exists.
 */
public final class MapTypeSettingViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as outside.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RadioButton buttonNormal;

  @NonNull
  public final RadioButton buttonSatellite;

  @NonNull
  public final RadioButton buttonTerrain;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final CardView dialog;

  @NonNull
  public final FrameLayout imageNormal;

  @NonNull
  public final FrameLayout imageSatellite;

  @NonNull
  public final FrameLayout imageTerrain;

  /**
   * Not looked up by ID: bind casts the root view itself into this field.
   */
  @NonNull
  public final FrameLayout outside;

  @NonNull
  public final TextView textNormal;

  @NonNull
  public final TextView textSatellite;

  @NonNull
  public final TextView textTerrain;

  @NonNull
  public final TextView titleSelectMap;

  /**
   * Only stores references; all lookups and null checks happen in bind before this runs.
   */
  private MapTypeSettingViewBinding(@NonNull FrameLayout rootView,
      @NonNull RadioButton buttonNormal, @NonNull RadioButton buttonSatellite,
      @NonNull RadioButton buttonTerrain, @NonNull ImageButton closeButton,
      @NonNull CardView dialog, @NonNull FrameLayout imageNormal,
      @NonNull FrameLayout imageSatellite, @NonNull FrameLayout imageTerrain,
      @NonNull FrameLayout outside, @NonNull TextView textNormal, @NonNull TextView textSatellite,
      @NonNull TextView textTerrain, @NonNull TextView titleSelectMap) {
    this.rootView = rootView;
    this.buttonNormal = buttonNormal;
    this.buttonSatellite = buttonSatellite;
    this.buttonTerrain = buttonTerrain;
    this.closeButton = closeButton;
    this.dialog = dialog;
    this.imageNormal = imageNormal;
    this.imageSatellite = imageSatellite;
    this.imageTerrain = imageTerrain;
    this.outside = outside;
    this.textNormal = textNormal;
    this.textSatellite = textSatellite;
    this.textTerrain = textTerrain;
    this.titleSelectMap = titleSelectMap;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from the layout file are not resolved
   * against any container.
   */
  @NonNull
  public static MapTypeSettingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapTypeSettingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachment off and attaches afterwards, so the returned root is the
    // inflated view and not the parent, which bind needs to find the children.
    View root = inflater.inflate(R.layout.map_type_setting_view, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapTypeSettingViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id
    // still holding the ID that failed.
    missingId: {
      // Lookups run in a fixed order and stop at the first missing view, so only that one is
      // reported even if several are absent.
      id = R.id.button_normal;
      RadioButton buttonNormal = ViewBindings.findChildViewById(rootView, id);
      if (buttonNormal == null) {
        break missingId;
      }

      id = R.id.button_satellite;
      RadioButton buttonSatellite = ViewBindings.findChildViewById(rootView, id);
      if (buttonSatellite == null) {
        break missingId;
      }

      id = R.id.button_terrain;
      RadioButton buttonTerrain = ViewBindings.findChildViewById(rootView, id);
      if (buttonTerrain == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dialog;
      CardView dialog = ViewBindings.findChildViewById(rootView, id);
      if (dialog == null) {
        break missingId;
      }

      id = R.id.image_normal;
      FrameLayout imageNormal = ViewBindings.findChildViewById(rootView, id);
      if (imageNormal == null) {
        break missingId;
      }

      id = R.id.image_satellite;
      FrameLayout imageSatellite = ViewBindings.findChildViewById(rootView, id);
      if (imageSatellite == null) {
        break missingId;
      }

      id = R.id.image_terrain;
      FrameLayout imageTerrain = ViewBindings.findChildViewById(rootView, id);
      if (imageTerrain == null) {
        break missingId;
      }

      // Cast rather than looked up: a root that is not a FrameLayout throws ClassCastException
      // here instead of the missing-view error.
      FrameLayout outside = (FrameLayout) rootView;

      id = R.id.text_normal;
      TextView textNormal = ViewBindings.findChildViewById(rootView, id);
      if (textNormal == null) {
        break missingId;
      }

      id = R.id.text_satellite;
      TextView textSatellite = ViewBindings.findChildViewById(rootView, id);
      if (textSatellite == null) {
        break missingId;
      }

      id = R.id.text_terrain;
      TextView textTerrain = ViewBindings.findChildViewById(rootView, id);
      if (textTerrain == null) {
        break missingId;
      }

      id = R.id.title_select_map;
      TextView titleSelectMap = ViewBindings.findChildViewById(rootView, id);
      if (titleSelectMap == null) {
        break missingId;
      }

      return new MapTypeSettingViewBinding((FrameLayout) rootView, buttonNormal, buttonSatellite,
          buttonTerrain, closeButton, dialog, imageNormal, imageSatellite, imageTerrain, outside,
          textNormal, textSatellite, textTerrain, titleSelectMap);
    }
    // Example: if only text_terrain is missing, id still equals R.id.text_terrain, and
    // getResourceName gives a name of the form package:id/text_terrain for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
