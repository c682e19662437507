/*
 * Shows a tsunami detail dialog with four tabs, where each tab puts one of four text bodies into a
 * shared text view. showDialog copies the four strings from TsunamiData into the fragment
 * arguments and then shows the dialog on the parent's child fragment manager.
 * onCreateDialogBuilder inflates the binding and adds a close button. onDialogCreated reads the
 * binding and the arguments, so it relies on being called after the builder step. Tabs with no
 * text cannot be tapped. A tab change swaps the text and reports the matching action to both
 * Analytics and track.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.renvanix.touch.R
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.TsunamiDetailDialogBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.TsunamiData
import com.renvanix.touch.track.model.Params

class TsunamiDetailDialog: DialogFragmentBase() {
    /**
     * Each entry's index is the position of its tab in changeTab, so the order here must match the
     * tab layout.
     */
    enum class TabMode(val index : Int) {
        YOHO(0),
        YOSO(1),
        TIME(2),
        OBSERVATION(3);

        companion object {
            /**
             * Linear search over the entries: of(2) gives TIME, while of(4) or of(null) gives
             * null, and the tab listener treats null as a no-op.
             */
            @JvmStatic
            fun of(index: Int?) = TabMode.entries.firstOrNull { it.index == index }
        }
    }

    /**
     * Bundle keys for the four tab bodies; showDialog writes them and onDialogCreated reads them
     * back.
     */
    companion object {
        private const val TSUNAMI_YOHO_BODY = "tsunami_yoho_body"
        private const val HEIGHT_YOSO_BODY = "height_yoso_body"
        private const val TIME_BODY = "time_body"
        private const val OBSERVATION_BODY = "observation_body"

        /**
         * Arguments are attached before show, so they are already in place when onDialogCreated
         * reads them; the instance returned is already shown.
         */
        @JvmStatic
        fun showDialog(parentFragment: Fragment, tsunamiData: TsunamiData): TsunamiDetailDialog = TsunamiDetailDialog().also {
            it.arguments = Bundle().also { args ->
                args.putString(TSUNAMI_YOHO_BODY, tsunamiData.yohoBody)
                args.putString(HEIGHT_YOSO_BODY, tsunamiData.yosoBody)
                args.putString(TIME_BODY, tsunamiData.timeBody)
                args.putString(OBSERVATION_BODY, tsunamiData.obsBody)
            }
        }.apply {
            show(parentFragment.childFragmentManager, "tsunami_detail")
        }
    }

    /**
     * Set in onCreateDialogBuilder; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: TsunamiDetailDialogBinding

    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        binding = TsunamiDetailDialogBinding.inflate(layoutInflater)
        return super.onCreateDialogBuilder(savedInstanceState).setPositiveButton(R.string.close) { _, _ ->
            dismiss()
        }.setView(binding.root)
    }

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)

        // 最初に表示されるものを「津波予報」にしておく
        binding.changeTab.setCurrentTab(TabMode.YOHO.index)

        // タブの表示データをセットする
        binding.detailText.text = requireArguments().getString(TSUNAMI_YOHO_BODY)

        // Each tab whose body is null or empty gets its tap disabled; for example, an empty
        // timeBody disables the tab at index 2.
        if(requireArguments().getString(TSUNAMI_YOHO_BODY).isNullOrEmpty()) {
            binding.changeTab.getTab(TabMode.YOHO.index).isTapEnabled = false
        }
        if(requireArguments().getString(HEIGHT_YOSO_BODY).isNullOrEmpty()) {
            binding.changeTab.getTab(TabMode.YOSO.index).isTapEnabled = false
        }
        if(requireArguments().getString(TIME_BODY).isNullOrEmpty()) {
            binding.changeTab.getTab(TabMode.TIME.index).isTapEnabled = false
        }
        if(requireArguments().getString(OBSERVATION_BODY).isNullOrEmpty()) {
            binding.changeTab.getTab(TabMode.OBSERVATION.index).isTapEnabled = false
        }

        // The position is only pushed back to changeTab when it differs from the current
        // selection.
        binding.changeTab.setOnTabChangedListener { position ->
            if(binding.changeTab.selectedTabPosition != position) {
                binding.changeTab.setCurrentTab(position)
            }

            // A position outside 0..3 leaves the text unchanged and logs nothing.
            val mode = TabMode.of(position) ?: return@setOnTabChangedListener
            when(mode) {
                TabMode.YOHO -> {
                    // 津波予報
                    binding.detailText.text = requireArguments().getString(TSUNAMI_YOHO_BODY)

                    // Every branch sends the same action string to both Analytics and track, under
                    // the event name tsunami_action.
                    Analytics.logTsunamiAction("tap_dialog_yoho")
                    track("tsunami_action", Params("action", "tap_dialog_yoho"))
                }

                TabMode.YOSO -> {
                    // 高さ予測
                    binding.detailText.text = requireArguments().getString(HEIGHT_YOSO_BODY)

                    Analytics.logTsunamiAction("tap_dialog_yoso")
                    track("tsunami_action", Params("action", "tap_dialog_yoso"))
                }

                TabMode.TIME -> {
                    // 到達時間
                    binding.detailText.text = requireArguments().getString(TIME_BODY)

                    Analytics.logTsunamiAction("tap_dialog_time")
                    track("tsunami_action", Params("action", "tap_dialog_time"))
                }

                TabMode.OBSERVATION -> {
                    // 観測値
                    binding.detailText.text = requireArguments().getString(OBSERVATION_BODY)

                    Analytics.logTsunamiAction("tap_dialog_obs")
                    track("tsunami_action", Params("action", "tap_dialog_obs"))
                }
            }
        }
    }
}
