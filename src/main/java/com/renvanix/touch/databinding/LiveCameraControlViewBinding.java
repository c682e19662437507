/*
 * Binds the live_camera_control_view layout to typed fields under a LinearLayoutCompat root: a
 * SwitchCompat, a plain View, a SeekBar, a WeatherTabView and an AppCompatTextView. Both inflate
 * overloads inflate without attaching, optionally add the view to the parent, and hand it to bind.
 * bind looks up the five children by ID and either returns a fully set instance or throws.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.pinpoint.WeatherTabView;

public final class LiveCameraControlViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final SwitchCompat animationSwitch;

  /**
   * Typed as plain View, so only View methods are reachable without a cast.
   */
  @NonNull
  public final View controllerPaywall;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final WeatherTabView tabs;

  @NonNull
  public final AppCompatTextView textThumbnailDate;

  private LiveCameraControlViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull SwitchCompat animationSwitch, @NonNull View controllerPaywall,
      @NonNull SeekBar seekBar, @NonNull WeatherTabView tabs,
      @NonNull AppCompatTextView textThumbnailDate) {
    this.rootView = rootView;
    this.animationSwitch = animationSwitch;
    this.controllerPaywall = controllerPaywall;
    this.seekBar = seekBar;
    this.tabs = tabs;
    this.textThumbnailDate = textThumbnailDate;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCameraControlViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveCameraControlViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build the root's layout params
    // from the parent, while leaving the add to the step below.
    View root = inflater.inflate(R.layout.live_camera_control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCameraControlViewBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the error path with id still set to the failing ID, so the first
    // absent view in field order is the one reported.
    missingId: {
      id = R.id.animation_switch;
      SwitchCompat animationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (animationSwitch == null) {
        break missingId;
      }

      id = R.id.controller_paywall;
      View controllerPaywall = ViewBindings.findChildViewById(rootView, id);
      if (controllerPaywall == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tabs;
      WeatherTabView tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.text_thumbnail_date;
      AppCompatTextView textThumbnailDate = ViewBindings.findChildViewById(rootView, id);
      if (textThumbnailDate == null) {
        break missingId;
      }

      return new LiveCameraControlViewBinding((LinearLayoutCompat) rootView, animationSwitch,
          controllerPaywall, seekBar, tabs, textThumbnailDate);
    }
    // getResourceName maps the int back to a package:id/name string, so an absent seek bar yields
    // a message ending in id/seek_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
