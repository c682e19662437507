/*
 * Connects a SelectionFragmentBase to a view in its inflated layout and releases it again; the
 * constructor must run before unbind, which may be called only once.
 */
package com.renvanix.touch.fragment.base;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public class SelectionFragmentBase_ViewBinding implements Unbinder {
  private SelectionFragmentBase target;

  public SelectionFragmentBase_ViewBinding(SelectionFragmentBase target, View source) {
    this.target = target;

    // Throws if source holds no view with this id, or if that view is not a LinearLayout.
    target.selectionLayout = Utils.findRequiredViewAsType(source, R.id.selectionLayout, "field 'selectionLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectionFragmentBase target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectionLayout = null;
  }
}
