/*
 * Lets the user edit a profile's names, kana readings, phone number and mail address, then sends
 * the change to the profile update API. The profile arrives as a parcelable argument and is copied
 * into an update request. The request holds the edited values, is saved to the instance state as
 * JSON, and is rebuilt from that JSON on recreation. Focus listeners show field errors when a box
 * loses focus, and text watchers recompute whether the submit button is enabled. After a
 * successful send, the original profile merged with the request's values is posted as a fragment
 * result, which the companion's listener helper unpacks for the owner.
 */
package com.renvanix.touch.feature.soracam

import com.renvanix.touch.R
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.renvanix.android.util.Bundles
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.feature.soracam.api.SoracamApi
import com.renvanix.touch.feature.soracam.databinding.FragmentSoracamEditProfileBinding
import com.renvanix.touch.feature.soracam.databinding.PartSoracamEditProfileBinding
import com.renvanix.touch.feature.soracam.model.SoracamProfile
import com.renvanix.touch.feature.soracam.model.SoracamProfile.Companion.edited
import com.renvanix.touch.feature.soracam.model.SoracamUpdateProfileRequest
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.util.Logger
import com.renvanix.util.isAllFullLengthKatakana
import com.renvanix.util.isEmailFormat
import kotlin.math.max

/**
 * プロフィールの編集画面のフラグメント.
 */
class SoracamEditProfileFragment : FragmentBase(R.string.title_soracam_edit_profile, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV, FragmentBase.SoftInputType.ADJUST_PAN) {

    /** 画面のビューバインディング.  */
    private lateinit var mainBinding: FragmentSoracamEditProfileBinding

    /** プロフィールのビューバインディング.  */
    private lateinit var profileBinding: PartSoracamEditProfileBinding

    /** プロフィール更新APIに送信する情報.  */
    private lateinit var request: SoracamUpdateProfileRequest

    /**
     * On first creation the request is built from the argument profile. On recreation it is
     * decoded from the saved JSON instead, so the argument values do not replace what was stored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // 初回生成状態の場合は前の画面から引数で受け取ったプロフィール情報を変更用のAPIに送信するモデルにセットする.
            val profile = Bundles.requireParcelable(requireArguments(), ARG_PROFILE, SoracamProfile::class)

            // The AKEY preference must already be stored when this screen opens. A missing value
            // makes the !! throw a NullPointerException.
            val akey = preferences().get<String>(PreferenceKey.AKEY, null)!!
            request = SoracamUpdateProfileRequest(akey)
            // Copies the six editable fields one by one, so the form starts with the current
            // profile values.
            request.lastName = profile.lastName
            request.firstName = profile.firstName
            request.lastNameKana = profile.lastNameKana
            request.firstNameKana = profile.firstNameKana
            request.mailAddress = profile.mailAddress
            request.telephoneNumber = profile.telephoneNumber
        } else {
            // 画面状態を復元して編集用のモデルを復元する.
            val json = Bundles.requireString(savedInstanceState, STATE_REQUEST)
            // Gson rebuilds the request from the string written in onSaveInstanceState, so both
            // sides must use STATE_REQUEST and the same class.
            request = gson().fromJson(json, SoracamUpdateProfileRequest::class.java)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the request is saved here. It holds the argument profile's values, or the box texts
        // copied in at the last submit press.
        super.onSaveInstanceState(outState)
        // 編集中のプロフィール情報のモデルを画面状態として保存する.
        outState.putString(STATE_REQUEST, gson().toJson(request))
    }

    /**
     * Reads request, so it relies on onCreate having set it first; the lateinit property throws if
     * it is read before assignment.
     */
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mainBinding = FragmentSoracamEditProfileBinding.inflate(inflater, container, false)
        // The profile part is bound to the same root view, so both bindings reach views inside the
        // one inflated layout.
        profileBinding = PartSoracamEditProfileBinding.bind(mainBinding.root)

        // IMEインセットの制御
        ViewCompat.setOnApplyWindowInsetsListener(mainBinding.root) { v, insets ->
            val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            // The bottom padding takes the larger of the navigation bar and keyboard insets. For
            // example, a 48px bar with the keyboard hidden (0) gives 48, and an 800px keyboard
            // gives 800, so the lower fields stay above whichever covers more.
            mainBinding.soracmEditProfileForm.setPadding(
                mainBinding.soracmEditProfileForm.paddingLeft,
                mainBinding.soracmEditProfileForm.paddingTop,
                mainBinding.soracmEditProfileForm.paddingRight,
                max(navigationBarInsets.bottom, imeInsets.bottom)
            )
            // Returns the insets as received, without consuming them.
            insets
        }

