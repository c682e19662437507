/*
 * Holds the quake channel's map type and background transparency for Gson, and keeps the last
 * transparency set while the map type is not 100.
 */
package com.renvanix.touch.model.settings

import com.google.gson.annotations.SerializedName

class QuakeChannelSetting(
  @SerializedName("mapType")
  var mapType: Int = DEFAULT_MAP_TYPE,
  backgroundTransparency: Int = DEFAULT_TRANSPARENCY_BG,
) {

  /**
   * The constructor value is assigned without running the setter, so prevSeekbarBg stays null
   * until a later assignment.
   */
  @SerializedName("backgroundTransparency")
  var backgroundTransparency = backgroundTransparency
    set(value) {
      field = value
      // マップ種別が100以外のときのみ、シークバーの値を保持する
      if (mapType != 100) {
        prevSeekbarBg = value
      }
    }

  @SerializedName("prevSeekbarBg")
  var prevSeekbarBg: Int? = null

  companion object {
    const val DEFAULT_MAP_TYPE = 1
    const val DEFAULT_TRANSPARENCY_BG = 50
  }
}
