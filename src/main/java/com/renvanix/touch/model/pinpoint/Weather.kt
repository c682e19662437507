package com.renvanix.touch.model.pinpoint

import com.renvanix.model.TimeDependent
import com.renvanix.touch.model.Telop
import java.time.Duration
import java.time.ZonedDateTime

/**
 * 天気表現の共通インターフェイスです。
 *
 * @property time 予報値に対応する現地時刻
 * @property telop 天気テロップ
 */
interface Weather : TimeDependent<ZonedDateTime> {
    val telop: Telop

    /**
     * 現在の時刻から指定された時間を引いた結果が、この予報の予測時間以降かどうかを得ます。
     *
     * @param now 現在の時刻
     * @param duration 引く時間
     * @return now.minus(duration) >= this.time
     */
    fun isPast(now: ZonedDateTime, duration: Duration): Boolean {
        // Equal counts as past. For example, time 10:00 with a 1h duration is past at exactly
        // 11:00.
        return time.plus(duration) <= now
    }
}
