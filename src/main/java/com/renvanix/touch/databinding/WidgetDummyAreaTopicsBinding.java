/*
 * Binds widget_dummy_area_topics. Its two children, line1 and rectangle, are held only as plain
 * View, so any view type under those ids is accepted. Either inflate overload inflates the layout
 * and calls bind. bind finds both ids and casts the root to RelativeLayout only when it builds the
 * instance.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class WidgetDummyAreaTopicsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View line1;

  @NonNull
  public final View rectangle;

  /**
   * Private; bind calls it only after line1 and rectangle were both found.
   */
  private WidgetDummyAreaTopicsBinding(@NonNull RelativeLayout rootView, @NonNull View line1,
      @NonNull View rectangle) {
    this.rootView = rootView;
    this.line1 = line1;
    this.rectangle = rectangle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDummyAreaTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDummyAreaTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here rather than by inflate. A true attachToParent with a null parent
    // throws from addView.
    View root = inflater.inflate(R.layout.widget_dummy_area_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDummyAreaTopicsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, with id naming it.
    int id;
    missingId: {
      // line1 is checked first, so if both ids are missing the message names line1.
      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.rectangle;
      View rectangle = ViewBindings.findChildViewById(rootView, id);
      if (rectangle == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a missing child is reported before a
      // wrong root type.
      return new WidgetDummyAreaTopicsBinding((RelativeLayout) rootView, line1, rectangle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
