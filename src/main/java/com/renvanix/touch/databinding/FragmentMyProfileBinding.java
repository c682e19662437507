/*
 * Gives typed access to the profile screen's views: a web view, a loading bar, a picture list, a
 * report button, a swipe-refresh layout and a toast view under a CoordinatorLayout root. inflate
 * builds R.layout.fragment_my_profile and calls bind, which checks six child ids in order and
 * throws naming the first one that is absent. The swipe-refresh layout here is a looked-up child,
 * not the root as in the live-camera binding.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.CircularButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;
import com.renvanix.touch.view.ToastView;
import com.renvanix.touch.view.web.CommonWebView;

public final class FragmentMyProfileBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to CoordinatorLayout; a root of any other type throws
   * ClassCastException there.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CommonWebView levelUpWebView;

  @NonNull
  public final ContentLoadingProgressBar loading;

  @NonNull
  public final RecyclerView pictureRecyclerView;

  @NonNull
  public final CircularButton reportButton;

  @NonNull
  public final ScrollSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ToastView toastView;

  /**
   * Private, so bind creates instances only after all six lookups succeed.
   */
  private FragmentMyProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CommonWebView levelUpWebView, @NonNull ContentLoadingProgressBar loading,
      @NonNull RecyclerView pictureRecyclerView, @NonNull CircularButton reportButton,
      @NonNull ScrollSwipeRefreshLayout swipeRefreshLayout, @NonNull ToastView toastView) {
    this.rootView = rootView;
    this.levelUpWebView = levelUpWebView;
    this.loading = loading;
    this.pictureRecyclerView = pictureRecyclerView;
    this.reportButton = reportButton;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toastView = toastView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflate call so the inflated root, not the parent, is returned and
    // bound.
    View root = inflater.inflate(R.layout.fragment_my_profile, parent, false);
    // A true attachToParent needs a non-null parent, and the view is added before bind, so it
    // remains attached if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyProfileBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the throw can report it after a break.
    int id;
    missingId: {
      id = R.id.levelUpWebView;
      CommonWebView levelUpWebView = ViewBindings.findChildViewById(rootView, id);
      if (levelUpWebView == null) {
        break missingId;
      }

      id = R.id.loading;
      ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.picture_recycler_view;
      RecyclerView pictureRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pictureRecyclerView == null) {
        break missingId;
      }

      id = R.id.report_button;
      CircularButton reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // Looked up by id like the others; if it is missing, bind fails even though the four views
      // before it were found.
      ScrollSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toastView;
      ToastView toastView = ViewBindings.findChildViewById(rootView, id);
      if (toastView == null) {
        break missingId;
      }

      return new FragmentMyProfileBinding((CoordinatorLayout) rootView, levelUpWebView, loading,
          pictureRecyclerView, reportButton, swipeRefreshLayout, toastView);
    }
    // Example: with toastView absent, the five earlier lookups pass, id holds R.id.toastView, and
    // the message ends with id/toastView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
