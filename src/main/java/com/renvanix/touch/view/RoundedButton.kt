/*
 * A pill-shaped horizontal button that paints its own filled background, with an optional outline,
 * behind an optional icon and a single-line, end-ellipsized bold label. XML attributes and the
 * public setters both go through the same setters. Changing the icon or the text re-runs
 * adjustMargins, which sets visibility and margins for the icon-only, text-only or icon-and-text
 * layout. Touch events set a pressed flag that onDraw reads to choose between the normal paint and
 * a pressed paint derived from the button colour. onSizeChanged and setStrokeWidth recompute the
 * rectangle the background is drawn into.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView

import com.renvanix.android.util.brightness
import com.renvanix.touch.R
import com.renvanix.util.Strings

open class RoundedButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val iconView: AppCompatImageView
    private val textView: TextView
    private val paintButton: Paint
    private val paintButtonPressed: Paint
    private val paintStroke: Paint
    /**
     * Set while a finger is down or moving and read by onDraw to pick the pressed paint; cleared
     * on up, cancel and any other action.
     */
    private var actionDown = false
    /**
     * Null until calculateBounds first runs; drawButton draws nothing while it is null.
     */
    private var rect: RectF? = null
    /**
     * Corner radius, which calculateBounds sets to the full view height.
     */
    private var round = 0F

    /**
     * Kept so that RoundedSwitch can read the current colours before it replaces them.
     */
    internal var buttonColor = 0
    internal var textColor = 0

    /**
     * Null means no icon; adjustMargins checks this field, not the image view, to decide which
     * layout case applies.
     */
    internal var iconDrawable: Drawable? = null

    /**
     * When false, onTouchEvent consumes every event without changing the pressed state or
     * clicking.
     */
    var canClick = true

    init {
        iconView = AppCompatImageView(context)
        textView = TextView(context).apply {
            typeface = Typeface.DEFAULT_BOLD
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        paintButton = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
        paintButtonPressed = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
        paintStroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }

        minimumHeight = resources.getDimensionPixelOffset(R.dimen.dp30)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Giving the layout a background, even a transparent one, stops ViewGroup from skipping
        // onDraw, which is where the rounded shape is painted.
        setBackgroundColor(Color.TRANSPARENT)
        // addViews must run before processAttributes: the setters it calls reach adjustMargins,
        // which casts and edits the layout params that addViews attaches.
        addViews()
        processAttributes(attrs)
    }

    private fun addViews() {
        val iconSize = resources.getDimensionPixelOffset(R.dimen.dp20)

        // The icon is a fixed 20dp square at the start of the row.
        addView(iconView, LayoutParams(iconSize, iconSize))
        // The label sits in a FrameLayout that fills the rest of the row, so CENTER_HORIZONTAL
        // centres the text in the space after the icon.
        addView(
            FrameLayout(context).also {
                it.addView(
                    textView, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        this.gravity = Gravity.CENTER_HORIZONTAL
                    })
            }, LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    private fun processAttributes(attrs: AttributeSet?) {
        // Without XML attributes nothing is applied, so the colours stay 0 and there is no text or
        // stroke until the setters are called.
        if (attrs == null) return

        context.obtainStyledAttributes(attrs, R.styleable.RoundedButton).apply {
            setButtonColor(getColor(R.styleable.RoundedButton_buttonColor, Color.WHITE))
            // setIcon and setText each call adjustMargins, and the second call leaves a layout
            // that matches both values.
            setIcon(getDrawable(R.styleable.RoundedButton_icon))
            setText(getString(R.styleable.RoundedButton_text) ?: "")
            setTextSize(
                getDimension(
                    R.styleable.RoundedButton_textSize, resources.getDimension(R.dimen.dp12)
                )
            )
            setTextColor(getColor(R.styleable.RoundedButton_textColor, Color.BLACK))
            setStrokeColor(getColor(R.styleable.RoundedButton_strokeColor, Color.TRANSPARENT))
            // The default width of 0 leaves the outline undrawn, because drawButton strokes only
            // positive widths.
            setStrokeWidth(getDimension(R.styleable.RoundedButton_strokeWidth, 0F))
            recycle()
        }
    }

    /**
     * Picks one of three layouts from the icon and the text. When there is neither, no branch
     * matches and the visibilities and margins from the previous call stay in place.
     */
    private fun adjustMargins() {
        when {
            // Icon and text: the icon is inset 7dp from the left and 5dp at top and bottom, and
            // the text gets 10dp after the icon and 15dp from the right edge.
            iconDrawable != null && !Strings.isEmpty(textView.text) -> {
                iconView.visibility = VISIBLE
                textView.visibility = VISIBLE
                (iconView.layoutParams as MarginLayoutParams).also {
                    it.leftMargin = resources.getDimensionPixelOffset(R.dimen.dp7)
                    it.topMargin = resources.getDimensionPixelOffset(R.dimen.dp5)
                    it.bottomMargin = resources.getDimensionPixelOffset(R.dimen.dp5)
                }
                (textView.layoutParams as MarginLayoutParams).also {
                    it.leftMargin = resources.getDimensionPixelOffset(R.dimen.dp10)
                    it.rightMargin = resources.getDimensionPixelOffset(R.dimen.dp15)
                }
            }
            // Icon only: the text is hidden and the icon gets an even 5dp margin on every side.
            iconDrawable != null -> {
                iconView.visibility = VISIBLE
                textView.visibility = GONE
                (iconView.layoutParams as MarginLayoutParams).also {
                    val margin = resources.getDimensionPixelOffset(R.dimen.dp5)
                    it.leftMargin = margin
                    it.topMargin = margin
                    it.bottomMargin = margin
                    it.rightMargin = margin
                }
            }
            // Text only: the icon is removed from the layout and the text gets 15dp on both sides.
            !Strings.isEmpty(textView.text) -> {
                iconView.visibility = GONE
                textView.visibility = VISIBLE
                (textView.layoutParams as MarginLayoutParams).also {
                    it.leftMargin = resources.getDimensionPixelOffset(R.dimen.dp15)
                    it.rightMargin = resources.getDimensionPixelOffset(R.dimen.dp15)
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!canClick) return true

        when (event?.actionMasked) {
            // MOVE also counts as pressed, and no bounds check is made, so the pressed colour
            // stays while the finger is down anywhere.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> actionDown = true
            MotionEvent.ACTION_UP -> {
                actionDown = false
                // The click fires on every ACTION_UP, before super.onTouchEvent sees the event.
                performClick()
            }
            else -> actionDown = false
        }
        // Redraws so that the pressed-state change shows at once.
        invalidate()
        // Returning true for ACTION_DOWN claims the gesture, so later MOVE and UP events reach
        // this view; other actions return the LinearLayout result.
        return if (event?.actionMasked == MotionEvent.ACTION_DOWN) true else super.onTouchEvent(
            event
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        calculateBounds()
    }

    /**
     * Insets the rectangle by half the stroke width so that the outline, which is centred on the
     * path, stays inside the view. For a 4px stroke on a 200x60 view this gives rect (2, 2, 198,
     * 58) and a radius of 60. The canvas scales a radius that large down to half the height, so
     * the short ends come out as semicircles.
     */
    private fun calculateBounds() {
        paintStroke.strokeWidth.div(2).let { margin ->
            rect = RectF(margin, margin, width - margin, height - margin)
            round = height.toFloat()
        }
    }

    override fun onDraw(canvas: Canvas) {
        when {
            actionDown -> drawButton(canvas, paintButtonPressed)
            else -> drawButton(canvas, paintButton)
        }
        // The background is painted before super.onDraw, so whatever the layout draws, and the
        // children drawn after it, appear on top.
        super.onDraw(canvas)

    }

    private fun drawButton(canvas: Canvas, paint: Paint) {
        canvas.drawColor(Color.TRANSPARENT)
        rect?.let {
            // Draw round rectangle for the button background.
            canvas.drawRoundRect(it, round, round, paint)
            // Only a positive width is stroked, because a Paint stroke width of 0 would draw a
            // one-pixel hairline.
            if (paintStroke.strokeWidth > 0.0F) {
                canvas.drawRoundRect(it, round, round, paintStroke)
            }
        }
    }

    /**
     * The pressed paint is derived from the same colour through brightness(0.8F), so it follows
     * every colour change.
     */
    fun setButtonColor(@ColorInt buttonColor: Int) {
        this.buttonColor = buttonColor
        this.paintButton.color = buttonColor
        this.paintButtonPressed.color = buttonColor.brightness(0.8F)
    }

    /**
     * Private overload that takes a drawable and is used by XML parsing; the public overload
     * resolves a drawable resource id.
     */
    private fun setIcon(drawable: Drawable?) {
        iconDrawable = drawable
        iconView.setImageDrawable(drawable)
        adjustMargins()
    }

    fun setIcon(@DrawableRes iconResId: Int) {
        setIcon(AppCompatResources.getDrawable(context, iconResId))
    }

    fun setTextColor(@ColorInt color: Int) {
        textColor = color
        textView.setTextColor(color)
    }

    fun setTextSize(textSize: Float) {
        // The size is set in raw pixels, so callers pass already-scaled values; the resource
        // overload converts with getDimension.
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    fun setTextSize(@DimenRes textSizeRes: Int) {
        this.setTextSize(resources.getDimension(textSizeRes))
    }

    fun setText(text: String) {
        textView.text = text
        adjustMargins()
    }

    fun setText(@StringRes textRes: Int) {
        setText(resources.getString(textRes))
    }

    fun setStrokeColor(@ColorInt color: Int) {
        paintStroke.color = color
        invalidate()
    }

    fun setStrokeWidth(width: Float) {
        paintStroke.strokeWidth = width
        // Recomputes the inset rectangle because it depends on half the stroke width. Before the
        // first layout the width and height are 0, and onSizeChanged later replaces the rectangle.
        calculateBounds()
        invalidate()
    }

    fun setStrokeWidth(@DimenRes strokeWidth: Int) {
        setStrokeWidth(resources.getDimension(strokeWidth))
    }
}
