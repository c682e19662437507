/*
 * Binds the fragment_live_camera_player layout, a FrameLayout root holding one required
 * SwapAnimatorView; inflate builds the tree, and bind checks for the child and wraps both.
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

import com.renvanix.touch.R;
import com.renvanix.touch.view.SwapAnimatorView;

public final class FragmentLiveCameraPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwapAnimatorView swapAnimator;

  private FragmentLiveCameraPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull SwapAnimatorView swapAnimator) {
    this.rootView = rootView;
    this.swapAnimator = swapAnimator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveCameraPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveCameraPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params; attaching happens separately below, and only
    // when asked.
    View root = inflater.inflate(R.layout.fragment_live_camera_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveCameraPlayerBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the labeled block either returns the binding or falls through to the
    // error naming swap_animator.
    missingId: {
      id = R.id.swap_animator;
      SwapAnimatorView swapAnimator = ViewBindings.findChildViewById(rootView, id);
      if (swapAnimator == null) {
        break missingId;
      }

      // Requires the layout's root to be a FrameLayout; another root type throws
      // ClassCastException here.
      return new FragmentLiveCameraPlayerBinding((FrameLayout) rootView, swapAnimator);
    }
    // getResourceName yields the full name, such as package:id/swap_animator, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
