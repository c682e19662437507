/*
 * Collects Android view helpers for dp and pixel conversion, margins, padding and sizes,
 * night-mode lookup, animations, CalendarView dates, ViewTreeObserver listeners and text styling.
 * The Views object holds @JvmStatic entry points: some do their own work, and the listener ones
 * null-check and forward to the View extensions further down. Every dp conversion goes through
 * TypedValue.applyDimension with the DisplayMetrics. The Int results from the Context and View
 * paths are truncated, while the Resources and Int-with-Resources paths are rounded. The last
 * section renames wrappers with @JvmName so Java can call the same operations. No state is shared;
 * each helper works only on the View, Context or Resources passed in.
 */
package com.renvanix.android.util

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.CalendarView
import android.widget.TextView
import androidx.annotation.AnimRes
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.annotation.StyleableRes
import androidx.core.content.ContextCompat
import com.renvanix.util.Dates
import java.time.LocalDate
import java.time.ZonedDateTime
import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt

/**
 * Java-facing entry points; most accept a null View and then do nothing.
 */
object Views {
    /**
     * Event codes passed as the first callback argument of animate: 0 on start, 1 on end and 2 on
     * each repeat.
     */
    const val ANIMATION_START = 0
    const val ANIMATION_END = 1
    const val ANIMATION_REPEAT = 2

    /**
     * android.R.attr.* などに対応するリソース ID を取得する
     */
    @JvmStatic
    @AttrRes
    fun getResourceId(context: Context, attr: Int): Int {
        // Resolves through the current theme with reference following on; if the attribute is not
        // found, the fresh TypedValue keeps its resourceId of 0, so 0 is returned.
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return value.resourceId
    }

    /**
     * Builds a ColorStateList with a single entry that maps the enabled state to the color
     * resolved from the resource id.
     */
    @JvmStatic
    fun getColorState(context: Context, @ColorRes id: Int): ColorStateList {
        return ColorStateList(arrayOf(intArrayOf(android.R.attr.state_enabled)),
            intArrayOf(ContextCompat.getColor(context, id)))
    }

    /**
     * A null View counts as GONE, so the result is true only for a non-null View whose visibility
     * is VISIBLE; INVISIBLE gives false.
     */
    @JvmStatic
    fun isVisible(view: View?): Boolean {
        return (view?.visibility ?: View.GONE) == View.VISIBLE
    }

    /**
     * Writes into the existing layoutParams object; a null View or null params leaves everything
     * unchanged. Values are stored as given, so they are pixels or LayoutParams constants such as
     * MATCH_PARENT.
     */
    @JvmStatic
    fun setSize(view: View?, width: Int, height: Int) {
        view?.layoutParams?.apply {
            this.width = width
            this.height = height
        }
    }

    /**
     * View にアニメーションを行う
     * 特に visibility の設定は行わず、GONE -> INVISIBLE に置き換えるだけ
     */
    @JvmStatic
    fun animate(view: View, @AnimRes animRes: Int, callback: ((event: Int, animation: Animation) -> Unit)? = null): Animation {
        // The listener below forwards each platform event to the callback with its event code and
        // skips the call when the platform passes a null Animation.
        val animation = AnimationUtils.loadAnimation(view.context, animRes)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                animation?.let { anim ->
                    callback?.invoke(ANIMATION_START, anim)
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
                animation?.let { anim ->
                    callback?.invoke(ANIMATION_REPEAT, anim)
                }
            }

            override fun onAnimationEnd(animation: Animation?) {
                animation?.let { anim ->
                    callback?.invoke(ANIMATION_END, anim)
                }
            }
        })
        // A GONE view is switched to INVISIBLE so it takes part in layout again; VISIBLE and
        // INVISIBLE views are not touched, so showing the view stays with the caller.
        if (view.visibility == View.GONE) {
            view.visibility = View.INVISIBLE
        }
        view.startAnimation(animation)
        // The started Animation is returned so the caller can cancel it or inspect it.
        return animation
    }

    /**
     * The extension removes the listener before adding it, so registering the same instance twice
     * leaves a single registration.
     */
    @JvmStatic
    fun setGlobalLayoutListener(view: View?, victim: ViewTreeObserver.OnGlobalLayoutListener) {
        view?.setGlobalLayoutListener(victim)
    }

    @JvmStatic
    fun removeGlobalLayoutListener(view: View?, victim: ViewTreeObserver.OnGlobalLayoutListener) {
        view?.removeGlobalLayoutListener(victim)
    }

    /**
     * Same null-safe forwarding, with the same remove-then-add order for scroll listeners.
     */
    @JvmStatic
    fun setScrollChangedListener(view: View?, victim: ViewTreeObserver.OnScrollChangedListener) {
        view?.setScrollChangedListener(victim)
    }

    @JvmStatic
    fun removeScrollChangedListener(view: View?, victim: ViewTreeObserver.OnScrollChangedListener) {
        view?.removeScrollChangedListener(victim)
    }

    @JvmStatic
    fun getVisibleHeight(view: View): Int {
        // Gives 0 unless the View is visible across its full width; see the extension below.
        return view.getVisibleHeight()
    }

    /**
     * Removes the View from its parent only when that parent is a ViewGroup; a null View or one
     * without a parent is left alone.
     */
    @JvmStatic
    fun detatch(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}

