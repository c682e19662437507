/*
 * Callback contract that reports either the chosen radar overlay mode or a failure.
 */
package com.renvanix.touch.view.radar

import com.renvanix.touch.model.OverlayInfo

interface OnRadarModeSwitchListener {

    fun onModeSelected(mode: OverlayInfo.Mode)

    fun onError()
}
