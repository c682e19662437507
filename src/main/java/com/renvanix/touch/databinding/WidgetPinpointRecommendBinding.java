/*
 * Wraps the widget_pinpoint_recommend layout, a CardView root. Callers get fields for a progress
 * area, a card area, text views, a text container, a WebImageView thumbnail, and the card itself.
 * inflate creates the tree and passes it to bind. bind resolves each child by ID in field order
 * and either builds the object or throws with the first ID it could not find.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class WidgetPinpointRecommendBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout progressBarArea;

  @NonNull
  public final RelativeLayout recommendCardArea;

  /**
   * This is the same CardView as the root, stored under a second name by bind.
   */
  @NonNull
  public final CardView recommendCardView;

  @NonNull
  public final TextView recommendText;

  @NonNull
  public final TextView recommendTitle;

  @NonNull
  public final LinearLayout textArea;

  @NonNull
  public final WebImageView thumbnail;

  private WidgetPinpointRecommendBinding(@NonNull CardView rootView,
      @NonNull FrameLayout progressBarArea, @NonNull RelativeLayout recommendCardArea,
      @NonNull CardView recommendCardView, @NonNull TextView recommendText,
      @NonNull TextView recommendTitle, @NonNull LinearLayout textArea,
      @NonNull WebImageView thumbnail) {
    this.rootView = rootView;
    this.progressBarArea = progressBarArea;
    this.recommendCardArea = recommendCardArea;
    this.recommendCardView = recommendCardView;
    this.recommendText = recommendText;
    this.recommendTitle = recommendTitle;
    this.textArea = textArea;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinpointRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the card itself reaches bind. When attachToParent is true, the
    // card is added by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_pinpoint_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointRecommendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress_bar_area;
      // id is set before each lookup so that a break leaves it naming the absent view, and lookups
      // stop at the first one missing.
      FrameLayout progressBarArea = ViewBindings.findChildViewById(rootView, id);
      if (progressBarArea == null) {
        break missingId;
      }

      id = R.id.recommend_card_area;
      RelativeLayout recommendCardArea = ViewBindings.findChildViewById(rootView, id);
      if (recommendCardArea == null) {
        break missingId;
      }

      // recommend_card_view is the root, which findChildViewById does not search, so it is taken
      // by cast. id keeps recommend_card_area's value here, but no break can follow until id is
      // set again.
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

      id = R.id.text_area;
      LinearLayout textArea = ViewBindings.findChildViewById(rootView, id);
      if (textArea == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      // The thumbnail must be a WebImageView. A view of another type with this ID throws
      // ClassCastException at this assignment instead of the missing-view exception.
      WebImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      return new WidgetPinpointRecommendBinding((CardView) rootView, progressBarArea,
          recommendCardArea, recommendCardView, recommendText, recommendTitle, textArea, thumbnail);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name of the
    // failing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
