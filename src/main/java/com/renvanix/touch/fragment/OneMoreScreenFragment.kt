/*
 * Shows a configured "One More Screen" web page in an embedded browser, or a no-channel panel when
 * none exists. A copy cached in preferences is applied when the view is built, then the profile
 * API is queried. A changed, valid answer replaces the cache and is reapplied; otherwise a user
 * reload just reloads the page. onStart makes the first page load, preferring a one-time override
 * URL that onResume then deletes. Each finished load is reported to analytics and tracking.
 */
package com.renvanix.touch.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.android.util.Uris
import com.renvanix.android.util.visible
import com.renvanix.touch.R
import com.renvanix.touch.api.ProfileApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentOneMoreScreenBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.pattern.MyWeatherLockable
import com.renvanix.touch.model.pattern.Refreshable
import com.renvanix.touch.model.user.OneMoreScreen
import com.renvanix.touch.track.Trackers
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.view.web.Browser
import com.renvanix.touch.view.web.BrowserBehaviour
import com.renvanix.util.Logger

class OneMoreScreenFragment :
    FragmentBase(R.string.renvanix),
    Refreshable,
    MyWeatherLockable {

    companion object {
        private const val TAG = "OneMoreScreenFragment"

        @JvmStatic
        fun newInstance() = OneMoreScreenFragment()
    }

    private lateinit var binding: FragmentOneMoreScreenBinding

    private lateinit var behaviour: BrowserBehaviour

    private var oneMoreScreen: OneMoreScreen? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Views and browser wiring are rebuilt only on a fresh start or with no binding; a
        // restored instance that already has a binding reuses its views and makes no new API
        // request.
        if (!this::binding.isInitialized || savedInstanceState == null) {
            binding = FragmentOneMoreScreenBinding.inflate(inflater, container, false)

            behaviour = BrowserBehaviour(this, binding.commonBrowser.browser)
                .apply {
                    addWniQueryParams = true
                    setOnLoadFinishedListener(::onLoadFinished)
                }
            // Routes the browser's reload through loadOneMoreScreen(true) so the configuration is
            // rechecked before the page reloads.
            binding.commonBrowser.browser.navigator.setCustomReloadHandler(::onReloadRequested)

            // A cached value that fails isValid counts as absent.
            oneMoreScreen = preferences().get(PreferenceKey.ONE_MORE_SCREEN, null)
                ?.takeIf(OneMoreScreen::isValid)

            // Passing false keeps the no-channel panel hidden until the API answers.
            applyOneMoreScreen(false)

            loadOneMoreScreen(false)
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // With no configured screen there is nothing to start; applyOneMoreScreen has already
        // loaded a blank page.
        val oneMoreScreen = this.oneMoreScreen ?: return

        behaviour.autoStart(Uris.fromString(preferences().get(PreferenceKey.OVERRIDE_OMS_URL, null)) ?: oneMoreScreen.url)
    }

    override fun onResume() {
        super.onResume()

        // Runs after onStart has used the override, so later starts go back to the configured URL.
        preferences().remove(PreferenceKey.OVERRIDE_OMS_URL)
    }

    override fun onRefresh() {
        behaviour.reload()
    }

    override fun onBackPressed() = behaviour.onBackPressed()

    override fun onSwipeLockChanged(locked: Boolean) {
        // 何もしない
    }

    private fun onReloadRequested(sender: Browser) {
        Logger.v(TAG, "onReloadRequested() sender = %s", sender)
        loadOneMoreScreen(true)
    }

    private fun loadOneMoreScreen(isReload: Boolean) {
        Logger.v(TAG, "loadOneMoreScreen(): isReload = %s", isReload)
        binding.progressMask.visible = true

        action().onApi(ProfileApi::class)
            .getOneMoreScreen(preferences().get(PreferenceKey.AKEY, ""), preferences().get(PreferenceKey.CUSTOMER_ID, null))
            .subscribe { response, error ->
                binding.progressMask.dismiss()
                // Example: a valid response carrying the same screen as the cache gives loaded =
                // true and updated = false, so the else branch runs and, on a reload, calls
                // behaviour.reload().
                val loaded = error == null && response?.isValid() == true
                val updated = (oneMoreScreen != response?.oneMoreScreen)
                when {
                    loaded && updated -> {
                        Logger.d(TAG, "One More Screenが更新されました")
                        oneMoreScreen = response.oneMoreScreen
                        preferences().set(PreferenceKey.ONE_MORE_SCREEN, response.oneMoreScreen)
                        applyOneMoreScreen(true)
                    }
                    // On failure any cached screen stays in use; only without one is the
                    // no-channel panel shown.
                    !loaded -> {
                        Logger.e(TAG, "One More Screenの取得に失敗しました", error ?: response.error)
                        if (oneMoreScreen != null) {
                            if (isReload) {
                                Logger.d(TAG, "One More Screenは変更されていないので、" +
                                    "Webコンテンツを再読み込みします")
                                behaviour.reload()
                            } else {
                                Logger.d(TAG, "One More Screenは変更されていません")
                            }
                        } else {
                            applyOneMoreScreen(true)
                        }
                    }
                    else -> {
                        if (oneMoreScreen != null) {
                            if (isReload) {
                                Logger.d(TAG, "One More Screenは変更されていないので、" +
                                    "Webコンテンツを再読み込みします")
                                behaviour.reload()
                            } else {
                                Logger.d(TAG, "One More Screenは変更されていません")
                            }
                        } else {
                            applyOneMoreScreen(true)
                        }
                    }
                }
            }
    }

    private fun applyOneMoreScreen(showNoChannel: Boolean) {
        val oms = oneMoreScreen
        if (oms == null) {
            if (showNoChannel) {
                binding.noChannel.root.visible = true
            }
            binding.commonBrowser.root.visible = false
            behaviour.load("about:blank")
        } else {
            title = oms.title
            binding.noChannel.root.visible = false
            binding.commonBrowser.root.visible = true
            // Loads here only if a page is already showing; before the first load, onStart's
            // autoStart starts the browser instead.
            if (binding.commonBrowser.browser.isPageLoaded) {
                behaviour.load(Uris.fromString(preferences().get(PreferenceKey.OVERRIDE_OMS_URL, null)) ?: oms.url)
                preferences().remove(PreferenceKey.OVERRIDE_OMS_URL)
            }
        }
    }

    private fun onLoadFinished(uri: Uri) {
        Analytics.logUrlShown(uri, title, this)
        // The title sent is the page's own title when it is non-empty, otherwise the fragment's
        // title.
        track("browse_web", Params("url", Trackers.toShortUri(uri))
            .put("title", (binding.commonBrowser.browser.title ?: "").ifEmpty { title }))
    }
}
