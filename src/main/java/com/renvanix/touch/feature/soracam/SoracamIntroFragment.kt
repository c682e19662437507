/*
 * Shows the camera introduction and usage policy, either as the first setup step or as a plain
 * information screen, chosen by the boolean that newInstance stores. onCreateContentView wires the
 * checkbox, the policy link and the setup button, and creates the BrowserBehaviour that onStart
 * and onBackPressed use, so it must run before them. In setup mode the setup button follows the
 * checkbox, and the first tap on the checkbox opens the policy instead of ticking it.
 */
package com.renvanix.touch.feature.soracam

import com.renvanix.touch.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.getUri
import com.renvanix.android.util.setVisible
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.feature.soracam.databinding.FragmentSoracamIntroBinding
import com.renvanix.touch.feature.soracam.setup.SoracamSetupPowerFragment
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.view.web.BrowserBehaviour

class SoracamIntroFragment : FragmentBase(com.renvanix.touch.R.string.soracam, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV) {

    companion object {
        private const val ARG_SETUP_MODE = "soracam_intro:agreement"

        fun newInstance(isSetupMode: Boolean): SoracamIntroFragment {
            return SoracamIntroFragment().apply {
                arguments = Bundle().apply { putBoolean(ARG_SETUP_MODE, isSetupMode) }
            }
        }
    }

    private lateinit var binding: FragmentSoracamIntroBinding
    private lateinit var behaviour: BrowserBehaviour

    /**
     * Read from the arguments on each access rather than cached; requireArguments throws if the
     * fragment has no arguments, so it must be built through newInstance.
     */
    private val isSetupMode: Boolean
        get() = Bundles.requireBoolean(requireArguments(), ARG_SETUP_MODE)

    /**
     * Becomes true once openPolicy has run; it is kept only in this field and is not written to
     * savedInstanceState.
     */
    private var isPolicyOpened = false

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSoracamIntroBinding.inflate(inflater, container, false)
        // Pads the bottom by the navigation bar height so the content sits above that bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            view.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            insets
        }

        // Keeps the setup button's enabled state in step with the checkbox.
        action().onCheckChange(binding.checkboxConfirmPolicy).subscribe {
            binding.buttonGoToSetup.isEnabled = it
        }

        action().onClick(binding.checkboxConfirmPolicy).subscribe {
            // ポリシー未表示ならダイアログで表示し、表示済みならチェックボックスとして動作させる
            if (isPolicyOpened) {
                binding.checkboxConfirmPolicy.isChecked = !binding.checkboxConfirmPolicy.isChecked
            } else {
                openPolicy()
            }
        }

        action().onClick(binding.buttonGoToSetup).subscribe {
            showFragment(
                SoracamSetupPowerFragment.newInstance(),
                "soracam_setup_flow")
        }

        action().onClick(binding.linkPolicy).subscribe {
            openPolicy()
        }

        // オプション(setupモードかどうか)によってコンポーネントの表示・非表示を制御する
        if(!isSetupMode) {
            binding.buttonGoToSetup.setVisible(false)
            binding.checkboxConfirmPolicy.setVisible(false)
            binding.textAfterLink.setVisible(false)
        }

        behaviour = BrowserBehaviour(this@SoracamIntroFragment, binding.browser)

        return binding.root
    }

    @Suppress("DEPRECATION")
    private fun openPolicy(){
        setTransactionAnimation(0, 0, 0, 0)
        BrowserDialog.withUri(getUri(R.string.nl_soracam_policy))
            .withTitle(getString(com.renvanix.touch.R.string.soracam))
            .show(this)
        // Opening the policy counts as agreeing: the checkbox is ticked here, and later taps on it
        // just toggle it.
        binding.checkboxConfirmPolicy.isChecked = true
        isPolicyOpened = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        track("mylivecam", Params("action", "term"))
    }

    override fun onStart() {
        super.onStart()
        behaviour.autoStart(getUri(R.string.nl_correct_view_range))
    }

    override fun onBackPressed(): Boolean {
        // The embedded browser handles back first; otherwise setup mode dismisses the whole
        // "soracam_setup_flow" and the other mode dismisses just this screen. Always returns true,
        // so the press is never passed on.
        if (!behaviour.onBackPressed()) {
            if (isSetupMode) {
                dismiss("soracam_setup_flow")
            } else {
                super.dismiss()
            }
        }
        return true
    }
}
