/*
 * Shows an informational dialog whose only control is a confirm button that dismisses it. It
 * relies on onCreateDialogBuilder running before onDialogCreated, because the lateinit binding is
 * set in the first and read in the second.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogSoracamSetupHowToScanBinding

class SoracamSetupHowToScanDialog : DialogFragmentBase() {
    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        binding = DialogSoracamSetupHowToScanBinding.inflate(layoutInflater)
        return super.onCreateDialogBuilder(savedInstanceState).apply {
            setView(binding.root)
        }
    }

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)

        // Each click on the confirm button emits through this subscription and closes the dialog.
        action().onClick(binding.confirmButton)
            .subscribe {
                dismiss()
            }
    }

    companion object {
        /**
         * Uses the parent's child fragment manager under a fixed tag, so the dialog belongs to
         * that fragment rather than to the activity.
         */
        @JvmStatic
        fun showDialog(parent: Fragment): SoracamSetupHowToScanDialog = SoracamSetupHowToScanDialog()
            .also { dlg -> dlg.show(parent.childFragmentManager, "SoracamSetupHowToScanDialog") }
    }

    private lateinit var binding: DialogSoracamSetupHowToScanBinding
}
