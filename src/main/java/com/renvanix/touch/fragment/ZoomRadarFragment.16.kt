package com.renvanix.touch.fragment

import com.google.android.gms.maps.model.Marker
import com.renvanix.android.util.isVisible
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.LivecamDetailDialog
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.RiverPlotPointDetailDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.LivecamLayer
import com.renvanix.touch.fragment.radar.RadarRiverLayer
import com.renvanix.touch.fragment.radar.ThunderLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.fragment.radar.ZoomRadarLoaders
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.radar.LivecamInfo
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.RiverPlotPoint
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.LivecamDetailState
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger

class ZoomRadarFragment : FragmentBase(), MapManager.InfoWindowFactory, SimplePayWallDialog.OnSimplePayWallDialogListener,
    RadarSettingView.BgValueChangeListener, RadarSettingView.RadarValueChangeListener, RadarSettingView.ChangeMapStyleListener,
    RadarSettingView.ClickCloseButtonListener, RadarSettingView.OnCheckedChangeRadarCommentListener, TyphoonSwitchView.OnTyphoonSwitchChangeListener,
    ZoomRadarSequenceControlView.ValueChangeListener, ZoomRadarSequenceControlView.PayWallListener,
    ZoomRadarSequenceControlView.OnPageChangeListener, RadarModeSwitchView.OnRadarModeSelectedListener,
    RadarModeSwitchView.OnRadarModeErrorListener, OnRadarShortcutSelectedListener,
    OnRadarShortcutAddedListener, OnRadarShortcutRemovedListener,
    OnRadarShortcutModifiedListener, RadarSearchDialog.OnSearchResultListener,
    TyphoonLayer.TyphoonClusterItemClickListener, TappableMapView.OnMapViewClickListener,
    ZoomRadarSequenceControlView.OnDigestCloseClickedListener, SoraMissionManager.Listener {
    private var args = ZoomRadarArgs()
    internal lateinit var binding: FragmentZoomRadarBinding
    internal lateinit var mapManager: MapManager
    internal lateinit var state: ZoomRadarState

    private lateinit var loaders: ZoomRadarLoaders

    private lateinit var thunderLayer: ThunderLayer
    private lateinit var radarRiverLayer: RadarRiverLayer
    private lateinit var livecamLayer: LivecamLayer

    private fun onThunderMode(mode: OverlayInfo.Mode) {
        Logger.d(
            TAG, "onThunderMode() mode = %s", mode
        )
        // The Japan outline is hidden for thunder and river modes and shown for live camera mode.
        mapManager.setShowJapanOutline(false)
        loaders.getThunder({
            // Invalid data returns before the zoom limit, state and plot change, so none of those
            // are updated and readiness is not set.
            if (!it.isValid) {
                Logger.e(
                    TAG, "\u96F7\u30E2\u30FC\u30C9\u306E\u30C7\u30FC\u30BF\u304C\u4E0D\u6B63\u3067\u3059"
                )
                showErrorDialog()
                return@getThunder
            }
            mapManager.setMaxZoom(thunderLayer.getZoomLimit())
            binding.zoomRadarSequenceControlView.updateSlider(
                it.dataList, null, mode.code, mode.radarDisplayRule, mode.scale, mode.dateFormat, mode.isShowCurrentLabel, null, null
            )
            state.setThunderInfo(it)
            val context = requireContext()
            thunderLayer.plotThunder(context, mapManager, it)
            // Replays the slider's current index through onValueChange after the slider has been
            // refilled, so the plotted thunder frame matches the slider position.
            val index = binding.zoomRadarSequenceControlView.selectedIndex
            onValueChange(index, false, 0f, 0f, false)
            hideContentMask()
            // Readiness is set only on the success path. The error callback shows a dialog and
            // leaves it unset.
            setReady(true)
        }) {
            Logger.e(
                TAG, "\u96F7\u30E2\u30FC\u30C9\u60C5\u5831\u53D6\u5F97\u30A8\u30E9\u30FC", it
            )
            showErrorDialog()
        }
    }

    private fun onRiverMode(mode: OverlayInfo.Mode) {
        Logger.d(
            TAG, "onRiverMode() mode = %s", mode
        )
        mapManager.setShowJapanOutline(false)
        updateCustomMapStyle()
        setVisible(binding.buttonHelp, true)
        // The mask is hidden again in the completion callback.
        showContentMask(0)
        loaders.getRiverAndPlot({ json, pointList ->
            if (radarRiverLayer.drawRiver(requireContext(), mapManager, json, pointList)) {
                radarRiverLayer.plotRiverName(requireContext(), mapManager, pointList)
            } else {
                toast(
                    R.string.message_load_error
                )
            }
        }, { all, risk ->
            val context = requireContext()
            val position = args.consumeSelectedPoint()

            // A failed plot-point draw only shows a toast. Readiness is decided by the completion
            // callback below.
            if (!radarRiverLayer.plotRiverPlotPoint(context, mapManager, all, risk, position, {
                    track("airadar_action", Params("action", "plot_tap").put(
                        "type", "river"
                    ).withShortcutCount())
                }, { marker, point, isInfoWindowClick ->
                    // Marker taps and info window taps on river plot points
                    if (isInfoWindowClick) {
                        onRiverInfoWindowClick(marker, point)
                    } else {
                        onRiverPlotMarkerClick(marker, point)
                    }
                })) {
                toast(
                    R.string.message_load_error
                )
            }
        }) { currentLevelSuccess, highLevelSuccess ->
            hideContentMask()
            mapManager.setMaxZoom(radarRiverLayer.getZoomLimit())
            // Both river levels loaded means ready. Neither loaded shows a non-continuable error
            // and readiness is never set. Exactly one loaded shows a continuable error but still
            // sets ready, so the partial data stays usable.
            if (currentLevelSuccess && highLevelSuccess) {
                setReady(true)
            } else if (!currentLevelSuccess && !highLevelSuccess) {
                showErrorDialog(canContinue = false)
            } else if (currentLevelSuccess || highLevelSuccess) {
                showErrorDialog(canContinue = true)
                setReady(true)
            }
        }
    }

    private fun onRiverPlotMarkerClick(marker: Marker, point: RiverPlotPoint) {
        Logger.v(
            TAG, "onRiverObservatoryMarkerClick() marker = %s, observatory = %s", marker, point.id
        )
        Analytics.logShowRiverObsTitle(point.title)
    }

    private fun onRiverInfoWindowClick(marker: Marker?, plotPoint: RiverPlotPoint) {
        Logger.v(
            TAG, "onRiverInfoWindowClick() marker = %s, observatory = %s", marker, plotPoint.id
        )
        // Info window taps open the detail dialog. Plain marker taps only log the title.
        RiverPlotPointDetailDialog.showDialog(this, plotPoint)
        Analytics.logShowRiverObsDialog(plotPoint.title)
    }

    private fun onLiveCameraMode(mode: OverlayInfo.Mode) {
        Logger.d(
            TAG, "onLiveCameraMode() mode = %s", mode
        )
        mapManager.setShowJapanOutline(true)
        updateCustomMapStyle()
        showContentMask(0)
        loaders.getLivecamInfo({
            // As in thunder mode, invalid data leaves the zoom limit, state and markers untouched
            // and never sets ready.
            if (!it.isValid) {
                Logger.e(
                    TAG, "\u30E9\u30A4\u30D6\u30AB\u30E1\u30E9\u30E2\u30FC\u30C9\u306E\u30C7\u30FC\u30BF\u304C\u4E0D\u6B63\u3067\u3059"
                )
                showErrorDialog()
                return@getLivecamInfo
            }
            // The zoom limit is applied before the camera is adjusted and the markers are plotted.
            mapManager.setMaxZoom(livecamLayer.getZoomLimit())
            state.setLiveCameraInfo(it)
            livecamLayer.animateCameraIfOverLimit()
            livecamLayer.plotLiveCamera(it)
            hideContentMask()
            setReady(true)
        }) {
            Logger.e(
                TAG, "\u30E9\u30A4\u30D6\u30AB\u30E1\u30E9\u30E2\u30FC\u30C9\u60C5\u5831\u53D6\u5F97\u30A8\u30E9\u30FC", it
            )
            showErrorDialog()
        }
    }

    private fun onLivecamThumbnailLoadingProgressChanged(progress: Int, max: Int) {
        Logger.v(
            TAG, "onLivecamThumbnailLoadingProgressChanged() progress = %d, max = %d", progress, max
        )
        // A finished batch hides the bar and resets it to 0/0 so the next batch starts from empty.
        // For example, 3 of 10 shows the bar at 3/10, and 10 of 10 hides it. A call with 0 and 0
        // also counts as finished.
        if (progress == max) {
            setVisible(binding.progressBar, false)
            binding.progressBar.setProgress(0)
            binding.progressBar.setMax(0)
        } else {
            // The max is only reset when the batch size changes, so repeated calls within one
            // batch only move the progress.
            if (binding.progressBar.getMax() != max) {
                binding.progressBar.setMax(max)
            }
            binding.progressBar.setProgress(progress)
            if (!isVisible(binding.progressBar)) {
                setVisible(binding.progressBar, true)
            }
        }
    }

    private fun onLivecamMarkerClick(marker: Marker?, info: LivecamInfo.Livecam) {
        Logger.v(
            TAG, "onLivecamMarkerClick() marker = %s, livecam = %s", marker, info.getName()
        )

        LivecamDetailDialog.showDialog(this, info.getId(), LivecamDetailState.From.ZOOM_RADAR)
    }

    companion object {
        private const val TAG = "ZoomRadarFragment"
    }
}
