/*
 * A text view that paints a drawable over its visible area whenever its text was last set to null.
 * The drawable comes from the first styleable attribute or from setPlaceholderResource. setText
 * toggles a flag that draw checks after the normal text drawing.
 */
package com.renvanix.touch.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import com.renvanix.android.util.getDrawableCompat
import com.renvanix.android.util.withAttribute
import com.renvanix.touch.R

class PlaceholderTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView( context, attrs, defStyleAttr ) {

    /**
     * Stays null when no resource is given or the id is 0, and then nothing extra is drawn.
     */
    private var placeholderDrawable: Drawable? = null

    /**
     * Field initializers run after the superclass constructor, so any setText made during
     * construction is overridden and the placeholder shows until the next setText.
     */
    private var drawPlaceholder = true

    init {
        withAttribute( R.styleable.PlaceholderTextView, attrs, defStyleAttr ) {
            // Index 0 is the first attribute in the styleable; 0 means it was not set.
            val resourceId = getResourceId( 0, 0 )
            if ( resourceId != 0 ) {
                setPlaceholderResource( resourceId )
            }
        }
    }

    /**
     * Placeholderのリソースを設定します。
     *
     * @param resId Placeholderの画像のリソースID
     */
    fun setPlaceholderResource( @DrawableRes resId: Int ) {
        placeholderDrawable = if ( 0 == resId ) {
            null
        } else {
            getDrawableCompat( resId )
        }
    }

    override fun setText( text: CharSequence?, type: TextView.BufferType? ) {
        // Only a null text enables the placeholder, and any later non-null text disables it.
        drawPlaceholder = ( text == null )
        super.setText( text, type )
    }

    override fun draw( canvas: Canvas ) {
        super.draw( canvas )
        if ( drawPlaceholder ) {
            placeholderDrawable?.let {
                // The bounds are reset on every draw so the drawable stretches over the current
                // clip area, drawn on top of the text.
                it.bounds = canvas.clipBounds
                it.draw( canvas )
            }
        }
    }

}
