/*
 * Binds the radar_shortcut_menu_header layout: inflate builds the view tree and passes its root to
 * bind, which finds the ImageView and the Spinner by ID and throws if either is not found. On
 * success, the RelativeLayout root and both children are kept as final references.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class RadarShortcutMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final Spinner spinnerZoomLevel;

  private RadarShortcutMenuHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageIcon, @NonNull Spinner spinnerZoomLevel) {
    this.rootView = rootView;
    this.imageIcon = imageIcon;
    this.spinnerZoomLevel = spinnerZoomLevel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadarShortcutMenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadarShortcutMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the layout root; attaching, when asked for, happens
    // next and needs a non-null parent.
    View root = inflater.inflate(R.layout.radar_shortcut_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadarShortcutMenuHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so when both views are absent the exception names imageIcon.
      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.spinnerZoomLevel;
      Spinner spinnerZoomLevel = ViewBindings.findChildViewById(rootView, id);
      if (spinnerZoomLevel == null) {
        break missingId;
      }

      // Throws ClassCastException if bind gets a root that is not a RelativeLayout.
      return new RadarShortcutMenuHeaderBinding((RelativeLayout) rootView, imageIcon,
          spinnerZoomLevel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
