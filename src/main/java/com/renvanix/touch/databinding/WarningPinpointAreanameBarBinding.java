/*
 * Binds the warning_pinpoint_areaname_bar layout to typed fields. Either inflate overload builds
 * the view tree and hands it to bind, which finds the area_name TextView under the root and wraps
 * both in an instance. Binding fails unless the root is a FrameLayout and that child exists.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class WarningPinpointAreanameBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView areaName;

  /**
   * Private, so an instance exists only after bind has found every required view, which is what
   * backs the NonNull marks on the fields.
   */
  private WarningPinpointAreanameBarBinding(@NonNull FrameLayout rootView,
      @NonNull TextView areaName) {
    this.rootView = rootView;
    this.areaName = areaName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningPinpointAreanameBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarningPinpointAreanameBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, so parent only supplies layout
    // parameters. Attaching is done by hand just below, and parent must then be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.warning_pinpoint_areaname_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningPinpointAreanameBarBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, with id naming it.
    int id;
    missingId: {
      id = R.id.area_name;
      TextView areaName = ViewBindings.findChildViewById(rootView, id);
      if (areaName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout.
      return new WarningPinpointAreanameBarBinding((FrameLayout) rootView, areaName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
