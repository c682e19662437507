/*
 * Replaces a colour's HSV value with brightness, keeping hue and saturation; HSVToColor makes the
 * result opaque.
 */
package com.renvanix.android.util

import android.graphics.Color

import androidx.annotation.ColorInt

@ColorInt
fun @receiver:ColorInt Int.brightness(brightness: Float): Int {
    return FloatArray(3).also {
        Color.colorToHSV(this, it)
    }.also { it[2] = brightness }.let {
        Color.HSVToColor(it)
    }
}
