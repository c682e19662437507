/*
 * Contract for building a carrier billing page URL from a context and an account key.
 */
package com.renvanix.touch.model.billing;

import android.content.Context;

public interface CarrierBillingType {
    public String getUrl(Context context, String akey);
}
