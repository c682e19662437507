/*
 * Binds the fragment_live_camera_pinpoint layout, whose root is a ScrollSwipeRefreshLayout, into
 * one holder of its required views. inflate builds the tree and hands it to bind. bind looks each
 * view up by ID in order, wraps the three included sections through their own binding classes'
 * bind methods, and throws on the first absent view. The root is stored twice, as rootView for
 * getRoot and as swipeRefresh.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

public final class FragmentLiveCameraPinpointBinding implements ViewBinding {
  @NonNull
  private final ScrollSwipeRefreshLayout rootView;

  /**
   * Wraps the included control_view section; its inner views are reached through this nested
   * binding rather than through fields here.
   */
  @NonNull
  public final LiveCameraControlViewBinding controlView;

  @NonNull
  public final LiveCameraDetailViewBinding detailView;

  @NonNull
  public final AppCompatImageView liveCameraImage;

  @NonNull
  public final FrameLayout liveCameraImageFrame;

  @NonNull
  public final LiveCameraPaywallViewBinding paywall;

  @NonNull
  public final TextView soracamText;

  @NonNull
  public final ScrollSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final AppCompatTextView textErrorMessage;

  private FragmentLiveCameraPinpointBinding(@NonNull ScrollSwipeRefreshLayout rootView,
      @NonNull LiveCameraControlViewBinding controlView,
      @NonNull LiveCameraDetailViewBinding detailView,
      @NonNull AppCompatImageView liveCameraImage,
      @NonNull FrameLayout liveCameraImageFrame, @NonNull LiveCameraPaywallViewBinding paywall,
      @NonNull TextView soracamText, @NonNull ScrollSwipeRefreshLayout swipeRefresh,
      @NonNull AppCompatTextView textErrorMessage) {
    this.rootView = rootView;
    this.controlView = controlView;
    this.detailView = detailView;
    this.liveCameraImage = liveCameraImage;
    this.liveCameraImageFrame = liveCameraImageFrame;
    this.paywall = paywall;
    this.soracamText = soracamText;
    this.swipeRefresh = swipeRefresh;
    this.textErrorMessage = textErrorMessage;
  }

  @Override
  @NonNull
  public ScrollSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveCameraPinpointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveCameraPinpointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true needs a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.fragment_live_camera_pinpoint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveCameraPinpointBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing, the exception names the
      // earliest of them.
      id = R.id.control_view;
      View controlView = ViewBindings.findChildViewById(rootView, id);
      if (controlView == null) {
        break missingId;
      }
      // Each included section is bound by its own class right after it is found, before later
      // lookups run.
      LiveCameraControlViewBinding binding_controlView = LiveCameraControlViewBinding.bind(controlView);

      id = R.id.detail_view;
      View detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }
      LiveCameraDetailViewBinding binding_detailView = LiveCameraDetailViewBinding.bind(detailView);

      id = R.id.live_camera_image;
      AppCompatImageView liveCameraImage = ViewBindings.findChildViewById(rootView, id);
      if (liveCameraImage == null) {
        break missingId;
      }

      id = R.id.live_camera_image_frame;
      FrameLayout liveCameraImageFrame = ViewBindings.findChildViewById(rootView, id);
      if (liveCameraImageFrame == null) {
        break missingId;
      }

      id = R.id.paywall;
      View paywall = ViewBindings.findChildViewById(rootView, id);
      if (paywall == null) {
        break missingId;
      }
      LiveCameraPaywallViewBinding binding_paywall = LiveCameraPaywallViewBinding.bind(paywall);

      id = R.id.soracam_text;
      TextView soracamText = ViewBindings.findChildViewById(rootView, id);
      if (soracamText == null) {
        break missingId;
      }

      // swipe_refresh is the root itself, not a child, so it is taken by casting rather than by
      // findChildViewById, which searches only below the root.
      ScrollSwipeRefreshLayout swipeRefresh = (ScrollSwipeRefreshLayout) rootView;

      id = R.id.text_error_message;
      AppCompatTextView textErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage == null) {
        break missingId;
      }

      // The rootView and swipeRefresh arguments are the same object, and the root must be a
      // ScrollSwipeRefreshLayout or the cast fails.
      return new FragmentLiveCameraPinpointBinding((ScrollSwipeRefreshLayout) rootView,
          binding_controlView, binding_detailView, liveCameraImage, liveCameraImageFrame,
          binding_paywall, soracamText, swipeRefresh, textErrorMessage);
    }
    // Example: a layout without text_error_message passes every earlier check and then reports
    // that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
