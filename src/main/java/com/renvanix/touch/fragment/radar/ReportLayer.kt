/*
 * Draws the zoom radar's report layer on the map and keeps the report markers, their title
 * balloons and a horizontal card list in step. plotReportModeMarker adds a marker for each new
 * report through MapManager, with icons built by getMarkerIcon and cached per mode and selection
 * state, and can fade them in and later out. onReportMarkerClick moves one marker ID from
 * reportMarkerIds to selectedMarkerIds, and updateReportTitles and onCameraIdle feed
 * titleReportList to a lazily created ClusterManager. createReportPhotoView binds the cards to a
 * RecyclerView and reports the snapped card. clearMap tears all of this down, so the next plot
 * starts from empty lists, caches and listeners.
 */
package com.renvanix.touch.fragment.radar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.SphericalUtil
import com.google.maps.android.clustering.ClusterManager
import com.renvanix.android.app.LifecycleContext
import com.renvanix.touch.R
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.radar.PinColor
import com.renvanix.touch.model.radar.RadarReportPlot
import com.renvanix.touch.model.radar.RadarReportPlotMode
import com.renvanix.touch.model.radar.RadarReportTitlePlot
import com.renvanix.touch.model.radar.ZoomRadarLocationComment
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.util.TyphoonUtil
import com.renvanix.touch.util.toDescriptor
import com.renvanix.touch.view.CenterScrollListener
import com.renvanix.touch.view.radar.ReportHeaderView
import com.renvanix.touch.view.radar.ReportModeCardAdapter
import com.renvanix.util.Logger

/**
 * ズームレーダーの「リポート」レイヤーに関する処理を行うクラスです.
 */
