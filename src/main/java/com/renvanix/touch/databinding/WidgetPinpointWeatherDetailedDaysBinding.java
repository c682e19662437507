/*
 * Binds the widget_pinpoint_weather_detailed_days layout: a RelativeLayout root with a
 * LinearLayoutCompat content area, a LegendHeaderView, a shadow view, a HorizontalScrollView and
 * an included comment section held as a nested PartPinpointWeatherCommentBinding. inflate produces
 * the view tree and hands it to bind, which checks comment_layout, content, header, header_shadow
 * and weather_scroll in that order and builds the binding only if all five are found.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.HorizontalScrollView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.pinpoint.LegendHeaderView;

public final class WidgetPinpointWeatherDetailedDaysBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PartPinpointWeatherCommentBinding commentLayout;

  @NonNull
  public final LinearLayoutCompat content;

  @NonNull
  public final LegendHeaderView header;

  @NonNull
  public final View headerShadow;

  /**
   * This HorizontalScrollView is the class imported from com.renvanix.android.view, not the
   * framework widget; the weather_scroll view must be of that class, or the typed assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final HorizontalScrollView weatherScroll;

  private WidgetPinpointWeatherDetailedDaysBinding(@NonNull RelativeLayout rootView,
      @NonNull PartPinpointWeatherCommentBinding commentLayout,
      @NonNull LinearLayoutCompat content, @NonNull LegendHeaderView header,
      @NonNull View headerShadow, @NonNull HorizontalScrollView weatherScroll) {
    this.rootView = rootView;
    this.commentLayout = commentLayout;
    this.content = content;
    this.header = header;
    this.headerShadow = headerShadow;
    this.weatherScroll = weatherScroll;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinpointWeatherDetailedDaysBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointWeatherDetailedDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the inflated root that bind expects;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.widget_pinpoint_weather_detailed_days, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointWeatherDetailedDaysBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.comment_layout;
      View commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }
      // comment_layout is bound first, so a failure inside the nested bind surfaces before any
      // later lookup in this method runs.
      PartPinpointWeatherCommentBinding binding_commentLayout = PartPinpointWeatherCommentBinding.bind(commentLayout);

      id = R.id.content;
      LinearLayoutCompat content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.header;
      LegendHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_shadow;
      View headerShadow = ViewBindings.findChildViewById(rootView, id);
      if (headerShadow == null) {
        break missingId;
      }

      id = R.id.weather_scroll;
      HorizontalScrollView weatherScroll = ViewBindings.findChildViewById(rootView, id);
      if (weatherScroll == null) {
        break missingId;
      }

      // The root cast to RelativeLayout throws if bind is called on a view of another class.
      return new WidgetPinpointWeatherDetailedDaysBinding((RelativeLayout) rootView,
          binding_commentLayout, content, header, headerShadow, weatherScroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
