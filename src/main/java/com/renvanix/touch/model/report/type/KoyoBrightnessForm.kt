/*
 * Defines the report form field for picking a koyo brightness rank. It supplies the localized
 * title and hint, and turns the chosen KoyoBrightnessValue into one request parameter,
 * koyo_azayaka, that carries the rank code.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param

class KoyoBrightnessForm : Form<KoyoBrightnessValue> {

	constructor() : super(false)

	/**
	 * Called only from CREATOR, so the Form base can restore its state from the Parcel.
	 */
	private constructor(p: Parcel) : super(p)

	override fun getTitle(context: Context): String = context.getString(R.string.edit_report_koyo_brightness_rank)

	override fun getHint(context: Context): String = context.getString(R.string.edit_report_koyo_brightness_rank_hint)

	override fun serialize(value: KoyoBrightnessValue): List<Param> = listOf(
		Param("koyo_azayaka", value.code, true)
	)

	companion object CREATOR : Parcelable.Creator<KoyoBrightnessForm> {
		override fun createFromParcel(p: Parcel): KoyoBrightnessForm = KoyoBrightnessForm(p)

		override fun newArray(size: Int): Array<KoyoBrightnessForm?> = arrayOfNulls(size)
	}
}
