/*
 * Runs the first-launch flow. On view creation it flags the tutorial for new installs. When the
 * agreement factory says agreement is required, it shows the terms dialog and waits for acceptance
 * before wiring the page controls. After that, Next steps through the pager, while Skip or a 500
 * ms delay leave onboarding by dismissing this fragment and showing the location settings menu.
 * The dialog's callbacks either report to the host activity or open a terms page in an external
 * viewer.
 */
package com.renvanix.touch.fragment.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.net.toUri
import com.renvanix.android.app.Eol
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentSplashBinding
import com.renvanix.touch.dialog.AgreementDialogFactory
import com.renvanix.touch.dialog.AgreementDialogListener
import com.renvanix.touch.fragment.LocationSettingsMenuFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.AppStatus
import java.util.concurrent.TimeUnit

class OnboardingFragment : FragmentBase(R.string.app_name, 0, FragmentBase.LayoutType.APP_OVERLAY), AgreementDialogListener {
    /**
     * Captured once in onCreateContentView and reused by every exit path to decide whether to
     * track the install event.
     */
    private var isNewInstall: Boolean = false
    private lateinit var binding: FragmentSplashBinding

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        binding = FragmentSplashBinding.inflate(inflater, container, false)
        isNewInstall = AppStatus.isNewInstall(this)

        // 初回起動ならチュートリアルを表示
        if (isNewInstall) {
            preferences().set(PreferenceKey.REQUEST_SHOW_TUTORIAL, true)
        }

        // 規約同意が必要ならダイアログで同意を取る
        val factory = AgreementDialogFactory(this)
        if (factory.isRequired) {
            factory.createDialog().show(childFragmentManager, "dialog")
            // Controls are not wired on this path; onClickAgree wires them once the user accepts.
            track("newinstall_terms_dialog", Params().put("action", "show"))
        } else {
            actionOnViewCreated()
        }

        return binding.root
    }

    override fun onClickAgree() {
        (activity as? OnAuthenticationListener)?.onAgree()
        track("newinstall_terms_dialog", Params().put("action", "accept"))
        actionOnViewCreated()
    }

    override fun onClickTermsOfUse() = openBrowserDialog(R.string.url_terms_of_use)

    override fun onClickPrivacyPolicy() = openBrowserDialog(R.string.url_privacy_policy)

    override fun onClickOutTraffic() = openBrowserDialog(R.string.url_out_traffic)

    override fun onClickCancel() {
        (activity as? OnAuthenticationListener)?.onDisagree()
    }

    private fun actionOnViewCreated() {
        // ボタン処理
        action().onClick(binding.next).subscribe {
            // Example: with three pages and currentItem 1, item 2 is shown; from page 2, item 3 is
            // not below 3, so onboarding ends.
            val item = binding.viewPager.currentItem + 1
            if (item < binding.viewPager.childCount) {
                binding.viewPager.currentItem = item
            } else {
                startSelectPinpoint(isNewInstall)
            }
        }
        action().onClick(binding.skip).subscribe { startSelectPinpoint(isNewInstall) }
        // Fires once after 500 ms even if no button is pressed, ending onboarding through the same
        // path as Skip.
        action().delay(500, TimeUnit.MILLISECONDS, Eol.DESTROY).subscribe {
            startSelectPinpoint(isNewInstall)
        }
    }

    private fun startSelectPinpoint(newInstall: Boolean) = with(binding) {
        viewPager.removeAllViews()
        introduction.visibility = View.GONE

        dismiss()
        if (newInstall) {
            track("newinstall")
        }

        showFragment(LocationSettingsMenuFragment.newInstance(true))
    }

    private fun openBrowserDialog(@StringRes urlResID: Int) {
        // Tags the page URL with fm=onboarding before handing it to whatever app handles
        // ACTION_VIEW.
        val uri = getString(urlResID).toUri().buildUpon()
                .appendQueryParameter("fm", "onboarding")
                .build()
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    override fun onBackPressed(): Boolean {
        return when {
            // Takes over back only while a page after the first is shown; on the first page or
            // with an empty pager, the base class handles it.
            binding.viewPager.childCount != 0 && binding.viewPager.currentItem != 0 -> {
                // スライド中は、一つ前のスライドに戻る
                binding.viewPager.currentItem -= 1
                true
            }
            else -> super.onBackPressed()
        }
    }

    companion object {
        /**
         * [OnboardingFragment] のインスタンスを取得します。
         *
         * @return [OnboardingFragment] のインスタンス
         */
        @JvmStatic fun newInstance(): OnboardingFragment {
            return OnboardingFragment()
        }
    }

    /**
     * Implemented by the host activity to learn the terms decision; a host without it gets no
     * callback.
     */
    interface OnAuthenticationListener {
        fun onAgree()
        fun onDisagree()
    }
}
