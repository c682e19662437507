@file:JvmName("GsonsKt")

package com.renvanix.util

import com.google.gson.JsonElement

/**
 * Java sees these as static GsonsKt methods taking the receiver first; a null receiver gives null.
 */
inline fun JsonElement?.optString(key: String) = Gsons.optString(this, key)

inline fun JsonElement?.optString() = Gsons.optString(this)

/**
 * Follows the same null and narrowing rules as Gsons.optInt.
 */
inline fun JsonElement?.optInt(key: String) = Gsons.optInt(this, key)

inline fun JsonElement?.optInt() = Gsons.optInt(this)

inline fun JsonElement?.optLong(key: String) = Gsons.optLong(this, key)

inline fun JsonElement?.optLong() = Gsons.optLong(this)

inline fun JsonElement?.optDouble(key: String) = Gsons.optDouble(this, key)

inline fun JsonElement?.optDouble() = Gsons.optDouble(this)

inline fun JsonElement?.optFloat(key: String) = Gsons.optFloat(this, key)

inline fun JsonElement?.optFloat() = Gsons.optFloat(this)

inline fun JsonElement?.optShort(key: String) = Gsons.optShort(this, key)

inline fun JsonElement?.optShort() = Gsons.optShort(this)

inline fun JsonElement?.optByte(key: String) = Gsons.optByte(this, key)

inline fun JsonElement?.optByte() = Gsons.optByte(this)

inline fun JsonElement?.optBigDecimal(key: String) = Gsons.optBigDecimal(this, key)

inline fun JsonElement?.optBigDecimal() = Gsons.optBigDecimal(this)

inline fun JsonElement?.optBoolean(key: String) = Gsons.optBoolean(this, key)

inline fun JsonElement?.optBoolean() = Gsons.optBoolean(this)
