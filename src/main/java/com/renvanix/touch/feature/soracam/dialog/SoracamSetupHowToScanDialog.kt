/*
 * Shows a static help dialog built from an inflated layout. The binding is created in
 * onCreateDialogBuilder and then used in onDialogCreated to wire the confirm button, so the
 * builder step has to run first. showDialog creates an instance and shows it in the parent's child
 * fragment manager under a fixed tag.
 */
package com.renvanix.touch.feature.soracam.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.feature.soracam.databinding.DialogSoracamSetupHowToScanBinding

/** ソラカムのセットアップ方法・QRコードスキャンについて表示するダイアログ */
class SoracamSetupHowToScanDialog : DialogFragmentBase() {

    private lateinit var binding: DialogSoracamSetupHowToScanBinding

    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        binding = DialogSoracamSetupHowToScanBinding.inflate(layoutInflater)
        return super.onCreateDialogBuilder(savedInstanceState)
            .setView(binding.root)
    }

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        // Each click on the confirm button dismisses the dialog.
        action().onClick(binding.confirmButton)
            .subscribe { dismiss() }
    }

    companion object {

        /** [parent]の子フラグメントマネージャにこのフラグメントをダイアログとして登録します */
        @JvmStatic
        fun showDialog(parent: Fragment): SoracamSetupHowToScanDialog {
            return SoracamSetupHowToScanDialog().also {
                // The fixed tag lets the shown fragment be found in the parent's child fragment
                // manager under this name.
                it.show(parent.childFragmentManager, "SoracamSetupHowToScanDialog")
            }
        }
    }
}
