/*
 * Cluster item for one date label on the forecast track. It sits at the typhoon's current position
 * when isCurrentPosition is true, otherwise at the given forecast point. Because isCurrentPosition
 * is a var, changing it moves the item. With neither flag nor forecast, getPosition throws
 * IllegalStateException.
 */
package com.renvanix.touch.fragment.radar

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.renvanix.touch.model.TyphoonInfo

class TyphoonForecastRoute(
    val typhoon: TyphoonInfo.Typhoon,
    val forecast: TyphoonInfo.Forecast?,
    var isCurrentPosition: Boolean = false
) : ClusterItem {
    /**
     * Read once at construction, so an empty routes list fails here. TyphoonLayer only passes
     * typhoons that have route points.
     */
    val currentPosition: TyphoonInfo.Route = typhoon.routes.last()

    constructor(
        typhoon: TyphoonInfo.Typhoon,
        isCurrentPosition: Boolean
    ) : this(typhoon, null, isCurrentPosition)

    override fun getPosition(): LatLng {
        return when {
            isCurrentPosition -> LatLng(currentPosition.latitude, currentPosition.longitude)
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
