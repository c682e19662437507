/*
 * Runs the ID and password login screen, from entering the form through to refreshing the stored
 * user data. Text watchers enable the login button only while both fields are filled. Pressing it
 * calls LoginApi, and a successful response goes to LoginCorporateDialog, which either returns the
 * only account at once or asks the user to choose one. The chosen account comes back through the
 * listener registered when the view is created, and updateUserData then resets the business
 * preferences and asks UserDataUpdateService to refresh the user. The content mask is shown while
 * the API call or the update runs, and it also blocks repeat presses. The dialog that reports
 * success closes the screen when the user confirms it.
 */
package com.renvanix.touch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputLayout
import com.renvanix.android.rx.ViewClickObservable.Event
import com.renvanix.android.util.getAutoFillManager
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.R
import com.renvanix.touch.api.LoginApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.base.FragmentBase.LayoutType
import com.renvanix.touch.billing.ExternalAuthCallback
import com.renvanix.touch.databinding.FragmentLoginBinding
import com.renvanix.touch.dialog.AlertDialogFragment
import com.renvanix.touch.dialog.AlertDialogFragment.EventType
import com.renvanix.touch.dialog.AlertDialogFragment.OnDialogClickListener
import com.renvanix.touch.fragment.setting.id.SettingRegistrationPasswordFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.user.LoginData.AccountInfo
import com.renvanix.touch.model.user.LoginData.LoginResult
import com.renvanix.touch.service.UserDataUpdateService
import com.renvanix.touch.util.MyBusiness
import com.renvanix.util.Logger
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic

/**
 * ID+PW ログイン画面
 *
 */
