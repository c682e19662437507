/*
 * Computes the point reached from an origin by moving a distance along a compass bearing, with the
 * great-circle destination formula on a sphere of radius 6371000 m.
 */
package com.renvanix.util

import com.renvanix.model.LatLon

/**
 * 各種地図系util
 *
 */
class Maps {

  companion object {

    /**
     * 指定した場所から方位と距離を指定して、
     * 経度緯度を算出する
     *
     * @param latLon 計算する原点
     * @param angle 方角（北基準で0）
     * @param distance 距離（メートル）
     * @return 計算した経度緯度
     */
    @JvmStatic
    fun dest(latLon: LatLon, angle: Double, distance: Double): LatLon {
      val range = 360.0
      // Adding 360 before the modulo maps a bearing such as -90 to 270 degrees before converting
      // to radians.
      val direction_rad = Math.abs(range + angle) % range * (Math.PI / 180)
      // A distance of 0 gives back the origin, since asin(sin lat1) is lat1 and atan2(0, cos lat1)
      // is 0.
      val distance_rad = distance / 6371000
      val lat1 = latLon.latitude * (Math.PI / 180)
      val lon1 = latLon.longitude * (Math.PI / 180)
      val lat2 = Math.asin(Math.sin(lat1) * Math.cos(distance_rad) + Math.cos(lat1) * Math.sin(distance_rad) * Math.cos(direction_rad))
      val lon2 = lon1 + Math.atan2(Math.sin(direction_rad) * Math.sin(distance_rad), Math.cos(lat1) * Math.cos(distance_rad) - Math.sin(lat1) * Math.sin(distance_rad) * Math.cos(direction_rad))
      return LatLon(lat2 / (Math.PI / 180), lon2 / (Math.PI / 180))
    }
  }
}
