/*
 * Binds the widget_my_weather_item layout: a RelativeLayout root with an ImageView, a WebImageView
 * and two TextViews. inflate builds the tree and delegates to bind. bind checks the children in
 * the order my_weather_delete, my_weather_icon, my_weather_sub_title, my_weather_title. It returns
 * a holder only when none is missing; otherwise it throws, naming the first absent ID.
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

public final class WidgetMyWeatherItemBinding implements ViewBinding {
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

  private WidgetMyWeatherItemBinding(@NonNull RelativeLayout rootView,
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
  public static WidgetMyWeatherItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached item with no parent-derived layout parameters. A caller that adds it to
    // a container later gets that container's default parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMyWeatherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the item root. With attachToParent true, a null parent
    // fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.widget_my_weather_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMyWeatherItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      id = R.id.my_weather_delete;
      ImageView myWeatherDelete = ViewBindings.findChildViewById(rootView, id);
      if (myWeatherDelete == null) {
        break missingId;
      }

      id = R.id.my_weather_icon;
      WebImageView myWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (myWeatherIcon == null) {
        break missingId;
      }

      id = R.id.my_weather_sub_title;
      // The subtitle is looked up before the title, so when both are absent the error names
      // my_weather_sub_title.
      TextView myWeatherSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (myWeatherSubTitle == null) {
        break missingId;
      }

      id = R.id.my_weather_title;
      TextView myWeatherTitle = ViewBindings.findChildViewById(rootView, id);
      if (myWeatherTitle == null) {
        break missingId;
      }

      return new WidgetMyWeatherItemBinding((RelativeLayout) rootView, myWeatherDelete,
          myWeatherIcon, myWeatherSubTitle, myWeatherTitle);
    }
    // getResourceName converts the numeric ID left in id by the failing lookup into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
