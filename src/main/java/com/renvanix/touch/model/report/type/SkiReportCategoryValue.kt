/*
 * Lists the two report categories, each holding the category code that SkiReportCategoryForm sends
 * and a private string resource for its label. Like SkiRecommendValue it parcels by constant name
 * and restores with valueOf, but it exposes CREATOR through a @JvmField property.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Value

enum class SkiReportCategoryValue(val category: String, @StringRes private val labelRes: Int) : Value {
    GELANDE_VIEW("2402", R.string.edit_report_ski_category_gelande_view),
    REVIEW(      "3400", R.string.edit_report_ski_category_review);

    override fun getLabel(context: Context) = context.getString(labelRes)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the name, such as "REVIEW", which createFromParcel passes back to valueOf.
        dest.writeString(name)
    }

    /**
     * Replaces the enum default, which would give only the constant name, so the text shows the
     * code and resource id.
     */
    override fun toString(): String {
        return "SkiReportCategoryValue(category=$category, labelRes=$labelRes)"
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SkiReportCategoryValue> = object : Parcelable.Creator<SkiReportCategoryValue> {
            // Throws if the parcel holds null or a name that matches no constant.
            override fun createFromParcel(parcelIn: Parcel) = valueOf(parcelIn.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<SkiReportCategoryValue>(size)
        }
    }
}
