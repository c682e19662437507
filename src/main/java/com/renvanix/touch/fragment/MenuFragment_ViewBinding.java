/*
 * Binds MenuFragment's menu RecyclerView and scroll FloatingActionButton from the root view, each
 * required and type-checked, and nulls both fields on unbind.
 */
package com.renvanix.touch.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.touch.R;

public class MenuFragment_ViewBinding implements Unbinder {

  private MenuFragment target;

  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    this.target = target;

    target.mMenuRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_menu, "field 'mMenuRecyclerView'", RecyclerView.class);
    target.mFabScroll = Utils.findRequiredViewAsType(source, R.id.fab_scroll, "field 'mFabScroll'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    // Guards against a double unbind; the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuRecyclerView = null;
    target.mFabScroll = null;
  }
}
