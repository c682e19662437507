/*
 * Attaches three views of an inflated profile layout to an OthersProfileFragment: a picture list,
 * a refresh layout and a loading bar. It detaches them again in unbind. Each lookup goes by id
 * through Butter Knife's required-view helper, and unbind clears the target first, so calling it
 * again throws IllegalStateException.
 */
package com.renvanix.touch.fragment;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

import wni.RenvanixTouch.jp.R;

public final class OthersProfileFragment_ViewBinding implements Unbinder {
  private OthersProfileFragment target;

  public OthersProfileFragment_ViewBinding(OthersProfileFragment target, View source) {
    this.target = target;

    target.pictureResyclerView = Utils.findRequiredViewAsType(source, R.id.picture_recycler_view, "field 'pictureResyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", ScrollSwipeRefreshLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    OthersProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding stops referring to the fragment the moment
    // unbinding starts.
    this.target = null;

    target.pictureResyclerView = null;
    target.swipeRefreshLayout = null;
    target.loading = null;
  }
}
