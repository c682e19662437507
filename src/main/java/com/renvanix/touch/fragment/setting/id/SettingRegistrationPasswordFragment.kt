/*
 * Runs a four-step password registration wizard inside one fragment. The steps are: request an
 * auth code, verify the code, submit a new password, then show completion. Each init method reuses
 * the same binding, switches which layouts are visible, swaps the progress image and subscribes
 * its own handler on the shared submit button. Values collected earlier (the AKEY from
 * preferences, the optional mail and the entered code) are passed as arguments into the next step
 * rather than kept in fields. The step counter drives back-button behavior, and the launch source
 * in the arguments decides whether a mail field is shown.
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
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.renvanix.android.util.setVisible
import com.renvanix.touch.MainActivity
import com.renvanix.touch.R
import com.renvanix.touch.api.RenvanixIdApi
import com.renvanix.touch.databinding.FragmentSettingRegistrationPasswordBinding
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.id.AuthCodeRequest
import com.renvanix.touch.model.settings.id.SubmitPasswordRequest
import com.renvanix.touch.model.settings.id.ValidateCodeRequest
import com.renvanix.touch.util.Encrypts
import com.renvanix.util.Logger
import com.renvanix.util.isEmailFormat
import com.renvanix.util.isPasswordFormat

/**
 * ウェザーニュースIDのパスワード登録画面のフラグメント
 */
class SettingRegistrationPasswordFragment: SettingRenvanixIdFragmentBase(R.string.settings_registration_password) {
    companion object {
        @JvmStatic
        fun newInstance(from: From): SettingRegistrationPasswordFragment {
            // Stores the launch source in the arguments bundle, where isFromLogin reads it back,
            // so the choice survives fragment recreation.
            val fragment = SettingRegistrationPasswordFragment()
            val args = Bundle()
            args.putString(ARG_FROM, from.code)
            fragment.arguments = args

            return fragment
        }

        /**
         * Key shared by newInstance when writing From.code and isFromLogin when reading it.
         */
        private const val ARG_FROM = "from"
    }

    // 画面の起動元
    enum class From(val code: String) {
        SETTING("setting"),
        LOGIN("login");

        companion object {
            fun fromCode(code: String?): From {
                // Any code matching no entry, including null when the argument is absent, resolves
                // to LOGIN; for example fromCode(null) returns LOGIN, so the mail-entry path is
                // the default.
                return values().find { it.code == code } ?: LOGIN
            }
        }
    }

    // フラグメントのレイアウト情報
    private lateinit var binding: FragmentSettingRegistrationPasswordBinding

