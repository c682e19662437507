/*
 * Lets the user search for a reporter either by name or by number, with the mode chosen by a
 * SearchType passed in the fragment arguments. onViewCreated reads that mode and sets up the
 * title, prompt, hint and keyboard type to match. It then wires the search button so it is enabled
 * only while text is present. A name search opens a result list. A number search looks up one
 * profile through ProfileApi and opens either the user's own profile or another reporter's
 * profile. onResume focuses the input field and raises the keyboard.
 */
package com.renvanix.touch.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.getInputMethodManager
import com.renvanix.touch.R
import com.renvanix.touch.api.ProfileApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentSearchByTextBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.wxreport.WxSoratomoStatus
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.Devices
import java.util.concurrent.TimeUnit

class SearchByTextFragment : FragmentBase(R.string.search_reporter_name, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV) {
    private lateinit var binding: FragmentSearchByTextBinding

    companion object {
        private const val KEY_SEARCH_TYPE = "search_type"
        private val PER_PAGE = 50

        @JvmStatic
        fun newInstance(type: SearchType): SearchByTextFragment {
            // The enum is stored under the literal key "search_type", which onViewCreated reads
            // back with the same literal; changing one without the other makes every search fall
            // back to REPORTER_NAME.
            return SearchByTextFragment().apply {
                arguments = bundleOf(
                    "search_type" to type,
                )
            }
        }
    }

    enum class SearchType {
        REPORTER_NAME,
        REPORTER_NUMBER,
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is inflated only once, so a recreated view reuses the same widgets and keeps
        // any text already typed.
        if (!::binding.isInitialized) {
            binding = FragmentSearchByTextBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments are missing or hold no readable SearchType, the screen behaves as a
        // name search.
        val type = arguments?.let { Bundles.optSerializable(it, "search_type", SearchType::class) } ?: SearchType.REPORTER_NAME

        when (type) {
            SearchType.REPORTER_NAME -> {
                setTitle(getString(R.string.search_reporter_name))
                binding.pleaseInputMessage.setText(R.string.please_enter_reporter_name)
                binding.inputText.hint = getString(R.string.reporter_name)
                binding.inputText.inputType = InputType.TYPE_CLASS_TEXT
            }
            SearchType.REPORTER_NUMBER -> {
                setTitle(getString(R.string.search_reporter_number))
                binding.pleaseInputMessage.setText(R.string.please_enter_reporter_number)
                binding.inputText.hint = getString(R.string.reporter_number)
                binding.inputText.inputType = InputType.TYPE_CLASS_NUMBER
            }
        }

        // Each text change re-evaluates the button, so an empty field (for example after clearing)
        // disables the search.
        action().onTextChange(binding.inputText)
            .subscribe { text: CharSequence ->
                binding.buttonSearch.isEnabled = text.isNotEmpty()
            }
        action().onClick(binding.buttonSearch)
            .subscribe {
                hideKeyboard()
                // Making the button focusable and requesting focus moves focus off the input field
                // after the keyboard is hidden.
                binding.buttonSearch.apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                }
                val keyword = binding.inputText.text.toString()
                // The type captured at view creation decides the branch, so the mode cannot change
                // between setup and click.
                when (type) {
                    SearchType.REPORTER_NAME -> {
                        showFragment(ReporterListFragment.newInstanceSearchByName(keyword))
                        Analytics.logSearchReport("reporter_name", keyword)
                        track("report_search", Params("by", "reporter_name"))
                    }
                    SearchType.REPORTER_NUMBER -> {
                        // The mask is removed on both the success and error paths, so the screen
                        // is not left blocked after the request ends.
                        showContentMask(0)
                        action().onApi(ProfileApi::class)
                            .getWxOtherProfile(preferences().get(PreferenceKey.AKEY, "undefined"), keyword, Devices.getCarrier(requireContext()).toString(), "6.4.3")
                            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                            .subscribe({ profileRes ->
                                hideContentMask()
                                // A null response or one whose isValid is false counts as "no
                                // result" rather than as an error.
                                if (profileRes == null || !profileRes.isValid) {
                                    toast(R.string.message_no_search_result)
                                } else {
                                    // A MYSELF status means the number belongs to the signed-in
                                    // user, so their own profile screen is shown instead of the
                                    // other-reporter screen.
                                    if (profileRes.soratomoStatus == WxSoratomoStatus.MYSELF) {
                                        showFragment(MyProfileFragment())
                                    } else {
                                        showFragment(OthersProfileFragment.newInstance(keyword))
                                    }
                                }
                            }, {
                                hideContentMask()
                                toast(R.string.message_load_error)
                            })
                        // Analytics and tracking fire as soon as the request is started, before
                        // the response arrives, whatever its outcome.
                        Analytics.logSearchReport("reporter_id", keyword)
                        track("report_search", Params("by", "reporter_id"))
                    }
                }
            }
    }

    override fun onResume() {
        super.onResume()

        // Focus and keyboard are requested only when isRestartedInstance is false.
        if (!isRestartedInstance) {
            binding.inputText.requestFocus()
            val context = requireContext()
            getInputMethodManager(context)?.apply {
                // The soft keyboard is requested only when the input method manager reports it is
                // active.
                if (isActive) {
                    showSoftInput(binding.inputText, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }
    }

}
