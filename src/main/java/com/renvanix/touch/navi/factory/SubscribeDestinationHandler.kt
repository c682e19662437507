/*
 * Starts billing with the URI and null as the second argument, then returns true regardless of how
 * the billing flow turns out.
 */
package com.renvanix.touch.navi.factory

import android.net.Uri

import com.renvanix.touch.billing.BillingCaller
import com.renvanix.touch.navi.DestinationHandler

internal class SubscribeDestinationHandler(
    private val billingCaller: BillingCaller,
    private val uri: Uri,
) : DestinationHandler<Uri>(DestinationHandler.Type.OTHER) {

    override fun onProceed(): Boolean {
        billingCaller.startBilling(uri, null)
        return true
    }
}
