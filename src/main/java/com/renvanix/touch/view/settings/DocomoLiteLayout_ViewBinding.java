/*
 * Binds the one SettingButton of a DocomoLiteLayout by id and nulls it on unbind. A second unbind
 * throws IllegalStateException because the first one drops the target.
 */
package com.renvanix.touch.view.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.view.SettingButton;

import wni.RenvanixTouch.jp.R;

public class DocomoLiteLayout_ViewBinding implements Unbinder {
    private DocomoLiteLayout target;

    public DocomoLiteLayout_ViewBinding(DocomoLiteLayout target, View source) {
        this.target = target;

        // Throws if source lacks the id or the view found is not a SettingButton.
        target.mButtonDocomoLite = Utils.findRequiredViewAsType(source, R.id.button_docomo_lite, "field 'mButtonDocomoLite'", SettingButton.class);
    }

    @Override
    public void unbind() {
        DocomoLiteLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButtonDocomoLite = null;
    }
}
