/*
 * Keeps the chosen SelectionValue for each position of a MultiSelectionForm in a sparse map keyed
 * by index, and parcels that map with SelectionValue's class loader.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Value

class MultiSelectionValue : Value {
    /**
     * A key can be present with a null value, so isSet(i) may be true while get(i) returns null.
     */
    private val values: MutableMap<Int, SelectionValue?> = mutableMapOf()

    constructor()
    private constructor(parcel: Parcel) : this() {
        parcel.readMap(this.values, SelectionValue::class.java!!.getClassLoader())
    }

    override fun getLabel(context: Context): String {
        val labels: MutableList<String> = ArrayList<String>()

        // Keys are sorted so labels follow form order regardless of insertion order, and null
        // entries are skipped. For example, {2: b, 0: a, 1: null} gives a and b joined by the
        // separator.
        for (i in values.keys.sorted()) {
            val label: String? = values[i]?.getLabel(context);
            if (label != null) {
                labels.add(label)
            }
        }

        return labels.joinToString(context.getString(R.string.edit_report_selection_separator))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeMap(values)
    }

    operator fun get(index: Int): SelectionValue? {
        return values[index]
    }

    operator fun set(index: Int, value: SelectionValue?) {
        values[index] = value
    }

    fun isSet(index: Int): Boolean {
        return values.keys.contains(index)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MultiSelectionValue> = object : Parcelable.Creator<MultiSelectionValue> {
            override fun createFromParcel(parcel: Parcel): MultiSelectionValue {
                return MultiSelectionValue(parcel)
            }

            override fun newArray(size: Int): Array<MultiSelectionValue?> {
                return arrayOfNulls(size)
            }
        }
    }
}