// <editor-fold desc="LifeCycle">

inline var View?.isVisible: Boolean
    get() = Views.isVisible(this)
    set(value) {
        // Setting false hides with GONE, not INVISIBLE; on a null receiver the assignment does
        // nothing.
        this?.visibility = if (value) View.VISIBLE else View.GONE
    }

/**
 * Each non-null argument is a dp value, converted to pixels by the truncating View.dpToPx before
 * it is stored; null arguments leave that side as it is. At density 2.0, leftDp = 8 stores a
 * leftMargin of 16.
 */
fun View?.margins(leftDp: Int? = null, topDp: Int? = null, rightDp: Int? = null, bottomDp: Int? = null) {
    // A null View returns at once, and the cast below also makes the call a no-op when the params
    // are not MarginLayoutParams.
    if (this == null) return

    (layoutParams as? ViewGroup.MarginLayoutParams)?.also {
        leftDp?.also { leftDp -> it.leftMargin = dpToPx(leftDp) }
        topDp?.also { topDp -> it.topMargin = dpToPx(topDp) }
        rightDp?.also { rightDp -> it.rightMargin = dpToPx(rightDp) }
        bottomDp?.also { bottomDp -> it.bottomMargin = dpToPx(bottomDp) }
    }
}

/**
 * Unlike margins, these store pixels as given; each returns Unit, or null when the receiver is
 * null.
 */
fun View?.marginLeft(px: Int) = this?.run { (layoutParams as? ViewGroup.MarginLayoutParams)?.also { it.leftMargin = px }; Unit }
fun View?.marginTop(px: Int) = this?.run { (layoutParams as? ViewGroup.MarginLayoutParams)?.also { it.topMargin = px }; Unit }
fun View?.marginRight(px: Int) = this?.run { (layoutParams as? ViewGroup.MarginLayoutParams)?.also { it.rightMargin = px }; Unit }
fun View?.marginBottom(px: Int) = this?.run { (layoutParams as? ViewGroup.MarginLayoutParams)?.also { it.bottomMargin = px }; Unit }

/**
 * Each setter rewrites one side and passes the View's current padding for the other three.
 */
fun View?.setPaddingLeft(px: Int) { this?.run { setPadding(px, paddingTop, paddingRight, paddingBottom) } }
fun View?.setPaddingTop(px: Int) { this?.run { setPadding(paddingLeft, px, paddingRight, paddingBottom) } }
fun View?.setPaddingRight(px: Int) { this?.run { setPadding(paddingLeft, paddingTop, px, paddingBottom) } }
fun View?.setPaddingBottom(px: Int) { this?.run { setPadding(paddingLeft, paddingTop, paddingRight, px) } }

/**
 * 以 LayoutParams 類別來修改 View 的配置。
 *
 * @param T View.layoutParams 參數的型別。
 * @param block View.layoutParams 被轉型為 [T] 時將會執行的閉包。
 */
inline fun <reified T : ViewGroup.LayoutParams> View.layoutParams(crossinline block: T.() -> Unit) {
    (layoutParams as? T)?. run(block)
}

