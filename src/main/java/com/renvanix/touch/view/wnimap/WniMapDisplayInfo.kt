/*
 * Fits an image to a view's width with one uniform scale and centres it vertically, exposing the
 * result as a Matrix that scales first and then translates.
 */
package com.renvanix.touch.view.wnimap

import android.graphics.Matrix

import kotlin.jvm.JvmStatic

class WniMapDisplayInfo(
    val scale: Float,
    val offset: Int,
) {

    fun toMatrix(): Matrix = Matrix().apply {
        postScale(scale, scale)
        postTranslate(0F, offset.toFloat())
    }

    companion object {

        @JvmStatic
        val NONE = WniMapDisplayInfo(1f, 0)

        @JvmStatic
        fun calculate(
            viewWidth: Int,
            viewHeight: Int,
            imageWidth: Int,
            imageHeight: Int,
        ): WniMapDisplayInfo {
            val scale = viewWidth.toFloat() / imageWidth.toFloat()
            // Example: a 1080x1920 view and a 540x800 image give scale 2.0 and offset (1920 -
            // 1600) / 2 = 160.
            val offset = (viewHeight - (imageHeight  * scale).toInt()) / 2
            return WniMapDisplayInfo(scale, offset)
        }
    }
}
