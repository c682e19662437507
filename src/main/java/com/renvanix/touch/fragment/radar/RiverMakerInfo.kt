/*
 * Holds a river name, its map position and an optional flood risk as a cluster item, so river name
 * markers can be clustered. The snippet is always empty and the z-index null.
 */
package com.renvanix.touch.fragment.radar

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.renvanix.touch.model.radar.RiverFloodRisk

class RiverMakerInfo(val name: String, val coordinate: LatLng, val risk: RiverFloodRisk?) :
    ClusterItem {
    override fun getPosition(): LatLng {
        return coordinate
    }

    override fun getTitle(): String {
        return name
    }

    override fun getSnippet(): String {
        return ""
    }

    override fun getZIndex(): Float? {
        return null
    }
}
