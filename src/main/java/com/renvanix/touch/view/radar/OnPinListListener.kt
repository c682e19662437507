/*
 * Callbacks for taps on a pin row, its settings and remove buttons, and the add button.
 */
package com.renvanix.touch.view.radar

import com.renvanix.touch.location.RadarPin

interface OnPinListListener {
    fun onClickItem(pin: RadarPin)
    fun onClickAddButton()
    fun onClickSettingButton(pin: RadarPin)
    fun onClickRemoveButton(pin: RadarPin)
}
