/*
 * A RecyclerView adapter that shows one card per radar report plot, plus an optional pin summary
 * row placed after the last plot. The row kind is chosen by position: the index equal to
 * itemList.size is the summary row, and every other index is a report card. Each card's content
 * depends on two things: the plot type, and the question type read from the filter once, at
 * construction. Icons come from downloaded bitmaps, from circle bitmaps built from legend colors,
 * or from fixed drawables. Every click goes to the single listener registered through
 * setOnItemClickListener.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.util.drawUnderline
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ViewRadarReportCardBinding
import com.renvanix.touch.databinding.ViewReportHeaderBinding
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.model.radar.ColoredLegendItem
import com.renvanix.touch.model.radar.PinColor
import com.renvanix.touch.model.radar.RadarReportPlot
import com.renvanix.touch.model.radar.RadarReportPlotMode
import com.renvanix.touch.model.radar.ReportModeQuestion
import com.renvanix.touch.model.radar.ReportModeSoraMissionInfo
import com.renvanix.touch.model.radar.ReportModeTaikan
import com.renvanix.touch.model.radar.ZoomRadarLocationComment
import com.renvanix.touch.util.TyphoonUtil
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * 付近レポート&タイフーンカードアダプター
 *
 * @property context コンテキスト
 * @property itemList 表示データ
 * @property downloadedIconMap OPS質問で利用するIconデータ
 */
