/*
 * Drives a radar time-series control: one or two sliders pick a tile, an optional graph shows
 * values per tile, and a paywall overlay appears over premium tiles for non-premium users. Callers
 * first pass data through updateSlider, and may then attach graph data through setGraphData or an
 * error through setGraphErrorMessage. When a divide-index list is present, tiles are split into
 * pages. changeSequence clips the current page and swaps between slider1 and slider2 with a
 * sliding animation. It then rebuilds the graph through updateGraph, which merges tiles with graph
 * values and picks a GraphState. Slider moves come back through onSliderTapMove, which updates the
 * balloon, the graph line, the paywall and the listeners.
 */
package com.renvanix.touch.view.radar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.isVisible
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ZoomRadarSequenceControlViewBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.TimeSeriesModeContent
import com.renvanix.touch.model.radar.RadarDisplayRule
import com.renvanix.touch.model.radar.RadarGraphInfo
import com.renvanix.touch.model.radar.RadarGraphRank
import com.renvanix.touch.model.radar.SliderDesign
import com.renvanix.touch.util.ZoomRadarUtil
import java.time.format.DateTimeFormatter

class ZoomRadarSequenceControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BindingCustomView<ZoomRadarSequenceControlViewBinding>(context, attrs, defStyleAttr), RadarSliderView.RadarSliderViewListener {

    companion object {
        private const val ANIMATION_DURATION_SLIDER = 300L
        private const val ANIMATION_DURATION_GRAPH = 100L
    }

    /**
     * Graph time scale; the SerializedName values let Gson map the strings "3h" and "simple" onto
     * these constants.
     */
    enum class Scale {
        @SerializedName("3h")
        HOUR3,

        @SerializedName("simple")
        SIMPLE;

        fun isSimple() = (this == SIMPLE)
    }

    /**
     * Reason a graph cannot be drawn. Each constant maps the current display rule to a string
     * resource: NO_PRECIPITATION takes its message from the rule, while the others use fixed
     * strings.
     */
    enum class Reason(val getMessageId: (RadarDisplayRule) -> Int) {
        @SerializedName("0")
        NO_PRECIPITATION({ rule -> rule.resIdErrorMessage }),

        @SerializedName("1")
        NO_DATA({ R.string.radar_graph_message_reason_1 }),

        @SerializedName("3")
        ON_THE_SEA({ R.string.radar_graph_message_reason_3 }),
    }

    interface ValueChangeListener {
        fun onSequenceChange(sequence: Int, index: Int, showPaywall: Boolean)
        /**
         * Reports each slider move with the index inside the current page, whether the paywall is
         * showing, and the balloon's horizontal centre and top so the receiver can position
         * content against it.
         */
        fun onValueChange(position: Int, showPaywall: Boolean, balloonCenter: Float, balloonTop: Float, firstTime: Boolean, isAnimation: Boolean = false)
    }

    interface OnPageChangeListener {
        fun onSequencePageChange(currentPage: Int, initialPage: Int)
    }

    interface OnDigestCloseClickedListener {
        fun onDigestCloseClicked()
    }

    interface PayWallListener: DirectPurchaseButton.DirectPurchaseButtonListener {
        fun onClickPayWall()
        fun onFinishPayWall()
        fun onReachIntoPremiumRange()
        fun onPaywallShown()
        fun onPaywallHidden()
    }

    /**
     * Full, unpaged tile list; changeSequence clips it to the current page through ZoomRadarUtil.
     */
    private var tileList: List<TimeSeriesModeContent>? = null
    /**
     * Split points that divide tileList into pages; null means a single page with no back/forward
     * buttons and the OTHER design.
     */
    private var divideIndexList: List<Int>? = null
    private var radarModeCode: String? = null
    private var radarDisplayRule = RadarDisplayRule.UNKNOWN
    private var scaleType = Scale.SIMPLE
    private var dateFormat: String? = null
    private var showCurrent = true
    private var labelLeft: String? = null
    private var labelRight: String? = null
    /**
     * True while the slider sits on a premium tile; onSliderTapMove compares it with the new tile
     * to fire onReachIntoPremiumRange only on entry.
     */
    private var isPremiumRange = false
    /**
     * Set to true again by setGraphData and cleared after the first onValueChange, so listeners
     * can tell the first move after new graph data.
     */
    private var firstTime = true
    var isPremiumUser = false
        set(value) {
            views.graphView.isPremium = value
            views.graphView.invalidate()
            if (value) {
                views.graphMask.visibility = View.GONE
                closePayWall()
            }
            field = value
        }

