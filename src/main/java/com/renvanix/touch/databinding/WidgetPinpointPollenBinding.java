/*
 * Wraps the widget_pinpoint_pollen layout, whose root is a CardView. Callers reach a card icon, an
 * icon, date text, title text and the card through fields. inflate produces the view tree and
 * hands it to bind. bind checks each child by ID in field order and builds the object or throws
 * naming the first absent ID.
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

public final class WidgetPinpointPollenBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AppCompatTextView titleText;

  private WidgetPinpointPollenBinding(@NonNull CardView rootView, @NonNull ImageView cardIcon,
      @NonNull CardView cardView, @NonNull TextView dateText, @NonNull ImageView icon,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.cardView = cardView;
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
  public static WidgetPinpointPollenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointPollenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. Attachment is done by addView so that bind gets the
    // card, and attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.widget_pinpoint_pollen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointPollenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_icon;
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      // The card_view field is the root itself, because findChildViewById skips rootView. It is
      // obtained by cast, with no null check and no change to id.
      CardView cardView = (CardView) rootView;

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
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so rootView and cardView refer to one object.
      return new WidgetPinpointPollenBinding((CardView) rootView, cardIcon, cardView, dateText,
          icon, titleText);
    }
    // getResourceName expands the stored int. For example, a missing title_text is reported by its
    // full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
