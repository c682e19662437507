/*
 * Single-method callback reporting a view's new x and y coordinates.
 */
package com.renvanix.touch.util

/**
 * ビューの座標が変化した際に通知を受け取るリスナー
 */
public fun interface AbsoluteAreaMeasurementListener {
    fun onChangeViewCoordinate(x: Int, y: Int)
}
