/*
 * Shows a gesture tutorial over the parent view. It captures the parent into a bitmap, dims it,
 * draws a finger image chosen by Type, and shows that bitmap in an overlay that fades in. After
 * the fade-in, an animator moves the overlay image to mimic a swipe or scroll; the overlay then
 * fades out, is removed, and the view goes GONE. A show request made while the view cannot be seen
 * is kept in toBeShown and replayed from setVisibility or onAttachedToWindow. tutorialShown blocks
 * a second start, and the running Animation and Animator are held so cancelAnimation can stop
 * them.
 */
package com.renvanix.touch.view.my

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.renvanix.android.util.Bitmaps
import com.renvanix.android.util.Medias
import com.renvanix.android.util.parentView
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ViewMyWeatherTutorialMaskBinding

class MyWeatherTutorialMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated without attaching. Its root joins this layout only while a tutorial runs:
     * showTutorial adds it and onFinishHideTutorial removes it.
     */
    private val views = ViewMyWeatherTutorialMaskBinding.inflate(LayoutInflater.from(context), this, false)
    /**
     * The fade-in or fade-out that is running. It is recorded in onAnimationStart and cleared when
     * it ends, so cancelAnimation can stop it.
     */
    private var visibilityAnimation: Animation? = null
    private var fakeDragAnimator: Animator? = null
    private var tutorialShown = false
    private var toBeShown = false
    /**
     * Read by showTutorial and startFakeDrag, so setType must run before showTutorial to change
     * the finger image and the motion.
     */
    private var type: Type = Type.SWIPE_HORIZONTAL

    init {
        // 背後へのタッチ操作を防ぐ
        views.dummyScreen.setOnTouchListener { _, _ -> true }
    }

    /**
     * チュートリアルを閉じるボタンの処理を設定する
     *
     * @param listener ボタンがタップされたときの処理
     */
    fun setOnClickCloseListener(listener: OnClickListener?) {
        views.tutorialClose.setOnClickListener(listener)
    }

    /**
     * チュートリアルの表示方法を設定する
     *
     * @param type 表示方法
     */
    fun setType(type: Type) {
        // Only the text and the bottom fade change at once; a tutorial already running keeps its
        // captured bitmap and animator.
        this.type = type
        when (type) {
            Type.SWIPE_HORIZONTAL -> {
                views.tutorialText.setText(R.string.pinpoint_tutorial_swipe_horizontal)
                views.bottomFade.visibility = GONE
            }
            Type.SCROLL_VERTICAL -> {
                views.tutorialText.setText(R.string.pinpoint_tutorial_scroll_vertical)
                views.bottomFade.visibility = VISIBLE
            }
        }
    }

    /**
     * チュートリアルが表示されているかどうかを返す
     *
     * @return チュートリアルが表示されていれば true
     */
    val isTutorialShown: Boolean
        get() = isShown && tutorialShown

    override fun setVisibility(visibility: Int) {
        // Compared before super, since afterwards both values would match. Only real changes show
        // or hide, and any state other than VISIBLE hides.
        val changed = getVisibility() != visibility
        super.setVisibility(visibility)

        if (changed)
            when (visibility) {
                VISIBLE -> if (toBeShown) showTutorial()
                else    -> hideTutorial()
            }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Replays a showTutorial call that was deferred while detached.
        if (toBeShown) showTutorial()
    }

    override fun onDetachedFromWindow() {
        if (isTutorialShown) hideTutorial()
        super.onDetachedFromWindow()
    }

    private fun cancelAnimation() {
        visibilityAnimation?.cancel()
        visibilityAnimation = null
        fakeDragAnimator?.cancel()
        fakeDragAnimator = null
    }

    /**
     * 親ビューの表示を背景に薄暗い黒色でフェードインで表示させ、
     * アニメーションの後に表示を消す
     */
    fun showTutorial() {
        // 表示されていない場合は表示にする
        if (getVisibility() != VISIBLE) visibility = VISIBLE
        // まだ画面に表示されていない場合は、表示されたときに改めて処理する
        if (!isShown) {
            // Deferred: setVisibility(VISIBLE) or onAttachedToWindow calls showTutorial again once
            // the view can be seen.
            toBeShown = true
            return
        }
        toBeShown = false
        // 既にチュートリアルが出ている場合は処理しない
        if (isTutorialShown) return
        // Set before the capture so a nested call returns at the check above; it is reset if the
        // capture yields nothing.
        tutorialShown = true

        // うっすら黒を掛けた背景を作る
        val container = parentView!!
        val bitmap = Medias.capture(container) ?: run { tutorialShown = false; return }
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.color = ContextCompat.getColor(context, R.color.alpha_50_black)
        // Covers the whole capture with the 50% black colour to dim it.
        canvas.drawRect(Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint)

        // 指のビットマップを背景に合成する
        // アニメーションは背景ごと画面を動かして表現する
        when (type) {
            Type.SWIPE_HORIZONTAL -> {
                val finger = Bitmaps.getBitmap(getResources(), R.drawable.my_weather_tutorial_finger_swipe_horizontal)
                // The finger is right-aligned and centred vertically. A 1080x1920 capture with a
                // 200x300 finger gives Rect(880, 810, 1080, 1110).
                canvas.drawBitmap(finger,
                                  Rect(0, 0, finger.getWidth(), finger.getHeight()),
                                  Rect(bitmap.getWidth() - finger.getWidth(),
                                       (bitmap.getHeight() - finger.getHeight()) / 2,
                                       bitmap.getWidth(),
                                       (bitmap.getHeight() + finger.getHeight()) / 2),
                                  null)
            }
            Type.SCROLL_VERTICAL -> {
                val finger = Bitmaps.getBitmap(getResources(), R.drawable.my_weather_tutorial_finger_scroll_vertical)
                // The finger is centred horizontally with its top at mid-height. The same sizes
                // give Rect(440, 960, 640, 1260).
                canvas.drawBitmap(finger,
                                  Rect(0, 0, finger.getWidth(), finger.getHeight()),
                                  Rect((bitmap.getWidth() - finger.getWidth()) / 2,
                                       (bitmap.getHeight()) / 2,
                                       (bitmap.getWidth() + finger.getWidth()) / 2,
                                       (bitmap.getHeight()) / 2 + finger.getHeight()),
                                  null)
            }
        }

        // ダミーの背景をかぶせて、フェードインする
        views.dummyScreen.setImageBitmap(bitmap)
        // Alpha stays 1 so only fadeIn controls what is seen. onAnimationEnd sets it to 1 again.
        views.root.setAlpha(1f)
        // The overlay fills this view at MATCH_PARENT in both directions.
        addView(views.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        fadeIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(anim: Animation) {
                visibilityAnimation = anim
            }
            override fun onAnimationEnd(anim: Animation) {
                views.root.setAlpha(1f)
                visibilityAnimation = null
                // The fake drag starts only once the fade-in has finished.
                startFakeDrag()
            }
            override fun onAnimationRepeat(anim: Animation?) {}
        })
        views.root.startAnimation(fadeIn)
    }

    /**
     * フェードインの後にダミーの画像を動かして、
     * 画面をスクロールさせているように見せるアニメーションを再生する
     */
    private fun startFakeDrag() {
        // Clears any held fade or animator before the new animator is tracked.
        cancelAnimation()
        val resId = when (type) {
            Type.SWIPE_HORIZONTAL -> R.animator.pinpoint_tutorial_fake_swipe_horizontal
            Type.SCROLL_VERTICAL  -> R.animator.pinpoint_tutorial_fake_scroll_vertical
        }
        val animator = AnimatorInflater.loadAnimator(context, resId)
        // Only the overlay image moves, so the real content beneath stays still.
        animator.setTarget(views.dummyScreen)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(anim: Animator) {
                fakeDragAnimator = anim
            }
            override fun onAnimationEnd(anim: Animator) {
                fakeDragAnimator = null
                // A finished drag starts the fade-out.
                hideTutorial()
            }
            override fun onAnimationCancel(anim: Animator) {
                fakeDragAnimator = null
                // Puts the image back at its origin so a later run starts from the same place.
                views.dummyScreen.setX(0f)
                views.dummyScreen.setY(0f)
            }
            override fun onAnimationRepeat(anim: Animator) {}
        })
        animator.start()
    }

    /**
     * かぶせたマスクの表示をフェードアウトで消す
     * 画面に表示されていない場合はアニメーションなしで消す
     */
    fun hideTutorial() {
        toBeShown = false
        // Both flags are cleared first, so a pending deferred show is dropped as well.
        tutorialShown = false
        cancelAnimation()
        // Off screen the fade would not be seen, so cleanup runs at once.
        if (isShown) {
            val fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out_fast)
            fadeOut.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(anim: Animation) {
                    visibilityAnimation = anim
                }
                override fun onAnimationEnd(anim: Animation) {
                    visibilityAnimation = null
                    onFinishHideTutorial()
                }
                override fun onAnimationRepeat(anim: Animation?) {}
            })
            views.root.startAnimation(fadeOut)
        } else {
            onFinishHideTutorial()
        }
    }

    // チュートリアルの非表示アニメーション後の処理
    private fun onFinishHideTutorial() {
        removeView(views.root)
        // Drops the captured bitmap from the image view once the overlay is removed.
        views.dummyScreen.setImageBitmap(null)
        views.root.setAlpha(1f)
        // Goes through the overridden setVisibility, so the view ends GONE.
        setVisibility(GONE)
    }

    // チュートリアルの表示タイプ
    enum class Type(val code: String) {
        SWIPE_HORIZONTAL("A"), // 横方向のスワイプのチュートリアル
        SCROLL_VERTICAL("B");  // 縦方向のスクロールのチュートリアル

        /**
         * of returns the entry whose code matches, so "B" gives SCROLL_VERTICAL; any code that
         * matches no entry falls back to SWIPE_HORIZONTAL.
         */
        companion object {
            /**
             * コード文字列から等しい Type を取得する
             *
             * @param code コード文字列
             * @return Type (該当がなければ SWIPE_HORIZONTAL)
             */
            @JvmStatic
            fun of(code: String) = entries.find { it.code == code } ?: SWIPE_HORIZONTAL
        }
    }
}
