/*
 * Lets the user register an email address for a profile, resend its confirmation, or unregister
 * it, and reports the outcome to the fragment that opened the dialog. showDialog puts the request
 * key and profile into the arguments. onCreateDialogBuilder builds the view from the profile's
 * mail status and wires the buttons. Each button click shows the mask, starts a ProfileApi call
 * kept in apiCall, and on completion writes a result through setFragmentResult and dismisses. The
 * parent receives that result only if it called registerForFragmentResult with the same key,
 * because the dialog is shown on the parent's child fragment manager.
 */
package com.renvanix.touch.dialog

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.util.PatternsCompat
import androidx.fragment.app.Fragment
import com.renvanix.android.rx.ViewClickObservable
import com.renvanix.android.util.optString
import com.renvanix.android.util.requireBoolean
import com.renvanix.android.util.requireParcelable
import com.renvanix.android.util.requireString
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.api.ProfileApi
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogEditProfileEmailBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.profile.MailRequest
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.model.user.WxMyProfileData.MailStatus
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import io.reactivex.disposables.Disposable

class EditProfileEmailDialog : DialogFragmentBase() {
    companion object {
        private const val TAG = "EditProfileEmailDialog"

        private const val ARG_REQUEST_KEY = "request_key"
        private const val ARG_PROFILE = "profile"

        private const val KEY_RESULT_SUCCESS = "is_success"
        private const val KEY_RESULT_MESSAGE = "result_message"

        /**
         * The dialog is added with a null tag, so each call adds a separate dialog instance.
         */
        fun showDialog(
            parent: Fragment,
            profile: WxMyProfileData,
            requestKey: String
        ) : EditProfileEmailDialog {
            val dialog = EditProfileEmailDialog()
            dialog.arguments = Bundle().apply {
                putString(ARG_REQUEST_KEY, requestKey)
                putParcelable(ARG_PROFILE, profile)
            }
            dialog.show(parent.childFragmentManager, null)
            return dialog
        }

        fun registerForFragmentResult(
            parent: Fragment,
            requestKey: String,
            callback: OnMailStatusChangedCallback
        ) {
            // The parent is the lifecycle owner, so results are delivered only while the parent is
            // at least started.
            parent.childFragmentManager
                .setFragmentResultListener(requestKey, parent) { resultKey, bundle ->
                    if (requestKey != resultKey) {
                        return@setFragmentResultListener
                    }
                    // The profile comes back with the changes the success handlers made; on
                    // failure it keeps the status it had when the dialog opened.
                    val editedProfile = bundle.requireParcelable(ARG_PROFILE, WxMyProfileData::class)
                    val result = Result(
                        isSuccess = bundle.requireBoolean(KEY_RESULT_SUCCESS),
                        message = bundle.optString(KEY_RESULT_MESSAGE) ?: ""
                    )
                    callback.onMailStatusChanged(result, editedProfile)
                }
        }
    }

    fun interface OnMailStatusChangedCallback {
        fun onMailStatusChanged(result: Result, editedProfile: WxMyProfileData)
    }

    class Result(
        val isSuccess: Boolean,
        val message: String
    )

    /**
     * The binding survives repeated builder calls, so the text watcher below is subscribed once,
     * while the click subscriptions are added on every call.
     */
    private lateinit var binding: DialogEditProfileEmailBinding

    /**
     * A null or disposed value means no request is running; both Cancel handlers check this before
     * closing.
     */
    private var apiCall: Disposable? = null

    /**
     * This reads the arguments on every access, so it throws if the dialog was not created through
     * showDialog.
     */
    private val requestKey: String
        get() = requireArguments().requireString(ARG_REQUEST_KEY)

