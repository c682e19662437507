/*
 * Lets the user pick one of fifteen sakura blooming ranks for a report form, shown as sample
 * buttons. When the view is created, each button is bound to a rank, and the button whose rank
 * equals the value stored in reportParams is marked selected. Tapping a button writes that rank
 * back to reportParams under the form and dismisses the fragment. The help button opens the legend
 * page in a browser dialog.
 */
package com.renvanix.touch.fragment.report.type

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentSakuraBloomingEditBinding
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.fragment.report.base.FormEditFragmentBase
import com.renvanix.touch.model.report.type.SakuraBloomingForm
import com.renvanix.touch.model.report.type.SakuraBloomingValue
import com.renvanix.touch.view.SakuraReportSampleButton

class SakuraBloomingEditFragment : FormEditFragmentBase<SakuraBloomingForm>(R.string.edit_report_sakura_blooming) {

    private lateinit var binding: FragmentSakuraBloomingEditBinding

    override fun onCreateContentView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is kept when the view is recreated, so a second call returns the root that
        // is already inflated instead of inflating a new layout.
        if (this::binding.isInitialized) {
            return binding.root
        }
        binding = FragmentSakuraBloomingEditBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If this matches none of the ranks, no button starts selected.
        val currentValue = reportParams[form]

        SakuraSampleButtonInfo.values().forEach {
            val button = view.findViewById<SakuraReportSampleButton>(it.resId)
            button.setValue(it.value)
            button.setListener { onClickSelection(it.value) }

            if (it.value == currentValue) {
                button.isSelected = true
            }
        }

        // The URL and the dialog title both come from string resources.
        binding.buttonHelp.setOnClickListener {
            BrowserDialog.showDialog(this, Uri.parse(getString(R.string.url_sakura_legend)), getString(R.string.legend))
        }
    }

    /**
     * The value is stored before dismissing, so it is already in reportParams when the fragment
     * closes.
     */
    private fun onClickSelection(value: SakuraBloomingValue) {
        reportParams[form] = value
        dismiss()
    }

    /**
     * Pairs each sample button's view id with the rank it stands for. onViewCreated looks up every
     * id here, so each one must exist in the inflated layout, or the calls on the button fail.
     */
    private enum class SakuraSampleButtonInfo(
        @IdRes val resId: Int,
        val value: SakuraBloomingValue
    ) {
        RANK1(R.id.buttonRank1, SakuraBloomingValue.RANK_1),
        RANK2(R.id.buttonRank2, SakuraBloomingValue.RANK_2),
        RANK3(R.id.buttonRank3, SakuraBloomingValue.RANK_3),
        RANK4(R.id.buttonRank4, SakuraBloomingValue.RANK_4),
        RANK5(R.id.buttonRank5, SakuraBloomingValue.RANK_5),
        RANK6(R.id.buttonRank6, SakuraBloomingValue.RANK_6),
        RANK7(R.id.buttonRank7, SakuraBloomingValue.RANK_7),
        RANK8(R.id.buttonRank8, SakuraBloomingValue.RANK_8),
        RANK9(R.id.buttonRank9, SakuraBloomingValue.RANK_9),
        RANK10(R.id.buttonRank10, SakuraBloomingValue.RANK_10),
        RANK11(R.id.buttonRank11, SakuraBloomingValue.RANK_11),
        RANK12(R.id.buttonRank12, SakuraBloomingValue.RANK_12),
        RANK13(R.id.buttonRank13, SakuraBloomingValue.RANK_13),
        RANK14(R.id.buttonRank14, SakuraBloomingValue.RANK_14),
        RANK15(R.id.buttonRank15, SakuraBloomingValue.RANK_15),
    }

    companion object {
        @JvmStatic
        fun newInstance(form: SakuraBloomingForm): SakuraBloomingEditFragment {
            return SakuraBloomingEditFragment().apply {
                arguments = bundleOf(ARG_FORM_ID to form.id)
            }
        }
    }
}
