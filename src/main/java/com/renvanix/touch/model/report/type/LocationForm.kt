/*
 * Turns a LocationValue into request parameters for a report and supplies the location field's
 * title and hint strings; it is rebuilt from a Parcel through CREATOR and the base Form
 * constructor.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param

class LocationForm : Form<LocationValue> {
    constructor() : super(false) {}
    private constructor(parcel: Parcel) : super(parcel) {}

    override fun getTitle(context: Context): String {
        return context.getString(R.string.edit_report_location)
    }

    override fun getHint(context: Context): String {
        return context.getString(R.string.edit_report_location_hint)
    }

    /**
     * Coordinates and city code are always sent. Area is added only when it is set and not
     * NO_AREA, and note is added under the key cityname only when it is non-null. gps carries the
     * LocationType code, so APPROXIMATE_CURRENT_LOCATION sends 2.
     */
    override fun serialize(value: LocationValue): List<Param> {
        val params: MutableList<Param> = ArrayList<Param>()
        params.add(Param("lat", value.latitude))
        params.add(Param("lon", value.longitude))
        params.add(Param("city", value.cityCode))

        if (value.area != null && value.area != Area.NO_AREA) {
            params.add(Param("area", value.area.getCode()))
        }

        if (value.note != null) {
            params.add(Param("cityname", value.note))
        }

        params.add(Param("gps", value.locationType.gpsType, true))
        return params
    }

    companion object CREATOR : Parcelable.Creator<LocationForm> {
        override fun createFromParcel(parcel: Parcel): LocationForm {
            return LocationForm(parcel)
        }

        override fun newArray(size: Int): Array<LocationForm?> {
            return arrayOfNulls<LocationForm>(size)
        }
    }
}
