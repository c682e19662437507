/*
 * Binds the widget_load_error layout, whose root is a SwipeRefreshLayout, exposing an error
 * TextView and a recovery Button alongside it. Inflation goes through bind, which looks up both
 * children by id and throws NullPointerException naming the first one absent.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class WidgetLoadErrorBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView errorMessage;

  /**
   * Holds the same object as rootView: the layout's root is the refresh layout itself, so this
   * field and getRoot return one view.
   */
  @NonNull
  public final SwipeRefreshLayout errorRefresh;

  @NonNull
  public final Button recoveryButton;

  private WidgetLoadErrorBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView errorMessage, @NonNull SwipeRefreshLayout errorRefresh,
      @NonNull Button recoveryButton) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.errorRefresh = errorRefresh;
    this.recoveryButton = recoveryButton;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLoadErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLoadErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. A given parent only shapes the root's
    // layout parameters, and attachment happens below through addView.
    View root = inflater.inflate(R.layout.widget_load_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLoadErrorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      // Taken from the root rather than looked up by id, so it needs no null check. The cast
      // throws ClassCastException if rootView is any other type.
      SwipeRefreshLayout errorRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.recovery_button;
      Button recoveryButton = ViewBindings.findChildViewById(rootView, id);
      if (recoveryButton == null) {
        break missingId;
      }

      return new WidgetLoadErrorBinding((SwipeRefreshLayout) rootView, errorMessage, errorRefresh,
          recoveryButton);
    }
    // Reached only by a break, with id still holding the lookup that returned null, so the message
    // carries that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
