/*
 * Holds one captured photo file with its direction, angle and optional AIIP analysis fields, and
 * carries them across a Parcel. writeToParcel and createFromParcel must handle the same eight
 * fields in the same order. Nullable numbers travel as markers: Int.MIN_VALUE for the two integers
 * and NaN for the rain value, which the reader turns back into null.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.model.report.Value
import java.io.File

class GuerrillaPhotoValue(
	val file: File,
	val direction: String,
	val angle: String,
	val aiipResult: Int?,
	val aiipDiffs: String?,
	val aiipTypes: String?,
	val aiipCbRank: Int?,
	val aiipRain: Double?
) : Value {

	/**
	 * The label is the bare file name, so a path ending in dir/photo1.jpg shows photo1.jpg.
	 */
	override fun getLabel(context: Context): String = file.name

	/**
	 * Field order here must match createFromParcel exactly. The full file path is written.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(file.path)
		parcel.writeString(direction)
		parcel.writeString(angle)
		// A real result equal to Int.MIN_VALUE would come back as null, because that value is the
		// null marker.
		parcel.writeInt(aiipResult ?: Int.MIN_VALUE)
		parcel.writeString(aiipDiffs)
		parcel.writeString(aiipTypes)
		parcel.writeInt(aiipCbRank ?: Int.MIN_VALUE)
		parcel.writeDouble(aiipRain ?: Double.NaN)
	}

	override fun describeContents(): Int = 0

	companion object CREATOR : Parcelable.Creator<GuerrillaPhotoValue> {
		override fun createFromParcel(parcel: Parcel): GuerrillaPhotoValue {
			// File path, direction and angle must be non-null; a null read here throws.
			val file = File(parcel.readString()!!)
			val direction = parcel.readString()!!
			val angle = parcel.readString()!!
			val aiipResult = parcel.readInt().takeIf { it != Int.MIN_VALUE }
			val aiipDiffs = parcel.readString()
			val aiipTypes = parcel.readString()
			val aiipCbRank = parcel.readInt().takeIf { it != Int.MIN_VALUE }
			val aiipRain = parcel.readDouble().takeIf { !it.isNaN() }

			return GuerrillaPhotoValue(
				file,
				direction,
				angle,
				aiipResult,
				aiipDiffs,
				aiipTypes,
				aiipCbRank,
				aiipRain
			)
		}

		override fun newArray(size: Int): Array<GuerrillaPhotoValue?> = arrayOfNulls(size)
	}
}
