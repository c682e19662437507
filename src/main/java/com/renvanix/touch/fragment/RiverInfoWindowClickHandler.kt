/*
 * Lets the river info window click be passed around as a three-argument function. It forwards the
 * marker, the tapped point and the full point list to onInfoWindowClick unchanged.
 */
package com.renvanix.touch.fragment

import com.google.android.gms.maps.model.Marker
import com.renvanix.touch.model.radar.RiverPlotPoint

private class RiverInfoWindowClickHandler(
    private val fragment: ZoomRadarFragment
) : (Marker, RiverPlotPoint, List<RiverPlotPoint>) -> Unit {
    override fun invoke(
        marker: Marker,
        point: RiverPlotPoint,
        points: List<RiverPlotPoint>
    ) {
        fragment.onInfoWindowClick(marker, point, points)
    }
}
