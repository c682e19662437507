/*
 * Shows a live page in a web view whose address comes from a string resource, loading it on the
 * first resume and refreshing it on later resumes when an update is due. Each finished load
 * records the update time, and onResume checks it through lastUpdated. The My Weather item comes
 * from the static companion function, which works without a fragment instance, and the instance
 * method delegates to it.
 */
package com.renvanix.touch.fragment

import android.content.Context
import android.net.Uri

import com.renvanix.touch.base.WebViewFragmentBase
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.pattern.MyWeatherLockable
import com.renvanix.touch.model.pattern.MyWeatherRegisterable
import com.renvanix.touch.model.pattern.Refreshable
import com.renvanix.touch.model.settings.MyWeather

import wni.RenvanixTouch.jp.R

/**
 * ライブ画面を表示するクラスです。
 */
class LiveFragment: WebViewFragmentBase(
    R.string.live, R.layout.webview, 0, createAdsInfo = true
), MyWeatherRegisterable, MyWeatherLockable, Refreshable {

    /**
     * Parsed again on every read, so the address always follows the current string resource.
     */
    public override val url: Uri
        get() = Uri.parse(getString(R.string.url_wnlive))

    override fun onRefresh() = refresh()

    public override fun onResume() {
        super.onResume()

        // A fresh instance loads the page, and a restarted one refreshes only when
        // isUpdateRequired says so, otherwise keeping the page it already shows.
        when {
            !isRestartedInstance() -> load(url, true)
            isUpdateRequired(lastUpdated) -> refresh()
        }
    }

    public override fun onFinishLoading(url: String) {
        super.onFinishLoading(url)
        // The time is stamped after each finished load, and the next onResume compares against it.
        setLastUpdatedNow()
    }

    override fun createMyWeatherItem(): MyWeather.Item {
        // requireContext throws when the fragment is not attached, so this must only be called
        // while attached.
        return createMyWeatherItem(requireContext())
    }

    override fun onSwipeLockChanged(locked: Boolean) {}

    companion object {

        /** マイ天気用のアイテムを生成して返します。 */
        @JvmStatic
        fun createMyWeatherItem(context: Context): MyWeather.Item {
            return MyWeather.Item.from(AppCh.LIVE, context.getString(R.string.live), null)
        }

    }

}
