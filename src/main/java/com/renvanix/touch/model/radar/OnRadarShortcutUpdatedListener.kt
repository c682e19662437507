/*
 * Single-method callback that receives a shortcut name with an optional position and pin color.
 */
package com.renvanix.touch.model.radar

import com.renvanix.model.LatLon

interface OnRadarShortcutUpdatedListener {
    /**
     * Implementations must handle a null latLon and a null pinColor.
     */
    fun onRadarShortcutUpdated(name: String, latLon: LatLon?, pinColor: PinColor?)
}
