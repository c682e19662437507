/*
 * Binds the title text and the button container of a SelectTopPageFragment, which fills the
 * container at runtime and may hide the title. unbind nulls both fields and throws on a repeated
 * call.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

/**
 * SelectTopPageFragment_ViewBinding クラスは、{@link SelectTopPageFragment} のBindingクラスです。
 */
public class SelectTopPageFragment_ViewBinding implements Unbinder {

    private SelectTopPageFragment target;

    public SelectTopPageFragment_ViewBinding(SelectTopPageFragment target, View source) {
        this.target = target;

        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        // Must be a LinearLayout, because the fragment adds its buttons to it as children.
        target.mButtons = Utils.findRequiredViewAsType(source, R.id.buttons, "field 'mButtons'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SelectTopPageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextTitle = null;
        target.mButtons = null;
    }

}
