/*
 * Form for the weather and feeling report. serialize turns a ReportModeValue into at most two
 * params, weather first and then feeling, each carrying the code of its pick.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param

/**
 * 天気と体感の入力フォームを表現します。
 */
class ReportModeForm : Form<ReportModeValue> {

    constructor() : super(false)

    override fun getTitle(context: Context): String = context.getString(R.string.edit_radar_report_title)

    override fun getHint(context: Context): String = context.getString(R.string.edit_radar_report_hint)

    override fun serialize(value: ReportModeValue): List<Param> {
        val params = mutableListOf<Param>()
        // A missing part is left out rather than sent empty. With only weather set, the result is
        // one param, weather=its code; with both null, the list is empty.
        value.weather?.let { params += Param("weather", it.code) }
        value.feeling?.let { params += Param("feeling", it.code) }
        return params
    }

    private constructor(parcel: Parcel) : super(parcel)

    companion object CREATOR : Parcelable.Creator<ReportModeForm> {

        override fun createFromParcel(parcel: Parcel) = ReportModeForm(parcel)

        override fun newArray(size: Int): Array<ReportModeForm?> = arrayOfNulls(size)
    }
}
