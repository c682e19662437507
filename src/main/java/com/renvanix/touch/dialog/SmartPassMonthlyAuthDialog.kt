/*
 * Shows a dialog that cannot be cancelled and offers three choices: authenticate SmartPass,
 * downgrade, or not now. showDialog builds the dialog, stores the caller's listener in a plain
 * field, turns off cancelling and shows it. Once the view is ready, onDialogCreated wires each
 * button to dismiss the dialog and then call the matching listener method.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager

import butterknife.BindView

import com.renvanix.touch.base.DialogFragmentBase

import wni.RenvanixTouch.jp.R

class SmartPassMonthlyAuthDialog : DialogFragmentBase(R.layout.dialog_smartpass_monthly_auth) {

    @BindView(R.id.button_auth_smartpass)
    internal lateinit var buttonAuthSmartPass: Button

    @BindView(R.id.button_downgrade)
    internal lateinit var buttonDowngrade: AppCompatTextView

    @BindView(R.id.button_not_now)
    internal lateinit var buttonNotNow: AppCompatTextView

    interface SmartPassMonthlyAuthClickListener {
        fun onClickAuth()
        fun onClickDowngrade()
        fun onClickNotNow()
    }

    /**
     * Only showDialog sets this. If it is still null, the safe calls below mean each button just
     * closes the dialog.
     */
    private var smartPassMonthlyAuthClickListener: SmartPassMonthlyAuthClickListener? = null

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        buttonAuthSmartPass.setOnClickListener {
            // Each handler asks for the dismiss before calling the listener, so the listener runs
            // after the dialog has started closing.
            dismiss()
            smartPassMonthlyAuthClickListener?.onClickAuth()
        }

        buttonDowngrade.setOnClickListener {
            dismiss()
            smartPassMonthlyAuthClickListener?.onClickDowngrade()
        }

        buttonNotNow.setOnClickListener {
            dismiss()
            smartPassMonthlyAuthClickListener?.onClickNotNow()
        }
    }

    companion object {
        @JvmStatic
        fun showDialog(manager: FragmentManager, listener: SmartPassMonthlyAuthClickListener): SmartPassMonthlyAuthDialog {
            val smartPassMonthlyAuthDialog = SmartPassMonthlyAuthDialog()
            // With cancelling off, the back key and touches outside the dialog do nothing, so only
            // the three buttons can close it.
            smartPassMonthlyAuthDialog.isCancelable = false
            smartPassMonthlyAuthDialog.smartPassMonthlyAuthClickListener = listener
            smartPassMonthlyAuthDialog.show(manager, "smartpass_auth_dialog")
            return smartPassMonthlyAuthDialog
        }
    }
}
