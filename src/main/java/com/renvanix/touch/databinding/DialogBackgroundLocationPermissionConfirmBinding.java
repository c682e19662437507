/*
 * Binds the dialog_background_location_permission_confirm layout: a root LinearLayout with one
 * required MaterialButton. Both inflate overloads inflate without attaching, optionally add the
 * root to the parent, then call bind. bind throws a NullPointerException naming the button's ID
 * when it is absent, so a binding always holds the button.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;

public final class DialogBackgroundLocationPermissionConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child this binding exposes; other views in the layout are reached through getRoot.
   */
  @NonNull
  public final MaterialButton buttonConfirm;

  private DialogBackgroundLocationPermissionConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonConfirm) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBackgroundLocationPermissionConfirmBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBackgroundLocationPermissionConfirmBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching needs a non-null parent because
    // addView is called on it.
    View root = inflater.inflate(R.layout.dialog_background_location_permission_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBackgroundLocationPermissionConfirmBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.button_confirm;
      // The generic result is cast to MaterialButton on assignment, so a view of another type
      // under this ID throws ClassCastException.
      MaterialButton buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      // The root cast follows the child check; a root that is not a LinearLayout throws
      // ClassCastException.
      return new DialogBackgroundLocationPermissionConfirmBinding((LinearLayout) rootView,
          buttonConfirm);
    }
    // With one lookup, reaching this line always means button_confirm was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
