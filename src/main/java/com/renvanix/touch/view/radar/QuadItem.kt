/*
 * Wraps a clustering item so it can sit in a point quadtree and also be returned as a one-item
 * cluster. Its projected point and single-element item set are built once, at construction.
 */
package com.renvanix.touch.view.radar

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.projection.Point
import com.google.maps.android.quadtree.PointQuadTree
import java.util.Collections

internal class QuadItem<T : PriorityClusterItem>(val item: T) : PointQuadTree.Item, Cluster<T> {

    private val projectedPoint: Point
    private val singleton: Set<T>

    init {
        projectedPoint = PROJECTION.toPoint(item.position)
        singleton = Collections.singleton(item)
    }

    override fun getPosition(): LatLng = item.position

    override fun getPoint(): com.google.maps.android.geometry.Point = projectedPoint

    override fun getSize(): Int = 1

    override fun getItems(): Collection<T> = singleton

    /**
     * Hash and equality follow the wrapped item, so a freshly built wrapper finds and removes the
     * stored one in sets and maps.
     */
    override fun hashCode(): Int {
        return item.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is QuadItem<*> && other.item == item
    }

    override fun toString(): String {
        return "QuadItem { $item }"
    }
}
