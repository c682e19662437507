package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;

/**
 * Holds the views of the firmware update dialog layout. Each view is looked up once in bind, so
 * callers use fields instead of repeated id searches.
 */
public final class DialogSoracamFirmwareUpdateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout buttonArea;

  @NonNull
  public final MaterialButton buttonCancel;

  @NonNull
  public final MaterialButton buttonClose;

  @NonNull
  public final MaterialButton buttonUpdate;

  @NonNull
  public final TextView countdownTimerText;

  @NonNull
  public final TextView mainMessage;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout updateCautionsArea;

  @NonNull
  public final TextView updateCautionsText;

  @NonNull
  public final LinearLayout updateProgressArea;

  private DialogSoracamFirmwareUpdateBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout buttonArea, @NonNull MaterialButton buttonCancel,
      @NonNull MaterialButton buttonClose, @NonNull MaterialButton buttonUpdate,
      @NonNull TextView countdownTimerText, @NonNull TextView mainMessage, @NonNull TextView title,
      @NonNull RelativeLayout updateCautionsArea, @NonNull TextView updateCautionsText,
      @NonNull LinearLayout updateProgressArea) {
    this.rootView = rootView;
    this.buttonArea = buttonArea;
    this.buttonCancel = buttonCancel;
    this.buttonClose = buttonClose;
    this.buttonUpdate = buttonUpdate;
    this.countdownTimerText = countdownTimerText;
    this.mainMessage = mainMessage;
    this.title = title;
    this.updateCautionsArea = updateCautionsArea;
    this.updateCautionsText = updateCautionsText;
    this.updateProgressArea = updateProgressArea;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSoracamFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSoracamFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached so the returned view is always the layout's own root, which
    // bind casts. The parent is still passed so its layout params apply.
    View root = inflater.inflate(R.layout.dialog_soracam_firmware_update, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSoracamFirmwareUpdateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Each step sets id before its null check. After a break, id names the first missing view, and
    // views later in the list are never searched.
    missingId: {
      id = R.id.button_area;
      LinearLayout buttonArea = ViewBindings.findChildViewById(rootView, id);
      if (buttonArea == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      MaterialButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_close;
      MaterialButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_update;
      MaterialButton buttonUpdate = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdate == null) {
        break missingId;
      }

      id = R.id.countdown_timer_text;
      TextView countdownTimerText = ViewBindings.findChildViewById(rootView, id);
      if (countdownTimerText == null) {
        break missingId;
      }

      id = R.id.main_message;
      TextView mainMessage = ViewBindings.findChildViewById(rootView, id);
      if (mainMessage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.update_cautions_area;
      RelativeLayout updateCautionsArea = ViewBindings.findChildViewById(rootView, id);
      if (updateCautionsArea == null) {
        break missingId;
      }

      id = R.id.update_cautions_text;
      TextView updateCautionsText = ViewBindings.findChildViewById(rootView, id);
      if (updateCautionsText == null) {
        break missingId;
      }

      id = R.id.update_progress_area;
      LinearLayout updateProgressArea = ViewBindings.findChildViewById(rootView, id);
      if (updateProgressArea == null) {
        break missingId;
      }

      // The layout root must be a ScrollView, or this cast throws ClassCastException.
      return new DialogSoracamFirmwareUpdateBinding((ScrollView) rootView, buttonArea, buttonCancel,
          buttonClose, buttonUpdate, countdownTimerText, mainMessage, title, updateCautionsArea,
          updateCautionsText, updateProgressArea);
    }
    // getResourceName turns the int id into a readable name for the message. It throws
    // Resources.NotFoundException for an id absent from the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
