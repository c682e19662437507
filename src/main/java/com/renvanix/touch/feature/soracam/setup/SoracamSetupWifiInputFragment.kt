/*
 * Collects a Wi-Fi SSID and password and passes them, with the isForBiz flag, to
 * SoracamSetupConnectFragment. The SSID field can be prefilled from an argument in onViewCreated.
 * A text watcher enables the confirm button only while the SSID is not blank, and a focus listener
 * shows a required-field error when the field is left blank. An insets listener keeps the content
 * above the keyboard or navigation bar.
 */
package com.renvanix.touch.feature.soracam.setup

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.google.android.material.textfield.TextInputLayout
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.R
import com.renvanix.touch.feature.soracam.databinding.FragmentSoracamSetupWifiInputBinding
import com.renvanix.touch.track.model.Params
import kotlin.math.max

internal class SoracamSetupWifiInputFragment : FragmentBase(R.string.soracam_setup_title, 0, LayoutType.NO_BOTTOM_NAV, SoftInputType.ADJUST_PAN) {

    private lateinit var binding: FragmentSoracamSetupWifiInputBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate, so it fires once per fragment instance and not again when only the
        // view is recreated.
        track("mylivecam", Params("action", "wifi_input"))
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSoracamSetupWifiInputBinding.inflate(inflater, container, false)

        with(binding) {
            // The error is checked only when focus leaves the field, and passing no message clears
            // an earlier error.
            inputWifiSsid.setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    if (inputWifiSsid.text.isNullOrBlank()) {
                        setEditTextError(inputWifiSsidLayout, getString(R.string.soracam_setup_ssid_input_required))
                    } else {
                        setEditTextError(inputWifiSsidLayout)
                    }
                }
            }
            inputWifiSsid.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Whitespace-only text counts as blank. Prefilling "Home" in onViewCreated
                    // also passes through here and enables the button, while a null prefill leaves
                    // the field empty and the button disabled.
                    confirmButton.isEnabled = !s.isNullOrBlank()
                }
                override fun afterTextChanged(s: Editable?) = Unit
            })
            val isForBiz: Boolean = requireArguments().getBoolean("soracam:arg_for_biz")
            action().onClick(confirmButton).subscribe {
                // Both values are read at click time; the password is not checked and may be
                // empty.
                val ssidStr = inputWifiSsid.text.toString()
                val passwordStr = inputWifiPassword.text.toString()
                setTransactionAnimation(
                    R.anim.anime_fragment_start_right_in,
                    R.anim.anime_fragment_left_out,
                    R.anim.anime_fragment_start_left_in,
                    R.anim.anime_fragment_right_out
                )
                showFragment(SoracamSetupConnectFragment.newInstance(ssidStr, passwordStr, isForBiz), "soracam_setup_flow")
            }
        }

        // The bottom padding is the larger of the two insets. With a 48px navigation bar and a
        // 300px keyboard it is 300px, and with the keyboard hidden it is 48px. The insets are
        // returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val navigationBarInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val imeInsetsBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom

            binding.contentLayout.updatePadding(
                bottom = max(navigationBarInset.bottom, imeInsetsBottom)
            )
            insets
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the two-argument newInstance sets this key; otherwise ssid is null and the field
        // stays empty.
        val ssid: String? = arguments?.getString(ARG_SSID)
        binding.inputWifiSsid.setText(ssid)
    }

    private fun setEditTextError(inputLayout: TextInputLayout, message: String? = null) {
        inputLayout.error = message
    }

    companion object {
        private const val ARG_SSID = "arg_ssid"

        @JvmStatic
        fun newInstance(isForBiz: Boolean = false) =
            SoracamSetupWifiInputFragment().apply {
                arguments = bundleOf(
                    "soracam:arg_for_biz" to isForBiz,
                )
            }

        /**
         * Used when an SSID is already known, so the user only has to add the password.
         */
        @JvmStatic
        fun newInstance(ssidStr: String, isForBiz: Boolean = false) =
            SoracamSetupWifiInputFragment().apply {
                arguments = bundleOf(
                    ARG_SSID to ssidStr,
                    "soracam:arg_for_biz" to isForBiz,
                )
            }
    }
}
