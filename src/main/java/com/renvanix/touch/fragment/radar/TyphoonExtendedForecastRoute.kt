/*
 * Cluster item for one date label on the extended forecast track. It sits at the typhoon's current
 * position (its last route point) when isCurrentPosition is true, otherwise at the given extended
 * forecast point. With neither, getPosition throws IllegalStateException. Title, snippet and
 * z-index are always null.
 */
package com.renvanix.touch.fragment.radar

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.renvanix.touch.model.TyphoonInfo

class TyphoonExtendedForecastRoute(
    val typhoon: TyphoonInfo.Typhoon,
    val forecast: TyphoonInfo.ExtendedForecast?,
    val isCurrentPosition: Boolean = false
) : ClusterItem {
    /**
     * Read at construction, so a typhoon with no route points cannot be wrapped. TyphoonLayer only
     * builds items for typhoons that have route points.
     */
    val route: TyphoonInfo.Route = typhoon.routes.last()

    constructor(
        typhoon: TyphoonInfo.Typhoon,
        isCurrentPosition: Boolean
    ) : this(typhoon, null, isCurrentPosition)

    override fun getPosition(): LatLng {
        return when {
            isCurrentPosition -> LatLng(route.latitude, route.longitude)
            forecast != null -> LatLng(forecast.latitude, forecast.longitude)
            else -> throw IllegalStateException("現在地も予報もない")
        }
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
