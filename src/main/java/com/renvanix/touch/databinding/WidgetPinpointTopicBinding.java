/*
 * Wraps the inflated widget_pinpoint_topic layout so callers reach its RelativeLayout root and
 * five child views through typed final fields rather than repeated lookups. Both inflate overloads
 * end in bind, which is the one place where children are looked up, and bind can also be used on a
 * view inflated elsewhere. A binding object only exists once every child has been found, so none
 * of its fields is null.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class WidgetPinpointTopicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView lastUpdated;

  @NonNull
  public final ImageView newIcon;

  @NonNull
  public final TextView text;

  @NonNull
  public final WebImageView thumbnail;

  @NonNull
  public final CardView thumbnailArea;

  private WidgetPinpointTopicBinding(@NonNull RelativeLayout rootView, @NonNull TextView lastUpdated,
      @NonNull ImageView newIcon, @NonNull TextView text, @NonNull WebImageView thumbnail,
      @NonNull CardView thumbnailArea) {
    this.rootView = rootView;
    this.lastUpdated = lastUpdated;
    this.newIcon = newIcon;
    this.text = text;
    this.thumbnail = thumbnail;
    this.thumbnailArea = thumbnailArea;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinpointTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is attached nowhere and gets no layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater attaches nothing here and only uses parent for layout parameters; when
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.widget_pinpoint_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointTopicBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.last_updated;
      TextView lastUpdated = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdated == null) {
        break missingId;
      }

      id = R.id.new_icon;
      ImageView newIcon = ViewBindings.findChildViewById(rootView, id);
      if (newIcon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      WebImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.thumbnail_area;
      CardView thumbnailArea = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailArea == null) {
        break missingId;
      }

      return new WidgetPinpointTopicBinding((RelativeLayout) rootView, lastUpdated, newIcon, text,
          thumbnail, thumbnailArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
