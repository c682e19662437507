/*
 * Binds the prompt text, the input EditText and the search button of a SearchByTextFragment.
 * unbind clears all three fields and throws if run twice.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public final class SearchByTextFragment_ViewBinding implements Unbinder {

    private SearchByTextFragment target;

    public SearchByTextFragment_ViewBinding(SearchByTextFragment target, View source) {
        this.target = target;

        target.pleaseInputMessage = Utils.findRequiredViewAsType(source, R.id.please_input_message, "field 'pleaseInputMessage'", TextView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.input_text, "field 'editText'", EditText.class);
        // The field buttonRegistration is bound to the button_search id; the quoted field name is
        // what an error shows if that id is missing.
        target.buttonRegistration = Utils.findRequiredViewAsType(source, R.id.button_search, "field 'buttonRegistration'", Button.class);
    }

    @Override
    public void unbind() {
        SearchByTextFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pleaseInputMessage = null;
        target.editText = null;
        target.buttonRegistration = null;
    }

}
