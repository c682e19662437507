/*
 * Binds an inflated tsunami_warn_button layout whose RoundedLayout root holds two ImageViews found
 * by ID. inflate builds the view and hands it to bind, which looks up arrow_icon and tsunami_icon.
 * bind throws naming the first one not found. The root itself is exposed both through getRoot and
 * as the notificationButton field.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.RoundedLayout;

public final class TsunamiWarnButtonBinding implements ViewBinding {
  @NonNull
  private final RoundedLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  /**
   * The same object as rootView, not a separate child, so changes through either reference affect
   * one view.
   */
  @NonNull
  public final RoundedLayout notificationButton;

  @NonNull
  public final ImageView tsunamiIcon;

  private TsunamiWarnButtonBinding(@NonNull RoundedLayout rootView, @NonNull ImageView arrowIcon,
      @NonNull RoundedLayout notificationButton, @NonNull ImageView tsunamiIcon) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.notificationButton = notificationButton;
    this.tsunamiIcon = tsunamiIcon;
  }

  @Override
  @NonNull
  public RoundedLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TsunamiWarnButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TsunamiWarnButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.tsunami_warn_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TsunamiWarnButtonBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.arrow_icon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      // No ID lookup here: the root itself fills this field. id is unchanged, so a later failure
      // reports tsunami_icon and not this field.
      RoundedLayout notificationButton = (RoundedLayout) rootView;

      id = R.id.tsunami_icon;
      // If arrow_icon was found but this is null, the exception names tsunami_icon.
      ImageView tsunamiIcon = ViewBindings.findChildViewById(rootView, id);
      if (tsunamiIcon == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as notificationButton.
      return new TsunamiWarnButtonBinding((RoundedLayout) rootView, arrowIcon, notificationButton,
          tsunamiIcon);
    }
    // Resolves the failing ID's resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
