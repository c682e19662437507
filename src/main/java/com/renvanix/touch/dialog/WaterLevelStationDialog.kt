/*
 * Shows a river water-level station in a dialog: it fetches the station by id from the radar API,
 * then fills in header, current level, threshold rows and footer text, and draws two bar charts of
 * 10-minute and hourly observations. onDialogCreated styles both charts and starts the request. A
 * valid station goes to onDataReceived, which calls updateBarChart once per series; anything else
 * goes to onDataFailed, which toasts and dismisses. Chart values are shifted down by the range
 * minimum from getGraphRange, and the label formatters turn each bar slot back into a time.
 * showDialog supplies the required id and name arguments.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import butterknife.BindView

import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.ScatterChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.ScatterData
import com.github.mikephil.charting.data.ScatterDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.dpToPx
import com.renvanix.android.util.setVisible
import com.renvanix.touch.api.ZoomRadarApi
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.model.radar.WaterLevelCriteria
import com.renvanix.touch.model.radar.WaterLevelStation
import com.renvanix.touch.model.radar.WaterLevelStation.Criteria
import com.renvanix.touch.model.radar.WaterLevelStation.Observation
import com.renvanix.touch.view.pinpoint.WeatherTabView
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import com.renvanix.util.getUnixEpoch

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Duration
import java.time.format.DateTimeFormatter

import wni.RenvanixTouch.jp.R

/**
 * Acts as its own tab listener, so the tab view switches which of the two charts is visible.
 */
class WaterLevelStationDialog : DialogFragmentBase(R.layout.dialog_water_level_station), WeatherTabView.OnTabChangedListener {

    @BindView(R.id.content) internal lateinit var content: View
    @BindView(R.id.loading_mask) internal lateinit var loadingMask: View
    @BindView(R.id.river_system) internal lateinit var riverSystem: TextView
    @BindView(R.id.river_name) internal lateinit var riverName: TextView
    @BindView(R.id.station_name) internal lateinit var stationName: TextView
    @BindView(R.id.station_address) internal lateinit var stationAddress: TextView
    @BindView(R.id.water_level) internal lateinit var waterLevel: View
    @BindView(R.id.water_level_station_closed) internal lateinit var waterLevelStationClosed: View
    @BindView(R.id.water_level_value) internal lateinit var waterLevelValue: TextView
    @BindView(R.id.water_level_legend) internal lateinit var waterLevelLegend: TextView
    @BindView(R.id.observation_time) internal lateinit var observationTime: TextView
    @BindView(R.id.level_hazardous) internal lateinit var levelHazardous: View
    @BindView(R.id.level_hazardous_value) internal lateinit var levelHazardousValue: TextView
    @BindView(R.id.level_evacuation) internal lateinit var levelEvacuation: View
    @BindView(R.id.level_evacuation_value) internal lateinit var levelEvacuationValue: TextView
    @BindView(R.id.level_advisory) internal lateinit var levelAdvisory: View
    @BindView(R.id.level_advisory_value) internal lateinit var levelAdvisoryValue: TextView
    @BindView(R.id.chart_10m) internal lateinit var chart10m: CombinedChart
    @BindView(R.id.chart_1h) internal lateinit var chart1h: CombinedChart
    @BindView(R.id.graph_tab) internal lateinit var graphTab: WeatherTabView

    /**
     * Lazy because getString needs the fragment attached to a context, which is only true once the
     * dialog is being built or shown.
     */
    private val updateTimeFormat by lazy {
        DateTimeFormatter.ofPattern(getString(R.string.format_date_time_localized_long_now))
    }

    private val noDataText by lazy {
        getString(R.string.no_data)
    }

    private val blankText by lazy {
        getString(R.string.blank)
    }

    private val timeFormat by lazy {
        DateTimeFormatter.ofPattern(getString(R.string.format_time_short_fixed))
    }

