/*
 * Gives typed access to an icon and a text view inside
 * R.layout.widget_horizontal_icon_tab_inverse, which has a LinearLayout root. The children are
 * found by the platform IDs android.R.id.icon and android.R.id.text1 rather than app IDs, and the
 * icon is a WebImageView.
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

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class WidgetHorizontalIconTabInverseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebImageView icon;

  @NonNull
  public final TextView text1;

  private WidgetHorizontalIconTabInverseBinding(@NonNull LinearLayout rootView,
      @NonNull WebImageView icon, @NonNull TextView text1) {
    this.rootView = rootView;
    this.icon = icon;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHorizontalIconTabInverseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHorizontalIconTabInverseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand, so bind always gets the layout root; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_horizontal_icon_tab_inverse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHorizontalIconTabInverseBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = android.R.id.icon;
      // The result is assigned to WebImageView, so a view with this ID of another type throws
      // ClassCastException instead of the missing-ID exception.
      WebImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new WidgetHorizontalIconTabInverseBinding((LinearLayout) rootView, icon, text1);
    }
    // Both IDs come from android.R, so the name reported here is a platform resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
