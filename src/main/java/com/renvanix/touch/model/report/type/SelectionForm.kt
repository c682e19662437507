/*
 * Defines a report input whose answer is one of a fixed list of SelectionValue choices. The caller
 * supplies the title, hint and choices directly rather than as resources. A value passes the check
 * when it is in that list, and it is sent as its code under the form's id. The protected Parcel
 * constructor reads title, hint, variety flag and choices in the same order writeToParcel writes
 * them, after Form's own fields.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param
import com.renvanix.touch.model.report.Value

open class SelectionForm : Form<SelectionValue> {

    protected val title: String
    protected val hint: String
    protected val isVariety: Boolean

    @get:JvmName("getSelections")
    val selections: List<SelectionValue>

    constructor(
        id: String,
        title: String,
        hint: String,
        variety: Boolean,
        skippable: Boolean,
        selections: List<SelectionValue>
    ) : super(id, skippable) {
        this.title = title
        this.hint = hint
        this.isVariety = variety
        // toList copies the list, so later changes to the caller's list do not change the choices.
        this.selections = selections.toList()
    }

    protected constructor(source: Parcel) : super(source) {
        this.title = checkNotNull(source.readString())
        this.hint = checkNotNull(source.readString())
        this.isVariety = source.readByte() != 0.toByte()
        this.selections = checkNotNull(source.createTypedArrayList(SelectionValue.CREATOR))
    }

    override fun getTitle(context: Context): String {
        return title
    }

    override fun getLabel(context: Context): String {
        return title
    }

    override fun getHint(context: Context): String {
        return hint
    }

    /**
     * Returns an empty list when value is a SelectionValue found in selections and listOf(false)
     * otherwise; membership follows SelectionValue's equality.
     */
    override fun errorOf(value: Value): List<Boolean> {
        return selections
            .takeIf {
                (value is SelectionValue) && (it.contains(value))
            }
            ?.let { emptyList() }
            ?: listOf(false)
    }

    override fun serialize(value: SelectionValue): List<Param> {
        // isVariety is passed as the third Param argument.
        return listOf(
            Param(id, value.code, isVariety)
        )
    }

    override fun toString(): String {
        return "SelectionForm(id='$id', title='$title', hint='$hint', variety=$isVariety, selections=$selections)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(title)
        dest.writeString(hint)
        // The flag is stored as one byte, and the Parcel constructor treats any nonzero byte as
        // true.
        dest.writeByte(if (isVariety) 1.toByte() else 0.toByte())
        dest.writeTypedList(selections)
    }

    /**
     * The named companion object is itself the CREATOR, so Kotlin exposes it as a static CREATOR
     * field. createFromParcel always builds a plain SelectionForm.
     */
    companion object CREATOR : Parcelable.Creator<SelectionForm> {
        override fun createFromParcel(source: Parcel): SelectionForm {
            return SelectionForm(source)
        }

        override fun newArray(size: Int): Array<SelectionForm?> {
            return arrayOfNulls(size)
        }
    }
}
