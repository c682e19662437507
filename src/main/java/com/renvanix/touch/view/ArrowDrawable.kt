/*
 * Draws an arrowhead inside a square of side size, filled and optionally outlined, and builds wind
 * arrows from it. Setting size, dent or sharp rebuilds the path. Setting colors, border width,
 * alpha or the color filter rebuilds the paints; a transparent color or a non-positive border
 * width drops that paint, so draw skips it. Path and paint rebuilds and draw all synchronize on
 * the instance. The companion factory maps wind speed to a taper and a color resource and wind
 * direction to a rotation, and createBitmap renders the arrow at size by size.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.renvanix.touch.R
import com.renvanix.touch.model.Direction16

import kotlin.jvm.JvmStatic

class ArrowDrawable : Drawable() {

    private lateinit var path: Path
    /**
     * Null whenever the outline should not be drawn; only updateBorderPaint assigns it, and
     * fillPaint follows the same rule for the fill.
     */
    private var borderPaint: Paint? = null
    private var fillPaint: Paint? = null

    private var colorFilterValue: ColorFilter? = null
    /**
     * Alpha applied to both paints; 0xff is fully opaque.
     */
    private var alphaValue = 0xff

    /**
     * 回転角度(度)
     */
    var rotation = 0f

    /**
     * 矢印の大きさ(>=1)
     */
    var size = 15
        set(value) {
            if (value < 1) throw IllegalArgumentException("1ピクセル未満のサイズは指定できません")
            field = value
            // The dent and sharp values are kept as they are; only the path is rebuilt with the
            // new size.
            updatePath()
        }

    /**
     * 縁の色
     */
    @ColorInt
    var borderColor: Int = Color.WHITE
        set(value) {
            field = value
            updateBorderPaint()
        }

    /**
     * 縁の幅
     */
    var borderWidth = 3
        set(value) {
            field = value
            updateBorderPaint()
        }

    /**
     * 塗りつぶし部分の色
     */
    @ColorInt
    var fillColor: Int = Color.BLACK
        set(value) {
            field = value
            updateFillPaint()
        }

    /**
     * くぼみの深さ(>=0, <size)
     */
    var dent = 5
        set(value) {
            if (value < 0) throw IllegalArgumentException("凹みは負にできません")
            // With the default size 15, a dent from 0 to 14 is accepted.
            if (size <= value) throw IllegalArgumentException("凹みをサイズと同じ大きさにはできません")
            field = value
            updatePath()
        }

    /**
     * シャープさ(>=0, <size/2)
     */
    var sharp = 0f
        set(value) {
            if (value < 0) throw IllegalArgumentException("シャープさは負にできません")
            // size / 2 is integer division, so with size 15 the limit is 7 and sharp must stay
            // below 7.
            if (size / 2 <= value) throw IllegalArgumentException("シャープさはサイズの半分よりも大きくできません")
            field = value
            updatePath()
        }

    /**
     * Only the path is built here; the paints stay null until a color, width, alpha or
     * color-filter setter runs, so draw paints nothing before then.
     */
    init {
        updatePath()
    }

    // alpha値を透明度(0-255)で指定
    private fun applyAlpha(alpha: Int) {
        alphaValue = alpha
        updateBorderPaint()
        updateFillPaint()
    }

    // colorFilterを指定
    private fun applyColorFilter(colorFilter: ColorFilter?) {
        colorFilterValue = colorFilter
        updateBorderPaint()
        updateFillPaint()
    }

    private fun updateBorderPaint() = synchronized(this) {
        val color = borderColor
        val width = borderWidth.toFloat()
        // A transparent color or zero width removes the outline rather than stroking it invisibly.
        if (color == Color.TRANSPARENT || width <= 0) {
            borderPaint = null
            return@synchronized
        }
        val paint = borderPaint ?: Paint().also {
            borderPaint = it
        }
        paint.apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
            this.color = color
            strokeWidth = width
            // Alpha is set after color, so it replaces the alpha channel of borderColor.
            alpha = alphaValue
            colorFilter = colorFilterValue
        }
    }

    private fun updateFillPaint() = synchronized(this) {
        val color = fillColor
        if (color == Color.TRANSPARENT) {
            fillPaint = null
            return@synchronized
        }
        val paint = fillPaint ?: Paint().also {
            fillPaint = it
        }
        paint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
            this.color = color
            alpha = alphaValue
            colorFilter = colorFilterValue
        }
    }

    /**
     * Traces from the point at bottom center up to the top-right corner, which is moved in by
     * sharp, down to the notch at depth dent, to the top-left corner and back. For example, size
     * 15, dent 5 and sharp 0 give (7.5,15), (15,0), (7.5,5), (0,0).
     */
    private fun updatePath() = synchronized(this) {
        val size = size.toFloat()
        val dent = dent.toFloat()
        val sharp = sharp
        path = Path().apply {
            moveTo(size / 2f, size)
            lineTo(size - sharp, 0f)
            // With dent 0 the notch is skipped, leaving a plain triangle.
            if (0f < dent) {
                lineTo(size / 2f, dent)
            }
            lineTo(sharp, 0f)
            lineTo(size / 2f, size)
            close()
        }
    }

    fun createBitmap(): Bitmap {
        // Sets this drawable's bounds so the rotation pivot is the bitmap's center; the new bounds
        // stay after the call returns.
        setBounds(0, 0, size, size)

        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        draw(canvas)

        return bitmap
    }

    /**
     * Path coordinates are not shifted by bounds.left or bounds.top, so the arrow is drawn from
     * the canvas origin; the bounds only supply the rotation pivot.
     */
    override fun draw(canvas: Canvas) = synchronized(this) {
        val rotation = rotation
        val bounds = bounds

        // canvasを回転
        if (rotation != 0f) {
            canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY())
        }
        fillPaint?.let { canvas.drawPath(path, it) }
        borderPaint?.let { canvas.drawPath(path, it) }
        if (rotation != 0f) {
            // Rotates back by the same angle, so later drawing on the canvas is not rotated.
            canvas.rotate(-rotation, bounds.exactCenterX(), bounds.exactCenterY())
        }
    }

    override fun setAlpha(alpha: Int) {
        applyAlpha(alpha)
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        applyColorFilter(colorFilter)
    }

    /**
     * Reported as translucent because the area around the arrow is transparent.
     */
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    /**
     * All intrinsic and minimum sizes equal size, so the drawable stays square.
     */
    override fun getIntrinsicHeight() = size

    override fun getIntrinsicWidth() = size

    override fun getMinimumHeight() = size

    override fun getMinimumWidth() = size

    companion object {
        /**
         * 風速表示用の矢印ドローワブルを生成
         *
         * @param speed 風速
         * @param dir 風向
         * @param size 矢印の大きさ（幅 = サイズ = 縦）
         * @return 生成された矢印ドローワブル
         *          風速や風向が0、風向が16方位で指定されていない場合などでうまく生成できなかった
         *          場合はnullが返されます
         */
        @JvmStatic
        fun create(context: Context, speed: Float?, dir: Direction16?, size: Int): ArrowDrawable? {
            // A null or zero speed, a missing or NONE direction, or a size below 1 gives no
            // drawable.
            if (speed == null || speed == 0f) return null
            if (dir == null || dir == Direction16.NONE) return null
            if (size < 1) return null

            // このカスタムView側で0度でのデフォルトの描き方を定義しているため回転させる
            val rotation = dir.toDegree()
            // sharpが大きいほど矢印が細くなる
            val sharpUnit = (size / 12f)
            // size is set before dent because the dent setter checks against the current size;
            // with the default 15, a dent of 19 for size 48 would throw. A borderWidth of 0 leaves
            // the arrow without an outline.
            val drawable = ArrowDrawable().apply {
                borderWidth = 0
                this.size = size
                // For example, size 24 gives 9.6, which truncates to 9.
                dent = (size / 2.5f).toInt() // dent:切り込みの深さ
                this.rotation = rotation
            }
            when {
                // Each band includes its lower bound and excludes its upper one, so exactly 5
                // takes the 5to8 branch. Faster bands use smaller multipliers, so the arrow widens
                // as speed rises. Setting fillColor here is also what creates fillPaint.
                0f < speed && speed < 1f -> {
                    drawable.sharp = sharpUnit * 1.9f
                    drawable.fillColor = ContextCompat.getColor(context, R.color.wind_speed_0to1)
                }
                1f <= speed && speed < 5f -> {
                    drawable.sharp = sharpUnit * 1.8f
                    drawable.fillColor = ContextCompat.getColor(context, R.color.wind_speed_1to5)
                }
                5f <= speed && speed < 8f -> {
                    drawable.sharp = sharpUnit * 1.7f
                    drawable.fillColor = ContextCompat.getColor(context, R.color.wind_speed_5to8)
                }
                8f <= speed && speed < 12f -> {
                    drawable.sharp = sharpUnit * 1.6f
                    drawable.fillColor = ContextCompat.getColor(context, R.color.wind_speed_8to12)
                }
                12f <= speed && speed < 18f -> {
                    drawable.sharp = sharpUnit * 1.5f
                    drawable.fillColor = ContextCompat.getColor(context, R.color.wind_speed_12to18)
                }
                else -> {
                    drawable.sharp = sharpUnit * 1.4f
                    drawable.fillColor = ContextCompat.getColor(context, R.color.wind_speed_max)
                }
            }
            return drawable
        }

    }
}