    /**
     * The same colour is used for bars and for the X marks that stand for missing values.
     */
    private val barColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.water_level_bar)
    }

    /**
     * Adds a close button whose only action is to dismiss.
     */
    override fun onCreateDialogBuilder(bundle: Bundle?): AlertDialog.Builder = super.onCreateDialogBuilder(bundle)
        .setNegativeButton(R.string.close) { di, _ ->
            di.dismiss()
        }

    override fun onDialogCreated(dialog: Dialog, bundle: Bundle?) {
        // Charts are styled before any data exists, so an empty chart already shows the no-data
        // text.
        initializeChart(chart10m)
        initializeChart(chart1h)
        graphTab.setCurrentTab(0)
        graphTab.setOnTabChangedListener(this)

        val stationId = arguments?.getString("station_id")
        // Without a station id there is nothing to load, so the dialog closes before any request
        // is made.
        if (stationId == null) {
            dismiss()
            return
        }

        // A station that arrives but is not valid is handled as a failure even when there is no
        // error to log.
        action().onApi(ZoomRadarApi::class).getWaterObservationPoint(stationId).subscribe { station, e ->
            if (station != null && station.isValid) {
                onDataReceived(station)
            } else {
                e?.let { Logger.e(this, it) }
                onDataFailed()
            }
        }
    }

    /**
     * Applies fixed styling that does not depend on data; touch is off, so the charts cannot be
     * zoomed or panned.
     */
    private fun initializeChart(chart: CombinedChart) {
        chart.setGridBackgroundColor(Color.TRANSPARENT)
        chart.setDrawGridBackground(false)
        chart.legend.isEnabled = false
        chart.description = null
        chart.setTouchEnabled(false)
        chart.setDrawBorders(false)
        chart.setNoDataText(noDataText)
        chart.setNoDataTextColor(ContextCompat.getColor(requireContext(), R.color.app_base_text))

        // X-Axis
        val xAxis = chart.xAxis
        xAxis.setDrawLabels(true)
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        val vph = chart.viewPortHandler
        val trans = chart.getTransformer(YAxis.AxisDependency.LEFT)
        // Draws each line of a multi-line label one text height below the previous one
        chart.setXAxisRenderer(object : XAxisRenderer(vph, xAxis, trans) {
            override fun drawLabel(c: Canvas, formattedLabel: String, x: Float, y: Float, anchor: MPPointF, angleDegrees: Float) {
                val lines = formattedLabel.split("\n")
                lines.forEachIndexed { i, line ->
                    Utils.drawXAxisValue(c, line, x, y + mAxisLabelPaint.textSize * i, mAxisLabelPaint, anchor, angleDegrees)
                }
            }
        })
        // Leaves room below the axis for the second line of the two-line labels.
        chart.setExtraBottomOffset(10f)

        xAxis.setDrawGridLines(false)
        xAxis.textSize = 8f
        xAxis.textColor = ContextCompat.getColor(requireContext(), R.color.app_base_text_secondary_dark)
        xAxis.setCenterAxisLabels(true)

        // Y-Axis
        val axis = chart.axisLeft
        axis.setDrawLabels(true)
        axis.gridColor = ContextCompat.getColor(requireContext(), R.color.radar_water_level_graph_yborder)
        axis.gridLineWidth = 1f
        axis.setDrawGridLines(true)
        axis.textSize = 8f
        axis.textColor = ContextCompat.getColor(requireContext(), R.color.app_base_text_secondary_dark)
        // Equal min and max fix the label column at 32, so its width does not change with the
        // values shown.
        axis.maxWidth = 32f
        axis.minWidth = 32f

        chart.axisRight.isEnabled = false

        // set base axis as limit line
        val limitLine = LimitLine(0f)
        limitLine.lineColor = ContextCompat.getColor(requireContext(), R.color.radar_water_level_graph_border)
        limitLine.lineWidth = 1f
        xAxis.removeAllLimitLines()
        xAxis.addLimitLine(limitLine)
        xAxis.setDrawLimitLinesBehindData(true)
    }

    /**
     * Tab 0 shows the 10-minute chart and any other index shows the hourly one; the legend appears
     * only if the visible chart has data, which updateBarChart sets to null for an empty series.
     */
    override fun onPinpointTabChanged(tab: Int) {
        if (tab == 0) {
            setVisible(chart10m, true)
            setVisible(chart1h, false)
            setVisible(waterLevelLegend, chart10m.data != null)
        } else {
            setVisible(chart10m, false)
            setVisible(chart1h, true)
            setVisible(waterLevelLegend, chart1h.data != null)
        }
    }

    private fun onDataReceived(station: WaterLevelStation) {
        Logger.v(this, "onDataReceived() station = %s", station)

        // Header
        stationName.text = arguments?.getString("station_name") ?: blankText
        observationTime.text = updateTimeFormat.format(station.lastUpdated)

        // Content
        if (station.isClosed) {
            setVisible(waterLevel, false)
            setVisible(waterLevelStationClosed, true)
        } else {
            val lastObservation = station.waterLevel
            if (lastObservation == null) {
                waterLevelValue.text = blankText
                setVisible(waterLevel, true)
                setVisible(waterLevelStationClosed, false)
            } else {
                waterLevelValue.text = formatWaterLevel(lastObservation)
                setVisible(waterLevel, true)
                setVisible(waterLevelStationClosed, false)
            }
        }
        // Both charts are rebuilt from the same criteria list, so threshold levels count toward
        // each chart's range even when observations stay far below them.
        updateBarChart(chart10m, station.observations10min, station.criterias, DURATION_10M)
        updateBarChart(chart1h, station.observations1hour, station.criterias, DURATION_1H)

        // All three threshold rows are hidden first and shown only for criteria that appear; if
        // one kind appears twice, the later entry's value is shown.
        setVisible(levelAdvisory, false)
        setVisible(levelEvacuation, false)
        setVisible(levelHazardous, false)

        for (criteria in station.criterias) {
            when (criteria.criteria) {
                WaterLevelCriteria.HAZARDOUS -> {
                    levelHazardousValue.text = formatWaterLevel(criteria.waterLevel, true)
                    setVisible(levelHazardous, true)
                }
                WaterLevelCriteria.EVACUTION -> {
                    levelEvacuationValue.text = formatWaterLevel(criteria.waterLevel, true)
                    setVisible(levelEvacuation, true)
                }
                WaterLevelCriteria.ADVISORY -> {
                    levelAdvisoryValue.text = formatWaterLevel(criteria.waterLevel, true)
                    setVisible(levelAdvisory, true)
                }
                else -> {}
            }
        }

        // Footer
        riverSystem.text = station.system ?: blankText
        riverName.text = station.name ?: blankText
        stationAddress.text = station.address ?: blankText

        // The legend follows the 10-minute chart, which matches tab 0 set at creation.
        setVisible(waterLevelLegend, chart10m.data != null)
        setVisible(content, true)
        setVisible(loadingMask, false)
    }

    /**
     * Each observation goes to slot (time − first time) / duration, by whole-number division, plus
     * 0.5 to centre it. Example: 10-minute data from 12:00, an observation at 12:30 gives 1800 /
     * 600 = 3, so x = 3.5.
     */
    private fun updateBarChart(
        chart: CombinedChart,
        observations: List<Observation>,
        criterias: List<Criteria>,
        duration: Duration
    ) {
        // An empty series clears the chart, which then shows the no-data text.
        if (observations.isEmpty()) {
            chart.data = null
            return
        }

        val base = getUnixEpoch(observations.first().time)
        // Every bar height is the level minus graphMin, so the Y axis runs from 0 and its labels
        // add graphMin back. Example: graphMin 2 and level 5.5 give a bar of 3.5, labelled as 5.5.
        val (graphMin, graphMax, step) = getGraphRange(observations, criterias)

        val bars = BarDataSet(ArrayList(), null)
        // Collects the x positions of observations with no level; they are drawn later as X marks.
        val nullLevels = ArrayList<Float>()
        observations.forEach { o ->
            val x = (getUnixEpoch(o.time) - base) / duration.seconds + 0.5f
            o.waterLevel?.let {
                bars.addEntry(BarEntry(x, it - graphMin))
            } ?: run {
                nullLevels.add(x)
            }
        }
        bars.color = barColor
        bars.setDrawValues(false)

        // Counts the slots from first to last observation inclusive. Example: hourly data from
        // 00:00 to 23:00 gives 1 + 82800 / 3600 = 24 slots, and the axis spans 0 to 24.
        val entryCount = (1L + (getUnixEpoch(observations.last().time) - base) / duration.seconds).toInt()

        // X-Axis
        val xAxis = chart.xAxis
        xAxis.labelCount = entryCount
        xAxis.axisMinimum = 0f
        xAxis.axisMaximum = entryCount.toFloat()

        val formatter: ValueFormatter
        // Only the two duration constants are passed in, so the exception branch is reached only
        // if a caller passes another duration. For hourly data, slot count equal to observation
        // count means one observation per slot.
        when (duration) {
            DURATION_10M -> {
                formatter = MinuteFormatter(base, duration)
            }
            DURATION_1H -> {
                formatter = if (entryCount == observations.size) {
                    HourFormatter(base, duration)
                } else {
                    IndexBasedHourFormatter(base, duration)
                }
            }
            else -> {
                throw IllegalArgumentException()
            }
        }
        xAxis.valueFormatter = formatter

        // Y-Axis
        val axis = chart.axisLeft
        // The step from getGraphRange becomes the grid spacing, so grid lines fall on its
        // multiples.
        axis.granularity = step
        axis.isGranularityEnabled = true
        axis.axisMaximum = graphMax - graphMin
        axis.axisMinimum = 0f
        axis.valueFormatter = object: ValueFormatter() {
            override fun getFormattedValue(value: Float): String = formatWaterLevel(graphMin + value)
        }

        // set base axis as limit line
        val limitLine = LimitLine(0f)
        limitLine.lineColor = ContextCompat.getColor(requireContext(), R.color.radar_water_level_graph_border)
        limitLine.lineWidth = 1f
        // Clearing first matters because the chart is reused; this also removes the threshold
        // lines from any earlier call, which are added back below.
        axis.removeAllLimitLines()
        axis.addLimitLine(limitLine)

        val combinedData = CombinedData()
        combinedData.setData(BarData(bars))

        // 欠損データ用
        if (nullLevels.isNotEmpty()) {
            val xs = ScatterDataSet(ArrayList(), null)
            xs.color = barColor
            xs.scatterShape = ScatterChart.ScatterShape.X
            xs.setDrawValues(false)
            xs.scatterShapeSize = resources.dpToPx(5)

            // Xマークのy座標
            val y = step / 5f
            nullLevels.map { Entry(it, y) }.forEach { xs.addEntry(it) }
            combinedData.setData(ScatterData(xs))
        }

        chart.data = combinedData

        // Threshold lines are added after the reset above and shifted by graphMin, the same as the
        // bars.
        criterias.forEach { criteria ->
            when (criteria.criteria) {
                WaterLevelCriteria.HAZARDOUS -> chart.axisLeft.addLimitLine(createLimitLine(criteria, graphMin))
                WaterLevelCriteria.EVACUTION -> chart.axisLeft.addLimitLine(createLimitLine(criteria, graphMin))
                WaterLevelCriteria.ADVISORY -> chart.axisLeft.addLimitLine(createLimitLine(criteria, graphMin))
                else -> {}
            }
        }

        // Resets the viewport so the new data is shown at full extent.
        chart.fitScreen()
    }

    private fun onDataFailed() {
        Logger.v(this, "onDataFailed()")
        Toast.makeText(requireContext(), R.string.message_load_error, Toast.LENGTH_SHORT).show()
        dismiss()
    }

    /**
     * Takes min and max over the non-null levels and all criterion levels, widens any span under 5
     * to 5 around its midpoint, then picks a grid of 1, 2 or 5 and snaps the ends outward to it.
     * Example: levels 3 to 11 give range 8, grid 2, and result (2, 12, 2).
     */
    private fun getGraphRange(observations: List<Observation>, criterias: List<Criteria>): Triple<Float, Float, Float> {
        var minLevel = Float.POSITIVE_INFINITY
        var maxLevel = Float.NEGATIVE_INFINITY

        observations.forEach { o ->
            // Nullのデータは範囲の計算に含めない
            val v = o.waterLevel
            if (v == null) {
                return@forEach
            }
            if (v < minLevel) {
                minLevel = v
            }
            if (v > maxLevel) {
                maxLevel = v
            }
        }

        criterias.forEach { criteria ->
            if (criteria.waterLevel < minLevel) {
                minLevel = criteria.waterLevel
            }
            if (criteria.waterLevel > maxLevel) {
                maxLevel = criteria.waterLevel
            }
        }

        // Both bounds stay infinite only when no observation and no criterion gives a level; the
        // default range is then 0 to 5 with step 1.
        if (minLevel == Float.POSITIVE_INFINITY || maxLevel == Float.NEGATIVE_INFINITY) {
            return Triple(0f, 5f, 1f)
        }

        if ((maxLevel - minLevel) < 5f) {
            // Example: levels 2 and 3 give mid 2.5 and bounds 0 and 5.
            val mid = (maxLevel + minLevel) / 2
            minLevel = mid - 2.5f
            maxLevel = mid + 2.5f
        }

        // Grid
        val range = maxLevel - minLevel
        // The ranges share their end points, and the first match wins, so a range of exactly 5
        // gets grid 1 and exactly 10 gets grid 2.
        val grid = when {
            (range in 0f..5f) -> BigDecimal.valueOf(1.0)
            (range in 5f..10f) -> BigDecimal.valueOf(2.0)
            else -> BigDecimal.valueOf(5.0)
        }

        val start = roundToGrid(minLevel, grid, RoundingMode.FLOOR)
        val end = roundToGrid(maxLevel, grid, RoundingMode.CEILING)

        return Triple(start, end, grid.toFloat())
    }

    /**
     * Goes through the float's string form so its decimal digits are used, divides by the grid and
     * rounds to a whole count with the given mode, then scales back. Dividing by 1, 2 or 5 always
     * terminates, so the unbounded divide does not throw. Example: 3 with grid 2 and FLOOR gives
     * 1.5, then 1, then 2.
     */
    private fun roundToGrid(value: Float, grid: BigDecimal, mode: RoundingMode): Float {
        return BigDecimal(value.toString())
            .divide(grid)
            .setScale(0, mode)
            .multiply(grid)
            .setScale(0, mode)
            .toFloat()
    }

    /**
     * Prints the level with at most 8 decimals, then removes trailing zeros and a trailing dot,
     * e.g. 2.5 becomes "2.50000000" and then "2.5", and 3.0 becomes "3". With addUnit the metre
     * unit is added through a format string.
     */
    private fun formatWaterLevel(waterLevel: Float, addUnit: Boolean = false): String {
        val plain = BigDecimal(waterLevel.toString())
            .setScale(8, RoundingMode.HALF_EVEN)
            .toPlainString()

        if (!plain.contains('.')) {
            return plain
        }

        var stripped = LAST_ZEROS.replace(plain, "")
        if (addUnit) {
            stripped = getString(
                R.string.format_string_and_unit,
                stripped,
                getString(R.string.unit_m)
            )
        }
        return stripped
    }

    /**
     * Shifts the threshold by the range minimum, as the bars are, and colours it with the
     * criterion's own background colour.
     */
    private fun createLimitLine(criteria: Criteria, min: Float): LimitLine {
        val value = criteria.waterLevel - min
        val line = LimitLine(value)

        line.lineColor = ContextCompat.getColor(requireContext(), criteria.criteria.backgroundColorRes)
        line.lineWidth = 1.5f
        return line
    }

    /**
     * The value is cut to its slot index, and the time is base plus index times 600 seconds; only
     * on-the-hour slots get a marker with the time under it, and the others get a single short
     * mark.
     */
    private inner class MinuteFormatter(
        private val base: Long,
        private val duration: Duration
    ) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val epoch = base + duration.seconds * value.toInt()
            val dt = Dates.fromUtcEpoch(epoch)
            return if (dt.minute == 0) "\u25aa\n" + timeFormat.format(dt) else "\u30fb"
        }
    }

    /**
     * Labels slots whose clock hour is a multiple of 6, such as 00, 06, 12 and 18.
     */
    private inner class HourFormatter(
        private val base: Long,
        private val duration: Duration
    ) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val epoch = base + duration.seconds * value.toInt()
            val dt = Dates.fromUtcEpoch(epoch)
            return if ((dt.hour % 6) == 0) "\u25aa\n" + timeFormat.format(dt) else "\u30fb"
        }
    }

    /**
     * Used when the hourly slot count differs from the observation count; it labels every sixth
     * slot counted from the first observation, so a series from 05:00 gets labels at 05:00, 11:00
     * and so on.
     */
    private inner class IndexBasedHourFormatter(
        private val base: Long,
        private val duration: Duration
    ) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val index = value.toInt()
            val epoch = base + duration.seconds * index
            val dt = Dates.fromUtcEpoch(epoch)

            return if ((index % 6) == 0) "\u25aa\n" + timeFormat.format(dt) else "\u30fb"
        }
    }

    companion object {
        private val TAG = WaterLevelStationDialog::class.java.simpleName
        private val DURATION_10M = Duration.ofMinutes(10)
        private val DURATION_1H = Duration.ofHours(1)
        /**
         * Matches trailing zeros and the dot before them, if any; formatWaterLevel uses it to
         * strip them.
         */
        private val LAST_ZEROS = Regex("\\.?0+$")

        /**
         * Sets station_id, without which the dialog dismisses itself, and station_name, shown in
         * the header, then shows the dialog in the parent's child fragment manager.
         */
        fun showDialog(parent: Fragment, stationId: String, stationName: String): WaterLevelStationDialog {
            val dialog = WaterLevelStationDialog()
            dialog.arguments = Bundles.newBuilder()
                .set("station_id", stationId)
                .set("station_name", stationName)
                .build()
            dialog.show(parent.childFragmentManager, TAG)
            return dialog
        }
    }
}
