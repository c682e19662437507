/*
 * Shows a horizontally scrolling five-minute weather strip: an hour header row, a minute row and a
 * line chart whose points carry weather icons, all rebuilt by setWeather from a filtered
 * WeatherList. While the view is not visible, setWeather only queues its data, and setVisibility
 * replays it once the view becomes VISIBLE. Scroll events go from the scroll container to the
 * sticky hour labels, then to onScrollChart, which enlarges and highlights one point, and then to
 * the user listener with the past width subtracted. The shared flags blockScrollListener and
 * freezeRequestLayout stop listener forwarding and layout requests while content is rebuilt, and
 * requestLayout merges rapid calls through run().
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.renvanix.android.util.Assets
import com.renvanix.android.util.Drawables
import com.renvanix.android.util.isVisible
import com.renvanix.android.view.BindingCustomView
import com.renvanix.android.view.Scrollable
import com.renvanix.android.view.debounced
import com.renvanix.touch.R
import com.renvanix.touch.databinding.WidgetPinpointWeatherMinuteBinding
import com.renvanix.touch.model.SuperZoomTelop
import com.renvanix.touch.model.Telop
import com.renvanix.touch.model.pinpoint.MinuteWeather
import com.renvanix.touch.model.pinpoint.MutableWeatherList
import com.renvanix.touch.model.pinpoint.WeatherList
import com.renvanix.touch.view.HorizontalStickyTextView
import com.renvanix.touch.view.MinuteWeatherBackgroundDrawable
import com.renvanix.touch.view.VerticalMeasureDrawable
import com.renvanix.util.Comparables
import com.renvanix.util.Dates
import com.renvanix.util.Logger

import java.time.Duration
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.random.Random

class MinuteWeatherView : BindingCustomView<WidgetPinpointWeatherMinuteBinding>, WeatherView<MinuteWeather>, Runnable {
    /** [android.content.Context]から構築します。 */
    constructor(context: Context) : this(context, null)

    /** [android.content.Context]と[android.util.AttributeSet]から構築します。 */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /** [android.content.Context]と[android.util.AttributeSet]、デフォルトスタイル属性値から構築します。  */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        views.weatherScroll.setOnScrollChangedListener(object : Scrollable.Listener {
            override fun onScrollChange(scroll: View, top: Int, left: Int, maxTop: Int, maxLeft: Int) {
                // Sticky hour labels get the raw scroll offset so each header can keep its text in
                // view while its wide cell scrolls past.
                for (view in stickyTextViewList) {
                    view.setParentScrollX(left)
                }
                onScrollChart(left)

                // Positions are shifted by pastItemWidth so that 0 means the first forecast
                // column. With pastItemWidth 600 and left 600, the listener receives 0, and
                // scrolling into the past gives negative values.
                if (!blockScrollListener) {
                    onUserScrollListener?.onScrollChange(scroll, top, left - pastItemWidth, maxTop, maxLeft - pastItemWidth)
                }
            }
        })

        // The visibility check drops clicks that arrive after the paywall has been hidden but
        // before the debounce fires.
        views.paywall.setOnClickListener(debounced {
            if (views.paywall.isVisible) onClickPaywallListener?.onClick(this@MinuteWeatherView)
        })
        views.reportButton.setOnClickListener(debounced {
            onClickReportListener?.onClick(this@MinuteWeatherView)
        })

        views.header.setEnabled(false)

        // 拡張属性があれば適用する
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.MinuteWeatherView, defStyleAttr, 0).let {
                // Styleable index 0 defaults to true, and the report button wrapper is hidden only
                // when the attribute is explicitly false.
                it.getBoolean(0, true).takeIf { it == false }?.let {
                    views.reportButtonWrapper.isVisible = false
                }
                it.recycle()
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Layout can move the scroll position, so forwarding is blocked around super.onLayout to
        // keep layout-driven scroll changes away from the user listener.
        blockScrollListener = true
        super.onLayout(changed, left, top, right, bottom)
        blockScrollListener = false

        // ScrollViewのwidthが確定したのでコンテンツ側の最小横幅も合わせて設定する
        views.content.minimumWidth = views.weatherScroll.width
    }

    /** スクロール位置が変化した時に呼び出される[Scrollable.Listener]を設定します。 */
    override fun setOnUserScrollListener(listener: Scrollable.Listener?) {
        onUserScrollListener = listener
    }

    /** スクロール位置をリセット（過去を表示しない位置へ）します。 */
    override fun resetScrollPosition() {
        // Blocking the listener keeps this programmatic jump from being reported as a user scroll.
        blockScrollListener = true
        views.weatherScroll.scrollX = pastItemWidth
        blockScrollListener = false
    }

    fun setOnClickReportListener(listener: OnClickListener?) {
        onClickReportListener = listener
    }

    private var onUserScrollListener: Scrollable.Listener? = null
    /**
     * Holds only the most recent data passed while hidden, because each new call overwrites it.
     */
    private var queuedData: WeatherViews.Queue<MinuteWeather>? = null
    private val stickyTextViewList: MutableList<HorizontalStickyTextView> = mutableListOf()
    /**
     * Starts as true so scroll changes before the first layout pass are not forwarded, and
     * onLayout sets it to false afterwards.
     */
    private var blockScrollListener = true
    private var showPast = true
    /**
     * Index in the filtered list of the first non-past item. It equals the list size when every
     * item is past.
     */
    private var firstForecastIndex = 0
    /**
     * Pixel width of all past columns (itemWidth * firstForecastIndex), used both as the initial
     * scroll position and as the offset subtracted from reported scroll values.
     */
    private var pastItemWidth = 0

    /** 過去の天気を描画対象に含めるかどうかを設定します。 */
    override fun setShowPast(value: Boolean) {
        showPast = value
    }

    /** 動画/画像レポートボタンの表示/非表示を設定します。 */
    fun setShowReportButton(value: Boolean) {
        views.reportButtonWrapper.isVisible = value
    }

    /** ビューの表示/非表示を設定します。 */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            // The queue is cleared before calling setWeather so that the call runs normally
            // instead of queuing again.
            queuedData?.let {
                queuedData = null
                setWeather(it.weathers, it.now)
            }
        }
    }

    /** 天気データを設定します。 */
    override fun setWeather(weathers: WeatherList<MinuteWeather>, now: ZonedDateTime) {
        // The data is stored instead of drawn, and drawing waits until setVisibility makes the
        // view visible.
        if (visibility != View.VISIBLE) {
            queuedData = WeatherViews.Queue(weathers, now)
            return
        }

        // 遅延レイアウトで誤ったスクロール状態にならないようにリスナーを一時停止して表示を初期化
        blockScrollListener = true
        // Prevents each addView and removeAllViews below from triggering its own layout, and a
        // single requestLayout is issued once the rows are in place.
        freezeRequestLayout = true
        views.weatherScroll.scrollX = 0
        stickyTextViewList.clear()
        views.content.removeAllViews()
        lineChart.clear()
        icons.clear()
        // A value of -1 tells onScrollChart that no icon is currently enlarged, so it skips
        // restoring an old one.
        highlightedIndex = -1
        firstForecastIndex = 0
        pastItemWidth = 0

        // 現在時刻と取得時刻の遅い方を5分単位に切り捨てて基準時刻とする
        val baseTime = Comparables.max(now, weathers.lastUpdated)
        val baseTimeStart = baseTime
            .withMinute(baseTime.minute - baseTime.minute % 5).withSecond(0).withNano(0)
        val filtered = WeatherViews.filterPast(weathers, baseTimeStart, showPast)

        // When filtering leaves nothing, the placeholder background replaces the rows, and the
        // header is disabled and its shadow hidden.
        if (filtered.isEmpty()) {
            // プレースホルダーを表示
            views.header.setEnabled(false)
            views.headerShadow.isVisible = false
            views.weatherScroll.background = placeholderDrawable
            views.weatherScroll.setScrollSnapX(0)

            freezeRequestLayout = false
            requestLayout()
            return
        }

        val stopWatch = Logger.newStopWatch(this)
        // プレースホルダーを非表示に
        views.header.setEnabled(true)
        views.headerShadow.isVisible = true
        views.weatherScroll.setBackground(null)

        // 最初の予報（過去でない）データのインデックスを計算する
        var forecastIndex = -1
        for ((i, item) in filtered.withIndex()) {
            // The loop stops at the first item that is not past, relative to the rounded base time
            // and the list's step duration.
            if (!item.isPast(baseTimeStart, weathers.duration)) {
                forecastIndex = i
                break
            }
        }
        firstForecastIndex = forecastIndex
        // No forecast item means everything is past, so the index is set past the end and every
        // column is treated as history.
        if (forecastIndex < 0) {
            firstForecastIndex = filtered.size
        }

        views.content.addView(createHourRow(filtered, firstForecastIndex), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        views.content.addView(createMinuteRow(filtered, firstForecastIndex), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        views.content.addView(createWeatherRow(filtered, firstForecastIndex), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // スクロールの初期位置を設定する
        if (firstForecastIndex == 0) {
            views.weatherScroll.setScrollSnapX(0)
        } else {
            // For example, with itemWidth 100 and 6 past items, the strip starts scrolled 600px
            // right with the past hidden to the left, and the snap point is set at the same spot.
            pastItemWidth = itemWidth * firstForecastIndex
            views.weatherScroll.setScrollSnapX(pastItemWidth)
            views.weatherScroll.scrollX = pastItemWidth
        }

        freezeRequestLayout = false
        requestLayout()

        // Unblocked only after the layout request, so the scroll set above is not reported to the
        // user listener.
        blockScrollListener = false

        stopWatch.split("ビューの生成が完了しました")

        // The chart animates only when shown. This check still matters after the early return
        // above, because setVisibility may change during the build.
        if (visibility == View.VISIBLE) {
            lineChart.animateXY(500, 500)
        }
    }

    /** 天気データをもとに時表示行を構築して返します。 */
    private fun createHourRow(weathers: List<MinuteWeather>, firstForecastIndex: Int): TableRow {
        // Items are grouped by their hour, and the number of items in each hour sets how many
        // minute columns that hour's header cell spans.
        val mapByHour = weathers.groupBy { it.time.toLocalDateTime().withMinute(0).withSecond(0) }
        val mapHourAndCount = mapByHour.mapValues { it.value.size }
        val hours = mapHourAndCount.keys.sorted()
        // When all items are past, the index is set to hours.size so that every hour gets a
        // negative hourIndex and is drawn as past.
        val firstForecastHourIndex = if (firstForecastIndex < weathers.size)
            hours.indexOf(weathers[firstForecastIndex].time.toLocalDateTime().withMinute(0).withSecond(0)) else hours.size

        val row = TableRow(context)

        hours.forEachIndexed { i, hour ->
            val hourIndex = i - firstForecastHourIndex
            // Colors alternate relative to the first forecast hour. hourIndex 0 gives -1 % 2 = -1,
            // which is odd, while 1 and -1 both give 0, which is even.
            val isEven = (hourIndex - 1) % 2 == 0
            val isPast = hourIndex < 0
            val count = mapHourAndCount.getValue(hour)

            val textView = HorizontalStickyTextView(context).apply {
                setPadding(commonPadding, 0, commonPadding, 0)
                setBackgroundColor(if (isEven) evenHeaderBackgroundColor else oddHeaderBackgroundColor)
                if (isPast) {
                    setTextColor(pastTextColor)
                }
                setTextSize(COMPLEX_UNIT_PX, itemTextSize.toFloat())
                text = hourFormat.format(hour)
            }
            stickyTextViewList.add(textView)

            // The cell is itemWidth * count wide and spans count columns. An hour with 12 items
            // and itemWidth 100 gets a 1200px cell over 12 columns.
            WeatherViews.addToRow(row, textView, itemWidth * count, itemHeights[INDEX_HOUR], count)
        }

        return row
    }

    /** 天気データをもとに分表示行を構築して返します。 */
    private fun createMinuteRow(weathers: List<MinuteWeather>, firstForecastIndex: Int): TableRow {
        val row = TableRow(context)

        weathers.forEachIndexed { i, weather ->
            val textView = WeatherViews.newTextView(context, Gravity.CENTER).apply {
                background = measureDrawable
                typeface = Typeface.DEFAULT_BOLD
                if (i < firstForecastIndex) setTextColor(pastTextColor)
                // Only minutes divisible by 10 are written out. For example, 10:10 shows its
                // formatted time while 10:05 shows the dot string.
                text = if (weather.time.minute % 10 == 0) minuteFormat.format(weather.time) else minuteDot
            }
            WeatherViews.addToRow(row, textView, itemWidth, itemHeights[INDEX_MINUTE])
        }

        return row
    }

    /** 天気データをもとに天気表示行を構築して返します。 */
    private fun createWeatherRow(weathers: List<MinuteWeather>, firstForecastIndex: Int): TableRow {
        // 過去に描画されていた場合は除去する
        (lineChart.parent as? TableRow)?.removeView(lineChart)

        // The icons list is index-aligned with the filtered items and chart entries. onScrollChart
        // rescales icons[i] for entry i, and past entries get the past-styled bitmap.
        icons.addAll(weathers.mapIndexed { i, weather ->
            val res = weather.superZoomTelop.iconRes
            BitmapDrawable(resources, WeatherViews.getTelopBitmap(context, res, i < firstForecastIndex))
        })

        // Each entry is placed at x = item index and y = telop line value on the fixed 0 to 9
        // axis. The entry's data is the popup text that MinuteMarkerView displays.
        val entries = weathers.mapIndexed { i, weather ->
            Entry(i.toFloat(), weather.superZoomTelop.line.toFloat(), Drawables.scale(icons[i], SMALL_ICON_SCALE_FACTOR),
                resources.getString(R.string.format_newline, popupTimeFormat.format(weather.time), weather.label))
        }
        val set = LineDataSet(entries, "").apply {
            color = ContextCompat.getColor(context, R.color.pinpoint_5min_graph_line)
            setDrawHighlightIndicators(false)
            setDrawCircles(false)
            setDrawCircleHole(false)
            setDrawValues(false)
        }
        // The highlight is set at the first forecast point so the marker shows there before any
        // scrolling.
        lineChart.highlightValues(arrayOf(Highlight(firstForecastIndex.toFloat(), 0, 0)))
        lineChart.data = LineData(set)
        lineChart.invalidate()

        val row = TableRow(context)
        // A single chart cell spans every column, so point i lines up with minute column i.
        WeatherViews.addToRow(row, lineChart, itemWidth * weathers.size, itemHeights[INDEX_WEATHER], weathers.size)

        return row
    }

    /** requestLayout()呼び出しをブロックして、setWeather()終了後に呼び出すための制御IF */
    private var freezeRequestLayout = false

    /** [View.requestLayout]を呼び出します。 */
    override fun requestLayout() {
        // Calls made while frozen are dropped entirely, because setWeather calls requestLayout
        // itself after unfreezing.
        if (!freezeRequestLayout) {
            val handler = handler
            // Without a handler there is nothing to post to, and while listeners are blocked the
            // view is mid-rebuild, so both cases lay out immediately.
            if (handler == null || blockScrollListener) {
                super.requestLayout()
                return
            }

            // 100ミリ秒以内に複数回コールされているようならすぐに呼び出さずに、通常より長めのディレイをかけて1回だけ呼ぶようにする
            val now = Dates.currentTimeMillis()
            val diff = now - lastRequestLayoutCalled
            // The timestamp is updated on every call, so a steady stream of calls less than 100ms
            // apart never qualifies for the immediate path.
            lastRequestLayoutCalled = now
            if (diff >= 100) {
                super.requestLayout()
            } else if (!delayedRequestLayoutScheduled) {
                Logger.v(this, "requestLayout()が %d ミリ秒以内に再度呼ばれているため遅延呼び出しに切り替えます", diff)
                delayedRequestLayoutScheduled = true
                handler.postDelayed(this, 500)
            }
        }
    }

    /** 最後にrequestLayout()を呼び出した時刻をミリ秒単位で格納します。 */
    private var lastRequestLayoutCalled: Long = 0
    /** 遅延リクエスト中である状態を格納します。 */
    private var delayedRequestLayoutScheduled = false
    /**
     * 遅延させたrequestLayout()を呼び出す。
     * 前回のrequestLayout()から100ミリ秒経過していなければ、再度遅延させてスケジュールし直す。
     */
    override fun run() {
        val now = Dates.currentTimeMillis()
        val diff = now - lastRequestLayoutCalled
        // Another call arrived within 100ms of this run, so the layout is pushed back another
        // 500ms. If the post fails, execution falls through and lays out now.
        if (diff < 100) {
            Logger.v(this, "前回の呼び出しから %d ミリ秒しか経過していないのでrequestLayout()を再スケジュールしています", diff)
            if (handler?.postDelayed(this, 500) == true) return
        }

        Logger.v(this, "requestLayout()を遅延呼び出しします")
        lastRequestLayoutCalled = now
        super.requestLayout()
        super.requestLayout()
        // The flag is cleared so that later rapid calls are scheduled again.
        delayedRequestLayoutScheduled = false
    }

    /** スクロールに従って天気表示を変化させます。 */
    private fun onScrollChart(scrollLeft: Int) {
        // The method returns early when the chart has no data set yet, for example before the
        // first setWeather or after a placeholder load.
        val dataSet = lineChart.lineData?.getDataSetByIndex(0) ?: return
        val count = dataSet.entryCount
        if (count == 0) return

        // Within the past area, the index follows the scroll offset with a bias of 0.4. For
        // example, with itemWidth 100 and scrollLeft 250, 2.5 + 0.4 = 2.9 rounds to 3.
        val index = if (scrollLeft < itemWidth * firstForecastIndex) {
            val w = scrollLeft.toDouble() / itemWidth + 0.4
            w.roundToInt()
        } else {
            // Over the forecast area, the scroll progress is mapped proportionally onto the
            // remaining points. With content 3000, itemWidth 100, firstForecastIndex 6, viewport
            // 1000 and 30 points, scrollLeft 1300 gives 700 / 1400 = 0.5 and floor(0.5 * 23) = 11,
            // so index 17, and full scroll reaches index 29.
            val totalWidthForArrow = views.content.width - itemWidth * firstForecastIndex
            val diff = (scrollLeft - itemWidth * firstForecastIndex).toDouble() / (totalWidthForArrow - views.weatherScroll.width)
            firstForecastIndex + floor(diff * (count - firstForecastIndex - 1)).toInt()
        }

        // Icons are rescaled and the highlight is moved only when the index changes, so the old
        // point shrinks back to the small scale and the new point is enlarged.
        if (index != highlightedIndex) {
            Logger.v(this, "onScrollChat() index = %d", index)
            if (highlightedIndex != -1) {
                dataSet.getEntryForIndex(highlightedIndex).setIcon(Drawables.scale(icons[highlightedIndex], SMALL_ICON_SCALE_FACTOR))
            }
            val entry = dataSet.getEntryForIndex(index)
            entry.setIcon(Drawables.scale(icons[index], LARGE_ICON_SCALE_FACTOR))
            lineChart.highlightValues(arrayOf(Highlight(index.toFloat(), 0, 0)))
            highlightedIndex = index
        }
    }

    /** 画像/動画レポートボタンのクリックリスナーを登録します。 */
    private var onClickReportListener: OnClickListener? = null

    /**
     * Width of one five-minute column. It drives row cell widths, the chart's viewport margins and
     * the scroll math.
     */
    private val itemWidth: Int by lazy { resources.getDimensionPixelSize(R.dimen.pinpoint_weather_item_width_5min) }
    /**
     * Holds the row heights, read with INDEX_HOUR, INDEX_MINUTE and INDEX_WEATHER.
     */
    private val itemHeights: IntArray by lazy { WeatherViews.getPixelSizeArray(resources, R.array.pinpoint_weather_5min_heights) }
    private val itemTextSize: Int by lazy { resources.getDimensionPixelSize(R.dimen.pinpoint_weather_item_text_size) }
    private val commonPadding: Int by lazy { resources.getDimensionPixelSize(R.dimen.app_base_content_padding) }
    private val dp5: Int by lazy { WeatherViews.dpToPixelSize(resources, 5) }
    private val pastTextColor: Int by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_text_past) }
    private val enabledButtonColor: Int by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_5min_button_enabled) }
    private val disabledButtonColor: Int by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_5min_button_disabled) }
    private val hourFormat: DateTimeFormatter by lazy { DateTimeFormatter.ofPattern(resources.getString(R.string.pinpoint_weather_hour_header_format_2)) }
    private val minuteFormat: DateTimeFormatter by lazy { DateTimeFormatter.ofPattern(resources.getString(R.string.pinpoint_weather_minute_header_format)) }
    private val minuteDot: String by lazy { resources.getString(R.string.pinpoint_weather_minute_header_dot) }
    private val popupTimeFormat: DateTimeFormatter by lazy { DateTimeFormatter.ofPattern(context.getString(R.string.format_time_short)) }
    private val evenHeaderBackgroundColor: Int by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_date_even_background) }
    private val oddHeaderBackgroundColor: Int by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_date_odd_background) }
    /**
     * A single drawable instance is shared as the background of every minute cell.
     */
    private val measureDrawable: VerticalMeasureDrawable by lazy {
        VerticalMeasureDrawable(context).apply {
            setLineColor(ContextCompat.getColor(context, R.color.pinpoint_weather_border))
        }
    }
    private val placeholderDrawable: Drawable by lazy { Drawables.getColorDrawable(context, R.color.placeholder) }
    private val lineChartMarker: MinuteMarkerView by lazy {
        MinuteMarkerView(context)
    }
    /**
     * Created once and reused by every createWeatherRow call.
     */
    private val lineChart: LineChart by lazy {
        LineChart(context).apply {
            // 変数を設定してグラフを初期化する
            lineChartMarker.chartView = this
            marker = lineChartMarker
            setDrawMarkers(true)
            setScaleEnabled(false)
            legend.isEnabled = false
            description.isEnabled = false
            axisRight.isEnabled = false
            setNoDataText("")
            isDoubleTapToZoomEnabled = false
            setPinchZoom(false)
            isClickable = false
            setTouchEnabled(false)
            // Half-column margins on each side center every point in its column. With 37 points
            // and itemWidth 100, 3700 - 100 = 3600px holds 36 gaps of 100px.
            setViewPortOffsets(itemWidth / 2f, dp5.toFloat(), itemWidth / 2f, dp5.toFloat())
            // X Axis
            xAxis.setDrawGridLines(false)
            xAxis.setDrawLabels(false)
            xAxis.setDrawAxisLine(false)
            // Y Left Axis
            axisLeft.setDrawLabels(false)
            axisLeft.setDrawGridLines(false)
            axisLeft.setDrawAxisLine(false)
            // The fixed 0 to 9 range keeps line heights comparable between data sets instead of
            // autoscaling to each one.
            axisLeft.axisMaximum = 9f
            axisLeft.axisMinimum = 0f
            // BACKGROUND
            background = MinuteWeatherBackgroundDrawable(context)
        }
    }

    companion object {
        /** [itemHeights]から各行の高さを取り出す際に使用するインデックスを表す定数です。 */
        private const val INDEX_HOUR = 0
        private const val INDEX_MINUTE = 1
        private const val INDEX_WEATHER = 2

        /**
         * The large scale is applied to the highlighted point's icon and the small scale to all
         * others.
         */
        private const val LARGE_ICON_SCALE_FACTOR = 0.9f
        private const val SMALL_ICON_SCALE_FACTOR = 0.6f

        private const val OFFSET_POSITION_THRESHOLD = 4

        /** アセットのCSVからサンプルの天気データを読み込みます。 */
        private fun loadSample(context: Context, now: ZonedDateTime): WeatherList<MinuteWeather> {
            // The five-minute rounding matches setWeather's base time, so the sample's first item
            // is not treated as past.
            val baseTime = now.withMinute(now.minute - now.minute % 5).withSecond(0).withNano(0)
            val diff = Duration.ofMinutes(5)

            val weathers = MutableWeatherList<MinuteWeather>(baseTime, diff)
            // Each CSV line is split on commas, and only lines with exactly two fields are kept.
            // The first field is an integer code used for both telop types and the second is the
            // label, with times spaced five minutes apart from baseTime.
            weathers.addAll(Assets.getString(context.assets, "default/minute_weather_sample.csv").lines()
                    .map { it.split(",") }.filter { it.size == 2 }.mapIndexed { idx, pair ->
                        MinuteWeather(
                                baseTime.plus(diff.multipliedBy(idx.toLong())),
                                Telop.of(pair[0].toInt()),
                                SuperZoomTelop.of(pair[0].toInt()),
                                pair[1]
                        )
                    })
            return weathers
        }

        private const val PAYWALL_SAMPLE_EPOCH_SEC = 1528334700L

        private val DUMMY_DATA: WeatherList<MinuteWeather>
            get() {
                val now = Dates.now()
                val start = now.withMinute(now.minute - now.minute % 5).withSecond(0).withNano(0)
                val telops = SuperZoomTelop.entries.filter { it != SuperZoomTelop.UNKNOWN && it != SuperZoomTelop.CODE_999 }
                val random = Random(System.nanoTime())
                val diff = Duration.ofMinutes(5)

                val weathers = MutableWeatherList<MinuteWeather>(start, diff)
                for (i in -90..90 step 5) {
                    val time = start.plusMinutes(i.toLong())
                    val superZoomTelop = telops[random.nextInt(0, telops.size)]
                    val telop = Telop.of(superZoomTelop.code)
                    weathers.add(MinuteWeather(time, telop, superZoomTelop, "テロップコード: ${superZoomTelop.code}"))
                }
                return weathers
            }
    }

    /**
     * Popup shown at the highlighted chart point. refreshContent stores the entry and its text,
     * and getOffset uses that entry to pick the placement.
     */
    private inner class MinuteMarkerView(context: Context) : MarkerView(context, R.layout.superzoom_marker_view) {
        private val label: TextView by lazy { this.findViewById<TextView>(R.id.text) }
        private var currentEntry: Entry? = null

        override fun getOffset(): MPPointF {
            var x = width.toFloat()
            var ratio = 0.7f
            currentEntry?.let {
                val index = it.x.toInt()
                // For points low on the 0 to 9 scale, the marker is placed 1.5 heights above the
                // point instead of 0.7 heights below it, since a positive y offset moves it down.
                if (it.y < 4f) {
                    ratio = -1.5f
                }
                // 過去のエントリか、スクロール位置より左にはみ出す場合はアイテム幅を基準に位置をずらす
                x = if (index < firstForecastIndex) {
                    itemWidth.toFloat()
                } else if (itemWidth * index + itemWidth / 2 - width / 2 < views.weatherScroll.scrollX) {
                    itemWidth.toFloat()
                } else {
                    width.toFloat()
                }
            }
            return MPPointF(-(x / 2), height.toFloat() * ratio)
        }

        override fun refreshContent(e: Entry, highlight: Highlight) {
            currentEntry = e
            (e.data as? String)?.let {
                label.text = it
            }
            super.refreshContent(e, highlight)
        }
    }

    private var onClickPaywallListener: OnClickListener? = null
    fun setOnClickPaywallListener(listener: OnClickListener?): Unit {
        onClickPaywallListener = listener
    }

    /**
     * The getter reports whether the paywall is showing. Setting it to true loads the bundled
     * sample at a fixed time and overlays the paywall, and setting it to false clears the weather
     * and removes the paywall.
     */
    var isShowSample: Boolean
        get() = views.paywall.isVisible
        set(show) {
            if (show) {
                val now = Dates.fromUtcEpoch(PAYWALL_SAMPLE_EPOCH_SEC)
                setWeather(loadSample(context, now), now)
                views.progressMask.isVisible = false
                views.paywall.isVisible = true
            } else {
                clearWeather()
                views.paywall.isVisible = false
            }
        }

    fun setRefreshing(refreshing: Boolean): Unit {
        // The mask is shown or dismissed only on an actual change of state, so repeated calls with
        // the same value do nothing.
        if (refreshing && !views.progressMask.isVisible) {
            views.progressMask.show()
        } else if (!refreshing && views.progressMask.isVisible) {
            views.progressMask.dismiss()
        }
    }

    fun setReportEnabled(enabled: Boolean): Unit {
        // The button stays visible in both branches, and only its enabled state and background
        // color change.
        if (enabled) {
            views.reportButton.setEnabled(true)
            views.reportButton.setBackgroundColor(enabledButtonColor)
            views.reportButton.isVisible = true
        } else {
            views.reportButton.setEnabled(false)
            views.reportButton.setBackgroundColor(disabledButtonColor)
            views.reportButton.isVisible = true
        }
    }

    /**
     * Rebuilt on every setWeather call, with one drawable per filtered item so it stays
     * index-aligned with the chart entries.
     */
    private val icons: MutableList<BitmapDrawable> = mutableListOf()
    /**
     * Index of the entry whose icon is currently enlarged, or -1 when none is.
     */
    private var highlightedIndex = -1

    fun setNoData(noData: Boolean): Unit {
        // Only the no-data view's visibility is toggled here, and the rows and chart are left as
        // they are.
        views.noData.isVisible = noData
    }
}
