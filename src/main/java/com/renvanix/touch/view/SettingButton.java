/*
 * A settings row that shows a label, set through the base class, and a value text, with overloads
 * for string resource ids and plain strings. The binding is created in onFinishInflate, so the
 * setValue methods work only after inflation has finished.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.util.AttributeSet;

import com.renvanix.touch.base.SettingButtonBase;
import com.renvanix.touch.databinding.SettingButtonBinding;
import com.renvanix.util.Strings;

public class SettingButton extends SettingButtonBase {
    private SettingButtonBinding mBinding;

    public SettingButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binds to the children already inflated under this view; every setValue call depends on
        // it.
        mBinding = SettingButtonBinding.bind(this);
    }

    public void setText(int label, String value) {
        setLabel(label);
        setValue(value);
    }

    public void setText(int label, int value) {
        setLabel(label);
        setValue(value);
    }

    public void setText(String label, String value) {
        setLabel(label);
        setValue(value);
    }

    public void setValue(String value) {
        // A null value is shown as empty text.
        mBinding.textValue.setText(Strings.nullToEmpty(value));
    }

    public void setValue(int id) {
        // The int is used as a string resource id, not as a number to display.
        mBinding.textValue.setText(id);
    }
}
