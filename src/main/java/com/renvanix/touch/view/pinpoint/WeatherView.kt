/*
 * Describes a view that shows a list of weather entries as of a given time, with options to show
 * past entries, to reset its scroll position and to report scrolls made by the user.
 */
package com.renvanix.touch.view.pinpoint

import com.renvanix.android.view.Scrollable
import com.renvanix.touch.model.pinpoint.MutableWeatherList
import com.renvanix.touch.model.pinpoint.Weather
import com.renvanix.touch.model.pinpoint.WeatherList
import com.renvanix.util.Dates

import java.time.Duration
import java.time.ZonedDateTime

/**
 * clearWeather shows an empty list that starts now with a one-second Duration, built from two
 * separate Dates.now() calls.
 */
interface WeatherView<T : Weather> {
    /**
     * 表示対象の天気リストを設定
     */
    fun setWeather(weathers: WeatherList<T>, now: ZonedDateTime)

    /**
     * 表示をクリア
     */
    fun clearWeather() = setWeather(
        MutableWeatherList(Dates.now(), Duration.ofSeconds(1)),
        Dates.now()
    )

    /**
     * 表示を過去範囲は表示に設定
     */
    fun setShowPast(value: Boolean)

    /**
     * スクロール位置をリセット
     */
    fun resetScrollPosition()

    /**
     * スクロールを監視
     */
    fun setOnUserScrollListener(listener: Scrollable.Listener?)
}
