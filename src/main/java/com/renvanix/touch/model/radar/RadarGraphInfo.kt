/*
 * Describes a validatable graph source: its data points, a lookup of one point by time, and an
 * optional display reason.
 */
package com.renvanix.touch.model.radar

import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView

import java.time.ZonedDateTime

interface RadarGraphInfo : Validatable {
	fun getData(time: ZonedDateTime): RadarGraphData?
	val list: List<RadarGraphData>
	val reason: ZoomRadarSequenceControlView.Reason?
}
