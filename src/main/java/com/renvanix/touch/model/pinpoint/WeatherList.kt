/*
 * Weather entries held as a list, together with how fresh the data is and when it was last
 * updated.
 */
package com.renvanix.touch.model.pinpoint

import java.time.Duration
import java.time.ZonedDateTime

interface WeatherList<T : Weather> : List<T> {

    /**
     * この WeatherList の新しさを表す。
     */
    val duration: Duration

    /** 最後に更新した日時 */
    val lastUpdated: ZonedDateTime
}
