/*
 * Binds selections to the ViewGroup with id selections under the root, so any container class is
 * accepted, and clears it once in unbind().
 */
package com.renvanix.touch.fragment.report.type;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public final class QuakeSelectionEditFragment_ViewBinding implements Unbinder {
    private QuakeSelectionEditFragment target;

    public QuakeSelectionEditFragment_ViewBinding(QuakeSelectionEditFragment quakeSelectionEditFragment, View view) {
        this.target = quakeSelectionEditFragment;
        // A missing id throws IllegalStateException naming field 'selections'. In that case target
        // is already set, but no binding object is returned.
        quakeSelectionEditFragment.selections = Utils.findRequiredViewAsType(view, R.id.selections, "field 'selections'", ViewGroup.class);
    }

    public void unbind() {
        QuakeSelectionEditFragment quakeSelectionEditFragment = this.target;
        if (quakeSelectionEditFragment != null) {
            this.target = null;
            quakeSelectionEditFragment.selections = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
