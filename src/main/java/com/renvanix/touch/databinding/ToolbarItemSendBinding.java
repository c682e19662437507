/*
 * Wraps an inflated toolbar_item_send layout whose root must be a LinearLayout. inflate builds the
 * view and passes it to bind, which checks for null and casts it. No child views are looked up, so
 * the layout's contents are not checked.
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

public final class ToolbarItemSendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ToolbarItemSendBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarItemSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarItemSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_item_send, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarItemSendBinding bind(@NonNull View rootView) {
    // This explicit check makes a null view fail with the message "rootView" rather than later in
    // the cast or constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails this cast with a ClassCastException.
    return new ToolbarItemSendBinding((LinearLayout) rootView);
  }
}
