package com.renvanix.android.util

import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable

object Parcels {

    @JvmStatic
    fun <T : Parcelable> writeParcelableList(
        list: Collection<T>,
        parcel: Parcel,
        flags: Int
    ) {
        // Writes size minus one; the reader loops 0..size inclusive. Three items write 2, and an
        // empty list writes -1 so nothing is read.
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
        for (i in 0..size) {
            val codeName = parcel.readString()
            // An empty or null name is skipped without reading an item after it.
            if (!codeName.isNullOrEmpty()) {
                // Throws when readParcelable returns null.
                result.add(parcel.readParcelable<T>(Class.forName(codeName).classLoader)!!)
            }
        }
        return result.toList()
    }

    @JvmStatic
    fun write2DStringList(
        list: List<List<String>>,
        parcel: Parcel
    ) {
        // Same size-minus-one count as writeParcelableList; only read2DStringList can read this
        // back.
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
            // Throws if an entry comes back as a null list.
            result.add(parcel.createStringArrayList()!!)
        }
        return result.toList()
    }

    @JvmStatic
    fun writeBooleanCompat(parcel: Parcel, value: Boolean) {
        when {
            // Must stay in step with readBooleanCompat, which branches on the same SDK check.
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

    @JvmStatic
    fun writeNullableInt(parcel: Parcel, value: Int?) {
        // A one-element byte array marks presence; 0 means null and no payload follows.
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
        val prefix = ByteArray(1)
        // Reads into a one-byte buffer to match the one-element array written by writeNullable*.
        parcel.readByteArray(prefix)
        // Any marker other than 0 counts as present and the payload is read next.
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
        // Any marker other than 1 or 0 reads back as null.
        return when (prefix[0]) {
            1.toByte() -> true
            0.toByte() -> false
            else -> null
        }
    }

    @JvmStatic
    fun writeUri(parcel: Parcel, uri: Uri?) {
        if (uri == null) {
            // A null string here is read back as a null Uri by readUri.
            parcel.writeString(null)
        } else {
            parcel.writeString(uri.toString())
        }
    }

    @JvmStatic
    fun readUri(parcel: Parcel): Uri? {
        return parcel.readString()?.let(Uri::parse)
    }

    @JvmStatic
    fun serialize(parcelable: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        // Recycling in finally returns the parcel to the pool even if writeToParcel throws.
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
            // unmarshall leaves the position at the end, so it is reset before the creator reads.
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @JvmStatic
    fun <T : Parcelable> clone(original: T, creator: Parcelable.Creator<T>): T {
        // Copies by a full write and read round trip, with write flags 0.
        return deserialize(creator, serialize(original))
    }
}
