package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/**
 * View binding for activity_guerrilla_camera. Every field is a required view, and the layout root
 * must be a RelativeLayout.
 */
public final class ActivityGuerrillaCameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView aiipStatus;

  @NonNull
  public final SwitchCompat aiipSwitch;

  @NonNull
  public final LinearLayout aiipSwitchWrapper;

  @NonNull
  public final TextView angle;

  @NonNull
  public final SurfaceView cameraPreview;

  @NonNull
  public final LinearLayout completePhotoButton;

  @NonNull
  public final ImageButton takePhotoButton;

  private ActivityGuerrillaCameraBinding(@NonNull RelativeLayout rootView, @NonNull TextView aiipStatus,
      @NonNull SwitchCompat aiipSwitch, @NonNull LinearLayout aiipSwitchWrapper,
      @NonNull TextView angle, @NonNull SurfaceView cameraPreview,
      @NonNull LinearLayout completePhotoButton, @NonNull ImageButton takePhotoButton) {
    this.rootView = rootView;
    this.aiipStatus = aiipStatus;
    this.aiipSwitch = aiipSwitch;
    this.aiipSwitchWrapper = aiipSwitchWrapper;
    this.angle = angle;
    this.cameraPreview = cameraPreview;
    this.completePhotoButton = completePhotoButton;
    this.takePhotoButton = takePhotoButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuerrillaCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuerrillaCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, so bind() receives the layout
    // root itself. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_guerrilla_camera, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuerrillaCameraBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so the failure path can name the first
    // missing view.
    missingId: {
      id = R.id.aiipStatus;
      TextView aiipStatus = ViewBindings.findChildViewById(rootView, id);
      if (aiipStatus == null) {
        break missingId;
      }

      id = R.id.aiipSwitch;
      SwitchCompat aiipSwitch = ViewBindings.findChildViewById(rootView, id);
      if (aiipSwitch == null) {
        break missingId;
      }

      id = R.id.aiipSwitchWrapper;
      LinearLayout aiipSwitchWrapper = ViewBindings.findChildViewById(rootView, id);
      if (aiipSwitchWrapper == null) {
        break missingId;
      }

      id = R.id.angle;
      TextView angle = ViewBindings.findChildViewById(rootView, id);
      if (angle == null) {
        break missingId;
      }

      id = R.id.camera_preview;
      SurfaceView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.complete_photo_button;
      LinearLayout completePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (completePhotoButton == null) {
        break missingId;
      }

      id = R.id.take_photo_button;
      ImageButton takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a RelativeLayout.
      return new ActivityGuerrillaCameraBinding((RelativeLayout) rootView, aiipStatus,
          aiipSwitch, aiipSwitchWrapper, angle, cameraPreview, completePhotoButton,
          takePhotoButton);
    }
    // Reached only through a break, with id holding the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
