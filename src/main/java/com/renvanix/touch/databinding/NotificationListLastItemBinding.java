/*
 * Binds notification_list_last_item, a ConstraintLayout root with two required children: a view
 * found by endPointView and a ContentLoadingProgressBar. Inflating passes the new tree to bind.
 * bind returns a binding only when both children are found and the root is a ConstraintLayout, and
 * otherwise throws.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class NotificationListLastItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so any view type with this ID is accepted with no narrower cast.
   */
  @NonNull
  public final View endPointView;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  private NotificationListLastItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View endPointView, @NonNull ContentLoadingProgressBar progressBar) {
    this.rootView = rootView;
    this.endPointView = endPointView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationListLastItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null for the addView call.
   */
  @NonNull
  public static NotificationListLastItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the ConstraintLayout root itself, which is what bind
    // expects to cast.
    View root = inflater.inflate(R.layout.notification_list_last_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationListLastItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      // Checked before progressBar. If both are missing, the reported ID is endPointView.
      id = R.id.endPointView;
      View endPointView = ViewBindings.findChildViewById(rootView, id);
      if (endPointView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout fails here with a ClassCastException after
      // both children are found.
      return new NotificationListLastItemBinding((ConstraintLayout) rootView, endPointView,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
