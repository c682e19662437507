/*
 * Draws report markers on a Google Map for the zoom radar screen, keeps clustered title balloons
 * in step with them, and runs a horizontal card list over the same report list.
 * plotReportModeMarker appends only reports that are not already shown. When icons come from
 * resources it adds the markers at once; for OPS questions with icons it downloads one icon per
 * URL and adds the resulting markers in batches through the main handler. Either way,
 * finalizeMarkers then refreshes titles and calls the caller back. Icon descriptors are cached by
 * a string key built from type, question kind, code, answer and selection state. Selection moves a
 * marker id between reportMarkerIds and selectedMarkerIds, swaps its icon and lifts it above its
 * title, while clearMap cancels pending downloads and batches, empties the lists and caches, and
 * tears down the card list.
 */
package com.renvanix.touch.fragment.radar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.core.graphics.scale
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.Projection
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.SphericalUtil
import com.google.maps.android.clustering.ClusterManager
import com.renvanix.android.app.LifecycleContext
import com.renvanix.model.CancellableRunnable
import com.renvanix.model.LatLon
import com.renvanix.touch.R
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.radar.PinColor
import com.renvanix.touch.model.radar.RadarReportPlot
import com.renvanix.touch.model.radar.RadarReportPlotMode
import com.renvanix.touch.model.radar.RadarReportTitlePlot
import com.renvanix.touch.model.radar.ReportModeQuestion.Filter
import com.renvanix.touch.model.radar.ReportModeQuestion.Type
import com.renvanix.touch.model.radar.ReportModeTaikan
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.util.TyphoonUtil
import com.renvanix.touch.util.ZoomRadarUtil
import com.renvanix.touch.util.toDescriptor
import com.renvanix.touch.view.CenterScrollListener
import com.renvanix.touch.view.radar.ReportModeCardAdapter
import com.renvanix.util.Logger
import java.util.function.Supplier
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow
import okhttp3.OkHttpClient

/**
 * Map layer for report mode, acting both as a radar layer delegate and as a common report layer.
 * All of its state is held in the instance: clearMap empties it, and reset only restores
 * visibility.
 */
