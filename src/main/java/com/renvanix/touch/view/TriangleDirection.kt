/*
 * Maps integer codes 0 to 3 to triangle directions. Each direction builds a path in a
 * width-by-height box, with its base along one edge and its apex at the middle of the opposite
 * edge; e.g. UP runs from the bottom edge to (width/2, 0). of falls back to UP for any unknown
 * code, such as 7.
 */
package com.renvanix.touch.view

import android.graphics.Path

internal enum class TriangleDirection(val code: Int, val pathCreator: (Float, Float) -> Path) {
    UP(0, {width, height -> Path().apply {
        moveTo(0f, height)
        lineTo(width, height)
        lineTo(width/2, 0f)
    }}),
    DOWN(1, {width, height -> Path().apply {
        moveTo(0f, 0f)
        lineTo(width, 0f)
        lineTo(width/2, height)
    }}),
    LEFT(2, {width, height -> Path().apply {
        moveTo(width, 0f)
        lineTo(width, height)
        lineTo(0f, height/2)
    }}),
    RIGHT(3, {width, height -> Path().apply {
        moveTo(0f, 0f)
        lineTo(0f, height)
        lineTo(width, height/2)
    }}),
    ;

    companion object {
        @JvmStatic
        fun of(code: Int): TriangleDirection {
            return entries.firstOrNull { it.code == code } ?: UP
        }
    }
}
