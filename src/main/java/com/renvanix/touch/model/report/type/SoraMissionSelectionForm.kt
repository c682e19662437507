/*
 * Specializes SelectionForm for mission questions by passing it the fixed string
 * "soramission_choice" along with the caller's title, hint, flags and selections. The chosen
 * SelectionValue is sent as one "ans" param holding its code. The variety flag given at
 * construction goes to the base, and isVariety is then passed as the third Param argument.
 */
package com.renvanix.touch.model.report.type

import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.model.report.Param

class SoraMissionSelectionForm : SelectionForm {

    constructor(title: String, hint: String,
                variety: Boolean, skippable: Boolean, selections: List<SelectionValue>)
            : super("soramission_choice", title, hint, variety, skippable, selections)

    //region implements Parcelable
    private constructor(parcel: Parcel) : super(parcel)

    /**
     * Reads code through its asserting getter, so a selection without a code throws here.
     */
    override fun serialize(value: SelectionValue) = listOf<Param>(
        Param("ans", value.code, isVariety)
    )

    override fun toString(): String {
        return "SoramissionSelectionForm(id='$id', title='$title', hint='$hint', variety=$isVariety, selections=$selections)"
    }

    /**
     * Only delegates, so the parcel layout is the one SelectionForm writes and super(parcel) reads
     * back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<SoraMissionSelectionForm> {
        override fun createFromParcel(parcelIn: Parcel) = SoraMissionSelectionForm(parcelIn)
        override fun newArray(size: Int) = arrayOfNulls<SoraMissionSelectionForm>(size)
    }
    //endregion
}
