/*
 * Enumerates four brightness ranks, each pairing the code sent in the report with a label string
 * and an icon drawable. A Parcel carries only the code, and createFromParcel looks that code up
 * among the entries.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Value

enum class KoyoBrightnessValue(
	val code: String,
	@StringRes private val labelRes: Int,
	@DrawableRes private val iconRes: Int
) : Value {
	RANK_1("1", R.string.edit_report_koyo_brightness_rank_1, R.drawable.ic_koyo_rank_1),
	RANK_2("2", R.string.edit_report_koyo_brightness_rank_2, R.drawable.ic_koyo_rank_2),
	RANK_3("3", R.string.edit_report_koyo_brightness_rank_3, R.drawable.ic_koyo_rank_3),
	RANK_4("4", R.string.edit_report_koyo_brightness_rank_4, R.drawable.ic_koyo_rank_4);

	override fun getLabel(context: Context): String = context.getString(labelRes)

	/**
	 * Only code is written, so labelRes and iconRes come back from the matching entry on read.
	 */
	override fun writeToParcel(p: Parcel, flags: Int) {
		p.writeString(code)
	}

	override fun toString(): String {
		return "KoyoBrightnessValue(code='$code', labelRes=$labelRes, iconRes=$iconRes)"
	}

	override fun describeContents(): Int = 0

	companion object CREATOR : Parcelable.Creator<KoyoBrightnessValue> {
		/**
		 * A null or unknown code falls back to RANK_1 instead of failing, so a Parcel holding "7"
		 * yields RANK_1.
		 */
		override fun createFromParcel(p: Parcel): KoyoBrightnessValue = p.readString().let { code ->
			entries.find { it.code == code } ?: RANK_1
		}

		override fun newArray(size: Int): Array<KoyoBrightnessValue?> = arrayOfNulls(size)
	}
}
