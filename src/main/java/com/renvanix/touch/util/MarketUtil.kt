/*
 * Helpers for leaving the app: isShowAgreementDialog returns false for every URL, and showDialog
 * asks the user to confirm before an external page opens.
 */
package com.renvanix.touch.util

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import wni.RenvanixTouch.jp.R

object MarketUtil {
    @JvmStatic
    fun isShowAgreementDialog(url: String): Boolean {
        return false
    }

    @JvmStatic
    fun showDialog(context: Context, positive: DialogInterface.OnClickListener, negative: DialogInterface.OnClickListener) {
        // The dialog is built and shown at once and is not returned. The caller's two listeners
        // receive the OK and cancel taps.
        AlertDialog.Builder(context)
                .setTitle(R.string.notice)
                .setMessage(R.string.open_external_page)
                .setPositiveButton(android.R.string.ok, positive)
                .setNegativeButton(R.string.cancel, negative)
                .show()
    }
}
