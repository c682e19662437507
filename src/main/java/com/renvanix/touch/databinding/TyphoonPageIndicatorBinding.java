/*
 * Wraps an inflated typhoon_page_indicator layout whose root must be a Button, with no child
 * views. inflate creates the view and optionally adds it to a parent. bind null-checks and casts
 * it, and getRoot returns that same Button.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvanix.touch.R;

public final class TyphoonPageIndicatorBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private TyphoonPageIndicatorBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static TyphoonPageIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TyphoonPageIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.typhoon_page_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TyphoonPageIndicatorBinding bind(@NonNull View rootView) {
    // Makes a null view fail with the message "rootView" before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Button fails this cast with a ClassCastException.
    return new TyphoonPageIndicatorBinding((Button) rootView);
  }
}
