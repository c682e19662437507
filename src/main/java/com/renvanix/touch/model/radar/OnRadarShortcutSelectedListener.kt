/*
 * Callback for a selected shortcut; Kotlin callers need an object implementation.
 */
package com.renvanix.touch.model.radar

import com.renvanix.touch.location.RadarShortcut

interface OnRadarShortcutSelectedListener {
    fun onRadarShortcutSelected(shortcut: RadarShortcut)
}
