/*
 * Pairs a time-series tile's content with its radar graph data, which may be absent.
 */
package com.renvanix.touch.view.radar

import com.renvanix.touch.model.TimeSeriesModeContent
import com.renvanix.touch.model.radar.RadarGraphData

data class MergedTileInfo(
    val tileInfoData: TimeSeriesModeContent,
    val graphData: RadarGraphData?
)