    /**
     * Zero-based page number, valid from 0 to divideIndexList.size inclusive, so a list with two
     * split points gives three pages.
     */
    var currentSequence = 0
    private var initialSequence = 0
    private var graphState = GraphState.INITIAL
    /**
     * Whichever of slider1 or slider2 is currently shown and receives listener callbacks; the
     * other one is detached.
     */
    private var currentSlider: RadarSliderView? = null
    var boundaryIndex: Int? = null
    /**
     * Tiles of the current page paired with their graph data; updateGraph rebuilds it and
     * clearGraph nulls it.
     */
    private var margedTileInfo: List<MergedTileInfo>? = null
    private var radarGraphInfo: RadarGraphInfo? = null
    private var design = SliderDesign.OTHER
    private var animatorSet: AnimatorSet? = null
    /**
     * Guards the looping pulse animation: stopAnimation sets it before cancelling, so the end
     * callback that cancel triggers does not start a new loop.
     */
    private var cancelAnimation = true
    private var onPageChangeListener: OnPageChangeListener? = null
    private var valueChangeListener: ValueChangeListener? = null
    private var onDigestCloseClickedListener: OnDigestCloseClickedListener? = null
    private var payWallListener: PayWallListener? = null
    /**
     * Size of the clipped page, used by onSliderTapMove to detect the last index.
     */
    private var clippedTileDataSize = 0

    private val hasDivideIndexList get() = (divideIndexList != null)
    private val hasGraphData get() = radarDisplayRule.hasGraphData(margedTileInfo.orEmpty())
    val selectedIndex get() = currentSlider?.selectedIndex ?: 0
    var lastViewedIndex = 0

    init {
        // Each button tap moves one page, refreshes the enabled state of both buttons from the
        // returned position and then notifies the page listener.
        views.buttonBack.setOnClickListener {
            changeButtonEnabled(changeSequence(forward = false))
            dispatchPageChange()
        }
        views.buttonForward.setOnClickListener {
            changeButtonEnabled(changeSequence(forward = true))
            dispatchPageChange()
        }
        views.paywallBackground.setOnClickListener {
            payWallListener?.onFinishPayWall()
            closePayWall()
        }
        views.digestCloseButton.setOnClickListener {
            onDigestCloseClickedListener?.onDigestCloseClicked()
        }
        views.paywallButtonDirect.setNoticeTextClickListener { directPaywallButtonNoticeTextExpand() }
    }

    fun setOnValueChangeListener(listener: ValueChangeListener?) {
        valueChangeListener = listener
    }

    fun setOnPageChangeListener(listener: OnPageChangeListener?) {
        onPageChangeListener = listener
    }

    fun setDigestCloseListener(listener: OnDigestCloseClickedListener?) {
        onDigestCloseClickedListener = listener
    }

    fun setPayWallListener(listener: PayWallListener?) {
        payWallListener = listener
        // The same listener also serves as the direct purchase button's listener, because
        // PayWallListener extends that interface.
        views.paywallButtonDirect.listener = listener
    }

    private fun directPaywallButtonNoticeTextExpand() {
        // Enlarges the button's bottom margin when its notice text expands; closePayWall reverses
        // it through the shrink variant.
        views.paywallButtonDirect.layoutParams
            .let { it as ViewGroup.MarginLayoutParams }
            .apply {
                bottomMargin = resources.getDimensionPixelSize(R.dimen.radar_direct_purchase_dialog_bottom_margin_expand)
                views.paywallButtonDirect.layoutParams = this
            }
    }

    private fun directPaywallButtonNoticeTextShrink() {
        views.paywallButtonDirect.layoutParams
            .let { it as ViewGroup.MarginLayoutParams }
            .apply {
                bottomMargin = resources.getDimensionPixelSize(R.dimen.radar_direct_purchase_dialog_bottom_margin_shrink)
                views.paywallButtonDirect.layoutParams = this
            }
    }

    private fun setBackForwardButtonEnabled(button: AppCompatImageView, enabled: Boolean) {
        button.isEnabled = enabled
        // Disabled buttons are dimmed to one third opacity instead of being hidden.
        button.alpha = if (enabled) 1.0f else 0.33f
    }

    private fun changeButtonEnabled(pagePosition: PagePosition?) {
        // A null position, returned when no page could be built, leaves both buttons as they were.
        pagePosition ?: return

        when (pagePosition) {
            PagePosition.FIRST -> {
                setBackForwardButtonEnabled(views.buttonBack, false)
                setBackForwardButtonEnabled(views.buttonForward, true)
            }
            PagePosition.LAST -> {
                setBackForwardButtonEnabled(views.buttonBack, true)
                setBackForwardButtonEnabled(views.buttonForward, false)
            }
            PagePosition.MIDDLE -> {
                setBackForwardButtonEnabled(views.buttonBack, true)
                setBackForwardButtonEnabled(views.buttonForward, true)
            }
        }
    }

