/*
 * Shows the power-on step of the camera setup flow: a frame animation plays while the screen is
 * resumed, and the confirm button moves on to the reset and permission step. The isForBiz flag
 * read from the arguments is passed unchanged to the next screen's newInstance, so the flag
 * carries through the flow. Creating the fragment logs a "power_on" action to both Analytics and
 * track.
 */
package com.renvanix.touch.fragment.soracam.setup

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentSoracamSetupPowerBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.track.model.Params

class SoracamSetupPowerFragment : FragmentBase(
    R.string.soracam_setup,
    layoutType = LayoutType.NO_BOTTOM_NAV,
    softInputType = SoftInputType.ADJUST_RESIZE
) {
    private lateinit var binding: FragmentSoracamSetupPowerBinding
    private var animationImage: AnimationDrawable? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws if the fragment has no arguments; newInstance always sets them,
        // so build this screen through it.
        val isForBiz = requireArguments().getBoolean(ARG_FOR_BIZ)
        val binding = FragmentSoracamSetupPowerBinding.inflate(inflater, container, false).apply {
            // The cast throws if the layout's image drawable is not an AnimationDrawable; the
            // reference is kept so onResume and onPause can start and stop it.
            animationImage = soracamLightingImage.drawable as AnimationDrawable
            action().onClick(confirmButton).subscribe {
                setTransactionAnimation(R.anim.left_enter, R.anim.left_exit, R.anim.right_enter, R.anim.right_exit)
                showFragment(
                    fragment = SoracamSetupPushResetLocationWifiPermissionFragment.newInstance(isForBiz),
                    tag = TAG_SORACAM_SETUP_FLOW
                )
            }
        }
        this.binding = binding
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate, so coming back to this screen from the back stack, which re-creates
        // only the view, does not log it again.
        Analytics.logSoracamAction("power_on")
        track("mylivecam", Params("action", "power_on"))
    }

    override fun onResume() {
        super.onResume()

        animationImage?.start()
    }

    override fun onPause() {
        // Stopped before super.onPause so the animation does not keep running while the screen is
        // not in front.
        animationImage?.stop()

        super.onPause()
    }

    companion object {
        /**
         * @param isForBiz ビジネスアカウントとして登録する場合は`true`
         */
        @JvmStatic
        fun newInstance(isForBiz: Boolean = false): SoracamSetupPowerFragment = SoracamSetupPowerFragment().apply {
            // The flag is kept in the arguments Bundle rather than a field, so it is still there
            // if the system re-creates the fragment.
            Bundle().apply {
                putBoolean(ARG_FOR_BIZ, isForBiz)
            }.also {
                arguments = it
            }
        }
    }
}