    private val profile: WxMyProfileData
        get() = requireArguments().requireParcelable(ARG_PROFILE, WxMyProfileData::class)

    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        if (!::binding.isInitialized) {
            binding = DialogEditProfileEmailBinding.inflate(layoutInflater)
            action().onTextChange(binding.mailAddress.editText!!)
                    .subscribe { address ->
                        binding.sendConfirmMail.isEnabled =
                                PatternsCompat.EMAIL_ADDRESS.matcher(address).matches()
                    }
        }
        action().onClick(binding.resendConfirmMail)
                .subscribe { onClickResendConfirmMail(it) }
        action().onClick(binding.unregisterMail)
                .subscribe { onClickUnregisterMail(it) }
        action().onClick(binding.sendConfirmMail)
                .subscribe { onClickRegisterMail(it) }
        // Resend appears only in the two waiting states, and Unregister appears only in
        // REGISTERED; addresses are shown masked.
        when (profile.mailStatus) {
            MailStatus.UNREGISTERED -> {
                binding.registrationState.text = getString(R.string.mail_unregistered)
            }
            MailStatus.WAIT_FOR_CONFIRM, MailStatus.REGISTERED_WAIT_FOR_CONFIRM -> {
                binding.registrationState.text = getString(
                    R.string.mail_wait_for_confirmation,
                    Strings.maskEmail(profile.mailTemporary)
                )
                binding.resendConfirmMail.setVisible(true)
            }
            MailStatus.REGISTERED -> {
                binding.registrationState.text = getString(
                    R.string.mail_registered,
                    Strings.maskEmail(profile.mailRegistered)
                )
                binding.unregisterMail.setVisible(true)
            }
        }
        // Setting cancelable to false blocks closing by back press or outside touch, so the Cancel
        // button is the only way to close the dialog.
        return super.onCreateDialogBuilder(savedInstanceState)
            .setView(binding.root)
            .setCancelable(false)
            .setNegativeButton(R.string.cancel) { _, _ ->
                // Do not close while a request is still running
                if (apiCall == null || apiCall!!.isDisposed) {
                    dismiss()
                }
            }
    }

    /**
     * AlertDialog dismisses after running a button's listener, so the guard above cannot keep the
     * dialog open; replacing the button's click listener once the dialog exists does keep it open.
     */
    override fun onStart() {
        super.onStart()
        // The dialog button would close the dialog on its own, so its click is handled here.
        (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setOnClickListener {
            // Do not close while a request is still running
            if (apiCall == null || apiCall!!.isDisposed) {
                dismiss()
            }
        }
    }

    internal fun onClickResendConfirmMail(ev: ViewClickObservable.Event) {
        // The mask stays visible until the dialog is dismissed when the request completes.
        binding.mask.setVisible(true)
        // Resending calls registerEmail again with the pending temporary address and leaves the
        // profile unchanged; the stored key must exist, or the non-null assertion throws.
        apiCall = action().onApi(ProfileApi::class)
            .registerEmail(MailRequest(preferences().get(PreferenceKey.AKEY, null)!!, profile.mailTemporary))
            .subscribe { res, err ->
                if (res != null && res.isSuccessful) {
                    // The success message is the response body, or an empty string if the body is
                    // null.
                    setFragmentResult(Result(true, res.body() ?: ""))
                } else {
                    // err can be null when the server answered with an unsuccessful status rather
                    // than failing.
                    Logger.e(TAG, err)
                    val message = getString(R.string.mail_resend_failed_message)
                    setFragmentResult(Result(false, message))
                }
                dismiss()
            }
    }

    internal fun onClickUnregisterMail(ev: ViewClickObservable.Event) {
        binding.mask.setVisible(true)
        // Unlike the other two calls, this passes the stored key without a non-null assertion.
        apiCall = action().onApi(ProfileApi::class)
            .unregisterEmail(MailRequest(preferences().get(PreferenceKey.AKEY, null), null))
            .subscribe { res, err ->
                if (res != null && res.isSuccessful) {
                    // Clearing the registration lets the parent show the unregistered state from
                    // the returned profile.
                    profile.mailStatus = MailStatus.UNREGISTERED
                    profile.mailRegistered = ""
                    setFragmentResult(Result(true, res.body() ?: ""))
                } else {
                    Logger.e(TAG, err)
                    val message = getString(R.string.mail_unregister_failed_message)
                    setFragmentResult(Result(false, message))
                }
                dismiss()
            }
    }

    internal fun onClickRegisterMail(ev: ViewClickObservable.Event) {
        binding.mask.setVisible(true)
        // The address is read when the button is clicked and sent as the new address.
        val address = binding.mailAddress.editText!!.text.toString()
        apiCall = action().onApi(ProfileApi::class)
            .registerEmail(MailRequest(preferences().get(PreferenceKey.AKEY, null)!!, address))
            .subscribe { res, err ->
                if (res != null && res.isSuccessful) {
                    // On success the profile waits for confirmation, with the typed address as the
                    // temporary one.
                    profile.mailStatus = MailStatus.WAIT_FOR_CONFIRM
                    profile.mailTemporary = binding.mailAddress.editText!!.text.toString()
                    setFragmentResult(Result(true, res.body() ?: ""))
                } else {
                    Logger.e(TAG, err)
                    val message = getString(R.string.mail_register_failed_message)
                    setFragmentResult(Result(false, message))
                }
                dismiss()
            }
    }

    /**
     * This posts to the manager that holds the dialog, which is the parent's child manager, under
     * the key the parent registered.
     */
    private fun setFragmentResult(result: Result) {
        parentFragmentManager.setFragmentResult(requestKey, Bundle().apply {
            putParcelable(ARG_PROFILE, profile)
            putBoolean(KEY_RESULT_SUCCESS, result.isSuccess)
            putString(KEY_RESULT_MESSAGE, result.message)
        })
    }
}
