package com.renvanix.touch.fragment

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PointOfInterest
import com.renvanix.android.util.isVisible
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.ReportSelectionLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.firebase.config.Config
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.geo.toLatLng
import com.renvanix.touch.model.geo.toLatLon
import com.renvanix.touch.model.radar.CommentDialogType
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.RiverPlotPoint
import com.renvanix.touch.model.radar.ZoomRadarLocationComment
import com.renvanix.touch.model.radar.ZoomRadarSimpleComment
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger

class ZoomRadarFragment :
  FragmentBase(),
  MapManager.InfoWindowFactory,
  SimplePayWallDialog.OnSimplePayWallDialogListener,
  RadarSettingView.BgValueChangeListener,
  RadarSettingView.RadarValueChangeListener,
  RadarSettingView.ChangeMapStyleListener,
  RadarSettingView.ClickCloseButtonListener,
  RadarSettingView.OnCheckedChangeRadarCommentListener,
  TyphoonSwitchView.OnTyphoonSwitchChangeListener,
  ZoomRadarSequenceControlView.ValueChangeListener,
  ZoomRadarSequenceControlView.PayWallListener,
  ZoomRadarSequenceControlView.OnPageChangeListener,
  RadarModeSwitchView.OnRadarModeSelectedListener,
  RadarModeSwitchView.OnRadarModeErrorListener,
  OnRadarShortcutSelectedListener,
  OnRadarShortcutAddedListener,
  OnRadarShortcutRemovedListener,
  OnRadarShortcutModifiedListener,
  RadarSearchDialog.OnSearchResultListener,
  TyphoonLayer.TyphoonClusterItemClickListener,
  TappableMapView.OnMapViewClickListener,
  ZoomRadarSequenceControlView.OnDigestCloseClickedListener,
  SoraMissionManager.Listener
{
  companion object {

    private const val TAG = "ZoomRadarFragment"
  }

  /** 下部シートの表示内容 */
  enum class BottomSheetContent {
    REPORT_SELECTION,
    FORECASTER_COMMENT
  }

  /** 表示マップ */
  lateinit var mapManager: MapManager

  lateinit var binding: FragmentZoomRadarBinding

  lateinit var reportSelectionLayer: ReportSelectionLayer

  /**
   * インフォウィンドウ表示中フラグ
   */
  private var isInfoWindowShown: Boolean = false

  lateinit var state: ZoomRadarState

  var isDigestRunning: Boolean = false

  var isDigestPaused: Boolean = false

  // Digest range. Digest mode counts only while start is below end.
  private var startDigestPosition: Int = 0

  var endDigestPosition: Int = 0

  private fun onInfoWindowOpen(marker: Marker) {
    Logger.d(TAG, "InfoWindow表示 marker = %s", marker)
    // Markers whose tag is not a RadarPinInfo are not logged.
    val pinInfo = marker.tag as? RadarPinManager.RadarPinInfo ?: return

    val analyticsTag = getInfoWindowAnalyticsTag(pinInfo.pinType)
    val location = pinInfo.zoomRadarComment as? ZoomRadarLocationComment
    // Digest mode needs all three: mode support, a location comment in report mode, and a
    // non-empty range with start below end. A missing location comment makes it false.
    val isDigestMode = state.isDigestModeSupported && (location != null && location.isReportMode && startDigestPosition < endDigestPosition)
    val latLon = marker.position.toLatLon()

    Analytics.logShowComment(
      state.currentModeCode,
      analyticsTag,
      location?.isReportMode,
      location?.context,
      latLon,
      RemoteConfigs.get(Config.IS_SHOW_DIGEST_MODE),
      isDigestMode
    )

    track("airadar_action", Params("action", "show_comment")
      .put("type", state.currentModeCode)
      .put("from", analyticsTag)
      .put("digest_mode", location?.isReportMode)
      .put("context", location?.context)
      .put("lat", marker.position.latitude)
      .put("lon", marker.position.longitude)
      .put("digest_mode_target", RemoteConfigs.get(Config.IS_SHOW_DIGEST_MODE))
      .put("digest_mode", isDigestMode)
      .withShortcutCount()
    )
  }

  private fun onInfoWindowClose(marker: Marker) {
    Logger.d(TAG, "InfoWindow非表示 marker = %s", marker)
  }

  /** 情報ウィンドウをタップ */
  private fun onInfoWindowClick(marker: Marker) {
    // Typhoon pins always use the report-mode handler. Tile modes pick a handler from the display
    // rule's dialog type.
    when (state.currentModeType) {
      OverlayInfo.ModeType.TYPHOON -> {
        val pinInfo = marker.tag as? RadarPinManager.RadarPinInfo ?: return
        onSupportReportModeInfoWindowClick(marker, pinInfo)
      }
      OverlayInfo.ModeType.TILE -> {
        val pinInfo = marker.tag as? RadarPinManager.RadarPinInfo ?: return

        when (state.currentModeDisplayRule.commentDialogType) {
          CommentDialogType.TYPE1 -> onSupportReportModeInfoWindowClick(marker, pinInfo)
          CommentDialogType.TYPE2 -> onSnowDepthInfoWindowClick(marker, pinInfo)
          CommentDialogType.UNSUPPORTED -> Logger.d(TAG, "コメント未対応")
        }
      }
      else -> Logger.v(TAG, "onInfoWindowClick() marker = %s", marker)
    }
  }

  // Cluster item variant: only river mode with a RiverPlotPoint opens anything. Every other case
  // is just logged.
  fun <T> onInfoWindowClick(
    marker: Marker,
    clickedItem: T,
    clusteredItems: List<T>
  ) {
    when (state.currentModeType) {
      OverlayInfo.ModeType.RIVER -> {
        if (clickedItem is RiverPlotPoint) {
          onRiverInfoWindowClick(marker, clickedItem)
          track("airadar_action", Params("action", "plot_open")
            .put("type", "river")
            .withShortcutCount())
        }
      }
      else -> Logger.v(TAG, "onInfoWindowClick() marker = %s", marker)
    }
  }

  /** ピンマーカーをタップ */
  private fun onRadarPinMarkerClick(marker: Marker, pinInfo: RadarPinManager.RadarPinInfo) {
    // During a digest a pin tap never focuses the pin. If the replay button is visible the digest
    // ends; otherwise it pauses.
    if (isDigestRunning || isDigestPaused) {
      // デイジェストモード中のタップ処理
      if (isVisible(binding.digestReplayButton)) {
        onLogExitDigestByMapTap()
        stopDigest()
      } else {
        // This reads isDigestPaused before pauseDigest() runs, so the pause button is shown only
        // if the digest was still running.
        setVisible(binding.digestPasueButton, !isDigestPaused)
        onLogPauseDigestByMapTap()
        pauseDigest()
      }
      return
    }

    Logger.v(TAG, "onRadarPinMarkerClick() marker = %s", marker)

    // アナリティクス送信
    when (pinInfo.pinType) {
      RadarPinManager.RadarPinType.GPS -> {
        Analytics.logTapCurrentLocationPin(this)
      }
      RadarPinManager.RadarPinType.SHORTCUT -> {
        Analytics.logTapShortcutPin(this)
      }
      // These pin types send no tap analytics.
      RadarPinManager.RadarPinType.EXTERNAL,
      RadarPinManager.RadarPinType.MAP_TAP,
      RadarPinManager.RadarPinType.SEARCH_RESULT -> {}
    }

    // 選択UI表示中の処理
    if (state.bottomSheetContent == BottomSheetContent.REPORT_SELECTION) {
      // While reports are being selected, tapping the pin at the report center scrolls the list to
      // its first item. Any other pin leaves selection mode. Neither case moves the camera.
      if (marker.position == state.reportModeCenter?.toLatLng()) {
        Logger.i(this, "リポート選択モードのためフォーカスしません")
        reportSelectionLayer.scrollToPosition(0, binding.reportSelectionSheetReports)
      } else {
        exitReportSelectionMode()
      }
      return
    }

    when (pinInfo.pinType) {
      RadarPinManager.RadarPinType.GPS,
      RadarPinManager.RadarPinType.EXTERNAL,
      RadarPinManager.RadarPinType.SEARCH_RESULT,
      RadarPinManager.RadarPinType.MAP_TAP -> {
        // The comment opens only when the mode supports it and no bottom sheet is showing.
        val showRadarComment = state.isRadarCommentSupported && state.bottomSheetContent == null
        marker.focus(mapManager.currentZoom, true, showRadarComment)
      }

      RadarPinManager.RadarPinType.SHORTCUT -> {
        if (state.isRadarCommentSupported) {
          marker.focus(mapManager.currentZoom, true, state.bottomSheetContent == null)
        } else {
          // コメント取得後にタイトルを設定して情報ウィンドウを表示
          marker.focus(mapManager.currentZoom, true, false) {
            marker.title = (pinInfo.zoomRadarComment as ZoomRadarSimpleComment).title
            marker.showInfoWindow()
          }
        }
      }
    }
  }

  /**
   * マップタップ（ランドマークマーカー/ランドマークマーカー以外をタップ）
   * @param poi
   */
  private fun onPointOfInterestClick(poi: PointOfInterest) {
    // Branch order sets priority. Digest handling beats the report selection sheet, which beats
    // closing an info window. A new pin is added only when none of these apply.
    when {
      // デイジェストモード中のタップ処理
      isDigestRunning || isDigestPaused -> {
        if (isVisible(binding.digestReplayButton)) {
          onLogExitDigestByMapTap()
          stopDigest()
        } else {
          setVisible(binding.digestPasueButton, !isDigestPaused)
          onLogPauseDigestByMapTap()
          pauseDigest()
        }
      }
      state.bottomSheetContent == BottomSheetContent.REPORT_SELECTION -> {
        // 選択UI表示中は無視
      }
      // A tap while an info window is open only closes it. A second tap is needed to drop a pin.
      isInfoWindowShown -> {
        // InfoWindowが開いている時は閉じるだけ
        mapManager.infoWindowMarker?.hideInfoWindow()
        isInfoWindowShown = false
      }
      else -> {
        // マップタップピン追加
        val options = MarkerOptions()
          .position(poi.latLng)
          .icon(BitmapDescriptorFactory.fromBitmap(getDummySearchMarkerBitmap()))
          .anchor(0.5f, 0.5f)
          .zIndex(100F)
        // addMarker can return null. Then no pin is focused, but the tap is still logged in tile
        // mode.
        val marker = mapManager.addMarker("map_tap_pin", options)
        marker?.let {
          it.setRadarPinInfo(isReportEnabled = true, comment = null, type = RadarPinManager.RadarPinType.MAP_TAP)

          // Map tap pins use the isShowRadarComment setting. Pin taps instead check that no bottom
          // sheet is open.
          val showRadarComment = state.isShowRadarComment && state.isRadarCommentSupported
          it.focus(mapManager.currentZoom, true, showRadarComment)
        }
        // Map taps are logged only in tile mode.
        if (state.currentModeType == OverlayInfo.ModeType.TILE) {
          Analytics.logMapTap(this, poi.latLng)
          track("airadar_action", Params("action", "map_tap")
            .put("lat", poi.latLng.latitude)
            .put("lon", poi.latLng.longitude)
            .withShortcutCount())
        }
      }
    }
  }

  /**
   * 現在値のマーカを設定する.
   *
   * @param position [LatLng]
   * @return [Marker] をマップに追加したインスタンス
   */
  private fun setCurrentPin(position: LatLng): Marker? {
    Logger.i(TAG, "setCurrentPin() position = %s", position)
    val options = MarkerOptions().apply {
      zIndex(100F)
      position(position)
      icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_position))
      // A 0.5/1 anchor puts the icon's bottom center on the position, so the pin's tip marks the
      // spot.
      anchor(0.5f, 1f)
    }
    return mapManager.addMarker("current_pin", options)
  }

}
