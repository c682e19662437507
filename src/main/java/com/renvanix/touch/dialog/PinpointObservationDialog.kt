/*
 * Shows one pinpoint's latest observed values, a chart of the past 24 hours with one tab per
 * quantity, and a list of warnings, all read from a PinpointInfo passed in the fragment arguments.
 * onCreateDialogBuilder inflates the binding, and onDialogCreated then fills the text fields,
 * styles both charts through ChartUtil.init and calls onTimelineLoadSuccess to pick the first tab
 * that has data. Each tab change goes through onChartSelected, which reads the arguments again and
 * calls one render method. Every render method filters the hourly list with filterPastWeather,
 * stores it in the shared timelineFormatter, builds entries and passes them to ChartUtil.update.
 * ChartUtil.update reads the stored list to size the x axis, so the list must be stored before
 * that call.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.dpToPx
import com.renvanix.touch.R
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.PinpointObservationDialogBinding
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.Direction16
import com.renvanix.touch.model.ObservationDataFormatter
import com.renvanix.touch.model.pinpoint.PinpointInfo
import com.renvanix.touch.model.pinpoint.WarningInfo
import com.renvanix.touch.model.pinpoint.Weather
import com.renvanix.touch.model.pinpoint.WeatherList
import com.renvanix.touch.view.ArrowDrawable
import com.renvanix.touch.view.CircleDrawable
import com.renvanix.touch.view.PinpointWarningRowView
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import java.time.format.DateTimeFormatter
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * binding, timelineFormatter and plotOutlineColor are all set before the first chart is rendered,
 * so the tab handlers must not run before onDialogCreated has finished.
 */
class PinpointObservationDialog : DialogFragmentBase() {

  companion object {
    /**
     * The same key is used to write the argument in showDialog and to read it in onDialogCreated
     * and onChartSelected.
     */
    private const val ARG_DATA = "data"
    /**
     * These indices are the tab positions passed to onChartSelected; a position outside 0 to 4
     * matches no branch there and changes nothing.
     */
    private const val TAB_INDEX_TEMPERATURE = 0
    private const val TAB_INDEX_PRECIPITATION = 1
    private const val TAB_INDEX_HUMIDITY = 2
    private const val TAB_INDEX_WIND = 3
    private const val TAB_INDEX_PRESSURE = 4
    /**
     * Each point is placed at index + 0.5, which is the middle of its hour slot [index, index + 1]
     * on an x axis that runs from 0 to the hour count; for example, the third hour (index 2) is
     * plotted at 2.5.
     */
    private const val GRAPH_PLOT_POINT_SLIDE = 0.5f

    /**
     * The dialog is shown through the parent's childFragmentManager, which makes parent its
     * parentFragment; the warning-click handler depends on that to find WeatherPinpointFragment.
     */
    @JvmStatic
    fun showDialog(parent: Fragment, data: PinpointInfo): PinpointObservationDialog {
      val dialog = PinpointObservationDialog().apply {
        val bundle = Bundle()
        bundle.putParcelable(ARG_DATA, data)
        arguments = bundle
      }

      dialog.show(parent.childFragmentManager, "dialog")
      return dialog
    }
  }

