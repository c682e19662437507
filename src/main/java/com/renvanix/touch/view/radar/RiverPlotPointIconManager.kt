/*
 * Supplies map marker icons for river plot points. It picks a drawable from the plot type, the
 * flood-risk rank and the current zoom. Each converted BitmapDescriptor is cached under an integer
 * key, so each combination is decoded only once. getIcon is the only entry point: it builds the
 * key, looks it up under a lock, and calls render only on a cache miss.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.graphics.Bitmap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.renvanix.android.util.Bitmaps
import com.renvanix.touch.R
import com.renvanix.touch.model.radar.PointFloodRisk
import com.renvanix.touch.model.radar.RiverPlotType

/**
 * [RiverPlotPoint] のアイコンを管理するクラス
 */
internal class RiverPlotPointIconManager(private val context: Context) {

    /**
     * 作成済みのアイコンを格納するキャッシュ
     */
    private val iconCache = mutableMapOf<Int, BitmapDescriptor>()

    /**
     * アイコンを生成して描画を返却します
     */
    private fun render(type: RiverPlotType, rank: PointFloodRisk, bigIcon: Boolean): Bitmap {
        // The observatory types take a rank-specific resource, the live camera uses fixed
        // drawables whatever the rank, and any other type throws IllegalStateException.
        val image = when (type) {
            RiverPlotType.OBSERVATORY_WITH_CAMERA -> when {
                bigIcon -> rank.obsAndLivecamPlotLargeRes
                else -> rank.obsAndLivecamPlotSmallRes
            }
            RiverPlotType.OBSERVATORY -> when {
                bigIcon -> rank.obsPlotLargeRes
                else -> rank.obsPlotSmallRes
            }
            RiverPlotType.LIVE_CAMERA -> when {
                bigIcon -> R.drawable.river_plot_livecam_big
                else -> R.drawable.river_plot_livecam
            }
            else -> throw IllegalStateException("アイコンが実装されていません")
        }
        return Bitmaps.getBitmap(context.resources, image)
    }

    /**
     * 指定したズームレベルで使用するアイコンを返します
     */
    fun getIcon(type: RiverPlotType, rank: PointFloodRisk, zoom: Float): BitmapDescriptor {
        // Zoom 11.0 and above counts as big, while 10.9 still gets the small icon.
        val bigIcon = zoom >= 11 // 11以上は大きいアイコン
        val zoomType = if (bigIcon) 100 else 0
        // For example, a big icon for type code 2 at level 3 gives 100 + 20 + 3 = 123. Keys stay
        // distinct only while level is below 10 and code * 10 + level stays below 100.
        val key = zoomType + type.code * 10 + rank.level
        // Locking the map makes the lookup and the insert one step, so two callers cannot both
        // render the same key.
        synchronized(iconCache) {
            return iconCache[key] ?: BitmapDescriptorFactory.fromBitmap(render(type, rank, bigIcon))
                .also { iconCache[key] = it }
        }
    }
}
