/*
 * Binds buttonHelp to the view with id buttonHelp under the root and clears it in unbind(), which
 * may run only once.
 */
package com.renvanix.touch.fragment.report.type;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public final class SakuraBloomingEditFragment_ViewBinding implements Unbinder {
    private SakuraBloomingEditFragment target;

    public SakuraBloomingEditFragment_ViewBinding(SakuraBloomingEditFragment sakuraBloomingEditFragment, View view) {
        this.target = sakuraBloomingEditFragment;
        // findRequiredView performs no cast, so the field receives the plain View under that id.
        // Only a missing view makes binding throw.
        sakuraBloomingEditFragment.buttonHelp = Utils.findRequiredView(view, R.id.buttonHelp, "field 'buttonHelp'");
    }

    public void unbind() {
        SakuraBloomingEditFragment sakuraBloomingEditFragment = this.target;
        if (sakuraBloomingEditFragment != null) {
            this.target = null;
            sakuraBloomingEditFragment.buttonHelp = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