/**
 * 將 Dp 單位換算為 像素 單位。
 * 若需要詳細說明，參考下文所連結的 [Context.dpToPx]。
 */
fun View.dpToPx(dp: Int?): Int = dp?.run { context.dpToPx(this) } ?: 0
/**
 * A null dp yields 0f; otherwise the Float Context.dpToPx is used, so nothing is rounded.
 */
fun View.dpToPx(dp: Float?): Float = dp?.run { context.dpToPx(this) } ?: 0f

/**
 * 將 Dp 單位換算為 像素 單位。
 *
 * 例如你在設計稿的標註的元素高度為 30。
 * 請務必注意此高度單位是設計單位 dp，
 * 不是 像素。
 *
 * 若不進行單位換算，許多裝置僅會呈現為非常小的尺寸。
 */
fun Context.dpToPx(dp: Int?): Int {
    // applyDimension multiplies by the display density and toInt truncates: 3 dp at density 1.5
    // gives 4.5, returned as 4, while Resources.dpToPx rounds the same value to 5. A null dp
    // yields 0.
    return dp?.let {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            it.toFloat(),
            resources.displayMetrics
        ).toInt()
    } ?: 0
}

/**
 * Same conversion as the Int version, but the fractional pixel value is kept.
 */
fun Context.dpToPx(dp: Float?): Float {
    return dp?.let {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            it,
            resources.displayMetrics
        )
    } ?: 0f
}

/** 同 [Context.dpToPx]，但結果以四捨五入取整。 */
fun Resources.dpToPx(dp: Int) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    dp.toFloat(),
    displayMetrics
).roundToInt()

/**
 * Both go through Context.dpToPx, so the Int form truncates rather than rounds.
 */
fun Int.dpToPx(context: Context) = context.dpToPx(this)
fun Float.dpToPx(context: Context) = context.dpToPx(this)

/**
 * The Int overload resolves to Resources.pxToDp(Int?), which rounds.
 */
fun Context.pxToDp(px: Float?) = resources.pxToDp(px)
fun Context.pxToDp(px: Int) = resources.pxToDp(px)

fun Int.pxToDp(context: Context) = context.pxToDp(this)
fun Float.pxToDp(context: Context) = context.pxToDp(this)

/**
 * Divides by density without rounding; a null px yields 0f. At density 2.0, 45f px gives 22.5f.
 */
fun Resources.pxToDp(px: Float?) = px?.run { this / displayMetrics.density } ?: 0f
/**
 * Same division followed by roundToInt: 45 px at density 2.0 gives 22.5, returned as 23. A null px
 * yields 0.
 */
fun Resources.pxToDp(px: Int?) = px?.run { (this / displayMetrics.density).roundToInt() } ?: 0

/**
 * Rounds like Resources.dpToPx, with the Resources passed as the argument instead of the receiver.
 */
fun Int.dpToPx(resources: Resources) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    toFloat(),
    resources.displayMetrics
).roundToInt()

// </editor-fold>

// <editor-fold desc="Theme">

