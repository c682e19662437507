/*
 * Wraps the map library's marker manager so that a removal throwing IllegalArgumentException is
 * logged and returned as false instead of propagating to the caller.
 */
package com.renvanix.touch.fragment.radar

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.collections.MarkerManager
import com.renvanix.util.Logger

/**
 * マーカー削除時の IllegalArgumentException を握りつぶし、ログに残して false を返す MarkerManager.
 */
internal class CrashSafeMarkerManager(googleMap: GoogleMap) : MarkerManager(googleMap) {
  override fun remove(marker: Marker): Boolean {
    return try {
      super.remove(marker)
    } catch (e: IllegalArgumentException) {
      Logger.e("LivecamLayer", "マーカーの削除に失敗しました", e)
      false
    }
  }
}