    /**
     * Moves one page when forward is given, or rebuilds the current page when it is null. It then
     * swaps sliders, loads the clipped tiles and picks the start index. It returns the page
     * position, or null when there is no divide list or the clip fails.
     */
    private fun changeSequence(forward: Boolean? = null): PagePosition? {
        // Any edge pulse on the buttons is cancelled first, because the page is about to change.
        stopAnimation()

        val divideIndexList = divideIndexList ?: return null
        val divideIndexListSize = (divideIndexList.size)

        if (forward != null) {
            if (forward) {
                // The upper bound is the list size itself, not size - 1, because n split points
                // create n + 1 pages. With two split points, currentSequence stops at 2.
                if (divideIndexListSize > currentSequence) { ++currentSequence }
            } else {
                if (currentSequence > 0) { --currentSequence }
            }
        }

        // Kept for changeSliderView, which animates this slider out. On the very first call it is
        // null, so no animation runs.
        val prevSlider = currentSlider

        val showSlider: RadarSliderView?
        val hideSlider: RadarSliderView?

        if (currentSlider == null) {
            showSlider = views.slider1
            hideSlider = null
            currentSlider = showSlider
        } else if (currentSlider == views.slider1) {
            showSlider = views.slider2
            hideSlider = views.slider1
            currentSlider = showSlider
        } else {
            showSlider = views.slider1
            hideSlider = views.slider2
            currentSlider = showSlider
        }
        currentSlider?.listener = this
        hideSlider?.listener = null

        val clippedList = ZoomRadarUtil.clipTileList(tileList, divideIndexList, currentSequence)
            ?: return null

        clippedTileDataSize = clippedList.size
        boundaryIndex = ZoomRadarUtil.getBoundaryIndex(clippedList)
        // Going forward starts at the page's first tile and going back starts at its last. A plain
        // rebuild starts at the boundary index from ZoomRadarUtil, or 0 if there is none.
        var index = when {
            (forward == true) -> 0
            (forward == false) -> (clippedList.size - 1)
            else -> boundaryIndex ?: 0
        }

        // Premium users never get a paywall on a page change.
        if (isPremiumUser) {
            valueChangeListener?.onSequenceChange(
                sequence = currentSequence,
                index = index,
                showPaywall = false
            )
        } else {
            ZoomRadarUtil.getBoundaryIndexPremium(clippedList).let {
                // For non-premium users going back, the index jumps to the premium boundary, so
                // they land on the last reachable tile without a paywall. Otherwise, the paywall
                // flag follows whether the chosen tile is premium, and an out-of-range index
                // counts as non-premium.
                if (forward == false && it != null) {
                    index = it
                    valueChangeListener?.onSequenceChange(
                        sequence = currentSequence,
                        index = index,
                        showPaywall = false
                    )
                } else {
                    valueChangeListener?.onSequenceChange(
                        sequence = currentSequence,
                        index = index,
                        showPaywall = clippedList.getOrNull(index)?.isPremium ?: false
                    )
                }
            }
        }

        val pagePosition = PagePosition.of(currentSequence, this.divideIndexList)

        // The slider is filled before updateGraph runs, because updateGraph and the balloon text
        // read state from currentSlider.
        currentSlider?.update(
            clippedList,
            index,
            calculateWidth(),
            scaleType,
            showCurrent,
            labelLeft,
            labelRight,
            hasDivideIndexList,
            design,
            pagePosition
        )

        updateGraph()

        changeSliderView(currentSlider, prevSlider, forward)

        when (design) {
            // Only the paged AME design shows the indicator, with one dot per page: size + 1.
            SliderDesign.AME -> views.pageIndicator.show(divideIndexListSize + 1, currentSequence)
            SliderDesign.OTHER -> views.pageIndicator.visibility = View.GONE
        }

        return pagePosition
    }

    private fun calculateWidth(): Int {
        // Usable slider width is the measured width minus the design's margin on both sides. For
        // example, 1080 px measured with a 24 px margin gives 1032 px.
        val margin = resources.getDimensionPixelSize(design.sequenceControlHorizontalMargin) * 2
        return measuredWidth - margin
    }

