/*
 * Builds the "quake_damage" selection form and lets the caller switch off sending it. While
 * isEnabled is false, serialize returns no params; otherwise it passes the value to SelectionForm.
 * The flag is parceled as one trailing byte after the superclass data, so the parcel constructor
 * and writeToParcel must keep the same order.
 */
package com.renvanix.touch.model.report.type

import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.model.report.Param

/**
 * 地震の被害の有無の選択フォームを表現します。
 *
 * [isEnabled] が false の場合は選択値を送信しません。
 */
class QuakeDamageSelectionForm : SelectionForm {

    /**
     * このフラグが false の場合、選択値は送信されません。
     */
    var isEnabled = true

    constructor(
        title: String,
        hint: String,
        variety: Boolean,
        skippable: Boolean,
        selections: List<SelectionValue>
    ) : super("quake_damage", title, hint, variety, skippable, selections)

    /**
     * The check runs on each call, so toggling isEnabled after the form is built changes what the
     * next serialize returns.
     */
    override fun serialize(value: SelectionValue): List<Param> {
        if (!isEnabled) {
            return emptyList()
        }

        return super.serialize(value)
    }

    override fun toString(): String {
        val id = "id='$id'"
        val title = "title='$title'"
        val hint = "hint='$hint'"
        val variety = "variety=$isVariety"
        val selections = "selections=$selections"
        val enabled = "enabled=$isEnabled"
        return "QuakeSelectionForm($id, $title, $hint, $variety, $selections), $enabled"
    }

    private constructor(parcel: Parcel) : super(parcel) {
        // Reads the byte that writeToParcel writes last: 1 restores enabled, and any other value,
        // including 0, leaves the form disabled.
        isEnabled = parcel.readByte().toInt() == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // Must come after super.writeToParcel so the byte sits behind the superclass fields, where
        // the parcel constructor reads it.
        parcel.writeByte(if (isEnabled) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<QuakeDamageSelectionForm> {

        override fun createFromParcel(parcel: Parcel) = QuakeDamageSelectionForm(parcel)

        override fun newArray(size: Int): Array<QuakeDamageSelectionForm?> = arrayOfNulls(size)
    }
}
