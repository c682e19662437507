/*
 * Binds the pinpoint marker layout, a LinearLayout root with two TriangleView arrows and a label,
 * to typed fields. The inflate methods build R.layout.widget_pinpoint_marker and pass the result
 * to bind, which looks up arrowDown, arrowUp and label in that order and throws on the first that
 * is missing. Unlike the card bindings, the root is a LinearLayout, so getRoot returns that type.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.TriangleView;

/**
 * ピンポイントのマーカーの UI 部品のバインディングです
 */
public final class WidgetPinpointMarkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both arrows are required fields, so bind succeeds only when the layout contains both the
   * arrowDown and arrowUp ids.
   */
  @NonNull
  public final TriangleView arrowDown;

  @NonNull
  public final TriangleView arrowUp;

  @NonNull
  public final TextView label;

  private WidgetPinpointMarkerBinding(@NonNull LinearLayout rootView,
      @NonNull TriangleView arrowDown, @NonNull TriangleView arrowUp, @NonNull TextView label) {
    this.rootView = rootView;
    this.arrowDown = arrowDown;
    this.arrowUp = arrowUp;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinpointMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_pinpoint_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointMarkerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If arrowDown is missing, arrowUp and label are not checked at all, and the message names
      // arrowDown alone.
      id = R.id.arrowDown;
      TriangleView arrowDown = ViewBindings.findChildViewById(rootView, id);
      if (arrowDown == null) {
        break missingId;
      }

      id = R.id.arrowUp;
      TriangleView arrowUp = ViewBindings.findChildViewById(rootView, id);
      if (arrowUp == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout or a subclass; any other root fails with a
      // ClassCastException even when all three children are present.
      return new WidgetPinpointMarkerBinding((LinearLayout) rootView, arrowDown, arrowUp, label);
    }
    // Reached only through a break; the resource name, e.g. "com.renvanix.touch:id/label",
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
