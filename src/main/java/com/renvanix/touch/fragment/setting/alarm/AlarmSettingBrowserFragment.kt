/*
 * Shows a web page inside the alarm settings, with its title and URL given as string resource ids.
 * newInstance stores both ids in the fragment arguments. onCreate turns the title id into the
 * screen title, and onCreateContentView inflates the browser layout and wraps its web view in a
 * BrowserBehaviour. onStart then loads the URL through that behaviour, so it needs
 * onCreateContentView to have run first, because behaviour is lateinit and set nowhere else. Back
 * presses go to the browser before the base class.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes

import com.renvanix.android.util.Bundles
import com.renvanix.android.util.getUri
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.CommonBrowserBinding
import com.renvanix.touch.view.web.BrowserBehaviour

import wni.RenvanixTouch.jp.R

class AlarmSettingBrowserFragment : FragmentBase(R.string.empty) {
    companion object {
        private const val ARG_TITLE_RES = "alarm_setting:title_res"
        private const val ARG_URL_RES = "alarm_setting:url_res"

        fun newInstance(@StringRes titleRes: Int, @StringRes urlRes: Int): AlarmSettingBrowserFragment {
            val args = Bundle()
            args.putInt(ARG_TITLE_RES, titleRes)
            args.putInt(ARG_URL_RES, urlRes)
            return AlarmSettingBrowserFragment().also { it.arguments = args }
        }
    }

    private var binding: CommonBrowserBinding? = null
    private lateinit var behaviour: BrowserBehaviour

    override fun onCreateContentView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View {
        // If a binding already exists, its root is returned and the BrowserBehaviour built for it
        // is kept, instead of inflating a second browser.
        if (binding != null) {
            return requireNotNull(binding?.root)
        }
        binding = CommonBrowserBinding.inflate(inflater, parent, false)
        behaviour = BrowserBehaviour(this, requireNotNull(binding).browser)
        // This is set here, before onStart calls autoStart.
        behaviour.akeyParamKey = "id"

        return requireNotNull(binding).root
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        title = fetchTitle()
    }

    override fun onStart() {
        super.onStart()
        behaviour.autoStart(getUrl())
    }

    override fun onBackPressed(): Boolean {
        // The browser handles the press first, for example to go back in its history; only when it
        // returns false does the base class handle it.
        return behaviour.onBackPressed() || super.onBackPressed()
    }

    override fun onHomeUpPressed() = dismiss()

    private fun fetchTitle(): String {
        val titleRes = Bundles.requireInt(arguments, ARG_TITLE_RES, 0)
        // A missing title id comes back as 0 through the default, and then the title is an empty
        // string rather than a resource lookup.
        return if (titleRes != 0) getString(titleRes) else ""
    }

    /**
     * Unlike the title, the URL id is passed to getUri without a check for 0.
     */
    private fun getUrl(): Uri = getUri(Bundles.requireInt(arguments, ARG_URL_RES, 0))
}
