/*
 * Creates a mail handler only when the destination URI scheme is exactly mailto, and returns null
 * otherwise.
 */
package com.renvanix.touch.navi.factory

import android.net.Uri
import com.renvanix.android.model.ActivityCaller
import com.renvanix.touch.navi.Destination
import com.renvanix.touch.navi.DestinationHandler

class MailToSchemeDestinationHandlerFactory(private val caller: ActivityCaller) : DestinationHandler.Factory<Uri> {

    override fun tryCreate(sender: Any, dest: Destination<Uri>): DestinationHandler<Uri>? {
        // A null destination value throws here instead of returning null.
        return if (dest.value!!.scheme == "mailto") {
            MailToSchemeDestinationHandler(caller, dest.value)
        } else {
            null
        }
    }
}
