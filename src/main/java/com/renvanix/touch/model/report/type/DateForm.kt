/*
 * Skippable date step whose Type chooses both the text resources and the request shape. SAKURA
 * sends month and day as two parameters, while NORMAL sends one eight-digit date. The type is
 * fixed at construction and parceled after Form's own data, so writing and reading must keep that
 * order.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param
import java.time.format.DateTimeFormatter

open class DateForm : Form<DateValue> {

    /**
     * Set once by either constructor. It decides both the displayed strings and the parameters
     * built in serialize.
     */
    private val type: Type

    constructor(type: Type = Type.NORMAL) : super(skippable = true) {
        this.type = type
    }

    enum class Type(@StringRes val titleRes: Int, @StringRes val hintRes: Int) {
        NORMAL(
            titleRes = R.string.edit_report_photo_when,
            hintRes = R.string.edit_report_photo_when_hint
        ),
        SAKURA(
            titleRes = R.string.edit_report_sakura_when,
            hintRes = R.string.edit_report_sakura_when_hint
        )
    }

    override fun getTitle(context: Context): String {
        return context.getString(type.titleRes)
    }

    override fun getHint(context: Context): String {
        return context.getString(type.hintRes)
    }

    override fun serialize(value: DateValue): List<Param> {
        // For month 3, day 5, SAKURA gives repomonth=3 and repoday=5 without zero padding and
        // without a year. NORMAL gives the four-digit year followed by 0305 as one repodate value.
        return when (type) {
            Type.SAKURA -> listOf(
                Param("repomonth", DateTimeFormatter.ofPattern("M").format(value.date)),
                Param("repoday", DateTimeFormatter.ofPattern("d").format(value.date))
            )
            Type.NORMAL -> listOf(
                Param("repodate", DateTimeFormatter.ofPattern("yyyyMMdd").format(value.date), urlEncoded = true)
            )
        }
    }

    // Parcelable

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // The enum is written as a Serializable after Form's data. The Parcel constructor reads it
        // back only after super has consumed Form's part.
        parcel.writeSerializable(type)
    }

    private constructor(parcel: Parcel) : super(parcel) {
        this.type = parcel.readSerializable() as Type
    }

    companion object CREATOR : Parcelable.Creator<DateForm> {
        override fun createFromParcel(parcel: Parcel): DateForm {
            return DateForm(parcel)
        }

        override fun newArray(size: Int): Array<DateForm?> {
            return arrayOfNulls(size)
        }
    }
}
