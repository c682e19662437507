/*
 * Pairs slider time-series content with optional wind graph data.
 */
package com.renvanix.touch.model.radar

import com.renvanix.touch.model.TimeSeriesModeContent

class MergedWindInfo(
        val sliderData: TimeSeriesModeContent,
        val graphData: RadarGraphWind.WindData?
)
