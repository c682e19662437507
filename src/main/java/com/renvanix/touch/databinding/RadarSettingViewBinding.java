/*
 * Holds typed references to every view of the radar_setting_view layout, so callers do not repeat
 * findViewById calls. An instance comes from one of the inflate overloads, which inflate the
 * layout and pass its root to bind, or from calling bind directly on a view tree that already
 * exists. bind looks up each required child by ID, one at a time, and throws as soon as one is not
 * found, so a binding it returns never holds a null field. The root, a RelativeLayout, is
 * reachable both through getRoot and through the outside field.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/**
 * Nothing changes after construction: every field is final and set once by the private
 * constructor, and only bind calls that constructor.
 */
public final class RadarSettingViewBinding implements ViewBinding {
  /**
   * Refers to the same object as outside; it is kept private and exposed through getRoot to meet
   * the ViewBinding contract.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton buttonGrayscale;

  @NonNull
  public final LinearLayout buttonMaps;

  @NonNull
  public final LinearLayout buttonMapsLabels;

  @NonNull
  public final RadioButton buttonNormal;

  @NonNull
  public final RadioButton buttonSatellite;

  @NonNull
  public final RadioButton buttonTerrain;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final SwitchCompat commentSwitch;

  @NonNull
  public final LinearLayout commentSwitchLayout;

  @NonNull
  public final CardView dialog;

  @NonNull
  public final FrameLayout imageGrayscale;

  @NonNull
  public final FrameLayout imageNormal;

  @NonNull
  public final FrameLayout imageSatellite;

  @NonNull
  public final FrameLayout imageTerrain;

  @NonNull
  public final View line;

  /**
   * Found by no ID lookup: bind stores the root view itself here.
   */
  @NonNull
  public final RelativeLayout outside;

  @NonNull
  public final SeekBar seekbarBg;

  @NonNull
  public final RelativeLayout seekbarBgLayout;

  @NonNull
  public final SeekBar seekbarEcho;

  @NonNull
  public final RelativeLayout seekbarEchoLayout;

  @NonNull
  public final TextView textDark;

  @NonNull
  public final TextView textGrayscale;

  @NonNull
  public final TextView textNormal;

  @NonNull
  public final TextView textRight;

  @NonNull
  public final TextView textSatellite;

  @NonNull
  public final TextView textTerrain;

  @NonNull
  public final TextView titleBgAlpha;

  @NonNull
  public final TextView titleCommentShow;

  @NonNull
  public final TextView titleEchoAlpha;

  @NonNull
  public final TextView titleSelectMap;

