/*
 * Holds the zoom radar screen's map type, radar and background transparency, zoom, comment filter,
 * map center and a previous seek bar value, serialized by Gson under the keys given in
 * @SerializedName. Changing a key changes the JSON format this class reads and writes. The
 * no-argument constructor fills in the DEFAULT_ constants.
 */
package com.renvanix.touch.model.settings

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * 拡大レーダー画面で設定できる値を保持するクラス
 *
 * @property mapType マップの地図種類
 * @property echoTransparency レーダーの透過率
 * @property backgroundTransparency 背景の透過率
 * @property zoom マップの拡大率
 * @property isShowComment コメントのフィルタ
 *
 * @property location マップの中央に表示されている場所
 */
class ZoomRadarSetting(
    @SerializedName(value = "mapType"                 ) var mapType: Int,
    @SerializedName(value = "echoTransparency"        ) var echoTransparency: Int,
    @SerializedName(value = "backgroundTransparency"  ) var backgroundTransparency: Int,
    center: LatLng?,
    @SerializedName(value = "mZoom"                   ) var zoom: Float,
    showComment: Boolean,
    @SerializedName(value = "prevSeekbarBg"           ) var prevSeekbarBg: Int?
) {
    companion object {
        val DEFAULT_LOCATION = LatLng(35.681052, 139.767498)
        const val DEFAULT_MAP_TYPE = 1
        const val DEFAULT_TRANSPARENCY_BG = 50
        const val DEFAULT_TRANSPARENCY_ECHO = 75
        const val DEFAULT_ZOOM = 4f
    }

    @SerializedName(value = "isShowComment"           )
    var isShowComment: Boolean = showComment

    /**
     * Stored as nullable, so JSON without "mCenterLatlng" still deserializes, and location then
     * reports DEFAULT_LOCATION.
     */
    @SerializedName(value = "mCenterLatlng"           )
    private var mCenterLatlng: LatLng? = center

    /**
     * Reading never returns null; setting stores the value, so it is written out on the next
     * serialization.
     */
    var location: LatLng
        get() = mCenterLatlng ?: DEFAULT_LOCATION
        set(value) { mCenterLatlng = value }

    /**
     * Comments are shown and prevSeekbarBg is null by default; the other values come from the
     * companion constants.
     */
    constructor() : this(
	    mapType = DEFAULT_MAP_TYPE,
	    echoTransparency = DEFAULT_TRANSPARENCY_ECHO,
	    backgroundTransparency = DEFAULT_TRANSPARENCY_BG,
	    center = DEFAULT_LOCATION,
	    zoom = DEFAULT_ZOOM,
	    showComment = true,
	    prevSeekbarBg = null
    )
}
