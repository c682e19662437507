/*
 * Wraps the inflated widget_topics layout, whose root view also serves as its clickable area,
 * alongside an error text, two progress bars, a refresh area, a topics container and an update
 * icon. Callers get an instance from inflate, which inflates the layout, optionally attaches it to
 * a parent and then calls bind, or from bind on an existing view. bind checks each required child
 * in a fixed order and throws on the first one that is absent.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class WidgetTopicsBinding implements ViewBinding {
  /**
   * Holds the same object as clickableArea, because bind passes the root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout clickableArea;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ProgressBar progressIcon;

  @NonNull
  public final FrameLayout refreshButtonArea;

  @NonNull
  public final LinearLayout topicsArea;

  @NonNull
  public final ImageView updateIcon;

  private WidgetTopicsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout clickableArea, @NonNull TextView errorText,
      @NonNull ProgressBar progress, @NonNull ProgressBar progressIcon,
      @NonNull FrameLayout refreshButtonArea, @NonNull LinearLayout topicsArea,
      @NonNull ImageView updateIcon) {
    this.rootView = rootView;
    this.clickableArea = clickableArea;
    this.errorText = errorText;
    this.progress = progress;
    this.progressIcon = progressIcon;
    this.refreshButtonArea = refreshButtonArea;
    this.topicsArea = topicsArea;
    this.updateIcon = updateIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params without attaching. The
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTopicsBinding bind(@NonNull View rootView) {
    // id is assigned just before each lookup, so every break leaves it set to the ID that was not
    // found.
    int id;
    missingId: {
      // clickableArea is the root itself rather than a looked-up child, so it can never trigger
      // the missing-ID path. This cast runs before any lookup, so a root that is not a
      // RelativeLayout fails with ClassCastException before any ID is checked.
      RelativeLayout clickableArea = (RelativeLayout) rootView;

      // The first lookup that returns null decides the reported ID. If error_text and topics_area
      // are both absent, only error_text is named.
      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_icon;
      ProgressBar progressIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressIcon == null) {
        break missingId;
      }

      id = R.id.refresh_button_area;
      FrameLayout refreshButtonArea = ViewBindings.findChildViewById(rootView, id);
      if (refreshButtonArea == null) {
        break missingId;
      }

      id = R.id.topics_area;
      LinearLayout topicsArea = ViewBindings.findChildViewById(rootView, id);
      if (topicsArea == null) {
        break missingId;
      }

      id = R.id.update_icon;
      ImageView updateIcon = ViewBindings.findChildViewById(rootView, id);
      if (updateIcon == null) {
        break missingId;
      }

      // rootView is cast again here and passed next to clickableArea, which is the same object, so
      // both fields end up pointing at the root.
      return new WidgetTopicsBinding((RelativeLayout) rootView, clickableArea, errorText, progress,
          progressIcon, refreshButtonArea, topicsArea, updateIcon);
    }
    // Converts the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
