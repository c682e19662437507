package com.renvanix.touch.fragment.radar

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.touch.view.CenterScrollListener

/**
 * リポートモードのカード一覧のレイアウトが終わったときに、カードのスナップと中央のカードの通知を設定するリスナー。
 * レイアウトは何度も行われるため、設定はレイヤにスナップヘルパーがない時の一度だけ行います。
 */
internal class ReportCardLayoutListener(
    private val container: RecyclerView,
    private val layer: ReportModeLayer,
    private val onCenterFlipCallback: CommonReportLayer.OnReportSelectedListener,
    layoutManager: LinearLayoutManager
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (layer.reportModeSnapHelper != null) return
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(container)
        layer.reportModeSnapHelper = snapHelper

        val scrollListener = object : CenterScrollListener() {
            override fun onCenterItemChanged(recyclerView: RecyclerView, position: Int) {
                // The header card after the last report has no report and is not notified.
                val report = layer.currentReportList.getOrNull(position) ?: return
                if (position == layer.selectedReportItemIndex) return
                layer.selectedReportItemIndex = position
                val byUser = !layer.isProgrammaticSelection
                layer.isProgrammaticSelection = false
                onCenterFlipCallback.onReportSelected(report, position, byUser)
            }
        }
        container.addOnScrollListener(scrollListener)
        layer.reportModeScrollListener = scrollListener
    }
}