    private fun changeSliderView(showSlider: RadarSliderView?, hideSlider: RadarSliderView?, forward: Boolean? = null) {
        // Without both sliders, no swap or animation happens; this is the case on the first page
        // load.
        if (showSlider == null || hideSlider == null) return

        // A null direction means a direct jump, so the new slider replaces the old one at once
        // without animation.
        if (forward == null) {
            showSlider.x = 0f
            showSlider.visibility = View.VISIBLE
            hideSlider.visibility = View.GONE
            return
        }

        showSlider.visibility = View.VISIBLE
        hideSlider.visibility = View.VISIBLE

        val width = hideSlider.width.toFloat()

        // The graph is hidden during the slide. It fades back in over ANIMATION_DURATION_GRAPH
        // only after the outgoing slider finishes.
        views.graphArea.alpha = 0f

        hideSlider.animate()?.let {
            it.setDuration(ANIMATION_DURATION_SLIDER)
            it.interpolator = AccelerateDecelerateInterpolator()
            // Moving forward pushes the old page out to the left while the new page enters from
            // the right; moving back mirrors this.
            it.translationX(if (forward) -width else width)
            it.withEndAction {
                hideSlider.visibility = View.GONE
                views.graphArea.animate().apply {
                    alpha(1f)
                    duration = ANIMATION_DURATION_GRAPH
                }
            }
        }

        showSlider.x = if (!forward) -width else width
        showSlider.visibility = View.VISIBLE
        showSlider.animate().apply {
            duration = ANIMATION_DURATION_SLIDER
            interpolator = AccelerateDecelerateInterpolator()
            translationX(0f)
        }
    }

    private fun expandGraph(rank: RadarGraphRank) {
        views.graphLine.visibility = if (hasGraphData) View.VISIBLE else View.INVISIBLE
        views.graphArea.visibility = View.VISIBLE

        // The OTHER design raises ranks 0 to 3 to RANK4 so the graph never drops below that
        // height, while the AME design always uses RANK8. The graph height is the default
        // dimension times the rank's scale, and the container grows by the top and bottom graph
        // margins.
        val scaleRank = when (design) {
            SliderDesign.OTHER -> when (rank) {
                RadarGraphRank.RANK0,
                RadarGraphRank.RANK1,
                RadarGraphRank.RANK2,
                RadarGraphRank.RANK3 -> RadarGraphRank.RANK4
                else -> rank
            }
            SliderDesign.AME -> RadarGraphRank.RANK8
        }

        val scaleHeight = resources.getDimensionPixelSize(R.dimen.radar_graph_height_default) * scaleRank.scale

        setHeight(views.graphArea, scaleHeight)

        val graphMarginTop = resources.getDimensionPixelSize(R.dimen.radar_graph_margin_top)
        val graphMarginBottom = resources.getDimensionPixelSize(R.dimen.radar_graph_margin_bottom)

        setHeight(views.sequenceControl, scaleHeight + graphMarginTop + graphMarginBottom)
    }

    private fun setHeight(view: View, height: Int) {
        val graphParams = view.layoutParams
        graphParams.height = height
        view.layoutParams = graphParams
    }

    /**
     * Clears only the data inputs of updateSlider; graph state, the sliders and the current slider
     * stay as they are.
     */
    private fun resetParameter() {
        tileList = null
        divideIndexList = null
        radarDisplayRule = RadarDisplayRule.UNKNOWN
        scaleType = Scale.SIMPLE
        dateFormat = null
        showCurrent = true
        labelLeft = null
        labelRight = null
    }

    fun moveToLastViewedSliderIndex() {
        currentSlider?.forceUpdate(lastViewedIndex)
    }

    private fun changeSliderDesign(design: SliderDesign) {
        design.backgroundModifier(context, views.sequenceControl)
    }

    /**
     * Entry point for new data. It resets and stores all inputs, chooses the AME design when a
     * divide list exists, and builds either the paged slider or a single slider over the whole
     * list.
     */
    fun updateSlider(tileList: List<TimeSeriesModeContent>,
                     divideIndexList: List<Int>?,
                     radarModeCode: String,
                     radarModeRule: RadarDisplayRule,
                     scaleType: Scale,
                     dateFormat: String,
                     showCurrent: Boolean,
                     labelLeft: String?,
                     labelRight: String?) {

        resetParameter()

        this.tileList = tileList
        this.divideIndexList = divideIndexList
        this.radarModeCode = radarModeCode
        radarDisplayRule = radarModeRule
        this.scaleType = scaleType
        this.dateFormat = dateFormat
        this.showCurrent = showCurrent
        this.labelLeft = labelLeft
        this.labelRight = labelRight
        currentSequence = 0

        visibility = View.VISIBLE
        views.balloonView.setGraphValueVisibility(View.GONE)
        views.pageIndicator.visibility = View.GONE
        views.balloonView.changeMode(radarModeRule)
        design = if (hasDivideIndexList) SliderDesign.AME else SliderDesign.OTHER

        changeSliderDesign(design)

        if (hasDivideIndexList) {
            views.buttonBack.visibility = View.VISIBLE
            views.buttonForward.visibility = View.VISIBLE

            // Paged data opens on the page that holds the last non-forecast tile. changeSequence
            // with no direction builds that page without animation.
            initialSequence = getInitialSequenceNo()
            currentSequence = initialSequence

            changeButtonEnabled(changeSequence())
        } else {
            views.buttonBack.visibility = View.GONE
            views.buttonForward.visibility = View.GONE

            // Without pages, any previous graph is dropped; slider1 is fixed as the active slider,
            // shown at x 0, while slider2 is hidden.
            clearGraph()

            views.slider1.listener = this
            views.slider2.listener = null

            currentSlider = views.slider1
            changeSliderView(views.slider1, views.slider2)
            val index = ZoomRadarUtil.getBoundaryIndex(tileList) ?: 0

            currentSlider?.update(tileList, index, calculateWidth(), scaleType, showCurrent, labelLeft, labelRight, hasDivideIndexList, design, null)
        }
    }

