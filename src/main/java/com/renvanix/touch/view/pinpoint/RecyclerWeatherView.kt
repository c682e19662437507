/*
 * Shows a horizontal list of weather items and keeps its own clamped horizontal scroll offset,
 * which it reports to a Scrollable listener. A fling that would carry past a configured snap
 * boundary is replaced by a smooth scroll that lines the snap item up with the left padding. Any
 * other fling goes to the externally set fling listener. While a finger is down, a horizontal
 * ViewPager2 ancestor has its user input turned off. Item width, offset and snap settings are
 * saved and restored explicitly, and setItemWidth has to be called before setScrollSnapPosition
 * because the snap offset is derived from the width.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.customview.view.AbsSavedState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.renvanix.android.view.Scrollable
import com.renvanix.touch.model.pinpoint.Weather
import com.renvanix.util.Comparables
import com.renvanix.util.Logger
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.sign

/**
 * [RecyclerView] の見た目をほぼそのまま利用した天気一覧表示用のView。
 *
 * 以下のような変更がある:
 * - [PastWeatherSnapScroller] を使って横スクロール時に任意の indexの
 *   アイテムにスナップするようにする
 * - [ViewPager2] のネストでの横スワイプ、スクロール時に [ViewPager2] の横スワイプを無効化
 *
 */
class RecyclerWeatherView : RecyclerView, Scrollable {


    /**
     * [Weather] 一覧表示用のAdapterの基底クラス。
     *
     * @param T `Weather` の具象クラス
     * @param H [RecyclerView.ViewHolder] を継承した具象クラス。[onBind] 呼び出し時に通知される
     * @param weathers 天気情報の一覧
     * @param firstForecastIndex 予報表示の開始インデックス。これより前の位置は `TYPE_PAST` となる。
     *   負の値を指定した場合は全て `TYPE_FORECAST` となる
     */
    @Suppress("MemberVisibilityCanBePrivate")
    abstract class Adapter<T : Weather, H : RecyclerView.ViewHolder>(
            private val weathers: List<T>,
            private val firstForecastIndex: Int) : RecyclerView.Adapter<H>() {
        /**
         * The view type codes that getItemViewType returns; onCreateViewHolder and
         * onBindViewHolder turn them into the past flag.
         */
        companion object {
            /** 過去の天気向け表示種別 */
            protected const val TYPE_PAST = 0
            /** 予報の天気向け表示種別 */
            protected const val TYPE_FORECAST = 1
        }
        final override fun getItemCount() = weathers.size
        /**
         * Positions strictly before firstForecastIndex are past. For example, with index 3,
         * positions 0 to 2 are TYPE_PAST and position 3 onward is TYPE_FORECAST. A negative index
         * makes every position TYPE_FORECAST.
         */
        final override fun getItemViewType(position: Int): Int {
            if (firstForecastIndex >= 0 && firstForecastIndex > position) {
                return TYPE_PAST
            }
            return TYPE_FORECAST
        }
        final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): H {
            return onCreateViewHolder(parent, viewType == TYPE_PAST)
        }

        final override fun onBindViewHolder(holder: H, position: Int) {
            // Kotlin's % keeps the sign, so odd negatives give -1 and count as not even. With
            // firstForecastIndex 3: position 4 gives 0 (even), 3 gives -1 (odd), 2 gives -2
            // (even). The parity therefore alternates across past and forecast items alike.
            val even = ((position - 1) - firstForecastIndex) % 2 == 0
            // The past flag comes from the holder's view type, which was fixed when the holder was
            // created, not recomputed from position.
            onBind(holder, weathers[position], even, holder.itemViewType == TYPE_PAST)
        }

