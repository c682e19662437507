/*
 * Shows a web page inside a satellite-mode content panel, where the page's own title and favicon
 * replace the loading title and spinner icon given to the base class. The browser behaviour is
 * built during construction and starts loading at once. The init block then hides the progress
 * mask after the first complete load and schedules a retry one second after each load error.
 * Location updates are passed on to the page, and back presses walk the browser history before
 * falling back to the base class.
 */
package com.renvanix.touch.satellite.content

import android.graphics.drawable.Drawable
import android.location.Location
import android.net.Uri
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.renvanix.model.toLatLon
import com.renvanix.touch.R
import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.databinding.PartSatModeWebContentBinding
import com.renvanix.touch.satellite.SatModeActivity
import com.renvanix.touch.view.web.BrowserBehaviour
import com.renvanix.touch.view.web.BrowserNavigator

/**
 * 衛星モードの WebView を表示するコンテンツ
 */
class SatModeWebContent(
    activity: SatModeActivity,
    title: String?,
    private val url: Uri,
    icon: Drawable? = null
) : SatModeContent(activity, title ?: activity.getString(R.string.loading), icon ?: loadingIcon(activity)) {

    private val binding = PartSatModeWebContentBinding.inflate(activity.layoutInflater)
    /**
     * Declared after binding because its initializer uses binding.browser; the title and icon
     * listeners overwrite the base-class placeholders as soon as the page reports them.
     */
    private val behaviour = BrowserBehaviour(activity as ActivityBase, binding.browser).apply {
        addWniQueryParams = true
        addOnTitleChangedListener { title -> this@SatModeWebContent.title = title }
        addOnIconChangedListener { icon -> this@SatModeWebContent.icon = icon }
        load(url)
    }

    override val contentView: RelativeLayout = binding.root

    init {
        // Captured by both listeners and false until the first complete load, so the mask is
        // dismissed only once and the error handler can tell a first-load failure from a later
        // one.
        var onProgressFinished = false

        binding.browser.isSwipeRefreshEnabled = true
        binding.browser.navigator.run {
            addOnProgressChangedListener { view, url, progress, loading ->
                if (progress == 100 && !loading && !onProgressFinished) {
                    onProgressFinished = true
                    binding.progressMask.dismiss(true)
                }
            }
            addOnErrorListener { _, _, error ->
                if (error == BrowserNavigator.Error.LOAD_ERROR) {
                    if (onProgressFinished) {
                        // Once a page has loaded, a load error loads the original url again one
                        // second later, not the current page.
                        binding.browser.postDelayed({ behaviour.load(url) }, 1000)
                    } else {
                        // Before the first complete load, a load error reloads the current page
                        // one second later.
                        binding.browser.postDelayed({ behaviour.reload() }, 1000)
                    }
                }
            }
        }
    }

    override fun onLocationUpdated(location: Location) {
        behaviour.setLocation(location.toLatLon())
    }

    /**
     * The back press is consumed while the browser has history; otherwise the base class decides.
     */
    override fun onBackPressed(): Boolean {
        return if (binding.browser.canGoBack()) {
            binding.browser.goBack()
            true
        } else {
            super.onBackPressed()
        }
    }

    companion object {

        private const val TAG = "SatModeWebContent"

        /**
         * Placeholder icon shown until the page provides one; the spinner starts in onStart and
         * stops in onStop, and the isRunning checks keep repeated calls harmless.
         */
        private fun loadingIcon(activity: SatModeActivity) =
            CircularProgressDrawable(activity).apply {
                setStyle(CircularProgressDrawable.DEFAULT)
                setColorSchemeColors(ContextCompat.getColor(activity, R.color.white))
                activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onStart(owner: LifecycleOwner) {
                        if (!isRunning) {
                            start()
                        }
                    }

                    override fun onStop(owner: LifecycleOwner) {
                        if (isRunning) {
                            stop()
                        }
                    }
                })
                // Starts the spinner right away when the activity is already at least started.
                if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    start()
                }
            }
    }
}
