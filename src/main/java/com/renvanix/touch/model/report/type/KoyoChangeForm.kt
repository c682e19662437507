/*
 * Defines the report form field for the koyo change rank. It gives the localized title and hint,
 * and serializes the chosen KoyoChangeValue to one parameter, koyo_iroduki, holding the rank code.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param

class KoyoChangeForm : Form<KoyoChangeValue> {

	constructor() : super(false)

	/**
	 * Called only from CREATOR, so the Form base can rebuild itself from the Parcel.
	 */
	private constructor(p: Parcel) : super(p)

	override fun getTitle(context: Context): String = context.getString(R.string.edit_report_koyo_change_rank)

	override fun getHint(context: Context): String = context.getString(R.string.edit_report_koyo_change_rank_hint)

	override fun serialize(value: KoyoChangeValue): List<Param> = listOf(
		Param("koyo_iroduki", value.code, true)
	)

	companion object CREATOR : Parcelable.Creator<KoyoChangeForm> {
		override fun createFromParcel(p: Parcel): KoyoChangeForm = KoyoChangeForm(p)

		override fun newArray(size: Int): Array<KoyoChangeForm?> = arrayOfNulls(size)
	}
}
