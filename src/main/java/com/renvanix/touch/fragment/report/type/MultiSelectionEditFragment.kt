/*
 * Steps the user through the sub-forms of a MultiSelectionForm one screen at a time. Each instance
 * shows the choices of the sub-form at its index, writes the tapped choice into that slot of the
 * MultiSelectionValue kept in reportParams, then opens a new instance for the next enabled index
 * or dismisses when none is left. The index travels in the arguments bundle next to the form id,
 * and onCreate rejects instances without one.
 */
package com.renvanix.touch.fragment.report.type

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.android.view.ImagePreference
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentSelectionEditBinding
import com.renvanix.touch.fragment.report.base.FormEditFragmentBase
import com.renvanix.touch.model.report.type.MultiSelectionForm
import com.renvanix.touch.model.report.type.MultiSelectionValue
import com.renvanix.touch.model.report.type.QuakeDamageSelectionForm
import com.renvanix.touch.model.report.type.SelectionValue
import com.renvanix.util.Ids

class MultiSelectionEditFragment : FormEditFragmentBase<MultiSelectionForm>() {
    private lateinit var binding: FragmentSelectionEditBinding
    /**
     * Stays at INVALID_INDEX until onCreate reads it from the arguments.
     */
    private var index = INVALID_INDEX

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reuses the binding on later calls so the view is not inflated twice for the same
        // instance.
        if (::binding.isInitialized) {
            return binding.root
        }
        binding = FragmentSelectionEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing bundle and a missing key both yield INVALID_INDEX, which then throws.
        index = arguments?.getInt(ARG_FORM_INDEX, INVALID_INDEX) ?: INVALID_INDEX
        if (index == INVALID_INDEX) {
            throw IllegalArgumentException("ARG_FORM_INDEXが指定されていません")
        }
    }

    override fun onResume() {
        super.onResume()

        if (index < 0) {
            return dismiss()
        }

        // The value stored earlier for this sub-form, or null, used to put the check icon on the
        // matching choice.
        val current = reportParams.get(form)?.get(index)

        binding.let {
            // onResume runs every time the fragment returns, so old rows are cleared first or they
            // would pile up.
            it.selections.removeAllViews()

            val pref = form.forms[index].selections.map { value ->
                inflateItem().apply {
                    title = value.getLabel(requireContext())
                    setOnClickListener { onClickSelection(value) }

                    if (value == current) {
                        setImageResource(R.drawable.setting_check_on)
                    }
                }
            }

            pref.forEach(it.selections::addView)

            // Skippable sub-forms get an extra row that stores null for this index and moves on
            // like any other choice.
            if (form.forms[index].isSkippable) {
                it.selections.addView(inflateItem().apply {
                    title = getString(R.string.skip)
                    setOnClickListener { onClickSelection(null) }
                })
            }
        }
    }

    private fun inflateItem(): ImagePreference = ImagePreference(requireContext())

    private fun onClickSelection(selection: SelectionValue?) {
        // Starts a new MultiSelectionValue when nothing is stored yet and writes it back, so
        // earlier slots survive; e.g. choosing at index 1 sets slot 1 and then looks for index 2
        // onward.
        val params = reportParams.get(form) ?: MultiSelectionValue()
        params[index] = selection
        reportParams[form] = params

        val nextIndex = findNextIndex()
        if (nextIndex == INVALID_INDEX) {
            return dismiss()
        }

        showFragment(newInstance(form, nextIndex))
    }

    // 現在選択中の Index より後で、無効な QuakeDamageSelectionForm を飛ばした次の Index
    private fun findNextIndex(): Int {
        // Example: four sub-forms, index 1, sub-form 2 a disabled QuakeDamageSelectionForm: 2 is
        // skipped and 3 is returned; from index 3 the range is empty and -1 (INVALID_INDEX) ends
        // the flow.
        for (i in index + 1 until form.forms.size) {
            val form = this.form.forms[i]

            if (form is QuakeDamageSelectionForm && !form.isEnabled) {
                continue
            }

            return i
        }
        return -1
    }

    companion object {
        private val ARG_FORM_INDEX = Ids.create(MultiSelectionEditFragment::class, "form_index")
        private const val INVALID_INDEX = -1

        fun newInstance(form: MultiSelectionForm): MultiSelectionEditFragment {
            return newInstance(form, 0)
        }

        private fun newInstance(form: MultiSelectionForm, index: Int) = MultiSelectionEditFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_FORM_ID, form.id)
                putInt(ARG_FORM_INDEX, index)
            }
        }
    }
}