    /**
     * Ignored when the display rule does not support graphs. Otherwise it logs the event, resets
     * firstTime and switches to SHOW before building the graph. The slider is refreshed after the
     * merged data is ready.
     */
    fun <T : RadarGraphInfo> setGraphData(radarGraphInfo: T) {
        if (!radarDisplayRule.isGraphSupported) {
            return
        }

        Analytics.logZoomRadarShowGraph(radarModeCode)

        firstTime = true
        changeGraphState(GraphState.SHOW)

        this.radarGraphInfo = radarGraphInfo

        updateGraph()

        currentSlider?.forceUpdate()
    }

    /**
     * fromFragment is false when updateGraph calls this method itself, so the analytics event is
     * logged only once per external call. The graph is cleared and sized as RANK4 to make room for
     * the message.
     */
    fun setGraphErrorMessage(reason: Reason, fromFragment: Boolean = true) {
        if (!radarDisplayRule.isGraphSupported) { return }

        if (fromFragment) {
            Analytics.logZoomRadarShowGraph(radarModeCode)
        }

        views.graphView.clear()

        views.graphTextViewError.text = resources.getString(reason.getMessageId(radarDisplayRule))
        changeGraphState(GraphState.MESSAGE)
        expandGraph(RadarGraphRank.RANK4)
    }

    fun clearGraph() {
        // Returns the control to slider-only height and hides every graph part through the INITIAL
        // state.
        margedTileInfo = null
        radarGraphInfo = null
        views.graphView.clear()
        changeGraphState(GraphState.INITIAL)

        val sliderHeight = resources.getDimensionPixelSize(R.dimen.radar_slider_height_default)

        setHeight(views.sequenceControl, sliderHeight)
    }

    fun clear() {
        clearGraph()
        views.slider1.clear()
        views.slider2.clear()
        views.balloonView.clear()
        views.graphTextViewError.text = ""
        this.visibility = View.INVISIBLE
    }

    /**
     * Maps each state to visibilities. INITIAL hides the whole graph area. MESSAGE shows only the
     * error text in the area. SHOW shows the graph, line and balloon value. MASK adds the premium
     * mask on top of SHOW.
     */
    private fun changeGraphState(state: GraphState) {
        graphState = state

        views.graphTextViewError.visibility = when (state) {
            GraphState.INITIAL, GraphState.SHOW, GraphState.MASK -> View.GONE
            GraphState.MESSAGE -> View.VISIBLE
        }
        views.balloonView.setGraphValueVisibility(
            when (state) {
                GraphState.INITIAL, GraphState.MESSAGE -> View.GONE
                GraphState.SHOW, GraphState.MASK -> View.VISIBLE
            }
        )
        views.graphLine.visibility = when (state) {
            GraphState.INITIAL, GraphState.MESSAGE -> View.GONE
            GraphState.SHOW, GraphState.MASK -> View.VISIBLE
        }
        views.graphMask.visibility = when (state) {
            GraphState.INITIAL, GraphState.SHOW, GraphState.MESSAGE -> View.GONE
            GraphState.MASK -> View.VISIBLE
        }
        views.graphArea.visibility = when (state) {
            GraphState.INITIAL -> View.GONE
            GraphState.SHOW, GraphState.MESSAGE, GraphState.MASK -> View.VISIBLE
        }
        views.graphView.visibility = when (state) {
            GraphState.INITIAL, GraphState.MESSAGE -> View.GONE
            GraphState.SHOW, GraphState.MASK -> View.VISIBLE
        }
    }

