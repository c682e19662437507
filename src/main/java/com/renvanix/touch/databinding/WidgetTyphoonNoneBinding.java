/*
 * Wraps the inflated widget_typhoon_none layout, whose root is a ScrollSwipeRefreshLayout with no
 * required child views. inflate inflates the layout detached, optionally adds it to a parent and
 * passes the root to bind. bind only checks for null and casts, so a failure comes from a null
 * root or a root of the wrong type.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvanix.touch.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

public final class WidgetTyphoonNoneBinding implements ViewBinding {
  @NonNull
  private final ScrollSwipeRefreshLayout rootView;

  private WidgetTyphoonNoneBinding(@NonNull ScrollSwipeRefreshLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTyphoonNoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTyphoonNoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params. Attaching is done by addView, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_typhoon_none, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTyphoonNoneBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView" before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ScrollSwipeRefreshLayout fails here with ClassCastException.
    return new WidgetTyphoonNoneBinding((ScrollSwipeRefreshLayout) rootView);
  }
}
