/*
 * Lambda-friendly callback that carries the newly chosen pin color.
 */
package com.renvanix.touch.model.radar

fun interface OnRadarShortcutColorUpdatedListener {
    fun onRadarShortcutColorUpdated(newColor: PinColor)
}
