/*
 * Wraps the inflated widget_renvanix_live_item layout so callers can reach its text views,
 * thumbnail and card through final fields. Both inflate overloads inflate the layout without
 * attaching it, optionally add it to a parent, and then hand the root to bind. bind looks up six
 * child IDs in a fixed order, so any binding it returns has every field non-null, and a missing
 * view ends in an exception that names its ID.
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

/**
 * Binding for R.layout.widget_renvanix_live_item: a root RelativeLayout with six required
 * descendants, including a WebImageView thumbnail.
 */
public final class WidgetRenvanixLiveItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to RelativeLayout, so the layout's root must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView lastUpdated;

  @NonNull
  public final TextView nowOnAir;

  @NonNull
  public final WebImageView thumbnail;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final CardView wniliveCardView;

  private WidgetRenvanixLiveItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView duration, @NonNull TextView lastUpdated, @NonNull TextView nowOnAir,
      @NonNull WebImageView thumbnail, @NonNull TextView videoTitle,
      @NonNull CardView wniliveCardView) {
    this.rootView = rootView;
    this.duration = duration;
    this.lastUpdated = lastUpdated;
    this.nowOnAir = nowOnAir;
    this.thumbnail = thumbnail;
    this.videoTitle = videoTitle;
    this.wniliveCardView = wniliveCardView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRenvanixLiveItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetRenvanixLiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params to the inflater. Adding to it is left to the
    // addView call, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget_renvanix_live_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetRenvanixLiveItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so a break reports the first missing view
    // in the order duration, last_updated, now_on_air, thumbnail, video_title, wnilive_card_view.
    missingId: {
      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.last_updated;
      TextView lastUpdated = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdated == null) {
        break missingId;
      }

      id = R.id.now_on_air;
      TextView nowOnAir = ViewBindings.findChildViewById(rootView, id);
      if (nowOnAir == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      // The thumbnail is typed as WebImageView, so the lookup result is assigned as that type
      // directly with no explicit cast.
      WebImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      id = R.id.wnilive_card_view;
      CardView wniliveCardView = ViewBindings.findChildViewById(rootView, id);
      if (wniliveCardView == null) {
        break missingId;
      }

      // Reached only after all six lookups return non-null views.
      return new WidgetRenvanixLiveItemBinding((RelativeLayout) rootView, duration, lastUpdated,
          nowOnAir, thumbnail, videoTitle, wniliveCardView);
    }
    // The resource name of the failed ID becomes part of the exception message. For example, a
    // missing now_on_air view is reported by its full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
