/*
 * Wraps the inflated widget_topics_item layout, whose root is also exposed as its clickable area,
 * along with a title, a last-updated text and a thumbnail. inflate inflates the layout detached,
 * optionally adds it to a parent and calls bind. bind looks up the three child IDs in order and
 * either returns a complete binding or throws, naming the first missing ID.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class WidgetTopicsItemBinding implements ViewBinding {
  /**
   * The same object as clickableArea, because bind passes the root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout clickableArea;

  @NonNull
  public final TextView lastUpdated;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  private WidgetTopicsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout clickableArea, @NonNull TextView lastUpdated,
      @NonNull ImageView thumbnail, @NonNull TextView title) {
    this.rootView = rootView;
    this.clickableArea = clickableArea;
    this.lastUpdated = lastUpdated;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTopicsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTopicsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done by addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_topics_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTopicsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root, so clickableArea is never missing. A root that is not a
      // RelativeLayout throws ClassCastException here, before any lookup.
      RelativeLayout clickableArea = (RelativeLayout) rootView;

      // Lookups run in the order last_updated, thumbnail, title. The first one that returns null
      // is the one reported.
      id = R.id.last_updated;
      TextView lastUpdated = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdated == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all three children are found.
      return new WidgetTopicsItemBinding((RelativeLayout) rootView, clickableArea, lastUpdated,
          thumbnail, title);
    }
    // The failed ID's resource name goes into the exception message instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
