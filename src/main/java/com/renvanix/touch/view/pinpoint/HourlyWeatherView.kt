/*
 * Shows an hour-by-hour forecast as a horizontally scrolling grid: a row of date headers above a
 * RecyclerView whose columns each hold the hour, weather icon, precipitation, temperature and wind
 * of one time slot. setWeather is the entry point. While the view is not visible it queues the
 * data; otherwise it filters past slots, thins them with applySkip, builds the date row, installs
 * an arrow or text adapter, scrolls to the first forecast column and then picks a weather tag. The
 * tag badge slides in, hides itself after a delay and, when tapped, smooth-scrolls to its target
 * column. Flags in the view and in ViewState decide which scroll events count as user scrolls;
 * those are reported to the outer listener with the past columns subtracted.
 */
package com.renvanix.touch.view.pinpoint

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.customview.view.AbsSavedState
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.android.util.Drawables
import com.renvanix.android.util.dpToPx
import com.renvanix.android.util.setHtml
import com.renvanix.android.util.setTextSize
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.BindingCustomView
import com.renvanix.android.view.Scrollable
import com.renvanix.android.view.debounced
import com.renvanix.touch.R
import com.renvanix.touch.databinding.WidgetPinpointWeatherHourlyBinding
import com.renvanix.touch.model.AlertLevel
import com.renvanix.touch.model.Direction16
import com.renvanix.touch.model.Telop
import com.renvanix.touch.model.pinpoint.HourlyWeather
import com.renvanix.touch.model.pinpoint.MutableWeatherList
import com.renvanix.touch.model.pinpoint.WeatherList
import com.renvanix.touch.model.settings.WindDirectionType
import com.renvanix.touch.util.asTemperatureInt
import com.renvanix.touch.util.PinpointTagUtil
import com.renvanix.touch.view.ArrowDrawable
import com.renvanix.touch.view.HorizontalStickyTextView
import com.renvanix.util.Comparables
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import com.renvanix.util.StopWatch
import com.renvanix.util.rounded
import java.text.MessageFormat
import java.time.Duration
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.random.Random

