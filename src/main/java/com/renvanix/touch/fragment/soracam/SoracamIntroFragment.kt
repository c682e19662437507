/*
 * Shows an introduction web page in an embedded browser and, in setup mode, gates the button that
 * starts the setup flow behind a policy-agreement checkbox. The checkbox cannot be ticked until
 * the policy dialog has been opened once: the first click on the checkbox or the policy link opens
 * the dialog and ticks it, and later checkbox clicks toggle it. The checked state drives whether
 * the setup button is enabled. The setup-mode flag comes from the arguments written by
 * newInstance; when it is false, the agreement controls are hidden and back closes only this
 * fragment instead of the whole "soracam_setup_flow" stack.
 */
package com.renvanix.touch.fragment.soracam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.getUri
import com.renvanix.android.util.visible
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentSoracamIntroBinding
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.fragment.soracam.setup.SoracamSetupPowerFragment
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.view.web.BrowserBehaviour

class SoracamIntroFragment : FragmentBase(R.string.soracam, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV) {
	private lateinit var binding: FragmentSoracamIntroBinding
	private lateinit var behaviour: BrowserBehaviour

	/**
	 * Set only by openPolicy and never reset, so once the policy has been shown, checkbox clicks
	 * just toggle the check.
	 */
	private var isPolicyOpened = false // 規約画面をすでに読んだかどうか

	/**
	 * Read from the arguments on every access; requireArguments throws if the fragment was not
	 * created with arguments, as newInstance does.
	 */
	private val isSetupMode: Boolean
		get() = Bundles.requireBoolean(requireArguments(), ARG_SETUP_MODE)

	override fun onCreate(state: Bundle?) {
		super.onCreate(state)

		track("mylivecam", Params("action", "term"))
	}

	override fun onCreateContentView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View {
		binding = FragmentSoracamIntroBinding.inflate(inflater, parent, false)

		// Pads the root's bottom by the navigation bar height and returns the insets unconsumed,
		// so child views still receive them.
		ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
			val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
			v.updatePadding(bottom = insets.bottom)
			windowInsets
		}

		// チェックボックスの状態に応じてセットアップボタンの状態を変える
		action().onCheckChange(binding.checkboxConfirmPolicy).subscribe {
			// The button's enabled state follows the checkbox: checked enables setup, unchecked
			// disables it.
			binding.buttonGoToSetup.isEnabled = it
		}

		// チェックボックスのクリック判定を定義
		action().onClick(binding.checkboxConfirmPolicy).subscribe { _ ->
			if (isPolicyOpened) {
				// 規約画面を表示し終わってすでに開いている場合、チェックの入り切りを切り替える
				binding.checkboxConfirmPolicy.isChecked = !binding.checkboxConfirmPolicy.isChecked
			} else {
				// まだ開いていない場合、規約画面ダイアログを表示して開いたことにする
				openPolicy()
			}
		}

		// セットアップに進むボタンの動作定義
		action().onClick(binding.buttonGoToSetup).subscribe {
			// The "soracam_setup_flow" tag is what onBackPressed dismisses in setup mode to unwind
			// the flow.
			showFragment(SoracamSetupPowerFragment.newInstance(), "soracam_setup_flow")
		}

		// 規約リンクのクリック判定を定義
		action().onClick(binding.linkPolicy).subscribe {
			openPolicy()
		}

		// セットアップモードでなければ、セットアップボタンと同意チェックボックスなどを非表示にする
		if (!isSetupMode) {
			binding.buttonGoToSetup.visible = false
			binding.checkboxConfirmPolicy.visible = false
			binding.textAfterLink.visible = false
		}

		// BrowserBehaviour のインスタンスを初期化する
		behaviour = BrowserBehaviour(this, binding.browser)

		return binding.root
	}

	/**
	 * 利用規約の画面を開き、チェックボックスにチェックを入れる
	 */
	private fun openPolicy() {
		setTransactionAnimation(0, 0, 0, 0)
		BrowserDialog.withUri(getUri(R.string.url_soracam_policy))
			.withTitle(getString(R.string.soracam))
			.show(this)
		// The box is ticked as soon as the dialog is shown, not when it closes, so opening the
		// policy from the link also counts as agreement.
		binding.checkboxConfirmPolicy.isChecked = true
		isPolicyOpened = true
	}

	override fun onStart() {
		super.onStart()

		// BrowserBehaviour クラスを用いて、Web ビューの表示設定を定義
		behaviour.autoStart(getUri(R.string.url_soracam_introduction))
	}

	override fun onBackPressed(): Boolean {
		// The browser gets the back press first (for example for its own navigation); the fragment
		// closes only when the browser does not handle it.
		if (!behaviour.onBackPressed()) {
			if (isSetupMode) {
				dismiss("soracam_setup_flow")
			} else {
				super.dismiss()
			}
		}
		// Always reports the back press as handled, so the default back handling never runs for
		// this fragment.
		return true
	}

	companion object {
		private const val ARG_SETUP_MODE = "soracam_intro:agreement"

		/**
		 * セットアップモードで起動するかどうかを指定してインスタンスを生成する。
		 */
		fun newInstance(isSetupMode: Boolean): SoracamIntroFragment {
			// Inside the inner apply, this is the Bundle, while arguments resolves to the
			// fragment's property through the outer receiver, so the bundle becomes the fragment's
			// arguments.
			return SoracamIntroFragment().apply {
				Bundle().apply {
					putBoolean(ARG_SETUP_MODE, isSetupMode)
					arguments = this
				}
			}
		}
	}
}
