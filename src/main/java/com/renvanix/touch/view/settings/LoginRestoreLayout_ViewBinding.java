/*
 * Binds three SettingButton rows and one TextView of a LoginRestoreLayout by view id, and nulls
 * all four on unbind. The constructor throws if any id is missing from source or has the wrong
 * view type, and a second unbind throws IllegalStateException.
 */
package com.renvanix.touch.view.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.view.SettingButton;

import wni.RenvanixTouch.jp.R;

public class LoginRestoreLayout_ViewBinding implements Unbinder {
    private LoginRestoreLayout target;

    public LoginRestoreLayout_ViewBinding(LoginRestoreLayout target, View source) {
        this.target = target;

        target.mButtonLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'mButtonLogin'", SettingButton.class);
        target.mButtonRestore = Utils.findRequiredViewAsType(source, R.id.button_restore, "field 'mButtonRestore'", SettingButton.class);
        target.mButtonCouponCode = Utils.findRequiredViewAsType(source, R.id.button_coupon_code, "field 'mButtonCouponCode'", SettingButton.class);
        // The restore-from-another-device view is looked up as a TextView, matching its field type
        // in the layout.
        target.mButtonRestoreOther = Utils.findRequiredViewAsType(source, R.id.button_restore_other, "field 'mButtonRestoreOther'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginRestoreLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mButtonLogin = null;
        target.mButtonRestore = null;
        target.mButtonCouponCode = null;
        target.mButtonRestoreOther = null;
    }
}