        // Applies the same padding rule through the profile binding's root view.
        ViewCompat.setOnApplyWindowInsetsListener(profileBinding.root) { v, insets ->
            val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            mainBinding.soracmEditProfileForm.setPadding(
                mainBinding.soracmEditProfileForm.paddingLeft,
                mainBinding.soracmEditProfileForm.paddingTop,
                mainBinding.soracmEditProfileForm.paddingRight,
                max(navigationBarInsets.bottom, imeInsets.bottom)
            )
            insets
        }

        // 契約しているデバイス台数の取得
        val deviceCount = preferences().get(PreferenceKey.SORACAM_DEVICE_COUNT, 0)

        // The device count defaults to 0 when not stored, so an unknown count also hides the
        // remark. Only a count of two or more shows it.
        if (deviceCount <= 1) {
            // 契約台数が1台のままなら下部の案内文章は表示しない.
            profileBinding.soracamEditProfileInfoRemark.visibility = View.GONE
        } else {
            profileBinding.soracamEditProfileInfoRemark.visibility = View.VISIBLE
        }

        // 送信ボタンの押下イベントのハンドリング
        action().onClick(mainBinding.soracamEditProfileButtonSubmit)
            .subscribe { onClickSubmitButton() }

        // フォーム部分のタップイベントのハンドリング
        mainBinding.soracmEditProfileForm.setOnClickListener { hideKeyboard() }

        // 受信しているプロフィール情報を表示する.
        profileBinding.soracamLastNameText.setText(request.lastName)
        // The boxes are filled before the watchers are attached below, so these setText calls do
        // not run setSubmitButtonEnable. The button's first state is set explicitly afterwards.
        profileBinding.soracamFirstNameText.setText(request.firstName)
        profileBinding.soracamLastNameKText.setText(request.lastNameKana)
        profileBinding.soracamFirstNameKText.setText(request.firstNameKana)
        profileBinding.soracamPhoneNumText.setText(request.telephoneNumber)
        profileBinding.soracamEmailText.setText(request.mailAddress)

        // テキストボックスの必須制御
        setRequiredTextBoxError(profileBinding.soracamFirstNameLayout, profileBinding.soracamFirstNameText)
        // Each helper installs a focus listener on its box. The phone number box gets none, so it
        // shows no field error.
        setRequiredTextBoxError(profileBinding.soracamLastNameLayout, profileBinding.soracamLastNameText)
        setRequiredEmailFormatError(profileBinding.soracamEmailLayout, profileBinding.soracamEmailText)
        setFullLengthKatakanaRequiredTextBoxError(profileBinding.soracamFirstNameKLayout, profileBinding.soracamFirstNameKText)
        setFullLengthKatakanaRequiredTextBoxError(profileBinding.soracamLastNameKLayout, profileBinding.soracamLastNameKText)

        // テキストボックスの入力状態を監視
        profileBinding.soracamEmailText.addTextChangedListener(FormTextWatcher())
        // One watcher per box, so a change in any of these five boxes recomputes the submit
        // button. The phone box has no watcher.
        profileBinding.soracamFirstNameText.addTextChangedListener(FormTextWatcher())
        profileBinding.soracamLastNameText.addTextChangedListener(FormTextWatcher())
        profileBinding.soracamFirstNameKText.addTextChangedListener(FormTextWatcher())
        profileBinding.soracamLastNameKText.addTextChangedListener(FormTextWatcher())

        // プロフィール変更の送信ボタンの初期状態を設定する.
        setSubmitButtonEnable()

