/*
 * Binds the laundry card layout, R.layout.widget_pinpoint_laundry, to typed fields for its content
 * area, title, date, icons, progress bar and telop text. Instances come only from bind, called
 * directly or through the inflate methods, and bind returns one only after all seven child lookups
 * succeed. As in the heatstroke binding, cardView is the root itself rather than a looked-up
 * child.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/**
 * 洗濯のカード UI 部品のバインディングです
 */
public final class WidgetPinpointLaundryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout cardContent;

  @NonNull
  public final TextView cardTitle;

  /**
   * Same object as rootView; bind sets it from a cast of the root, not from a child lookup.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView laundryIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView telopIcon;

  @NonNull
  public final TextView telopText;

  private WidgetPinpointLaundryBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout cardContent, @NonNull TextView cardTitle, @NonNull CardView cardView,
      @NonNull TextView dateText, @NonNull ImageView laundryIcon,
      @NonNull ProgressBar progressBar, @NonNull ImageView telopIcon,
      @NonNull TextView telopText) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.cardTitle = cardTitle;
    this.cardView = cardView;
    this.dateText = dateText;
    this.laundryIcon = laundryIcon;
    this.progressBar = progressBar;
    this.telopIcon = telopIcon;
    this.telopText = telopText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinpointLaundryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card's own layout attributes from the XML are not turned into layout
    // parameters, and the card stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointLaundryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below so this call returns the card itself; requesting
    // attachment here would make the inflater return the parent instead.
    View root = inflater.inflate(R.layout.widget_pinpoint_laundry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointLaundryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and any null result breaks to the error path with id naming the
    // view that was not found.
    missingId: {
      id = R.id.card_content;
      RelativeLayout cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      // Sits between the lookups, so a root that is not a CardView throws a ClassCastException
      // after card_content and card_title are found but before date_text is tried.
      CardView cardView = (CardView) rootView;

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.laundry_icon;
      ImageView laundryIcon = ViewBindings.findChildViewById(rootView, id);
      if (laundryIcon == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The view at this id must be a ProgressBar or a subclass; any other type passes the lookup
      // but fails the assignment with a ClassCastException.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.telop_icon;
      ImageView telopIcon = ViewBindings.findChildViewById(rootView, id);
      if (telopIcon == null) {
        break missingId;
      }

      id = R.id.telop_text;
      TextView telopText = ViewBindings.findChildViewById(rootView, id);
      if (telopText == null) {
        break missingId;
      }

      return new WidgetPinpointLaundryBinding((CardView) rootView, cardContent, cardTitle, cardView,
          dateText, laundryIcon, progressBar, telopIcon, telopText);
    }
    // Reached only through a break; the resource name, e.g. "com.renvanix.touch:id/telop_text",
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
