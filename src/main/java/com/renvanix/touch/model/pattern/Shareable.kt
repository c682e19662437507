package com.renvanix.touch.model.pattern

/**
 * シェアイベント対応
 */
interface Shareable {

    /**
     * シェアの通知
     */
    fun onShare()
}
