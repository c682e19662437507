/*
 * Runs a four-step settings flow that registers an ID: the user enters an e-mail, receives and
 * validates a code, sets a password, then sees a completion page. Every step reuses one layout,
 * toggling view visibility, updating the progress image and subscribing a new click handler on the
 * same submit button. The e-mail, code and AKEY preference value move forward as arguments from
 * each step's success callback into the next init method. The `step` counter tells onBackPressed
 * whether to ask before leaving. From the code step until the password step or a confirmed cancel,
 * the activity is told to ignore new launches.
 */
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
import androidx.core.view.updatePadding
import com.renvanix.android.util.getUri
import com.renvanix.touch.MainActivity
import com.renvanix.touch.R
import com.renvanix.touch.api.RenvanixIdApi
import com.renvanix.touch.databinding.FragmentSettingRegistrationRenvanixIdBinding
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.fragment.BrowserFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.id.AuthCodeRequest
import com.renvanix.touch.model.settings.id.SettingIdStatusData
import com.renvanix.touch.model.settings.id.SubmitRenvanixIdRequest
import com.renvanix.touch.model.settings.id.ValidateCodeRequest
import com.renvanix.touch.service.UserDataUpdateService
import com.renvanix.touch.util.Encrypts
import com.renvanix.util.Logger
import com.renvanix.util.isEmailFormat
import com.renvanix.util.isPasswordFormat

/**
 * Suppresses the lint warning about discarded results, since none of the subscriptions below are
 * stored.
 */
@SuppressLint("CheckResult")
class SettingRegistrationRenvanixIdFragment : SettingRenvanixIdFragmentBase(R.string.settings_registration_renvanix_id) {

    /**
     * Assigned in onCreateContentView; every other method here reads it and assumes that has
     * already run.
     */
    lateinit var binding: FragmentSettingRegistrationRenvanixIdBinding