  /**
   * Private, so instances only come from bind, which has already checked each argument for null;
   * the constructor does no checks of its own and only stores the references.
   */
  private RadarSettingViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton buttonGrayscale, @NonNull LinearLayout buttonMaps,
      @NonNull LinearLayout buttonMapsLabels, @NonNull RadioButton buttonNormal,
      @NonNull RadioButton buttonSatellite, @NonNull RadioButton buttonTerrain,
      @NonNull ImageButton closeButton, @NonNull SwitchCompat commentSwitch,
      @NonNull LinearLayout commentSwitchLayout, @NonNull CardView dialog,
      @NonNull FrameLayout imageGrayscale, @NonNull FrameLayout imageNormal,
      @NonNull FrameLayout imageSatellite, @NonNull FrameLayout imageTerrain, @NonNull View line,
      @NonNull RelativeLayout outside, @NonNull SeekBar seekbarBg,
      @NonNull RelativeLayout seekbarBgLayout, @NonNull SeekBar seekbarEcho,
      @NonNull RelativeLayout seekbarEchoLayout, @NonNull TextView textDark,
      @NonNull TextView textGrayscale, @NonNull TextView textNormal, @NonNull TextView textRight,
      @NonNull TextView textSatellite, @NonNull TextView textTerrain, @NonNull TextView titleBgAlpha,
      @NonNull TextView titleCommentShow, @NonNull TextView titleEchoAlpha,
      @NonNull TextView titleSelectMap) {
    this.rootView = rootView;
    this.buttonGrayscale = buttonGrayscale;
    this.buttonMaps = buttonMaps;
    this.buttonMapsLabels = buttonMapsLabels;
    this.buttonNormal = buttonNormal;
    this.buttonSatellite = buttonSatellite;
    this.buttonTerrain = buttonTerrain;
    this.closeButton = closeButton;
    this.commentSwitch = commentSwitch;
    this.commentSwitchLayout = commentSwitchLayout;
    this.dialog = dialog;
    this.imageGrayscale = imageGrayscale;
    this.imageNormal = imageNormal;
    this.imageSatellite = imageSatellite;
    this.imageTerrain = imageTerrain;
    this.line = line;
    this.outside = outside;
    this.seekbarBg = seekbarBg;
    this.seekbarBgLayout = seekbarBgLayout;
    this.seekbarEcho = seekbarEcho;
    this.seekbarEchoLayout = seekbarEchoLayout;
    this.textDark = textDark;
    this.textGrayscale = textGrayscale;
    this.textNormal = textNormal;
    this.textRight = textRight;
    this.textSatellite = textSatellite;
    this.textTerrain = textTerrain;
    this.titleBgAlpha = titleBgAlpha;
    this.titleCommentShow = titleCommentShow;
    this.titleEchoAlpha = titleEchoAlpha;
    this.titleSelectMap = titleSelectMap;
  }

  /**
   * The covariant return type gives callers a RelativeLayout without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static RadarSettingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadarSettingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root and not the parent; the
    // parent, if given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.radar_setting_view, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any View but needs the RelativeLayout root of this layout; another root type makes the
   * casts below throw ClassCastException.
   */
  @NonNull
  public static RadarSettingViewBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress and is still set when a break leaves the labeled
    // block, which is how the code after the block knows which view was absent.
    int id;
    // Every break exits this block and falls through to the throw; its only normal exit is the
    // return at its end.
    missingId: {
      // Lookups run in a fixed order and stop at the first null, so only the first absent ID is
      // reported: if both seekbar_bg and title_select_map are absent, the message names
      // seekbar_bg.
      id = R.id.button_grayscale;
      // findChildViewById returns null when no view below rootView has this ID; its generic result
      // is cast on assignment, so a view with this ID but another class throws ClassCastException
      // instead of giving null.
      RadioButton buttonGrayscale = ViewBindings.findChildViewById(rootView, id);
      if (buttonGrayscale == null) {
        break missingId;
      }

      id = R.id.button_maps;
      LinearLayout buttonMaps = ViewBindings.findChildViewById(rootView, id);
      if (buttonMaps == null) {
        break missingId;
      }

      id = R.id.button_maps_labels;
      LinearLayout buttonMapsLabels = ViewBindings.findChildViewById(rootView, id);
      if (buttonMapsLabels == null) {
        break missingId;
      }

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

      id = R.id.comment_switch;
      SwitchCompat commentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (commentSwitch == null) {
        break missingId;
      }

      id = R.id.comment_switch_layout;
      LinearLayout commentSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentSwitchLayout == null) {
        break missingId;
      }

      id = R.id.dialog;
      CardView dialog = ViewBindings.findChildViewById(rootView, id);
      if (dialog == null) {
        break missingId;
      }

      id = R.id.image_grayscale;
      FrameLayout imageGrayscale = ViewBindings.findChildViewById(rootView, id);
      if (imageGrayscale == null) {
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

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The root fills the outside slot, so it needs no lookup or null check; id still holds
      // R.id.line here, and it is reassigned before any later break can read it.
      RelativeLayout outside = (RelativeLayout) rootView;

      id = R.id.seekbar_bg;
      SeekBar seekbarBg = ViewBindings.findChildViewById(rootView, id);
      if (seekbarBg == null) {
        break missingId;
      }

      id = R.id.seekbar_bg_layout;
      RelativeLayout seekbarBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekbarBgLayout == null) {
        break missingId;
      }

      id = R.id.seekbar_echo;
      SeekBar seekbarEcho = ViewBindings.findChildViewById(rootView, id);
      if (seekbarEcho == null) {
        break missingId;
      }

      id = R.id.seekbar_echo_layout;
      RelativeLayout seekbarEchoLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekbarEchoLayout == null) {
        break missingId;
      }

      id = R.id.text_dark;
      TextView textDark = ViewBindings.findChildViewById(rootView, id);
      if (textDark == null) {
        break missingId;
      }

      id = R.id.text_grayscale;
      TextView textGrayscale = ViewBindings.findChildViewById(rootView, id);
      if (textGrayscale == null) {
        break missingId;
      }

      id = R.id.text_normal;
      TextView textNormal = ViewBindings.findChildViewById(rootView, id);
      if (textNormal == null) {
        break missingId;
      }

      id = R.id.text_right;
      TextView textRight = ViewBindings.findChildViewById(rootView, id);
      if (textRight == null) {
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

      id = R.id.title_bg_alpha;
      TextView titleBgAlpha = ViewBindings.findChildViewById(rootView, id);
      if (titleBgAlpha == null) {
        break missingId;
      }

      id = R.id.title_comment_show;
      TextView titleCommentShow = ViewBindings.findChildViewById(rootView, id);
      if (titleCommentShow == null) {
        break missingId;
      }

      id = R.id.title_echo_alpha;
      TextView titleEchoAlpha = ViewBindings.findChildViewById(rootView, id);
      if (titleEchoAlpha == null) {
        break missingId;
      }

      id = R.id.title_select_map;
      TextView titleSelectMap = ViewBindings.findChildViewById(rootView, id);
      if (titleSelectMap == null) {
        break missingId;
      }

      // Reached only after all lookups succeeded, so every argument is non-null.
      return new RadarSettingViewBinding((RelativeLayout) rootView, buttonGrayscale, buttonMaps,
          buttonMapsLabels, buttonNormal, buttonSatellite, buttonTerrain, closeButton, commentSwitch,
          commentSwitchLayout, dialog, imageGrayscale, imageNormal, imageSatellite, imageTerrain,
          line, outside, seekbarBg, seekbarBgLayout, seekbarEcho, seekbarEchoLayout, textDark,
          textGrayscale, textNormal, textRight, textSatellite, textTerrain, titleBgAlpha,
          titleCommentShow, titleEchoAlpha, titleSelectMap);
    }
    // Converts the numeric ID into its "package:id/name" form, for example
    // com.renvanix.touch:id/seekbar_echo, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // bind fails at once with this exception instead of returning a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
