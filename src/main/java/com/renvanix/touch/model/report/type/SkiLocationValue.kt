/*
 * Represents one ski area chosen in a report. Gson fills its code from "pno" or the alternate
 * "glno" and its name from "name", while note and location are plain mutable fields. The code and
 * name getters assert non-null, so isValid, which needs both non-empty, should be checked before
 * reading them. All four fields travel through a parcel in one fixed order.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.LatLon
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.report.Value

class SkiLocationValue() : Value, Validatable {

    /** 冬場所コード */
    val gelandeCode: String
        get() = rawGelandeCode!!
    /**
     * 冬場所コード
     *
     * JSON キー [pno] (代替キー glno) から取得する。
     */
    @SerializedName(value = "pno", alternate = [ "glno" ])
    private var rawGelandeCode: String? = null

    /** 冬場所名 */
    val name: String
        get() = rawName!!
    /**
     * 冬場所名
     *
     * JSON キー [name] から取得する。
     */
    @SerializedName("name") private var rawName: String? = null

    /** 冬場所メモ */
    var note: String? = null

    /** 冬場所座標 */
    var location: LatLon? = null

    /**
     * Uses the name as the label, throwing if it was never set.
     */
    override fun getLabel(context: Context) = rawName!!

    /**
     * Only code and name are checked; a missing note or location still leaves the value valid.
     */
    override fun isValid() = rawGelandeCode.isNullOrEmpty().not() && rawName.isNullOrEmpty().not()

    constructor(gelandeCode: String, gelandeName: String) : this() {
        rawGelandeCode = gelandeCode
        rawName = gelandeName
    }

    override fun toString(): String {
        return "SkiLocationValue(gelandeCode=$rawGelandeCode, name=$rawName, note=$note, location=$location)"
    }

    //region implements Parcelable
    constructor(parcel: Parcel) : this() {
        rawGelandeCode = parcel.readString()
        rawName = parcel.readString()
        note = parcel.readString()
        // Uses LatLon's class loader so the nested parcelable can be resolved; a null written by
        // writeParcelable reads back as null.
        location = parcel.readParcelable(LatLon::class.java.classLoader)
    }

    /**
     * The order must match the parcel constructor: code, name, note, location.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rawGelandeCode)
        dest.writeString(rawName)
        dest.writeString(note)
        dest.writeParcelable(location, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SkiLocationValue> = object : Parcelable.Creator<SkiLocationValue> {
            override fun createFromParcel(parcel: Parcel): SkiLocationValue {
                return SkiLocationValue(parcel)
            }

            override fun newArray(size: Int): Array<SkiLocationValue?> {
                return arrayOfNulls(size)
            }
        }
    }
    //endregion
}
