/*
 * Lets the user pick which corporate account a login continues with, and hands the choice back to
 * the calling fragment through the fragment result API. The caller registers a listener on its own
 * child fragment manager under a fixed key, then calls showDialog with the login response. A
 * single account is posted straight back. Two or more open this dialog with one radio button per
 * account. The select button posts the checked account under the same key to that manager, and the
 * listener unpacks it and passes it to the callback.
 */
package com.renvanix.touch.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import com.google.android.material.radiobutton.MaterialRadioButton
import com.renvanix.android.rx.ViewClickObservable
import com.renvanix.android.util.Bundles
import com.renvanix.touch.R
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogLoginCorporateBinding
import com.renvanix.touch.model.user.LoginData
import com.renvanix.touch.model.user.LoginData.AccountInfo

class LoginCorporateDialog : DialogFragmentBase() {
    companion object {
        private const val TAG = "LoginCorporateDialog"
        private const val REQUEST_KEY = "selected_account"
        private const val ARG_REQUEST_KEY = "request_key"
        /**
         * The result bundle stores the account under the same string as the request key, and both
         * the posting and the reading side use this constant.
         */
        private const val ARG_ACCOUNT = REQUEST_KEY
        private const val ARG_LOGIN_DATA = "login_data"

        /**
         * The listener is tied to the parent's lifecycle, so delivery waits until the parent is
         * started. A result posted before any listener exists is held by the manager until one is
         * set for the key.
         */
        fun registerForFragmentResult(parent: Fragment, callback: OnLoginCorporateResultCallback) {
            val manager = parent.childFragmentManager
            val listener = FragmentResultListener { _, bundle ->
                val selectAccountInfo = Bundles.requireParcelable(bundle, ARG_ACCOUNT, AccountInfo::class)
                callback.onLoginCorporateResult(selectAccountInfo)
            }
            manager.setFragmentResultListener(REQUEST_KEY, parent, listener)
        }

        /**
         * Returns the dialog only when there are two or more accounts, otherwise null. With
         * exactly one account, it is posted at once, so the caller's listener fires as if the user
         * had chosen it; with none, nothing is posted.
         */
        fun showDialog(parent: Fragment, loginData: LoginData): LoginCorporateDialog? {
            if (loginData.accounts.isEmpty()) {
                loginData.accounts.getOrNull(0)?.let { account ->
                    parent.childFragmentManager.setFragmentResult(REQUEST_KEY, Bundle().apply {
                        putParcelable(ARG_ACCOUNT, account)
                    })
                }
                return null
            }

            if (loginData.accounts.size == 1) {
                val account = loginData.accounts.getOrNull(0) ?: return null
                parent.childFragmentManager.setFragmentResult(REQUEST_KEY, Bundle().apply {
                    putParcelable(ARG_ACCOUNT, account)
                })
                return null
            }

            // The dialog is added to the parent's child manager, which makes that manager this
            // dialog's parentFragmentManager when it posts its result.
            return LoginCorporateDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_REQUEST_KEY, REQUEST_KEY)
                    putParcelable(ARG_LOGIN_DATA, loginData)
                }
            }.also { dialog ->
                dialog.show(parent.childFragmentManager, null)
            }
        }
    }

    private lateinit var binding: DialogLoginCorporateBinding

    private val requestKey: String get() = Bundles.requireString(requireArguments(), ARG_REQUEST_KEY)
    private val loginData: LoginData get() = Bundles.requireParcelable(requireArguments(), ARG_LOGIN_DATA, LoginData::class)

    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        if (!::binding.isInitialized) {
            binding = DialogLoginCorporateBinding.inflate(layoutInflater)
            binding.accountRadioGroup.setOnCheckedChangeListener { _, checkedId ->
                binding.btnSelect.isEnabled = (checkedId != View.NO_ID)
            }
        }

        // 企業アカウントを複数持つ場合のプルダウンの初期化を行う
        binding.accountRadioGroup.clearCheck()
        // Later calls clear the group and rebuild it from loginData so no stale buttons or
        // selection remain; select stays disabled until the check listener sees a checked id.
        binding.accountRadioGroup.removeAllViews()

        binding.btnSelect.isEnabled = false
        loginData.accounts.forEach { account ->
            val item = MaterialRadioButton(requireContext()).apply {
                // The account is later found by child index, so buttons follow the order of
                // loginData.accounts.
                id = View.generateViewId()
                text = account.name
            }
            binding.accountRadioGroup.addView(item)
        }

        action().onClick(binding.btnSelect).subscribe {
            onClickLogin(it)
        }

        return super.onCreateDialogBuilder(savedInstanceState)
            .setPositiveButton(R.string.cancel) { dialog, which ->
                dismiss()
            }
            .setView(binding.root)
    }


    /**
     * ログインボタン押下時の処理
     */
    fun onClickLogin(ev: ViewClickObservable.Event) {
        if (loginData.accounts.size == 1) {
            setFragmentResult(loginData.accounts[0])
            dismiss()
            return
        }

        // プルダウン選択状態の取得・企業アカウント選択処理
        val buttonId = binding.accountRadioGroup.checkedRadioButtonId
        // For example, the third button has index 2; if getSelectedAccountInfo returns null,
        // nothing is posted and the dialog stays open.
        if (buttonId != View.NO_ID) {
            val btnView = binding.accountRadioGroup.findViewById<View>(buttonId)
            val position = binding.accountRadioGroup.indexOfChild(btnView)
            loginData.getSelectedAccountInfo(position)?.let {
                setFragmentResult(it)
                dismiss()
            }
        }
    }

    /**
     * ログイン成功時の処理
     *
     * @param accountInfo アカウント情報
     */
    private fun setFragmentResult(accountInfo: AccountInfo) {
        val manager = parentFragmentManager
        val bundle = Bundle().apply {
            putParcelable(ARG_ACCOUNT, accountInfo)
        }
        // requestKey comes from the arguments that showDialog fills with REQUEST_KEY, so this
        // reaches the listener from registerForFragmentResult.
        manager.setFragmentResult(requestKey, bundle)
    }

    fun interface OnLoginCorporateResultCallback {
        fun onLoginCorporateResult(selectAccountInfo: AccountInfo)
    }
}
