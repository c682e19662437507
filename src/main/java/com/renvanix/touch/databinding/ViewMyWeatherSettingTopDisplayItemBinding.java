/*
 * Wraps the view_my_weather_setting_top_display_item layout, a RelativeLayout row with a
 * WebImageView icon, a RadioButton, and subtitle and title texts. Both inflate overloads build the
 * tree and end in bind. bind resolves each child by ID and either returns a fully filled holder or
 * throws a NullPointerException naming the first absent view. Calling bind directly on an existing
 * root skips inflation but follows the same checks.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class ViewMyWeatherSettingTopDisplayItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebImageView topDisplayIcon;

  @NonNull
  public final RadioButton topDisplayRadio;

  @NonNull
  public final TextView topDisplaySubTitle;

  @NonNull
  public final TextView topDisplayTitle;

  private ViewMyWeatherSettingTopDisplayItemBinding(@NonNull RelativeLayout rootView,
      @NonNull WebImageView topDisplayIcon, @NonNull RadioButton topDisplayRadio,
      @NonNull TextView topDisplaySubTitle, @NonNull TextView topDisplayTitle) {
    this.rootView = rootView;
    this.topDisplayIcon = topDisplayIcon;
    this.topDisplayRadio = topDisplayRadio;
    this.topDisplaySubTitle = topDisplaySubTitle;
    this.topDisplayTitle = topDisplayTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMyWeatherSettingTopDisplayItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMyWeatherSettingTopDisplayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately kept from the inflater and applied by hand. parent may
    // therefore be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.view_my_weather_setting_top_display_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMyWeatherSettingTopDisplayItemBinding bind(@NonNull View rootView) {
    // On a missing child view, leaves the block with id set to that view's ID.
    int id;
    // Lookups go top_display_icon, top_display_radio, top_display_sub_title, top_display_title,
    // and id is reassigned before each so it names the latest attempt.
    missingId: {
      id = R.id.top_display_icon;
      WebImageView topDisplayIcon = ViewBindings.findChildViewById(rootView, id);
      if (topDisplayIcon == null) {
        break missingId;
      }

      id = R.id.top_display_radio;
      // The found view is cast to RadioButton, so a view of another type under this ID throws
      // ClassCastException.
      RadioButton topDisplayRadio = ViewBindings.findChildViewById(rootView, id);
      if (topDisplayRadio == null) {
        break missingId;
      }

      id = R.id.top_display_sub_title;
      TextView topDisplaySubTitle = ViewBindings.findChildViewById(rootView, id);
      if (topDisplaySubTitle == null) {
        break missingId;
      }

      id = R.id.top_display_title;
      TextView topDisplayTitle = ViewBindings.findChildViewById(rootView, id);
      if (topDisplayTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ViewMyWeatherSettingTopDisplayItemBinding((RelativeLayout) rootView, topDisplayIcon,
          topDisplayRadio, topDisplaySubTitle, topDisplayTitle);
    }
    // Example: only top_display_title is missing, so the three earlier checks pass, id holds
    // R.id.top_display_title, and its name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
