package com.renvanix.touch.fragment

import android.view.animation.Animation
import com.google.android.gms.maps.model.Marker
import com.renvanix.android.util.setVisible
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.ZoomRadarLoaders
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.model.AnimationListenerAdapter
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.FadeInOutAnimation
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger
import java.util.concurrent.TimeUnit

class ZoomRadarFragment : FragmentBase(), MapManager.InfoWindowFactory,
    SimplePayWallDialog.OnSimplePayWallDialogListener, RadarSettingView.BgValueChangeListener, RadarSettingView.RadarValueChangeListener, RadarSettingView.ChangeMapStyleListener,
    RadarSettingView.ClickCloseButtonListener,
    RadarSettingView.OnCheckedChangeRadarCommentListener, TyphoonSwitchView.OnTyphoonSwitchChangeListener, ZoomRadarSequenceControlView.ValueChangeListener,
    ZoomRadarSequenceControlView.PayWallListener, ZoomRadarSequenceControlView.OnPageChangeListener, RadarModeSwitchView.OnRadarModeSelectedListener, RadarModeSwitchView.OnRadarModeErrorListener,
    OnRadarShortcutSelectedListener, OnRadarShortcutAddedListener, OnRadarShortcutRemovedListener,
    OnRadarShortcutModifiedListener, RadarSearchDialog.OnSearchResultListener, TyphoonLayer.TyphoonClusterItemClickListener, TappableMapView.OnMapViewClickListener,
    ZoomRadarSequenceControlView.OnDigestCloseClickedListener, SoraMissionManager.Listener {

    lateinit var binding: FragmentZoomRadarBinding
    lateinit var state: ZoomRadarState
    private lateinit var loaders: ZoomRadarLoaders
    lateinit var mapManager: MapManager

    var isDigestRunning = false
    private var isInfoWindowShown = false
    private var currentFocusMarker: Marker? = null
    private var shortcutRecommendAnimation: Animation? = null

    // Cancels loading, hides the center guide and info window, and shows the shortcut
    // recommendation balloon when needed.
    private fun onCameraMoveStarted(reason: Int) {
        Logger.v("ZoomRadarFragment", "onCameraMoveStarted() reason = %d", reason)
        // Loading is cancelled before any early return, so it stops on every camera move, even in
        // new-shortcut mode or during a digest.
        loaders.cancel()

        // In new-shortcut mode the sheet location is cleared and nothing below runs, so the
        // balloon, guide and info window stay as they are.
        if (state.isNewShortcutMode) {
            binding.radarShortcutSheet.setLocation(null, null)
            return
        }

        // The focus marker is kept only while it is still the marker showing the info window.
        if (currentFocusMarker != mapManager.infoWindowMarker) {
            currentFocusMarker = null
        }

        // While a digest runs, the guide, info window, graph and balloon are left untouched.
        if (isDigestRunning) return

        // During a zoom the center guide stays drawn.
        if (!state.isZooming) {
            if (mapManager.isDrawCenterGuide) {
                mapManager.isDrawCenterGuide = false
            }
        }
        if (!state.isZooming) {
            // Only radar pin info windows are hidden; other markers keep theirs.
            if (mapManager.infoWindowMarker?.tag is RadarPinManager.RadarPinInfo) {
                mapManager.infoWindowMarker?.hideInfoWindow()
                isInfoWindowShown = false
            }
        }
        if (state.isRadarCommentSupported || state.isRadarGraphSupported) {
            if (!state.isZooming) {
                binding.zoomRadarSequenceControlView.clearGraph()
                mapManager.removeCenterCircle()
            }
        }
        // The flag is cleared and the preference saved before animating, so the balloon plays at
        // most once even if the camera keeps moving.
        if (state.isShowShortcutBalloon) {
            state.isShowShortcutBalloon = false
            preferences().set(PreferenceKey.SHORTCUT_BUTTON_RECOMMENDED, true)
            with(binding.shortcutRecommendBalloon) {
                startAnimation(FadeInOutAnimation(binding.shortcutRecommendBalloon, 500, 2000, 500, TimeUnit.MILLISECONDS).also {
                    it.setAnimationListener(object : AnimationListenerAdapter() {
                        override fun onAnimationStart(animation: Animation) {
                            // Holds the running animation only between start and end; it is null
                            // otherwise.
                            shortcutRecommendAnimation = animation
                            // Alpha is set to 1 before the view is made visible.
                            binding.shortcutRecommendBalloon.alpha = 1.0f
                            binding.shortcutRecommendBalloon.setVisible(true)
                        }

                        override fun onAnimationEnd(animation: Animation) {
                            shortcutRecommendAnimation = null
                            binding.shortcutRecommendBalloon.setVisible(false)
                        }
                    })
                })
            }
        }
    }

}
