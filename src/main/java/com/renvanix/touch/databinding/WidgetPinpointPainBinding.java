/*
 * Wraps the widget_pinpoint_pain layout, a CardView root. Callers reach its icon, date text, title
 * text and the card through fields. inflate creates the tree and passes it to bind. bind resolves
 * each child by ID and throws with the first missing ID.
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

public final class WidgetPinpointPainBinding implements ViewBinding {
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

  private WidgetPinpointPainBinding(@NonNull CardView rootView, @NonNull ImageView cardIcon,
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
  public static WidgetPinpointPainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointPainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_pinpoint_pain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointPainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_icon;
      // Each lookup assigns id first, so a break leaves id naming the view that was not found.
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      // card_view is the root itself, and findChildViewById never returns the root, so it is taken
      // by cast rather than looked up. id is not changed here. A non-CardView root throws
      // ClassCastException before date_text is checked.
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
      // The field type is AppCompatTextView, so a plain TextView with this ID fails the implicit
      // cast.
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new WidgetPinpointPainBinding((CardView) rootView, cardIcon, cardView, dateText, icon,
          titleText);
    }
    // Reached only when a lookup returned null. The message uses the full resource name of the
    // last ID assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