class ReportLayer(
    private val fragment: ZoomRadarFragment,
    private val manager: MapManager
) : RadarLayerDelegate, CommonReportLayer {

    /**
     * REPORT_MODE_MAX_ZOOM is returned through zoomLimit, and the two Z_INDEX values are public so
     * the title renderer and the selection logic can share one stacking scale.
     */
    companion object {
        private const val TAG = "ReportLayer"

        /** リポート情報による地図のズームレベルの上限 */
        const val REPORT_MODE_MAX_ZOOM = 13.5f

        /** 選択リポートのマーカーの重ね順 */
        const val Z_INDEX_SELECTED_REPORT_MARKER = 100f

        /** リポート・タイトルの選択吹き出しのZIndexの基準値 */
        const val Z_INDEX_BALLOON_BASE = 99f

        // フェードアウト時の透明度設定
        private const val REPORT_FADE_OUT_ALPHA = 0.2f
        /**
         * Shared by the fade-in and the fade-out animators, so each fade runs for 300 ms after its
         * start delay.
         */
        private const val MARKER_FADE_DURATION = 300L
    }

    /** リポート・タイトルの表示/非表示フラグ */
    private var visible = true

    /** 地図に表示しているリポートのマーカーID一覧 */
    private val reportMarkerIds = mutableListOf<String>()

    /** リポートのクラスタリング処理のマネージャ */
    private var reportTitleClusterManager: ClusterManager<RadarReportTitlePlot>? = null

    /**
     * Resolved on every access, so it throws if it is read while the fragment is not attached to a
     * context.
     */
    private val context: Context get() = fragment.requireContext()
    /**
     * A 1x1 ALPHA_8 bitmap, built once on first use and returned by getMarkerIcon for invalid
     * reports and for modes with no icon resource.
     */
    private val transparentMarkerBD by lazy { BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)) }

    /**
     * Keyed by type, mode code, resource ID and a selected suffix, so the normal and enlarged
     * icons for one resource are decoded and scaled only once each until clearMap empties the map.
     */
    private val markerIconDescriptorCache = mutableMapOf<String, BitmapDescriptor>()

    /** 「選択」マーカーのマーカーID一覧 */
    private var selectedMarkerIds = mutableListOf<String>()

    /** 現在表示中のリポート一覧 */
    override val currentReportList = mutableListOf<RadarReportPlot>()

    /** 現在表示中タイトル一覧 */
    private val titleReportList = mutableListOf<RadarReportPlot>()

    /** リポートモード */
    private var plotMode: RadarReportPlotMode = RadarReportPlotMode.AME

    /** 前回選択したマーカーとリポート */
    private var lastClickedMarker: Pair<Marker, RadarReportPlot>? = null

    // 左右スクロールのカード切り替え処理
    private var reportModeCardAdapter: ReportModeCardAdapter? = null
    /**
     * The RecyclerView given to createReportPhotoView is held here so clearMap can detach the snap
     * helper, the listeners and the adapter from it.
     */
    private var reportModeCardAdapterHost: RecyclerView? = null
    private var reportModeScrollListener: CenterScrollListener? = null
    private var reportModeCardItemDecoration: RecyclerView.ItemDecoration? = null
    private var reportModeSnapHelper: PagerSnapHelper? = null
    private var reportModeCardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var reportModeCardScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Set by onReportMarkerClick and consumed by onCameraIdle, so the center guide is drawn at
     * most once per marker tap.
     */
    var isShowCenterGuide = false
    /**
     * Receives true when a programmatic card scroll starts and false when that scroll reaches
     * SCROLL_STATE_IDLE.
     */
    var onProgrammaticScrollCallback: ((Boolean) -> Unit)? = null
    var onBalloonClickCallback: ((RadarReportTitlePlot, List<RadarReportPlot>) -> Unit)? = null

    // フェードイン・フェードアウトアニメーション用プロパティ
    private var fadeInAnimator: ValueAnimator? = null
    private var fadeOutAnimator: ValueAnimator? = null
    /**
     * Set by onFadeOutReportPlot and cleared after it runs once in the fade-out animator's end
     * listener.
     */
    private var fadeOutCallback: (() -> Unit)? = null

    /** リポートモードを設定 */
    fun setMode(overlayMode: OverlayInfo.Mode?) {
        // A null overlay mode falls back to AME; the mode picks icon resources and is part of
        // every icon cache key.
        this.plotMode = overlayMode?.let { RadarReportPlotMode.toRadarReportPlotMode(it) } ?: RadarReportPlotMode.AME
    }

    /**
     * This layer supplies no help page.
     */
    override fun getHelpPageUri(context: Context): Uri? = null

    /** レイヤーのズームレベルの上限値を返す */
    override val zoomLimit: Float? get() = REPORT_MODE_MAX_ZOOM

    /** レイヤーの表示/非表示を設定する */
    override fun setVisibility(visible: Boolean) {
        this.visible = visible
        // Only the title cluster markers are hidden or shown here; the report markers added
        // through MapManager keep their visibility.
        reportTitleClusterManager?.markerCollection?.markers?.forEach { it.isVisible = visible }
    }

    /** カメラの移動開始時の処理 */
    override fun onCameraMoveStarted(reason: Int) = Unit

    /** 地図のタップ処理 */
    override fun onMapClick(latLng: LatLng) = Unit

    /** マーカーのタップ処理を行う */
    override fun onMarkerClick(marker: Marker) = false

    /** マーカーの情報ウィンドウ（吹き出し）のタップ処理を行う */
    override fun onInfoWindowClick(marker: Marker) = Unit

    /** 選択中のリポートID */
    override var selectedReportId: String? = null

    /**
     * Forwards balloon taps to whoever has set onBalloonClickCallback; nothing happens when it is
     * null.
     */
    override fun onBalloonClick(item: RadarReportTitlePlot, reportList: List<RadarReportPlot>) {
        onBalloonClickCallback?.invoke(item, reportList)
    }

    /**
     * リポートのマーカーを追加
     */
    fun plotReportModeMarker(
        plotList: List<RadarReportPlot>,
        withAnimation: Boolean = false,
        isStartInstantly: Boolean = false,
        onFadeInComplete: (() -> Unit)? = null
    ) {
        // Invalid plots and plots already in currentReportList (compared by equals) are dropped,
        // so calling again with the same list adds nothing.
        val plotReports = plotList.filter { it.isValid }
            .filter { plot -> !currentReportList.contains(plot) }

        // Returns before onFadeInComplete is invoked, so a caller waiting on that callback gets
        // nothing when every plot is filtered out.
        if (plotReports.isEmpty()) return

        Logger.v(TAG, "plotReportModeMarker(): plotList = %d", plotList.size)

        // New reports are appended, which keeps the indices used by the card adapter and
        // scrollToReportPosition stable for earlier reports.
        currentReportList.addAll(plotReports)
        // Only reports with a non-empty title become cluster items for the title balloons.
        titleReportList.addAll(plotReports.filter { it.title.isNotEmpty() })

        val addedMarkers = mutableListOf<Marker>()
        // Each current report that is not selected is passed to manager.addMarker again, including
        // reports added by earlier calls; selected markers keep their enlarged icon.
        currentReportList.filterNot { selectedMarkerIds.contains(it.markerId) }
            .forEach { report ->
                val icon = getMarkerIcon(report, false) ?: return@forEach
                // The anchor is centered so the round icon sits on the report position, and the
                // alpha starts at 0 when a fade-in will raise it.
                val options = MarkerOptions()
                    .position(report.position)
                    .anchor(0.5f, 0.5f)
                    .zIndex(report.type.zIndex)
                    .icon(icon)
                    .alpha(if (withAnimation) 0f else 1f)
                // Only markers that manager.addMarker returns are collected for the fade-in.
                manager.addMarker(report.markerId, options, report)?.let { addedMarkers.add(it) }
                // The contains check keeps reportMarkerIds free of duplicates across repeated
                // plots.
                if (!reportMarkerIds.contains(report.markerId)) {
                    reportMarkerIds.add(report.markerId)
                }
            }

        // With animation, titles are not refreshed here and onFadeInComplete runs from the
        // animator's end listener instead of right away.
        if (withAnimation && addedMarkers.isNotEmpty()) {
            animateMarkersAppearance(addedMarkers, isStartInstantly, onFadeInComplete)
        } else {
            updateReportTitles()
            onFadeInComplete?.invoke()
        }

        // Notifies the inserted range at the tail: with 3 reports before and 2 added, the size is
        // 5 and the range starts at 5 - 2 = 3 with a count of 2.
        reportModeCardAdapter?.notifyItemRangeInserted(currentReportList.size - plotReports.size, plotReports.size)
    }

    /**
     * Builds both animators over the same marker list; the fade-in is started here and the
     * fade-out is only prepared for onFadeOutReportPlot.
     */
    private fun animateMarkersAppearance(
        markers: List<Marker>,
        isStartInstantly: Boolean,
        onFadeInComplete: (() -> Unit)?
    ) {
        // Replaces any earlier fade-in animator, so pause, resume and cancel afterwards act only
        // on the latest batch.
        fadeInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = MARKER_FADE_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animator ->
                val alpha = animator.animatedValue as Float
                markers.forEach { it.alpha = alpha }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onFadeInComplete?.invoke()
                }
            })
        }

        // Fades the markers down to 0.2 rather than 0, so they stay faintly visible after the
        // fade-out.
        fadeOutAnimator = ValueAnimator.ofFloat(1f, REPORT_FADE_OUT_ALPHA).apply {
            // Once onFadeOutReportPlot starts this animator, the markers begin fading 500 ms later
            // and reach 0.2 at 800 ms.
            startDelay = 500L
            duration = MARKER_FADE_DURATION
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animator ->
                val alpha = animator.animatedValue as Float
                markers.forEach { it.alpha = alpha }
            }

            // フェードアウト完了時のコールバック処理
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    Logger.d(TAG, "ダイジェスト: fadeOutAnimatorが終了")
                    // The callback is read before it is cleared, so it runs once even if this
                    // animator is started again later.
                    fadeOutCallback?.invoke()
                    fadeOutCallback = null
                }
            })
        }

        // The fade-in begins 300 ms after start when isStartInstantly is true and 1000 ms after
        // otherwise, and ends 300 ms after that.
        fadeInAnimator?.startDelay = if (isStartInstantly) 300L else 1000L
        fadeInAnimator?.start()
    }

    /** アニメーション終了後にフェードアウト */
    fun onFadeOutReportPlot(onCompleted: (() -> Unit)? = null) {
        // If no fade-out animator has been built yet, nothing starts and the callback stays stored
        // until a later fade-out ends.
        fadeOutCallback = onCompleted
        fadeOutAnimator?.start()
    }

    /** レポートアニメーションのポーズ・再開を実行 */
    fun onPauseReportAnimation(isPause: Boolean) {
        // Both animators are paused or resumed together; a null animator is skipped.
        if (isPause) {
            fadeInAnimator?.pause()
            fadeOutAnimator?.pause()
        } else {
            fadeInAnimator?.resume()
            fadeOutAnimator?.resume()
        }
    }

    /**
     * On Android, cancelling a started ValueAnimator also runs its onAnimationEnd, so the fade-in
     * completion or the stored fade-out callback can still fire here.
     */
    fun onCancelReportAnimation() {
        fadeInAnimator?.cancel()
        fadeOutAnimator?.cancel()
    }

    /**
     * Returns the transparent icon for invalid plots and when the mode gives no resource;
     * otherwise the icon comes from the cache or is built and stored.
     */
    private fun getMarkerIcon(plot: RadarReportPlot, selected: Boolean): BitmapDescriptor {
        if (!plot.isValid) {
            return transparentMarkerBD
        }

        val selectedSuffix = "_selected"

        return when (plot.type) {
            RadarReportPlot.Type.MOVIE -> {
                // For example, a selected movie icon in a mode with code M and resource R uses the
                // key "movie_M/R_selected", and the unselected one uses "movie_M/R".
                plot.getWeatherMovieIcon(plotMode)?.let { resId ->
                    val cacheKey = "movie_${plotMode.code}/$resId${if (selected) selectedSuffix else ""}"
                    markerIconDescriptorCache[cacheKey] ?: run {
                        val size = if (selected) {
                            fragment.resources.getDimensionPixelSize(R.dimen.report_marker_size_movie_selected)
                        } else {
                            fragment.resources.getDimensionPixelSize(R.dimen.report_marker_size_movie)
                        }
                        // The resource is decoded at its own size and then scaled to a square of
                        // the dimension for the selected or normal state.
                        val baseBmp = BitmapFactory.decodeResource(fragment.resources, resId)
                        val scaled = Bitmap.createScaledBitmap(baseBmp, size, size, true)
                        val bmd = toDescriptor(scaled)
                        markerIconDescriptorCache[cacheKey] = bmd
                        bmd
                    }
                } ?: transparentMarkerBD
            }
            RadarReportPlot.Type.PHOTO -> {
                plot.getWeatherPhotoIcon(plotMode)?.let { resId ->
                    val cacheKey = "photo_${plotMode.code}/$resId${if (selected) selectedSuffix else ""}"
                    markerIconDescriptorCache[cacheKey] ?: run {
                        val size = if (selected) {
                            fragment.resources.getDimensionPixelSize(R.dimen.report_marker_size_selected)
                        } else {
                            fragment.resources.getDimensionPixelSize(R.dimen.report_marker_size)
                        }
                        val baseBmp = BitmapFactory.decodeResource(fragment.resources, resId)
                        val scaled = Bitmap.createScaledBitmap(baseBmp, size, size, true)
                        val bmd = toDescriptor(scaled)
                        markerIconDescriptorCache[cacheKey] = bmd
                        bmd
                    }
                } ?: transparentMarkerBD
            }
            RadarReportPlot.Type.GOTEN -> {
                plot.getWeatherGotenColor(plotMode)?.let { colorResId ->
                    val cacheKey = "goten_${plotMode.code}/$colorResId${if (selected) selectedSuffix else ""}"
                    markerIconDescriptorCache[cacheKey] ?: run {
                        val size = if (selected) {
                            fragment.resources.getDimensionPixelSize(R.dimen.report_marker_size_goten_selected)
                        } else {
                            fragment.resources.getDimensionPixelSize(R.dimen.report_marker_size_goten)
                        }
                        // Goten icons are drawn as colored circles rather than decoded from a
                        // drawable, and are still scaled so every type passes through the same
                        // path.
                        val baseBmp = TyphoonUtil.createCircleBitmap(
                            context,
                            size,
                            ContextCompat.getColor(context, colorResId),
                            true,
                            R.dimen.dp08,
                            Color.WHITE
                        )
                        val scaled = Bitmap.createScaledBitmap(baseBmp, size, size, true)
                        val bmd = toDescriptor(scaled)
                        markerIconDescriptorCache[cacheKey] = bmd
                        bmd
                    }
                } ?: transparentMarkerBD
            }
        }
    }

    /**
     * リポートカード表示
     */
    fun createReportPhotoView(
        container: RecyclerView,
        reportList: List<RadarReportPlot>,
        pinInfo: RadarPinManager.RadarPinInfo,
        pinColor: PinColor?,
        onCenterFlipCallback: (RadarReportPlot, reportItemIndex: Int) -> Unit,
        onClickCallback: (RadarReportPlot) -> Unit,
        onClickHeaderLinkCallback: (Uri) -> Unit
    ) {
        // A horizontal layout without reverse order, so adapter position 0 is the leftmost card.
        val reportLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        container.layoutManager = reportLayoutManager

        container.isHorizontalScrollBarEnabled = false // 水平スクロールバー無効

        // RecyclerViewのItemDecorationを完全に削除
        while (container.itemDecorationCount > 0) {
            // Every decoration on the container is removed, including ones this class did not add.
            container.removeItemDecorationAt(0)
        }

        // アダプターを作成
        reportModeCardAdapter = ReportModeCardAdapter(
            context,
            fragment as LifecycleContext,
            reportList,
            plotMode,
            pinInfo,
            pinColor,
            null,
            null
        ).apply {
            // Positions outside reportList are ignored by getOrNull, so a tap never throws on a
            // bad index.
            setOnItemClickListener(object : ReportModeCardAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    reportList.getOrNull(position)?.let(onClickCallback)
                }

                override fun onHeaderLinkClick(uri: Uri) {
                    onClickHeaderLinkCallback(uri)
                }
            })

            // ロケーションコメントがある場合のみヘッダーを設定
            if (pinInfo.zoomRadarComment is ZoomRadarLocationComment) {
                // The header is set only when the pin's comment is a location comment with
                // non-empty text.
                val locationComment = pinInfo.zoomRadarComment as ZoomRadarLocationComment
                if (locationComment.comment.isNotEmpty()) {
                    // ヘッダーViewを設定
                    val headerView = ReportHeaderView(this@ReportLayer.context)
                    setHeaderView(headerView)
                }
            }
        }

        // The adapter is attached before the layout listener, so the first global layout already
        // has cards to snap to.
        container.adapter = reportModeCardAdapter

        // カードを表示するRecyclerViewを保持
        reportModeCardAdapterHost = container

        // レイアウト完了時にカードのスナップと中央カードの通知を設定する
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Global layout fires on every pass; this guard attaches the snap helper and the
                // scroll listener only once until clearMap resets it to null.
                if (reportModeSnapHelper != null) return
                val snapHelper = PagerSnapHelper()
                snapHelper.attachToRecyclerView(container)
                reportModeSnapHelper = snapHelper
                container.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // The snapped card is reported only after scrolling settles, not on every
                        // drag step.
                        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                        // findSnapView returns null when no child is laid out; the position it
                        // gives indexes reportList, which is the list passed to this call.
                        val centerView = snapHelper.findSnapView(reportLayoutManager) ?: return
                        val position = reportLayoutManager.getPosition(centerView)
                        reportList.getOrNull(position)?.let { onCenterFlipCallback(it, position) }
                    }
                }.also { reportModeCardScrollListener = it })
            }
        }
        container.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        reportModeCardLayoutListener = layoutListener
    }

    /**
     * スクロール位置を指定した位置にスクロールする
     * @param position スクロール先の位置
     * @param container RecyclerView
     * @param isProgrammatic プログラムによるスクロールかどうか
     */
    fun scrollToPosition(position: Int, container: RecyclerView, isProgrammatic: Boolean = false) {
        // Programmatic scrolls report true before scrolling and false on the next idle state, so
        // callers can block user scrolling meanwhile.
        if (isProgrammatic) {
            // プログラムによるスクロール時は、スクロール完了を待ってからスクロール操作を有効化
            onProgrammaticScrollCallback?.invoke(true)

            // スクロール完了時の処理
            val scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    // The listener removes itself on the first idle state, so each programmatic
                    // scroll leaves no listener behind once idle is reached.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // プログラムによるスクロール完了後、スクロール操作を有効化
                        onProgrammaticScrollCallback?.invoke(false)

                        // リスナーを削除
                        container.removeOnScrollListener(this)
                    }
                }
            }
            // スクロール完了を監視するリスナーを追加
            container.addOnScrollListener(scrollListener)

            // スクロール先の処理を実行
            container.scrollToPosition(position)
        } else {
            // ユーザー操作によるスクロールは即座に実行
            container.scrollToPosition(position)
        }
    }

    /**
     * リポートの座標にスクロールする
     * @param container RecyclerView
     * @param report 対象のリポート
     * @param isProgrammatic プログラムによるスクロールかどうか
     */
    override fun scrollToReportPosition(container: RecyclerView, report: RadarReportPlot, isProgrammatic: Boolean) {
        // The card index equals the position in currentReportList; a report not in that list is
        // logged and no scroll happens.
        val reportItemIndex = currentReportList.indexOf(report)
        if (reportItemIndex < 0) {
            Logger.e(TAG, "scrollToReportPosition: リポートが見つからない: %s", report.markerId)
            return
        }

        Logger.d(TAG, "scrollToReportPosition reportItemIndex=$reportItemIndex")

        // Same busy and idle signalling as scrollToPosition, applied to the report's index.
        if (isProgrammatic) {
            // プログラムによるスクロール時は、スクロール完了を待ってからスクロール操作を有効化
            onProgrammaticScrollCallback?.invoke(true)

            // スクロール完了時の処理
            container.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // プログラムによるスクロール完了後、スクロール操作を有効化
                        onProgrammaticScrollCallback?.invoke(false)

                        // リスナーを削除
                        container.removeOnScrollListener(this)
                    }
                }
            })

            // スクロール先の処理を実行
            container.scrollToPosition(reportItemIndex)
        } else {
            // ユーザー操作によるスクロールは即座に実行
            container.scrollToPosition(reportItemIndex)
        }
    }

    fun onReportMarkerClick(marker: Marker, reportPlot: RadarReportPlot, overlayMode: OverlayInfo.Mode? = null) {
        val markerId = reportPlot.markerId
        val title = reportPlot.title
        Logger.d(TAG, "onReportMarkerClick: markerId=%s, title=%s, mode=%s", markerId, title, overlayMode?.code)

        // 既に現在のリポートが選択中の場合は処理スキップ
        if (selectedReportId == reportPlot.markerId) {
            Logger.d(TAG, "既に選択中のため処理スキップ: title = %s", reportPlot.title)
            return
        }

        // カメラの中心がリポートの位置にある場合のみガイドを表示
        isShowCenterGuide = true

        // 選択IDを設定
        selectedReportId = reportPlot.markerId
        Logger.d(TAG, "マーカーをタップしました: selectedReportId = %s, mode = %s", selectedReportId, overlayMode)

        // 前回選択したマーカーをリセット
        lastClickedMarker?.let { (lastMarker, lastReport) ->
            selectedMarkerIds.remove(lastReport.markerId)
            if (!reportMarkerIds.contains(lastReport.markerId)) {
                reportMarkerIds.add(lastReport.markerId)
            }
            // A marker with a null tag gets no icon or zIndex reset; only its ID is moved back
            // into reportMarkerIds.
            if (lastMarker.tag != null) {
                lastMarker.zIndex = lastReport.type.zIndex
                lastMarker.setIcon(getMarkerIcon(lastReport, false))
            }
        }

        // タップしたリポートのマーカーを選択中の状態に更新
        reportMarkerIds.remove(reportPlot.markerId)
        selectedMarkerIds.add(reportPlot.markerId)
        // A report with no matching title entry uses 100, so its marker ends at 100 + 100 = 200; a
        // title entry at zIndex 5 gives 105.
        val zIndex = titleReportList.firstOrNull { item -> item.id == reportPlot.id }?.zIndex ?: 100f
        marker.zIndex = zIndex + Z_INDEX_SELECTED_REPORT_MARKER
        marker.setIcon(getMarkerIcon(reportPlot, true))
        lastClickedMarker = marker to reportPlot

        // Re-runs clustering so the title balloons can reflect the new selection.
        reportTitleClusterManager?.onCameraIdle()
    }

    /**
     * Only the visibility flag is restored; markers, lists and caches stay until clearMap.
     */
    override fun reset() {
        visible = true
    }

    /** リポートに関するレイヤーを初期化する */
    override fun clearMap() {

        // リポートモード情報クリア
        val reportList = currentReportList.size
        // The old count is taken before this clear so the adapter can be told how many cards were
        // removed.
        currentReportList.clear()
        // Markers are removed through both ID lists, because a selected marker's ID is kept only
        // in selectedMarkerIds.
        manager.removeMarkers(reportMarkerIds)
        reportMarkerIds.clear()
        lastClickedMarker = null
        manager.removeMarkers(selectedMarkerIds)
        selectedMarkerIds.clear()
        titleReportList.clear()

        // RenderクリアおよびClusterManagerの破棄
        reportTitleClusterManager?.let {
            // Clearing and then clustering removes the title markers from the map before the
            // manager is dropped.
            it.clearItems()
            it.cluster()
            (it.renderer as? ReportTitleRenderer)?.clearCache()
        }

        reportTitleClusterManager = null

        selectedReportId = null

        // === ReportModeCardAdapter関連のクリーンアップ ===
        // ViewTreeObserverリスナーの解除
        reportModeCardLayoutListener?.let { listener ->
            reportModeCardAdapterHost?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        }
        // Each listener is removed from the held RecyclerView before its field is nulled, since
        // nothing else keeps a handle to remove it later.
        reportModeCardLayoutListener = null

        // PagerSnapHelperの解除
        reportModeSnapHelper?.attachToRecyclerView(null)
        // Passing null detaches the snap helper from its RecyclerView.
        reportModeSnapHelper = null

        // ScrollListenerの解除
        reportModeScrollListener?.let { listener ->
            reportModeCardAdapterHost?.removeOnScrollListener(listener)
        }
        reportModeScrollListener = null
        reportModeCardScrollListener?.let { listener ->
            reportModeCardAdapterHost?.removeOnScrollListener(listener)
        }
        reportModeCardScrollListener = null

        // ItemDecorationの解除
        reportModeCardItemDecoration?.let { decoration ->
            reportModeCardAdapterHost?.removeItemDecoration(decoration)
        }
        reportModeCardItemDecoration = null

        // RecyclerView Adapterの解除（最後）
        reportModeCardAdapter?.apply {
            // The pin info is cleared and all cards counted above are reported as removed before
            // the adapter is detached.
            setPinInfo(null)
            // 表示中のカードを削除
            notifyItemRangeRemoved(0, reportList)
        }
        reportModeCardAdapter = null
        // The host RecyclerView is released last, after every listener, decoration and the adapter
        // have been detached from it.
        reportModeCardAdapterHost?.adapter = null
        reportModeCardAdapterHost = null

        // Emptying the cache makes later icons be rebuilt from the current resources.
        markerIconDescriptorCache.clear()
    }

    /**
     * リポートマーカー透過を解除
     */
    fun clearMarkerAlpha() {
        // Only unselected markers are reset to full alpha; the selected marker is left as it is.
        reportMarkerIds.forEach { id ->
            manager.getMarker(id)?.alpha = 1f
        }
    }

    /**
     * レイヤーの地図移動後に実行する
     */
    override fun onCameraIdle(googleMap: GoogleMap) {
        // Returns when the layer is hidden, when no report is plotted, or when there is neither a
        // cluster manager to clear nor a title to show.
        if (!visible || currentReportList.isEmpty() || (reportTitleClusterManager == null && titleReportList.isEmpty())) return
        updateReportTitles()

        // 選択中のリポートを探す
        titleReportList.firstOrNull { it.markerId == selectedReportId }?.let { reportPlot ->
            // カメラ中心とマーカー位置の距離が1m以内ならセンターガイドの表示を設定
            if (SphericalUtil.computeDistanceBetween(reportPlot.position, manager.currentCenter) <= 1.0) {
                // The guide is shown only when the camera center lies within 1 m of the selected
                // report, and the flag is then consumed.
                manager.setDrawCenterGuide(isShowCenterGuide)
                isShowCenterGuide = false
            }
        }
    }

    /**
     * リポート・タイトルの描画を更新する
     */
    fun updateReportTitles() {
        // An empty title list clears an existing cluster manager's items and re-clusters instead
        // of creating a manager.
        if (titleReportList.isEmpty()) {
            reportTitleClusterManager?.apply {
                clearItems()
                cluster()
            }
        } else if (reportTitleClusterManager == null) {
            // The manager is created lazily with a renderer given titleReportList and this layer,
            // and is kept until clearMap sets it to null.
            reportTitleClusterManager = manager.newClusterManager().apply {
                val renderer = ReportTitleRenderer(context, manager.requireGoogleMap(), this, titleReportList, this@ReportLayer)

                // アニメーションを無効化
                renderer.setAnimation(false)
                setRenderer(renderer)
            }
        }

        // Runs clustering and rendering for the current camera position after either branch.
        reportTitleClusterManager?.onCameraIdle()
    }
}
