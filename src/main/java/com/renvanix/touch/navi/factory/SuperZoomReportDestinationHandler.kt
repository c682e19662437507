/*
 * Shows the report dialog only when both location permission checks pass. Otherwise it shows a
 * non-cancelable alert naming the missing permission and returns false. The general location check
 * runs first, so a user who lacks it never sees the second message.
 */
package com.renvanix.touch.navi.factory

import android.content.Context
import android.net.Uri

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager

import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.dialog.Report5tenDialog
import com.renvanix.touch.navi.DestinationHandler

internal class SuperZoomReportDestinationHandler(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val from: String?,
) : DestinationHandler<Uri>(DestinationHandler.Type.DIALOG) {

    override fun onProceed(): Boolean = when {
        !PermissionRequestType.isLocationPermissionEnabled(context) -> {
            AlertDialog.Builder(context)
                .setTitle(R.string.runtime_permission_location_denied_title)
                .setMessage(R.string.superzoom_permission_location_denied_text)
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                .setCancelable(false)
                .show()
            false
        }
        // Reached only after the first check passed, so this alert covers the case where location
        // is granted but the more specific check fails.
        !PermissionRequestType.isCorrectLocationPermissionEnabled(context) -> {
            AlertDialog.Builder(context)
                .setTitle(R.string.runtime_permission_correct_location_denied_title)
                .setMessage(R.string.superzoom_permission_correct_location_denied_text)
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                .setCancelable(false)
                .show()
            false
        }
        else -> {
            // A null origin is reported as "schema", so the dialog always receives a non-null
            // source tag.
            Report5tenDialog.showDialog(fragmentManager, from ?: "schema")
            true
        }
    }
}