        return mainBinding.root
    }

    /**
     * テキストボックスの必須制御を行う.
     */
    private fun setRequiredTextBoxError(textLayout: TextInputLayout, editText: TextInputEditText) {
        // Replaces any earlier focus listener on this box. The check runs only when the user
        // leaves the field, never while typing.
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) return@setOnFocusChangeListener

            // isNullOrBlank treats a text of only spaces, such as "  ", as empty and shows the
            // required message.
            if (editText.text.isNullOrBlank()) {
                textLayout.error = getString(R.string.message_soracam_edit_profile_error_required_text)
            } else {
                // Setting the error to null removes the message from the layout.
                textLayout.error = null
            }
        }
    }

    /**
     * カナの入力欄のテキストボックスの必須制御を行う.
     */
    private fun setFullLengthKatakanaRequiredTextBoxError(textLayout: TextInputLayout, editText: TextInputEditText) {
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) return@setOnFocusChangeListener

            if (editText.text.isNullOrBlank()) {
                textLayout.error = getString(R.string.message_soracam_edit_profile_error_required_text)
            } else {
                // The kana test runs only after the blank test, so an empty box shows the required
                // message rather than the katakana one.
                if (!editText.text.toString().isAllFullLengthKatakana()) {
                    textLayout.error = getString(R.string.message_soracam_edit_profile_error_required_katakana)
                } else {
                    textLayout.error = null
                }
            }
        }
    }

    /**
     * メールアドレスの形式についての制御を行う.
     */
    private fun setRequiredEmailFormatError(textLayout: TextInputLayout, editText: TextInputEditText) {
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) return@setOnFocusChangeListener
            // Emptiness is checked first and the isEmailFormat format second, so the box shows at
            // most one message and the required one wins.
            if (editText.text.isNullOrBlank()) {
                textLayout.error = getString(R.string.message_soracam_edit_profile_error_required_text)
            } else {
                if (!editText.text.toString().isEmailFormat()) {
                    textLayout.error = getString(R.string.message_soracam_edit_profile_error_required_format)
                } else {
                    textLayout.error = null
                }
            }
        }
    }

    /**
     * 送信ボタンが押下された.
     */
    private fun onClickSubmitButton() {
        // UI上のテキストボックス情報をモデルに反映する.
        request.lastName = profileBinding.soracamLastNameText.text?.toString()
        // Texts are copied into the request only when submit is pressed. text?.toString() gives
        // null when a box has no Editable, so fields may be null when the request is validated.
        request.firstName = profileBinding.soracamFirstNameText.text?.toString()
        request.lastNameKana = profileBinding.soracamLastNameKText.text?.toString()
        request.firstNameKana = profileBinding.soracamFirstNameKText.text?.toString()
        request.telephoneNumber = profileBinding.soracamPhoneNumText.text?.toString()
        request.mailAddress = profileBinding.soracamEmailText.text?.toString()

        // 精査の結果 問題があるなら 不正な状態のエラーダイアログを表示する.
        if (!request.isValid) {
            // When request.isValid is false, a dialog with a close button is shown and nothing is
            // sent.
            AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.message_soracam_request_invalid))
                .setPositiveButton(getString(R.string.action_close)) { dialog, _ -> dialog.dismiss() }
                .show()
            return
        }

        // 進捗ダイアログを表示する
        val dialog = ProgressDialogFragment.showDialog(this)

        // プロフィール更新APIに送信する.
        action().onApi(SoracamApi::class).setSoracamProfile(request)
            .subscribe { response, error ->
                if (response != null && response.isValid) {
                    // Success needs both a non-null response and its isValid flag; anything else
                    // goes to the error branch.
                    Logger.d(this, "設置情報更新成功")
                    // 前の画面に戻る処理
                    dismissWithResult()
                } else {
                    // 失敗した場合はエラーを記録してエラーダイアログを表示する.
                    Logger.e(this, error ?: response!!.error)
                    // The progress dialog is dismissed here in the failure branch; in the success
                    // branch the screen closes through dismissWithResult.
                    dialog.dismiss()
                    // The message includes the response's reason when one is present. When there
                    // is no response or no reason, the generic error text is shown.
                    AlertDialog.Builder(requireContext())
                        .setMessage(response?.reason?.let { getString(R.string.message_soracam_request_api_error_reason, it) } ?: getString(R.string.message_soracam_request_api_error))
                        .setPositiveButton(R.string.action_close, null)
                        .show()
                }
            }
    }

    /**
     * プロフィール編集画面の送信したプロフィール情報を結果にして
     * 自身を閉じる.
     */
    private fun dismissWithResult() {
        Logger.v(TAG, "dismissWithResult()")

        // 元のプロフィール情報のモデルを持ってくる.
        val profile = Bundles.requireParcelable(requireArguments(), ARG_PROFILE, SoracamProfile::class)
        // The original profile is read again from the arguments and passed to edited with the six
        // request values. The result bundle is posted under KEY_REQUEST_RESULT on the parent
        // fragment manager, where the companion's listener reads it.
        parentFragmentManager.setFragmentResult(KEY_REQUEST_RESULT, bundleOf(

            // 編集した内容と元のプロフィールをマージ
            KEY_RESULT_PROFILE to profile.edited(
                lastName = request.lastName,
                firstName = request.firstName,
                lastNameKana = request.lastNameKana,
                firstNameKana = request.firstNameKana,
                telephoneNumber = request.telephoneNumber,
                mailAddress = request.mailAddress
            )
        ))

        // 自身を閉じる.
        dismiss()
    }

    /**
     * 送信ボタンの状態を設定する.
     */
    private fun setSubmitButtonEnable() {
        // The button is enabled only when the mail, both name and both kana boxes are filled, the
        // mail passes isEmailFormat, and both kana pass isAllFullLengthKatakana. The phone number
        // plays no part. These tests use isNullOrEmpty, so a box of only spaces counts as filled
        // here.
        mainBinding.soracamEditProfileButtonSubmit.isEnabled =
            !profileBinding.soracamEmailText.text.isNullOrEmpty() &&
            profileBinding.soracamEmailText.text.toString().isEmailFormat() &&
            !profileBinding.soracamFirstNameText.text.isNullOrEmpty() &&
            !profileBinding.soracamLastNameText.text.isNullOrEmpty() &&
            !profileBinding.soracamFirstNameKText.text.isNullOrEmpty() &&
            profileBinding.soracamFirstNameKText.text.toString().isAllFullLengthKatakana() &&
            !profileBinding.soracamLastNameKText.text.isNullOrEmpty() &&
            profileBinding.soracamLastNameKText.text.toString().isAllFullLengthKatakana()
    }

    /** テキストボックスの入力状態を監視するためのテキストの入力変更監視クラスの実装.  */
    inner class FormTextWatcher : TextWatcher {

        /**
         * Only afterTextChanged does any work; the other two callbacks exist because TextWatcher
         * requires them.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // 何もしない.
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // 何もしない.
        }

        /**
         * Runs after every edit in a watched box, so the button state follows the current text.
         */
        override fun afterTextChanged(s: Editable?) {
            // 送信ボタンの状態を再設定する.
            setSubmitButtonEnable()
        }
    }

    /**
     * Holds the keys for the argument, the saved state and the fragment result. The two helpers
     * pair newInstance's argument with the result listener.
     */
    companion object {

        /** ログ出力用のタグ文字列.  */
        private const val TAG = "SoracamEditProfileFragment"

        /** プロフィール情報を渡す引数名.  */
        private const val ARG_PROFILE = "profile"

        /** 仮プロフィール情報を保持するために使うバンドルキー名.  */
        private const val STATE_REQUEST = "soracam_edit_profile:request"

        /** 結果を受け取るために使うリクエスト キー名.  */
        private const val KEY_REQUEST_RESULT = "soracam_edit_profile:request_result"

        /** 渡す結果のプロフィール情報を保持するために使うバンドルキー名.  */
        private const val KEY_RESULT_PROFILE = "soracam_edit_profile:result_profile"

        /**
         * プロフィール編集画面のフラグメントのインスタンスを生成する.
         */
        fun newInstance(profile: SoracamProfile): SoracamEditProfileFragment {
            // The profile travels in the arguments, so it survives recreation and can be read
            // again in dismissWithResult.
            return SoracamEditProfileFragment().also { fragment ->
                fragment.arguments = bundleOf(ARG_PROFILE to profile)
            }
        }

        /**
         * プロフィール編集画面の結果を受け取るためのリスナーを所有者のフラグメントにセットする.
         */
        fun setFragmentResultListener(owner: Fragment, listener: (SoracamProfile) -> Unit) {
            // Registered on the owner's parent fragment manager with the owner as lifecycle owner.
            // The edit fragment must use that same manager as its parent for results to arrive,
            // and delivery waits until the owner is started.
            owner.parentFragmentManager.setFragmentResultListener(KEY_REQUEST_RESULT, owner) { key, result ->
                if (key == KEY_REQUEST_RESULT) {
                    // Unpacks the merged profile from the result bundle and passes it to the
                    // caller's lambda.
                    listener.invoke(Bundles.requireParcelable(result, KEY_RESULT_PROFILE, SoracamProfile::class))
                }
            }
        }
    }
}
