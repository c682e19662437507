/*
 * Shows a horizontally scrolling weekly forecast. setWeather filters out past days, builds an
 * Adapter and scrolls to the first forecast day. Each item is a vertical column of date, telop
 * icon, max temperature, min temperature and precipitation rows, and a footer comes after the last
 * day. A ViewState holds the list, the first forecast index, the pixel width of the past items and
 * the tag state, which the scroll listener, scrollToTargetWeather and forceScroll read. The
 * blockScrollListener and tagScrolling flags stop scrolls made by code (layout, reset, rebinding,
 * tag scroll) from being reported as user scrolls. After binding, setWeatherTag may slide in a tag
 * image that hides itself after a delay, scrolls to its target day when tapped and disappears once
 * the user scrolls; data set while the view is not VISIBLE is queued until setVisibility(VISIBLE).
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.customview.view.AbsSavedState
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.android.util.Drawables
import com.renvanix.android.util.readTypedParcelable
import com.renvanix.android.util.setHtml
import com.renvanix.android.util.setTextSize
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.BindingCustomView
import com.renvanix.android.view.Scrollable
import com.renvanix.android.view.debounced
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ViewDailyWeatherFooterBinding
import com.renvanix.touch.databinding.WidgetPinpointWeatherDailyBinding
import com.renvanix.touch.io.firebase.config.Config
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.model.AlertLevel
import com.renvanix.touch.model.Telop
import com.renvanix.touch.model.pinpoint.DailyWeather
import com.renvanix.touch.model.pinpoint.MutableWeatherList
import com.renvanix.touch.model.pinpoint.ReliabilityClass
import com.renvanix.touch.model.pinpoint.WeatherList
import com.renvanix.touch.util.PinpointTagUtil
import com.renvanix.touch.util.asTemperatureInt
import com.renvanix.util.Comparables
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import com.renvanix.util.rounded
import java.text.MessageFormat
import java.time.DayOfWeek
import java.time.Duration
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.random.Random

/**
 * ピンポイント天気の週間天気を表示するためのウィジット
 */
class DailyWeatherView : BindingCustomView<WidgetPinpointWeatherDailyBinding>, WeatherAndCommentView<DailyWeather> {

    /** アイテムの幅 */
    private val itemWidth by lazy { resources.getDimensionPixelSize(R.dimen.pinpoint_weather_item_width) }

    /** 各行のアイテムの高さ */
    private val itemHeights by lazy { WeatherViews.getPixelSizeArray(resources, R.array.pinpoint_weather_weekly_heights) }

