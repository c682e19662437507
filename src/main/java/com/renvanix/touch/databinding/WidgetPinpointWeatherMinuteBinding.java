/*
 * Binds the widget_pinpoint_weather_minute layout, a RelativeLayout root with eleven directly
 * typed children, including a TableLayout, a LegendHeaderView, several FrameLayouts, a CardView, a
 * ProgressMaskView, a MaterialButton and a HorizontalScrollView from com.renvanix.android.view.
 * Unlike the daily, detailed-days and hourly bindings it has no nested comment binding, so every
 * field is a plain view. inflate creates and optionally attaches the tree, then bind resolves all
 * eleven children in a fixed order and throws naming the first one absent.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.android.view.HorizontalScrollView;
import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.pinpoint.LegendHeaderView;

public final class WidgetPinpointWeatherMinuteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TableLayout content;

  @NonNull
  public final LegendHeaderView header;

  /**
   * Declared as plain View, so header_shadow may be any view class.
   */
  @NonNull
  public final View headerShadow;

  @NonNull
  public final FrameLayout noData;

  /**
   * A RelativeLayout child, distinct from the RelativeLayout root held in rootView.
   */
  @NonNull
  public final RelativeLayout paywall;

  @NonNull
  public final CardView paywallImage;

  @NonNull
  public final ProgressMaskView progressMask;

  @NonNull
  public final MaterialButton reportButton;

  @NonNull
  public final FrameLayout reportButtonWrapper;

  @NonNull
  public final FrameLayout scrollviewWrapper;

  /**
   * The project's HorizontalScrollView class, not the framework one; a weather_scroll of another
   * class makes the typed assignment in bind throw ClassCastException.
   */
  @NonNull
  public final HorizontalScrollView weatherScroll;

  private WidgetPinpointWeatherMinuteBinding(@NonNull RelativeLayout rootView,
      @NonNull TableLayout content, @NonNull LegendHeaderView header, @NonNull View headerShadow,
      @NonNull FrameLayout noData, @NonNull RelativeLayout paywall, @NonNull CardView paywallImage,
      @NonNull ProgressMaskView progressMask, @NonNull MaterialButton reportButton,
      @NonNull FrameLayout reportButtonWrapper, @NonNull FrameLayout scrollviewWrapper,
      @NonNull HorizontalScrollView weatherScroll) {
    this.rootView = rootView;
    this.content = content;
    this.header = header;
    this.headerShadow = headerShadow;
    this.noData = noData;
    this.paywall = paywall;
    this.paywallImage = paywallImage;
    this.progressMask = progressMask;
    this.reportButton = reportButton;
    this.reportButtonWrapper = reportButtonWrapper;
    this.scrollviewWrapper = scrollviewWrapper;
    this.weatherScroll = weatherScroll;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinpointWeatherMinuteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointWeatherMinuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the return value the inflated root; when attachToParent is true the root is
    // added by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_pinpoint_weather_minute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointWeatherMinuteBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Worked case: if paywall is absent, content, header, header_shadow and no_data are found and
    // discarded, id is left at R.id.paywall, and the remaining six lookups are skipped.
    missingId: {
      id = R.id.content;
      TableLayout content = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.no_data;
      FrameLayout noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.paywall;
      RelativeLayout paywall = ViewBindings.findChildViewById(rootView, id);
      if (paywall == null) {
        break missingId;
      }

      id = R.id.paywall_image;
      CardView paywallImage = ViewBindings.findChildViewById(rootView, id);
      if (paywallImage == null) {
        break missingId;
      }

      id = R.id.progress_mask;
      ProgressMaskView progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.report_button;
      // The local is typed MaterialButton, so a report_button of another class fails the typed
      // assignment with ClassCastException rather than producing null.
      MaterialButton reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.report_button_wrapper;
      FrameLayout reportButtonWrapper = ViewBindings.findChildViewById(rootView, id);
      if (reportButtonWrapper == null) {
        break missingId;
      }

      id = R.id.scrollview_wrapper;
      FrameLayout scrollviewWrapper = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewWrapper == null) {
        break missingId;
      }

      id = R.id.weather_scroll;
      HorizontalScrollView weatherScroll = ViewBindings.findChildViewById(rootView, id);
      if (weatherScroll == null) {
        break missingId;
      }

      // The root cast to RelativeLayout throws if bind receives a view of another class.
      return new WidgetPinpointWeatherMinuteBinding((RelativeLayout) rootView, content, header,
          headerShadow, noData, paywall, paywallImage, progressMask, reportButton,
          reportButtonWrapper, scrollviewWrapper, weatherScroll);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
