/*
 * Holds analytics key/value pairs as strings, converting typed values on the way in and carrying
 * them across Android parcels. putAll turns numbers into plain decimal strings, and the private
 * parcel constructor reads back the count-prefixed key/value pairs that writeToParcel writes, in
 * the same order.
 */
package com.renvanix.touch.model.push

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

class AnalyticParams : Parcelable, Iterable<Map.Entry<String, String>> {

    private val data: MutableMap<String, String> = mutableMapOf()

    constructor()

    operator fun set(key: String, value: String) {
        data[key] = value
    }

    /**
     * Values of any other type are skipped, and an existing key is overwritten. Doubles lose a
     * trailing ".0", so 3.0 becomes "3" while 2.5 stays "2.5". Floats go through toString first,
     * so 0.1f yields "0.1" rather than its binary expansion.
     */
    fun putAll(values: Map<String, Any>) {
        values
            .forEach { (key, value) ->
                when (value) {
                    is String -> data[key] = value
                    is CharSequence -> data[key] = value.toString()
                    is Int -> data[key] = BigDecimal.valueOf(value.toLong()).toPlainString()
                    is Long -> data[key] = BigDecimal.valueOf(value).toPlainString()
                    is Double -> data[key] = BigDecimal.valueOf(value).toPlainString().trimFloatingZero()
                    is Float -> data[key] = BigDecimal(value.toString()).toPlainString().trimFloatingZero()
                    is Boolean -> data[key] = if (value) "true" else "false"
                }
            }
    }

    fun clear() {
        data.clear()
    }

    override fun iterator(): Iterator<Map.Entry<String, String>> {
        return data.iterator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so that the reader knows how many key/value pairs follow.
        dest.writeInt(data.size)
        data
            .forEach { (key, value) ->
                dest.writeString(key)
                dest.writeString(value)
            }
    }

    private constructor(parcel: Parcel) : this() {
        data.clear()
        repeat(parcel.readInt()) {
            val key = parcel.readString()
            val value = parcel.readString()
            // A pair whose key or value reads back as null is dropped rather than stored.
            if (key != null && value != null) {
                data[key] = value
            }
        }
    }

    private fun String.trimFloatingZero(): String {
        return if (endsWith(".0")) substring(0, length - 2) else this
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AnalyticParams> {
            override fun createFromParcel(parcel: Parcel): AnalyticParams {
                return AnalyticParams(parcel)
            }
            override fun newArray(size: Int): Array<AnalyticParams?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/**
 * Lets callers write params += map as shorthand for putAll.
 */
operator fun AnalyticParams.plusAssign(values: Map<String, Any>) {
    putAll(values)
}
