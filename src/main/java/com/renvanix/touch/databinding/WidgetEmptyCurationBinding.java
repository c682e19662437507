/*
 * Binds widget_empty_curation, which exposes no child views. bind only checks the root and wraps
 * it as a LinearLayout, and inflate inflates the layout and passes it on.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvanix.touch.R;

public final class WidgetEmptyCurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WidgetEmptyCurationBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEmptyCurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEmptyCurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is manual and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_empty_curation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEmptyCurationBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only test before the cast. A root that is not
    // a LinearLayout still throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WidgetEmptyCurationBinding((LinearLayout) rootView);
  }
}
