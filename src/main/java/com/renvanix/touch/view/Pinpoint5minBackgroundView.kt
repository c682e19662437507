/*
 * Paints a four-stop vertical gradient as the view background, and on top of it draws white
 * vertical lines that split the width into dataSize columns. The constructor installs the gradient
 * and the line paint. onDraw reads dataSize, which is set from outside, each time the view draws.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.PaintDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.View
import androidx.core.view.ViewCompat
import com.renvanix.touch.R

class Pinpoint5minBackgroundView constructor(context: Context) : View(context) {

    /**
     * Number of columns; 0 or 1 draws no lines. Setting it does not call invalidate, so the lines
     * change only on the next draw.
     */
    var dataSize: Int = 0
    private val paint = Paint()

    init {
        paint.color = Color.WHITE
        paint.strokeWidth = resources.getDimension(R.dimen.dp05)
        val background = PaintDrawable().apply {
            setShape(RectShape())
            shaderFactory = object : ShapeDrawable.ShaderFactory() {
                // resize receives the drawable's current size, so the gradient always runs from
                // the top to the bottom of the present height.
                override fun resize(width: Int, height: Int): Shader {
                    return LinearGradient(
                        0F, 0F, 0F, height.toFloat(),
                        intArrayOf(
                            0xfffff0e0.toInt(),
                            0xfffff8f0.toInt(),
                            0xffeeeeee.toInt(),
                            0xffd8e6ff.toInt()
                        ),
                        floatArrayOf(
                            0.0f, 0.25f, 0.51f, 1.0f
                        ),
                        Shader.TileMode.REPEAT
                    )
                }
            }
        }
        ViewCompat.setBackground(this, background)
    }

    override fun onDraw(canvas: Canvas) {
        // The zero checks keep the division below from dividing by zero and skip drawing before
        // layout.
        if (dataSize != 0) {
            if (width != 0 && height != 0) {
                for (i in 1 until dataSize) {
                    // Integer division comes first. Width 1000 with dataSize 3 gives a step of
                    // 333, so lines fall at 333 and 666, and the last column takes the remainder
                    // of 334 px.
                    val x = (width / dataSize * i).toFloat()
                    canvas.drawLine(x, 0f, x, height.toFloat(), paint)
                }
            }
        }
        super.onDraw(canvas)
    }
}