    override fun onCreateContentView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingRegistrationRenvanixIdBinding.inflate(inflater, parent, false)
        // Pads the root's bottom by the navigation bar height so the submit button sits above it;
        // the insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.updatePadding(bottom = systemInsets.bottom)
            insets
        }
        return binding.root
    }

    override fun initViews() {
        // Step 1 of 4; onBackPressed treats any value other than 4 as an unfinished registration.
        step = 1
        binding.progressImage.setImageResource(R.drawable.setting_renvanix_id_progress_1_4)
        binding.registrationRenvanixIdDescription.text =
            getString(R.string.settings_registration_renvanix_id_new_description)

        setRequiredEmailFormatError(
            binding.inputMailLayout,
            binding.inputMailEdit
        )

        binding.formLayout.isVisible = true
        binding.renvanixIdText.isVisible = false

        binding.inputMailLayout.isVisible = true
        binding.passwordLayout.isVisible = false
        // Enable the submit button only while the input is a valid e-mail address
        binding.inputMailEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The blank check runs before isEmailFormat, so an empty or whitespace-only field
                // always leaves the button disabled.
                binding.submitButton.isEnabled = !s.isNullOrBlank() && s.toString().isEmailFormat()
            }
        })

        binding.codeLayout.isVisible = false
        binding.submitButton.isVisible = true
        binding.submitButton.text = getString(R.string.settings_registration_renvanix_id_get_code)
        // Starts disabled; the watcher above only runs when the text changes, so the button stays
        // off until the user edits the field.
        binding.submitButton.isEnabled = false
        binding.reGetCodeButton.isVisible = false

        binding.registrationRenvanixIdDescriptionBottom.run {
            isVisible = true
            text =
                getString(R.string.settings_registration_renvanix_id_get_code_description)
        }

        action().onClick(binding.submitButton).subscribe {
            hideKeyboard()
            val email = binding.inputMailEdit.text.toString()
            // Without a stored AKEY no request is sent: an error dialog shows and the button keeps
            // its current state.
            val widAkey = preferences().get(PreferenceKey.AKEY, null)
            if (widAkey == null) {
                showErrorDialog(R.string.settings_registration_renvanix_id_unknown_error, null)
                return@subscribe
            }

            // Clearing the text and disabling the button while the spinner shows blocks a second
            // tap during the request.
            binding.submitButton.isEnabled = false
            binding.submitButton.text = null
            binding.sendingProgress.isVisible = true

            action().onApi(RenvanixIdApi::class.java).run {
                // The callback restores the button before checking for failure, so it recovers on
                // errors too; enabling re-checks the field's current text because it may have
                // changed during the request.
                sendAuthCode(AuthCodeRequest(widAkey, email)).subscribe { response, e ->
                    binding.submitButton.isEnabled = binding.inputMailEdit.text?.isNotBlank() == true && binding.inputMailEdit.text.toString().isEmailFormat()
                    binding.submitButton.text = getString(R.string.settings_registration_renvanix_id_get_code)
                    binding.sendingProgress.isVisible = false
                    // When isApiFailed reports a failure, this callback does nothing more.
                    if (isApiFailed(response, e)) return@subscribe
                    if (response.auth.isOK) {
                        // Passes the e-mail captured at tap time, not the field's current text, so
                        // the code is validated against the address it was sent to.
                        initRenvanixIdRegistViews(email, widAkey)
                    } else {
                        Logger.e(binding, "APIレスポンスエラー %s", response.reason)
                        // Falls back to a generic message when the response has no reason; the
                        // error code passed may then be null.
                        showErrorDialog(response.reason?.errorMessageRes ?: R.string.settings_registration_renvanix_id_api_error, response.reason?.errorCode)
                    }
                }
            }
        }
    }

    private fun initRenvanixIdRegistViews(email: String, widAkey: String) {
        // Step 2. The activity ignores new launches from here until the password step or a
        // confirmed back-press cancel resets it.
        step = 2
        (activity as MainActivity).setIgnoreNewLaunch(true)
        binding.progressImage.setImageResource(R.drawable.setting_renvanix_id_progress_2_4)
        binding.registrationRenvanixIdDescription.text =
            getString(R.string.settings_registration_renvanix_id_code_description)

        binding.formLayout.isVisible = true
        binding.inputMailTitle.isVisible = false
        binding.inputMailLayout.isVisible = false
        binding.renvanixIdText.isVisible = false
        binding.passwordLayout.isVisible = false

        binding.codeLayout.isVisible = true
        setRequiredCodeFormatError(
            binding.inputCodeLayout,
            binding.inputCodeEdit
        )

        binding.submitButton.isVisible = true
        binding.submitButton.text = getString(R.string.next)
        binding.submitButton.isEnabled = false
        binding.reGetCodeButton.isVisible = true

        binding.registrationRenvanixIdDescriptionBottom.run {
            isVisible = true
            text =
                getString(R.string.settings_registration_renvanix_id_code_description_bottom)
        }

        // Enable the submit button once a code has been entered
        binding.inputCodeEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Any non-blank code enables the button; the format check is left to
                // setRequiredCodeFormatError and the server.
                binding.submitButton.isEnabled = !s.isNullOrBlank()
            }
        })
        action().onClick(binding.submitButton).subscribe {
            hideKeyboard()
            binding.submitButton.isEnabled = false
            binding.submitButton.text = null
            binding.sendingProgress.isVisible = true
            val authCode = binding.inputCodeEdit.text.toString()
            // Sends the e-mail, entered code and AKEY together with the fixed "1" argument of
            // ValidateCodeRequest.
            action().onApi(RenvanixIdApi::class.java).validateCode(
                ValidateCodeRequest(email, authCode, widAkey, "1")
            ).subscribe { response, e ->
                binding.submitButton.isEnabled = true
                // Unlike step 1, the reply re-enables the button without re-checking the field.
                binding.submitButton.text = getString(R.string.next)
                binding.sendingProgress.isVisible = false
                if (isApiFailed(response, e)) return@subscribe
                if (response.auth.isOK) {
                    // The code field is read again here and carried into the final submit request.
                    initPasswordRegistViews(email, binding.inputCodeEdit.text.toString(), widAkey)
                } else {
                    Logger.e(binding, "APIレスポンスエラー %s", response.reason)
                    // PREMIUM gets a dedicated dialog that offers the contact form instead of the
                    // generic error.
                    if (response.reason == SettingIdStatusData.Reason.PREMIUM) {
                        showDuplicateIdErrorDialog()
                    } else {
                        showErrorDialog(response.reason?.errorMessageRes ?: R.string.settings_registration_renvanix_id_api_error, response.reason?.errorCode)
                    }
                }
            }
        }

        // Resending uses a modal ProgressDialogFragment rather than the inline spinner, so the
        // code field and submit button keep their state.
        action().onClick(binding.reGetCodeButton).subscribe {
            hideKeyboard()
            val fragment = ProgressDialogFragment.showDialog(this)
            action().onApi(RenvanixIdApi::class.java).run {
                sendAuthCode(AuthCodeRequest(widAkey, email)).subscribe { response, e ->
                    fragment.dismiss()

                    if (isApiFailed(response, e)) return@subscribe

                    val message = response.reason?.errorMessageRes
                        ?: R.string.settings_registration_renvanix_id_api_error

                    // Only isNG counts as an error here; any other reply shows the "code resent"
                    // confirmation.
                    if (response.auth.isNG) {
                        Logger.e(binding, "APIレスポンスエラー %s", response.reason)
                        showErrorDialog(message, response.reason?.errorCode)
                    } else {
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
     * The message is the duplicate-e-mail text followed by the formatted PREMIUM error code. The
     * negative button closes this flow and opens the contact page.
     */
    private fun showDuplicateIdErrorDialog() {
        val sb = StringBuilder()
        sb.append(getString(R.string.settings_registration_renvanix_id_duplicate_premium_email))
        sb.append(
            getString(
                R.string.settings_registration_renvanix_id_api_error_code,
                SettingIdStatusData.Reason.PREMIUM.errorCode
            )
        )

        AlertDialog.Builder(requireContext())
            .setMessage(sb)
            .setPositiveButton(R.string.close, null)
            .setNegativeButton(R.string.settings_registration_renvanix_id_for_form) { _, _ ->
                dismiss()
                // dismiss() runs first, so the browser screen replaces this flow instead of
                // stacking above it.
                showFragment(
                    BrowserFragment.withUri(getUri(R.string.setting_contact_url))
                        .withTitle(getString(R.string.setting_contact))
                        .withWniDefaultParams(false)
                        .withBottomNav(false)
                        .newInstance()
                )
            }
            .show()
    }

    private fun initPasswordRegistViews(email: String, authCode: String, widAkey: String) {
        // Step 3. The new-launch block set in step 2 is lifted here.
        step = 3
        (activity as MainActivity).setIgnoreNewLaunch(false)
        binding.progressImage.setImageResource(R.drawable.setting_renvanix_id_progress_3_4)
        binding.registrationRenvanixIdDescription.text =
            getString(R.string.settings_registration_renvanix_id_new_pass_description)

        binding.formLayout.isVisible = true
        binding.inputMailLayout.isVisible = false
        binding.passwordLayout.isVisible = true
        binding.codeLayout.isVisible = false

        // The mail title comes back above renvanixIdText, which shows the verified e-mail
        // read-only in place of the input field.
        binding.inputMailTitle.isVisible = true
        binding.renvanixIdText.isVisible = true
        binding.renvanixIdText.text = email
        setRequiredPasswordFormatError(
            binding.inputPasswordLayout,
            binding.inputPasswordEdit
        )
        // The retype validator also gets the first password field, so it can compare the two.
        setRequiredPasswordRetypeFormatError(
            binding.inputPasswordRetypeLayout,
            binding.inputPasswordRetypeEdit,
            binding.inputPasswordEdit
        )
        // Both fields share the watcher logic, so editing either one re-runs isSubmissionReady.
        binding.inputPasswordEdit.addTextChangedListener(FormTextWatcher())
        binding.inputPasswordRetypeEdit.addTextChangedListener(FormTextWatcher())

        binding.submitButton.isVisible = true
        binding.submitButton.text = getString(R.string.settings_registration_renvanix_id_submit_id)
        binding.submitButton.isEnabled = false
        binding.reGetCodeButton.isVisible = false

        binding.registrationRenvanixIdDescriptionBottom.isVisible = false

        action().onClick(binding.submitButton).subscribe {
            hideKeyboard()
            binding.submitButton.isEnabled = false
            binding.submitButton.text = null
            binding.sendingProgress.isVisible = true

            // The password is sent as the result of Encrypts.md5 together with the AKEY, the
            // validated code and the e-mail.
            action().onApi(RenvanixIdApi::class.java).submitRenvanixId(
                SubmitRenvanixIdRequest(
                    widAkey,
                    authCode,
                    email,
                    Encrypts.md5(binding.inputPasswordEdit.text.toString())
                )
            ).subscribe { response, e ->
                binding.submitButton.isEnabled = true
                // As in step 2, the button comes back enabled whether or not the request
                // succeeded.
                binding.submitButton.text = getString(R.string.settings_registration_renvanix_id_submit_id)
                binding.sendingProgress.isVisible = false
                if (isApiFailed(response, e)) return@subscribe
                if (response.auth.isOK) {
                    // Only a success moves to step 4. On error the user stays on the password form
                    // and can submit again.
                    initCompleteViews(widAkey)
                } else {
                    Logger.e(binding, "APIレスポンスエラー %s", response.reason)
                    showErrorDialog(response.reason?.errorMessageRes ?: R.string.settings_registration_renvanix_id_api_error, response.reason?.errorCode)
                }
            }
        }
    }

    private fun initCompleteViews(widAkey: String) {
        // Asks the bound UserDataUpdateService to refresh user data for this AKEY; its completion
        // callback is empty, so the result does not affect this screen.
        action().onBind(UserDataUpdateService::class.java).subscribe { service ->
            service.updateUserData(widAkey, null) { _, _ -> }
        }
        // Step 4 is the only value at which onBackPressed lets the default handling run.
        step = 4
        binding.progressImage.setImageResource(R.drawable.setting_renvanix_id_progress_4_4)
        binding.registrationRenvanixIdDescription.text =
            getString(R.string.settings_registration_renvanix_id_registration_done)

        binding.formLayout.isVisible = false
        binding.submitButton.isVisible = true
        binding.submitButton.text =
            getString(R.string.settings_registration_renvanix_id_return_setting)
        binding.submitButton.isEnabled = true
        // The button now only closes the flow; the earlier step handlers are not removed.
        action().onClick(binding.submitButton).subscribe {
            dismiss()
        }

        binding.reGetCodeButton.isVisible = false
        binding.registrationRenvanixIdDescriptionBottom.isVisible = false
    }

    override fun onBackPressed(): Boolean {
        // For steps 1 to 3, back opens a confirm dialog. OK clears the new-launch block and
        // closes; Cancel keeps the user on the current step.
        if (step != 4) {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.settings_registration_renvanix_id_cancel_confirm)
                .setPositiveButton(R.string.ok) { _, _ ->
                    (activity as MainActivity).setIgnoreNewLaunch(false)
                    dismiss()
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
            // Returning true consumes the back press while the dialog decides.
            return true
        }
        return super.onBackPressed()
    }

    override fun isSubmissionReady(): Boolean {
        // All three checks must pass: each field non-blank, each in password format, and both
        // equal.
        if (binding.inputPasswordEdit.text.isNullOrBlank() || !binding.inputPasswordEdit.text.toString().isPasswordFormat()) {
            return false
        }
        if (binding.inputPasswordRetypeEdit.text.isNullOrBlank() || !binding.inputPasswordRetypeEdit.text.toString().isPasswordFormat()) {
            return false
        }
        // For example, "abc12345" and "abc12346" can both pass the format checks but still fail
        // here.
        if (binding.inputPasswordRetypeEdit.text.toString() != binding.inputPasswordEdit.text.toString()) {
            return false
        }
        return true
    }

    /**
     * Inner class so it can read binding and call isSubmissionReady on this fragment.
     */
    inner class FormTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            binding.submitButton.isEnabled = isSubmissionReady()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = SettingRegistrationRenvanixIdFragment()
    }
}
