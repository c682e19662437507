/*
 * Builds a color filter that replaces red, green and blue with the equal-weight average of the
 * three, while alpha passes through unchanged.
 */
package com.renvanix.touch.view.pinpoint

import android.graphics.ColorMatrixColorFilter

/**
 * 過去の表示に使うグレースケールカラーフィルタ。
 */
class PastGrayscaleColorFilter : ColorMatrixColorFilter(MATRIX.clone()) {

    private companion object {
        /**
         * Rows produce R, G, B, A outputs; for example, pixel (90, 30, 0) becomes roughly (40, 40,
         * 40).
         */
        private val MATRIX = floatArrayOf(
            0.3333f, 0.3333f, 0.3333f, 0.0f, 0.0f,
            0.3333f, 0.3333f, 0.3333f, 0.0f, 0.0f,
            0.3333f, 0.3333f, 0.3333f, 0.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f, 0.0f
        )
    }
}
