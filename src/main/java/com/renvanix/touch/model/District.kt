/*
 * A city-level location that extends LatLon with a code, a name and a parent Area. Gson reads and
 * writes the nullable backing fields, and the public properties turn null into an empty string or
 * Area.NO_AREA. Parcel support writes the LatLon part first and then code, name and the parent as
 * a string. copy uses that same parcel round trip to make a deep copy.
 */
package com.renvanix.touch.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable
import com.renvanix.model.LatLon
import com.renvanix.util.Strings

@JsonSerializable
class District: LatLon, Parcelable {
    @SerializedName(value= "citycode")
    private var _code: String? = null
    var code: String
        get() = Strings.nullToEmpty(_code)
        set(value) {
            this._code = value
        }

    @SerializedName(value = "cityname")
    private var _name: String? = null
    var name: String
        get() = Strings.nullToEmpty(_name)
        set(value) {
            this._name = value
        }

    /**
     * Accepts the parent under either JSON key.
     */
    @SerializedName(value = "area", alternate = ["areacode"])
    private var _parent: Area? = null
    var parent: Area
        get() = _parent ?: Area.NO_AREA
        set(value) {
            this._parent = value
        }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + parent.hashCode()
        return result
    }

    /**
     * The parent is compared with ===, so equal districts must hold the same Area instance; a null
     * parent reads as NO_AREA on both sides.
     */
    override fun equals(other: Any?): Boolean {
        return other is District &&
                this.code == other.code &&
                this.name == other.name &&
                this.parent === other.parent &&
                super.equals(other)
    }

    override fun isValid(): Boolean {
        // Checks the raw fields, so a null or empty code or name is invalid even though the
        // getters return an empty string.
        return super.isValid() && !Strings.isEmpty(_code) && !Strings.isEmpty(_name)
    }

    /**
     * Writes into a fresh parcel, rewinds it and reads a new District back; the finally block
     * recycles the parcel even if reading throws.
     */
    fun copy(): District {
        val parcel = Parcel.obtain()
        writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        try {
            return CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    override fun toString(): String {
        return "District(latitude=$latitude, longitude=$longitude, code=$_code, name=$_name, parent=$_parent)"
    }

    constructor(): super()

    /**
     * The read order must match writeToParcel: the LatLon data, then code, name and the parent
     * string passed to Area.of.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        this._code = parcel.readString()
        this._name = parcel.readString()
        this._parent = Area.of(parcel.readString())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(_code)
        parcel.writeString(_name)
        // A null parent is written as a null string.
        parcel.writeString(_parent?.toString())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, so it serves as the static CREATOR field that Parcelable
     * needs.
     */
    companion object CREATOR : Parcelable.Creator<District> {
        override fun createFromParcel(parcel: Parcel): District {
            return District(parcel)
        }

        override fun newArray(size: Int): Array<District?> {
            return arrayOfNulls(size)
        }
    }
}
