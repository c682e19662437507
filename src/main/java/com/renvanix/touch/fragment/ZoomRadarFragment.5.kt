package com.renvanix.touch.fragment

import android.animation.Animator
import android.graphics.Bitmap
import android.view.View
import android.view.animation.Animation
import androidx.activity.result.ActivityResultLauncher
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.renvanix.android.permission.PermissionState
import com.renvanix.android.util.Bitmaps
import com.renvanix.android.util.isVisible
import com.renvanix.touch.R
import com.renvanix.touch.SendReportActivity
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.WebLayer
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.fragment.radar.ZoomRadarLoaders
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.model.geo.toLatLng
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.RadarShortcutList
import com.renvanix.touch.model.radar.ReportModeQuestion
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.BannerAdView
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger
import com.renvanix.util.StopWatch
import kotlin.jvm.JvmStatic

private const val TAG = "ZoomRadarFragment"

class ZoomRadarFragment() : FragmentBase(), MapManager.InfoWindowFactory,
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
        SoraMissionManager.Listener {

  private var isSkippingQuestionSelectedCallback = false

  private var args = ZoomRadarArgs()

  private var isReady = false
  private val legendBitmapList = mutableListOf<Bitmap>()
  private var contentInsetStart = 0

  private var isOnReadyCalled = false
  private var stayTimeStopwatch: StopWatch? = null
  private var tutorialAnimator: Animator? = null

  private lateinit var binding: FragmentZoomRadarBinding
  private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
  private lateinit var loaders: ZoomRadarLoaders
  private lateinit var mapManager: MapManager
  private lateinit var state: ZoomRadarState

  private var webLayer: WebLayer? = null
  private var shortcutRecommendAnimation: Animation? = null
  private lateinit var bannerAdView: BannerAdView

  private var shouldApplyReportModeArgs = false
  private var isReportModeArgsApplied = false
  private var isDigestRunning = false

  private lateinit var soraMissionManager: SoraMissionManager
  private var isSoraMissionClosed = false

  /**
   * Registered as a field initializer because the Activity Result API requires registration before
   * the fragment reaches STARTED. The returned result is ignored.
   */
  private val sendReportLauncher: ActivityResultLauncher<SendReportActivity.Request> =
    registerForActivityResult(SendReportActivity.Contract()) { }

  // ===========================================================================
  // Fragment
  // ===========================================================================
  override fun onStart() {
    super.onStart()
    mapManager.onStart()
  }

  override fun onResume() {
    super.onResume()
    mapManager.onResume()
    resetBottomSheetStateOnResume()
    stayTimeStopwatch = Logger.newStopWatch(this)
    applyPremium()
    bannerAdView.resumeView()
    // Refresh only once the map has gone through onReady and the launch arguments have not been
    // applied yet. Before onReady there is nothing to refresh.
    if (isOnReadyCalled && !args.isArgumentApplied) {
      refresh("onResume")
    }
  }

  /**
   * Brings the sheet in line with the state flag. If state says hidden but the behavior is still
   * expanded or collapsed, the sheet is forced to HIDDEN and its content is cleared.
   */
  private fun resetBottomSheetStateOnResume() {
    val isBottomSheetShown = state.isBottomSheetShown
    val behaviorState = bottomSheetBehavior.state
    Logger.d("ZoomRadarFragment", "BottomSheet状態検証: stateFlag=%s, behaviorState=%d",
      isBottomSheetShown, behaviorState)
    if (!isBottomSheetShown && behaviorState != BottomSheetBehavior.STATE_HIDDEN) {
      Logger.i("ZoomRadarFragment", "Fragment復帰時にBottomSheet状態を修正: %s -> HIDDEN", behaviorState)
      binding.bottomSheet.visibility = View.INVISIBLE
      bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
      state.setBottomSheetContent(null)
    }
  }

  override fun onPause() {
    stopDigest()
    // Digest, bottom sheet and loaders are stopped before the map is paused, so no pending load or
    // animation touches a paused map.
    closeBottomSheet()
    loaders.cancel()
    mapManager.onPause()
    shortcutRecommendAnimation?.cancel()
    shortcutRecommendAnimation = null
    tutorialAnimator?.cancel()
    tutorialAnimator = null
    bannerAdView.pauseView()

    // Leaving the screen discards an unsaved new shortcut rather than saving it.
    if (state.isNewShortcutMode) {
      exitNewShortcutMode(shouldSave = false)
    }
    // The stopwatch is created in onResume and nulled here, so each visit logs its stay time
    // exactly once.
    stayTimeStopwatch?.let { stopwatch ->
      val stayTime = stopwatch.split("ズームレーダー画面離脱")
      Analytics.logRadarExit(stayTime)
      track("airadar_action", Params("action", "exit").put("duration", stayTime).withShortcutCount())
    }
    stayTimeStopwatch = null
    soraMissionManager.cancel()
    super.onPause()
  }

  override fun onStop() {
    mapManager.onStop()
    super.onStop()
  }

  /**
   * Report-mode flags are reset so a recreated view starts without values from the previous one.
   */
  override fun onDestroyView() {
    isReportModeArgsApplied = false
    shouldApplyReportModeArgs = false
    isSkippingQuestionSelectedCallback = false

    clear()
    mapManager.detach()
    onDestroyAdView()
    getMainActivity()?.toolbar?.removeView(bannerAdView)
    webLayer?.let { lifecycle.removeObserver(it) }

    soraMissionManager.listener = null
    super.onDestroyView()
  }

  private fun onDestroyAdView() {
    bannerAdView.removeAndDestroyAllViews()
    getMainActivity()?.toolbar?.setContentInsetsRelative(contentInsetStart, 0)
    setTitle(R.string.title_zoom_radar)
    getMainActivity()?.toolbar?.title = title
  }

  override fun onDestroy() {
    mapManager.onDestroy()
    // Legend bitmaps outlive the view and are recycled only when the fragment itself is destroyed.
    legendBitmapList.forEach { if (!it.isRecycled) Bitmaps.recycle(it) }
    legendBitmapList.clear()
    super.onDestroy()
  }

  override fun onLowMemory() {
    mapManager.onLowMemory()
    super.onLowMemory()
  }

  /**
   * Back presses are handled in priority order, and the first open layer consumes the press: new
   * shortcut mode, settings, paywall, report-mode sheet, bottom sheet, typhoon detail, digest.
   * Only when none is open does the base class handle it.
   */
  override fun onBackPressed(): Boolean {
    if (state.isNewShortcutMode) {
      exitNewShortcutMode()
      return true
    } else if (isSettingVisible) {
      isSettingVisible = false
      return true
    }

    if (binding.zoomRadarSequenceControlView.isVisiblePayWall) {
      onFinishPayWall()
      binding.zoomRadarSequenceControlView.closePayWall()
      return true
    }

    if (handleReportModeBottomSheetBackAction(isCloseButton = false)) {
      return true
    }

    if (state.isBottomSheetShown) {
      closeBottomSheet()
      return true
    } else if (binding.typhoonDetailView.isVisible) {
      binding.typhoonDetailView.isVisible = false
      return true
    }

    if (isDigestRunning) {
      stopDigest()
      return true
    }

    return super.onBackPressed()
  }
  // ===========================================================================
  // パーミッション関連
  // ===========================================================================
  override fun onRequestPermissions(state: PermissionState) {
    // The content mask stays up during the request. It is hidden on denial, on a location result,
    // or on a location error.
    showContentMask(0)
    super.onRequestPermissions(state)
  }

  override fun onRequestPermissionsResult(permissionState: PermissionState) {
    super.onRequestPermissionsResult(permissionState)

    if (!permissionState.checkPermission()) {
      onRequestPermissionsDenied(permissionState, { toast(R.string.no_location_permission) }, TAG)
      hideContentMask()
      return
    }

    when (permissionState.requestCode) {
      // All three codes fetch the current location. 18002 focuses without animation, and 18003
      // zooms only on the first current-location fix.
      18001,
      18002,
      18003 -> {
        action().onLocation().subscribe({ location ->
          hideContentMask()
          val latLng = location.toLatLng()

          this.state.setGpsLocation(latLng)

          val pin = setCurrentPin(latLng)
          pin?.let {
            setRadarPinInfo(pin, true, null, RadarPinManager.RadarPinType.GPS)
          }

          if (isWindMode) {
            webLayer?.setPinParams(RadarShortcutList.load(preferences()), latLng)
          }

          // Uses the zoom from the launch arguments when given, otherwise the default pin zoom.
          val zoom = args.zoom?.toFloat() ?: defaultPinZoom()
          // For 18003 after the first fix, the GPS state and pin are still updated, but the camera
          // is left where the user put it.
          if (permissionState.requestCode == 18003 && !this.state.isFirstCurrentLocationZoom) {
            return@subscribe
          }

          this.state.isFirstCurrentLocationZoom = false

          pin?.let {
            focus(it,
                  zoom = zoom,
                  animate = permissionState.requestCode != 18002,
                  showRadarComment = this.state.isShowRadarComment && this.state.isRadarCommentSupported) {
              mapManager.drawCenterCircle(args.radius)
            }
          }

          if (isWindMode) {
            webLayer?.moveTo(latLng)
          }

        }) { e ->
          Logger.e(TAG, "緯度経度の取得に失敗しました", e)
          hideContentMask()
          toast(R.string.location_settings_message5)
        }

        // Runs right after subscribing, not after the location arrives.
        analyzePermissionResult(permissionState, PermissionSet.LOCATION)
      }

      // 18004 opens either the mission screen or report sending, depending on the active
      // report-mode filter.
      18004 -> {

        analyzePermissionResult(permissionState, PermissionSet.LOCATION)
        if (this.state.reportModeFilter?.type == ReportModeQuestion.Type.SORAMISSION) {
          // The return value records whether the mission screen was closed.
          isSoraMissionClosed = binding.bottomSheetReportModeQuestion.handleOpenMissionScreen(this.state.soraMissionDetail)

        } else {
          sendReportLauncher.launch(
            SendReportActivity.Request(
              "radar",
              "1601",
              this.state.currentModeCode
            )
          )
        }
      }

      else -> Unit
    }
  }

  private fun onRefresh() {
    // Refresh requests are ignored until the fragment is ready.
    if (!isReady()) return

    Logger.v(TAG, "onRefresh()")
    refresh("onRefresh")
  }


  companion object {
    /**
     * Arguments travel in the bundle so they survive fragment recreation. JvmStatic exposes this
     * as a static method to Java callers.
     */
    @JvmStatic
    fun newInstance(args: ZoomRadarArgs): ZoomRadarFragment {
      val fragment = ZoomRadarFragment()
      fragment.arguments = args.toBundle()
      return fragment
    }
  }
}
