/*
 * Binds the widget_pinpoint_weather_alarm layout, whose root is a CardView, to a title TextView, a
 * WebImageView and an ImageView. inflate builds the view tree, optionally attaches it, and passes
 * it to bind, which resolves the three children in order and creates the binding only when all are
 * present.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class WidgetPinpointWeatherAlarmBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final WebImageView weatherAlarmBanner;

  @NonNull
  public final ImageView weatherAlarmIcon;

  private WidgetPinpointWeatherAlarmBinding(@NonNull CardView rootView,
      @NonNull TextView cardTitle, @NonNull WebImageView weatherAlarmBanner,
      @NonNull ImageView weatherAlarmIcon) {
    this.rootView = rootView;
    this.cardTitle = cardTitle;
    this.weatherAlarmBanner = weatherAlarmBanner;
    this.weatherAlarmIcon = weatherAlarmIcon;
  }

  @NonNull
  @Override
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinpointWeatherAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointWeatherAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself, which bind needs; with true the inflater
    // would return the parent instead, so attaching is done separately below.
    View root = inflater.inflate(R.layout.widget_pinpoint_weather_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointWeatherAlarmBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // Order matters for the error: if both weather_alarm_banner and weather_alarm_icon are
      // missing, the message names only the banner, since the block breaks at the first null.
      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.weather_alarm_banner;
      WebImageView weatherAlarmBanner = ViewBindings.findChildViewById(rootView, id);
      if (weatherAlarmBanner == null) {
        break missingId;
      }

      id = R.id.weather_alarm_icon;
      ImageView weatherAlarmIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherAlarmIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a CardView.
      return new WidgetPinpointWeatherAlarmBinding((CardView) rootView, cardTitle,
          weatherAlarmBanner, weatherAlarmIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
