/*
 * Stopwatch keyed by event name, holding each start time in milliseconds until stop removes it.
 */
package com.renvanix.touch.util

import com.renvanix.util.Dates

/**
 * イベントの経過時間を計測する Map クラス つまりストップウォッチ
 *
 * + nullチェックやサイズの制限やガードなんかは無し
 *
 *    - 経過時間を呼んだら、その時にremove
 */
class ElapsedTimer : HashMap<String, Long>() {

    fun start(eventName: String) {
        // A second start before stop keeps the first time, so the measurement spans from the
        // earliest call.
        if (containsKey(eventName).not()) {
            put(eventName, Dates.currentTimeMillis())
        }
    }

    /**
     * 経過時間(ms)を取得
     *
     * 勝手にclearする
     */
    fun stop(eventName: String): Long {
        val startTime = get(eventName)
        if (startTime != null) {
            val result =  Dates.currentTimeMillis() - startTime
            remove(eventName)
            return result
        }
        // -1 means the event was never started or was already stopped.
        return -1
    }
}
