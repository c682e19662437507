/*
 * A handler of type IGNORE whose proceed does nothing and reports success.
 */
package com.renvanix.touch.navi

internal class IgnoredDestinationHandler<T> : DestinationHandler<T>(DestinationHandler.Type.IGNORE) {
    override fun onProceed(): Boolean {
        return true
    }
}
