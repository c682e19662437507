/*
 * Puts a dimmed tutorial overlay on a given layout and shows how to swipe a ViewPager2 by moving a
 * finger image while fake-dragging the pager. start builds the overlay, attaches it and notifies
 * the listener. Once the finger image is laid out, onGlobalLayout fades the overlay in, begins the
 * fake drag and calls startAnimation. startAnimation calls itself from animator end callbacks,
 * switching between forward and backward legs, and calls stop after three back-and-forth cycles.
 * stop, also wired to the close controls, cancels the animations, fades the overlay out, detaches
 * it and then reports the finish.
 */
package com.renvanix.touch.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.renvanix.android.util.removeGlobalLayoutListener
import com.renvanix.android.util.setGlobalLayoutListener
import com.renvanix.util.Logger

import wni.RenvanixTouch.jp.R

/**
 * Listens for global layout so the demonstration begins only after the finger image has been
 * measured and placed.
 */
class MyWeatherTutorialManager : ViewTreeObserver.OnGlobalLayoutListener {
    private lateinit var tutorialView: RelativeLayout
    private lateinit var fingerView: ImageView
    private var viewPager: ViewPager2? = null
    private var fakeDragAnimator: ValueAnimator? = null
    private var showTutorialListener: MyWeatherTutorialListener? = null

    /**
     * チュートリアルを開始します
     */
    fun start(
        context: Context,
        root: RelativeLayout,
        viewPager: ViewPager2,
        listener: MyWeatherTutorialListener
    ) {
        // Kept so scrollOffset and the fake-drag calls can reach the pager until stop clears it.
        this@MyWeatherTutorialManager.viewPager = viewPager
        showTutorialListener = listener
        // Also assigns tutorialView and fingerView; stop and the animations read these lateinit
        // properties, so calling stop before start throws.
        val tutorialView = createTutorialView(context)
        // The overlay is added hidden and only becomes visible in onGlobalLayout.
        root.addView(tutorialView)
        listener.onStartTutorial()
    }

    /**
     * チュートリアルをストップします
     */
    fun stop() {
        // Makes any later startAnimation call return at once, which ends the chain of legs.
        requestStop = true

        fingerView.animate().cancel()

        // With requestStop already set, an end callback fired by cancel cannot start another leg;
        // the listeners are then dropped.
        fakeDragAnimator?.run {
            cancel()
            removeAllUpdateListeners()
            removeAllListeners()
        }

        // Fades out over 300 ms with no delay; only when the fade ends is the overlay hidden,
        // emptied, detached and the listener told.
        tutorialView.animate().run {
            startDelay = 0
            duration = 300
            alpha(0f)
            withEndAction {
                tutorialView.visibility = View.GONE
                tutorialView.removeAllViews()
                (tutorialView.parent as? ViewGroup)?.removeView(tutorialView)
                showTutorialListener?.onFinishTutorial()
            }
            start()
        }

        // Ending the fake drag lets the pager settle on a page; clearing the field then makes
        // scrollOffset return 0.
        viewPager?.let {
            if (it.isFakeDragging) it.endFakeDrag()
        }
        viewPager = null
    }

    /**
     * チュートリアル画面をCreate
     */
    private fun createTutorialView(context: Context): RelativeLayout {
        tutorialView = RelativeLayout(context).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            // Stays hidden until the fade-in started from onGlobalLayout.
            visibility = View.GONE
            setBackgroundColor(ContextCompat.getColor(context, R.color.alpha_50_black))
            setOnClickListener {
                // 背面へのタップを止める
            }
        }

        // Square finger image pinned to the right edge and centred vertically; the forward legs
        // move its x.
        fingerView = ImageView(context).apply {
            val size = context.getDimen(R.dimen.dp150)
            layoutParams = RelativeLayout.LayoutParams(size, size).apply {
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                addRule(RelativeLayout.CENTER_VERTICAL)
                marginEnd = context.getDimen(R.dimen.dp30)
            }
            // The fixed id lets the description be placed above this image with
            // RelativeLayout.ABOVE; 1001 plays the same role for the close text.
            id = 1000
            setImageResource(R.drawable.myweather_tutorial_finger)
            // Registers this manager so onGlobalLayout runs once the image is laid out.
            setGlobalLayoutListener(this@MyWeatherTutorialManager)
        }

