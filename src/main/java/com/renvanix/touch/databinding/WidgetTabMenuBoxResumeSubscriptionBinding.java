/*
 * Binds the widget_tab_menu_box_resume_subscription layout, a LinearLayout root with one required
 * MaterialButton, buttonOk. The inflate overloads inflate the layout without attaching, attach it
 * by hand when asked, and pass the root to bind, which looks up the button and throws naming
 * button_ok if it is absent.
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

/**
 * 解約予定ボックス
 */
public final class WidgetTabMenuBoxResumeSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonOk;

  private WidgetTabMenuBoxResumeSubscriptionBinding(@NonNull final LinearLayout rootView,
      @NonNull final MaterialButton buttonOk) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTabMenuBoxResumeSubscriptionBinding inflate(
      @NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTabMenuBoxResumeSubscriptionBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // parent only supplies layout params here; attaching through the inflater would make it return
    // parent, not the root that bind expects.
    final View root = inflater
        .inflate(R.layout.widget_tab_menu_box_resume_subscription, parent, false);
    // parent must be non-null when this is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTabMenuBoxResumeSubscriptionBinding bind(@NonNull final View rootView) {
    int id;
    missingId:
    {
      id = R.id.button_ok;
      final MaterialButton buttonOk = ViewBindings.findChildViewById(rootView, R.id.button_ok);
      if (buttonOk != null) {
        // The cast requires the root to be a LinearLayout; another type throws ClassCastException.
        return new WidgetTabMenuBoxResumeSubscriptionBinding((LinearLayout) rootView, buttonOk);
      }
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
