/*
 * Binds widget_dummy_topics, which has a LinearLayout root and three children, line1, line2 and
 * rectangle, all typed as plain View. bind looks them up in that order and builds an instance only
 * when all three are present. Either inflate overload inflates the layout and ends in bind.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class WidgetDummyTopicsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View rectangle;

  /**
   * Private, so every field is set from a successful bind and none is null.
   */
  private WidgetDummyTopicsBinding(@NonNull LinearLayout rootView, @NonNull View line1,
      @NonNull View line2, @NonNull View rectangle) {
    this.rootView = rootView;
    this.line1 = line1;
    this.line2 = line2;
    this.rectangle = rectangle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDummyTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDummyTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout parameters during inflation, but attaching waits for the check below.
    // That check needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_dummy_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDummyTopicsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, with id naming it.
    int id;
    missingId: {
      // The lookup order decides which id the error names. For example, with line2 and rectangle
      // both missing, only line2 is reported.
      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.rectangle;
      View rectangle = ViewBindings.findChildViewById(rootView, id);
      if (rectangle == null) {
        break missingId;
      }

      // ClassCastException if the root is not a LinearLayout, raised only after all three lookups
      // passed.
      return new WidgetDummyTopicsBinding((LinearLayout) rootView, line1, line2, rectangle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
