/*
 * Binds the widget_pinpoint_weather_daily layout: a RelativeLayout root with a LegendHeaderView, a
 * shadow view, a FrameLayout wrapper, a RecyclerWeatherView, a tag ImageView and an included
 * comment section. The comment section is held as a nested PartPinpointWeatherCommentBinding built
 * from the comment_layout view, not as a plain view. inflate and bind follow one path: inflate,
 * optionally attach, then resolve every child in order or throw naming the first absent one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.pinpoint.LegendHeaderView;
import com.renvanix.touch.view.pinpoint.RecyclerWeatherView;

public final class WidgetPinpointWeatherDailyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding built by PartPinpointWeatherCommentBinding.bind from the comment_layout view,
   * not the view itself.
   */
  @NonNull
  public final PartPinpointWeatherCommentBinding commentLayout;

  @NonNull
  public final FrameLayout contentWrapper;

  @NonNull
  public final LegendHeaderView header;

  /**
   * Typed as plain View, so the layout may use any view class for header_shadow.
   */
  @NonNull
  public final View headerShadow;

  @NonNull
  public final RecyclerWeatherView recyclerContent;

  @NonNull
  public final ImageView weatherTag;

  private WidgetPinpointWeatherDailyBinding(@NonNull RelativeLayout rootView,
      @NonNull PartPinpointWeatherCommentBinding commentLayout,
      @NonNull FrameLayout contentWrapper, @NonNull LegendHeaderView header,
      @NonNull View headerShadow, @NonNull RecyclerWeatherView recyclerContent,
      @NonNull ImageView weatherTag) {
    this.rootView = rootView;
    this.commentLayout = commentLayout;
    this.contentWrapper = contentWrapper;
    this.header = header;
    this.headerShadow = headerShadow;
    this.recyclerContent = recyclerContent;
    this.weatherTag = weatherTag;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinpointWeatherDailyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointWeatherDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; attachment, when asked for, is
    // done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_pinpoint_weather_daily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointWeatherDailyBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.comment_layout;
      View commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so if it throws, content_wrapper and
      // later ids are never checked and the missing-id message below is not produced for them.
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

      id = R.id.weather_tag;
      ImageView weatherTag = ViewBindings.findChildViewById(rootView, id);
      if (weatherTag == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root is not a RelativeLayout.
      return new WidgetPinpointWeatherDailyBinding((RelativeLayout) rootView, binding_commentLayout,
          contentWrapper, header, headerShadow, recyclerContent, weatherTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
