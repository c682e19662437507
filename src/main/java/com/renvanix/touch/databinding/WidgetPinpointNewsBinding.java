/*
 * Wraps the widget_pinpoint_news layout, whose root is a CardView, so callers reach seven of its
 * child views through fields instead of repeated lookups. inflate builds the view tree and passes
 * it to bind. bind finds each child by ID and calls the private constructor only when every one is
 * found. The fields are assigned once there and never change, and getRoot returns the card itself.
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

public final class WidgetPinpointNewsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final ImageView livecamIcon;

  @NonNull
  public final RelativeLayout topicsArea;

  @NonNull
  public final LinearLayout topicsDummyLayout;

  @NonNull
  public final View topicsDummyLine;

  @NonNull
  public final LinearLayout topicsShowMore;

  @NonNull
  public final LinearLayout topicsViewArea;

  private WidgetPinpointNewsBinding(@NonNull CardView rootView, @NonNull TextView cardTitle,
      @NonNull ImageView livecamIcon, @NonNull RelativeLayout topicsArea,
      @NonNull LinearLayout topicsDummyLayout, @NonNull View topicsDummyLine,
      @NonNull LinearLayout topicsShowMore, @NonNull LinearLayout topicsViewArea) {
    this.rootView = rootView;
    this.cardTitle = cardTitle;
    this.livecamIcon = livecamIcon;
    this.topicsArea = topicsArea;
    this.topicsDummyLayout = topicsDummyLayout;
    this.topicsDummyLine = topicsDummyLine;
    this.topicsShowMore = topicsShowMore;
    this.topicsViewArea = topicsViewArea;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinpointNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets LayoutParams of the parent's type. Attaching is
    // left to addView below, so bind always receives the card and never the parent. If
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.widget_pinpoint_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointNewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the ID that failed. Only
      // the first missing ID, in this order, is reported. findChildViewById searches the
      // descendants of rootView, not rootView itself. A view of another type that has this ID
      // fails the implicit cast with ClassCastException.
      id = R.id.card_title;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.livecam_icon;
      ImageView livecamIcon = ViewBindings.findChildViewById(rootView, id);
      if (livecamIcon == null) {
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

      id = R.id.topics_show_more;
      LinearLayout topicsShowMore = ViewBindings.findChildViewById(rootView, id);
      if (topicsShowMore == null) {
        break missingId;
      }

      id = R.id.topics_view_area;
      LinearLayout topicsViewArea = ViewBindings.findChildViewById(rootView, id);
      if (topicsViewArea == null) {
        break missingId;
      }

      return new WidgetPinpointNewsBinding((CardView) rootView, cardTitle, livecamIcon, topicsArea,
          topicsDummyLayout, topicsDummyLine, topicsShowMore, topicsViewArea);
    }
    // This point is reached only through a break. getResourceName turns the int into its full
    // package:type/entry name. For example, if card_title is found but livecam_icon is not, the
    // exception names the livecam_icon entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
