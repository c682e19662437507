/*
 * Declares the callback that starts a billing flow from a Uri with an optional tracking title.
 */
package com.renvanix.touch.billing

import android.net.Uri

interface BillingCaller {
    fun startBilling(
        from: Uri,
        trackingTitle: String?
    )
}
