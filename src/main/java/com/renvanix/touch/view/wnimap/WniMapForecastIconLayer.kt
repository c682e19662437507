/*
 * Shows forecast icons for a set of map points, laid out over the map area, together with a
 * selection view for choosing the date and the item. setForecast clears the old state, passes
 * today and tomorrow to the selection view, then creates a name label and two icon views for each
 * point: one for today and one for tomorrow. onLayout turns the API's 320×416 reference
 * coordinates into view pixels and places every icon. Tomorrow's icons sit one view width to the
 * right, so changing the date only scrolls the icon layer. Changing the item flips the icons with
 * a two-step rotation. Touches are hit-tested by hand, and the views are rebuilt from a SavedState
 * parcel on restore.
 */
package com.renvanix.touch.view.wnimap

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.renvanix.android.util.children
import com.renvanix.android.util.readTypedParcelableArray
import com.renvanix.touch.R
import com.renvanix.touch.model.WniMapForecast
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import java.time.ZonedDateTime
import kotlin.math.abs

/**
 * WNI Map のアイコンレイヤーを表現する View クラスです。
 * 以下の各要素を管理することで、アイコンレイヤーのレイアウトや動作を実装します。
 *
 *   1. 選択範囲エリア
 *   1. 選択日時エリア
 *   1. 選択項目エリア
 *   1. アイコンエリア
 *
 * アイコンエリアは API が各地点にアイコンを配置する座標を元に、各座標がこの View サイズに対して
 * どの位置になるかを算出して表示します。
 */
class WniMapForecastIconLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val titleLayer = FrameLayout(context) // 各天気アイコンの onTop に配置されるアイコン名が描画されるレイヤー
    private val iconLayer = FrameLayout(context) // アイコンが描画されるレイヤー
    private val selectionView = WniMapForecastSelectionView(context) // 選択範囲エリアと、選択日時、選択項目エリアの View
    private val layoutInflater = LayoutInflater.from(context) // タイトルのレイアウトを作成する LayoutInflater
    private var currentDate = Date.TODAY // 現在選択されている日付
    private var currentItem = Item.WEATHER // 現在選択されている項目

    // アイコン情報
    private val points = ArrayList<WniMapForecast.Point>()
    /**
     * Timestamp of the current forecast. It is null after clear(), and it is kept only so it can
     * be written to SavedState.
     */
    private var today: ZonedDateTime? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop // スワイプ判定に使う閾値
    private var touchDownPosition: PointF? = null // ACTION_DOWN の場合のタッチしたポジション
    private var touchTargetView: View? = null // ACTION_DOWN の場合のタッチした要素
    private var onIconClickListener: OnIconClickListener? = null // アイコンをクリックした際のリスナー
    /**
     * Set on the first layout that reports a change and never reset. It lets setPoints place new
     * icons at once when the view size is already known.
     */
    private var layouted = false // onLayout() 後かどうかを特定するためのフラグ
    private var iconLayoutScaleX = 1f // アイコンレイアウト処理でアイコンの X 座標を便宜的にリサイズする倍率
    private var iconLayoutScaleY = 1f // アイコンレイアウト処理でアイコンの Y 座標を便宜的にリサイズする倍率
    /**
     * Vertical margin added to every icon's top so the scaled 416-unit area sits centred in the
     * view.
     */
    private var iconLayoutOffsetY = 0 // アイコンレイヤーをセンターに配置する残りのオフセット量

    init {
        // Children are added in this order, so the label layer is drawn beneath the icon layer and
        // the selection view is drawn over both.
        addView(titleLayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Icon and label views are not saved by the framework. This view rebuilds them from the
        // points stored in SavedState.
        titleLayer.isSaveEnabled = false
        titleLayer.visibility = View.GONE

        addView(iconLayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        iconLayer.clipChildren = false
        iconLayer.clipToPadding = false
        iconLayer.isSaveEnabled = false
        iconLayer.visibility = View.GONE

        clipChildren = false
        clipToPadding = false

        selectionView.setOnSelectedDateChangedListener(::onSelectedDateChanged)
        selectionView.setOnSelectedItemChangedListener(::onSelectedItemChanged)
        selectionView.visibility = View.GONE
        addView(selectionView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Shows the selection view in the layout editor preview, where no forecast is ever set.
        if (isInEditMode) {
            selectionView.visibility = View.VISIBLE
        }
    }

    /**
     * 指定された日付を選択状態とします。
     */
    var selectedDate: Date
        get() = currentDate
        set(value) = setSelectedDate(value, false)

    /**
     * 指定された日付を選択状態とします。引数 [animate] が `true` の場合はアニメーション表示します。
     */
    fun setSelectedDate(value: Date, animate: Boolean) {
        // Selecting the date that is already selected does nothing, so no scroll or animation
        // runs.
        if (currentDate == value) {
            return
        }
        currentDate = value
        applySelectedDate(animate)
    }

    /**
     * 指定された項目を選択状態とします。
     */
    var selectedItem: Item
        get() = currentItem
        set(value) = setSelectedItem(value, false)

    /**
     * 指定された項目を選択状態とします。引数 [animate] が `true` の場合はアニメーション表示します。
     */
    fun setSelectedItem(value: Item, animate: Boolean) {
        val before = currentItem
        if (before == value) {
            return
        }
        currentItem = value
        applySelectedItem(before, value, animate)
    }

    /**
     * アイコンが押下された際のリスナを指定します。
     */
    fun setOnIconClickListener(listener: OnIconClickListener) {
        onIconClickListener = listener
    }

    /**
     * Called back from the selection view. setSelectedDate repeats the equality check and then
     * applies the change with animation.
     */
    private fun onSelectedDateChanged(date: Date) {
        val before = currentDate
        if (before == date) {
            return
        }
        Logger.d(TAG, "onSelectedDateChanged() before = %s, after = %s", before, date)
        setSelectedDate(date, true)
    }

    private fun applySelectedDate(animate: Boolean) {
        selectionView.setSelectedDate(currentDate)

        // layout() places tomorrow's icons at containerWidth + x, so a scrollX equal to the width
        // brings them into view. For example, width 1080 gives scrollX 1080. Before the first
        // layout the width is 0, so onLayout sets the scroll again.
        val left = when (currentDate) {
            Date.TODAY -> 0
            Date.TOMORROW -> width
        }

        if (animate) {
            // Animates View.scrollX from its current value to the target over 300 ms.
            val animator = ObjectAnimator.ofInt(iconLayer, "scrollX", iconLayer.scrollX, left)
            animator.duration = 300
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.start()
        } else {
            iconLayer.scrollX = left
        }
    }

    /**
     * Unlike the date callback, this sets currentItem directly and then always applies the change
     * with animation.
     */
    private fun onSelectedItemChanged(item: Item) {
        val before = currentItem
        if (before == item) {
            return
        }
        Logger.d(TAG, "onSelectedItemChanged() before = %s, after = %s", before, item)
        currentItem = item
        applySelectedItem(before, item, true)
    }

    private fun applySelectedItem(before: Item, after: Item, animate: Boolean) {
        selectionView.setSelectedItem(after)

        // The forward cycle is WEATHER→TEMPERATURE→WIND→WEATHER, and any other change counts as
        // reverse. For example, WEATHER→TEMPERATURE is forward, while WEATHER→WIND is reverse.
        val reverse = when (before) {
            Item.WEATHER -> (after != Item.TEMPERATURE)
            Item.TEMPERATURE -> (after != Item.WIND)
            Item.WIND -> (after != Item.WEATHER)
        }

        if (animate) {
            // Forward turns each icon 0→-90 and then 90→0. Reverse swaps the signs: angle becomes
            // 90 and reverseAngle becomes -90.
            var angle = -90f
            var reverseAngle = 90f
            if (reverse) {
                angle = reverseAngle
                reverseAngle = -angle
            }

            // 動作としては回転→回転終了後に表示更新→再度回転(view はすでに表示更新された表示)としています。
            iconLayer.children.forEach {
                // Only setPoints adds children to iconLayer, and it adds only
                // WniMapForecastIconView instances.
                val view = (it as WniMapForecastIconView)
                val animator = ObjectAnimator.ofFloat(view, "rotationX", 0f, angle)
                animator.duration = 100
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        // Nothing is performed.
                    }

                    // The item is changed while the icon is edge-on at ±90°, so the new content
                    // appears only as the second 100 ms rotation brings it back to 0.
                    override fun onAnimationEnd(animation: Animator) {
                        view.item = after
                        val animator = ObjectAnimator.ofFloat(view, "rotationX", reverseAngle, 0f)
                        animator.duration = 100
                        animator.start()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        // Nothing is performed.
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        // Nothing is performed.
                    }
                })
                animator.start()
            }
        } else {
            iconLayer.children.forEach {
                val view = it as WniMapForecastIconView
                view.item = after
            }
        }
    }

    /**
     * 指定した表示情報 [forecast] を表示します。
     */
    fun setForecast(forecast: WniMapForecast) {
        // setPoints appends to the existing points and views, so the old forecast must be removed
        // first.
        clear()
        setToday(forecast.timestamp)
        setPoints(forecast.points)
    }

    /**
     * 対象日付を設定します。
     */
    private fun setToday(today: ZonedDateTime?) {
        if (today != null) {
            selectionView.setToday(today)
            // Tomorrow is always today plus one calendar day, in today's zone.
            selectionView.setTomorrow(today.plusDays(1))
            this.today = today
        } else {
            selectionView.setToday(null)
            selectionView.setTomorrow(null)
            this.today = null
        }
    }

    /**
     * 指定した座標リスト情報を配置します。
     */
    private fun setPoints(points: List<WniMapForecast.Point>) {
        this.points.addAll(points)

        points.forEach {
            // Inflated with the title layer as parent but not attached, so the label gets
            // FrameLayout params that layout() later sets margins on.
            val textView = layoutInflater.inflate(R.layout.view_wni_map_forecast_icon_text, titleLayer, false) as TextView
            textView.text = it.name
            titleLayer.addView(textView)

            val todayView = WniMapForecastIconView(context)
            todayView.date = Date.TODAY
            // New icons take the current item, so icons added after an item change match the
            // others.
            todayView.item = selectedItem
            todayView.point = it
            todayView.isEnabled = isEnabled
            todayView.setOnClickListener(::onIconClick)
            // Only today's icon holds the label. layout() positions labels from the icon that owns
            // them, so each label follows its today icon.
            todayView.textView = textView
            iconLayer.addView(todayView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            val tomorrowView = WniMapForecastIconView(context)
            tomorrowView.date = Date.TOMORROW
            tomorrowView.item = selectedItem
            tomorrowView.point = it
            tomorrowView.isEnabled = isEnabled
            tomorrowView.setOnClickListener(::onIconClick)
            // 明日用の View はタイトルビューを持たない
            iconLayer.addView(tomorrowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // Before the first layout, onLayout positions every icon. After it, new icons must be
            // positioned here with the current scale.
            if (layouted) {
                layout(todayView, measuredWidth)
                layout(tomorrowView, measuredWidth)
            }
        }

        // With an empty list all layers stay GONE, because clear() has already hidden them.
        if (this.points.isNotEmpty()) {
            selectionView.visibility = View.VISIBLE
            titleLayer.visibility = View.VISIBLE
            iconLayer.visibility = View.VISIBLE
        }
    }

    /**
     * 現在配置されている表示情報をクリアします。
     */
    fun clear() {
        // Hides and empties both layers, drops the points, hides the selection view and resets
        // today and tomorrow to null. The selected date and item are kept.
        titleLayer.visibility = View.GONE
        if (titleLayer.childCount > 0) {
            titleLayer.removeAllViews()
        }
        iconLayer.visibility = View.GONE
        if (iconLayer.childCount > 0) {
            iconLayer.removeAllViews()
        }
        points.clear()

        selectionView.visibility = View.GONE

        setToday(null)
    }

    private fun onIconClick(iconView: View) {
        (iconView as? WniMapForecastIconView)?.point?.let {
            Logger.v(TAG, "onIconClick() point = %s", it)
            onIconClickListener?.onClick(this, it)
        }
    }

    override fun setEnabled(value: Boolean) {
        super.setEnabled(value)
        // Passes the state to the existing icons. Icons created later copy isEnabled in setPoints.
        iconLayer.children
            .filterIsInstance<WniMapForecastIconView>()
            .forEach { it.isEnabled = value }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Scales and positions are recomputed only when the bounds changed, not on every layout
        // pass.
        if (changed) {
            layouted = true

            val width = right - left
            val height = bottom - top

            val mapSize = WniMapDisplayInfo.calculate(width, height, WniMapView.Type.WEATHER.mapWidth, WniMapView.Type.WEATHER.mapHeight)
            // The X scale stretches the 320-unit API width to the view width. For example, width
            // 640 gives 2.0.
            iconLayoutScaleX = width.toFloat() / API_WIDTH
            // The Y scale follows the weather map's displayed height, using the scale from
            // WniMapDisplayInfo, divided by the 416-unit API height.
            iconLayoutScaleY = (WniMapView.Type.WEATHER.mapHeight * mapSize.scale) / API_HEIGHT.toFloat()
            iconLayoutScaleY *= 0.75f // 3/4 に縮尺しています
            // Centres the scaled area vertically. For example, with height 800 and scale 1.5, the
            // area is 416 × 1.5 = 624, giving an offset of (800 − 624) / 2 = 88.
            iconLayoutOffsetY = ((height - (API_HEIGHT * iconLayoutScaleY)) / 2).toInt()

            Logger.v(
                TAG,
                "onLayout() iconLayoutScaleX = %f, iconLayoutScaleY = %f, iconLayoutOffsetY = %d",
                iconLayoutScaleX, iconLayoutScaleY, iconLayoutOffsetY
            )

            iconLayer.children
                .filterIsInstance<WniMapForecastIconView>()
                .forEach { layout(it, width) }

            // The width may have changed, so tomorrow's scroll position is reapplied with the new
            // width.
            if (selectedDate == Date.TOMORROW) {
                iconLayer.scrollX = width
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // アイコンをクリックしたときだけ clickLisntener のイベントが実行されるよう
        // 独自にタッチ情報を解釈します。
        if (!isEnabled || event == null) {
            // A disabled view or a null event falls back to the default handling, so no icon click
            // is detected.
            return super.onTouchEvent(event)
        }
        // Multiple Pointer Event のトラッキングは未対応
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val x = event.x.toInt()
                val y = event.y.toInt()
                // Finds the first icon-layer child whose frame strictly contains the point, in
                // child order. A touch exactly on an edge misses.
                val iconView = (0 until iconLayer.childCount)
                    .mapNotNull { iconLayer.getChildAt(it) }
                    .firstOrNull { view ->
                        view.left < x &&
                        x < view.right &&
                        view.top < y &&
                        y < view.bottom
                    }
                if (iconView != null) {
                    Logger.v(
                        TAG, "onTouchEvent() ACTION_DOWN [%f, %f] view = %s", event.x, event.y, iconView
                    )
                    touchDownPosition = PointF(event.x ,event.y)
                    touchTargetView = iconView
                    // Returning true claims the gesture, so the matching ACTION_UP is delivered
                    // here.
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                val downPosition = touchDownPosition
                touchDownPosition = null
                val downTarget = touchTargetView
                touchTargetView = null
                // A click needs both the position and the target from an ACTION_DOWN that hit an
                // icon.
                if (downPosition != null && downTarget != null) {
                    // Both axes must move less than touchSlop. With a slop of 24 px, a move of
                    // (10, 5) clicks, while a move of (30, 0) does not.
                    if (abs(event.x - downPosition.x) < touchSlop && abs(event.y - downPosition.y) < touchSlop) {
                        Logger.v(TAG, "onTouchEvent() CLICK [%f, %f] view = %s", event.x, event.y, downTarget)
                        downTarget.performClick()
                    } else {
                        Logger.v(TAG, "onTouchEvent() NON_CLICK", event.x, event.y)
                    }
                    // The gesture is consumed whether or not it ended as a click.
                    return true
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                // Clearing the position alone is enough to stop the next ACTION_UP from clicking,
                // because both values must be non-null.
                touchDownPosition = null
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * 指定された [iconView] に対して座標情報に従って相対位置をレイアウトします。
     */
    private fun layout(iconView: WniMapForecastIconView, containerWidth: Int) {
        // レイアウトのためのコンテナ幅が取得できなかった場合はレイアウトさせずにスキップします
        if (containerWidth <= 0) {
            // A zero width would place tomorrow's icons on top of today's, so positioning waits
            // for a real width.
            return
        }
        val point = iconView.point ?: return
        // API coordinates are multiplied by the scales. For example, x 160 at scale 2.0 gives left
        // 320.
        val left = (point.position.x * iconLayoutScaleX).toInt()
        val top = (point.position.y * iconLayoutScaleY).toInt() + iconLayoutOffsetY

        val params = iconView.layoutParams as FrameLayout.LayoutParams
        if (iconView.date == Date.TODAY) {
            params.setMargins(left, top, 0, 0)
        } else {
            // Tomorrow's copy is shifted by one container width so it shows only when the icon
            // layer is scrolled.
            params.setMargins(containerWidth + left, top, 0, 0)
        }
        iconView.layoutParams = params

        val textView = iconView.textView ?: return
        // Measures the label and the icon if they have not been measured yet, because the centring
        // below needs their sizes.
        if (textView.measuredWidth <= 0 || textView.measuredHeight <= 0) {
            textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        }
        if (iconView.measuredWidth <= 0 || iconView.measuredHeight <= 0) {
            iconView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        }
        // Centres the label over the icon. For example, an icon 100 px wide and a label 60 px wide
        // give a margin of 20.
        val marginTitleLeft = (iconView.measuredWidth - textView.measuredWidth) / 2
        val currentTitleParams = textView.layoutParams as LayoutParams

        // The label is placed either just under the icon or just above it, offset by its own
        // height.
        if (point.isShowNameBelowIcon) {
            currentTitleParams.setMargins(left + marginTitleLeft, top + iconView.measuredHeight, 0, 0)
        } else {
            currentTitleParams.setMargins(left + marginTitleLeft, top - textView.measuredHeight, 0, 0)
        }
        textView.layoutParams = currentTitleParams
    }

    /**
     * Only the data is saved. Views are rebuilt from the points on restore.
     */
    override fun onSaveInstanceState(): Parcelable = SavedState(
        superState = super.onSaveInstanceState(),
        today = today,
        selectedDate = selectedDate,
        selectedItem = selectedItem,
        points = points
    )

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            // Date and item are restored before setPoints, so the rebuilt icons take the restored
            // item. The scroll is reapplied in onLayout if the width is still 0.
            selectedDate = state.selectedDate
            selectedItem = state.selectedItem
            clear()
            setToday(state.today)
            setPoints(state.points.toList())
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * アイコンの表示時間 / 表示項目を定数とした列挙型です。
     */
    enum class Date(val code: Int) {
        /** 当日の予報を表示します */
        TODAY(1),

        /** 翌日の予報を表示します */
        TOMORROW(2);

        companion object {
            /**
             * Returns null for an unknown code. SavedState relies on that never happening.
             */
            fun of(code: Int): Date? {
                return values().find { it.code == code }
            }
        }
    }

    /**
     * 表示項目を定数した列挙型です。
     */
    enum class Item(val code: Int) {
        WEATHER(3), TEMPERATURE(4), WIND(5);

        companion object {
            fun of(code: Int): Item? {
                return values().find { it.code == code }
            }
        }
    }

    /**
     * IconLayer のアイコンが押下された際のリスナです。
     */
    fun interface OnIconClickListener {

        /**
         * アイコンが押下された際に呼び出されます。
         */
        fun onClick(sender: WniMapForecastIconLayer, point: WniMapForecast.Point)
    }

    /**
     * IconLayer に表示されている内容を保存する状態です。
     */
    class SavedState : BaseSavedState {
        val today: ZonedDateTime?
        val selectedDate: Date
        val selectedItem: Item
        val points: Array<WniMapForecast.Point>

        constructor(
            superState: Parcelable?,
            today: ZonedDateTime?,
            selectedDate: Date,
            selectedItem: Item,
            points: List<WniMapForecast.Point>
        ) : super(superState) {
            this.today = today
            this.selectedDate = selectedDate
            this.selectedItem = selectedItem
            this.points = points.toTypedArray()
        }

        private constructor(parcel: Parcel) : super(parcel) {
            // 0 is written for a null today, so reading 0 gives null back.
            today = parcel.readLong().let {
                if (it == 0L) {
                    null
                } else {
                    Dates.fromUtcEpoch(it)
                }
            }
            // Throws if the parcel holds a code that no constant has.
            selectedDate = Date.of(parcel.readInt())!!
            selectedItem = Item.of(parcel.readInt())!!
            points = parcel.readTypedParcelableArray(WniMapForecast.Point::class)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The write order (long, int, int, array) must match the read order in the parcel
            // constructor.
            super.writeToParcel(out, flags)
            today.let {
                if (it == null) {
                    out.writeLong(0)
                } else {
                    out.writeLong(Dates.toUtcEpoch(it))
                }
            }
            out.writeInt(selectedDate.code)
            out.writeInt(selectedItem.code)
            out.writeParcelableArray(points, flags)
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(0)
                }
            }
        }
    }

    companion object {
        private const val TAG = "WniMapForecastIconLayer"

        // API が返すアイコン座標の基準となるサイズ
        private const val API_WIDTH = 320
        /**
         * Reference width and height of the coordinate space that point positions use. They are
         * scaled to the view in onLayout.
         */
        private const val API_HEIGHT = 416
    }
}
