/*
 * Binds the view_wni_map_forecast_icon layout: a FrameLayout root with two ImageViews, icon and
 * icon_flash, which bind finds by ID and stores for typed access, throwing a NullPointerException
 * naming the ID of any that is missing.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class ViewWniMapForecastIconBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconFlash;

  private ViewWniMapForecastIconBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView iconFlash) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconFlash = iconFlash;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWniMapForecastIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree; the caller attaches the root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWniMapForecastIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the layout params; returning the inflated root instead of parent is what
    // bind relies on.
    View root = inflater.inflate(R.layout.view_wni_map_forecast_icon, parent, false);
    // A non-null parent is required when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWniMapForecastIconBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Reached only after icon was found, so if this lookup fails the message names icon_flash.
      id = R.id.icon_flash;
      ImageView iconFlash = ViewBindings.findChildViewById(rootView, id);
      if (iconFlash == null) {
        break missingId;
      }

      return new ViewWniMapForecastIconBinding((FrameLayout) rootView, icon, iconFlash);
    }
    // getResourceName turns the stored ID into its resource name, ending in id/icon or
    // id/icon_flash, and throws Resources.NotFoundException if the ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
