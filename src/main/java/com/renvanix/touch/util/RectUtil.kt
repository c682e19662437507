/*
 * Rectangle geometry helpers. getMaxRectWithAspectRatio finds the largest rectangle of a given
 * aspect ratio that fits inside a RectF and centres it on the shorter leftover axis. isFitToHeight
 * decides which side limits the size. create builds an integer Rect from a position and size.
 */
package com.renvanix.touch.util

import android.graphics.Rect
import android.graphics.RectF

class RectUtil {

    companion object {
        /**
         * 画像の中に任意のアスペクト比の矩形の最大サイズを求めます。
         *
         * @param aspectRatioX 矩形の縦横比となる横方向値を指定します。
         * @param aspectRatioY 矩形の縦横比となる縦方向値を指定します。
         * @return 入力された矩形内に任意のアスペクト比の最大矩形を返します。
         */
        fun getMaxRectWithAspectRatio(
            rect: RectF,
            aspectRatioX: Int,
            aspectRatioY: Int
        ): RectF {
            var area: RectF

            val left: Float
            val top: Float
            val width: Float
            val height: Float

            // Example: a 200x100 rect with ratio 16:9 needs width 177.8 at full height, which
            // fits. Left becomes 11.1, so the result spans 11.1 to 188.9 across and 0 to 100 down.
            if (isFitToHeight(rect, aspectRatioX, aspectRatioY)) {
                height = rect.height()
                width = height / aspectRatioY * aspectRatioX
                left = rect.left + (rect.width() - width) / 2
                top = rect.top
            } else {
                width = rect.width()
                height = width / aspectRatioX * aspectRatioY
                left = rect.left
                top = rect.top + (rect.height() - height) / 2
            }

            area = RectF(left, top, left + width, top + height)

            return area
        }

        /**
         * 入力された矩形に任意のアスペクト比の矩形がフィットする幅と高さの関係にあるかを返します。
         *
         * @param aspectRatioX 矩形の縦横比となる横方向値を指定します。
         * @param aspectRatioY 矩形の縦横比となる縦方向値を指定します。
         * @return フィットする場合にTrue.
         */
        private fun isFitToHeight(rect: RectF, aspectRatioX: Int, aspectRatioY: Int): Boolean {
            // True when the full-height width is narrower than the rect, so height limits the
            // size. Float division avoids truncation, but a zero aspectRatioY gives infinity.
            return rect.height() / aspectRatioY * aspectRatioX < rect.width()
        }

        /***
         * Int値で[Rect]のインスタンスを生成するユーティリティー
         */
        fun create(x: Int, y: Int, w: Int, h: Int) = Rect(x, y, w + x, h + y)
    }
}