@Suppress("TooManyFunctions")
class ReportModeLayer(
    private val fragment: ZoomRadarFragment,
    private val manager: MapManager,
) : RadarLayerDelegate,
    CommonReportLayer {

    /**
     * Built during construction from context, which calls fragment.requireContext(), so the layer
     * can only be created while the fragment is attached. Batch marker tasks and finalizeMarkers
     * are posted through this handler.
     */
    private val mainHandler = Handler(context.mainLooper)

    /**
     * Read on every use rather than stored, so each access needs the fragment to be attached at
     * that moment.
     */
    private val context: Context
        get() = fragment.requireContext()

    private val lifecycleContext: LifecycleContext
        get() = fragment

    /**
     * Set by setVisibility and returned to true by reset; onCameraIdle skips all title work while
     * it is false.
     */
    private var visible = true

    /**
     * Map ids of the report markers this layer added that are not currently selected;
     * onReportMarkerClick moves the tapped id out to selectedMarkerIds and moves the previous one
     * back.
     */
    private val reportMarkerIds: MutableList<String> = mutableListOf()
    /**
     * Descriptors keyed by a string built from type, question kind, code, answer and selection, so
     * each variant is decoded and scaled once until clearMap empties the map.
     */
    private val markerIconDescriptorCache = mutableMapOf<String, BitmapDescriptor>()
    /**
     * Downloaded OPS icons keyed by report type; PHOTO and NO_IMAGE hold the same bitmap from the
     * photo URL. The map is also handed to the card adapter.
     */
    private val downloadedIconCache = mutableMapOf<RadarReportPlot.Type, Bitmap>()

    // レポートマップで表示しているレポートリスト
    override val currentReportList: MutableList<RadarReportPlot> = mutableListOf()

    // タイトルを表示するレポートリスト
    private val titleReportList = mutableListOf<RadarReportPlot>()

    // 現在のレポートモードの質問
    private var currentQuestion: Filter? = null

    // プロットモード
    private var plotMode : RadarReportPlotMode = RadarReportPlotMode.AME

    /**
     * Only stores the converted mode. The card adapter receives plotMode when
     * createReportPhotoView builds it, so a change made here does not reach an adapter that
     * already exists.
     */
    fun setMode(overlayMode: OverlayInfo.Mode) {
        plotMode = RadarReportPlotMode.toRadarReportPlotMode(overlayMode)
    }

    /**
     * The same limit that animateCameraIfOverLimit passes to the map manager.
     */
    override val zoomLimit: Float
        get() = REPORT_MODE_MAX_ZOOM

    // クラスタリング
    private var reportTitleClusterManager: ClusterManager<RadarReportTitlePlot>? = null

    /**
     * Applies the flag to each title marker in the cluster manager's marker collection and to each
     * id in reportMarkerIds that the map manager still finds. The stored flag also gates
     * onCameraIdle.
     */
    override fun setVisibility(visible: Boolean) {
        this.visible = visible
        this.reportTitleClusterManager?.markerCollection?.markers?.forEach {
            it.isVisible = visible
        }
        this.reportMarkerIds.forEach {
            manager.getMarker(it)?.isVisible = visible
        }
    }

    // 選択中のレポートID
    override var selectedReportId: String? = null


    // 選択中のレポートマーカーIDのリスト
    private var selectedMarkerIds = ArrayList<String>()

    // 直前にクリックしたマーカーとレポートのペア
    private var lastClickedMarker: Pair<Marker, RadarReportPlot>? = null

    // レポートモードカードアダプタ
    private var reportModeCardAdapter: ReportModeCardAdapter? = null
    // レポートモードカードアダプタをセットしている RecyclerView
    private var reportModeCardAdapterHost: RecyclerView? = null
    // レポートカードで選択しているレポートアイテムのインデックス
    @VisibleForTesting internal var selectedReportItemIndex = -1
    /**
     * The scroll listener, snap helper and item decoration are only read here, in
     * destroyReportPhotoView, where they are detached and cleared.
     */
    @VisibleForTesting internal var reportModeScrollListener: CenterScrollListener? = null
    @VisibleForTesting internal var reportModeSnapHelper: PagerSnapHelper? = null

    @VisibleForTesting internal var reportModeCardItemDecoration: RecyclerView.ItemDecoration? = null

    // レポートカードのグローバルレイアウトリスナー
    @VisibleForTesting internal var reportModeCardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    // プログラムによるスクロールと、ユーザ操作によるスクロールの区別するためのフラグ
    @VisibleForTesting internal var isProgrammaticSelection = false

    /**
     * Only restores visibility; markers, lists and caches stay until clearMap.
     */
    override fun reset() {
        Logger.d(TAG, "reset()")
        visible = true
    }

    /**
     * Removes every marker this layer tracks and drops the title cluster manager, the card list
     * and both icon caches, leaving the layer as if nothing had been plotted.
     */
    override fun clearMap() {
        Logger.d(TAG, "clearMap()")

        currentReportList.clear()

        // Markers are removed before the id list is dropped, because these ids are how the map
        // manager finds them.
        manager.removeMarkers(reportMarkerIds)
        reportMarkerIds.clear()
        lastClickedMarker = null

        // ダウンロードを待機しているタスクがあれば削除
        markerDownloaderMap.forEach { (_, downloader) -> downloader.cancel() }
        markerDownloaderMap.clear()
        processToBeAddedTask?.cancel()
        processToBeAddedTask = null
        synchronized(toBeAddedMarkers) { toBeAddedMarkers.clear() }

        // The selected marker's id lives only in selectedMarkerIds, so it has to be removed
        // separately.
        manager.removeMarkers(selectedMarkerIds)
        selectedMarkerIds.clear()
        titleReportList.clear()

        // The renderer cache is cleared and the manager dropped, so the next updateReportTitles
        // builds a new manager with whatever question type is current then.
        reportTitleClusterManager?.let {
            it.clearItems()
            it.cluster() // 空のクラスタでも最新のレイアウトを表示する
            (it.renderer as? ReportTitleRenderer)?.clearCache()
        }
        reportTitleClusterManager = null

        selectedReportId = null

        // Also tears down the card list, so showing cards again needs another
        // createReportPhotoView.
        destroyReportPhotoView()

        // アイコンキャッシュ
        markerIconDescriptorCache.clear()
        downloadedIconCache.clear()
    }


    /**
     * One marker waiting to be added by onProcessToBeAddedMarker. withAnimation true would add it
     * with alpha 0; the only construction in this class passes false.
     */
    private class ToBeAddedMarker(
        val plot: RadarReportPlot,
        val icon: BitmapDescriptor,
        val withAnimation: Boolean,
    )
    // ダウンロードで作成されたアイコンは一旦リストに一時保存し後でまとめて追加する。
    private var processToBeAddedTask: CancellableRunnable? = null
    /**
     * Each access in this class synchronizes on the list itself, since download callbacks append
     * to it while the posted task drains it.
     */
    private val toBeAddedMarkers: MutableList<ToBeAddedMarker> = mutableListOf()
    // 一時保存したマーカーをまとめて追加する
    private fun onProcessToBeAddedMarker() {
        // Runs either as the posted task or inline from finalizeMarkers. Clearing
        // processToBeAddedTask first lets the next queued download post a fresh task. A marker the
        // map manager fails to add stays out of addedMarkers and reportMarkerIds but is still
        // dropped from the queue.
        synchronized(toBeAddedMarkers) {
            Logger.v(TAG, "onProcessToBeAddedMarker(): toBeAdded = %d", toBeAddedMarkers.size)
            processToBeAddedTask = null
            toBeAddedMarkers.forEach { toBeAdded ->
                val markerId = toBeAdded.plot.markerId
                // Same options as the immediate path in plotReportModeMarker: a centred anchor and
                // the zIndex of the report type.
                val opts = MarkerOptions()
                    .position(toBeAdded.plot.position)
                    .anchor(0.5f, 0.5f)
                    .zIndex(toBeAdded.plot.type.zIndex)
                    .icon(toBeAdded.icon)
                    .alpha(if (toBeAdded.withAnimation) 0.0f else 1.0f)
                val marker = manager.addMarker(markerId, opts, toBeAdded.plot)
                marker?.let {
                    addedMarkers.add(it)
                    reportMarkerIds.add(toBeAdded.plot.markerId)
                }
            }
            toBeAddedMarkers.clear()
        }
    }

    // 1マーカーのダウンロードを複数箇所から参照もしくは、再ダウンロードしないようにする
    private inner class MarkerDownloader(
        val size: Int,
        private val onFinished: (bitmap: Bitmap?, descriptor: BitmapDescriptor?) -> Unit,
    ) : (Bitmap?) -> Unit {
        /**
         * One instance exists per icon URL, held in markerDownloaderMap, so plots that share a URL
         * wait on a single download. The instance itself is the completion callback given to
         * ZoomRadarUtil.startLoadMarkerIcon. isFinished becomes true once that callback runs, even
         * after cancel, and from then on call answers at once with the stored descriptor.
         */
        private var isFinished: Boolean = false
        private var cancelled: Boolean = false
        private var bitmap: Bitmap? = null
        private var descriptor: BitmapDescriptor? = null
        private val callbacks = mutableListOf<(BitmapDescriptor?) -> Unit>()

        /**
         * On completion the bitmap is scaled to size×size and turned into a descriptor. onFinished
         * runs before the queued callbacks, so downloadedIconCache is filled before any marker is
         * queued. A null bitmap gives every waiter a null descriptor. When cancelled, nothing is
         * stored and the waiters are never called.
         */
        override fun invoke(bitmap: Bitmap?) {
            isFinished = true
            if (cancelled) {
                return
            }
            this.bitmap = bitmap
            this.descriptor =
                bitmap?.let {
                    Bitmap.createScaledBitmap(it, size, size, true)?.toDescriptor()
                }
            this.onFinished(this.bitmap, this.descriptor)
            callbacks.forEach { c ->
                c(this.descriptor)
            }
            callbacks.clear()
        }

        /**
         * Only marks the instance: the download itself keeps running, and its result is ignored
         * when it arrives.
         */
        fun cancel() {
            cancelled = true
        }

        /**
         * A callback that arrives after completion is called at once, synchronously, with the
         * stored descriptor. That descriptor is null if the instance was cancelled before
         * completion.
         */
        fun call(callback: (BitmapDescriptor?) -> Unit) {
            if (isFinished) {
                callback(descriptor)
            } else {
                callbacks.add(callback)
            }
        }
    }
    /**
     * Keyed by icon URL. Entries are created in createDownloadMarkerBitmapAsync and removed only
     * by clearMap, so each URL is downloaded at most once between clears.
     */
    private val markerDownloaderMap = mutableMapOf<Uri, MarkerDownloader>()

    /**
     * Set by a marker tap and consumed by the next onCameraIdle that finds the selected titled
     * report at the map centre.
     */
    private var isShowCenterGuide = false

    /**
     * Saved by plotReportModeMarker; while it is null, createDownloadMarkerBitmapAsync answers
     * null without downloading.
     */
    private var okHttpClientProvider: Supplier<OkHttpClient>? = null

    var onBalloonClickCallback: ((RadarReportTitlePlot, List<RadarReportPlot>) -> Unit)? = null

    /**
     * Forwards to onBalloonClickCallback; nothing happens if no callback is set.
     */
    override fun onBalloonClick(
        item: RadarReportTitlePlot,
        reportList: List<RadarReportPlot>,
    ) {
        onBalloonClickCallback?.let {
            it(item, reportList)
        }
    }

    /**
     * Adds markers for the plots not yet in currentReportList (compared with ==) and appends those
     * plots to the card and title lists. It then reaches onFadeInComplete through finalizeMarkers:
     * synchronously when icons are local, or through a post once every download has answered. When
     * every plot is already shown, nothing happens and onFadeInComplete is never called.
     */
    fun plotReportModeMarker(
        plotList: List<RadarReportPlot>,
        question: Filter?,
        okHttpClientProvider: Supplier<OkHttpClient>,
        onFadeInComplete: () -> Unit,
    ) {
        Logger.d(TAG, "plotReportModeMarker(): plotList=%d, question=%s", plotList.size, question?.title)
        val questionType = question?.type
        val addPlot =
            plotList.asSequence().filterNot { report ->
                currentReportList.any { it == report }
            }.toList()
        if (addPlot.isNotEmpty()) {
            currentReportList.addAll(addPlot)
            // The question is replaced only when something new is added; icons, selection and the
            // card adapter read it later.
            currentQuestion = question

            when (questionType) {
                Type.SORAMISSION -> {
                    // SORAMISSION reports get a title balloon when they have an answer and a
                    // non-empty comment; other questions need a non-empty title.
                    titleReportList.addAll(addPlot.filter { it.answer != null && it.comment.isNotEmpty() })
                }

                else -> {
                    titleReportList.addAll(addPlot.filter { it.title.isNotEmpty() })
                }
            }

            this.okHttpClientProvider = okHttpClientProvider
            // アイコン付きマーカー（ダウンロードあり）
            if (question != null && questionType == Type.OPS_QUESTION && question.hasIcon) {
                // アイコンの取得が完了していないレポートの数
                var remains = addPlot.size
                if (remains == 0) {
                    finalizeMarkers(onFadeInComplete)
                    return
                }

                // レポートに対応するアイコンをアイコン用 URL から取得して戻す
                addPlot.forEach { plot ->
                    createDownloadMarkerBitmapAsync(plot, question) { descriptor ->
                        // アイコン情報を一時保存リストに記録する
                        if (descriptor != null) {
                            // Only non-null descriptors are queued, so a report whose icon could
                            // not be made gets no marker, but it still counts down remains.
                            synchronized(toBeAddedMarkers) {
                                toBeAddedMarkers.add(ToBeAddedMarker(plot, descriptor, false))
                            }
                            // At most one batch task is pending at a time: the first queued marker
                            // posts it, and onProcessToBeAddedMarker clears the field when it
                            // runs, so downloads that finish close together are added in one pass.
                            if (processToBeAddedTask == null) {
                                val task = CancellableRunnable.create(::onProcessToBeAddedMarker)
                                mainHandler.post(task)
                                processToBeAddedTask = task
                            }
                        }
                        // Zero is reached once every plot has answered, with either a descriptor
                        // or null. For example, with three plots of which one is GOTEN, the GOTEN
                        // plot answers null at once, the other two answer when their downloads
                        // end, and only the last answer posts finalizeMarkers.
                        remains -= 1
                        if (remains == 0) {
                            Logger.d(TAG, "ダイジェスト: 全マーカー追加完了")
                            // Posted so that it runs on the main looper after any batch task
                            // posted earlier.
                            mainHandler.post { finalizeMarkers(onFadeInComplete) }
                        }
                    }
                }
            } else {
                // アイコンがないレポートのマーカー追加
                addPlot.forEach { plot ->
                    val descriptor = getMarkerIcon(plot, questionType, false) ?: return@forEach
                    val markerId = plot.markerId
                    val opts = MarkerOptions()
                        .position(plot.position)
                        .anchor(0.5f, 0.5f)
                        .zIndex(plot.type.zIndex)
                        .icon(descriptor)
                        .alpha(1.0f)

                    val marker = manager.addMarker(markerId, opts, plot)
                    marker?.let {
                        addedMarkers.add(it)
                        reportMarkerIds.add(plot.markerId)
                    }
                }
                // Runs synchronously here because every icon was built locally.
                finalizeMarkers(onFadeInComplete)
            }
            // New reports were appended at the end, so the inserted range starts at the old size:
            // 5 shown plus 3 new gives size 8, start 5 and count 3. In the download path this runs
            // before those markers exist on the map.
            reportModeCardAdapter?.notifyItemRangeInserted(
                currentReportList.size - addPlot.size,
                addPlot.size,
            )
        }
    }

    /**
     * Markers added during the current plotting pass; finalizeMarkers empties it.
     */
    private val addedMarkers = mutableListOf<Marker>()

    /**
     * Cancels a batch task that is still pending and runs it inline, so every queued marker is on
     * the map before titles are refreshed and onComplete is called.
     */
    private fun finalizeMarkers(onComplete: () -> Unit) {
        processToBeAddedTask?.let {
            it.cancel()
            onProcessToBeAddedMarker()
            processToBeAddedTask = null
        }
        updateReportTitles()
        addedMarkers.clear()
        onComplete()
    }

    /**
     * Returns the existing map marker for the report, or creates one with the selected-size icon
     * when there is none. It returns null when there is no question type or when the map manager
     * adds nothing. A newly created marker is recorded in reportMarkerIds, and titles are
     * refreshed.
     */
    fun findSelectedMarker(
        report: RadarReportPlot,
        question: Filter?,
    ): Marker? {
        var marker = manager.getMarker(report.markerId)
        if (marker == null) {
            // 質問がない場合はマーカー作成スキップ
            val questionType = question?.type ?: return null

            // アイコンが作成できない場合はスキップ
            val descriptor = getMarkerIcon(report, questionType, true) ?: return null

            val markerId = report.markerId
            val opts = MarkerOptions()
                .position(report.position)
                .anchor(0.5f, 0.5f)
                .zIndex(report.type.zIndex)
                .icon(descriptor)
                .alpha(1.0f)
            marker = manager.addMarker(markerId, opts, report)
            marker ?: return null
            reportMarkerIds.add(report.markerId)
            updateReportTitles()
        }
        return marker
    }

    /**
     * Picks the icon family by question type. Every branch returns a non-null descriptor,
     * including the transparent one for invalid plots.
     */
    private fun getMarkerIcon(
        plot: RadarReportPlot,
        questionType: Type?,
        showSelected : Boolean,
    ): BitmapDescriptor? {
        return when (questionType) {
            Type.WEATHER -> getWeatherMarker(plot, showSelected)

            Type.FEELING -> getFeelingMarker(plot, showSelected)

            // OPS, SORAMISSION などはデフォルトマーカー
            else -> getDefaultMarker(plot, questionType, showSelected)
        }
    }

    /**
     * Built on first use and shared by every invalid plot, so no new bitmap is made per marker.
     */
    private val transparentMarkerBD: BitmapDescriptor by lazy {
        val transparentBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
        BitmapDescriptorFactory.fromBitmap(transparentBitmap)
    }


    /**
     * The first when only checks plot.isValid: an invalid plot, or a missing weather value, gets
     * the transparent descriptor. The key keeps type, weather code and selection apart. For GOTEN
     * and SORAMISSION the size ignores selection, so their two keys hold circles of the same size.
     */
    private fun getWeatherMarker(plot: RadarReportPlot, showSelected: Boolean): BitmapDescriptor {


        when (plot.isValid) {
            true -> plot.type
            false -> null
        } ?: return transparentMarkerBD
        val type = plot.type
        val weather =  when (plot.isValid) {
            true -> plot
            false -> null
        }?.weather ?: return transparentMarkerBD

        val cacheKey = "${type.code}_weather/${weather.codeString}${if (showSelected) "_selected" else ""}"
        return markerIconDescriptorCache.getOrPut(cacheKey) {
            when (type) {
                RadarReportPlot.Type.NO_IMAGE,
                RadarReportPlot.Type.PHOTO -> {
                    val size = if (showSelected) {
                        context.resources.getDimensionPixelSize(R.dimen.report_marker_size_selected)
                    } else {
                        context.resources.getDimensionPixelSize(R.dimen.report_marker_size)
                    }
                    BitmapFactory.decodeResource(context.resources, weather.photoIconRes).scale(size, size).toDescriptor()
                }

                RadarReportPlot.Type.MOVIE -> {
                    val size = if (showSelected) {
                        context.resources.getDimensionPixelSize(R.dimen.report_marker_size_movie_selected)
                    } else {
                        context.resources.getDimensionPixelSize(R.dimen.report_marker_size_movie)
                    }
                    BitmapFactory.decodeResource(context.resources, weather.movieIconRes).scale(size, size).toDescriptor()
                }
                // GOTEN, SORAMISSION は単色の円
                RadarReportPlot.Type.GOTEN -> {
                    val baseSize =
                        context.resources.getDimensionPixelSize(R.dimen.report_marker_size_goten)
                    TyphoonUtil.createCircleBitmap(
                        context,
                        baseSize,
                        ContextCompat.getColor(context, weather.colorRes),
                        true,
                        R.dimen.dp08,
                        Color.WHITE,
                    ).scale(baseSize, baseSize).toDescriptor()
                }

                RadarReportPlot.Type.SORAMISSION -> {
                    val baseSize =
                        context.resources.getDimensionPixelSize(R.dimen.report_marker_size_comment)
                    TyphoonUtil.createCircleBitmap(
                        context,
                        baseSize,
                        ContextCompat.getColor(context, weather.colorRes),
                        true,
                        R.dimen.dp08,
                        Color.WHITE,
                    ).scale(baseSize, baseSize).toDescriptor()
                }
            }
        }
    }

    /**
     * Same lookup as getWeatherMarker, using the feeling value instead of weather.
     */
    private fun getFeelingMarker(plot: RadarReportPlot, showSelected: Boolean): BitmapDescriptor {
        when (plot.isValid) {
            true -> plot.type
            false -> null
        } ?: return transparentMarkerBD
        val type = plot.type
        val feeling =  when (plot.isValid) {
            true -> plot
            false -> null
        }?.feeling ?: return transparentMarkerBD

        val cacheKey = "${type.code}_feeling/${feeling.codeString}${if (showSelected) "_selected" else ""}"
        return markerIconDescriptorCache.getOrPut(cacheKey) {
            when (type) {
                RadarReportPlot.Type.NO_IMAGE,
                RadarReportPlot.Type.PHOTO -> {
                    val size = if (showSelected) {
                        context.resources.getDimensionPixelSize(R.dimen.report_marker_size_selected)
                    } else {
                        context.resources.getDimensionPixelSize(R.dimen.report_marker_size)
                    }
                    BitmapFactory.decodeResource(context.resources, feeling.photoIconRes).scale(size, size).toDescriptor()
                }

                RadarReportPlot.Type.MOVIE -> {
                    val size = if (showSelected) {
                        context.resources.getDimensionPixelSize(R.dimen.report_marker_size_movie_selected)
                    } else {
                        context.resources.getDimensionPixelSize(R.dimen.report_marker_size_movie)
                    }
                    BitmapFactory.decodeResource(context.resources, feeling.movieIconRes).scale(size, size).toDescriptor()
                }
                // GOTEN, SORAMISSION は単色の円（キャッシュしない）
                RadarReportPlot.Type.GOTEN -> {
                    val baseSize =
                        context.resources.getDimensionPixelSize(R.dimen.report_marker_size_goten)
                    // Because getOrPut is inline, this return leaves getFeelingMarker itself, so
                    // the descriptor never reaches the cache and a new circle is drawn on every
                    // call.
                    return TyphoonUtil.createCircleBitmap(
                        context,
                        baseSize,
                        ContextCompat.getColor(context, feeling.colorRes),
                        true,
                        R.dimen.dp08,
                        Color.WHITE,
                    ).scale(baseSize, baseSize).toDescriptor()
                }

                RadarReportPlot.Type.SORAMISSION -> {
                    val baseSize =
                        context.resources.getDimensionPixelSize(R.dimen.report_marker_size_comment)
                    return TyphoonUtil.createCircleBitmap(
                        context,
                        baseSize,
                        ContextCompat.getColor(context, feeling.colorRes),
                        true,
                        R.dimen.dp08,
                        Color.WHITE,
                    ).scale(baseSize, baseSize).toDescriptor()
                }
            }
        }
    }

    /**
     * Serves OPS, SORAMISSION and any other question type, drawing from CODE_9999 resources unless
     * a downloaded OPS bitmap exists. For example, a selected GOTEN plot under SORAMISSION with
     * answer yes gets the key "<type code>_default/<code>_yes_selected", so each answer colour has
     * its own entry.
     */
    private fun getDefaultMarker(
        plot: RadarReportPlot,
        questionType: Type?,
        showSelected : Boolean,
    ): BitmapDescriptor {
        when (plot.isValid) {
            true -> plot.type
            false -> null
        } ?: return transparentMarkerBD
        val type = plot.type
        val unknownType = ReportModeTaikan.CODE_9999
        val isOpsQuestion =  questionType == Type.OPS_QUESTION
        val isSoraMission =  questionType == Type.SORAMISSION

        // ソラミッションの場合は回答ごとの色をキャッシュに含める
        val answerKey = if (isSoraMission) plot.answer?.let { "_$it" } ?: "_unknown" else ""
        val cacheKey = "${type.code}_${if (isOpsQuestion) "ops" else "default"}/${unknownType.codeString}${answerKey}${if (showSelected) "_selected" else ""}"
        return markerIconDescriptorCache.getOrPut(cacheKey) {
            when (type) {
                RadarReportPlot.Type.NO_IMAGE,
                RadarReportPlot.Type.PHOTO -> {
                    val size = if (showSelected) {
                        context.resources.getDimensionPixelSize(R.dimen.report_marker_size_selected)
                    } else {
                        context.resources.getDimensionPixelSize(R.dimen.report_marker_size)
                    }
                    // OPS 質問のダウンロード済みアイコンがあれば使用する
                    val iconBitmap = getOpsIconBitmap(type, questionType)
                    (iconBitmap ?: BitmapFactory.decodeResource(context.resources, unknownType.photoIconRes))
                        .scale(size, size)
                        .toDescriptor()
                }

                RadarReportPlot.Type.MOVIE -> {
                    val size = if (showSelected) {
                        context.resources.getDimensionPixelSize(R.dimen.report_marker_size_movie_selected)
                    } else {
                        context.resources.getDimensionPixelSize(R.dimen.report_marker_size_movie)
                    }
                    // OPS 質問のダウンロード済みアイコンがあれば使用する
                    val iconBitmap = getOpsIconBitmap(type, questionType)
                    (iconBitmap ?: BitmapFactory.decodeResource(context.resources, unknownType.movieIconRes))
                        .scale(size, size)
                        .toDescriptor()
                }

                RadarReportPlot.Type.GOTEN -> {
                    // Unlike getWeatherMarker and getFeelingMarker, the circles here grow in the
                    // selected state.
                    val baseSize = if (showSelected) {
                        context.resources.getDimensionPixelSize(R.dimen.report_marker_size_goten_selected)
                    }else{
                        context.resources.getDimensionPixelSize(R.dimen.report_marker_size_goten)
                    }
                    // ソラミッションの場合は回答に応じた色を使用、それ以外はデフォルト色
                    val fillColor = if (isSoraMission) {
                        getSoraMissionColor(plot.answer ?: "")
                    } else {
                        ContextCompat.getColor(context, unknownType.colorRes)
                    }
                    TyphoonUtil.createCircleBitmap(
                        context,
                        baseSize,
                        fillColor,
                        true,
                        R.dimen.dp08,
                        Color.WHITE,
                    ).scale(baseSize, baseSize).toDescriptor()
                }

                RadarReportPlot.Type.SORAMISSION -> {
                    val baseSize = if (showSelected) {
                        context.resources.getDimensionPixelSize(R.dimen.report_marker_size_comment_selected)
                    }else{
                        context.resources.getDimensionPixelSize(R.dimen.report_marker_size_comment)
                    }
                    // ソラミッションの場合は回答に応じた色を使用、それ以外はデフォルト色
                    val fillColor = if (isSoraMission) {
                        getSoraMissionColor(plot.answer ?: "")
                    } else {
                        ContextCompat.getColor(context, unknownType.colorRes)
                    }
                    TyphoonUtil.createCircleBitmap(
                        context,
                        baseSize,
                        fillColor,
                        true,
                        R.dimen.dp08,
                        Color.WHITE,
                    ).scale(baseSize, baseSize).toDescriptor()

                }

            }
        }
    }

    /**
     * Matches the answer against the values in the fragment's current legend list. A missing list,
     * no match, or a colour string that Color.parseColor rejects all fall back to the CODE_9999
     * colour.
     */
    private fun getSoraMissionColor(answer: String): Int {
        // currentSoraLegends から回答に一致する色を取得。見つからない場合は不明の色
        val colorHex = fragment.currentSoraLegends
            ?.find { it.value == answer }
            ?.color

        return try {
            if (colorHex != null) {
                Color.parseColor(colorHex)
            } else {
                // 未設定の場合は不明の色
                ContextCompat.getColor(context, ReportModeTaikan.CODE_9999.colorRes)
            }
        } catch (e: IllegalArgumentException) {
            // Color.parseColor throws IllegalArgumentException for strings it cannot read; the
            // failure is logged and the fallback colour is used.
            Logger.e(TAG, "Invalid color format: $colorHex for answer: $answer", e)
            ContextCompat.getColor(context, ReportModeTaikan.CODE_9999.colorRes)
        }
    }

    // OPS 質問の場合はダウンロード済みのアイコンを返す
    private fun getOpsIconBitmap(plotType: RadarReportPlot.Type, questionType: Type?): Bitmap? =
        if (questionType == Type.OPS_QUESTION) {
            // Filled by the onFinished handlers in createDownloadMarkerBitmapAsync; this stays
            // null until the matching download completes.
            downloadedIconCache[plotType]
        } else {
            null
        }

    /**
     * Answers through callback with a scaled descriptor or null. Null comes synchronously when
     * there is no client provider, when the plot is invalid, when the URL is missing, or for GOTEN
     * and SORAMISSION plots. Otherwise the answer comes when the shared download for that URL
     * finishes, or at once if it already has.
     */
    private fun createDownloadMarkerBitmapAsync(
        plot: RadarReportPlot,
        filter: Filter,
        callback: (BitmapDescriptor?) -> Unit,
    ) {
        Logger.d(TAG, "createDownloadMarkerBitmapAsync()")
        val provider = okHttpClientProvider
        if (provider == null) {
            callback(null)
            return
        }
        val opsIcon = when (plot.isValid) {
            true -> plot.type
            false -> null
        } ?: run {
            callback(null)
            return
        }

        when (opsIcon) {
            RadarReportPlot.Type.NO_IMAGE,
            RadarReportPlot.Type.PHOTO -> {
                val iconUrl = filter.iconPhotoUrl ?: run { callback(null); return }
                val size = context.resources.getDimensionPixelSize(R.dimen.report_marker_size)
                val downloader =
                    markerDownloaderMap.getOrPut(iconUrl) {
                        MarkerDownloader(size) { bitmap, _ ->
                            if (bitmap != null) {
                                downloadedIconCache[RadarReportPlot.Type.PHOTO] = bitmap
                                downloadedIconCache[RadarReportPlot.Type.NO_IMAGE] = bitmap
                            }
                        }.also { ZoomRadarUtil.startLoadMarkerIcon(provider, iconUrl, it) }
                    }
                downloader.call(callback)
            }

            RadarReportPlot.Type.MOVIE -> {
                val iconUrl = filter.iconMovieUrl ?: run { callback(null); return }
                val size = context.resources.getDimensionPixelSize(R.dimen.report_marker_size_movie)
                val downloader =
                    markerDownloaderMap.getOrPut(iconUrl) {
                        // The movie bitmap is stored under MOVIE only.
                        MarkerDownloader(size) { bitmap, _ ->
                            if (bitmap != null) downloadedIconCache[opsIcon] = bitmap
                        }.also { ZoomRadarUtil.startLoadMarkerIcon(provider, iconUrl, it) }
                    }
                downloader.call(callback)
            }
            // 以下はダウンロードしない
            RadarReportPlot.Type.SORAMISSION,
            RadarReportPlot.Type.GOTEN -> callback(null)
        }
    }

    /**
     * Sets up the horizontal card list over currentReportList and registers a
     * ReportCardLayoutListener for global layout; destroyReportPhotoView undoes each part of this
     * setup.
     */
    fun createReportPhotoView(
        container: RecyclerView,
        pinColor: PinColor?,
        onCenterFlipCallback: CommonReportLayer.OnReportSelectedListener,
        onClickCallback: (RadarReportPlot?) -> Unit,
        onClickHeaderLinkCallback: (Uri) -> Unit,
    ) {
        Logger.d(TAG, "createReportPhotoView()")

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        container.layoutManager = layoutManager
        container.isHorizontalScrollBarEnabled = false
        // Starts fully transparent and fades to opaque over CARD_FADE_DURATION, 500 ms.
        container.alpha = 0.0f
        container.animate()
            .alpha(1.0f)
            .setDuration(CARD_FADE_DURATION)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()

        // The adapter gets plotMode, currentQuestion and the legends as they are now, along with
        // the currentReportList and downloadedIconCache objects this layer holds.
        val adapter =
            ReportModeCardAdapter(
                context,
                lifecycleContext,
                currentReportList,
                plotMode,
                null,
                pinColor,
                currentQuestion,
                downloadedIconCache,
                fragment.currentSoraLegends,
            )

        adapter.setOnItemClickListener(
            object : ReportModeCardAdapter.OnItemClickListener {
                override fun onClickItem(
                    view: View,
                    position: Int,
                ) {
                    Logger.i(TAG, "onClickItem position = %d", position)
                    // リスト末尾の次の位置の場合は null を渡す
                    if (position == currentReportList.size) {
                        onClickCallback(null)
                        return
                    }
                    onClickCallback(currentReportList[position])
                }

                override fun onClickHeaderLink(
                    view: View,
                    url: Uri,
                ) {
                    onClickHeaderLinkCallback(url)
                }
            },
        )

        reportModeCardAdapter = adapter
        container.adapter = adapter
        // Remembered so destroyReportPhotoView can later detach everything from this view.
        reportModeCardAdapterHost = container

        // レイアウト完了時の処理を行うリスナーを登録する
        val listener = ReportCardLayoutListener(container, this, onCenterFlipCallback, layoutManager)
        val observer = container.viewTreeObserver
        observer.addOnGlobalLayoutListener(listener)
        reportModeCardLayoutListener = listener
    }

    /**
     * Does nothing unless a card view is attached. The fields are cleared before detaching, and
     * each helper is only detached if it is set, so a second call finds no host and returns.
     */
    fun destroyReportPhotoView() {
        reportModeCardAdapterHost?.let {
            reportModeCardAdapterHost = null
            reportModeCardAdapter = null
            it.adapter = null

            reportModeCardItemDecoration?.let { deco ->
                it.removeItemDecoration(deco)
                reportModeCardItemDecoration = null
            }
            reportModeSnapHelper?.let { _ ->
                reportModeSnapHelper?.attachToRecyclerView(null)
                reportModeSnapHelper = null
            }

            reportModeScrollListener?.let { scrollListener ->
                it.removeOnScrollListener(scrollListener)
                this.reportModeScrollListener = null
            }

            // グローバルレイアウト リスナーの削除
            reportModeCardLayoutListener?.let { listener ->
                it.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                reportModeCardLayoutListener = null
            }
        }
    }
    /**
     * レポートの位置にスクロールする。
     *
     * @param container RecyclerView の ViewGroup
     * @param report 対象のレポート
     * @param isProgrammatic スクロールの操作がコード発行によるもの(true)かユーザ操作によるもの(false)か
     * @return スクロールを実行できた場合は true, それ以外は false
     */
    override fun scrollToReportPosition(
        container: RecyclerView,
        report: RadarReportPlot,
        isProgrammatic: Boolean,
    ): Boolean {
        // indexOf compares with equals, as the duplicate check in plotReportModeMarker does.
        val reportItemIndex = currentReportList.indexOf(report)
        if (reportItemIndex < 0) {
            Logger.e(TAG, "scrollToReportPosition: リポートが見つからない: %s", report.markerId)
            return false
        } else if (reportItemIndex == this.selectedReportItemIndex) {
            // 選択中と同じレポートへの移動の場合はスクロールしない
            return false
        }

        Logger.d(TAG, "scrollToReportPosition reportItemIndex=%d, isProgrammatic=%s", reportItemIndex, isProgrammatic)
        // Set before scrolling so that code reacting to the scroll can tell a programmatic move
        // from a user swipe.
        this.isProgrammaticSelection = isProgrammatic
        // scrollToPosition jumps to the item without a smooth scroll.
        container.scrollToPosition(reportItemIndex)

        return true
    }

    /**
     * Moves the selection from the last clicked marker to this one. The old id returns to
     * reportMarkerIds, and its marker gets its normal zIndex and unselected icon back. The new id
     * moves to selectedMarkerIds, and its marker gets the selected icon.
     */
    fun onReportMarkerClick(marker: Marker, reportPlot: RadarReportPlot) {
        Logger.d(TAG,"onReportMarkerClick(): markerId=%s, selectedReportId=%s", reportPlot.markerId, selectedReportId)
        // 選択中のレポートと同じマーカーの場合はリターン
        if (selectedReportId == reportPlot.markerId) {
            Logger.d(TAG, "既に選択中のため処理スキップ: selectedReportId = %s", selectedReportId)
            return
        }

        // マーカークリック時に中心ガイド表示を有効化
        isShowCenterGuide = true
        selectedReportId = reportPlot.markerId
        Logger.d(TAG, "マーカーをタップしました: selectedReportId = %s", selectedReportId)

        lastClickedMarker?.let { (lastMarker, lastReport) ->
            selectedMarkerIds.remove(lastReport.markerId)
            if (!reportMarkerIds.contains(lastReport.markerId)) {
                reportMarkerIds.add(lastReport.markerId)
            }
            // A previous marker whose tag is null keeps its zIndex and icon, although its id has
            // already moved back.
            if (lastMarker.tag != null) {
                // （選択解除）
                lastMarker.setZIndex(lastReport.type.zIndex)
                currentQuestion?.type?.let { lastMarker.setIcon(getMarkerIcon(lastReport, it, false)) }
            }
        }
        reportMarkerIds.remove(reportPlot.markerId)
        selectedMarkerIds.add(reportPlot.markerId)

        // マーカーは常に前面に表示
        val titleZIndex =
            titleReportList.find { it.id == reportPlot.id }?.zIndex
                ?: Z_INDEX_SELECTED_REPORT_MARKER
        marker.setZIndex(titleZIndex + Z_INDEX_SELECTED_REPORT_MARKER)

        // With no question type, the icon is left unchanged and lastClickedMarker keeps its
        // previous pair.
        currentQuestion?.type?.let {
            marker.setIcon(getMarkerIcon(reportPlot, it, true))
            lastClickedMarker = Pair(marker, reportPlot)
        }
        // Reruns title clustering for the current camera after the selection change.
        reportTitleClusterManager?.onCameraIdle()
    }

    /**
     * Returns false, so the click is not reported as handled.
     */
    override fun onMarkerClick(marker: Marker): Boolean = false

    override fun onMapClick(latLng: LatLng) {
        // unused
    }

    override fun onInfoWindowClick(marker: Marker) {
        // unused
    }

    override fun onCameraMoveStarted(reason: Int) {
        // unused
    }

    /**
     * Skipped while hidden, while empty, or when there are no titles and no cluster manager yet.
     * The centre guide is applied only when the selected report has a title and lies within 1 m of
     * the map centre. The flag is then reset, so later idles at that spot pass false.
     */
    override fun onCameraIdle(googleMap: GoogleMap) {
        if (visible && currentReportList.isNotEmpty() && (reportTitleClusterManager != null || titleReportList.isNotEmpty())) {
            updateReportTitles()
            // 選択中のマーカーが画面中心にある場合、中心ガイド表示フラグを反映する
            val isCenterReport = titleReportList.find { it.markerId == selectedReportId }
            if (isCenterReport != null) {
                val distance = SphericalUtil.computeDistanceBetween(isCenterReport.position, manager.currentCenter)
                if (distance <= 1.0) {
                    manager.setDrawCenterGuide(isShowCenterGuide)
                    isShowCenterGuide = false
                }
            }
        }
    }

    /**
     * ズームが上限を超えている場合、カメラをアニメーションさせる
     * @return ズーム変更（アニメーション）したかどうか
     */
    fun animateCameraIfOverLimit(): Boolean = manager.animateCameraIfOverLimit(REPORT_MODE_MAX_ZOOM)

    /**
     * With no titles, an existing manager is emptied and reclustered. The first time titles exist,
     * a cluster manager and ReportTitleRenderer are built over titleReportList with the current
     * question type, which stays fixed until clearMap drops the manager. Every call ends by
     * reclustering for the current camera.
     */
    private fun updateReportTitles() {
        if (titleReportList.isEmpty()) {
            reportTitleClusterManager?.let {
                it.clearItems()
                it.cluster() // 空のクラスタでも最新のレイアウトを表示する
            }
        } else if (reportTitleClusterManager == null) {
            val cluster = manager.newClusterManager<RadarReportTitlePlot>()
            val renderer =
                ReportTitleRenderer(
                    context,
                    manager.requireGoogleMap(),
                    cluster,
                    titleReportList,
                    this as CommonReportLayer,
                    currentQuestion?.type,
                )
            // Cluster animation is switched off for the title balloons.
            renderer.setAnimation(false)
            cluster.setRenderer(renderer)
            reportTitleClusterManager = cluster
        }
        reportTitleClusterManager?.onCameraIdle()
    }

    /**
     * 画面の横幅から半径を計算
     * @param projection 地図の投影情報
     * @param centerLatLon 中心座標
     * @return 半径（2桁まで）
     */
    fun calculateRadiusFromVisibleWidth(
        projection: Projection,
        centerLatLon: LatLon,
    ): Int {
        // Measures the great-circle distance along the centre latitude between the west and east
        // edges of the visible bounds. Half of that in km is the radius, clamped to 2–1500 km and
        // rounded up. Example: a visible width of 37.2 km gives 18.6, which rounds to 19; a width
        // of 2468 km gives 1234, which rounds to 1300.
        val visibleRegion = projection.visibleRegion
        val leftCenter = LatLng(centerLatLon.latitude, visibleRegion.latLngBounds.southwest.longitude)
        val rightCenter = LatLng(centerLatLon.latitude, visibleRegion.latLngBounds.northeast.longitude)
        val widthMeters = SphericalUtil.computeDistanceBetween(leftCenter, rightCenter)
        val radiusKm = (widthMeters / 2) / 1000.0
        val clampedRadius = radiusKm.coerceIn(2.0, 1500.0)
        return roundToTwoSignificantDigits(clampedRadius)
    }

    /**
     * 数値を2桁で切り上げ
     * @param value 元の数値
     * @return 2桁切り上げ後の数値
     */
    private fun roundToTwoSignificantDigits(value: Double): Int {
        // Guards against log10(0), which is negative infinity; the caller's clamp keeps the values
        // at 2 or more.
        if (value == 0.0) return 0

        val magnitude = floor(log10(value)).toInt()
        // Below 100 the factor stays 1, so values are rounded up to whole numbers: 2.35 becomes 3
        // and 18.6 becomes 19. For 1234 the magnitude is 3, the factor 100, and ceil(12.34)·100 =
        // 1300.
        val factor = 10.0.pow((magnitude - 1).coerceAtLeast(0))

        return (ceil(value / factor) * factor).toInt()
    }

    /**
     * This layer offers no help page.
     */
    override fun getHelpPageUri(context: Context): Uri? = null

    companion object {
        private const val TAG = "ReportModeLayer"
        /**
         * Shared by zoomLimit and animateCameraIfOverLimit.
         */
        const val REPORT_MODE_MAX_ZOOM = 13.5f
        private const val CARD_FADE_DURATION = 500L
        /**
         * Used both as the fallback title zIndex and as the offset added for a selected marker.
         */
        private const val Z_INDEX_SELECTED_REPORT_MARKER = 100f
    }
}
