/*
 * Defines the report input for a SakuraLocationValue and flattens the chosen location into request
 * parameters. Latitude and longitude are always sent. Area, city name, city code and meisyo code
 * are added only when present, so an arbitrary point yields fewer parameters than a listed spot.
 * Form handles the parcel fields.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.renvanix.touch.R
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param

class SakuraLocationForm : Form<SakuraLocationValue> {

    constructor() : super(false)

    override fun getTitle(context: Context): String {
        return context.getString(R.string.edit_report_location)
    }

    override fun getHint(context: Context): String {
        return context.getString(R.string.edit_report_location_hint)
    }

    override fun serialize(value: SakuraLocationValue): List<Param> {
        return mutableListOf<Param>(
            Param("lat", value.latitude),
            Param("lon", value.longitude)
        ).apply {
            value.area?.also { add(Param("area", it.code)) }
            // name throws if the underlying name is null, so serialize expects a value whose error
            // check has already passed; an empty name is simply left out.
            value.name.also { if (it.isNotEmpty()) add(Param("cityname", it)) }
            value.cityCode?.also { add(Param("city", it)) }
            // Only the meisyo code is sent with the third Param argument set to true.
            value.meisyoCode?.also { add(Param("sakura_meisyo", it, true)) }
        }
    }

    private constructor(source: Parcel) : super(source)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SakuraLocationForm> = object : Parcelable.Creator<SakuraLocationForm> {
            override fun createFromParcel(source: Parcel): SakuraLocationForm {
                return SakuraLocationForm(source)
            }

            override fun newArray(size: Int): Array<SakuraLocationForm?> {
                return arrayOfNulls(size)
            }
        }
    }
}
