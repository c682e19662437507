/*
 * Defines the report form field for the koyo location and flattens a KoyoLocationValue into
 * request parameters. lat and lon are always sent; city and koyo_meisyo follow in that order only
 * when the value has them.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param

class KoyoLocationForm : Form<KoyoLocationValue> {

	constructor() : super(false)

	private constructor(p: Parcel) : super(p)

	override fun getTitle(context: Context): String = context.getString(R.string.edit_report_koyo_location)

	override fun getHint(context: Context): String = context.getString(R.string.edit_report_koyo_location_hint)

	override fun serialize(value: KoyoLocationValue): List<Param> {
		val params = mutableListOf<Param>()

		// latitude and longitude throw when the value holds no coordinates, so the value must
		// carry both before serialize is called.
		params += Param("lat", value.latitude)
		params += Param("lon", value.longitude)

		value.cityCode?.let {
			params += Param("city", it)
		}

		value.meisyoCode?.let {
			params += Param("koyo_meisyo", it, true)
		}

		return params
	}

	companion object CREATOR : Parcelable.Creator<KoyoLocationForm> {
		override fun createFromParcel(p: Parcel): KoyoLocationForm = KoyoLocationForm(p)

		override fun newArray(size: Int): Array<KoyoLocationForm?> = arrayOfNulls(size)
	}
}
