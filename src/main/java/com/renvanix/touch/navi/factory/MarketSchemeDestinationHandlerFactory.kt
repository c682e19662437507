/*
 * Creates a market handler only when the destination URI scheme is exactly market, and returns
 * null otherwise.
 */
package com.renvanix.touch.navi.factory

import android.net.Uri
import com.renvanix.android.model.ActivityCaller
import com.renvanix.touch.navi.Destination
import com.renvanix.touch.navi.DestinationHandler

class MarketSchemeDestinationHandlerFactory(private val caller: ActivityCaller) : DestinationHandler.Factory<Uri> {

    override fun tryCreate(sender: Any, dest: Destination<Uri>): DestinationHandler<Uri>? {
        // A null destination value throws here; a scheme of MARKET returns null because the
        // comparison is case-sensitive.
        return if (dest.value!!.scheme == "market") {
            MarketSchemeDestinationHandler(caller, dest.value)
        } else {
            null
        }
    }
}
