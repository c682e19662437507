/*
 * Shows a list of recent earthquakes for a quake form and stores the one the user taps. When the
 * view is created it clears the selection container, masks the content and requests the quake
 * list. Each overview from every date group is copied with its max rank rewritten.
 * onReceiveQuakeList then keeps only the last three hours, puts QuakeValue.NOW first and adds one
 * tappable row per value. A tap goes through onSelectValue, which turns the damage questions in
 * the report category on or off by intensity, writes the value into reportParams under the form
 * and dismisses.
 */
package com.renvanix.touch.fragment.report.type

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.android.view.ImagePreference
import com.renvanix.touch.R
import com.renvanix.touch.api.QuakeApi
import com.renvanix.touch.databinding.FragmentSelectionEditBinding
import com.renvanix.touch.fragment.report.base.FormEditFragmentBase
import com.renvanix.touch.model.QuakeData
import com.renvanix.touch.model.QuakeList
import com.renvanix.touch.model.report.type.MultiSelectionForm
import com.renvanix.touch.model.report.type.QuakeDamageSelectionForm
import com.renvanix.touch.model.report.type.QuakeForm
import com.renvanix.touch.model.report.type.QuakeValue
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import java.time.Duration
import java.time.format.DateTimeFormatter

class QuakeSelectionEditFragment : FormEditFragmentBase<QuakeForm>() {
    private object Util {
        /**
         * Keys are intensity codes after parseMaxClass has done its character replacement. The
         * lower and upper halves of 5 and 6 share one number, so "5-" and "5+" both give 5.
         */
        private val SHINDO_CODE_MAP = mapOf("-" to 0, "1" to 1, "2" to 2, "3" to 3, "4" to 4, "5-" to 5, "5+" to 5, "6-" to 6, "6+" to 6, "7" to 7)
        private const val DEFAULT_SHINDO = 5

        /**
         * Turns a max rank string back into an integer intensity by reversing the character
         * substitution made in onViewCreated and then looking the code up. Null, empty or unknown
         * codes give DEFAULT_SHINDO; for example null becomes 5, and a rank that reads "6+" after
         * replacement becomes 6.
         */
        fun parseMaxClass(maxClass: String?): Int {
            val max = if (maxClass.isNullOrEmpty()) null else SHINDO_CODE_MAP[maxClass.replace("\u5f31", "-").replace("\u5f37", "+")]
            return max ?: DEFAULT_SHINDO
        }
    }

    /**
     * Inflated once and kept when the view is recreated, so the rows added earlier are still its
     * children until onViewCreated clears them.
     */
    private lateinit var binding: FragmentSelectionEditBinding

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (!::binding.isInitialized) {
            binding = FragmentSelectionEditBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this, a recreated view would show the previous rows twice, because the binding
        // and its children survive.
        binding.selections.removeAllViews()

        // Stays masked until onReceiveQuakeList has added the rows; both the success branch and
        // the failure branch reach it.
        showContentMask()

        val list: MutableList<QuakeList.QuakeOverview> = mutableListOf()

        action()
            .onApi(QuakeApi::class.java)
            .getQuakeListForFree()
            .subscribe { result, throwable ->
                if (result != null) {
                    // Flattens the per-date groups into one list, keeping each group's date on the
                    // copied overview.
                    result.quakeList.forEach {
                        it.quakeListByDate.forEach { quakeOverview ->
                            val quakeOverviewNew = QuakeList.QuakeOverview(
                                quakeOverview.dataType,
                                quakeOverview.maxRank.replace("-", "\u5f31").replace("+", "\u5f37"),// 強弱表記にする
                                quakeOverview.spotName,
                                quakeOverview.title,
                                Dates.toUtcEpoch(quakeOverview.quakeTime),
                                quakeOverview.quakeID,
                                quakeOverview.url,
                                quakeOverview.spotCode,
                                it.date,
                                null
                            )

                            list.add(quakeOverviewNew)
                        }
                    }

                    onReceiveQuakeList(list)
                } else {
                    // On failure the error is only logged and an empty list is passed on, so the
                    // screen still shows the NOW row and the mask is removed.
                    throwable?.let { Logger.e(this, it) }
                    onReceiveQuakeList(listOf())
                }
            }
    }

    private fun onReceiveQuakeList(quakes: List<QuakeList.QuakeOverview>) {
        Logger.v(this, "onReceiveQuakeList() quakes = %s", quakes)

        // Id of the value already stored for this form, used to mark its row; it is null when
        // nothing has been chosen yet.
        val selected = reportParams[form]?.id
        // Quakes at or before this instant are dropped because isAfter is strict; with the
        // three-hour limit, a quake from four hours ago is hidden.
        val deadline = Dates.now().minus(QUAKE_LIST_LIMIT)
        val items = listOf(QuakeValue.NOW) + quakes
            .filter { it.quakeTime.isAfter(deadline) }
            .map {
                // The id is the quake time formatted with a pattern from resources, then "_", then
                // the spot code. The check mark only matches stored ids that were built the same
                // way.
                val format = DateTimeFormatter.ofPattern(requireContext().getString(R.string.format_date_time_quake_id))
                val quakeId = it.quakeTime.format(format) + "_" + it.spotCode

                QuakeValue(
                    quakeId,
                    QuakeData(
                        null, null, null, null, null, null,
                        Dates.toUtcEpoch(it.quakeTime),
                        it.maxRank,
                        null, null, null, null,
                        QuakeData.Spot(
                            it.spotCode,
                            it.title,
                            "",
                            -999.0,
                            -999.0
                        )
                    )
                )
            }

        items
            .map { item ->
                ImagePreference(requireContext()).apply {
                    title = item.getLabel(requireContext())
                    setOnClickListener { onSelectValue(item) }

                    // Only the row whose id equals the stored one gets the check image; the other
                    // rows keep the default.
                    if(selected == item.id) {
                        setImageResource(R.drawable.setting_check_on)
                    }
                }
            }
            .forEach { binding.selections.addView(it) }

        hideContentMask()
    }

    private fun onSelectValue(value: QuakeValue) {
        // A value whose quake or rank is null gets the default of 5, so the damage questions stay
        // enabled for it.
        val maxClass = Util.parseMaxClass(value.quake?.maxRank)
        // Damage questions are enabled from seismic intensity 5 upwards
        val enabled = 5 <= maxClass

        // Only damage forms nested inside the category's multi-selection forms are toggled. They
        // are set before the value is stored and the dialog closes.
        reportCategory.forms
            .filterIsInstance<MultiSelectionForm>()
            .flatMap { it.forms }
            .filterIsInstance<QuakeDamageSelectionForm>()
            .forEach { it.isEnabled = enabled }

        reportParams[form] = value
        dismiss()
    }

    companion object {
        /**
         * Age limit used by the deadline filter in onReceiveQuakeList.
         */
        private val QUAKE_LIST_LIMIT: Duration = Duration.ofHours(3)

        /**
         * Only the form id goes into the arguments, under the base class key.
         */
        fun newInstance(form: QuakeForm) = QuakeSelectionEditFragment().apply {
            arguments = Bundle().apply { putString(FormEditFragmentBase.ARG_FORM_ID, form.id) }
        }
    }
}
