/*
 * Builds carrier login URLs for two billing actions. Each constant starts from the same
 * string-resource base URL and adds a fixed mode parameter. It then adds its own two query
 * parameters, and finally the caller's key as id.
 */
package com.renvanix.touch.model.billing;

import android.content.Context;
import android.net.Uri;

import com.renvanix.touch.R;

public enum DocomoBillingType implements CarrierBillingType {
    RESTORE, UNSUBSCRIBE;

    @Override
    public String getUrl(final Context context, final String akey) {
        final Uri.Builder builder = Uri.parse(context.getString(R.string.url_docomo_sp_login)).buildUpon();
        builder.appendQueryParameter("mode", "checkid_setup");
        switch (this) {
            case RESTORE:
                builder.appendQueryParameter("wni_suid_ptn", "5");
                builder.appendQueryParameter("fm", "apl5");
                break;
            case UNSUBSCRIBE:
                builder.appendQueryParameter("wni_suid_ptn", "9");
                builder.appendQueryParameter("fm", "apl");
                break;
        }
        // This is appended after the action-specific pair, so the id is the last query parameter.
        builder.appendQueryParameter("id", akey);
        return builder.build().toString();
    }
}
