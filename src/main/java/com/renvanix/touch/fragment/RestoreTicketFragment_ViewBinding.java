/*
 * Binds the loading indicator and two SettingButton controls of a RestoreTicketFragment by id, and
 * clears those three fields on unbind. A second unbind throws because the target reference is
 * already gone.
 */
package com.renvanix.touch.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;
import com.renvanix.touch.view.SettingButton;

/**
 * RestoreTicketFragment_ViewBinding クラスは、{@link RestoreTicketFragment} のBindingクラスです。
 */
public class RestoreTicketFragment_ViewBinding implements Unbinder {

    private RestoreTicketFragment target;

    public RestoreTicketFragment_ViewBinding(RestoreTicketFragment target, View source) {
        this.target = target;

        // Only checked to exist, not for type, since no class is passed.
        target.mLoadingProgress = Utils.findRequiredView(source, R.id.loading_progress, "field 'mLoadingProgress'");
        target.mButtonRestoreTicket = Utils.findRequiredViewAsType(source, R.id.button_restore_ticket, "field 'mButtonRestoreTicket'", SettingButton.class);
        target.mButtonRestoreDeviceId = Utils.findRequiredViewAsType(source, R.id.button_restore_device_id, "field 'mButtonRestoreDeviceId'", SettingButton.class);
    }

    @Override
    public void unbind() {
        RestoreTicketFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // From here on the binding is spent and cannot be unbound again.
        this.target = null;

        target.mLoadingProgress = null;
        target.mButtonRestoreTicket = null;
        target.mButtonRestoreDeviceId = null;
    }

}
