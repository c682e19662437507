/*
 * Runs the zoomable radar screen. It hosts a Google map through MapManager, switches between
 * overlay modes (tiles, thunder, typhoon, live cameras, wind, rivers and reports), and draws pins,
 * comments, graphs and report cards on top. refresh() fetches the overlay list and picks a mode.
 * onModeSelected then clears the map and calls one mode loader, which fills ZoomRadarState, hides
 * the content mask and calls setReady(true). Camera, marker and tap callbacks from MapManager go
 * to the current mode's layer. The bottom sheet, report selection and the timed digest share flags
 * that every entry point checks before acting, and lifecycle methods cancel loaders, timers and
 * animators.
 */
package com.renvanix.touch.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.MainThread
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PointOfInterest
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.SphericalUtil
import com.renvanix.android.app.Eol
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.io.RecoveryInterceptor
import com.renvanix.android.permission.PermissionState
import com.renvanix.android.rx.retryWithDelay
import com.renvanix.android.util.Bitmaps
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.Locations
import com.renvanix.android.util.dpToPx
import com.renvanix.android.util.drawUnderline
import com.renvanix.android.util.getUri
import com.renvanix.android.util.isVisible
import com.renvanix.android.util.setTextSize
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.WebDrawable
import com.renvanix.model.CancellableRunnable
import com.renvanix.model.LatLon
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.SendReportActivity
import com.renvanix.touch.api.SoraMissionApi
import com.renvanix.touch.api.TabMenuApi
import com.renvanix.touch.api.ZoomRadarApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.AlertDialogFragment
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.dialog.LivecamDetailDialog
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.RiverPlotPointDetailDialog
import com.renvanix.touch.dialog.SimplePayWallAction
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.dialog.TyphoonCommentDialog
import com.renvanix.touch.fragment.radar.CommonReportLayer
import com.renvanix.touch.fragment.radar.LivecamLayer
import com.renvanix.touch.fragment.radar.RadarRiverLayer
import com.renvanix.touch.fragment.radar.ReportModeLayer
import com.renvanix.touch.fragment.radar.ReportSelectionLayer
import com.renvanix.touch.fragment.radar.ThunderLayer
import com.renvanix.touch.fragment.radar.TileLayer
import com.renvanix.touch.fragment.radar.TyphoonExtendedForecastRoute
import com.renvanix.touch.fragment.radar.TyphoonForecastRoute
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.TyphoonModelRoute
import com.renvanix.touch.fragment.radar.WebLayer
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.fragment.radar.ZoomRadarLoaders
import com.renvanix.touch.fragment.radar.ZoomRadarReportPagerDialog
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.firebase.config.Config
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.location.RadarPinManager.RadarPinInfo
import com.renvanix.touch.location.RadarShortcut
import com.renvanix.touch.model.AnimationListenerAdapter
import com.renvanix.touch.model.District
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.model.TyphoonInfo
import com.renvanix.touch.model.billing.FinishBillingState
import com.renvanix.touch.model.billing.GoogleBillingItem
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.geo.toLatLng
import com.renvanix.touch.model.geo.toLatLon
import com.renvanix.touch.model.pattern.PayWallTarget
import com.renvanix.touch.model.radar.ColoredLegendItem
import com.renvanix.touch.model.radar.CommentDialogType
import com.renvanix.touch.model.radar.LivecamInfo
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.PinColor
import com.renvanix.touch.model.radar.PremiumContentDescription
import com.renvanix.touch.model.radar.RadarDisplayRule
import com.renvanix.touch.model.radar.RadarGraphInfo
import com.renvanix.touch.model.radar.RadarGraphWind
import com.renvanix.touch.model.radar.RadarReportPlot
import com.renvanix.touch.model.radar.RadarReportPlotMode
import com.renvanix.touch.model.radar.RadarReportTitlePlot
import com.renvanix.touch.model.radar.RadarShortcutList
import com.renvanix.touch.model.radar.ReportModeInfoBase
import com.renvanix.touch.model.radar.ReportModeQuestion
import com.renvanix.touch.model.radar.RewardedMode
import com.renvanix.touch.model.radar.RiverPlotPoint
import com.renvanix.touch.model.radar.SoraMissionDetail
import com.renvanix.touch.model.radar.SoraMissionJoinCount
import com.renvanix.touch.model.radar.ZoomRadarComment
import com.renvanix.touch.model.radar.ZoomRadarLocationComment
import com.renvanix.touch.model.radar.ZoomRadarSimpleComment
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.model.report.SoraMissionParams
import com.renvanix.touch.model.report.SoraMissionPattern
import com.renvanix.touch.model.report.SoraMissionResult
import com.renvanix.touch.navi.DestinationHandler
import com.renvanix.touch.service.AnalyticsService
import com.renvanix.touch.state.LivecamDetailState
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.Devices
import com.renvanix.touch.util.LocationUtil
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.util.MyWeathers
import com.renvanix.touch.util.TyphoonUtil
import com.renvanix.touch.util.ZoomRadarUtil
import com.renvanix.touch.util.getLocationString
import com.renvanix.touch.view.BannerAdView
import com.renvanix.touch.view.FadeInOutAnimation
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.outlined
import com.renvanix.touch.view.radar.BottomSheetReportModeQuestion
import com.renvanix.touch.view.radar.BottomSheetReportModeQuestion.DisplayMode
import com.renvanix.touch.view.radar.BottomSheetReportModeSoraMission
import com.renvanix.touch.view.radar.DirectPurchaseButton
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.RadarWebMapView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonButton
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.touch.view.radar.ZoomRadarTileProvider
import com.renvanix.util.Logger
import com.renvanix.util.StopWatch
import com.renvanix.wrapper.ad.Ad
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.function.Consumer
import java.util.function.Supplier
import kotlin.jvm.JvmStatic
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import org.json.JSONArray

/**
 * 座標の有効性を確認します。
 */
private fun LatLng.isValid(): Boolean {
    // Passes this point's latitude and longitude to Locations.isValid. applyArguments uses it to
    // drop an unusable location argument before any pin is placed.
    return Locations.isValid(latitude, longitude)
}

