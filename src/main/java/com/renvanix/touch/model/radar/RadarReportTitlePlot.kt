/*
 * A cluster item with a fixed title and an empty snippet that uses score as its z-index; id just
 * returns markerId.
 */
package com.renvanix.touch.model.radar

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

class RadarReportTitlePlot(
    private val titleText: String,
    val coordinate: LatLng,
    val score: Float,
    val markerId: String,
) : ClusterItem {
    val id: String get() = markerId
    override fun getTitle() = titleText
    override fun getSnippet() = ""
    override fun getPosition() = coordinate
    override fun getZIndex() = score
}
