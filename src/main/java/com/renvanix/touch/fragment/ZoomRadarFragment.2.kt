package com.renvanix.touch.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.graphics.Bitmap
import android.view.View
import android.view.animation.Animation
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.renvanix.android.util.setVisible
import com.renvanix.model.CancellableRunnable
import com.renvanix.touch.MainActivity
import com.renvanix.touch.R
import com.renvanix.touch.SendReportActivity
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.LivecamLayer
import com.renvanix.touch.fragment.radar.RadarRiverLayer
import com.renvanix.touch.fragment.radar.ReportModeLayer
import com.renvanix.touch.fragment.radar.ReportSelectionLayer
import com.renvanix.touch.fragment.radar.ThunderLayer
import com.renvanix.touch.fragment.radar.TileLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.WebLayer
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.fragment.radar.ZoomRadarLoaders
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.BannerAdView
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.RadarWebMapView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger
import com.renvanix.util.StopWatch
import java.util.function.Consumer

class ZoomRadarFragment() :
  FragmentBase(
    R.string.title_zoom_radar,
    0,
    FragmentBase.LayoutType.DEFAULT,
    FragmentBase.SoftInputType.ADJUST_PAN
  ),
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
  SoraMissionManager.Listener {
  internal lateinit var binding: FragmentZoomRadarBinding
  internal lateinit var mapManager: MapManager
  internal lateinit var state: ZoomRadarState
  internal lateinit var tileHttpClientProvider: TileOkHttpClientProvider
  private var args = ZoomRadarArgs()

  private var loaders: ZoomRadarLoaders? = null

  private var livecamLayer: LivecamLayer? = null

  private var radarRiverLayer: RadarRiverLayer? = null

  private var bannerAdView: BannerAdView? = null

  private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

  /** 情報ウィンドウの表示状態 */
  private var isInfoWindowShown = false

  /** シーケンス表示のスライダー座標 */
  internal var currentSliderPosition = -1

  /** 現在表示中のフォーカスマーカー */
  private var currentFocusMarker: Marker? = null

  private var radarPinManager: RadarPinManager? = null

  private var contentInsetStart = 0
  private var stayTimeStopwatch: StopWatch? = null

  /** 情報ウィンドウ */
  private var infoWindow: View? = null

  // 地図情報レイヤー
  private var webLayer: WebLayer? = null
  private var tileLayer: TileLayer? = null

  private val legendBitmapList = mutableListOf<Bitmap>()
  private var radarWebMapView: RadarWebMapView? = null

  // シーケンス表示

  /** シーケンス表示の終了位置 */
  internal var endDigestPosition = 0

  /** シーケンス表示の開始位置 */
  private var startDigestPosition = DIGEST_START_POSITION
  private var isDigestReplay = false

  /** シーケンス表示用のアニメーション */
  internal var forecastDigestAnimator: AnimatorSet? = null
  private var pastDigestAnimator: AnimatorSet? = null

  /** シーケンス表示を一時停止中かを表すフラグ*/
  internal var isDigestPaused = false

  /** シーケンス表示が動作中かの状態を管理するフラグ*/
  internal var isDigestRunning = false
  private var onDigestProgressRunnable: CancellableRunnable? = null
  private var digestTargetMarker: Marker? = null
  internal var isSliderAnimating = false
  private var currentDigestText = ""
  private var currentDigestTextIndex = 0

  private var onDigestTextCallback: (() -> Unit)? = null
  private var onDigestTextRunnable: CancellableRunnable? = null

  internal var reportModeLayer: ReportModeLayer? = null
  internal var reportSelectionLayer: ReportSelectionLayer? = null
  private var reportPlotFadeInAnimator: AnimatorSet? = null
  internal var reportPlotFadeOutAnimator: AnimatorSet? = null

  /** 雷レイヤー */
  private var thunderLayer: ThunderLayer? = null

  /** 台風レイヤー */
  private var typhoonLayer: TyphoonLayer? = null

  private var isReportButtonVisible = false

  private var errorDialog: AlertDialog? = null

  // 台風モードの UI の表示状態
  private var isTyphoonModeUiVisible = false

  // モードコンテンツの表示状態
  private var isModeContentVisible = true

  private var isButtonVisible = true

  private var isSkippingQuestionSelectedCallback = false

  private var shortcutRecommendAnimation: Animation? = null

  private var soraMissionManager: SoraMissionManager? = null

  private var tutorialAnimator: Animator? = null

  internal var isSoraMissionClosed = false

  internal var reportDigestTextAnimator: AnimatorSet? = null

  interface BottomSheetBackActionListener {
    fun onBottomSheetBackAction(): Boolean

  }

  /**
   * Back presses on the bottom sheet go to the report-mode handler, always with true.
   */
  private val bottomSheetBackActionListener = object : BottomSheetBackActionListener {
    override fun onBottomSheetBackAction(): Boolean {
      return handleReportModeBottomSheetBackAction(true)
    }
  }

  private var isReportModeArgsApplied = false
  private var shouldApplyReportModeArgs = false
  /**
   * Registered as a property initializer because the Activity Result API requires registration
   * before the fragment is created. On return, the radar switches to report mode if another mode
   * is current. The completion page opens only when a report was sent and a landing URL came back.
   */
  private val sendReportLauncher = registerForActivityResult(
    SendReportActivity.Contract(),
  ) { result ->
    if (state.currentModeCode != "report") {
      binding.radarModeSwitchView.setModeByModeType(OverlayInfo.ModeType.REPORT, false)
    }
    if (result.isSent) {
      // A sent report with no landing URL ends here and shows no dialog.
      val landingUrl = result.landingUrl ?: return@registerForActivityResult
      BrowserDialog.withUri(landingUrl)
        .withTitle(getString(R.string.edit_report_status_complete))
        .withNoOpeningTransition()
        .show(this)
    }
  }

  /** 検索マーカー代わりの 1x1 の Bitmap */
  private val dummySearchMarkerBitmap by lazy { Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8) }

  /**
   * Null when the fragment is detached or its host is not a MainActivity.
   */
  private fun getMainActivity(): MainActivity? = activity as? MainActivity

  /**
   * All three conditions are checked on every call: resumed, map loaded, and the ready flag set.
   */
  private fun isReady(): Boolean = isResumed && mapManager.isReady && isReady

  /**
   * Calls with the value the flag already holds return early. onReady is posted only on a change
   * to true while the map is already loaded, and isOnReadyCalled is set just before it is posted.
   */
  private fun setReady(value: Boolean) {
    if (isReady == value) {
      return
    }
    isReady = value

    if (mapManager.isReady && value) {
      isOnReadyCalled = true
      runOnUiThread { onReady() }
    }
  }

  private var isReady = false
  private var isOnReadyCalled = false

  /**
   * True while not ready, while the content mask is shown, or while the map camera is moving.
   */
  private val isUiBlocked: Boolean
    get() = !isReady() || isContentMaskShown || mapManager.isCameraMoving()

  private val isWindMode: Boolean
    get() = state.currentModeCode == "wind"

  private val webViewLayerListener = object : RadarWebMapView.Listener {
    // Position whose graph is loaded once the web map stops moving. It is set by a marker click or
    // a tap and cleared after the graph load completes.
    private var loadGraphAt: LatLng? = null

    override fun onWebMapMoving() {
      Logger.v(TAG, "onWebMapMoving()")
      // The graph and reticle are cleared as soon as the map starts moving, before any new
      // position is known.
      binding.zoomRadarWindSliderView.clearGraph()
      binding.radarWindReticleView.setVisible(false)
    }

    override fun onWebMapMoved() {
      Logger.v(TAG, "onWebMapMoved()")
      // The camera is synced to the web map first, so a pending graph loads for the position where
      // the map settled.
      applyCameraPositionFromWebMap(Consumer {
        loadGraphAt?.let { target ->
          loadGraphData(target) { loadGraphAt = null }
        }
      })
    }

    override fun onWebMarkerClicked(position: LatLng) {
      Logger.v(TAG, "onWebMarkerClicked(): %s", position)
      loadGraphAt = position
      // The graph is not loaded here; onWebMapMoved loads it for the stored position.
      webLayer?.moveTo(position)
    }

    override fun onWebMapTapped(x: Int, y: Int) {
      Logger.v(TAG, "onWebMapTapped(): x = %d, y = %d", x, y)
      // Tap coordinates are converted only after the camera is synced, so they resolve against the
      // current view. A tap that yields no location is dropped.
      applyCameraPositionFromWebMap(Consumer {
        mapManager.getMapLocation(x, y)?.let { location ->
          loadGraphAt = location
          webLayer?.moveTo(location)
        }
      })
    }

    override fun onWebMapLongPress(x: Int, y: Int) {
      Logger.v(TAG, "onWebLongPress(): x = %d, y = %d", x, y)
      // The long-press point is converted the same way, after syncing. If it yields no location,
      // no shortcut is started.
      applyCameraPositionFromWebMap(Consumer {
        mapManager.getMapLocation(x, y)?.let { location ->
          enterNewShortcutMode(location)
        }
      })
    }

  }

  companion object {
    private const val TAG = "ZoomRadarFragment"
    /**
     * Each permission request uses its own code so its result can be told apart from the others.
     */
    private const val PERMISSION_REQUEST_LOCATION_FOCUS = 18001
    private const val PERMISSION_REQUEST_LOCATION_FOCUS_NO_ANIM = 18002 // 位置情報の移動時のアニメーションオフ用
    private const val PERMISSION_REQUEST_LOCATION_FOCUS_UNSPECIFIED = 18003
    private const val PERMISSION_REQUEST_SEND_REPORT = 18004

    private const val MAP_DARKNESS_THRESHOLD = 60
    private const val MAP_DARKNESS_TEMPORARY = 60

    private const val TILE_PRELOAD_INDEX = 2

    private const val DIGEST_TILE_PRELOAD_INDEX = 5

    private const val DIGEST_INDEX_OFFSET = 12

    private const val DIGEST_END_POSITION = 24

    private const val DIGEST_START_POSITION = 0

    const val DIGEST_COMMENT_DEFAULT_DELAY = 40L
    const val DIGEST_COMMENT_LONG_DELAY = 200L
    private const val DIGEST_COMMENT_FIRST_DELAY = 500L
    private const val DIGEST_COMMENT_MAX_TEXT_SIZE = 16.0f
    private const val DIGEST_COMMENT_MIN_TEXT_SIZE = 12.0f
    private const val DIGEST_COMMENT_MAX_LINES = 4

    private const val PIN_CURRENT = "current_pin"
    private const val PIN_MAP_TAP = "map_tap_pin"
    private const val PIN_SEARCH_RESULT = "search_result_pin"

    private const val DIGEST_MAP_OFFSET = 0.1

    private const val TILE_SATELLITE = "satellite"

    const val REQUEST_CODE_PAYWALL_SHORTCUT: Int = 8888
    const val REQUEST_INTRODUCE_FRAGMENT = "request_introduce_fragment"
    private const val REPORT_MODE_MIN_CARD_ITEMS = 20

    @JvmStatic
    fun newInstance(args: ZoomRadarArgs): ZoomRadarFragment {
      val fragment = ZoomRadarFragment()
      // Arguments travel in the Bundle so they are restored when the system recreates the fragment
      // through the no-argument constructor.
      fragment.arguments = args.toBundle()
      return fragment
    }
  }

}
