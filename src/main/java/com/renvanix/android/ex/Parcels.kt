/*
 * Reads values written with Parcel.writeValue back as nullable primitives; the safe cast gives
 * null when the stored value is null or of another type, instead of throwing.
 */
package com.renvanix.android.ex

import android.os.Parcel

fun Parcel.readNullableBooleanValue(): Boolean? = readValue(Boolean::class.java.classLoader) as? Boolean

fun Parcel.readNullableIntValue(): Int? = readValue(Int::class.java.classLoader) as? Int

fun Parcel.readNullableDoubleValue(): Double? = readValue(Double::class.java.classLoader) as? Double

fun Parcel.readNullableFloatValue(): Float? = readValue(Float::class.java.classLoader) as? Float
