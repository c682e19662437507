/*
 * Chooses a thumbnail size, and whether to show the location name, from a map zoom level.
 */
package com.renvanix.touch.fragment.radar

/**
 * ロケーションマーカのサムネイルスタイル
 */
enum class ThumbnailStyle(
    /** サムネイル画像の幅 */
    val width: Int,
    /** サムネイル画像の高さ */
    val height: Int,
    /** サムネイル画像に関連付けられたロケーション名を表示するか */
    val showLocationName: Boolean,
    /** このスタイルが適用される最小ズームレベル */
    private val minZoomLevel: Float,
) {
    /**
     * Entries must stay in descending minZoomLevel order, because of() returns the first one that
     * matches.
     */
    LARGEST(72, 72, true, 14.0f),
    LARGER(60, 60, true, 11.0f),
    LARGE(48, 48, false, 10.0f),
    MEDIUM(36, 36, false, 8.0f),
    SMALL(24, 24, false, 0.0f);

    companion object {
        fun of(zoomLevel: Float): ThumbnailStyle {
            // Example: zoom 10.5 skips LARGEST (14) and LARGER (11) and returns LARGE (10). Any
            // zoom below 0 falls back to SMALL.
            return entries.firstOrNull { zoomLevel >= it.minZoomLevel } ?: SMALL
        }
    }
}
