/*
 * Cluster item for one date label of a model track. Its position is always the given route point,
 * so it never throws. TyphoonLayer marks the current-position item with isCurrentPosition, an
 * empty model name and the layer's line colour.
 */
package com.renvanix.touch.fragment.radar

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.renvanix.touch.model.TyphoonInfo

class TyphoonModelRoute(
    val typhoon: TyphoonInfo.Typhoon,
    val route: TyphoonInfo.ModelRoute,
    val color: Int,
    val modelName: String,
    val isCurrentPosition: Boolean = false
) : ClusterItem {
    override fun getPosition(): LatLng {
        return LatLng(route.latitude, route.longitude)
    }

    override fun getTitle(): String? {
        return null
    }

    override fun getSnippet(): String? {
        return null
    }

    override fun getZIndex(): Float? {
        return null
    }
}
