/*
 * Assigns the three required views of TsunamiDialogFragment and nulls them on unbind. A missing
 * view or one of the wrong type fails with an error that names the field. Calling unbind a second
 * time throws.
 */
package com.renvanix.touch.dialog;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public class TsunamiDialogFragment_ViewBinding implements Unbinder {
    private TsunamiDialogFragment target;

    public TsunamiDialogFragment_ViewBinding(TsunamiDialogFragment target, View source) {
        this.target = target;

        target.mTsunamiTitle = Utils.findRequiredViewAsType(source, R.id.tsunami_dialog_title, "field 'mTsunamiTitle'", TextView.class);
        target.mTsunamiMessage = Utils.findRequiredViewAsType(source, R.id.tsunami_dialog_message_body, "field 'mTsunamiMessage'", TextView.class);
        // The scroll view whose height onDialogCreated later overrides from the screen size.
        target.mTsunamiScrollView = Utils.findRequiredViewAsType(source, R.id.tsunami_dialog_message, "field 'mTsunamiScrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        TsunamiDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTsunamiTitle = null;
        target.mTsunamiMessage = null;
        target.mTsunamiScrollView = null;
    }
}
