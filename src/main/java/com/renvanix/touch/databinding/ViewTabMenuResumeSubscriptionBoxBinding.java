/*
 * Binds a box layout rooted in a LinearLayout to a single required MaterialButton with id
 * button_ok. inflate builds view_tab_menu_resume_subscription_box and passes it to bind, which
 * fails with a NullPointerException naming the id if the button is not found.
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

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;

public final class ViewTabMenuResumeSubscriptionBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonOk;

  private ViewTabMenuResumeSubscriptionBoxBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonOk) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabMenuResumeSubscriptionBoxBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given layout params derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabMenuResumeSubscriptionBoxBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. addView below does the attaching only when attachToParent is true,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.view_tab_menu_resume_subscription_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabMenuResumeSubscriptionBoxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_ok;
      MaterialButton buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      // Reaching this constructor means buttonOk was found, so the @NonNull field holds a real
      // view. The root must also be a LinearLayout, or the cast throws ClassCastException.
      return new ViewTabMenuResumeSubscriptionBoxBinding((LinearLayout) rootView, buttonOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
