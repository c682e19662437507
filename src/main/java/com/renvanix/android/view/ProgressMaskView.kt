/*
 * A full-size overlay that shows a centred, tinted, indeterminate spinner and, unless
 * isTouchAllowed is set, swallows the touches sent to it. show and dismiss switch its visibility
 * either at once or through a fade, and animationState records which fade is running. When the
 * view is detached or its state is saved, that state is used to settle a fade at its end result.
 * SaveState carries the visibility and the touch flag across recreation.
 */
package com.renvanix.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.renvanix.touch.R

class ProgressMaskView @JvmOverloads constructor(context : Context,  attrs : AttributeSet? = null, defStyleAttr : Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val ANIMATION_STATE_NONE          = 0
        private const val ANIMATION_STATE_SHOWING       = 1
        private const val ANIMATION_STATE_DISMISSING    = 2
    }

    /**
     * When false, onTouchEvent consumes every touch sent to the mask. The flag is saved and
     * restored with the view state.
     */
    var isTouchAllowed      = false
    private val progress    = ProgressBar(context)
    /**
     * Set when a fade starts and reset to NONE by the fade's end listener. onDetachedFromWindow
     * and onSaveInstanceState read it to find the result of a fade that is still running.
     */
    private var animationState  = ANIMATION_STATE_NONE

    init {
        progress.isIndeterminate = true
        // SRC_ATOP keeps the spinner's own shape and replaces its colour with the accent.
        progress.indeterminateDrawable.colorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(context, R.color.app_base_accent), PorterDuff.Mode.SRC_ATOP)

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ProgressMaskView, defStyleAttr, 0)

            // A colour of 0 is treated as unset, so the accent tint stays.
            a.getColor(R.styleable.ProgressMaskView_loadingColor, 0).let {
                // The progress bar is still indeterminate here, so this replaces the accent filter
                // on the indeterminate drawable.
                if (it != 0) setLoadingColor(it)
            }

            a.recycle()
        }

        val progressSize = resources.getDimensionPixelSize(R.dimen.app_base_progress_size)
        // The spinner keeps a fixed square size and stays centred, whatever size the mask has.
        addView(progress, LayoutParams(progressSize, progressSize, Gravity.CENTER))

        // The default params fill the parent so the mask covers it; params passed when it is added
        // to a parent replace these.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // The layout editor gets a static determinate bar at 66 of 100 instead of the spinner.
        if (isInEditMode) {
            progress.max                = 100
            progress.isIndeterminate    = false
            progress.progress           = 66
        }
    }

    /**
     * Returning true marks the event as handled, so it does not go on to the parent.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event : MotionEvent) =
        if (isTouchAllowed) super.onTouchEvent(event) else true

    /**
     * A fade cut short by detaching is jumped to its end: a dismissing mask becomes GONE, and
     * alpha goes back to full in both cases.
     */
    override fun onDetachedFromWindow() {
        when (animationState) {
            ANIMATION_STATE_SHOWING -> {
                this.clearAnimation()
                animationState  = ANIMATION_STATE_NONE
                alpha           = 1.0f
            }
            ANIMATION_STATE_DISMISSING -> {
                this.clearAnimation()
                this.visibility = GONE
                animationState  = ANIMATION_STATE_NONE
                alpha           = 1.0f
            }
        }

        super.onDetachedFromWindow()
    }

    /**
     * Only the drawable in use at call time is tinted. If isIndeterminate changes later, the other
     * drawable keeps its previous filter.
     */
    fun setLoadingColor(loadingColor : Int) {
        if (progress.isIndeterminate) {
            progress.indeterminateDrawable?.colorFilter = PorterDuffColorFilter(loadingColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            progress.progressDrawable?.colorFilter = PorterDuffColorFilter(loadingColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * The no-argument overloads change visibility at once, without a fade.
     */
    fun show()              = show(false)
    fun show(animate : Boolean) {
        if (animate) {
            // Any running fade is cleared first, and state, alpha and visibility are set after it,
            // so these values win over whatever the old fade left.
            this.clearAnimation()
            animationState  = ANIMATION_STATE_SHOWING
            alpha           = 1.0f
            // The mask must be VISIBLE before the fade-in starts, or nothing would be drawn.
            visibility      = VISIBLE
            val ani         = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
            ani.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation : Animation) { }
                override fun onAnimationEnd(animation : Animation) {
                    animationState  = ANIMATION_STATE_NONE
                    alpha           = 1.0f
                }
                override fun onAnimationRepeat(animation : Animation) { }
            })
            startAnimation(ani)
        } else {
            visibility = VISIBLE
        }
    }

    fun dismiss()           = dismiss(false)
    fun dismiss(animate : Boolean) {
        if (animate) {
            this.clearAnimation()
            // The mask stays VISIBLE during the fade-out and becomes GONE only when the fade ends.
            animationState  = ANIMATION_STATE_DISMISSING
            alpha           = 1.0f
            val ani         = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
            ani.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation : Animation) { }
                override fun onAnimationEnd(animation : Animation) {
                    animationState  = ANIMATION_STATE_NONE
                    visibility      = GONE
                    // Alpha is reset so that a later show starts fully opaque.
                    alpha           = 1.0f
                }
                override fun onAnimationRepeat(animation : Animation) { }
            })
            startAnimation(ani)
        } else {
            visibility = GONE
        }
    }

    /**
     * Example: while dismiss(true) is fading, this.visibility is still VISIBLE, but GONE is
     * stored.
     */
    override fun onSaveInstanceState() : Parcelable {
        // a running animation is saved as the visibility it ends with
        val visibility = when (animationState) {
            ANIMATION_STATE_SHOWING     -> VISIBLE
            ANIMATION_STATE_DISMISSING  -> GONE
            else                        -> this.visibility
        }

        return SaveState(visibility, isTouchAllowed, super.onSaveInstanceState())
    }

    /**
     * A restored mask has no running fade, so alpha is forced to full. The state from the
     * superclass is passed up so View restores its own fields.
     */
    override fun onRestoreInstanceState(state : Parcelable) {
        if (state is SaveState) {
            visibility      = state.visibility
            alpha           = 1.0f
            isTouchAllowed  = state.isTouchAllowed

            super.onRestoreInstanceState(state.superState)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Writes visibility and then the touch flag as an int, after the superclass fields. The Parcel
     * constructor reads them back in that order.
     */
    private class SaveState : View.BaseSavedState {

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SaveState> {
                override fun createFromParcel(input : Parcel) = SaveState(input)
                override fun newArray(size : Int) = arrayOfNulls<SaveState>(size)
            }
        }

        val visibility      : Int
        val isTouchAllowed  : Boolean

        constructor(visibility : Int, isTouchAllowed : Boolean, superState : Parcelable?) : super(superState) {
            this.visibility     = visibility
            this.isTouchAllowed = isTouchAllowed
        }

        /**
         * Reads in the same order as writeToParcel.
         */
        private constructor(input : Parcel) : super(input) {
            this.visibility     = input.readInt()
            // Any nonzero int is read as true.
            this.isTouchAllowed = input.readInt() != 0
        }

        override fun writeToParcel(output : Parcel, flags : Int) {
            super.writeToParcel(output, flags)
            output.writeInt(visibility)
            output.writeInt(if (isTouchAllowed) 1 else 0)
        }

    }

}
