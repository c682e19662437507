package com.renvanix.touch.track

import com.renvanix.touch.track.model.Params

/**
 * Handles one tracking call, given as an event name and its params.
 */
fun interface TrackingHandler {
    /**
     * @param eventName トラッキングイベント名
     * @param params イベントのパラメータ
     */
    fun onTrack(eventName: String, params: Params)
}
