/*
 * Describes the report step where the user picks a ski area, supplying a localized title and hint.
 * It turns a chosen SkiLocationValue into request params: serialize always emits the area code and
 * name, and adds latitude and longitude only when the value carries a location.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param

class SkiLocationForm : Form<SkiLocationValue> {

    /**
     * Passes false to the Form base, as the other ski forms here do.
     */
    constructor() : super(false)

    override fun getTitle(context: Context): String = context.getString(R.string.edit_report_ski_location)

    override fun getHint(context: Context): String = context.getString(R.string.edit_report_ski_location_hint)

    override fun serialize(value: SkiLocationValue) = mutableListOf<Param>().apply {
        // Reads gelandeCode and name through their asserting getters, so an invalid value throws
        // here.
        add(Param("ski_meisyo", value.gelandeCode, true))
        add(Param("cityname", value.name))
        // With no location the list holds just ski_meisyo and cityname; with one it holds four
        // params.
        value.location?.let {
            add(Param("lat", it.latitude))
            add(Param("lon", it.longitude))
        }
    }

    //region implements Parcelable
    private constructor(parcel: Parcel) : super(parcel)

    companion object CREATOR : Parcelable.Creator<SkiLocationForm> {
        override fun createFromParcel(parcelIn: Parcel) = SkiLocationForm(parcelIn)
        override fun newArray(size: Int) = arrayOfNulls<SkiLocationForm>(size)
    }
    //endregion
}
