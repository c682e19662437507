/*
 * Wraps the fragment_current_location_alarm_notify layout, whose root must be a LinearLayout, and
 * exposes its single required MaterialButton as a field. inflate builds the tree and passes its
 * root to bind. bind checks for the button and throws a NullPointerException with the resource
 * name if it is absent.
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

public final class FragmentCurrentLocationAlarmNotifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton openLocationPermission;

  private FragmentCurrentLocationAlarmNotifyBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton openLocationPermission) {
    this.rootView = rootView;
    this.openLocationPermission = openLocationPermission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCurrentLocationAlarmNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the LinearLayout root reaches bind rather than the parent. Passing
    // attachToParent as true needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.fragment_current_location_alarm_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurrentLocationAlarmNotifyBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.openLocationPermission;
      MaterialButton openLocationPermission = ViewBindings.findChildViewById(rootView, id);
      if (openLocationPermission == null) {
        break missingId;
      }

      // Reached only when the button was found. The cast fails if the root given to bind is not a
      // LinearLayout.
      return new FragmentCurrentLocationAlarmNotifyBinding((LinearLayout) rootView,
          openLocationPermission);
    }
    // With a single check, id here is always the openLocationPermission id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
