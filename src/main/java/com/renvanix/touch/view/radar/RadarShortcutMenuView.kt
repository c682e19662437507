/*
 * Shows the radar pin list as an overlay that slides the list in and out with the base class's
 * animations, and reports taps on the surrounding background through onClickBackground. Pin data
 * and the pin list listener are passed on to the bound RadarShortcutPinListView, so binding in
 * onFinishInflate has to have run before update or setOnPinListListener is called. isAnimating,
 * shared with the base class, blocks a second open or close while one is running.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import butterknife.BindView
import butterknife.ButterKnife
import com.renvanix.touch.model.AnimationListenerAdapter
import com.renvanix.touch.model.radar.RadarPinList
import wni.RenvanixTouch.jp.R

class RadarShortcutMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RadarShortcutViewBase(context, attrs, defStyleAttr) {

    @BindView(R.id.pinListView)
    internal lateinit var pinListView: RadarShortcutPinListView

    var onClickBackground: (() -> Unit)? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        ButterKnife.bind(this)

        // Taps outside the list land on this view and go to onClickBackground; when it is null the
        // tap does nothing.
        setOnClickListener {
            onClickBackground?.invoke()
        }
    }

    fun setOnPinListListener(listener: OnPinListListener) {
        pinListView.listener = listener
    }

    fun update(pinList: RadarPinList) {
        pinListView.update(pinList)
    }

    override fun open() {
        if (isAnimating) {
            return
        }
        isAnimating = true
        visibility = View.VISIBLE
        pinListView.visibility = VISIBLE

        val inAnimation = loadInAnimation().apply {
            setAnimationListener(object : AnimationListenerAdapter() {
                override fun onAnimationEnd(animation: Animation) {
                    isAnimating = false
                }
            })
        }
        pinListView.startAnimation(inAnimation)
    }

    /**
     * A close call made during the open animation returns at once, so its callback never runs.
     */
    override fun close(callback: (() -> Unit)?) {
        if (isAnimating) {
            return
        }
        isAnimating = true

        val outAnimation = loadOutAnimation().apply {
            setAnimationListener(object : AnimationListenerAdapter() {
                override fun onAnimationEnd(animation: Animation) {
                    isAnimating = false
                    // Hiding waits for the out animation to end, so the list stays visible while
                    // it plays, and only then is the callback invoked.
                    visibility = View.GONE
                    pinListView.visibility = GONE
                    callback?.invoke()
                }
            })
        }
        pinListView.startAnimation(outAnimation)
    }
}
