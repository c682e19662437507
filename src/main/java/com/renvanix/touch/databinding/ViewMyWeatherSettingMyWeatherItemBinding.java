/*
 * Wraps the view_my_weather_setting_my_weather_item layout, a RelativeLayout row with a delete
 * image, a WebImageView icon, and title and subtitle texts. Either inflate overload produces the
 * root and hands it to bind. bind resolves the four children in a fixed order and stops at the
 * first one that is absent, throwing a NullPointerException with its resource name. The holder's
 * fields are final and tied to the one tree passed in.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class ViewMyWeatherSettingMyWeatherItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView myWeatherDelete;

  @NonNull
  public final WebImageView myWeatherIcon;

  @NonNull
  public final TextView myWeatherSubTitle;

  @NonNull
  public final TextView myWeatherTitle;

  private ViewMyWeatherSettingMyWeatherItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView myWeatherDelete, @NonNull WebImageView myWeatherIcon,
      @NonNull TextView myWeatherSubTitle, @NonNull TextView myWeatherTitle) {
    this.rootView = rootView;
    this.myWeatherDelete = myWeatherDelete;
    this.myWeatherIcon = myWeatherIcon;
    this.myWeatherSubTitle = myWeatherSubTitle;
    this.myWeatherTitle = myWeatherTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMyWeatherSettingMyWeatherItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMyWeatherSettingMyWeatherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the parent's layout parameters without adding the
    // view. The addView below covers attachment and needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_my_weather_setting_my_weather_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMyWeatherSettingMyWeatherItemBinding bind(@NonNull View rootView) {
    // On a missing child view, leaves the block with id set to that view's ID.
    int id;
    // Children are checked as my_weather_delete, my_weather_icon, my_weather_sub_title,
    // my_weather_title. The first one missing in that order is the one named.
    missingId: {
      id = R.id.my_weather_delete;
      ImageView myWeatherDelete = ViewBindings.findChildViewById(rootView, id);
      if (myWeatherDelete == null) {
        break missingId;
      }

      id = R.id.my_weather_icon;
      // The assignment casts to WebImageView, so a view of another class under this ID throws
      // ClassCastException rather than reaching the missing-view path.
      WebImageView myWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (myWeatherIcon == null) {
        break missingId;
      }

      id = R.id.my_weather_sub_title;
      TextView myWeatherSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (myWeatherSubTitle == null) {
        break missingId;
      }

      id = R.id.my_weather_title;
      TextView myWeatherTitle = ViewBindings.findChildViewById(rootView, id);
      if (myWeatherTitle == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout, or this cast throws.
      return new ViewMyWeatherSettingMyWeatherItemBinding((RelativeLayout) rootView, myWeatherDelete,
          myWeatherIcon, myWeatherSubTitle, myWeatherTitle);
    }
    // Example: the delete and icon views resolve but my_weather_sub_title does not. id then holds
    // R.id.my_weather_sub_title, and the title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
