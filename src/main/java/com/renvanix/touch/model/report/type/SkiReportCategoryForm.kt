/*
 * Describes the report step that chooses between the ski report categories, with a localized title
 * and hint. It serializes the chosen SkiReportCategoryValue as one category param, for example
 * "2402" for GELANDE_VIEW.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param

class SkiReportCategoryForm : Form<SkiReportCategoryValue> {

    constructor() : super(false)

    override fun getTitle(context: Context): String = context.getString(R.string.category)

    override fun getHint(context: Context): String = context.getString(R.string.edit_report_ski_category_hint)

    /**
     * Uses the two-argument Param form, unlike the first param of the other ski forms, which
     * passes true as a third argument.
     */
    override fun serialize(value: SkiReportCategoryValue) = listOf(
        Param("category", value.category)
    )

    //region implements Parcelable
    private constructor(parcel: Parcel) : super(parcel)

    companion object CREATOR : Parcelable.Creator<SkiReportCategoryForm> {
        override fun createFromParcel(parcelIn: Parcel) = SkiReportCategoryForm(parcelIn)
        override fun newArray(size: Int) = arrayOfNulls<SkiReportCategoryForm>(size)
    }
    //endregion
}
