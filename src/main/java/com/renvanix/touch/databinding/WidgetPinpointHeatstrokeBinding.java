/*
 * Binds the heatstroke card layout to typed fields along the same path as the fortune binding: the
 * inflate methods build R.layout.widget_pinpoint_heatstroke and pass it to bind, which looks up
 * each child id and throws on the first one that is missing. Unlike the other fields, cardView is
 * not looked up but is the root itself.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/**
 * 熱中症のカード UI 部品のバインディングです
 */
public final class WidgetPinpointHeatstrokeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView cardIcon;

  /**
   * The same CardView object as rootView, so getRoot() and cardView are interchangeable.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatTextView commentText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleText;

  private WidgetPinpointHeatstrokeBinding(@NonNull CardView rootView, @NonNull ImageView cardIcon,
      @NonNull CardView cardView, @NonNull AppCompatTextView commentText,
      @NonNull TextView dateText, @NonNull ImageView icon, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.cardView = cardView;
    this.commentText = commentText;
    this.dateText = dateText;
    this.icon = icon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinpointHeatstrokeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointHeatstrokeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the card, not the parent; the parent
    // still supplies layout parameters suited to it.
    View root = inflater.inflate(R.layout.widget_pinpoint_heatstroke, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointHeatstrokeBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out of this block to the error path with id still holding the
    // id that was not found, and the checks after it do not run.
    missingId: {
      id = R.id.card_icon;
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      // No lookup and no null check: the root is cast once and reused, so a root that is not a
      // CardView fails with a ClassCastException before comment_text is tried.
      CardView cardView = (CardView) rootView;

      id = R.id.comment_text;
      // The view at this id must be an AppCompatTextView or a subclass; a plain TextView passes
      // the null check but fails the assignment with a ClassCastException.
      AppCompatTextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new WidgetPinpointHeatstrokeBinding((CardView) rootView, cardIcon, cardView,
          commentText, dateText, icon, titleText);
    }
    // Reached only through a break; the resource name, e.g. "com.renvanix.touch:id/date_text",
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