@SuppressLint("ResourceAsColor")
class HourlyWeatherView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BindingCustomView<WidgetPinpointWeatherHourlyBinding>(context, attrs, defStyle),
        WeatherAndCommentView<HourlyWeather> {

    companion object {
        /**
         * 縦に並ぶ各行(日付ヘッダー、時刻、天気、降水量、気温、風)のインデックス
         */
        private const val INDEX_DATE = 0
        /**
         * INDEX_DATE gives the height of the date header and also the top padding of every column;
         * the other indexes give the heights of the column rows, in the order that
         * BaseAdapter.onCreateViewHolder adds them.
         */
        private const val INDEX_HOUR = 1
        private const val INDEX_WEATHER = 2
        private const val INDEX_PREC = 3
        private const val INDEX_TEMP = 4
        private const val INDEX_WIND = 5

        /**
         * 天気タグを非表示にするまでの時間(ms)
         */
        private const val TAG_HIDE_DELAY_MS = 5000L
        private const val TAG_SHOW_CONFIG = "A"

        /**
         * Builds new random sample data on every read: 125 hourly entries from 62 hours before to
         * 62 hours after the current hour, in a list whose reference time is now to the minute,
         * with a one-hour step.
         */
        val DUMMY_DATA: WeatherList<HourlyWeather>
            get() {
                val now: ZonedDateTime = Dates.now().withSecond(0).withNano(0)

                // Each entry falls exactly on the hour, because seconds and nanos were already
                // cleared from now.
                val truncated: ZonedDateTime = now.withMinute(0)

                // Only telops other than UNKNOWN that have their own hourly icon are kept, so a
                // random pick never draws the unknown icon.
                val telops: List<Telop> = Telop.entries.filter {
                    (it != Telop.UNKNOWN) && (it.roundedHourlyIcon != R.drawable.ic_telop_unknown)
                }
                // Seeded from nanoTime, so two reads give different data.
                val random = Random(System.nanoTime())

                return MutableWeatherList<HourlyWeather>(now, Duration.ofHours(1)).apply {
                    (-62..62).forEach { offset ->
                        val hour = truncated.plusHours(offset.toLong())
                        val telop = telops[random.nextInt(0, telops.size)]
                        // The upper bound of nextInt is exclusive, so temperatures run from -29.0
                        // to 29.9 in steps of 0.1.
                        val t = random.nextInt(-290, 300) / 10.0f
                        // Light rain is checked first and fixed at 0.5. Other rain gives multiples
                        // of 10: from 150 to 390 when severe, from 10 to 140 otherwise. Every
                        // other telop gets 0.
                        val p = when {
                            WeatherViews.isLightRain(telop) -> 0.5f
                            WeatherViews.isRain(telop) -> 10f * (if (WeatherViews.isSevere(telop)) random.nextInt(15, 40) else random.nextInt(1, 15))
                            else -> 0.0f
                        }
                        // Picks one random direction among the entries whose id is even.
                        val dir = Direction16.entries
                                .filter { it.id % 2 == 0 }
                                .shuffled().first()
                        // NONE gets speed 0; every other direction gets a whole number from 1 to
                        // 19.
                        val wind = if (dir == Direction16.NONE) 0f else random.nextInt(1, 20).toFloat()
                        val data = HourlyWeather(hour, telop, t, p, dir, wind, 0, 0)
                        add(data)
                    }
                }
            }

    }

    /**
     * Width of one column in pixels. It sets the cell width, the width of each day's header, how
     * many columns are checked for a tag and the pixel offsets used for scrolling.
     */
    private val itemWidth: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.pinpoint_weather_item_width)
    }
    /**
     * Row heights in pixels, read through the INDEX_ constants.
     */
    private val itemHeights: IntArray by lazy {
        WeatherViews.getPixelSizeArray(resources, R.array.pinpoint_weather_hourly_heights)
    }

    private val itemTextSize: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.pinpoint_weather_item_text_size)
    }
    private val commonPadding: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.app_base_content_padding)
    }
    private val windIconSize: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.app_base_text_size)
    }
    /**
     * One dp in pixels, used as the vertical padding of the date headers.
     */
    private val dp1: Int by lazy {
        WeatherViews.dpToPixelSize(resources, 1)
    }

    private val normalTextColor: Int by lazy {
        ContextCompat.getColor(context, R.color.pinpoint_card_text)
    }
    private val zeroTextColor: Int by lazy {
        // Used only for a precipitation of exactly zero in a column that is not past.
        ContextCompat.getColor(context, R.color.pinpoint_weather_text_zero)
    }
    private val pastTextColor: Int by lazy {
        ContextCompat.getColor(context, R.color.pinpoint_weather_text_past)
    }
    private val pastWindColor: Int by lazy {
        ContextCompat.getColor(context, R.color.pinpoint_weather_wind_past)
    }

    private val dateFormat: DateTimeFormatter by lazy {
        DateTimeFormatter.ofPattern(resources.getString(R.string.pinpoint_weather_date_header_format_1))
    }
    private val hourFormat: DateTimeFormatter by lazy {
        DateTimeFormatter.ofPattern(resources.getString(R.string.pinpoint_weather_hour_header_format_1))
    }
    private val temperatureFormat: MessageFormat by lazy {
        MessageFormat(context.getString(R.string.pinpoint_weather_temperature_format))
    }
    private val precipitationFormat: MessageFormat by lazy {
        MessageFormat(context.getString(R.string.pinpoint_weather_precipitation_format))
    }
    private val windSpeedFormat: MessageFormat by lazy {
        MessageFormat(context.getString(R.string.pinpoint_weather_wind_speed_format))
    }
    private val blankText: String by lazy {
        context.getString(R.string.blank)
    }
    private val evenHeaderBackgroundColor: Int by lazy {
        ContextCompat.getColor(context, R.color.pinpoint_weather_date_even_background)
    }
    private val oddHeaderBackgroundColor: Int by lazy {
        ContextCompat.getColor(context, R.color.pinpoint_weather_date_odd_background)
    }
    private val placeholderDrawable: Drawable by lazy {
        Drawables.getColorDrawable(context, R.color.placeholder)
    }
    private val detailedBackgroundColor: Int by lazy {
        ContextCompat.getColor(context, R.color.pinpoint_weather_detailed_background)
    }

    /**
     * 日付ヘッダーのビューを保持するリスト
     */
    private val stickyTextViewList: MutableList<HorizontalStickyTextView> = ArrayList()

    /**
     * Holds the shown list plus the tag and scroll bookkeeping. setWeather resets the tag fields
     * for each new data set, while windDirectionType and shouldJudgeTag stay as they were set.
     */
    private var viewState: ViewState = ViewState()

    /**
     * スクロールイベントをブロックするフラグ
     */
    private var blockScrollListener = true

    /** タグタップによるスムーススクロール中かどうか */
    private var tagScrolling = false

    /**
     * レイアウトのリストア中か
     */
    private var isInRestoring = false

    /**
     * Receives horizontal offsets measured from the first forecast column, not from the first past
     * column.
     */
    private var onUserScrollListener: Scrollable.Listener? = null
    override fun setOnUserScrollListener(listener: Scrollable.Listener?) {
        this.onUserScrollListener = listener
    }

    /**
     * The listener is blocked around the jump, so it is not taken as a user scroll; such a scroll
     * would hide the tag and notify onUserScrollListener.
     */
    override fun resetScrollPosition() {
        blockScrollListener = true
        views.recyclerContent.scrollToPosition(viewState.firstForecastIndex)
        blockScrollListener = false
    }

    private var onClickCommentListener: View.OnClickListener? = null
    override fun setOnClickCommentListener(listener: View.OnClickListener?) {
        this.onClickCommentListener = listener
    }

    /**
     * A null level clears the text but keeps the earlier clickable state. Otherwise the text is
     * underlined on every call, and the row is made clickable and focusable only when the comment
     * is non-empty.
     */
    override fun setComment(level: AlertLevel?, comment: CharSequence?) {
        val commentLayout = views.commentLayout
        if (level == null) {
            commentLayout.commentText.text = null
            return
        }
        commentLayout.commentText.text = comment
        // 下線を付ける
        commentLayout.commentText.paintFlags = commentLayout.commentText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        if (!comment.isNullOrEmpty()) {
            commentLayout.root.isClickable = true
            commentLayout.root.isFocusable = true
            return
        }
        commentLayout.root.isClickable = false
        commentLayout.root.isFocusable = false
    }

    private var weatherTagListener: WeatherTagListener? = null
    fun setWeatherTagListener(listener: WeatherTagListener?) {
        this.weatherTagListener = listener
    }
    /**
     * Returns the tag picked by the last setWeatherTag run; it is null when none matched or when
     * tags are not judged.
     */
    fun getCurrentWeatherTagType(): PinpointTagUtil.TagType? = viewState.currentWeatherTag
    /**
     * Read on the next setWeather; false keeps the badge hidden and skips tag selection.
     */
    fun setShouldJudgeTag(value: Boolean) {
        viewState.shouldJudgeTag = value
    }

    /**
     * Passed to WeatherViews.filterPast, so a change shows only after the next setWeather.
     */
    private var showPast: Boolean = true

    /**
     * Holds only the latest data sent while not visible; each new call overwrites it, and
     * setVisibility replays it.
     */
    private var queuedData: WeatherViews.Queue<HourlyWeather>? = null

    // 天気タグを自動で非表示にするタイマー
    var hideTagRunnable: Runnable? = null

    /**
     * Must run after the adapter and scroll position are set, because it reads the content width
     * and firstForecastIndex. A pending hide timer and a running animation are cancelled first, so
     * they cannot act on the new badge.
     */
    private fun setWeatherTag(hourlyWeatherList: List<HourlyWeather>) {
        if(!viewState.shouldJudgeTag) {
            disableWeatherTag()
            return
        }

        // 以前のタイマーをキャンセル
        cancelHideTagTimer()
        // アニメーションもキャンセル
        views.weatherTag.animate().cancel()

        // 表示中の時間帯(+1件)を天気タグ判定の対象にする
        val contentWidth = views.contentWrapper.width
        // Counts the columns that fit in the content, plus one for a partly shown column. For
        // example, 360 px of content with 100 px columns gives 3 + 1 = 4.
        val functionalSize = contentWidth / itemWidth + 1
        val firstForecastIndex = viewState.firstForecastIndex
        // Capped at the list size, so a short list near its end does not pass its bounds to
        // findWeatherTagTarget.
        val endIndex = (functionalSize + firstForecastIndex).coerceAtMost(hourlyWeatherList.size)
        val target = PinpointTagUtil.findWeatherTagTarget(hourlyWeatherList, firstForecastIndex, endIndex)

        if (target == null) {
            viewState.currentWeatherTag = null
            disableWeatherTag()
            return
        }

        val (tagType, targetIndex) = target

        viewState.currentWeatherTag = tagType
        // Listeners are told before the scroll check, so they hear of the tag even when the badge
        // is not shown.
        weatherTagListener?.onWeatherTagShown(tagType)

        // ユーザーがスクロールしていなければアニメーションで表示し、一定時間後に自動で非表示にする
        if (!viewState.hasUserScrolled) {
            views.weatherTag.setImageResource(tagType.drawableRes)
            views.weatherTag.visibility = View.VISIBLE
            // Stored only when the badge is shown; a tap on the badge scrolls to this column.
            viewState.targetScrollIndex = targetIndex
            // 初期位置を画面外右に
            val screenWidth = resources.displayMetrics.widthPixels.toFloat()
            // The badge starts one screen width to the right and fully transparent. After a 100 ms
            // delay it slides in over 300 ms, and its end action starts the 5-second hide timer.
            views.weatherTag.translationX = screenWidth
            views.weatherTag.alpha = 0f
            // アニメーション
            views.weatherTag.animate()
                .translationX(0f)
                .alpha(1f)
                .setStartDelay(100)
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
                .withEndAction {
                    startHideTagTimer()
                }
                .start()
        } else {
            disableWeatherTag()
        }
    }

    private fun startHideTagTimer() {
        // Cancelling first keeps at most one hide runnable pending.
        cancelHideTagTimer() // 二重防止

        hideTagRunnable = Runnable { hideWeatherTag() }
        // Posted on the badge view itself, so removeCallbacks on the same view in
        // cancelHideTagTimer can withdraw it.
        views.weatherTag.postDelayed(hideTagRunnable!!, TAG_HIDE_DELAY_MS)
    }

    private fun disableWeatherTag() {
        // Resetting the transform means the next show starts from a plain state rather than from
        // an off-screen, transparent one.
        views.weatherTag.visibility = View.GONE
        resetWeatherTagTransform()
    }

    /**
     * Animated hide used by the timer. The visibility check stops a second slide-out from starting
     * on a badge that is already gone.
     */
    private fun hideWeatherTag() {
        cancelHideTagTimer()

        // 既に非表示なら何もしない
        if (views.weatherTag.visibility == View.GONE) return

        val screenWidth = resources.displayMetrics.widthPixels
        // 画面外右まで移動
        val translateX = screenWidth.toFloat() - views.weatherTag.x
        views.weatherTag.animate()
            .translationX(translateX)
            .alpha(0f)
            .setDuration(300)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction {
                // After sliding out, the badge is set to GONE and its translation and alpha are
                // restored, ready for the next show.
                disableWeatherTag()
            }
            .start()
    }

    private fun resetWeatherTagTransform() {
        views.weatherTag.translationX = 0f
        views.weatherTag.alpha = 1f
        views.weatherTag.scaleX = 1f
        views.weatherTag.scaleY = 1f
    }

    /**
     * Hides without animation; used on the first user scroll and on a badge tap.
     */
    private fun hideWeatherTagImmediately() {
        cancelHideTagTimer()
        views.weatherTag.animate().cancel()
        views.weatherTag.visibility = View.GONE
        resetWeatherTagTransform()
    }

    private fun cancelHideTagTimer() {
        hideTagRunnable?.let {
            views.weatherTag.removeCallbacks(it)
            hideTagRunnable = null
        }
    }

    /**
     * Centres the target column in the content area, using an offset relative to the current
     * scroll position.
     */
    private fun scrollToTargetWeather() {
        val target = viewState.targetScrollIndex

        // targetScrollIndex is -1 until a badge has been shown, so a tap with no target does
        // nothing.
        if (target < 0 || target >= viewState.weathers.size) return

        val contentWidth = views.contentWrapper.width

        // Example: target 10 with 100 px columns and 360 px of content gives 1000 - 180 + 50 =
        // 870.
        val scrollX = (target * itemWidth) - (contentWidth / 2) + (itemWidth / 2)

        val currentScrollX = views.recyclerContent.computeHorizontalScrollOffset()

        val dx = scrollX - currentScrollX
        if (dx == 0) return

        // smoothScrollBy animates over later frames, so the blockScrollListener set in the tap
        // handler covers only callbacks made during the call. tagScrolling keeps the later frames
        // from counting as a user scroll. The one-shot listener clears it and removes itself once
        // the state leaves SETTLING, that is, when the scroll goes idle or the user starts
        // dragging.
        tagScrolling = true
        views.recyclerContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                    recyclerView.removeOnScrollListener(this)
                    tagScrolling = false
                }
            }
        })
        views.recyclerContent.smoothScrollBy(dx, 0)
    }

    /**
     * Stored only; it applies at the next setWeather.
     */
    override fun setShowPast(value: Boolean) {
        showPast = value
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            // The queue is cleared before the replay, so a later setVisibility(VISIBLE) does not
            // apply the same data again.
            val queuedData = this.queuedData
            if (queuedData != null) {
                this.queuedData = null
                val weathers: WeatherList<HourlyWeather> = queuedData.weathers
                val now: ZonedDateTime = queuedData.now
                setWeather(weathers, now)
            }
        }
    }

    override fun setWeather(weathers: WeatherList<HourlyWeather>, now: ZonedDateTime) {
        // Data received while hidden is only queued, because setWeatherTag and the scroll math
        // need the measured content width.
        if (visibility != View.VISIBLE) {
            queuedData = WeatherViews.Queue(weathers, now)
            return
        }
        // Resets the tag state so that each new data set can show the badge again.
        viewState.currentWeatherTag = null
        viewState.hasUserScrolled = false

        // Scroll callbacks stay blocked and layout stays suppressed while the views are rebuilt;
        // both return paths below release them.
        blockScrollListener = true
        views.recyclerContent.suppressLayout(true)

        // Removes the old date headers and detaches the old adapter before the new list is built.
        views.stickyScroll.removeAllViews()
        stickyTextViewList.clear()
        views.recyclerContent.adapter = null

        // 開始時刻を決定（現在時刻と更新時刻の遅い方を正時に切り捨て）
        val baseTime: ZonedDateTime = Comparables.max(now, weathers.lastUpdated)
                .withMinute(0).withSecond(0).withNano(0)

        // filterPast receives the start time truncated to the hour together with showPast. For
        // example, now 10:42 with a last update at 11:05 gives 11:00. applySkip then thins the
        // result, and only the thinned list is stored and shown.
        val list: List<HourlyWeather> = WeatherViews.filterPast(weathers, baseTime, showPast)
        viewState.weathers = applySkip(list)

        // With nothing to show, a placeholder background covers the content, the header is
        // disabled and no adapter is installed. The tag state keeps the values reset above.
        if (viewState.weathers.isEmpty()) {
            views.header.isEnabled = false
            views.headerShadow.setVisible(false)
            views.contentWrapper.background = placeholderDrawable
            views.recyclerContent.setScrollSnapPosition(0)
            viewState.firstForecastIndex = 0

            views.recyclerContent.suppressLayout(false)
            blockScrollListener = false
            return
        }

        val sw: StopWatch = Logger.newStopWatch(this)
        views.header.isEnabled = true
        views.headerShadow.setVisible(true)
        views.contentWrapper.background = null
        // The index refers to the thinned list, so it counts shown columns rather than hours.
        viewState.firstForecastIndex = WeatherViews.findFirstForecastIndex(viewState.weathers, baseTime, weathers.duration)
        // Example: 5 past columns at 100 px each give 500 px, which the scroll listener subtracts
        // from the offsets it reports.
        viewState.pastItemWidth = itemWidth * viewState.firstForecastIndex

        createDateRow(viewState.weathers, viewState.firstForecastIndex)

        // The adapter type is chosen here, so setWindDirectionType applies only from the next
        // setWeather.
        views.recyclerContent.adapter = if (viewState.windDirectionType == WindDirectionType.ARROW) {
            DirectionArrowAdapter(viewState.weathers, viewState.firstForecastIndex)
        } else {
            DirectionTextAdapter(viewState.weathers, viewState.firstForecastIndex)
        }

        views.recyclerContent.setScrollSnapPosition(viewState.firstForecastIndex)
        // Position 0 needs no jump, since a freshly set adapter starts there.
        if (viewState.firstForecastIndex > 0) {
            views.recyclerContent.scrollToPosition(viewState.firstForecastIndex)
        }

        // Runs after the scroll position is set, so the tag search starts at the first forecast
        // column.
        setWeatherTag(viewState.weathers)

        views.recyclerContent.suppressLayout(false)
        blockScrollListener = false

        sw.split("ビューの生成が完了しました")
    }

    /**
     * 何時間おきに表示するか
     */
    private var skip: Int = 1

    /**
     * Values below 1 throw IllegalArgumentException. The new value is used by applySkip on the
     * next setWeather.
     */
    fun setSkip(skip: Int) {
        if (skip < 1) throw IllegalArgumentException("スキップ量は1以上である必要があります")
        this.skip = skip
    }

    /**
     * 時刻のリストから、スキップ量に基づいて、表示しない項目を除外したリストを返します
     * 例えば3時間おきに表示する設定(skip=3)で実行すると、1時と5時を表示させず3時と6時のみのリストが返ります
     *
     * @param weathers スキップ処理をかけたい天気リスト
     */
    private fun applySkip(weathers: List<HourlyWeather>): List<HourlyWeather> {
        val list = mutableListOf<HourlyWeather>()
        // Starting at -1 means the first entry is never treated as a duplicate.
        var lastHour: Int = -1

        for (weather: HourlyWeather in weathers) {
            val hour: Int = weather.time.hour

            // skip=3なら0,3,6,...時のみ残す(同じ時刻の重複も除外)
            if ((hour % skip != 0) || (hour == lastHour)) continue

            // Example with skip=3 and hours 0,1,2,3,3,4,6: 0 is kept, 1 and 2 fail the modulo, the
            // first 3 is kept, the second 3 equals lastHour, 4 fails and 6 is kept. Only a repeat
            // of the last kept hour is caught.
            list.add(weather)
            lastHour = hour
        }
        return list
    }

    /**
     * 天気の変化コメントを表示するかどうかを設定します
     */
    fun setShowComment(show: Boolean) {
        // Shows or hides the whole comment row, overriding the showComment attribute read at
        // construction.
        views.commentLayout.root.setVisible(show)
    }

    /**
     * @param firstIndex 最初の予報のインデックス
     */
    private fun createDateRow(weathers: List<HourlyWeather>, firstIndex: Int) {
        // Groups the entries by calendar date so that each date gets one header as wide as its
        // columns.
        val data: MutableMap<LocalDate, MutableList<HourlyWeather>> = mutableMapOf()

        weathers.forEach { weather ->
            val date: LocalDate = weather.time.toLocalDate()
            data.getOrPut(key = date, defaultValue = ::mutableListOf).add(weather)
        }

        val count: MutableMap<LocalDate, Int> = mutableMapOf()

        data.entries.forEach { (date: LocalDate, values: List<HourlyWeather>) ->
            count[date] = values.size
        }

        // Dates are sorted so the headers line up with the columns, which assumes the list itself
        // is in time order.
        val dates: List<LocalDate> = count.keys.sorted()

        // 最初の予報が含まれる日付の位置(背景色の塗り分けと過去日の判定の基準)
        val firstEvenIndex: Int = if (weathers.size > firstIndex) {
            // The first forecast date comes from the list itself, so indexOf finds it. When
            // firstIndex is past the end, 0 is used instead.
            val firstDate: LocalDate = weathers[firstIndex].time.toLocalDate()
            dates.indexOf(firstDate)
        } else {
            0
        }

        dates.forEachIndexed { index, date ->
            val start: Boolean = (index - firstEvenIndex - 1) % 2 == 0
            val color: Int = if (start) evenHeaderBackgroundColor else oddHeaderBackgroundColor
            val itemCount: Int = count.getValue(date)
            val text = HorizontalStickyTextView(context).apply {
                setPadding(commonPadding, dp1, commonPadding, dp1)
                setBackgroundColor(color)

                // 過去時間帯
                if ((index - firstEvenIndex) < 0) {
                    setTextColor(pastTextColor)
                }

                setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize.toFloat())
                this.text = dateFormat.format(date)
            }
            stickyTextViewList.add(text)

            // Each header spans exactly its day's columns; for example, 7 entries at 100 px give a
            // 700 px header.
            views.stickyScroll.addView(text, itemWidth * itemCount, itemHeights[INDEX_DATE])
        }
    }

    /**
     * 時刻を表示
     */
    private fun bindHourRow(text: TextView, weather: HourlyWeather, isPast: Boolean) {
        if (isPast) {
            text.setTextColor(pastTextColor)
        } else {
            text.setTextColor(normalTextColor)
        }
        text.text = hourFormat.format(weather.time)
    }

    /**
     * 天気アイコンを表示
     */
    private fun bindTelopRow(image: ImageView, weather: HourlyWeather, isPast: Boolean) {
        if (isPast) {
            // Past icons are loaded as a URI from WeatherViews.getPastTelopImageUri instead of the
            // plain resource used for forecast columns.
            val drawable = WeatherViews.getPastTelopImageUri(context, weather.telop.roundedHourlyIcon)
            image.setImageURI(drawable)
        } else {
            image.setImageResource(weather.telop.roundedHourlyIcon)
        }
        image.setContentDescription(resources.getString(weather.telop.text))
    }

    /**
     * 降水・積雪量を表示
     */
    private fun bindPrecipitationRow(text: TextView, weather: HourlyWeather, isPast: Boolean) {
        if (isPast) {
            text.setTextColor(pastTextColor)
        } else {
            text.setTextColor(normalTextColor)
        }
        val p: Float? = weather.precipitation
        // Only an exact zero shows the zero string. It takes the zero colour only in forecast
        // columns; past columns keep the past colour.
        if (p == 0f) {
            text.setText(R.string.zero)
            if (!isPast) {
                text.setTextColor(zeroTextColor)
            }
        } else {
            val str: String = when {
                p == null -> blankText
                // Values under 1 are formatted as they are (0.5 stays 0.5); larger values are
                // rounded first.
                p < 1f    -> precipitationFormat.format(arrayOf(p))
                else      -> precipitationFormat.format(arrayOf(p.rounded()))
            }
            text.setHtml(str)
        }
    }

    /**
     * 気温を表示
     */
    private fun bindTemperatureRow(text: TextView, weather: HourlyWeather, isPast: Boolean) {
        if (isPast) {
            text.setTextColor(pastTextColor)
        } else {
            text.setTextColor(normalTextColor)
        }
        // A null from asTemperatureInt leads to the blank text.
        val temperature: Int? = weather.temperature.asTemperatureInt()
        val str: String = if (temperature != null) {
            temperatureFormat.format(arrayOf(temperature)) ?: blankText
        } else blankText

        text.setHtml(str)
    }

    fun setWindDirectionType(type: WindDirectionType) {
        viewState.windDirectionType = type
    }

    /**
     * 風向を矢印で表示
     */
    private fun bindWindDirection(image: ImageView, weather: HourlyWeather, isPast: Boolean) {
        val dir: Direction16? = weather.windDirection
        val speed: Float? = weather.windSpeed
        // create may return null; setImageDrawable below then clears any icon left over from a
        // recycled column.
        val drawable: ArrowDrawable? = ArrowDrawable.create(context, speed, dir, windIconSize)
        if (drawable != null) {
            // Past arrows take the past fill and a zero-width border, while forecast arrows get a
            // 1 dp border. Both use the same grey border colour.
            if (isPast) {
                drawable.fillColor = pastTextColor
                drawable.borderWidth = dpToPx(0)
            } else {
                drawable.borderWidth = dpToPx(1)
            }
            drawable.borderColor = Color.parseColor("#808080")
        }
        image.setImageDrawable(drawable)
        // 過去時間は半透明で表示
        image.alpha = if (isPast) 0.33f else 1.0f
        image.contentDescription = dir?.let { context.getString(it.windTextRes) }
    }

    /**
     * 風向を方位で表示
     */
    private fun bindWindDirection(tv: TextView, weather: HourlyWeather, isPast: Boolean) {
        if (isPast) {
            tv.setTextColor(pastTextColor)
        } else {
            tv.setTextColor(normalTextColor)
        }

        val dir: Direction16? = weather.windDirection
        // A missing direction shows the blank text.
        val text: String = dir?.let { context.getString(it.windTextRes) } ?: blankText
        tv.text = text
    }

    /**
     * 風速を表示
     */
    private fun bindWindSpeed(text: TextView, weather: HourlyWeather, isPast: Boolean) {
        if (isPast) {
            text.setTextColor(pastTextColor)
        } else {
            text.setTextColor(normalTextColor)
        }
        val speed: Float? = weather.windSpeed
        val str: String = if (speed != null) {
            windSpeedFormat.format(arrayOf(speed)) ?: blankText
        } else blankText

        text.setHtml(str)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // レイアウト中のスクロールイベントは無視する
        blockScrollListener = true
        super.onLayout(changed, l, t, r, b)
        blockScrollListener = false
    }

    override fun onSaveInstanceState(): Parcelable {
        // Only the RecyclerView's own state is saved. The weather data is not saved, so it must
        // come again through setWeather.
        return SavedState(super.onSaveInstanceState(), views.recyclerContent.saveInstanceState())
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        isInRestoring = true
        // Any other Parcelable is handed straight to the superclass.
        if (state is HourlyWeatherView.SavedState) {
            super.onRestoreInstanceState(state.superState)
            views.recyclerContent.restoreInstanceState(state.contentState)
        } else {
            super.onRestoreInstanceState(state)
        }
        isInRestoring = false
    }

    fun forceScroll(count: Int) {
        // count is relative to the first forecast column: 0 shows the first forecast, and negative
        // values move into past columns.
        views.recyclerContent.scrollToPosition(viewState.firstForecastIndex + count)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a pending hide and any running badge animation, so neither acts after the view
        // leaves the window.
        cancelHideTagTimer()
        views.weatherTag.animate().cancel()
    }

    init {
        views.recyclerContent.setOnScrollChangedListener(object : Scrollable.Listener {
            override fun onScrollChange(scroll: View, top: Int, left: Int, maxTop: Int, maxLeft: Int) {
                // The date row follows every scroll, including programmatic ones, because it is
                // synced before the block check.
                for (text: HorizontalStickyTextView in stickyTextViewList) {
                    text.setParentScrollX(left)
                }
                views.stickyScroll.scrollX = left
                // Scrolls from layout, rebuilding, resetScrollPosition and the badge tap stop
                // here, so they neither hide the badge nor reach the outer listener.
                if (blockScrollListener || tagScrolling) {
                    return
                }

                // スクロールされていな時のみ天気タグを表示するためフラグを設定
                if (!viewState.hasUserScrolled) {
                    // The first real user scroll sets this flag and hides the badge at once. The
                    // flag stays set until the next setWeather.
                    viewState.hasUserScrolled = true
                    // スクロール検知ですぐ非表示
                    hideWeatherTagImmediately()
                }

                // Offsets are shifted by the past columns. For example, left 500 with
                // pastItemWidth 500 is reported as 0, and the maximum is shifted the same way.
                onUserScrollListener?.onScrollChange(
                    scroll,
                    top,
                    left - viewState.pastItemWidth,
                    maxTop,
                    maxLeft - viewState.pastItemWidth
                )
            }
        })
        // Passes the column width that RecyclerWeatherView uses for its snapping.
        views.recyclerContent.setItemWidth(itemWidth)

        // Debounced, and forwarded only when there is comment text, so an empty row does nothing
        // even if it is still clickable.
        views.commentLayout.root.setOnClickListener(debounced {
            val text = views.commentLayout.commentText.text
            if ((text != null) && text.isNotEmpty()) {
                onClickCommentListener?.onClick(this@HourlyWeatherView)
            }
        })

        // In order: scroll to the tag's column, hide the badge without animation, report the
        // scroll, then report the click.
        views.weatherTag.setOnClickListener(debounced {
            // タグの対象位置までスクロール(その間のスクロールイベントは無視)
            blockScrollListener = true
            scrollToTargetWeather()
            blockScrollListener = false
            // 天気タグをアニメーションなしで非表示
            hideWeatherTagImmediately()
            // 対象位置へのスクロールを通知
            viewState.currentWeatherTag?.let {
                weatherTagListener?.onWeatherTagScrolled(it)
            }
            // 天気タグがクリックされた時のイベント分析
            viewState.currentWeatherTag?.let {
                weatherTagListener?.onWeatherTagClicked(it)
            }
        })

        // Stays disabled until setWeather has a non-empty list.
        views.header.isEnabled = false

        if (attrs != null) {
            val styleable: IntArray = R.styleable.HourlyWeatherView
            // Index 0 of the HourlyWeatherView styleable is read as showComment, defaulting to
            // true.
            val a: TypedArray = context.obtainStyledAttributes(attrs, styleable, defStyle, 0)
            // 0: コメントを表示するか
            val showComment: Boolean = a.getBoolean(0, true)
            if (!showComment) {
                views.commentLayout.root.setVisible(false)
            }
            a.recycle()
        }
    }

    /**
     * Builds the column for one time slot and binds all of its rows. Subclasses supply only the
     * wind-direction view and its binder, so that view's type varies while the other rows stay the
     * same.
     */
    private abstract inner class BaseAdapter<T: View>(
        weathers: List<HourlyWeather>,
        firstIndex: Int
    ) : RecyclerWeatherView.Adapter<HourlyWeather, ViewHolder<T>>(weathers, firstIndex) {

        override fun onCreateViewHolder(parent: ViewGroup, isPast: Boolean): ViewHolder<T> {
            val layout = LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.VERTICAL
                showDividers = LinearLayoutCompat.SHOW_DIVIDER_NONE
                // The top padding equals the date header height, which leaves room for the sticky
                // date row drawn above the columns.
                setPadding(0, itemHeights[INDEX_DATE], 0, 0) // 日付ヘッダー分の余白
            }

            val hour: TextView = WeatherViews.newTextView(context, Gravity.CENTER).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)
                setTypeface(Typeface.DEFAULT_BOLD)
            }
            layout.addView(hour, itemWidth, itemHeights[INDEX_HOUR])
            hour.setBackgroundColor(detailedBackgroundColor)

            val telop: ImageView = AppCompatImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            layout.addView(telop, itemWidth, itemHeights[INDEX_WEATHER])
            telop.setBackgroundColor(detailedBackgroundColor)

            val prec: TextView = WeatherViews.newTextView(context, Gravity.CENTER).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)
            }
            layout.addView(prec, itemWidth, itemHeights[INDEX_PREC])
            prec.setBackgroundColor(detailedBackgroundColor)

            val temp: TextView = WeatherViews.newTextView(context, Gravity.CENTER).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)
            }
            layout.addView(temp, itemWidth, itemHeights[INDEX_TEMP])
            temp.setBackgroundColor(detailedBackgroundColor)

            val wind = LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.VERTICAL
            }
            layout.addView(wind, itemWidth, itemHeights[INDEX_WIND])
            wind.setBackgroundColor(detailedBackgroundColor)

            // The wind cell is split evenly: direction on top, speed below, each with weight 0.5
            // and zero height.
            val dir: T = onCreateWindDirectionView(parent, isPast)
            wind.addView(dir, LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                0
            ).apply {
                weight = .5f
            })

            val speed: TextView = WeatherViews.newTextView(context, Gravity.CENTER)
            wind.addView(speed, LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                0
            ).apply {
                weight = .5f
            })
            // The row views are kept in the holder so that onBind does not need to look them up.
            return ViewHolder(layout, hour, telop, prec, temp, dir, speed)
        }

        override fun onBind(holder: ViewHolder<T>, weather: HourlyWeather,
            isEven: Boolean, isPast: Boolean) {
            // Every binder receives isPast, so past columns are restyled each time a recycled
            // holder is bound.
            bindHourRow(holder.hourTextView, weather, isPast)
            bindTelopRow(holder.telopImageView, weather, isPast)
            bindPrecipitationRow(holder.precipitationTextView, weather, isPast)
            bindTemperatureRow(holder.temperatureTextView, weather, isPast)
            onBindWindDirection(holder.windDirectionView, weather, isPast)
            bindWindSpeed(holder.windSpeedTextView, weather, isPast)
        }

        abstract fun onCreateWindDirectionView(parent: ViewGroup, isPast: Boolean): T

        abstract fun onBindWindDirection(dirView: T, weather: HourlyWeather, isPast: Boolean)
    }

    /**
     * Shows the wind direction as text, as a compass label.
     */
    private inner class DirectionTextAdapter(
        weathers: List<HourlyWeather>,
        firstIndex: Int
    ) : BaseAdapter<TextView>(weathers, firstIndex) {

        override fun onCreateWindDirectionView(parent: ViewGroup, isPast: Boolean): TextView = WeatherViews
            .newTextView(context, Gravity.CENTER)
            .apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)
            }

        override fun onBindWindDirection(dirView: TextView, weather: HourlyWeather, isPast: Boolean) {
            this@HourlyWeatherView.bindWindDirection(dirView, weather, isPast)
        }
    }

    /**
     * Shows the wind direction as an ArrowDrawable.
     */
    private inner class DirectionArrowAdapter(
        weathers: List<HourlyWeather>,
        firstIndex: Int
    ) : BaseAdapter<ImageView>(weathers, firstIndex) {

        override fun onCreateWindDirectionView(parent: ViewGroup, isPast: Boolean): ImageView = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER
        }

        override fun onBindWindDirection(dirView: ImageView, weather: HourlyWeather, isPast: Boolean) {
            this@HourlyWeatherView.bindWindDirection(dirView, weather, isPast)
        }
    }

    /**
     * windDirectionView is a TextView or an ImageView, depending on which adapter created the
     * holder.
     */
    private inner class ViewHolder<T : View> (
        root: View,
        val hourTextView: TextView,
        val telopImageView: ImageView,
        val precipitationTextView: TextView,
        val temperatureTextView: TextView,
        val windDirectionView: T, // NOTE ImageViewかTextViewを指定することに注意
        val windSpeedTextView: TextView
    ) : RecyclerView.ViewHolder(root)

    /**
     * Wraps the superclass state together with the RecyclerView's state.
     */
    private class SavedState : AbsSavedState, Parcelable {
        var contentState: Parcelable?

        constructor(superState: Parcelable?, contentState: Parcelable?) : super(superState ?: AbsSavedState.EMPTY_STATE) {
            // A null super state is replaced with EMPTY_STATE, because AbsSavedState does not
            // accept null.
            this.contentState = contentState
        }

        constructor(parcel: Parcel) : super(parcel) {
            // Read with the class loader of RecyclerWeatherView.SavedState, the type written by
            // restoreInstanceState's counterpart.
            contentState = parcel.readParcelable(RecyclerWeatherView.SavedState::class.java.classLoader)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            // Written after the super state, which is the order the Parcel constructor reads it
            // back in.
            dest.writeParcelable(contentState, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Mutable bookkeeping for the shown data; the view creates it once and never replaces it.
     */
    private class ViewState {
        var firstForecastIndex = 0
        var windDirectionType: WindDirectionType = WindDirectionType.ARROW
        var pastItemWidth: Int = 0
        var weathers: List<HourlyWeather> = emptyList()
        // 天気タグ
        var currentWeatherTag: PinpointTagUtil.TagType? = null
        var hasUserScrolled:Boolean = false
        /**
         * -1 means no badge has set a scroll target yet.
         */
        var targetScrollIndex = -1
        var shouldJudgeTag = true
    }

    /**
     * Callbacks for the tag badge. Shown fires whenever a tag is picked, even if the badge is not
     * displayed. On a tap, Scrolled fires before Clicked.
     */
    interface WeatherTagListener {
        fun onWeatherTagShown(tagType: PinpointTagUtil.TagType)
        fun onWeatherTagClicked(tagType: PinpointTagUtil.TagType)
        fun onWeatherTagScrolled(tagType: PinpointTagUtil.TagType)
    }
}
