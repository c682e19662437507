/*
 * Enumerates the fixed recommendation choices, each pairing the code sent to the server with a
 * string resource used as its label. It parcels itself by constant name rather than by code, so
 * CREATOR rebuilds it by passing the written name to valueOf.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Value

enum class SkiRecommendValue(val code: String, @StringRes val labelRes: Int) : Value {
    FIELD(   "1", R.string.edit_report_ski_recommend_field),
    SNOW(    "2", R.string.edit_report_ski_recommend_snow),
    FOOD(    "3", R.string.edit_report_ski_recommend_food),
    FACILITY("4", R.string.edit_report_ski_recommend_facility),
    ACCESS(  "5", R.string.edit_report_ski_recommend_access),
    SERVICE( "6", R.string.edit_report_ski_recommend_service);

    override fun getLabel(context: Context) = context.getString(labelRes)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the name, such as "SNOW", not the code "2"; renaming a constant breaks parcels
        // written under the old name.
        dest.writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SkiRecommendValue> {
        /**
         * valueOf throws when the string names no constant, and the !! throws on a null string.
         */
        override fun createFromParcel(parcelIn: Parcel) = valueOf(parcelIn.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<SkiRecommendValue>(size)
    }
}