class LoginFragment : FragmentBase(R.string.login, 0, LayoutType.NO_BOTTOM_NAV), OnDialogClickListener,
    ExternalAuthCallback {

    companion object {
        private const val TAG = "LoginFragment"

        @JvmStatic
        fun newInstance(): LoginFragment {
            return LoginFragment()
        }

        private const val REQUEST_CODE_SUCCESS = 1
        private const val REQUEST_CODE_ERROR = 2
    }

    private lateinit var binding: FragmentLoginBinding


    /**
     * This is registered on every view creation, before any login can run, so a result that
     * showDialog posts straight away already has a listener. Registering again replaces the
     * earlier listener for that key.
     */
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 企業アカウント選択ダイアログからの結果を受け取る
        LoginCorporateDialog.registerForFragmentResult(this) { accountInfo ->
            updateUserData(accountInfo)
        }
        return FragmentLoginBinding.inflate(inflater, container, false)
            .apply {
                binding = this
                // The button starts disabled; the watchers below enable it once both fields are
                // non-empty.
                buttonLogin.isEnabled = false

                setInputWatcher(inputId)   // IDの入力監視
                setInputWatcher(inputPw)   // パスワードの入力監視

                // ログインボタン押下
                action().onClick(buttonLogin).subscribe { event: Event? ->
                    onClickLogin()
                }

                // 登録＆パスワード再発行へのリンク押下
                action().onClick(textForgotPassword).subscribe { event: Event? ->
                    hideKeyboard()
                    showFragment(SettingRegistrationPasswordFragment.newInstance(SettingRegistrationPasswordFragment.From.LOGIN))
                }
            }
            .root
    }

    /**
     * Only the success dialog's OK closes this screen. Error dialogs leave the form open so the
     * user can try again.
     */
    override fun onDialogClick(requestCode: Int, eventType: EventType?, params: Bundle?) {
        // ダイアログ押下
        when (requestCode) {
            REQUEST_CODE_SUCCESS -> dismiss()
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private Method
    ///////////////////////////////////////////////////////////////////////////
    /**
     * ログインボタン押下
     *
     * ログイン数に応じて企業アカウント選択ダイアログを表示する
     */
    private fun onClickLogin() {
        // The mask stays up for the whole API call, so repeat taps during a login return here.
        if (isContentMaskShown()) return
        hideKeyboard()

        // フォームの入力情報取得
        val formData = getFormData()

        // バリデーションチェック
        if (!formData.isValid()) return

        Logger.d(TAG, "id = %s", formData.id)

        // パスワードの自動入力用のautofillを確定する
        requireContext().getAutoFillManager()?.commit()

        showContentMask(0)

        // ログイン実行
        action().onApi(LoginApi::class).login(formData.id, formData.password).subscribe { result, e ->
            if (result == null || e != null) {
                hideContentMask()
                showDialog(R.string.id_pw_login_error_message3, REQUEST_CODE_ERROR)
                return@subscribe
            }
            // The mask is hidden before branching. The external path shows it again straight away,
            // and it stays shown until onCancelExternalAuth hides it.
            hideContentMask()
            val loginResult = result.checkResult()
            when (loginResult) {
                LoginResult.SUCCESS -> {
                    Logger.d(TAG, "ログイン成功")
                    // アカウントが複数なら選択してもらう
                    LoginCorporateDialog.showDialog(this, result)
                }

                LoginResult.EXTERNAL_AUTHENTICATION -> {
                    Logger.d(TAG, "外部認証へ")
                    showContentMask(0)
                    MyBusiness.startExternalAuthentication(this, result.authWeb, formData.id)
                }

                LoginResult.FAILED -> {
                    Logger.d(TAG, "想定外エラー")
                    showDialog(R.string.id_pw_login_error_message1, REQUEST_CODE_ERROR)
                }

                LoginResult.UNKNOWN -> {
                    Logger.d(TAG, "ログインに失敗")
                    showDialog(R.string.id_pw_login_error_message2, REQUEST_CODE_ERROR)
                }
            }
        }
    }

    /**
     * ユーザー情報の更新
     *
     * @param accountInfo アカウント情報
     */
    private fun updateUserData(accountInfo: AccountInfo?) {
        // ユーザー情報の更新実行
        showContentMask(0)

        // 法人アカウントの切り替えに伴う各値の初期化
        preferences().set(PreferenceKey.IS_BIZ, false)
        preferences().set(PreferenceKey.IS_PRO_BIZ, false)
        preferences().remove(PreferenceKey.BIZ_LOGIN_ID)
        preferences().remove(PreferenceKey.ONE_MORE_SCREEN)
        preferences().remove(PreferenceKey.CUSTOMER_ID)

        // The business flags and ids are cleared before binding. They stay cleared even when the
        // account has no akey and the update ends with an error.
        action().onBind(UserDataUpdateService::class.java).subscribe { service: UserDataUpdateService ->
            val akey = accountInfo?.akey ?: run {
                hideContentMask()
                showDialog(R.string.id_pw_login_error_message3, REQUEST_CODE_ERROR)
                return@subscribe
            }

            // This callback hides the mask and picks the dialog. Success uses
            // REQUEST_CODE_SUCCESS, whose OK closes the screen through onDialogClick.
            service.updateUserData(akey, accountInfo.customerId) { result, errorMessage ->
                hideContentMask()
                // ユーザー情報の更新完了
                if (result) {
                    showDialog(R.string.id_pw_login_message, REQUEST_CODE_SUCCESS)
                } else {
                    showDialog(R.string.id_pw_login_error_message3, REQUEST_CODE_ERROR)
                }
            }
        }
    }

    private fun showDialog(message: Int, requestCode: Int) {
        AlertDialogFragment.Builder(this).title(R.string.notice).message(message).positive(R.string.ok)
            .requestCode(requestCode).show()
    }

    private fun getFormData(): FormData {
        val id = binding.inputId.editText?.text.toString()
        val pw = binding.inputPw.editText?.text.toString()
        return FormData(
            id = id,
            password = pw,
        )
    }

    /**
     * ID、PWの入力状態に応じてボタンの活性を変更。
     *
     * @param layout バインド済の入力レイアウト
     */
    private fun setInputWatcher(layout: TextInputLayout): Disposable? {
        return layout.editText?.let {
            action().onTextChange(it).subscribe {
                // A change in either field re-reads both through getFormData. For example, typing
                // an ID while the password is empty keeps the button disabled.
                binding.buttonLogin.isEnabled = getFormData().isValid()
            }
        }
    }

    /**
     * The mask is shown again when external authentication finishes; onCancelExternalAuth hides it
     * instead.
     */
    override fun onFinishExternalAuth(akey: String?) {
        showContentMask(0)
    }

    override fun onCancelExternalAuth() {
        hideContentMask()
    }

    private class FormData(
        val id: String?,
        val password: String?
    ) : Validatable {
        ///////////////////////////////////////////////////////////////////////////
        // Methods
        ///////////////////////////////////////////////////////////////////////////
        override fun isValid(): Boolean {
            // Only null or empty counts as missing. Whitespace passes, so an ID made of a single
            // space is valid.
            return !id.isNullOrEmpty() && !password.isNullOrEmpty()
        }
    }
}
