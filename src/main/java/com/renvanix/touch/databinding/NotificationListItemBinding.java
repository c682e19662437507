/*
 * Binds one notification_list_item row: a FrameLayout root holding two TextViews, a LinearLayout
 * and a WebImageView, each reachable through a public final field. inflate creates the row's views
 * and passes them to bind. bind resolves each child by ID and only then constructs the binding, so
 * a returned instance always has every reference set. A row view that was inflated elsewhere can
 * be bound directly through bind.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class NotificationListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final LinearLayout reporterIconsLayout;

  @NonNull
  public final WebImageView typeIconView;

  /**
   * Private, so every instance comes from bind with all four children already found.
   */
  private NotificationListItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView dateTextView, @NonNull TextView messageTextView,
      @NonNull LinearLayout reporterIconsLayout, @NonNull WebImageView typeIconView) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.messageTextView = messageTextView;
    this.reporterIconsLayout = reporterIconsLayout;
    this.typeIconView = typeIconView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, since addView is then called on it.
   */
  @NonNull
  public static NotificationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the FrameLayout row rather than parent. Any
    // attaching is done explicitly on the next lines.
    View root = inflater.inflate(R.layout.notification_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationListItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.date_text_view;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      // This ID and the two after it use camelCase names, unlike date_text_view. The lookup is by
      // generated R.id constant only, so any child carrying these exact names matches.
      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.reporterIconsLayout;
      LinearLayout reporterIconsLayout = ViewBindings.findChildViewById(rootView, id);
      if (reporterIconsLayout == null) {
        break missingId;
      }

      id = R.id.typeIconView;
      WebImageView typeIconView = ViewBindings.findChildViewById(rootView, id);
      if (typeIconView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all four children are found. A different root
      // type throws a ClassCastException here.
      return new NotificationListItemBinding((FrameLayout) rootView, dateTextView, messageTextView,
          reporterIconsLayout, typeIconView);
    }
    // Reports the ID that failed, for example com.renvanix.touch:id/typeIconView when the icon
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
