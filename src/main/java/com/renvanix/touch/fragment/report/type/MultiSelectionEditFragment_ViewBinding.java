/*
 * Binds selections to the LinearLayout with id selections under the root and clears it in
 * unbind(). A second unbind() throws IllegalStateException.
 */
package com.renvanix.touch.fragment.report.type;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public final class MultiSelectionEditFragment_ViewBinding implements Unbinder {
    private MultiSelectionEditFragment target;

    public MultiSelectionEditFragment_ViewBinding(MultiSelectionEditFragment multiSelectionEditFragment, View view) {
        this.target = multiSelectionEditFragment;
        // The cast here requires a LinearLayout, so a different container class under the same id
        // makes binding fail.
        multiSelectionEditFragment.selections = Utils.findRequiredViewAsType(view, R.id.selections, "field 'selections'", LinearLayout.class);
    }

    public void unbind() {
        MultiSelectionEditFragment multiSelectionEditFragment = this.target;
        if (multiSelectionEditFragment != null) {
            this.target = null;
            multiSelectionEditFragment.selections = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
