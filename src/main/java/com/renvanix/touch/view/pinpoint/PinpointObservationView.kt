/*
 * Shows current observation values and a weather icon, and can cross-fade two content groups in an
 * endless 8-second loop. onDataUpdated switches between the main content and a dummy card and
 * fills the texts. startAnimation and stopAnimation drive two Animation subclasses that set each
 * group's alpha directly from elapsed time. The animating flag keeps startAnimation from
 * restarting a running loop until stopAnimation clears it.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import androidx.core.content.ContextCompat
import com.renvanix.touch.R
import com.renvanix.touch.databinding.WidgetPinpointObservationBinding
import com.renvanix.touch.model.AlertLevel
import com.renvanix.touch.model.Direction16
import com.renvanix.touch.model.pinpoint.Observation
import com.renvanix.util.Logger
import com.renvanix.util.Strings

/**
 * 実況情報を表示するウィジェット。数値や天気の情報を、アニメーションで切り替える。
 */
class PinpointObservationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : PinpointContentView<Observation>(context, attrs, defStyle) {

    /**
     * Inflates with this view as parent and attaches at once, so the binding's views exist before
     * the init block calls setContent.
     */
    private val binding: WidgetPinpointObservationBinding = WidgetPinpointObservationBinding.inflate(LayoutInflater.from(context), this, true)

    private var animating = false

    init {
        setContent(null)
    }

    override fun onDataUpdated(data: Observation?) {
        if (data == null) {
            binding.mainContent.visibility = View.GONE
            binding.observationDummyCard.root.visibility = View.VISIBLE
            return
        }
        binding.mainContent.visibility = View.VISIBLE
        binding.observationDummyCard.root.visibility = View.GONE

        // テロップエリアを更新
        val blank = context.getString(R.string.blank)
        // Every value text is blanked first, so a value missing from the new data does not keep
        // the one shown for earlier data.
        binding.obsTemperature.text = blank
        binding.obsPrecipitation.text = blank
        binding.obsHumidity.text = blank
        binding.obsWindSpeed.text = blank
        binding.obsWindDirection.text = blank
        binding.obsFeel.text = blank
        binding.obsTelopIcon.setImageDrawable(ContextCompat.getDrawable(context, data.getForecast().obsDailyIcon))
        binding.obsTelopText.text = resources.getString(data.getForecast().obsText)
        binding.obsFeel.text = data.getFeel()

        // 実況値を更新（存在しない場合は空欄のまま）
        data.getTemperature()?.let {
            binding.obsTemperature.text = Strings.toString(it)
        }
        data.getPrecipitation()?.let {
            binding.obsPrecipitation.text = Strings.toString(it)
        }
        data.getHumidity()?.let {
            binding.obsHumidity.text = Strings.toString(it)
        }
        data.getWindSpeed()?.let {
            binding.obsWindSpeed.text = Strings.toString(it)
        }
        // The degree value is mapped with Direction16.of, and when that gives null the direction
        // text stays blank.
        data.getWindDirection()?.let { degree ->
            Direction16.of(degree)?.let {
                binding.obsWindDirection.setText(it.windTextRes)
            }
        }
    }

    /**
     * 警報アイコンを設定する。
     */
    fun setAlertIcon(alertLevel: AlertLevel?) {
        // Both null and NONE hide the icon, and any other level shows its own icon resource.
        if (alertLevel == null || alertLevel == AlertLevel.NONE) {
            binding.alertIcon.visibility = View.GONE
        } else {
            binding.alertIcon.visibility = View.VISIBLE
            binding.alertIcon.setImageResource(alertLevel.iconRes)
        }
    }

    /**
     * 部分ごとに切り替え表示アニメーションを開始する。
     */
    fun startAnimation() {
        if (animating) {
            return
        }
        Logger.d(this, "startAnimation")
        animating = true
        binding.apply {
            // The starting alphas match what each animation computes at elapsed 0, so the first
            // frame does not jump.
            obsContents1.setAlpha(ALPHA_VISIBLE)
            obsContents1.startAnimation(FirstViewAnimation().apply { view = obsContents1 })
            obsContents2.setAlpha(ALPHA_INVISIBLE)
            obsContents2.startAnimation(SecondViewAnimation().apply { view = obsContents2 })
        }
    }

    /**
     * 切り替え表示アニメーションを停止する。
     */
    fun stopAnimation() {
        Logger.d(this, "stopAnimation")
        // Clears the flag and resets both groups even when no animation is running.
        animating = false
        cancelAnimation()
    }

    private fun cancelAnimation() {
        binding.apply {
            obsContents1.animation?.cancel()
            obsContents1.clearAnimation()
            // Restores the resting state, with the first group shown and the second hidden, the
            // same as at the start of a cycle.
            obsContents1.alpha = ALPHA_VISIBLE
            obsContents2.animation?.cancel()
            obsContents2.clearAnimation()
            obsContents2.alpha = ALPHA_INVISIBLE
        }
    }

    companion object {
        // 表示状態のアルファ値
        private const val ALPHA_VISIBLE = 1f

        // 非表示状態のアルファ値
        private const val ALPHA_INVISIBLE = 0f
    }

    private abstract class AnimationBase : Animation() {

        var view: View? = null
        /**
         * Starts at -1, outside the 0 to 1 range that calcAlpha returns, so the first frame always
         * sets the view's alpha.
         */
        private var alpha = -1f

        init {
            repeatCount = Animation.INFINITE
            // アニメーション周期(ミリ秒)
            duration = 8000L
            interpolator = LinearInterpolator()
        }

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // With a linear interpolator and an 8000 ms duration, interpolatedTime 0.5 gives
            // elapsed 4000. The view's alpha is written only when the computed value changes.
            val newAlpha = calcAlpha((duration * interpolatedTime).toLong())
            if (alpha == newAlpha) {
                return
            }
            view?.alpha = newAlpha
            alpha = newAlpha
        }

        /**
         * Only the view's alpha property changes and the Transformation is left untouched, so
         * neither the bounds nor the matrix change.
         */
        override fun willChangeBounds(): Boolean {
            return false
        }

        override fun willChangeTransformationMatrix(): Boolean {
            return false
        }

        abstract fun calcAlpha(elapsed: Long): Float
    }

    private class FirstViewAnimation : AnimationBase() {

        override fun calcAlpha(elapsed: Long): Float {
            // The group is shown from 0 to 3000 ms, fades out from 3000 to 3500 (at 3250: 1 -
            // 250/500 = 0.5), stays hidden until 7500 and fades back in by 8000. The ranges are
            // checked in order, and neighbouring ranges give equal values where they meet.
            return when (elapsed) {
                in 3000L..3500L -> 1 - (elapsed - 3000L) / 500f
                in 3500L..7500L -> 0f
                in 7500L..8000L -> (elapsed - 7500L) / 500f
                else -> ALPHA_VISIBLE
            }
        }
    }

    private class SecondViewAnimation : AnimationBase() {

        override fun calcAlpha(elapsed: Long): Float {
            // Mirrors the first group: it fades in from 3500 to 4000 (at 3750: 0.5), stays shown
            // until 7000 and fades out by 7500. At most one group has non-zero alpha at any time.
            return when (elapsed) {
                in 3500L..4000L -> (elapsed - 3500L) / 500f
                in 4000L..7000L -> ALPHA_VISIBLE
                in 7000L..7500L -> 1 - (elapsed - 7000L) / 500f
                else -> ALPHA_INVISIBLE
            }
        }
    }
}
