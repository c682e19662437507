/*
 * Binds widget_pinpoint_area_recommend: a CardView holding an icon and a title, plus topics_area,
 * topics_dummy_layout with topics_dummy_line, and topics_view_area. bind looks up the six children
 * in field order and stops at the first one absent. Dropping or renaming any of those ids in the
 * layout therefore fails at bind time with a NullPointerException naming it, instead of leaving a
 * null field for later code to hit.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class WidgetPinpointAreaRecommendBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Each of the six child fields is non-null once built, because bind only calls the constructor
   * after every lookup succeeded.
   */
  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final RelativeLayout topicsArea;

  @NonNull
  public final LinearLayout topicsDummyLayout;

  @NonNull
  public final View topicsDummyLine;

  @NonNull
  public final LinearLayout topicsViewArea;

  private WidgetPinpointAreaRecommendBinding(@NonNull CardView rootView,
      @NonNull ImageView cardIcon, @NonNull TextView cardTitle, @NonNull RelativeLayout topicsArea,
      @NonNull LinearLayout topicsDummyLayout, @NonNull View topicsDummyLine,
      @NonNull LinearLayout topicsViewArea) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.cardTitle = cardTitle;
    this.topicsArea = topicsArea;
    this.topicsDummyLayout = topicsDummyLayout;
    this.topicsDummyLine = topicsDummyLine;
    this.topicsViewArea = topicsViewArea;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinpointAreaRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointAreaRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The root is added to parent only when attachToParent is true, and
    // that path requires parent to be non-null.
    View root = inflater.inflate(R.layout.widget_pinpoint_area_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointAreaRecommendBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The ids are tried in the order card_icon, card_title, topics_area, topics_dummy_layout,
    // topics_dummy_line, topics_view_area. With two ids missing, for example card_title and
    // topics_area, the exception names card_title only.
    missingId: {
      id = R.id.card_icon;
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.topics_area;
      RelativeLayout topicsArea = ViewBindings.findChildViewById(rootView, id);
      if (topicsArea == null) {
        break missingId;
      }

      id = R.id.topics_dummy_layout;
      LinearLayout topicsDummyLayout = ViewBindings.findChildViewById(rootView, id);
      if (topicsDummyLayout == null) {
        break missingId;
      }

      id = R.id.topics_dummy_line;
      View topicsDummyLine = ViewBindings.findChildViewById(rootView, id);
      if (topicsDummyLine == null) {
        break missingId;
      }

      id = R.id.topics_view_area;
      LinearLayout topicsViewArea = ViewBindings.findChildViewById(rootView, id);
      if (topicsViewArea == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. topicsDummyLayout and
      // topicsViewArea are both LinearLayout, so swapping them would still compile.
      return new WidgetPinpointAreaRecommendBinding((CardView) rootView, cardIcon, cardTitle,
          topicsArea, topicsDummyLayout, topicsDummyLine, topicsViewArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
