/*
 * Links a livecam plot to its map marker; toString shows both ids.
 */
package com.renvanix.touch.fragment.radar

import com.google.android.gms.maps.model.Marker

internal class PlotMarkerPair(val marker: Marker, val plot: LivecamPlot) {
    override fun toString(): String = "PlotMarkerPair{${plot.livecam.id} => ${marker.id}}"
}
