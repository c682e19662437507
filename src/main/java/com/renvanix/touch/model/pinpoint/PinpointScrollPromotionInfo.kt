/*
 * Holds one scroll promotion message read from JSON and passed between Android components as a
 * Parcelable. Each public getter turns a missing field into an empty string. isValid requires all
 * four fields, so it is the only way to tell a missing value from an empty one.
 */
package com.renvanix.touch.model.pinpoint

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

class PinpointScrollPromotionInfo(
    @SerializedName("message-id") private val _rawId: String?,
    @SerializedName("element") private val _item: String?,
    @SerializedName("message") private val _message: String?,
    @SerializedName("target") private val _target: String?
) : Validatable, Parcelable {
    val id: String
        get() = _rawId ?: ""

    val item: String
        get() = _item ?: ""

    val message: String
        get() = _message ?: ""

    val target: String
        get() = _target ?: ""

    override fun isValid(): Boolean {
        return _rawId != null &&
                _item != null &&
                _message != null &&
                _target != null
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; changing one order without
     * the other shifts every field.
     */
    constructor(parcel: Parcel) : this(
        _rawId = parcel.readString(),
        _item = parcel.readString(),
        _message = parcel.readString(),
        _target = parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_rawId)
        parcel.writeString(_item)
        parcel.writeString(_message)
        parcel.writeString(_target)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PinpointScrollPromotionInfo> {
        override fun createFromParcel(parcel: Parcel): PinpointScrollPromotionInfo {
            return PinpointScrollPromotionInfo(parcel)
        }

        override fun newArray(size: Int): Array<PinpointScrollPromotionInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "ScrollPinpointInfo{ " +
                "id=$_rawId, " +
                "item=$_item, " +
                "message=$_message, " +
                "target=$_target, " +
                "}"
    }

}
