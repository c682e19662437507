/*
 * Binds the widget_pinpoint_wx_driven_contents layout, whose root is a CardView containing a
 * RelativeLayout area, two TextViews and a WebImageView thumbnail. Both inflate overloads pass the
 * inflated root to bind, which looks up the four children in order and fills the holder. The
 * CardView itself fills both rootView and recommendCardView, so those two fields always refer to
 * the same object.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class WidgetPinpointWxDrivenContentsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout recommendCardArea;

  /**
   * Never a separate child: bind assigns the root cast to CardView, so changes to this view's
   * appearance apply to the whole card.
   */
  @NonNull
  public final CardView recommendCardView;

  @NonNull
  public final TextView recommendText;

  @NonNull
  public final TextView recommendTitle;

  @NonNull
  public final WebImageView thumbnail;

  private WidgetPinpointWxDrivenContentsBinding(@NonNull CardView rootView,
      @NonNull RelativeLayout recommendCardArea, @NonNull CardView recommendCardView,
      @NonNull TextView recommendText, @NonNull TextView recommendTitle,
      @NonNull WebImageView thumbnail) {
    this.rootView = rootView;
    this.recommendCardArea = recommendCardArea;
    this.recommendCardView = recommendCardView;
    this.recommendText = recommendText;
    this.recommendTitle = recommendTitle;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinpointWxDrivenContentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointWxDrivenContentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true the root is added afterwards, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.widget_pinpoint_wx_driven_contents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointWxDrivenContentsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      id = R.id.recommend_card_area;
      RelativeLayout recommendCardArea = ViewBindings.findChildViewById(rootView, id);
      if (recommendCardArea == null) {
        break missingId;
      }

      // Taken from the root by cast, not by lookup, so it cannot trigger the missing-view error
      // and leaves id at recommend_card_area. A root that is not a CardView throws
      // ClassCastException here, before the text lookups run.
      CardView recommendCardView = (CardView) rootView;

      id = R.id.recommend_text;
      TextView recommendText = ViewBindings.findChildViewById(rootView, id);
      if (recommendText == null) {
        break missingId;
      }

      id = R.id.recommend_title;
      TextView recommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (recommendTitle == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      WebImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      return new WidgetPinpointWxDrivenContentsBinding((CardView) rootView, recommendCardArea,
          recommendCardView, recommendText, recommendTitle, thumbnail);
    }
    // Runs only after a break. For example, a layout lacking thumbnail but holding the other three
    // children reports thumbnail here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
