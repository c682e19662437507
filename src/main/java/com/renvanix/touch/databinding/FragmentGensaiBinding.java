/*
 * Binds the gensai layout, a FrameLayout root holding a Browser view and a CircularButton camera
 * button. inflate produces the tree and defers to bind, which looks up both children and
 * constructs the binding only when both exist. Callers then use the public fields and getRoot.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.CircularButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.web.Browser;

public final class FragmentGensaiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Browser browser;

  @NonNull
  public final CircularButton cameraButton;

  private FragmentGensaiBinding(@NonNull FrameLayout rootView, @NonNull Browser browser,
      @NonNull CircularButton cameraButton) {
    this.rootView = rootView;
    this.browser = browser;
    this.cameraButton = cameraButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGensaiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGensaiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout parameters only. Attaching is left to attachToParent, which
    // requires a non-null parent when true.
    View root = inflater.inflate(R.layout.fragment_gensai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGensaiBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // browser is searched first, then camera_button. If browser is absent, the exception names
    // browser even when camera_button is also missing.
    missingId: {
      id = R.id.browser;
      Browser browser = ViewBindings.findChildViewById(rootView, id);
      if (browser == null) {
        break missingId;
      }

      id = R.id.camera_button;
      CircularButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException for a root of any other type.
      return new FragmentGensaiBinding((FrameLayout) rootView, browser, cameraButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
