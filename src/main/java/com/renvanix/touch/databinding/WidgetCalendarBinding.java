/*
 * Binds the widget_calendar layout. bind looks up eight child views by id in a fixed order and,
 * once all are found, stores them with the RelativeLayout root in final public fields. Both
 * inflate overloads inflate the layout and then call bind, so every path gets the same checks.
 * clickableArea is not looked up at all: it is the root view itself, so clickableArea and
 * getRoot() return the same object.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class WidgetCalendarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView; bind assigns it from the root rather than finding a child.
   */
  @NonNull
  public final RelativeLayout clickableArea;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView gradient;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView text;

  @NonNull
  public final RelativeLayout updateButtonArea;

  @NonNull
  public final ImageView updateIcon;

  @NonNull
  public final RelativeLayout updateIconArea;

  /**
   * Private and reached only from bind once no lookup came back null. The argument order must
   * match bind's call, because several arguments share a type and a swap would still compile.
   */
  private WidgetCalendarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout clickableArea, @NonNull TextView date, @NonNull ImageView gradient,
      @NonNull ImageView image, @NonNull ProgressBar progress, @NonNull TextView text,
      @NonNull RelativeLayout updateButtonArea, @NonNull ImageView updateIcon,
      @NonNull RelativeLayout updateIconArea) {
    this.rootView = rootView;
    this.clickableArea = clickableArea;
    this.date = date;
    this.gradient = gradient;
    this.image = image;
    this.progress = progress;
    this.text = text;
    this.updateButtonArea = updateButtonArea;
    this.updateIcon = updateIcon;
    this.updateIconArea = updateIconArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached after inflation rather than by inflate itself. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.widget_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCalendarBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, with id naming it.
    int id;
    missingId: {
      // Casting before any lookup means a root that is not a RelativeLayout throws
      // ClassCastException at once, before any missing child can be reported.
      RelativeLayout clickableArea = (RelativeLayout) rootView;

      // The lookups run in this order and stop at the first null. For example, if both date and
      // text are missing, the error names date only.
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.gradient;
      ImageView gradient = ViewBindings.findChildViewById(rootView, id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.update_button_area;
      RelativeLayout updateButtonArea = ViewBindings.findChildViewById(rootView, id);
      if (updateButtonArea == null) {
        break missingId;
      }

      id = R.id.update_icon;
      ImageView updateIcon = ViewBindings.findChildViewById(rootView, id);
      if (updateIcon == null) {
        break missingId;
      }

      id = R.id.update_icon_area;
      RelativeLayout updateIconArea = ViewBindings.findChildViewById(rootView, id);
      if (updateIconArea == null) {
        break missingId;
      }

      return new WidgetCalendarBinding((RelativeLayout) rootView, clickableArea, date, gradient,
          image, progress, text, updateButtonArea, updateIcon, updateIconArea);
    }
    // id still holds the resource id of the lookup that failed, and getResourceName turns it into
    // a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