    override fun onCreateContentView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingRegistrationPasswordBinding.inflate(inflater, parent, false).also {
            // Pads only the bottom by the navigation bar height so the buttons are not drawn under
            // it; other padding is kept, and the insets are returned unchanged so children still
            // receive them.
            ViewCompat.setOnApplyWindowInsetsListener(it.root) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bars.bottom)
                insets
            }
        }

        return binding.root
    }

    override fun initViews() {
        // Step 1 of 4; onBackPressed treats only step 4 as finished.
        step = 1

        // ログインID
        val id = currentRenvanixId

        // 画面初期化
        binding.apply {
            // 進捗画像と説明
            progressImage.setImageResource(R.drawable.setting_renvanix_id_progress_1_4)
            // From login the user types an address, so the description and bottom text use the
            // no-mail variants; from settings the current ID is shown read-only instead.
            description.text = getString(if (isFromLogin()) R.string.settings_registration_password_description_no_mail else R.string.settings_registration_password_description)

            // フォームの初期化
            formLayout.isVisible = true
            // Only the ID or mail part of the form is shown at step 1; the code and password
            // sections appear in later steps.
            passwordLayout.isVisible = false
            codeLayout.isVisible = false

            // IDの入力
            renvanixIdText.setVisible(!isFromLogin())
            // Exactly one of these is visible: the read-only current ID when launched from
            // settings, the mail input when launched from login.
            inputMailLayout.setVisible(isFromLogin())
            if (isFromLogin()) {
                // Starts disabled because the mail field is empty; the watcher enables it only
                // once the text is non-blank and passes isEmailFormat.
                submitButton.isEnabled = false
                setRequiredEmailFormatError(inputMailLayout, inputMailEdit)
                // メールアドレスの入力に合わせて送信ボタンの有効状態を切り替える
                inputMailEdit.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        submitButton.isEnabled = !s.isNullOrBlank() && s.toString().isEmailFormat()
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                })
            } else {
                // From settings nothing has to be typed, so the button is usable immediately.
                submitButton.isEnabled = true
            }

            // ボタン
            submitButton.isVisible = true
            submitButton.text = getString(R.string.settings_registration_renvanix_id_get_code)
            reGetCodeButton.isGone = true
            descriptionBottom.isVisible = true
            descriptionBottom.text = getString(if (isFromLogin()) R.string.settings_registration_password_description_bottom_no_mail else R.string.settings_registration_renvanix_id_get_code_description)

            // 現在のログインIDを表示する
            renvanixIdText.setText(id)

            // 認証コード取得ボタンが押されたときの処理
            action().onClick(submitButton).subscribe {
                hideKeyboard()

                // AKEYを取得
                val akey = preferences().get(PreferenceKey.AKEY, null)
                // Without an AKEY no request can be built, so the flow stops with the generic
                // unknown-error dialog and stays on step 1.
                if (akey == null) {
                    showErrorDialog(R.string.settings_registration_renvanix_id_unknown_error, null)
                    return@subscribe
                }

                // 入力したメールアドレスを取得
                val mail = if (isFromLogin()) binding.inputMailEdit.text.toString() else null

                // 送信中の表示に切り替える
                submitButton.isEnabled = false
                // Disabling the button, clearing its label and showing the spinner keeps a second
                // tap from sending a duplicate request while the call is pending.
                submitButton.text = null
                sendingProgress.isVisible = true

                // 認証コードを送信する
                action().onApi(RenvanixIdApi::class.java).sendAuthCode(AuthCodeRequest(akey, mail)).subscribe { it, th ->
                    submitButton.isEnabled = if (isFromLogin()) binding.inputMailEdit.text?.isNotBlank() == true && binding.inputMailEdit.text.toString().isEmailFormat() else true
                    // The label and spinner are restored before any result check, so the button is
                    // usable again after both failure and success; for login launches its enabled
                    // state re-applies the watcher's mail rule instead of forcing true.
                    submitButton.text = getString(R.string.settings_registration_renvanix_id_get_code)
                    sendingProgress.isGone = true

                    // APIエラーが発生した
                    if (isApiFailed(it, th)) return@subscribe

                    // 本人確認に失敗した
                    if (!it.auth.isOK) {
                        // When the server answers but auth is not OK, the reason supplies the
                        // message resource and error code; a null reason falls back to the generic
                        // API error string.
                        Logger.e(binding, "APIレスポンスエラー %s", it.reason)
                        showErrorDialog(it.reason?.errorMessageRes ?: R.string.settings_registration_renvanix_id_api_error, it.reason?.errorCode)
                    }

                    // 本人確認に成功した場合はコード入力画面に切り替える
                    else {
                        // akey and mail are handed on as arguments, so the code step sends exactly
                        // the values that requested the code.
                        initCodeRegistViews(akey, mail)
                    }
                }
            }
        }
    }

    /**
     * コード入力画面を初期化する
     */
    private fun initCodeRegistViews(akey: String, mail: String?) {
        // Step 2 also sets the ignore-new-launch flag on MainActivity; it is cleared again when
        // step 3 begins or when the user confirms cancel on back.
        step = 2

        // 新規起動を無視させる
        (activity as MainActivity).setIgnoreNewLaunch(true)

        // 画面初期化
        binding.apply {
            // 進捗画像と説明
            progressImage.setImageResource(R.drawable.setting_renvanix_id_progress_2_4)
            description.text = getString(R.string.settings_registration_renvanix_id_code_description)

            // フォームの初期化
            formLayout.isVisible = true
            // Hides the ID or mail section from step 1 and the password section, leaving only the
            // code entry.
            renvanixIdLayout.isGone = true
            passwordLayout.isGone = true
            codeLayout.isVisible = true
            setRequiredCodeFormatError(codeInputLayout, codeInput)

            // ボタン
            submitButton.isVisible = true
            submitButton.text = getString(R.string.next)
            // Disabled until the code field has any non-blank text; there is no format check here,
            // so judging the code is left to validateCode.
            submitButton.isEnabled = false
            // The resend button appears only in this step; steps 3 and 4 hide it again.
            reGetCodeButton.isVisible = true
            descriptionBottom.isVisible = true
            descriptionBottom.text = getString(R.string.settings_registration_renvanix_id_code_description_bottom)
            // コードの入力に合わせて送信ボタンの有効状態を切り替える
            binding.codeInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    submitButton.isEnabled = !s.isNullOrBlank()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            // コード送信ボタンが押されたときの処理
            action().onClick(submitButton).subscribe {
                hideKeyboard()

                // 送信中の表示に切り替える
                submitButton.isEnabled = false
                submitButton.text = null
                sendingProgress.isVisible = true

                // 認証コードを検証するAPIを実行する
                action().onApi(RenvanixIdApi::class.java).validateCode(ValidateCodeRequest(mail, binding.codeInput.text.toString(), akey)).subscribe { it, th ->
                    submitButton.isEnabled = true
                    // Label and spinner are restored whatever the result, so a rejected code can
                    // be corrected and resent.
                    submitButton.text = getString(R.string.next)
                    sendingProgress.isGone = true

                    // APIエラーが発生した
                    if (isApiFailed(it, th)) return@subscribe

                    // 本人確認に失敗した
                    if (!it.auth.isOK) {
                        Logger.e(binding, "APIレスポンスエラー %s", it.reason)
                        showErrorDialog(it.reason?.errorMessageRes ?: R.string.settings_registration_renvanix_id_api_error, it.reason?.errorCode)
                    }

                    // 本人確認に成功した場合はパスワード入力画面を表示する
                    else {
                        // The code is read from the field again and carried to the password step,
                        // where it is sent with the password; akey and mail pass through
                        // unchanged.
                        initPasswordInputViews(akey, mail, binding.codeInput.text.toString())
                    }
                }
            }

            // コードを再送ボタンが押されたときの処理
            action().onClick(reGetCodeButton).subscribe {
                // Resend shows a modal progress dialog instead of the inline spinner, so the
                // submit button's state is left untouched.
                hideKeyboard()

                // 進捗ダイアログを表示する
                val dialog = ProgressDialogFragment.showDialog(this@SettingRegistrationPasswordFragment)

                // 認証コードを再送する
                action().onApi(RenvanixIdApi::class.java).sendAuthCode(AuthCodeRequest(akey, mail)).subscribe { it, th ->
                    dialog.dismiss()

                    // APIエラーが発生した
                    if (isApiFailed(it, th)) return@subscribe

                    // 本人確認に失敗した
                    if (it.auth.isNG) {
                        // A status for which isNG is true counts as rejection; otherwise a
                        // closable confirmation dialog is shown and the user stays on the code
                        // step.
                        Logger.e(binding, "APIレスポンスエラー %s", it.reason)
                        showErrorDialog(it.reason?.errorMessageRes ?: R.string.settings_registration_renvanix_id_api_error, it.reason?.errorCode)
                    }

                    // 再送できた場合は再送完了のメッセージを表示する
                    else {
                        // ダイアログを出す
                        AlertDialog.Builder(requireContext())
                            .setMessage(R.string.settings_registration_renvanix_id_code_resent)
                            .setPositiveButton(R.string.close, null)
                            .show()
                    }
                }
            }
        }
    }

    /**
     * パスワード入力画面を初期化する
     */
    private fun initPasswordInputViews(akey: String, mail: String?, code: String) {
        // Step 3 clears the ignore-new-launch flag that was set when the code step began.
        step = 3

        // 新規起動の無視を解除する
        (activity as MainActivity).setIgnoreNewLaunch(false)

        // 画面初期化
        binding.apply {
            // 進捗画像と説明
            progressImage.setImageResource(R.drawable.setting_renvanix_id_progress_3_4)
            description.text = getString(R.string.settings_registration_password_input_description)

            // パスワード入力
            formLayout.isVisible = true
            // Both earlier sections are hidden, leaving only the password and retype fields.
            renvanixIdLayout.isGone = true
            passwordLayout.isVisible = true
            codeLayout.isGone = true
            setRequiredPasswordFormatError(passwordInputLayout, passwordInput)
            setRequiredPasswordRetypeFormatError(passwordRetypeInputLayout, passwordRetypeInput, passwordInput)
            // Both fields get a watcher of the same class, so editing either one re-evaluates
            // isSubmissionReady over both; changing the first after the second still updates the
            // button.
            passwordInput.addTextChangedListener(FormTextWatcher())
            passwordRetypeInput.addTextChangedListener(FormTextWatcher())

            // ボタン
            submitButton.isVisible = true
            submitButton.text = getString(R.string.settings_registration_password_confirm)
            // Stays disabled until isSubmissionReady holds.
            submitButton.isEnabled = false
            reGetCodeButton.isGone = true
            // The bottom description stays hidden in this step and in the completion step.
            descriptionBottom.isGone = true

            // パスワード確定ボタンが押されたときの処理
            action().onClick(submitButton).subscribe {
                // The request carries akey, mail, the step-2 code and Encrypts.md5 of the first
                // password field; the retype field only gates the button locally.
                hideKeyboard()

                // 送信中の表示に切り替える
                submitButton.isEnabled = false
                submitButton.text = null
                sendingProgress.isVisible = true

                // パスワードを送信する
                action().onApi(RenvanixIdApi::class.java).submitPassword(
                    SubmitPasswordRequest(
                        akey,
                        mail,
                        Encrypts.md5(binding.passwordInput.text.toString()),
                        code
                    )
                ).subscribe { it, th ->
                    submitButton.isEnabled = true
                    // Restored whatever the outcome so a rejected password can be resubmitted; on
                    // success the completion step overwrites the label anyway.
                    submitButton.text = getString(R.string.settings_registration_password_confirm)
                    sendingProgress.isGone = true

                    // APIエラーが発生した
                    if (isApiFailed(it, th)) return@subscribe

                    // 本人確認に失敗した
                    if (!it.auth.isOK) {
                        Logger.e(binding, "APIレスポンスエラー %s", it.reason)
                        showErrorDialog(it.reason?.errorMessageRes ?: R.string.settings_registration_renvanix_id_api_error, it.reason?.errorCode)
                    }

                    // 成功した場合は完了画面に切り替える
                    else {
                        // Success moves to step 4, after which back no longer asks for
                        // confirmation.
                        initCompleteViews()
                    }
                }
            }
        }
    }

    /**
     * 完了画面を初期化する
     */
    private fun initCompleteViews() {
        // Final step; step == 4 makes onBackPressed fall through to the default handling.
        step = 4

        // 画面初期化
        binding.apply {
            // 進捗画像と説明
            progressImage.setImageResource(R.drawable.setting_renvanix_id_progress_4_4)
            // The form is hidden below, so this description is the only content besides the
            // button.
            description.text = getString(R.string.settings_change_password_description_done)

            // フォームの初期化
            formLayout.isGone = true

            // ボタン
            submitButton.isVisible = true
            // The same submit button now just closes the fragment through dismiss.
            submitButton.text = getString(R.string.settings_registration_renvanix_id_return_setting)
            submitButton.isEnabled = true
            action().onClick(submitButton).subscribe {
                dismiss()
            }

            reGetCodeButton.isGone = true
            descriptionBottom.isGone = true
        }
    }

    /**
     * 戻るを押したときの挙動を指定する
     */
    override fun onBackPressed(): Boolean {
        // 完了画面では通常の戻る処理を行う
        if (step == 4) {
            // On the completion screen the parent's back handling applies, without the cancel
            // dialog.
            return super.onBackPressed()
        }

        // アラートダイアログを出す
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.settings_change_password_id_cancel_confirm)
            .setPositiveButton(R.string.ok) { _, _ ->
                // 新規起動の無視を解除してから閉じる
                (activity as MainActivity).setIgnoreNewLaunch(false)
                // Clearing the flag here covers a cancel during step 2, the only step in which
                // this fragment leaves it set.
                dismiss()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()

        // Returning true reports the back press as handled, so the fragment stays open unless OK
        // is chosen.
        return true
    }

    /**
     * パスワード登録に必要なプロパティがすべて入力されたかどうかを返す
     *
     * @return true:送信可能
     */
    override fun isSubmissionReady(): Boolean {
        // All five checks must pass: both fields non-blank, both in password format, and identical
        // text; two entries differing by one character fail even if each is valid on its own.
        return !binding.passwordInput.text.isNullOrBlank()
            && binding.passwordInput.text.toString().isPasswordFormat()
            && !binding.passwordRetypeInput.text.isNullOrBlank()
            && binding.passwordRetypeInput.text.toString().isPasswordFormat()
            && binding.passwordInput.text.toString() == binding.passwordRetypeInput.text.toString()
    }

    /**
     * ログイン画面から起動されたかどうかを返す
     */
    private fun isFromLogin(): Boolean {
        // Missing arguments or an unknown code count as a login launch, through the fromCode
        // fallback.
        return From.fromCode(arguments?.getString(ARG_FROM, null)) == From.LOGIN
    }

    /**
     * パスワード入力に合わせて送信ボタンの有効状態を切り替える
     */
    inner class FormTextWatcher : TextWatcher {
        /**
         * Recomputes from both fields on every edit, so the Editable passed in is not used.
         */
        override fun afterTextChanged(s: Editable?) {
            binding.submitButton.isEnabled = isSubmissionReady()
        }

        /**
         * Left empty because only the final text after a change matters for the button state.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

}