val Context.isDarkMode get() = (theme.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

/**
 * Masks the night bits of the configuration's uiMode: NIGHT_YES maps to DARK, NIGHT_NO maps to
 * LIGHT, and anything else, such as NIGHT_UNDEFINED, maps to UNSUPPORTED.
 */
val Context.uiMode
    get() = when(theme.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_YES -> UiMode.DARK
        Configuration.UI_MODE_NIGHT_NO -> UiMode.LIGHT
        else -> UiMode.UNSUPPORTED
    }

// </editor-fold>

// <editor-fold desc="Resize">

fun View.size(width: Int, height: Int) = Views.setSize(this, width, height)

/**
 * Chosen over View.size for ViewGroup receivers; a null layoutParams leaves the size unchanged.
 */
fun ViewGroup.size(width: Int, height: Int) = with(layoutParams) {
    this?.let {
        it.width = width
        it.height = height
    }
}

/**
 * Pixels are divided by density without rounding, so 1080 px at density 2.625 gives about 411.4
 * dp.
 */
fun DisplayMetrics.widthDps(): Float = widthPixels / density

fun DisplayMetrics.heightDps(): Float = heightPixels / density

/** 以 DP 為單位取得螢幕寬度。*/
fun Resources.displayWidthDps() = displayMetrics.widthDps()

/** 以 DP 為單位取得螢幕高度。*/
fun Resources.displayHeightDps() = displayMetrics.heightDps()

/** 同 [Resources.displayWidthDps]。 */
val Context.displayWidthDps get() = resources.displayWidthDps()

/** 同 [Resources.displayHeightDps]。 */
val Context.displayHeightDps get() = resources.displayHeightDps()

/** 以 像素 為單位取得螢幕寬度。*/
fun Resources.widthPixels() = displayMetrics.widthPixels

/** 以 像素 為單位取得螢幕高度。*/
fun Resources.heightPixels() = displayMetrics.heightPixels

// </editor-fold>

inline fun View.withAttribute(
    @StyleableRes attrs: IntArray,
    attr: AttributeSet?,
    @StyleRes defStyleRes: Int = 0,
    @AttrRes defStyleAttr: Int = 0,
    applier: TypedArray.() -> Unit
) {
    // defStyleAttr is passed third and defStyleRes fourth, matching the platform's parameter order
    // rather than the order of this function's parameters.
    val array = context.obtainStyledAttributes(attr, attrs, defStyleAttr, defStyleRes)
    // The applier must read every value it needs here, because the array is recycled right
    // afterwards and must not be touched again.
    array.applier()
    array.recycle()
}

/** 委派至 [Views.animate]。 */
fun View.animate(animRes:Int, callback: (Int, Animation?) -> Unit): Animation? = Views.animate(this, animRes,callback)

// <editor-fold desc="CalendarView">

fun CalendarView.setDate(date: ZonedDateTime) = setDate(Dates.toUtcEpoch(date) * 1000)
/**
 * CalendarView.setDate takes milliseconds since the epoch, so the Dates.toUtcEpoch result is
 * multiplied by 1000 before it is passed on. The ZonedDateTime overload above works the same way.
 */
fun CalendarView.setDate(date: LocalDate) = setDate(Dates.toUtcEpoch(date) * 1000)

/**
 * 設置 CalendarView 點選後，該日期變動時的事件。
 * 此函式的參數只提供 `LocalDate` 格式，省去難用的 `Year`、`Month`、`DayOfMonth`。
 */
fun CalendarView.setOnDateChangedListener(listener: (CalendarView, LocalDate) -> Unit) = setOnDateChangeListener { calendarView, year, month, dayOfMonth ->
    listener(calendarView, LocalDate.of(year, month + 1, dayOfMonth))
}

/**
 * The minimum and maximum bounds use the same ×1000 conversion as setDate.
 */
fun CalendarView.setMinDate(date: ZonedDateTime) = setMinDate(Dates.toUtcEpoch(date) * 1000)
fun CalendarView.setMinDate(date: LocalDate) = setMinDate(Dates.toUtcEpoch(date) * 1000)

fun CalendarView.setMaxDate(date: ZonedDateTime) = setMaxDate(Dates.toUtcEpoch(date) * 1000)
fun CalendarView.setMaxDate(date: LocalDate) = setMaxDate(Dates.toUtcEpoch(date) * 1000)

// </editor-fold>

// <editor-fold desc="ViewTreeObserver">

/** 委派至 [ViewTreeObserver]。*/
fun View.setGlobalLayoutListener(victim: ViewTreeObserver.OnGlobalLayoutListener) {
    // Removing first keeps a listener from being registered twice when this is called again with
    // the same instance.
    removeGlobalLayoutListener(victim)
    // A ViewTreeObserver that is no longer alive throws on add or remove, so a dead observer is
    // skipped and the listener is simply not added.
    viewTreeObserver.takeIf { it.isAlive }?.addOnGlobalLayoutListener(victim)
}

/** 委派至 [ViewTreeObserver]。*/
fun View.removeGlobalLayoutListener(victim: ViewTreeObserver.OnGlobalLayoutListener) {
    // On a dead observer nothing is removed and no exception is raised.
    viewTreeObserver.takeIf { it.isAlive }?.removeOnGlobalLayoutListener(victim)
}

/** 委派至 [ViewTreeObserver]。*/
fun View.setScrollChangedListener(victim: ViewTreeObserver.OnScrollChangedListener) {
    // Same remove-then-add order as the global layout variant.
    removeScrollChangedListener(victim)
    viewTreeObserver.takeIf { it.isAlive }?.addOnScrollChangedListener(victim)
}

/** 委派至 [ViewTreeObserver]。*/
fun View.removeScrollChangedListener(victim: ViewTreeObserver.OnScrollChangedListener) {
    viewTreeObserver.takeIf { it.isAlive }?.removeOnScrollChangedListener(victim)
}

// </editor-fold>

// <editor-fold desc="OnClick">

inline fun View.setOnClickListener(listener: Runnable) {
    // Member functions take precedence over extensions, so this lambda reaches View's own
    // setOnClickListener through SAM conversion instead of calling this function again. The
    // clicked View argument is dropped.
    setOnClickListener { listener.run() }
}

// </editor-fold>

// <editor-fold desc="TextView">

fun View.getVisibleHeight(): Int {
    // getLocalVisibleRect fills in the part of the View not clipped by its ancestors, in the
    // View's own coordinates.
    val visibleRect = Rect()
    // The height is returned only when some part is visible and that part spans the full width. A
    // View clipped on the left or right, or not visible at all, gives 0, and a 300×200 View with
    // its bottom 50 px clipped gives 150.
    return if (getLocalVisibleRect(visibleRect) && visibleRect.width() == width) visibleRect.height() else 0
}

/** 將 HTML 字串轉換後設為文字。 */
fun TextView.setHtml(html: String?) = setText(html?.run { Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY) }, TextView.BufferType.SPANNABLE)

