/*
 * Draws a horizontal row of time-series plots with one selected plot, and turns taps and drags
 * into a selected index that is reported to a listener. update stores the list, labels and style
 * flags, computes the spacing between plots and reports the starting selection; until it runs,
 * nothing is drawn and touches are ignored. Touch events map an x position to an index, store it
 * in selectedIndex and notify the listener, and onDraw reads that same state. The isActionDown
 * flag is set by touch handling and read by onDraw to add a gradient around the selected plot
 * while the finger is down.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.renvanix.touch.R
import com.renvanix.touch.model.TimeSeriesModeContent
import com.renvanix.touch.model.radar.SliderDesign
import com.renvanix.touch.util.ZoomRadarUtil
import kotlin.math.floor

class RadarSliderView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attributeSet, defStyleAttr) {
    interface RadarSliderViewListener {
        fun onSliderTapMove(
            index: Int,
            tileInfoData: TimeSeriesModeContent,
            posX: Float,
            isSequenceChanged: Boolean,
            isAnimation: Boolean = false
        )
    }

    /**
     * Called on every reported selection: from update, from forceUpdate, and from touch handling
     * only when the index actually changes.
     */
    var listener: RadarSliderViewListener? = null

    private var scaleType = ZoomRadarSequenceControlView.Scale.SIMPLE
    private var labelLeft: String? = null
    private var labelRight: String? = null
    private var design = SliderDesign.OTHER
    private var pagePosition: PagePosition? = null

    private val colorNormal: Int by lazy {
        ContextCompat.getColor(context, PlotSettings.WHITE.colorResId)
    }
    private val colorForecast: Int by lazy {
        ContextCompat.getColor(context, PlotSettings.ORANGE.colorResId)
    }
    private val colorGradationStart by lazy {
        ContextCompat.getColor(context, R.color.radar_seq_grad_start)
    }
    private val colorGradationEnd by lazy {
        ContextCompat.getColor(context, R.color.radar_seq_grad_end)
    }
    private val radiusNormal by lazy {
        resources.getDimension(PlotSettings.WHITE.dimenResId)
    }
    private val radiusMedium by lazy {
        resources.getDimension(PlotSettings.ORANGE_MEDIUM.dimenResId)
    }
    private val radiusLarge by lazy {
        resources.getDimension(R.dimen.zoomradar_seq_large_radius)
    }
    private val labelRect by lazy {
        val size = resources.getDimension(R.dimen.zoomradar_seq_small_rect_width)
        RectF(0f, 0f, size, size)
    }
    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = resources.getDimension(R.dimen.dp10)
        }
    }

    /**
     * Setting this directly neither redraws nor notifies the listener; forceUpdate does both.
     */
    var selectedIndex: Int = 0 // タイムシーケンス全体における現在 index

    /**
     * Horizontal distance between neighbouring plots, set by update; it stays 0 until update has
     * run.
     */
    private var plotSpan: Float = 0f
    private var horizontalPadding: Float = 0f

    // コンポーネントに説明ラベルを表示する
    private var showCurrent = true

    private var clippedTileDataList: List<TimeSeriesModeContent>? = null
    private var isActionDown = false

    /**
     * True only when a divide index list exists and the scale is HOUR3; it stops the first and
     * last plots from being drawn as squares and allows the dummy plots.
     */
    private var drawRectByDivideIndex = false

    fun update(
        _clippedTileDataList: List<TimeSeriesModeContent>,
        _index: Int,
        _sliderWidth: Int,
        _scaleType: ZoomRadarSequenceControlView.Scale,
        _showCurrent: Boolean,
        _labelLeft: String?,
        _labelRight: String?,
        _hasDivideIndexList: Boolean,
        _design: SliderDesign,
        _pagePosition: PagePosition?
    ) {
        selectedIndex = _index
        clippedTileDataList = _clippedTileDataList
        scaleType = _scaleType
        showCurrent = _showCurrent
        labelLeft = _labelLeft
        labelRight = _labelRight
        design = _design
        pagePosition = _pagePosition

        drawRectByDivideIndex = _hasDivideIndexList && scaleType == ZoomRadarSequenceControlView.Scale.HOUR3
        horizontalPadding = resources.getDimension(design.sliderHorizontalPadding)

        // view毎に異なるsliderWidthを使用し、スライダの初期位置を調整。
        // plotSpanもtileDataのサイズに応じて変えるようにしておく。
        clippedTileDataList?.apply {
            // The span divides the usable width by the number of gaps, so the first plot sits at
            // horizontalPadding and the last at sliderWidth minus horizontalPadding, e.g. width
            // 300, padding 20, 5 items gives 260 / 4 = 65. With zero or one item the divisor is
            // forced to 1.
            plotSpan = (_sliderWidth - horizontalPadding * 2) / (size - 1).coerceAtLeast(1)
            // Reports with isSequenceChanged = true, which only this call passes.
            onSliderTapMove(this, selectedIndex, true)
        }

        invalidate()
    }

    fun forceUpdate(
        index: Int? = null,
        isAnimation: Boolean = false
    ) {
        // A null index keeps the current selection but still re-notifies the listener, with
        // isSequenceChanged = false.
        selectedIndex = index ?: selectedIndex

        clippedTileDataList?.run {
            onSliderTapMove(this, selectedIndex, false, isAnimation)
        }
        invalidate()
    }

    /**
     * Only the list, scale and labels are reset; with the list null, onDraw draws nothing and
     * onTouchEvent ignores input.
     */
    fun clear() {
        clippedTileDataList = null
        scaleType = ZoomRadarSequenceControlView.Scale.SIMPLE
        labelLeft = null
        labelRight = null

        invalidate()
    }

    fun getCurrentTileInfoData(): TimeSeriesModeContent? {
        return clippedTileDataList?.let {
            // Returns null if the stored index is past the end, for example after a shorter list
            // has been loaded.
            if (selectedIndex < it.size) it[selectedIndex] else null
        }
    }

    private enum class PlotSettings(
        val colorResId: Int,
        val dimenResId: Int
    ) {
        WHITE(R.color.radar_seq_normal, R.dimen.zoomradar_seq_small_radius), // 通常
        ORANGE(R.color.radar_seq_forecast, R.dimen.zoomradar_seq_small_radius),
        ORANGE_MEDIUM(R.color.radar_seq_forecast, R.dimen.zoomradar_seq_medium_radius), // 有料
        WHITE_DUMMY(R.color.radar_seq_normal_dummy, R.dimen.zoomradar_seq_small_radius), // ダミー白
        ORANGE_DUMMY(R.color.radar_seq_forecast_dummy, R.dimen.zoomradar_seq_small_radius), // ダミー橙（無料）
        ORANGE_MEDIUM_DUMMY(R.color.radar_seq_forecast_dummy, R.dimen.zoomradar_seq_medium_radius); // ダミー橙（有料）

        companion object {
            /**
             * Forecast and premium gives ORANGE_MEDIUM_DUMMY, forecast alone gives ORANGE_DUMMY,
             * anything else gives WHITE_DUMMY.
             */
            fun ofDummy(data: TimeSeriesModeContent): PlotSettings {
                if (data.isForecast) {
                    if (data.isPremium) {
                        return ORANGE_MEDIUM_DUMMY
                    }
                    return ORANGE_DUMMY
                }
                return WHITE_DUMMY
            }
        }
    }

    private fun drawDummyPlot(
        canvas: Canvas?,
        plotSettings: PlotSettings?,
        isLeft: Boolean
    ) {
        if (canvas == null || plotSettings == null) return

        paint.color = ContextCompat.getColor(context, plotSettings.colorResId)
        val dummyPlotRadius = resources.getDimension(plotSettings.dimenResId)
        val positionY = height / 2f

        // 重ならない程度に描画する（少し多めでも大丈夫）
        val dummyPlotCount =
            kotlin.math.ceil((horizontalPadding / plotSpan).toDouble()).toInt()

        for (i in 1..dummyPlotCount) {
            val positionX = if (isLeft) {
                // Left dots step outward from the first plot's x (horizontalPadding), right dots
                // from width minus padding, one span at a time.
                horizontalPadding - plotSpan * i
            } else {
                width - horizontalPadding + plotSpan * i
            }
            canvas.drawCircle(positionX, positionY, dummyPlotRadius, paint)
        }
    }

    override fun onDraw(
        canvas: Canvas
    ) {
        val tileDataList = clippedTileDataList
        if (tileDataList == null) {
            super.onDraw(canvas)
            return
        }

        // This index decides which plot may be drawn as the "now" square and labeled.
        val currentIndex = ZoomRadarUtil.getBoundaryIndex(tileDataList) ?: -1

        var firstDummyPlot: PlotSettings? = null
        var lastDummyPlot: PlotSettings? = null

        tileDataList.forEachIndexed { index, data ->

            if (index == 0) {
                // Both ends are recorded so the dummy plots carry on the style of the edge they
                // extend. With one item only the first is set, so the right-side dummies are
                // skipped.
                firstDummyPlot = PlotSettings.ofDummy(data)
            } else if (index == tileDataList.size - 1) {
                lastDummyPlot = PlotSettings.ofDummy(data)
            }

            // The colour set here is also used for this plot's label, because drawLabel gets the
            // same paint.
            paint.color = if (data.isForecast) colorForecast else colorNormal
            val positionX = horizontalPadding + plotSpan * index
            val positionY = height / 2f

            if (selectedIndex == index) {
                if (isActionDown) {
                    // The gradient is centered on the selected plot, with a radius of three large
                    // radii; beyond that, CLAMP fills with the end colour. drawPaint fills the
                    // whole canvas with it.
                    val shader = RadialGradient(
                        positionX, positionY, radiusLarge * 3, colorGradationStart,
                        colorGradationEnd, Shader.TileMode.CLAMP
                    )
                    paint.shader = shader
                    canvas.drawPaint(paint)
                    // The shader is cleared so the circle and all later plots use the plain colour
                    // again.
                    paint.shader = null
                }
                canvas.drawCircle(positionX, positionY, radiusLarge, paint)
            } else {
                // Squares go, in order of priority, to plots with their own label, to the current
                // plot when showCurrent is true, and to the two ends unless drawRectByDivideIndex
                // is set.
                if (data.label.isNotEmpty()) {
                    drawRect(canvas, positionX, positionY)
                } else if (showCurrent && currentIndex == index) {
                    drawRect(canvas, positionX, positionY)
                } else if (!drawRectByDivideIndex && (index == 0 || index == tileDataList.lastIndex)) {
                    drawRect(canvas, positionX, positionY)
                } else {
                    canvas.drawCircle(
                        positionX,
                        positionY,
                        if (data.isPremium || scaleType.isSimple()) radiusMedium else radiusNormal,
                        paint
                    )
                }
            }

            val left = index == 0
            val right = index == tileDataList.size - 1

            // Label priority follows the same order as the squares: the item's own label, then the
            // "now" string, then labelLeft on the first plot, then labelRight on the last.
            val label = if (data.label.isNotEmpty()) {
                data.label
            } else if (showCurrent && currentIndex == index) {
                resources.getString(R.string.now)
            } else if (!labelLeft.isNullOrEmpty() && left) {
                labelLeft
            } else if (!labelRight.isNullOrEmpty() && right) {
                labelRight
            } else null

            if (label != null) {
                drawLabel(canvas, width, label, positionX, positionY, paint, left, right)
            }
        }

        if (drawRectByDivideIndex && design == SliderDesign.AME) {
            // The first page draws dummies only on the right, the last page only on the left, and
            // any other position, including null, draws both sides.
            when (pagePosition) {
                PagePosition.FIRST -> {
                    drawDummyPlot(canvas, lastDummyPlot, false)
                }

                PagePosition.LAST -> {
                    drawDummyPlot(canvas, firstDummyPlot, true)
                }

                else -> {
                    drawDummyPlot(canvas, lastDummyPlot, false)
                    drawDummyPlot(canvas, firstDummyPlot, true)
                }
            }
        }
        super.onDraw(canvas)
    }

    private fun drawLabel(
        canvas: Canvas,
        width: Int,
        label: String,
        posX: Float,
        posY: Float,
        paint: Paint,
        left: Boolean,
        right: Boolean
    ) {
        val textWidth = paint.measureText(label)
        // getFontMetrics with null returns the recommended line spacing, used here as the text
        // height to place the baseline below the marker square.
        val textHeight = paint.getFontMetrics(null)

        var labelPosX = posX - textWidth / 2
        val labelPosY = posY + textHeight + resources.getDimension(R.dimen.zoomradar_seq_small_rect_width) / 2

        // At the left end, or if the centered text would start left of 0, the text's left edge is
        // lined up with the left edge of the marker square; the right end is handled the same way
        // against its right edge.
        if (left || labelPosX < 0) {
            labelPosX = posX - resources.getDimension(R.dimen.zoomradar_seq_small_rect_width) / 2
        } else if (right || width < labelPosX + textWidth) {
            labelPosX = posX - textWidth + resources.getDimension(R.dimen.zoomradar_seq_small_rect_width) / 2
        }

        canvas.drawText(label, labelPosX, labelPosY, paint)
    }

    /**
     * Recenters the rectangle on (x, y) and keeps its size; labelRect is shared and changed in
     * place for every square.
     */
    private fun moveTo(rect: RectF, x: Float, y: Float) {
        val halfWidth = rect.width() / 2
        val halfHeight = rect.height() / 2
        rect.set(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true on every path keeps the view receiving the move and up events of the
        // gesture.
        event ?: return true

        val tileDataList = clippedTileDataList
        if (tileDataList.isNullOrEmpty()) {
            return true // 無視する
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isActionDown = true
                onSelectIndex(event)
            }

            MotionEvent.ACTION_MOVE -> onSelectIndex(event)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Up and cancel only clear the pressed state and redraw without the gradient; the
                // selection stays.
                isActionDown = false
                invalidate()
            }
        }
        return true
    }

    private fun onSelectIndex(event: MotionEvent) {
        val index = motionEventToIndex(event)
        // Drags within the same plot do not notify the listener again.
        if (selectedIndex != index) {
            selectedIndex = index
            clippedTileDataList?.run {
                onSliderTapMove(this, index, false)
            }
            invalidate()
        }
    }

    private fun motionEventToIndex(event: MotionEvent): Int {
        return clippedTileDataList?.let {
            // Touches inside the left padding select the first plot.
            if (event.x < horizontalPadding) {
                return 0
            }
            // The floor maps each x to the plot at or left of it, e.g. x = 150, padding 20, span
            // 65 gives floor(130 / 65) = 2; any index past the end is clamped to the last plot.
            val index = floor((event.x.toDouble() - horizontalPadding) / plotSpan).toInt()
            if (it.size <= index) it.size - 1 else index
        } ?: -1
    }

    private fun drawRect(canvas: Canvas?, posX: Float, posY: Float) {
        moveTo(labelRect, posX, posY)
        canvas?.drawRect(labelRect, paint)
    }

    private fun onSliderTapMove(
        clippedTileDataList: List<TimeSeriesModeContent>,
        index: Int,
        isSequenceChanged: Boolean,
        isAnimation: Boolean = false
    ) {
        // The reported x is measured from the first plot and does not add horizontalPadding, e.g.
        // index 2 with span 65 gives 130.
        val selectedX = plotSpan * index
        // getOrNull means an out-of-range index, such as -1, produces no callback.
        val info = clippedTileDataList.getOrNull(index)
        info?.run {
            listener?.onSliderTapMove(index, this, selectedX, isSequenceChanged, isAnimation)   // 時刻・現在からの時刻変更更新
        }
    }
}
