/*
 * Defines a weather view that also shows a comment. Its default clearWeather replaces the weather
 * with a new MutableWeatherList, built from the current time and a one-second duration, and clears
 * the comment by passing null for both level and text.
 */
package com.renvanix.touch.view.pinpoint

import android.view.View
import com.renvanix.touch.model.AlertLevel
import com.renvanix.touch.model.pinpoint.MutableWeatherList
import com.renvanix.touch.model.pinpoint.Weather
import com.renvanix.touch.model.pinpoint.WeatherList
import com.renvanix.util.Dates
import java.time.Duration

/**
 * 天気やコメントを表示するための共通インタフェース
 *
 * @param T [Weather] で作られる具象クラス
 */
interface WeatherAndCommentView<T : Weather> : WeatherView<T> {
    /**
     * コンテンツをクリアする
     */
    @Suppress("MemberVisibilityCanBePrivate")
    override fun clearWeather() {
        val weather: WeatherList<T> = MutableWeatherList(Dates.now(), Duration.ofSeconds(1))
        setWeather(weather, Dates.now())
        setComment(null, null)
    }

    /** ピンポイント情報によるコメント系の表示をセットする */
    fun setComment(level: AlertLevel?, comment: CharSequence?)

    /** コメント部分のクリックリスナーを設定する */
    fun setOnClickCommentListener(listener: View.OnClickListener?)
}
