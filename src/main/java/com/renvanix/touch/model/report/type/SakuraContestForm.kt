/*
 * Defines the report input for choosing a SakuraContestValue. It supplies a localized title and
 * hint and turns the chosen value into one request parameter. A new form is built with
 * super(false). A parcelled form is restored through the private constructor, which leaves all
 * reading to Form, and writeToParcel likewise only delegates to Form, so writing and reading stay
 * in step.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.renvanix.touch.R
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param

class SakuraContestForm : Form<SakuraContestValue> {

    constructor() : super(false)

    override fun getTitle(context: Context): String {
        return context.getString(R.string.edit_report_sakura_contest)
    }

    override fun getHint(context: Context): String {
        return context.getString(R.string.edit_report_sakura_contest_hint)
    }

    /**
     * Sends the enum's numeric code under the key fsakura_contest, so NONE is sent as 0. The third
     * Param argument is true here.
     */
    override fun serialize(value: SakuraContestValue): List<Param> {
        return listOf(
            Param("fsakura_contest", value.code, true)
        )
    }

    private constructor(source: Parcel) : super(source)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This form holds no fields of its own, so only the base class fields are written here.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // 書き出す内容はない
    }

    companion object {
        private const val TAG = "SakuraContest"

        @JvmField
        val CREATOR: Parcelable.Creator<SakuraContestForm> = object : Parcelable.Creator<SakuraContestForm> {
            override fun createFromParcel(source: Parcel): SakuraContestForm {
                return SakuraContestForm(source)
            }

            override fun newArray(size: Int): Array<SakuraContestForm?> {
                return arrayOfNulls(size)
            }
        }
    }
}