/** 委派至 [ContextCompat.getDrawable]。 */
fun View.getDrawableCompat(@DrawableRes resId: Int): Drawable  = ContextCompat.getDrawable(context, resId)!!

/** 取得此群組元素的所有子 View。*/
val ViewGroup.children: List<View> get() = (0 until childCount).mapNotNull { getChildAt(it) }

/**
 * 新增多個 View。
 * [index] 為 0 時表示從第一個 View 開始。
 * [index] 為 -1 時表示從最後一個 View 開始。
 * */
@JvmOverloads
fun ViewGroup.addAllViews(views: Collection<View>, params: ViewGroup.LayoutParams? = null, index: Int = -1) {
    // With index -1 each View is appended in order; otherwise View i goes to position index + i,
    // so A, B and C with index 2 land at 2, 3 and 4 in the same order. A null params selects the
    // addView overloads without params.
    if (index == -1) params?.also { views.forEach { addView(it, params) } } ?: views.forEach { addView(it) }
    else params?.also { views.forEachIndexed { i, view -> addView(view, i+index, params) } } ?: views.forEachIndexed { i, view -> addView(view, i+index) }
}

/**
 * 新增多個 View。
 * */
fun ViewGroup.addAllViews(views: Collection<View>, width: Int, height: Int) = views.forEach{addView(it, width, height)}

/**
 * 提供此 View 的父 ViewGroup。
 * 若為 null，則此 View 不含父層。
 */
val View.parentView get() = parent as? ViewGroup

/** 委派至 [setTextSize]。*/
fun TextView.setTextSize(unit: Int/*TypedValue.屬性*/, size: Int) = setTextSize(unit, size.toFloat())

/** 取得以 [Point] 儲存的 View 位置，以視窗左上角為 0,0 給出座標。 */
fun View.getLocationPointInWindow() = IntArray(2).also { getLocationInWindow(it) }.run { Point(this[0], this[1]) }

/** 同 [getLocationPointInWindow]，但以螢幕左上角為 0,0 給出座標。*/
fun View.getLocationPointOnScreen() = IntArray(2).also { getLocationOnScreen(it) }.run{ Point(this[0], this[1]) }

/**
 * duration is the time of one full turn in milliseconds; the default repeatCount keeps the View
 * spinning until its animation is cleared.
 */
fun View.startRotateAnimation(duration:Long, repeatCount:Int = RotateAnimation.INFINITE) {
    // Turns from 0° to 360° around the View's center, because both pivots are 0.5 relative to the
    // View itself.
    val animation = RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f).apply {
        this.duration = duration
        this.repeatCount = repeatCount
        // The linear interpolator keeps the speed constant, so repeated turns join without slowing
        // down.
        interpolator = LinearInterpolator()
    }
    startAnimation(animation)
}

