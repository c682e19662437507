/*
 * Shows a time slider with a wind speed and direction graph above it, and a balloon that follows
 * the slider position and shows that time's values, hiding premium times behind a paywall for
 * non-premium users. updateSlider stores the tile list, date format and mode code and lays out the
 * slider. setGraphData then stores the wind data and builds one merged entry per tile. It expands
 * and draws the graph and forces a slider update. Each slider move arrives in onSliderTapMove,
 * which places the line and balloon, fills the text through setBalloonText, and opens or closes
 * the paywall. changeGraphState sets which graph parts are visible for each state.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ZoomRadarWindSliderViewBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.TimeSeriesModeContent
import com.renvanix.touch.model.radar.MergedWindInfo
import com.renvanix.touch.model.radar.RadarDisplayRule
import com.renvanix.touch.model.radar.RadarGraphWind
import com.renvanix.touch.model.radar.SliderDesign
import com.renvanix.touch.util.ZoomRadarUtil
import com.renvanix.touch.util.getAsWindSpeed
import java.time.format.DateTimeFormatter

/**
 * 風速チャートが表示されたスライダー全体について
 */
class ZoomRadarWindSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BindingCustomView<ZoomRadarWindSliderViewBinding>(context, attrs, defStyleAttr),
    RadarSliderView.RadarSliderViewListener {
    /** 最後に見たスライダー位置のインデックス */
    var lastViewedIndex = 0

    /** 有料ユーザーかどうか */
    var isPremiumUser = false
    set(value) {
        // The graph view is redrawn at once with the new flag. The mask is only hidden here; it is
        // shown again only by showGraphMask during updateGraph.
        views.windGraphView.isPremium = value
        views.windGraphView.invalidate()
        if (value) {
            views.windGraphMask.visibility = View.GONE
        }
        field = value
    }

    /** 現在位置がプレミアム範囲かどうか */
    private var isPremiumRange = false

    /** パターンデザイン */
    private val design = SliderDesign.OTHER

    /**
     * Set by updateSlider. tileList is needed by updateGraph to build merged data, dateFormat
     * replaces the resource format in onSliderTapMove, and radarModeCode goes to analytics and the
     * direct-purchase button.
     */
    private var tileList: List<TimeSeriesModeContent>? = null
    private var radarModeCode: String? = null
    private var dateFormat: String? = null

    /**
     * Both are set through setGraphData and nulled by clearGraph. mergedWindInfo has one entry per
     * tile, in tile order, with wind data that may be null.
     */
    private var graphData: RadarGraphWind? = null
    private var mergedWindInfo: List<MergedWindInfo>? = null

    /** ペイウォールに関するイベント受け取り用リスナー */
    private var payWallListener: ZoomRadarSequenceControlView.PayWallListener? = null

    /**
     * Holds the last state passed to changeGraphState.
     */
    private var graphState = GraphState.INITIAL

    /**
     * True after each setGraphData until the next slider callback, which passes it to
     * valueChangeListener and then clears it.
     */
    private var firstTime = true

    var valueChangeListener: ZoomRadarSequenceControlView.ValueChangeListener? = null

    init {

        // Registering as the slider's listener routes slider moves into onSliderTapMove.
        views.windSliderView.listener = this

        // Tapping the dimmed background first reports onFinishPayWall, then hides the overlay;
        // closePayWall reports onPaywallHidden only if the overlay was still visible.
        views.windPaywallBackground.setOnClickListener {
            payWallListener?.onFinishPayWall()
            closePayWall()
        }

    }

    /** グラフデータが表示可能かどうか…いずれかの時刻に有効なデータがあれば表示可能とする */
    private val hasGraphData: Boolean
        get() = mergedWindInfo?.any { it.graphData?.isValid == true } ?: false

    /** 最後に見たスライダー位置まで戻す */
    fun moveToLastViewedSliderIndex() {
        // lastViewedIndex is never written in this class, so callers must set it before this is
        // useful.
        views.windSliderView.forceUpdate(lastViewedIndex)
    }

    /**
     * ペイウォールに関するリスナーを設定する
     */
    fun setPayWallListener(listener: ZoomRadarSequenceControlView.PayWallListener?) {
        // The same listener is handed to the direct-purchase button, so its events reach the same
        // receiver.
        payWallListener = listener
        views.windPaywallButtonDirect.listener = listener
    }

    /**
     * 風速バルーンにテキストをセットする
     */
    private fun setBalloonText() {
        val blank = resources.getString(R.string.blank)
        val unit = resources.getString(R.string.formater_meter_per_sec)

        // 有料ユーザーではない && レンジが有料エリアの場合は空欄表示してreturn
        val tileInfoData = views.windSliderView.getCurrentTileInfoData()
        // For a premium tile and a non-premium user, both fields get the blank string, with the
        // unit format wrapped around the blank, so no real value is shown.
        if (tileInfoData?.isPremium == true && !isPremiumUser) {
            views.windBalloonView.setGraphValue(
                RadarDisplayRule.WIND,
                blank,
                String.format(unit, blank)
            )
            return
        }

        val time = tileInfoData?.time

        // 風向風速
        val windData = graphData?.getWindData(time)
        // speedLabel is null when there is no wind data, no speed, or getAsWindSpeed yields null;
        // otherwise the unit format string wraps the result.
        val speedLabel = windData?.speed.getAsWindSpeed()?.let { String.format(unit, it) }
        val directionLabel = windData?.direction?.let { resources.getString(it.windTextRes) }

        // どちらかが null の場合はすべて空欄表示
        if (speedLabel == null || directionLabel == null) {
            views.windBalloonView.setGraphValue(
                RadarDisplayRule.WIND,
                blank,
                String.format(unit, blank)
            )
            return
        }

        // 風速風向テキスト生成
        views.windBalloonView.setGraphValue(RadarDisplayRule.WIND, directionLabel, speedLabel)
    }

    // -------------------------------------------------------------------------
    // スライダーコールバック
    // -------------------------------------------------------------------------

    override fun onSliderTapMove(index: Int, tileInfoData: TimeSeriesModeContent, posX: Float, isSequenceChanged: Boolean, isAnimation: Boolean) {
        // posX is measured inside the slider's padding, so the padding is added to get this view's
        // x. The line is then centred on it, e.g. posX 100, padding 16 px, line width 4 gives
        // lineX 116 and line x 114.
        val designSize = resources.getDimension(design.sliderHorizontalPadding)
        val lineX = posX + designSize

        views.windGraphLine.x = lineX - (views.windGraphLine.width / 2)

        // 日付
        val dateFormat = dateFormat ?: resources.getString(R.string.radar_date_format)
        val formatter = DateTimeFormatter.ofPattern(dateFormat)
        val dateTime = formatter.format(tileInfoData.time)

        // 予報時刻の場合は予報用の色とラベルで表示
        if (tileInfoData.isForecast) {
            views.windBalloonView.setTextColor(ContextCompat.getColor(context, R.color.radar_seq_forecast))
            views.windBalloonView.setDateString(resources.getString(R.string.format_label_forecast, dateTime))
        } else {
            views.windBalloonView.setTextColor(Color.WHITE)
            views.windBalloonView.setDateString(dateTime)
        }

        // 風速風向テキストを更新
        setBalloonText()

        views.windBalloonView.move(lineX)

        // ペイウォール発火
        if (!isPremiumRange && tileInfoData.isPremium) {
            payWallListener?.onReachIntoPremiumRange()
        }
        isPremiumRange = tileInfoData.isPremium

        // バルーンに反応する場所にあればPayWall表示
        val isFire = !isPremiumUser && isPremiumRange
        if (isFire) {
            views.windBalloonView.alpha = 0.33f
            openPayWall(views.windBalloonView.rectangleX)
        } else {
            views.windBalloonView.alpha = 1.0f
            closePayWall()
        }

        // The reported x is the balloon's centre, e.g. x 50 and width 120 give 110; the width is
        // halved as an integer before being added.
        valueChangeListener?.onValueChange(index, isFire, views.windBalloonView.x + views.windBalloonView.width / 2, views.windBalloonView.y, firstTime, isAnimation)
        firstTime = false
    }

    // -------------------------------------------------------------------------
    // 公開メソッド
    // -------------------------------------------------------------------------
    /**
     * ペイウォールを表示する
     */
    private fun openPayWall(balloonPosX: Float) {
        // The button's visibility is set on every call, but the background and onPaywallShown
        // change only when it was not already visible, so repeated moves inside the premium range
        // notify once.
        views.windPaywallButtonDirect.setVisibilityDirectPurchase(View.VISIBLE, radarModeCode)
        if (views.windPaywallBackground.visibility != View.VISIBLE) {
            views.windPaywallBackground.visibility = View.VISIBLE
            payWallListener?.onPaywallShown()
        }
    }

    /**
     * ペイウォールを閉じる
     */
    fun closePayWall() {
        // This mirrors openPayWall: onPaywallHidden fires only on the actual change from visible
        // to gone.
        views.windPaywallButtonDirect.setVisibilityDirectPurchase(View.GONE)
        if (views.windPaywallBackground.visibility != View.GONE) {
            views.windPaywallBackground.visibility = View.GONE
            payWallListener?.onPaywallHidden()
        }
    }

    /**
     * スライダーを初期表示する
     */
    fun updateSlider(
        tileList: List<TimeSeriesModeContent>,
        radarModeCode: String,
        scaleType: ZoomRadarSequenceControlView.Scale,
        dateFormat: String,
        showCurrent: Boolean,
        labelLeft: String?,
        labelRight: String?
    ) {
        // Stored so that a later setGraphData can rebuild the merged data and the balloon can
        // format dates.
        this.tileList = tileList
        this.radarModeCode = radarModeCode
        this.dateFormat = dateFormat

        setVisible(true)
        // The balloon's value fields stay hidden until a graph state of SHOW or MASK makes them
        // visible.
        views.windBalloonView.setGraphValueVisibility(View.GONE)

        // The slider starts at the boundary index from ZoomRadarUtil, or at 0 when none is found.
        val offset = ZoomRadarUtil.getBoundaryIndex(tileList) ?: 0
        // The width comes from measuredWidth, so it reflects the last layout pass.
        val width = calculateWidth()

        views.windSliderView.update(tileList, offset, width, scaleType, showCurrent, labelLeft, labelRight, false, SliderDesign.OTHER, null)
    }

    /**
     * グラフデータをセットして描画する
     */
    fun setGraphData(graphData: RadarGraphWind) {
        // アナリティクス
        Analytics.logZoomRadarShowGraph(radarModeCode)
        // This resets the flag so the next slider callback reports itself as the first after new
        // data.
        firstTime = true
        // SHOW is set before the data is processed; updateGraph may switch to MESSAGE when no time
        // has valid data.
        changeGraphState(GraphState.SHOW)

        // UI更新
        this.graphData = graphData
        updateGraph()

        // 風速風向などの描画更新
        views.windSliderView.forceUpdate()
    }

    /**
     * INITIAL hides every part. MESSAGE shows only the area and error text. SHOW adds the graph,
     * line and balloon values without the mask. MASK shows the mask as well.
     */
    private fun changeGraphState(graphState: GraphState) {
        this.graphState = graphState
        views.windGraphTextViewError.setVisibility(
            when (graphState) {
                GraphState.INITIAL -> View.GONE
                GraphState.MESSAGE -> View.VISIBLE
                GraphState.SHOW -> View.GONE
                GraphState.MASK -> View.GONE
            }
        )
        views.windBalloonView.setGraphValueVisibility(
            when (graphState) {
                GraphState.INITIAL -> View.GONE
                GraphState.MESSAGE -> View.GONE
                GraphState.SHOW -> View.VISIBLE
                GraphState.MASK -> View.VISIBLE
            }
        )
        views.windGraphLine.setVisibility(
            when (graphState) {
                GraphState.INITIAL -> View.GONE
                GraphState.MESSAGE -> View.GONE
                GraphState.SHOW -> View.VISIBLE
                GraphState.MASK -> View.VISIBLE
            }
        )
        views.windGraphMask.setVisibility(
            when (graphState) {
                GraphState.INITIAL -> View.GONE
                GraphState.MESSAGE -> View.GONE
                GraphState.SHOW -> View.GONE
                GraphState.MASK -> View.VISIBLE
            }
        )
        views.windGraphArea.setVisibility(
            when (graphState) {
                GraphState.INITIAL -> View.GONE
                GraphState.MESSAGE -> View.VISIBLE
                GraphState.SHOW -> View.VISIBLE
                GraphState.MASK -> View.VISIBLE
            }
        )
        views.windGraphView.setVisibility(
            when (graphState) {
                GraphState.INITIAL -> View.GONE
                GraphState.MESSAGE -> View.GONE
                GraphState.SHOW -> View.VISIBLE
                GraphState.MASK -> View.VISIBLE
            }
        )
    }

    /**
     * グラフを更新する
     */
    private fun updateGraph() {
        // 風速風向テキストを更新
        setBalloonText()

        // Copied into a local so the null check lets the compiler treat it as non-null below.
        val tileList = tileList

        // tileList が null=チャート表示に必要な時刻データがない
        if (tileList == null) return

        // マージ時刻データ生成
        val mergedWindInfo = tileList.map {
            MergedWindInfo(it, graphData?.getWindData(it.time))
        }.also {
            this.mergedWindInfo = it
        }

        // グラフエリアを表示
        expandGraph()

        // 風向風速グラフ更新
        val width = calculateWidth()
        views.windGraphView.update(mergedWindInfo, width)

        // With no valid data the error path is called with fromFragment false, so setGraphData's
        // analytics event is not logged twice.
        when {
            // 表示可能なグラフが1本もない場合はエラーメッセージを出して終了
            !hasGraphData -> {
                views.windGraphView.clear()
                setGraphErrorMessage(R.string.radar_graph_message_reason_1, false)
                return
            }

            // それ以外ではエラーメッセージをクリア
            else -> views.windGraphTextViewError.text = ""
        }

        // Applying SHOW hides the mask, so premium users never see it and non-premium users get it
        // back only through showGraphMask.
        changeGraphState(GraphState.SHOW)

        // プレミアム限定エリアの指定
        if (!isPremiumUser) {
            showGraphMask(mergedWindInfo)
        }
    }

    /** 指定された[mergedWindInfo]のプレミアム範囲の開始位置からグラフマスクを表示 */
    private fun showGraphMask(mergedWindInfo: List<MergedWindInfo>): Boolean {
        // Margins start 5dp inside the slider padding, e.g. padding 20 px and dp5 as 10 px give
        // paddingX 10.
        val padding = resources.getDimensionPixelSize(design.sliderHorizontalPadding)
        val offset = resources.getDimensionPixelSize(R.dimen.dp5)
        val paddingX = padding - offset

        // 一つでもプレミアムがある場合マスク対象
        val hasPremium = mergedWindInfo.any { it.sliderData.isPremium }
        if (!hasPremium) {
            views.windGraphMask.setVisibility(View.GONE)
            return false
        }

        // すべてプレミアムの場合は全マスク対象
        val isAllPremium = mergedWindInfo.all { it.sliderData.isPremium }
        // When every tile is premium the mask covers the whole plot between the two paddingX
        // margins.
        if (isAllPremium) {
            views.windGraphMask.setVisibility(View.VISIBLE)
            val params = views.windGraphMask.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = paddingX
            params.rightMargin = paddingX
            return true
        } else {
            // マスク対象境界検出
            val averageIndex = mergedWindInfo.filterNot { it.sliderData.isPremium }.lastIndex
            if (averageIndex == -1) return false

            // 境界線から弾いて適当なマージンを設定して配置する
            views.windGraphMask.setVisibility(View.VISIBLE)
            val params = views.windGraphMask.layoutParams as ViewGroup.MarginLayoutParams

            // The mask starts after the last free tile's span and is pushed a further third of a
            // span right; toInt drops the fraction.
            val leftMargin = paddingX + views.windGraphView.plotSpanX * (averageIndex + 1)
            val rightMargin = paddingX
            val plotSpanX = views.windGraphView.plotSpanX

            val margin = plotSpanX / 3

            params.leftMargin = (leftMargin + margin).toInt()
            params.rightMargin = rightMargin
        }
        return true
    }

    /**
     * グラフをクリアして非表示にする
     */
    fun clearGraph() {
        // tileList is kept, so a later setGraphData can rebuild the merged data without calling
        // updateSlider again.
        mergedWindInfo = null
        graphData = null

        // 風向風速グラフクリアと非表示
        views.windGraphView.clear()
        changeGraphState(GraphState.INITIAL)

        // “グラフ平時”サイズに変更
        val defaultHeight = resources.getDimensionPixelSize(R.dimen.radar_slider_height_default)
        // The sequence control shrinks back to its default height, undoing expandGraph.
        views.windSequenceControl.setHeight(defaultHeight)
    }

    /**
     * エラーメッセージを表示してグラフエリアを拡大する
     */
    fun setGraphErrorMessage(resId: Int, fromFragment: Boolean = true) {
        // アナリティクス
        if (fromFragment) {
            // Analytics is logged only for outside callers; updateGraph passes false.
            Analytics.logZoomRadarShowGraph(radarModeCode)
        }

        // UI更新
        views.windGraphView.clear()
        views.windGraphTextViewError.text = resources.getString(resId)
        changeGraphState(GraphState.MESSAGE)
        // expandGraph runs after the state change, so its line visibility, based on hasGraphData,
        // replaces the GONE that MESSAGE set.
        expandGraph()
    }

    // -------------------------------------------------------------------------
    // 内部処理
    // -------------------------------------------------------------------------
    /**
     * グラフを拡大する
     */
    private fun expandGraph() {
        // グラフ線はデータのある時だけ表示し、エリアは常に表示
        views.windGraphLine.visibility = if (hasGraphData) View.VISIBLE else View.INVISIBLE
        // The area is shown even without data so that the error message has room.
        views.windGraphArea.visibility = View.VISIBLE

        // “グラフ拡大”サイズに変更
        val expandHeight = resources.getDimensionPixelSize(R.dimen.radar_graph_height_expand)
        views.windGraphArea.setHeight(expandHeight)

        val marginBottom = resources.getDimensionPixelSize(R.dimen.radar_graph_margin_bottom)
        // The control's height is the expanded graph height plus the bottom margin, making room
        // for the graph above the slider.
        views.windSequenceControl.setHeight(expandHeight + marginBottom)
    }

    /**
     * サイズ変更
     */
    private fun View.setHeight(height: Int) {
        // The params are assigned back so that the view requests a new layout with the new height.
        val layoutParams = layoutParams
        layoutParams.height = height
        setLayoutParams(layoutParams)
    }

    private fun calculateWidth(): Int {
        // The margin is taken from both sides, e.g. measured width 1080 and margin 32 give 1016.
        val designSize = resources.getDimensionPixelSize(SliderDesign.OTHER.sequenceControlHorizontalMargin)
        return measuredWidth - (designSize * 2)
    }
}
