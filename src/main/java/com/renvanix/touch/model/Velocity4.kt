/*
 * Lists four movement directions by integer code; of returns null for an unknown code, e.g. of(5).
 */
package com.renvanix.touch.model

enum class Velocity4(val code: Int) {
    TOP_TO_BOTTOM(1),
    RIGHT_TO_LEFT(2),
    LEFT_TO_RIGHT(3),
    BOTTOM_TO_TOP(4);

    companion object {
        @JvmStatic
        fun of(code: Int) = values().find { it.code == code }
    }
}
