/*
 * Callbacks reporting that external authentication finished, with a possibly null akey, or was
 * cancelled.
 */
package com.renvanix.touch.billing

interface ExternalAuthCallback {
    fun onFinishExternalAuth(akey: String?)
    fun onCancelExternalAuth()
}
