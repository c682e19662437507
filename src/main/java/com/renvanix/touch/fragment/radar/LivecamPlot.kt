/*
 * Wraps one live camera as a clustering item at a given position. It carries a plot order and a
 * flag for whether its thumbnail has loaded.
 */
package com.renvanix.touch.fragment.radar

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.renvanix.touch.model.radar.LivecamInfo

internal class LivecamPlot(
  val livecam: LivecamInfo.Livecam,
  private val position: LatLng,
  private val zIndex: Int,
  var isThumbnailLoaded: Boolean = false
): ClusterItem {
  override fun getPosition(): LatLng {
    return position
  }

  /**
   * zIndex を 1000 で割った値を Z 値として返します。
   */
  override fun getZIndex(): Float {
    // For example, a zIndex of 2500 becomes 2.5.
    return zIndex / 1000f
  }

  override fun getTitle(): Nothing? {
    return null
  }

  override fun getSnippet(): String? {
    return null
  }

  /**
   * Identity is the camera id alone, so plots of one camera with different positions or flags are
   * equal.
   */
  override fun hashCode() = livecam.id.hashCode()

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is LivecamPlot) {
      return false
    }
    return livecam.id == other.livecam.id
  }

  override fun toString(): String {
    return "Camera{${livecam.id}/(${livecam.latitude},${livecam.longitude})}"
  }
}
