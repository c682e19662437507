/*
 * Draws a filled circle with an optional stroked border, always at the canvas origin with a
 * diameter of size pixels, whatever getBounds holds. Each setter rebuilds only what it affects:
 * size rebuilds the path, border color and width rebuild the border paint, and fill color rebuilds
 * the fill paint. setAlpha and setColorFilter push their values into both paints. Paint updates,
 * path updates and draw all lock on the drawable itself, so draw never sees a paint that is only
 * partly updated. A null paint means that part is not drawn.
 */
package com.renvanix.touch.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * 円を描くシンプルなDrawableです。
 *
 * 以下の属性を設定できます。
 * - サイズ
 * - 枠色
 * - 枠サイズ
 * - 円の色
 *
 */
class CircleDrawable : Drawable() {
    // 円パス
    private lateinit var path: Path
    // 円パス描画用の塗りパレット
    private var fillPaint: Paint? = null
    // 円パス描画用の枠パレット
    private var borderPaint: Paint? = null
    // ColorFilter
    private var _colorFilter: ColorFilter? = null
    // Alpha
    private var _alpha: Int = 255

    /**
     * 円のサイズを返します。
     */
    var size: Int = 15
        set(size) {
            // The check runs before assignment, so a rejected size keeps the old size and path.
            if (size < 1) throw IllegalArgumentException("1ピクセル未満のサイズは指定できません")
            field = size
            updatePath()
        }

    /**
     * 枠の色を返します。 `0` の場合は枠色はありません。
     */
    var borderColor: Int = Color.WHITE
        set(color) {
            field = color
            updateBorderPaint()
        }

    /**
     * 枠の幅を返します。 `0` の場合は枠色はありません。
     */
    var borderWidth: Int = 3
        set(width) {
            field = width
            updateBorderPaint()
        }

    /**
     * 円の塗りの色を返します。 `0` の場合は塗りはありません。
     */
    var fillColor: Int = Color.BLACK
        set(color) {
            field = color
            updateFillPaint()
        }

    // 初期値の設定後にパスとパレットを作る
    init {
        // Property initializers assign fields without running their setters, so the path and
        // paints must be built here. Without this, draw would hit the uninitialized lateinit path.
        updatePath()
        updateBorderPaint()
        updateFillPaint()
    }

    private fun updateBorderPaint() {
        synchronized(this) {
            val color: Int = borderColor
            val width: Float = borderWidth.toFloat()

            // 枠パレット更新
            if (color == 0 || width <= 0) {
                borderPaint = null
            } else {
                // An existing paint is reused, and only its values are updated.
                var paint: Paint? = borderPaint
                if (paint == null) {
                    paint = Paint()
                    paint.style = Paint.Style.STROKE
                    paint.isAntiAlias = true
                    borderPaint = paint
                }
                paint.color = color
                paint.strokeWidth = width
                // Alpha is set after color, so the drawable's alpha, not the color's own alpha
                // channel, decides the paint alpha.
                paint.alpha = _alpha
                paint.colorFilter = _colorFilter
            }
        }
    }

    private fun updateFillPaint() {
        synchronized(this) {
            val color: Int = fillColor

            // 塗りパレット更新
            if (color == 0) {
                fillPaint = null
            } else {
                var paint: Paint? = fillPaint
                if (paint == null) {
                    paint = Paint()
                    paint.style = Paint.Style.FILL
                    paint.isAntiAlias = true
                    fillPaint = paint
                }
                paint.color = color
                paint.alpha = _alpha
                paint.colorFilter = _colorFilter
            }
        }
    }

    private fun updatePath() {
        synchronized(this) {
            // A size of 15 gives a radius of 7.5, so the circle is centred at (7.5, 7.5) and spans
            // 0 to 15 on both axes.
            val radius: Float = size.toFloat() / 2
            path = Path()
            path.addCircle(radius, radius, radius, Path.Direction.CW)
            path.close()
        }
    }

    override fun draw(canvas: Canvas) {
        synchronized(this) {
            // The fill is drawn first and the border second, so the border stays on top of the
            // fill.
            fillPaint?.run { canvas.drawPath(path, this) }
            borderPaint?.run { canvas.drawPath(path, this) }
        }
    }

    override fun setColorFilter(cf: ColorFilter?) {
        _colorFilter = cf
        updateBorderPaint()
        updateFillPaint()
    }

    override fun setAlpha(a: Int) {
        _alpha = a
        updateBorderPaint()
        updateFillPaint()
    }

    /**
     * The intrinsic and minimum sizes all equal size, matching the diameter of the path.
     */
    override fun getIntrinsicHeight() = size
    override fun getIntrinsicWidth() = size
    override fun getMinimumWidth() = size
    override fun getMinimumHeight() = size

    @Suppress("DEPRECATION")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
