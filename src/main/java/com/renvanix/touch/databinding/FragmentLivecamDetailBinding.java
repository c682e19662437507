/*
 * Holds typed references to the views of the live-camera detail layout, so callers can reach them
 * without their own lookups. A binding comes from inflate, which inflates
 * R.layout.fragment_livecam_detail and hands the result to bind, or from bind called directly on a
 * root that is already inflated. bind checks each required id in a fixed order and wraps the two
 * included sub-layouts in their own binding objects. It throws on the first id it cannot find, so
 * a returned instance always has every field set. All fields are final, so the references never
 * change after construction.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.FixedAspectLayout;
import com.renvanix.touch.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;
import com.renvanix.touch.view.radar.LiveCameraControlView;

public final class FragmentLivecamDetailBinding implements ViewBinding {
  /**
   * Same object as swipeRefresh, because bind casts the root view itself for both fields.
   */
  @NonNull
  private final ScrollSwipeRefreshLayout rootView;

  @NonNull
  public final SwitchCompat animationSwitchOverlay;

  @NonNull
  public final RelativeLayout controlOverlay;

  @NonNull
  public final LiveCameraControlView controlView;

  /**
   * A nested binding for the included detail layout, not a View; its views are reached through
   * that binding.
   */
  @NonNull
  public final LiveCameraDetailViewBinding detailView;

  @NonNull
  public final SwitchCompat fullscreenSwitch;

  @NonNull
  public final AppCompatImageView liveCameraImage;

  @NonNull
  public final FixedAspectLayout liveCameraImageFrame;

  /**
   * Also a nested binding, built from the view with id paywall.
   */
  @NonNull
  public final LiveCameraPaywallViewBinding paywall;

  @NonNull
  public final FrameLayout rotationFrame;

  @NonNull
  public final SeekBar seekBarOverlay;

  @NonNull
  public final TextView soracamText;

  /**
   * Not a separate child: bind assigns the root view here, so swipeRefresh and getRoot() return
   * the same object.
   */
  @NonNull
  public final ScrollSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final AppCompatTextView textErrorMessage;

  @NonNull
  public final AppCompatTextView textThumbnailDateOverlay;

  /**
   * Private, so only bind creates instances, and only after every lookup has succeeded.
   */
  private FragmentLivecamDetailBinding(@NonNull ScrollSwipeRefreshLayout rootView,
      @NonNull SwitchCompat animationSwitchOverlay, @NonNull RelativeLayout controlOverlay,
      @NonNull LiveCameraControlView controlView, @NonNull LiveCameraDetailViewBinding detailView,
      @NonNull SwitchCompat fullscreenSwitch, @NonNull AppCompatImageView liveCameraImage,
      @NonNull FixedAspectLayout liveCameraImageFrame,
      @NonNull LiveCameraPaywallViewBinding paywall, @NonNull FrameLayout rotationFrame,
      @NonNull SeekBar seekBarOverlay, @NonNull TextView soracamText,
      @NonNull ScrollSwipeRefreshLayout swipeRefresh, @NonNull AppCompatTextView textErrorMessage,
      @NonNull AppCompatTextView textThumbnailDateOverlay) {
    this.rootView = rootView;
    this.animationSwitchOverlay = animationSwitchOverlay;
    this.controlOverlay = controlOverlay;
    this.controlView = controlView;
    this.detailView = detailView;
    this.fullscreenSwitch = fullscreenSwitch;
    this.liveCameraImage = liveCameraImage;
    this.liveCameraImageFrame = liveCameraImageFrame;
    this.paywall = paywall;
    this.rotationFrame = rotationFrame;
    this.seekBarOverlay = seekBarOverlay;
    this.soracamText = soracamText;
    this.swipeRefresh = swipeRefresh;
    this.textErrorMessage = textErrorMessage;
    this.textThumbnailDateOverlay = textThumbnailDateOverlay;
  }

  @Override
  @NonNull
  public ScrollSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLivecamDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attach set to false lets the parent supply layout params while inflate
   * still returns the new root, which bind needs; any attaching is then done by hand.
   */
  @NonNull
  public static FragmentLivecamDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_livecam_detail, parent, false);
    // A true attachToParent needs a non-null parent; the view is added before bind runs, so it
    // stays attached even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLivecamDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break the error can name the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.animation_switch_overlay;
      SwitchCompat animationSwitchOverlay = ViewBindings.findChildViewById(rootView, id);
      if (animationSwitchOverlay == null) {
        break missingId;
      }

      id = R.id.control_overlay;
      RelativeLayout controlOverlay = ViewBindings.findChildViewById(rootView, id);
      if (controlOverlay == null) {
        break missingId;
      }

      id = R.id.control_view;
      LiveCameraControlView controlView = ViewBindings.findChildViewById(rootView, id);
      if (controlView == null) {
        break missingId;
      }

      id = R.id.detail_view;
      // Fetched as a plain View and handed to LiveCameraDetailViewBinding.bind below; the field
      // keeps that binding, not this view.
      View detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }
      LiveCameraDetailViewBinding binding_detailView = LiveCameraDetailViewBinding.bind(detailView);

      id = R.id.fullscreen_switch;
      SwitchCompat fullscreenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenSwitch == null) {
        break missingId;
      }

      id = R.id.live_camera_image;
      AppCompatImageView liveCameraImage = ViewBindings.findChildViewById(rootView, id);
      if (liveCameraImage == null) {
        break missingId;
      }

      id = R.id.live_camera_image_frame;
      FixedAspectLayout liveCameraImageFrame = ViewBindings.findChildViewById(rootView, id);
      if (liveCameraImageFrame == null) {
        break missingId;
      }

      id = R.id.paywall;
      View paywall = ViewBindings.findChildViewById(rootView, id);
      if (paywall == null) {
        break missingId;
      }
      LiveCameraPaywallViewBinding binding_paywall = LiveCameraPaywallViewBinding.bind(paywall);

      id = R.id.rotation_frame;
      FrameLayout rotationFrame = ViewBindings.findChildViewById(rootView, id);
      if (rotationFrame == null) {
        break missingId;
      }

      id = R.id.seek_bar_overlay;
      SeekBar seekBarOverlay = ViewBindings.findChildViewById(rootView, id);
      if (seekBarOverlay == null) {
        break missingId;
      }

      id = R.id.soracam_text;
      TextView soracamText = ViewBindings.findChildViewById(rootView, id);
      if (soracamText == null) {
        break missingId;
      }

      // No lookup here: the root is cast and reused, so a root of any other type throws
      // ClassCastException rather than the missing-view error.
      ScrollSwipeRefreshLayout swipeRefresh = (ScrollSwipeRefreshLayout) rootView;

      id = R.id.text_error_message;
      AppCompatTextView textErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage == null) {
        break missingId;
      }

      id = R.id.text_thumbnail_date_overlay;
      AppCompatTextView textThumbnailDateOverlay = ViewBindings.findChildViewById(rootView, id);
      if (textThumbnailDateOverlay == null) {
        break missingId;
      }

      return new FragmentLivecamDetailBinding((ScrollSwipeRefreshLayout) rootView,
          animationSwitchOverlay, controlOverlay, controlView, binding_detailView,
          fullscreenSwitch, liveCameraImage, liveCameraImageFrame, binding_paywall, rotationFrame,
          seekBarOverlay, soracamText, swipeRefresh, textErrorMessage, textThumbnailDateOverlay);
    }
    // Reached only by a break. For example, if fullscreen_switch is absent, the first four lookups
    // pass, id still holds R.id.fullscreen_switch, and getResourceName turns it into a full name
    // ending in id/fullscreen_switch for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
