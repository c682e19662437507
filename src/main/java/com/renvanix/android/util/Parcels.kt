/*
 * Encodes and decodes values in Android Parcels, adding formats the platform lacks: nullable
 * primitives behind a one-byte-array marker, counted lists, URIs and zoned times as strings, and
 * whole Parcelables as byte arrays. Each write helper has a read counterpart that must be called
 * on the same parcel in the same order, since a parcel is a flat stream with no field markers. The
 * two list formats differ: the Parcelable and 2D string lists store size minus one, while the
 * Serializable list stores the plain size. The extension functions at the end mostly forward to
 * the Parcels object, so either call style produces the same bytes.
 */
package com.renvanix.android.util

import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.reflect.KClass

object Parcels {

    /**
     * Writes the count as size minus one, then each element's class name followed by the element,
     * so the reader can pick a class loader per entry; three items store 2, an empty list stores
     * -1.
     */
    @JvmStatic
    fun <T : Parcelable> writeParcelableList(
        list: Collection<T>,
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeInt(list.size - 1)
        list.forEach { parcelable ->
            parcel.writeString(parcelable.javaClass.name)
            parcel.writeParcelable(parcelable, flags)
        }
    }

    @JvmStatic
    fun <T : Parcelable> readParcelableList(parcel: Parcel): List<T> {
        val result = mutableListOf<T>()
        val size = parcel.readInt()
        // The inclusive range 0..size undoes the minus one: a stored 2 reads three entries, a
        // stored -1 reads none.
        for (i in 0..size) {
            val codeName = parcel.readString()
            if (!codeName.isNullOrEmpty()) {
                // The class loader comes from the class named in the stream; an unknown name makes
                // Class.forName throw, and a null parcelable fails the non-null assertion.
                result.add(parcel.readParcelable<T>(Class.forName(codeName).classLoader)!!)
            }
        }
        return result.toList()
    }

    /**
     * Uses the same size-minus-one count as the Parcelable list, then each inner list as a string
     * list.
     */
    @JvmStatic
    fun write2DStringList(
        list: List<List<String>>,
        parcel: Parcel
    ) {
        parcel.writeInt(list.size - 1)
        list.forEach { strings ->
            parcel.writeStringList(strings)
        }
    }

    @JvmStatic
    fun read2DStringList(parcel: Parcel): List<List<String>> {
        val result = mutableListOf<List<String>>()
        val size = parcel.readInt()
        for (i in 0..size) {
            // The writer only stores non-null lists, so the assertion holds for data written by
            // write2DStringList.
            result.add(parcel.createStringArrayList()!!)
        }
        return result.toList()
    }

    /**
     * Writer and reader pick their encoding by the same SDK check, so they must be paired; below
     * API 33 the value is one byte, 1 for true and 0 for false.
     */
    @JvmStatic
    fun writeBooleanCompat(parcel: Parcel, value: Boolean) {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                parcel.writeBoolean(value)
            }
            else -> {
                parcel.writeByte((if (value) 1 else 0).toByte())
            }
        }
    }

    @JvmStatic
    fun readBooleanCompat(parcel: Parcel): Boolean {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                parcel.readBoolean()
            }
            else -> {
                parcel.readByte().toInt() != 0
            }
        }
    }

    /**
     * Writes a one-element byte array as a presence marker, 0 for null, or 1 followed by the int;
     * the other nullable number writers use the same layout.
     */
    @JvmStatic
    fun writeNullableInt(parcel: Parcel, value: Int?) {
        if (value == null) {
            parcel.writeByteArray(byteArrayOf(0.toByte()))
        } else {
            parcel.writeByteArray(byteArrayOf(1.toByte()))
            parcel.writeInt(value)
        }
    }

    @JvmStatic
    fun writeNullableLong(parcel: Parcel, value: Long?) {
        if (value == null) {
            parcel.writeByteArray(byteArrayOf(0.toByte()))
        } else {
            parcel.writeByteArray(byteArrayOf(1.toByte()))
            parcel.writeLong(value)
        }
    }

    @JvmStatic
    fun writeNullableDouble(parcel: Parcel, value: Double?) {
        if (value == null) {
            parcel.writeByteArray(byteArrayOf(0.toByte()))
        } else {
            parcel.writeByteArray(byteArrayOf(1.toByte()))
            parcel.writeDouble(value)
        }
    }

    @JvmStatic
    fun writeNullableFloat(parcel: Parcel, value: Float?) {
        if (value == null) {
            parcel.writeByteArray(byteArrayOf(0.toByte()))
        } else {
            parcel.writeByteArray(byteArrayOf(1.toByte()))
            parcel.writeFloat(value)
        }
    }

    /**
     * Booleans need no payload, so the marker is the value itself: 1 true, 0 false, -1 null.
     */
    @JvmStatic
    fun writeNullableBoolean(parcel: Parcel, value: Boolean?) {
        when (value) {
            true -> parcel.writeByteArray(byteArrayOf(1.toByte()))
            false -> parcel.writeByteArray(byteArrayOf(0.toByte()))
            else -> parcel.writeByteArray(byteArrayOf((-1).toByte()))
        }
    }

    @JvmStatic
    fun readNullableInt(parcel: Parcel): Int? {
        // The buffer's length of one matches the one-byte array the writer stores, and
        // readByteArray fills it in place; any marker other than 0 means a value follows.
        val prefix = ByteArray(1)
        parcel.readByteArray(prefix)
        return when (prefix[0]) {
            0.toByte() -> null
            else -> parcel.readInt()
        }
    }

    @JvmStatic
    fun readNullableLong(parcel: Parcel): Long? {
        val prefix = ByteArray(1)
        parcel.readByteArray(prefix)
        return when (prefix[0]) {
            0.toByte() -> null
            else -> parcel.readLong()
        }
    }

    @JvmStatic
    fun readNullableDouble(parcel: Parcel): Double? {
        val prefix = ByteArray(1)
        parcel.readByteArray(prefix)
        return when (prefix[0]) {
            0.toByte() -> null
            else -> parcel.readDouble()
        }
    }

    @JvmStatic
    fun readNullableFloat(parcel: Parcel): Float? {
        val prefix = ByteArray(1)
        parcel.readByteArray(prefix)
        return when (prefix[0]) {
            0.toByte() -> null
            else -> parcel.readFloat()
        }
    }

    @JvmStatic
    fun readNullableBoolean(parcel: Parcel): Boolean? {
        val prefix = ByteArray(1)
        parcel.readByteArray(prefix)
        // Any marker other than 1 or 0, including the -1 written for null, reads as null.
        return when (prefix[0]) {
            1.toByte() -> true
            0.toByte() -> false
            else -> null
        }
    }

    /**
     * A null string stands for a null Uri; readUri maps it back to null and parses anything else.
     */
    @JvmStatic
    fun writeUri(parcel: Parcel, uri: Uri?) {
        if (uri == null) {
            parcel.writeString(null)
        } else {
            parcel.writeString(uri.toString())
        }
    }

    @JvmStatic
    fun readUri(parcel: Parcel): Uri? {
        return parcel.readString()?.let(Uri::parse)
    }

    /**
     * Flattens a Parcelable to bytes with flags 0; the pooled Parcel is recycled in finally even
     * when writeToParcel throws.
     */
    @JvmStatic
    fun serialize(parcelable: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        try {
            parcelable.writeToParcel(parcel, 0)
            return parcel.marshall()
        } finally {
            parcel.recycle()
        }
    }

    @JvmStatic
    fun <T : Parcelable> deserialize(creator: Parcelable.Creator<T>, bytes: ByteArray): T {
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            // unmarshall leaves the position at the end of the data, so it is rewound before the
            // creator reads.
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    /**
     * Copies through a full write and read round trip, so the copy holds only what writeToParcel
     * stores.
     */
    @JvmStatic
    fun <T : Parcelable> clone(original: T, creator: Parcelable.Creator<T>): T {
        return deserialize(creator, serialize(original))
    }
}

