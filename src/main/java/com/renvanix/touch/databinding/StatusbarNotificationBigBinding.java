/*
 * Binds the statusbar_notification_big layout: three TextViews, oneHour, superZoom and weekly,
 * under a LinearLayout root. inflate builds the tree and passes its root to bind. bind finds each
 * id under that root and builds the binding only when all three exist; otherwise it throws with
 * the name of the first missing id.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class StatusbarNotificationBigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView oneHour;

  @NonNull
  public final TextView superZoom;

  @NonNull
  public final TextView weekly;

  private StatusbarNotificationBigBinding(@NonNull LinearLayout rootView,
      @NonNull TextView oneHour, @NonNull TextView superZoom, @NonNull TextView weekly) {
    this.rootView = rootView;
    this.oneHour = oneHour;
    this.superZoom = superZoom;
    this.weekly = weekly;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusbarNotificationBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusbarNotificationBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so the returned view is the new root, not parent.
    View root = inflater.inflate(R.layout.statusbar_notification_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusbarNotificationBigBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run one_hour, super_zoom, weekly; setting id before each one is what lets the
      // error path name the id that failed.
      id = R.id.one_hour;
      TextView oneHour = ViewBindings.findChildViewById(rootView, id);
      if (oneHour == null) {
        break missingId;
      }

      id = R.id.super_zoom;
      TextView superZoom = ViewBindings.findChildViewById(rootView, id);
      if (superZoom == null) {
        break missingId;
      }

      id = R.id.weekly;
      TextView weekly = ViewBindings.findChildViewById(rootView, id);
      if (weekly == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new StatusbarNotificationBigBinding((LinearLayout) rootView, oneHour, superZoom,
          weekly);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
