/*
 * Launches whatever app resolves an ACTION_VIEW intent for the URI, in a new task, as a one-shot
 * ACTIVITY handler.
 */
package com.renvanix.touch.navi

import android.content.Intent
import android.net.Uri
import com.renvanix.android.model.ActivityCaller
import com.renvanix.util.Logger

internal class ExternalAppDestinationHandler(
    private val caller: ActivityCaller,
    private val uri: Uri,
) : DestinationHandler<Uri>(DestinationHandler.Type.ACTIVITY) {

    /**
     * Any exception from startActivity, such as no matching activity, is logged and turned into
     * false; otherwise the result is true.
     */
    override fun onProceed(): Boolean {
        return try {
            Logger.i("Navigator", "\u5916\u90e8\u30a2\u30d7\u30ea\u3092\u958b\u304d\u307e\u3059: %s", uri)
            caller.startActivity(
                Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            true
        } catch (e: Exception) {
            Logger.e("Navigator", "\u5916\u90e8\u30a2\u30d7\u30ea\u306e\u8d77\u52d5\u306b\u5931\u6557\u3057\u307e\u3057\u305f: %s", uri, e)
            false
        }
    }
}
