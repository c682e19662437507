/*
 * Groups priority-aware map items into clusters for a given zoom level. Each item is wrapped in a
 * QuadItem, whose projected point is indexed in a point quadtree, while a set of the same wrappers
 * drives iteration and rejects duplicates; both are changed together under the quadtree's lock.
 * getClusters walks the set and searches a square around each unhandled item. Lone items and items
 * exempt from clustering are emitted on their own, and the rest form a cluster placed at their
 * highest-priority member.
 */
package com.renvanix.touch.view.radar

import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.algo.AbstractAlgorithm
import com.google.maps.android.clustering.algo.StaticCluster
import com.google.maps.android.geometry.Bounds
import com.google.maps.android.geometry.Point
import com.google.maps.android.projection.SphericalMercatorProjection
import com.google.maps.android.quadtree.PointQuadTree
import kotlin.math.hypot
import kotlin.math.pow

class PriorityAndDistanceBasedAlgorithm<T : PriorityClusterItem> : AbstractAlgorithm<T>() {

    /**
     * Mirrors the quadtree's contents; equality is by the wrapped item, so the same item is never
     * stored twice.
     */
    private val quadItems = mutableSetOf<QuadItem<T>>()
    /**
     * Bounds of 0 to 1 on both axes match the unit square produced by PROJECTION.
     */
    private val quadTree = PointQuadTree<QuadItem<T>>(0.0, 1.0, 0.0, 1.0)
    private var maxDistance = 100

    override fun addItem(item: T?): Boolean {
        item ?: return false
        synchronized(quadTree) {
            val quadItem = QuadItem(item)
            // The tree is touched only when the set accepted the wrapper, which keeps the two in
            // step.
            val uniquelyAdded = quadItems.add(quadItem)
            if (uniquelyAdded) quadTree.add(quadItem)
            return uniquelyAdded
        }
    }

    override fun addItems(items: Collection<T>?): Boolean {
        items ?: return false
        synchronized(quadTree) {
            // map visits every item before any is evaluated, so all items are added even after the
            // first success; the result is true if at least one was new.
            val result = items
                .map { item ->
                    val quadItem = QuadItem(item)
                    quadItems
                        .add(quadItem)
                        .onTrue { quadTree.add(quadItem) }
                }
                .any { it }
            return result
        }
    }

    override fun clearItems() = synchronized(quadTree) {
        quadItems.clear()
        quadTree.clear()
    }

    override fun removeItem(item: T?): Boolean {
        item ?: return false
        synchronized(quadTree) {
            val quadItem = QuadItem(item)
            val removed = quadItems.remove(quadItem)
            if (removed) quadTree.remove(quadItem)
            return removed
        }
    }

    override fun removeItems(items: Collection<T>?): Boolean {
        items ?: return false
        synchronized(quadTree) {
            val removed = items
                .map { item ->
                    val quadItem = QuadItem(item)
                    quadItems
                        .remove(quadItem)
                        .onTrue { quadTree.remove(quadItem) }
                }
                .any { it }
            return removed
        }
    }

    override fun updateItem(item: T?): Boolean {
        item ?: return false
        synchronized(quadTree) {
            // Re-adding builds a new wrapper, so the item's current position is projected again.
            // An item that was not present is not added, and false is returned. The lock is
            // reentrant, so the nested calls do not block.
            return removeItem(item).onTrue { addItem(item) }
        }
    }

    override fun getClusters(zoom: Float): Set<Cluster<T>> {
        val results = mutableSetOf<Cluster<T>>()
        synchronized(quadTree) {
            // Search radius in unit-square coordinates, with the zoom truncated: maxDistance 100
            // at zoom 10.7 gives 100 / 1024 / 256 ≈ 0.00038.
            val distance = maxDistance / 2.0.pow(zoom.toInt()) / 256
            val handled = mutableSetOf<QuadItem<T>>()
            // Holds each item's distance to the point that seeded its current cluster, with 0.0
            // for items emitted alone.
            val distances = mutableMapOf<QuadItem<T>, Double>()
            val clusters = mutableMapOf<QuadItem<T>, StaticCluster<T>>()
            for (item in quadItems) {
                // すでに判定済であれば無視
                if (handled.contains(item)) continue

                // 検索範囲内の座標を取得
                val bounds = boundsOf(item.point, distance)
                // The search includes the current item itself, so a size of 1 means nothing else
                // lies in range.
                val found = quadTree.search(bounds)

                if (found.size == 1) {
                    item.also { results.add(it); handled.add(it); distances[it] = 0.0 }
                } else {
                    // 近接させないアイテムは除外
                    val nonClusteredItems = found.filter { it.item.isIgnoreClustering }
                    // Removing these items from found keeps them out of any cluster. results
                    // compares by item, so emitting one again has no effect.
                    nonClusteredItems.toSet().forEach {
                        results.add(it)
                        handled.add(it)
                        distances[it] = 0.0
                        found.remove(it)
                    }

                    if (found.size == 1) {
                        // もし残り一つしかなければ、そのままresultsに追加
                        item.also { results.add(it); handled.add(it); distances[it] = 0.0 }
                    } else if (found.isEmpty()) {
                        // スキップ
                    } else {
                        // 一番優先順位を持つアイテムを採用
                        val replacement = found.maxBy { it.item.priority }

                        // 採用したアイテムの位置でクラスタを作成
                        val cluster = StaticCluster<T>(replacement.item.position)
                        // The cluster sits at the highest-priority member, but the distances below
                        // are measured from the current item's point.
                        results.add(cluster)

                        found.forEach { next ->
                            val currentDistance = distances[next]
                            val nextDistance = distanceOf(next.point, item.point)
                            when {
                                // An item joins if it has no cluster yet or this seed is at least
                                // as close. For example, an item 0.0003 from its old seed and
                                // 0.0002 from this one moves here, and on a tie the later cluster
                                // wins.
                                currentDistance == null || currentDistance >= nextDistance -> {
                                    if (currentDistance != null) {
                                        clusters.getValue(next).remove(next.item)
                                    }
                                    distances[next] = nextDistance
                                    clusters[next] = cluster
                                    cluster.add(next.item)
                                }
                            }
                        }
                        // Every found item is marked handled, even one that kept an earlier
                        // cluster, so none of them seeds a cluster later.
                        handled.addAll(found)
                    }
                }
            }
        }
        return results
    }

    override fun getItems(): MutableCollection<T> = synchronized(quadTree) {
        quadItems
            .map { it.item }
            .toMutableSet()
    }

    override fun setMaxDistanceBetweenClusteredItems(maxDistance: Int) {
        require(maxDistance > 0) { "maxDistanceは0より大きい必要があります" }
        this.maxDistance = maxDistance
    }

    override fun getMaxDistanceBetweenClusteredItems(): Int {
        return maxDistance
    }

}

/** 緯度経度を単位正方形 (0〜1) の座標に投影する */
internal val PROJECTION = SphericalMercatorProjection(1.0)

/** true の場合だけ block を実行し、元の値を返す */
private inline fun Boolean.onTrue(block: () -> Unit): Boolean {
    if (this) block()
    return this
}

/** point を中心とした一辺 distance * 2 の範囲 */
private fun boundsOf(point: Point, distance: Double) =
    Bounds(point.x - distance, point.x + distance, point.y - distance, point.y + distance)

/** 2点間の距離 */
private fun distanceOf(a: Point, b: Point) = hypot(a.x - b.x, a.y - b.y)
