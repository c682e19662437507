/*
 * Holds typed references to the views of widget_wni_map_view: a FrameLayout root with two
 * ImageView children, area_map and map_touch_view. The inflate overloads inflate the layout and
 * pass its root to bind, which resolves the two children in order. If either is missing, bind
 * throws a NullPointerException naming that id instead of returning a holder.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class WidgetWniMapViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView areaMap;

  @NonNull
  public final ImageView mapTouchView;

  @NonNull
  public final FrameLayout rootLayout;

  private WidgetWniMapViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView areaMap,
      @NonNull ImageView mapTouchView, @NonNull FrameLayout rootLayout) {
    this.rootView = rootView;
    this.areaMap = areaMap;
    this.mapTouchView = mapTouchView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetWniMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetWniMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root only borrows the parent's layout params; it is added to
    // the parent below only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.widget_wni_map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetWniMapViewBinding bind(@NonNull View rootView) {
    // Each lookup writes id first, so a break leaves the id of the missing view for the error
    // message.
    int id;
    missingId: {
      id = R.id.area_map;
      ImageView areaMap = ViewBindings.findChildViewById(rootView, id);
      if (areaMap == null) {
        break missingId;
      }

      id = R.id.map_touch_view;
      ImageView mapTouchView = ViewBindings.findChildViewById(rootView, id);
      if (mapTouchView == null) {
        break missingId;
      }

      // rootLayout is the root itself, so it and getRoot() return the same FrameLayout and it
      // needs no lookup or missing-id check.
      FrameLayout rootLayout = (FrameLayout) rootView;

      return new WidgetWniMapViewBinding((FrameLayout) rootView, areaMap, mapTouchView, rootLayout);
    }
    // For example, with area_map absent the loop stops at the first check and the message names
    // area_map, even if map_touch_view is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
