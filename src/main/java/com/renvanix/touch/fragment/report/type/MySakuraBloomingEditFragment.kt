/*
 * Offers fifteen sample buttons for sakura blooming ranks; tapping one stores its
 * MySakuraBloomingValue as the form's value in reportParams and closes the fragment. An enum table
 * pairs each layout button id with its value, so onViewCreated wires every button in one loop and
 * marks the one equal to the stored value. A help button opens the legend page in a BrowserDialog.
 */
package com.renvanix.touch.fragment.report.type

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentSakuraBloomingEditBinding
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.fragment.report.base.FormEditFragmentBase
import com.renvanix.touch.model.report.type.MySakuraBloomingForm
import com.renvanix.touch.model.report.type.MySakuraBloomingValue
import com.renvanix.touch.view.MySakuraReportSampleButton

class MySakuraBloomingEditFragment : FormEditFragmentBase<MySakuraBloomingForm>(R.string.edit_report_sakura_blooming) {
    private lateinit var binding: FragmentSakuraBloomingEditBinding

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reuses the binding on later calls so the layout is inflated only once per instance.
        if (::binding.isInitialized) {
            return binding.root
        }
        binding = FragmentSakuraBloomingEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null when nothing has been stored yet, in which case no button is marked.
        val selected = reportParams[form]

        MySakuraSampleButtonInfo.entries.forEach {
            // Each resId must be present in this layout, since the lookup result is used without a
            // null check.
            val button = view.findViewById<MySakuraReportSampleButton>(it.resId)
            button.setValue(it.value)
            button.listener = { onClickSelection(it.value) }
            // Marks the already stored rank so a reopened editor shows the earlier choice.
            if (it.value == selected) {
                button.isSelected = true
            }
        }

        binding.let {
            it.buttonHelp.setOnClickListener {
                BrowserDialog.withUri(Uri.parse(getString(R.string.url_sakura_legend)))
                    .withTitle(getString(R.string.legend))
                    .show(this)
            }
        }
    }

    private fun onClickSelection(value: MySakuraBloomingValue) {
        // A single value per form: a new tap replaces any earlier rank and closes the editor at
        // once.
        reportParams[form] = value
        dismiss()
    }

    /**
     * Maps each layout button to the rank it reports; adding a rank needs both a button in the
     * layout and an entry here.
     */
    private enum class MySakuraSampleButtonInfo(val resId: Int, val value: MySakuraBloomingValue) {
        RANK1(R.id.buttonRank1, MySakuraBloomingValue.RANK_1),
        RANK2(R.id.buttonRank2, MySakuraBloomingValue.RANK_2),
        RANK3(R.id.buttonRank3, MySakuraBloomingValue.RANK_3),
        RANK4(R.id.buttonRank4, MySakuraBloomingValue.RANK_4),
        RANK5(R.id.buttonRank5, MySakuraBloomingValue.RANK_5),
        RANK6(R.id.buttonRank6, MySakuraBloomingValue.RANK_6),
        RANK7(R.id.buttonRank7, MySakuraBloomingValue.RANK_7),
        RANK8(R.id.buttonRank8, MySakuraBloomingValue.RANK_8),
        RANK9(R.id.buttonRank9, MySakuraBloomingValue.RANK_9),
        RANK10(R.id.buttonRank10, MySakuraBloomingValue.RANK_10),
        RANK11(R.id.buttonRank11, MySakuraBloomingValue.RANK_11),
        RANK12(R.id.buttonRank12, MySakuraBloomingValue.RANK_12),
        RANK13(R.id.buttonRank13, MySakuraBloomingValue.RANK_13),
        RANK14(R.id.buttonRank14, MySakuraBloomingValue.RANK_14),
        RANK15(R.id.buttonRank15, MySakuraBloomingValue.RANK_15),
    }

    companion object {
        /**
         * Exposed as a static method so Java callers can create the fragment without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(form: MySakuraBloomingForm): MySakuraBloomingEditFragment {
            return MySakuraBloomingEditFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_FORM_ID, form.id)
                }
            }
        }
    }
}
