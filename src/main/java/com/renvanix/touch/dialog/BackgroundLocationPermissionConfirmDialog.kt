/*
 * Shows a non-cancelable explanation dialog before the background location permission request, and
 * logs analytics both when it is shown and when its confirm button is tapped. The static
 * showDialog overloads store the caller's class name under KEY_FROM so the confirm handler can
 * report the source. Callers then register confirm and cancel listeners through the chained
 * setters; the confirm button lives in the inflated layout, while the skip path is the dialog's
 * positive button.
 */
package com.renvanix.touch.dialog

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogBackgroundLocationPermissionConfirmBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import kotlin.jvm.JvmStatic

class BackgroundLocationPermissionConfirmDialog : DialogFragmentBase() {
    private lateinit var binding: DialogBackgroundLocationPermissionConfirmBinding
    /**
     * These listeners live only in fields, not in the arguments Bundle, so a dialog recreated by
     * the system has none until they are set again.
     */
    private var confirmButtonClickListener: ConfirmButtonClickListener? = null
    private var cancelButtonClickListener: CancelButtonClickListener? = null

    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        binding = DialogBackgroundLocationPermissionConfirmBinding.inflate(layoutInflater)

        action().onClick(binding.buttonConfirm)
            .subscribe {
                val permissionSet = PermissionRequestType.BACKGROUND_LOCATION.permissionSet
                // Falls back to an empty string if the argument is missing.
                val from = requireArguments().getString(KEY_FROM) ?: ""
                Analytics.logPrePermissionDialogOk(permissionSet, from)

                dismiss()
                confirmButtonClickListener?.onConfirmButtonClick()
            }

        return super.onCreateDialogBuilder(savedInstanceState).apply {
            // AlertDialog buttons dismiss the dialog by default, so this only has to notify the
            // cancel listener.
            setPositiveButton(R.string.select_location_skip) { _, _ ->
                cancelButtonClickListener?.onCancelButtonClick()
            }
            setView(binding.root)
        }
    }

    /**
     * Returns this dialog, so setters can chain onto the showDialog result.
     */
    fun setOnConfirmButtonClickListener(listener: ConfirmButtonClickListener) = apply {
        confirmButtonClickListener = listener
    }

    fun setOnCancelButtonClickListener(listener: CancelButtonClickListener) = apply {
        cancelButtonClickListener = listener
    }

    fun interface ConfirmButtonClickListener {
        fun onConfirmButtonClick()
    }

    fun interface CancelButtonClickListener {
        fun onCancelButtonClick()
    }

    companion object {
        private const val KEY_FROM = "from"

        /**
         * The shown event is logged before the dialog is committed, and the child fragment manager
         * ties the dialog to the parent fragment.
         */
        @JvmStatic
        fun showDialog(parent: Fragment): BackgroundLocationPermissionConfirmDialog {
            val from = parent.javaClass.simpleName
            val permissionSet = PermissionRequestType.BACKGROUND_LOCATION.permissionSet
            Analytics.logPrePermissionDialogShown(permissionSet, from)

            return BackgroundLocationPermissionConfirmDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_FROM, from)
                }

                // The back press and outside taps cannot close the dialog.
                setCancelable(false)
                show(parent.childFragmentManager, "background_location_permission_confirm_dialog")
            }
        }

        /**
         * Same as the fragment overload, but attaches the dialog to the activity's fragment
         * manager.
         */
        @JvmStatic
        fun showDialog(activity: AppCompatActivity): BackgroundLocationPermissionConfirmDialog {
            val from = activity.javaClass.simpleName
            val permissionSet = PermissionRequestType.BACKGROUND_LOCATION.permissionSet
            Analytics.logPrePermissionDialogShown(permissionSet, from)

            return BackgroundLocationPermissionConfirmDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_FROM, from)
                }

                setCancelable(false)
                show(activity.supportFragmentManager, "background_location_permission_confirm_dialog")
            }
        }
    }
}
