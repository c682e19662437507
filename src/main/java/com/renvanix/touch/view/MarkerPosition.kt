/*
 * Maps each horizontal marker placement to an Android Gravity constant.
 */
package com.renvanix.touch.view

import android.view.Gravity

enum class MarkerPosition(val gravity: Int) {
    LEFT(Gravity.LEFT),
    CENTER_HORIZONTAL(Gravity.CENTER_HORIZONTAL),
    RIGHT(Gravity.RIGHT),
}