    private fun updateGraph() {
        // The graph needs both tiles and graph info, so without either one only the graph view is
        // hidden and the state stays the same.
        if (tileList == null || radarGraphInfo == null) {
            views.graphView.visibility = View.GONE
            return
        }

        views.graphView.visibility = View.VISIBLE
        // The display rule picks the tiles for the current page. A null result hides the graph
        // view and leaves the previous merged data unchanged.
        val tileList = radarDisplayRule.getTileList(tileList!!, divideIndexList.orEmpty(), currentSequence) ?: run {
            views.graphView.visibility = View.GONE
            return
        }

        // Each tile is paired with the graph value recorded at its time; a tile with no value gets
        // null data.
        margedTileInfo = tileList
            .map { MergedTileInfo(it, radarGraphInfo?.getData(it.time)) }

        val margedList = margedTileInfo ?: return
        // The graph view draws the data and returns a rank, which expandGraph turns into heights.
        val rank = views.graphView.update(margedList, calculateWidth(), radarDisplayRule, design)

        expandGraph(rank)

        // With data, non-premium users also get the mask over premium tiles. Without data, the
        // mask takes priority over the error message when any premium tile exists, and NO_DATA or
        // NO_PRECIPITATION is chosen from whether the data fails to match.
        if (hasGraphData) {
            views.graphTextViewError.text = ""
            changeGraphState(GraphState.SHOW)
            if(isPremiumUser.not()) {
                showGraphMask(margedList)
            }
        } else {
            val reason = if (radarDisplayRule.isUnmatchedGraphData(margedList)) {
                Reason.NO_DATA
            } else {
                Reason.NO_PRECIPITATION
            }

            if (isPremiumUser.not()) {
                if (showGraphMask(margedList)) {
                    views.graphTextViewError.text = ""
                    changeGraphState(GraphState.MASK)
                } else {
                    changeGraphState(GraphState.MESSAGE)
                    views.graphView.clear()
                    setGraphErrorMessage(reason, false)
                }
            } else {
                changeGraphState(GraphState.MESSAGE)
                views.graphView.clear()
                setGraphErrorMessage(reason, false)
            }
        }

        setBalloonText()
    }

    /**
     * Returns true and shows the mask when any tile is premium. If some tiles are not premium, the
     * mask starts after them. If every tile is premium, the mask spans the whole width less the
     * margin on each side. It returns false and hides the mask when no tile is premium.
     */
    private fun showGraphMask(margedList: List<MergedTileInfo>): Boolean {
        // Side inset for the mask: the design's slider padding minus 5 dp.
        val margin = resources.getDimensionPixelSize(design.sliderHorizontalPadding) - resources.getDimensionPixelSize(R.dimen.dp5)

        margedList.forEach { info ->
            if (info.tileInfoData.isPremium) {
                margedList.forEach {
                    if (it.tileInfoData.isPremium.not()) {
                        val notPremiumList = margedList
                            .filter { !it.tileInfoData.isPremium }
                        val nonPremiumIndex = notPremiumList.lastIndex
                        views.graphMask.visibility = View.VISIBLE
                        views.graphMask.layoutParams.let { it as ViewGroup.MarginLayoutParams }
                            .apply {
                                // The left edge is placed after the last non-premium plot, plus
                                // one third of a plot span. For example, with 4 non-premium tiles,
                                // a plotSpan of 20 and a margin of 11, the value is 5*20? no:
                                // (3+1)*20 + 11 + 6.67 = 97.67, truncated to 97.
                                leftMargin = ((nonPremiumIndex + 1) * views.graphView.plotSpan + margin + views.graphView.plotSpan / 3).toInt()
                                rightMargin = margin
                            }
                        return true
                    }
                }

                views.graphMask.visibility = View.VISIBLE
                views.graphMask.layoutParams.let { it as ViewGroup.MarginLayoutParams }
                    .apply {
                        leftMargin = margin
                        rightMargin = margin
                    }
                return true
            }
        }
        views.graphMask.visibility = View.GONE
        return false
    }

