package com.renvanix.touch.model.radar

import com.google.android.gms.maps.model.LatLng

/**
 * 河川のプロットの一覧
 */
class RiverPlotList : ArrayList<RiverPlotPoint>() {

    /**
     * マーカーの位置が [position] と一致するプロットを返します。無ければ null
     */
    fun get(position: LatLng): RiverPlotPoint? = firstOrNull { it.position == position }
}
