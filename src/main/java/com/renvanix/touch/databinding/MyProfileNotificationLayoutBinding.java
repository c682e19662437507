/*
 * Holds one inflated copy of my_profile_notification_layout together with direct references to
 * four of its children, so callers need no further findViewById calls. Both inflate overloads
 * build the view tree and pass it to bind. bind finds every child by resource ID and then calls
 * the private constructor, so each binding it returns has all fields filled. A caller that already
 * has the tree can call bind directly.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.RoundedLayout;

public final class MyProfileNotificationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final AppCompatTextView bannerText;

  @NonNull
  public final TextView noticeIcon;

  @NonNull
  public final RoundedLayout notificationButton;

  /**
   * Private, so bind is the only way to create an instance, and every argument reaches here
   * already checked for null.
   */
  private MyProfileNotificationLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowIcon, @NonNull AppCompatTextView bannerText,
      @NonNull TextView noticeIcon, @NonNull RoundedLayout notificationButton) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.bannerText = bannerText;
    this.noticeIcon = noticeIcon;
    this.notificationButton = notificationButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyProfileNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because it is used for addView.
   */
  @NonNull
  public static MyProfileNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than parent. Adding
    // the root afterwards keeps the bound root correct, and parent still supplies the layout
    // parameters.
    View root = inflater.inflate(R.layout.my_profile_notification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyProfileNotificationLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.arrow_icon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.banner_text;
      AppCompatTextView bannerText = ViewBindings.findChildViewById(rootView, id);
      if (bannerText == null) {
        break missingId;
      }

      id = R.id.notice_icon;
      TextView noticeIcon = ViewBindings.findChildViewById(rootView, id);
      if (noticeIcon == null) {
        break missingId;
      }

      id = R.id.notification_button;
      RoundedLayout notificationButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationButton == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout. Any other root type fails here with a
      // ClassCastException, and only after all four children have been found.
      return new MyProfileNotificationLayoutBinding((LinearLayout) rootView, arrowIcon, bannerText,
          noticeIcon, notificationButton);
    }
    // id still holds the ID that failed. getResourceName gives its full package:type/entry form,
    // for example com.renvanix.touch:id/banner_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
