/*
 * Shows report plots as markers on a Google map, keeps one of them selected, and feeds the same
 * report list to a horizontal card list. `plotReportModeMarker` adds new valid reports to
 * `currentReportList` and `titleReportList` and places their markers through `MapManager`. It then
 * either fades them in with animators or refreshes the title clusters straight away.
 * `onReportMarkerClick` moves marker ids between `reportMarkerIds` and `selectedMarkerIds` and
 * swaps icons and z-index, and `onCameraIdle` re-clusters titles and handles the center guide. The
 * fade-out animator only exists after a fade-in run, so `onFadeOutReportPlot` needs
 * `animateMarkersAppearance` to have run first. `clearMap` tears down markers, clusters,
 * listeners, adapter and icon cache together.
 */
package com.renvanix.touch.fragment.radar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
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
 * 地図上にリポートマーカーとタイトルを表示し、選択状態とカード表示を管理するレイヤー
 */
class ReportSelectionLayer(
    private val fragment: ZoomRadarFragment,
    private val manager: MapManager,
): RadarLayerDelegate, CommonReportLayer {

    /********************
     * プロパティ
     ********************/

    private val REPORT_FADE_OUT_ALPHA = 0.2f
    /**
     * Holds only the most recent fade-in; each `animateMarkersAppearance` call replaces it, so
     * pause, resume and cancel reach just the latest batch of markers.
     */
    private var fadeInAnimator: ValueAnimator? = null
    private var fadeOutAnimator: ValueAnimator? = null
    /**
     * Set by `onFadeOutReportPlot` and run at most once, when the fade-out animator ends, after
     * which it is cleared.
     */
    private var fadeOutCallback: (() -> Unit)? = null

    /** 現在表示中のリポートマーカーのリスト **/
    override val currentReportList = mutableListOf<RadarReportPlot>()

    /** 現在表示中のレポートタイトルリスト */
    private val titleReportList = mutableListOf<RadarReportPlot>()

    /** 地図モード */
    private var plotMode: RadarReportPlotMode = RadarReportPlotMode.AME

    /** レポートモードカード表示アダプタ */
    private var reportModeCardAdapter: ReportModeCardAdapter? = null
    /**
     * RecyclerView that the card adapter was attached to, kept so `clearMap` can remove the layout
     * listener, snap helper, scroll listener, decoration and adapter from the same view.
     */
    private var reportModeCardAdapterHost: RecyclerView? = null

    /** 地図上のClusterManager(レポートタイトル用) */
    private var reportTitleClusterManager: ClusterManager<RadarReportTitlePlot>? = null

    /** 現在選択中のリポートID */
    override var selectedReportId: String? = null
    /**
     * Set from the caller's flag in `scrollToReportPosition` and forced to false by
     * `scrollToPosition`.
     */
    internal var isProgrammaticSelection: Boolean = false
    /**
     * -1 means no card is selected; both scroll methods return false without scrolling when the
     * target equals this index, and this class only reads it.
     */
    internal var selectedReportItemIndex: Int = -1

    /** レポートタイトルをクリックしたときに呼び出されるコールバック */
    var onBalloonClickCallback: ((RadarReportTitlePlot, List<RadarReportPlot>) -> Unit)? = null

    /**
     * Registered in `createReportPhotoView` and removed from the host's `ViewTreeObserver` in
     * `clearMap`.
     */
    internal var reportModeCardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * This and the next two fields are detached from the host and nulled by `clearMap`; this class
     * does not assign them itself.
     */
    internal var reportModeSnapHelper: PagerSnapHelper? = null
    internal var reportModeScrollListener: CenterScrollListener? = null
    internal var reportModeCardItemDecoration: RecyclerView.ItemDecoration? = null

    /** リポートマーカーIDリスト */
    private val reportMarkerIds = mutableListOf<String>()
    /** リポートマーカーアイコンのキャッシュ */
    private val markerIconDescriptorCache = mutableMapOf<String, BitmapDescriptor>()

    /**
     * When false, `onCameraIdle` returns at once; `reset` sets it back to true.
     */
    private var visible = true
    /**
     * Reports the companion's 13.5 zoom limit through the delegate interface.
     */
    override val zoomLimit: Float = REPORT_MODE_MAX_ZOOM
    /**
     * Set by a marker tap and consumed by `onCameraIdle` the first time the selected titled report
     * sits at the map center.
     */
    private var isShowCenterGuide: Boolean = false
    // 直前にクリックされたリポートマーカー
    private var lastClickedMarker: Pair<Marker, RadarReportPlot>? = null
    // 選択中のマーカーIDリスト
    private var selectedMarkerIds = mutableListOf<String>()

    // 透過マーカー（遅延初期化）
    private val transparentMarkerBD by lazy {
        // A 1x1 alpha-only bitmap used as an invisible icon for invalid reports or missing icon
        // resources; it is built lazily, on first use.
        val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
        BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /********************
     * パブリックメゾット
     ********************/
    /**
     *  地図モードを設定する。
     */
    fun setMode(overlayMode: OverlayInfo.Mode?) {
        // 変換できない場合はAMEとして扱う
        plotMode = overlayMode?.let { RadarReportPlotMode.toRadarReportPlotMode(it) } ?: RadarReportPlotMode.AME
    }

    /**
     * @inheritDoc
     */
    override fun setVisibility(visible: Boolean) {
        // Stored so `onCameraIdle` stops refreshing titles; only the title cluster markers are
        // toggled here, while report markers keep their visibility.
        this.visible = visible

        // レポートタイトルのマーカーの表示を切り替える
        reportTitleClusterManager?.markerCollection?.markers?.forEach { marker ->
            marker.isVisible = visible
        }
    }

    /**
     * Forwards a title balloon tap to the registered callback; it does nothing when no callback is
     * set.
     */
    override fun onBalloonClick(item: RadarReportTitlePlot, reportList: List<RadarReportPlot>) {
        onBalloonClickCallback?.invoke(item, reportList)
    }

    /**
     * Appends new reports, places their markers and then either animates them in or refreshes
     * titles. If nothing new and valid arrives, nothing happens and `onFadeInComplete` is never
     * called.
     */
    fun plotReportModeMarker(
        plotList: List<RadarReportPlot>,
        withAnimation: Boolean,
        isStartInstantly: Boolean,
        onFadeInComplete: () -> Unit,
    ) {
        Logger.v(TAG, "plotReportModeMarker(): plotList=%d, currentReportList=%d", plotList.size, currentReportList.size)

        // Keeps only valid reports not already held, using `equals` via `contains`, so re-sending
        // the same plots adds nothing.
        val validNewReports = plotList.filter { it.isValid && !currentReportList.contains(it) }
        if (validNewReports.isNotEmpty()) {
            Logger.v(TAG, "plotReportModeMarker(): plotList = %d", plotList.size)

            currentReportList.addAll(validNewReports)

            // タイトルリストを更新
            validNewReports.filter { it.title.isNotEmpty() }
                .let { titleReports ->
                    titleReportList.addAll(titleReports)
                }

            // Collects the markers actually created so the animators can drive their alpha.
            val newMarkers = mutableListOf<Marker>()

            // Walks every held report except selected ones, not only the new ones, adding each
            // under its `markerId` with an icon from `getMarkerIcon`.
            currentReportList.filter { !selectedMarkerIds.contains(it.markerId) }.forEach { reportPlot ->
                val icon = getMarkerIcon(reportPlot, false) ?: return@forEach
                val markerId = reportPlot.markerId
                val options = MarkerOptions()
                    .position(reportPlot.position)
                    .anchor(0.5f, 0.5f)
                    .zIndex(reportPlot.type.zIndex)
                    .icon(icon)
                    .alpha(if (withAnimation) 0.0f else 1.0f) // アニメーション時は透明で開始
                // The returned marker may be null; only non-null markers are animated, but the id
                // is recorded either way for `clearMap` and `clearMarkerAlpha`.
                val marker = manager.addMarker(markerId, options, reportPlot)
                marker?.let { newMarkers.add(it) }
                reportMarkerIds.add(reportPlot.markerId)
            }

            // レポートマーカーのアニメーション表示
            if (withAnimation && newMarkers.isNotEmpty()) {
                animateMarkersAppearance(newMarkers, isStartInstantly, onFadeInComplete)
            } else {
                // Without animation, or when no marker was created, titles are rebuilt now and the
                // completion callback fires synchronously.
                updateReportTitles()
                onFadeInComplete()
            }

            // Example: the list held 5 and 3 new reports arrive, so the size is 8 and the insert
            // range starts at 8 - 3 = 5 with count 3.
            reportModeCardAdapter?.notifyItemRangeInserted(currentReportList.size - validNewReports.size, validNewReports.size)
        }
    }

    /**
     * Builds two animators over the same marker list: the fade-in starts at once after its delay,
     * and the fade-out is only prepared, started later by `onFadeOutReportPlot`.
     */
    private fun animateMarkersAppearance(
        newMarkers: List<Marker>,
        isStartInstantly: Boolean,
        onFadeInComplete: () -> Unit,
    ) {
        Logger.v(TAG, "animateMarkersAppearance(): markers=%d", newMarkers.size)
        // アルファ値を0から1に変更するアニメーター
        val fadeInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            // 300 ms per fade.
            duration = MARKER_FADE_DURATION
            interpolator = AccelerateDecelerateInterpolator()

            // Each frame writes the current alpha to every marker in the batch.
            addUpdateListener { animator ->
                val alpha = animator.animatedValue as Float
                newMarkers.forEach { marker ->
                    marker.alpha = alpha
                }
            }

            // アニメーション終了時にコールバックを実行
            addListener(FadeInListener(onFadeInComplete))

            // With the 300 ms duration, the fade-in finishes about 600 ms after start when
            // `isStartInstantly` is true, or 1300 ms otherwise.
            startDelay = if (isStartInstantly) 300L else 1000L
            start()
        }
        // Overwrites the previous reference; an earlier animator that is still running can no
        // longer be paused or cancelled from this class.
        this.fadeInAnimator = fadeInAnimator

        // Fades from 1 down to 0.2, so the markers stay faintly visible instead of vanishing.
        val fadeOutAnimator = ValueAnimator.ofFloat(1f, REPORT_FADE_OUT_ALPHA).apply {
            // The 500 ms delay applies each time `start()` is called from `onFadeOutReportPlot`.
            startDelay = 500L
            duration = MARKER_FADE_DURATION
            interpolator = AccelerateDecelerateInterpolator()

            addUpdateListener { animator ->
                val alpha = animator.animatedValue as Float
                newMarkers.forEach { marker ->
                    marker.alpha = alpha
                }
            }

            // アニメーション終了時にコールバックを実行
            addListener(object : AnimatorListenerAdapter() {
                // Android also calls `onAnimationEnd` after a cancel, so `onCancelReportAnimation`
                // still runs a pending fade-out callback.
                override fun onAnimationEnd(animation: Animator) {
                    Logger.d(TAG, "ダイジェスト: fadeOutAnimatorが終了")
                    fadeOutCallback?.invoke()
                    // Cleared so a later end of the same animator does not repeat the callback.
                    fadeOutCallback = null
                }
            })
        }
        this.fadeOutAnimator = fadeOutAnimator
    }

    /**
     * If no fade-in batch was ever animated, `fadeOutAnimator` is null, and the callback is stored
     * but not invoked until a later fade-out ends.
     */
    fun onFadeOutReportPlot(onCompleted: () -> Unit) {
        this.fadeOutCallback = onCompleted
        fadeOutAnimator?.start()
    }

    /**
     * Pauses or resumes both animators together; null animators are skipped.
     */
    fun onPauseReportAnimation(isPause: Boolean) {
        if (isPause) {
            fadeInAnimator?.pause()
            fadeOutAnimator?.pause()
        } else {
            fadeInAnimator?.resume()
            fadeOutAnimator?.resume()
        }
    }

    /**
     * Cancelling also ends them, which triggers the fade-in listener and any pending fade-out
     * callback.
     */
    fun onCancelReportAnimation() {
        fadeInAnimator?.cancel()
        fadeOutAnimator?.cancel()
    }


    /**
     * リポートマーカーアイコン取得
     */
    private fun getMarkerIcon(reportPlot: RadarReportPlot, isSelected: Boolean): BitmapDescriptor {
        // Invalid reports get the invisible 1x1 icon, with no cache entry.
        if (!reportPlot.isValid) return transparentMarkerBD

        // Cache keys combine a type prefix, the mode code, the icon or color resource id and a
        // "_selected" suffix, for example mode code "c", id 42, selected gives
        // "photo_c/42_selected".
        return when (reportPlot.type) {
            // PHOTO and NO_IMAGE share the same icon source, size and key prefix.
            RadarReportPlot.Type.PHOTO,
            RadarReportPlot.Type.NO_IMAGE,
                -> {
                // A null icon for the current mode falls back to the invisible icon.
                reportPlot.getWeatherPhotoIcon(plotMode)?.let { weatherPhotoIcon ->
                    val key = "photo_%s/%d%s".format(plotMode.code, weatherPhotoIcon, if (isSelected) "_selected" else "")
                    // On a cache hit the stored descriptor is returned without decoding or scaling
                    // again.
                    markerIconDescriptorCache[key] ?: run {
                        val size = if (isSelected) {
                            // Selected markers use a separate, larger dimension resource, which is
                            // why selection is part of the cache key.
                            getContext(this).resources.getDimensionPixelSize(R.dimen.report_marker_size_selected)
                        } else {
                            getContext(this).resources.getDimensionPixelSize(R.dimen.report_marker_size)
                        }
                        // Decodes the drawable and scales it to a size-by-size square before
                        // wrapping it as a descriptor.
                        decodeResource(this, weatherPhotoIcon).let { bitmap ->
                            val bmp = Bitmap.createScaledBitmap(bitmap, size, size, true)
                            bmp.toDescriptor().also {
                                markerIconDescriptorCache[key] = it
                            }
                        }
                    }
                } ?: transparentMarkerBD
            }
            // Movie reports use their own icon source and movie-specific sizes under the "movie_"
            // prefix.
            RadarReportPlot.Type.MOVIE -> {
                reportPlot.getWeatherMovieIcon(plotMode)?.let { weatherMovieIcon ->
                    val key = "movie_%s/%d%s".format(plotMode.code, weatherMovieIcon, if (isSelected) "_selected" else "")
                    markerIconDescriptorCache[key] ?: run {
                        // 選択時はマーカーアイコンを大きくするサイズ指定
                        val size = if (isSelected) {
                            getContext(this).resources.getDimensionPixelSize(R.dimen.report_marker_size_movie_selected)
                        } else {
                            getContext(this).resources.getDimensionPixelSize(R.dimen.report_marker_size_movie)
                        }
                        // そのサイズで拡大縮小したアイコンを取得
                        decodeResource(this, weatherMovieIcon).let { bitmap ->
                            val bmp = Bitmap.createScaledBitmap(bitmap, size, size, true)
                            bmp.toDescriptor().also {
                                markerIconDescriptorCache[key] = it
                            }
                        }
                    }
                } ?: transparentMarkerBD
            }
            // GOTEN markers are drawn, not decoded: a circle in the resolved color with a white
            // border of the `dp08` dimension.
            RadarReportPlot.Type.GOTEN -> {
                // Here the resource id is a color, so the key holds the color id instead of an
                // icon id.
                reportPlot.getWeatherGotenColor(plotMode)?.let { weatherGotenColor ->
                    val key = "goten_%s/%d%s".format(plotMode.code, weatherGotenColor, if (isSelected) "_selected" else "")
                    markerIconDescriptorCache[key] ?: run {
                        val size = if (isSelected) {
                            getContext(this).resources.getDimensionPixelSize(R.dimen.report_marker_size_goten_selected)
                        } else {
                            getContext(this).resources.getDimensionPixelSize(R.dimen.report_marker_size_goten)
                        }
                        // Turns the color resource id into an ARGB value for the drawn circle.
                        val color = ContextCompat.getColor(getContext(this), weatherGotenColor)
                        TyphoonUtil.createCircleBitmap(getContext(this), size, color, true, R.dimen.dp08, Color.WHITE).let { bitmap ->
                            val bmp = Bitmap.createScaledBitmap(bitmap, size, size, true)
                            bmp.toDescriptor().also {
                                markerIconDescriptorCache[key] = it
                            }
                        }
                    }
                } ?: transparentMarkerBD
            }
            // Uses the same "goten_" key prefix as GOTEN, so both types share cached descriptors
            // for the same mode, color and selection.
            RadarReportPlot.Type.SORAMISSION -> {
                reportPlot.getWeatherGotenColor(plotMode)?.let { weatherGotenColor ->
                    val key = "goten_%s/%d%s".format(plotMode.code, weatherGotenColor, if (isSelected) "_selected" else "")
                    markerIconDescriptorCache[key] ?: run {
                        val size = if (isSelected) {
                            getContext(this).resources.getDimensionPixelSize(R.dimen.report_marker_size_goten_selected)
                        } else {
                            getContext(this).resources.getDimensionPixelSize(R.dimen.report_marker_size_goten)
                        }
                        val color = ContextCompat.getColor(getContext(this), weatherGotenColor)
                        TyphoonUtil.createCircleBitmap(getContext(this), size, color, true, R.dimen.dp08, Color.WHITE).let { bitmap ->
                            val bmp = Bitmap.createScaledBitmap(bitmap, size, size, true)
                            bmp.toDescriptor().also {
                                markerIconDescriptorCache[key] = it
                            }
                        }
                    }
                } ?: transparentMarkerBD
            }
        }
    }

    /**
     * 天気写真モード用のカード表示を作成
     */
    fun createReportPhotoView(
        container: RecyclerView,
        pinInfo: RadarPinManager.RadarPinInfo,
        pinColor: PinColor?,
        onCenterFlipCallback: CommonReportLayer.OnReportSelectedListener,
        onClickCallback: (RadarReportPlot?) -> Unit,
        onClickHeaderLinkCallback: (Uri) -> Unit,
    ) {
        // Builds the card list for the held reports: a fresh horizontal layout manager, a new
        // adapter over `currentReportList`, and a global layout listener.
        Logger.d(TAG, "createReportPhotoView: currentReportList=%d, pinInfo=%s", currentReportList.size, pinInfo)
        val layoutManager = LinearLayoutManager(getContext(this), LinearLayoutManager.HORIZONTAL, false)
        container.layoutManager = layoutManager
        // Hides the horizontal scrollbar.
        container.isHorizontalScrollBarEnabled = false

        // Removes decorations left from an earlier setup, always at index 0, until none remain.
        container.apply {
            while (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
        }

        // The adapter gets `currentReportList` itself, so later additions appear once
        // `notifyItemRangeInserted` is called.
        reportModeCardAdapter = ReportModeCardAdapter(
            getContext(this),
            getLifecycleContext(this),
            currentReportList,
            plotMode,
            pinInfo,
            pinColor,
            null,
            null,
        ).apply {
            setOnItemClickListener(object : ReportModeCardAdapter.OnItemClickListener {
                override fun onClickItem(view: View, position: Int) {
                    Logger.i(TAG, "onClickItem position=" + position)
                    // A position equal to the list size, one past the last report, is passed to
                    // the callback as null.
                    if (position == currentReportList.size) {
                        onClickCallback(null)
                    } else {
                        // カードをクリック
                        onClickCallback(currentReportList[position])
                    }
                }
                // Passes header link taps straight to the caller.
                override fun onClickHeaderLink(view: View, url: Uri) {
                    onClickHeaderLinkCallback(url);
                }
            })

            // ピンにコメントがある時だけヘッダービューを追加
            val pinCommentContent = pinInfo.zoomRadarComment
            // The header is added only when the pin's comment is a `ZoomRadarLocationComment` with
            // non-empty text.
            if (pinCommentContent is ZoomRadarLocationComment && pinCommentContent.comment.isNotEmpty()) {
                // The qualified `this@ReportSelectionLayer` is needed because plain `this` inside
                // `apply` is the adapter.
                val headerView = ReportHeaderView(getContext(this@ReportSelectionLayer))
                this.headerView = headerView
            }
        }

        // Records the container as host at the same time as the adapter is attached, so `clearMap`
        // can later detach both.
        container.adapter = reportModeCardAdapter.apply {
            reportModeCardAdapterHost = container
        }

        // レイアウト時のリスナーを登録し、解除用に保持
        container.viewTreeObserver.addOnGlobalLayoutListener(
            ReportPhotoLayoutListener(
                container,
                this,
                onCenterFlipCallback,
                layoutManager,
            ).also {
                // Keeps the listener so `clearMap` can unregister it; a second call without
                // `clearMap` replaces this reference.
                reportModeCardLayoutListener = it
            }
        )
    }

    /**
     *  指定位置のアイテムにスクロール
     */
    fun scrollToPosition(position: Int, container: RecyclerView): Boolean {
        // Jumps without smooth scrolling and returns false when the position is already the
        // selected card.
        Logger.d(TAG,"scrollToPosition position=%d", position)

        if (position == selectedReportItemIndex) return false
        // Unlike `scrollToReportPosition`, this always marks the scroll as not programmatic.
        isProgrammaticSelection = false

        // スクロール開始
        container.scrollToPosition(position)

        return true
    }

    /**
     * 指定レポートの位置にスクロール
     * @return スクロールが実行された場合はtrue、対象が見つからない場合はfalse
     */
    override fun scrollToReportPosition(container: RecyclerView, report: RadarReportPlot, isProgrammatic: Boolean): Boolean {
        // Finds the card by `equals`; a report not in the list logs an error and returns false.
        val position = currentReportList.indexOf(report)
        if (position < 0) {
            Logger.e(TAG, "scrollToReportPosition: リポートが見つからない: %s", report.markerId)
            return false
        }
        if (position == selectedReportItemIndex) return false

        Logger.d(TAG, "scrollToReportPosition reportItemIndex=%d, isProgrammatic=%s", position, isProgrammatic)
        // Records whether this scroll came from code before the view starts moving.
        isProgrammaticSelection = isProgrammatic
        container.scrollToPosition(position)
        return true
    }

    /**
     * Tapping an already selected report does nothing; otherwise the previous selection is
     * restored to a normal marker and the new one gets the selected icon and a raised z-index.
     */
    fun onReportMarkerClick(marker: Marker, reportPlot: RadarReportPlot, overlayMode: OverlayInfo.Mode? = null) {
        Logger.d(TAG, "onReportMarkerClick: markerId=%s, title=%s, mode=%s", reportPlot.markerId, reportPlot.title, overlayMode?.code)
        // 選択中のマーカーを再度タップした場合
        if (selectedReportId == reportPlot.markerId) {
            Logger.d(TAG, "既に選択中のため処理スキップ: title = %s", reportPlot.title)
            return
        }

        // 中心に移動した時にセンターガイドを表示する
        isShowCenterGuide = true
        // タップされたマーカーの情報を取得
        this.selectedReportId = reportPlot.markerId
        Logger.d(TAG, "マーカーをタップしました: selectedReportId = %s, mode = %s", selectedReportId, overlayMode)

        // 選択・非選択のマーカーのアイコンを切り替える

        lastClickedMarker?.let { (previousMarker, previousReportPlot) ->
            // 直前に選択されたマーカーを通常のリポートマーカーに戻す
            selectedMarkerIds.remove(previousReportPlot.markerId)
            // Puts the previous id back into `reportMarkerIds` without duplicating it, so
            // `clearMap` and `clearMarkerAlpha` cover it again.
            if (!reportMarkerIds.contains(previousReportPlot.markerId)) {
                reportMarkerIds.add(previousReportPlot.markerId)
            }
            // The icon and z-index are restored only while the previous marker still carries a
            // tag.
            previousMarker.tag?.let {
                previousMarker.zIndex = previousReportPlot.type.zIndex
                previousMarker.setIcon(getMarkerIcon(previousReportPlot, false))
            }
        }
        //選択されたリポートは通常のリポートマーカーからは除外する
        reportMarkerIds.remove(reportPlot.markerId)
        selectedMarkerIds.add(reportPlot.markerId)

        // タイトル表示でzIndexを変更させている場合はその影響もみるために
        val baseZIndex = titleReportList.find { it.id == reportPlot.id }?.zIndex ?: Z_INDEX_SELECTED_REPORT_MARKER
        // タイトルのバルーンより手前に表示する
        marker.zIndex = baseZIndex + Z_INDEX_SELECTED_REPORT_MARKER

        // Example of the z-index set above: a titled report with zIndex 99 becomes 99 + 100 = 199,
        // while a report without a title becomes 100 + 100 = 200.
        marker.setIcon(getMarkerIcon(reportPlot, true))

        // Remembered so the next tap can revert this marker.
        lastClickedMarker = Pair(marker, reportPlot)

        // タイトル表示を更新
        reportTitleClusterManager?.onCameraIdle()
    }

    /**
     * Only restores visibility; lists, markers and selection are left as they are.
     */
    override fun reset() {
        Logger.v(TAG, "reset()")
        visible = true
    }

    /**
     * Removes all markers, titles, listeners and the adapter, and clears the icon cache.
     */
    override fun clearMap() {
        Logger.v(TAG, "clearMap()")
        // Captured before the list is cleared so the adapter can be told how many rows went away;
        // for example, 8 reports gives a removal of range 0 to 8.
        val existCount = currentReportList.size

        // リポート関係のデータをクリア
        currentReportList.clear()

        // マーカークリアー
        manager.removeMarkers(reportMarkerIds)
        // Normal and selected ids live in separate lists, so each is removed from the map and
        // emptied in turn.
        reportMarkerIds.clear()
        lastClickedMarker = null

        // 選択中のマーカーはリポートマーカーIDリストに含まれないので個別に削除
        manager.removeMarkers(selectedMarkerIds)
        // After this, no marker id is tracked as selected or normal.
        selectedMarkerIds.clear()

        titleReportList.clear()

        // ClusterManagerもクリア
        reportTitleClusterManager?.let {
            // Clearing items and re-clustering takes the rendered title markers off the map before
            // the manager is dropped.
            it.clearItems()
            it.cluster()
            (it.renderer as? ReportTitleRenderer)?.clearCache()
        }
        // With the manager gone, the next `updateReportTitles` call with titles builds a fresh
        // one.
        reportTitleClusterManager = null

        // 現在見ている選択レポートIDはクリア
        this.selectedReportId = null

        // レイアウトリスナーを解除
        reportModeCardLayoutListener?.let { listener ->
            reportModeCardAdapterHost?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        }
        // Nulled even when there was no host, so a stale listener is never removed twice.
        reportModeCardLayoutListener = null

        // Passing null detaches the snap helper from its RecyclerView.
        reportModeSnapHelper?.attachToRecyclerView(null)
        reportModeSnapHelper = null

        // Removed only through the recorded host; without a host, the listener reference is just
        // dropped.
        reportModeScrollListener?.let {
            reportModeCardAdapterHost?.removeOnScrollListener(it)
        }
        reportModeScrollListener = null

        // リポートモードのカードのItemDecorationをクリア
        reportModeCardItemDecoration?.let {
            reportModeCardAdapterHost?.removeItemDecoration(it)
        }
        reportModeCardItemDecoration = null

        // The pin info is dropped before the adapter is told its rows were removed.
        reportModeCardAdapter?.let {
            it.pinInfo = null
            it.notifyItemRangeRemoved(0, existCount)
        }
        reportModeCardAdapter = null

        // Detaching the adapter empties the card view.
        reportModeCardAdapterHost?.adapter = null
        reportModeCardAdapterHost = null

        // マーカーアイコンキャッシュをクリア
        markerIconDescriptorCache.clear()
    }

    /**
     * Resets alpha to 1 for markers in `reportMarkerIds` only, so the selected marker is not
     * touched.
     */
    fun clearMarkerAlpha() {
        Logger.v(TAG, "clearMarkerAlpha()")
        // マーカーのアルファ値だけすべてリセット
        reportMarkerIds.forEach { markerId ->
            manager.getMarker(markerId)?.let { marker ->
                marker.alpha = 1.0f
            }
        }
    }

    /**
     * Rebuilds title clusters on each camera stop and shows the center guide once the selected
     * titled report is centered.
     */
    override fun onCameraIdle(googleMap: GoogleMap) {
        if (!visible) return
        // Skips when there are no reports, or when there are no titles and no cluster manager to
        // clear.
        if (currentReportList.isEmpty() || (reportTitleClusterManager == null && titleReportList.isEmpty())) return

        updateReportTitles()

        // 選択されているマーカーが中心に来た場合はセンターガイドの表示を更新する
        titleReportList.find { it.markerId == selectedReportId }?.let { selectedReport ->
            val distance = SphericalUtil.computeDistanceBetween(selectedReport.position, manager.currentCenter)
            // A distance of 1 m or less counts as centered; the guide flag is then reset, so the
            // next idle at the center turns the guide off.
            if (distance <= 1) {
                // 1m以下なら中心にあると判断
                manager.setDrawCenterGuide(isShowCenterGuide)
                isShowCenterGuide = false
            }
        }
    }

    /**
     * Report ClusterManager作成してレンダリング済みのタイトル更新
     */
    fun updateReportTitles() {
        // With no titles, an existing manager is emptied; none is created.
        if (titleReportList.isEmpty()) {
            reportTitleClusterManager?.let {
                it.clearItems()
                it.cluster()
            }
        } else {
            // Report ClusterManagerがまだ作成されていない場合は作成
            if (reportTitleClusterManager == null) {
                // Created once and reused; the renderer holds `titleReportList` itself, so later
                // additions are picked up on re-clustering.
                val clusterManager = manager.newClusterManager<RadarReportTitlePlot>()
                clusterManager.renderer = ReportTitleRenderer(getContext(this), manager.requireGoogleMap(), clusterManager, titleReportList, this).apply {
                    setAnimation(false) // NOTE: これでアニメーションを無効にさせる
                }
                reportTitleClusterManager = clusterManager
            }
        }
        // ClusterManagerを再クラスタリング
        reportTitleClusterManager?.onCameraIdle()
    }

    /**
     * This layer has no help page.
     */
    override fun getHelpPageUri(context: Context): Uri? = null

    companion object {
        /**
         * Log tag used by every log call in this class.
         */
        private const val TAG = "ReportOverlayLayer"

        /** レポートの最大ズーム値  */
        const val REPORT_MODE_MAX_ZOOM = 13.5f

        // マーカーのアニメーション時間
        private const val MARKER_FADE_DURATION = 300L

        // リポートタイトルのZIndex
        const val Z_INDEX_BALLOON_BASE = 99f

        /** 選択中のリポートマーカーのZIndex */
        const val Z_INDEX_SELECTED_REPORT_MARKER = 100f
        /**
         * `requireContext` throws when the fragment is not attached, so icon creation and card
         * setup need an attached fragment.
         */
        private fun getContext(obj: ReportSelectionLayer): Context {
            return obj.fragment.requireContext()
        }
        private fun getResources(obj: ReportSelectionLayer): Resources {
            return obj.fragment.resources
        }
        private fun getLifecycleContext(obj: ReportSelectionLayer): ZoomRadarFragment {
            return obj.fragment
        }
        /**
         * Decodes through the fragment's resources.
         */
        private fun decodeResource(obj: ReportSelectionLayer, id: Int): Bitmap {
            return BitmapFactory.decodeResource(getResources(obj), id)
        }
    }

    // このレイヤーでは処理しない
    override fun onMapClick(latLng: LatLng) {}
    /**
     * Returns false, reporting the click as not handled by this layer.
     */
    override fun onMarkerClick(marker: Marker): Boolean { return false }
    override fun onInfoWindowClick(marker: Marker) {}
    override fun onCameraMoveStarted(reason: Int) {}

}
