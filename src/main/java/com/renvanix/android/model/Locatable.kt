package com.renvanix.android.model

import android.location.Location

import com.renvanix.android.util.Locations
import com.renvanix.model.LatLon

/**
 * 緯度/経度を持つEntityインターフェース
 *
 * (実装クラスはすべて Kotlin のプロパティで緯度/経度を持つため、Kotlin のインターフェースとしている)
 *
 * @see LatLon
 * @see Location
 *
 */
interface Locatable {
  /**
   * 設定された緯度を取得する
   *
   * @return 緯度
   */
  val latitude: Double

  /**
   * 設定された経度を取得する
   *
   * @return 経度
   */
  val longitude: Double

  /**
   * 緯度/経度が実装されたオブジェクトから {@link LatLon} を生成する。<br>
   * 自身が {@link LatLon} の場合はそのまま返す。
   *
   * @return 生成した{@link LatLon}
   */
  fun toLatLon(): LatLon {
    // Returns the same instance, not a copy, when this is already a LatLon. Any other
    // implementation gets a new LatLon built from the two getters.
    return if (this is LatLon) this else LatLon(latitude, longitude)
  }

  /**
   * 緯度/経度が実装されたオブジェクトから {@link Location} を生成する。<br>
   * 本メソッドは必要に応じて明示的に実装をオーバーライドしてもよい
   *
   * @return 生成した{@link Location}
   * @see Locations#newBuilder()
   */
  fun toLocation(): Location {
    // The provider name marks Location objects that were built from a Locatable.
    return Locations.newBuilder()
        .setProvider("Locatable")
        .setLatitude(latitude)
        .setLongitude(longitude)
        .build()
  }
}
