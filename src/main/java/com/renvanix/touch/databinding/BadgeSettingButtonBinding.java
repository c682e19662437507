/*
 * Binds the badge_setting_button layout, whose root is itself a BadgeSettingButton, to a badge
 * view and a value text view found inside it. bind checks the badge first and the text second,
 * throwing a NullPointerException with the missing resource name if either is absent.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.BadgeSettingButton;
import com.renvanix.touch.view.BadgeView;

public final class BadgeSettingButtonBinding implements ViewBinding {
  @NonNull
  private final BadgeSettingButton rootView;

  @NonNull
  public final BadgeView badge;

  @NonNull
  public final TextView textValue;

  private BadgeSettingButtonBinding(@NonNull BadgeSettingButton rootView,
      @NonNull BadgeView badge, @NonNull TextView textValue) {
    this.rootView = rootView;
    this.badge = badge;
    this.textValue = textValue;
  }

  @Override
  @NonNull
  public BadgeSettingButton getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeSettingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeSettingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the BadgeSettingButton root itself, so the cast in bind can
    // succeed.
    View root = inflater.inflate(R.layout.badge_setting_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeSettingButtonBinding bind(@NonNull View rootView) {
    int id;
    // A break here skips the return and lands on the lookup of the missing ID's name.
    missingId: {
      id = R.id.badge;
      BadgeView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.text_value;
      TextView textValue = ViewBindings.findChildViewById(rootView, id);
      if (textValue == null) {
        break missingId;
      }

      // Requires the inflated root to be a BadgeSettingButton; binding any other view throws
      // ClassCastException.
      return new BadgeSettingButtonBinding((BadgeSettingButton) rootView, badge, textValue);
    }
    // Resolves the int ID stored in id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
