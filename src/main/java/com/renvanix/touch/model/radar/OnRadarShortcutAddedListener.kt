/*
 * Single-method callback for a newly added radar shortcut; usable as a lambda.
 */
package com.renvanix.touch.model.radar

import com.renvanix.touch.location.RadarShortcut

fun interface OnRadarShortcutAddedListener {
    fun onRadarShortcutAdded(newShortcut: RadarShortcut)
}
