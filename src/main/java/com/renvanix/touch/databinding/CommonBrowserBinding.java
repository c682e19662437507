/*
 * Wraps a layout whose root is itself a Browser, so bind needs no child lookup and the root and
 * browser fields hold the same object. Both inflate overloads pass the inflated view through bind.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvanix.touch.R;
import com.renvanix.touch.view.web.Browser;

public final class CommonBrowserBinding implements ViewBinding {
  @NonNull
  private final Browser rootView;

  @NonNull
  public final Browser browser;

  private CommonBrowserBinding(@NonNull Browser rootView, @NonNull Browser browser) {
    this.rootView = rootView;
    this.browser = browser;
  }

  @Override
  @NonNull
  public Browser getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonBrowserBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at run time, so this check makes a null root fail with
    // the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Browser throws ClassCastException here; the same reference is cast
    // again for the root field.
    Browser browser = (Browser) rootView;

    return new CommonBrowserBinding((Browser) rootView, browser);
  }
}
