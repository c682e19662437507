/*
 * Renders a line chart offscreen into a widget bitmap that compares forecast (srf) temperatures,
 * drawn as a solid line with circles, against observed (obs) temperatures, drawn as a dashed line,
 * with weather icons and precipitation text stacked underneath. Styling comes from initColorType.
 * The axes are set by prepareBottomAxis and prepareLeftAxis. createSrfDataSet and createObsDataSet
 * build the datasets, returned to the caller. toBitmap measures and lays out the view, draws it,
 * crops the top and right margins using the viewport offsets, and appends the telop strip. A null
 * temperature splits a series into separate datasets, so a gap appears instead of a line across
 * missing values.
 */
package com.renvanix.touch.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.renvanix.android.util.Bitmaps
import com.renvanix.android.util.dpToPx
import com.renvanix.model.Size
import com.renvanix.touch.R
import com.renvanix.touch.model.Telop
import com.renvanix.touch.model.widget.PinpointWidgetTimeline
import com.renvanix.touch.model.widget.WidgetColorType
import com.renvanix.touch.view.MarkerData
import com.renvanix.touch.view.MarkerPosition
import com.renvanix.touch.view.MarkerType
import com.renvanix.touch.view.PinpointWidgetMarkerView
import java.time.ZonedDateTime
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class PinpointWidgetChart @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LineChart(context, attrs, defStyleAttr) {

  /**
   * Sizes are in dp. Values passed to chart-library setters are converted by the library, while
   * the offset and telop text size are converted here with dpToPx.
   */
  companion object {
    // 左の基準線幅
    private const val GRID_LINE_WIDTH_DP = 0.5f

    // 基準線幅
    private const val LIMIT_LINE_WIDTH_DP = 0.4f

    // ラベルテキストサイズ
    private const val LABEL_TEXT_SIZE_DP = 8f

    // ボトムのラベルはオフセット
    private const val BOTTOM_LABEL_OFFSET_DP = 2f

    // 線の太さ
    private const val LINE_WIDTH_DP = 1.8f
    /**
     * Line width of the dashed observed series.
     */
    private const val DASH_LINE_WIDTH_DP = 1.0f

    // 丸の半径
    private const val CIRCLE_SIZE_DP = 2.4f

    // 点線の長さと間隔
    private const val DASH_LINE_LENGTH_DP = 4.0f
    /**
     * Dash length and gap for enableDashedLine, which is called with phase 0.
     */
    private const val DASH_LINE_SPACE_DP = 4.0f

    // 天気アイコンテキストサイズ
    private const val TELOP_TEXT_SIZE_DP = 8f

    // 最小呼び出し回数
    private const val MIN_CALCULATE_TELOP_COUNT = 8

    /**
     * Nulls are kept so that each list index stays equal to the x position of that data point.
     */
    private fun srfTempList(dataList: List<PinpointWidgetTimeline.ComparisonData>): List<Float?> {
      return dataList.map { it.srf.temperature }
    }

    private fun obsTempList(dataList: List<PinpointWidgetTimeline.ComparisonData>): List<Float?> {
      return dataList.map { it.obs.temperature }
    }

    /**
     * Ignores nulls and returns null when the list is empty or every value is null.
     */
    private fun <T : Comparable<T>> minValue(list: List<T?>): T? {
      return list.filterNotNull().minOrNull()
    }

    private fun <T : Comparable<T>> maxValue(list: List<T?>): T? {
      return list.filterNotNull().maxOrNull()
    }

    /**
     * Gives the earliest index when the minimum repeats. An empty list gives -1.
     */
    private fun <T : Comparable<T>> minValueIndexOfFirst(list: List<T?>): Int {
      val min = minValue(list)
      return list.indexOfFirst { it == min }
    }

    private fun <T : Comparable<T>> maxValueIndexOfFirst(list: List<T?>): Int {
      val max = maxValue(list)
      return list.indexOfFirst { it == max }
    }

    /**
     * Full line height (bottom - top + leading of the font metrics), truncated to Int.
     */
    private fun calculateTextHeight(paint: Paint): Int {
      // 文字の高さを求める
      return paint.fontMetrics.run { bottom - top + leading }.toInt()
    }
  }

  /**
   * The chart is only drawn into bitmaps, so touch, legend and description are off and the
   * backgrounds are transparent.
   */
  init {
    setBackgroundColor(getColorFromRes(R.color.transparent))
    setGridBackgroundColor(getColorFromRes(R.color.transparent))
    setDrawMarkers(true)
    setDrawGridBackground(true)
    setDrawBorders(false)
    setTouchEnabled(false)
    noDataText = resources.getString(R.string.no_data)

    legend.isEnabled = false
    description.isEnabled = false
  }

  /**
   * 色タイプの設定
   */
  fun initColorType(colorType: WidgetColorType) {
    noDataTextColor = getColorFromRes(colorType.textColorType.textColorRes)

    // ボトム(縦線、日付) -------------------------------------------------------
    xAxis.run {
      // The x axis gets labels and an axis line but no vertical grid. The left axis gets labels
      // and horizontal grid lines but no axis line.
      initAxis(this, true, true, false, colorType)
      position = XAxis.XAxisPosition.BOTTOM
      yOffset = BOTTOM_LABEL_OFFSET_DP
    }

    // 左(温度) -----------------------------------------------------------------
    axisLeft.run {
      initAxis(this, true, false, true, colorType)
      gridLineWidth = GRID_LINE_WIDTH_DP
      gridColor = getColorFromRes(R.color.widget_pinpoint_grid)
    }

    // 右(温度) -----------------------------------------------------------------
    axisRight.run {
      // The right axis is hidden but still receives the same text style.
      isEnabled = false
      initAxis(this, false, false, false, colorType)
    }
  }

  /**
   * Each list index is one x position from 0 to size - 1. For example, 25 entries span x 0..24.
   */
  fun prepareBottomAxis(dataList: List<PinpointWidgetTimeline.ComparisonData>, colorType: WidgetColorType) {
    // 最小値最大値の線の色を変える
    setMinMax(dataList, colorType)

    // ボトムの軸の最大値最小値 -------------------------------------------------
    xAxis.run {
      // The formatter maps an x value back to the srf time at that index.
      valueFormatter = LabelFormatter().also { formatter ->
        val dates = dataList.map { data -> data.srf.time }
        formatter.labelList = dates
      }
      labelCount = dataList.size - 1
      axisMaximum = (dataList.size - 1).toFloat()
      axisMinimum = 0f
    }
  }

  /**
   * Pads one degree above and below both series, then rounds outward to the tick step. Example:
   * values 11.8..19.2 give 10.8..20.2, a diff of 9.4, step 1, and an axis from 10 to 21.
   */
  fun prepareLeftAxis(dataList: List<PinpointWidgetTimeline.ComparisonData>) {
    val srfTempMin = minValue(srfTempList(dataList))
    val obsTempMin = minValue(obsTempList(dataList))
    // With no temperatures at all the range is -1..1. The diff of 2 is not above 2, so the step is
    // 0.25.
    val tempMin = (minValue(listOf(srfTempMin, obsTempMin)) ?: 0f) - 1

    val srfTempMax = maxValue(srfTempList(dataList))
    val obsTempMax = maxValue(obsTempList(dataList))
    val tempMax = (maxValue(listOf(srfTempMax, obsTempMax)) ?: 0f) + 1

    val granularity = getGranularity(tempMax - tempMin)
    val max = ceil(tempMax / granularity) * granularity
    val min = floor(tempMin / granularity) * granularity

    axisLeft.run {
      this.granularity = granularity
      axisMaximum = max
      axisMinimum = min
    }
  }

  /**
   * データセットにLIMITLINEを設定
   */
  private fun setMinMax(dataList: List<PinpointWidgetTimeline.ComparisonData>, colorType: WidgetColorType) {
    // Vertical limit lines mark the x index of the first srf minimum and the first srf maximum.
    // removeAllLimitLines keeps repeated calls from piling up lines.
    val srfTempList = srfTempList(dataList)

    val minIndex = minValueIndexOfFirst(srfTempList).toFloat()
    val maxIndex = maxValueIndexOfFirst(srfTempList).toFloat()

    xAxis.run {
      removeAllLimitLines()
      setDrawLimitLinesBehindData(true)

      LimitLine(minIndex).run {
        lineColor = getColorFromRes(colorType.textColorType.tempMinColorRes)
        lineWidth = LIMIT_LINE_WIDTH_DP
        addLimitLine(this)
      }

      LimitLine(maxIndex).run {
        lineColor = getColorFromRes(colorType.textColorType.tempMaxColorRes)
        lineWidth = LIMIT_LINE_WIDTH_DP
        addLimitLine(this)
      }
    }
  }

  /**
   * データ数分のSRFのDataSetを作る
   */
  fun createSrfDataSet(dataList: List<PinpointWidgetTimeline.ComparisonData>, colorType: WidgetColorType): List<LineDataSet> {
    // Srf values become entries carrying MarkerData. The marker is placed LEFT at the first index,
    // RIGHT at the last index and centred elsewhere, and its type is MIN or MAX at the first min
    // or max index.
    val result = arrayListOf<LineDataSet>()

    val srfTempList = srfTempList(dataList)
    val maxIndex = maxValueIndexOfFirst(srfTempList)
    val minIndex = minValueIndexOfFirst(srfTempList)

    var lastDataSet: LineDataSet? = null
    // Example: [10, 12, null, 11] yields two sets, one with x 0 and 1 and one with x 3. An empty
    // set opened just before a null is dropped by addDataSet.
    srfTempList.forEachIndexed { index, temperature ->
      if (lastDataSet == null) {
        lastDataSet = LineDataSet(arrayListOf<Entry>(), null).also {
          initDataSet(it, getColorFromRes(colorType.textColorType.titleColorRes), LINE_WIDTH_DP, true)
          it.circleRadius = CIRCLE_SIZE_DP
        }
      }

      if (temperature != null) {
        // For a single-entry list, index 0 is also the last index, and LEFT wins.
        val markerPosition = when (index) {
          0 -> MarkerPosition.LEFT
          srfTempList.size - 1 -> MarkerPosition.RIGHT
          else -> MarkerPosition.CENTER_HORIZONTAL
        }

        // When min and max share an index, for example when all values are equal, only MIN is set
        // because of the else-if.
        var markerType: MarkerType? = null
        if (index == minIndex) {
          markerType = MarkerType.MIN
        } else if (index == maxIndex) {
          markerType = MarkerType.MAX
        }

        Entry(index.toFloat(), temperature).apply {
          data = MarkerData(markerPosition, markerType)
        }.also { lastDataSet?.addEntry(it) }
      } else {
        // A null closes the current segment, and the next non-null value opens a new one.
        addDataSet(result, lastDataSet, true)
        lastDataSet = null
      }
    }

    // 最後に追加する
    addDataSet(result, lastDataSet, true)

    // マーカービューのセット
    marker = PinpointWidgetMarkerView(context)

    // 最小値と最大値をハイライトする
    val minMarkerDataSetIndex = getDataSetIndexFor(result, MarkerType.MIN)
    // Highlight needs the index of the split dataset that holds each extreme, counted within this
    // returned list.
    val maxMarkerDataSetIndex = getDataSetIndexFor(result, MarkerType.MAX)
    // Highlighted values are where the marker view is drawn, so only the min and max get labels.
    highlightValues(
      arrayOf<Highlight>(
        Highlight(minIndex.toFloat(), minMarkerDataSetIndex, 0),
        Highlight(maxIndex.toFloat(), maxMarkerDataSetIndex, 0)
      )
    )

    return result
  }

  /**
   * データ数分のObsのDataSetを作る
   */
  fun createObsDataSet(dataList: List<PinpointWidgetTimeline.ComparisonData>, colorType: WidgetColorType): List<LineDataSet> {
    // Same null-splitting as the srf series, but without circles or markers.
    val result = arrayListOf<LineDataSet>()

    var lastDataSet: LineDataSet? = null
    obsTempList(dataList).forEachIndexed { index, temperature ->
      if (lastDataSet == null) {
        lastDataSet = LineDataSet(arrayListOf<Entry>(), null).also {
          initDataSet(it, getColorFromRes(colorType.textColorType.titleColorRes), DASH_LINE_WIDTH_DP, false)
          it.enableDashedLine(DASH_LINE_LENGTH_DP, DASH_LINE_SPACE_DP, 0f)
        }
      }

      if (temperature != null) {
        lastDataSet?.addEntry(Entry(index.toFloat(), temperature))
      } else {
        addDataSet(result, lastDataSet, false)
        lastDataSet = null
      }
    }

    addDataSet(result, lastDataSet, false)
    return result
  }

  /**
   * 指定のマーカーを含むDataSetIndex
   */
  private fun getDataSetIndexFor(list: ArrayList<LineDataSet>, markerType: MarkerType): Int {
    // Linear scan that returns the first dataset holding an entry of that marker type, or 0 when
    // none does.
    list.forEachIndexed { dataSetIndex, dataSet ->
      repeat(dataSet.entryCount) { entryIndex ->
        val entry = dataSet.getEntryForIndex(entryIndex)
        if ((entry?.data as? MarkerData)?.markerType == markerType) {
          return dataSetIndex
        }
      }
    }
    return 0
  }

  /**
   * 最後に追加用のメソッド
   */
  private fun addDataSet(list: ArrayList<LineDataSet>, dataSet: LineDataSet?, isSrfDataSet: Boolean) {
    // Null or empty segments are discarded.
    if (dataSet != null && dataSet.entryCount != 0) {
      list.add(dataSet)

      // min,maxの色を設定
      if (isSrfDataSet) {
        // Only MIN and MAX entries get their marker color. Every other circle gets color 0, which
        // is fully transparent.
        val circleColors = IntArray(dataSet.entryCount) { entryIndex ->
          dataSet.getEntryForIndex(entryIndex)
            ?.run { data as? MarkerData }
            ?.markerType
            ?.let { markerType ->
              getColorFromRes(markerType.color)
            } ?: 0
        }
        dataSet.setCircleColors(*circleColors)
      }
    }
  }

  /**
   * 温度差から目盛りの間隔を求める
   */
  private fun getGranularity(diff: Float): Float = when {
    // Thresholds are strict, so a diff of exactly 10 gives step 1, not 2.
    80f < diff -> 20f
    40f < diff -> 10f
    20f < diff -> 5f
    10f < diff -> 2f
    5f < diff -> 1f
    2f < diff -> 0.5f
    1f < diff -> 0.25f
    else -> 0.1f
  }

  /**
   * Each step consumes its input bitmap: trimming and setTelopImage both recycle the bitmap they
   * receive.
   */
  fun toBitmap(dataList: List<PinpointWidgetTimeline.ComparisonData>, size: Size?, colorType: WidgetColorType): Bitmap {
    val bitmap = getChartBitmap(size).let(this::trimChartBitmap)
    return setTelopImage(bitmap, dataList, colorType)
  }

  /**
   * ウィジェットのチャートサイズ算出
   */
  private fun calculateChartSize(size: Size?): Size {
    // Without a widget size, fixed dimens are used.
    return if (size == null) {
      Size(
        context.resources.getDimensionPixelSize(R.dimen.widget_pinpoint_chart_width),
        context.resources.getDimensionPixelSize(R.dimen.widget_pinpoint_chart_height)
      )
    } else {
      // Chart height is the widget height minus the estimated telop row and the other widget
      // parts.
      val otherViewHeight =
        context.resources.getDimension(R.dimen.widget_pinpoint_current_data_height) + context.resources.getDimension(R.dimen.widget_pinpoint_legend_height)
      val convertedChartWidth = context.resources.getDimension(R.dimen.widget_pinpoint_chart_width)
      val telopWidth = convertedChartWidth - context.resources.getDimension(R.dimen.widget_pinpoint_telop_margin)
      // The telop row is estimated with the minimum count of 8 icons.
      val telopHeight = calculateTelopSize(telopWidth, MIN_CALCULATE_TELOP_COUNT).height.toFloat()
      val convertedChartHeight = size.height.toFloat() - telopHeight - otherViewHeight

      // 縮尺の算出
      val scale = convertedChartWidth / size.width.toFloat()
      val width = size.width * scale
      val height = convertedChartHeight * scale

      Size(width.toInt(), height.toInt())
    }
  }

  fun getChartBitmap(size: Size?): Bitmap {
    val chartSize = calculateChartSize(size)
    // Bitmap.createBitmap rejects zero or negative sizes, so each side is at least 1.
    val chartWidth = if (chartSize.width <= 0) 1 else chartSize.width
    val chartHeight = if (chartSize.height <= 0) 1 else chartSize.height

    // The view is not attached to a window, so it is measured and laid out by hand before drawing.
    measure(
      View.MeasureSpec.makeMeasureSpec(chartWidth, View.MeasureSpec.EXACTLY),
      View.MeasureSpec.makeMeasureSpec(chartHeight, View.MeasureSpec.EXACTLY)
    )
    layout(0, 0, chartWidth, chartHeight)

    // Recomputes axes and viewport offsets for the new size. fitScreen then resets any zoom so the
    // data fills the view.
    notifyDataSetChanged()
    invalidate()
    fitScreen() // 表示内容が画面ピッタリになる

    // 作成開始
    return Bitmap.createBitmap(chartWidth, chartHeight, Bitmap.Config.ARGB_8888).apply {
      eraseColor(Color.TRANSPARENT)
      Canvas(this).also { canvas ->
        background?.draw(canvas) ?: canvas.drawColor(Color.WHITE)
        draw(canvas)
      }
    }
  }

  /**
   * ビットマップのトリミング
   */
  private fun trimChartBitmap(bitmapCropTarget: Bitmap): Bitmap {
    // Removes half the top offset, a third of the right offset and the bottom label offset in
    // pixels. The left edge is kept, so x pixel positions stay valid.
    val trimAmountTop = trimAmountTop()
    val trimAmountRight = trimAmountRight()

    val margin = dpToPx(this, BOTTOM_LABEL_OFFSET_DP)
    val marginInt = margin.toInt()

    val w = bitmapCropTarget.width - trimAmountRight
    val h = bitmapCropTarget.height - trimAmountTop - marginInt

    // When the crop would be empty, the source is returned as is and not recycled.
    return if (w <= 0 || h <= 0) {
      bitmapCropTarget
    } else {
      Bitmap.createBitmap(bitmapCropTarget, 0, trimAmountTop, w, h).also {
        Bitmaps.recycle(bitmapCropTarget)
      }
    }
  }

  private fun setTelopImage(bitmap: Bitmap, dataList: List<PinpointWidgetTimeline.ComparisonData>, colorType: WidgetColorType): Bitmap {
    // 2/3のデータ数を抽出する(1/3,3/3は棄却する)
    val items = arrayListOf<PinpointWidgetTimeline.ComparisonData>()
    // Only the count of items is used, to size the icons. Example: 24 entries give indices 1, 4,
    // ... 22, which is 8 items.
    dataList.forEachIndexed { index, data ->
      if (index % 3 == 1) {
        items.add(data)
      }
    }

    // Icon area width is the plot width left after the right crop.
    val rightSpace = viewPortHandler.offsetRight() - trimAmountRight()
    val telopSize = calculateTelopSize(bitmap.width - viewPortHandler.offsetLeft() - rightSpace, items.size)

    // TODO 定型化した方がいいのかもしれない
    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
      color = getColorFromRes(colorType.textColorType.titleColorRes)
      textSize = dpToPx(this@PinpointWidgetChart, TELOP_TEXT_SIZE_DP)
      typeface = Typeface.DEFAULT_BOLD
    }

    // The output height fits the chart, one icon row and one line of precipitation text.
    val textHeight = calculateTextHeight(textPaint)
    return Bitmap.createBitmap(
      bitmap.width,
      bitmap.height + telopSize.height + textHeight,
      Bitmap.Config.ARGB_8888
    ).also { image ->
      Canvas(image).run {
        val sourceBitmapHeight = bitmap.height
        drawBitmap(bitmap, 0f, 0f, null)

        dataList.forEachIndexed { index, data ->
          if (data.srf.time.hour % 3 == 0) {
            val itemX = getLabelX(index).toInt()
            val telopLeft = itemX - telopSize.width / 2

            drawTelop(this, data.srf, telopLeft, sourceBitmapHeight, telopSize.width, telopSize.height)
            drawPrecipitation(this, data.srf, itemX, sourceBitmapHeight + telopSize.height, textPaint)
          }
        }

        // The cropped chart is recycled once it has been copied into the taller image.
        Bitmaps.recycle(bitmap)
      }

    }
  }

  /**
   * Width is the area left after n - 1 margins, divided by n, with n at least 8. Example: 300 px
   * with a 6 px margin gives (300 - 42) / 8 = 32.25 px.
   */
  private fun calculateTelopSize(telopAreaWidth: Float, drawTelopNum: Int): Size {
    val marginWidth = resources.getDimension(R.dimen.widget_pinpoint_telop_margin)
    // 最低でもMIN_CALCULATE_TELOP_COUNT個分で計算する
    val validDrawTelopNum = if (drawTelopNum < MIN_CALCULATE_TELOP_COUNT) MIN_CALCULATE_TELOP_COUNT else drawTelopNum
    val telopWidth = (telopAreaWidth - marginWidth * (validDrawTelopNum - 1)) / validDrawTelopNum

    val options =
      BitmapFactory.Options().apply { inJustDecodeBounds = true }
    // inJustDecodeBounds only fills outWidth and outHeight. The height then follows that icon's
    // aspect ratio, so a 48x40 icon at 32.25 px wide gives 26 px.
    BitmapFactory.decodeResource(resources, Telop.CODE_100.run(this::getResIdForPinpointWidget), options)
    val telopHeight = options.run { outHeight.toFloat() / outWidth * telopWidth }
    return Size(telopWidth.toInt(), telopHeight.toInt())
  }

  /**
   * telop
   *  /___\
   * precipitation mm
   */
  private fun drawTelop(
    canvas: Canvas,
    srf: PinpointWidgetTimeline.Srf,
    telopX: Int,
    telopY: Int,
    telopWidth: Int,
    telopHeight: Int
  ) {
    // A missing weather value draws the UNKNOWN icon. The icon is decoded at full size, scaled
    // into dst, then recycled.
    val telop = srf.weather ?: Telop.UNKNOWN
    val originalTelopBitmap = BitmapFactory.decodeResource(resources, telop.run(this::getResIdForPinpointWidget))

    val src = Rect().apply { set(0, 0, originalTelopBitmap.width, originalTelopBitmap.height) }
    val dst = Rect().apply { set(telopX, telopY, telopX + telopWidth, telopY + telopHeight) }
    canvas.drawBitmap(originalTelopBitmap, src, dst, null)

    Bitmaps.recycle(originalTelopBitmap)
  }

  /**
   * ウェザーコードに応じたアイコンのリソースID
   */
  private fun getResIdForPinpointWidget(telop: Telop): Int {
    return telop.hourlyIconSmall
  }

  /**
   * 降水量の表示
   * null or 0.0mm: NO DRAW
   * less than 1.0mm: ${precipitation} mm
   * 1.0mm or more: ${precipitation.toInt()} mm
   */
  private fun drawPrecipitation(canvas: Canvas, srf: PinpointWidgetTimeline.Srf, centerX: Int, telopBottomY: Int, paint: Paint) {
    // Text is centred on telopBottomY plus half a line height. Values below 1 show as is, such as
    // "0.5 mm", and others are truncated, so 2.7 shows as "2 mm".
    val precipitation = srf.precipitation
    if (precipitation != null && 0f < precipitation) {
      val textHeight = calculateTextHeight(paint)
      val textTop = telopBottomY + (textHeight / 2)

      val text = if (precipitation < 1.0f) {
        "$precipitation mm"
      } else {
        "${precipitation.toInt()} mm"
      }
      val bX = centerX.toFloat() - paint.measureText(text) / 2
      // ascent is negative, so subtracting half of ascent + descent puts the text's vertical
      // centre on textTop.
      val bY = (paint.fontMetrics.run { ascent + descent } / -2) + textTop

      canvas.drawText(text, bX, bY, paint)
    }
  }

  /**
   * Maps a data x value to a pixel x through the axis transformer. The y value is ignored.
   */
  private fun getLabelX(index: Int): Float {
    return floatArrayOf(index.toFloat(), 0f).apply {
      rendererXAxis.transformer.pointValuesToPixel(this)
    }.first()
  }

  /**
   * All three axes share the same label size, color and bold typeface.
   */
  @Suppress("SameParameterValue")
  private fun <T : AxisBase> initAxis(
    axis: T,
    drawLabels: Boolean,
    drawAxisLine: Boolean,
    drawGridLines: Boolean,
    colorType: WidgetColorType
  ) {
    axis.run {
      setDrawLabels(drawLabels)
      setDrawAxisLine(drawAxisLine)
      setDrawGridLines(drawGridLines)
      textSize = LABEL_TEXT_SIZE_DP
      textColor = getColorFromRes(colorType.textColorType.textColorRes)
      typeface = Typeface.DEFAULT_BOLD
    }
  }

  /**
   * HORIZONTAL_BEZIER smooths the lines. Values and highlight crosshairs are off, so a highlight
   * only shows the marker.
   */
  private fun initDataSet(
    set: LineDataSet,
    lineColor: Int,
    lineWidthDp: Float,
    drawCircles: Boolean
  ) {
    set.run {
      color = lineColor
      lineWidth = lineWidthDp
      setDrawCircles(drawCircles)
      mode = LineDataSet.Mode.HORIZONTAL_BEZIER
      setDrawCircleHole(false)
      setDrawValues(false)
      setDrawHighlightIndicators(false)
    }
  }

  // ボトムのトリミング量
  // 上
  private fun trimAmountTop(): Int {
    // Used by both trimChartBitmap and setTelopImage, so changing it moves both the crop and the
    // icon layout.
    return (viewPortHandler.offsetTop() / 2).toInt()
  }

  // 右
  private fun trimAmountRight(): Int {
    // Also shared by the crop and the icon width calculation.
    return (viewPortHandler.offsetRight() * 1 / 3).toInt()
  }

  /**
   * Resolves colors through the application context.
   */
  private fun getColorFromRes(@ColorRes id: Int): Int {
    return ContextCompat.getColor(context.applicationContext, id)
  }

  /**
   * ウィジェットのボトム縦線用のフォーマッター
   * 3時間ごとに時刻を、それ以外は「・」を表示する
   */
  private class LabelFormatter : ValueFormatter() {

    /**
     * Forecast times indexed by x position.
     */
    var labelList: List<ZonedDateTime>? = null

    /**
     * The x value is truncated to an index. An index out of range gives an empty label, hours that
     * are multiples of 3 give the hour (for example "15"), and any other hour gives a dot.
     */
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
      val index = value.toInt()
      return labelList?.let { list ->
        if (index < 0 || list.size <= index) {
          ""
        } else {
          list[index]?.let { date ->
            if (date.hour % 3 == 0) {
              date.hour.toString()
            } else {
              "・"
            }
          } ?: "・"
        }
      } ?: ""
    }
  }
}
