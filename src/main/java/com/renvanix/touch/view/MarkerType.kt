/*
 * Temperature marker kinds, each holding a colour resource id and an up flag.
 */
package com.renvanix.touch.view

import com.renvanix.touch.R

enum class MarkerType(val color: Int, val up: Boolean) {
    MIN(color = R.color.widget_temp_min, up = false),
    MAX(color = R.color.widget_temp_max, up = true),
}
