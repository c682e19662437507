/*
 * Input form for the observation data item. It supplies the title and hint from string resources
 * and turns an ObservationValue into request parameters. CREATOR rebuilds the form through the
 * private Parcel constructor.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param

/** 観測データの入力フォーム */
class ObservationForm : Form<ObservationValue> {
    constructor() : super(true)
    private constructor(parcel: Parcel) : super(parcel)

    override fun getTitle(context: Context): String = context.getString(R.string.edit_report_observation_data)
    override fun getHint(context: Context): String = context.getString(R.string.edit_report_observation_data_hint)

    /**
     * Each non-null field becomes one Param in a fixed order, and null fields are left out, so an
     * all-null value yields an empty list. The wind direction is sent as its numeric code, for
     * example UNKNOWN as 18.
     */
    override fun serialize(value: ObservationValue) = buildList {
        value.temperature?.let { add(Param("airtmp", it)) }
        value.humidity?.let { add(Param("rh", it)) }
        value.pressure?.let { add(Param("press", it)) }
        value.windSpeed?.let { add(Param("wndspd", it)) }
        value.windDirection?.let { add(Param("wnddir", it.code)) }
    }

    companion object CREATOR : Parcelable.Creator<ObservationForm> {
        override fun createFromParcel(parcel: Parcel) = ObservationForm(parcel)

        override fun newArray(size: Int) = arrayOfNulls<ObservationForm>(size)
    }
}
