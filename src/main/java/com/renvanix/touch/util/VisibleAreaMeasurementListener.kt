package com.renvanix.touch.util

/**
 * 表示領域計測の結果を通知するリスナーです。
 */
fun interface VisibleAreaMeasurementListener {
    /**
     * 表示領域に関する情報を受け取ります。
     * 幅、高さ = 100%で、View 全体が表示されています。幅と高さは独立しています。
     *
     * @param percentageWidth View の表示幅(%)
     * @param percentageHeight View の表示高さ(%)
     */
    fun onChangeVisibleArea(percentageWidth: Int, percentageHeight: Int)
}
