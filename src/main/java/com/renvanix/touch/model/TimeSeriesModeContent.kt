/*
 * Shared view of one time-series slice: its time, premium and forecast flags, and its display
 * label.
 */
package com.renvanix.touch.model

import java.time.ZonedDateTime

interface TimeSeriesModeContent {
    val time: ZonedDateTime
    /**
     * PRO会員判定
     */
    val isPremium: Boolean
    /**
     * 予報判定
     */
    val isForecast: Boolean
    /**
     * 表示するラベル
     */
    val label: String
}
