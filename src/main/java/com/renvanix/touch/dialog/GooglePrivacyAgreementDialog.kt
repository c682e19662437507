/*
 * Shows an agreement dialog for the terms of use and privacy policy, built from a view binding,
 * and forwards each of its five button presses to an AgreementDialogListener callback through
 * trigger. onCreateDialogBuilder inflates the binding, so onDialogCreated, which wires the click
 * listeners, depends on that call having run first. Only the agree and cancel buttons close the
 * dialog. The terms, privacy and out-traffic buttons leave it open so the user can come back and
 * decide.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.app.AlertDialog
import com.renvanix.touch.R
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogGooglePrivacyAgreementBinding

/**
 * 利用規約、プライバシーポリシーの同意用ダイアログ
 */
class GooglePrivacyAgreementDialog : DialogFragmentBase(), View.OnClickListener {

    /**
     * Set in onCreateDialogBuilder. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogGooglePrivacyAgreementBinding

    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        binding = DialogGooglePrivacyAgreementBinding.inflate(layoutInflater)
        return super
            .onCreateDialogBuilder(savedInstanceState)
            .setView(binding.root)
    }

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setCanceledOnTouchOutside(false)
        // Outside touches and the back key are both blocked, so the dialog stays open until the
        // agree or cancel button dismisses it.
        isCancelable = false

        binding.buttonTermsOfUse.setOnClickListener(this)
        binding.buttonPrivacyPolicy.setOnClickListener(this)
        binding.buttonOutTraffic.setOnClickListener(this)
        binding.buttonAgree.setOnClickListener(this)
        binding.buttonCancel.setOnClickListener(this)
    }

    /**
     * All five buttons share this handler and are told apart by view id. An id not listed here is
     * ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.button_terms_of_use -> trigger(AgreementDialogListener::class.java) { obj -> obj.onClickTermsOfUse() }
            R.id.button_privacy_policy -> trigger(AgreementDialogListener::class.java) { obj -> obj.onClickPrivacyPolicy() }
            R.id.button_out_traffic -> trigger(AgreementDialogListener::class.java) { obj -> obj.onClickOutTraffic() }
            R.id.button_agree -> {
                // The listener callback is triggered before dismiss, while the dialog is still
                // attached.
                trigger(AgreementDialogListener::class.java) { obj -> obj.onClickAgree() }
                dismiss()
            }
            R.id.button_cancel -> {
                trigger(AgreementDialogListener::class.java) { obj -> obj.onClickCancel() }
                dismiss()
            }
        }
    }
}
