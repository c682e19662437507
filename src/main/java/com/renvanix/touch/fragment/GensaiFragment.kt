/*
 * Shows the gensai web page in an embedded browser and registers it as a MyWeather item. The URL
 * comes from a string resource and is passed to BrowserBehaviour.autoStart on every onStart. The
 * camera button opens report sending with fixed gensai parameters. Back presses go to the browser
 * first.
 */
package com.renvanix.touch.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renvanix.touch.R
import com.renvanix.touch.SendReportActivity
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentGensaiBinding
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.pattern.MyWeatherLockable
import com.renvanix.touch.model.pattern.MyWeatherRegisterable
import com.renvanix.touch.model.pattern.WebContent
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.view.web.BrowserBehaviour

class GensaiFragment :
    FragmentBase(R.string.menu_gensai),
    WebContent,
    MyWeatherRegisterable,
    MyWeatherLockable {

    companion object {
        @JvmStatic
        fun newInstance(): GensaiFragment {
            return GensaiFragment()
        }
    }

    private lateinit var binding: FragmentGensaiBinding
    private lateinit var behaviour: BrowserBehaviour

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reuses the binding on view recreation, so the BrowserBehaviour and the camera click
        // subscription are created only once per fragment.
        if (::binding.isInitialized) return binding.root

        binding = FragmentGensaiBinding.inflate(inflater, container, false)
        behaviour = BrowserBehaviour(this, binding.browser)

        action().onClick(binding.cameraButton).subscribe {
            sendReport(SendReportActivity.Request("gensai", "4000"))
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val uri = requireOriginalUri()
        // Runs on each start, so the original URI is handed back to the browser behaviour every
        // time the fragment becomes visible.
        behaviour.autoStart(uri)
    }

    override fun onBackPressed(): Boolean {
        // The superclass handles back only when the browser does not consume it.
        return behaviour.onBackPressed() || super.onBackPressed()
    }

    override fun getOriginalUri(): Uri {
        return Uri.parse(getString(R.string.url_gensai))
    }

    override fun getCurrentUri(): Uri? {
        // Null when the browser has no current page.
        return binding.browser.uri
    }

    /**
     * Swipe lock changes are deliberately ignored.
     */
    override fun onSwipeLockChanged(locked: Boolean) {}

    override fun createMyWeatherItem(): MyWeather.Item {
        // The item has the GENSAI channel, its localized title, and null for the third argument.
        return MyWeather.Item.from(AppCh.GENSAI, AppCh.GENSAI.getTitle(requireContext()), null)
    }
}