    /**
     * Called by the active slider on each move. It pulses the back or forward button at the page
     * edges, moves the graph line, sets the balloon and digest time texts, toggles the paywall and
     * reports to the value listener.
     */
    override fun onSliderTapMove(index: Int, tileInfoData: TimeSeriesModeContent, posX: Float, isSequenceChanged: Boolean, isAnimation: Boolean) {
        if (isSequenceChanged) {
            stopAnimation()
        } else if (index == 0) {
            stopAnimation()
            cancelAnimation = false
            startAnimation(views.buttonBack)
        } else if (index == clippedTileDataSize - 1) {
            stopAnimation()
            cancelAnimation = false
            startAnimation(views.buttonForward)
        } else {
            stopAnimation()
        }

        // The slider reports x inside its own padding, so the design's padding is added, and the
        // line is centred on that point by subtracting half its width.
        val posXWithPadding = posX + resources.getDimension(design.sliderHorizontalPadding)

        views.graphLine.x = posXWithPadding - views.graphLine.width / 2

        // A caller-supplied format takes priority over the default resource pattern.
        val dateString = dateFormat ?: resources.getString(R.string.radar_date_format)
        var timeString = DateTimeFormatter.ofPattern(dateString).format(tileInfoData.time)
        val digestTimeString = DateTimeFormatter.ofPattern(resources.getString(R.string.radar_digest_date_format)).format(tileInfoData.time)

        // Forecast tiles get the forecast colour and a forecast label around the time; observed
        // tiles use white.
        when (tileInfoData.isForecast) {
            true -> {
                views.balloonView.setTextColor(ContextCompat.getColor(context, R.color.radar_seq_forecast))
                timeString = resources.getString(R.string.format_label_forecast, timeString)
                views.balloonView.setDateString(timeString)
                views.digestTimeText.setTextColor(ContextCompat.getColor(context, R.color.radar_seq_forecast))
                views.digestTimeText.text = digestTimeString
            }
            else -> {
                views.balloonView.setTextColor(Color.WHITE)
                views.balloonView.setDateString(timeString)
                views.digestTimeText.setTextColor(Color.WHITE)
                views.digestTimeText.text = digestTimeString
            }
        }

        setBalloonText()

        // Fires only on the step from a non-premium tile into a premium one, not on every move
        // within the premium range.
        if (!isPremiumRange && tileInfoData.isPremium) {
            payWallListener?.onReachIntoPremiumRange()
        }
        isPremiumRange = tileInfoData.isPremium

        val showPaywall = (!isPremiumUser && isPremiumRange)
        if (showPaywall) {
            // The balloon is dimmed while the paywall covers a premium tile.
            views.balloonView.alpha = 0.33f
            openPayWall()
        } else {
            views.balloonView.alpha = 1.0f
            closePayWall()
        }

        valueChangeListener?.onValueChange(
            position = index,
            showPaywall = showPaywall,
            balloonCenter = views.balloonView.x + (views.balloonView.width / 2),
            balloonTop = views.balloonView.y,
            firstTime = firstTime,
            isAnimation = isAnimation
        )

        // Cleared after the first report so later moves send firstTime false until setGraphData
        // resets it.
        firstTime = false
    }

    private fun stopAnimation() {
        // The pulse only exists in the paged AME design, so there is nothing to stop in OTHER.
        if (design == SliderDesign.OTHER) return

        cancelAnimation = true
        // cancel ends the set, which calls onAnimationEnd; cancelAnimation must already be true at
        // that point, or the listener would restart the loop.
        animatorSet?.cancel()
        animatorSet = null
    }

