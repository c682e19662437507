/*
 * Binds widget_curation. bind casts the root to RelativeLayout, then finds curation_image and
 * title below it, and only then builds an instance. Either inflate overload inflates the layout
 * and passes it to bind. clickableArea is the root itself, not a separate child.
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

public final class WidgetCurationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * An alias of rootView: both fields refer to the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout clickableArea;

  @NonNull
  public final ImageView curationImage;

  @NonNull
  public final TextView title;

  /**
   * Private; the only caller is bind, after both lookups succeeded.
   */
  private WidgetCurationBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout clickableArea, @NonNull ImageView curationImage,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.clickableArea = clickableArea;
    this.curationImage = curationImage;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and then added by hand when asked. In that case
    // parent must not be null.
    View root = inflater.inflate(R.layout.widget_curation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCurationBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, with id naming it.
    int id;
    missingId: {
      // A root of another type throws ClassCastException here, before either child is looked up.
      RelativeLayout clickableArea = (RelativeLayout) rootView;

      id = R.id.curation_image;
      ImageView curationImage = ViewBindings.findChildViewById(rootView, id);
      if (curationImage == null) {
        break missingId;
      }

      // title is checked after curation_image, so when both are missing the message names
      // curation_image.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new WidgetCurationBinding((RelativeLayout) rootView, clickableArea, curationImage,
          title);
    }
    // getResourceName turns the failing id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
