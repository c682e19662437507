/*
 * Combines several SelectionForm entries into one report field whose value is a
 * MultiSelectionValue indexed by form position. Title, label and hint join the entries' own texts
 * with a separator. errorOf checks each index against its form, and serialize concatenates the
 * parameters of the entries that have a value. A QuakeDamageSelectionForm that is not enabled is
 * left out of the texts and is never counted as an error.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param
import com.renvanix.touch.model.report.Value

class MultiSelectionForm : Form<MultiSelectionValue> {

    val forms: List<SelectionForm>

    /**
     * @param forms 選択肢リスト
     */
    constructor(forms: List<SelectionForm>) : super(forms.all { it.isSkippable }) {
        this.forms = forms
    }

    private constructor(parcel: Parcel) : super(parcel) {
        // Read after the base state, matching the order writeToParcel uses.
        this.forms = parcel.createTypedArrayList(SelectionForm.CREATOR)!!
    }

    fun contains(id: String): Boolean {
        if (forms.isEmpty()) {
            return false
        }
        for (form: SelectionForm in forms) {
            if (form.id == id) {
                return true
            }
        }
        return false
    }

    override fun getTitle(context: Context): String {
        val titleList: List<String> = forms.filter { form ->
            form !is QuakeDamageSelectionForm || form.isEnabled
        }.map { form ->
            form.getTitle(context)
        }

        return titleList.joinToString(context.getString(R.string.edit_report_selection_separator))
    }

    override fun getLabel(context: Context): String {
        val labelList: List<String> = forms.filter { form ->
            form !is QuakeDamageSelectionForm || form.isEnabled
        }.map { form ->
            form.getLabel(context)
        }

        return labelList.joinToString(context.getString(R.string.edit_report_selection_separator))
    }

    override fun getHint(context: Context): String {
        val hintList: List<String> = forms.filter { form ->
            form !is QuakeDamageSelectionForm || form.isEnabled
        }.map { form ->
            form.getHint(context)
        }

        return hintList.joinToString(context.getString(R.string.edit_report_selection_separator))
    }

    /**
     * true marks an index as acceptable: a disabled quake form always passes, and a missing value
     * passes only if its form is skippable. If any index fails, the whole list is returned, e.g.
     * [true, false, true]; if all pass, an empty list is returned. A value of another type yields
     * false for every form.
     */
    override fun errorOf(value: Value): List<Boolean> {
        if (value is MultiSelectionValue) {
            val errors: MutableList<Boolean> = ArrayList<Boolean>()
            for (i in 0..forms.size - 1) {
                val form: SelectionForm = forms[i]
                val v: SelectionValue? = value.get(i)
                var result = if (form is QuakeDamageSelectionForm && !form.isEnabled) {
                    true
                } else {
                    if (v == null) {
                        form.isSkippable
                    } else {
                        form.isValid(v)
                    }
                }

                errors.add(result)
            }
            for (error in errors) {   // 一つでも不正な値があれば全ての判定結果を返す
                if (!error) {
                    return errors
                }
            }
            return emptyList()
        }
        return forms.map { SelectionForm -> false }
    }

    /**
     * Indexes with no value, or set to null, add nothing; the others add their params in form
     * order.
     */
    override fun serialize(value: MultiSelectionValue): List<Param> {
        val list: MutableList<Param> = ArrayList()
        for (i in 0..forms.size - 1) {
            val v: SelectionValue? = value.get(i)
            if (v != null) {
                list.addAll(forms[i].serialize(v))
            }
        }
        return list
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeTypedList(forms)
    }

    companion object CREATOR : Parcelable.Creator<MultiSelectionForm> {
        override fun createFromParcel(parcel: Parcel): MultiSelectionForm {
            return MultiSelectionForm(parcel)
        }

        override fun newArray(size: Int): Array<MultiSelectionForm?> {
            return arrayOfNulls(size)
        }
    }
}
