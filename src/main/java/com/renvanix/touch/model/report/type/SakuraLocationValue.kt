/*
 * Holds either a listed cherry-blossom spot, identified by a meisyo code, or an arbitrary point.
 * It is mapped from JSON fields through Gson names and exposed through getters. error checks the
 * fields against rules that depend on which kind it is, and the name, latitude and longitude
 * getters assume those checks passed. The value also travels through a Parcel, where missing
 * coordinates are written as 0.0 and read back as null.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.renvanix.android.model.Locatable
import com.renvanix.android.util.Locations
import com.renvanix.model.pattern.Validatable2
import com.renvanix.model.pattern.validate
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.report.Value

/**
 * 桜の名所、または任意の地点の位置情報
 */
class SakuraLocationValue(
    @SerializedName("lcid") private val _meisyoCode: String?,
    @SerializedName("name") private val _name: String?,
    @SerializedName("citycode") private val _cityCode: String?,
    @SerializedName("pref_en") private val _area: String?,
    @SerializedName("lat") private val _lat: Double?,
    @SerializedName("lon") private val _lon: Double?
) : Value, Locatable, Validatable2 {

    /**
     * LongTail(任意の地点)の場合の位置情報属性
     *
     * @param name 地点の名前
     * @param latitude 緯度
     * @param longitude 経度
     * @param cityCode 地点の市区町村コード
     * @param area 地点の都道府県
     */
    constructor(
        name: String,
        latitude: Double,
        longitude: Double,
        cityCode: String?,
        area: Area?
    ) : this(
        null, name, cityCode, area?.code, latitude, longitude
    )

    /**
     * 位置情報データとして有効かどうかを判定する
     *
     * @return nullなら有効
     */
    override val error: Throwable? get() {
        // A null or empty meisyo code selects the arbitrary-point rules; otherwise the listed-spot
        // rules apply. In each ?: chain the next check runs only when the previous one yields
        // null, so the first failing check is the one reported.
        return if (_meisyoCode.isNullOrEmpty()) {
            validate("name") {
                _name.isNullOrEmpty().not()
            } ?: validate("lat/lon") {
                _lat != null && _lon != null && Locations.isValid(_lat, _lon)
            } ?: validate("citycode/area") {
                val area: Area? = Area.of(_area)
                // City code and area must come as a pair. No area (or NO_AREA) with a null city
                // code passes, and a resolved area with a city code passes. A resolved area with a
                // null city code fails. NO_AREA with a city code also passes through the second
                // branch.
                when {
                    (area == null || area == Area.NO_AREA) && _cityCode == null -> true
                    area != null && _cityCode != null -> true
                    else -> false
                }
            }
        } else {
            validate("name") {
                _name.isNullOrEmpty().not()
            } ?: validate("lat/lon") {
                _lat != null && _lon != null && Locations.isValid(_lat, _lon)
            } ?: validate("citycode") {
                // A listed spot needs a non-empty city code and an area that resolves to something
                // other than NO_AREA.
                _cityCode.isNullOrEmpty().not()
            } ?: validate("pref_en") {
                val area: Area? = Area.of(_area)
                area != null && area != Area.NO_AREA
            }
        }
    }

    val meisyoCode: String?
        get() = _meisyoCode

    /**
     * Throws NullPointerException when the name is null, so read it only after error has returned
     * null.
     */
    val name: String
        get() = _name!!

    val cityCode: String?
        get() = _cityCode

    val area: Area?
        get() = Area.of(_area)

    /**
     * The !! throws when the coordinate is absent, which also happens after a parcel round trip of
     * a 0.0 value.
     */
    override val latitude: Double
        get() = _lat!!

    override val longitude: Double
        get() = _lon!!

    /**
     * Uses the name getter, so it throws if the name is null.
     */
    override fun getLabel(context: Context): String {
        return name
    }

    override fun toString(): String {
        return "SakuraLocationValue(id=${_meisyoCode}, name=${_name}, " +
                "cityCode=${_cityCode}, pref=${_area}, lat=${_lat}, lon=${_lon})"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must match the read order in CREATOR, because the parcel carries no
        // field names.
        dest.writeString(_meisyoCode)
        dest.writeString(_name)
        dest.writeString(_cityCode)
        dest.writeString(_area)
        // A null coordinate is written as 0.0 to keep the layout fixed. CREATOR turns 0.0 back
        // into null, so a real coordinate of exactly 0.0 also comes back as null.
        dest.writeDouble(_lat ?: 0.0)
        dest.writeDouble(_lon ?: 0.0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SakuraLocationValue> =
            object : Parcelable.Creator<SakuraLocationValue> {
                override fun createFromParcel(source: Parcel): SakuraLocationValue {
                    return SakuraLocationValue(
                        _meisyoCode = source.readString(),
                        _name = source.readString(),
                        _cityCode = source.readString(),
                        _area = source.readString(),
                        _lat = source.readDouble().let { if (it == 0.0) null else it },
                        _lon = source.readDouble().let { if (it == 0.0) null else it }
                    )
                }

                override fun newArray(size: Int): Array<SakuraLocationValue?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
