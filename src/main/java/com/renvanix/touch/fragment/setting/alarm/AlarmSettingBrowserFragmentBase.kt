/*
 * Base for settings screens that show a web page in a browser view, where each subclass supplies a
 * string resource naming the page's URI. The content view is inflated once and reused through the
 * cached binding, and the browser behaviour is created only during that inflation. So onStart
 * depends on onCreateContentView having run first.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.renvanix.android.util.getUri
import com.renvanix.touch.databinding.CommonBrowserBinding
import com.renvanix.touch.fragment.setting.SettingFragmentBase
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.view.web.BrowserBehaviour

abstract class AlarmSettingBrowserFragmentBase(type: SettingsFragmentType) : SettingFragmentBase(type) {

    @StringRes
    abstract fun getUriRes(): Int

    private lateinit var behaviour: BrowserBehaviour
    private var binding: CommonBrowserBinding? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A surviving binding returns its existing root, so the insets listener and behaviour are
        // set up once per binding.
        binding.let {
            return if (it != null) {
                it.root
            } else {
                CommonBrowserBinding.inflate(inflater, container, false).also { binding ->
                    this.binding = binding

                    // Pads the bottom by the navigation bar inset so the browser is not covered,
                    // and returns the insets unchanged.
                    ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v: View, insets: WindowInsetsCompat ->
                        val navigationBarMargin = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, navigationBarMargin)
                        insets
                    }
                    behaviour = BrowserBehaviour(this, binding.browser)
                    behaviour.akeyParamKey = "id"
                    setTitle(titleRes)
                }.root
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Reloads the page on every start, using the URI that getUri resolves from the subclass's
        // resource.
        behaviour.autoStart(getUri(getUriRes()))
        // ブラウザー起動時に通知を促すポップアップを表示する。
        showPromptPushNotificationDialog()
    }
}
