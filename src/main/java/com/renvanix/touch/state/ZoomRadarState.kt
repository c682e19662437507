/*
 * Keeps the zoom radar screen's state in memory, built from the fragment's stored ZoomRadarSetting
 * and premium flag. Map type, transparencies, comment visibility, location and zoom read and write
 * through to that setting object. The other fields live only in this object. Setters cascade
 * resets: a new mode drops the tile info, seek position and typhoon data, and a new tile info
 * drops the tile list built from it. After either change, seekTileData must run again before
 * currentTileData holds anything.
 */
package com.renvanix.touch.state

import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import com.renvanix.model.LatLon
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.ThunderInfo
import com.renvanix.touch.model.TileInfo
import com.renvanix.touch.model.TyphoonInfo
import com.renvanix.touch.model.radar.LivecamInfo
import com.renvanix.touch.model.radar.RadarDisplayRule
import com.renvanix.touch.model.radar.RadarGraphWindTimeSeries
import com.renvanix.touch.model.radar.ReportModeInfoBase
import com.renvanix.touch.model.radar.ReportModeQuestion
import com.renvanix.touch.model.radar.SoraMissionDetail
import com.renvanix.touch.model.settings.ZoomRadarSetting
import com.renvanix.touch.util.ZoomRadarUtil
import com.renvanix.touch.view.radar.TyphoonButton
import org.json.JSONObject

class ZoomRadarState(fragment: ZoomRadarFragment, savedInstanceState: Bundle?) {

    /**
     * 現在表示しているタイルの情報.
     */
    var tileInfo: TileInfo? = null
        set(value) {
            field = value
            // Any tile list built from the previous info no longer applies, so it is emptied until
            // a seekTileData call rebuilds it.
            currentTileData = listOf()
        }

    var currentTileData: List<TileInfo.Data> = emptyList()
        private set

    var typhoonInfo: TyphoonInfo? = null
        set(value) {
            field = value
            // Assigning null leaves the previous visibility and probability maps in place. A
            // non-null value clears both maps and marks each of its typhoons visible.
            if (value == null) return
            typhoonVisibilities.clear()
            typhoonProbInfoMap.clear()
            for (typhoon in value.typhoonList)
                typhoonVisibilities[typhoon] = true
        }
    var windTimeSeries: RadarGraphWindTimeSeries? = null

    var seekIndex = -1

    var isGraphShown = false

    var isFirstCurrentLocationZoom = true

    /**
     * ズーム操作中にtrue.
     */
    var isZooming: Boolean = false

    /**
     * Typhoon entries are cleared whenever typhoonInfo is set to a non-null value or currentMode
     * changes.
     */
    var typhoonProbInfoMap = mutableMapOf<TyphoonInfo.Typhoon, JSONObject>()

    /**
     * 前回選択したボタン
     */
    var beforeSelectedTyphoonButton: TyphoonButton.ButtonType = TyphoonButton.ButtonType.FORECAST

    var isFirstTyphoon = true

    /**
     * レーダーの設定.
     */
    val setting: ZoomRadarSetting

    /**
     * プレミアム会員かどうか.
     */
    var isPremium: Boolean = false

    /**
     * 現在のレーダーのモードをString型のコードで取得する.
     */
    val currentModeCode: String
        get() = currentMode?.code ?: "unknown"

    val currentModeDisplayRule: RadarDisplayRule
        get() = currentMode?.radarDisplayRule ?: RadarDisplayRule.UNKNOWN

    /**
     * 現在のレーダーのモードをOverlayInfo.ModeType型で取得する.
     */
    val currentModeType: OverlayInfo.ModeType
        get() = currentMode?.type ?: OverlayInfo.ModeType.UNKNOWN

    /**
     * 現在のモードがコメントに対応しているか.
     */
    val isRadarCommentSupported: Boolean
        get() = currentModeDisplayRule.isCommentSupported

    val isDigestModeSupported: Boolean
        get() {
            val rule = currentModeDisplayRule
            // Uses identity comparison, so only the AME and AMEYUKI rules qualify, and the UNKNOWN
            // fallback for a null mode returns false.
            return rule === RadarDisplayRule.AME || rule === RadarDisplayRule.AMEYUKI
        }

    /**
     * 現在のモードがグラフに対応しているか.
     */
    val isRadarGraphSupported: Boolean
        get() = currentModeDisplayRule.isGraphSupported

