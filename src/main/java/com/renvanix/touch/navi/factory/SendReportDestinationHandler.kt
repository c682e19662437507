/*
 * Sends a report through an optional SendReportCaller, packing the sender label and URI into a
 * SendReportActivity.Request.
 */
package com.renvanix.touch.navi.factory

import android.net.Uri
import com.renvanix.android.model.ExternalAppException
import com.renvanix.touch.SendReportActivity
import com.renvanix.touch.model.pattern.SendReportCaller
import com.renvanix.touch.navi.DestinationHandler
import com.renvanix.util.Logger

internal class SendReportDestinationHandler(
    private val caller: SendReportCaller?,
    private val from: String,
    private val uri: Uri
) : DestinationHandler<Uri>(DestinationHandler.Type.ACTIVITY) {

    override fun onProceed(): Boolean {
        // A missing caller is not treated as an error: it is logged at info level and returns
        // false without trying to send.
        return if (caller == null) {
            Logger.i("RenvanixScheme", "リポートが送信できません: from = %s, uri = %s", from, uri)
            false
        } else {
            Logger.i("RenvanixScheme", "リポートを送信します: from = %s, uri = %s", from, uri)
            // Exceptions from sendReport are wrapped in ExternalAppException for the log and
            // mapped to false, so a failure shows up only as the return value.
            try {
                caller.sendReport(SendReportActivity.Request(from, uri))
                true
            } catch (e: Exception) {
                Logger.e("RenvanixScheme", ExternalAppException("リポート送信を開けませんでした", e))
                false
            }
        }
    }
}
