/*
 * Callback for a modified shortcut; as a plain interface it gets no Kotlin lambda conversion.
 */
package com.renvanix.touch.model.radar

import com.renvanix.touch.location.RadarShortcut

interface OnRadarShortcutModifiedListener {
    fun onRadarShortcutModified(shortcut: RadarShortcut)
}
