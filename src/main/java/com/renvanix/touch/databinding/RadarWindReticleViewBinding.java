/*
 * Binds the radar_wind_reticle_view layout, a RelativeLayout root with two required plain View
 * children, line_center_horizontal and line_center_vertical. Both inflate overloads lead to bind,
 * which looks the two up in that order and either returns a filled holder or throws naming the
 * missing ID.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class RadarWindReticleViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound as a plain View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View lineCenterHorizontal;

  @NonNull
  public final View lineCenterVertical;

  private RadarWindReticleViewBinding(@NonNull RelativeLayout rootView,
      @NonNull View lineCenterHorizontal, @NonNull View lineCenterVertical) {
    this.rootView = rootView;
    this.lineCenterHorizontal = lineCenterHorizontal;
    this.lineCenterVertical = lineCenterVertical;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadarWindReticleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadarWindReticleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, sets the root's layout params; attachToParent true with a null parent
    // would fail at addView.
    View root = inflater.inflate(R.layout.radar_wind_reticle_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadarWindReticleViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if both lines are missing, the message names line_center_horizontal.
      id = R.id.line_center_horizontal;
      View lineCenterHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (lineCenterHorizontal == null) {
        break missingId;
      }

      id = R.id.line_center_vertical;
      View lineCenterVertical = ViewBindings.findChildViewById(rootView, id);
      if (lineCenterVertical == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and throws ClassCastException for any other type.
      return new RadarWindReticleViewBinding((RelativeLayout) rootView, lineCenterHorizontal,
          lineCenterVertical);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