        /** [RecyclerView.onCreateViewHolder] の実装部分 */
        abstract fun onCreateViewHolder(parent: ViewGroup, past: Boolean): H
        /** [RecyclerView.onBindViewHolder] の実装部分 */
        abstract fun onBind(holder: H, weather: T, even: Boolean, past: Boolean)
    }

    /** 天気一覧の保存状態用クラス */
    @Suppress("MemberVisibilityCanBePrivate")
    class SavedState : AbsSavedState {
        var itemWidth: Int = 0
        var currentScrollX: Int = 0
        var scrollSnapPosition: Int = 0
        var scrollSnapX: Int = 0

        /**
         * A null super state is replaced with EMPTY_STATE so the parent constructor always gets a
         * non-null state.
         */
        constructor(superState: Parcelable?) : super(superState ?: AbsSavedState.EMPTY_STATE)
        /**
         * Fields are read in exactly the order writeToParcel writes them; changing either order
         * corrupts the restored values.
         */
        constructor(parcel: Parcel) : super(parcel, SavedState::class.java.classLoader) {
            this.itemWidth = parcel.readInt()
            this.currentScrollX = parcel.readInt()
            this.scrollSnapPosition = parcel.readInt()
            this.scrollSnapX = parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel.writeInt(itemWidth)
            parcel.writeInt(currentScrollX)
            parcel.writeInt(scrollSnapPosition)
            parcel.writeInt(scrollSnapX)
        }

        override fun toString(): String {
            return "SavedState(itemWidth=$itemWidth, currentScrollX=$currentScrollX, scrollSnapPosition=$scrollSnapPosition, scrollSnapX=$scrollSnapX)"
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where the Parcelable mechanism
             * looks it up.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(parcel: Parcel) = SavedState(parcel)
                override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
            }
        }
    }

    /**
     * スナップ表示方式において指定したインデックスのアイテムの左端にスナップさせるためのScroller。
     *
     * @param item スナップさせる天気のインデックス
     */
    private class PastWeatherSnapScroller(context: Context, item: Int) : LinearSmoothScroller(context) {
        init {
            // The target is set on construction, so the scroller is ready to pass straight to
            // startSmoothScroll.
            targetPosition = item
        }
        override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
            val layout = layoutManager
            return if (layout != null && layout.canScrollHorizontally()) {
                // View#getLeft() 等の値にViewに設定されたmarginが含まれないためlayoutParamsから
                // margin値を取得して補正をかける
                val p = view.layoutParams as RecyclerView.LayoutParams
                // Returns the dx that moves the item's margin-inclusive left edge to the left
                // padding. For example, padding 0, decorated left 250 and margin 10 give -240. It
                // returns 0 when there is no layout manager or it cannot scroll horizontally.
                layout.paddingLeft - (layout.getDecoratedLeft(view) - p.leftMargin)
            } else {
                0
            }
        }
    }

    /**
     * フリング時の移動量を OverScroller と同様の式で計算するクラス。
     */
    private class OverScrollerCalc(context: Context) {
        private val DECELERATION_RATE = (ln(0.78) / ln(0.9)).toFloat()
        private val INFLEXION = 0.35f
        private val FLING_FRICTION = ViewConfiguration.getScrollFriction()
        private val PHYSICAL_COEFF = context.resources.displayMetrics.density * 386.0878f * 160.0f * 0.84f

        fun getSplineFlingDistance(velocity: Int): Int {
            // The log of |velocity| scaled by friction and the physical coefficient. A zero
            // velocity yields a zero distance, because the sign factor is 0.
            val l = ln((INFLEXION * abs(velocity) / (FLING_FRICTION * PHYSICAL_COEFF)).toDouble())
            val decelMinusOne = DECELERATION_RATE - 1.0
            // The magnitude grows as a power of |velocity| and takes the sign of velocity, so
            // leftward flings give negative distances.
            return (FLING_FRICTION * PHYSICAL_COEFF * exp(DECELERATION_RATE / decelMinusOne * l) * sign(velocity.toDouble())).toInt()
        }
    }

    /** 外部から設定された [RecyclerView.OnFlingListener] */
    private var userOnFlingListener: OnFlingListener? = null
    /** 横方向で固定された LayoutManager */
    private val weatherLayoutManager: LinearLayoutManager
    /** フリング時の移動量の計算用 */
    private val scrollerCalc: OverScrollerCalc
    /** 親の ViewPager2 の参照 */
    private var parentViewPager: ViewPager2? = null
    /** タッチ開始時に無効化する前の ViewPager2 のユーザー入力の有効状態 */
    private var storedViewPagerState = false


    /** onScrollChange 呼び出しのラッパーとして使用する */
    private var onScrollChangedListener: Scrollable.Listener? = null
    /**
     * 現在の横スクロール位置。常時0以上となる。
     */
    private var currentScrollX = 0
    /** 1つのViewItemの横幅。0はAdapterなどが未設定で不明を表す */
    private var itemWidth = 0

    /** スナップ表示方式における対象天気のインデックスを表す。-1 で無効を表す */
    private var scrollSnapPosition = 0
    /** スナップ表示方式における対象天気の表示終端位置を表す。-1 で無効を表す */
    private var scrollSnapX = 0
    /** スナップ表示方式のスクロール中を表す */
    private var snapScrolling = false

    /**
     * アダプタの差し替え時などにリスナーへの通知を抑制させるためのフラグ。
     */
    private var suppressScrollChangedListener = false

    /**
     * The layout manager and fling listener are installed through super because this class's own
     * overrides reject or merely store them. The init block has already set the snap fields to -1
     * by this point.
     */
    constructor(context: Context) : super(context, null) {
        weatherLayoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        super.setLayoutManager(weatherLayoutManager)
        super.setOnFlingListener(object : OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int) = this@RecyclerWeatherView.onFling(velocityX, velocityY)
        })
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        weatherLayoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        super.setLayoutManager(weatherLayoutManager)
        super.setOnFlingListener(object : OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int) = this@RecyclerWeatherView.onFling(velocityX, velocityY)
        })
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        weatherLayoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        super.setLayoutManager(weatherLayoutManager)
        super.setOnFlingListener(object : OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int) = this@RecyclerWeatherView.onFling(velocityX, velocityY)
        })
    }

    init {
        scrollerCalc = OverScrollerCalc(context)
        scrollSnapPosition = -1
        scrollSnapX = -1
    }

    /** [LinearLayoutManager] は [weatherLayoutManager] で固定なので操作不可能とする */
    override fun setLayoutManager(layout: LayoutManager?) {
        throw UnsupportedOperationException("LayoutManagerを設定することはできません")
    }
    /**
     * The stored listener is consulted only when onFling does not start a snap scroll.
     */
    override fun setOnFlingListener(onFlingListener: OnFlingListener?) {
        userOnFlingListener = onFlingListener
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        if (consumed) {
            // 子で消費済みのフリングは処理しない
            return false
        }
        // Flings reported by nested children go through the same snap check as this view's own
        // flings.
        return onFling(velocityX.toInt(), velocityY.toInt())
    }
    /**
     * Snapping applies only when scrollSnapX >= 0 and the projected landing point crosses the
     * boundary in the fling's direction. For example, itemWidth 100 and snap position 3 give a
     * boundary of 300. From an offset of 500, an estimated distance of -400 lands at 100, which is
     * past 300, so the view smooth-scrolls to item 3. An estimated distance of -150 lands at 350,
     * so the fling is passed on instead.
     */
    private fun onFling(velocityX: Int, velocityY: Int): Boolean {
        if(scrollSnapX >= 0) {
            val estimateX: Int = scrollerCalc.getSplineFlingDistance(velocityX) + currentScrollX
            // 現在表示位置から下限チェック
            if (scrollSnapX < currentScrollX && velocityX < 0) {
                if(estimateX < scrollSnapX) {
                    snapScrolling = true
                    weatherLayoutManager.startSmoothScroll(PastWeatherSnapScroller(context, scrollSnapPosition))
                    return true
                }
            } else if (currentScrollX < scrollSnapX && velocityX > 0) {
                if(scrollSnapX < estimateX) {
                    snapScrolling = true
                    weatherLayoutManager.startSmoothScroll(PastWeatherSnapScroller(context, scrollSnapPosition))
                    return true
                }
            }
        }
        // Returning false when there is no external listener lets RecyclerView run its normal
        // fling.
        return userOnFlingListener?.onFling(velocityX, velocityY) == true
    }

    /** 横スクロールアイテムの幅 */
    fun setItemWidth(itemWidthPx: Int) {
        // While this is 0, maxScrollWidth is negative and every tracked offset clamps to 0. It
        // must be set before setScrollSnapPosition and before any offset is restored.
        itemWidth = itemWidthPx
    }

    /** スナップさせるインデックス値を通知される。0 以下で無効となる */
    fun setScrollSnapPosition(position: Int) {
        // Position 0 also disables snapping, since its boundary would sit at offset 0. For
        // example, itemWidth 120 and position 4 give scrollSnapX 480.
        if (position <= 0) {
            scrollSnapPosition = -1
            scrollSnapX = -1
        } else {
            scrollSnapPosition = position
            scrollSnapX = itemWidth * position
        }
    }

    override fun setOnScrollChangedListener(listener: Scrollable.Listener?) {
        onScrollChangedListener = listener
    }

    /** [currentScrollX] をパラメータの値に補正して [onScrollChanged] 相当の呼び出しを行う */
    private fun setCurrentScrollX(value: Int) {
        // min is applied before max, so a negative maxScrollWidth (content narrower than the view)
        // still yields 0. For example, itemWidth 100, 10 items and width 400 give a maximum of
        // 600, so a value of 650 becomes 600.
        currentScrollX = Comparables.max(Comparables.min(value, maxScrollWidth), 0)
        if (!suppressScrollChangedListener) {
            onScrollChangedListener?.onScrollChange(this, 0, currentScrollX, 0, 0)
        }
    }

    /** 最大のスクロール位置。0以下の場合はスクロールしない */
    private val maxScrollWidth: Int
        get() = itemWidth *
                (adapter?.itemCount ?: 0) -
                width

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        // Each dx reported by RecyclerView is added and re-clamped, keeping the tracked offset in
        // step with real scrolling.
        setCurrentScrollX(currentScrollX + dx)
    }

    override fun onScrollStateChanged(state: Int) {
       super.onScrollStateChanged(state)
        // 指で触れてスナップスクロールが止まった場合は、スナップ中の扱いを解除する
        if (state == SCROLL_STATE_DRAGGING) {
            snapScrolling = false
        }
        // Once the snap scroll settles, the tracked offset is set exactly to scrollSnapX so that
        // drift from accumulated deltas does not remain.
        if (state == SCROLL_STATE_IDLE && snapScrolling) {
            if (!weatherLayoutManager.isSmoothScrolling) {
                Logger.d(this, "onScrollStateChanged(): SNAP_FINISHED")
                // スクロール終了時に正しいスクロール位置まで直接移動する。本メソッド内では
                // setCurrentScrollX の呼び出しのみでスクロールしない
                snapScrolling = false
                setCurrentScrollX(scrollSnapX)
            }
        }
    }

    override fun scrollToPosition(position: Int) {
        val maxItem = adapter?.itemCount ?: 0
        // Negative positions and an empty adapter are ignored without scrolling.
        if (position < 0 || maxItem == 0) {
            return
        }
        val itemCount = maxItem - 1
        // The item is always put at the start edge, where the tracked position below puts it;
        // a plain scrollToPosition leaves a visible item where it is and aligns a later one to
        // the end edge.
        stopScroll()
        // Positions past the last item clamp to it. For example, with 5 items a request for 8 goes
        // to item 4 with offset 4 * itemWidth, which setCurrentScrollX then caps at
        // maxScrollWidth.
        if (itemCount < position) {
            weatherLayoutManager.scrollToPositionWithOffset(itemCount, 0)
            setCurrentScrollX(itemCount * itemWidth)
        } else {
            weatherLayoutManager.scrollToPositionWithOffset(position, 0)
            setCurrentScrollX(position * itemWidth)
        }
    }

    /**
     * アダプタ差し替え時はリスナーに通知せずにスクロール位置を0に戻す
     */
    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        suppressScrollChangedListener = true
        // The reset runs before super.setAdapter, so it is clamped against the old adapter's
        // count; 0 stays 0 regardless.
        setCurrentScrollX(0)
        suppressScrollChangedListener = false
        super.setAdapter(adapter)
    }

    /** 縦方向にはスクロールしない */
    override fun canScrollVertically(direction: Int) = false
    /** 水平方向に現在のスクロール位置が終端 (itemWidth * itemCount - width) & 0 以下かで判断する */
    override fun canScrollHorizontally(direction: Int): Boolean {
        // Negative direction means toward the start. Both checks use the tracked offset, so a
        // wrong itemWidth also changes what reports as scrollable.
        return if (direction < 0) {
            currentScrollX > 0
        } else {
            currentScrollX < maxScrollWidth
        }
    }

    /** 祖先の [ViewPager2] を探す */
    private fun findViewPager2(): ViewPager2? {
        var parent = parent
        // Climbs until the parent is null or not a ViewGroup, and returns the nearest ViewPager2.
        while (parent != null && parent is ViewGroup) {
            if (parent is ViewPager2) {
                return parent
            }
            parent = parent.getParent()
        }
        return null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Looked up once per attach and cleared on detach, so a pager added higher up while
        // attached is not seen.
        parentViewPager = findViewPager2()
    }

    /** 指タッチで横スクロール時に [ViewPager2] 側の横スクロールを無効にして互いの干渉を避ける */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val vp = parentViewPager
        // Only a horizontal pager is touched. A pager whose input was already off is left as it
        // is, and the event is always dispatched via super.
        if (vp != null && vp.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    storedViewPagerState = vp.isUserInputEnabled
                    if (storedViewPagerState) {
                        vp.isUserInputEnabled = false
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (storedViewPagerState) {
                        vp.isUserInputEnabled = true
                        storedViewPagerState = false
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        parentViewPager = null
        super.onDetachedFromWindow()
    }

    /**
     * Called explicitly by the owner; onSaveInstanceState is not overridden here.
     */
    fun saveInstanceState(): Parcelable {
        val state = SavedState(super.onSaveInstanceState())
        state.itemWidth = itemWidth
        state.currentScrollX = currentScrollX
        state.scrollSnapPosition = scrollSnapPosition
        state.scrollSnapX = scrollSnapX
        Logger.v(this, "saveInstanceState() state = %s", state)
        return state
    }

    fun restoreInstanceState(state: Parcelable?) {
        Logger.v(this, "restoreInstanceState() state = %s, adapter = %s", state, adapter)
        // A wrong or null state is logged and leaves the view unchanged.
        if (state !is SavedState) {
            Logger.w(this, IllegalArgumentException("指定されたParcelableからRecyclerWeatherViewの状態を復元できません"))
            return
        }
        // 復元中はリスナーへの通知を抑制する
        suppressScrollChangedListener = true
        onRestoreInstanceState(state.superState)
        itemWidth = state.itemWidth
        scrollSnapPosition = state.scrollSnapPosition
        scrollSnapX = state.scrollSnapX
        suppressScrollChangedListener = false
        // This runs after the flag is cleared, so the listener gets one notification with the
        // restored offset. That offset is clamped against the current adapter, so with no adapter
        // set it becomes 0.
        setCurrentScrollX(state.currentScrollX)
    }
}
