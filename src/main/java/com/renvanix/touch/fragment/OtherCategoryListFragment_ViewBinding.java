/*
 * Binds the category list layout of an OtherCategoryListFragment to its categoryListView field,
 * and clears it again on unbind, which throws if called a second time.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public final class OtherCategoryListFragment_ViewBinding implements Unbinder {

    private OtherCategoryListFragment target;

    public OtherCategoryListFragment_ViewBinding(OtherCategoryListFragment target, View source) {
        this.target = target;

        // Throws if the id is missing from source or the view found is not a LinearLayout.
        target.categoryListView = Utils.findRequiredViewAsType(source, R.id.categoryListView, "field 'categoryListView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        OtherCategoryListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryListView = null;
    }

}
