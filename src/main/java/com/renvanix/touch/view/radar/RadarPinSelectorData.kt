/*
 * Holds one pin colour and whether it is currently selected.
 */
package com.renvanix.touch.view.radar

import com.renvanix.touch.model.radar.PinColor

data class RadarPinSelectorData (
    var selected: Boolean,
    val pinColor: PinColor
)
