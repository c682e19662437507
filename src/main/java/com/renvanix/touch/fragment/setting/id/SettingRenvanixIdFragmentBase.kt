/*
 * An abstract base for the ID registration, change and reset screens, built on FragmentBase with
 * no bottom navigation and adjust-pan soft input. onViewCreated calls initViews once the view
 * exists, and subclasses build their form there and report readiness through isSubmissionReady.
 * Protected helpers attach focus-loss validators that set or clear TextInputLayout.error, and
 * isApiFailed checks API results, logging and showing one error dialog on failure. The account
 * profile and its mail address are read from preferences each time they are accessed, and step is
 * state that subclasses set to track which stage is shown.
 */
package com.renvanix.touch.fragment.setting.id

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.id.SettingIdStatusData
import com.renvanix.touch.model.user.AwsAcctProfData
import com.renvanix.util.Logger
import com.renvanix.util.isEmailFormat
import com.renvanix.util.isPasswordFormat

/**
 * 設定／ウェザーニュースＩＤ登録／変更／パスワードリセットのフラグメントベースクラス
 */
abstract class SettingRenvanixIdFragmentBase(titleRes: Int) :
    FragmentBase(titleRes, 0, LayoutType.NO_BOTTOM_NAV, SoftInputType.ADJUST_PAN) {

    /**
     * Starts at 0 and only changes when a subclass sets it, typically in initViews.
     */
    protected var step = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs after super so that the subclass's binding and views are in place before
        // it touches them.
        initViews()
    }

    abstract fun initViews()

    abstract fun isSubmissionReady(): Boolean

    /**
     * 詳細なエラーダイアログの表示を行います
     *
     * @param messageId エラー表示メッセージ
     * @param errorCode API処理の決まったエラーコード
     */
    protected fun showErrorDialog(messageId: Int, errorCode: Int?) {
        // A null code falls back to 9999, so the dialog always ends with a code line.
        val errorNum = errorCode ?: 9999
        // The two strings are joined with no separator, so any spacing or line break must come
        // from the error code format string.
        val message = StringBuilder().apply {
            append(getString(messageId))
            append(
                getString(
                    R.string.settings_registration_renvanix_id_api_error_code,
                    errorNum
                )
            )
        }
        // The OK button has no listener and only closes the dialog.
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * MailAddress入力欄の未入力やフォーマットエラーをUIに表示するリスナーを設定します
     */
    protected fun setRequiredEmailFormatError(
        emailInputLayout: TextInputLayout,
        emailInputEditText: TextInputEditText
    ) {
        // Validation as open focus(強調表示+文字削除時にそのあとのfocusで再びバリデーションがかかる)
        emailInputEditText.setOnFocusChangeListener { _, hasFocus ->
            // フォーカス入ってきた場合は何もしない
            if (hasFocus) {
                // On focus gain the previous error stays visible until the field loses focus
                // again.
                return@setOnFocusChangeListener
            }
            // フォーカス抜けたときのバリデーション
            emailInputLayout.error =
                if (emailInputEditText.text.isNullOrBlank()) {
                    // 未入力エラー
                    getString(R.string.error_required_field)
                } else if (!isEmailFormat(emailInputEditText.text.toString())) {
                    // フォーマットエラー
                    getString(R.string.error_email_format)
                } else {
                    // エラーなし
                    null
                }
        }
    }

    /**
     * 現在のパスワード入力欄の未入力エラーをUIに表示するリスナーを設定します
     */
    protected fun setRequiredNowPasswordFormatError(
        passwordInputLayout: TextInputLayout,
        passwordInputEditText: TextInputEditText
    ) {
        // Validation as open focus(強調表示+文字削除時にそのあとのfocusで再びバリデーションがかかる)
        passwordInputEditText.setOnFocusChangeListener { _, hasFocus ->
            // フォーカス入ってきた場合は何もしない
            if (hasFocus) {
                // Any non-blank value clears the error, because this field has no format check.
                return@setOnFocusChangeListener
            }
            // フォーカス抜けたときのバリデーション(未入力エラーのみ)
            passwordInputLayout.error =
                if (passwordInputEditText.text.isNullOrBlank()) {
                    // 未入力エラー
                    getString(R.string.error_required_field)
                } else {
                    // エラーなし
                    null
                }
        }
    }

    /**
     * パスワード入力欄の未入力やフォーマットエラーをUIに表示するリスナーを設定します
     */
    protected fun setRequiredPasswordFormatError(
        passwordInputLayout: TextInputLayout,
        passwordInputEditText: TextInputEditText
    ) {
        // Validation as open focus(強調表示+文字削除時にそのあとのfocusで再びバリデーションがかかる)
        passwordInputEditText.setOnFocusChangeListener { _, hasFocus ->
            // フォーカス入ってきた場合は何もしない
            if (hasFocus) {
                // The blank check comes first, so an empty field shows the required-field error,
                // never the format error.
                return@setOnFocusChangeListener
            }
            // フォーカス抜けたときのバリデーション
            passwordInputLayout.error =
                if (passwordInputEditText.text.isNullOrBlank()) {
                    // 未入力エラー
                    getString(R.string.error_required_field)
                } else if (!isPasswordFormat(passwordInputEditText.text.toString())) {
                    // フォーマットエラー
                    getString(R.string.settings_registration_renvanix_id_password_error)
                } else {
                    // エラーなし
                    null
                }
        }
    }

    /**
     * パスワード再入力欄の未入力やフォーマットエラー、不一致をUIに表示するリスナーを設定します
     */
    protected fun setRequiredPasswordRetypeFormatError(
        passwordRetypeInputLayout: TextInputLayout,
        passwordRetypeInputEditText: TextInputEditText,
        passwordInputEditText: TextInputEditText
    ) {
        // Validation as open focus(強調表示+文字削除時にそのあとのfocusで再びバリデーションがかかる)
        passwordRetypeInputEditText.setOnFocusChangeListener { _, hasFocus ->
            // フォーカス入ってきた場合は何もしない
            if (hasFocus) {
                // Only the first failing check is shown, in the order blank, format, mismatch.
                // Editing the first password field later does not re-run this check until this
                // field loses focus again.
                return@setOnFocusChangeListener
            }
            // フォーカス抜けたときのバリデーション
            passwordRetypeInputLayout.error =
                if (passwordRetypeInputEditText.text.isNullOrBlank()) {
                    // 未入力エラー
                    getString(R.string.error_required_field)
                } else if (!isPasswordFormat(passwordRetypeInputEditText.text.toString())) {
                    // フォーマットエラー
                    getString(R.string.settings_registration_renvanix_id_password_error)
                } else if (passwordRetypeInputEditText.text.toString() != passwordInputEditText.text.toString()) {
                    // パスワード一致しないエラー
                    getString(R.string.settings_registration_renvanix_id_password_retype_error)
                } else {
                    // エラーなし
                    null
                }
        }
    }

    /**
     * 認証コード入力欄の未入力やフォーマットエラーをUIに表示するリスナーを設定します
     */
    protected fun setRequiredCodeFormatError(
        codeInputLayout: TextInputLayout,
        codeInputEditText: TextInputEditText
    ) {
        // Validation as open focus(強調表示+文字削除時にそのあとのfocusで再びバリデーションがかかる)
        codeInputEditText.setOnFocusChangeListener { _, hasFocus ->
            // フォーカス入ってきた場合は何もしない
            if (hasFocus) {
                // Only digits are required, with no length check: "12a4" shows the code error and
                // "1" passes.
                return@setOnFocusChangeListener
            }
            // フォーカス抜けたときのバリデーション
            codeInputLayout.error =
                if (codeInputEditText.text.isNullOrBlank()) {
                    // 未入力エラー
                    getString(R.string.error_required_field)
                } else if (!TextUtils.isDigitsOnly(codeInputEditText.text.toString())) {
                    // フォーマットエラー
                    getString(R.string.settings_registration_renvanix_id_code_error)
                } else {
                    // エラーなし
                    null
                }
        }
    }

    /**
     * API通信の失敗や不正な結果を判定し、失敗時はエラーダイアログを表示します
     *
     * @param result API処理の結果モデル
     * @param throwable RxJavaエラー
     * @return 失敗していればtrue
     */
    internal fun isApiFailed(result: SettingIdStatusData?, throwable: Throwable?): Boolean {
        // Any one of four cases counts as failure: an error was thrown, there is no result,
        // isValid is false, or the reason is UNKNOWN. A valid result with another reason returns
        // false, and the caller handles it.
        if (throwable != null || result == null || !result.isValid ||
            result.reason == SettingIdStatusData.Reason.UNKNOWN
        ) {
            // Log detail follows the most specific information available: the throwable, then the
            // result's reason, then a bare message.
            if (throwable != null) {
                Logger.e(this, "API通信異常", throwable)
            } else if (result != null) {
                Logger.e(this, "APIレスポンスエラー %s", result.reason)
            } else {
                Logger.e(this, "APIレスポンスエラー")
            }
            // The message is always the generic API error, and only the code comes from the
            // reason, or 9999 when there is no result or reason.
            showErrorDialog(
                R.string.settings_registration_renvanix_id_api_error,
                result?.reason?.errorCode
            )
            return true
        }
        return false
    }

    /**
     * 現在ログイン中のユーザープロフィールを取得します
     */
    protected val acctProf: AwsAcctProfData?
        get() = preferences().get(PreferenceKey.AWS_ACCT_PROF, null)

    /**
     * 現在ログイン中のウェザーニュースID(メールアドレス)を取得します
     */
    protected val currentRenvanixId
        get() = acctProf?.mailAddress
}
