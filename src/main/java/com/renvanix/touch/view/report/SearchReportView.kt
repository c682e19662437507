/*
 * Shows a panel listing trend words and search history as tappable rows, and passes row taps and
 * the delete-all button to a listener. It extends SearchReportViewBase for its slide animations.
 * open sizes the view to the given height minus a fixed top offset and then slides it in. close
 * slides it out unless it is already hidden or mid-animation. setTrend and updateHistory each
 * clear their container and rebuild rows through createButton, so they can be called again; the
 * binding is set in onFinishInflate, so the view must come from XML inflation before either is
 * used.
 */
package com.renvanix.touch.view.report

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.renvanix.android.util.Views
import com.renvanix.android.util.dpToPx
import com.renvanix.android.util.isVisible
import com.renvanix.android.util.setPaddingLeft
import com.renvanix.touch.R
import com.renvanix.touch.databinding.SearchReportViewBinding
import com.renvanix.touch.model.wxreport.ReportTrend
import com.renvanix.util.Logger

class SearchReportView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SearchReportViewBase(context, attrs, defStyleAttr) {
    /**
     * Vertical rest position in pixels from the parent top; open subtracts it from the height so
     * the panel ends at the given height, e.g. height 1000px with 50dp = 150px at 3x density gives
     * a panel 850px tall.
     */
    private val paddingTop = dpToPx(50)

    interface SearchReportViewListener {
        fun onClickHistoryButton(word: String)
        fun onClickTrendButton(word: String)
        fun onDeleteAllHistory()
    }

    /**
     * Assigned only in onFinishInflate; calling setTrend or updateHistory before inflation
     * finishes throws because the lateinit property is still unset.
     */
    private lateinit var binding: SearchReportViewBinding
    var listener: SearchReportViewListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = SearchReportViewBinding.bind(this)

        binding.buttonDeleteAllHistory.setOnClickListener {
            listener?.onDeleteAllHistory()
        }

        setOnClickListener {
            // EMPTY: このViewをクリックしても何も起こさない(クリックイベントをこのViewで消費してしまう)
        }
    }

    fun open(height: Int, withAnimation: Boolean = true) {
        // When layoutParams is null, as before the view has parameters, the height is left
        // unchanged and only the position changes.
        layoutParams?.let { it.height = height - paddingTop }

        if (withAnimation) {
            slideInVertically(paddingTop)
        } else {
            // Jumps straight to the state slideInVertically would end in, but does not notify
            // visibilityChangeListener or touch isAnimating.
            isVisible = true
            y = paddingTop.toFloat()
            alpha = 1f
        }
    }

    fun close() {
        // Ignores close while hidden or while any slide is running, so repeated taps cannot
        // restart the slide-out or cut a slide-in short.
        if (isVisible && !isAnimating) {
            slideOutVertically(paddingTop)

        }
    }

    /**
     * トレンド情報をセットします
     *
     * @param reportTrend 表示したいトレンド情報
     */
    fun setTrend(reportTrend: ReportTrend?) {
        binding.trendArea.removeAllViews()

        // A null report, null words and an empty list all fall through to the run branch, which
        // hides both the title and the area.
        reportTrend?.words?.takeIf { it.isNotEmpty() }?.let { words ->
            words.forEach {
                createButton(it).apply {
                    setOnClickListener { _ ->
                        listener?.onClickTrendButton(it)
                    }
                }.let(binding.trendArea::addView)

                // Runs once per word inside the loop; the outcome is the same as setting it once
                // after the loop.
                binding.titleTrend.isVisible = true
                binding.trendArea.isVisible = true
            }
        } ?: run {
            // トレンドがない場合はトレンド部分をGONEする
            Logger.d(TAG, "トレンドがない場合はトレンド部分をGONEする")
            binding.titleTrend.isVisible = false
            binding.trendArea.isVisible = false
        }
    }

    fun updateHistory(history: List<String>?) {
        Logger.d(TAG, "検索履歴セット")
        binding.historyArea.removeAllViews()
        // Shown by default on every call and hidden only in the empty branch, so it always matches
        // the latest list.
        binding.buttonDeleteAllHistory.isVisible = true

        history?.takeIf { it.isNotEmpty() }?.let {
            it.forEach {
                Logger.d(TAG, it)
                createButton(it).apply {
                    setOnClickListener { _ ->
                        listener?.onClickHistoryButton(it)
                    }
                }.let(binding.historyArea::addView)
            }
        } ?: run {
            Logger.d(TAG, "検索履歴なし")
            binding.buttonDeleteAllHistory.isVisible = false
            val message = resources.getString(R.string.select_location_history_empty)
            // For null or empty history the placeholder row gets no click listener, though
            // createButton still gives it the touch-feedback background.
            createButton(message).let(binding.historyArea::addView)
        }
    }

    /**
     * Builds a full-width row 40dp tall with 20dp left padding and the theme's
     * selectableItemBackground; callers attach their own click handling.
     */
    private fun createButton(label: String): AppCompatTextView {
        return AppCompatTextView(context).apply {
            text = label
            setPaddingLeft(this@SearchReportView.dpToPx(20))
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    this@SearchReportView.dpToPx(40)
            )

            ViewCompat.setBackground(this, ContextCompat.getDrawable(
                    context,
                    Views.getResourceId(context, R.attr.selectableItemBackground)
            ))
        }
    }

    /**
     * type is the lowercase string for each search source; nothing in this class reads it.
     */
    enum class SearchBy(val type: String) {
        KEYWORD("keyword"), // キーワード検索
        HISTORY("history"), // 履歴から検索
        TREND("trend"); // トレンドから検索
    }
}

internal const val TAG = "SearchReport"