    private fun startAnimation(button: View) {
        // Disabled buttons are not pulsed, so at the first or last page the unavailable direction
        // stays still.
        if (design == SliderDesign.OTHER || !button.isEnabled) return

        val scaleFactorX = 1.1f

        // Each cycle scales the button from 1 to 1.1 and back to 1 over 300 ms, after a 500 ms
        // delay, on both axes together.
        val scaleUpX = ObjectAnimator.ofFloat(button, View.SCALE_X, 1f, scaleFactorX, 1f)

        with(scaleUpX) {
            duration = 300
            startDelay = 500
        }

        val scaleFactorY = 1.1f

        val scaleUpY = ObjectAnimator.ofFloat(button, View.SCALE_Y, 1f, scaleFactorY, 1f)

        with(scaleUpY) {
            duration = 300
            startDelay = 500
        }

        animatorSet = AnimatorSet().apply {
            playTogether(scaleUpX, scaleUpY)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Restarts the cycle until stopAnimation sets cancelAnimation.
                    if (!cancelAnimation) {
                        startAnimation(button)
                    }
                }
            })
            start()
        }
    }

    fun isVisiblePayWall() = views.paywallButtonDirect.isVisible

    fun setHeadLine(headline: String?) {
        views.paywallButtonDirect.title = headline
    }

    private fun openPayWall() {
        views.paywallButtonDirect.setVisibilityDirectPurchase(View.VISIBLE, radarModeCode)

        // The shown callback fires only when the background actually changes to visible, so
        // repeated moves inside the premium range report it only once.
        if (views.paywallBackground.visibility != View.VISIBLE) {
            views.paywallBackground.visibility = View.VISIBLE
            payWallListener?.onPaywallShown()
        }
    }

    fun closePayWall() {
        directPaywallButtonNoticeTextShrink()
        views.paywallButtonDirect.setVisibilityDirectPurchase(View.GONE)
        // Likewise, onPaywallHidden fires only on a real hide, even though the method runs on
        // every non-premium move.
        if (views.paywallBackground.visibility != View.GONE) {
            views.paywallBackground.visibility = View.GONE
            payWallListener?.onPaywallHidden()
        }
    }

    /**
     * Fills the balloon's graph value for the tile the slider is on. It writes blanks when there
     * is no valid value, when the tile is premium and the user is not, or when the data has no
     * rank.
     */
    private fun setBalloonText() {
        if (!radarDisplayRule.isGraphSupported) { return }

        val margedInfo = margedTileInfo?.firstOrNull { it.tileInfoData == currentSlider?.getCurrentTileInfoData() }

        val blank = resources.getString(R.string.blank)

        (margedInfo?.graphData?.valueIfValid)?.let { value ->
            if (margedInfo.tileInfoData.isPremium && !isPremiumUser) {
                views.balloonView.setGraphValue(radarDisplayRule, blank, blank)
                return
            }
            if (margedInfo.graphData.rank == null) {
                views.balloonView.setGraphValue(radarDisplayRule, blank, blank)
                return
            }
            val valueWithUnit = margedInfo.graphData.valueWithUnit
            val textValue = margedInfo.graphData.textValue
            // The text value is shown only when the rule accepts it for this value; otherwise the
            // value field stays blank.
            val text = if (radarDisplayRule.isValidGraphText(textValue, value)) textValue else null
            views.balloonView.setGraphValue(radarDisplayRule, valueWithUnit, text ?: blank)
            return
        }

        views.balloonView.setGraphValue(radarDisplayRule, blank, blank)
    }

    /**
     * Finds the page that contains the last observed tile, treating the non-forecast count minus
     * one as its index. It returns -1 when there are no tiles or none are observed. For example,
     * with 10 tiles, 6 of them observed, and splits [4, 8], the edge is 5. The list becomes [4, 8,
     * 10], and the first value above 5 is 8, so the page is 1.
     */
    private fun getInitialSequenceNo(): Int {
        val list1 = tileList
        val list2 = divideIndexList

        if (list1 == null) {
            return -1
        }
        if (list2 == null) {
            return 0
        }

        val divideIndexList = list2.toMutableList()
        val currentTileList = list1.filter { !it.isForecast }
        if (currentTileList.isEmpty()) {
            return -1
        }
        val nowEdgeIndex = currentTileList.lastIndex
        // Adding the total size as a last split point lets the final page match as well.
        divideIndexList.add(list1.size)

        return divideIndexList
            .mapIndexed { index, value -> if (nowEdgeIndex < value) index else null }
            .filterNotNull()
            .firstOrNull() ?: -1
    }

    fun moveToCurrentSequence() {
        if (!hasDivideIndexList) return

        // Rebuilds only when the page differs, so the button states and the page event are not
        // refreshed when nothing would change.
        if (currentSequence != initialSequence) {
            currentSequence = initialSequence
            changeButtonEnabled(changeSequence())
            dispatchPageChange()
        }
    }

    /**
     * Digest mode hides the balloon, the buttons and the error text, makes the control background
     * transparent, and shows the digest time with a close button. The callback runs once after the
     * next layout pass, so callers can read getDigestPanelTop with laid-out values.
     */
    fun setDigestModeSlider(isDigest: Boolean, callback: (() -> Unit)? = null) {
        if (isDigest) {
            views.digestArea.isVisible = true
            views.sequenceControl.background.alpha = 0

            views.balloonView.isVisible = false
            views.buttonBack.isVisible = false
            views.buttonForward.isVisible = false
            views.digestTimeText.isVisible = true
            views.digestCloseButton.isVisible = true
            views.graphTextViewError.isVisible = false

            views.digestArea.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself first, so the callback runs for only one
                        // layout pass.
                        views.digestArea.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        callback?.invoke()
                    }
                })
        } else {
            views.digestArea.isVisible = false

            views.sequenceControl.background.alpha = 255

            views.balloonView.isVisible = true
            // Leaving digest mode restores the buttons only for paged data and the error text only
            // in the MESSAGE state. It runs the callback right away, since no layout wait is
            // needed.
            views.buttonBack.isVisible = hasDivideIndexList
            views.buttonForward.isVisible = hasDivideIndexList
            views.digestTimeText.isVisible = false
            views.digestCloseButton.isVisible = false
            views.graphTextViewError.isVisible = (graphState == GraphState.MESSAGE)

            callback?.invoke()
        }
    }

    val getDigestPanelTop: Int
        get() = views.digestArea.top

    fun forceUpdateSlider(index: Int? = null, isAnimation: Boolean = false) {
        currentSlider?.forceUpdate(index, isAnimation)
    }

    private fun dispatchPageChange() {
        onPageChangeListener?.onSequencePageChange(currentSequence, initialSequence)
    }

    override fun onDetachedFromWindow() {
        // Stops the looping pulse so it does not keep restarting after the view leaves the window.
        stopAnimation()
        super.onDetachedFromWindow()
    }
}
