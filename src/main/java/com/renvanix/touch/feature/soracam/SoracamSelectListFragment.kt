/*
 * Lists the registered cameras passed in as parcelable profiles, one row per profile, and offers
 * adding another camera while fewer than four exist. Each row opens the detail screen for its
 * index, the add button starts the setup flow, and a swipe refresh replaces this screen with a
 * fresh top screen. The rows are built from the arguments when the view is created, not fetched
 * here.
 */
package com.renvanix.touch.feature.soracam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.renvanix.android.util.Bundles
import com.renvanix.touch.feature.soracam.databinding.FragmentSoracamSelectListBinding
import com.renvanix.touch.feature.soracam.model.SoracamProfile
import com.renvanix.touch.feature.soracam.setup.SoracamSetupPowerFragment
import com.renvanix.touch.fragment.setting.SettingFragmentBase
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.util.Logger

class SoracamSelectListFragment : SettingFragmentBase(SettingsFragmentType.MY_LIVECAM) {

    companion object {
        /**
         * Upper bound on cameras: with 3 profiles the add area is visible, and with 4 or more it
         * is gone.
         */
        private const val MAX_SORACAM_COUNT = 4

        private const val ARG_DEVICE_LIST = "device_list"
        fun newInstance(profiles: List<SoracamProfile>): SoracamSelectListFragment {
            return SoracamSelectListFragment().apply {
                arguments = Bundle().apply { putParcelableArrayList(ARG_DEVICE_LIST, ArrayList(profiles)) }
            }
        }
    }

    private lateinit var binding: FragmentSoracamSelectListBinding

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSoracamSelectListBinding.inflate(inflater)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            view.updatePadding(bottom =  insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            insets
        }

        // Refreshing clears the spinner at once and reloads by opening the top screen and
        // dismissing this one, instead of rebuilding the rows in place.
        binding.swipeRefresh.setOnRefreshListener {
            binding.swipeRefresh.isRefreshing = false
            showFragment(SoracamTopFragment())
            dismiss()
        }

        createSoracamList()

        action().onClick(binding.buttonAddAnotherCam).subscribe {
            showFragment(
                    SoracamSetupPowerFragment.newInstance(),
                    "soracam_setup_flow")
        }

        return binding.root
    }

    private fun createSoracamList() {
        // Clears old rows first so that a repeated call does not duplicate them.
        binding.soracamList.removeAllViews()
        val list = Bundles.requireParcelableList(requireArguments(), ARG_DEVICE_LIST, SoracamProfile::class.java)

        if(list.size < MAX_SORACAM_COUNT){
            binding.addButtonArea.visibility = View.VISIBLE
        }else{
            binding.addButtonArea.visibility = View.GONE
        }

        for (i in list.withIndex()) {
            SoracamSelectListItemView(requireContext()).apply {
                setTitle(i.value)
                setThumbnail(i.value)

                setOnClickListener {
                    Logger.i(this@SoracamSelectListFragment, "index[%d]のデバイスの詳細画面を開きます 登録名:%s", i.index, list[i.index].displayName)
                    // Passes only the row index, not the profile itself, to the top screen.
                    showFragment(
                            SoracamTopFragment.newInstance(i.index),
                            "soracam_top")
                }
            }.also { binding.soracamList.addView(it) }
        }
    }

    override fun onBackPressed(): Boolean {
        // Back closes the setup flow tag rather than only this screen, and is always reported as
        // handled.
        dismiss("soracam_setup_flow")
        return true
    }
}
