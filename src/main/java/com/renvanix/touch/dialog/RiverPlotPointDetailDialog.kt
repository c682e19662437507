/*
 * Shows details for a river plot point: a water-level observatory, a live camera, or both.
 * onCreateDialogBuilder sets up the charts and tabs and shows or hides each area by the point type
 * from the arguments. onDialogCreated picks the ids and calls getRiverPlotDetail. onDataReceived
 * then fills the live camera images, the current level and threshold table, the 10-minute and
 * hourly charts, and the river name and address. Camera images load in the background; once every
 * remaining image has loaded, onLivecamImageDownloaded shows the first frame and starts the
 * handler loop in onLivecamImageAnimate, which onStart resumes. getGraphRange, roundToGrid and
 * formatWaterLevel keep both charts on a shared y grid.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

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
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.dpToPx
import com.renvanix.android.util.getChildren
import com.renvanix.android.util.getThemedColor
import com.renvanix.android.util.isVisible
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.WebDrawable
import com.renvanix.android.view.WebImageView
import com.renvanix.touch.R
import com.renvanix.touch.api.ZoomRadarApi
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogRiverPlotDetailBinding
import com.renvanix.touch.model.radar.RiverPlotPoint
import com.renvanix.touch.model.radar.RiverPlotPointDetail
import com.renvanix.touch.model.radar.RiverPlotPointDetail.Criteria
import com.renvanix.touch.model.radar.RiverPlotPointDetail.Observation
import com.renvanix.touch.model.radar.RiverPlotType
import com.renvanix.touch.model.radar.RiverPlotType.LIVE_CAMERA
import com.renvanix.touch.model.radar.RiverPlotType.OBSERVATORY
import com.renvanix.touch.model.radar.RiverPlotType.OBSERVATORY_WITH_CAMERA
import com.renvanix.touch.model.radar.RiverPlotType.UNKNOWN
import com.renvanix.touch.model.radar.WaterLevelCriteria
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import com.renvanix.util.getUnixEpoch

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Duration
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

private const val TAG = "RiverPlotPointDetailDialog"

class RiverPlotPointDetailDialog: DialogFragmentBase() {
    /**
     * Read from the arguments on every access, so it needs no field. A missing code defaults to
     * UNKNOWN.
     */
    private val type: RiverPlotType
        get() = RiverPlotType.fromCode(Bundles.requireInt(arguments, ARG_POINT_TYPE, RiverPlotType.UNKNOWN.code))

    private val pointId: String?
        get() = Bundles.optString(arguments, ARG_POINT_ID)

    private val cameraId: String?
        get() = Bundles.optString(arguments, ARG_CAMERA_ID)

    /**
     * These formatters and texts are lazy because they need resources, which are only available
     * once the fragment is attached.
     */
    private val livecamTimeFormat: DateTimeFormatter by lazy { DateTimeFormatter.ofPattern(getString(R.string.format_date_time_river_plot_livecam)) }
    private val updateTimeFormat: DateTimeFormatter by lazy { DateTimeFormatter.ofPattern(getString(R.string.format_time_short_fixed)) }
    private val noDataText: String by lazy { getString(R.string.no_data) }
    private val blankText: String by lazy { getString(R.string.blank) }
    private val timeFormat: DateTimeFormatter by lazy { DateTimeFormatter.ofPattern(getString(R.string.format_time_short_fixed)) }
    /**
     * The colour shared by the bars and the missing-data X markers.
     */
    private val barColor: Int by lazy { ContextCompat.getColor(requireContext(), R.color.water_level_bar) }

    /**
     * Runs on the main looper, so the posted animation steps can change views directly.
     */
    private lateinit var handler: Handler
    private lateinit var binding: DialogRiverPlotDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = Handler(Looper.getMainLooper())
    }

    /**
     * Sets visibility by the point type before any data arrives. onDataReceived may hide more
     * areas later.
     */
    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        val binding = DialogRiverPlotDetailBinding.inflate(layoutInflater)
        binding.normalStateLivecamSwitch.setOnCheckedChangeListener { compoundButton, isChecked -> onNormalStateLivecamSwitched(compoundButton, isChecked) }
        init(binding.waterLevelChart10m)
        init(binding.waterLevelChart1h)
        // The 10-minute tab is selected first. onDataReceived shows the legend to match that
        // chart.
        binding.waterLevelGraphTab.setCurrentTab(TAB_INDEX_10M)
        binding.waterLevelGraphTab.setOnTabChangedListener { tab -> onPinpointTabChanged(tab) }
        when (type) {
            OBSERVATORY_WITH_CAMERA -> {
                binding.livecamArea.setVisible(true)
                binding.waterLevelArea.setVisible(true)
                binding.waterLevelTable.setVisible(true)
                binding.waterLevelDataSourceNote.setVisible(true)
            }
            OBSERVATORY -> {
                binding.livecamArea.setVisible(false)
                binding.waterLevelArea.setVisible(true)
                binding.waterLevelTable.setVisible(true)
                binding.waterLevelDataSourceNote.setVisible(true)
            }
            LIVE_CAMERA -> {
                binding.livecamArea.setVisible(true)
                binding.waterLevelArea.setVisible(false)
                binding.waterLevelTable.setVisible(false)
                binding.waterLevelDataSourceNote.setVisible(true)
            }
            else -> {
                binding.livecamArea.setVisible(false)
                binding.waterLevelArea.setVisible(false)
                binding.waterLevelTable.setVisible(false)
                binding.waterLevelDataSourceNote.setVisible(false)
            }
        }
        // The local binding shadows the field. The listeners above read this.binding, so they only
        // work once this assignment has run, which happens before they can fire.
        this.binding = binding
        // Gives the view tree this fragment's lifecycle, which the image views inside appear to
        // need.
        LifecycleContext.setLifecycleRecursive(binding.root, this)
        return super.onCreateDialogBuilder(savedInstanceState)
            .setView(binding.root)
            .setNegativeButton(R.string.close) { di, _ -> di.dismiss() }
    }

    /**
     * Gives both charts the same styling. setChart later supplies each chart's data, ranges and
     * formatters.
     */
    private fun init(chart: CombinedChart) {
        chart.setGridBackgroundColor(Color.TRANSPARENT)
        chart.setDrawGridBackground(false)
        chart.legend.isEnabled = false // 凡例
        chart.description = null // チャート説明文
        chart.setTouchEnabled(false) // 指でのタッチ操作
        chart.setDrawBorders(false)
        chart.setNoDataText(noDataText)
        chart.setNoDataTextColor(ContextCompat.getColor(requireContext(), R.color.app_base_text))
        val xAxis = chart.xAxis
        xAxis.setDrawLabels(true) // Ｘ軸のラベル表示
        xAxis.position = XAxis.XAxisPosition.BOTTOM // Ｘ軸の位置
        val viewPortHandler = chart.viewPortHandler
        val transformer = chart.getTransformer(YAxis.AxisDependency.LEFT)
        // ラベルを改行ごとに複数行で描画する
        val xAxisRenderer = object: XAxisRenderer(viewPortHandler, xAxis, transformer) {
            override fun drawLabel(c: Canvas, formattedLabel: String, x: Float, y: Float, anchor: MPPointF, angleDegrees: Float) {
                val lines = formattedLabel.split("\n")
                for ((index, line) in lines.withIndex()) {
                    Utils.drawXAxisValue(c, line, x, y + mAxisLabelPaint.textSize * index, mAxisLabelPaint, anchor, angleDegrees)
                }
            }
        }
        chart.setXAxisRenderer(xAxisRenderer)
        // Adds 10 to the bottom offset so that the second line of a label is not clipped.
        chart.extraBottomOffset = 10f
        xAxis.setDrawGridLines(false)
        xAxis.textSize = 8f // テキストサイズ
        xAxis.textColor = ContextCompat.getColor(requireContext(), R.color.app_base_text_secondary_dark) // テキストカラー
        xAxis.setCenterAxisLabels(true) // Ｘ軸のラベルの位置をグラフの枠の中央に持ってくる
        val axisLeft = chart.axisLeft
        axisLeft.setDrawLabels(true)
        axisLeft.gridColor = ContextCompat.getColor(requireContext(), R.color.radar_water_level_graph_yborder)
        axisLeft.gridLineWidth = 1f
        axisLeft.setDrawGridLines(true)
        axisLeft.textSize = 8f // テキストサイズ
        axisLeft.textColor = ContextCompat.getColor(requireContext(), R.color.app_base_text_secondary_dark) // テキストカラー
        // A fixed left axis width keeps the plot areas of both charts aligned, whatever the length
        // of the labels.
        axisLeft.maxWidth = 32f
        axisLeft.minWidth = 32f
        chart.axisRight.isEnabled = false
        // A solid line at x = 0 marks the chart's left edge.
        val limitLine = LimitLine(0f)
        limitLine.lineColor = ContextCompat.getColor(requireContext(), R.color.radar_water_level_graph_border)
        limitLine.lineWidth = 1f
        xAxis.removeAllLimitLines()
        xAxis.addLimitLine(limitLine)
        xAxis.setDrawLimitLinesBehindData(true)
    }

    /**
     * Closes at once without arguments, because type and ids come from them.
     */
    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        if (arguments == null) {
            dismiss()
            return
        }

        // Chooses the ids to request by type: an observatory with camera needs both, an
        // observatory only the point id, and a camera only the camera id. A missing required id,
        // or UNKNOWN, gives null to null and closes the dialog below.
        val (id, livecam) = when (type) {
            OBSERVATORY_WITH_CAMERA -> when {
                pointId.isNullOrEmpty() || cameraId.isNullOrEmpty() -> {
                    Logger.e("RiverPlotPointDetailDialog", "水位観測所（ライブカメラあり）なのに観測所IDかライブカメラIDがありません: 観測所=%s, カメラ=%s", pointId, cameraId)
                    null to null
                }
                else -> pointId to cameraId
            }
            OBSERVATORY -> when {
                pointId.isNullOrEmpty() -> {
                    Logger.e("RiverPlotPointDetailDialog", "水位観測所なのに観測所IDがありません: %s", pointId)
                    null to null
                }
                else -> pointId to null
            }
            LIVE_CAMERA -> when {
                cameraId.isNullOrEmpty() -> {
                    Logger.e("RiverPlotPointDetailDialog", "ライブカメラなのにライブカメラIDがありません: %s", cameraId)
                    null to null
                }
                else -> null to cameraId
            }
            UNKNOWN -> {
                Logger.e("RiverPlotPointDetailDialog", "不明な地点です: %s", pointId)
                null to null
            }
        }
        if (id == null && livecam == null) {
            dismiss()
            return
        }

        // Passes null for the id that the type does not need.
        val riverPlotDetail = action().onApi(ZoomRadarApi::class).getRiverPlotDetail(id, livecam)
        riverPlotDetail.subscribe { detail, error ->
            when {
                detail?.isValid() == true -> {
                    // A point typed as an observatory must have observatory data. Otherwise the
                    // load counts as failed and the dialog closes.
                    if (type.isObservatory && !detail.isObservatory) {
                        Logger.e(this, "不正なデータです（水位観測所であることが求められているが、水位観測所のデータを持っていない）")
                        onDataFailed()
                        return@subscribe
                    }

                    onDataReceived(detail)
                }
                else -> {
                    if (error != null) {
                        Logger.e(this, error)
                    }
                    onDataFailed()
                }
            }
        }
    }

    /**
     * チェックイベントの受信
     */
    private fun onNormalStateLivecamSwitched(compoundButton: CompoundButton, isChecked: Boolean) {
        Logger.v(this, "onNormalStateLivecamSwitched() isChecked = %s", isChecked)

        // Shows the normal-state image box over the live frames while the switch is on.
        binding.normalStateLivecamBox.setVisible(isChecked)
    }

    /*
        タブコントロール選択イベント
     */
    private fun onPinpointTabChanged(tab: Int) {
        Logger.v(this, "onPinpointTabChanged() tab = %d", tab)

        // Shows the chart for the chosen tab. The legend appears only when that chart has data,
        // because setChart sets data to null when there are no observations.
        if (tab == TAB_INDEX_10M) {
            binding.waterLevelChart10m.setVisible(true)
            binding.waterLevelChart1h.setVisible(false)
            binding.waterLevelLegend.setVisible(binding.waterLevelChart10m.data != null)
        } else {
            binding.waterLevelChart10m.setVisible(false)
            binding.waterLevelChart1h.setVisible(true)
            binding.waterLevelLegend.setVisible(binding.waterLevelChart1h.data != null)
        }
    }

    /*
        データ受信処理
     */
    private fun onDataReceived(detail: RiverPlotPointDetail) {
        // Fills the dialog from the loaded detail, then swaps the loading view for the content.
        Logger.v(this, "onDataReceived() station = %s", detail)
        // Fixes the root width at its measured value so that content added later cannot change the
        // dialog's width.
        binding.root.layoutParams?.width = binding.root.measuredWidth

        //---------------------------------------------------------------------------------
        // 共通
        //---------------------------------------------------------------------------------
        binding.title.text = arguments?.getString(ARG_POINT_TITLE) ?: blankText // 地点名

        //---------------------------------------------------------------------------------
        // ライブカメラの設定
        //---------------------------------------------------------------------------------
        if (type.hasLivecam) {
            val liveCamSize = detail.livecamSize
            val displayWidth = binding.livecamAnimator.measuredWidth
            if (liveCamSize.width > 0 && liveCamSize.height > 0 && displayWidth > 0) {
                // Scales the camera frame's height to the view width and keeps the aspect ratio,
                // using integer division. For example, a 640 × 360 frame shown 1000 px wide gets a
                // height of 360 × 1000 / 640 = 562.
                val imageHeight = (liveCamSize.height * displayWidth) / liveCamSize.width
                Logger.d(binding, "ライブカメラのサイズに合わせて調整しました: ライブカメラ [%d x %d] => ビュー [%d x %d]", liveCamSize.width, liveCamSize.height, displayWidth, imageHeight)
                binding.livecamAnimator.layoutParams?.height = imageHeight
                binding.normalStateLivecamBox.layoutParams?.height = imageHeight
            }

            val images = mutableListOf<WebImageView>()
            for (image in detail.livecamImages) {
                // Each frame starts hidden and carries its time in tag. A frame that fails to load
                // is removed from its parent before the shared handler runs, so it is no longer
                // counted.
                val imageView = WebImageView(this).apply {
                    setImageDrawable(WebDrawable(image.imageUrl))
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    visibility = View.GONE
                    setLoadingIndicator(false)
                    setOnLoadSuccessListener { view, result -> onLivecamImageDownloaded() }
                    setOnLoadFailedListener { view, drawable ->
                        (view.parent as? ViewGroup)?.removeView(view)
                        onLivecamImageDownloaded() }
                    layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    tag = image.time
                }
                images.add(imageView)
            }
            if (images.isNotEmpty()) {
                Logger.d(binding, "ライブカメラ画像あり: 枚数 = %d", images.size)
                // 画像が1時間以上前のものか否かのチェック
                if ((images.last().tag as ZonedDateTime).isBefore(Dates.now().minus(DURATION_1H))) {
                    binding.noticeLivecamTooOld.setVisible(true)
                    binding.livecamTime.setTextColor(getThemedColor(R.color.app_base_text_red))
                }
                // アニメーションのセットアップ
                for (image in images) {
                   // Frames are added in list order, which the animation follows.
                   binding.livecamAnimator.addView(image)
                }
                // ローディングアイコン表示
                binding.livecamLoader.setVisible(true)
            } else {
                Logger.d(binding, "ライブカメラ画像なし")
                // 平常時のライブカメラ画像も無いなら領域ごと非表示
                if (detail.normalStateLivecamImageUrl == null) {
                    binding.livecamArea.setVisible(false)
                } else {
                    // ロード失敗扱いにする
                    binding.loadFailed.setVisible(true)
                    binding.livecamLoader.setVisible(false)
                    binding.livecamTime.setVisible(false)
                    binding.livecamTime.setVisible(false)
                }
            }

            val normalStateLivecamImageUrl = detail.normalStateLivecamImageUrl
            if (normalStateLivecamImageUrl != null) {
                Logger.d(binding, "平常時のライブカメラ画像あり")
                // 平常時のライブカメラ画像あり
                binding.normalStateLivecam.setImageDrawable(WebDrawable(normalStateLivecamImageUrl))
            } else {
                Logger.d(binding, "平常時のライブカメラ画像なし")
                // 平常時のライブカメラ画像が存在しないなら切り替え無効
                binding.normalStateLivecamSwitch.setVisible(false)
            }
        } else {
            Logger.d(binding, "ライブカメラなし")
            // ライブカメラは不要
            binding.livecamArea.setVisible(false)
        }

        //---------------------------------------------------------------------------------
        // 水位観測所の設定
        //---------------------------------------------------------------------------------
        when {
            type.isObservatory -> {
                // 水位の更新日時
                binding.observationTime.setText(updateTimeFormat.format(detail.lastUpdated))
                binding.observationTime.setVisible(true)

                val waterLevel = detail.waterLevel
                // A closed station shows the closed label. A missing value shows blank text.
                // Otherwise the formatted level is shown.
                when {
                    detail.isClosed -> {
                        Logger.d(binding, "水位観測所: 状態 = 閉局中")
                        // 閉局中
                        binding.waterLevel.setVisible(false)
                        binding.waterLevelStationClosed.setVisible(true)
                    }
                    waterLevel == null -> {
                        Logger.d(binding, "水位観測所: 状態 = 欠測")
                        // 現在水位
                        // 欠測の場合はブランク
                        binding.waterLevelValue.text = blankText
                        binding.waterLevel.setVisible(true)
                        binding.waterLevelStationClosed.setVisible(false)
                    }
                    else -> {
                        Logger.d(binding, "水位観測所: 状態 = 水位あり")
                        // 水位あり
                        binding.waterLevelValue.text = formatWaterLevel(waterLevel)
                        binding.waterLevel.setVisible(true)
                        binding.waterLevelStationClosed.setVisible(false)
                    }
                }

                // 10分水位
                setChart(binding.waterLevelChart10m, detail.observations10min, detail.criterias, DURATION_10M)
                // 1時間水位
                setChart(binding.waterLevelChart1h, detail.observations1hour, detail.criterias, DURATION_1H)

                // 基準水位の取得
                val waterLevelAdvisory = detail.criterias.firstOrNull { it.criteria == WaterLevelCriteria.ADVISORY }?.waterLevel
                val waterLevelEvacuation = detail.criterias.firstOrNull { it.criteria == WaterLevelCriteria.EVACUTION }?.waterLevel
                val waterLevelHazardous = detail.criterias.firstOrNull { it.criteria == WaterLevelCriteria.HAZARDOUS }?.waterLevel
                val waterLevelPlannedHigh = detail.criterias.firstOrNull { it.criteria == WaterLevelCriteria.PLANNED_HIGH }?.waterLevel // 計画高水位

                // 基準水位の設定（無い場合は行ごと非表示）
                if (waterLevelAdvisory != null) {
                    binding.waterLevelAdvisoryValue.text = formatWaterLevel(waterLevelAdvisory)
                } else {
                    binding.alertLevel2WarnLevel.visibility = View.GONE
                    binding.alertLevel2WaterLevel.visibility = View.GONE
                    binding.alertLevel2Act.visibility = View.GONE
                }
                if (waterLevelEvacuation != null) {
                    binding.waterLevelEvacuationValue.text = formatWaterLevel(waterLevelEvacuation)
                } else {
                    binding.alertLevel3WarnLevel.visibility = View.GONE
                    binding.alertLevel3WaterLevel.visibility = View.GONE
                    binding.alertLevel3Act.visibility = View.GONE
                }
                if (waterLevelHazardous != null) {
                    binding.waterLevelHazardousValue.text = formatWaterLevel(waterLevelHazardous)
                } else {
                    binding.alertLevel4WarnLevel.visibility = View.GONE
                    binding.alertLevel4WaterLevel.visibility = View.GONE
                    binding.alertLevel4Act.visibility = View.GONE
                }
                if (waterLevelPlannedHigh != null) {
                    binding.waterLevelPlannedHighValue.text = formatWaterLevel(waterLevelPlannedHigh)
                } else {
                    binding.alertLevel5WarnLevel.visibility = View.GONE
                    binding.alertLevel5WaterLevel.visibility = View.GONE
                    binding.alertLevel5Act.visibility = View.GONE
                }

                // Uses the evacuation, hazardous and planned-high thresholds. Advisory is not used
                // for this label.
                setWaterLevelStatusText(
                    waterLevelEvacuation,
                    waterLevelHazardous,
                    waterLevelPlannedHigh,
                    detail.waterLevel
                )

                // 凡例
                binding.waterLevelLegend.setVisible(binding.waterLevelChart10m.data != null)
                // 基準水位の表全体
                binding.waterLevelTable.setVisible(waterLevelAdvisory != null || waterLevelEvacuation != null || waterLevelHazardous != null || waterLevelPlannedHigh != null)
            }
            else -> {
                // 水位観測所ではない
                binding.waterLevelArea.setVisible(false)
            }
        }

        //---------------------------------------------------------------------------------
        // 下部リスト
        //---------------------------------------------------------------------------------
        val system = detail.system
        // Empty when there is no system, so the name alone is shown below.
        val systemText = if (system == null) "" else getString(R.string.format_zoomradar_river_dialog_system, system)
        val name = detail.name ?: ""
        val address = detail.address ?: blankText
        // Joins system text and name when both exist, otherwise shows whichever exists.
        val text = when {
            systemText.isEmpty() -> name
            name.isNotEmpty() -> getString(R.string.format_zoomradar_river_dialog_space, systemText, name)
            else -> systemText
        }
        binding.riverName.setText(text)
        binding.riverAddress.setText(getString(R.string.format_zoomradar_river_dialog_address, address))

        //---------------------------------------------------------------------------------
        // 状態の設定
        //---------------------------------------------------------------------------------
        binding.content.setVisible(true)
        // The content becomes visible only after every section has been filled.
        binding.loading.setVisible(false)
    }

    /**
     * Checks thresholds from highest to lowest and shows the first one reached. For example, with
     * evacuation 3.0, hazardous 4.0 and current 3.5, level 3 is shown. A missing current level, or
     * one below all given thresholds, hides the label.
     */
    private fun setWaterLevelStatusText(
        waterLevelEvacuation: Float?,
        waterLevelHazardous: Float?,
        waterLevelPlannedHigh: Float?,
        currentWaterLevel: Float?,
    ) {
        binding.waterLevelStatusText.let {
            it.visibility = View.GONE

            if (currentWaterLevel == null) {
                return
            }
            it.visibility = View.VISIBLE

            when {
                waterLevelPlannedHigh != null && currentWaterLevel >= waterLevelPlannedHigh -> {
                    it.text = getString(R.string.alert_icon_level_5)
                    it.setTextColor(ContextCompat.getColor(requireContext(), R.color.water_level_5_foreground))
                    it.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.water_level_5_background))
                }
                waterLevelHazardous != null && currentWaterLevel >= waterLevelHazardous -> {
                    it.text = getString(R.string.alert_icon_level_4)
                    it.setTextColor(ContextCompat.getColor(requireContext(), R.color.water_level_4_foreground))
                    it.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.water_level_4_background))
                }
                waterLevelEvacuation != null && currentWaterLevel >= waterLevelEvacuation -> {
                    it.text = getString(R.string.alert_icon_level_3)
                    it.setTextColor(ContextCompat.getColor(requireContext(), R.color.water_level_3_foreground))
                    it.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.water_level_3_background))
                }
                else -> {
                    it.visibility = View.GONE
                }
            }
        }
    }

    /**
     * ライブカメラ画像の読み込み完了・失敗時の処理
     */
    private fun onLivecamImageDownloaded() {
        // Runs after each image load succeeds or fails. Failed images are gone from the animator,
        // so only the loaded or pending ones are counted here.
        val images = getChildren(binding.livecamAnimator).filterIsInstance<WebImageView>()
        if (images.isEmpty()) {
            Logger.w(this, "ライブカメラ画像が全て読み込み失敗しました")
            binding.livecamLoader.setVisible(false)
            binding.loadFailed.setVisible(true)
            binding.livecamLoader.setVisible(false)
            binding.livecamTime.setVisible(false)
            binding.livecamTime.setVisible(false)
        } else {
            // まだ読み込み中の画像がある
            if (images.any { !it.isDrawableShown }) {
                return
            }

            Logger.d(this, "ライブカメラ画像が読み込み完了しました")
            binding.livecamLoader.setVisible(false) // ローディング表示を解除
            // Shows the first and oldest frame with its time. With two or more frames, the loop
            // starts after the shorter delay.
            images[0].setVisible(true) // 一枚目の画像を表示
            binding.livecamTime.text = getTimeText(images[0]) // アニメーションの時間表示を変更

            when {
                1 < images.size -> {
                    // 二枚以上ある場合はアニメーションを開始する
                    handler.postDelayed({ onLivecamImageAnimate() }, DURATION_LIVECAM_OLD_IMAGE)
                }
            }
        }
    }

    /**
     * Restarts the loop with restart = true, because onLivecamImageAnimate stops posting itself
     * whenever the lifecycle is below STARTED. On the first start no frames have been added yet,
     * so nothing starts here.
     */
    override fun onStart() {
        super.onStart()

        // ライブカメラのアニメーションが必要な場合は再開
        val imageCount = getChildren(binding.livecamAnimator).count { it is WebImageView }
        when {
            imageCount > 1 -> {
                onLivecamImageAnimate(true)
            }
        }
    }

    /**
     * ライブカメラ画像のアニメーション処理
     *
     * @param restart trueの場合はライフサイクルの状態に関わらず実行する
     */
    private fun onLivecamImageAnimate(restart: Boolean = false) {
        // A normal step stops the loop while the fragment is not started. onStart then resumes it.
        if (!restart) {
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return
            }
        }

        val images = getChildren(binding.livecamAnimator).filterIsInstance<WebImageView>()
        val nowShown = images.indexOfFirst { it.isVisible() }
        // No frame is shown while images are still loading; onLivecamImageDownloaded starts the animation.
        if (nowShown < 0) {
            return
        }
        // Moves to the next frame and wraps to 0 after the last one.
        val nextShown = when (nowShown) {
            images.lastIndex -> 0
            else -> nowShown + 1
        }
        images[nowShown].setVisible(false)
        images[nextShown].setVisible(true)
        binding.livecamTime.text = getTimeText(images[nextShown])
        // The newest frame stays for 3000 ms and every older frame for 500 ms, so each cycle
        // pauses on the latest image.
        handler.postDelayed({ onLivecamImageAnimate() }, when {
            nextShown == images.lastIndex -> DURATION_LIVECAM_RECENT_IMAGE
            else -> DURATION_LIVECAM_OLD_IMAGE
        })
    }

    /**
     * Formats the frame's time tag, or returns null when the tag is not a ZonedDateTime.
     */
    private fun getTimeText(image: WebImageView?): String? {
        val time = image?.tag as? ZonedDateTime
        return when (time) {
            null -> null
            else -> livecamTimeFormat.format(time)
        }
    }

    /**
     * With no observations the chart gets null data and shows its no-data text. The tab handler
     * also hides the legend.
     */
    private fun setChart(chart: CombinedChart, observations: List<Observation>, criterias: List<Criteria>, duration: Duration) {
        if (observations.isEmpty()) {
            chart.data = null
            return
        }

        val firstEpoch = observations.first().time.getUnixEpoch()
        val (minValue, maxValue, step) = getGraphRange(observations, criterias)
        val barDataSet = BarDataSet(mutableListOf(), null)
        val emptyEntries = mutableListOf<Float>()
        for (entry in observations) {
            // The x position is the number of slots since the first observation plus 0.5, which
            // centres bars between labels. For example, a 10-minute reading 20 minutes after the
            // first one sits at 2.5.
            val index = ((entry.time.getUnixEpoch() - firstEpoch) / duration.seconds) + 0.5f
            when (val waterLevel = entry.waterLevel) {
                // Readings without a level become X markers instead of bars. The other readings
                // are drawn as their height above minValue, so the y axis starts at 0.
                null -> emptyEntries.add(index)
                else -> barDataSet.addEntry(BarEntry(index, waterLevel - minValue))
            }
        }
        barDataSet.color = barColor
        barDataSet.setDrawValues(false)
        // The number of labels is the slots spanned plus one. For example, hourly data from 00:00
        // to 06:00 gives 7 labels, and so does a series with gaps over the same span.
        val labels = ((observations.last().time.getUnixEpoch() - firstEpoch) / duration.seconds + 1).toInt()

        // Ｘ軸（時間）
        val xAxis = chart.xAxis
        xAxis.labelCount = labels
        xAxis.axisMinimum = 0f
        xAxis.axisMaximum = labels.toFloat()
        xAxis.valueFormatter = when (duration) {
            DURATION_10M -> MinuteFormatter(firstEpoch, duration)
            // When the hourly labels match the observation count, the series has no gaps and
            // labels follow the clock hour. Otherwise they follow the slot index.
            DURATION_1H -> when (labels) {
                observations.size -> HourFormatter(firstEpoch, duration)
                else -> IndexBasedHourFormatter(firstEpoch, duration)
            }
            else -> throw IllegalArgumentException()
        }

        // Ｙ軸（水位）
        val axisLeft = chart.axisLeft
        // The y step from getGraphRange becomes the granularity, so gridlines fall on multiples of
        // the step.
        axisLeft.granularity = step
        axisLeft.isGranularityEnabled = true
        axisLeft.axisMaximum = maxValue - minValue
        axisLeft.axisMinimum = 0f
        axisLeft.valueFormatter = object: ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Adds minValue back, so the labels show real water levels rather than offsets.
                return formatWaterLevel(minValue + value)
            }
        }

        val limitLine = LimitLine(0f)
        limitLine.lineColor = ContextCompat.getColor(requireContext(), R.color.radar_water_level_graph_border)
        limitLine.lineWidth = 1f
        // Replaces earlier limit lines, so redrawing does not stack old threshold lines.
        axisLeft.removeAllLimitLines()
        axisLeft.addLimitLine(limitLine)

        val combinedData = CombinedData()
        // Bars are always set. A scatter layer is added only when there are missing readings.
        combinedData.setData(BarData(barDataSet))
        when {
            emptyEntries.isNotEmpty() -> {
                // 欠測箇所に×印を表示する
                val scatterDataSet = ScatterDataSet(mutableListOf(), null)
                scatterDataSet.color = barColor
                scatterDataSet.setScatterShape(ScatterChart.ScatterShape.X)
                scatterDataSet.setDrawValues(false)
                scatterDataSet.scatterShapeSize = dpToPx(chart.resources, 5).toFloat()
                // X markers sit a fifth of a step above the axis, close to the baseline.
                val y = step / 5f
                for (entry in emptyEntries.map { Entry(it, y) }) {
                    scatterDataSet.addEntry(entry)
                }
                combinedData.setData(ScatterData(scatterDataSet))
            }
        }
        chart.data = combinedData

        // Each known threshold becomes a dashed line, shifted by minValue like the bars.
        for (criteria in criterias) {
            when (criteria.criteria) {
                WaterLevelCriteria.ADVISORY, WaterLevelCriteria.EVACUTION, WaterLevelCriteria.HAZARDOUS, WaterLevelCriteria.PLANNED_HIGH -> {
                    val limitLine = criteria.createLimitLine(minValue)
                    limitLine.dashedLine()
                    chart.axisLeft.addLimitLine(limitLine)
                }
                else -> {}
            }
        }

        // Resets any zoom, so the whole range is visible with the new data.
        chart.fitScreen()
    }

    /**
     * Dash and gap lengths of 5 with phase 0.
     */
    private fun LimitLine.dashedLine() {
        enableDashedLine(5f, 5f, 0f)
    }

    /**
     * データ取得に失敗したときの処理.
     */
    private fun onDataFailed() {
        // Shows a short load-error toast and closes the dialog.
        Logger.v(this, "onDataFailed()")
        Toast.makeText(requireContext(), R.string.message_load_error, Toast.LENGTH_SHORT).show()
        dismiss()
    }

    companion object {
        /** ポイントID */
        private const val ARG_POINT_ID = "point_id"

        /** 地点タイプ */
        private const val ARG_POINT_TYPE = "point_type"

        /** 地点タイトル */
        private const val ARG_POINT_TITLE = "point_title"

        /** カメラID */
        private const val ARG_CAMERA_ID = "camera_id"

        /** タブのインデックス：10分水位 */
        private const val TAB_INDEX_10M = 0

        /** タブのインデックス：1時間水位 */
        private const val TAB_INDEX_1H = 1

        /** 10分水位グラフの間隔 */
        private val DURATION_10M = Duration.ofMinutes(10)

        /**
         * Slot width of the hourly chart. setChart also compares against it to choose the label
         * formatter.
         */
        private val DURATION_1H = Duration.ofHours(1)

        /** ライブカメラ画像アニメーション間隔：一番新しい画像（ミリ秒） */
        private const val DURATION_LIVECAM_RECENT_IMAGE = 3000L

        /** ライブカメラ画像アニメーション間隔：最新の画像以外（ミリ秒） */
        private const val DURATION_LIVECAM_OLD_IMAGE = 500L

        /**
         * Puts type, id, title and camera id into the arguments and shows the dialog on the
         * parent's child fragment manager.
         */
        @JvmStatic
        fun showDialog(parent: Fragment, point: RiverPlotPoint): RiverPlotPointDetailDialog {
            val dialog = RiverPlotPointDetailDialog()
            val bundle = Bundle()
            bundle.putInt(ARG_POINT_TYPE, point.type.code)
            bundle.putString(ARG_POINT_ID, point.id)
            bundle.putString(ARG_POINT_TITLE, point.title)
            bundle.putString(ARG_CAMERA_ID, point.cameraId)
            dialog.arguments = bundle
            dialog.show(parent.childFragmentManager, "RiverPlotPointDetailDialog")
            return dialog
        }

        /**
         * Strips trailing zeros and a dot left alone before them. For example, "2.50000000"
         * becomes "2.5" and "3.00000000" becomes "3".
         */
        private val LAST_ZEROS = Regex("""\.?0+$""")
    }

    /**
     * Gets each slot's time by adding whole slot widths to firstEpoch. Times whose hour is a
     * multiple of 6 get a marker with the time; all others get a dot.
     */
    private inner class HourFormatter(private val firstEpoch: Long, private val duration: Duration) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val time = Dates.fromUtcEpoch(firstEpoch + value.toInt() * duration.seconds)
            return when (time.hour % 6) {
                0 -> "▪\n" + timeFormat.format(time)
                else -> "・"
            }
        }
    }

    /**
     * Used when the hourly series has gaps. It places a marker with time on every sixth slot
     * counted from the first, whatever the clock hour.
     */
    private inner class IndexBasedHourFormatter(private val firstEpoch: Long, private val duration: Duration) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val index = value.toInt()
            val time = Dates.fromUtcEpoch(firstEpoch + index * duration.seconds)
            return when (index % 6) {
                0 -> "▪\n" + timeFormat.format(time)
                else -> "・"
            }
        }
    }

    /**
     * Puts a marker with time on the slot at minute 0 of each hour, and dots on the other
     * 10-minute slots.
     */
    private inner class MinuteFormatter(private val firstEpoch: Long, private val duration: Duration) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            val time = Dates.fromUtcEpoch(firstEpoch + value.toInt() * duration.seconds)
            return when (time.minute) {
                0 -> "▪\n" + timeFormat.format(time)
                else -> "・"
            }
        }
    }

    /**
     * グラフの範囲（最小値・最大値・目盛り間隔）の計算
     */
    private fun getGraphRange(observations: List<Observation>, criterias: List<Criteria>): Triple<Float, Float, Float> {
        // Spans every observed level and every criterion level. An empty set gives (0, 5, 1). A
        // span under 5 m is widened to 5 m around its centre. The step is 1 up to 5 m, 2 up to 10
        // m, and 5 beyond. The minimum is floored and the maximum raised to multiples of the step.
        // For example, levels 1.2 to 2.0 give -0.9 to 4.1, which becomes -1 to 5 with step 1.
        var minLevel = Float.POSITIVE_INFINITY
        var maxLevel = Float.NEGATIVE_INFINITY

        for (observation in observations) {
            val level = observation.waterLevel
            if (level != null) {
                if (level < minLevel) {
                    minLevel = level
                }
                if (maxLevel < level) {
                    maxLevel = level
                }
            }
        }

        criterias.forEach { criteria ->
            val level = criteria.waterLevel
            if (level < minLevel) {
                minLevel = level
            }
            if (maxLevel < level) {
                maxLevel = level
            }
        }

        // Holds only when no observation has a level and there are no criteria.
        if (minLevel == Float.POSITIVE_INFINITY || maxLevel == Float.NEGATIVE_INFINITY) {
            return Triple(0f, 5f, 1f)
        }

        // Widening keeps small changes from filling the whole height of the chart.
        if (maxLevel - minLevel < 5f) {
            // 差が5m未満の場合は中央を基準に5mのレンジをとる
            val harfOfDiff = ((maxLevel + minLevel) / 2f)
            minLevel = harfOfDiff - 2.5F
            maxLevel = harfOfDiff + 2.5F
        }

        val diff = maxLevel - minLevel
        // The step is chosen before rounding, so rounding can make the final span a little larger
        // than the band that chose the step. A span of exactly 5 takes the first branch and gets
        // 1.0.
        val step = BigDecimal.valueOf(when {
            0f <= diff && diff <= 5f -> 1.0
            5f <= diff && diff <= 10f -> 2.0
            else -> 5.0
        })

        return Triple(minLevel.roundToGrid(step, RoundingMode.FLOOR), maxLevel.roundToGrid(step, RoundingMode.CEILING), step.toFloat())
    }

    /**
     * 指定したステップの倍数に切り捨て/切り上げする
     */
    private fun Float.roundToGrid(step: BigDecimal, roundingMode: RoundingMode): Float {
        // Building the BigDecimal from the float's string avoids its binary expansion. divide has
        // no MathContext, which works because steps 1, 2 and 5 give terminating quotients. For
        // example, 7.3 with step 2 and FLOOR gives 3.65, then 3, then 6.
        val m = BigDecimal(this.toString())
        return m.divide(step)
            .setScale(0, roundingMode)
            .multiply(step)
            .setScale(0, roundingMode)
            .toFloat()
    }

    /**
     * 水位を画面に表示する形式でフォーマットする
     */
    private fun formatWaterLevel(value: Float, addUnit: Boolean = false): String {
        // Scale 8 with HALF_EVEN fixes the number of decimals before the trailing zeros are
        // stripped. For example, 2.5f becomes "2.50000000" and then "2.5".
        val result = BigDecimal(value.toString()).setScale(8, RoundingMode.HALF_EVEN).toPlainString()
        if (!result.contains('.')) {
            // 小数点が無い場合はそのまま返す
            return result
        }

        // 後ろに余った0を削り取る
        val stripped = result.replace(LAST_ZEROS, "")
        return when (addUnit) {
            true -> getString(R.string.format_string_and_unit, stripped, getString(R.string.unit_m))
            else -> stripped
        }
    }

    /**
     * Places the line at the threshold minus minValue, matching the shifted bars, in the
     * criterion's background colour.
     */
    private fun Criteria.createLimitLine(minValue: Float): LimitLine {
        val limitLine = LimitLine(waterLevel - minValue)
        limitLine.lineColor = ContextCompat.getColor(requireContext(), criteria.backgroundColorRes)
        limitLine.lineWidth = 1.5f
        return limitLine
    }
}
