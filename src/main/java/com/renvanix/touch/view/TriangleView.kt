/*
 * Draws a filled triangle over the whole view, with its direction and fill color taken from XML
 * attributes. The direction supplies a path builder, which onSizeChanged calls with the new width
 * and height. Until the view is sized, onDraw draws an empty Path. Changing fillColor updates the
 * paint that onDraw uses and requests a redraw.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.renvanix.touch.R

class TriangleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var path: Path = Path()
    /**
     * Taken from XML attributes when present, otherwise UP. onSizeChanged reads it to build the path.
     */
    private var triangleDirection: TriangleDirection = TriangleDirection.UP
    private val paint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        color = Color.BLACK
    }
    /**
     * Assigning this recolors the paint and invalidates, so later calls from code take effect on
     * the next frame.
     */
    var fillColor = Color.BLACK
        set(value) {
            field = value
            paint.color = value
            invalidate()
        }

    init {
        attrs?.let { attrSet ->
            context.obtainStyledAttributes(attrSet, R.styleable.TriangleView).apply {
                val directionCode = getInt(R.styleable.TriangleView_direction, TriangleDirection.UP.code)
                triangleDirection = TriangleDirection.of(directionCode)
                // With XML attributes present, the fallback is white. A view built without
                // attributes gets black from the branch below. Either way the setter runs, so the
                // paint matches.
                fillColor = getColor(R.styleable.TriangleView_fillColor, Color.WHITE)
                recycle()
            }
        } ?: run {
            fillColor = Color.BLACK
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        path = triangleDirection.pathCreator(w.toFloat(), h.toFloat())
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
        super.onDraw(canvas)
    }
}
