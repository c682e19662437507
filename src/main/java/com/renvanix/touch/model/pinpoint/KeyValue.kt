/*
 * A key and value pair read by Gson from "key" and "value". It is usable only when both are
 * non-null, and it travels through a Parcel as two strings in fixed order.
 */
package com.renvanix.touch.model.pinpoint

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

/**
 * キーとValueを持つペアデータです.
 */
@Suppress("CanBeParameter")
class KeyValue(
    @SerializedName("key") val key: String?,
    @SerializedName("value") val value: String?
): Validatable, Parcelable {
    /**
     * Reads key and then value, in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel): this(parcel.readString(), parcel.readString())

    override fun isValid() = key != null && value != null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents() = 0

    /**
     * Naming the companion object CREATOR makes it the static CREATOR field that Parcelable lookup
     * needs.
     */
    companion object CREATOR : Parcelable.Creator<KeyValue> {
        override fun createFromParcel(parcel: Parcel) = KeyValue(parcel)
        override fun newArray(size: Int) = arrayOfNulls<KeyValue>(size)
    }
}
