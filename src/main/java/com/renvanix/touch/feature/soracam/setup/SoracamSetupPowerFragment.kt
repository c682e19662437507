/*
 * Shows the power-on step of the camera setup flow, with a looping lighting animation and a
 * confirm button that moves to the next step. The for-biz flag goes from newInstance through the
 * argument bundle and into the next fragment. The animation runs only between onResume and
 * onPause. Each creation of the fragment logs a power_on analytics event and a tracking event.
 */
package com.renvanix.touch.feature.soracam.setup

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.R
import com.renvanix.touch.feature.soracam.databinding.FragmentSoracamSetupPowerBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.track.model.Params
import kotlin.jvm.JvmStatic

class SoracamSetupPowerFragment : FragmentBase(
    R.string.soracam_setup_title,
    0,
    LayoutType.NO_BOTTOM_NAV,
    SoftInputType.ADJUST_RESIZE,
) {

    private lateinit var binding: FragmentSoracamSetupPowerBinding
    private var animationImage: AnimationDrawable? = null

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireArguments throws unless the fragment was built through newInstance, which writes
        // this key.
        val isForBiz = requireArguments().getBoolean("soracam:arg_for_biz")
        val dataBinding = FragmentSoracamSetupPowerBinding.inflate(inflater, container, false)
        // The image's drawable must be an AnimationDrawable, or this cast throws.
        this.animationImage = dataBinding.soracamLightingImage
            .drawable as AnimationDrawable
        action().onClick(dataBinding.confirmButton).subscribe {
            // The transition animations are set before showFragment so that they apply to this
            // transaction.
            setTransactionAnimation(
                R.animator.slide_left_enter, R.animator.slide_left_exit,
                R.animator.slide_right_enter, R.animator.slide_right_exit
            )
            showFragment(
                SoracamSetupPushResetLocationWifiPermissionFragment.newInstance(isForBiz),
                TAG_SORACAM_SETUP_FLOW
            )
        }

        this.binding = dataBinding
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.logSoracamAction("power_on")
        track(
            "mylivecam",
            Params("action", "power_on")
        )
    }

    override fun onResume() {
        super.onResume()
        this.animationImage?.start()
    }

    override fun onPause() {
        // The animation stops before super.onPause, so it does not keep running while the fragment
        // is paused.
        this.animationImage?.stop()
        super.onPause()
    }

    companion object {

        @JvmStatic
        fun newInstance(isForBiz: Boolean = false): SoracamSetupPowerFragment {
            return SoracamSetupPowerFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("soracam:arg_for_biz", isForBiz)
                }
            }
        }

    }

}
