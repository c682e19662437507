/*
 * Binds the fragment_wxchart layout, whose root is a FrameLayout, to a MaterialButton, a GridView,
 * a TextView, a ScrollSwipeRefreshLayout and a WxChartViewPager, and also exposes the root a
 * second time as rootLayout. Both inflate overloads end in bind. bind looks up five children by ID
 * in order and casts the root. It throws with the resource name of the first child it cannot find,
 * so a returned binding never holds a null field.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;
import com.renvanix.touch.view.WxChartViewPager;

public final class FragmentWxchartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnWxchartComment;

  @NonNull
  public final GridView gvWxChart;

  @NonNull
  public final TextView loadingErrorText;

  /**
   * Same FrameLayout object as rootView; rootView is reached through getRoot, while this field is
   * public.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ScrollSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final WxChartViewPager viewPager;

  /**
   * Called only from bind, with the root passed twice, as rootView and as rootLayout.
   */
  private FragmentWxchartBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnWxchartComment, @NonNull GridView gvWxChart,
      @NonNull TextView loadingErrorText, @NonNull FrameLayout rootLayout,
      @NonNull ScrollSwipeRefreshLayout swipeRefresh, @NonNull WxChartViewPager viewPager) {
    this.rootView = rootView;
    this.btnWxchartComment = btnWxchartComment;
    this.gvWxChart = gvWxChart;
    this.loadingErrorText = loadingErrorText;
    this.rootLayout = rootLayout;
    this.swipeRefresh = swipeRefresh;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWxchartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static FragmentWxchartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout root that bind expects; the add to parent
    // is done by hand below.
    View root = inflater.inflate(R.layout.fragment_wxchart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWxchartBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this block with id set to the missing view's ID; the return
    // at its end is reached only when all five children exist.
    missingId: {
      id = R.id.btn_wxchart_comment;
      MaterialButton btnWxchartComment = ViewBindings.findChildViewById(rootView, id);
      if (btnWxchartComment == null) {
        break missingId;
      }

      id = R.id.gvWxChart;
      GridView gvWxChart = ViewBindings.findChildViewById(rootView, id);
      if (gvWxChart == null) {
        break missingId;
      }

      id = R.id.loading_error_text;
      TextView loadingErrorText = ViewBindings.findChildViewById(rootView, id);
      if (loadingErrorText == null) {
        break missingId;
      }

      // The root is not looked up by ID, because findChildViewById searches only below the view it
      // is given; the cast throws ClassCastException for a non-FrameLayout root before the last
      // two lookups run.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.swipe_refresh;
      ScrollSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.view_pager;
      WxChartViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView and rootLayout receive the same object, so changes made through either field
      // affect the same view.
      return new FragmentWxchartBinding((FrameLayout) rootView, btnWxchartComment, gvWxChart,
          loadingErrorText, rootLayout, swipeRefresh, viewPager);
    }
    // Converts the failing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
