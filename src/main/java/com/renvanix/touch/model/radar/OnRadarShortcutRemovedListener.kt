/*
 * Callback for a removed shortcut; Kotlin callers need an object implementation.
 */
package com.renvanix.touch.model.radar

import com.renvanix.touch.location.RadarShortcut

interface OnRadarShortcutRemovedListener {
    fun onRadarShortcutRemoved(shortcut: RadarShortcut)
}
