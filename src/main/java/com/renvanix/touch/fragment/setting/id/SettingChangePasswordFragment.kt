/*
 * A two-step screen for changing the account password. In step 1, a form takes the current
 * password, a new password and the new password typed again. Edits to any field re-run
 * isSubmissionReady to enable the submit button, and the base class's focus-loss validators show
 * errors for each field. On submit, the stored AKEY and MD5 hashes of the old and new passwords go
 * to RenvanixIdApi.changePassword. A successful auth switches the same layout to the step 2
 * completion view; any other result shows an error dialog. The step value decides whether the back
 * key asks for confirmation.
 */
package com.renvanix.touch.fragment.setting.id

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.renvanix.touch.R
import com.renvanix.touch.api.RenvanixIdApi
import com.renvanix.touch.databinding.FragmentSettingChangePasswordBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.id.ChangePasswordRequest
import com.renvanix.touch.util.Encrypts
import com.renvanix.util.Logger
import com.renvanix.util.isPasswordFormat

/**
 * 設定／ウェザーニュースＩＤのパスワードを変更するフラグメント
 */
class SettingChangePasswordFragment : SettingRenvanixIdFragmentBase(R.string.help_change_password) {
    companion object {
        @JvmStatic
        fun newInstance() = SettingChangePasswordFragment()
    }

    /**
     * Assigned in onCreateContentView; initViews, the watchers and every click handler read it, so
     * none of them may run before the view is created.
     */
    private lateinit var binding: FragmentSettingChangePasswordBinding

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            FragmentSettingChangePasswordBinding.inflate(inflater, container, false)