/**
 * ISO_ZONED_DATE_TIME keeps both offset and zone id in the string, so readZonedDateTime restores
 * the same zone; null is written as a null string.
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
 * Unlike writeParcelableList, the count here is the true size, read back with repeat(size).
 */
fun <T : Serializable> Parcel.writeSerializableList(list: Collection<T>) {
    writeInt(list.size)
    list.forEach { writeSerializable(it) }
}

fun <T : Serializable> Parcel.readSerializableList(): List<T> {
    val size = readInt()
    val mutableList = mutableListOf<T>()
    repeat(size) {
        // Entries that read as null are dropped, so the result can be shorter than the stored
        // count; the cast to T is unchecked.
        readSerializable()?.let { mutableList.add(it as T) }
    }
    return mutableList
}

// The API is not type-safe. The caller must ensure T is the correct type that corresponds to the kClass.
fun <T : Any> Parcel.readTypedValue(clazz: KClass<T>): T? = readValue(clazz.java.classLoader) as T?
fun <T : Parcelable> Parcel.readTypedParcelable(clazz: KClass<T>): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // From API 33 the overload that also checks the class is used; older releases use the
        // untyped read with the same class loader.
        readParcelable(clazz.java.classLoader, clazz.java)
    } else {
        readParcelable(clazz.java.classLoader)
    }

// Returns null when the value cannot be read
fun <T : Serializable> Parcel.readTypedSerializable(clazz: KClass<T>): T? {
    return try {
        val serializable = readSerializable()
        // A null read fails this check and yields null; only NullPointerException is caught, so
        // other read failures propagate.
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

/**
 * Treats a null array as empty, keeps only elements that are instances of clazz (nulls are dropped
 * too) and copies them into an array whose runtime component type is clazz; for [A, null, B] with
 * B not an A and clazz A, the result is [A].
 */
fun <T : Parcelable> Parcel.readTypedParcelableArray(clazz: Class<T>): Array<T> {
    val filteredValues = (
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                readParcelableArray(clazz.classLoader, clazz)
            } else {
                readParcelableArray(clazz.classLoader)
            }
            ?: emptyArray())
        .filter { clazz.isInstance(it) }

    @Suppress("UNCHECKED_CAST")
    val typedArray = java.lang.reflect.Array.newInstance(clazz, filteredValues.size) as Array<T>
    filteredValues.forEachIndexed { index, parcelable ->
        typedArray[index] = clazz.cast(parcelable)
    }
    return typedArray
}

/**
 * Fills a fresh list through the platform readTypedList, which pairs with writeTypedList using the
 * same creator.
 */
fun <T : Parcelable?> Parcel.readTypedList(creator: Parcelable.Creator<T>): List<T> {
    val ret = mutableListOf<T>()
    readTypedList(ret, creator)
    return ret
}

/**
 * These extensions only forward to Parcels, so both call styles write and read identical bytes.
 */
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
