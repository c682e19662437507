/*
 * Describes the report step where the user picks what they recommend about a ski area, giving a
 * localized title and hint. The chosen SkiRecommendValue is sent as a single ski_osusume param
 * carrying its code, such as "3" for FOOD.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param

class SkiRecommendForm : Form<SkiRecommendValue> {

    /**
     * Passes false to the Form base, as SkiLocationForm and SkiReportCategoryForm do.
     */
    constructor() : super(false)

    override fun getTitle(context: Context): String = context.getString(R.string.edit_report_ski_recommend)

    override fun getHint(context: Context): String = context.getString(R.string.edit_report_ski_recommend_hint)

    override fun serialize(value: SkiRecommendValue) = listOf(
        Param("ski_osusume", value.code, true)
    )

    //region implements Parcelable
    private constructor(parcel: Parcel) : super(parcel)

    companion object CREATOR : Parcelable.Creator<SkiRecommendForm> {
        override fun createFromParcel(parcelIn: Parcel) = SkiRecommendForm(parcelIn)
        override fun newArray(size: Int) = arrayOfNulls<SkiRecommendForm>(size)
    }
    //endregion
}