        // EdgeToEdge対応。下部スペース
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val insetsNavigation =
                windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Only the bottom padding is replaced by the navigation bar inset, so the button area
            // clears the bar; returning the insets unchanged passes them on to child views.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insetsNavigation.bottom)
            windowInsets
        }
        return binding.root
    }

    override fun initViews() {
        // Step 1 marks the form stage, where onBackPressed asks before closing.
        step = 1

        binding.progressImage.setImageResource(R.drawable.setting_renvanix_id_progress_1_2)

        binding.changePasswordDescription.text = getString(R.string.settings_change_password_description)
        binding.formLayout.visibility = View.VISIBLE

        binding.submitButton.visibility = View.VISIBLE
        binding.submitButton.text = getString(R.string.settings_change_password_submit)
        // Starts disabled because all three fields are empty; FormTextWatcher turns it on once
        // isSubmissionReady holds.
        binding.submitButton.isEnabled = false

        binding.forgotPassButton.visibility = View.VISIBLE
        action().onClick(binding.forgotPassButton).subscribe {
            // SettingRegistrationPasswordFragmentに遷移し自身を閉じる
            showFragment(SettingRegistrationPasswordFragment.newInstance(SettingRegistrationPasswordFragment.From.SETTING))
            dismiss()
        }

        // Current password is checked only for blank, the new password for blank and format, and
        // the retype field also against the new password's text.
        setRequiredNowPasswordFormatError(
            binding.inputNowPasswordLayout,
            binding.inputNowPasswordEdit
        )
        setRequiredPasswordFormatError(binding.inputPasswordLayout, binding.inputPasswordEdit)
        setRequiredPasswordRetypeFormatError(
            binding.inputPasswordRetypeLayout,
            binding.inputPasswordRetypeEdit,
            binding.inputPasswordEdit
        )
        // Each field gets its own watcher, but each one checks all three fields, so typing in any
        // of them can enable or disable the button.
        binding.inputNowPasswordEdit.addTextChangedListener(FormTextWatcher())
        binding.inputPasswordEdit.addTextChangedListener(FormTextWatcher())
        binding.inputPasswordRetypeEdit.addTextChangedListener(FormTextWatcher())

        action().onClick(binding.submitButton).subscribe {
            hideKeyboard()
            // Without an AKEY nothing is sent; errorCode null makes the base dialog show code
            // 9999.
            val akey = preferences().get(PreferenceKey.AKEY, null)
            if (akey == null) {
                showErrorDialog(
                    R.string.settings_registration_renvanix_id_unknown_error,
                    null
                )
                return@subscribe
            }
            // Disabling the button and clearing its label while the progress shows blocks a second
            // submit during the request.
            binding.submitButton.isEnabled = false
            binding.submitButton.text = null
            binding.sendingProgress.visibility = View.VISIBLE

            // パスワードはMD5ハッシュ化して送信する
            val oldPassword = Encrypts.md5(binding.inputNowPasswordEdit.text.toString())
            val newPassword = Encrypts.md5(binding.inputPasswordEdit.text.toString())
            action().onApi(RenvanixIdApi::class.java)
                .changePassword(ChangePasswordRequest(akey, oldPassword, newPassword))
                .subscribe { result, throwable ->
                    binding.submitButton.isEnabled = isSubmissionReady()
                    binding.submitButton.text = getString(R.string.settings_change_password_submit)
                    binding.sendingProgress.visibility = View.GONE

                    // isApiFailed already logs and shows its own dialog for errors, a null or
                    // invalid result, or reason UNKNOWN, so this handler just stops.
                    if (isApiFailed(result, throwable)) {
                        return@subscribe
                    }
                    // Otherwise a failed auth shows the reason's message resource, or the generic
                    // API error if there is no reason, with the reason's code or 9999.
                    if (result.auth.isOK) {
                        initCompleteViews()
                    } else {
                        Logger.e(binding, "APIレスポンスエラー %s", result.reason)
                        showErrorDialog(
                            result.reason?.errorMessageRes
                                ?: R.string.settings_registration_renvanix_id_api_error,
                            result.reason?.errorCode
                        )
                    }
                }
        }
    }

    /**
     * 処理完了画面のViewを構築します
     */
    private fun initCompleteViews() {
        // Step 2 makes onBackPressed fall back to the default handling.
        step = 2

        binding.progressImage.setImageResource(R.drawable.setting_renvanix_id_progress_2_2)

        binding.changePasswordDescription.text =
            getString(R.string.settings_change_password_description_done)
        binding.formLayout.visibility = View.GONE

        binding.submitButton.visibility = View.VISIBLE
        binding.submitButton.text =
            getString(R.string.settings_registration_renvanix_id_return_setting)
        binding.submitButton.isEnabled = true
        binding.forgotPassButton.visibility = View.GONE
        // The submit button is reused as the return-to-settings button, and a click here dismisses
        // the fragment.
        action().onClick(binding.submitButton).subscribe {
            dismiss()
        }
        binding.forgotPassButton.visibility = View.GONE
    }

    /**
     * [FragmentBase.onBackPressed]
     */
    override fun onBackPressed() = when (step) {
        // 完了時のバックキーハンドルはデフォルト通り
        2 -> super.onBackPressed()
        // 完了以外時の右上×or端末のバックキーハンドルは確認ダイアログ
        else -> {
            // Any step other than 2 shows this dialog, where OK dismisses and Cancel keeps the
            // form; the branch returns true whichever the user picks.
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.settings_change_password_id_cancel_confirm)
                .setPositiveButton(R.string.ok) { _, _ -> dismiss() }
                .setNegativeButton(R.string.cancel, null)
                .show()
            true
        }
    }

    /**
     * [SettingRenvanixIdFragmentBase.isSubmissionReady]
     */
    override fun isSubmissionReady() =
        !binding.inputNowPasswordEdit.text.isNullOrBlank() &&
                !binding.inputPasswordEdit.text.isNullOrBlank() &&
                isPasswordFormat(binding.inputPasswordEdit.text.toString()) &&
                !binding.inputPasswordRetypeEdit.text.isNullOrBlank() &&
                isPasswordFormat(binding.inputPasswordRetypeEdit.text.toString()) &&
                binding.inputPasswordRetypeEdit.text.toString() == binding.inputPasswordEdit.text.toString()

    /**
     * フォーム内の文字列入力監視するTextWatcher
     */
    inner class FormTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Example: new "abc12345" with retype "abc1234" stays disabled until the last character is
        // typed, provided both pass isPasswordFormat.
        override fun afterTextChanged(s: Editable?) {
            binding.submitButton.isEnabled = isSubmissionReady()
        }
    }
}