    var currentMode: OverlayInfo.Mode? = null
        set(value) {
            field = value
            // Goes through the tileInfo setter, so currentTileData is also emptied. seekIndex -1
            // marks that no tile is selected.
            tileInfo = null
            seekIndex = -1
            typhoonVisibilities.clear()
            typhoonProbInfoMap.clear()
        }

    fun requireTileInfo(): TileInfo {
        // Throws if no tile info is set, for example right after currentMode changes.
        return tileInfo!!
    }

    fun seekTileData(): List<TileInfo.Data> {
        // Builds the whole tile list in ascending time order and caches it in currentTileData.
        // With no tile info the result is an empty list.
        currentTileData = tileInfo?.tileList?.sortedBy { it.time } ?: emptyList()
        return currentTileData
    }

    fun seekTileData(sequence: Int): List<TileInfo.Data> {
        val info = tileInfo
        if (info == null) {
            currentTileData = emptyList()
            return currentTileData
        }

        // The tile list is narrowed by ZoomRadarUtil using the divide indices and the given
        // sequence. A null result is stored as an empty list, so currentTileData is never null.
        currentTileData = ZoomRadarUtil.clipTileList(
            info.tileList,
            info.divideIndexList,
            sequence
        ) ?: emptyList()
        return currentTileData
    }

    val isNoTyphoon: Boolean
        get() = typhoonInfo?.typhoonList.isNullOrEmpty()

    var mapType: Int
        get() = setting.mapType
        set(mapType) {
            setting.mapType = mapType
        }

    var echoTransparency: Int
        get() = setting.echoTransparency
        set(echoTransparency) {
            setting.echoTransparency = echoTransparency
        }

    var backgroundTransparency: Int
        get() = setting.backgroundTransparency
        set(backgroundTransparency) {
            setting.backgroundTransparency = backgroundTransparency
            // Every transparency change is also offered as the previous seekbar background,
            // subject to the filter in setPrevSeekbarBg.
            setPrevSeekbarBg(backgroundTransparency)
        }

    fun getPrevSeekbarBg(): Int? {
        return setting.prevSeekbarBg
    }

    fun setPrevSeekbarBg(prevSeekbarbg: Int?) {
        // A null value, or any value while mapType is 100, leaves the stored previous background
        // unchanged.
        if (prevSeekbarbg != null && mapType != 100) {
            setting.prevSeekbarBg = prevSeekbarbg
        }
    }

    var isShowRadarComment: Boolean
        get() = setting.isShowComment
        set(showRadarComment) {
            setting.isShowComment = showRadarComment
        }

    //現在表示しているLiveCameraの取得と設定
    var liveCameraInfo: LivecamInfo? = null
    var location: LatLng
        get() = setting.location
        set(location) {
            setting.location = location
        }
    var zoom: Float
        get() = setting.zoom
        set(zoom) {
            setting.zoom = zoom
        }
    var isNewShortcutMode = false
    var isShowShortcutBalloon = false
    //その場レポートの中心位置を保持しておく
    var reportModeCenter: LatLon? = null
    var reportModeFilter: ReportModeQuestion.Filter? = null

    //その場レポートの情報一覧を保持しておく
    var reportModeInfo: ReportModeInfoBase? = null

    val typhoonVisibilities = mutableMapOf<TyphoonInfo.Typhoon, Boolean>()

    fun restoreInstanceState(bundle: Bundle) {
        // 復元する項目は無い
    }

    fun saveInstanceState(bundle: Bundle) {
        // 保存する項目は無い
    }

    var bottomSheetContent: ZoomRadarFragment.BottomSheetContent? = null
    var isBottomSheetShown: Boolean = false
    var isPaywallShown: Boolean = false
    var isShowRewardButton: Boolean = false
    var isOneTimeTrial: Boolean = false

    var thunderInfo: ThunderInfo? = null

    var soraMissionDetail: SoraMissionDetail? = null

    var isShowCenterGuide: Boolean = false

    var gpsLocation: LatLng? = null

    var isFirstSatellite = true

    init {
        // Runs before setting is assigned; restoreInstanceState must not read setting while it
        // stays empty.
        if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState)
        }
        // A missing stored setting falls back to a fresh ZoomRadarSetting, so setting is never
        // null and the delegating properties can always read it.
        setting = fragment.preferences().get(PreferenceKey.ZOOMRADAR_SETTINGS, null) ?: ZoomRadarSetting()
        isPremium = fragment.preferences().get(PreferenceKey.IS_PREMIUM, false)
    }
}
