/*
 * A line view whose measured height is forced to a fixed dimension, while its width is measured as
 * usual. The colour comes from android:background or else from the default line colour.
 */
package com.renvanix.android.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.renvanix.touch.R

class Separator @JvmOverloads constructor(
        context : Context,
        attrs : AttributeSet? = null,
        defStyle : Int = R.attr.separatorStyle
    ) : View(context, attrs, defStyle) {

    /**
     * The pixel height used by onMeasure, whatever height the parent offers.
     */
    private var mViewHeight : Int = 1

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.Separator, defStyle, R.style.SeparatorStyle)

        this.mViewHeight = resources.getDimensionPixelSize(R.dimen.app_base_line_height)

        // An android:layout_height dimension from the attributes overrides the default dimension.
        if (a.peekValue(R.styleable.Separator_android_layout_height)?.type == TypedValue.TYPE_DIMENSION) {
            mViewHeight = a.getDimensionPixelOffset(R.styleable.Separator_android_layout_height, mViewHeight)
        }

        val defaultColor = ContextCompat.getColor(context, R.color.app_base_line)

        if (a.hasValue(R.styleable.Separator_android_background)) {
            setBackgroundColor(a.getColor(R.styleable.Separator_android_background, defaultColor))
        } else {
            setBackgroundColor(defaultColor)
        }

        a.recycle()
    }

    override fun onConfigurationChanged(newConfig : Configuration) {
        super.onConfigurationChanged(newConfig)

        // A configuration change reloads the resource height, which drops any height taken from
        // android:layout_height.
        this.mViewHeight = resources.getDimensionPixelSize(R.dimen.app_base_line_height)
    }

    override fun onMeasure(widthMeasureSpec : Int, heightMeasureSpec : Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, mViewHeight)
    }

}
