package com.renvanix.android.util

import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.reflect.KClass

/**
 * Null is written as a null string, which readZonedDateTime turns back into null. The ISO zoned
 * format keeps the zone ID for the round trip.
 */
fun Parcel.writeZonedDateTime(time: ZonedDateTime?) {
    if (time == null) {
        writeString(null)
        return
    }
    writeString(time.format(DateTimeFormatter.ISO_ZONED_DATE_TIME))
}

fun Parcel.readZonedDateTime(): ZonedDateTime? {
    return readString()?.let { ZonedDateTime.parse(it, DateTimeFormatter.ISO_ZONED_DATE_TIME) }
}

/**
 * The size goes first because readSerializableList reads it to know how many items follow.
 */
fun <T : Serializable> Parcel.writeSerializableList(list: Collection<T>) {
    writeInt(list.size)
    list.forEach { writeSerializable(it) }
}

/**
 * Null entries are skipped, so the returned list can be shorter than the count that was written.
 */
fun <T : Serializable> Parcel.readSerializableList(): List<T> {
    val size = readInt()
    val mutableList = mutableListOf<T>()
    repeat(size) {
        readSerializable()?.let { mutableList.add(it as T) }
    }
    return mutableList
}

// The API is not type-safe. The caller must ensure T is the correct type that corresponds to the kClass.
fun <T : Any> Parcel.readTypedValue(clazz: KClass<T>): T? = readValue(clazz.java.classLoader) as T?
fun <T : Parcelable> Parcel.readTypedParcelable(clazz: KClass<T>): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // The class-checked overload exists only from API 33. Older releases fall back to the
        // untyped call.
        readParcelable(clazz.java.classLoader, clazz.java)
    } else {
        readParcelable(clazz.java.classLoader)
    }

// Returns null when the value cannot be read
fun <T : Serializable> Parcel.readTypedSerializable(clazz: KClass<T>): T? {
    return try {
        val serializable = readSerializable()
        if (serializable is Serializable) {
            return serializable as T
        }
        null
    } catch (e: NullPointerException) {
        null
    }
}

fun <T : Parcelable> Parcel.readTypedParcelableArray(clazz: KClass<T>): Array<T> =
    readTypedParcelableArray(clazz.java)

fun <T : Parcelable> Parcel.readTypedParcelableArray(clazz: Class<T>): Array<T> {
    // A missing array reads as empty, and elements that are not instances of clazz are dropped, so
    // the result can be shorter than what was written.
    val filteredValues = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                readParcelableArray(clazz.classLoader, clazz)
            } else {
                readParcelableArray(clazz.classLoader)
            }
            ?: emptyArray())
        .filter { clazz.isInstance(it) }

    // The array is created through reflection so its runtime component type is clazz. A plain
    // Array<T> cannot be created for an erased T.
    @Suppress("UNCHECKED_CAST")
    val typedArray = java.lang.reflect.Array.newInstance(clazz, filteredValues.size) as Array<T>
    filteredValues.forEachIndexed { index, parcelable ->
        typedArray[index] = clazz.cast(parcelable)
    }
    return typedArray
}

fun <T : Parcelable?> Parcel.readTypedList(creator: Parcelable.Creator<T>): List<T> {
    val ret = mutableListOf<T>()
    readTypedList(ret, creator)
    return ret
}

fun Parcel.writeBooleanCompat(value: Boolean) {
    Parcels.writeBooleanCompat(this, value)
}

fun Parcel.readBooleanCompat(): Boolean {
    return Parcels.readBooleanCompat(this)
}

fun Parcel.writeNullableInt(value: Int?) {
    Parcels.writeNullableInt(this, value)
}

fun Parcel.writeNullableLong(value: Long?) {
    Parcels.writeNullableLong(this, value)
}

fun Parcel.writeNullableDouble(value: Double?) {
    Parcels.writeNullableDouble(this, value)
}

fun Parcel.writeNullableFloat(value: Float?) {
    Parcels.writeNullableFloat(this, value)
}

fun Parcel.writeNullableBoolean(value: Boolean?) {
    Parcels.writeNullableBoolean(this, value)
}

fun Parcel.readNullableInt(): Int? {
    return Parcels.readNullableInt(this)
}

fun Parcel.readNullableLong(): Long? {
    return Parcels.readNullableLong(this)
}

fun Parcel.readNullableDouble(): Double? {
    return Parcels.readNullableDouble(this)
}

fun Parcel.readNullableFloat(): Float? {
    return Parcels.readNullableFloat(this)
}

fun Parcel.readNullableBoolean(): Boolean? {
    return Parcels.readNullableBoolean(this)
}

fun Parcel.writeUri(uri: Uri?) {
    Parcels.writeUri(this, uri)
}

fun Parcel.readUri(): Uri? {
    return Parcels.readUri(this)
}
