/*
 * Adds events from the radar shortcut UI to the pin-list callbacks: showing or hiding buttons,
 * searching, reverse geocoding, placing a temporary pin, and finishing or resuming a pin's
 * setting.
 */
package com.renvanix.touch.view.radar

import com.google.android.gms.maps.model.LatLng
import com.renvanix.touch.location.RadarPin
import com.renvanix.touch.model.radar.PinColor

interface RadarShortcutListener : OnPinListListener {
    fun onShowButtons()
    fun onHideButtons(animate: Boolean)
    fun onStartSearch(keyword: String)
    fun onStartReverseGeoCoding()
    fun onShowTempPin(pinColor: PinColor)
    fun onChangeTempPin(locaiton: LatLng, pinColor: PinColor)
    fun onFinishPinSetting(locaiton: LatLng, name: String, pinColor: PinColor)
    fun onResumePinSetting(pin: RadarPin)
    /**
     * The return type is nullable, so callers must handle a missing location.
     */
    fun onRequestCurrentLocation(): LatLng?
    fun onRequestTemporaryPinPosition(): LatLng?
    fun onResumeCameraPosition(latLng: LatLng)
    fun onPinPlaced(pin: RadarPin, isNew: Boolean)
}
