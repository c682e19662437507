/*
 * Lists five change ranks, each tying a code to a label string and an icon drawable; RANK_1 to
 * RANK_4 reuse the icons of the brightness ranks. A Parcel carries just the code, which
 * createFromParcel matches back to an entry.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Value

enum class KoyoChangeValue(
	val code: String,
	@StringRes private val labelRes: Int,
	@DrawableRes private val iconRes: Int
) : Value {
	RANK_1("1", R.string.edit_report_koyo_change_rank_1, R.drawable.ic_koyo_rank_1),
	RANK_2("2", R.string.edit_report_koyo_change_rank_2, R.drawable.ic_koyo_rank_2),
	RANK_3("3", R.string.edit_report_koyo_change_rank_3, R.drawable.ic_koyo_rank_3),
	RANK_4("4", R.string.edit_report_koyo_change_rank_4, R.drawable.ic_koyo_rank_4),
	RANK_5("5", R.string.edit_report_koyo_change_rank_5, R.drawable.ic_koyo_rank_5);

	override fun getLabel(context: Context): String = context.getString(labelRes)

	override fun writeToParcel(p: Parcel, flags: Int) {
		p.writeString(code)
	}

	override fun describeContents(): Int = 0

	companion object CREATOR : Parcelable.Creator<KoyoChangeValue> {
		/**
		 * A null or unmatched code, such as "9", restores as RANK_1.
		 */
		override fun createFromParcel(p: Parcel): KoyoChangeValue = p.readString().let { code ->
			entries.find { it.code == code } ?: RANK_1
		}

		override fun newArray(size: Int): Array<KoyoChangeValue?> = arrayOfNulls(size)
	}
}
