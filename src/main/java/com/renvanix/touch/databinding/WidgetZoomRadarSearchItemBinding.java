/*
 * Gives typed access to the views of the widget_zoom_radar_search_item layout. Both inflate
 * overloads end in bind, which looks up five required child ids in a fixed order. It then either
 * builds the binding or throws, naming the first id it could not find. After construction the
 * fields never change, and instances share no state.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/**
 * Instances come only from bind, because the constructor is private.
 */
public final class WidgetZoomRadarSearchItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView action;

  @NonNull
  public final LinearLayout actionArea;

  @NonNull
  public final AppCompatImageButton buttonDelete;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView text;

  private WidgetZoomRadarSearchItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView action, @NonNull LinearLayout actionArea,
      @NonNull AppCompatImageButton buttonDelete, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.action = action;
    this.actionArea = actionArea;
    this.buttonDelete = buttonDelete;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetZoomRadarSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no container generates layout params for the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetZoomRadarSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the root's layout params are generated for it. Attaching
    // is always left to the explicit addView below, so bind sees the view already in the parent.
    View root = inflater.inflate(R.layout.widget_zoom_radar_search_item, parent, false);
    // A true attachToParent needs a non-null parent, or the addView call below throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetZoomRadarSearchItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.action;
      // findChildViewById searches only inside the root's children, so a root that is not a
      // ViewGroup fails here with action named.
      AppCompatTextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.action_area;
      LinearLayout actionArea = ViewBindings.findChildViewById(rootView, id);
      if (actionArea == null) {
        break missingId;
      }

      id = R.id.button_delete;
      AppCompatImageButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Even when every child is found, this cast throws ClassCastException if the root is not a
      // RelativeLayout.
      return new WidgetZoomRadarSearchItemBinding((RelativeLayout) rootView, action, actionArea,
          buttonDelete, icon, text);
    }
    // Here id still holds the id of the failed lookup, and getResourceName turns it into its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
