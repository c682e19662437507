/*
 * Finds the My Weather home point. getMyWxHomePoint scans the entries in order and passes to the
 * callback the location and prefecture code of the first top-page entry whose channel, once
 * unwrapped by undecorate, is the pinpoint channel.
 */
package com.renvanix.touch.util

import android.location.Location

import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.ch.Channel
import com.renvanix.touch.model.ch.MergedChannel
import com.renvanix.touch.model.ch.WebCh
import com.renvanix.touch.model.settings.MyWeather

@Suppress("DEPRECATION")
object MyWeathers {
    /**
     * Unwraps MergedChannel layers recursively until an AppCh or WebCh remains; any other Channel
     * type throws IllegalArgumentException.
     */
    fun undecorate(channel: Channel): Channel {
        return when (channel) {
            is AppCh -> channel
            is WebCh -> channel
            is MergedChannel -> undecorate(channel.original)
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * マイW でホームに登録しているポイントを返します。
     */
    @JvmStatic
    fun getMyWxHomePoint(
        context: GlobalContext,
        callback: (Location?, prefCode: String?) -> Unit
    ) {
        val preferences = MyWeather.getInstance(context.preferences())
        for (i in 0 until preferences.size) {
            val data = preferences[i]
            if (data.isTopPage) {
                // Identity comparison with AppCh.PINPOINT; top-page entries with another channel
                // are skipped and the scan goes on.
                if (undecorate(data.channel) === AppCh.PINPOINT) {
                    callback(
                        WeatherPinpointFragment.getLocation(data)?.toLocation(),
                        WeatherPinpointFragment.getPrefCode(data)
                    )
                    return
                }
            }
        }
        // Reached only when no entry matched, so the callback runs once either way.
        callback(null, null)
    }
}