        val description = TextView(context)
        description.apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ABOVE, 1000)
                bottomMargin = context.getDimen(R.dimen.dp10)
            }

            setText(R.string.turn_the_page_to_the_next_menu)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26.0f)
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
        }

        val doneButton = TextView(context)
        doneButton.apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                bottomMargin = context.getDimen(R.dimen.dp20)
            }

            id = 1001
            setText(R.string.close)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f)
            setTextColor(Color.WHITE)
            // Both the close text and its image call stop, so stop can also run while a leg is
            // still animating.
            setOnClickListener { stop() }
        }

        val doneButtonTailRightImageView = ImageView(context)
        doneButtonTailRightImageView.apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.LEFT_OF, 1001)
                addRule(RelativeLayout.ALIGN_TOP, 1001)
                addRule(RelativeLayout.ALIGN_BOTTOM, 1001)
                topMargin = context.getDimen(R.dimen.dp5)
                bottomMargin = topMargin
            }

            setImageResource(R.drawable.tutorial_close)
            setOnClickListener { stop() }
        }

        tutorialView.run {
            addView(fingerView)
            addView(description)
            addView(doneButton)
            addView(doneButtonTailRightImageView)
        }

        return tutorialView
    }

    /**
     * One sixth of the pager width, for example 720 px gives 120; 0 once viewPager is null. The
     * finger travel and the drag distance both use it.
     */
    private val scrollOffset: Int
        get() = viewPager?.let { it.width / 6 } ?: 0

    /**
     * フェイクドラッグ量を求めるための前回の位置
     * */
    private var prevDragPosition = 0

    /**
     * 左右を3回ずつスクロールするアニメーションのカウント
     * */
    private var animationCount = 0

    /**
     * Checked at the top of startAnimation; once stop sets it, no further leg starts.
     */
    @Suppress("MayBeConstant")
    private var requestStop = false

    /**
     * 指を動かしながらViewPagerをフェイクドラッグするアニメーション
     */
    private fun startAnimation(forward: Boolean) {
        if (requestStop) return

        // Forward legs move the drag value from 0 up to scrollOffset, and backward legs move it
        // back down to 0.
        val startPosition = if (forward) 0 else scrollOffset
        val endPosition = if (forward) scrollOffset else 0

        // Forward legs slide the finger left by scrollOffset in step with the drag. Backward legs
        // fade the finger out in place, then shift it right by scrollOffset so the next forward
        // leg starts from the original spot.
        if (forward) {
            fingerView.animate().run {
                startDelay = 500
                duration = 500
                xBy(-scrollOffset.toFloat())
                withStartAction {
                    // 次の移動前にalpha=1にもどす
                    fingerView.alpha = 1f
                }
                start()
            }
        } else {
            fingerView.animate().run {
                startDelay = 500
                duration = 500
                alpha(0f)
                withEndAction {
                    // alpha=0にして次の移動の準備
                    fingerView.x += scrollOffset
                }
                start()
            }
        }

        // Uses the same 500 ms delay and duration as the finger animation so the two stay in step;
        // stored so stop can cancel it.
        fakeDragAnimator = ValueAnimator.ofInt(startPosition, endPosition).apply {
            startDelay = 500
            duration = 500
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // A cycle counts only after its backward leg, so with the limit of 3 there are
                    // three forward and three backward legs before stop.
                    if (!forward) animationCount++
                    if (animationCount < 3) {
                        startAnimation(!forward)
                    } else {
                        stop()
                    }
                }
            })
            addUpdateListener {
                val dragPosition = it.animatedValue as Int
                // Turns the absolute animated value into a per-frame delta with the sign flipped.
                // Going from 0 to 40 gives fakeDragBy(-40), a leftward drag; backward legs give
                // positive deltas that drag the pages back.
                val offset = (prevDragPosition - dragPosition).toFloat()
                // Not reset between legs: each leg starts at the value where the previous one
                // ended, so its first frame gives a delta of about 0.
                prevDragPosition = dragPosition
                viewPager?.fakeDragBy(offset)
                Logger.d(this, "fakeDragBy: $offset")
            }
            start()
        }
    }

    /**
     * Removed first so that later layout passes, such as those caused by moving the finger, do not
     * restart the fade-in and the legs.
     */
    override fun onGlobalLayout() {
        // 生成されたら一度でOK
        fingerView.removeGlobalLayoutListener(this)

        // Alpha is zeroed before the start action sets VISIBLE, so the overlay never appears at
        // full opacity.
        tutorialView.alpha = 0f
        tutorialView.animate().run {
            startDelay = 500
            duration = 500
            alpha(1f)
            withStartAction {
                tutorialView.alpha = 0f
                tutorialView.visibility = View.VISIBLE
            }
            withEndAction {
                // フェイクドラッグを開始
                viewPager?.let {
                    // Begins the fake drag only if one is not already running, just before the
                    // first forward leg.
                    if (!it.isFakeDragging) it.beginFakeDrag()
                }
                // 0 -> scroll offset
                //　animation start（左へ3回移動）
                startAnimation(true)
            }
            start()
        }
    }

    companion object
}

/**
 * Pixel size of a dimension resource, as returned by getDimensionPixelSize.
 */
private fun Context.getDimen(@DimenRes id: Int) = resources.getDimensionPixelSize(id)
