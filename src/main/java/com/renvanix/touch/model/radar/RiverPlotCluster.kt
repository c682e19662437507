package com.renvanix.touch.model.radar

/**
 * まとめて表示する河川のプロット。代表のプロットとして振る舞い、まとめられた他のプロットを持つ
 *
 * @param representative 代表のプロット
 * @param plots まとめられたプロット
 */
class RiverPlotCluster(
    representative: RiverPlotPoint,
    plots: List<RiverPlotPoint>,
) : RiverPlotPoint(
    representative.id,
    representative.title,
    representative.latitude,
    representative.longitude,
    representative.type,
    representative.cameraId,
    representative.risk,
    representative.markerOffsetLat,
    representative.markerOffsetLng,
) {
    /**
     * 代表以外のプロット
     */
    val others: List<RiverPlotPoint> = plots.filter { it != representative }
}
