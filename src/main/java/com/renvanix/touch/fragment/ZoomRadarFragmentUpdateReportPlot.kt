/*
 * Draws only the report plots inside the given bounds, and hides the content mask once the
 * report-mode layer has finished plotting them.
 */
package com.renvanix.touch.fragment

import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.model.LatLngBounds
import com.renvanix.touch.model.radar.RadarReportPlot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun ZoomRadarFragment.updateVisibleReportPlots(plots: List<RadarReportPlot>, bounds: LatLngBounds) {
    // The bounds filter runs on the calling thread.
    val visiblePlots = plots.filter { bounds.contains(it.position) }
    lifecycleScope.launch(Dispatchers.Main) {
        reportModeLayer.plotReportModeMarker(visiblePlots, state.reportModeFilter,
            tileHttpClientProvider) {
            hideContentMask()
        }
    }
}
