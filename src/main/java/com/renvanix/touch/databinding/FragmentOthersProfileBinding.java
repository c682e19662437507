/*
 * Holds typed references to three views of the fragment_others_profile layout: a progress bar, a
 * picture RecyclerView and a ScrollSwipeRefreshLayout, all below a CoordinatorLayout root. Either
 * inflate overload builds the view tree and passes its root to bind. bind can also take a tree
 * inflated elsewhere. It finds each child by ID and stores all of them in final fields, or throws
 * if one is absent.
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

import com.renvanix.touch.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

/** 他人のプロフィール画面のレイアウトファイル */
public final class FragmentOthersProfileBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar loading;

  @NonNull
  public final RecyclerView pictureRecyclerView;

  @NonNull
  public final ScrollSwipeRefreshLayout swipeRefreshLayout;

  private FragmentOthersProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentLoadingProgressBar loading,
      @NonNull RecyclerView pictureRecyclerView,
      @NonNull ScrollSwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.loading = loading;
    this.pictureRecyclerView = pictureRecyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOthersProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOthersProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets parent shape the root's layout params while
    // inflate still returns the new root, which bind needs; with attach true it would return
    // parent instead. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_others_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOthersProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.loading;
      // ViewBindings searches only below rootView, not rootView itself, and takes the first match
      // in child order when an ID repeats; a match of another class fails at this assignment with
      // ClassCastException instead of reaching the break.
      ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.picture_recycler_view;
      RecyclerView pictureRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pictureRecyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      ScrollSwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The layout's root must be a CoordinatorLayout, or this cast throws after all three lookups
      // have passed.
      return new FragmentOthersProfileBinding((CoordinatorLayout) rootView, loading,
          pictureRecyclerView, swipeRefreshLayout);
    }
    // Lookups stop at the first absent view, so if picture_recycler_view is missing, id still
    // holds its ID and the message ends in a name like package:id/picture_recycler_view;
    // swipeRefreshLayout is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
