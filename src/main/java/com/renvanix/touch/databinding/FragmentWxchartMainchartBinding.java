/*
 * Binds the fragment_wxchart_mainchart layout, a FrameLayout root holding one WebImageView, and
 * returns the binding from inflate or bind only when that view is present; otherwise it throws
 * with the view's resource name.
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

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class FragmentWxchartMainchartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebImageView ivMainWxChart;

  private FragmentWxchartMainchartBinding(@NonNull FrameLayout rootView,
      @NonNull WebImageView ivMainWxChart) {
    this.rootView = rootView;
    this.ivMainWxChart = ivMainWxChart;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWxchartMainchartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, which receives the root through addView.
   */
  @NonNull
  public static FragmentWxchartMainchartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root and not parent.
    View root = inflater.inflate(R.layout.fragment_wxchart_mainchart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWxchartMainchartBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // With a single lookup, the label exists only to send a null result to the shared error path
    // with id set.
    missingId: {
      id = R.id.ivMainWxChart;
      WebImageView ivMainWxChart = ViewBindings.findChildViewById(rootView, id);
      if (ivMainWxChart == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the tree given to bind has a root of
      // another class.
      return new FragmentWxchartMainchartBinding((FrameLayout) rootView, ivMainWxChart);
    }
    // Example: with ivMainWxChart absent, id is R.id.ivMainWxChart, and its full resource name is
    // put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
