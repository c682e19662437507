/*
 * Lists the registered cameras passed in the arguments, building one SoracamSelectListItemView per
 * profile, and each row opens SoracamTopFragment for that row's index. An add-camera button that
 * starts the setup flow is shown only while fewer than MAX_SORACAM_COUNT profiles exist.
 * Pull-to-refresh does not reload in place: it opens a fresh SoracamTopFragment with a null index
 * and dismisses this list. Back dismisses the "soracam_setup_flow" tag.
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
import com.renvanix.touch.databinding.FragmentSoracamSelectListBinding
import com.renvanix.touch.fragment.setting.SettingFragmentBase
import com.renvanix.touch.fragment.soracam.setup.SoracamSetupPowerFragment
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.model.soracam.SoracamProfile
import com.renvanix.util.Logger

class SoracamSelectListFragment : SettingFragmentBase(SettingsFragmentType.MY_LIVECAM) {
	private lateinit var binding: FragmentSoracamSelectListBinding

	override fun onCreateContentView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View {
		binding = FragmentSoracamSelectListBinding.inflate(inflater).also {
			ViewCompat.setOnApplyWindowInsetsListener(it.root) { v, windowInsets ->
				val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
				v.updatePadding(bottom = insets.bottom)
				windowInsets
			}
		}

		binding.swipeRefresh.setOnRefreshListener {
			// 更新表示を止めて、トップ画面を開き直す
			binding.swipeRefresh.isRefreshing = false
			showFragment(SoracamTopFragment.newInstance(null))
			dismiss()
		}

		createSoracamList()

		action().onClick(binding.buttonAddAnotherCam).subscribe {
			showFragment(SoracamSetupPowerFragment.newInstance(), "soracam_setup_flow")
		}

		return binding.root
	}

	/**
	 * すでに登録しているネットワークカメラ一覧をリストビューに反映させる
	 */
	private fun createSoracamList() {
		// Clears existing rows first, so calling this again rebuilds the list instead of appending
		// duplicates.
		binding.soracamList.removeAllViews()

		val soracamList = Bundles.requireParcelableList(requireArguments(), ARG_DEVICE_LIST, SoracamProfile::class.java)
		// With MAX_SORACAM_COUNT = 4, three profiles show the add button and four or more hide it.
		if (soracamList.size < MAX_SORACAM_COUNT) {
			// 現在登録済みのデバイスが 4 未満だったらボタンを表示する
			binding.addButtonArea.visibility = View.VISIBLE
		} else {
			// すでに4つ以上カメラが登録されているときはボタンを表示しない
			binding.addButtonArea.visibility = View.GONE
		}

		soracamList.forEachIndexed { index, info ->
			SoracamSelectListItemView(context = requireContext()).apply {
				setTitle(info)
				setThumbnail(info)
				setOnClickListener {
					// The index is the row's position in the argument list, and the same number is
					// passed to SoracamTopFragment.
					Logger.i(this@SoracamSelectListFragment, "index[%d]のデバイスの詳細画面を開きます 登録名:%s", index,
						soracamList[index].displayName)
					showFragment(SoracamTopFragment.newInstance(index), "soracam_top")
				}
				// this here is the item view built by apply, so each configured row is appended in
				// list order.
				binding.soracamList.addView(this)
			}
		}
	}

	override fun onBackPressed(): Boolean {
		// Always dismisses the setup-flow tag and reports the press as handled.
		dismiss("soracam_setup_flow")
		return true
	}

	companion object {
		private const val ARG_DEVICE_LIST = "device_list"
		private const val MAX_SORACAM_COUNT = 4

		fun newInstance(profiles: List<SoracamProfile>): SoracamSelectListFragment {
			return SoracamSelectListFragment().apply {
				arguments = Bundle().apply {
					// The list is copied into an ArrayList because putParcelableArrayList accepts
					// only ArrayList.
					putParcelableArrayList(ARG_DEVICE_LIST, ArrayList(profiles))
				}
			}
		}
	}
}