  /**
   * Supplies one row per warning area; getItem returns only the position, and each row reads its
   * data straight from warningInfo.
   */
  private class ListViewAdapter(
      private val layoutInflater: LayoutInflater,
      private val warningInfo: WarningInfo
  ) : BaseAdapter() {

    /**
     * Rows take whatever listener is set when getView runs, so a null value here leaves the rows
     * without a click handler.
     */
    private var warningSiteClickListener: PinpointWarningRowView.OnWarningSiteClickListener? = null

    fun setOnWarningSiteClickListener(listener: PinpointWarningRowView.OnWarningSiteClickListener) {
      warningSiteClickListener = listener
    }

    override fun getCount() = warningInfo.areas.size

    override fun getItem(position: Int): Any = position

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Reuses convertView when it is already a PinpointWarningRowView and inflates a new row
     * otherwise. The listener is set again on every bind, so a recycled row never keeps a stale
     * handler.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
      val view: PinpointWarningRowView =
        convertView as? PinpointWarningRowView ?: layoutInflater.inflate(
            R.layout.pinpoint_warning_row, parent, false
        ) as PinpointWarningRowView
      // The position is passed in so that the row can report it back in onWarningSiteClick, where
      // it is used to look up the tapped area.
      view.setData(warningInfo.announced, warningInfo.areas[position], position)
      view.warningSiteClickListener = warningSiteClickListener
      return view
    }
  }

  private lateinit var binding: PinpointObservationDialogBinding
  private lateinit var timelineFormatter: TimelineFormatter
  /**
   * Stays 0 until onDialogCreated reads the colour resource; the circle markers in the render
   * methods use it, so rendering has to come after that read.
   */
  private var plotOutlineColor: Int = 0

  /**
   * The binding is inflated here so that its root can be set as the builder's view;
   * onDialogCreated and every later method assume that it already exists.
   */
  override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
    binding = PinpointObservationDialogBinding.inflate(LayoutInflater.from(requireContext()))

    return super.onCreateDialogBuilder(savedInstanceState)
        .setView(binding.root).setPositiveButton(R.string.close) { _, _ ->
          dismiss()
        }
  }

  override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
    super.onDialogCreated(dialog, savedInstanceState)
    val context = requireContext()
    // Every value field starts blank, so a value that is missing from the observation, or a dialog
    // that is closed early below, leaves the placeholder showing.
    val blank = getString(R.string.blank)

    plotOutlineColor = ContextCompat.getColor(context, R.color.pinpoint_obs_plot_outline)
    binding.weather.text = blank
    binding.feel.text = blank
    binding.temperature.text = blank
    binding.precipitation.text = blank
    binding.humidity.text = blank
    binding.windDir.text = blank
    binding.windSpeed.text = blank
    binding.pressure.text = blank

    val data = arguments
    // Returning here skips the chart setup, so timelineFormatter is never initialised on this
    // path.
    if (data == null) {
      // dialog 作成時の引数 bundle がない時は dialog を閉じる
      dismiss()
      return
    }
    val pinpointInfo: PinpointInfo = data.getParcelable<PinpointInfo>(ARG_DATA) ?: run {
      // bundle の data が無いときも閉じる
      dismiss()
      return
    }

    binding.obsTime.text = pinpointInfo.lastUpdated.format(
        DateTimeFormatter.ofPattern(getString(R.string.format_time_short_fixed_now))
    )

    // 観測
    pinpointInfo.getObservation()?.let { obs ->
      binding.weather.text = getString(obs.getForecast().obsText)
      binding.feel.text = obs.getFeel()
      obs.getTemperature()?.let {
        binding.temperature.text = ObservationDataFormatter.TEMPERATURE.format(
            context, it.toString()
        )
      }
      obs.getPrecipitation()?.let {
        binding.precipitation.text = ObservationDataFormatter.PRECIPITATION.format(
            context, it.toString()
        )
      }
      obs.getHumidity()?.let {
        binding.humidity.text = ObservationDataFormatter.HUMIDITY.format(
            context, it.toString()
        )
      }
      obs.getWindDirection()?.let {
        Direction16.of(it)?.run {
          binding.windDir.setText(this.windTextRes)
        }
      }
      obs.getWindSpeed()?.let {
        binding.windSpeed.text = ObservationDataFormatter.WIND_SPEED.format(
            context, it.toString()
        )
      }
      obs.getPressure()?.let {
        binding.pressure.text = ObservationDataFormatter.PRESSURE.format(
            context, it.toString()
        )
      }
    }

    // タイムライングラフ
    binding.weatherTab.apply {
      setCurrentTab(0)
      // onChartSelected calls setCurrentTab only when the selected tab differs, so a callback for
      // the tab that is already selected does not set it again.
      setOnTabChangedListener {
        onChartSelected(it)
      }
    }
    // One formatter is shared by both charts, and each render method replaces its list, so both
    // axes label the same hours.
    timelineFormatter = TimelineFormatter()
    // Both charts are styled once at this point; from then on onChartSelected only swaps which of
    // them is visible.
    ChartUtil.init(
        binding.lineChart, ContextCompat.getColor(requireContext(), R.color.pinpoint_obs_graph_background),
        getString(R.string.no_data),
        timelineFormatter,
        requireContext()
    )
    ChartUtil.init(
        binding.barChart,
        ContextCompat.getColor(requireContext(), R.color.pinpoint_obs_graph_background),
        getString(R.string.no_data),
        timelineFormatter,
        requireContext()
    )
    // Chooses and draws the first tab. This call must come after both init calls, because the
    // render methods write to the formatter that the charts use.
    onTimelineLoadSuccess(pinpointInfo)

    // 警報
    pinpointInfo.getWarningInfo()?.let { warningInfo ->
      binding.warningTitle.visibility = View.VISIBLE
      binding.warningContent.visibility = View.VISIBLE
      binding.warningListview.adapter = ListViewAdapter(layoutInflater, warningInfo).apply {
        setOnWarningSiteClickListener(object : PinpointWarningRowView.OnWarningSiteClickListener {
          // Reports the alert level and the number of warning types for the tapped area; the count
          // is 0 when the position has no area or the area has no types. Analytics run only under
          // a WeatherPinpointFragment parent, but the browser dialog opens in every case.
          override fun onWarningSiteClick(url: String, position: Int) {
            val level = warningInfo.alertLevel.code
            val target = warningInfo.areas.getOrNull(position)
            val kinds = target?.types?.size ?: 0

            parentFragment?.let { fragment ->
              if (fragment is WeatherPinpointFragment) {
                Analytics.logPinpointObsButtonClick(fragment, level, kinds)

                // The parent's own pinpoint parameters are extended with the action and the two
                // warning values before being passed to track.
                val params = fragment.pinpointParams().apply {
                  put("action", "tap_warn")
                  put("warn_level", level)
                  put("warn_size", kinds)
                }
                track("pinpoint_obs", params)
              }
            }

            showDialogWarningSite(Uri.parse(url))
          }
        })
      }
    } ?: run {
      binding.warningTitle.visibility = View.GONE
      binding.warningContent.visibility = View.GONE
    }
  }

  /**
   * Called from a row click, which can arrive after the fragment has been detached; in that case
   * nothing is shown.
   */
  fun showDialogWarningSite(url: Uri) {
    if (!isAdded) return

    val builder = BrowserDialog.withUri(url).withTitle(getString(R.string.pinpoint_comment_warning_title))
    builder.show(this)
  }

  /**
   * Keeps the tab strip in step with the requested position, then reloads the PinpointInfo from
   * the arguments rather than from a field. If that value is missing, it logs and returns without
   * drawing. Precipitation is drawn on the bar chart and every other quantity on the line chart,
   * so the unused chart is hidden and the y-axis unit label is swapped to match.
   */
  private fun onChartSelected(position: Int) {
    if (binding.weatherTab.selectedTabPosition != position) {
      binding.weatherTab.setCurrentTab(position)
    }

    val data = Bundles.optParcelable(arguments, ARG_DATA, PinpointInfo::class.java)
    if (data == null) {
      Logger.w(this, "onChartSelected() タイムラインが読み込まれていません")
      return
    }

    when (position) {
      TAB_INDEX_TEMPERATURE -> {
        Logger.i(this, "onChartSelected() mode = 気温")
        binding.labelYAxis.setText(R.string.unit_degrees_celsius)
        binding.lineChart.visibility = View.VISIBLE
        binding.barChart.visibility = View.INVISIBLE
        renderTemperature(data)
      }
      TAB_INDEX_PRECIPITATION -> {
        Logger.i(this, "onChartSelected() mode = 降水量")
        binding.labelYAxis.setText(R.string.unit_milli)
        binding.lineChart.visibility = View.INVISIBLE
        binding.barChart.visibility = View.VISIBLE
        renderPrecipitation(data)
      }
      TAB_INDEX_HUMIDITY -> {
        Logger.i(this, "onChartSelected() mode = 湿度")
        binding.labelYAxis.setText(R.string.unit_percent)
        binding.lineChart.visibility = View.VISIBLE
        binding.barChart.visibility = View.INVISIBLE
        renderHumidity(data)
      }
      TAB_INDEX_WIND -> {
        Logger.i(this, "onChartSelected() mode = 風向風速")
        binding.labelYAxis.setText(R.string.unit_meter_per_sec)
        binding.lineChart.visibility = View.VISIBLE
        binding.barChart.visibility = View.INVISIBLE
        renderWind(data)
      }
      TAB_INDEX_PRESSURE -> {
        Logger.i(this, "onChartSelected() mode = 気圧")
        binding.labelYAxis.setText(R.string.unit_hPa)
        binding.lineChart.visibility = View.VISIBLE
        binding.barChart.visibility = View.INVISIBLE
        renderPressure(data)
      }
    }
  }

  /**
   * When the timeline is valid, this picks the first quantity, in the fixed order temperature,
   * precipitation, humidity, wind, pressure, that has at least one value in the past window. For
   * example, if every temperature is null but one hour has precipitation, the precipitation tab
   * opens. Wind counts only when both speed and direction are present, which matches what
   * renderWind plots. When no quantity has data, the whole chart area is hidden.
   */
  private fun onTimelineLoadSuccess(timeline: PinpointInfo) {
    if (!timeline.isValid) {
      onTimelineLoadFailed(R.string.failed_to_get_data)
      return
    }

    val pastWeathers = filterPastWeather(timeline.getHourlyWeathers())

    // 以下、項目別に有効なデータがあれば初期メニューとして表示させる
    if (pastWeathers.count { it.temperature != null } > 0) {
      // 最初に気温を確認
      onChartSelected(TAB_INDEX_TEMPERATURE)
      return
    }
    if (pastWeathers.count { it.precipitation != null } > 0) {
      // 次に降水量を確認
      onChartSelected(TAB_INDEX_PRECIPITATION)
      return
    }
    if (pastWeathers.count { it.humidity != null } > 0) {
      // 次に湿度を確認
      onChartSelected(TAB_INDEX_HUMIDITY)
      return
    }
    if (pastWeathers.count { it.windSpeed != null && it.windDirection != null } > 0) {
      // 次に風向風速を確認
      onChartSelected(TAB_INDEX_WIND)
      return
    }
    if (pastWeathers.count { it.pressure != null } > 0) {
      // 次に気圧を確認
      onChartSelected(TAB_INDEX_PRESSURE)
      return
    }
    // 最後にデータ無し
    // グラフを無効化する
    binding.chartArea.visibility = View.GONE
  }

  /**
   * Shows the message and hides the chart area, so no empty chart stays on screen.
   */
  private fun onTimelineLoadFailed(messageId: Int) {
    Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show()
    binding.chartArea.visibility = View.GONE
  }

  /**
   * Only hours with a temperature become entries, so a missing hour leaves its slot empty. The y
   * range is the observed range widened by 2 on each side. For example, 12.3 to 18.9 becomes 10.3
   * to 20.9, a span of 10.6, which gives a granularity of 2 and an axis from 10 to 22.
   */
  private fun renderTemperature(timeline: PinpointInfo) {
    val circleSize = requireContext().dpToPx(5)
    val outlineSize = requireContext().dpToPx(1)

    val pastWeathers = filterPastWeather(timeline.getHourlyWeathers())
    // This has to be set before ChartUtil.update, which reads the list size to set the x axis
    // range and the label count.
    timelineFormatter.datas = pastWeathers

    val lineEntries = mutableListOf<Entry>()
    var minTemperature = 999f
    var maxTemperature = -999f
    for ((index, weather) in pastWeathers.withIndex()) {
      // 気温
      weather.temperature?.let { t ->
        val entryIcon = CircleDrawable().apply {
          size = circleSize
          borderColor = plotOutlineColor
          borderWidth = outlineSize
          fillColor = ChartUtil.getTemperatureColor(t.toDouble())
        }

        lineEntries.add(Entry(index + GRAPH_PLOT_POINT_SLIDE, t, entryIcon))
        if (minTemperature > t) minTemperature = t
        if (maxTemperature < t) maxTemperature = t
      }
    }
    val lineDataSet = LineDataSet(lineEntries, null).apply {
      color = ContextCompat.getColor(requireContext(), R.color.pinpoint_obs_graph_line)
      setDrawValues(false)
      setDrawCircles(false)
      setDrawCircleHole(false)
    }
    val lineData = LineData(lineDataSet)
    ChartUtil.update(
        binding.lineChart, lineData, requireContext(), minTemperature - 2, maxTemperature + 2
    )

    // The axis labels are shown only when the past window holds at least one hour, even if that
    // hour has no value.
    ChartUtil.update(
        pastWeathers.isNotEmpty(),
        binding.labelYAxis, binding.labelXAxis, binding.label24hoursPast, binding.labelNow
    )
  }

  /**
   * The bar chart always starts at 0 and tops out at the maximum plus 1. For example, a maximum of
   * 3.5 gives 0 to 4.5, a span of 4.5 and a granularity of 0.5, so the axis runs from 0 to 4.5.
   */
  private fun renderPrecipitation(timeline: PinpointInfo) {
    val pastWeathers = filterPastWeather(timeline.getHourlyWeathers())
    timelineFormatter.datas = pastWeathers

    val barEntries = mutableListOf<BarEntry>()
    // Colors are added in entry order, so each bar gets the color of its own hour.
    val barColors = mutableListOf<Int>()
    var maxPrecipitation = 0f
    for ((index, weather) in pastWeathers.withIndex()) {
      weather.precipitation?.let { p ->
        barEntries.add(BarEntry(index + GRAPH_PLOT_POINT_SLIDE, p))
        barColors.add(ChartUtil.getPrecipitationColor(p.toDouble()))
        if (maxPrecipitation < p) maxPrecipitation = p
      }
    }
    val dataSet = BarDataSet(barEntries, null).apply {
      // The colour list follows entry order one for one, so each bar gets the colour of its own
      // amount.
      setColors(*barColors.toIntArray())
      setDrawValues(false)
    }
    val barData = BarData(dataSet)
    ChartUtil.update(binding.barChart, barData, requireContext(), 0f, maxPrecipitation + 1f)

    ChartUtil.update(
        pastWeathers.isNotEmpty(),
        binding.labelYAxis, binding.labelXAxis, binding.label24hoursPast, binding.labelNow
    )
  }

  /**
   * The y range is the observed humidity widened by 5 on each side and clamped to 0 to 100. For
   * example, 40 to 95 becomes 35 to 100, a span of 65 and a granularity of 10, so the axis runs
   * from 30 to 100.
   */
  private fun renderHumidity(timeline: PinpointInfo) {
    val circleSize = requireContext().dpToPx(5)
    val outlineSize = requireContext().dpToPx(1)

    val pastWeathers = filterPastWeather(timeline.getHourlyWeathers())
    timelineFormatter.datas = pastWeathers

    val lineEntries = mutableListOf<Entry>()
    var minHumidity = 100f
    var maxHumidity = 0f
    for ((index, weather) in pastWeathers.withIndex()) {
      // 湿度
      weather.humidity?.let { h ->
        val entryIcon = CircleDrawable().apply {
          size = circleSize
          borderColor = plotOutlineColor
          borderWidth = outlineSize
          fillColor = ChartUtil.getHumidityColor(h.toDouble())
        }

        lineEntries.add(Entry(index + GRAPH_PLOT_POINT_SLIDE, h.toFloat(), entryIcon))
        if (minHumidity > h) minHumidity = h.toFloat()
        if (maxHumidity < h) maxHumidity = h.toFloat()
      }
    }
    val lineDataSet = LineDataSet(lineEntries, null).apply {
      color = ContextCompat.getColor(requireContext(), R.color.pinpoint_obs_graph_line)
      setDrawValues(false)
      setDrawCircles(false)
      setDrawCircleHole(false)
    }
    val lineData = LineData(lineDataSet)
    ChartUtil.update(
        binding.lineChart, lineData, requireContext(),
        max(minHumidity - 5, 0f), min(maxHumidity + 5, 100f)
    )

    ChartUtil.update(
        pastWeathers.isNotEmpty(),
        binding.labelYAxis, binding.labelXAxis, binding.label24hoursPast, binding.labelNow
    )
  }

  /**
   * Plots only hours that have both speed and direction. Each marker is an arrow rotated by the
   * direction's degrees and coloured by speed, and this data set is the one that turns on icon
   * drawing. The range is the minimum minus 1, floored at 0, up to the maximum plus 1. For
   * example, 0.4 to 6.2 becomes 0 to 7.2 with a granularity of 1, so the axis runs from 0 to 8.
   */
  private fun renderWind(timeline: PinpointInfo) {
    val arrowSize = requireContext().dpToPx(12)
    val outlineSize = requireContext().dpToPx(1)
    val arrowDent = requireContext().dpToPx(4)

    val pastWeathers = filterPastWeather(timeline.getHourlyWeathers())
    timelineFormatter.datas = pastWeathers

    val lineEntries = mutableListOf<Entry>()
    var minWindSpeed = 2000f
    var maxWindSpeed = 0f
    for ((index, weather) in pastWeathers.withIndex()) {
      // 風速と風向が揃っているものだけプロットする
      val s = weather.windSpeed
      val d = weather.windDirection
      if (s != null && d != null) {
        val entryIcon = ArrowDrawable().apply {
          size = arrowSize
          dent = arrowDent
          borderColor = Color.WHITE
          borderWidth = outlineSize
          fillColor = ChartUtil.getWindSpeedColor(s.toDouble())
          rotation = d.toDegree()
        }

        lineEntries.add(Entry(index + GRAPH_PLOT_POINT_SLIDE, s, entryIcon))
        if (minWindSpeed > s) minWindSpeed = s
        if (maxWindSpeed < s) maxWindSpeed = s
      }
    }
    val lineDataSet = LineDataSet(lineEntries, null).apply {
      color = ContextCompat.getColor(requireContext(), R.color.pinpoint_obs_graph_line)
      setDrawValues(false)
      setDrawCircles(false)
      setDrawCircleHole(false)
      setDrawIcons(true)
    }
    val lineData = LineData(lineDataSet)
    ChartUtil.update(
        binding.lineChart, lineData, requireContext(),
        max(minWindSpeed - 1, 0f), maxWindSpeed + 1
    )

    ChartUtil.update(
        pastWeathers.isNotEmpty(),
        binding.labelYAxis, binding.labelXAxis, binding.label24hoursPast, binding.labelNow
    )
  }

  /**
   * Every marker uses the same fixed colour, and the range is widened by 2 on each side. For
   * example, 1008 to 1013 becomes 1006 to 1015, a span of 9 and a granularity of 1, so the axis
   * runs from 1006 to 1015.
   */
  private fun renderPressure(timeline: PinpointInfo) {
    val circleSize = requireContext().dpToPx(5)
    val outlineSize = requireContext().dpToPx(1)

    val pastWeathers = filterPastWeather(timeline.getHourlyWeathers())
    timelineFormatter.datas = pastWeathers

    val lineEntries = mutableListOf<Entry>()
    var minPressure = 2000f
    var maxPressure = 0f
    for ((index, weather) in pastWeathers.withIndex()) {
      weather.pressure?.let { p ->
        val entryIcon = CircleDrawable().apply {
          size = circleSize
          borderColor = plotOutlineColor
          borderWidth = outlineSize
          fillColor = ChartUtil.getPressureColor()
        }

        lineEntries.add(Entry(index + GRAPH_PLOT_POINT_SLIDE, p.toFloat(), entryIcon))
        if (minPressure > p) minPressure = p.toFloat()
        if (maxPressure < p) maxPressure = p.toFloat()
      }
    }
    val lineDataSet = LineDataSet(lineEntries, null).apply {
      color = ContextCompat.getColor(requireContext(), R.color.pinpoint_obs_graph_line)
      setDrawValues(false)
      setDrawCircles(false)
      setDrawCircleHole(false)
    }
    val lineData = LineData(lineDataSet)
    ChartUtil.update(
        binding.lineChart, lineData, requireContext(), minPressure - 2, maxPressure + 2
    )

    ChartUtil.update(
        pastWeathers.isNotEmpty(),
        binding.labelYAxis, binding.labelXAxis, binding.label24hoursPast, binding.labelNow
    )
  }

  /**
   * タイムラインのデータから24時間以内かつ[lastUpdated]以前の情報を取り出す。
   */
  private fun <T : Weather> filterPastWeather(source: WeatherList<T>): List<T> {
    // The cut-off is lastUpdated with its minutes and seconds set to 0. Items earlier than 24
    // hours before that are skipped, and the loop stops at the first item at or after the cut-off,
    // so the source must be in ascending time order. For example, a lastUpdated of 14:37 gives a
    // cut-off of 14:00 and keeps the hours from 14:00 one day before up to 13:00.
    val filtered = mutableListOf<T>()
    val now = source.lastUpdated.withMinute(0).withSecond(0)

    val minTime = now.minusHours(24)
    for (weather in source) {
      // 配信時刻の24時間前よりも古いものは除外
      if (weather.time.isBefore(minTime)) continue
      // 配信時刻以降になれば終了
      if (weather.time >= now) break
      filtered.add(weather)
    }
    return filtered
  }

  /**
   * タイムラインのラベルを整形するクラス
   */
  class TimelineFormatter : ValueFormatter() {

    /**
     * This list is written by each render method and read both here for labels and by
     * ChartUtil.update for the hour count; while it is null, every label is empty.
     */
    var datas: List<Weather>? = null

    /**
     * The axis value is rounded to the nearest list index, and a label is printed only at even
     * indices inside the list, so labels appear every 2 hours. For example, 3.9 rounds to 4 and
     * shows the hour of item 4, while 2.6 rounds to 3 and shows nothing.
     */
    override fun getAxisLabel(
        value: Float,
        axis: AxisBase
    ): String {
      if (datas == null) return ""

      val index = value.roundToInt()
      if (index < 0 || index % 2 == 1 || datas!!.size <= index) {
        // 0時間前から2時間刻みに
        // 範囲外は非表示
        return ""
      }
      return Strings.toString(datas!![index].time.hour) ?: ""
    }
  }

  /**
   * チャートの表示に関連する処理をまとめたもの
   */
  object ChartUtil {

    /**
     * Sets the fixed styling that does not depend on data: touch is disabled, the legend,
     * description and right axis are turned off, the left axis is held at a width of 32, and a
     * grid-coloured line at x = 0 is drawn behind the data.
     */
    fun init(
        chart: BarLineChartBase<*>,
        background: Int,
        noDataText: String,
        timelineFormatter: ValueFormatter,
        context: Context
    ) {
      chart.setGridBackgroundColor(background)
      chart.setDrawGridBackground(true)
      chart.legend.isEnabled = false
      chart.description = null
      chart.setTouchEnabled(false)
      chart.setDrawBorders(false)
      chart.setNoDataText(noDataText)
      chart.setNoDataTextColor(Color.BLACK)

      val xAxis = chart.xAxis
      xAxis.setDrawLabels(true)
      xAxis.valueFormatter = timelineFormatter
      xAxis.position = XAxis.XAxisPosition.BOTTOM
      xAxis.gridColor = ContextCompat.getColor(context, R.color.pinpoint_obs_graph_grid)
      xAxis.gridLineWidth = 1f
      xAxis.setDrawGridLines(true)
      xAxis.textSize = 9f
      xAxis.setCenterAxisLabels(true)
      xAxis.textColor = ContextCompat.getColor(context, R.color.app_base_text)

      val yAxisL = chart.axisLeft
      yAxisL.setDrawLabels(true)
      yAxisL.gridColor = ContextCompat.getColor(context, R.color.pinpoint_obs_graph_grid)
      yAxisL.gridLineWidth = 1f
      yAxisL.setDrawGridLines(true)
      yAxisL.textSize = 9f
      yAxisL.maxWidth = 32f
      yAxisL.minWidth = 32f
      yAxisL.textColor = ContextCompat.getColor(context, R.color.app_base_text)
      chart.axisRight.isEnabled = false

      // グリッド線（0ライン）をXAxisの背面にも設定
      val limitXAxis = LimitLine(0f)
      limitXAxis.lineColor = ContextCompat.getColor(context, R.color.pinpoint_obs_graph_grid)
      limitXAxis.lineWidth = 1f
      xAxis.removeAllLimitLines()
      xAxis.addLimitLine(limitXAxis)
      xAxis.setDrawLimitLinesBehindData(true)
    }

    /**
     * Runs on every tab change. The x axis spans 0 to the number of hours and the y axis is
     * snapped outward to whole multiples of the granularity. A single grid-coloured line is placed
     * at the y minimum, and the data is attached only when it has entries.
     */
    fun <T: BarLineScatterCandleBubbleData<out IBarLineScatterCandleBubbleDataSet<out Entry>>>update(
        chart: BarLineChartBase<T>,
        chartData: T,
        requireContext: Context,
        minValue: Float,
        maxValue: Float
    ) {
      // X軸
      val xAxis = chart.xAxis
      // The x axis spans 0 to the number of hours shown, so every hour keeps its own slot even
      // when some hours have no value.
      val hourCount = (xAxis.valueFormatter as? TimelineFormatter)?.datas?.size ?: chartData.entryCount
      xAxis.labelCount = hourCount
      xAxis.axisMinimum = 0f
      xAxis.axisMaximum = hourCount.toFloat()

      // Y軸
      val yAxisL = chart.axisLeft
      val verticalValue = maxValue - minValue
      // The granularity depends only on the span between the two bounds, and ceil and floor then
      // round the bounds outward to multiples of it.
      val granularity = getGranularity(verticalValue)
      val axisMax = ceil(maxValue / granularity) * granularity
      val axisMin = floor(minValue / granularity) * granularity
      yAxisL.granularity = granularity
      yAxisL.axisMaximum = axisMax
      yAxisL.axisMinimum = axisMin

      val limitXAxis = LimitLine(axisMin)
      limitXAxis.lineColor = ContextCompat.getColor(requireContext, R.color.pinpoint_obs_graph_grid)
      limitXAxis.lineWidth = 1f
      // Old limit lines are removed first so that repeated tab switches leave only one line at the
      // current minimum.
      yAxisL.removeAllLimitLines()
      yAxisL.addLimitLine(limitXAxis)

      // データ更新
      if (chartData.dataSetCount != 0) {
        val set = chartData.dataSets[0]
        if (set.entryCount != 0) {
          // データがあれば更新
          chart.data = chartData
        } else {
          // データがなければNO DATA画面のメッセージ表示
          chart.data = null
        }
      } else {
        // データがなければNO DATA画面のメッセージ表示
        chart.data = null
      }
      // Resets any zoom or offset so that the new axis range is shown in full.
      chart.fitScreen()
    }

    /**
     * Shows or hides every given view together; the render methods use it for the axis and time
     * labels.
     */
    fun update(
        visibility: Boolean,
        vararg views: View
    ) {
      if (visibility) {
        views.forEach { it.visibility = View.VISIBLE }
      } else {
        views.forEach { it.visibility = View.GONE }
      }
    }

    /**
     * Y軸の目盛間隔を算出する
     */
    private fun getGranularity(verticalValue: Float): Float {
      // The bounds are strict, so a span of exactly 80 gives 10, and any span of 1 or less gives
      // 0.1.
      return when {
        80 < verticalValue -> 20f
        40 < verticalValue -> 10f
        20 < verticalValue -> 5f
        10 < verticalValue -> 2f
        5 < verticalValue -> 1f
        2 < verticalValue -> 0.5f
        1 < verticalValue -> 0.25f
        else -> 0.1f
      }
    }

    /**
     * 気温値に応じた色を取得する。
     *
     * @param value 気温値
     * @return 気温値に応じた色。
     */
    @ColorInt
    fun getTemperatureColor(value: Double): Int {
      // The first band whose lower bound is at or below the value wins. For example, 24.9 falls in
      // the band that starts at 20, and anything below -10 takes the last colour.
      return when {
        35 <= value -> 0xffe60000.toInt()
        30 <= value -> 0xfff254b0.toInt()
        25 <= value -> 0xffff8800.toInt()
        20 <= value -> 0xffffd500.toInt()
        15 <= value -> 0xff67cc33.toInt()
        10 <= value -> 0xff56c6ff.toInt()
        5 <= value -> 0xff3377ff.toInt()
        0 <= value -> 0xffffffff.toInt()
        -10 <= value -> 0xffc2c2c2.toInt()
        else -> 0xff9522e6.toInt()
      }
    }

    /**
     * 降水量に応じた色を取得する。
     *
     * @param value 降水量
     * @return 降水量に応じた色。
     */
    @ColorInt
    fun getPrecipitationColor(value: Double): Int {
      // Bands start at 1, 4, 16 and 32; anything below 1, including 0 or a negative value, takes
      // the last colour.
      return when {
        32 <= value -> 0xffd90000.toInt()
        16 <= value -> 0xffffbf00.toInt()
        4 <= value -> 0xff002cb2.toInt()
        1 <= value -> 0xff45a3e5.toInt()
        else -> 0xff999999.toInt()
      }
    }

    /**
     * 風速に応じた色を取得する。
     *
     * @param value 風速
     * @return 風速に応じた色。
     */
    @ColorInt
    fun getWindSpeedColor(value: Double): Int {
      // For example, 12 falls in the band that starts at 10, and anything below 5 takes the last
      // colour.
      return when {
        25 <= value -> 0xffd90000.toInt()
        20 <= value -> 0xffff7f00.toInt()
        15 <= value -> 0xffffbf00.toInt()
        10 <= value -> 0xff5fb235.toInt()
        5 <= value -> 0xff002cb2.toInt()
        else -> 0xff999999.toInt()
      }
    }

    /**
     * 湿度に応じた色を取得する。
     *
     * @param value 湿度
     * @return 湿度に応じた色。
     */
    @ColorInt
    fun getHumidityColor(value: Double): Int {
      return when {
        // For example, 60 falls in the band that starts at 50, and anything below 25 takes the
        // last colour.
        75 <= value -> 0xffd90000.toInt()
        50 <= value -> 0xffff7f00.toInt()
        25 <= value -> 0xff5fb235.toInt()
        else -> 0xff002cb2.toInt()
      }
    }

    /**
     * 気圧グラフの色を取得する。
     *
     * @return 気圧グラフの色。
     */
    @ColorInt
    fun getPressureColor(): Int {
      // Returns the same colour no matter what the pressure is.
      return 0xff333333.toInt()
    }
  }

}
