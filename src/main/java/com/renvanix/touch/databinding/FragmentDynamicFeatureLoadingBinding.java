/*
 * Binds the dynamic-feature loading layout, whose RelativeLayout root holds a single
 * CircularProgressIndicator. inflate creates the hierarchy and passes it to bind, which finds the
 * indicator and builds the binding through the private constructor, so loadingProgress is never
 * null in a returned instance.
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

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.renvanix.touch.R;

public final class FragmentDynamicFeatureLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircularProgressIndicator loadingProgress;

  private FragmentDynamicFeatureLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull CircularProgressIndicator loadingProgress) {
    this.rootView = rootView;
    this.loadingProgress = loadingProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDynamicFeatureLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDynamicFeatureLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is done separately and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dynamic_feature_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDynamicFeatureLoadingBinding bind(@NonNull View rootView) {
    CircularProgressIndicator loadingProgress = ViewBindings.findChildViewById(rootView,
        R.id.loading_progress);
    if (loadingProgress == null) {
      // With only one required view there is no labeled block, and the resource name of
      // loading_progress goes straight into the exception message.
      String missingId = rootView.getResources().getResourceName(R.id.loading_progress);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if rootView is not a RelativeLayout.
    return new FragmentDynamicFeatureLoadingBinding((RelativeLayout) rootView, loadingProgress);
  }
}
