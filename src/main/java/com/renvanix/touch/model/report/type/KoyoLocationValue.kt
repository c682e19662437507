/*
 * Represents one koyo location, filled either by Gson from the lat, lon, point and name fields or
 * by the four-argument constructor, and handed on as a Parcel. The latitude and longitude
 * accessors throw when their raw fields are null, so callers check isValid first. writeToParcel
 * writes the coordinates, with -999.0 for null, then the meisyo code and the name, and the private
 * Parcel constructor reads them back in that order.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.report.Value

class KoyoLocationValue() : Value, Validatable {

	companion object {

		const val NOT_SPECIFIED = -999.0

		@JvmField
		val CREATOR: Parcelable.Creator<KoyoLocationValue> = object : Parcelable.Creator<KoyoLocationValue> {
			override fun createFromParcel(p: Parcel): KoyoLocationValue = KoyoLocationValue(p)

			override fun newArray(size: Int): Array<KoyoLocationValue?> = arrayOfNulls(size)
		}
	}

	@SerializedName("lat")
	private var rawLatitude: Double? = null

	val latitude: Double
		get() = rawLatitude!!

	@SerializedName("lon")
	private var rawLongitude: Double? = null

	val longitude: Double
		get() = rawLongitude!!

	@SerializedName("point")
	private var rawMeisyoCode: String? = null

	val meisyoCode: String?
		get() = rawMeisyoCode

	/**
	 * This field has no SerializedName, and writeToParcel does not write it, so a value restored
	 * from a Parcel always has a null city code.
	 */
	private var rawCityCode: String? = null

	val cityCode: String?
		get() = rawCityCode

	/**
	 * 紅葉名所のロケーション名称
	 */
	@SerializedName("name")
	private var rawName: String? = null

	val name: String?
		get() = rawName

	constructor(latitude: Double, longitude: Double, cityCode: String, name: String) : this() {
		rawLatitude = latitude
		rawLongitude = longitude
		rawCityCode = cityCode
		rawName = name
	}

	override fun getLabel(context: Context): String = rawName ?: ""

	/**
	 * The meisyo code is also required here, and the four-argument constructor never sets it, so
	 * values built that way report invalid.
	 */
	override fun isValid(): Boolean = when {
		rawLatitude == null -> false
		rawLongitude == null -> false
		rawMeisyoCode == null -> false
		rawName == null -> false

		else -> true
	}

	override fun writeToParcel(p: Parcel, flags: Int) {
		p.writeDouble(rawLatitude ?: NOT_SPECIFIED)
		p.writeDouble(rawLongitude ?: NOT_SPECIFIED)
		p.writeString(rawMeisyoCode)
		p.writeString(rawName)
	}

	override fun describeContents(): Int = 0

	private constructor(p: Parcel) : this() {
		rawLatitude = p.readDouble()
		rawLongitude = p.readDouble()
		// A null meisyo code is restored as null.
		rawMeisyoCode = p.readString()
		rawName = p.readString()

		// A real coordinate of exactly -999.0 also restores as null, because it equals the
		// NOT_SPECIFIED marker.
		if (rawLatitude == NOT_SPECIFIED) {
			rawLatitude = null
		}
		if (rawLongitude == NOT_SPECIFIED) {
			rawLongitude = null
		}
	}

	override fun toString(): String {
		return "KoyoLocationValue(latitude=$rawLatitude, longitude=$rawLongitude, meisyoCode=$rawMeisyoCode, name=$rawName)"
	}

}
