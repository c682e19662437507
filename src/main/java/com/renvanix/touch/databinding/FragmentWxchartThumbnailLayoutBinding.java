/*
 * Binds the fragment_wxchart_thumbnail_layout layout, whose root is a LinearLayout, to a
 * WebImageView, an ImageView and a TextView, and also exposes the root as wxchartThumbnailLayout.
 * The inflate overloads build the tree and hand it to bind. bind finds the three children by ID in
 * order and throws naming the first one missing. It then casts the root, so a returned binding has
 * all fields set.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class FragmentWxchartThumbnailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebImageView ivThumbnailWxChart;

  @NonNull
  public final ImageView ivThumbnailWxChartBackground;

  @NonNull
  public final TextView tvThumbnailWxChart;

  /**
   * Same LinearLayout object as rootView, made public where rootView is reachable only through
   * getRoot.
   */
  @NonNull
  public final LinearLayout wxchartThumbnailLayout;

  /**
   * Private; bind passes the root twice, as rootView and as wxchartThumbnailLayout.
   */
  private FragmentWxchartThumbnailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull WebImageView ivThumbnailWxChart,
      @NonNull ImageView ivThumbnailWxChartBackground, @NonNull TextView tvThumbnailWxChart,
      @NonNull LinearLayout wxchartThumbnailLayout) {
    this.rootView = rootView;
    this.ivThumbnailWxChart = ivThumbnailWxChart;
    this.ivThumbnailWxChartBackground = ivThumbnailWxChartBackground;
    this.tvThumbnailWxChart = tvThumbnailWxChart;
    this.wxchartThumbnailLayout = wxchartThumbnailLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWxchartThumbnailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, since the root is added to it directly.
   */
  @NonNull
  public static FragmentWxchartThumbnailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind needs; the attach
    // happens by hand below.
    View root = inflater.inflate(R.layout.fragment_wxchart_thumbnail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWxchartThumbnailLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The first child that cannot be found breaks out with id left at its ID; all three must exist
    // to reach the return.
    missingId: {
      id = R.id.ivThumbnailWxChart;
      WebImageView ivThumbnailWxChart = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnailWxChart == null) {
        break missingId;
      }

      id = R.id.ivThumbnailWxChartBackground;
      ImageView ivThumbnailWxChartBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnailWxChartBackground == null) {
        break missingId;
      }

      id = R.id.tvThumbnailWxChart;
      TextView tvThumbnailWxChart = ViewBindings.findChildViewById(rootView, id);
      if (tvThumbnailWxChart == null) {
        break missingId;
      }

      // The root is taken by a cast rather than a lookup, because findChildViewById searches only
      // below rootView; the cast fails with ClassCastException for a non-LinearLayout root.
      LinearLayout wxchartThumbnailLayout = (LinearLayout) rootView;

      // The same LinearLayout is passed as both rootView and wxchartThumbnailLayout.
      return new FragmentWxchartThumbnailLayoutBinding((LinearLayout) rootView, ivThumbnailWxChart,
          ivThumbnailWxChartBackground, tvThumbnailWxChart, wxchartThumbnailLayout);
    }
    // Resolves the failing ID to its resource name so the thrown message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