class ReportModeCardAdapter(
    private val context: Context,
    private val lifecycleContext: LifecycleContext? = null,
    private val itemList: List<RadarReportPlot>,
    private val plotMode: RadarReportPlotMode,
    var pinInfo: RadarPinManager.RadarPinInfo?,
    private var pinColor: PinColor? = null,
    questionFilter: ReportModeQuestion.Filter?,
    private val downloadedIconMap: Map<RadarReportPlot.Type, Bitmap>?,
    private val soraLegends: List<ColoredLegendItem>? = null
) : RecyclerView.Adapter<ReportModeCardAdapter.ViewHolder>() {
    /**
     * View type codes. onCreateViewHolder compares against them, and any value that is not the
     * header code falls back to a report card.
     */
    companion object {
        private const val VIEW_TYPE_HEADER = 1000
        private const val VIEW_TYPE_ITEM = 1002
    }

    /**
     * The question type is captured once at construction. A null value is handled like WEATHER in
     * both branches of bindItem.
     */
    private val questionType = questionFilter?.type
    /**
     * This stays null until setOnItemClickListener is called. Click lambdas read it when the click
     * happens, so a listener set after binding still receives clicks.
     */
    private var listener: OnItemClickListener? = null

    /**
     * カードやヘッダーのリンクがタップされた際に呼ばれる
     */
    interface OnItemClickListener {
        /**
         * For report cards, position is the adapter position. For the pin summary row, it is
         * itemList.size.
         */
        fun onClickItem(view: View, position: Int)
        /**
         * Only fired from the summary row in TYPHOON mode when the pin title is empty, and only if
         * the pin comment has a URL.
         */
        fun onClickHeaderLink(view: View, url: Uri)
    }

    /**
     * Card holder. The image click reads bindingAdapterPosition when the click happens, so it
     * reflects the holder's current position rather than its position at bind time.
     */
    private inner class ReportViewHolder private constructor(private val binding: ViewRadarReportCardBinding) : ViewHolder(binding) {
        constructor(parent: ViewGroup) : this(getLayoutInflater().run { ViewRadarReportCardBinding.inflate(this, parent, false) })

        init {
            binding.reportImage.setLifecycle(lifecycleContext)
            binding.reportImage.setOnClickListener {
                listener?.onClickItem(it, bindingAdapterPosition)
            }
        }

        /**
         * Holders are recycled. Every branch therefore sets the text and visibility of the views
         * it uses, so nothing from a previously bound plot stays visible.
         */
        fun bindItem(reportPlot: RadarReportPlot) {
            when (reportPlot.type) {
                RadarReportPlot.Type.MOVIE, RadarReportPlot.Type.PHOTO, RadarReportPlot.Type.NO_IMAGE -> {

                    // 日時・地点
                    binding.time.text = reportPlot.time?.format(DateTimeFormatter.ofPattern(getString(R.string.format_date_time_localized_short3)))
                    binding.location.text = reportPlot.place
                    binding.comment.text = reportPlot.comment
                    setVisible(binding.comment, true)
                    setVisible(binding.soramissionIcon, false)
                    if (reportPlot.type == RadarReportPlot.Type.NO_IMAGE) {
                        // NO_IMAGE clears the media source with Uri.EMPTY so a recycled image view
                        // drops the previous plot's thumbnail or movie.
                        binding.reportImage.setSource(Uri.EMPTY, Uri.EMPTY)
                        setVisible(binding.reportImage, false)
                    } else {
                        // A missing thumbnail or movie URL is passed as Uri.EMPTY instead of null.
                        binding.reportImage.setSource(reportPlot.thumbUrl ?: Uri.EMPTY, reportPlot.movieSmallUrl ?: Uri.EMPTY)
                        setVisible(binding.reportImage, true)
                    }

                    // Picks an icon and a title from the question type. Example: FEELING with a
                    // null feeling gives (null, null), which hides both the icon and the title
                    // below. PROMPT and OPS_QUESTION give an icon but never a title.
                    val pair: Pair<Drawable?, String?> = when(questionType){
                        ReportModeQuestion.Type.WEATHER, ReportModeQuestion.Type.SORAMISSION, null -> {
                            val taikan = reportPlot.weather
                            if (taikan != null) {
                                Pair(getDrawable(taikan.photoIconRes), getString(taikan.gotenTitleRes))
                            } else {
                                Pair(null, null)
                            }
                        }
                        ReportModeQuestion.Type.FEELING -> {
                            val feeling = reportPlot.feeling
                            if (feeling != null) {
                                Pair(getDrawable(feeling.photoIconRes), getString(feeling.legendTitleRes))
                            } else {
                                Pair(null, null)
                            }
                        }
                        ReportModeQuestion.Type.PROMPT -> {
                            Pair(getDrawable(ReportModeTaikan.CODE_9999.photoIconRes), null)
                        }
                        ReportModeQuestion.Type.OPS_QUESTION ->{
                            Pair(getOpsIconDrawable(reportPlot), null)
                        }
                    }
                    val (icon, title) = pair
                    // A null icon or title clears the view as well as hiding it, so recycled
                    // content cannot reappear if the view is shown again later.
                    if (icon != null) {
                        binding.gotenIcon.setImageDrawable(icon)
                        setVisible(binding.gotenIcon, true)
                    } else {
                        binding.gotenIcon.setImageDrawable(null)
                        setVisible(binding.gotenIcon, false)
                    }
                    if (title != null) {
                        binding.title.text = title
                        setVisible(binding.title, true)
                    } else {
                        binding.title.text = null
                        setVisible(binding.title, false)
                    }
                }
                // Cards of these two types never show media. Their location, icon and text come
                // from the steps below.
                RadarReportPlot.Type.GOTEN, RadarReportPlot.Type.SORAMISSION -> {
                    if (reportPlot.type == RadarReportPlot.Type.GOTEN) {
                        val action = lifecycleContext?.action()
                        // The location is cleared before the asynchronous lookup so a recycled
                        // holder does not show the previous address while waiting. Without an
                        // action it stays empty.
                        binding.location.text = null
                        if (action != null) {
                            // The lookup result arrives later. On error it is only logged and the
                            // location remains empty.
                            action.onReverseGeocode(reportPlot.latitude, reportPlot.longitude, Locale.JAPAN)?.subscribe { address, error ->
                                if (error != null) {
                                    Logger.e("ReverseGeocode", "逆ジオに失敗しました", error)
                                    return@subscribe
                                }
                                // The holder may have been rebound to another plot before the
                                // address arrives. The result is dropped unless the plot at the
                                // holder's current position is the same object that started the
                                // lookup. getOrNull returns null for NO_POSITION (-1), which also
                                // drops the result.
                                if (itemList.getOrNull(bindingAdapterPosition) !== reportPlot) return@subscribe
                                binding.location.apply {
                                    // Admin area and locality are concatenated with no separator,
                                    // and missing parts add nothing. Example: both null gives
                                    // empty text.
                                    text = StringBuilder().apply {
                                        append(address.adminArea ?: "")
                                        append(address.locality ?: "")
                                    }.toString()
                                }
                            }
                        }
                    } else {
                        binding.location.apply {
                            text = reportPlot.place
                        }
                    }

                    // 日時
                    binding.time.text = reportPlot.time?.format(DateTimeFormatter.ofPattern(getString(R.string.format_date_time_localized_short3)))
                    binding.reportImage.setSource(Uri.EMPTY, Uri.EMPTY)
                    setVisible(binding.reportImage, false)
                    // The goten icon is shown by default. The question branches below hide it
                    // where it does not apply.
                    setVisible(binding.gotenIcon, true)
                    setVisible(binding.soramissionIcon, false)                  // ミッションのカードはアイコンが違う

                    // ここでアイコンとタイトルの表示を変更する
                    when (questionType) {
                        // Here a null question type follows WEATHER, but SORAMISSION has its own
                        // branch, unlike in the media card branch above.
                        ReportModeQuestion.Type.WEATHER, null -> {
                            reportPlot.weather?.let { data ->
                                binding.gotenIcon.setImageResource(data.photoIconRes) // 表示アイコン
                                binding.title.text = getString(data.gotenTitleRes)           // 天気データ
                                binding.comment.text = getString(data.gotenCommentRes)       // コメント
                                setVisible(binding.title, true)
                                setVisible(binding.comment, true)
                            } ?: run {
                                setVisible(binding.title, false)
                                setVisible(binding.comment, false)
                                setVisible(binding.gotenIcon, false)
                            }
                        }
                        // Mission cards show the separate mission icon, tinted from the legend,
                        // and hide the goten icon.
                        ReportModeQuestion.Type.SORAMISSION -> {
                            val soraIcon = getOpsIconDrawable(reportPlot)
                            binding.soramissionIcon.setImageDrawable(soraIcon)
                            setVisible(binding.soramissionIcon, true)
                            setVisible(binding.gotenIcon, false)                  // ミッションのカードはアイコンが違う
                            setVisible(binding.title, true)
                            setVisible(binding.comment, true)

                            // A null answer is looked up as an empty string. The title falls back
                            // to the raw answer when no legend title matches. Example: answer "3"
                            // with no matching legend gives the title "3".
                            val resultLegend = getSoraLegendTitle(reportPlot.answer ?: "")
                            binding.title.text = resultLegend ?: (reportPlot.answer ?: "")       // ミッションの回答
                            binding.comment.text = reportPlot.comment                             // コメント
                        }
                        ReportModeQuestion.Type.PROMPT -> {
                            setVisible(binding.gotenIcon, false)
                            setVisible(binding.title, false)
                            setVisible(binding.comment, false)
                        }
                        // Feeling cards show an icon and a title but never a comment.
                        ReportModeQuestion.Type.FEELING -> {
                            reportPlot.feeling?.let { data ->
                                binding.gotenIcon.setImageResource(data.photoIconRes) // 表示アイコン
                                binding.title.text = getString(data.legendTitleRes)
                                setVisible(binding.title, true)
                                setVisible(binding.comment, false)
                            } ?: run {
                                setVisible(binding.title, false)
                                setVisible(binding.comment, false)
                                setVisible(binding.gotenIcon, false)
                            }
                        }
                        ReportModeQuestion.Type.OPS_QUESTION -> {
                            setVisible(binding.gotenIcon, false)
                            setVisible(binding.title, false)
                            setVisible(binding.comment, false)
                        }
                    }
                }
            }
        }

        /**
         * Resolves an icon in this order. First, a downloaded bitmap, used only for OPS_QUESTION.
         * Otherwise a color is computed, and the plot type chooses between a circle bitmap and a
         * fixed drawable.
         */
        private fun getOpsIconDrawable(plot: RadarReportPlot): Drawable {
            if (questionType == ReportModeQuestion.Type.OPS_QUESTION && downloadedIconMap != null) {
                // The map is keyed by plot type, so all plots of the same type share one
                // downloaded icon.
                val bitmap = downloadedIconMap[plot.type]
                if (bitmap != null) {
                    return BitmapDrawable(itemView.context.resources, bitmap)
                }
            }

            // For SORAMISSION, the legend whose value equals the answer supplies a color code, and
            // Strings.toColor receives the CODE_9999 color as its fallback. Other question types
            // always use the CODE_9999 color.
            val colorInt = if (questionType == ReportModeQuestion.Type.SORAMISSION) {
                val key = plot.answer ?: ""
                val colorCode = soraLegends?.find { it.value == key }?.color
                Strings.toColor(colorCode, getColor(ReportModeTaikan.CODE_9999.colorRes))
            } else {
                getColor(ReportModeTaikan.CODE_9999.colorRes)
            }

            // GOTEN, NO_IMAGE and SORAMISSION get a circle bitmap. It is drawn at the selected
            // goten marker size in the computed color, with the same remaining arguments for each
            // of these types.
            return when (plot.type) {
                RadarReportPlot.Type.GOTEN, RadarReportPlot.Type.NO_IMAGE -> {
                    val size = context.resources.getDimensionPixelSize(R.dimen.report_marker_size_goten_selected)
                    val bitmap = TyphoonUtil.createCircleBitmap(context, size, colorInt, true, R.dimen.dp08, Color.WHITE)
                    BitmapDrawable(context.resources, bitmap)
                }
                RadarReportPlot.Type.SORAMISSION -> {
                    val size = context.resources.getDimensionPixelSize(R.dimen.report_marker_size_goten_selected)
                    val bitmap = TyphoonUtil.createCircleBitmap(context, size, colorInt, true, R.dimen.dp08, Color.WHITE)
                    BitmapDrawable(context.resources, bitmap)
                }
                // Movie and photo plots get fixed CODE_9999 drawables, so the computed color is
                // not used for them.
                RadarReportPlot.Type.MOVIE -> getDrawable(ReportModeTaikan.CODE_9999.movieIconRes)
                RadarReportPlot.Type.PHOTO -> getDrawable(ReportModeTaikan.CODE_9999.photoIconRes)
            }
        }

        /**
         * 指定された値からレジェンド項目に設定されている説明文を取得する
         *
         * @param value 回答の値
         * @return レジェンド項目に設定されている説明文
         */
        private fun getSoraLegendTitle(value: String): String? {
            return ReportModeSoraMissionInfo.getTitleByValue(soraLegends, value)
        }
    }

    /**
     * Summary row holder. It inflates with the parent's context, while report cards use the
     * adapter's context.
     */
    private inner class HeaderViewHolder private constructor(private val binding: ViewReportHeaderBinding) : ViewHolder(binding) {
        constructor(parent: ViewGroup) : this(ViewReportHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        fun bindHeader(pinInfo: RadarPinManager.RadarPinInfo?, pinColor: PinColor? = null) {
            // Returns without touching any view when pinInfo is null or its comment is not a
            // ZoomRadarLocationComment. A recycled row then keeps its previous content.
            val pinComment = pinInfo?.zoomRadarComment as? ZoomRadarLocationComment ?: return
            binding.apply {
                when (pinInfo.pinType) {
                    RadarPinManager.RadarPinType.GPS -> {
                        icon.setImageResource(R.drawable.icon_gps_pin)
                    }
                    RadarPinManager.RadarPinType.SHORTCUT,
                    RadarPinManager.RadarPinType.EXTERNAL -> {
                        // Shortcut and external pins are tinted with the given pin color, and
                        // PinColor.DEFAULT is used when none was passed.
                        val color = pinColor ?: PinColor.DEFAULT
                        icon.setImageResource(color.resId)
                    }
                    else -> {
                        icon.setImageResource(R.drawable.icon_comment_title_search)
                    }
                }

                locationText.text = getString(R.string.format_superzoom_locname, pinComment.areaName)
                // A non-empty pin title always wins. In TYPHOON mode an empty title becomes an
                // underlined link. In any other mode with an empty title, the title view is not
                // touched.
                if (pinComment.title.isNotEmpty()) {
                    titleText.text = pinComment.title
                } else if (plotMode == RadarReportPlotMode.TYPHOON) {
                    titleText.text = getString(R.string.typhoon_pinpoint)
                    titleText.setTextColor(getColor(R.color.link_text))
                    titleText.setOnClickListener {
                        // The click does nothing when the pin comment has no URL.
                        pinComment.url?.let { url ->
                            listener?.onClickHeaderLink(it, url)
                        }
                    }
                    titleText.drawUnderline()
                }
                commentText.text = pinComment.comment
            }
        }
    }

    /**
     * This replaces any earlier listener. Only one is kept.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Any view type other than the header code creates a report card holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> HeaderViewHolder(parent)
            VIEW_TYPE_ITEM -> ReportViewHolder(parent)
            else -> ReportViewHolder(parent)
        }
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                // pinInfo is a public var, so it is copied to a local value to allow the null
                // check and smart cast.
                val pinInfo = pinInfo
                if (pinInfo != null) {
                    holder.bindHeader(pinInfo, pinColor)
                    holder.itemView.setOnClickListener {
                        // The summary row reports itemList.size as its position, which matches its
                        // adapter index.
                        listener?.onClickItem(it, itemList.size)
                    }
                }
            }
            is ReportViewHolder -> {
                // Prevents indexing into an empty list.
                if (itemList.isEmpty()) return
                holder.bindItem(itemList[position])
                holder.itemView.setOnClickListener {
                    // The position captured here is the one at bind time, so it can be stale after
                    // items move, unlike the image click, which reads its position at click time.
                    listener?.onClickItem(it, position)
                }
            }
        }
    }

    /**
     * Example: 3 plots with headerView set gives 4 rows, with the summary at index 3. Without
     * headerView there are 3 rows, and the header view type is never requested. With 0 plots and
     * headerView set there is 1 row, the summary at index 0.
     */
    override fun getItemCount(): Int = itemList.size + if (hasHeader()) 1 else 0

    override fun getItemViewType(position: Int): Int = when (position == itemList.size) {
        true -> VIEW_TYPE_HEADER
        false -> VIEW_TYPE_ITEM
    }

    private fun hasHeader(): Boolean = headerView != null
    private fun isHeader(position: Int): Boolean = hasHeader() && position == itemList.size

    /**
     * Assigning this view immediately applies the list-dependent visibility to it.
     */
    var headerView: View? = null
        set(value) {
            field = value
            switchHeaderStatus()
        }

    private fun switchHeaderStatus() {
        // The assigned view is hidden when there are no plots and shown otherwise. This is
        // evaluated only when headerView is assigned.
        headerView?.visibility = when (itemList.isEmpty()) {
            true -> View.GONE
            false -> View.VISIBLE
        }
    }

    /**
     * Because this base class is sealed, the when in onBindViewHolder only has to handle the two
     * holder types declared in this adapter.
     */
    sealed class ViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    private fun getString(@StringRes resId: Int, vararg format: Any?): String {
        return context.getString(resId, *format)
    }

    private fun getDrawable(@DrawableRes resId: Int): Drawable {
        // The non-null assertion throws if the resource cannot be loaded as a drawable.
        return ContextCompat.getDrawable(context, resId)!!
    }

    private fun getColor(@ColorRes resId: Int): Int {
        return ContextCompat.getColor(context, resId)
    }

    /**
     * The inflater is built from the adapter's context. Card layouts are inflated with it.
     */
    private fun getLayoutInflater(): LayoutInflater {
        return LayoutInflater.from(context)
    }
}