    /** アイテムの文字サイズ */
    private val itemTextSize by lazy { resources.getDimensionPixelSize(R.dimen.pinpoint_weather_item_text_size) }
    /**
     * Pixel size that onCreateViewHolder applies with COMPLEX_UNIT_PX, so it is not scaled again
     * by the text size unit.
     */
    private val dayOfWeekTextSize by lazy { resources.getDimensionPixelSize(R.dimen.pinpoint_weather_daily_day_of_week_text_size) }
    /**
     * Pixel text size of the reliability label, also applied with COMPLEX_UNIT_PX.
     */
    private val reliabilityTextSize by lazy { resources.getDimensionPixelSize(R.dimen.pinpoint_weather_daily_reliability_text_size) }
    /**
     * Used as both width and height of the reliability label's layout params, so the label is a
     * square box.
     */
    private val reliabilityBoxSize by lazy { resources.getDimensionPixelSize(R.dimen.pinpoint_weather_daily_reliability_box_size) }
    /**
     * Background of the reliability label; its text is always white on this color.
     */
    private val reliabilityBoxColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_gray) }

    /** 月日・曜日の通常時のフォントカラー @see bindDateRow */
    private val normalTextColor by lazy { ContextCompat.getColor(context, R.color.app_base_text) }
    /** 過去の日付のフォントカラー @see bindDateRow @see bindMaxTempRow @see bindMinTempRow */
    private val pastTextColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_text_past) }
    /** 最低気温のフォントカラー @see bindMinTempRow */
    private val minTemperatureColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_min_temperature) }
    /** 最高気温のフォントカラー @see bindMaxTempRow */
    private val maxTemperatureColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_max_temperature) }
    /** 降水確率のフォントカラー @see bindPrecipitationRow */
    private val normalPrecTextColor by lazy { ContextCompat.getColor(context, R.color.app_base_text_secondary) }
    /**
     * Text color for precipitation amounts on past days; it reads the same color resource as
     * pastTextColor.
     */
    private val pastPrecTextColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_text_past) }

    /** 日付を表示するフォーマッター @see bindDateRow */
    private val dateFormat by lazy { DateTimeFormatter.ofPattern(resources.getString(R.string.pinpoint_weather_date_header_format_2)) }

    /** 曜日を表示するフォーマッター @see bindDateRow */
    private val dayOfWeekFormat by lazy { DateTimeFormatter.ofPattern(resources.getString(R.string.pinpoint_weather_date_header_format_3)) }

    /** 最高・最低気温を表示するフォーマッター @see bindMaxTempRow @see bindMinTempRow */
    private val temperatureFormat by lazy { MessageFormat(context.getString(R.string.pinpoint_weather_temperature_format)) }

    /** 降水量フォーマッター @see bindPrecipitationRow */
    private val precipitationFormat by lazy { MessageFormat(context.getString(R.string.pinpoint_weather_precipitation_format)) }

    /** 降水確率フォーマッター @see bindPrecipitationRow */
    private val probabilityFormat by lazy { MessageFormat(context.getString(R.string.pinpoint_weather_probability_format)) }

    /** 値が無い場合用の文字列 @see bindMaxTempRow @see bindMinTempRow @see bindPrecipitationRow */
    private val blankText by lazy { context.getString(R.string.blank) }

    /** 日付行で使う各種カラー */
    /** カラー指定: 日付行 @see bindDateRow */
    private val dayHeaderColor by lazy { ContextCompat.getColor(context, R.color.app_base_background) }
    /** カラー指定: 祝日 @see bindDateRow */
    private val holidayTextColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_day_holiday_text) }
    /**
     * Date row background for holidays; bindDateRow also uses it for every Sunday.
     */
    private val holidayHeaderColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_day_holiday_background) }
    /** カラー指定: 祝日(過去) @see bindDateRow */
    private val holidayPastTextColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_day_holiday_past_text) }
    /**
     * Date row background for holidays and Sundays that are already in the past.
     */
    private val holidayPastHeaderColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_day_holiday_past_background) }
    /** カラー指定: 土曜日 @see bindDateRow */
    private val saturdayTextColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_day_saturday_text) }
    /**
     * Date row background for future Saturdays.
     */
    private val saturdayHeaderColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_day_saturday_background) }
    /** カラー指定: 土曜日(過去) @see bindDateRow */
    private val saturdayPastTextColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_day_saturday_past_text) }
    /**
     * Date row background for past Saturdays.
     */
    private val saturdayPastHeaderColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_day_saturday_past_background) }

    /** プレースホルダー用のドローワブル */
    private val placeholderDrawable by lazy { Drawables.getColorDrawable(context, R.color.placeholder) }

    /** アイテムの背景色 */
    private val detailedBackgroundColor by lazy { ContextCompat.getColor(context, R.color.pinpoint_weather_detailed_background) }

    /** 過去の天気を表示するか？ */
    private var showPast = true

    /** 画面状態を管理するインスタンス */
    private var viewState = ViewState()

    /** このビューが表示されるまでストックしておく場所 */
    private var queuedData: WeatherViews.Queue<DailyWeather>? = null

    /** ユーザーがビューをスクロールしたことを受け取る [Listener] */
    private var onUserScrollListener: Scrollable.Listener? = null

    /** スクロール操作の通知をブロックするフラグ */
    private var blockScrollListener = false

    /** タグタップによるスムーススクロール中かどうか */
    private var tagScrolling = false

    /** 注意報などのコメントをタップした通知を受け取る [OnClickListener] */
    private var onClickCommentListener: OnClickListener? = null

    /** 信頼度マークをタップした通知を受け取る [OnClickListener] */
    private var onClickReliabilityQuestionListener: OnClickListener? = null

    /** 天気ワンポイントのタグ表示に関する通知先リスナー */
    private var weatherTagListener: WeatherTagListener? = null

    /**
     * タグを5秒後に自動消去するためのRunnable
     */
    var hideTagRunnable: Runnable? = null

    /**
     * Code-created instances pass null attrs, so the styled-attribute block in the main
     * constructor is skipped and the comment row stays visible.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Wires the scroll, comment and tag listeners once; the Adapter is only attached later by
     * setWeather.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // RecyclerViewのスクロールを監視し、過去データの幅を差し引いた位置をリスナーに通知する
        views.recyclerContent.setOnScrollChangedListener(object : Scrollable.Listener {
            // Subtracting pastItemWidth makes the first forecast item the origin: with 2 past
            // items of width 100, left 200 is reported as 0 and left 150 as -50.
            override fun onScrollChange(scroll: View, top: Int, left: Int, maxTop: Int, maxLeft: Int) {
                // Either flag means the scroll comes from code (layout, reset, setWeather or the
                // tag's smooth scroll), so nothing is reported and the tag is left alone.
                if (!blockScrollListener && !tagScrolling) {
                    // ユーザーがスクロールしたらタグを非表示にする
                    if (!viewState.hasUserScrolled) {
                        // Only the first user scroll after a setWeather hides the tag; because
                        // hasUserScrolled stays true, setWeatherTag will not show it again until
                        // setWeather resets the flag.
                        viewState.hasUserScrolled = true
                        hideWeatherTagImmediately()
                    }
                    // Only the horizontal offset is meaningful here; top, maxTop and maxLeft are
                    // always passed as 0.
                    onUserScrollListener?.onScrollChange(this@DailyWeatherView, 0, left - viewState.pastItemWidth, 0, 0)
                }
            }
        })
        // Uses the same itemWidth as the item columns and the offset arithmetic in this class, so
        // those calculations stay in step with the scrolled content.
        views.recyclerContent.setItemWidth(itemWidth)

        // The check on the comment text matches setComment, which turns clicking off when the
        // comment is empty, and debounced filters rapid repeated taps.
        views.commentLayout.root.setOnClickListener(debounced {
            // コメントがある場合だけタップイベントを流す
            if (!views.commentLayout.commentText.text.isNullOrEmpty()) {
                onClickCommentListener?.onClick(this@DailyWeatherView)
            }
        })

        // タグタップ時：スクロール → タグ消去 → リスナー
        views.weatherTag.setOnClickListener(debounced {
            // 対象天気にスクロール
            blockScrollListener = true
            // The flag brackets the scroll call and tagScrolling covers the animated steps, so the
            // scroll is not taken as a user scroll, which would set hasUserScrolled and report a
            // position to onUserScrollListener.
            scrollToTargetWeather()
            // smoothScrollBy returns before the animation runs, so this flag only covers the
            // synchronous part; tagScrolling stays set until the scroll stops settling.
            blockScrollListener = false
            // タグを即座に消去
            hideWeatherTagImmediately()
            // リスナーに通知
            viewState.currentWeatherTag?.let { weatherTagListener?.onWeatherTagScrolled(it) }
            viewState.currentWeatherTag?.let { weatherTagListener?.onWeatherTagClicked(it) }
        })

        // The header stays disabled until setWeather binds a non-empty list.
        views.header.isEnabled = false

        if (attrs != null) {
            // Reads the first attribute of the DailyWeatherView styleable by index and defaults to
            // true, so the comment row is hidden only when it is explicitly set to false.
            val a = context.obtainStyledAttributes(attrs, R.styleable.DailyWeatherView, defStyleAttr, 0)
            val showComment = a.getBoolean(0, true /* default */)
            if (!showComment) views.commentLayout.root.setVisible(false)
            // The TypedArray must be recycled after reading; it is not used past this point.
            a.recycle()
        }
    }

    override fun setOnUserScrollListener(listener: Scrollable.Listener?) {
        // Stores one listener; a new call replaces the previous one and null stops the
        // notifications.
        onUserScrollListener = listener
    }

    /**
     * Scroll changes caused by RecyclerView laying out or restoring its position would otherwise
     * reach the listener as user scrolls.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // レイアウト中に発生するスクロールは通知しない
        blockScrollListener = true
        super.onLayout(changed, l, t, r, b)
        blockScrollListener = false
    }

    /**
     * Jumps back to the first forecast item without notifying the listener or marking the view as
     * scrolled by the user.
     */
    override fun resetScrollPosition() {
        blockScrollListener = true
        views.recyclerContent.scrollToPosition(viewState.firstForecastIndex)
        blockScrollListener = false
    }

    /**
     * Only read by the next setWeather call; the items already bound keep their past days.
     */
    override fun setShowPast(showPast: Boolean) {
        this.showPast = showPast
    }

    /**
     * 動的コメントを表示するかを設定します。
     *
     * @param show コメントを表示するか
     */
    fun setShowComment(show: Boolean) {
        // Toggles the comment row independently of the comment text; setComment does not change
        // this visibility.
        views.commentLayout.root.setVisible(show)
    }

    /**
     * Replays data that setWeather queued while the view was hidden, once the view becomes
     * VISIBLE.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        if (visibility == VISIBLE && queuedData != null) {
            // The queue is cleared before replaying, so the replayed setWeather, which now sees
            // VISIBLE, does not queue the same data again.
            val data = queuedData!!
            queuedData = null
            setWeather(data.weathers, data.now)
        }
    }

    /**
     * Rebuilds the whole list; while the view is not VISIBLE (INVISIBLE or GONE) it only stores
     * the data, and a later call replaces earlier queued data.
     */
    override fun setWeather(weathers: WeatherList<DailyWeather>, now: ZonedDateTime) {
        if (visibility != VISIBLE) {
            queuedData = WeatherViews.Queue(weathers, now)
            return
        }

        // 天気の再設定時にタグ状態をリセット
        viewState.currentWeatherTag = null
        viewState.hasUserScrolled = false

        // スクロール通知とレイアウトを一時的に抑制
        blockScrollListener = true
        // Layout is frozen and the old adapter detached, so no item is bound against the old data
        // while the new state is built.
        views.recyclerContent.suppressLayout(true)
        views.recyclerContent.adapter = null

        // 必要に応じて過去のデータを除外
        val start = Dates.dayStartOf(Comparables.max(now, weathers.lastUpdated))
        // The result is what the Adapter, the tag search and scrollToTargetWeather index into;
        // filterPast receives showPast.
        viewState.weathers = WeatherViews.filterPast(weathers, start, showPast)

        // With no data the view shows the placeholder background, disables the header and resets
        // the offsets so scroll reports start from 0.
        if (viewState.weathers.isEmpty()) {
            viewState.firstForecastIndex = 0
            viewState.pastItemWidth = 0
            views.header.isEnabled = false
            views.headerShadow.setVisible(false)
            views.contentWrapper.background = placeholderDrawable
            views.recyclerContent.setScrollSnapPosition(0)
            views.recyclerContent.suppressLayout(false)
            blockScrollListener = false
            return
        }

        // Measures how long the binding takes; split below logs it when binding finishes.
        val watch = Logger.newStopWatch(this)

        // Reverses the empty-state settings: header enabled, shadow visible, placeholder removed.
        views.header.isEnabled = true
        views.headerShadow.setVisible(true)
        views.contentWrapper.background = null
        // The number of items that count as past is used as the first forecast index; the Adapter
        // treats every position below it as past.
        viewState.firstForecastIndex = viewState.weathers.count { it.isPast(start, weathers.duration) }
        // Pixel width of the past items, for example 3 past days of width 200 give 600, which the
        // scroll listener subtracts from each offset.
        viewState.pastItemWidth = viewState.firstForecastIndex * itemWidth
        // The Adapter gets the same list and index as ViewState, so item types and offsets agree.
        views.recyclerContent.adapter = Adapter(viewState.weathers, viewState.firstForecastIndex)
        views.recyclerContent.setScrollSnapPosition(viewState.firstForecastIndex)
        // With no past items the list already starts at position 0, so no jump is needed.
        if (viewState.firstForecastIndex > 0) {
            views.recyclerContent.scrollToPosition(viewState.firstForecastIndex)
        }

        // タグ判定・更新
        setWeatherTag(viewState.weathers)

        // Released only after the adapter, snap position and tag are set up, so the next layout
        // pass uses the new data.
        views.recyclerContent.suppressLayout(false)
        blockScrollListener = false

        // Writes the elapsed time since newStopWatch to the log.
        watch.split("ビューの生成が完了しました")
    }

    /**
     * 天気ワンポイントのタグ表示に関する通知先リスナーを設定します
     */
    fun setWeatherTagListener(listener: WeatherTagListener?) {
        // One listener for the three tag callbacks; null stops the notifications.
        this.weatherTagListener = listener
    }

    /**
     * 現在表示されている天気ワンポイントのタグ種別を取得します
     */
    fun getCurrentWeatherTagType(): PinpointTagUtil.TagType? = viewState.currentWeatherTag

    /**
     * タグ判定を許可するかを設定します
     */
    fun setShouldJudgeTag(shouldJudge: Boolean) {
        // Read at the start of setWeatherTag, so it takes effect at the next setWeather.
        viewState.shouldJudgeTag = shouldJudge
    }

    /**
     * 天気ワンポイントのタグを表示・判定・アニメーション制御します
     * @param weathers 天気リスト
     */
    private fun setWeatherTag(weathers: List<DailyWeather>) {
        // タグ判定しない場合は非表示にして終了
        if (!viewState.shouldJudgeTag) {
            // With judging turned off the image is hidden, but currentWeatherTag is not changed
            // here.
            disableWeatherTag()
            return
        }

        // 表示中のタイマー・アニメーションを止める
        cancelHideTagTimer()
        // Cancels a running show or hide animation. ViewPropertyAnimator runs withEndAction only
        // when an animation ends normally, so the cancelled one will not start a timer or disable
        // the tag.
        views.weatherTag.animate().cancel()

        // タグ表示日数（画面内の日付数を計算）
        val visibleDays = (views.contentWrapper.width / itemWidth) + 1
        val start = viewState.firstForecastIndex
        // Only the days from the first forecast item across one screen are searched, and end is
        // clamped to the list size.
        val end = (start + visibleDays).coerceAtMost(weathers.size)
        // A null result means no tag for this range; otherwise it gives the tag type and the index
        // of its target day in weathers.
        val tagInfo = PinpointTagUtil.findWeatherTagTarget(weathers, start, end)
        if (tagInfo == null) {
            viewState.currentWeatherTag = null
            disableWeatherTag()
            return
        }

        val (tagType, targetIndex) = tagInfo
        // The tag type and the onWeatherTagShown call come before the display check, so both also
        // happen when the else branch keeps the image hidden.
        viewState.currentWeatherTag = tagType
        // タグ表示リスナー通知
        weatherTagListener?.onWeatherTagShown(tagType)

        // タグ表示ロジック
        if (!viewState.hasUserScrolled && RemoteConfigs.get(Config.PINPOINT_WEATHER_TAG_SHOW) == "A") {
            // タグ画像設定
            views.weatherTag.setImageResource(tagType.drawableRes)
            // Must be visible before the animation starts, because hideWeatherTag and
            // disableWeatherTag use GONE to mean "not shown".
            views.weatherTag.visibility = View.VISIBLE
            // スクロール用index更新
            viewState.targetScrollIndex = targetIndex
            // アニメーション開始位置
            val screenWidth = resources.displayMetrics.widthPixels
            // Starts one full screen width to the right and fully transparent, then slides to 0
            // and fades in over 300 ms after a 100 ms delay.
            views.weatherTag.translationX = screenWidth.toFloat()
            views.weatherTag.alpha = 0f
            // アニメーション実行
            views.weatherTag.animate()
                .translationX(0f)
                .alpha(1f)
                .setStartDelay(100)
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
                .withEndAction {
                    // タイマー開始
                    startHideTagTimer()
                }
                .start()
        } else {
            disableWeatherTag()
        }
    }

    /**
     * タグ消去タイマーを開始
     */
    private fun startHideTagTimer() {
        // Clears any pending runnable first, so at most one hide is scheduled at a time.
        cancelHideTagTimer()
        hideTagRunnable = Runnable {
            hideWeatherTag()
        }
        // Posted on the tag view, so cancelHideTagTimer can remove it with removeCallbacks on the
        // same view.
        views.weatherTag.postDelayed(hideTagRunnable, 5000)
    }

    /**
     * タグ消去処理（アニメーション無効化も含む）
     */
    private fun disableWeatherTag() {
        // GONE plus reset values leave the tag ready to be animated in again from a known state.
        views.weatherTag.visibility = View.GONE
        resetWeatherTagTransform()
    }

    /**
     * タグ消去アニメーション
     */
    private fun hideWeatherTag() {
        // A hide can also be triggered by the timer itself; clearing the reference keeps a later
        // cancel from removing a runnable that has already run.
        cancelHideTagTimer()

        // A tag that is already gone needs no exit animation.
        if (views.weatherTag.visibility == View.GONE) return

        val screenWidth = resources.displayMetrics.widthPixels
        // translationX is relative to the layout position, so screenWidth minus the current x
        // pushes the tag past the right edge. With a screen 1080 wide and x = 800, it moves by 280
        // more.
        val currentX = views.weatherTag.x
        val targetX = screenWidth - currentX
        views.weatherTag.animate()
            .translationX(targetX)
            .alpha(0f)
            .setDuration(300)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction {
                // Hides the tag and resets translation and alpha only after the slide-out ends
                // normally; a cancelled slide-out leaves both to hideWeatherTagImmediately.
                disableWeatherTag()
            }
            .start()
    }

    /**
     * タグの各種アニメーションパラメータをリセット（再表示用）
     */
    private fun resetWeatherTagTransform() {
        // Puts translation, alpha and scale back to their defaults so a later show animation
        // starts from known values.
        views.weatherTag.translationX = 0f
        views.weatherTag.alpha = 1f
        views.weatherTag.scaleX = 1f
        views.weatherTag.scaleY = 1f
    }

    /**
     * タグ消去タイマーをキャンセル
     */
    private fun cancelHideTagTimer() {
        // Does nothing when no timer is pending; otherwise removes the callback and clears the
        // reference.
        hideTagRunnable?.let {
            views.weatherTag.removeCallbacks(it)
            hideTagRunnable = null
        }
    }

    /**
     * タグを即座に消去（アニメーション無効化も含む）
     */
    private fun hideWeatherTagImmediately() {
        // Cancelling the animator keeps its end action from starting the timer again or from
        // hiding the tag after a later show.
        cancelHideTagTimer()
        views.weatherTag.animate().cancel()
        views.weatherTag.visibility = View.GONE
        resetWeatherTagTransform()
    }

    /**
     * 対象天気へスクロール（スムーススクロール＋中央寄せ）
     */
    private fun scrollToTargetWeather() {
        // The default of -1 and any index outside the current list make a tap do nothing.
        val targetIdx = viewState.targetScrollIndex
        if (targetIdx < 0 || targetIdx >= viewState.weathers.size) return
        val containerWidth = views.contentWrapper.width

        // 対象天気アイテムの左端座標を計算（0-indexedの絶対位置）
        val targetLeft = targetIdx * itemWidth

        // コンテナの中央位置にターゲットアイテムを配置するためのスクロール位置
        // アイテムの左端 - コンテナ中央 + アイテム幅の半分
        val containerCenter = containerWidth / 2
        // Offset that centers the target item. With targetIdx 4, itemWidth 200 and container 1000,
        // the left edge is 800 and the offset is 800 - 500 + 100 = 400, so the item spans 400 to
        // 600 in the container.
        val targetScreenX = targetLeft - containerCenter + itemWidth / 2

        // 現在の表示位置からの相対スクロール量
        val currentOffset = views.recyclerContent.computeHorizontalScrollOffset()
        val dx = targetScreenX - currentOffset
        // Already centered: no scroll, and tagScrolling is never set.
        if (dx == 0) return

        // Set before the scroll starts so the listener ignores every offset change during the
        // animation.
        tagScrolling = true
        views.recyclerContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Any state other than SETTLING, meaning idle or a drag by the user, ends the tag
                // scroll, and the one-shot listener removes itself.
                if (newState != RecyclerView.SCROLL_STATE_SETTLING) {
                    recyclerView.removeOnScrollListener(this)
                    tagScrolling = false
                }
            }
        })
        // Relative scroll by the computed distance; RecyclerView may stop early at the list's
        // ends.
        views.recyclerContent.smoothScrollBy(dx, 0)
    }

    /**
     * 先頭の予想データから指定した位置にスクロールします
     */
    fun forceScroll(position: Int) {
        // position counts from the first forecast item, so 0 is the first forecast day whatever
        // the number of past days; this scroll is not blocked from the listener.
        views.recyclerContent.scrollToPosition(viewState.firstForecastIndex + position)
    }

    override fun setOnClickCommentListener(listener: OnClickListener?) {
        onClickCommentListener = listener
    }

    /**
     * A null level clears the text but leaves clickability as it is; the comment click handler
     * still ignores taps because the text is then empty.
     */
    override fun setComment(level: AlertLevel?, comment: CharSequence?) {
        val layout = views.commentLayout

        if (level == null) {
            layout.commentText.text = null
            return  // 注意報なし
        }

        layout.commentText.text = comment
        // The underline flag is added with OR, so repeated calls keep the other paint flags and do
        // not stack anything.
        layout.commentText.paintFlags = layout.commentText.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // With an empty comment the row can be neither clicked nor focused, even though the click
        // listener is still attached.
        if (comment.isNullOrEmpty()) {
            // コメントが無い場合はタップを無効化
            layout.root.isClickable = false
            layout.root.isFocusable = false
        } else {
            layout.root.isClickable = true
            layout.root.isFocusable = true
        }
    }

    fun setOnClickReliabilityQuestionListener(listener: OnClickListener?) {
        onClickReliabilityQuestionListener = listener
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Stores the RecyclerView's own state inside this view's state, so the scroll position
        // survives recreation.
        return SavedState(super.onSaveInstanceState(), views.recyclerContent.saveInstanceState())
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only states created by onSaveInstanceState are unwrapped; any other state goes to the
        // superclass as is.
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            views.recyclerContent.restoreInstanceState(state.contentState)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Stops the pending hide and any animation so no callback touches the tag after the view
     * leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelHideTagTimer()
        views.weatherTag.animate().cancel()
    }

    /**
     * Sundays and holidays take priority over Saturdays, which take priority over other days; each
     * case has its own past variant of text and background colors.
     */
    private fun bindDateRow(dateRow: View, dateTextView: NoSpacingTextView, dayOfWeekView: TextView, reliabilityClassView: TextView, weather: DailyWeather, even: Boolean, past: Boolean) {
        val isHoliday = weather.time.dayOfWeek == DayOfWeek.SUNDAY || weather.isHoliday
        val isSaturday = weather.time.dayOfWeek == DayOfWeek.SATURDAY

        // 月日・曜日・背景色の指定：日曜・祝日≫土曜≫その他
        if (isHoliday) {
            if (past) {
                dateTextView.textColor = holidayPastTextColor
                dayOfWeekView.setTextColor(holidayPastTextColor)
                dateRow.setBackgroundColor(holidayPastHeaderColor)
            } else {
                dateTextView.textColor = holidayTextColor
                dayOfWeekView.setTextColor(holidayTextColor)
                dateRow.setBackgroundColor(holidayHeaderColor)
            }
        } else if (isSaturday) {
            if (past) {
                dateTextView.textColor = saturdayPastTextColor
                dayOfWeekView.setTextColor(saturdayPastTextColor)
                dateRow.setBackgroundColor(saturdayPastHeaderColor)
            } else {
                dateTextView.textColor = saturdayTextColor
                dayOfWeekView.setTextColor(saturdayTextColor)
                dateRow.setBackgroundColor(saturdayHeaderColor)
            }
        } else {
            if (past) {
                dateTextView.textColor = pastTextColor
                dayOfWeekView.setTextColor(pastTextColor)
            } else {
                dateTextView.textColor = normalTextColor
                dayOfWeekView.setTextColor(normalTextColor)
            }
            // Weekdays use the same header background whether past or not; only their text color
            // changes.
            dateRow.setBackgroundColor(dayHeaderColor)
        }

        // Both formatters are built from string resources and format the item's time.
        dateTextView.text = dateFormat.format(weather.time)
        dayOfWeekView.text = dayOfWeekFormat.format(weather.time)

        // 信頼度：未来の日付だけ
        val reliability = weather.reliability
        // The reliability label appears only on non-past days that have a reliability class;
        // otherwise it is hidden.
        if (!past && reliability != null) {
            reliabilityClassView.setText(reliability.textRes)
            reliabilityClassView.setVisible(true)
        } else {
            reliabilityClassView.setVisible(false)
        }
    }

    private fun bindTelopRow(imageView: ImageView, weather: DailyWeather, past: Boolean) {
        if (past) {
            // Past days load their icon through a URI that WeatherViews builds from the icon
            // resource; future days use the resource directly.
            val uri = WeatherViews.getPastTelopImageUri(context, weather.telop.roundedWeeklyIcon)
            imageView.setImageURI(uri)
        } else {
            imageView.setImageResource(weather.telop.roundedWeeklyIcon)
        }

        // The spoken description comes from the telop's text resource, not from the icon.
        imageView.contentDescription = context.getString(weather.telop.text)
    }

    private fun bindMaxTempRow(textView: TextView, weather: DailyWeather, past: Boolean) {
        if (past) {
            textView.setTextColor(pastTextColor)
        } else {
            textView.setTextColor(maxTemperatureColor)
        }

        // The value goes through asTemperatureInt before formatting; a missing temperature, or a
        // null format result, shows blankText.
        val maxTemperature = weather.maxTemperature
        val text = if (maxTemperature != null) {
            temperatureFormat.format(arrayOf(maxTemperature.toFloat().asTemperatureInt())) ?: blankText
        } else {
            blankText
        }
        // Shown with setHtml, so the format resources may contain markup.
        textView.setHtml(text)
    }

    private fun bindMinTempRow(textView: TextView, weather: DailyWeather, past: Boolean) {
        if (past) {
            textView.setTextColor(pastTextColor)
        } else {
            textView.setTextColor(minTemperatureColor)
        }

        // Same steps as bindMaxTempRow, with the minimum temperature and color.
        val minTemperature = weather.minTemperature
        val text = if (minTemperature != null) {
            temperatureFormat.format(arrayOf(minTemperature.toFloat().asTemperatureInt())) ?: blankText
        } else {
            blankText
        }
        textView.setHtml(text)
    }

    /**
     * Past days show the measured precipitation amount, while future days show the probability
     * instead.
     */
    private fun bindPrecipitationRow(textView: TextView, weather: DailyWeather, past: Boolean) {
        val precipitation = weather.precipitation
        val probability = weather.probability

        if (past) {
            val text = if (precipitation != null) {
                // Amounts under 1.0 are formatted unchanged (0.5 stays 0.5); amounts of 1.0 or
                // more go through rounded() before formatting.
                if (precipitation < 1.0f) precipitationFormat.format(arrayOf(precipitation))
                else precipitationFormat.format(arrayOf(precipitation.rounded()))
            } else {
                blankText
            }
            textView.setHtml(text)
            textView.setTextColor(pastPrecTextColor)
        } else {
            val text = if (probability != null) {
                probabilityFormat.format(arrayOf(probability)) ?: blankText
            } else {
                blankText
            }
            textView.setHtml(text)
            textView.setTextColor(normalPrecTextColor)
        }
    }

    /**
     * Wraps the parent view state together with the RecyclerView state.
     */
    private class SavedState : AbsSavedState {
        var contentState: Parcelable?

        constructor(superState: Parcelable?, contentState: Parcelable?) : super(superState ?: AbsSavedState.EMPTY_STATE) {
            this.contentState = contentState
        }

        constructor(parcel: Parcel) : super(parcel) {
            // Must read exactly what writeToParcel writes after the super state.
            contentState = parcel.readTypedParcelable(RecyclerWeatherView.SavedState::class)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            // Written after the super state; the Parcel constructor reads in the same order.
            parcel.writeParcelable(contentState, flags)
        }

        override fun describeContents() = 0

        /**
         * The Parcelable contract needs this CREATOR to rebuild SavedState from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel) = SavedState(parcel)

            override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
        }
    }

    /**
     * Plain holder for the footer; day items use ItemViewHolder.
     */
    private open inner class ViewHolder(root: ViewGroup) : RecyclerView.ViewHolder(root)

    /**
     * Keeps direct references to the views that onCreateViewHolder builds, so binding needs no
     * view lookups.
     */
    private inner class ItemViewHolder(
        root: ViewGroup,

        val dateRowView: View,
        val dateTextView: NoSpacingTextView,
        val dayOfWeekView: TextView,
        val reliabilityClassView: TextView,

        val telopImageView: ImageView,

        val maxTempTextView: TextView,
        val minTempTextView: TextView,

        val precipitationTextView: TextView,
        ) : ViewHolder(root)

    /**
     * The list and index are fixed per instance; setWeather creates a new Adapter for each data
     * set.
     */
    private inner class Adapter(
        private val weathers: List<DailyWeather>,
        /** 天気データの中での、先頭の予想データのインデックス */
        private val firstForecastIndex: Int
    ) : RecyclerView.Adapter<ViewHolder>() {

        /**
         * One extra position for the footer after the last day.
         */
        override fun getItemCount(): Int {
            return when {
                // データが1件もない場合は、フッターも表示しない
                weathers.isEmpty() -> 0
                else -> weathers.size + 1
            }
        }

        /**
         * The footer is always the last position; positions below firstForecastIndex are past, all
         * others are forecasts.
         */
        override fun getItemViewType(position: Int): Int {
            // 先頭に過去データがあった場合、以降の予想データとタイプを変える
            if (position == weathers.size) return TYPE_FOOTER
            if (firstForecastIndex >= 0 && firstForecastIndex > position) return TYPE_PAST
            return TYPE_FORECAST
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val even = (position - 1 - firstForecastIndex) % 2 == 0

            when (holder) {
                is ItemViewHolder -> {
                    // The past flag comes from the view type, so past and forecast items are bound
                    // differently.
                    onBind(holder, weathers[position], even, holder.itemViewType == TYPE_PAST)
                }

                else -> when (holder.itemViewType) {
                    TYPE_FOOTER -> {
                        // The click listener is set again on every bind of the footer's button and
                        // forwards to onClickReliabilityQuestionListener.
                        ViewDailyWeatherFooterBinding.bind(holder.itemView).buttonReliabilityQuestion.setOnClickListener {
                            onClickReliabilityQuestionListener?.onClick(this@DailyWeatherView)
                        }
                    }
                }
            }
        }

        /**
         * Footer items are inflated from a layout; day items are built in code as a column of five
         * fixed-height rows.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            if (viewType == TYPE_FOOTER) {
                // フッター表示
                return ViewHolder(
                    ViewDailyWeatherFooterBinding.inflate(
                        LayoutInflater.from(context), parent, false
                    ).root)
            }

            // 天気表示
            val layout = LinearLayoutCompat(context)
            layout.orientation = LinearLayoutCompat.VERTICAL

            // 日付行
            val header = FrameLayout(context)
            // Each row gets the common itemWidth and its own height from itemHeights, in order:
            // date, icon, max, min, precipitation.
            layout.addView(header, itemWidth, itemHeights[0])
            header.setBackgroundColor(detailedBackgroundColor)

            val content = LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.VERTICAL
            }
            // The date, day-of-week and reliability views are stacked in an inner column that is
            // centered in the date row.
            header.addView(content, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            })


            // Assigned as a property rather than through setTextSize with COMPLEX_UNIT_PX like the
            // other rows.
            val dateTextView = NoSpacingTextView(context)
            dateTextView.textSize = itemTextSize
            content.addView(dateTextView, LinearLayoutCompat.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            })

            val dayOfWeekView = WeatherViews.newTextView(context, Gravity.CENTER)
            dayOfWeekView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dayOfWeekTextSize)
            content.addView(dayOfWeekView, LinearLayoutCompat.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            })

            val reliabilityClassView = WeatherViews.newTextView(context, Gravity.CENTER)
            reliabilityClassView.setTextSize(TypedValue.COMPLEX_UNIT_PX, reliabilityTextSize)
            reliabilityClassView.setTextColor(Color.WHITE)
            reliabilityClassView.setBackgroundColor(reliabilityBoxColor)
            // Square box of reliabilityBoxSize pixels, white text on gray.
            content.addView(reliabilityClassView, LinearLayoutCompat.LayoutParams(reliabilityBoxSize, reliabilityBoxSize).apply {
                gravity = Gravity.CENTER
            })

            // 天気アイコン
            val telopImageView = AppCompatImageView(context)
            telopImageView.scaleType = ImageView.ScaleType.FIT_CENTER
            // FIT_CENTER keeps the icon's proportions within the row height itemHeights[1].
            layout.addView(telopImageView, itemWidth, itemHeights[1])
            telopImageView.setBackgroundColor(detailedBackgroundColor)

            // 最高気温
            val maxTempTextView = WeatherViews.newTextView(context, Gravity.CENTER)
            maxTempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)
            layout.addView(maxTempTextView, itemWidth, itemHeights[2])
            maxTempTextView.setBackgroundColor(detailedBackgroundColor)

            // 最低気温
            val minTempTextView = WeatherViews.newTextView(context, Gravity.CENTER)
            minTempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)
            layout.addView(minTempTextView, itemWidth, itemHeights[3])
            minTempTextView.setBackgroundColor(detailedBackgroundColor)

            // 降水量・降水確率
            val precipitationTextView = WeatherViews.newTextView(context, Gravity.CENTER)
            precipitationTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize)
            layout.addView(precipitationTextView, itemWidth, itemHeights[4])
            precipitationTextView.setBackgroundColor(detailedBackgroundColor)

            // The order of the constructor arguments must match the order of the ItemViewHolder
            // properties.
            return ItemViewHolder(
                layout,

                header, dateTextView, dayOfWeekView, reliabilityClassView,
                telopImageView, maxTempTextView, minTempTextView,
                precipitationTextView
            )
        }

        /**
         * Each row binder gets the same weather and past flag.
         */
        private fun onBind(holder: ItemViewHolder, weather: DailyWeather, even: Boolean, past: Boolean) {
            bindDateRow(holder.dateRowView, holder.dateTextView, holder.dayOfWeekView, holder.reliabilityClassView, weather, even, past)
            bindTelopRow(holder.telopImageView, weather, past)
            bindMaxTempRow(holder.maxTempTextView, weather, past)
            bindMinTempRow(holder.minTempTextView, weather, past)
            bindPrecipitationRow(holder.precipitationTextView, weather, past)
        }
    }

    /**
     * 週間天気ビューのタグ表示に関するリスナーインターフェース
     */
    interface WeatherTagListener {
        /**
         * タグが表示された時のコールバック
         * @param tagType 表示されたタグの種別
         */
        fun onWeatherTagShown(tagType: PinpointTagUtil.TagType)

        /**
         * ユーザーがタグをタップした時のコールバック
         * @param tagType タップされたタグの種別
         */
        fun onWeatherTagClicked(tagType: PinpointTagUtil.TagType)

        /**
         * タグがタップされて対象天気にスクロールした時のコールバック
         * @param tagType スクロール対象のタグ種別
         */
        fun onWeatherTagScrolled(tagType: PinpointTagUtil.TagType)
    }

    /** ビューの画面状態を管理するクラス */
    private class ViewState {
        /** 週間天気一覧 */
        var weathers: List<DailyWeather> = emptyList()

        /** 先頭の予想データのインデックス */
        var firstForecastIndex: Int = 0

        /** 過去データのアイテムの合計幅 */
        var pastItemWidth: Int = 0

        /** ユーザーがスクロールしたかどうか */
        var hasUserScrolled: Boolean = false

        /** 現在のタグ種別 */
        var currentWeatherTag: PinpointTagUtil.TagType? = null

        /** スクロール用の天気インデックス */
        var targetScrollIndex: Int = -1

        /** タグ判定を許可 */
        var shouldJudgeTag: Boolean = true
    }

    /**
     * The view type values only need to be distinct from one another.
     */
    companion object {
        private const val TYPE_PAST = 0
        private const val TYPE_FORECAST = 1
        private const val TYPE_FOOTER = 2

        private const val INDEX_DATE = 0
        private const val INDEX_WEATHER = 1
        private const val INDEX_MAX_TEMP = 2
        private const val INDEX_MIN_TEMP = 3
        private const val INDEX_PREC = 4
        private const val TAG_HIDE_DELAY_MS = 5000L
        private const val TAG_SHOW_CONFIG = "A"

        /**
         * The getter builds new random data on every access.
         */
        private val DUMMY_DATA: WeatherList<DailyWeather>
            get() {
                val start = Dates.dayStartOf(Dates.now())
                // Eighteen distinct telops, one for each of the 18 days from -7 to 10.
                val telops = Telop.entries.filter { it != Telop.UNKNOWN }.shuffled().subList(0, 18)
                val random = Random(System.nanoTime())

                return MutableWeatherList<DailyWeather>(start, Duration.ofDays(1)).apply {
                    // Days -7 to -1 are past days; days 0 to 10 are today and the forecast.
                    for (i in -7 until 11) {
                        val time = start.plusDays(i.toLong())
                        // i + 7 maps days -7..10 onto telop indexes 0..17.
                        val telop = telops[i + 7]
                        // Temperatures are drawn in tenths: 153 becomes 15.3. The minimum is drawn
                        // strictly below the maximum.
                        val maxTemp = random.nextInt(-290, 300)
                        val minTemp = random.nextInt(-300, maxTemp)
                        // Past days get a precipitation amount and no probability; future days get
                        // the opposite.
                        val rain = if (i < 0) {
                            if (WeatherViews.isLightRain(telop)) {
                                // 小雨ならば0.5にする
                                0.5f
                            } else if (WeatherViews.isRain(telop)) {
                                // 雨ならば10〜140、強い雨ならば150〜390
                                if (WeatherViews.isSevere(telop)) random.nextInt(15, 40) * 10.0f
                                else random.nextInt(1, 15) * 10.0f
                            } else {
                                // それ以外なら0にする
                                0.0f
                            }
                        } else null
                        // Future days get a probability in steps of 10 when the telop is rain,
                        // otherwise 0.
                        val rainfallProbability = if (i < 0) null else {
                            // 雨ならば10〜90%、それ以外は0%
                            if (WeatherViews.isRain(telop)) random.nextInt(1, 10) * 10.0f else 0.0f
                        }
                        // Only future days get a reliability class, chosen at random.
                        val reliabilityClass = if (i < 0) null else ReliabilityClass.entries.random()

                        // Only Sundays are marked as holidays in this data.
                        add(DailyWeather(
                            time = time, telop = telop,
                            minTemperature = minTemp / 10.0f, maxTemperature = maxTemp / 10.0f,
                            precipitation = rain, probability = rainfallProbability,
                            reliability = reliabilityClass, isHoliday = time.dayOfWeek == DayOfWeek.SUNDAY
                        ))
                    }
                }
            }
    }
}
