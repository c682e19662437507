package com.renvanix.touch.view.wnimap

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.renvanix.android.util.Bitmaps
import com.renvanix.touch.databinding.ViewWniMapBinding
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.MapResource
import com.renvanix.touch.model.RadarMapData
import com.renvanix.touch.model.Velocity4
import com.renvanix.touch.model.WeatherMapData
import com.renvanix.touch.view.FlingGestureDetector
import com.renvanix.util.Logger

/**
 * 日本地図を地域ごとに表示するビュー。(雨雲レーダー、天気予報、気象警報で使用)
 *
 * 地図は幅に合わせて拡大し、上下中央に置く ([WniMapDisplayInfo])。
 * 地域をタップするとその地域の地図に切り替え、地域の外をタップすると1つ上の地域に戻る。
 * 下位の地域を持たない地域のタップは [OnAreaSelectedListener] に通知する。
 * [addOverlay] で加えた画像は地図と同じ範囲に重ねて表示する。
 */
class WniMapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 地図の種類。地図画像はどれも mapWidth x mapHeight の座標系で作られている。
     */
    enum class Type(val rootArea: Area, val mapWidth: Int, val mapHeight: Int, private val resources: Map<Area, MapResource>) {
        RADAR(Area.JAPAN, 768, 1366, RadarMapData.map),
        WEATHER(Area.JAPAN, 768, 1366, WeatherMapData.map),
        WARNING(Area.JAPAN, 768, 1366, WeatherMapData.map);

        internal fun resourceOf(area: Area): MapResource? = resources[area]
    }

    fun interface OnMapLayoutListener {
        fun onMapLayout(sender: WniMapView, isFirstLayout: Boolean)
    }

    fun interface OnAreaChangingListener {
        fun onAreaChanging(sender: WniMapView, from: Area, to: Area)
    }

    fun interface OnAreaChangedListener {
        fun onAreaChanged(sender: WniMapView, area: Area, isRootArea: Boolean, hasSubArea: Boolean)
    }

    fun interface OnFlingListener {
        fun onFling(sender: WniMapView, direction: Velocity4)
    }

    fun interface OnAreaSelectedListener {
        fun onAreaSelected(sender: WniMapView, area: Area)
    }

    private val binding = ViewWniMapBinding.inflate(LayoutInflater.from(context), this, true)

    /** 表示中の地域 */
    var currentArea: Area = MAP_TYPE.rootArea
        private set

    /** タップ判定用の画像 (緑の値が地域の colorCode)。必要になった時に読み込む */
    private var touchBitmap: Bitmap? = null

    private var laidOut = false

    private var displayInfo = WniMapDisplayInfo.NONE

    private var onMapLayoutListener: OnMapLayoutListener? = null
    private var onAreaChangingListener: OnAreaChangingListener? = null
    private var onAreaChangedListener: OnAreaChangedListener? = null
    private var onFlingListener: OnFlingListener? = null
    private var onAreaSelectedListener: OnAreaSelectedListener? = null

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onTap(e.x, e.y)
            return true
        }
    })

    private val flingDetector = FlingGestureDetector(context).apply {
        addFlingListener { orientation ->
            val direction = when (orientation) {
                FlingGestureDetector.Orientation.FLICK_UP -> Velocity4.BOTTOM_TO_TOP
                FlingGestureDetector.Orientation.FLICK_DOWN -> Velocity4.TOP_TO_BOTTOM
                FlingGestureDetector.Orientation.FLICK_LEFT -> Velocity4.RIGHT_TO_LEFT
                FlingGestureDetector.Orientation.FLICK_RIGHT -> Velocity4.LEFT_TO_RIGHT
            }
            onFlingListener?.onFling(this@WniMapView, direction)
        }
    }

    init {
        binding.mapImage.scaleType = ImageView.ScaleType.FIT_XY
        binding.mapFlash.scaleType = ImageView.ScaleType.FIT_XY
        binding.mapFlash.visibility = GONE
        binding.mapTouchMask.visibility = GONE
        // 切り替え中のタップは地図に渡さない
        binding.mapTouchMask.isClickable = true
        showMap()
    }

    fun setOnMapLayoutListener(listener: OnMapLayoutListener?) {
        onMapLayoutListener = listener
    }

    fun setOnAreaChangingListener(listener: OnAreaChangingListener?) {
        onAreaChangingListener = listener
    }

    fun setOnAreaChangedListener(listener: OnAreaChangedListener?) {
        onAreaChangedListener = listener
    }

    fun setOnFlingListener(listener: OnFlingListener?) {
        onFlingListener = listener
    }

    fun setOnAreaSelectedListener(listener: OnAreaSelectedListener?) {
        onAreaSelectedListener = listener
    }

    /**
     * 表示する地域を切り替えます。地域が変わる場合は切り替えの前後にリスナーへ通知します。
     *
     * @param animate true の場合、前の地図からフェードで切り替える
     */
    fun setCurrentArea(area: Area, animate: Boolean) {
        val from = currentArea
        if (area == from) {
            return
        }
        onAreaChangingListener?.onAreaChanging(this, from, area)

        if (animate && binding.mapImage.drawable != null) {
            startFadeFrom()
        }
        currentArea = area
        showMap()

        onAreaChangedListener?.onAreaChanged(this, area, area == MAP_TYPE.rootArea, hasSubArea(MAP_TYPE, area))
    }

    /**
     * 1つ上の地域を表示できるかどうか
     */
    fun hasParentArea(): Boolean {
        val parent = currentArea.parent
        return currentArea != MAP_TYPE.rootArea && parent != null && canShowArea(MAP_TYPE, parent)
    }

    /**
     * 1つ上の地域に戻ります。
     */
    fun gotoParentArea() {
        if (hasParentArea()) {
            setCurrentArea(currentArea.parent, true)
        }
    }

    /**
     * 地図に重ねて表示する View を追加します。画像は地図と同じ範囲に引き伸ばして表示します。
     */
    fun addOverlay(view: View) {
        if (view.parent === binding.mapOverlay) {
            return
        }
        (view.parent as? ViewGroup)?.removeView(view)
        if (view is ImageView) {
            view.scaleType = ImageView.ScaleType.FIT_XY
        }
        binding.mapOverlay.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun removeOverlay(view: View) {
        binding.mapOverlay.removeView(view)
    }

    fun clearOverlay() {
        binding.mapOverlay.removeAllViews()
    }

    private fun showMap() {
        val resource = MAP_TYPE.resourceOf(currentArea) ?: return
        binding.mapImage.setImageResource(resource.fullMap)
        Bitmaps.recycle(touchBitmap)
        touchBitmap = null
    }

    /**
     * 前の地図を上に重ね、フェードアウトさせます。その間のタップは受け付けません。
     */
    private fun startFadeFrom() {
        binding.mapFlash.setImageDrawable(binding.mapImage.drawable)
        binding.mapFlash.alpha = 1f
        binding.mapFlash.visibility = VISIBLE
        binding.mapTouchMask.visibility = VISIBLE
        ObjectAnimator.ofFloat(binding.mapFlash, View.ALPHA, 1f, 0f).apply {
            duration = FADE_DURATION
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.mapFlash.visibility = GONE
                    binding.mapFlash.setImageDrawable(null)
                    binding.mapTouchMask.visibility = GONE
                }
            })
            start()
        }
    }

    /**
     * タップした位置の地域に応じて、地域を切り替えるか選択を通知します。
     */
    private fun onTap(x: Float, y: Float) {
        val map = binding.root
        if (map.width <= 0 || map.height <= 0) {
            return
        }
        val rx = (x - map.left) / map.width
        val ry = (y - map.top) / map.height
        // 地図の外は無視する
        if (rx < 0f || ry < 0f || rx >= 1f || ry >= 1f) {
            return
        }
        val area = findArea(rx, ry)
        Logger.d(TAG, "onTap() (%f, %f) -> %s", rx, ry, area)
        when {
            // 地域のない所をタップした場合は1つ上の地域に戻る
            area == null -> gotoParentArea()
            area.parent == currentArea && canShowArea(MAP_TYPE, area) -> setCurrentArea(area, true)
            else -> onAreaSelectedListener?.onAreaSelected(this, area)
        }
    }

    /**
     * 地図上の相対位置 (0 以上 1 未満) にある地域を返します。地域のない所では null。
     */
    internal fun findArea(rx: Float, ry: Float): Area? {
        val bitmap = touchBitmap ?: MAP_TYPE.resourceOf(currentArea)
            ?.let { BitmapFactory.decodeResource(resources, it.targetMap) }
            ?.also { touchBitmap = it }
            ?: return null
        val color = bitmap.getPixel((rx * bitmap.width).toInt(), (ry * bitmap.height).toInt())
        if (Color.alpha(color) == 0 || Color.green(color) == 0) {
            return null
        }
        return Area.ofColor(Color.green(color))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        flingDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        displayInfo = WniMapDisplayInfo.calculate(measuredWidth, measuredHeight, MAP_TYPE.mapWidth, MAP_TYPE.mapHeight)
        // 地図の範囲 (幅いっぱい、高さは地図の縦横比) に合わせて中身を測り直す
        binding.root.measure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(mapDisplayHeight, MeasureSpec.EXACTLY)
        )
    }

    private val mapDisplayHeight: Int
        get() = (MAP_TYPE.mapHeight * displayInfo.scale).toInt()

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        binding.root.layout(0, displayInfo.offset, right - left, displayInfo.offset + mapDisplayHeight)
        if (changed && right - left > 0 && bottom - top > 0) {
            val isFirstLayout = !laidOut
            laidOut = true
            onMapLayoutListener?.onMapLayout(this, isFirstLayout)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Bitmaps.recycle(touchBitmap)
        touchBitmap = null
    }

    companion object {
        private const val TAG = "WniMapView"

        private const val FADE_DURATION = 300L

        /** 地図画像とタップ判定に使う地図 (各 Type とも地域の分け方は同じ) */
        private val MAP_TYPE = Type.WEATHER

        /**
         * type の地図で area を表示できるかどうか
         */
        @JvmStatic
        fun canShowArea(type: Type, area: Area?): Boolean =
            area != null && type.resourceOf(area) != null && type.rootArea.isAncestorOf(area)

        /**
         * type の地図で area の下位の地域を表示できるかどうか
         */
        @JvmStatic
        fun hasSubArea(type: Type, area: Area): Boolean = area.children.any { canShowArea(type, it) }
    }
}