/**
 * Implements many listener interfaces so the setting view, both sliders, the typhoon switches, the
 * mode switch, the shortcut sheet, the search dialog, the typhoon layer and SoraMissionManager can
 * all call straight back into this fragment. The constructor passes FragmentBase the screen title,
 * a zero value, the default layout type and pan-style soft input.
 */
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
    /** View Binding を解決するオブジェクト */
    internal lateinit var binding: FragmentZoomRadarBinding
    /** 地図の初期化・破棄・取得など、地図操作全般を行うマネージャー */
    internal lateinit var mapManager: MapManager
    // レーダー用各コンポーネント/UTILITY
    lateinit var state: ZoomRadarState
    /**
     * Built in onCreate. It supplies the OkHttp client used by tile providers and marker plotting,
     * and rebuilds that client whenever GlobalContext hands out a different base client.
     */
    internal lateinit var tileHttpClientProvider: TileOkHttpClientProvider
    /**
     * この Fragment の初期化に必要なすべての引数をカプセル化したデータクラスです。
     */
    internal var args = ZoomRadarArgs()

    /** 画面データ読み込み係 */
    private lateinit var loaders: ZoomRadarLoaders

    /** レイヤー(ライブカメラ) */
    private lateinit var livecamLayer: LivecamLayer

    /** レイヤー(河川) */
    private lateinit var radarRiverLayer: RadarRiverLayer

    /**
     * Created in onCreate, added to the activity toolbar in onCreateContentView and removed in
     * onDestroyView. Its ad views are destroyed as soon as the user is found to be premium.
     */
    private lateinit var bannerAdView: BannerAdView

    /** マップ下部のボトムシートの[BottomSheetBehavior]インスタンス */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /** 情報ウィンドウの表示状態 */
    private var isInfoWindowShown = false

    /** シーケンス表示のスライダー座標 */
    internal var currentSliderPosition = -1

    /** 現在表示中のフォーカスマーカー */
    private var currentFocusMarker: Marker? = null

    // =============================================
    //             Manager / Layer
    // =============================================
    private lateinit var radarPinManager: RadarPinManager

    /**
     * Toolbar start inset read before the banner is added. onDestroyAdView restores it, because a
     * loaded banner sets both insets to zero.
     */
    private var contentInsetStart = 0
    /**
     * Started in onResume and split in onPause to log how long the screen stayed visible. It is
     * null between those calls.
     */
    private var stayTimeStopwatch: StopWatch? = null

    /** 情報ウィンドウ */
    private lateinit var infoWindow: View

    // 地図情報レイヤー
    private var webLayer: WebLayer? = null
    /** 画面表示係 */
    private lateinit var tileLayer: TileLayer

    /**
     * Circle bitmaps created for the typhoon model legend. They are kept here so onDestroy can
     * recycle every one that is not yet recycled.
     */
    private val legendBitmapList = mutableListOf<Bitmap>()
    /**
     * Web view that exists only in wind mode. initRadarWebMapView creates it and
     * destroyRadarWebMapView drops it.
     */
    private var radarWebMapView: RadarWebMapView? = null

    // シーケンス表示

    /** シーケンス表示の終了位置 */
    internal var endDigestPosition = 0

    /** シーケンス表示の開始位置 */
    private var startDigestPosition = DIGEST_START_POSITION
    // Digest
    private var isDigestReplay: Boolean = false         // リプレイ中かどうか

    /** シーケンス表示用のアニメーション */
    internal var forecastDigestAnimator: AnimatorSet? = null
    /**
     * Paused, resumed and cancelled together with the other digest animator sets in pauseDigest,
     * replayDigest and stopDigest.
     */
    private var pastDigestAnimator: AnimatorSet? = null

    /** シーケンス表示を一時停止中かを表すフラグ*/
    internal var isDigestPaused = false

    /** シーケンス表示が動作中かの状態を管理するフラグ*/
    internal var isDigestRunning = false
    // OnDigestProgressで動作しているメソッドのRunnable
    private var onDigestProgressRunnable: CancellableRunnable? = null
    // マップ上のDigest対象Marker
    private var digestTargetMarker: Marker? = null
    /**
     * True while the digest is stepping the slider. waiteForNextDigest sets it and reaching the
     * current-time boundary clears it, so on resume pauseDigest knows whether to restart stepping.
     */
    internal var isSliderAnimating = false
    /**
     * Full text that the typing effect reveals. onScheduleAnimateText shows its prefix up to
     * currentDigestTextIndex.
     */
    private var currentDigestText = ""
    /**
     * Number of characters of currentDigestText already shown. animateDigestText resets it to 0
     * and each typing step adds one, so it survives a pause and typing resumes at the same place.
     */
    private var currentDigestTextIndex = 0

    /**
     * Runs once when the typed text is complete and is then cleared, so it fires only once even if
     * typing is scheduled again after a resume.
     */
    private var onDigestTextCallback: (() -> Unit)? = null
    // ダイジェストアニメーション中のRunnable
    private var onDigestTextRunnable: CancellableRunnable? = null

    /** リポートモードを表示するレイヤ */
    internal lateinit var reportModeLayer: ReportModeLayer
    /** リポートモードの選択範囲を表示するレイヤ */
    internal lateinit var reportSelectionLayer: ReportSelectionLayer
    /**
     * An empty set whose end() is called by the plot fade-in callback, so that its end listener
     * fires. It is stored so pause, resume and cancel can reach it.
     */
    private var reportPlotFadeInAnimator: AnimatorSet? = null
    /**
     * Paused, resumed and cancelled together with the other digest animator sets.
     */
    internal var reportPlotFadeOutAnimator: AnimatorSet? = null

    /** レイヤー(雷表示) */
    private lateinit var thunderLayer: ThunderLayer

    /** 台風のマップ描画管理クラスです。 */
    private lateinit var typhoonLayer: TyphoonLayer

    /**
     * 投稿ボタンの表示が意図されているかどうかを表すフラグです。
     */
    private var isReportButtonVisible = false

    /**
     * The single error dialog on screen. showErrorDialog dismisses the old one before showing a
     * new one, and the dismiss listener clears this field only while it still refers to the
     * dismissed dialog.
     */
    private var errorDialog: AlertDialog? = null

    // 台風モードの UI の表示状態
    private var isTyphoonModeUiVisible = false

    // モードコンテンツの表示状態
    private var isModeContentVisible = true

    /**
     * ボタングループが読み込み中にも拘らず表示が意図されているかどうかを表すフラグです。
     * 取得時はいずれかのボタンが表示中であれば true を返します。
     */
    private var isButtonVisible: Boolean = false
        get() {
            // Reads as true if the requested flag is set or if any of the six map buttons is still
            // on screen. The result therefore reflects the actual views as well as the request.
            return field ||
                    binding.fabPlus.isVisible ||
                    binding.fabMinus.isVisible ||
                    binding.fabSetting.isVisible ||
                    binding.fabGps.isVisible ||
                    binding.fabShortcut.isVisible ||
                    binding.fabReload.isVisible
        }
        set(value) {
            // Only a real change is applied. While the content mask is up the value is only
            // stored, and onContentMaskHidden later applies it through applyButtonVisibility.
            if (field != value) {
                field = value
                if (!isContentMaskShown) {
                    applyButtonVisibility(visible = value)
                }
            }
        }

    /**
     * 質問が選択された時のコールバックをスキップするフラグ。
     * スキーマで地点を指定する場合に設定される。
     */
    private var isSkippingQuestionSelectedCallback = false

    /**
     * The shortcut balloon's fade animation while it runs. It is set in onAnimationStart, cleared
     * in onAnimationEnd and cancelled by onPause.
     */
    private var shortcutRecommendAnimation: Animation? = null

    /**
     * Created at the end of onCreateContentView with this fragment as its listener. onPause
     * cancels its work and onDestroyView detaches the listener.
     */
    private lateinit var soraMissionManager: SoraMissionManager

    /**
     * Fade-in, hold and fade-out of the tutorial overlay. It is cancelled in onPause and before a
     * new tutorial starts, and both its end and cancel hide the overlay.
     */
    private var tutorialAnimator: Animator? = null

    /**
     * そらみっしょんが投稿終了した状態
     */
    internal var isSoraMissionClosed = false

    /**
     * Fades the digest text out after the boundary reports load. It is set to null before a new
     * set is built, so pause and resume never reach an old one.
     */
    internal var reportDigestTextAnimator: AnimatorSet? = null

    /**
     * Lets the question sheet and the sora mission sheet hand their back action to this fragment.
     * The return value tells whether the action was handled.
     */
    interface BottomSheetBackActionListener {
        fun onBottomSheetBackAction(): Boolean

    }

    /**
     * Passes true, so a close tap inside a sheet discards typed sora mission input directly,
     * without the confirmation dialog that the system back key shows.
     */
    private val bottomSheetBackActionListener = object : BottomSheetBackActionListener {
        override fun onBottomSheetBackAction(): Boolean {
            return handleReportModeBottomSheetBackAction(true)
        }
    }

    /**
     * Becomes true after applyReportModeQuestionArgs has finished. It is reset by refresh, by
     * onDestroyView and when the mode leaves or re-enters report mode.
     */
    private var isReportModeArgsApplied = false
    /**
     * スキーマで指定された reportModeQuestionId / reportModeButtonType を
     * 動的タブ構築完了後に適用するためのフラグ
     */
    private var shouldApplyReportModeArgs = false
    /**
     * Launched from the location permission result for PERMISSION_REQUEST_SEND_REPORT. On return
     * it puts the mode switch back on report mode if another mode is current, and opens the
     * landing page when a report was sent.
     */
    private val sendReportLauncher = registerForActivityResult(
        SendReportActivity.Contract(),
    ) { result ->
        if (state.currentModeCode != "report") {
            // A report can be posted from a tile mode, so returning from the report screen always
            // ends in report mode.
            binding.radarModeSwitchView.setModeByModeType(OverlayInfo.ModeType.REPORT, false)
        }
        if (result.isSent) {
            // A report that was sent but has no landing URL ends here without any browser dialog.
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
     * Null when the host activity is not a MainActivity, so toolbar and banner work is skipped
     * then.
     */
    private fun getMainActivity(): MainActivity? = activity as? MainActivity

    /**
     * All three must hold: the fragment is resumed, the map is initialised, and the current mode
     * has finished loading through setReady(true).
     */
    private fun isReady(): Boolean = isResumed && mapManager.isReady && isReady

    /**
     * Repeated values are ignored. onReady is posted to the UI thread only on a change from false
     * to true while the map is ready, and isOnReadyCalled records that it was posted so onResume
     * may refresh afterwards.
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

    /** Mapの準備が完了しているかを示すFlag */
    private var isReady = false
    /**
     * True once onReady has been posted; onCreateContentView resets it. onResume refreshes for new
     * arguments only after this is set, so arguments that arrive before the first load wait for
     * it.
     */
    private var isOnReadyCalled = false

    /**
     * Map buttons ignore taps while the mode is loading, while the mask is shown, or while the
     * camera is moving.
     */
    private fun isUiBlocked(): Boolean =
        !isReady() || isContentMaskShown || mapManager.isCameraMoving()

    /**
     * Wind mode draws through the web map instead of Google map tiles, so zoom, pin and graph
     * calls branch on this check.
     */
    private fun isWindMode(): Boolean =
        state.currentModeCode == "wind"

    /**
     * Keeps the Google map camera in step with the web map in wind mode. Each event first copies
     * the web camera into MapManager, so that screen coordinates and later mode switches refer to
     * the same place.
     */
    private val webViewLayerListener = object : RadarWebMapView.Listener {
        // Point whose wind graph should load once the web map stops moving. Marker clicks and taps
        // set it, and it is cleared when that graph load reports back.
        private var loadGraphAt: LatLng? = null

        override fun onWebMapMoving() {
            Logger.v(TAG, "onWebMapMoving()")
            // Graph and reticle belong to the previous point, so they are cleared as soon as the
            // web map starts moving.
            binding.zoomRadarWindSliderView.clearGraph()
            binding.radarWindReticleView.setVisible(false)
        }

        override fun onWebMapMoved() {
            Logger.v(TAG, "onWebMapMoved()")
            // The pending graph loads after the camera copy, whether or not the camera actually
            // had to move.
            applyCameraPositionFromWebMap(Consumer {
                loadGraphAt?.let { target ->
                    loadGraphData(target) { loadGraphAt = null }
                }
            })
        }

        // Only records the point and pans the web map. The graph loads in onWebMapMoved once the
        // pan settles.
        override fun onWebMarkerClicked(position: LatLng) {
            Logger.v(TAG, "onWebMarkerClicked(): %s", position)
            loadGraphAt = position
            webLayer?.moveTo(position)
        }

        override fun onWebMapTapped(x: Int, y: Int) {
            Logger.v(TAG, "onWebMapTapped(): x = %d, y = %d", x, y)
            // Tap coordinates are web view pixels. Converting them with getMapLocation needs the
            // Google camera to match the web map first, which is why the copy comes before the
            // conversion.
            applyCameraPositionFromWebMap(Consumer {
                mapManager.getMapLocation(x, y)?.let { location ->
                    loadGraphAt = location
                    webLayer?.moveTo(location)
                }
            })
        }

        // A long press on the web map starts new shortcut placement at the pressed point, after
        // the same camera copy.
        override fun onWebMapLongPress(x: Int, y: Int) {
            Logger.v(TAG, "onWebLongPress(): x = %d, y = %d", x, y)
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
         * Request codes for onRequestPermissionsResult. FOCUS animates to the current location,
         * NO_ANIM jumps there, UNSPECIFIED moves only on the first location of this state, and
         * SEND_REPORT opens the report or sora mission screen.
         */
        private const val PERMISSION_REQUEST_LOCATION_FOCUS = 18001
        private const val PERMISSION_REQUEST_LOCATION_FOCUS_NO_ANIM = 18002 // 位置情報の移動時のアニメーションオフ用
        private const val PERMISSION_REQUEST_LOCATION_FOCUS_UNSPECIFIED = 18003
        private const val PERMISSION_REQUEST_SEND_REPORT = 18004

        /**
         * Same value as the darkness floor that applyTyphoonMapState applies, as a literal 60,
         * when the typhoon model view is selected.
         */
        private const val MAP_DARKNESS_THRESHOLD = 60
        private const val MAP_DARKNESS_TEMPORARY = 60

        /**
         * The same values that onValueChange passes as a literal second argument to
         * seekAnimationTile: 2 normally and 5 while a digest runs.
         */
        private const val TILE_PRELOAD_INDEX = 2

        private const val DIGEST_TILE_PRELOAD_INDEX = 5

        /**
         * Same as the 12 that showRadarComment adds to a comment's animationStart and animationEnd
         * to turn them into slider positions.
         */
        private const val DIGEST_INDEX_OFFSET = 12

        /**
         * Same as the default end position showRadarComment uses when the pin has no location
         * comment.
         */
        private const val DIGEST_END_POSITION = 24

        /**
         * Initial startDigestPosition, used until a comment sets its own start slot.
         */
        private const val DIGEST_START_POSITION = 0

        /**
         * Typing delays in milliseconds: 40 between ordinary characters and 200 after a Japanese
         * comma or full stop. A separate 500 ms delay comes before the first character.
         */
        const val DIGEST_COMMENT_DEFAULT_DELAY = 40L
        const val DIGEST_COMMENT_LONG_DELAY = 200L
        private const val DIGEST_COMMENT_FIRST_DELAY = 500L
        /**
         * Size bounds in sp for the digest text. setSmartAutoSizeText uses the same 16 and 12 as
         * literals.
         */
        private const val DIGEST_COMMENT_MAX_TEXT_SIZE = 16.0f
        private const val DIGEST_COMMENT_MIN_TEXT_SIZE = 12.0f
        /**
         * Same as the four lines that animateDigestText passes to setSmartAutoSizeText.
         */
        private const val DIGEST_COMMENT_MAX_LINES = 4

        /**
         * Keys under which MapManager stores the current pin, the map tap pin and the search pin.
         * The methods below write the same strings as literals.
         */
        private const val PIN_CURRENT = "current_pin"
        private const val PIN_MAP_TAP = "map_tap_pin"
        private const val PIN_SEARCH_RESULT = "search_result_pin"

        /**
         * Same latitude shift of 0.1 degrees that setDigestMapCenter falls back to when a screen
         * point cannot be converted.
         */
        private const val DIGEST_MAP_OFFSET = 0.1

        /**
         * Key of the satellite tile added in typhoon mode. The switches and closeBottomSheet look
         * it up with the same string.
         */
        private const val TILE_SATELLITE = "satellite"

        /**
         * Request code given to SimplePayWallDialog when a non-premium user reaches the shortcut
         * limit. onSimplePayWallAction opens the introduction screen for it.
         */
        const val REQUEST_CODE_PAYWALL_SHORTCUT: Int = 8888
        const val REQUEST_INTRODUCE_FRAGMENT = "request_introduce_fragment"
        /**
         * Same value as the literal 20 that enterReportSelectionMode uses as the target size of
         * its card list.
         */
        private const val REPORT_MODE_MIN_CARD_ITEMS = 20

        @JvmStatic
        fun newInstance(args: ZoomRadarArgs): ZoomRadarFragment {
            // Arguments go through setArguments, which also parses them into args.
            val fragment = ZoomRadarFragment()
            fragment.arguments = args.toBundle()
            return fragment
        }
        /**
         * Result key on which the billing introduction screen answers; it is the same string as
         * REQUEST_INTRODUCE_FRAGMENT.
         */
        private const val RESULT_KEY_REQUEST_INTRODUCE_FRAGMENT = "request_introduce_fragment"
        /**
         * Reason logged by refresh when a finished purchase reloads the screen.
         */
        private const val REFRESH_REASON = "finishBilling"
        private const val RESULT_KEY_BILLING_RESUME = "billing_resume"
        private const val RESULT_KEY_FINISH_BILLING_STATE = "billing_finish_state_code"
    }

    /**
     * Builds the state and managers before any view exists. MapManager listeners are registered
     * once here and survive view recreation, while views are bound later in onCreateContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ZoomRadarState is restored from the saved bundle when there is one, so mode, camera and
        // settings survive recreation.
        state = ZoomRadarState(this, savedInstanceState)
        tileHttpClientProvider = TileOkHttpClientProvider(this)
        mapManager = MapManager(requireContext())
        mapManager.addOnCameraMoveStartedListener(this::onCameraMoveStarted)
        mapManager.addOnCameraIdleListener(this::onCameraIdle)
        mapManager.addOnMapClickListener(this::onMapClick)
        mapManager.addOnMapLongClickListener(this::onMapLongClick)
        mapManager.addOnMarkerClickListener(this::onMarkerClick)
        mapManager.setInfoWindowFactory(this)
        mapManager.addOnInfoWindowOpenListener(this::onInfoWindowOpen)
        mapManager.addOnInfoWindowCloseListener(this::onInfoWindowClose)
        mapManager.addOnInfoWindowClickListener(this::onInfoWindowClick)
        mapManager.addOnMapViewClickListener(this)
        mapManager.addOnPointOfInterestClickListener(this::onPointOfInterestClick)
        // The saved bundle reaches MapManager here, before attach in onCreateContentView gets the
        // same bundle.
        mapManager.onCreate(savedInstanceState)
        bannerAdView = BannerAdView(context())
        // loaders.cancel() is called on pause, refresh, mode change and every camera move start,
        // so a stale response never reaches a new mode.
        loaders = ZoomRadarLoaders(action(), this)

        // ZOOM_RADAR への遷移は引数の差し替えのみ行い、遷移自体は無視する
        navigator.addUriDestinationHandlerFactory createHandler@{ _, dest ->
            val ch = AppCh.fromUrl(dest.value)
            // Links for other channels return null, so other handlers can take them.
            if (ch != AppCh.ZOOM_RADAR) return@createHandler null
            // Builds the fragment that the URI would open, only in order to read its arguments.
            val nested = ch.createFragment(requireContext(), dest.value)
            arguments?.let {
                // Equal bundles are skipped, so opening the same link again does not call
                // setArguments and reload the screen.
                if (!Bundles.deepEquals(it, nested.arguments)) {
                    arguments = nested.arguments
                }
            }
            // The navigation itself is consumed: the screen stays where it is and reloads with the
            // new arguments through setArguments.
            return@createHandler DestinationHandler.ignored()
        }

        parentFragmentManager.setFragmentResultListener(
            RESULT_KEY_REQUEST_INTRODUCE_FRAGMENT,
            this
        ) { requestKey, result ->
            Logger.i(this, "onFragmentResult")
            // Guards against results under another key reaching this listener.
            if (requestKey != RESULT_KEY_REQUEST_INTRODUCE_FRAGMENT) {
                return@setFragmentResultListener
            }
            // A missing state string gives null, which falls into the else branch and does
            // nothing.
            val state = result.getString(RESULT_KEY_FINISH_BILLING_STATE)?.let { FinishBillingState.of(it) }
            when (state) {
                FinishBillingState.FINISH_BILLING -> {
                    Logger.i(this, "課金終了")
                    // Purchase finished: the whole screen reloads so that premium content is
                    // fetched again.
                    refresh(REFRESH_REASON)
                }
                FinishBillingState.FINISH_BILLING_RESUME -> {
                    Logger.i(this, "一時停止していた課金再開")
                    // The paywall is closed only when the resume succeeded.
                    if (result.getBoolean(RESULT_KEY_BILLING_RESUME)) {
                        binding.zoomRadarSequenceControlView.closePayWall()
                    }
                    Logger.d("ZoomRadarFragment", "resume:課金再開後の処理完了")
                }
                else -> Unit
            }
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentZoomRadarBinding.inflate(inflater, container, false)

        // Passes the keyboard height, measured above the navigation bar and the activity's bottom
        // bar, to the question sheet. For example, an IME inset of 900 px with a 48 px navigation
        // bar and a 150 px bottom bar gives 702. The insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
            val navInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val bottomBarHeight = (activity as MainActivity).navigationBarHeight
            val calculatedIme = imeInsets.bottom - navInsets.bottom - bottomBarHeight
            binding.bottomSheetReportModeQuestion.adjustForIme(calculatedIme)
            windowInsets
        }

        // The mask stays up until a mode loader finishes. onContentMaskShown hides the map buttons
        // in the meantime.
        showContentMask()

        getMainActivity()?.also { activity ->
            val layoutParams = Toolbar.LayoutParams(
                Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT
            ).also { params -> params.gravity = Gravity.CENTER }

            activity.toolbar?.addView(bannerAdView, layoutParams)
            // Read before any banner loads so that onDestroyAdView can restore it.
            contentInsetStart = activity.toolbar?.contentInsetStart ?: 0
        }

        val preferences = preferences()
        // RewardedMode.clean runs on the preferences before applySliderPremium reads the rewarded
        // state for the slider.
        RewardedMode.clean(preferences)
        showAd()

        // The one-time trial, which applySliderPremium honours only in ame mode, is reset on every
        // view creation.
        state.isOneTimeTrial = false

        radarRiverLayer = RadarRiverLayer(requireContext())
        thunderLayer = ThunderLayer()
        typhoonLayer = TyphoonLayer(requireContext(), this)
        tileLayer = TileLayer()

        // These two report layers and the live camera layer keep the fragment and MapManager. The
        // river, thunder, typhoon and tile layers receive MapManager on each call instead.
        reportSelectionLayer = ReportSelectionLayer(this, mapManager)
        reportModeLayer = ReportModeLayer(this, mapManager)
        livecamLayer = LivecamLayer(this, mapManager).apply {
            setOnProgressChangeListener(::onLivecamThumbnailLoadingProgressChanged)
            setOnLivecamMarkerClickListener(::onLivecamMarkerClick)
        }
        radarPinManager = RadarPinManager(requireContext(), mapManager)

        // One info window view is inflated once and reused for every marker. onCreateInfoWindow
        // therefore sets every child's visibility on each call, or the previous marker's state
        // would show.
        infoWindow = View.inflate(requireContext(), R.layout.radar_info_window, null)

        // A new view means the mode must load again, so ready is cleared. isOnReadyCalled is
        // cleared too, so that onResume does not refresh before the first load.
        setReady(false)
        isOnReadyCalled = false

        binding.typhoonButtonForecast.type = TyphoonButton.ButtonType.FORECAST
        binding.typhoonButtonModels.type = TyphoonButton.ButtonType.MODEL
        binding.typhoonButtonMax.type = TyphoonButton.ButtonType.MAX

        binding.bottomSheetClose.setOnClickListener { closeBottomSheet() }
        binding.bottomSheetReportModeQuestion.setBackActionListener(bottomSheetBackActionListener)
        binding.bottomSheetReportModeSoramission.setBackActionListener(bottomSheetBackActionListener)

        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        // Dragging is off, so the user cannot move the sheet between states by hand.
        bottomSheetBehavior.isDraggable = false
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        // The sheet may only open and close through showBottomSheet()/closeBottomSheet()
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // closeBottomSheet clears isBottomSheetShown before it hides the sheet.
                        // Reaching STATE_HIDDEN with the flag still set means some other path hid
                        // it, and that is treated as a programming error.
                        if (state.isBottomSheetShown) {
                            throw IllegalStateException("closeBottomSheet()以外の方法でボトムシートが閉じました")
                        }
                        // Map padding is removed so the camera centres on the full map again.
                        mapManager.setPadding(0, 0, 0, 0)
                        binding.bottomSheet.visibility = View.INVISIBLE
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        if (!state.isBottomSheetShown) {
                            throw IllegalStateException("showBottomSheet()以外の方法でボトムシートが開きました")
                        }

                        val content = state.bottomSheetContent
                        // Expanded with no content: the sheet is hidden again and the problem is
                        // logged rather than thrown.
                        if (content == null) {
                            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                            Logger.e(
                                "ZoomRadarFragment",
                                IllegalStateException("ボトムシートに表示するコンテンツがないのにボトムシートが開きました")
                            )
                            return
                        }

                        // Bottom padding equal to the sheet height keeps the map's centre and its
                        // controls above the sheet.
                        mapManager.setPadding(0, 0, 0, binding.bottomSheet.height)
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        reportSelectionLayer.onBalloonClickCallback = ::onReportOverlayBalloonClick
        reportModeLayer.onBalloonClickCallback = ::onReportModeBalloonClick

        // Replay runs the digest again from its start slot and keeps the current zoom.
        binding.digestReplayButton.setOnClickListener {
            replayDigest()
        }
        binding.zoomRadarSequenceControlView.setDigestCloseListener(this)

        action().onClick(binding.fabGps).subscribe {
            if (isUiBlocked()) return@subscribe

            // GPS button: the radius and zoom from earlier arguments are cleared, so the location
            // focus uses defaultPinZoom, before location permission is requested.
            args.radius = null
            args.zoom = null

            requestLocationPermission(PERMISSION_REQUEST_LOCATION_FOCUS)

            Analytics.logZoomRadarGps(this)
            track("airadar_action", Params("action", "gps").withShortcutCount())
        }

        action().onClick(binding.fabShortcut).subscribe {
            if (isUiBlocked()) return@subscribe

            // Any open info window is hidden before the search dialog opens over the map.
            val infoWindow = mapManager.infoWindowMarker
            infoWindow?.hideInfoWindow()
            isInfoWindowShown = false
            Analytics.logZoomRadarShortcutList(this)
            RadarSearchDialog.showDialog(this)
        }

        action().onClick(binding.fabPlus).subscribe {
            if (isUiBlocked()) return@subscribe

            // isZooming stops onCameraMoveStarted from hiding the centre guide, info windows and
            // graph during a button zoom. The next onCameraIdle clears it.
            state.isZooming = true

            // In wind mode the web map zooms, and its camera is copied back when it settles.
            if (isWindMode()) {
                webLayer?.zoomIn()
            } else {
                mapManager.zoomIn()
            }

            Analytics.logZoomRadarZoom(this)
            track("airadar_action", Params("action", "zoom").withShortcutCount())
        }

        action().onClick(binding.fabMinus).subscribe {
            if (isUiBlocked()) return@subscribe

            state.isZooming = true

            if (isWindMode()) {
                webLayer?.zoomOut()
            } else {
                mapManager.zoomOut()
            }

            Analytics.logZoomRadarZoom(this)
            track("airadar_action", Params("action", "zoom").withShortcutCount())
        }

        action().onClick(binding.fabSetting).subscribe {
            if (isUiBlocked()) return@subscribe

            // Toggling goes through the isSettingVisible setter, which also hides or shows the map
            // buttons and the report button.
            isSettingVisible = !isSettingVisible
            Analytics.logZoomRadarSetting(this)
            track("airadar_action", Params("action", "setting").withShortcutCount())
        }

        // Reload is not blocked by isUiBlocked. onRefresh itself returns unless isReady().
        action().onClick(binding.fabReload).subscribe {
            onRefresh()
        }

        // Posting needs location permission first. The result handler then opens the sora mission
        // screen or the report screen.
        action().onClick(binding.fabReport).subscribe {
            requestPermissions(PERMISSION_REQUEST_SEND_REPORT, PermissionSet.LOCATION)
        }

        // The settings view starts from the saved state and reports changes back through this
        // fragment's listener methods.
        binding.settingView.apply {
            setSeekBarBgProgress(state.backgroundTransparency, state.getPrevSeekbarBg())
            setSeekBarEchoProgress(state.echoTransparency)
            setSelectedMapButton(state.mapType)
            setShowComment(state.isShowRadarComment)
            setOnPolygonValueChangeLister(this@ZoomRadarFragment)
            setOnRadarValueChangeListener(this@ZoomRadarFragment)
            setOnChangeMapStyleListener(this@ZoomRadarFragment)
            setOnClickCloseButtonListener(this@ZoomRadarFragment)
            setOnCheckedChangeRadarCommentListener(this@ZoomRadarFragment)
        }

        // Starts hidden, which also asks for the map buttons to be shown once the mask is gone.
        isSettingVisible = false

        binding.radarModeSwitchView.setOnRadarModeErrorListener(this)
        binding.radarModeSwitchView.setOnRadarModeSelectedListener(this)

        binding.zoomRadarWindSliderView.valueChangeListener = this
        binding.zoomRadarWindSliderView.setPayWallListener(this)
        binding.zoomRadarSequenceControlView.setOnValueChangeListener(this)
        binding.zoomRadarSequenceControlView.setPayWallListener(this)
        binding.zoomRadarSequenceControlView.setOnPageChangeListener(this)

        // The slider starts empty; each mode loader fills it.
        binding.zoomRadarSequenceControlView.clear()
        val isPremium = state.isPremium
        binding.zoomRadarSequenceControlView.isPremiumUser = isPremium
        binding.zoomRadarWindSliderView.isPremiumUser = isPremium

        binding.typhoonSwitchArea.setOnTyphoonSwitchChangeListener(this)

        // Redraws the forecast view; showTyphoonForecast reads the new switch state itself.
        binding.stormSwitch.setOnCheckedChangeListener { _, isChecked ->
            Analytics.logTapStormSwitch(isChecked)
            track("airadar_action", Params("action", "tap_bofu").withShortcutCount())
            showTyphoonForecast(true)
        }
        binding.stormSwitchText.setOnClickListener {
            binding.stormSwitch.performClick()
        }

        // Shows or hides the satellite tile added in typhoon mode. It does nothing when that tile
        // is absent.
        binding.satelliteSwitch.setOnCheckedChangeListener { _, isChecked ->
            Analytics.logTapSatelliteSwitch(isChecked)
            track("airadar_action", Params("action", "tap_satellite").withShortcutCount())
            mapManager.getTile("satellite")?.isVisible = isChecked
        }
        binding.satelliteSwitchText.setOnClickListener {
            binding.satelliteSwitch.performClick()
        }

        // Redraws the max view. With the switch on, showTyphoonMax draws cached probability data
        // or fetches it.
        binding.probSwitch.setOnCheckedChangeListener { _, isChecked ->
            Analytics.logTapProbSwitch(isChecked)
            track("airadar_action", Params("action", "tap_prob").withShortcutCount())
            showTyphoonMax()
        }
        binding.probSwitchText.setOnClickListener {
            binding.probSwitch.performClick()
        }

        // The three typhoon buttons act as one radio group: each selected handler deselects the
        // other two and redraws. A selection with isChecked is logged and stored as the previous
        // button for the next log.
        binding.typhoonButtonForecast.setOnButtonSelectedListener { sender, status, isChecked ->
            if (isChecked) {
                val type = sender.type
                Analytics.logTapTyphoonButton(type, state.beforeSelectedTyphoonButton)
                track("airadar_action", Params("action", "tap_typh_route").withShortcutCount())
                state.beforeSelectedTyphoonButton = sender.type
            }
            // When status is true the handler only recentres for a new selection and leaves the
            // map as drawn.
            if (status) {
                if (isChecked) {
                    resetTyphoonZoom()
                }
                return@setOnButtonSelectedListener
            }
            // Forecast view restores the user's darkness, which the model view may have raised to
            // 60.
            mapManager.setDarkness(state.backgroundTransparency)
            binding.typhoonButtonModels.isButtonSelected = false
            binding.typhoonButtonMax.isButtonSelected = false

            setVisible(binding.stormSwitchArea, true)
            setVisible(binding.probSwitchArea, false)

            setVisible(binding.typhoonLegendContainer, false)
            setVisible(binding.typhoonLegendMax, false)

            showTyphoonForecast(true)
        }
        // The model and max views are premium. A non-premium tap opens the introduction screen and
        // returns false to refuse the selection.
        binding.typhoonButtonModels.setOnButtonSelectingListener { _, _, _ ->
            if (state.isPremium) {
                return@setOnButtonSelectingListener true
            }
            showFragment(IntroduceFragment.newInstance(PayWallTarget.ZOOMRADAR_TYPHOON_MODELS))
            return@setOnButtonSelectingListener false
        }
        binding.typhoonButtonModels.setOnButtonSelectedListener { sender, status, isChecked ->
            if (isChecked) {
                val type = sender.type
                Analytics.logTapTyphoonButton(type, state.beforeSelectedTyphoonButton)
                track("airadar_action", Params("action", "tap_three_model").withShortcutCount())
                state.beforeSelectedTyphoonButton = sender.type
            }
            if (status) {
                if (isChecked) {
                    resetTyphoonZoom()
                }
                return@setOnButtonSelectedListener
            }
            binding.typhoonButtonForecast.isButtonSelected = false
            binding.typhoonButtonMax.isButtonSelected = false
            // applyTyphoonMapState(true) draws the model view, hides the storm and probability
            // switches and shows the model legend.
            applyTyphoonMapState(true)
        }
        binding.typhoonButtonMax.setOnButtonSelectingListener { _, _, _ ->
            if (state.isPremium) {
                return@setOnButtonSelectingListener true
            }
            showFragment(IntroduceFragment.newInstance(PayWallTarget.ZOOMRADAR_TYPHOON_MAX))
            return@setOnButtonSelectingListener false
        }
        binding.typhoonButtonMax.setOnButtonSelectedListener { sender, status, isChecked ->
            if (isChecked) {
                val type = sender.type
                Analytics.logTapTyphoonButton(type, state.beforeSelectedTyphoonButton)
                track("airadar_action", Params("action", "tap_max").withShortcutCount())
                state.beforeSelectedTyphoonButton = sender.type
            }
            if (status) {
                if (isChecked) {
                    resetTyphoonZoom()
                }
                return@setOnButtonSelectedListener
            }
            // The max view also restores the user's darkness before it draws.
            mapManager.setDarkness(state.backgroundTransparency)
            binding.typhoonButtonForecast.isButtonSelected = false
            binding.typhoonButtonModels.isButtonSelected = false
            applyTyphoonMapState(true)
        }

        action().onClick(binding.buttonHelp).subscribe {
            // Help opens only in river and typhoon modes. Other modes give a null URL and nothing
            // opens.
            val url = when (state.currentModeType) {
                OverlayInfo.ModeType.RIVER -> {
                    radarRiverLayer.getHelpPageUri(requireContext())
                }
                OverlayInfo.ModeType.TYPHOON -> {
                    Analytics.logTapTyphoonInfo()
                    typhoonLayer.getHelpPageUri(context())
                }
                else -> {
                    null
                }
            }

            if (url != null) {
                BrowserDialog.withUri(url)
                    .withTitle(getString(R.string.typhoon_detail_link))
                    .show(this)
            }
        }

        // Shortcut sheet: OK adds the shortcut, a colour change updates the placeholder pin, and
        // cancel leaves placement mode.
        binding.radarShortcutSheet.setOnClickOkListener(this::onRadarShortcutAdded)
        binding.radarShortcutSheet.setOnRadarShortcutUpdatedListener { newColor ->
            binding.radarShortcutDummyPin.setImageResource(newColor.resId)
        }
        binding.radarShortcutSheet.setOnClickCancelListener {
            exitNewShortcutMode()
        }
        // The river layer writes its observation time into this view.
        radarRiverLayer.setViews(binding.riverTimeText)

        // Map type, style, transparency and darkness are applied before the map is attached, so
        // the first frame already uses the saved settings.
        applyMapState()
        // A duration of 0 places the camera at the saved position without animation.
        mapManager.moveCameraTo(state.location, state.zoom, 0)
        try {
            // refresh runs from MapManager's attach callback.
            mapManager.attach(binding.mapRadar, savedInstanceState) { refresh("onViewCreated") }
        } catch(e: Exception) {
            Logger.e("ZoomRadarFragment", e)
            Analytics.logMapInitFailed()
            showErrorDialog()
        }
        soraMissionManager = SoraMissionManager(this)
            .also { it.setListener(this) }
        return binding.root
    }

    // ===========================================================================
    // Fragment
    // ===========================================================================
    override fun onStart() {
        super.onStart()
        mapManager.onStart()
    }

    /**
     * Lifecycle is forwarded to the map before the bottom sheet check. The stopwatch restarts for
     * the next exit log.
     */
    override fun onResume() {
        super.onResume()
        mapManager.onResume()
        // Brings a sheet that is marked closed but still open back into line before anything else
        // runs.
        resetBottomSheetStateOnResume()
        stayTimeStopwatch = Logger.newStopWatch(this)
        // The premium flag is read again on each resume. A change updates the slider locks and,
        // for premium users, removes the banner.
        applyPremium()
        bannerAdView.resumeView()
        // Arguments set while paused are applied by a refresh here, but only after the first load
        // has reached onReady.
        if (isOnReadyCalled && !args.isArgumentApplied) {
            refresh("onResume")
        }
    }

    /**
     * Fixes a sheet that state marks as closed while the behavior is in some other state: the view
     * is made invisible, the behavior hidden and the content cleared. Nothing changes when the two
     * already agree.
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
            state.bottomSheetContent = null
        }
    }

    /**
     * Stops everything that runs on timers, animations or the network: the digest, the sheet,
     * loaders, balloon and tutorial animations and sora mission work. It also leaves shortcut
     * placement and logs how long the screen was shown.
     */
    override fun onPause() {
        // The digest stops first, so its posted runnables and animators cannot act on a paused
        // screen.
        stopDigest()
        closeBottomSheet()
        loaders.cancel()
        mapManager.onPause()
        shortcutRecommendAnimation?.cancel()
        shortcutRecommendAnimation = null
        tutorialAnimator?.cancel()
        tutorialAnimator = null
        bannerAdView.pauseView()

        if (state.isNewShortcutMode) {
            exitNewShortcutMode()
        }
        // split returns the time since onResume, which is logged under the exit action.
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
     * Report argument flags are reset, so a recreated view applies schema arguments again.
     */
    override fun onDestroyView() {
        isReportModeArgsApplied = false
        shouldApplyReportModeArgs = false
        isSkippingQuestionSelectedCallback = false

        // clear() removes every map object and closes the sheet before the map is detached.
        clear()
        mapManager.detach()
        onDestroyAdView()
        getMainActivity()?.toolbar?.removeView(bannerAdView)
        // The web layer stops observing the lifecycle once its view is gone.
        webLayer?.let { lifecycle.removeObserver(it) }

        soraMissionManager.setListener(null)
        super.onDestroyView()
    }

    /**
     * Also runs when the user turns premium. It restores the toolbar inset and the title that a
     * loaded banner had emptied.
     */
    private fun onDestroyAdView() {
        bannerAdView.removeAndDestroyAllViews()
        getMainActivity()?.toolbar?.setContentInsetsRelative(contentInsetStart, 0)
        setTitle(R.string.title_zoom_radar)
        getMainActivity()?.toolbar?.title = title
    }

    /**
     * Legend bitmaps are recycled only here, after the map itself is destroyed.
     */
    override fun onDestroy() {
        mapManager.onDestroy()
        legendBitmapList.forEach { if (!it.isRecycled) Bitmaps.recycle(it) }
        legendBitmapList.clear()
        super.onDestroy()
    }

    override fun onLowMemory() {
        mapManager.onLowMemory()
        super.onLowMemory()
    }

    /**
     * Back closes the topmost thing first: shortcut placement, settings, the paywall, the sora
     * mission or answer view, the bottom sheet, typhoon details, then a running digest. Only when
     * none of these applies does the base class handle it.
     */
    override fun onBackPressed(): Boolean {
        if (state.isNewShortcutMode) {
            exitNewShortcutMode()
            return true
        } else if (isSettingVisible) {
            isSettingVisible = false
            return true
        }

        if (binding.zoomRadarSequenceControlView.isVisiblePayWall()) {
            // onFinishPayWall restores the buttons and the last free slider position before the
            // paywall closes.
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
        // The content mask covers the screen during the request. The denied path and the location
        // paths below take it down again.
        showContentMask(0)
        super.onRequestPermissions(state)
    }

    override fun onRequestPermissionsResult(permissionState: PermissionState) {
        super.onRequestPermissionsResult(permissionState)

        // Denied: a toast explains that location is needed and the mask comes down.
        if (!permissionState.checkPermission()) {
            onRequestPermissionsDenied(permissionState, { toast(R.string.no_location_permission) }, TAG)
            hideContentMask()
            return
        }

        when (permissionState.requestCode) {
            PERMISSION_REQUEST_LOCATION_FOCUS,
            PERMISSION_REQUEST_LOCATION_FOCUS_NO_ANIM,
            PERMISSION_REQUEST_LOCATION_FOCUS_UNSPECIFIED -> {
                // Location flow: store the GPS point, place the current pin tagged as a GPS pin,
                // pass pins to the web map in wind mode, then focus the pin unless this request
                // must not move the camera.
                action().onLocation().subscribe({ location ->
                    hideContentMask()
                    val latLng = location.toLatLng()

                    this.state.gpsLocation = latLng

                    // The pin is tagged as a report-enabled GPS pin, so its taps and comments log
                    // as gps.
                    val pin = setCurrentPin(latLng)
                    pin?.let {
                        pin.setRadarPinInfo(true, null, RadarPinManager.RadarPinType.GPS)
                    }

                    // In wind mode the web map receives the saved shortcuts plus this point as its
                    // pins.
                    if (isWindMode()) {
                        webLayer?.setPinParams(RadarShortcutList.load(preferences()), latLng)
                    }

                    // A zoom argument takes priority; otherwise defaultPinZoom decides, which may
                    // adjust the zoom for the first satellite use.
                    val zoom = args.zoom?.toFloat() ?: defaultPinZoom()
                    // The unspecified request, used when permission was already granted, moves the
                    // camera only for the first location in this state; later results only update
                    // the pin.
                    if (permissionState.requestCode == PERMISSION_REQUEST_LOCATION_FOCUS_UNSPECIFIED && !this.state.isFirstCurrentLocationZoom) {
                        return@subscribe
                    }

                    this.state.isFirstCurrentLocationZoom = false

                    pin?.let {
                        // NO_ANIM jumps without animation. A comment is shown only when the user
                        // enabled comments and the mode supports them, and the centre circle is
                        // drawn after the focus completes.
                        focus(it,
                                    zoom = zoom,
                                    animate = permissionState.requestCode != PERMISSION_REQUEST_LOCATION_FOCUS_NO_ANIM,
                                    showComment = this.state.isShowRadarComment && this.state.isRadarCommentSupported) {
                            mapManager.drawCenterCircle(args.radius)
                        }
                    }

                    if (isWindMode()) {
                        webLayer?.moveTo(latLng)
                    }

                }) { e ->
                    Logger.e(TAG, "緯度経度の取得に失敗しました", e)
                    // Location failure: the mask comes down and a toast points to the location
                    // settings.
                    hideContentMask()
                    toast(R.string.location_settings_message5)
                }

                analyzePermissionResult(permissionState, PermissionSet.LOCATION)
            }

            PERMISSION_REQUEST_SEND_REPORT -> {

                analyzePermissionResult(permissionState, PermissionSet.LOCATION)
                // A sora mission filter makes the question sheet open the mission screen, which
                // returns whether the mission is closed. Any other filter launches the report
                // screen with the current mode code.
                if (this.state.reportModeFilter?.type == ReportModeQuestion.Type.SORAMISSION) {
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

    /**
     * Manual reload. It is ignored until the current mode has finished loading.
     */
    private fun onRefresh() {
        if (!isReady()) return

        Logger.v(TAG, "onRefresh()")
        refresh("onRefresh")
    }

    /**
     * Every new bundle is parsed into a new args. If the screen is live it reloads at once;
     * otherwise onResume reloads later.
     */
    override fun setArguments(arguments: Bundle?) {
        super.setArguments(arguments)
        args = ZoomRadarArgs(arguments)
        if (isResumed && isReady()) {
            refresh("setArguments")
        }
    }

    /**
     * Puts the screen back into loading and fetches the overlay list. The mode is chosen as
     * follows: the argument mode if it exists; the first selectable mode if the argument names an
     * unknown one; the previous mode if it is still offered; otherwise the first selectable mode.
     */
    private fun refresh(reason: String) {
        Logger.i(TAG, "refresh(): reason = %s", reason)

        // Not ready first, so that button taps and camera idles are ignored while reloading.
        setReady(false)
        showContentMask(0)

        loaders.cancel()
        mapManager.cancelCameraMoving()

        isSoraMissionClosed = false
        state.soraMissionDetail = null
        isReportModeArgsApplied = false
        shouldApplyReportModeArgs = false
        isSkippingQuestionSelectedCallback = false

        if (state.isBottomSheetShown) closeBottomSheet()
        if (isDigestRunning) stopDigest()

        loaders.getOverlayInfo(
                onSuccess = { info ->
                    if (!info.isValid) {
                        Logger.w(TAG, "OverlayInfoが不正です: %s", info)
                        showErrorDialog()
                    } else {
                        // The switch buttons are rebuilt from the fetched modes before any mode is
                        // set on them.
                        binding.radarModeSwitchView.setSwitches(info)
                        // Mode requested through the arguments, or null when none was requested.
                        val mode = args.consumeMode()
                        val newMode = info.findMode(mode)
                        if (newMode != null) {
                            Logger.d(TAG, "setArgumentsによって外部から設定されたモード: %s", newMode.code)
                            binding.radarModeSwitchView.setCurrentMode(newMode)
                            binding.radarModeSwitchView.scrollToButton(newMode)
                        } else if (mode != null) {
                            Logger.d(TAG, "setArgumentsで指定されたモードが存在しないため、雨雲モードで起動します: %s -> rian", mode)
                            val defaultMode = info.firstSelectMode
                            binding.radarModeSwitchView.setCurrentMode(defaultMode)
                            binding.radarModeSwitchView.scrollToButton(defaultMode)
                        } else {
                            val oldMode = state.currentMode
                            // The previous mode is selected again only when the new list still
                            // contains it. Otherwise the initial mode is selected, and that first
                            // display is tracked.
                            if (oldMode != null && oldMode in info.modes) {
                                Logger.d(TAG, "現在選択中のモードを再選択: %s", oldMode.code)
                                binding.radarModeSwitchView.setCurrentMode(oldMode)
                            } else {
                                val initialMode = info.firstSelectMode
                                Logger.d(TAG, "OverlayInfoで指定された初期表示モード: %s", initialMode.code)
                                binding.radarModeSwitchView.setCurrentMode(initialMode)
                                binding.radarModeSwitchView.scrollToButton(initialMode)
                                track("airadar", true, Params().withShortcutCount())
                            }
                        }
                    }
                },
                onError = { e ->
                    Logger.w(TAG, e)
                    showErrorDialog()
                },
        )
    }

    /**
     * Removes every map object this screen draws: tiles, markers, info window, guides and circles,
     * every layer's content and all pins. It then resets shortcut placement, the report centre,
     * the filter and sora mission state, and closes the sheet.
     */
    private fun clear() {
        Logger.i(TAG, "clear()")

        mapManager.clearAnimationTile()
        mapManager.clearTile()
        mapManager.clearAllMarkers()
        mapManager.infoWindowMarker?.hideInfoWindow()
        mapManager.drawCenterGuide = false
        mapManager.removeCenterCircle()
        mapManager.removeReportModeCircle()
        isInfoWindowShown = false
        // The shared info window may still show the play arrow, so the plain arrow is restored.
        setDefaultRadarCommentArrow()
        typhoonLayer.clearMap()
        thunderLayer.clearMap()
        radarRiverLayer.clearMap()
        tileLayer.clearMap()
        livecamLayer.clearMap()

        radarPinManager.removeAllPin()
        state.isNewShortcutMode = false

        state.reportModeCenter = null
        state.reportModeFilter = null
        isSoraMissionClosed = false
        state.soraMissionDetail = null

        closeBottomSheet()
    }

    /**
     * Runs on the UI thread once per load. The mask should already be down; if it is not, this is
     * logged with a stack trace and the mask is hidden. The tutorial shows on the first visit
     * only, and the preference is written right after.
     */
    private fun onReady() {
        Logger.v(TAG, "onReady()")
        if (isContentMaskShown()) {
            val error = RuntimeException()
            Logger.w(TAG, "hideContentMask()を呼ばずにisReady = trueが設定されました。呼び出し経路を確認してください。", error)
            hideContentMask()
        }

        if (preferences().get(PreferenceKey.IS_SHOWN_TUTORIAL_ZOOMRADAR, false) != true) {
            showTutorial()
            preferences().set(PreferenceKey.IS_SHOWN_TUTORIAL_ZOOMRADAR, true)
        }
    }

    /**
     * WebLayerの中心座標とズームを地図のカメラに反映する
     * @param callback コールバック関数
     */
    private fun applyCameraPositionFromWebMap(callback: java.util.function.Consumer<Boolean>? = null) {
        // Copies the web map's centre and zoom into MapManager. callback receives false when
        // nothing had to move and true when the web map had no centre or zoom; otherwise it is
        // handed to moveCameraTo.
        Logger.v(TAG, "applyCameraPositionFromWindMode() callback = %s", callback != null)

        val newLocation = webLayer?.currentCenter
        val newZoom = webLayer?.currentZoom
        if (newLocation != null && newZoom != null) {
            if (mapManager.currentCenter == newLocation && mapManager.currentZoom == newZoom) {
                // 今の中心座標とズームレベルと変わらない場合はカメラを移動するだけ無駄なのでスキップする
                callback?.accept(false)
            } else {
                // State takes the web map's position, so saving and the distance checks in
                // onCameraIdle use it.
                state.location = newLocation
                state.zoom = newZoom
                mapManager.moveCameraTo(newLocation, newZoom, 0, callback)
            }
        } else {
            // 座標・ズームが取れない場合はtrueを渡して終了
            callback?.accept(true)
        }
    }

    /**
     * Tears down the previous mode and builds the new one. It resets flags and shared UI, clears
     * the map while keeping the current pin, re-adds the shortcut pins, then calls the loader for
     * the mode's type. Report argument flags are reset when leaving report mode, or when coming
     * back to it after they were applied.
     */
    override fun onModeSelected(mode: OverlayInfo.Mode) {
        Logger.v("ZoomRadarFragment", "onModeSelected() mode = %s", mode)

        isSoraMissionClosed = false
        state.soraMissionDetail = null

        if (state.currentModeType == OverlayInfo.ModeType.REPORT && mode.code != "report") {
            Logger.d("ZoomRadarFragment", "onModeSelected(): リポートモードから離れるため、args関連フラグをリセット")
            isReportModeArgsApplied = false
            shouldApplyReportModeArgs = false
            isSkippingQuestionSelectedCallback = false
        } else if (state.currentModeType != OverlayInfo.ModeType.REPORT && mode.code == "report" && isReportModeArgsApplied) {
            Logger.d("ZoomRadarFragment", "onModeSelected(): リポートモードに戻るため、args関連フラグをリセット")
            isReportModeArgsApplied = false
            shouldApplyReportModeArgs = false
            isSkippingQuestionSelectedCallback = false
        }

        Analytics.logZoomRadarSelectOverlay(this, mode)
        track("airadar_action", Params("action", "select_overlay").put("type", mode.code).withShortcutCount())

        // Read before currentMode changes, because isWindMode looks at the mode that is still
        // current.
        val windModeCleared = isWindMode() && mode.code != "wind"
        // Pending loads of the old mode are dropped before any state changes.
        loaders.cancel()

        state.currentMode = mode
        state.isGraphShown = false

        setTyphoonModeUiVisible(false)
        binding.zoomRadarSequenceControlView.closePayWall()

        setVisible(binding.legend, false)
        setVisible(binding.buttonHelp, false)

        destroyRadarWebMapView()
        setVisible(binding.radarWindReticleView, false)

        binding.bottomSheetReportModeQuestion.setBottomSheetVisibility(false)

        reportSelectionLayer.clearMap()
        reportSelectionLayer.setMode(mode)
        reportModeLayer.setMode(mode)
        reportModeLayer.clearMap()

        // Default zoom ceiling; each mode loader lowers it to its layer's limit.
        mapManager.setMaxZoom(17.0f)

        radarRiverLayer.reset()

        binding.zoomRadarSequenceControlView.clear()
        setVisible(binding.zoomRadarWindSliderView, false)
        binding.zoomRadarWindSliderView.closePayWall()
        binding.zoomRadarWindSliderView.clearGraph()

        // Map buttons return for the new mode. The report button stays hidden until a mode loader
        // turns it on.
        isButtonVisible = true
        setReportButtonVisible(false)

        binding.bottomLeftControls.setMarginBottom(
            resources.getDimensionPixelSize(R.dimen.zoomradar_bottom_margin_default)
        )
        binding.bottomRightControls.setMarginBottom(
            resources.getDimensionPixelSize(R.dimen.zoomradar_bottom_margin_default)
        )

        applyMapState()

        // The web map view must exist before onWindMode opens it.
        if (isWindMode()) {
            initRadarWebMapView()
        }

        // The legend image loads from the mode's URL; modes without one hide the legend.
        val legendUrl = mode.legend
        if (legendUrl == null) {
            setVisible(binding.legend, false)
        } else {
            binding.legend.setImageDrawable(WebDrawable(legendUrl))
            setVisible(binding.legend, true)
        }

        binding.zoomRadarSequenceControlView.setHeadLine(mode.headline)

        applySliderPremium()

        // The current pin survives clear(). Its position is read first and a new pin is added
        // there with GPS type, report-enabled only when it sits exactly on the stored GPS
        // location.
        val currentMarker = mapManager.getMarker("current_pin")
        clear()
        currentMarker?.let {
            setCurrentPin(it.position)?.setRadarPinInfo(it.position == state.gpsLocation, null, RadarPinManager.RadarPinType.GPS)
        }

        // Saved shortcuts are read from preferences again and drawn on the cleared map.
        val shortcutList = RadarShortcutList.load(preferences())
        radarPinManager.addPins(shortcutList)

        // Kept as a lambda so both branches below run the same setup. The control groups are shown
        // after the loader is called, and an unknown type only logs.
        val fallbackModeSetup: () -> Unit = {
            when (mode.type) {
                OverlayInfo.ModeType.TILE -> onTileMode(mode)
                OverlayInfo.ModeType.THUNDER -> onThunderMode(mode)
                OverlayInfo.ModeType.TYPHOON -> onTyphoonMode(mode)
                OverlayInfo.ModeType.LIVE_CAMERA -> onLiveCameraMode(mode)
                OverlayInfo.ModeType.WIND -> onWindMode(mode)
                OverlayInfo.ModeType.RIVER -> onRiverMode(mode)
                OverlayInfo.ModeType.REPORT -> onReportMode(mode)
                else -> Logger.w("ZoomRadarFragment", "不明なモード: %s", mode)
            }

            setVisible(binding.bottomLeftControls, true)
            setVisible(binding.bottomRightControls, true)
            setVisible(binding.topLeftControls, true)
        }

        // Leaving wind mode: take over the web map's camera before setting up the new mode
        if (windModeCleared) {
            applyCameraPositionFromWebMap { fallbackModeSetup() }
        } else {
            fallbackModeSetup()
        }
    }

    /**
     * Stops the web layer observing the lifecycle and removes the web view from its container,
     * then hides the container.
     */
    private fun destroyRadarWebMapView() {
        webLayer?.let { lifecycle.removeObserver(it) }
        binding.webViewContainer.visibility = View.GONE
        binding.webViewContainer.removeAllViews()
        radarWebMapView = null
    }

    /**
     * Creates a new web view and layer each time wind mode is entered. The layer observes the
     * fragment lifecycle until destroyRadarWebMapView or onDestroyView removes it.
     */
    private fun initRadarWebMapView() {
        val webMapView = RadarWebMapView(requireContext())
        val newWebLayer = WebLayer(requireContext(), webMapView, webViewLayerListener)

        lifecycle.addObserver(newWebLayer)

        webLayer = newWebLayer
        radarWebMapView = webMapView
        binding.webViewContainer.addView(webMapView)
        binding.webViewContainer.visibility = View.VISIBLE
    }

    override fun onModeError() {
        showErrorDialog()
    }

    /**
     * Picks a JSON style from map type and mode: the gray style for mapType 100, the report style
     * in report mode, both merged when both apply, and null otherwise.
     */
    private fun updateCustomMapStyle() {
        val currentMode = state.currentMode
        val modeType = currentMode?.type ?: OverlayInfo.ModeType.TILE
        val isGrayMap = state.mapType == 100
        val isReportMode = modeType == OverlayInfo.ModeType.REPORT

        val styleOptions = when {
            isGrayMap && isReportMode -> combineMapStyles(R.raw.gray_map_style, R.raw.report_mode_style)
            isGrayMap -> MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.gray_map_style)
            isReportMode -> MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.report_mode_style)
            else -> null
        }

        mapManager.setCustomMapStyle(styleOptions)
    }

    /**
     * Reads two raw JSON style arrays and returns one array holding the base rules first and the
     * added rules after them.
     */
    private fun combineMapStyles(baseStyleRawResId: Int, added: Int): MapStyleOptions {
        val resources = this.resources

        val inputStream = resources.openRawResource(baseStyleRawResId)
        // use closes each reader even when reading fails.
        val baseJson = inputStream.bufferedReader(Charsets.UTF_8).use {
            it.readText()
        }

        val inputAdditionalStream = resources.openRawResource(added)
        val additionalJson = inputAdditionalStream.bufferedReader(Charsets.UTF_8).use {
            it.readText()
        }

        val baseStyleObject = JSONArray(baseJson)
        val addedStyleObject = JSONArray(additionalJson)

        val result = JSONArray()
        for (i in 0 until baseStyleObject.length()) {
            result.put(baseStyleObject.getJSONObject(i))
        }
        for (i in 0 until addedStyleObject.length()) {
            result.put(addedStyleObject.getJSONObject(i))
        }

        return MapStyleOptions(result.toString())
    }

    /**
     * Sets up a tile mode: report button and raised controls only for ame and ameyuki, the Japan
     * outline, the map style, then the tile and plot load. Success stores the tile info, lays out
     * the slider, shows tiles for the selected index, plots markers, and reloads a graph if one
     * was shown before marking ready.
     */
    private fun onTileMode(mode: OverlayInfo.Mode) {
        Logger.v("ZoomRadarFragment", "onTitleMode() mode = %s", mode)
        // Only the ame and ameyuki tile modes allow posting, so only they raise the controls and
        // show the report button.
        if (mode.code == "ame" || mode.code == "ameyuki") {
            binding.bottomLeftControls.setMarginBottom(resources.getDimensionPixelSize(R.dimen.zoomradar_bottom_margin_report_mode))
            binding.bottomRightControls.setMarginBottom(resources.getDimensionPixelSize(R.dimen.zoomradar_bottom_margin_report_mode))
            binding.fabReport.setMarginBottom(resources.getDimensionPixelSize(R.dimen.zoomradar_report_button_margin_absolute))
            setReportButtonVisible(true)
        } else {
            binding.bottomLeftControls.setMarginBottom(resources.getDimensionPixelSize(R.dimen.zoomradar_bottom_margin_default))
            binding.bottomRightControls.setMarginBottom(resources.getDimensionPixelSize(R.dimen.zoomradar_bottom_margin_default))
            setReportButtonVisible(false)
        }

        mapManager.showJapanOutline = true
        binding.reportSelectionSheetTitle.text = getString(R.string.on_site_report)

        updateCustomMapStyle()

        // 読み込み中処理
        showContentMask(0)

        loaders.getTileAndPlot(mode, { tileInfo, info ->
            // タイル情報が不正な場合はダイアログを表示
            if (tileInfo.isValid().not()) {
                Logger.e("ZoomRadarFragment", "onTileMode() タイル情報が不正です")
                showErrorDialog()
                return@getTileAndPlot
            }
            Logger.i("ZoomRadarFragment", "onTileMode() タイル情報: %s, プロット情報: %s", tileInfo, info)

            state.tileInfo = tileInfo

            // The first satellite selection after arguments were applied adjusts the zoom once;
            // isFirstSatellite stays false afterwards, including for defaultPinZoom.
            if (mode.code == "satellite" && state.isFirstSatellite && args.isArgumentApplied) {
                Logger.d(this, "衛星モードの初回選択のためズームレベルを変更します")
                state.isFirstSatellite = false
                mapManager.currentCenter.let {
                    mapManager.moveCameraTo(LatLng(it.latitude, it.longitude), ZoomRadarUtil.adjustSatelliteZoomLevel(mapManager.currentZoom))
                }
            }

            // TileLayer に最大ズームレベルをセット
            tileLayer.setTileModeMaxZoom(mapManager, tileInfo.maxZoom)

            // 分割情報があるか判定
            val divideList = tileInfo.divideIndexList

            // スライダーを表示
            binding.zoomRadarSequenceControlView.updateSlider(
                tileInfo.tileList,
                divideList,
                mode.code,
                mode.radarDisplayRule,
                mode.scale,
                mode.dateFormat,
                mode.isShowCurrentLabel,
                tileInfo.leftLabel,
                tileInfo.rightLabel,
            )

            // タイルを表示
            if (divideList != null) {
                // Divided data shows the sequence the slider currently points at; otherwise all
                // frames load as one animation.
                showDivideTile(binding.zoomRadarSequenceControlView.currentSequence, binding.zoomRadarSequenceControlView.selectedIndex, false)
            } else {
                showTile(mode.scale, binding.zoomRadarSequenceControlView.selectedIndex)
            }

            // プロット（レポートや警報など）を表示
            if (info != null && info.isValid) {
                val plotHandler = ZoomRadarTilePlotListener(this, mode, info)
                tileLayer.plotMarker(requireContext(), tileHttpClientProvider, mapManager, info, plotHandler)
            }

            // A graph that was shown before the reload is fetched again for the saved location,
            // and ready is set only after that fetch reports back.
            if (state.isGraphShown) {
                // 最新情報を読み込み
                loadGraphData(state.location) { result ->
                    if (result) {
                        mapManager.drawCenterGuide = true
                    }
                    // 読み込み中処理
                    hideContentMask()
                    setReady(true)
                }
            } else {
                // 読み込み中処理
                hideContentMask()
                setReady(true)
            }
        }) { e ->
            Logger.e("ZoomRadarFragment", "タイル情報を読み込めませんでした", e)
            showErrorDialog()
        }
    }

    /**
     * 指定ファイルのタイルを表示する
     * @param sequence どのタイル配列を表示するか表す
     * @param index タイル配列内の位置
     * @param showPaywall ペイウォールを表示するかどうか
     */
    private fun showDivideTile(sequence: Int, index: Int, showPaywall: Boolean) {
        // Rebuilds the animation tiles for one sequence and then applies the index and paywall
        // state through onValueChange.
        Logger.v("ZoomRadarFragment", "showDivideTile() sequence = %d, index = %d", sequence, index)
        val tileInfo = state.requireTileInfo()

        val tiles = state.seekTileData(sequence)
        // An empty sequence is treated as a load error.
        if (tiles.isEmpty()) {
            showErrorDialog()
            return
        }

        // Tiles are replaced unless a free user lands on a sequence that is all premium. In that
        // case the old tiles stay and only the paywall opens.
        if (state.isPremium || !ZoomRadarUtil.isAllPremiumContent(tiles)) {
            // アニメーションレイヤーを削除
            mapManager.clearAnimationTile()

            // タイルを作成
            val options = ArrayList<TileOverlayOptions>(tiles.size)
            tiles.forEach {
                // One tile provider per frame, all sharing the tile HTTP client and the mode's
                // maximum zoom.
                options.add(TileOverlayOptions().tileProvider(ZoomRadarTileProvider(it.url, tileInfo.maxZoom, tileHttpClientProvider)))
            }

            // アニメーションレイヤーを作成
            mapManager.addAnimationTile(options)
        } else {
            Logger.d("ZoomRadarFragment", "無料が有料領域に移動した場合はタイル追加処理は行わない・タイルを消さない")
        }

        // タイルを表示する
        this.onValueChange(index, showPaywall, 0.0f, 0.0f, false)
    }

    /**
     * Non-divided variant: loads every frame of the current tile data as animation layers and
     * seeks to index. A missing tileInfo returns silently; empty data shows the error dialog.
     */
    private fun showTile(scale: ZoomRadarSequenceControlView.Scale, index: Int) {
        Logger.v("ZoomRadarFragment", "showTile() scale = %s, index = %d", scale, index)

        val tileInfo = state.tileInfo ?: return

        val tileData = state.seekTileData()

        if (tileData.isEmpty()) {
            showErrorDialog()
            return
        }

        mapManager.clearAnimationTile()

        mapManager.addAnimationTile(tileData.map {
            TileOverlayOptions().tileProvider(
                ZoomRadarTileProvider(
                    it.url,
                    tileInfo.maxZoom,
                    tileHttpClientProvider
                )
            )
        })

        onValueChange(
            position = index,
            showPaywall = false,
            balloonCenter = 0f,
            balloonTop = 0f,
            firstTime = false
        )
    }

    /**
     * Slider callback, also called internally. It ends a digest on user moves, hides info windows
     * except on the first call, records the index, then either enters the paywall state or seeks
     * the current mode's layer.
     */
    override fun onValueChange(
        position: Int,
        showPaywall: Boolean,
        balloonCenter: Float,
        balloonTop: Float,
        firstTime: Boolean,
        isAnimation: Boolean
    ) {
        // Only forceUpdateTileAndSlider passes isAnimation as true here. Any other call while a
        // digest runs or is paused counts as a user slider move and stops the digest.
        if ((isDigestRunning || isDigestPaused) && !isAnimation) {
            Logger.d("ZoomRadarFragment", "ダイジェスト: アニメーション中にスライダータップを検知したのでダイジェストを終了します")
            onLogExitDigestBySlider()
            stopDigest()
        }

        Logger.v("ZoomRadarFragment", "onValueChange() position = %d, showPaywall = %s, firstTime = %s", position, showPaywall, firstTime)

        if (!firstTime) {
            mapManager.infoWindowMarker?.hideInfoWindow()

            isInfoWindowShown = false
        }

        state.seekIndex = position

        // The first entry into the paid range logs once and hides the map and report buttons.
        // isPaywallShown prevents repeated logging while the slider stays in that range.
        if (showPaywall) {
            if (!state.isPaywallShown) {
                Analytics.logZoomRadarPayWallOpen(this, state.currentMode)

                track(
                    "airadar_action",
                    Params().apply {
                        put("action", "show_dialog")
                        put("type", state.currentModeCode)
                        put("dialog", "direct")
                        withShortcutCount()
                        withShowMovie(state.currentModeCode)
                    },
                    true
                )

                state.isPaywallShown = true

                isButtonVisible = false
                // 投稿ボタンを非表示にする
                binding.fabReport.setVisible(false)
            }
        } else {
            // Leaving the paid range restores the buttons, except while a bottom sheet has
            // content.
            if (state.isPaywallShown) {
                // ペイウォールの表示状態を解除し、ボタンの表示を戻す
                state.isPaywallShown = false
                isButtonVisible = state.bottomSheetContent == null
                applyReportButtonVisibility()
            }

            // スライダーを最後に閲覧した位置を記録する
            if (isWindMode()) {
                binding.zoomRadarWindSliderView.lastViewedIndex = position
            } else {
                binding.zoomRadarSequenceControlView.lastViewedIndex = position
            }

            when (state.currentModeType) {
                OverlayInfo.ModeType.TILE -> {
                    // During a digest 5 is passed instead of 2, the same values as
                    // DIGEST_TILE_PRELOAD_INDEX and TILE_PRELOAD_INDEX.
                    mapManager.seekAnimationTile(position, if (isDigestRunning) 5 else 2)
                }
                OverlayInfo.ModeType.WIND -> {
                    // The web map is told about later slider values, not about the first one.
                    if (!firstTime) {
                        webLayer?.onValueChange(position)
                    }
                }
                OverlayInfo.ModeType.THUNDER -> {
                    // Thunder redraws the strikes for the selected time on the Google map.
                    thunderLayer.onValueChange(position, mapManager.requireGoogleMap())
                }
                else -> {}
            }
        }
    }

    /**
     * Moving to another divided sequence rebuilds its tiles.
     */
    override fun onSequenceChange(sequence: Int, index: Int, showPaywall: Boolean) {
        Logger.v("ZoomRadarFragment", "onSequenceChange() sequence = %d, index = %d, showPaywall = %s", sequence, index, showPaywall)

        showDivideTile(sequence, index, showPaywall)
    }

    override fun onSequencePageChange(currentPage: Int, initialPage: Int) {
        // Page label relative to the initial page: with initialPage 3, page 1 logs obs_2, page 3
        // logs current and page 5 logs fcst_2.
        val type = if (currentPage < initialPage) {
            "obs_${initialPage - currentPage}"
        } else if (initialPage == currentPage) {
            "current"
        } else {
            "fcst_${currentPage - initialPage}"
        }
        Analytics.logZoomRadarTapPager(state.currentModeCode, type)

        track(
            "airadar_action",
            Params("action", "tap_page_change")
                .put("type", state.currentModeCode)
                .put("page", type)
                .withShortcutCount()
        )
    }

    /**
     * レーダー画面の情報ウィンドウをタップしたときの投稿関連の処理を行います。
     *
     * @param marker 選択したマーカー
     * @param pinInfo マーカーに紐づく情報
     */
    private fun onSupportReportModeInfoWindowClick(marker: Marker, pinInfo: RadarPinManager.RadarPinInfo) {
        // Logs the tap, then takes exactly one action. It opens the comment's URL when the comment
        // has text and is not a report-mode comment; starts the digest when that is supported and
        // the comment is within its time window; enters report selection when allowed; or else
        // shows the forecaster comment sheet.
        Logger.v("ZoomRadarFragment", "onSupportReportModeInfoWindowClick() marker = %s, pinInfo = %s", marker, pinInfo)

        if (!state.isRadarCommentSupported) {
            return
        }

        val fromPage = getInfoWindowAnalyticsTag(pinInfo.pinType)
        val comment = pinInfo.zoomRadarComment as? ZoomRadarLocationComment
        // Digest counts as valid for logging only when it is supported, the comment is in report
        // mode, and the start slot comes before the end slot, for example 9 before 16.
        val isValidDigest = state.isDigestModeSupported && comment != null && comment.isReportMode && startDigestPosition < endDigestPosition

        Analytics.logTapComment(
            state.currentModeCode,
            fromPage,
            comment?.isReportMode,
            comment?.context,
            marker.position.toLatLon(),
            RemoteConfigs.get(Config.IS_SHOW_DIGEST_MODE),
            isValidDigest
        )

        track(
            "airadar_action",
            Params("action", "tap_comment")
                .put("type", state.currentModeCode)
                .put("from", fromPage)
                .put("report_mode", comment?.isReportMode)
                .put("context", comment?.context)
                .put("lat", marker.position.latitude)
                .put("lon", marker.position.longitude)
                .put("digest_mode_target", RemoteConfigs.get(Config.IS_SHOW_DIGEST_MODE))
                .put("digest_mode", isValidDigest)
                .withShortcutCount()
        )

        comment ?: return

        if (!state.isRadarCommentSupported) {
            return
        }

        val url = comment.url

        when {
            url != null && comment.comment.isNotEmpty() && !comment.isReportMode -> {
                BrowserDialog
                    .withUri(url)
                    .withTitle(getString(R.string.renvanix))
                    .show(this)
            }

            state.isDigestModeSupported && comment.isReportMode && RemoteConfigs.get(Config.IS_SHOW_DIGEST_MODE) && comment.isValidDigestTime() -> {
                // The digest targets the marker that was focused last.
                digestTargetMarker = currentFocusMarker
                startDigest()
            }

            canEnterReportSelectionMode(state.currentModeCode, comment) -> {
                enterReportSelectionMode(pinInfo, comment, marker)
            }

            else -> showForecasterComment(pinInfo, comment, marker)
        }
    }

    /**
     * Maps a pin type to the from value sent with analytics; no pin type gives null.
     */
    internal fun getInfoWindowAnalyticsTag(pinType: RadarPinManager.RadarPinType?) = when (pinType) {
        null                                  -> null
        RadarPinManager.RadarPinType.GPS           -> "gps"
        RadarPinManager.RadarPinType.EXTERNAL      -> "pin"
        RadarPinManager.RadarPinType.SHORTCUT      -> "shortcut"
        RadarPinManager.RadarPinType.SEARCH_RESULT -> "search"
        RadarPinManager.RadarPinType.MAP_TAP       -> "map_tap"
    }

    /**
     * Outline width in pixels for the digest header text.
     */
    private fun getOutlineWidth(): Float {
        return resources.getDimensionPixelSize(R.dimen.radar_digest_text_outline).toFloat()
    }

    /**
     * 少し待ってからダイジェストを次に進めます。
     */
    internal fun waiteForNextDigest() {
        // Replaces any pending step with a new one that runs onDigestProgress 500 ms later, so at
        // most one step is ever queued.
        onDigestProgressRunnable?.cancel()
        val runnable = CancellableRunnable.create { onDigestProgress() }
        isSliderAnimating = true
        mainHandler.postDelayed(runnable, 500L)
        onDigestProgressRunnable = runnable
    }

    // Advances the digest one slider step; at the current-time boundary it loads and shows the nearby reports
    private fun onDigestProgress() {
        // Stops quietly when the target marker, its pin info or its location comment is gone;
        // stopDigest sets the marker to null.
        val targetMarker = digestTargetMarker ?: return
        val pinInfo = targetMarker.tag as? RadarPinManager.RadarPinInfo ?: return
        val locationComment = pinInfo.zoomRadarComment as? ZoomRadarLocationComment ?: return
        val fromScene = getInfoWindowAnalyticsTag(pinInfo.pinType)

        // Past the end slot, stepping stops and the replay button appears.
        if (currentSliderPosition > endDigestPosition) {
            onDigestProgressRunnable?.cancel()

            // ダイジェストが終了したのでリプレイボタンに戻す
            setVisible(binding.digestReplayButton, true)
            return
        }

        Logger.d("ZoomRadarFragment", "ダイジェスト：スライダーを更新します currentPosition = %d", currentSliderPosition)
        // Shows the current step. The counter is advanced after the next step is scheduled, so
        // with start 9 and boundary 12 the slider shows 9, 10 and 11, and the step at 12 loads the
        // reports.
        forceUpdateTileAndSlider(currentSliderPosition)

        val boundaryIndex = binding.zoomRadarSequenceControlView.boundaryIndex
        // When the digest is no longer running, this step only redraws and schedules nothing.
        if (isDigestRunning) {
            if (boundaryIndex != null && currentSliderPosition == boundaryIndex) {
                Logger.i("ZoomRadarFragment", "ダイジェスト: 現在時刻に到達したのでリポートを表示します currentPosition = %d", currentSliderPosition)

                Analytics.logZoomRadarDigestShowCurrentRange(state.currentModeCode, fromScene, locationComment.context, locationComment.digestComment2, targetMarker.position.toLatLon())
                track("airadar_action", Params("action", "digest_show_current_range")
                    .put("type", state.currentModeCode)
                    .put("from", fromScene)
                    .put("context", locationComment.context)
                    .put("digest_comment", locationComment.digestComment2)
                    .put("lat", targetMarker.position.latitude)
                    .put("lon", targetMarker.position.longitude)
                    .withShortcutCount())

                // Stepping ends here, so a pause after this point does not restart it on resume.
                isSliderAnimating = false
                onDigestProgressRunnable?.cancel()

                // Old sets are dropped before the request, so pause and resume cannot reach stale
                // ones.
                reportDigestTextAnimator = null
                forecastDigestAnimator = null

                // Loads reports within the comment's radius around the target for the current
                // mode. A failure falls back to the forecaster comment sheet.
                getOverlayReport(targetMarker.position.latitude, targetMarker.position.longitude, locationComment.radius, success = { plotList ->
                    hideContentMask()

                    val report = plotList.asSequence().filter { it.isValid }.toList()
                    binding.reportDetailButton.setOnClickListener {
                        // The report detail button stops the digest but keeps its plots, enters
                        // report selection around the target, and moves the slider back to the
                        // boundary, or to 12 when the view has no boundary.
                        Logger.d("ZoomRadarFragment", "ダイジェスト：リポート詳細ボタンがクリックされました、ダイジェストを終了してリポートモードに切り替えます")
                        Analytics.logZoomRadarDigestTapReportMode(state.currentModeCode, fromScene, locationComment.context, targetMarker.position.toLatLon())
                        track("airadar_action", Params("action", "digest_tap_report_mode")
                            .put("type", state.currentModeCode)
                            .put("from", fromScene)
                            .put("context", locationComment.context)
                            .put("lat", targetMarker.position.latitude)
                            .put("lon", targetMarker.position.longitude)
                            .withShortcutCount())
                        stopDigest(false)

                        reportSelectionLayer.apply { clearMarkerAlpha() }
                        enterReportSelectionMode(pinInfo, locationComment, targetMarker)

                        currentSliderPosition = binding.zoomRadarSequenceControlView.boundaryIndex ?: 12
                        forceUpdateTileAndSlider(currentSliderPosition)
                    }
                    forecastDigestAnimator = AnimatorSet().apply {
                        // Digest text holds for 3 s and then fades over 0.5 s.
                        // DigestForecastRangeListener takes over when this set ends.
                        val forecastAnimator = ObjectAnimator.ofFloat(binding.digestText, "alpha", 1f, 0f).apply {
                            duration = 500
                            startDelay = 3000
                        }
                        playSequentially(forecastAnimator)
                        addListener(DigestForecastRangeListener(this@ZoomRadarFragment, pinInfo, locationComment, targetMarker))
                    }

                    val delay =
                        when {
                            // When the digest started at the boundary itself, the report text
                            // switches at once; otherwise it waits 1.5 s and fades over 0.5 s.
                            boundaryIndex != null && startDigestPosition == boundaryIndex -> 0L
                            else -> 1500L
                        }
                    reportDigestTextAnimator = AnimatorSet().apply {
                        val reportDigestAnimator = ObjectAnimator.ofFloat(binding.digestText, "alpha", 1f, 0f).apply {
                            startDelay = delay
                            duration =
                                when {
                                    boundaryIndex != null && startDigestPosition == boundaryIndex -> 0
                                    else -> 500
                                }
                        }
                        playSequentially(reportDigestAnimator)
                        addListener(DigestCurrentTextListener(this@ZoomRadarFragment, locationComment))
                    }

                    reportPlotFadeInAnimator = AnimatorSet().apply {
                        Logger.d("ZoomRadarFragment", "ダイジェスト: startDeley = %d", startDelay)
                        // The third argument is true only when the digest started at the
                        // current-time boundary. The completion callback ends this set so that
                        // ReportPlotAnimationEndListener fires once the plots have faded in.
                        reportSelectionLayer.plotReportModeMarker(report, true, (boundaryIndex != null && startDigestPosition == boundaryIndex)) {
                            reportPlotFadeInAnimator?.end()
                            Logger.d("ZoomRadarFragment", "ダイジェスト: プロットのフェードインが終わりました")
                        }
                        addListener(ReportPlotAnimationEndListener(this@ZoomRadarFragment))
                    }

                    if (isDigestRunning && !isDigestPaused) {
                        // Only the plot fade-in set starts here, and only when the digest is not
                        // paused. The two text sets are not started in this method.
                        reportPlotFadeInAnimator?.start()
                    }
                }, error = { error ->
                    hideContentMask()
                    Logger.e("ZoomRadarFragment", "ダイジェスト: リポート情報を読み込めませんでした", error)
                    toast(R.string.failed_to_get_data)
                    showForecasterComment(pinInfo, locationComment, targetMarker)
                })
                Logger.d("ZoomRadarFragment", "ダイジェスト: リポートモード表示中 currentPosition = %d", currentSliderPosition)
                // Returns without scheduling another step: the boundary is the last automatic
                // step.
                return
            } else {
                waiteForNextDigest()
                currentSliderPosition++
            }
        }
    }

    /**
     * Digestを開始する
     */
    private fun startDigest() {
        // Starts a digest for digestTargetMarker. It jumps the sequence to the current time, hides
        // the normal controls and disables map gestures, and zooms to fit the comment's area
        // unless replaying. It then either starts stepping from the start slot or first types the
        // past-range comment.
        if (isDigestRunning) {
            Logger.w(
                TAG,
                "ダイジェスト: すでに実行中です"
            )
            return
        }

        // Sequenceを現在の時刻に再設定
        binding.zoomRadarSequenceControlView.moveToCurrentSequence()
        // 対象Markerのレポートコメントを取得
        val digestTargetMarker = digestTargetMarker ?: return
        val pinInfo = digestTargetMarker.tag as? RadarPinManager.RadarPinInfo ?: return
        val locationComment = pinInfo.zoomRadarComment as? ZoomRadarLocationComment ?: return

        // The flag is set only after the marker checks above, so a missing marker or comment
        // leaves it false.
        isDigestRunning = true

        // UIの初期化とモード開始
        isButtonVisible = false
        // The report button and mode switch also hide; stopDigest restores them.
        binding.fabReport.setVisible(false)
        binding.radarModeSwitchView.setVisible(false)
        binding.zoomRadarSequenceControlView.setDigestModeSlider(true)

        // Header text is redrawn with a black outline so it stays readable over the map.
        binding.headerAgentText.text =
            binding.headerAgentText.text?.toString()?.outlined(Color.BLACK, getOutlineWidth())
        binding.digestHeaderArea.setVisible(true)

        // 地図の操作を無効化
        mapManager.setGestureEnabled(false)

        val analyticsTag = getInfoWindowAnalyticsTag(pinInfo.pinType)

        // Zoomを変更
        if (!isDigestReplay) {
            // 半径(km)をメートルに換算し、直径が収まるズームレベルを求める
            val radius = locationComment.radius.toFloat() * 1000

            // With a 3 km radius this asks for the zoom whose view spans 6000 m.
            val digestZoomLevel = mapManager
                .getZoomLevel(radius * 2f)

            // After the zoom, the centre is shifted so the target sits between the header and the
            // digest panel, and the panel view is logged.
            mapManager.moveCameraTo(digestZoomLevel, 0) {
                setDigestMapCenter(digestZoomLevel)
                // ダイジェストパネル表示のアナリティクス送信
                //Yアナリティクス
                Analytics.logZoomRadarDigestShowPanel(
                    state.currentModeCode,
                    analyticsTag,
                    locationComment.context,
                    digestTargetMarker.position.toLatLon()
                )
                // Yタグ送信
                Params("action", "digest_show_panel")
                    .put("type", state.currentModeCode)
                    .put("from", analyticsTag)
                    .put("context", locationComment.context)
                    .put("lat", digestTargetMarker.position.latitude)
                    .put("lon", digestTargetMarker.position.longitude)
                    .withShortcutCount()
                    .let { track("airadar_action", it) }
            }
        }

        val startTime = locationComment.animationStart
        // The text view starts empty and fully transparent; typing fills it later.
        if (startTime == 0) {
            // 現在時刻からのダイジェストを再生
            binding.digestText.apply {
                text = ""
                alpha = 0f
                setVisible(true)
            }
            binding.digestTextArea.setVisible(true)
            Logger.d(
                TAG,
                "ダイジェスト: 現在時刻からアニメをスタートします startDigestPosition = %d",
                startDigestPosition
            )
            startPlotReportInDigest()
        } else {
            Logger.d(
                TAG,
                "ダイジェスト: 過去からアニメをスタートします startDigestPosition = %d",
                startDigestPosition
            )
            // 時間を進めてからDigest開始
            if (!isDigestRunning || isDigestPaused) {
                // A paused or stopped digest does not start the past-range text.
                return
            }

            // 時刻をすすめて過去分のダイジェストテキストを表示 -> 報告分ダイジェスト開始

            // ダイジェストテキスト取得 -> 時刻をすすめるタイミング
            var digestComment = locationComment.digestComment1
            // An empty past comment falls back to a default string resource.
            if (digestComment.isEmpty()) {
                digestComment = getString(R.string.digest_past_comment)
            }

            // ダイジェストテキストを表示
            animateDigestText(digestComment) {
                // ダイジェストテキストを表示し終わったら、報告分ダイジェスト開始
                startPlotReportInDigest()
            }
            //Yアナリティクス
            Analytics.logZoomRadarDigestShowPastRange(
                state.currentModeCode,
                analyticsTag,
                locationComment.context,
                locationComment.digestComment1,
                digestTargetMarker.position.toLatLon()
            )
            // Yタグ
            Params("action", "digest_show_past_range")
                .put("type", state.currentModeCode)
                .put("from", analyticsTag)
                .put("context", locationComment.context)
                .put("digest_comment", locationComment.digestComment1)
                .put("lat", digestTargetMarker.position.latitude)
                .put("lon", digestTargetMarker.position.longitude)
                .withShortcutCount()
                .let { track("airadar_action", it) }
        }
    }

    /**
     * Digest中の過去一覧から時刻進行モードに移行する
     */
    private fun startPlotReportInDigest() {
        // After a 500 ms delay, the slider jumps to startDigestPosition and the first step is
        // scheduled another 500 ms later.
        Logger.d(
            TAG,
            "ダイジェスト: 現在時刻以降のアニメーションを開始します currentPosition = %d",
            currentSliderPosition
        )

        mainHandler.postDelayed({
            currentSliderPosition = startDigestPosition
            forceUpdateTileAndSlider(currentSliderPosition)

            // ダイジェスト開始
            waiteForNextDigest()
        }, 500)
    }

    /**
     * ダイジェスト一時停止
     */
    private fun pauseDigest() {
        // Toggles pause. Resuming restarts stepping if it was still stepping, continues typing and
        // resumes every animator set. Pausing cancels the posted step and typing runnables and
        // pauses every set. Clearing isDigestReplay on pause makes a later startDigest zoom again.
        if (isDigestPaused) {
            Logger.d(
                TAG,
                "ダイジェスト: 一時停止したアニメーションを再開します"
            )
            isDigestPaused = false
            if (isSliderAnimating) {
                waiteForNextDigest()
            }
            // onScheduleAnimateText posts the next character only while running and not paused, so
            // it is called after the flag has been cleared.
            onScheduleAnimateText()

            pastDigestAnimator?.resume()
            reportPlotFadeInAnimator?.resume()
            reportDigestTextAnimator?.resume()
            reportPlotFadeOutAnimator?.resume()
            forecastDigestAnimator?.resume()
            reportSelectionLayer.onPauseReportAnimation(false)
        } else {
            Logger.d(
                TAG,
                "ダイジェスト: アニメーションを一時停止します"
            )
            isDigestPaused = true
            isDigestReplay = false

            // 動いているダイジェスト処理を一時停止
            onDigestProgressRunnable?.cancel()
            onDigestTextRunnable?.cancel()

            pastDigestAnimator?.pause()
            reportPlotFadeInAnimator?.pause()
            reportDigestTextAnimator?.pause()
            reportPlotFadeOutAnimator?.pause()
            forecastDigestAnimator?.pause()
            reportSelectionLayer.onPauseReportAnimation(true)
        }
    }

    /**
     * タップ - リプレイ
     */
    private fun replayDigest() {
        // Undoes what the last run left behind: hides buttons, clears plots, cancels runnables and
        // sets, then moves the slider to the start slot and calls startDigest.
        Logger.d(
            TAG,
            "ダイジェスト: アニメーションをリプレイします"
        )

        // isDigestRunning goes false so startDigest does not reject the call, and isDigestReplay
        // true makes it keep the current zoom.
        isDigestReplay = true
        isDigestPaused = false
        isDigestRunning = false

        // Report詳細ボタンとdigestリプレイボタン非表示
        binding.reportDetailButton.visibility = View.INVISIBLE
        binding.digestReplayButton.visibility = View.INVISIBLE
        binding.digestPasueButton.setVisible(false)

        // レポートレイヤー削除
        reportSelectionLayer.clearMap()

        // 動いているダイジェスト処理を停止
        onDigestProgressRunnable?.cancel()
        onDigestTextRunnable?.cancel()

        // 過去リプレイを停止
        pastDigestAnimator?.cancel()
        reportPlotFadeInAnimator?.cancel()
        reportDigestTextAnimator?.cancel()
        reportPlotFadeOutAnimator?.cancel()

        // 予報リプレイを停止
        forecastDigestAnimator?.cancel()
        reportSelectionLayer.onCancelReportAnimation()

        // 対象Markerのレポートコメントを取得
        val digestTargetMarker = digestTargetMarker ?: return
        val pinInfo = digestTargetMarker.tag as? RadarPinManager.RadarPinInfo ?: return
        val locationComment = pinInfo.zoomRadarComment as? ZoomRadarLocationComment ?: return

        val analyticsTag = getInfoWindowAnalyticsTag(pinInfo.pinType)
        //Yアナリティクス
        Analytics.logZoomRadarDigestTapReplay(
            state.currentModeCode,
            analyticsTag,
            locationComment.context,
            digestTargetMarker.position.toLatLon()
        )
        // Yタグ
        Params("action", "digest_tap_replay")
            .put("type", state.currentModeCode)
            .put("from", analyticsTag)
            .put("context", locationComment.context)
            .put("lat", digestTargetMarker.position.latitude)
            .put("lon", digestTargetMarker.position.longitude)
            .withShortcutCount()
            .let { track("airadar_action", it) }

        currentSliderPosition = startDigestPosition
        forceUpdateTileAndSlider(currentSliderPosition)
        startDigest()
    }

    /**
     * ダイジェストを停止する（短時間での複数回実行を許容）
     *
     * @param removePlots trueの場合、ダイジェストプロットを削除する
     */
    private fun stopDigest(removePlots: Boolean = true) {
        // ダイジェストが実行されていない場合は何もしない
        if (!isDigestRunning && !isDigestReplay) return

        // Ends a running or replaying digest. It cancels timers and animator sets, clears flags
        // and the target, restores controls and gestures, and removes digest plots unless
        // removePlots is false. The centre guide is set to be drawn at the next camera idle.
        Logger.d("ZoomRadarFragment", "ダイジェスト: ダイジェストモードを終了します")

        // ダイジェスト停止処理
        onDigestProgressRunnable?.cancel()
        onDigestTextRunnable?.cancel()

        isDigestRunning = false
        isDigestReplay = false
        isDigestPaused = false
        // Clearing the target also makes any step that is still posted return at once.
        digestTargetMarker = null

        // Runnableのキャンセル
        onDigestProgressRunnable?.cancel()
        onDigestTextRunnable?.cancel()

        // アニメーションのキャンセル
        pastDigestAnimator?.cancel()
        reportPlotFadeInAnimator?.cancel()
        reportDigestTextAnimator?.cancel()
        reportPlotFadeOutAnimator?.cancel()
        forecastDigestAnimator?.cancel()
        reportSelectionLayer.onCancelReportAnimation()

        // UIの復元
        isButtonVisible = true
        applyReportButtonVisibility()
        setVisible(binding.radarModeSwitchView, true)
        binding.zoomRadarSequenceControlView.setDigestModeSlider(false)
        setVisible(binding.digestPasueButton, false)
        setVisible(binding.digestHeaderArea, false)
        setVisible(binding.digestText, false)
        setVisible(binding.digestTextArea, false)
        // digestReplayButtonを非表示にする
        binding.digestReplayButton.visibility = View.INVISIBLE
        // reportDetailButtonを非表示にする
        binding.reportDetailButton.visibility = View.INVISIBLE
        mapManager.setGestureEnabled(true)
        mapManager.setDrawCenterGuide(false)
        if (removePlots) {
            reportSelectionLayer.clearMap()
        }
        state.isShowCenterGuide = true
    }

    /**
     * ダイジェスト用にマップの中央を設定する
     */
    private fun setDigestMapCenter(zoomLevel: Float) {
        // Waits for the slider to take its digest layout, then moves the camera so the target
        // appears midway between the header bottom and the digest panel top. For example, with the
        // centre at y 1000, header bottom 200 and panel top 800, the midpoint is 500; the camera
        // centres on the point at y 1500, and the old centre lands at y 500.
        binding.zoomRadarSequenceControlView.setDigestModeSlider(true) {
            // Falls back to half the screen height when the centre has no screen position.
            val mapY = (mapManager.getScreenPosition(mapManager.currentCenter)?.y ?: (resources.displayMetrics.heightPixels / 2)).toInt()
            // ピンを移動するのは、digestHeaderAreaの下部と説明文エリアの下部の中間
            // digestHeaderAreaの下部
            val headerBottom = binding.digestHeaderArea.bottom
            // 説明文の下部(ダイジェストバーの上部)
            val hcEndPos = binding.zoomRadarSequenceControlView.getDigestPanelTop
            val makerY = headerBottom + ((hcEndPos - headerBottom) / 2)

            val markerDiffY = mapY - makerY

            val mapX = resources.displayMetrics.widthPixels / 2

            // If that point cannot be converted, the centre moves 0.1 degrees south instead.
            val nextCenter = mapManager.getMapLocation(mapX, mapY + markerDiffY) ?: LatLng(mapManager.currentCenter.latitude - 0.1, mapManager.currentCenter.longitude)
            mapManager.moveCameraTo(nextCenter, zoomLevel, 0)
        }
    }

    /**
     * AutoSizeText(textSizeの下限)を考慮してサイズを調整しながら、最大maxLines行に収める
     */
    private fun setSmartAutoSizeText(
        textView: TextView,
        text: String,
        maxLines: Int,
        onSizeDecided: (() -> Unit)? = null
    ) {
        // Sets the text at a fixed 16 sp and measures it after layout. If it fits in maxLines it
        // stays at 16 sp; otherwise uniform autosize from 12 to 16 sp in 1 sp steps is turned on.
        // onSizeDecided runs one post later, after the chosen size has been laid out.
        textView.maxLines = maxLines
        // デフォルトのサイズ(16sp)でテキストをセット
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        textView.text = text

        textView.post {
            if (textView.lineCount <= maxLines) {
                // 16sp以内に収まった場合: AutoSizeを解除して16sp固定
                TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            } else {
                // 16spで収まらない場合: AutoSize(最小12sp)を適用して自動調整
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    textView, 12, 16, 1, TypedValue.COMPLEX_UNIT_SP
                )
            }
            //1フレーム描画のタイミングを後ろに用意
            textView.post {//タイミングを遅らせる
                onSizeDecided?.invoke()
            }
        }
    }

    /**
     * Prepares the typing effect. The full text decides the font size first; that size is then
     * frozen by turning autosize off and setting the current pixel size, so the growing partial
     * text keeps one size while characters appear. onComplete runs after the last character.
     */
    fun animateDigestText(targetText: String, onComplete: (() -> Unit)? = null) {
        // 既存のアニメーションをキャンセル
        onDigestTextRunnable?.cancel()
        onDigestTextRunnable = null

        currentDigestText = targetText
        currentDigestTextIndex = 0
        onDigestTextCallback = onComplete


        setSmartAutoSizeText(binding.digestText, targetText, 4) {
            binding.digestText.apply {
                alpha = 0f
                TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
                setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize)
                this.text = ""
                alpha = 1f
                setVisible(this,true)
            }
            setVisible(binding.digestTextArea, true)
            onScheduleAnimateText()
        }
    }

    /**
     * Schedules one character at a time. For the text ab、c the waits are 500 ms before a, 40
     * before b, 40 before the comma, 200 before c after the comma, then 40 before the completion
     * call.
     */
    private fun onScheduleAnimateText() {
        onDigestTextRunnable = CancellableRunnable.create {
            if (currentDigestTextIndex < currentDigestText.length) {
                // 1文字ずつ表示
                binding.digestText.text = currentDigestText.substring(0, currentDigestTextIndex + 1)
                currentDigestTextIndex++
                onScheduleAnimateText()
            } else {
                // アニメーション完了
                onDigestTextRunnable = null
                onDigestTextCallback?.invoke()
                onDigestTextCallback = null
            }
        }

        val delayMillis = when {

            currentDigestTextIndex == 0 -> DIGEST_COMMENT_FIRST_DELAY // 最初の1文字は長めに待つ
            currentDigestText[currentDigestTextIndex - 1] in charArrayOf(
                '、', '。'
            ) -> DIGEST_COMMENT_LONG_DELAY // 句読点で一時停止
            else -> DIGEST_COMMENT_DEFAULT_DELAY
        }

        // 一時停止中やタイマーがクリアされている場合は処理を中断
        onDigestTextRunnable?.let {
            // While paused nothing is posted. Resuming calls this method again and continues from
            // the saved index.
            if (isDigestRunning && !isDigestPaused) {
                mainHandler.postDelayed(it, delayMillis)
            }
        }
    }

    /**
     * タイルとスライダーを強制的に更新する
     */
    private fun forceUpdateTileAndSlider(position: Int) {
        // isAnimation = true tells onValueChange that this is not a user move that should end the
        // digest; the slider view is then moved to match.
        onValueChange(position, false, 0f, 0f, false, isAnimation = true)
        binding.zoomRadarSequenceControlView.forceUpdateSlider(position, true)
    }

    /**
     * Called after the caller has toggled the pause button, so a visible button means the tap
     * paused the digest and a hidden one means it resumed.
     */
    private fun onLogPauseDigestByMapTap() {
        Logger.d("ZoomRadarFragment", "ダイジェスト: マップがタップされました")

        // 一時停止/再開のログを送信する
        digestTargetMarker?.let { marker ->
            (marker.tag as? RadarPinManager.RadarPinInfo)?.let { tagInfo ->
                (tagInfo.zoomRadarComment as? ZoomRadarLocationComment)?.let { loc ->

                    // InfoWindowと同じアナリティクスタグを取得
                    val from = getInfoWindowAnalyticsTag(tagInfo.pinType)

                    if (binding.digestPasueButton.isVisible) {
                        Logger.d("ZoomRadarFragment", "ダイジェスト: 再生中のダイジェストを一時停止します")
                        // アナリティクス送信
                        Analytics.logZoomRadarDigestTapMapPause(
                            state.currentModeCode,
                            from,
                            loc.context,
                            marker.position.toLatLon()
                        )
                        // トラッキング送信
                        track("airadar_action", Params("action", "digest_tap_map_pause")
                            .put("type", state.currentModeCode)
                            .put("from", from)
                            .put("context", loc.context)
                            .put("lat", marker.position.latitude)
                            .put("lon", marker.position
                                .longitude).withShortcutCount())
                    } else {
                        Logger.d("ZoomRadarFragment", "ダイジェスト: 一時停止中のダイジェストを再開します")
                        // アナリティクス送信
                        Analytics.logZoomRadarDigestTapMapResume(
                            state.currentModeCode,
                            from,
                            loc.context,
                            marker.position.toLatLon()
                        )
                        // トラッキング送信
                        track("airadar_action", Params("action", "digest_tap_map_resume")
                            .put("type", state.currentModeCode)
                            .put("from", from)
                            .put("context", loc.context)
                            .put("lat", marker.position.latitude)
                            .put("lon", marker.position
                                .longitude).withShortcutCount())
                    }
                }
            }
        }
    }

    /**
     * Logs and stops only when the target still has a location comment; otherwise the close tap
     * does nothing.
     */
    override fun onDigestCloseClicked() {
        Logger.d("ZoomRadarFragment", "ダイジェスト: ダイジェストを終了します")

        val poster = (digestTargetMarker?.tag as? RadarPinInfo)?.zoomRadarComment
        if (poster is ZoomRadarLocationComment) {
            val infoWindowType = getInfoWindowAnalyticsTag(pinType = (digestTargetMarker?.tag as? RadarPinInfo)!!.pinType)
            Analytics.logZoomRadarDigestTapClose(state.currentModeCode, infoWindowType, poster.context, digestTargetMarker!!.position.toLatLon())
            track("airadar_action", Params("action", "digest_exit_by_close_button")
                .put("type", state.currentModeCode)
                .put("from", infoWindowType)
                .put("context", poster.context)
                .put("lat", digestTargetMarker!!.position.latitude)
                .put("lon", digestTargetMarker!!.position.longitude).withShortcutCount());

            stopDigest()
        }
    }

    // マーカースライダーを動かした場合のダイジェスト終了
    private fun onLogExitDigestBySlider() {
        // Logging only; onValueChange stops the digest right after this.
        val poster = (digestTargetMarker?.tag as? RadarPinInfo)?.zoomRadarComment
        if (poster is ZoomRadarLocationComment) {
            val infoWindowType = getInfoWindowAnalyticsTag(pinType = (digestTargetMarker?.tag as? RadarPinInfo)!!.pinType)
            Analytics.logZoomRadarDigestExitBySlider(state.currentModeCode, infoWindowType, poster.context, digestTargetMarker!!.position.toLatLon())
            track("airadar_action", Params("action", "digest_exit_by_slider")
                .put("type", state.currentModeCode)
                .put("from", infoWindowType)
                .put("context", poster.context)
                .put("lat", digestTargetMarker!!.position.latitude)
                .put("lon", digestTargetMarker!!.position.longitude).withShortcutCount());
        }
    }

    // マップタップによるダイジェスト終了
    private fun onLogExitDigestByMapTap() {
        // Logging only; each tap handler calls stopDigest right after this.
        val poster = (digestTargetMarker?.tag as? RadarPinInfo)?.zoomRadarComment
        if (poster is ZoomRadarLocationComment) {
            val infoWindowType = getInfoWindowAnalyticsTag(pinType = (digestTargetMarker?.tag as? RadarPinInfo)!!.pinType)
            Analytics.logZoomRadarDigestExitByMapTap(state.currentModeCode, infoWindowType, poster.context, digestTargetMarker!!.position.toLatLon())
            track("airadar_action", Params("action", "digest_exit_by_map_tap")
                .put("type", state.currentModeCode)
                .put("from", infoWindowType)
                .put("context", poster.context)
                .put("lat", digestTargetMarker!!.position.latitude)
                .put("lon", digestTargetMarker!!.position.longitude).withShortcutCount());
        }
    }

    /**
     * Loads the typhoon list and the satellite tile together. Success sets the zoom limit, default
     * visibilities and the button chosen by the typhoonMode argument, draws that view, focuses a
     * requested or the first visible typhoon, and adds the satellite tile, visible only when its
     * switch is on.
     */
    private fun onTyphoonMode(mode: OverlayInfo.Mode?) {
        Logger.d("ZoomRadarFragment", "onTyphoonMode() mode = %s", mode)
        binding.reportSelectionSheetTitle.text = getString(R.string.on_site_report)
        mapManager.setShowJapanOutline(true)
        updateCustomMapStyle()
        binding.buttonHelp.setVisible(true)
        showContentMask(0)

        // Cleared first, so drawing calls made before the load finishes return early.
        state.typhoonInfo = null
        loaders.getTyphoonListAndSatelliteTile(mode, { typhoonInfo, tileInfo ->
            mapManager.maxZoom = typhoonLayer.zoomLimit
            state.typhoonInfo = typhoonInfo
            state.typhoonVisibilities.clear()
            typhoonInfo.typhoonList.forEach {
                // Each typhoon starts with its default checked state.
                state.typhoonVisibilities[it] = it.isDefaultChecked
            }
            setTyphoonModeUiVisible(true)
            // The typhoonMode argument picks the first view: models, max, or the forecast for
            // anything else.
            when (args.typhoonMode) {
                "models" -> {
                    binding.typhoonButtonForecast.isButtonSelected = false
                    binding.typhoonButtonModels.isButtonSelected = true
                    binding.typhoonButtonMax.isButtonSelected = false
                }
                "max" -> {
                    binding.typhoonButtonForecast.isButtonSelected = false
                    binding.typhoonButtonModels.isButtonSelected = false
                    binding.typhoonButtonMax.isButtonSelected = true
                }
                else -> {
                    binding.typhoonButtonForecast.isButtonSelected = true
                    binding.typhoonButtonModels.isButtonSelected = false
                    binding.typhoonButtonMax.isButtonSelected = false
                }
            }
            applyTyphoonMapState(true)

            if (typhoonInfo.typhoonList.isNotEmpty()) {
                // A typhoon number in the arguments takes priority. Otherwise, only on the first
                // typhoon load of this state, the camera moves at zoom 4 to the last route point
                // of the first visible typhoon.
                val focusNumber = args.typhoonFocusNumber
                // 引数で指定された台風にフォーカスを当てる
                if (focusNumber.isNullOrEmpty() || !focusOnTyphoonByNumber(typhoonInfo, focusNumber)) {
                    if (state.isFirstTyphoon) {
                        val first = typhoonInfo.typhoonList.firstOrNull { state.typhoonVisibilities[it] == true }
                        if (first != null && first.routes.isNotEmpty()) {
                            state.isFirstTyphoon = false
                            val lastRoutePoint = first.routes.last()
                            mapManager.moveCameraTo(LatLng(lastRoutePoint.latitude, lastRoutePoint.longitude), 4f)
                        }
                    }
                }
                // The model and max buttons are enabled according to what the loaded data offers.
                binding.typhoonButtonModels.setAvailable(typhoonInfo.isModelAvailable())
                binding.typhoonButtonMax.setAvailable(typhoonInfo.isMaxButtonAvailable())
            }

            if (tileInfo.tileList?.isNotEmpty() == true) {
                val options = TileOverlayOptions()
                    .tileProvider(ZoomRadarTileProvider(tileInfo.tileList!![0].url, tileInfo.maxZoom, tileHttpClientProvider))
                    .visible(binding.satelliteSwitch.isChecked)
                mapManager.addTile("satellite", options)
            } else {
                // A missing satellite tile shows a dialog that closes without leaving the screen.
                showErrorDialog(dismissErrorDialog = true)
            }

            hideContentMask()
            setReady(true)
        }, { t: Throwable ->
            Logger.v("ZoomRadarFragment", "", t)
            showErrorDialog()
        })
    }

    /**
     * 指定台風番号の台風を表示し、台風の位置に視点を変更する
     */
    private fun focusOnTyphoonByNumber(typhoonInfo: TyphoonInfo, focusNumber: String): Boolean {
        // Returns false when no typhoon has that number or it has no route. Otherwise it moves to
        // the typhoon's last point at zoom 4, turns on that typhoon and all default ones while
        // turning the others off, and rebuilds the switches for the selected button.
        val focusedTyphoon = typhoonInfo.typhoonList.firstOrNull { typhoon ->
            typhoon.number == focusNumber
        }
        if (focusedTyphoon == null || focusedTyphoon.routes.isEmpty()) {
            return false
        }

        // 指定した台風の最後の位置に画面を移動する
        val route = focusedTyphoon.routes.last()
        mapManager.moveCameraTo(LatLng(route.latitude, route.longitude), 4F)

        // 指定した台風と初期表示の台風をonにする
        typhoonInfo.typhoonList.forEach { typhoon ->
            state.typhoonVisibilities[typhoon] = (typhoon == focusedTyphoon) || typhoon.isDefaultChecked
        }
        val buttonType = when {
            binding.typhoonButtonForecast.isButtonSelected -> TyphoonButton.ButtonType.FORECAST
            binding.typhoonButtonModels.isButtonSelected -> TyphoonButton.ButtonType.MODEL
            else -> TyphoonButton.ButtonType.MAX
        }
        // The switch text is dark except on the hybrid map (mapType 4).
        binding.typhoonSwitchArea.createSwitchView(
                checkedTyphoons = state.typhoonVisibilities,
                isDarkText = mapManager.mapType != 4,
                buttonType = buttonType
        )
        return true
    }

    /**
     * 台風のスイッチ ON/OFF 時に処理する
     */
    override fun onTyphoonSwitchChange(typhoon: TyphoonInfo.Typhoon, isChecked: Boolean) {
        // Stores the visibility and redraws whichever view is selected. With no button selected,
        // nothing is redrawn.
        Logger.v("ZoomRadarFragment", "Typhoon: %s, isChecked: %s", typhoon.name, isChecked)
        state.typhoonVisibilities[typhoon] = isChecked
        Analytics.logTapTyphoonSwitch(typhoon.name, isChecked)

        val isForecast = binding.typhoonButtonForecast.isButtonSelected
        val isModel = binding.typhoonButtonModels.isButtonSelected
        val isMax = binding.typhoonButtonMax.isButtonSelected
        when {
            isForecast -> showTyphoonForecast(removePins = true)
            isModel -> showTyphoonModels(removePins = true)
            isMax -> showTyphoonMax()
        }
    }

    /**
     * 台風のモード ☓ モデルのときの表示処理
     */
    private fun showTyphoonModels(removePins: Boolean) {
        // Draws model routes for the visible typhoons and rebuilds the legend, which keeps the
        // longest model list. With typhoons of 3, 5 and 4 models, the first builds 3 entries, the
        // second rebuilds with 5 and the third is skipped.
        Logger.v("ZoomRadarFragment", "showTyphoonModels() removePins = %s", removePins)
        val typhoonInfo = state.typhoonInfo ?: return

        typhoonLayer.clearMap()

        binding.typhoonSwitchArea.createSwitchView(
                checkedTyphoons = state.typhoonVisibilities,
                isDarkText = mapManager.mapType != 4,
                buttonType = TyphoonButton.ButtonType.MODEL
        )

        // 衛星雲画像を表示
        if (binding.satelliteSwitch.isChecked) {
            Logger.d("ZoomRadarFragment", "衛星雲画像を表示")
            mapManager.getTile("satellite")?.isVisible = true
        }

        // 台風モデル表示
        typhoonLayer.renderModels(requireContext(), typhoonInfo, mapManager, state.typhoonVisibilities)

        binding.typhoonLegendContainer.removeAllViews()
        val resources = resources
        val circleSize = dpToPx(resources, 10)
        val textSize = dpToPx(resources, 13)

        // モデルの凡例を追加
        typhoonInfo.typhoonList.forEach { typhoon ->
            val modelInfoList = typhoon.modelsInfo?.models
            if (modelInfoList.isNullOrEmpty()) {
                return@forEach
            }

            // The legend is skipped when it already has at least as many entries as this typhoon
            // has models.
            if (binding.typhoonLegendContainer.childCount >= modelInfoList.size) {
                return@forEach
            }

            binding.typhoonLegendContainer.removeAllViews()
            modelInfoList.forEach { model ->
                val bitmap = TyphoonUtil.createCircleBitmap(
                        requireContext(),
                        circleSize,
                        Color.parseColor(model.color)
                )
                val label = TextView(requireContext()).apply {
                    text = model.title.ifEmpty {
                        getString(R.string.blank)
                    }
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    setTextColor(Color.WHITE)
                    setCompoundDrawablesWithIntrinsicBounds(
                            BitmapDrawable(
                                    resources,
                                    bitmap
                            ), null, null, null
                    )
                    setPadding(10, 3, 10, 3)
                }
                binding.typhoonLegendContainer.addView(label)
                // Each bitmap is kept so that onDestroy can recycle it.
                legendBitmapList.add(bitmap)
            }
        }
    }

    /**
     * 台風のモード ☓ 風予測のときの表示処理
     */
    private fun showTyphoonForecast(removePins: Boolean) {
        // Redraws the forecast routes using the storm switch state. mapType 4 selects light switch
        // text and is passed on to the layer.
        Logger.v("ZoomRadarFragment", "showTyphoonForecast() removePins = %s", removePins)
        val typhoonInfo = state.typhoonInfo ?: return

        typhoonLayer.clearMap()

        val isTerrainMapType = mapManager.mapType == 4

        binding.typhoonSwitchArea.createSwitchView(
                checkedTyphoons = state.typhoonVisibilities,
                isDarkText = !isTerrainMapType,
                buttonType = TyphoonButton.ButtonType.FORECAST
        )
        val isStormSwitchCheck = binding.stormSwitch.isChecked

        // 台風風予測表示
        typhoonLayer.renderForecast(requireContext(), typhoonInfo, mapManager, isStormSwitchCheck, state.typhoonVisibilities, isTerrainMapType)

        setTyphoonModeUiVisible(true)
        if (binding.satelliteSwitch.isChecked) {
            // 衛星画像は台風モードでも表示する
            mapManager.getTile("satellite")?.isVisible = true
        }
    }

    /**
     * Draws the extended forecast and, with the probability switch on, the probability areas.
     * Cached data is drawn at once; otherwise each typhoon with a URL is fetched, drawn as it
     * arrives and cached in state.typhoonProbInfoMap.
     */
    private fun showTyphoonMax() {
        Logger.v("ZoomRadarFragment", "showTyphoonMax()")

        // 台風情報がある場合のみ延長予報を描画します。
        state.typhoonInfo?.also { info ->
            typhoonLayer.clearMap()
            typhoonLayer.renderExtendedForecast(context(), info, mapManager, state.typhoonVisibilities)
            binding.typhoonSwitchArea.createSwitchView(
                state.typhoonVisibilities,
                mapManager.mapType != GoogleMap.MAP_TYPE_HYBRID,
                TyphoonButton.ButtonType.MAX
            )

            if (binding.probSwitch.isChecked) {
                // 確率予報データの表示を行います。
                if (!state.typhoonProbInfoMap.isEmpty()) {
                    typhoonLayer.renderProbablyForecast(
                        state.typhoonProbInfoMap,
                        context(),
                        mapManager,
                        state.typhoonVisibilities,
                        mapManager.tileTransparency
                    )
                } else {
                    // 確率予報データの読み込みを行います。
                    val typhoonList = info.typhoonList

                    // The mask comes down when the last typhoon's request returns, or at once if
                    // the last typhoon has no URL. Requests for earlier typhoons do not touch it.
                    showContentMask(0)
                    Logger.d(this, "確率予報データ読み込み開始")

                    for ((i, typhoon) in typhoonList.withIndex()) {
                        if (typhoon.probabilityForecastUrl == null) {
                            if (i == typhoonList.size - 1) {
                                // 最後まで読み込めたことを明示的に終了します。
                                hideContentMask()
                            }
                            continue
                        }

                        val url = typhoon.probabilityForecastUrl?: continue
                        action()
                            .onApi(ZoomRadarApi::class)
                            .getTyphoonProbabilityForecast(url.toString())
                            .retryWithDelay()
                            .subscribe { probInfo, thr ->
                                if (i == typhoonList.size - 1) {
                                    // 最後まで読み込めたことを明示的に終了
                                    Logger.d(this, "確率予報データ読み込み終了")
                                    hideContentMask()
                                }

                                // A failed request only logs, and that typhoon is missing from the
                                // cache.
                                if (thr != null) {
                                    Logger.e(this, thr)
                                    return@subscribe
                                }

                                state.typhoonProbInfoMap[typhoon] = probInfo

                                typhoonLayer.renderProbablyForecast(
                                    mapOf(typhoon to probInfo),
                                    context(),
                                    mapManager,
                                    state.typhoonVisibilities,
                                    mapManager.tileTransparency
                                )
                            }
                    }
                }
            }
        }
    }

    // region TyphoonLayer.TyphoonClusterItemClickListener

    override fun onClusterItemClick(forecastRoute: TyphoonForecastRoute) {
        // Tapping a past or future route point shows the matching forecast detail. Tapping the
        // current position opens the comment dialog, whose items switch radar mode for radar
        // links, go to a navigator handler when one exists, or open in the browser dialog.
        val typhoon = forecastRoute.typhoon
        Logger.v("ZoomRadarFragment", "onTyphoonInfoMarkerClicked() typhoon = %s", typhoon.name)

        // Firebase Analytics に送信します。
        Analytics.logTapTyphoonDate(
            typhoon.name,
            forecastRoute.isCurrentPosition
        )

        // 計測に送信します。
        track(
            "airadar_action",
            Params("action", "tap_typh_date")
                .put("is_current", forecastRoute.isCurrentPosition)
                .withShortcutCount()
        )

        if (!forecastRoute.isCurrentPosition) {
            // A point whose time matches no detail shows nothing.
            val detail = typhoon.detailList.find { it.time == forecastRoute.forecast?.time }

            detail?.also {
                binding.typhoonDetailView.setTyphoonDetail(it)
                binding.typhoonDetailView.setVisible(true)
            }
        } else {
            binding.typhoonDetailView.setVisible(false)
            val dialog = TyphoonCommentDialog.showDialog(this, typhoon)
            dialog.setOnItemClickListener {
                when (AppCh.fromUrl(it.contentUrl)) {
                    AppCh.ZOOM_RADAR -> {
                        dialog.dismiss()
                        binding.radarModeSwitchView.changeModeFromUri(it.contentUrl)
                    }
                    else -> {
                        val handler: DestinationHandler<Uri>? = navigator.findHandler(this, it.contentUrl)
                        if (handler != null) {
                            handler.proceed()
                        } else {
                            BrowserDialog.withUri(it.contentUrl)
                                .withTitle(getString(R.string.renvanix))
                                .show(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the current-position point of a model route opens the three-model forecast page; other
     * points are only logged.
     */
    override fun onClusterItemClick(modelRoute: TyphoonModelRoute) {
        val typhoon = modelRoute.typhoon

        // Firebase Analytics に送信します。
        Analytics.logTapTyphoonModelsDate(
            typhoon.name,
            modelRoute.isCurrentPosition
        )

        // 計測に送信します。
        track(
            "airadar_action",
            Params("action", "tap_three_model_date")
                .put("is_current", modelRoute.isCurrentPosition)
                .withShortcutCount()
        )

        if (modelRoute.isCurrentPosition) {
            typhoon.threeForecastUrl?.also {
                BrowserDialog.withUri(it)
                    .withTitle(getString(R.string.renvanix))
                    .show(this)
            }
        }
    }

    /**
     * Taps on the current position are ignored entirely, logging included.
     */
    override fun onClusterItemClick(forecastRoute: TyphoonExtendedForecastRoute) {
        if(forecastRoute.isCurrentPosition)return

        val typhoon = forecastRoute.typhoon

        // Firebase Analytics に送信します。
        Analytics.logTapTyphoonMaxDate(
            typhoon.name,
            forecastRoute.isCurrentPosition
        )

        // 計測に送信します。
        track(
            "airadar_action",
            Params("action", "tap_max_date")
                .put("is_current", forecastRoute.isCurrentPosition)
                .withShortcutCount()
        )
    }

    /**
     * Used for TYPE2 comment dialogs. It logs the tap with report mode false, then opens the
     * comment's URL when the pin holds a location comment that has one.
     */
    private fun onSnowDepthInfoWindowClick(marker: Marker, pinInfo: RadarPinManager.RadarPinInfo) {
        Logger.v("ZoomRadarFragment", "onTyphoonAndSnowDepthInfoWindowClick() marker = %s, pinInfo = %s", marker, pinInfo)

        val pinType = pinInfo.pinType
        val label = getInfoWindowAnalyticsTag(pinType)

        // Firebase Analytics に送信します。
        Analytics.logTapComment(
            state.currentModeCode,
            label,
            false,
            null,
            marker.position.toLatLon(),
            RemoteConfigs.get(Config.IS_SHOW_DIGEST_MODE),
            false
        )

        // 計測に送信します。
        track(
            "airadar_action",
            Params("action", "tap_comment")
                .put("from", label)
                .put("lat", marker.position.latitude)
                .put("lon", marker.position.longitude)
                .put("digest_mode_target", RemoteConfigs.get(Config.IS_SHOW_DIGEST_MODE))
                .withShortcutCount()
        )

        (pinInfo.zoomRadarComment as? ZoomRadarLocationComment)?.url?.also {
            BrowserDialog.withUri(it)
                .withTitle(getString(R.string.renvanix))
                .show(this)
        }
    }

    private fun onThunderMode(mode: OverlayInfo.Mode) {
        Logger.d(
            TAG, "onThunderMode() mode = %s", mode
        )
        mapManager.setShowJapanOutline(false)
        // Loads thunder data, lowers the zoom limit, lays out the slider from the data list, plots
        // strikes and seeks to the selected index before marking ready. An invalid result shows
        // the error dialog, and the screen never becomes ready.
        loaders.getThunder({
            if (!it.isValid) {
                Logger.e(
                    TAG, "\u96F7\u30E2\u30FC\u30C9\u306E\u30C7\u30FC\u30BF\u304C\u4E0D\u6B63\u3067\u3059"
                )
                showErrorDialog()
                return@getThunder
            }
            mapManager.setMaxZoom(thunderLayer.zoomLimit)
            binding.zoomRadarSequenceControlView.updateSlider(
                it.dataList, null, mode.code, mode.radarDisplayRule, mode.scale, mode.dateFormat, mode.isShowCurrentLabel, null, null
            )
            state.thunderInfo = it
            val context = requireContext()
            thunderLayer.plotThunder(context, mapManager, it)
            val index = binding.zoomRadarSequenceControlView.selectedIndex
            onValueChange(index, false, 0f, 0f, false)
            hideContentMask()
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
            // The selected point from the arguments goes to the layer, so that applyArguments can
            // later focus its marker.
            val position = args.consumeSelectedPoint()

            if (!radarRiverLayer.plotRiverPlotPoint(context, mapManager, all, risk, position, {
                    track("airadar_action", Params("action", "plot_tap").put(
                        "type", "river"
                    ).withShortcutCount())
                }, { marker, point, _ ->
                    // Info window taps on river plot points; marker taps reach the first callback
                    onRiverInfoWindowClick(marker, point)
                })) {
                toast(
                    R.string.message_load_error
                )
            }
        }) { currentLevelSuccess, highLevelSuccess ->
            hideContentMask()
            mapManager.setMaxZoom(radarRiverLayer.zoomLimit)
            // Both level loads succeeded: ready. Only one succeeded: a dialog that lets the user
            // stay, and ready. Neither succeeded: a dialog whose close button leaves for
            // MyWeatherFragment, and the screen is not marked ready.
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
        // Marker taps only log. onMarkerClick returns false for river points, so the map applies
        // its default handling and shows the info window.
        Analytics.logShowRiverObsTitle(point.title)
    }

    private fun onRiverInfoWindowClick(marker: Marker?, plotPoint: RiverPlotPoint) {
        Logger.v(
            TAG, "onRiverInfoWindowClick() marker = %s, observatory = %s", marker, plotPoint.id
        )
        // Opens the detail dialog for the observation point and logs its title.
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
            if (!it.isValid) {
                Logger.e(
                    TAG, "\u30E9\u30A4\u30D6\u30AB\u30E1\u30E9\u30E2\u30FC\u30C9\u306E\u30C7\u30FC\u30BF\u304C\u4E0D\u6B63\u3067\u3059"
                )
                showErrorDialog()
                return@getLivecamInfo
            }
            mapManager.setMaxZoom(livecamLayer.zoomLimit)
            state.liveCameraInfo = it
            // The camera is pulled in first when it is beyond the live camera layer's zoom limit.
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

    /**
     * The progress bar shows while thumbnails load and is reset to 0 of 0 when progress reaches
     * the maximum.
     */
    private fun onLivecamThumbnailLoadingProgressChanged(progress: Int, max: Int) {
        Logger.v(
            TAG, "onLivecamThumbnailLoadingProgressChanged() progress = %d, max = %d", progress, max
        )
        if (progress == max) {
            setVisible(binding.progressBar, false)
            binding.progressBar.setProgress(0)
            binding.progressBar.setMax(0)
        } else {
            // The maximum is set only when it changed.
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
            TAG, "onLivecamMarkerClick() marker = %s, livecam = %s", marker, info.name
        )

        // Opens the camera detail dialog by camera id, tagged as opened from this screen.
        LivecamDetailDialog.showDialog(this, info.id, LivecamDetailState.From.ZOOM_RADAR)
    }

    /** 風向風速モードの画面表示 */
    private fun onWindMode(mode: OverlayInfo.Mode) {
        // The normal slider hides; the wind slider and the web map take over.
        setVisible(binding.zoomRadarSequenceControlView, false)
        // When the result is invalid, nothing is stored, ready is never set and the error dialog
        // appears.
        loaders.getWindBaseTime({ info ->
            if (info.isValid) {
                // The time series is kept for graph URLs and for the premium check in
                // onFinishPayWall.
                state.windTimeSeries = info

                // 現在のズームレベルと中心座標で表示
                webLayer?.open(
                    mode.url,
                    info.timeSeries,
                    mapManager.currentCenter,
                    mapManager.currentZoom,
                    RadarShortcutList.load(preferences()),
                    state.gpsLocation
                )

                // 風向風速スライダーを更新
                binding.zoomRadarWindSliderView.updateSlider(info.timeSeries, mode.code, mode.scale, mode.dateFormat, mode.isShowCurrentLabel, null, null)
                hideContentMask()
                setReady(true)

                Logger.d("ZoomRadarFragment", "風向風速グラフ基準時刻情報取得成功")
            } else {
                showErrorDialog()
            }
        }, { error ->
            Logger.e("ZoomRadarFragment", "風向風速グラフ基準時刻情報取得エラー", error)
            showErrorDialog()
        })
    }

    /** リポートモードの画面表示 */
    private fun onReportMode(mode: OverlayInfo.Mode) {
        // Sets up report mode: outline and style, controls raised above the question sheet, the
        // report button, the zoom limit and a camera pull-in. It then fetches the default
        // questions to build tabs. Either outcome applies schema arguments or selects the default
        // tab and marks ready; on failure the tabs are built empty after a toast.
        Logger.d("ZoomRadarFragment", "onReportMode() mode = %s", mode)

        if (!isContentMaskShown) {
            showContentMask(0)
        }

        // 日本の輪郭線を表示する
        mapManager.showJapanOutline = true
        updateCustomMapStyle()

        // 要素を再配置
        binding.bottomLeftControls.setMarginBottom(resources.getDimensionPixelSize(R.dimen.zoomradar_bottom_margin_report_mode))
        binding.bottomRightControls.setMarginBottom(resources.getDimensionPixelSize(R.dimen.zoomradar_bottom_margin_report_mode))
        binding.fabReport.setLayoutAbove(binding.bottomSheetContainer)

        // リポートモードFABを表示
        setReportButtonVisible(true)

        // ズームレベルを制限する
        mapManager.maxZoom = reportSelectionLayer.zoomLimit

        // 制限を超えている場合はカメラを移動
        reportModeLayer.animateCameraIfOverLimit()

        // リポートモードの中心座標を控えておく
        state.reportModeCenter = mapManager.currentCenter.toLatLon()

        // スキーマで地点または質問が指定されているか
        val hasSchemaLocation = args.location != null
        // Either a button type or a question id counts as a question argument.
        val hasQuestionId = args.reportModeQuestionId != null || args.reportModeButtonType != null
        val hasReportArgs = hasSchemaLocation || hasQuestionId

        Logger.d("ZoomRadarFragment", "onReportMode(): hasSchemaLocation=$hasSchemaLocation, hasQuestionId=$hasQuestionId")

        if (hasReportArgs) {
            shouldApplyReportModeArgs = true
            Logger.d("ZoomRadarFragment", "onReportMode(): shouldApplyReportModeArgs=trueに設定")
        }
        // With a schema location, the next question tap plots around that location without using
        // the question's own coordinates and without logging.
        if (hasSchemaLocation) {
            isSkippingQuestionSelectedCallback = true
            Logger.d("ZoomRadarFragment", "onReportMode(): isSkippingQuestionSelectedCallback=trueに設定")
        }

        // 動的タブを構築
        action().onApi(ZoomRadarApi::class).getReportModeDefaultQuestions()
            .retryWithDelay()
            .subscribe({ question ->
                // 質問のタブを構築
                if (question.buttons.isNotEmpty()) {
                    // Tabs come from the fetched question's buttons; with no buttons they are
                    // built from null.
                    binding.bottomSheetReportModeQuestion.createTabs(question)
                } else {
                    Logger.w("ZoomRadarFragment", "リポートモードのOPS質問はありません")
                    binding.bottomSheetReportModeQuestion.createTabs(null)
                }

                hideContentMask()

                if (hasReportArgs) {
                    Logger.i("ZoomRadarFragment", "onReportMode(): applyReportModeArguments()を呼び出し")
                    applyReportModeArguments()
                } else {
                    Logger.d("ZoomRadarFragment", "onReportMode(): スキーマ指定なし、デフォルトタブ選択")
                    binding.bottomSheetReportModeQuestion.selectDefaultTab()
                }

                // 質問設定の後に初期化完了
                setReady(true)
            }, { error ->
                Logger.e("ZoomRadarFragment", "リポートモードの質問取得エラー", error)
                toast(R.string.widget_error_message_network)
                binding.bottomSheetReportModeQuestion.createTabs(null)
                hideContentMask()

                if (hasReportArgs) {
                    Logger.i("ZoomRadarFragment", "onReportMode(): applyReportModeArguments()を呼び出し（エラー時）")
                    applyReportModeArguments()
                } else {
                    Logger.d("ZoomRadarFragment", "onReportMode(): スキーマ指定なし、デフォルトタブ選択（エラー時）")
                    binding.bottomSheetReportModeQuestion.selectDefaultTab()
                }

                setReady(true)
            })

        // 質問エリアを表示
        showReportQuestionArea()
    }

    /**
     * Fetches and plots reports for one centre and radius. The centre is a schema location (with a
     * red pin placed), else latLon, else the camera centre, rounded for the zoom. The zoom is a
     * zoom argument, else zoom, else the current zoom. The radius comes from the visible map width
     * at that centre.
     */
    private fun plotReports(latLon: LatLon? = null, zoom: Float? = null, isShowCarousel: Boolean = false) {
        val proj = mapManager.requireGoogleMap().projection
        val visibleRegion = proj.visibleRegion
        val bounds = visibleRegion.latLngBounds
        val schemaLocation = (if (args.location != null) args.consumeLocation() else null)
                ?.also { l ->
                    Logger.i("ZoomRadarFragment", "スキーマ座標指定あり: ピンを立てます: %s", l)

                    val pin = BitmapFactory.decodeResource(resources, PinColor.RED.resId)
                    val pinReSized = Bitmap.createScaledBitmap(pin,
                            resources.getDimensionPixelSize(R.dimen.radar_pin_width),
                            resources.getDimensionPixelSize(R.dimen.radar_pin_height),
                            false)
                    // createScaledBitmap can return the same bitmap, which must stay alive; only a
                    // separate original is recycled.
                    if (pin != pinReSized && !pin.isRecycled) {
                        pin.recycle()
                    }

                    val icon = BitmapDescriptorFactory.fromBitmap(pinReSized)
                    val marker = mapManager.addMarker(
                            "current_pin",
                            MarkerOptions()
                                    .zIndex(100f)
                                    .position(l.toLatLng())
                                    .icon(icon),
                    )
                    marker?.let { it.setRadarPinInfo(true, null, RadarPinManager.RadarPinType.EXTERNAL) }

                    Logger.i("ZoomRadarFragment", "スキーマ座標にピン追加完了: marker=%s", marker != null)
                }
        // The camera moves only when the target came from the schema or from the question.
        val moveCamera = (schemaLocation != null) || (latLon != null)

        val zoomLevel = args.consumeZoom()
                ?: zoom
                ?: mapManager.currentZoom
        val rawCenter = schemaLocation
                ?: latLon
                ?: mapManager.currentCenter.toLatLon()
        val center = rawCenter.roundByZoomLevel(zoomLevel)
        val radiusKm = reportModeLayer.calculateRadiusFromVisibleWidth(proj, center)
        Logger.d("ZoomRadarFragment", "zoom = $zoomLevel, latLon = $center, rad = $radiusKm " +
                "(schemaLocation=$schemaLocation, filterLatLon=$latLon, isShowCarousel=$isShowCarousel)")

        state.reportModeCenter = center
        getReportModeInfo(
            lat = center.latitude,
            lon = center.longitude,
            radius = radiusKm,
            success = { info: ReportModeInfoBase ->
                state.reportModeInfo = info
                val defTitle = state.soraMissionDetail?.missionTitle?.takeIf { it.isNotEmpty() }
                        ?: state.reportModeFilter?.title?.takeIf { it.isNotEmpty() }
                        ?: info.keyword?.takeIf { it.isNotEmpty() }
                        ?: getString(R.string.on_site_report)
                binding.reportSelectionSheetTitle.text = defTitle

                val oldPromptFilter = state.reportModeFilter
                if (oldPromptFilter?.type == ReportModeQuestion.Type.PROMPT) {
                    // A prompt filter is rebuilt with the server's base time, relative time and
                    // keyword while the typed prompt is kept. Once the server returns a keyword,
                    // later fetches search by keyword and time range.
                    val newPromptFilter = ReportModeQuestion.Filter(
                            ReportModeQuestion.Type.PROMPT.code,
                            null,
                            null,
                            null,
                            info.baseTime,
                            info.relativeTime,
                            info.keyword,
                    )
                    newPromptFilter.prompt = oldPromptFilter.prompt
                    state.reportModeFilter = newPromptFilter
                }

                val missionFilter = state.reportModeFilter
                if (missionFilter?.type == ReportModeQuestion.Type.SORAMISSION) {
                    // Sora mission filters fetch the mission details first. A failure shows a
                    // toast and continues without them.
                    val missionId = state.reportModeFilter?.soraMissionId
                    if (!missionId.isNullOrEmpty()) {
                        action().onApi(SoraMissionApi::class).getSoraMissionInfo(missionId)
                                .retryWithDelay()
                                .subscribe(
                                        { detail ->
                                            processReportPlotData(info, isShowCarousel, moveCamera, bounds, center, zoomLevel, detail)
                                        },
                                        {
                                            Logger.e("ZoomRadarFragment", "ソラミッション詳細情報の取得に失敗", it)
                                            toast(R.string.failed_to_get_data)
                                            processReportPlotData(info, isShowCarousel, moveCamera, bounds, center, zoomLevel, null)
                                        }
                                )
                        return@getReportModeInfo
                    }
                }
                processReportPlotData(info, isShowCarousel, moveCamera, bounds, center, zoomLevel, null)
            },
            error = {
                hideContentMask()
                Logger.e("ZoomRadarFragment", "レポート情報を読み込めませんでした", it)
                toast(R.string.failed_to_get_data)
            },
        )
    }

    /**
     * レポート情報を皿データとして成形して反映する
     */
    private fun processReportPlotData(
        info: ReportModeInfoBase,
        isShowCarousel: Boolean,
        moveCamera: Boolean,
        bounds: LatLngBounds,
        center: LatLon,
        zoomLevel: Float,
        detail: SoraMissionDetail?,
    ) {
        // Stores the mission detail. For sora missions it keeps only reports whose answer is among
        // the legend values; with legend values A and B, a report answering C or with no answer is
        // dropped. The result goes to the processReportPlotData extension.
        state.soraMissionDetail = detail
        // 按照当前凡例选项筛选报告数据
        var reportPlotList = info.reportPlotList
        val filter = state.reportModeFilter
        if (filter?.type == ReportModeQuestion.Type.SORAMISSION) {
            val selectedValues = currentSoraLegends?.map { it.value }?.toSet()
            if (!selectedValues.isNullOrEmpty()) {
                reportPlotList = reportPlotList.filter { plot ->
                    plot.answer?.let { it in selectedValues } == true
                }
            }
        }
        // processReportPlotData runs on the main thread and is tied to the fragment's lifecycle scope,
        // so it is cancelled when that lifecycle ends.
        lifecycleScope.launch(Dispatchers.Default) {
            // Work switches straight back to Main; the extension runs on the main thread.
            withContext(Dispatchers.Main) {
                processReportPlotData(moveCamera, center, zoomLevel, info, detail, reportPlotList, isShowCarousel)
            }
        }
    }

    /**
     * Finds the marker for a report under the current filter and selects it, moving the camera
     * unless skipCameraMove is true. A missing marker is only logged.
     */
    final fun selectReportMarker(report: RadarReportPlot, skipCameraMove: Boolean) {
        reportModeLayer.findSelectedMarker(report, state.reportModeFilter)?.let { marker ->
            // 省略されてないマーカーがあるので、選択集する
            if (skipCameraMove) {
                onReportModeMarkerClickWithoutCameraMove(marker, report)
            } else {
                onReportModeMarkerClick(marker, report)
            }
        } ?: run {
            Logger.w("ZoomRadarFragment", "マーカーが見つかりませんでした: report.position=${report.position}, filter=${state.reportModeFilter?.title}")
        }
    }

    /**
     * Refetch in report mode after the camera moves. It uses the same centre and radius rules as
     * plotReports without arguments, updates the answer view only when the answer changed,
     * retitles the sheet, filters sora mission reports by legend and draws only reports inside the
     * visible bounds.
     */
    private fun updateReportPlot() {
        val projection = mapManager.requireGoogleMap().projection
        val latLngBounds = projection.visibleRegion.latLngBounds
        val currentZoom = mapManager.currentZoom
        val center = mapManager.currentCenter.toLatLon().roundByZoomLevel(currentZoom)
        val radius = reportModeLayer.calculateRadiusFromVisibleWidth(projection, center.toLatLon())
        Logger.d("ZoomRadarFragment", "zoom = $currentZoom, latLon = $center, rad = $radius")
        state.reportModeCenter = center.toLatLon()

        getReportModeInfo(center.latitude, center.longitude, radius, { plotInfo ->
            if (state.reportModeInfo?.answer != plotInfo.answer) {
                binding.bottomSheetReportModeQuestion.displayAnswer(plotInfo.answer)
            }
            state.reportModeInfo = plotInfo

            // ミッション名、フィルター名、キーワードの順で空でないものをタイトルにする
            binding.reportSelectionSheetTitle.text = state.soraMissionDetail?.missionTitle?.takeIf { it.isNotEmpty() }
                ?: state.reportModeFilter?.title.takeUnless { it.isNullOrEmpty() }
                ?: plotInfo.keyword.takeUnless { it.isNullOrEmpty() }
                ?: getString(R.string.on_site_report)

            var reportPlotList: List<RadarReportPlot> = plotInfo.reportPlotList
            if (state.reportModeFilter?.type == ReportModeQuestion.Type.SORAMISSION) {
                // 凡例にある回答のレポートだけを残す
                val legendValues = currentSoraLegends?.map { it.value }?.toSet()
                if (!legendValues.isNullOrEmpty()) {
                    reportPlotList = reportPlotList.filter { plot ->
                        plot.answer?.let { legendValues.contains(it) } ?: false
                    }
                }
            }

            // Bounds filtering runs on the default dispatcher, and drawing returns to Main.
            lifecycleScope.launch(Dispatchers.Default) {
                // 表示範囲内のレポートだけを描画する
                val visiblePlots = reportPlotList.filter { latLngBounds.contains(it.position) }
                withContext(Dispatchers.Main) {
                    reportModeLayer.plotReportModeMarker(visiblePlots, state.reportModeFilter, tileHttpClientProvider) {}
                    hideContentMask()
                }
            }
        }, { error ->
            hideContentMask()
            Logger.e("ZoomRadarFragment", "レポート情報を読み込めませんでした", error)
            toast(R.string.failed_to_get_data)
        })
    }

    /**
     * Places the view above targetView with the relative margin and removes ALIGN_PARENT_BOTTOM if
     * it is set (-1 is RelativeLayout.TRUE). Reassigning layoutParams and requesting layout
     * applies the change.
     */
    private fun View.setLayoutAbove(targetView: View) { (layoutParams as RelativeLayout.LayoutParams).apply {
        bottomMargin = resources.getDimensionPixelSize(R.dimen.zoomradar_report_button_margin_relative)
        addRule(RelativeLayout.ABOVE, targetView.id)
        if (getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) == -1) removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
    }.also { layoutParams = it }.also { requestLayout() } }

    /**
     * The opposite of setLayoutAbove: it sets an absolute bottom margin, removes the ABOVE rule
     * and aligns the view to the parent's bottom.
     */
    private fun View.setMarginBottom(marginBottom: Int) { (layoutParams as ViewGroup.MarginLayoutParams).also {
        it.bottomMargin = marginBottom
        if (it is RelativeLayout.LayoutParams) {
            if (it.getRule(RelativeLayout.ABOVE) != -1) it.removeRule(RelativeLayout.ABOVE)
        it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
        }
    }.also { layoutParams = it }.also { requestLayout() } }

    /**
     * 報告選択モードに移行できるかどうかを判定する。
     */
    private fun canEnterReportSelectionMode(
        mode: String,
        locationComment: ZoomRadarLocationComment
    ): Boolean {
        // 地点コメントが報告モード、または現在のモードが報告モードなら移行できる。
        if (locationComment.isReportMode) return true

        if (state.currentModeCode != "report") return false

        return true
    }

    /**
     * 報告モードに入ったときの処理
     */
    private fun showReportQuestionArea() {
        // 質問エリアを表示する
        binding.bottomSheetReportModeQuestion.apply {
            // Shows the question sheet, moves the report button above it and installs the sheet's
            // listener. It runs while report mode starts, before the questions have loaded.
            visibility = View.VISIBLE
            setBottomSheetVisibility(true)
        }

        binding.fabReport.setLayoutAbove(binding.bottomSheetReportModeQuestion)

        // 下部メニュー選択が変わったときの処理
        binding.bottomSheetReportModeQuestion.setOnButtonClickListener(object :
            BottomSheetReportModeQuestion.OnActionListener {
            override fun onClickQuestion(question: ReportModeQuestion.Filter) {
                // Taps during a camera move are ignored, so no plot starts for a view that is
                // still changing.
                if (mapManager.isCameraMoving) return
                Logger.d(
                    "ZoomRadarFragment",
                    "onClickQuestion() called: isSkippingQuestionSelectedCallback=$isSkippingQuestionSelectedCallback, filter=${question.title}"
                )
                // The filter is stored before branching, because plotReports, the title and the
                // report button all read it.
                state.reportModeFilter = question
                if (isSkippingQuestionSelectedCallback) {
                    // スキーマ起動時の処理
                    Logger.d("ZoomRadarFragment", "質問選択（スキーマ起動）: ${question.title}, plotReportsを実行")
                    // The skip flag is used only once: this tap plots around the schema location
                    // and is not logged.
                    isSkippingQuestionSelectedCallback = false
                    reportModeLayer.clearMap()
                    // Sora mission questions hide the report button, because their posts go
                    // through the mission screen.
                    setReportButtonVisible(question.type != ReportModeQuestion.Type.SORAMISSION)

                    plotReports(isShowCarousel = question.isShowCarousel)
                } else {
                    // 通常の質問選択処理
                    Logger.d("ZoomRadarFragment", "質問選択: ${question.title}")
                    reportModeLayer.clearMap()
                    setReportButtonVisible(question.type != ReportModeQuestion.Type.SORAMISSION)

                    plotReports(
                        latLon = question.latLon,
                        zoom = question.zoom,
                        isShowCarousel = question.isShowCarousel
                    )
                    Analytics.logRadarTapQuestion(question.title, question.soraMissionId)
                    track(
                        "airadar_action",
                        Params("action", "tap_question").put("title", question.title)
                            .also { params ->
                                if (!question.soraMissionId.isNullOrEmpty()) {
                                    params.put("missionid", question.soraMissionId)
                                }
                            }.withShortcutCount()
                    )
                }
            }

            override fun onFinishInputPrompt(prompt: String) {
                Logger.d("ZoomRadarFragment", "キーワード入力: $prompt")
                // A typed prompt becomes a PROMPT filter without a keyword, so getReportModeInfo
                // searches by prompt only.
                state.reportModeFilter = ReportModeQuestion.Filter(
                    ReportModeQuestion.Type.PROMPT.code, null, null, null, null, null, null
                ).apply {
                    this.prompt = prompt
                }
                reportModeLayer.clearMap()
                plotReports()
                Analytics.logRadarSearchKeyword(prompt)
                track(
                    "airadar_action",
                    Params("action", "search_keyword").put("keyword", prompt).withShortcutCount()
                )
            }

            // 報告モードの使い方ボタンをタップ
            override fun onClickHelp() {
                // The help page URL comes from a string resource and opens without a title.
                BrowserDialog.withUri(Uri.parse(getString(R.string.url_radarzoom_report_help)))
                    .withTitle(null).show(this@ZoomRadarFragment)
            }

            override fun onSoraMissionDetailClick(soraMission: SoraMissionDetail) {
                showSoraMission()
            }

            override fun onOpenSoraMissionScreen() {
                showSoraMission()
            }

            override fun onShowSoraMissionClosedMessage() {
                // A closed mission hides the report button and shows a toast; expiry below does
                // the same without the toast.
                isSoraMissionClosed = true
                // 報告ボタンを非表示
                setReportButtonVisible(false)

                toast(R.string.report_question_closed)
            }

            override fun onSoraMissionExpired() {
                isSoraMissionClosed = true
                // 報告ボタンを非表示
                setReportButtonVisible(false)
            }
        })
    }

    /**
     * 現在の報告モードの凡例を返す。凡例がなければnull
     */
    val currentSoraLegends: List<ColoredLegendItem>? get() {
        // Legend entries used to filter sora mission reports. They are the report info's own
        // legends if present; otherwise, for a sora mission filter with details, its valid button
        // choices. An empty result becomes null.
        val modeInfo = state.reportModeInfo
            ?: return null

        val reportQuestionFilter: ReportModeQuestion.Filter? = state.reportModeFilter
        val soraMissionDetail = state.soraMissionDetail

        return when {
            modeInfo.legends.isNotEmpty() -> modeInfo.legends
            reportQuestionFilter?.type == ReportModeQuestion.Type.SORAMISSION && soraMissionDetail != null -> {
                soraMissionDetail.buttonSettings?.choices?.filter { it.isValid } ?: emptyList()
            }
            else -> emptyList()
        }.takeIf { it.isNotEmpty() }
    }

    /**
     * Shows the mission sheet with the cached join count and the prepared params and pattern, logs
     * the event, and hides the report button while the sheet is up.
     */
    override fun onSoraMissionPrepared(
        missionParams: SoraMissionParams,
        uiPattern: SoraMissionPattern,
        cachedCount: SoraMissionJoinCount?,
    ) {
        binding.bottomSheetReportModeSoramission.visibility = View.VISIBLE
        binding.bottomSheetReportModeSoramission.showSoraMission(
            soraMissionDetail = state.soraMissionDetail,
            soraMissionJoinCount = cachedCount,
            params = missionParams,
            soraMissionPattern = uiPattern,
        )

        Analytics.logRadarOpenSoraMissionSend(state.reportModeFilter?.soraMissionId)
        track(
            "airadar_action",
            Params("action", "show_soramission_send").put(
                "missionid",
                state.reportModeFilter?.soraMissionId
            )
                .withShortcutCount()
        )

        // 報告ボタンを非表示
        setReportButtonVisible(false)
    }

    override fun onSoraMissionSendSuccess(response: SoraMissionResult) {
        Logger.i(this, "ミッション送信成功")
        binding.bottomSheetReportModeSoramission.showSuccessScreen()
    }

    override fun onSoraMissionSendError(errorMessage: String) {
        Logger.e(this, "ミッション送信失敗")
        // A send failure closes the mission sheet and shows a toast.
        binding.bottomSheetReportModeSoramission.apply {
            setBottomSheetVisibility(false)
        }
        toast(R.string.message_send_error)
    }

    /**
     * Location errors from the manager take the mask down and explain that location is needed.
     */
    override fun onLocationError(errorMessage: String) {
        hideContentMask()
        toast(R.string.location_disabled_message_for_soramission)
    }

    override fun onValidationStateChanged(isValid: Boolean) {
        binding.bottomSheetReportModeSoramission.setSubmitButtonEnabled(isValid)
    }

    /**
     * Needs mission details. It wires the sheet's submit, parameter updates and completion to the
     * manager and the question sheet, then asks the manager to prepare with the last GPS location.
     */
    private fun showSoraMission() {
        val detail = state.soraMissionDetail ?: return

        binding.bottomSheetReportModeSoramission.setOnActionListener(
            object : BottomSheetReportModeSoraMission.OnActionListener {
                override fun onSubmitSoraMissionClicked() {
                    // Submit sends only when the manager has params.
                    val missionParams = soraMissionManager.getCurrentParams()
                    if (missionParams != null) {
                        soraMissionManager.sendSoraMission(missionParams)
                    }
                }

                override fun onParamsUpdated(params: SoraMissionParams) {
                    // ユーザー操作でパラメータを更新した場合通知
                    soraMissionManager.updateParams(params)
                }

                // Completion returns the question sheet to its default view and tab.
                override fun onSoraMissionCompleted() {
                    // そらみっしょんを完了したことを通知
                    binding.bottomSheetReportModeQuestion.setBottomSheetMode(BottomSheetReportModeQuestion.DisplayMode.DEFAULT)
                    binding.bottomSheetReportModeQuestion.selectDefaultTab()
                }
            }
        )

        soraMissionManager.prepareAndShowSoraMission(
            soraMissionDetail = detail,
            location = state.gpsLocation,
        )
    }

    /**
     * What the single bottom sheet shows. state.bottomSheetContent holds at most one value, and
     * showBottomSheet refuses to switch content without a close in between.
     */
    enum class BottomSheetContent {
        /**
         * リポート選択モード（レーダーコメントで表示されるリポートを選択するモード）
         */
        REPORT_SELECTION,

        /**
         * レーダーコメントを表示
         */
        FORECASTER_COMMENT,

    }

    // =============================================
    //      Method - リポート選択モード
    // =============================================
    /**
     * @param markerFromServer 地図上に表示された、サーバ上のマーカー
     * @param zoomRadarComment 地域コメントなど、レーダーコメントのデータ
     */
    private fun enterReportSelectionMode(
        markerFromServer: RadarPinManager.RadarPinInfo,
        zoomRadarComment: ZoomRadarLocationComment,
        mapMarker: Marker,
    ) {
        // Report selection around a comment pin. It loads overlay reports for the comment's
        // radius, plots the valid ones, builds a card list, opens the sheet and, once both the
        // first card selection and the sheet expansion have happened, focuses either the selected
        // report or the pin.
        Logger.v("ZoomRadarFragment", "enterReportSelectionMode() リポート選択モードへ")
        mapMarker.hideInfoWindow()
        isInfoWindowShown = false
        // Legend icons follow the current mode, with AME as the fallback.
        if (markerFromServer.zoomRadarComment is ZoomRadarLocationComment) {
            // 地域コメントの場合のみ
            binding.reportModeLegendView
                .setIcons(
                    (state.currentMode?.let { RadarReportPlotMode.toRadarReportPlotMode(it) } ?: RadarReportPlotMode.AME)
                )
        }

        val center = mapMarker.getPosition()
        // リポート選択モードに入った時の座標
        state.reportModeCenter = mapMarker.getPosition().toLatLon()
        showContentMask(0, -1)
        getOverlayReport(
            center.latitude,
            center.longitude,
            zoomRadarComment.radius,
            { plotList ->
                hideContentMask()
                // In typhoon mode an empty result leaves selection with a toast.
                if (state.currentModeDisplayRule == RadarDisplayRule.TYPHOON &&
                    plotList.isEmpty()
                ) {
                    Logger.e("ZoomRadarFragment", "リポート情報がありません")
                    toast(R.string.failed_to_get_report)
                    exitReportSelectionMode()
                    return@getOverlayReport
                }
                val validPlots = plotList.filter { it.isValid() }
                // 天気情報マーカーを更新（リポート選択用）
                reportSelectionLayer.plotReportModeMarker(validPlots, false, false) {
                }
                val topActiveReport = validPlots
                    .filter { it.type.isReport }
                    .toMutableList()
                // Reports come first, then other plots up to 20 cards. With 8 reports and 30 other
                // plots, the list holds the 8 reports plus the first 12 others.
                if (topActiveReport.size < 20) {
                    topActiveReport += validPlots.filter { !it.type.isReport }
                        .take(20 - topActiveReport.size)
                }
                // 地域コメントの半径の1.5倍が収まるズームレベル
                val cameraZoom = mapManager.getZoomLevel(zoomRadarComment.radius * 1_000F * 1.5F)

                // onReportSelectedとonFinishBottomSheetOpenが呼ばれる順番は不定なため、それらが呼ばれるのをどちらも待つ
                var lastSelectedMarker: Marker = mapMarker
                var isReportSelected = false
                var isFinishBottomSheetOpen = false
                // Runs once both flags are set, from whichever callback arrives second.
                val callFocusIfAllFinished = Runnable {
                    Logger.v("ZoomRadarFragment", "enterReportSelectionMode() リポートリスト表示完了")
                    // 選択されたリポートのマーカーがあればそこにフォーカス、なければ中心マーカーへカメラを移動
                    if (lastSelectedMarker == mapMarker) {
                        // With no report marker selected, the pin is framed at the zoom for 1.5
                        // times the radius; a 5 km radius asks for a view spanning 7500 m.
                        mapManager.moveCameraTo(mapMarker.getPosition(), cameraZoom)
                    } else {
                        // Otherwise the first listed report is selected in the layer and its
                        // marker is focused without animation.
                        reportSelectionLayer.onReportMarkerClick(
                            lastSelectedMarker,
                            topActiveReport.first(),
                            state.currentMode
                        )
                        focus(lastSelectedMarker, cameraZoom, false, false, null)
                    }
                }
                showReportOverlayList(
                    mapMarker,
                    markerFromServer,
                    zoomRadarComment,
                    topActiveReport
                ) { plot, _, _ ->
                    Logger.v("ZoomRadarFragment", "enterReportSelectionMode() リポートリスト初回選択完了")
                    if (plot != null) {
                        // A card whose marker is missing falls back to the pin.
                        val selectedPlotMarker = mapManager.getMarker(plot.markerId)
                        lastSelectedMarker = selectedPlotMarker ?: mapMarker
                    }
                    isReportSelected = true
                    if (isFinishBottomSheetOpen) {
                        callFocusIfAllFinished.run()
                    }
                }
                showBottomSheet(
                    BottomSheetContent.REPORT_SELECTION,
                    Runnable run@ {
                        Logger.v("ZoomRadarFragment", "enterReportSelectionMode() ボトムシート表示完了")
                        // リポート選択モード用の半径円を表示
                        mapManager.drawReportModeCircle(zoomRadarComment.radius, center)
                        isFinishBottomSheetOpen = true
                        if (isReportSelected) {
                            callFocusIfAllFinished.run()
                        }
                    })
            }, {
                // A load failure falls back to the forecaster comment sheet.
                hideContentMask()
                Logger.e("ZoomRadarFragment", "リポート情報を読み込めませんでした", it)
                toast(R.string.failed_to_get_data)
                showForecasterComment(
                    markerFromServer,
                    zoomRadarComment,
                    mapMarker
                )
            })
    }

    private fun enterReportSelectionMode(
        mapMarker: Marker,
        pinnedReport: RadarReportPlot,
        runAfterBottomSheetOpen: Runnable,
    ) {
        // Report-mode variant: builds report photo cards, opens the sheet and runs
        // runAfterBottomSheetOpen once it is expanded. It throws if selection is already open, so
        // callers check bottomSheetContent first.
        if (state.bottomSheetContent == BottomSheetContent.REPORT_SELECTION) {
            throw IllegalStateException("既にリポート選択モード（リポートモード）です")
        }
        Logger.v("ZoomRadarFragment", "enterReportSelectionMode() リポート選択モード（リポートモード）へ")

        // ボトムシートの表示完了まではリポートカードの変化を無視する
        var reportSelectionSheetClickable = false
        reportModeLayer.createReportPhotoView(
            container = binding.reportSelectionSheetReports,
            pinColor = radarPinManager
                .getPin(mapMarker.position.toLatLon())?.color,
            onCenterFlipCallback = changed@ { plot, index, isUserAction ->
                // マーカーIDのないカードでは中心のマーカーにフォーカスする
                if (plot == null || plot.markerId.isEmpty()) {
                    // Cards without a marker focus the pin at the current zoom.
                    focus(
                        marker = mapMarker,
                        zoom = mapManager.getCurrentZoom(),
                        animate = true,
                        onFinished = null
                    )
                    return@changed
                }
                // While the flag is true, from card creation until the sheet has expanded, card
                // flips are ignored.
                if (reportSelectionSheetClickable) {
                    return@changed
                }
                onReportCardChanged(plot, index, isUserAction)
            },
            onClickCallback = EnterReportCardClick(this),
            onClickHeaderLinkCallback = { uri ->
                onHeaderCardClicked(pinnedReport, uri)
            })
        binding.bottomSheetReportModeQuestion.setBottomSheetMode(BottomSheetReportModeQuestion.DisplayMode.DEFAULT)
        reportSelectionSheetClickable = true
        showBottomSheet(BottomSheetContent.REPORT_SELECTION) {
            reportSelectionSheetClickable = false
            runAfterBottomSheetOpen.run()
        }
    }

    /**
     * リポート選択モードを解除する。closeBottomSheetがtrueならボトムシートも閉じる。
     */
    private fun exitReportSelectionMode(
        closeBottomSheet: Boolean = true,
    ) {
        // Only clears the content value; with closeBottomSheet true it then closes the sheet.
        // Calling it outside selection logs a warning and returns.
        if (state.bottomSheetContent != BottomSheetContent.REPORT_SELECTION) {
            Logger.w("ZoomRadarFragment", IllegalStateException("リポート選択モードじゃないのにexitReportSelectionMode()が呼ばれました"))
            return
        }

        Logger.v("ZoomRadarFragment", "exitReportSelectionMode() リポート選択モード解除")
        state.bottomSheetContent = null
        if (closeBottomSheet) {
            closeBottomSheet()
        }
    }

    /**
     * Fetches report-mode info for a circle according to the filter type: weather and feeling by
     * question; OPS questions and prompts by keyword with the stored account key; sora missions by
     * mission id. Overlay rules and unsupported rules report an error through error instead of
     * throwing.
     */
    private fun getReportModeInfo(lat: Double, lon: Double, radius: Int, success: (report: ReportModeInfoBase) -> Unit, error: (e: Throwable) -> Unit) {
        if (!state.currentModeDisplayRule.isReportSupported) {
            error(IllegalStateException("リポートモードがサポートされていません"))
            return
        }

        when (state.currentModeDisplayRule) {
            RadarDisplayRule.AME, RadarDisplayRule.AMEYUKI, RadarDisplayRule.TYPHOON -> {
                error(IllegalStateException("重ねるリポートモードは別のメソッドを使用してください"))
                return
            }

            RadarDisplayRule.REPORT -> {
                when (state.reportModeFilter?.type) {
                    ReportModeQuestion.Type.WEATHER, ReportModeQuestion.Type.FEELING -> {
                        val question = state.reportModeFilter?.question
                        loaders.getReportModeInfo(lat, lon, radius, question, success, error)
                    }

                    ReportModeQuestion.Type.OPS_QUESTION -> {
                        val keyword = state.reportModeFilter?.keyword
                        val baseTime = state.reportModeFilter?.baseTime
                        val relativeTime = state.reportModeFilter?.relativeTime
                        // AKEY falls back to a string resource when the preference is unset.
                        val akey = preferences().get(PreferenceKey.AKEY, getString(R.string.undefined))!!
                        loaders.getReportModeInfoByKeyword(akey, lat, lon, radius, null, keyword, baseTime, relativeTime, success, error)
                    }

                    ReportModeQuestion.Type.PROMPT -> {
                        val filter = state.reportModeFilter
                        var prompt = filter?.prompt
                        var keyword = filter?.keyword
                        val baseTime: String?
                        val relativeTime: String?

                        // A prompt without a keyword searches by prompt only, without time range;
                        // otherwise the search uses the keyword and the filter's time range
                        if (!prompt.isNullOrEmpty() && keyword.isNullOrEmpty()) {
                            baseTime = null
                            relativeTime = null
                        } else {
                            keyword = filter?.keyword
                            baseTime = filter?.baseTime
                            relativeTime = filter?.relativeTime
                            prompt = null
                        }

                        // With neither keyword nor prompt set, an error is reported and no request
                        // is made.
                        if (keyword == null && prompt == null) {
                            error(IllegalStateException("キーワードもプロンプトも設定されていません"))
                            return
                        }

                        val akey = preferences().get(PreferenceKey.AKEY, getString(R.string.undefined))!!
                        loaders.getReportModeInfoByKeyword(akey, lat, lon, radius, prompt, keyword, baseTime, relativeTime, success, error)
                    }

                    ReportModeQuestion.Type.SORAMISSION -> {
                        val missionId = state.reportModeFilter?.soraMissionId
                        val aKey = preferences().get(PreferenceKey.AKEY, getString(R.string.undefined))!!
                        val baseTime = state.reportModeFilter?.baseTime
                        val relativeTime = state.reportModeFilter?.relativeTime
                        loaders.getReportModeInfoSoraMission(missionId, aKey, lat, lon, radius, baseTime, relativeTime, { success(it) }, error)
                    }

                    null -> {
                        error(IllegalStateException("質問タイプが設定されていません"))
                        return
                    }
                }
            }

            else -> {
                error(IllegalStateException("リポートを取得する処理が実装されていません"))
                return
            }
        }
    }

    /**
     * Counterpart for overlay modes: AME and AMEYUKI load report plots with 0 as the extra
     * argument, TYPHOON loads typhoon plots, and every other rule reports an error.
     */
    private fun getOverlayReport(lat: Double, lon: Double, radius: Int, success: (report: List<RadarReportPlot>) -> Unit, error: (e: Throwable) -> Unit) {
        if (!state.currentModeDisplayRule.isReportSupported) {
            error(IllegalStateException("リポートモードがサポートされていません"))
            return
        }

        when (state.currentModeDisplayRule) {
            RadarDisplayRule.AME, RadarDisplayRule.AMEYUKI -> {
                loaders.getReportPlot(lat, lon, radius, 0, success, error)
                return
            }

            RadarDisplayRule.TYPHOON -> {
                loaders.getTyphoonReportPlot(lat, lon, radius, success, error)
                return
            }

            RadarDisplayRule.REPORT -> {
                error(IllegalStateException("リポート専用モードは専用のメソッドを使用してください"))
                return
            }

            else -> {
                error(IllegalStateException("リポートを取得する処理が実装されていません"))
                return
            }
        }
    }

    /**
     * Builds the cards for overlay selection. The first card selection goes to
     * onFirstSelectionListener, and later ones select and focus the card's marker. Swipes are
     * logged as views. Tapping the comment card opens its text, tapping other non-GOTEN cards
     * opens the media viewer, and header links open in the browser dialog.
     */
    private fun showReportOverlayList(
        centerMarker: Marker,
        pinInfo: RadarPinManager.RadarPinInfo,
        locationComment: ZoomRadarLocationComment,
        reportList: List<RadarReportPlot>,
        onFirstSelectionListener: CommonReportLayer.OnReportSelectedListener
    ) {
        // 初回の選択かどうか
        var first = true

        // コメントカードの色設定
        val pin = radarPinManager.getPin(centerMarker.position.toLatLon())
        val color = pin?.color

        // レポートカードを生成する
        reportSelectionLayer.createReportPhotoView(binding.reportSelectionSheetReports, pinInfo, color,
            { report, position, process ->
                if (report == null || report.markerId.isEmpty()) {
                    // Cards without a marker refocus the centre pin.
                    focus(centerMarker, mapManager.currentZoom, true, false)
                } else {
                    // onViewReportCardは、スワイプで選択を変更した場合に限り呼び出す
                    if (process) {
                        onViewReportCard(report, "swipe")
                    }
                    if (first) {
                        // 初回は呼び出し元のリスナーに通知する
                        first = false
                        onFirstSelectionListener.onReportSelected(report, position, process)
                    } else {
                        // 2回目以降の場合はレポートを切り替える
                        val marker = mapManager.getMarker(report.markerId)
                        if (marker != null) {
                            // レイヤーにマーカーのクリックを通知する
                            reportSelectionLayer.onReportMarkerClick(marker, report, state.currentMode)
                            // 表示のフォーカスを行う
                            focus(marker, mapManager.currentZoom)
                        }
                    }
                }
            },
            { report ->
                if (report == null) {
                    //==========================================
                    // コメントカードをクリック
                    //==========================================
                    // ロギング
                    Analytics.logZoomRadarTapCommentCard(state.currentModeCode)
                    track(
                        "airadar_action",
                        Params("action", "tap_comment_card")
                            .put("type", state.currentModeCode)
                            .withShortcutCount()
                    )

                    // アラートを表示する
                    val title = when (state.currentModeDisplayRule) {
                        // Alert title: the forecaster comment heading for typhoon, the comment
                        // title for AME, and empty otherwise.
                        RadarDisplayRule.TYPHOON -> getString(R.string.forecaster_comment)
                        RadarDisplayRule.AME -> locationComment.title
                        else -> ""
                    }
                    AlertDialogFragment.Builder(this)
                        .title(title)
                        .message(locationComment.comment)
                        .positive(R.string.close)
                        .show()
                } else if (report.type != RadarReportPlot.Type.GOTEN) {
                    //=========================================
                    // レポートカードをクリック
                    //=========================================
                    // ロギング
                    val reportModeFilter = state.reportModeFilter
                    val missionCode = reportModeFilter?.type?.analyticsCode
                    // Sora missions log the mission title when it is known, otherwise the filter
                    // title.
                    val missionTitle = if (reportModeFilter?.type == ReportModeQuestion.Type.SORAMISSION) {
                        state.soraMissionDetail?.missionTitle ?: reportModeFilter.title
                    } else {
                        reportModeFilter?.title
                    }
                    Analytics.logTapCard(report.id, state.currentModeCode, missionCode, missionTitle)
                    track(
                        "airadar_action",
                        Params("action", "tap_card")
                            .put("report_id", report.id)
                            .put("type", state.currentModeCode)
                            .put("category", missionCode)
                            .put("title", missionTitle)
                            .withShortcutCount()
                    )

                    // レポートのビューアーダイアログを表示する
                    val mediaReports = reportList.filter {
                        it.type == RadarReportPlot.Type.MOVIE || it.type == RadarReportPlot.Type.PHOTO
                    }
                    ZoomRadarReportPagerDialog.showDialog(
                        this,
                        mediaReports,
                        mediaReports.indexOf(report),
                        state.currentModeCode,
                        reportModeFilter?.type,
                        missionCode,
                        missionTitle
                    )
                }
            },
            { uri ->
                // ロギング
                Analytics.logZoomRadarTapCommentCardLink(state.currentModeCode)
                track(
                    "airadar_action",
                    Params("action", "tap_comment_card_link")
                        .put("type", state.currentModeCode)
                        .withShortcutCount()
                )

                // リンクを開く
                BrowserDialog.withUri(uri)
                    .withTitle(locationComment.title)
                    .show(this)
            }
        )
    }

    /**
     * Fills the forecaster comment sheet: an icon by pin type, a heading by display rule, the area
     * name and title, and a comment shortened to 150 characters. Tapping opens the full text, then
     * the sheet opens.
     */
    private fun showForecasterComment(
        pinInfo: RadarPinManager.RadarPinInfo,
        locationComment: ZoomRadarLocationComment,
        centerMarker: Marker
    ) {
        // レポート選択中であれば、先に終了させる
        if (state.bottomSheetContent == BottomSheetContent.REPORT_SELECTION) {
            Logger.w("ZoomRadarFragment", "リポート選択モードから予報士コメントに切り替えます（何らかのエラー発生）")
            // Selection must end first, because showBottomSheet throws when other content is set.
            // Passing false keeps the sheet open for the switch.
            exitReportSelectionMode(false)
        }

        // アイコンを設定する
        // ピン種別
        when (pinInfo.pinType) {
            RadarPinManager.RadarPinType.GPS -> {
                binding.forecasterCommentIcon.setImageResource(R.drawable.icon_gps_pin)
            }
            RadarPinManager.RadarPinType.EXTERNAL,
            RadarPinManager.RadarPinType.SHORTCUT -> {
                val pin = radarPinManager.getPin(centerMarker.position.toLatLon())
                val color = pin?.color
                binding.forecasterCommentIcon.setImageResource(color?.resId ?: PinColor.DEFAULT.resId)
            }
            RadarPinManager.RadarPinType.SEARCH_RESULT,
            RadarPinManager.RadarPinType.MAP_TAP -> {
                binding.forecasterCommentIcon.setImageResource(R.drawable.icon_comment_title_search)
            }
        }

        // 主体（AME：予報士コメント／TYPHOON：台風ピンポイント予想）を設定する
        when (state.currentModeDisplayRule) {
            RadarDisplayRule.AME -> {
                binding.forecasterCommentText.text = getString(R.string.forecaster_comment)
                binding.forecasterCommentText.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.app_base_text_secondary)
                )
            }
            RadarDisplayRule.TYPHOON -> {
                binding.forecasterCommentText.text = getString(R.string.typhoon_pinpoint)
                binding.forecasterCommentText.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.link_text)
                )
                binding.forecasterCommentText.setOnClickListener {
                    locationComment.url?.let { uri ->
                        BrowserDialog.withUri(uri)
                            .withTitle(locationComment.title)
                            .show(this)
                    }
                }
                binding.forecasterCommentText.drawUnderline()
            }
            else -> Unit
        }

        // 場所・コメント内容を設定する
        binding.forecasterCommentLocation.text = getString(R.string.format_superzoom_locname, locationComment.areaName)
        // The title is shown in full. The comment below is cut, so a 200-character comment shows
        // its first 150 characters followed by an ellipsis.
        binding.forecasterCommentTitle.text = locationComment.title
        // 150文字を超えるコメントは省略する
        binding.forecasterCommentText.text = locationComment.comment.let { comment ->
            if (comment.length > 150) comment.substring(0, 150) + "..." else comment
        }

        // アラートのタイトルを定義する
        val title = when (state.currentModeDisplayRule) {
            RadarDisplayRule.TYPHOON -> getString(R.string.forecaster_comment)
            RadarDisplayRule.AME -> locationComment.title
            else -> ""
        }

        // Tapping opens the full comment in an alert with the title chosen above.
        binding.forecasterCommentText.setOnClickListener {
            AlertDialogFragment.Builder(this)
                .title(title)
                .message(locationComment.comment)
                .positive(R.string.close)
                .show()
        }

        // ボトムシートを表示させる
        showBottomSheet(BottomSheetContent.FORECASTER_COMMENT)
    }

    /**
     * ボトムシートを表示する
     *
     * @param content 表示する[BottomSheetContent]。
     * @param runAfterBottomSheetExpanded [BottomSheetBehavior]が展開し終えた後に実行する処理。
     */
    internal fun showBottomSheet(content: BottomSheetContent, runAfterBottomSheetExpanded: Runnable? = null) {
        // Works in two phases. When the content changes, the old content must be null, or an
        // IllegalStateException is thrown; panels, buttons, the mode switch, typhoon UI and the
        // zoom limit are then set for the new content. A hidden sheet is made visible and
        // expanded, with isBottomSheetShown set first so the state callback accepts it; a visible
        // sheet runs the runnable at once.
        Logger.v("ZoomRadarFragment", "showBottomSheet() content = %s", content)

        if (state.bottomSheetContent != content) {
            if (state.bottomSheetContent != null) {
                throw IllegalStateException("ボトムシートに何らかのコンテンツが表示中です。")
            }

            state.bottomSheetContent = content

            when (content) {
                BottomSheetContent.REPORT_SELECTION -> {
                    binding.apply {
                        setVisible(forecasterCommentSheet, false)
                        setVisible(reportSelectionSheet, true)
                    }
                }
                BottomSheetContent.FORECASTER_COMMENT -> {
                    binding.apply {
                        setVisible(reportSelectionSheet, false)
                        setVisible(forecasterCommentSheet, true)
                    }
                }
            }

            binding.apply {
                state.isGraphShown = false
                isButtonVisible = false
                setReportButtonVisible(!isSoraMissionClosed) // ソラミッションが閉じられていない場合は表示する
                setVisible(this.radarModeSwitchView, false)

                when (state.currentModeDisplayRule) {
                    RadarDisplayRule.AME -> {
                        setVisible(this.zoomRadarSequenceControlView, false)
                    }
                    RadarDisplayRule.TYPHOON -> {
                        setVisible(this.typhoonModeSwitchArea, false)
                        setVisible(this.typhoonLegendMax, false)
                        setVisible(this.typhoonLegendContainer, false)
                        setVisible(this.typhoonOptions, false)
                        setVisible(this.typhoonSwitchArea, false)
                        // Typhoon objects and the satellite tile are dimmed to half while the
                        // sheet covers the map; closeBottomSheet restores them.
                        typhoonLayer.applyMapObjectAlpha(0.5f, 0.5f)
                        mapManager.getTile("satellite")?.setTransparency(0.5f)
                    }
                    else -> {
                        // Do nothing.
                    }
                }
            }

            if (content == BottomSheetContent.REPORT_SELECTION) {
                // 実況モード以外の場合は実況モードの凡例を表示する
                setVisible(binding.reportModeLegendView, state.currentModeType != OverlayInfo.ModeType.REPORT)

                // 地点選択シートの場合はズームレベルの上限を切り替える
                mapManager.setMaxZoom(reportSelectionLayer.zoomLimit)

                // レーダーモード切り替えのビューを非表示にする
                setVisible(binding.radarModeSwitchView, false)

                // 実況選択ボトムシートを表示中は画面の中心を示すガイドを非表示にする
                mapManager.setDrawCenterGuide(false)
            } else {
                // Other content clears selection plots and returns the zoom ceiling to the tile
                // layer's limit.
                reportSelectionLayer.clearMap()
                // ズームレベルの上限をタイルレイヤーの上限に戻す
                mapManager.setMaxZoom(tileLayer.maxZoomLevel)
            }

            binding.fabReport.setLayoutAbove(binding.bottomSheetContainer)
        }

        if (binding.bottomSheet.visibility != View.VISIBLE) {
            Logger.d("ZoomRadarFragment", "showBottomSheet() ボトムシートを表示します")

            state.isBottomSheetShown = true
            binding.bottomSheet.visibility = View.VISIBLE

            if (runAfterBottomSheetExpanded != null) {
                bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            // The callback removes itself before running, so it fires only for
                            // this one expansion.
                            bottomSheetBehavior.removeBottomSheetCallback(this)
                            runAfterBottomSheetExpanded.run()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // 何もしない
                    }
                })
            }

            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            runAfterBottomSheetExpanded?.run()
        }
    }

    /**
     * ボトムシートを閉じる
     */
    private fun closeBottomSheet() {
        // Clears the content first. If the sheet was shown, it clears isBottomSheetShown before
        // asking the behavior to hide, so the STATE_HIDDEN check passes. It then restores buttons
        // and the report button for the mode, resets style, plots and photo views, and brings back
        // each display rule's controls and zoom limit.
        Logger.v("ZoomRadarFragment", "closeBottomSheet()")

        val bottomSheetContent = state.bottomSheetContent
        when (bottomSheetContent) {
            // Passing closeBottomSheet = false prevents a call back into this method.
            BottomSheetContent.REPORT_SELECTION -> exitReportSelectionMode(closeBottomSheet = false)
            BottomSheetContent.FORECASTER_COMMENT -> state.bottomSheetContent = null
            else -> {}
        }

        if (state.isBottomSheetShown) {
            Logger.d("ZoomRadarFragment", "ボトムシートを閉じます")

            state.isBottomSheetShown = false

            isButtonVisible = true

            // Report button placement: above the question sheet in report mode, at the absolute
            // margin for ame and ameyuki, and hidden in other modes.
            if (state.currentModeType == OverlayInfo.ModeType.REPORT) {
                binding.fabReport.setLayoutAbove(binding.bottomSheetReportModeQuestion)
            } else if (state.currentModeCode == "ame" || state.currentModeCode == "ameyuki") {
                val marginBottom = resources.getDimensionPixelSize(R.dimen.zoomradar_report_button_margin_absolute)
                binding.fabReport.setMarginBottom(marginBottom)
            } else {
                binding.fabReport.setVisible(false)
            }

            binding.reportModeLegendView.visibility = View.GONE

            updateCustomMapStyle()

            reportSelectionLayer.clearMap()

            reportModeLayer.destroyReportPhotoView()

            // ボトムシートを閉じたときに、モードに応じて地図のズームレベル上限を切り替える
            when (state.currentModeDisplayRule) {
                RadarDisplayRule.AME -> {
                    binding.zoomRadarSequenceControlView.setVisible(true)
                    mapManager.maxZoom = tileLayer.maxZoomLevel
                }

                RadarDisplayRule.TYPHOON -> {
                    binding.typhoonModeSwitchArea.setVisible(true)
                    binding.typhoonSwitchArea.setVisible(true)
                    setTyphoonModeUiVisible(true)
                    applyTyphoonMapState(true)
                    // Typhoon opacity follows the echo setting: with a maximum of 100 and a
                    // setting of 30, alpha is 0.7.
                    val typhoonAlpha = (binding.settingView.seekBarEchoMax - state.echoTransparency) / 100f
                    typhoonLayer.applyMapObjectAlpha(1f, typhoonAlpha) // 台風オブジェクトの不透明度を設定
                    mapManager.getTile("satellite")?.transparency = 0f // 衛星タイルは表示
                    mapManager.maxZoom = typhoonLayer.zoomLimit
                }

                RadarDisplayRule.REPORT -> {
                    mapManager.maxZoom = reportModeLayer.zoomLimit
                }

                else -> {}
            }

            binding.radarModeSwitchView.setVisible(true)
            mapManager.removeReportModeCircle()
            mapManager.drawCenterGuide = false

            if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }

    /**
     * 集計モード・ボトムシートでの戻る処理を共通化する
     * @return 処理を行った場合は true
     */
    private fun handleReportModeBottomSheetBackAction(isCloseButton: Boolean = false): Boolean {
        // Handles back inside the report-mode sheets, in order: close the mission success screen;
        // close the mission form, asking first on system back when something was typed; or return
        // the question sheet from the answer view to the default view. Returns false when none
        // applied.
        if (binding.bottomSheetReportModeSoramission.isSuccessScreenVisible()) {
            Logger.v("ZoomRadarFragment", "ソラミッション成功画面を閉じます")
            binding.bottomSheetReportModeSoramission.hideSuccessScreen()
            // The question sheet returns to its default view only when no result sheet is open.
            if (!state.isBottomSheetShown) {
                binding.bottomSheetReportModeQuestion.setBottomSheetMode(DisplayMode.DEFAULT)
            }
            setReportButtonVisible(!isSoraMissionClosed)
            return true
        } else if (binding.bottomSheetReportModeSoramission.isVisible) {
            Logger.v("ZoomRadarFragment", "ソラミッション画面を閉じます")
            if (hasInputContent()) {
                if (isCloseButton) {
                    closeSoraMissionScreen()
                } else {
                    AlertDialog.Builder(requireContext())
                        .setMessage(R.string.confirm_close_soramission_title)
                        .setPositiveButton(R.string.edit_report_discard_yes) { dialog, _ ->
                            dialog.dismiss()
                            closeSoraMissionScreen()
                        }
                        .setNegativeButton(R.string.edit_report_discard_no) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .show()
                }
            } else {
                closeSoraMissionScreen()
            }
            return true
        } else if (binding.bottomSheetReportModeQuestion.currentDisplayMode == DisplayMode.ANSWER) {
            Logger.v("ZoomRadarFragment", "質問画面をdefaultモードに戻します")
            binding.bottomSheetReportModeQuestion.setBottomSheetMode(DisplayMode.DEFAULT)
            setReportButtonVisible(!isSoraMissionClosed)
            return true
        }
        return false
    }

    /**
     * ソラミッション画面に入力した投稿があるかどうか
     */
    private fun hasInputContent(): Boolean {
        // True when the manager has params with a non-empty comment or answer; missing params
        // count as no input.
        val params = soraMissionManager.getCurrentParams() ?: return false
        val hasComment = !params.comment.isNullOrEmpty()
        val hasAnswer = !params.answer.isNullOrEmpty()
        Logger.d("ZoomRadarFragment", "hasInputContent: comment=${hasComment}, answer=${hasAnswer}")
        return hasComment || hasAnswer
    }

    /**
     * ソラミッション画面を閉じる処理でボタン表示を更新する
     */
    private fun closeSoraMissionScreen() {
        // Report button after closing the form: with a result sheet open, or in the default view,
        // it shows unless the mission is closed; in the answer view it shows for filters that are
        // not sora missions.
        binding.bottomSheetReportModeSoramission.setBottomSheetVisibility(false)
        val shouldShowFab = if (state.isBottomSheetShown) {
            // 集計結果ボトムシート表示中
            !isSoraMissionClosed
        } else if (binding.bottomSheetReportModeQuestion.currentDisplayMode == DisplayMode.ANSWER) {
            // ノーマル質問への回答画面であれば投稿ボタンを表示
            state.reportModeFilter?.type != ReportModeQuestion.Type.SORAMISSION
        } else {
            !isSoraMissionClosed
        }
        setReportButtonVisible(shouldShowFab)
    }

    /**
     * Overlay and report-mode marker taps both go through onReportMarkerClick and log as tap.
     */
    private fun onReportOverlayMarkerClick(marker: Marker, report: RadarReportPlot) {
        onReportMarkerClick(marker, report, "tap")
    }

    // 集計モードアイコンクリック処理
    private fun onReportModeMarkerClick(marker: Marker, report: RadarReportPlot) {
        onReportMarkerClick(marker, report, "tap")
    }

    /**
     * マーカーがタップされた時の処理
     * @param marker マーカー
     */
    private fun onReportModeMarkerClickWithoutCameraMove(marker: Marker, report: RadarReportPlot) {
        // Selects a report from the carousel without moving the camera. It logs the view, records
        // the focus marker, draws the centre guide, selects the marker and scrolls the cards.
        // Non-report plots are ignored; when selection is not open, it opens first and selects
        // after the sheet has expanded.
        if (!report.type.isReport) return

        val selectReport = Runnable {
            onViewReportCard(report, "carousel")

            // マーカーを選択状態に
            currentFocusMarker = marker
            mapManager.setDrawCenterGuide(true)
            reportModeLayer.onReportMarkerClick(marker, report)
            reportModeLayer.scrollToReportPosition(binding.reportSelectionSheetReports, report, true)
        }

        if (state.bottomSheetContent != BottomSheetContent.REPORT_SELECTION) {
            // ボトムシートを開いてから選択する
            enterReportSelectionMode(marker, report, selectReport)
            return
        }
        selectReport.run()
    }

    /**
     * 通報モードの通報のタイトル部分(バルーン)がクリックされたとき<br></br>
     */
    private fun onReportOverlayBalloonClick(
        titleInfo: RadarReportTitlePlot,
        reportList: List<RadarReportPlot>,
    ) {
        onReportBalloonClick(titleInfo, reportList)
    }

    /**
     * 通報モードの通報のタイトル部分(バルーン)がクリックされたとき<br></br>
     */
    private fun onReportModeBalloonClick(
        titleInfo: RadarReportTitlePlot,
        reportList: List<RadarReportPlot>,
    ) {
        onReportBalloonClick(titleInfo, reportList)
    }

    /**
     * バルーン(タイトル部分)がクリックされた時の処理
     * @param titleInfo マーカー情報
     */
    private fun onReportBalloonClick(
        titleInfo: RadarReportTitlePlot,
        reportList: List<RadarReportPlot>,
    ) {
        // Finds the first report with the balloon's marker id and treats it as a marker tap logged
        // as balloon. No match or no marker does nothing.
        val report = reportList.firstOrNull { it.markerId == titleInfo.markerId && it.type.isReport }
        if (report != null) {
            val marker = mapManager.getMarker(report.markerId)
            if (marker != null) {
                onReportMarkerClick(marker, report, "balloon")
            }
        }
    }

    private fun onReportMarkerClick(
        marker: Marker,
        report: RadarReportPlot,
        from: String,
    ) {
        Logger.d(
            "ZoomRadarFragment",
            "onReportMarkerClick() marker = %s, report = %s, from = %s",
            marker,
            report.comment,
            from,
        )

        // Non-report plots are ignored. Selection logs the view, focuses the marker, then selects
        // and scrolls cards in the report-mode layer in report mode or the selection layer
        // otherwise, opening the sheet first when needed.
        if (!report.type.isReport) return

        val selectReport = {
            onViewReportCard(report, from)
            if (state.currentModeType == OverlayInfo.ModeType.REPORT) {
                focus(marker) {
                    reportModeLayer.onReportMarkerClick(marker, report)
                    reportModeLayer.scrollToReportPosition(binding.reportSelectionSheetReports, report, true)
                }
            } else {
                focus(marker) {
                    reportSelectionLayer.onReportMarkerClick(marker, report)
                    reportSelectionLayer.scrollToReportPosition(binding.reportSelectionSheetReports, report, true)
                }
            }
        }
        if (state.bottomSheetContent != BottomSheetContent.REPORT_SELECTION) {
            // ボトムシートを開いてから選択する
            enterReportSelectionMode(marker, report) { selectReport() }
            return
        }
        selectReport()
    }

    /***
     * 通報リストの選択された通報が変更された時
     * @param report 変更された通報
     * @param position 変更された通報の位置
     * @param byUser ユーザによる操作かどうか(違う場合は選択状態をマーカー選択状態に反映しない)
     */
    fun onReportCardChanged(
        report: RadarReportPlot,
        position: Int,
        byUser: Boolean,
    ) {
        // Only user swipes sync the map: the view is logged, the card's marker is focused, and it
        // is selected unless already selected, so a selection that came from the marker itself is
        // not repeated.
        if (byUser) {
            Logger.v(
                "ZoomRadarFragment",
                "onSelectedReportChanged() report = %s, position = %d, byUser = %s",
                report,
                position,
                byUser,
            )
            onViewReportCard(report, "swipe")

            val marker = reportModeLayer.findSelectedMarker(report, state.reportModeFilter)
            if (marker != null) {
                focus(marker) {
                    Logger.i("ZoomRadarFragment", "リポートにフォーカス: marker = %s, report = %s", marker, report)
                    if (reportModeLayer.selectedReportId != report.markerId) {
                        // 現在の選択が異なる時だけ選択する(重複して選択されないようにする)
                        reportModeLayer.onReportMarkerClick(marker, report)
                    }
                }
            }
        }
    }

    /**
     * 通報リストの通報がタップされた時
     * @param report 選択された通報
     */
    fun onReportCardClicked(report: RadarReportPlot?) {
        // GOTEN cards are ignored. The tap is logged with the filter's category and title (the
        // prompt for prompts, the mission title for missions), then the viewer opens over the
        // movie, photo, no-image and mission cards of the report-mode layer.
        if (report?.type == RadarReportPlot.Type.GOTEN) return
        // カテゴリーを取得
        var filter = state.reportModeFilter
        var category = filter?.type?.analyticsCode
        var title = if (filter?.type == ReportModeQuestion.Type.PROMPT) {
            filter.prompt
        } else if (filter?.type == ReportModeQuestion.Type.SORAMISSION) {
            state.soraMissionDetail?.missionTitle ?: filter.title
        } else {
            filter?.title
        }

        Analytics.logTapCard(report?.id, state.currentModeCode, category, title)

        track(
            "airadar_action",
            withShortcutCount(
                Params("action", "tap_card")
                    .put("report_id", report?.id)
                    .put("type", state.currentModeCode)
                    .put("category", category)
                    .put("title", title),
            ),
        )

        val targetList = reportModeLayer.currentReportList.filter {
            (
                it.type == RadarReportPlot.Type.MOVIE ||
                    it.type == RadarReportPlot.Type.PHOTO ||
                    it.type == RadarReportPlot.Type.NO_IMAGE ||
                    it.type == RadarReportPlot.Type.SORAMISSION
                )
        }

        val selectedIndex = targetList.indexOf(report)
        ZoomRadarReportPagerDialog.showDialog(
            this,
            targetList,
            selectedIndex,
            state.currentModeCode,
            filter?.type,
            category,
            title,
        )
    }

    /**
     * ヘッダーカードが選択されたときの処理
     * @param report 通報
     * @param uri URI
     */
    private fun onHeaderCardClicked(
        report: RadarReportPlot,
        uri: Uri,
    ) {
        // A header link logs the tap and opens in the browser dialog titled with the report's
        // title.
        Analytics.logZoomRadarTapCommentCardLink(state.currentModeCode)
        track(
            "airadar_action",
            withShortcutCount(Params("action", "tap_comment_card_link").put("type", state.currentModeCode)),
        )

        BrowserDialog.withUri(uri).withTitle(report.title).show(this@ZoomRadarFragment)
    }

    /**
     * Logs a card view. The title is the prompt for prompt filters and the filter title otherwise.
     */
    private fun onViewReportCard(
        report: RadarReportPlot,
        from: String,
    ) {
        var filter = state.reportModeFilter
        val category = filter?.type?.analyticsCode
        val title = if (filter?.type == ReportModeQuestion.Type.PROMPT) {
            filter.prompt
        } else {
            filter?.title
        }
        Analytics.logViewCard(report.id, state.currentModeCode, from, category, title)
        track(
            "airadar_action",
            withShortcutCount(
                Params("action", "view_card")
                    .put("report_id", report.id)
                    .put("type", state.currentModeCode)
                    .put("from", from)
                    .put("category", category)
                    .put("title", title),
            ),
        )
    }

    //endregion

    // Cancels loading, hides the center guide and info window, and shows the shortcut
    // recommendation balloon when needed.
    private fun onCameraMoveStarted(reason: Int) {
        // During shortcut placement only the sheet's address is cleared, until the camera settles
        // and reverse geocoding fills it again.
        Logger.v("ZoomRadarFragment", "onCameraMoveStarted() reason = %d", reason)
        loaders.cancel()

        if (state.isNewShortcutMode) {
            binding.radarShortcutSheet.setLocation(null, null)
            return
        }

        // The focus is kept only for the marker whose info window is open.
        if (currentFocusMarker != mapManager.infoWindowMarker) {
            currentFocusMarker = null
        }

        // During a digest the guide, comment and graph stay as they are.
        if (isDigestRunning) return

        // User pans hide the centre guide, pin info windows and graph, while button zooms
        // (isZooming) keep them.
        if (!state.isZooming) {
            if (mapManager.isDrawCenterGuide) {
                mapManager.isDrawCenterGuide = false
            }
        }
        if (!state.isZooming) {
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
        // The recommendation balloon shows once: the flag and the preference are set first, then
        // the balloon fades with timings of 500, 2000 and 500 ms.
        if (state.isShowShortcutBalloon) {
            state.isShowShortcutBalloon = false
            preferences().set(PreferenceKey.SHORTCUT_BUTTON_RECOMMENDED, true)
            with(binding.shortcutRecommendBalloon) {
                startAnimation(FadeInOutAnimation(binding.shortcutRecommendBalloon, 500, 2000, 500, TimeUnit.MILLISECONDS).also {
                    it.setAnimationListener(object : AnimationListenerAdapter() {
                        override fun onAnimationStart(animation: Animation) {
                            shortcutRecommendAnimation = animation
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

    //==================
    // カメラ移動
    //==================

    /*
     * カメラ移動後に呼ばれる
     */
    private fun onCameraIdle(moved: Boolean, moveReason: Int) {
        // Ignored until the mode has loaded. During a digest only the guide is drawn at the
        // target. Otherwise the mode's layer redraws for the new view; report selection and report
        // mode refetch only after a move of more than 500 m or a zoom change of more than 0.5 from
        // the saved camera.
        if (!isReady()) return

        // レーダーダイジェスト再生中はガイドの描画のみ行う
        if (isDigestRunning) {
            val pos = digestTargetMarker?.position ?: mapManager.currentCenter

            mapManager.drawCustomGuide(pos)
            return
        }

        // カメラ移動後のマップの再描画
        Logger.v("ZoomRadarFragment", "onCameraIdle() moved = %s, reason = %d", moved, moveReason)
        when (state.currentModeType) {
            OverlayInfo.ModeType.TILE -> {
                if (state.bottomSheetContent == BottomSheetContent.REPORT_SELECTION) {
                    val cur = mapManager.currentCenter
                    val distance = SphericalUtil.computeDistanceBetween(cur, state.location)
                    // For example, a 300 m pan with a 0.3 zoom change keeps the current plots,
                    // while a 600 m pan redraws them.
                    if (distance > 500 || abs(mapManager.currentZoom - state.zoom) > 0.5f) {
                        // 一定以上移動・ズームした場合のみ再描画
                        reportSelectionLayer.onCameraIdle(mapManager.requireGoogleMap())
                    }
                } else {
                    tileLayer.onCameraIdle(mapManager.requireGoogleMap())
                }
            }
            OverlayInfo.ModeType.WIND, OverlayInfo.ModeType.UNKNOWN -> {
                // 再描画の必要なし
            }
            OverlayInfo.ModeType.THUNDER -> {
                thunderLayer.onCameraIdle(mapManager.requireGoogleMap())
            }
            OverlayInfo.ModeType.LIVE_CAMERA -> {
                livecamLayer.onCameraIdle(mapManager.requireGoogleMap())
            }
            OverlayInfo.ModeType.REPORT -> {
                // リポートモードフィルターが未設定の場合はリポートをレンダリングしない
                if (state.reportModeFilter == null) {
                    Logger.d("ZoomRadarFragment", "onCameraIdle(): リポートモードフィルター未設定のため、updateReportPlot()をスキップ")
                    return
                }

                val cur = mapManager.currentCenter
                val distance = SphericalUtil.computeDistanceBetween(cur, state.location)
                if (distance > 500 || abs(mapManager.currentZoom - state.zoom) > 0.5f) {
                    // 一定以上移動・ズームした場合のみ再取得
                    updateReportPlot()
                }
                reportModeLayer.onCameraIdle(mapManager.requireGoogleMap())
            }
            OverlayInfo.ModeType.RIVER -> {
                radarRiverLayer.onCameraIdle(mapManager.requireGoogleMap())
            }
            OverlayInfo.ModeType.TYPHOON -> {
                typhoonLayer.onCameraIdle(mapManager.requireGoogleMap())
                // Model markers are redrawn for the new view while the model view is selected.
                if (binding.typhoonButtonModels.isButtonSelected) {
                    // 台風モデルボタンが選択されている場合
                    state.typhoonInfo?.apply {
                        typhoonLayer.renderModelMarker(requireContext(), this, mapManager, state.typhoonVisibilities)
                    }
                }
            }
        }
        // Button zoom ends at the first idle.
        state.isZooming = false

        // カメラが移動している場合のみ
        if (moved) {
            // カメラ位置が変更されたらショートカット位置を自動追従
            if (state.isNewShortcutMode) {
                Logger.d("ZoomRadarFragment", "レーダーショートカット: 現在地 %s", mapManager.currentCenter)
                startReverseGeoCoding()
            }

            // MapModeTypeに依らず場合わけせずに実行
            state.location = mapManager.currentCenter
            // The saved camera is also the reference for the 500 m and 0.5 thresholds above, and
            // it is written to preferences.
            state.zoom = mapManager.currentZoom
            // MapViewの状態の保存
            preferences().set(PreferenceKey.ZOOMRADAR_SETTINGS, state.setting)
        }

        // 中心ガイドの表示
        if (state.isShowCenterGuide) {
            mapManager.drawCenterGuide = true
            state.isShowCenterGuide = false
        }
    }

    /**
     * Map tap priorities: pause, resume or stop a digest; close a forecaster comment sheet; do
     * nothing during report selection; close an open info window; otherwise place and focus a tap
     * pin and pass the tap to the mode's layer.
     */
    private fun onMapClick(latLng: LatLng) {
        Logger.v("ZoomRadarFragment", "onMapClick() latLng = %s", latLng)
        if (isDigestRunning || isDigestPaused) {
            if (binding.digestReplayButton.isVisible()) {
                onLogExitDigestByMapTap()
                stopDigest()
            } else {
                // Pause button visibility is set before pauseDigest flips the flag: shown when
                // pausing, hidden when resuming. The logger reads it afterwards.
                binding.digestPasueButton.setVisible(!isDigestPaused)
                onLogPauseDigestByMapTap()
                pauseDigest()
            }
            return
        }

        if (state.isBottomSheetShown) {
            when (state.bottomSheetContent) {
                ZoomRadarFragment.BottomSheetContent.FORECASTER_COMMENT -> {
                    closeBottomSheet()
                    return
                }

                else -> {}
            }
        }

        if (state.bottomSheetContent == BottomSheetContent.REPORT_SELECTION) {
            return
        }

        if (isInfoWindowShown) {
            mapManager.infoWindowMarker?.hideInfoWindow()
            isInfoWindowShown = false
            return
        }


        // Only one tap pin exists, so the previous one is removed first.
        mapManager.getMarker("map_tap_pin")?.remove()
        val marker =
                mapManager.addMarker(
                        "map_tap_pin",
                        MarkerOptions()
                                .position(latLng)
                                .icon(BitmapDescriptorFactory.fromBitmap(dummySearchMarkerBitmap))
                                .anchor(0.5f, 0.5f),
                        false)
        if (marker != null) {
            // Map tap pins are not report-enabled, unlike point-of-interest taps, which pass true.
            marker.setRadarPinInfo(
                isReportEnabled = false,
                comment = null,
                pinType = RadarPinManager.RadarPinType.MAP_TAP)
            marker.focus(
                zoom = mapManager.currentZoom, animate = true,
                showComment =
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

    /**
     * During shortcut placement a long press recentres on the point; with no sheet content it
     * starts placement there; otherwise it does nothing.
     */
    private fun onMapLongClick(latLng: LatLng) {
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
        when {
            state.isNewShortcutMode -> {
                mapManager.moveCameraTo(latLng)
            }

            state.bottomSheetContent == null -> {
                    enterNewShortcutMode(latLng)
            }
        }
    }

    /**
     * Returns true to consume the tap for pins, report plots and typhoon routes, and during a
     * digest. River points and other markers return false, so the map's default handling applies.
     */
    private fun onMarkerClick(marker: Marker): Boolean {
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

    /**
     * River and typhoon markers without pin info use their layer's window. For the rest, the
     * shared view gets its title, arrow, message and close icon set on every call. Report-mode
     * location comments show their context line in bold accent colour and hide the close icon when
     * digest is supported. Returns null when neither title nor message is visible.
     */
    override fun onCreateInfoWindow(marker: Marker): View? {
        val isRadarPinMarker = (marker.tag is RadarPinManager.RadarPinInfo)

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
        // The arrow is hidden for simple comments and report plots.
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
                            val closeButton: View? = infoWindow.findViewById(R.id.icon)
                            closeButton?.visibility = View.GONE
                        } else {
                            val closeButton: View? = infoWindow.findViewById(R.id.icon)
                            closeButton?.visibility = View.VISIBLE
                        }
                        messageTextView.visibility = if (comment.context.isEmpty()) View.GONE else View.VISIBLE
                        messageTextView.text = comment.context
                        messageTextView.setTypeface(Typeface.DEFAULT_BOLD)
                        messageTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.app_base_button_accent))
                        if (marker.title.isNullOrEmpty()) {
                            titleTextView.visibility = View.GONE
                        }
                    } else {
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

        if (!titleTextView.isVisible() && !messageTextView.isVisible()) {
            return null
        }

        return infoWindow
    }

    /**
     * Logs each pin info window that opens, computing digest eligibility the same way as the tap
     * logging does.
     */
    private fun onInfoWindowOpen(marker: Marker) {
        Logger.d(TAG, "InfoWindow表示 marker = %s", marker)
        val pinInfo = marker.tag as? RadarPinManager.RadarPinInfo ?: return

        val analyticsTag = getInfoWindowAnalyticsTag(pinInfo.pinType)
        val location = pinInfo.zoomRadarComment as? ZoomRadarLocationComment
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
            .put("report_mode", location?.isReportMode)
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
        // Typhoon pins and TYPE1 tile modes go to the report-mode handler, TYPE2 goes to the snow
        // depth handler, and unsupported modes only log.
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

    /**
     * Cluster variant: in river mode, a tapped plot point opens its detail dialog and logs
     * plot_open.
     */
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
        // Handles pin taps. A digest is paused, resumed or stopped as in the other tap handlers.
        // During selection, a tap on the selection centre scrolls the cards to the start, and any
        // other pin leaves selection. Otherwise the pin is focused with its comment when supported
        // and no sheet is open; in modes without comments, a shortcut shows its name after
        // focusing.
        if (isDigestRunning || isDigestPaused) {
            // デイジェストモード中のタップ処理
            if (isVisible(binding.digestReplayButton)) {
                onLogExitDigestByMapTap()
                stopDigest()
            } else {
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
            RadarPinManager.RadarPinType.EXTERNAL,
            RadarPinManager.RadarPinType.MAP_TAP,
            RadarPinManager.RadarPinType.SEARCH_RESULT -> {}
        }

        // 選択UI表示中の処理
        if (state.bottomSheetContent == BottomSheetContent.REPORT_SELECTION) {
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
        // Same priorities as onMapClick, except that a point of interest adds a report-enabled tap
        // pin above other markers and logs map_tap only in tile modes.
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
            isInfoWindowShown -> {
                // InfoWindowが開いている時は閉じるだけ
                mapManager.infoWindowMarker?.hideInfoWindow()
                isInfoWindowShown = false
            }
            else -> {
                // マップタップピン追加
                val options = MarkerOptions()
                    .position(poi.latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(dummySearchMarkerBitmap))
                    .anchor(0.5f, 0.5f)
                    .zIndex(100F)
                val marker = mapManager.addMarker("map_tap_pin", options)
                marker?.let {
                    it.setRadarPinInfo(isReportEnabled = true, comment = null, pinType = RadarPinManager.RadarPinType.MAP_TAP)

                    val showRadarComment = state.isShowRadarComment && state.isRadarCommentSupported
                    it.focus(mapManager.currentZoom, true, showRadarComment)
                }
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
        // Adds the location icon under the current pin key, anchored at its bottom centre and
        // drawn above other markers with z 100.
        Logger.i(TAG, "setCurrentPin() position = %s", position)
        val options = MarkerOptions().apply {
            zIndex(100F)
            position(position)
            icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_position))
            anchor(0.5f, 1f)
        }
        return mapManager.addMarker("current_pin", options)
    }

    /* =========================================================================
     *                              マーカー・情報ウィンドウ
     * ========================================================================= */

    /**
     * 指定されたマーカーをフォーカスする。既定では現在のズームのまま、アニメーションありで、コメントは表示しない。
     */
    @JvmName("focusMarker")
    private fun focus(marker: Marker, zoom: Float = mapManager.currentZoom, animate: Boolean = true, showComment: Boolean = false,
                      onFinished: ((ZoomRadarComment?) -> Unit)? = null) {
        // This and the Marker.focus extension have the same JVM signature, so @JvmName renames
        // this one to focusMarker.
        marker.focus(zoom, animate, showComment, onFinished)
    }

    /**
     * 指定されたマーカーをフォーカスし、周辺の天気の状況を表示する。
     */
    private fun Marker.focus(zoom: Float, animate: Boolean, showComment: Boolean, callback: ((ZoomRadarComment?) -> Unit)? = null) {
        // Moves the camera to the marker, in 200 ms or instantly. It then records the marker as
        // focused, shows its comment and a graph when asked and supported, and calls callback with
        // the comment or null before drawing the centre guide. Without a comment, the graph loads
        // only when no sheet is open.
        val animateDuration = if (animate) 200 else 0    // カメラ移動にかける時間, or 0

        // カメラ移動
        val target = this.position
        mapManager.moveCameraTo(target, zoom, animateDuration) {
            currentFocusMarker = this@focus

            when (showComment) {
                true -> {
                    showRadarComment { _, comment ->
                        if (state.isRadarGraphSupported) {
                            loadGraphData(this@focus.position) {
                                callback?.invoke(comment)
                            }
                        } else {
                            callback?.invoke(comment)
                        }
                    }
                    // Set as soon as the comment is requested, before it loads, so the next map
                    // tap closes it instead of placing a pin.
                    this@ZoomRadarFragment.isInfoWindowShown = true
                }
                false -> {
                    if (state.isRadarGraphSupported && state.bottomSheetContent == null) {
                        loadGraphData(this@focus.position) {
                            callback?.invoke(null)
                        }
                    } else {
                        callback?.invoke(null)
                    }
                }
            }

            // センター固定ガイド表示
            mapManager.setDrawCenterGuide(true)
        }

    }

    /**
     * 指定されたマーカーが表すピンポイントの[ZoomRadarComment]を読み込み、ピンの情報ウィンドウと
     * してコメントを表示する。
     */
    private fun Marker.showRadarComment(
        callback: ((success: Boolean, comment: ZoomRadarComment?) -> Unit)? = null
    ) {
        // Loads the pin's location comment on first use for the current display rule, stores it in
        // the tag and calls itself again to display it. Display sets the title and computes the
        // digest slots, then shows the window when there is a title or the comment is in report
        // mode. callback gets false on load errors and on untitled non-report comments.
        val pin = this.tag as? RadarPinManager.RadarPinInfo
        if (pin == null) {
            callback?.invoke(false, null)
            return
        }

        // [ZoomRadarComment] が読み込み済みか判断し、読み込んでいない場合は取得
        val zoomRadarComment = pin.zoomRadarComment
        if (zoomRadarComment !is ZoomRadarLocationComment) {
            Logger.i("ZoomRadarFragment", "レーダーコメントを読み込みます...")

            // [ZoomRadarLocationComment] 読み込み成功時の処理
            val onSuccess: (ZoomRadarLocationComment) -> Unit = {
                if (it.isValid()) {
                    // マーカーのtag内のコメントを更新
                    setRadarPinInfo(pin.isReportEnabled, it, pin.pinType)

                    // The recursion ends because the tag now holds a location comment.
                    showRadarComment(callback)
                } else {
                    Logger.e("ZoomRadarFragment", "ピンポイントコメントのJSONが不正: %s", it)
                    callback?.invoke(false, null)
                }
            }

            // [ZoomRadarLocationComment] 読み込み失敗時の処理
            val onError: (Throwable) -> Unit = {
                Logger.e("ZoomRadarFragment", it)
                callback?.invoke(false, null)
            }

            when (state.currentModeDisplayRule) {
                RadarDisplayRule.AME,
                RadarDisplayRule.AMEYUKI -> {
                    loaders.getZoomRadarLocationComment(
                        this.position.latitude,
                        this.position.longitude,
                        state.currentModeCode,
                        onSuccess,
                        onError)
                }

                RadarDisplayRule.TYPHOON ->
                    loaders.getZoomRadarTyphoonComment(
                        this.position.latitude,
                        this.position.longitude,
                        onSuccess,
                        onError)

                RadarDisplayRule.SNOW_DEPTH ->
                    loaders.getZoomRadarSnowDepthComment(
                        this.position.latitude,
                        this.position.longitude,
                        onSuccess,
                        onError)

                RadarDisplayRule.TEIDEN ->
                    loaders.getZoomRadarTeidenComment(
                        this.position.latitude,
                        this.position.longitude,
                        onSuccess,
                        onError)

                RadarDisplayRule.POLLEN ->
                    loaders.getZoomRadarPollenComment(
                        this.position.latitude,
                        this.position.longitude,
                        onSuccess,
                        onError)

                else -> onError(
                    IllegalStateException("ズームレーダーコメントを取得する処理が実装されていません"))
            }
            return
        }

        Logger.i("ZoomRadarFragment", "レーダーコメントを表示します")

        // タイトル設定
        this.title = state.currentModeDisplayRule.getMarkerTitleIfValid.invoke(zoomRadarComment)

        // アロー設定
        val arrow = infoWindow.findViewById<ImageView>(R.id.arrow)
        val locationComment = (this.tag as? RadarPinManager.RadarPinInfo)?.zoomRadarComment as? ZoomRadarLocationComment
        // Slots are the comment offsets plus 12, so animationStart -3 and animationEnd 4 become 9
        // and 16; without a comment the slots are 0 and 24.
        val animationStart = locationComment?.animationStart?.plus(12) ?: 0
        val animationEnd = locationComment?.animationEnd?.plus(12) ?: 24
        startDigestPosition = animationStart
        endDigestPosition = animationEnd
        if (state.isDigestModeSupported) {
            when (locationComment?.isReportMode) {
                true -> {
                    arrow.setImageResource(R.drawable.icon_balloon_play)
                    val p = arrow.layoutParams
                    p?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    p?.height = ViewGroup.LayoutParams.MATCH_PARENT
                    arrow.layoutParams = p
                }
                else -> {
                    setDefaultRadarCommentArrow()
                }
            }
        } else {
            setDefaultRadarCommentArrow()
        }

        if (this.title != null) {
            showInfoWindow()
            callback?.invoke(true, zoomRadarComment)
        } else {
            // タイトルがnullでもレポートモードなら情報ウィンドウを表示する
            if (zoomRadarComment.isReportMode) {
                showInfoWindow()
                callback?.invoke(true, zoomRadarComment)
            } else {
                callback?.invoke(false, zoomRadarComment)
            }

        }
    }

    /**
     * Replaces the marker tag with new pin info, taking the title from the display rule's title
     * function for location comments.
     */
    private fun Marker.setRadarPinInfo(isReportEnabled: Boolean, comment: ZoomRadarComment?, pinType: RadarPinManager.RadarPinType) {
        this.tag = RadarPinManager.RadarPinInfo(isReportEnabled, comment, pinType)
        // A comment that is not a location comment gives no title.
        this.title = (comment as? ZoomRadarLocationComment)
            ?.let(state.currentModeDisplayRule.getMarkerTitleIfValid)
    }

    /**
     * Restores the plain arrow at 10 by 15 dp after the play icon changed its size.
     */
    private fun setDefaultRadarCommentArrow() {
        val arrow = infoWindow.findViewById<ImageView>(R.id.arrow)
        arrow.setImageResource(R.drawable.ic_arrow_comment_gt)
        val p = arrow.layoutParams
        p?.width = resources.dpToPx(10)
        p?.height = resources.dpToPx(15)
        arrow.layoutParams = p
    }

    /**
     * グラフデータを読み込む
     */
    @MainThread
    private fun loadGraphData(position: LatLng, callback: (Boolean) -> Unit) {
        // Clears and loads the graph for the display rule at position; callback gets true only
        // when valid data arrived. In wind mode the graph URL comes from the stored time series
        // for that point. Rules without a graph mark it hidden and return false.
        when (state.currentModeDisplayRule) {
            RadarDisplayRule.AME -> {
                Logger.i("ZoomRadarFragment", "降水量グラフ読み込み")
                binding.zoomRadarSequenceControlView.clearGraph()
                loaders.getGraphData(position.latitude, position.longitude, { onSuccessLoadGraphData(it, callback) }, { onFailureLoadGraphData(it, callback) })
            }
            RadarDisplayRule.SNOW_DEPTH -> {
                Logger.i("ZoomRadarFragment", "積雪深グラフ読み込み")
                binding.zoomRadarSequenceControlView.clearGraph()
                loaders.getSnowDepthGraphData(position.latitude, position.longitude, { onSuccessLoadGraphData(it, callback) }, { onFailureLoadGraphData(it, callback) })
            }
            RadarDisplayRule.WIND -> {
                Logger.d("ZoomRadarFragment", "風グラフ読み込み")
                binding.zoomRadarWindSliderView.clearGraph()
                // TimeSeries から現在地に応じたグラフの URL を取得する
                state.windTimeSeries?.let { series ->
                    series.getGraphUrl(requireContext(), position)?.let { url ->
                        loaders.getWindGraphData(url, { onSuccessLoadWindGraphData(it, callback) }, { onFailureLoadWindGraphData(it, callback) })
                    }
                }
            }
            RadarDisplayRule.GUERRILLA -> {
                Logger.i("ZoomRadarFragment", "ゲリラグラフ読み込み")
                binding.zoomRadarSequenceControlView.clearGraph()
                loaders.getGuerrillaRiskGraphData(position.latitude, position.longitude, { onSuccessLoadGraphData(it, callback) }, { onFailureLoadGraphData(it, callback) })
            }
            RadarDisplayRule.TEIDEN -> {
                Logger.i("ZoomRadarFragment", "停電リスクグラフ読み込み")
                binding.zoomRadarSequenceControlView.clearGraph()
                loaders.getTeidenRiskGraphData(position.latitude, position.longitude, { onSuccessLoadGraphData(it, callback) }, { onFailureLoadGraphData(it, callback) })
            }
            RadarDisplayRule.POLLEN -> {
                Logger.i("ZoomRadarFragment", "花粉ランクグラフ読み込み")
                binding.zoomRadarSequenceControlView.clearGraph()
                loaders.getPollenRankGraphData(position.latitude, position.longitude, { onSuccessLoadGraphData(it, callback) }, { onFailureLoadGraphData(it, callback) })
            }
            else -> {
                Logger.w("ZoomRadarFragment", "現在のモードは %s なのに loadGraphData() が呼び出されました。条件を確認してください。", state.currentModeCode)
                state.isGraphShown = false
                callback(false)
            }
        }
    }

    /**
     * A failure shows the no-data reason and marks the graph hidden.
     */
    private fun onFailureLoadGraphData(error: Throwable, callback: (Boolean) -> Unit) {
        Logger.e("ZoomRadarFragment", "降水量グラフの読み込みに失敗", error)
        binding.zoomRadarSequenceControlView.setGraphErrorMessage(ZoomRadarSequenceControlView.Reason.NO_DATA)
        state.isGraphShown = false
        callback(false)
    }

    private fun onFailureLoadWindGraphData(error: Throwable, callback: (Boolean) -> Unit) {
        Logger.e("ZoomRadarFragment", "風グラフの読み込みに失敗", error)
        binding.zoomRadarWindSliderView.setGraphErrorMessage(R.string.radar_graph_message_reason_1)
        state.isGraphShown = false
        callback(false)
    }

    /**
     * Invalid data shows its own reason, or NO_DATA when it has none.
     */
    private fun <T : RadarGraphInfo> onSuccessLoadGraphData(graphData: T, callback: (Boolean) -> Unit) {
        if (graphData.isValid()) {
            binding.zoomRadarSequenceControlView.setGraphData(graphData)
            state.isGraphShown = true
            callback(true)
        } else {
            binding.zoomRadarSequenceControlView.setGraphErrorMessage(graphData.reason ?: ZoomRadarSequenceControlView.Reason.NO_DATA)
            state.isGraphShown = false
            callback(false)
        }
    }

    private fun onSuccessLoadWindGraphData(graphData: RadarGraphWind, callback: (Boolean) -> Unit) {
        if (graphData.isValid) {
            binding.zoomRadarWindSliderView.setGraphData(graphData)
            state.isGraphShown = true
            callback(true)
        } else {
            binding.zoomRadarWindSliderView.setGraphErrorMessage(R.string.radar_graph_message_reason_1)
            state.isGraphShown = false
            callback(false)
        }
        // The wind reticle shows after either result.
        binding.radarWindReticleView.setVisible(true)
    }

    /**
     * パラメータにズームレーダに登録したショートカットの登録数を付加する
     */
    @MainThread
    internal fun Params.withShortcutCount(): Params {
        // Adds the number of saved pins as shortcut_count; every tracked event on this screen
        // carries it.
        return put("shortcut_count", radarPinManager.pinCount)
    }

    /**
     * パラメータにズームレーダに登録したショートカットの登録数を付加する (フラグメントの外から使う場合)
     */
    @MainThread
    @JvmName("withShortcutCountOf")
    internal fun withShortcutCount(params: Params): Params = params.withShortcutCount()

    /**
     * パラメータに課金フラグを追加する。
     * @param modeCode モードコード
     */
    @MainThread
    private fun Params.withShowMovie(modeCode: String): Params {
        // show_movie is 1 when the mode has a premium description and the rich paywall config is
        // on, otherwise 0.
        return put("show_movie", if (PremiumContentDescription.of(modeCode).hasDescription && RemoteConfigs.get(Config.IS_ZOOM_RADAR_SHOW_RICH_PAYWALL)) 1 else 0)
    }

    /**
     * 広告バナーを表示します。
     */
    private fun showAd() {
        // 広告非表示
        if (state.isPremium || !Ad.isAdEnabled()) return
        // The menu config request uses the cached location when permission is granted, otherwise
        // the home point from MyWeathers. A banner is created only when the response says ads
        // display; once it loads, the toolbar insets drop to zero and the title is emptied.
        val loc = if (PermissionRequestType.isLocationPermissionEnabled(requireContext())) LocationUtil.getLocationCache(this) else null
        MyWeathers.getMyWxHomePoint(this) { backupLoc, backupPoint ->
            // 位置情報が無い場合のみMy天気の地点を利用
            val backup = if (loc == null) backupPoint else null
            action().onApi(TabMenuApi::class).getMenuConfig(
                preferences().get(PreferenceKey.AKEY, null), Devices.getDeviceId(context()), "60403",
                backup, loc?.latitude ?: backupLoc?.latitude, loc?.longitude ?: backupLoc?.longitude, "ai_radar"
            ).subscribe { response, e ->
                if (e != null) return@subscribe
                if (response.isAdDisplay) {
                    bannerAdView.createBannerAd(
                        Ad.BannerAdType.AI_RADAR, arrayOf(Ad.AdSizeType.BANNER_320_50), emptyMap(),
                        null, null, null, null, false, null
                    ) { status, _ ->
                        if (status == BannerAdView.AdStatus.LOADED) {
                            getMainActivity()?.toolbar?.setContentInsetsRelative(0, 0)
                            setTitle(R.string.empty)
                        }
                    }
                    bannerAdView.setTrackingHandler(this::track)
                }
            }
        }
    }

    /**
     * Wind mode treats the selection like a web marker tap. Otherwise the pin is focused at an
     * adjusted zoom, with its comment when comments are on or its shortcut name when they are off,
     * and the selection is logged.
     */
    override fun onRadarShortcutSelected(shortcut: RadarShortcut) {
        Logger.v("ZoomRadarFragment", "onRadarShortcutSelected() shortcut = %s", shortcut.id)

        val marker = radarPinManager.getMarker(shortcut) ?: return

        if (isWindMode()) {
            webViewLayerListener.onWebMarkerClicked(marker.position)
        } else {
            val isFetchingRadarGraph = state.isShowRadarComment && state.isRadarCommentSupported

            val zoomLevel = ZoomRadarUtil.adjustZoomLevel(mapManager.currentZoom)
            marker.focus(zoomLevel, true, isFetchingRadarGraph) {
                if (!isFetchingRadarGraph) {
                    marker.title = shortcut.name
                    marker.showInfoWindow()
                }

                Analytics.logZoomRadarShortcut("saved")

                track(
                    "airadar_action",
                    Params("action", "shortcut").put("from", "saved").withShortcutCount()
                )
            }
        }
    }

    /**
     * Wind mode pans the web map and loads the graph. Otherwise a single search pin replaces the
     * old one and is focused without animation; it gets pin info when comments or graphs are
     * supported.
     */
    override fun onSearchResult(result: District) {
        Logger.v("ZoomRadarFragment", "onSearchResult() result = %s", result)

        when {
            isWindMode() -> {
                webLayer?.moveTo(result.toLatLng())
                loadGraphData(result.toLatLng()) { }
                return
            }
            else -> {
                mapManager.getMarker("search_result_pin")?.remove()
                val options = MarkerOptions()
                    .position(result.toLatLng())
                    .icon(BitmapDescriptorFactory.fromBitmap(dummySearchMarkerBitmap))
                    .anchor(0.5f, 0.0f)
                    .zIndex(1.0f)
                val marker = mapManager.addMarker("search_result_pin", options, true)

                marker?.let {
                    when {
                        !state.isRadarCommentSupported ->
                            if (state.isRadarGraphSupported) {
                                it.setRadarPinInfo(false, null, RadarPinManager.RadarPinType.SEARCH_RESULT)
                            }
                        else ->
                            it.setRadarPinInfo(false, null, RadarPinManager.RadarPinType.SEARCH_RESULT)
                    }

                    val withZoomIn = state.isShowRadarComment && state.isRadarCommentSupported

                    it.focus(mapManager.currentZoom, false, withZoomIn)
                }
            }
        }
    }

    /**
     * 新規ショートカットピン配置モードに遷移します。
     *
     * @param location 初期表示位置
     * @return {@code true} の場合は遷移に成功、{@code false} の場合は規定数が上限に達しているなどで遷移に失敗
     */
    private fun enterNewShortcutMode(location: LatLng): Boolean {
        // Refuses when already placing or at the shortcut limit, showing the premium or the join
        // paywall. Otherwise it hides pins, buttons, mode content and the guide, opens the sheet
        // and moves the camera with the sheet's padding. In wind mode the web camera is copied and
        // the web map hidden first.
        if (state.isNewShortcutMode) {
            Logger.w("ZoomRadarFragment", IllegalStateException("既にショートカットピン追加モードなのにenterNewShortcutMode()が呼ばれました"))
            return false
        }

        Logger.v("ZoomRadarFragment", "enterNewShortcutMode() location = %s", location)

        if (RadarShortcutList.load(preferences()).isReachLimit()) {
            // エラーダイアログ
            if (state.isPremium) {
                SimplePayWallDialog.showDialog(this, 0, R.string.shortcut_paywall_message_premium, R.string.close)
            } else {
                SimplePayWallDialog.showDialog(this, REQUEST_CODE_PAYWALL_SHORTCUT, R.string.shortcut_paywall_message, R.string.join_to_wni_member)
            }
            return false
        }

        when {
            isWindMode() -> {
                // カメラの現在地を保持しておく
                applyCameraPositionFromWebMap()
                // Webmapのレイヤ非表示
                webLayer?.isVisible = false
            }
        }
        mapManager.infoWindowMarker?.hideInfoWindow()

        // ピン消去
        radarPinManager.removeAllPin()
        // ボタン等非表示, 中心ガイド非表示
        isButtonVisible = false
        binding.fabReport.setVisible(false)
        setModeContentVisible(false)
        mapManager.setDrawCenterGuide(false)
        isInfoWindowShown = false

        val padding = binding.radarShortcutSheet.show()

        // The placeholder pin appears and isNewShortcutMode is set only when the camera move
        // finishes.
        mapManager.moveCameraTo(location, mapManager.currentZoom, padding) {
            binding.radarShortcutDummyPin.setImageResource(binding.radarShortcutSheet.pinColor.resId)
            // ピン表示
            binding.radarShortcutOverlay.setVisible(true)

            state.isNewShortcutMode = true
        }

        return true
    }

    // === 新規ピン追加モード(ShortcutAdd) ===

    /** 新規ピン追加モードを終了する */
    private fun exitNewShortcutMode(newShortcut: RadarShortcut? = null, animate: Boolean = true) {
        // Hides the sheet and overlay and restores content and buttons. On cancel all pins come
        // back at once, and in wind mode the web map returns to the camera. After an add, pins are
        // re-added once the sheet's hide delay has passed, and the new one is selected.
        if (!state.isNewShortcutMode) {
            Logger.w("ZoomRadarFragment", IllegalStateException("\u30b7\u30e7\u30fc\u30c8\u30ab\u30c3\u30c8\u30d4\u30f3\u8ffd\u52a0\u30e2\u30fc\u30c9\u3058\u3083\u306a\u3044\u306e\u306bexitNewShortcutMode()\u304c\u547c\u3070\u308c\u307e\u3057\u305f"))
            return
        }

        Logger.v("ZoomRadarFragment", "exitNewShortcutMode()")
        val delay = binding.radarShortcutSheet.hide(animate)
        binding.radarShortcutOverlay.setVisible(false)

        setModeContentVisible(true)
        isButtonVisible = true

        applyReportButtonVisibility()

        // WebView版レーダーを表示させる
        if (isWindMode()) {
            if (newShortcut == null) {
                // ピン追加をキャンセルさせた場合
                webLayer?.moveTo(mapManager.currentCenter, mapManager.currentZoom)
            }
            webLayer?.isVisible = true
        }

        if (newShortcut == null) {
            // ピン追加をキャンセルさせた場合はすぐにピン群を表示する
            radarPinManager.addPins(RadarShortcutList.load(preferences()))
        } else {
            // ピン追加したときはマップ移動せずに新規ピンを対応する形で表示・選択させる
            action().delay(delay.toLong(), TimeUnit.MILLISECONDS, Eol.UI_INVISIBLE).subscribe {
                radarPinManager.addPins(RadarShortcutList.load(preferences()))

                if (isWindMode()) {
                    // 追加したショートカットを選択した状態にする
                    val latLng = newShortcut.position.toLatLng()
                    webViewLayerListener.onWebMarkerClicked(latLng)
                } else {
                    val showComment = state.isShowRadarComment && state.isRadarCommentSupported
                    radarPinManager.getMarker(newShortcut)?.let { target ->
                        target.focus(mapManager.currentZoom, true, showComment) {
                            if (!showComment) {
                                // TODO Markerのサブクラスを作ってタイトルとスニペットを管理するようにする
                                target.title = newShortcut.name
                                target.showInfoWindow()
                            }
                        }
                    }
                }
            }
        }

        // Cleared at once, before the delayed re-add runs.
        state.isNewShortcutMode = false
    }

    /** 逆ジオコーディングを開始する */
    private fun startReverseGeoCoding() {
        // Fills the sheet with the address of the camera centre, or with a formatted coordinate
        // string when geocoding fails.
        Logger.v("ZoomRadarFragment", "startReverseGeoCoding()")
        val center = mapManager.currentCenter
        loaders.reverseGeocode(center.latitude, center.longitude, { address ->
            binding.radarShortcutSheet.setLocation(center.toLatLon(), address)
        }, { error ->
            Logger.w("ZoomRadarFragment", error)
            val latLon = center.toLatLon()
            val address = resources.getLocationString(center.latitude, center.longitude)
            binding.radarShortcutSheet.setLocation(latLon, address)
        })
    }

    // === RADAR SHORTCUT ADD ===

    override fun onRadarShortcutAdded(newShortcut: RadarShortcut) {
        // Saves the new shortcut to preferences before drawing it, then leaves placement mode if
        // it is active.
        Logger.v("ZoomRadarFragment", "onRadarShortcutAdded() newShortcut = %s", newShortcut.id)

        // ショートカットの追加、保存
        val shortcuts = RadarShortcutList.load(preferences())
        shortcuts.add(newShortcut)
        shortcuts.save(preferences())

        // マップ上に追加
        radarPinManager.addPin(newShortcut)

        // WebView版レーダーにピンを設定
        if (isWindMode()) {
            webLayer?.setPinParams(shortcuts, state.gpsLocation)
        }

        // 新規ショートカット追加モードを終了する
        if (state.isNewShortcutMode) {
            exitNewShortcutMode(newShortcut)
        }
    }

    // === RADAR SHORTCUT MANAGEMENT ===

    override fun onRadarShortcutModified(shortcut: RadarShortcut) {
        // A changed shortcut is applied by removing its pin and adding it again.
        Logger.v("ZoomRadarFragment", "onRadarShortcutModified() shortcut = %s", shortcut.id)
        radarPinManager.removePin(shortcut)
        radarPinManager.addPin(shortcut)

        // WebView版レーダーにピンを設定
        if (isWindMode()) {
            webLayer?.setPinParams(RadarShortcutList.load(preferences()), state.gpsLocation)
        }
    }

    override fun onRadarShortcutRemoved(shortcut: RadarShortcut) {
        radarPinManager.removePin(shortcut)

        if (isWindMode()) {
            // WebView版レーダーにピンを設定
            webLayer?.setPinParams(RadarShortcutList.load(preferences()), state.gpsLocation)

            // 風推測グラフを初期化して非表示にする
            binding.zoomRadarWindSliderView.clearGraph()
            binding.radarWindReticleView.setVisible(false)
        }
    }

    // === RADAR WINDOW SETTING ===

    override fun onRadarValueChange(position: Int) {
        // Positions 0 and 100 are ignored; other values update the echo transparency and reapply
        // the map state.
        if (position != 0 && position != 100) {
            state.echoTransparency = position
            applyMapState()
        }
    }

    /**
     * applyMapState reapplies the map and saves the settings.
     */
    override fun onPolygonValueChange(position: Int) {
        state.backgroundTransparency = position
        applyMapState()
    }

    override fun onChangeMapStyle(type: Int) {
        state.mapType = type
        applyMapState()
    }

    override fun onCheckedRadarCommentChanged(showComment: Boolean) {
        state.isShowRadarComment = showComment

        if (!showComment) {
            // もし詳細がすでに表示されていたら閉じる
            mapManager.infoWindowMarker?.hideInfoWindow()
            isInfoWindowShown = false
        }
        preferences()[PreferenceKey.ZOOMRADAR_SETTINGS] = state.setting
    }

    override fun onClickCloseButton() {
        preferences()[PreferenceKey.ZOOMRADAR_SETTINGS] = state.setting
        isSettingVisible = false
    }

    /**
     * Only the shortcut paywall code is handled; OK opens the introduction screen.
     */
    override fun onSimplePayWallAction(requestCode: Int, action: SimplePayWallAction) {
        when (requestCode) {
            REQUEST_CODE_PAYWALL_SHORTCUT -> {
                when (action) {
                    SimplePayWallAction.OK -> showFragment(IntroduceFragment.newInstance("hiresradar_shortcut"))
                    SimplePayWallAction.CANCEL -> Unit
                }
            }
        }
    }

    /**
     * Opens the introduction screen with a source string built from the mode code, then logs the
     * tap.
     */
    override fun onClickPayWall() {
        Logger.v("ZoomRadarFragment", "onClickPayWall()")

        val source = getString(R.string.zoomradar_menu_format, state.currentModeCode)
        showFragment(IntroduceFragment.newInstance(source))
        Analytics.logZoomRadarPayWallTap(this, state.currentMode)
        Params().apply {
            put("action", "tap_dialog")
            put("type", state.currentModeCode)
            put("dialog", "direct")
            withShortcutCount(this)
            withShowMovie(state.currentModeCode)
        }.also { params ->
            track("airadar_action", params)
        }
    }

    /**
     * Restores buttons, closes the paywall on the active slider, and returns that slider to its
     * last viewed free index unless every item is premium.
     */
    override fun onFinishPayWall() {
        Logger.v("ZoomRadarFragment", "onFinishPayWall()")
        isButtonVisible = true
        applyReportButtonVisibility()
        Analytics.logZoomRadarPayWallClose(this)

        if(isWindMode()){
            binding.zoomRadarWindSliderView.closePayWall()
        } else {
            binding.zoomRadarSequenceControlView.closePayWall()
        }

        if(isWindMode()){
            if (ZoomRadarUtil.isAllPremiumContent(state.windTimeSeries?.timeSeries)) {
            } else {
                binding.zoomRadarWindSliderView.moveToLastViewedSliderIndex()
            }
        } else {
            if (ZoomRadarUtil.isAllPremiumContent(state.currentTileData)) {
            } else {
                binding.zoomRadarSequenceControlView.moveToLastViewedSliderIndex()
            }
        }
    }

    override fun onPaywallShown() {
        Logger.v("ZoomRadarFragment", "onPaywallShown()")

        if (state.isShowRewardButton) {
            Analytics.logRewardAd("btn_show", state.currentMode)
            track("airadar_action", withShortcutCount(Params("action", "ad_btn_show")
                .put("type", state.currentMode?.code)))
        }
    }

    override fun onPaywallHidden() {
        Logger.v("ZoomRadarFragment", "onPaywallHidden()")
    }

    override fun onReachIntoPremiumRange() {
        Logger.v("ZoomRadarFragment", "onReachIntoPremiumRange()")

        val mode = state.currentMode ?: return
        track("airadar_action", Params().apply {
            put("action", "slide_premium_range")
            put("type", mode.code)
            withShortcutCount()
        }, true)
        Analytics.logSlidePremiumRange(mode)
    }

    /**
     * Purchase actions first check for a suspended subscription and offer to resume it instead.
     * Otherwise they log, start the monthly or pro monthly purchase and send the pre-billing log.
     */
    override fun onClickDirectPurchase(action: DirectPurchaseButton.DirectPurchaseButtonAction) {
        Logger.v("ZoomRadarFragment", "onClickDirectPurchase() action = %s", action)

        when (action) {
            DirectPurchaseButton.DirectPurchaseButtonAction.TERMS_OF_USE ->
                BrowserDialog.withUri(getUri(R.string.url_terms_of_use))
                    .withTitle(getString(R.string.terms_of_use))
                    .show(this)
            DirectPurchaseButton.DirectPurchaseButtonAction.PRIVACY_POLICY ->
                BrowserDialog.withUri(getUri(R.string.url_privacy_policy))
                    .withTitle(getString(R.string.privacy_policy))
                    .show(this)
            DirectPurchaseButton.DirectPurchaseButtonAction.DIRECT_PURCHASE -> {
                if (isSubscriptionSuspended()) {
                    showResumeSubscriptionDialog()
                    return
                }

                Analytics.logZoomRadarPayWallTap(this, state.currentMode)
                track("airadar_action", Params().apply {
                    put("action", "tap_dialog")
                    put("type", state.currentModeCode)
                    put("dialog", "direct")
                    withShortcutCount()
                    withShowMovie(state.currentModeCode)
                }, true)
                buy(GoogleBillingItem.MONTHLY)
                val params = String.format("hiresradar_%s_direct", state.currentModeCode)
                sendBillingLogBefore(params, AnalyticsService.BillingPathType.DIRECT, GoogleBillingItem.MONTHLY)
            }
            DirectPurchaseButton.DirectPurchaseButtonAction.DIRECT_PURCHASE_PRO -> {
                if (isSubscriptionSuspended()) {
                    showResumeSubscriptionDialog()
                    return
                }

                Analytics.logZoomRadarPayWallTap(this, state.currentMode, true)
                track("airadar_action", Params().apply {
                    put("action", "tap_dialog_pro")
                    put("type", state.currentModeCode)
                    put("dialog", "direct")
                    withShortcutCount()
                    withShowMovie(state.currentModeCode)
                }, true)
                buy(GoogleBillingItem.PRO_MONTHLY)
                val params = String.format("hiresradar_%s_direct", state.currentModeCode) 
                sendBillingLogBefore(params, AnalyticsService.BillingPathType.DIRECT, GoogleBillingItem.PRO_MONTHLY)
            }
            DirectPurchaseButton.DirectPurchaseButtonAction.RESTORE ->
                showFragment(RestoreFragment.newInstance(), null)
            DirectPurchaseButton.DirectPurchaseButtonAction.BUTTON_CLOSE -> {
                Analytics.logTapZoomRadarPaywallDialogClose(state.currentMode)
                onFinishPayWall()
                binding.zoomRadarSequenceControlView.closePayWall()
            }
        }
    }

    /**
     * Any finished purchase reloads the whole screen.
     */
    override fun finishBilling(akey: String, url: String?, changeCh: Boolean, landUrl: String?, menu: String?) {
        Logger.v("ZoomRadarFragment", "finishBilling() akey = %s", akey)

        refresh("finishBilling")
    }

    override fun finishBillingResume(result: Boolean, akey: String?) {
        if (result) {
            binding.zoomRadarSequenceControlView.closePayWall()
        }

        Logger.d("ZoomRadarFragment", "resume:課金再開後の処理完了")
    }

    /**
     * argument を解釈した後、マップとピン情報の引き出しをセットアップする
     */
    private fun applyArguments() {
        // 重複して適用されないようにガードする
        if (args.isArgumentApplied) {
            // 一度適用が完了した以降は何もしない
            return
        }
        // Runs once for each args object. It is marked applied first, so any re-entry returns at
        // once.
        args.isArgumentApplied = true
        if (args.isReportMode) {
            shouldApplyReportModeArgs = true
        }

        // The balloon is shown only for launches with a URI, and only until the shortcut button
        // has been recommended once.
        if (!preferences().get(PreferenceKey.SHORTCUT_BUTTON_RECOMMENDED, false)) {
            state.isShowShortcutBalloon = args.uri != null
        }

        when {
            // すぐに現在地を取得するように指定されている場合
            args.consumeGps() -> {
                // Order of checks: forced GPS, GPS only if already permitted, else a valid
                // location argument shown with a red pin.
                Logger.i("ZoomRadarFragment", "現在地を表示するように指定されています")
                requestLocationPermission(PERMISSION_REQUEST_LOCATION_FOCUS_NO_ANIM)
            }
            // 権限があった場合のみすぐに現在地を取得するように指定されている場合
            args.consumeGpsIfPermitted() -> {
                when {
                    PermissionRequestType.isLocationPermissionEnabled(requireContext()) -> {
                        Logger.i("ZoomRadarFragment", "位置情報権限ありなので現在地をリクエストする")
                        requestLocationPermission(PERMISSION_REQUEST_LOCATION_FOCUS_UNSPECIFIED)
                    }
                    else -> Logger.i("ZoomRadarFragment", "位置情報権限なしなので通常起動する")
                }
            }
            // 指定された地点の情報を表示する
            else -> args.consumeLocation()?.toLatLng()
                ?.takeIf { it.isValid() } // 正しい緯度経度で無ければ何もしない
                ?.let { pinLatLng ->
                    val zoom = args.consumeZoom() ?: defaultPinZoom()
                    Logger.i("ZoomRadarFragment", "指定地点を表示するように指定されています: %s（%f）", pinLatLng, zoom)
                    // Wind mode shows the point through the web map only.
                    if (isWindMode()) {
                        webLayer?.setPinParams(RadarShortcutList.load(preferences()), pinLatLng)
                        webLayer?.moveTo(pinLatLng, zoom)
                    } else {
                        val bitmap =
                            BitmapFactory.decodeResource(resources, PinColor.RED.resId)
                        val resizeBitmap = Bitmap.createScaledBitmap(
                            bitmap,
                            resources.getDimensionPixelSize(R.dimen.radar_pin_width),
                            resources.getDimensionPixelSize(R.dimen.radar_pin_height),
                            false
                        )
                        // The original is freed only when scaling produced a new bitmap.
                        if (bitmap != resizeBitmap && !bitmap.isRecycled) {
                            bitmap.recycle()
                        }
                        val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(resizeBitmap)
                        val markerOptions =
                            MarkerOptions().zIndex(100f).position(pinLatLng).icon(bitmapDescriptor)
                        val addedMarker = mapManager.addMarker("current_pin", markerOptions)
                        if (addedMarker != null) {
                            addedMarker.setRadarPinInfo(false, null, RadarPinManager.RadarPinType.EXTERNAL)
                            addedMarker.focus(
                                zoom,
                                false, // 外部からの指定では最初に位置を合わせるタイミングではアニメーションで移動させない
                                state.isShowRadarComment && state.isRadarCommentSupported
                            ) { radarComment ->
                                // マーカーを中心とする円を描画
                                mapManager.drawCenterCircle(args.radius)
                                // レポートモード指定時はコメントに応じて処理を切り替える
                                if (args.isReportMode && state.isRadarCommentSupported) {
                                    // 一度だけ適用する
                                    args.isReportMode = false
                                    // With report mode requested and supported, the flag is
                                    // cleared once and the pin's comment decides. A digest starts
                                    // if the comment is within its time window, report selection
                                    // if allowed, else the forecaster sheet opens. Non-location
                                    // and non-report comments stop here.
                                    val pinInfo = addedMarker.tag as? RadarPinManager.RadarPinInfo
                                    if (radarComment !is ZoomRadarLocationComment) {
                                        return@focus
                                    }
                                    if (!radarComment.isReportMode) {
                                        return@focus
                                    }
                                    if (pinInfo != null) {
                                        when {
                                            // まず、digest の制限チェック
                                            radarComment.isValidDigestTime() -> {
                                                digestTargetMarker = currentFocusMarker
                                                startDigest()
                                            }
                                            // digest が有効だとみなされなかった場合、通常フローに戻る
                                            canEnterReportSelectionMode(state.currentModeCode, radarComment) -> {
                                                enterReportSelectionMode(
                                                    pinInfo,
                                                    radarComment,
                                                    addedMarker
                                                )
                                            }
                                            else -> {
                                                showForecasterComment(
                                                    pinInfo,
                                                    radarComment,
                                                    addedMarker
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        }

        // 河川モードでは指定されたプロットにフォーカスする
        if (state.currentModeType == OverlayInfo.ModeType.RIVER) {
            // River mode focuses the plot selected by the arguments, opening its info window and
            // running the info window tap. A named point without a marker is logged as an error.
            val selectedPlotMarker = radarRiverLayer.getSelectedPlotMarker()
            if (selectedPlotMarker != null) {
                val zoom = args.consumeZoom() ?: ZoomRadarUtil.adjustZoomLevel(mapManager.currentZoom)
                Logger.i(this, "指定されたプロットにフォーカスします: id = %s, zoom = %f", args.selectedPoint, zoom)
                selectedPlotMarker.focus(zoom, false, false) {
                    selectedPlotMarker.showInfoWindow()
                    onInfoWindowClick(selectedPlotMarker)
                }
                return
            }
            if (!args.selectedPoint.isNullOrEmpty()) {
                Logger.e(this, IllegalStateException("指定されたプロットが見つかりません: id = " + args.selectedPoint))
            }
        }
    }

    /**
     * ピン表示時のデフォルトのズームレベルを取得する。
     * 衛星モードの初回選択時は衛星用に調整する。
     */
    private fun defaultPinZoom(): Float {
        // The first satellite use clears isFirstSatellite and adjusts the zoom for satellite;
        // otherwise ZoomRadarUtil adjusts the current zoom.
        return if (state.currentModeCode == "satellite" && state.isFirstSatellite) {
            state.isFirstSatellite = false
            Logger.d(this, "衛星モードの初回選択のためズームレベルを変更します")
            ZoomRadarUtil.adjustSatelliteZoomLevel(mapManager.currentZoom)
        } else {
            ZoomRadarUtil.adjustZoomLevel(mapManager.currentZoom)
        }
    }

    /**
     * Returns:
     * true: 適用を開始したか、適用が不要な場合
     * false: 適用待ちの場合
     */
    private fun applyReportModeArguments(): Boolean {
        // Applies pending schema report arguments only in report mode, with the sheet not settling
        // and no button zoom. Returns false while still waiting, true when started or when nothing
        // is pending. shouldApplyReportModeArgs is cleared before applying, and
        // isReportModeArgsApplied is set two posts later.
        if (shouldApplyReportModeArgs && !isReportModeArgsApplied) {
            if (state.currentModeType == OverlayInfo.ModeType.REPORT) {
                if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_SETTLING) {
                    if (!state.isZooming) {
                        Logger.i("ZoomRadarFragment", "applyReportModeArguments(): リポートモードスキーマ適用開始")
                        shouldApplyReportModeArgs = false  // 最初の一回だけ実行するので false にする
                        applyReportModeQuestionArgs {
                            // すべての処理が完了後にフラグを立てる
                            binding.root.post {
                                isReportModeArgsApplied = true
                            }
                        }
                        return true
                    }
                }
            }
            return false
        }
        return true
    }

    /**
     * Takes the button type and question id from the arguments. When both are empty the default
     * tab is selected; otherwise selectQuestionTab receives both, and either may be null.
     */
    private fun applyReportModeQuestionArgs(onComplete: (() -> Unit)? = null) {
        Logger.d("ZoomRadarFragment", "applyReportModeQuestionArgs() 開始: isSkippingQuestionSelectedCallback=$isSkippingQuestionSelectedCallback")

        // 引数からボタン種別と質問IDを取り出す
        val type = args.consumeReportModeButtonType()
        val id = args.consumeReportModeQuestionId()

        if (type.isNullOrEmpty() && id.isNullOrEmpty()) { // どちらも未設定の場合
            // 未設定の場合はデフォルトを選択
            Logger.d("ZoomRadarFragment", "質問IDが指定されていないため、デフォルトの質問を選択します")
            binding.bottomSheetReportModeQuestion.selectDefaultTab()
        } else {
            // ID を反映
            Logger.d("ZoomRadarFragment", "IDを反映: buttonType=$type, questionId=$id")
            binding.bottomSheetReportModeQuestion.selectQuestionTab(type, id)
        }
        Logger.d("ZoomRadarFragment", "applyReportModeQuestionArgs() 完了")

        // 完了時のコールバックを、レイアウト反映（post）の後に実行
        onComplete?.let { callback ->
            binding.root.post {
                callback()
            }
        }
    }

    private fun applyMapState() {
        val beforeMapType = mapManager.mapType
        // Type 100 is never set on the map: base type 1 is used and updateCustomMapStyle adds the
        // gray style, on every call. Other types are set only when they change, and in typhoon
        // mode the switch colours are refreshed.
        if (beforeMapType != state.mapType || state.mapType == 100) {

            if (state.mapType == 100) {
                mapManager.mapType = 1
            } else {
                Logger.d("ZoomRadarFragment", "applyMapState(): マップスタイル変更: %d", state.mapType)
                mapManager.mapType = state.mapType

                if (state.currentModeCode == "typhoon") {
                    applyTyphoonMapState(true)
                }
            }
        }

        updateCustomMapStyle()

        // Tile transparency is the inverse of the echo slider over 100: with a maximum of 100 and
        // a setting of 30 it is 0.7.
        val echoTransparency = (binding.settingView.seekBarEchoMax - state.echoTransparency) / 100.0f
        if (mapManager.tileTransparency != echoTransparency) {
            Logger.d("ZoomRadarFragment", "applyMapState(): タイル透明度変更: %f", echoTransparency)
            mapManager.tileTransparency = echoTransparency
            if (state.currentModeCode == "typhoon") {
                Logger.d("ZoomRadarFragment", "applyMapState(): ポリゴン透明度変更: %f", echoTransparency)
                typhoonLayer.applyProbPolygonAlpha(echoTransparency)
            }
        }

        if (mapManager.darkness != state.backgroundTransparency) {
            Logger.d("ZoomRadarFragment", "applyMapState(): 背景色透明度変更: %d", state.backgroundTransparency)
            mapManager.darkness = state.backgroundTransparency
        }
        preferences().set(PreferenceKey.ZOOMRADAR_SETTINGS, state.setting)
    }

    /**
     * mapType 4 gets white switch text with a black outline and light typhoon text; other types
     * get black text with a white outline. With includeTyphoon, the selected view is redrawn and
     * its switches and legends arranged.
     */
    private fun applyTyphoonMapState(includeTyphoon: Boolean) {
        val textSize = resources.getDimensionPixelSize(R.dimen.typhoon_date_text_outline).toFloat()

        if (state.mapType == 4) {
            binding.stormSwitchText.setTextColor(Color.WHITE)
            binding.stormSwitchText.text = binding.stormSwitchText.text?.toString()?.outlined(Color.BLACK, textSize)

            binding.probSwitchText.setTextColor(Color.WHITE)
            binding.probSwitchText.text = binding.probSwitchText.text?.toString()?.outlined(Color.BLACK, textSize)

            binding.satelliteSwitchText.setTextColor(Color.WHITE)
            binding.satelliteSwitchText.text = binding.satelliteSwitchText.text?.toString()?.outlined(Color.BLACK, textSize)
            binding.typhoonSwitchArea.setTyphoonTextColor(false)
        } else {
            binding.stormSwitchText.setTextColor(Color.BLACK)
            binding.stormSwitchText.text = binding.stormSwitchText.text?.toString()?.outlined(Color.WHITE, textSize)

            binding.probSwitchText.setTextColor(Color.BLACK)
            binding.probSwitchText.text = binding.probSwitchText.text?.toString()?.outlined(Color.WHITE, textSize)

            binding.satelliteSwitchText.setTextColor(Color.BLACK)
            binding.satelliteSwitchText.text = binding.satelliteSwitchText.text?.toString()?.outlined(Color.WHITE, textSize)

            binding.typhoonSwitchArea.setTyphoonTextColor(true)
        }

        if (includeTyphoon) {

            if (binding.typhoonButtonForecast.isButtonSelected) {
                showTyphoonForecast(true)
            } else if (binding.typhoonButtonModels.isButtonSelected) {
                showTyphoonModels(true)
                binding.stormSwitchArea.setVisible(false)
                binding.probSwitchArea.setVisible(false)
                binding.typhoonLegendContainer.setVisible(true)
                binding.typhoonLegendMax.setVisible(false)

                // 背景が明るすぎる場合は暗くする
                if (state.backgroundTransparency < 60 && state.mapType != 100) {
                    // The model view raises darkness to 60 when it is lower, except for mapType
                    // 100.
                    mapManager.darkness = 60
                }
            } else if (binding.typhoonButtonMax.isButtonSelected) {
                showTyphoonMax()
                binding.stormSwitchArea.setVisible(false)
                binding.probSwitchArea.setVisible(true)
                binding.typhoonLegendContainer.setVisible(false)
                binding.typhoonLegendMax.setVisible(true)
            }

            binding.typhoonDetailView.setVisible(false)
        }
    }

    /**
     * Premium state is read from preferences. A change is stored, and becoming premium removes the
     * banner.
     */
    private fun applyPremium() {
        val isPremium = preferences().get(PreferenceKey.IS_PREMIUM, false)

        applySliderPremium()

        // 課金状態
        if (state.isPremium != isPremium) {
            Logger.i("ZoomRadarFragment", "課金状態: %s", isPremium)
            state.isPremium = isPremium
            if (state.isPremium) {
                onDestroyAdView()
            }
        }
    }

    /**
     * スライダーのプレミアムユーザーかどうかを判断し、スライダーの状態(アンロック/ロック)を更新します。
     */
    private fun applySliderPremium() {
        // The slider unlocks for premium users, for a rewarded mode, or for the one-time trial in
        // ame. Both sliders are updated together, and only when the value changes.
        val isPremiumUser = preferences().get(PreferenceKey.IS_PREMIUM, false)
        val isReward = RewardedMode.isRewarded(preferences(), state.currentModeCode)
        val isPersonalTrial = (state.isOneTimeTrial && state.currentModeCode == "ame")
        val sliderPremium = isPremiumUser || isReward || isPersonalTrial
        Logger.d(this, "sliderPremium = %s", sliderPremium)
        if (binding.zoomRadarSequenceControlView.isPremiumUser != sliderPremium) {
            binding.zoomRadarSequenceControlView.isPremiumUser = sliderPremium
            // 風レイヤーのプレミアムユーザー判定を更新する
            binding.zoomRadarWindSliderView.isPremiumUser = sliderPremium
        }
    }

    /**
     * 設定画面を表示するかどうかを示す値です。
     */
    private var isSettingVisible: Boolean
        get() = binding.settingView.isVisible
        set(value) {
            // Showing settings hides the map buttons and, if the report button is meant to show,
            // hides it as well; closing reverses both.
            if (binding.settingView.isVisible != value) {
                Logger.v("ZoomRadarFragment", "設定画面の表示: %s", value)
                binding.settingView.setVisible(value)
                isButtonVisible = !value
                if (isReportButtonVisible) {
                    applyReportButtonVisibility(!value)
                }
            }
        }

    /**
     * Skipped while the mask is up; onContentMaskHidden calls it again. In typhoon mode the
     * typhoon options follow the buttons unless there is no typhoon; in other modes they stay
     * hidden.
     */
    private fun applyButtonVisibility(visible: Boolean = isButtonVisible) {
        if (isContentMaskShown) {
            Logger.w("ZoomRadarFragment", "読み込み中にボタンの表示・非表示を切り替えようとしました")
            return
        }
        Logger.d("ZoomRadarFragment", "ボタンの表示: %s", visible)
        when (visible) {
            true -> {
                binding.fabPlus.show()
                binding.fabMinus.show()
                binding.fabSetting.show()
                binding.fabGps.show()
                binding.fabShortcut.show()
                binding.fabReload.show()
            }
            false -> {
                binding.fabPlus.setVisible(false)
                binding.fabMinus.setVisible(false)
                binding.fabSetting.setVisible(false)
                binding.fabGps.setVisible(false)
                binding.fabShortcut.setVisible(false)
                binding.fabReload.setVisible(false)
            }
        }
        if (state.currentModeCode == "typhoon") {
            if (state.isNoTyphoon) {
                binding.typhoonOptions.setVisible(false)
            } else {
                binding.typhoonOptions.setVisible(visible)
            }
        } else {
            binding.typhoonOptions.setVisible(false)
        }
    }

    /**
     * 投稿ボタンの表示・非表示を設定します。
     */
    fun setReportButtonVisible(value: Boolean) {
        // The intended state is stored even while loading, so hiding the mask applies it later.
        isReportButtonVisible = value
        if (!isContentMaskShown) {
            applyReportButtonVisibility(value)
        }
    }

    /**
     * 投稿ボタンの表示・非表示を設定します。
     */
    private fun applyReportButtonVisibility(visible: Boolean = this.isReportButtonVisible) {
        if (isContentMaskShown) {
            Logger.w("ZoomRadarFragment", "読み込み中に投稿するボタンの表示・非表示を切り替えようとしました")
            return
        }
        Logger.d("ZoomRadarFragment", "投稿するボタンの表示: %s", visible)
        // Sora mission filters show the report button without an icon.
        updateFabReportIcon()
        when (visible) {
            true -> binding.fabReport.show()
            false -> binding.fabReport.setVisible(false)
        }
    }

    /**
     * 投稿ボタンのアイコンを更新します。
     */
    private fun updateFabReportIcon() {
        binding.fabReport.icon = if (state.reportModeFilter?.type == ReportModeQuestion.Type.SORAMISSION) {
            null
        } else {
            ContextCompat.getDrawable(context(), R.drawable.icon_repo_plus)
        }
    }

    /**
     * Hides or shows the current mode's map content and the mode switch; shortcut placement uses
     * it. Showing typhoon content redraws the selected view, and showing thunder seeks back to the
     * stored index.
     */
    private fun setModeContentVisible(value: Boolean) {
        when (state.currentModeType) {
            OverlayInfo.ModeType.RIVER -> {
                Logger.i("ZoomRadarFragment", "河川モードコンテンツの表示: %s", value)
                radarRiverLayer.setVisibility(value)
            }
            OverlayInfo.ModeType.TYPHOON -> {
                Logger.i("ZoomRadarFragment", "台風モードコンテンツの表示: %s", value)
                setTyphoonModeUiVisible(value)
                typhoonLayer.setVisibility(value)

                if (binding.satelliteSwitch.isChecked) {
                    mapManager.getTile("satellite")
                        ?.isVisible = value
                }

                // モデル選択中はレジェンドの表示を切り替えない
                if (!binding.typhoonButtonModels.isButtonSelected) {
                    binding.typhoonLegendContainer.setVisible(value)
                }

                if (value) {
                    if (binding.typhoonButtonForecast.isButtonSelected) {
                        showTyphoonForecast(false)
                    } else if (binding.typhoonButtonModels.isButtonSelected) {
                        showTyphoonModels(false)
                    } else {
                        showTyphoonMax()
                    }
                }
            }
            OverlayInfo.ModeType.TILE -> {
                Logger.i("ZoomRadarFragment", "タイルモードコンテンツの表示: %s", value)
                tileLayer.setVisibility(value)
                mapManager.setShowAnimationTile(value)
                if (state.currentModeCode == "ame" || state.currentModeCode == "ameyuki") {
                    setReportButtonVisible(value)
                }
            }
            OverlayInfo.ModeType.THUNDER -> {
                Logger.i("ZoomRadarFragment", "雷モードコンテンツの表示: %s", value)
                thunderLayer.setVisibility(value)
                if (value) {
                    onValueChange(state.seekIndex, false, 0f, 0f, false)
                }
            }
            OverlayInfo.ModeType.LIVE_CAMERA -> {
                Logger.i("ZoomRadarFragment", "ライブカメラモードコンテンツの表示: %s", value)
                livecamLayer.setVisibility(value)
            }
            OverlayInfo.ModeType.WIND,
            OverlayInfo.ModeType.UNKNOWN,
                -> Unit
            OverlayInfo.ModeType.REPORT -> {
                reportModeLayer.setVisibility(value)
                setReportButtonVisible(value)
            }
        }

        binding.radarModeSwitchView.setVisible(value)
    }

    /**
     * Only changes of value are applied. Showing adapts the switch colours and hides every typhoon
     * control behind a no-typhoon text when there is none; hiding also closes details and legends.
     */
    private fun setTyphoonModeUiVisible(value: Boolean) {
        // 前回と表示が変わった時だけ変更する
        if (isTyphoonModeUiVisible == value) {
            return
        }

        Logger.i("ZoomRadarFragment", "台風モードコンテンツ表示: %s", value)
        isTyphoonModeUiVisible = value

        if (value) {
            applyTyphoonMapState(false)
            if (state.isNoTyphoon) {
                binding.typhoonNoneText.setVisible(true)
                binding.stormSwitchArea.setVisible(false)
                binding.probSwitchArea.setVisible(false)
                binding.typhoonModeSwitchArea.setVisible(false)
                binding.satelliteSwitchArea.setVisible(false)
                binding.typhoonSwitchArea.setVisible(false)
            } else {
                binding.typhoonNoneText.setVisible(false)
                binding.stormSwitchArea.setVisible(true)
                binding.typhoonModeSwitchArea.setVisible(true)
                binding.satelliteSwitchArea.setVisible(true)
                binding.typhoonSwitchArea.setVisible(true)
            }
        } else {
            binding.typhoonNoneText.setVisible(false)
            binding.stormSwitchArea.setVisible(false)
            binding.probSwitchArea.setVisible(false)
            binding.typhoonModeSwitchArea.setVisible(false)
            binding.satelliteSwitchArea.setVisible(false)
            binding.typhoonSwitchArea.setVisible(false)
            binding.typhoonDetailView.setVisible(false)
            binding.typhoonLegendContainer.setVisible(false)
            binding.typhoonLegendMax.setVisible(false)
        }
    }

    /**
     * Hides the map buttons and typhoon options while loading; the report button is left alone
     * here.
     */
    override fun onContentMaskShown() {
        Logger.i("ZoomRadarFragment", "読み込み開始...")
        binding.fabPlus.setVisible(false)
        binding.fabMinus.setVisible(false)
        binding.fabSetting.setVisible(false)
        binding.fabGps.setVisible(false)
        binding.fabShortcut.setVisible(false)
        binding.typhoonOptions.setVisible(false)
        binding.fabReload.setVisible(false)
    }

    /**
     * After loading, the stored button states are applied, and the arguments too if the screen is
     * ready at that moment.
     */
    override fun onContentMaskHidden() {
        Logger.i("ZoomRadarFragment", "読み込み完了")
        applyButtonVisibility()
        applyReportButtonVisibility()

        if (isReady()) {
            applyArguments()
        }
    }

    /**
     * Fades the tutorial in over 0.5 s, holds it for 2 s and fades it out over 0.5 s; it is hidden
     * on either end or cancel.
     */
    private fun showTutorial() {
        Logger.i("ZoomRadarFragment", "チュートリアル表示")
        tutorialAnimator?.cancel()
        binding.tutorial.alpha = 0f
        binding.tutorial.setVisible(true)

        tutorialAnimator = AnimatorSet().apply {
            playSequentially(
                ObjectAnimator.ofFloat(binding.tutorial, View.ALPHA, 0f, 1f).apply {
                    duration = 500
                },
                ObjectAnimator.ofFloat(binding.tutorial, View.ALPHA, 1f, 0f).apply {
                    duration = 500
                    startDelay = 2000
                },
                )
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.tutorial.setVisible(false)
                }

                override fun onAnimationCancel(animation: Animator) {
                    binding.tutorial.setVisible(false)
                }
            })
            start()
        }
    }

    /**
     * 読み込みに失敗したことをエラーダイアログで知らせます。
     *
     * @param canContinue ダイアログを閉じた後もこの画面を使い続けられる場合は true
     * @param dismissErrorDialog 閉じるだけで済むエラーの場合は true (閉じても画面を離れません)
     */
    private fun showErrorDialog(canContinue: Boolean = true, dismissErrorDialog: Boolean = false) {
        // continuous is true when either flag is true; only with both false does Close leave for
        // MyWeatherFragment.
        showErrorDialog(getString(R.string.message_load_error), canContinue || dismissErrorDialog)
    }

    private fun showErrorDialog(message: String, continuous: Boolean) {
        // A mask still shown at this point is hidden so the dialog can be used.
        if (isContentMaskShown()) {
            // 処理が途中で停止している可能性あり、本来は起こり得ないのでプログラムを見直す
            Logger.w("ZoomRadarFragment", "マスクが表示状態のままエラーダイアログを表示しています。処理を見直してください。")
            hideContentMask()
        }
        Logger.i("ZoomRadarFragment", "エラー表示: %s（継続可: %s）", message, continuous)

        // Dismisses any previous error dialog so only one is ever visible.
        errorDialog?.dismiss()
        // Reload calls refresh, and the dialog reference is cleared only when this same dialog is
        // dismissed.
        errorDialog = AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.reload_message) { _, _ ->
                // 可能なら再読み込みを行う
                refresh("showErrorDialog")
            }
            .setNegativeButton(R.string.close) { _, _ ->
                if (!continuous) {
                    // 継続できない場合は MyWeatherFragment を表示する
                    showFragment(MyWeatherFragment())
                }
            }
            .setOnDismissListener { dialog ->
                if (errorDialog === dialog) {
                    errorDialog = null
                }
            }
            .show()
    }

    /**
     * Recentres at zoom 4 on the last route point of the first typhoon. With no typhoon info or an
     * empty route the camera stays where it is.
     */
    private fun resetTyphoonZoom() {
        val typhoonInfo = state.typhoonInfo
        val path = typhoonInfo?.let {
            it.typhoonList[0].routes.ifEmpty { null }
        }

        path?.let {
            val route = it.last()
            val crashPoint = LatLng(route.latitude, route.longitude)
            mapManager.moveCameraTo(crashPoint, 4f)
        }
    }

    /**
     * Taps on the map view itself cause no action here.
     */
    override fun onMapViewTap(x: Float, y: Float) {
    }

    /**
     * Supplies a tile client derived from GlobalContext's shared client and rebuilds it whenever
     * that base client object changes.
     */
    internal inner class TileOkHttpClientProvider(private val globalContext: GlobalContext) : Supplier<OkHttpClient> {
        private var baseOkHttpClient: OkHttpClient = globalContext.okHttpClient()
        private var tileOkHttpClient: OkHttpClient = renew(baseOkHttpClient)

        private fun renew(okHttpClient: OkHttpClient): OkHttpClient {
            // Uses a 25 MB disk cache (26,214,400 bytes) in the app cache directory. OkHttp's own
            // silent retry is off, while RecoveryInterceptor retries connection errors and 5xx
            // responses up to 10 times, 3 s apart. The pool keeps at most 8 idle connections, each
            // for 1 s.
            return okHttpClient.newBuilder()
                // タイル用のディスクキャッシュ
                .cache(Cache(File(requireContext().cacheDir, "zoom_radar_tile"), 25 * 1024 * 1024))
                .retryOnConnectionFailure(false)
                .followRedirects(true)
                .followSslRedirects(true)
                .addInterceptor(
                    // 通信エラーと HTTP 5xx エラーのときはリトライする
                    RecoveryInterceptor.Builder()
                        .retryOnConnectionError()
                        .retryOnHttp5xxError()
                        .withMaxRetry(10)
                        .withRetryWait(3, TimeUnit.SECONDS).build()
                )
                .connectionPool(ConnectionPool(8, 1, TimeUnit.SECONDS))
                .build()
        }

        override fun get(): OkHttpClient {
            // ベースの OkHttpClient が差し替わっていたらタイル用のクライアントも作り直す
            val latest = globalContext.okHttpClient()

            // OkHttpClient does not override equals, so this detects a different client object.
            if (latest != baseOkHttpClient) {
                baseOkHttpClient = latest
                tileOkHttpClient = renew(baseOkHttpClient)
            }

            return tileOkHttpClient
        }
    }
}
