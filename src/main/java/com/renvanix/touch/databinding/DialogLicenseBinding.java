/*
 * Binds the dialog_license layout, a ScrollView root containing one TextView for the message.
 * Callers inflate it or bind an existing view and receive an object holding both; a missing
 * license_dialog_message child ends in NullPointerException.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class DialogLicenseBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView licenseDialogMessage;

  private DialogLicenseBinding(@NonNull ScrollView rootView,
      @NonNull TextView licenseDialogMessage) {
    this.rootView = rootView;
    this.licenseDialogMessage = licenseDialogMessage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the ScrollView's layout attributes from XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLicenseBinding bind(@NonNull View rootView) {
    // Look up each required view; break out with the id of the first one missing.
    int id;
    missingId: {
      // A TextView subclass under this id is accepted, while a view of an unrelated class fails
      // with ClassCastException at this assignment.
      TextView licenseDialogMessage = ViewBindings.findChildViewById(rootView, R.id.license_dialog_message);
      if (licenseDialogMessage == null) {
        id = R.id.license_dialog_message;
        break missingId;
      }

      // The cast requires a ScrollView root; other root types throw ClassCastException.
      return new DialogLicenseBinding((ScrollView) rootView, licenseDialogMessage);
    }
    // The name comes from the root's resources, so the message shows the id's full resource name
    // rather than its integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
