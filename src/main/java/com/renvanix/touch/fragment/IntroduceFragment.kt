/*
 * Shows a web paywall page in a browser view and reacts to billing completion. The fragment is
 * created with either a PayWallTarget code or a menu string; onStart reads whichever was given
 * into originalMenu, picks the base URI from it, appends the menu and vc parameters and passes the
 * result to BrowserBehaviour. When billing finishes, the two ZOOMRADAR typhoon targets send a
 * fragment result to the parent, and the fragment then either follows a channel change or closes.
 */
package com.renvanix.touch.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.getUri
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.CommonBrowserBinding
import com.renvanix.touch.model.billing.FinishBillingState
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.pattern.PayWallTarget
import com.renvanix.touch.model.pattern.WebContent
import com.renvanix.touch.view.web.BrowserBehaviour
import com.renvanix.util.Logger

/**
 * PayWall表示の為のフラグメント
 *
 * menu: 表示対象のメニューを設定する
 * vc: 206040300 を固定値で設定する
 */
class IntroduceFragment : FragmentBase(R.string.title_introduce, 0), WebContent {

    /**
     * Created in onCreateContentView and kept across view recreation; onStart and the billing
     * callbacks need it.
     */
    private lateinit var binding: CommonBrowserBinding

    /**
     * Created together with binding and wraps its browser view.
     */
    private lateinit var behaviour: BrowserBehaviour

    /**
     * Target code or menu string taken from the arguments; empty until the first onStart.
     * getOriginalUri and both billing callbacks look up a PayWallTarget from it.
     */
    private var originalMenu: String = ""

    companion object {
        /**
         * Values stored under ARG_MODE that tell onStart which key holds the code.
         */
        private const val ARG_MODE_TARGET: Int = 1
        private const val ARG_MODE_MENU: Int = 2

        private const val ARG_MODE: String = "mode"
        private const val ARG_TARGET: String = "target"
        private const val ARG_MENU: String = "menu"

        /**
         * Keys of the bundle sent under "request_introduce_fragment".
         */
        const val ARG_FINISH_BILLING_STATE_CODE = "billing_finish_state_code"
        const val ARG_BILLING_RESUME_RESULT = "billing_resume"

        /**
         * PayWallTargetを指定して起動する
         */
        @JvmStatic
        fun newInstance(target: PayWallTarget): IntroduceFragment {
            return IntroduceFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MODE, ARG_MODE_TARGET)
                    putString(ARG_TARGET, target.code)
                }
            }
        }
        /**
         * メニューIDを指定して起動する
         */
        @JvmStatic
        fun newInstance(menu: String): IntroduceFragment {
            return IntroduceFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MODE, ARG_MODE_MENU)
                    putString(ARG_MENU, menu)
                }
            }
        }
    }
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (::binding.isInitialized) {
            return binding.root
        }

        binding = CommonBrowserBinding.inflate(inflater, container, false)
        behaviour = BrowserBehaviour(this, binding.browser)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Re-read on every onStart; any mode other than the two factory values throws
        // IllegalStateException.
        originalMenu = when (Bundles.requireInt(requireArguments(), ARG_MODE)) {
            ARG_MODE_MENU ->  Bundles.requireString(requireArguments(), ARG_MENU)
            ARG_MODE_TARGET -> Bundles.requireString(requireArguments(), ARG_TARGET)
            else -> throw IllegalStateException("IntroduceFragmentの起動方法が不正です")
        }

        // For menu "abc" the query becomes ?menu=abc&vc=206040300 appended to the base URI chosen
        // by getOriginalUri.
        val uri = requireOriginalUri().buildUpon()
            .appendQueryParameter("menu", originalMenu)
            .appendQueryParameter("vc", "206040300")
            .build()

        behaviour.autoStart(uri)
    }

    override fun getCurrentUri() = binding.browser.uri

    /**
     * PayWallTarget.of may return null; null or a non-pro target falls back to the fixed sample
     * page, and only isPro == true uses url_pro_sample.
     */
    override fun getOriginalUri()  = PayWallTarget.of(originalMenu).let { target ->
        when {
            target?.isPro == true -> {
                getUri(R.string.url_pro_sample)
            }
            else -> {
                Uri.parse("https://renvanix.jp/smart/sample/")
            }
        }
    }

    override fun finishBilling(akey: String, url: String?, changeCh: Boolean, landUrl: String?, menu: String?) {
        Logger.i(this, "finishBilling()")

        val original = PayWallTarget.of(originalMenu)
        // Only these two targets report to the parent; the navigation below runs for every target.
        if (original == PayWallTarget.ZOOMRADAR_TYPHOON_MODELS || original == PayWallTarget.ZOOMRADAR_TYPHOON_MAX) {
            parentFragmentManager.setFragmentResult("request_introduce_fragment", Bundle().apply {
                putString(ARG_FINISH_BILLING_STATE_CODE, FinishBillingState.FINISH_BILLING.code)
            })
        }
        // No channel change closes the fragment; otherwise menu "web" loads url in this browser, a
        // known AppCh opens its fragment, and anything else closes. The "web" check comes before
        // the AppCh lookup result is used.
        if (changeCh) {
            val ch = AppCh.fromId(menu)
            if (menu == "web") {
                val uri = Uri.parse(url)
                behaviour.load(uri)
            } else if (ch != null) {
                // 移動先が決まっている場合、移動のみを行う。
                showFragment(ch.createFragment(requireContext(), null))
            } else {
                // 終了
                dismiss()
            }
        } else {
            // 終了
            dismiss()
        }
    }

    override fun finishBillingResume(result: Boolean, akey: String?) {
        Logger.i(this, "finishBillingResume()")
        val original = PayWallTarget.of(originalMenu)
        // For the typhoon targets the resume result is forwarded to the parent; the fragment
        // closes whatever the result.
        if (original == PayWallTarget.ZOOMRADAR_TYPHOON_MODELS || original == PayWallTarget.ZOOMRADAR_TYPHOON_MAX) {
            parentFragmentManager.setFragmentResult("request_introduce_fragment", Bundle().apply {
                putString(ARG_FINISH_BILLING_STATE_CODE, FinishBillingState.FINISH_BILLING_RESUME.code)
                putBoolean(ARG_BILLING_RESUME_RESULT, result)
            })
        }
        dismiss()
    }
}
