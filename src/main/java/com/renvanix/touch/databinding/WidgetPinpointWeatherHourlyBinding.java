/*
 * Binds the widget_pinpoint_weather_hourly layout: a RelativeLayout root with a FrameLayout
 * wrapper, a LegendHeaderView, a shadow view, a RecyclerWeatherView, a LinearLayoutCompat under
 * sticky_scroll, a tag ImageView and an included comment section held as a nested
 * PartPinpointWeatherCommentBinding. Both inflate overloads reach bind, which resolves seven
 * children in a fixed order and builds the binding only when all are present, so its fields are
 * never null. Its child set is the daily binding's plus sticky_scroll.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.pinpoint.LegendHeaderView;
import com.renvanix.touch.view.pinpoint.RecyclerWeatherView;

public final class WidgetPinpointWeatherHourlyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Built in bind by passing the comment_layout view to PartPinpointWeatherCommentBinding.bind.
   */
  @NonNull
  public final PartPinpointWeatherCommentBinding commentLayout;

  @NonNull
  public final FrameLayout contentWrapper;

  @NonNull
  public final LegendHeaderView header;

  /**
   * Plain View type, so header_shadow may be any view class in the layout.
   */
  @NonNull
  public final View headerShadow;

  @NonNull
  public final RecyclerWeatherView recyclerContent;

  @NonNull
  public final LinearLayoutCompat stickyScroll;

  @NonNull
  public final ImageView weatherTag;

  private WidgetPinpointWeatherHourlyBinding(@NonNull RelativeLayout rootView,
      @NonNull PartPinpointWeatherCommentBinding commentLayout,
      @NonNull FrameLayout contentWrapper, @NonNull LegendHeaderView header,
      @NonNull View headerShadow, @NonNull RecyclerWeatherView recyclerContent,
      @NonNull LinearLayoutCompat stickyScroll, @NonNull ImageView weatherTag) {
    this.rootView = rootView;
    this.commentLayout = commentLayout;
    this.contentWrapper = contentWrapper;
    this.header = header;
    this.headerShadow = headerShadow;
    this.recyclerContent = recyclerContent;
    this.stickyScroll = stickyScroll;
    this.weatherTag = weatherTag;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinpointWeatherHourlyBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointWeatherHourlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so that the inflater always returns the inflated root to bind;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_pinpoint_weather_hourly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointWeatherHourlyBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Worked case: if only sticky_scroll is missing, the five lookups before it succeed, the break
    // leaves id at R.id.sticky_scroll, and weather_tag is never looked up.
    missingId: {
      id = R.id.comment_layout;
      View commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }
      // The nested bind runs before content_wrapper is looked up; an exception from it propagates
      // unchanged out of this method.
      PartPinpointWeatherCommentBinding binding_commentLayout = PartPinpointWeatherCommentBinding.bind(commentLayout);

      id = R.id.content_wrapper;
      FrameLayout contentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contentWrapper == null) {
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

      id = R.id.recycler_content;
      RecyclerWeatherView recyclerContent = ViewBindings.findChildViewById(rootView, id);
      if (recyclerContent == null) {
        break missingId;
      }

      id = R.id.sticky_scroll;
      LinearLayoutCompat stickyScroll = ViewBindings.findChildViewById(rootView, id);
      if (stickyScroll == null) {
        break missingId;
      }

      id = R.id.weather_tag;
      ImageView weatherTag = ViewBindings.findChildViewById(rootView, id);
      if (weatherTag == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root is not a RelativeLayout.
      return new WidgetPinpointWeatherHourlyBinding((RelativeLayout) rootView, binding_commentLayout,
          contentWrapper, header, headerShadow, recyclerContent, stickyScroll, weatherTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
