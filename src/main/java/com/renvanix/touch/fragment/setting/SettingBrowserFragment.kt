/*
 * Shows a web page full screen with no bottom navigation, loading a URL whose string resource ID,
 * along with the title's resource ID, is stored in the fragment arguments by one of the two
 * newInstance factories. onCreateContentView inflates the layout and creates the BrowserBehaviour
 * around it. onStart then loads the URL through that behaviour, and back presses go to it before
 * the base class. The factory that takes a TakeOverSettingPageType also stores that type and
 * passes a from value, which onCreate uses to log analytics.
 */
package com.renvanix.touch.fragment.setting

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.renvanix.android.util.Bundles
import com.renvanix.android.util.getUri
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.CommonBrowserBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.view.web.BrowserBehaviour

/**
 * Web画面を表示する画面です。
 *
 */
class SettingBrowserFragment(val from: String? = null) : FragmentBase(R.string.empty, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV) {

    /**
     * Held so onCreateContentView can return the existing root instead of inflating again, which
     * keeps the view and behaviour to one per fragment instance.
     */
    private var binding: CommonBrowserBinding? = null
    /**
     * Assigned only in onCreateContentView, so onStart and onBackPressed must not run before the
     * content view has been created.
     */
    private lateinit var behaviour: BrowserBehaviour

    /**
     * Pairs each takeover page with the settings type that supplies its title and analytics
     * target, and with the string resource holding its URL.
     */
    enum class TakeOverSettingPageType(val settingsFragmentType: SettingsFragmentType,
                                       @StringRes val uriRes: Int) {
        REPORTER_TAKEOVER_SET_ID(SettingsFragmentType.CREATE_TAKEOVER_ID, R.string.url_takeover_setid),
        REPORTER_CONFIRM_TAKEOVER(SettingsFragmentType.REPORTER_TAKEOVER, R.string.url_takeover)
    }

    /**
     * 上部のタイトル文字列を取得します。
     *
     * @return タイトル文字列
     */
    private val titleText: String
        get() = Bundles.requireInt(arguments, ARG_TITLE_RES, 0).let { if (it != 0) getString(it) else "" }

    /**
     * 表示対象のURIを取得します。
     *
     * @return Web画面に対するリクエストURI
     */
    private val url: Uri
        get() = Bundles.requireInt(arguments, ARG_URL_RES, 0).let { getUri(it) }

    /**
     * この画面で表示するWeb画面の種類を取得します。
     *
     */
    private val type: TakeOverSettingPageType?
        get() = arguments?.let { Bundles.optSerializable(it, ARG_TAKEOVER_SETTING_PAGE_TYPE, TakeOverSettingPageType::class.java) }


    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // When binding is already set, the old root is returned and none of the setup below runs
        // again.
        return binding?.root ?: CommonBrowserBinding.inflate(inflater, container, false).also {
            binding = it.apply {
                // Pads the bottom by the navigation bar inset so page content is not drawn under
                // that bar; the other three paddings are kept as they are.
                ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
                    view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight,
                            insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
                    // Returned unchanged, so the insets are not consumed.
                    insets
                }
            }

            behaviour = BrowserBehaviour(this@SettingBrowserFragment, it.browser)
            behaviour.akeyParamKey = "id"
        }.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A stored title resource of 0, or no arguments, gives an empty title.
        setTitle(titleText)

        type?.let {
            // Logs only on a first creation, not after a restart or restore, and only when from is
            // non-null; only the type-based factory passes from.
            if (!isRestartedInstance && !isRestoredInstance && from != null) {
                Analytics.logSettingsFragmentShown(it.settingsFragmentType.target, from)
                track("setting", Params("type", it.settingsFragmentType.target).put("from", from))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Called on every onStart, so the URL from the arguments is handed to autoStart each time
        // the fragment becomes visible.
        behaviour.autoStart(url)
    }

    override fun onBackPressed(): Boolean {
        // If the behaviour returns true, the base class never sees the back press.
        return behaviour.onBackPressed() || super.onBackPressed()
    }

    override fun onHomeUpPressed() {
        // Up always closes the screen, whatever the browser's state.
        dismiss()
    }

    companion object {
        /**
         * The prefix keeps these keys apart from other entries in the same arguments bundle.
         */
        private const val ARG_TITLE_RES = "setting_browser:title_res"
        private const val ARG_URL_RES = "setting_browser:url_res"
        private const val ARG_TAKEOVER_SETTING_PAGE_TYPE = "setting_browser:takeover_setting_page_type"

        /**
         * インスタンスを返します。
         *
         * @param title ウィンドウ名のリソースID
         * @param url URL文字列のリソースID
         */
        fun newInstance(@StringRes title: Int, @StringRes url: Int): SettingBrowserFragment {
            val args = Bundle()
            args.putInt(ARG_TITLE_RES, title)
            args.putInt(ARG_URL_RES, url)

            // No from is passed here, so onCreate logs nothing for screens built this way.
            return SettingBrowserFragment().also { it.arguments = args }
        }

        fun newInstance(type: TakeOverSettingPageType, from: String): SettingBrowserFragment {
            val args = Bundle()
            args.putSerializable(ARG_TAKEOVER_SETTING_PAGE_TYPE, type)
            // タイトルとURLを上書きする
            args.putInt(ARG_TITLE_RES, type.settingsFragmentType.titleResId)
            args.putInt(ARG_URL_RES, type.uriRes)

            // from is only a constructor value and is not saved in the arguments.
            return SettingBrowserFragment(from).also { it.arguments = args }
        }
    }
}
