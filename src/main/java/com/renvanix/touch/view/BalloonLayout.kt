/*
 * FrameLayout drawn as a speech balloon: a rounded rectangle with a downward triangle whose x
 * position the caller sets. The layout adds the triangle height to its bottom padding so its
 * children stay inside the rectangle. update passes colors and a position, corrected for the
 * horizontal margins, to the private drawable. The drawable keeps the triangle clear of the
 * corners and draws the shape three times: shadow, then border, then fill.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.ColorInt

import com.renvanix.android.util.dpToPx

/**
 * 吹き出しのようなフキダシレイアウト
 */
class BalloonLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Arguments are the background (white), the border (black), a 2dp border, a 15dp corner, a
     * 20dp triangle width, a 30dp triangle height and a starting triangle x of 0.
     */
    private val balloonDrawable = BalloonDrawable(
        0xFFFFFFFF.toInt(),
        0xFF000000.toInt(),
        context.dpToPx(2f),
        context.dpToPx(15f),
        context.dpToPx(20f),
        context.dpToPx(30f),
        0f
    )

    init {
        // 吹き出しを表示するためのスペースがいるのでそのサイズだけ下のpaddingに追加
        setPadding(
            paddingLeft,
            paddingTop,
            paddingRight,
            paddingBottom + balloonDrawable.triangleHeight.toInt()
        )
        background = balloonDrawable
        // プレビュー時に一度描画されるようにする
        if (isInEditMode) {
            // Draws a sample balloon in the layout editor, with its triangle requested at x 50.
            update(Color.WHITE, Color.DKGRAY, 50f)
        }
    }

    /**
     * 内部を指定色で塗りつぶす
     *
     * @param backgroundColor 背景色
     * @param borderColor 境界線の色
     * @param trianglePosition 吹き出しの三角部分のx座標
     */
    fun update(@ColorInt backgroundColor: Int, @ColorInt borderColor: Int, trianglePosition: Float) {
        // Margins are only read when layoutParams are MarginLayoutParams; otherwise both count as
        // zero.
        val marginLayoutParams = layoutParams as? ViewGroup.MarginLayoutParams
        val marginOffset = marginLayoutParams?.let {
            Pair(it.leftMargin, it.rightMargin)
        } ?: Pair(0, 0)
        val marginLeft = marginOffset.first
        val marginRight = marginOffset.second

        // Subtracts the mean of the two margins using integer division. For example, position 100
        // with margins 16 and 24 puts the triangle at 80; margins 15 and 16 subtract 15.
        balloonDrawable.update(backgroundColor, borderColor, trianglePosition - (marginLeft + marginRight) / 2)
    }

    private class BalloonDrawable(
        @ColorInt private var backgroundColor: Int,
        @ColorInt private var borderColor: Int,
        private val borderWidth: Float,
        private val cornerRadius: Float,
        private val triangleWidth: Float,
        val triangleHeight: Float,
        private var trianglePosition: Float
    ) : Drawable() {

        private val fillPath = Path()
        private val fillPaint = Paint().apply {
            style = Paint.Style.FILL
            strokeWidth = 0f
            color = backgroundColor // BACKGROUND
        }

        private val borderPath = Path()
        private val borderPaint: Paint = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            color = borderColor
        }

        private val shadowPath = Path()
        private val shadowPaint: Paint = Paint().apply {
            style = Paint.Style.FILL
            strokeWidth = 0f
            color = Color.BLACK
        }

        fun update(@ColorInt bgColor: Int, @ColorInt bColor: Int, position: Float) {
            backgroundColor = bgColor
            borderColor = bColor
            trianglePosition = position

            fillPaint.color = backgroundColor
            borderPaint.color = borderColor
            // Blur radius 15, offset 5 right and 5 down. It is only set here, so before the first
            // update the shadow is a plain black shape under the fill.
            shadowPaint.setShadowLayer(15f, 5f, 5f, Color.BLACK)

            invalidateSelf()
        }

        /**
         * noBorder insets the rectangle. draw passes half the stroke width for the border, so the
         * stroke's outer edge meets the canvas edge, and the full width for the shadow and fill,
         * so they sit inside the stroke.
         */
        private fun drawBalloon(canvas: Canvas, noBorder: Float, path: Path, paint: Paint) {
            // 三角部を含まないサイズ
            val rect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height - triangleHeight)
            rect.inset(noBorder, noBorder)

            // 左上からの右回りのパス
            path.run {
                reset()
                moveTo(rect.left + cornerRadius, rect.top)
                lineTo(rect.right - cornerRadius, rect.top)
                // Each corner oval is cornerRadius across, so the rounding radius is half of it;
                // arcTo joins the previous point to the arc's start with a straight line.
                arcTo(RectF(rect.right - cornerRadius, rect.top, rect.right, rect.top + cornerRadius), 270f, 90f)
                lineTo(rect.right, rect.bottom - cornerRadius)
                arcTo(RectF(rect.right - cornerRadius, rect.bottom - cornerRadius, rect.right, rect.bottom), 0f, 90f)

                // 下の三角
                val x = adjustPosition(rect)
                lineTo(x + (triangleWidth / 2f), rect.bottom)
                lineTo(x, rect.bottom + triangleHeight)
                lineTo(x - (triangleWidth / 2f), rect.bottom)

                arcTo(RectF(rect.left, rect.bottom - cornerRadius, rect.left + cornerRadius, rect.bottom), 90f, 90f)
                lineTo(rect.left, rect.top + cornerRadius)
                arcTo(RectF(rect.left, rect.top, rect.left + cornerRadius, rect.top + cornerRadius), 180f, 90f)
                close()
            }

            canvas.drawPath(path, paint)
        }

        // 三角部の位置が角の丸みにかからないように調整する
        private fun adjustPosition(rect: RectF): Float {
            val inset = RectF(rect).apply {
                inset(cornerRadius + triangleWidth / 2, 0f)
            }

            return when {
                inset.left <= trianglePosition && trianglePosition <= inset.right -> trianglePosition
                inset.left >= trianglePosition -> inset.left // 左端に寄せる
                inset.right <= trianglePosition -> inset.right
                else -> inset.centerX()
            }
        }

        override fun draw(canvas: Canvas) { // 影 境界線 BACKGROUND の順に描く
            drawBalloon(canvas, borderPaint.strokeWidth, shadowPath, shadowPaint)
            drawBalloon(canvas, borderPaint.strokeWidth / 2, borderPath, borderPaint)
            // The fill is inset by the full stroke width, so it covers the inner half of the
            // border stroke and the black shadow shape beneath it.
            drawBalloon(canvas, borderPaint.strokeWidth, fillPath, fillPaint)
        }

        override fun setAlpha(alpha: Int) {
            // ignore
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            // ignore
        }

        override fun getOpacity(): Int {
            return PixelFormat.TRANSLUCENT
        }
    }
}
