/*
 * Supplies the title and hint for the sakura blooming report field and turns its value into a
 * single request parameter. Like LocationForm, it passes false to the base Form and is rebuilt
 * from a Parcel through CREATOR.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param

class MySakuraBloomingForm : Form<MySakuraBloomingValue> {
    constructor() : super(false) {}
    private constructor(parcel: Parcel) : super(parcel) {}

    override fun getTitle(context: Context): String {
        return context.getString(R.string.edit_report_sakura_blooming)
    }

    override fun getHint(context: Context): String {
        return context.getString(R.string.edit_report_sakura_blooming_hint)
    }

    override fun serialize(value: MySakuraBloomingValue): List<Param> {
        // Only the value's code is sent, under the key reporank.
        return listOf(Param("reporank", value.code))
    }

    companion object CREATOR : Parcelable.Creator<MySakuraBloomingForm> {
        override fun createFromParcel(parcel: Parcel): MySakuraBloomingForm {
            return MySakuraBloomingForm(parcel)
        }

        override fun newArray(size: Int): Array<MySakuraBloomingForm?> {
            return arrayOfNulls<MySakuraBloomingForm>(size)
        }
    }
}
