/*
 * Binds widget_observation_dummy_card, a RelativeLayout root with two plain views, line1 and
 * line2. bind looks them up in that order, and both inflate overloads end in bind.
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

public final class WidgetObservationDummyCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  private WidgetObservationDummyCardBinding(@NonNull RelativeLayout rootView, @NonNull View line1,
      @NonNull View line2) {
    this.rootView = rootView;
    this.line1 = line1;
    this.line2 = line2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetObservationDummyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent. Otherwise addView throws NullPointerException
   * after inflation has already run.
   */
  @NonNull
  public static WidgetObservationDummyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_observation_dummy_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetObservationDummyCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If line1 is missing, id still equals R.id.line1 when the block is left, so the message names
    // line1 even though line2 was never checked.
    missingId: {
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

      // Only reached after both lookups returned non-null, so both fields are set. A root other
      // than RelativeLayout throws ClassCastException here.
      return new WidgetObservationDummyCardBinding((RelativeLayout) rootView, line1, line2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
