/*
 * Binds the fragment's selections field to the ViewGroup with id selections under the given root,
 * and unbind() clears it once. A second unbind() throws IllegalStateException.
 */
package com.renvanix.touch.fragment.report.type;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public class EnumSelectionEditFragment_ViewBinding implements Unbinder {
    private EnumSelectionEditFragment target;

    public EnumSelectionEditFragment_ViewBinding(EnumSelectionEditFragment enumSelectionEditFragment, View view) {
        this.target = enumSelectionEditFragment;
        enumSelectionEditFragment.selections = Utils.findRequiredViewAsType(view, R.id.selections, "field 'selections'", ViewGroup.class);
    }

    public void unbind() {
        EnumSelectionEditFragment enumSelectionEditFragment = this.target;
        if (enumSelectionEditFragment != null) {
            this.target = null;
            enumSelectionEditFragment.selections = null;
            return;
        }
        // Reached only when target is null, after an earlier unbind() on this object.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
