/*
 * Adapts a report's title, coordinate, score and ID to the cluster item contract, so the map
 * library can place, label and stack it.
 */
package com.renvanix.touch.fragment.radar

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

// クリックによる複数投稿のタイトル表示で使う情報をまとめたクラス
class ReportTitleInfo (private val titleText: String, val coordinate: LatLng, val score: Float, val reportID: String) : ClusterItem {

  // スニペットは使わないので空文字
  override fun getSnippet(): String {
    return ""
  }

  // タイトル表示する文言が入っている
  override fun getTitle(): String {
    return titleText
  }

  override fun getPosition(): LatLng {
    return coordinate
  }

  // スコアをそのまま zIndex に使う
  override fun getZIndex(): Float {
    return score
  }

  /**
   * Returns the same value as the public reportID property.
   */
  fun getId(): String {
    return reportID
  }
}
