/*
 * Form for choosing which quake a report is about. Its title and hint come from string resources,
 * and serialize sends only the chosen QuakeValue's id.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param

/**
 * 地震情報のフォームを表現します。
 */
class QuakeForm : Form<QuakeValue> {

    constructor() : super(false)

    override fun getTitle(context: Context): String = context.getString(R.string.edit_report_quake_when)

    override fun getHint(context: Context): String = context.getString(R.string.edit_report_quake_when_hint)

    /**
     * Only the id leaves the form, so for QuakeValue.NOW the param carries that object's fixed id
     * and no quake details.
     */
    override fun serialize(value: QuakeValue): List<Param> = listOf(
        Param("quake_id", value.id)
    )

    /**
     * Restores only the Form base state, because this class adds no fields of its own to the
     * parcel.
     */
    private constructor(parcel: Parcel) : super(parcel)

    companion object CREATOR : Parcelable.Creator<QuakeForm> {

        override fun createFromParcel(parcel: Parcel) = QuakeForm(parcel)

        override fun newArray(size: Int): Array<QuakeForm?> = arrayOfNulls(size)
    }
}
