/*
 * Binds the fragment_restore_ticket layout, exposing two included button layouts as
 * SettingButtonBinding objects and a loading container as a FrameLayout. The inflate methods
 * create the views and call bind, which finds and wraps each child in order. It throws on the
 * first id it cannot find, so callers either get a complete binding or none.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class FragmentRestoreTicketBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both button fields wrap included layouts, so their inner views come from SettingButtonBinding,
   * which does its own lookups inside each included root.
   */
  @NonNull
  public final SettingButtonBinding buttonRestoreDeviceId;

  @NonNull
  public final SettingButtonBinding buttonRestoreTicket;

  /**
   * Found by the loading_progress id under this layout's own root, so lookups here are unaffected
   * by other layouts that use the same id name.
   */
  @NonNull
  public final FrameLayout loadingProgress;

  private FragmentRestoreTicketBinding(@NonNull RelativeLayout rootView,
      @NonNull SettingButtonBinding buttonRestoreDeviceId,
      @NonNull SettingButtonBinding buttonRestoreTicket,
      @NonNull FrameLayout loadingProgress) {
    this.rootView = rootView;
    this.buttonRestoreDeviceId = buttonRestoreDeviceId;
    this.buttonRestoreTicket = buttonRestoreTicket;
    this.loadingProgress = loadingProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRestoreTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestoreTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only shapes the layout params unless attachToParent
    // then adds the root.
    View root = inflater.inflate(R.layout.fragment_restore_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Wraps each button as soon as it is found, so a failure inside a nested bind surfaces before
   * loading_progress is even checked.
   */
  @NonNull
  public static FragmentRestoreTicketBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.button_restore_device_id;
      View buttonRestoreDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestoreDeviceId == null) {
        break missingId;
      }
      // The nested bind receives the view found under button_restore_device_id as its root and
      // resolves that layout's children from there.
      SettingButtonBinding binding_buttonRestoreDeviceId = SettingButtonBinding.bind(buttonRestoreDeviceId);

      id = R.id.button_restore_ticket;
      View buttonRestoreTicket = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestoreTicket == null) {
        break missingId;
      }
      SettingButtonBinding binding_buttonRestoreTicket = SettingButtonBinding.bind(buttonRestoreTicket);

      id = R.id.loading_progress;
      FrameLayout loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      // Only reached when both buttons and the loading container were found; the root must be a
      // RelativeLayout or the cast throws.
      return new FragmentRestoreTicketBinding((RelativeLayout) rootView,
          binding_buttonRestoreDeviceId, binding_buttonRestoreTicket, loadingProgress);
    }
    // Resolves the last id tried into its resource name for the exception message on the next
    // line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
