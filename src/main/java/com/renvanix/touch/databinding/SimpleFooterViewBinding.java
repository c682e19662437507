/*
 * Gives typed access to the two children of the simple_footer_view layout, a plain View marker and
 * a ContentLoadingProgressBar, under a FrameLayout root. inflate creates the tree and hands its
 * root to bind, which looks up both ids and either returns a binding with both fields set or
 * throws a NullPointerException naming the missing id.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class SimpleFooterViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed only as View, so the layout may put any view class under this id.
   */
  @NonNull
  public final View footerEndPoint;

  @NonNull
  public final ContentLoadingProgressBar footerLoading;

  private SimpleFooterViewBinding(@NonNull FrameLayout rootView, @NonNull View footerEndPoint,
      @NonNull ContentLoadingProgressBar footerLoading) {
    this.rootView = rootView;
    this.footerEndPoint = footerEndPoint;
    this.footerLoading = footerLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleFooterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleFooterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_footer_view, parent, false);
    // parent must be non-null when attachToParent is true, since the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up footerEndPoint first, so when both views are missing the message names that one; a
   * root that is not a FrameLayout fails with ClassCastException at the constructor call.
   */
  @NonNull
  public static SimpleFooterViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.footerEndPoint;
      View footerEndPoint = ViewBindings.findChildViewById(rootView, id);
      if (footerEndPoint == null) {
        break missingId;
      }

      id = R.id.footerLoading;
      ContentLoadingProgressBar footerLoading = ViewBindings.findChildViewById(rootView, id);
      if (footerLoading == null) {
        break missingId;
      }

      return new SimpleFooterViewBinding((FrameLayout) rootView, footerEndPoint, footerLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
