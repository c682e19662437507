/*
 * Shows every constant of an enum class as a radio-style list and stores the one the user taps
 * into the report parameters for the form. The factory records only the enum class name and the
 * form id. onCreate turns that name back into the array of constants by reflection. Each onResume
 * rebuilds the rows and marks the constant that currently matches the form's stored value. A tap
 * writes that constant and closes the fragment.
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
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Value
import com.renvanix.util.Ids

import kotlin.reflect.KClass

/**
 * 任意の [Enum] をもとにしたラジオボタン形式の選択肢を表示する選択画面
 *
 */
class EnumSelectionEditFragment<T> : FormEditFragmentBase<Form<T>>() where T : Enum<*>, T : Value {
    private lateinit var binding: FragmentSelectionEditBinding

    private lateinit var values: Array<T>

    companion object {
        private val ARG_ENUM_CLASS: String = Ids.create(EnumSelectionEditFragment::class, "enum_class")

        fun <T> newInstance(
            clazz: KClass<T>,
            form: Form<T>
        ): EnumSelectionEditFragment<T> where T : Enum<*>, T : Value {
            return EnumSelectionEditFragment<T>().also { fragment ->
                fragment.arguments = Bundle().apply {
                    putString(FormEditFragmentBase.ARG_FORM_ID, form.id)
                    // The class is stored by its Java name so that onCreate can load it again with
                    // Class.forName after the fragment is restored.
                    putString(ARG_ENUM_CLASS, clazz.java.name)
                }
            }
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 一度生成したビューは再利用する
        if (::binding.isInitialized) {
            return binding.root
        }
        binding = FragmentSelectionEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This argument is set only by newInstance, so a fragment built any other way fails here
        // at creation.
        val name = arguments?.getString(ARG_ENUM_CLASS)
            ?: throw IllegalArgumentException("クラスが指定されていません")
        val enumClass = Class.forName(name)
        // values() is the static method the compiler adds to every enum, so it is invoked with a
        // null receiver; the result is cast to Array<T> without a check, hence the suppressed
        // warning.
        val method = enumClass.getMethod("values")
        values = method.invoke(null) as Array<T>
    }

    override fun onResume() {
        super.onResume()
        // The selection is read again on each resume, and the old rows are removed first, so
        // rebuilding does not duplicate entries.
        val selected = reportParams[form]
        binding.selections.removeAllViews()
        values.map { value ->
            ImagePreference(requireContext()).apply {
                title = value.getLabel(requireContext())
                setOnClickListener {
                    onClickSelection(value)
                }
                // Only the constant equal to the stored value gets the check image; all other rows
                // have no image set.
                if (value == selected) {
                    setImageResource(R.drawable.setting_check_on)
                }
            }
        }.forEach { child ->
            binding.selections.addView(child)
        }
    }

    private fun onClickSelection(value: T) {
        // The value is written before dismissing, so whoever reacts to the dismissal already sees
        // the new selection.
        reportParams[form] = value
        dismiss()
    }
}
