package com.renvanix.touch.fragment

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.renvanix.android.util.isVisible
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.RadarRiverLayer
import com.renvanix.touch.fragment.radar.ReportModeLayer
import com.renvanix.touch.fragment.radar.ThunderLayer
import com.renvanix.touch.fragment.radar.TileLayer
import com.renvanix.touch.fragment.radar.TyphoonForecastRoute
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.RadarReportPlot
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

class ZoomRadarFragment
  : FragmentBase(),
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
  enum class BottomSheetContent {
    REPORT_SELECTION, FORECASTER_COMMENT
  }

  internal lateinit var binding: FragmentZoomRadarBinding
  private lateinit var infoWindow: View
  internal var isDigestPaused = false
  internal var isDigestRunning = false
  private var isInfoWindowShown = false
  internal lateinit var mapManager: MapManager
  private lateinit var radarRiverLayer: RadarRiverLayer
  internal lateinit var reportModeLayer: ReportModeLayer
  internal lateinit var state: ZoomRadarState
  private lateinit var thunderLayer: ThunderLayer
  private lateinit var tileLayer: TileLayer
  private lateinit var typhoonLayer: TyphoonLayer

  private fun onMapClick(latLng: LatLng) {
    Logger.v("ZoomRadarFragment", "onMapClick() latLng = %s", latLng)
    // While a digest is running or paused, every map tap is consumed here. If the replay button is
    // showing, the tap exits the digest; otherwise it pauses it.
    if (isDigestRunning || isDigestPaused) {
      if (binding.digestReplayButton.isVisible()) {
        onLogExitDigestByMapTap()
        stopDigest()
      } else {
        // Visibility is computed from isDigestPaused before pauseDigest runs, so it reflects the
        // state prior to this tap.
        binding.digestPasueButton.setVisible(!isDigestPaused)
        onLogPauseDigestByMapTap()
        pauseDigest()
      }
      return
    }

    // The steps are ordered. An open forecaster comment sheet is closed first, then report
    // selection blocks the tap, then an open info window is dismissed. A pin is dropped only when
    // none of these apply.
    if (state.isBottomSheetShown) {
      when (state.bottomSheetContent) {
        ZoomRadarFragment.BottomSheetContent.FORECASTER_COMMENT -> {
          closeBottomSheet()
          return
        }

        else -> {}
      }
    }

    // This checks the content even when the sheet is hidden, so a lingering REPORT_SELECTION value
    // still blocks map taps.
    if (state.bottomSheetContent == BottomSheetContent.REPORT_SELECTION) {
      return
    }

    if (isInfoWindowShown) {
      mapManager.infoWindowMarker?.hideInfoWindow()
      isInfoWindowShown = false
      return
    }


    // The old pin is removed before adding so at most one "map_tap_pin" marker exists.
    mapManager.getMarker("map_tap_pin")?.remove()
    val marker =
        mapManager.addMarker(
            "map_tap_pin",
            MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(getDummySearchMarkerBitmap()))
                .anchor(0.5f, 0.5f),
            false)
    if (marker != null) {
      marker.setRadarPinInfo(
        isReportEnabled = false,
        comment = null,
        type = RadarPinManager.RadarPinType.MAP_TAP)
      marker.focus(
        isOpenInfoWindow = true,
        isShowBottomSheet =
            state.isShowRadarComment && state.isRadarCommentSupported)
    }

    when (state.currentModeType) {
      OverlayInfo.ModeType.REPORT -> {
        reportModeLayer.onMapClick(latLng)
      }

      OverlayInfo.ModeType.LIVE_CAMERA, OverlayInfo.ModeType.UNKNOWN -> {
        // 何もしない
      }

      OverlayInfo.ModeType.TILE -> {
        tileLayer.onMapClick(latLng)
        Analytics.logMapTap(this, latLng)
        track("airadar_action", withShortcutCount(Params("action", "map_tap").put("lat", latLng.latitude).put("lon", latLng.longitude)))
      }

      OverlayInfo.ModeType.WIND -> {
        // 何もしない
      }

      OverlayInfo.ModeType.TYPHOON -> {
        binding.typhoonDetailView.setVisible(false)
      }

      OverlayInfo.ModeType.RIVER -> {
        radarRiverLayer.onMapClick(latLng)
      }

      OverlayInfo.ModeType.THUNDER -> {
        thunderLayer.onMapClick(latLng)
      }
    }
  }

  private fun onMapLongClick(latLng: LatLng) {
    // Same digest handling as a single tap, so a long press never starts shortcut creation during
    // a digest.
    if (isDigestRunning || isDigestPaused) {
      if (binding.digestReplayButton.isVisible()) {
        onLogExitDigestByMapTap()
        stopDigest()
      } else {
        binding.digestPasueButton.setVisible(!isDigestPaused)
        onLogPauseDigestByMapTap()
        pauseDigest()
      }
      return
    }

    Logger.v("ZoomRadarFragment", "onMapLongClick() latLng = %s", latLng)
    // In new-shortcut mode a long press only recentres the camera. Outside it, a shortcut is
    // started only when no bottom sheet content is set; otherwise the press is ignored.
    when {
      state.isNewShortcutMode -> {
        mapManager.moveCameraTo(latLng)
      }

      state.bottomSheetContent == null -> {
          enterNewShortcutMode(latLng)
      }
    }
  }

  private fun onMarkerClick(marker: Marker): Boolean {
    // Same digest handling as map taps; the marker's own action is skipped.
    if (isDigestRunning || isDigestPaused) {
      if (binding.digestReplayButton.isVisible()) {
        onLogExitDigestByMapTap()
        stopDigest()
      } else {
        binding.digestPasueButton.setVisible(!isDigestPaused)
        onLogPauseDigestByMapTap()
        pauseDigest()
      }
      return true
    }

    // Returning true consumes the click so the map's default marker handling is skipped; river
    // plot points and untagged markers return false so that default handling still runs.
    when (val tag = marker.tag) {
      is RadarPinManager.RadarPinInfo -> onRadarPinMarkerClick(marker, tag)
      is RiverPlotPoint -> {
        onRiverPlotMarkerClick(marker, tag)
        return false
      }
      is RadarReportPlot -> onReportOverlayMarkerClick(marker, tag)
      is TyphoonForecastRoute -> onClusterItemClick(tag)
      else -> {
        Logger.v("ZoomRadarFragment", "onMarkerClick() marker = %s", marker.position)
        return false
      }
    }

    return true
  }

  override fun onCreateInfoWindow(marker: Marker): View? {
    val isRadarPinMarker = (marker.tag is RadarPinManager.RadarPinInfo)

    // In RIVER and TYPHOON modes, non-pin markers get the layer's own window. Every other marker
    // falls through to the shared generic window.
    if (!isRadarPinMarker) {
      when (state.currentModeType) {
        OverlayInfo.ModeType.RIVER -> {
          return radarRiverLayer.onCreateInfoWindow(marker)
        }
        OverlayInfo.ModeType.TYPHOON -> {
          return typhoonLayer.onCreateInfoWindow(marker)
        }
        else -> {}
      }
    }

    // title
    val titleTextView : TextView = infoWindow.findViewById(R.id.title)
    val titleStr = marker.title
    if (!titleStr.isNullOrEmpty()) {
      titleTextView.visibility = View.VISIBLE
      titleTextView.text = marker.title
      titleTextView.setTypeface(Typeface.DEFAULT_BOLD)
      titleTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.radar_forecast_text))
    } else {
      titleTextView.visibility = View.GONE
    }

    // Arrow
    val arrowView : ImageView? = infoWindow.findViewById(R.id.arrow)
    val tagPinInfo = marker.tag as? RadarPinManager.RadarPinInfo
    // The arrow is hidden for simple comments and report plots and shown for everything else.
    when {
      ((tagPinInfo?.zoomRadarComment is ZoomRadarSimpleComment) || (marker.tag is RadarReportPlot)) -> {
        arrowView?.visibility = View.GONE
      }
      else -> {
        arrowView?.visibility = View.VISIBLE
      }
    }
    // message
    val messageTextView : TextView = infoWindow.findViewById(R.id.message)
    val message = marker.snippet
    if (!message.isNullOrEmpty()) {
      messageTextView.visibility = View.VISIBLE
      messageTextView.text = marker.snippet
      messageTextView.setTypeface(Typeface.DEFAULT)
      messageTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray))
    } else {
      messageTextView.visibility = View.GONE
    }

    if (marker.tag is RadarPinManager.RadarPinInfo) {
      val radarPinInfo: RadarPinManager.RadarPinInfo = marker.tag as RadarPinManager.RadarPinInfo
      when (val comment = radarPinInfo.zoomRadarComment) {
        is ZoomRadarLocationComment -> {
          if (comment.isReportMode) {
            if (state.isDigestModeSupported && comment.isReportMode) {
              // When digest mode is supported, the close icon is hidden on report-mode comments.
              val closeButton: View? = infoWindow.findViewById(R.id.icon)
              closeButton?.visibility = View.GONE
            } else {
              val closeButton: View? = infoWindow.findViewById(R.id.icon)
              closeButton?.visibility = View.VISIBLE
            }
            // For report-mode comments, the comment text replaces the snippet set above, and the
            // message is shown only if that text is non-empty.
            messageTextView.visibility = if (comment.context.isEmpty()) View.GONE else View.VISIBLE
            messageTextView.text = comment.context
            messageTextView.setTypeface(Typeface.DEFAULT_BOLD)
            messageTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.app_base_button_accent))
            if (marker.title.isNullOrEmpty()) {
              titleTextView.visibility = View.GONE
            }
          } else {
            // Non-report location comments hide the message even when the marker has a snippet.
            val closeButton: View? = infoWindow.findViewById(R.id.icon)
            closeButton?.visibility = View.GONE
            messageTextView.visibility = View.GONE
          }
        }

        else -> {
          val closeButton: View? = infoWindow.findViewById(R.id.icon)
          closeButton?.visibility = View.GONE
          messageTextView.visibility = View.GONE
        }
      }
    } else {
      val closeButton : View? = infoWindow.findViewById(R.id.icon)
      closeButton?.visibility = View.GONE
      messageTextView.visibility = View.GONE
    }

    // This returns null when neither title nor message is visible, for example an untitled pin
    // without a report comment.
    if (!titleTextView.isVisible() && !messageTextView.isVisible()) {
      return null
    }

    return infoWindow
  }
}
