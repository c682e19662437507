package com.renvanix.touch.view.radar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.R
import com.renvanix.touch.databinding.LiveCameraControlViewBinding
import com.renvanix.touch.view.pinpoint.WeatherTabView

/**
 * ライブカメラ画像のコントロール。表示範囲のタブ (10分間隔 / 24時間)、コマ送りのシークバー、
 * アニメーションの再生スイッチ、表示中の画像の日時を持つ。
 */
class LiveCameraControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BindingCustomView<LiveCameraControlViewBinding>(context, attrs, defStyleAttr) {

    /**
     * 表示範囲。tabIndex はタブの位置、animationSpanMillis はアニメーションの1コマの長さ。
     */
    enum class Mode(val tabIndex: Int, val animationSpanMillis: Long) {
        /** 10分間隔 (無料) */
        RANGE_10MINUTES(0, 500L),
        /** 24時間 (毎時) */
        RANGE_24HOURS(1, 250L),
        /** 24時間 (課金壁の表示中) */
        RANGE_24HOURS_PAY_WALL(1, 250L);

        companion object {
            fun ofTabIndex(index: Int): Mode = if (index == RANGE_24HOURS.tabIndex) RANGE_24HOURS else RANGE_10MINUTES
        }
    }

    interface Listener {
        /** コマの位置が変わった */
        fun onProgressChanged(progress: Int, fromUser: Boolean)

        /** タブで表示範囲が選ばれた */
        fun onTabChanged(mode: Mode)

        /** アニメーションの再生 */
        fun onPlayAnimation(byUser: Boolean)

        /** アニメーションの停止 */
        fun onStopAnimation(byUser: Boolean)
    }

    private var listener: Listener? = null

    /** スイッチをプログラムから切り替えている間は true */
    private var switchingAnimation = false

    /** 表示中のコマの位置 */
    var progress: Int
        get() = views.seekBar.progress
        set(value) {
            views.seekBar.progress = value
        }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * タブを mode に合わせ、各コントロールの操作をリスナーへ通知するようにします。
     */
    fun prepare(mode: Mode) {
        views.tabs.setCurrentTab(mode.tabIndex)
        views.tabs.setOnTabChangedListener(object : WeatherTabView.OnTabChangedListener {
            override fun onPinpointTabChanged(index: Int) {
                listener?.onTabChanged(Mode.ofTabIndex(index))
            }
        })
        views.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                listener?.onProgressChanged(progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        views.animationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (switchingAnimation) return@setOnCheckedChangeListener
            if (isChecked) {
                listener?.onPlayAnimation(true)
            } else {
                listener?.onStopAnimation(true)
            }
        }
    }

    /** アニメーションを再生します (プログラムからの操作としてリスナーへ通知) */
    fun playAnimation() {
        setAnimationSwitch(true)
        listener?.onPlayAnimation(false)
    }

    /** アニメーションを止めます (プログラムからの操作としてリスナーへ通知) */
    fun stopAnimation() {
        setAnimationSwitch(false)
        listener?.onStopAnimation(false)
    }

    private fun setAnimationSwitch(checked: Boolean) {
        switchingAnimation = true
        views.animationSwitch.isChecked = checked
        switchingAnimation = false
    }

    /**
     * コマの最大位置を設定します。負の値 (コマなし) は 0 とします。
     */
    fun setMaxProgress(max: Int) {
        views.seekBar.max = max.coerceAtLeast(0)
    }

    fun setDateTime(text: CharSequence?) {
        views.textThumbnailDate.text = text
    }

    /**
     * アニメーションを止め、コマと日時を空にします。
     */
    fun reset() {
        stopAnimation()
        views.seekBar.max = 0
        views.seekBar.progress = 0
        views.textThumbnailDate.setText(R.string.blank)
    }

    /**
     * タブ、シークバー、再生スイッチの操作を許可/禁止します。
     */
    fun setTapEnabled(enabled: Boolean) {
        views.tabs.isTapEnabled = enabled
        views.seekBar.isEnabled = enabled
        views.animationSwitch.isEnabled = enabled
    }

    /**
     * 課金壁の表示中は、コントロールを覆うマスクを表示します。
     */
    fun setShowPayWall(show: Boolean) {
        views.controllerPaywall.visibility = if (show) View.VISIBLE else View.GONE
    }
}
