package com.renvanix.touch.fragment.setting.id

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import com.renvanix.touch.MainActivity
import com.renvanix.touch.R
import com.renvanix.touch.api.RenvanixIdApi
import com.renvanix.touch.databinding.FragmentSettingChangeRenvanixIdBinding
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.id.AuthCodeRequest
import com.renvanix.touch.model.settings.id.ChangeRenvanixIdRequest
import com.renvanix.touch.service.UserDataUpdateService
import com.renvanix.util.Logger
import com.renvanix.util.isEmailFormat

/**
 * 設定／ウェザーニュースＩＤ(ログインID)を変更するフラグメント
 *
 * 新しいメールアドレスに認証コードを送り、そのコードを入力して変更します。
 */
@SuppressLint("CheckResult")
class SettingChangeRenvanixIdFragment : SettingRenvanixIdFragmentBase(R.string.help_change_login_id) {
    companion object {
        @JvmStatic
        fun newInstance() = SettingChangeRenvanixIdFragment()
    }

    private lateinit var binding: FragmentSettingChangeRenvanixIdBinding

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSettingChangeRenvanixIdBinding.inflate(inflater, container, false)

        // EdgeToEdge対応。下部スペース
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val insetsNavigation = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insetsNavigation.bottom)
            windowInsets
        }
        return binding.root
    }

    /**
     * 新しいIDの入力画面を構築します
     */
    override fun initViews() {
        step = 1

        binding.progressImage.setImageResource(R.drawable.setting_renvanix_id_progress_1_2)
        binding.changeRenvanixIdDescription.text = getString(R.string.settings_change_renvanix_id_description)

        // 現在のIDと新しいIDの入力欄
        binding.formLayout.isVisible = true
        binding.renvanixIdTextTitle.isVisible = true
        binding.renvanixIdText.isVisible = true
        binding.renvanixIdText.text = currentRenvanixId
        binding.inputMailEditLayout.isVisible = true
        binding.codeLayout.isVisible = false
        setRequiredEmailFormatError(binding.inputMailLayout, binding.inputMailEdit)
        binding.inputMailEdit.addTextChangedListener(FormTextWatcher())

        binding.submitButton.isVisible = true
        binding.submitButton.text = getString(R.string.settings_registration_renvanix_id_get_code)
        binding.submitButton.isEnabled = false
        binding.reGetCodeButton.isVisible = false
        binding.registrationRenvanixIdDescriptionBottom.isVisible = true
        binding.registrationRenvanixIdDescriptionBottom.text =
            getString(R.string.settings_registration_renvanix_id_get_code_description)

        // 認証コード取得ボタン
        action().onClick(binding.submitButton).subscribe {
            hideKeyboard()
            val akey = preferences().get(PreferenceKey.AKEY, null)
            if (akey == null) {
                showErrorDialog(R.string.settings_registration_renvanix_id_unknown_error, null)
                return@subscribe
            }
            val mail = binding.inputMailEdit.text.toString()

            binding.submitButton.isEnabled = false
            binding.submitButton.text = null
            binding.sendingProgress.isVisible = true

            // 新しいメールアドレスに認証コードを送信する
            action().onApi(RenvanixIdApi::class.java).sendAuthCode(AuthCodeRequest(akey, mail)).subscribe { result, throwable ->
                binding.submitButton.isEnabled = isSubmissionReady()
                binding.submitButton.text = getString(R.string.settings_registration_renvanix_id_get_code)
                binding.sendingProgress.isVisible = false

                if (isApiFailed(result, throwable)) return@subscribe
                if (result.auth.isOK) {
                    initCodeViews(akey, mail)
                } else {
                    Logger.e(binding, "APIレスポンスエラー %s", result.reason)
                    showErrorDialog(
                        result.reason?.errorMessageRes ?: R.string.settings_registration_renvanix_id_api_error,
                        result.reason?.errorCode
                    )
                }
            }
        }
    }

    /**
     * 認証コードの入力画面を構築します
     */
    private fun initCodeViews(akey: String, mail: String) {
        step = 2

        // メールを確認している間の新規起動を無視させる
        (activity as MainActivity).setIgnoreNewLaunch(true)

        binding.changeRenvanixIdDescription.text =
            getString(R.string.settings_registration_renvanix_id_code_description)

        binding.renvanixIdTextTitle.isVisible = false
        binding.renvanixIdText.isVisible = false
        binding.inputMailEditLayout.isVisible = false
        binding.codeLayout.isVisible = true
        setRequiredCodeFormatError(binding.inputCodeLayout, binding.inputCodeEdit)
        binding.inputCodeEdit.addTextChangedListener(FormTextWatcher())

        binding.submitButton.text = getString(R.string.next)
        binding.submitButton.isEnabled = false
        binding.reGetCodeButton.isVisible = true
        binding.registrationRenvanixIdDescriptionBottom.text =
            getString(R.string.settings_registration_renvanix_id_code_description_bottom)

        // 変更ボタン
        action().onClick(binding.submitButton).subscribe {
            hideKeyboard()
            binding.submitButton.isEnabled = false
            binding.submitButton.text = null
            binding.sendingProgress.isVisible = true

            val code = binding.inputCodeEdit.text.toString()
            action().onApi(RenvanixIdApi::class.java).changeRenvanixId(ChangeRenvanixIdRequest(akey, code, mail)).subscribe { result, throwable ->
                binding.submitButton.isEnabled = isSubmissionReady()
                binding.submitButton.text = getString(R.string.next)
                binding.sendingProgress.isVisible = false

                if (isApiFailed(result, throwable)) return@subscribe
                if (result.auth.isOK) {
                    initCompleteViews(akey)
                } else {
                    Logger.e(binding, "APIレスポンスエラー %s", result.reason)
                    showErrorDialog(
                        result.reason?.errorMessageRes ?: R.string.settings_registration_renvanix_id_api_error,
                        result.reason?.errorCode
                    )
                }
            }
        }

        // 認証コードの再送
        action().onClick(binding.reGetCodeButton).subscribe {
            hideKeyboard()
            val dialog = ProgressDialogFragment.showDialog(this)
            action().onApi(RenvanixIdApi::class.java).sendAuthCode(AuthCodeRequest(akey, mail)).subscribe { result, throwable ->
                dialog.dismiss()

                if (isApiFailed(result, throwable)) return@subscribe
                if (result.auth.isNG) {
                    Logger.e(binding, "APIレスポンスエラー %s", result.reason)
                    showErrorDialog(
                        result.reason?.errorMessageRes ?: R.string.settings_registration_renvanix_id_api_error,
                        result.reason?.errorCode
                    )
                } else {
                    AlertDialog.Builder(requireContext())
                        .setMessage(R.string.settings_registration_renvanix_id_code_resent)
                        .setPositiveButton(R.string.close, null)
                        .show()
                }
            }
        }
    }

    /**
     * 処理完了画面を構築します
     */
    private fun initCompleteViews(akey: String) {
        step = 3
        (activity as MainActivity).setIgnoreNewLaunch(false)

        // 変更後のIDをプロフィールに反映する
        action().onBind(UserDataUpdateService::class.java).subscribe { service ->
            service.updateUserData(akey, null) { _, _ -> }
        }

        binding.progressImage.setImageResource(R.drawable.setting_renvanix_id_progress_2_2)
        binding.changeRenvanixIdDescription.text =
            getString(R.string.settings_change_renvanix_id_description_done)
        binding.formLayout.isVisible = false

        binding.submitButton.text = getString(R.string.settings_registration_renvanix_id_return_setting)
        binding.submitButton.isEnabled = true
        action().onClick(binding.submitButton).subscribe {
            dismiss()
        }
        binding.reGetCodeButton.isVisible = false
        binding.registrationRenvanixIdDescriptionBottom.isVisible = false
    }

    /**
     * [FragmentBase.onBackPressed]
     */
    override fun onBackPressed() = when (step) {
        // 完了時のバックキーハンドルはデフォルト通り
        3 -> super.onBackPressed()
        // 完了以外は確認ダイアログ
        else -> {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.settings_change_password_id_cancel_confirm)
                .setPositiveButton(R.string.ok) { _, _ ->
                    (activity as MainActivity).setIgnoreNewLaunch(false)
                    dismiss()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
            true
        }
    }

    /**
     * [SettingRenvanixIdFragmentBase.isSubmissionReady]
     */
    override fun isSubmissionReady() = when (step) {
        1 -> !binding.inputMailEdit.text.isNullOrBlank() &&
                isEmailFormat(binding.inputMailEdit.text.toString())
        2 -> !binding.inputCodeEdit.text.isNullOrBlank()
        else -> true
    }

    /**
     * フォーム内の文字列入力監視するTextWatcher
     */
    inner class FormTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            binding.submitButton.isEnabled = isSubmissionReady()
        }
    }
}