/**
 * Underlines the whole current text from 0 to its length and replaces the TextView's text with the
 * new string.
 */
fun TextView.drawUnderline(){
    // SpannableString copies any spans already on the text, so existing styling stays alongside
    // the underline.
    text = SpannableString(text).apply {
        setSpan(UnderlineSpan(),0,length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
// </editor-fold>

// <editor-fold desc="Java-style helpers">

/** [isVisible] を関数として設定する (false は GONE)。 */
@JvmName("setVisibleOf")
fun View?.setVisible(visible: Boolean) {
    // Delegates to the nullable isVisible property, so a null receiver is ignored and false means
    // GONE.
    isVisible = visible
}

/** [isVisible] を対象の View を引数に取って設定する (false は GONE)。 */
@JvmName("setVisibleTo")
fun setVisible(view: View?, visible: Boolean) {
    // Same as setVisible on a receiver, with the View passed as an argument for Java callers.
    view.isVisible = visible
}

/** [isVisible] の別名。 */
var View.visible: Boolean
    /**
     * The accessors carry explicit JVM names, so Java calls them as getVisibleOf and
     * setVisibleOfView.
     */
    @JvmName("getVisibleOf") get() = isVisible
    @JvmName("setVisibleOfView") set(value) {
        isVisible = value
    }

/** [children] を関数として取得する。 */
@JvmName("childrenOf")
fun ViewGroup.getChildren(): List<View> = children

/** [children] を対象の ViewGroup を引数に取って取得する。 */
@JvmName("childrenOfGroup")
fun getChildren(group: ViewGroup): List<View> = group.children

/** [parentView] を対象の View を引数に取って取得する。 */
@JvmName("parentViewOf")
fun getParentView(view: View): ViewGroup? = view.parentView

/** [isVisible] を関数として取得する。 */
@JvmName("checkVisible")
fun View?.isVisible(): Boolean = isVisible

/** [isVisible] を対象の View を引数に取って取得する。 */
@JvmName("checkVisibleOf")
fun isVisible(view: View?): Boolean = view.isVisible

/** [dpToPx] を換算の元を第 1 引数に取って呼ぶ形 (JVM 上の名前は拡張関数と重ならないようにしている) */
@JvmName("dpToPxWith")
fun dpToPx(context: Context, dp: Int): Int = context.dpToPx(dp)

/**
 * All of these share the JVM name dpToPxWith, and Java tells them apart by parameter types, so
 * each overload must keep a distinct parameter list.
 */
@JvmName("dpToPxWith")
fun dpToPx(context: Context, dp: Float): Float = context.dpToPx(dp)

/**
 * Goes through View.dpToPx, which truncates like the Context form.
 */
@JvmName("dpToPxWith")
fun dpToPx(view: View, dp: Int): Int = view.dpToPx(dp)

@JvmName("dpToPxWith")
fun dpToPx(view: View, dp: Float): Float = view.dpToPx(dp)

/**
 * Unlike the Context and View forms, this one rounds to the nearest pixel.
 */
@JvmName("dpToPxWith")
fun dpToPx(resources: Resources, dp: Int): Int = resources.dpToPx(dp)

/**
 * Same as the Context-first form with the arguments swapped, and it also truncates.
 */
@JvmName("dpToPxWith")
fun dpToPx(dp: Int, context: Context): Int = dp.dpToPx(context)

/**
 * Rounds to the nearest whole dp, so 45 px at density 2.0 gives 23.
 */
@JvmName("pxToDpWith")
fun pxToDp(px: Int, context: Context): Int = px.pxToDp(context)

/**
 * Unrounded, as in DisplayMetrics.widthDps.
 */
@JvmName("widthDpsWith")
fun widthDps(metrics: DisplayMetrics): Float = metrics.widthDps()

/** [isDarkMode] を関数として取得する。 */
@JvmName("checkDarkMode")
fun Context.isDarkMode(): Boolean = isDarkMode

/** [uiMode] を関数として取得する。 */
@JvmName("uiModeOf")
fun Context.getUiMode(): UiMode = uiMode

// </editor-fold>
