/*
 * Represents a named, colored pin position that Gson serializes by the annotated names and that is
 * passed between Android components as a Parcelable. Identity is the id alone, which the public
 * constructor takes from the current time in milliseconds, so equality and hashing ignore name,
 * position and color.
 */
package com.renvanix.touch.location

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.readTypedParcelable
import com.renvanix.android.util.readTypedSerializable
import com.renvanix.io.json.JsonSerializable
import com.renvanix.model.LatLon
import com.renvanix.touch.model.radar.PinColor
import com.renvanix.util.Dates

/**
 * RadarShortcutは、レーダーショートカットのようなピンの一種を扱うためのクラス。
 *
 * 1. 位置(緯度・経度)は、[RadarShortcut#position]で定義される。
 * 2. 色は、[RadarShortcut#color]で指定される。
 * 3. 名称は、[RadarShortcut#name]で指定され、JSONのキー"name"に対応する
 */
@JsonSerializable
open class RadarShortcut protected constructor(
    @SerializedName("id") val id: Long,
    @SerializedName("name") open var name: String,
    @SerializedName("position") open val position: LatLon,
    @SerializedName("color") open var color: PinColor
) : Parcelable {
    /**
     * Two shortcuts created within the same millisecond get the same id, and are then equal and
     * collide as HashMap keys.
     */
    constructor(name: String, position: LatLon, color: PinColor) : this(Dates.currentTimeMillis(), name, position, color)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val that = other as? RadarShortcut
        return that != null && id == that.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * The write order (id, name, position, color) must match the read order in the parcel
     * constructor. Changing one without the other misreads every field after the change.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.id)
        parcel.writeString(this.name)
        parcel.writeParcelable(this.position, flags)
        parcel.writeSerializable(this.color)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The !! assertions throw if the parcel yields a null name, position or color.
     */
    protected constructor(parcel: Parcel) : this(
        parcel.readLong(), parcel.readString()!!,
        parcel.readTypedParcelable<LatLon>(LatLon::class)!!,
        parcel.readTypedSerializable<PinColor>(PinColor::class)!!
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RadarShortcut> = object : Parcelable.Creator<RadarShortcut> {
            override fun createFromParcel(parcel: Parcel): RadarShortcut {
                return RadarShortcut(parcel)
            }

            override fun newArray(size: Int): Array<RadarShortcut?> {
                return arrayOfNulls<RadarShortcut>(size)
            }
        }
    }
}
