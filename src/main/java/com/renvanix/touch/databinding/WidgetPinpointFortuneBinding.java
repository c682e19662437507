/*
 * Holds typed references to the views of the fortune card layout, so callers reach each child
 * without their own lookups and casts. Both inflate methods build R.layout.widget_pinpoint_fortune
 * and hand the result to bind, and callers may also call bind on a view they already have. bind
 * looks up ten child ids in a fixed order and throws at the first one it cannot find, so an
 * instance exists only once every field is set.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

/**
 * 占いのカード UI 部品のバインディングです
 */
public final class WidgetPinpointFortuneBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot as a CardView, so callers get the card itself
   * without a cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final WebImageView fortuneBanner;

  @NonNull
  public final TextView fortuneBannerText;

  @NonNull
  public final ImageView fortuneCaracter;

  @NonNull
  public final TextView fortuneComment;

  @NonNull
  public final TextView fortuneDate;

  @NonNull
  public final ImageView fortuneIcon;

  @NonNull
  public final LinearLayout fortuneLayout;

  @NonNull
  public final LinearLayout fortunePlaceholderLayout;

  @NonNull
  public final LinearLayout fortuneRate;

  /**
   * Private, so bind is the only way to get an instance; each field is assigned once here and
   * never changes afterwards.
   */
  private WidgetPinpointFortuneBinding(@NonNull CardView rootView, @NonNull TextView cardTitle,
      @NonNull WebImageView fortuneBanner, @NonNull TextView fortuneBannerText,
      @NonNull ImageView fortuneCaracter, @NonNull TextView fortuneComment,
      @NonNull TextView fortuneDate, @NonNull ImageView fortuneIcon,
      @NonNull LinearLayout fortuneLayout, @NonNull LinearLayout fortunePlaceholderLayout,
      @NonNull LinearLayout fortuneRate) {
    this.rootView = rootView;
    this.cardTitle = cardTitle;
    this.fortuneBanner = fortuneBanner;
    this.fortuneBannerText = fortuneBannerText;
    this.fortuneCaracter = fortuneCaracter;
    this.fortuneComment = fortuneComment;
    this.fortuneDate = fortuneDate;
    this.fortuneIcon = fortuneIcon;
    this.fortuneLayout = fortuneLayout;
    this.fortunePlaceholderLayout = fortunePlaceholderLayout;
    this.fortuneRate = fortuneRate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinpointFortuneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointFortuneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the call returns the inflated card rather than the parent, and bind needs
    // the card; the parent is still passed so the card gets layout parameters that fit it.
    View root = inflater.inflate(R.layout.widget_pinpoint_fortune, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointFortuneBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, and a null result breaks out of this block
    // past the return to the error path below. Lookups stop at the first missing view, so when
    // several are missing only the earliest in this order is reported.
    missingId: {
      id = R.id.card_title;
      // findChildViewById has a generic return type, so a view under this id that is not a
      // TextView fails here with a ClassCastException rather than a null.
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.fortune_banner;
      WebImageView fortuneBanner = ViewBindings.findChildViewById(rootView, id);
      if (fortuneBanner == null) {
        break missingId;
      }

      id = R.id.fortune_banner_text;
      TextView fortuneBannerText = ViewBindings.findChildViewById(rootView, id);
      if (fortuneBannerText == null) {
        break missingId;
      }

      id = R.id.fortune_caracter;
      ImageView fortuneCaracter = ViewBindings.findChildViewById(rootView, id);
      if (fortuneCaracter == null) {
        break missingId;
      }

      id = R.id.fortune_comment;
      TextView fortuneComment = ViewBindings.findChildViewById(rootView, id);
      if (fortuneComment == null) {
        break missingId;
      }

      id = R.id.fortune_date;
      TextView fortuneDate = ViewBindings.findChildViewById(rootView, id);
      if (fortuneDate == null) {
        break missingId;
      }

      id = R.id.fortune_icon;
      ImageView fortuneIcon = ViewBindings.findChildViewById(rootView, id);
      if (fortuneIcon == null) {
        break missingId;
      }

      id = R.id.fortune_layout;
      LinearLayout fortuneLayout = ViewBindings.findChildViewById(rootView, id);
      if (fortuneLayout == null) {
        break missingId;
      }

      id = R.id.fortune_placeholder_layout;
      LinearLayout fortunePlaceholderLayout = ViewBindings.findChildViewById(rootView, id);
      if (fortunePlaceholderLayout == null) {
        break missingId;
      }

      id = R.id.fortune_rate;
      LinearLayout fortuneRate = ViewBindings.findChildViewById(rootView, id);
      if (fortuneRate == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a CardView throws
      // a ClassCastException only when all ten children are present.
      return new WidgetPinpointFortuneBinding((CardView) rootView, cardTitle, fortuneBanner,
          fortuneBannerText, fortuneCaracter, fortuneComment, fortuneDate, fortuneIcon,
          fortuneLayout, fortunePlaceholderLayout, fortuneRate);
    }
    // Gives the full resource name, e.g. "com.renvanix.touch:id/fortune_date", so the message
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
