/*
 * Shows a paywall prompt whose message and button label come from string resource IDs passed in
 * the fragment arguments, with defaults when an argument is missing. The caller creates and shows
 * it through showDialog, which also stores a request code that is echoed back. Pressing OK,
 * pressing close, or cancelling the dialog each dismisses it if needed and reports an OK or CANCEL
 * action with that request code to an OnSimplePayWallDialogListener found through trigger.
 */
package com.renvanix.touch.dialog

import android.content.DialogInterface
import android.os.Bundle

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.renvanix.touch.R
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogSimplePaywallBinding

/**
 * メッセージとボタンのラベルを切り替えられる、有料会員誘導ダイアログです。
 */
class SimplePayWallDialog : DialogFragmentBase() {

    /**
     * Implemented by the party that reacts to the result, so one listener can tell several paywall
     * prompts apart by requestCode.
     */
    interface OnSimplePayWallDialogListener {
        fun onSimplePayWallAction(requestCode: Int, action: SimplePayWallAction)
    }

    private lateinit var binding: DialogSimplePaywallBinding
    /**
     * Stays -1 when no request code was supplied, and that -1 is then what the listener receives.
     */
    private var requestCode = -1

    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        // Inflates the layout only once, so the views set up below are reused if the builder is
        // created again.
        if (!::binding.isInitialized) {
            binding = DialogSimplePaywallBinding.inflate(layoutInflater)
        }
        // Arguments may be null, so each read falls back to its default.
        requestCode = arguments.getIntWithDefault(KEY_REQUEST_CODE, -1)
        val resIdMessage = arguments.getIntWithDefault(KEY_MESSAGE_ID, R.string.paywall_default_message)
        binding.textMessage.setText(resIdMessage)
        val buttonLabelId = arguments.getIntWithDefault(KEY_BUTTON_LABEL_ID, R.string.join_to_wni_member)
        binding.buttonOk.setText(buttonLabelId)

        // Dismisses first, then tells the listener the user chose OK.
        action().onClick(binding.buttonOk).subscribe {
            dismiss()
            trigger(OnSimplePayWallDialogListener::class.java) { listener ->
                listener.onSimplePayWallAction(requestCode, SimplePayWallAction.OK)
            }
        }
        // The close button reports CANCEL itself because dismiss() is not a cancel and does not
        // reach onCancel.
        action().onClick(binding.buttonClose).subscribe {
            dismiss()
            trigger(OnSimplePayWallDialogListener::class.java) { listener ->
                listener.onSimplePayWallAction(requestCode, SimplePayWallAction.CANCEL)
            }
        }

        return super.onCreateDialogBuilder(savedInstanceState)
            .setView(binding.root)
            .setCancelable(true)
    }

    /**
     * Covers cancelling without the buttons, allowed by setCancelable(true), and reports the same
     * CANCEL as the close button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        trigger(OnSimplePayWallDialogListener::class.java) { listener ->
            listener.onSimplePayWallAction(requestCode, SimplePayWallAction.CANCEL)
        }
    }

    /**
     * Lets a null Bundle return the default instead of needing a null check at each read.
     */
    private fun Bundle?.getIntWithDefault(key: String, defaultValue: Int): Int {
        if (this != null) {
            return getInt(key, defaultValue)
        } else {
            return defaultValue
        }
    }

    companion object {
        private const val KEY_REQUEST_CODE = "request_code"
        private const val KEY_MESSAGE_ID = "message_id"
        private const val KEY_BUTTON_LABEL_ID = "button_label_id"

        @JvmStatic
        fun showDialog(parent: Fragment, requestCode: Int, @StringRes resIdMessage: Int, @StringRes resIdButtonLabel: Int): DialogFragmentBase {
            return SimplePayWallDialog().apply {
                arguments = Bundle().apply {
                    putInt(KEY_REQUEST_CODE, requestCode)
                    putInt(KEY_MESSAGE_ID, resIdMessage)
                    putInt(KEY_BUTTON_LABEL_ID, resIdButtonLabel)
                }
            }.also {
                it.show(parent.childFragmentManager, null)
            }
        }
    }

}
