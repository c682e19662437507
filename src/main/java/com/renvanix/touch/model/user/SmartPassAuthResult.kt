/*
 * Holds the status and numeric reason carried by an authentication callback URI, built by parse
 * from its "smps" and "reason" query parameters.
 */
package com.renvanix.touch.model.user

import android.net.Uri
import com.renvanix.util.Strings

class SmartPassAuthResult(val smartPassStatus: SmartPassStatus, val reason: Int) {
    companion object {
        private const val SMARTPASS_STATUS_ERROR = -1
        private const val REASON_UNKNOWN = 0
        const val REASON_SMARTPASS_EOS = -2

        @JvmStatic
        fun parse(uri: Uri): SmartPassAuthResult {
            // A missing "smps" parameter, or one that Strings.isNumeric rejects, becomes -1, which
            // SmartPassStatus.of turns into the error status. A rejected "reason" becomes 0.
            val status = uri.getQueryParameter("smps")?.takeIf(Strings::isNumeric)?.toInt() ?: SMARTPASS_STATUS_ERROR
            val reason = uri.getQueryParameter("reason")?.takeIf(Strings::isNumeric)?.toInt() ?: REASON_UNKNOWN
            return SmartPassAuthResult(SmartPassStatus.of(status), reason)
        }
    }
}
