/*
 * Wraps one tracking value as a tagged union of three string slots, s, i and d, so numbers travel
 * as exact text rather than as JSON numbers. Each public constructor fills exactly one slot and
 * keeps the original object in rawValue, which is transient and so left out of serialization and
 * of equality. The put extensions below let a MutableMap<String, Data> take plain values, and this
 * is how Params fills its map.
 */
package com.renvanix.touch.track.model

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import java.math.BigDecimal

/**
 * The constructor is private, so every instance comes from a typed overload. Int and Long share
 * the i slot, so Data(1) equals Data(1L).
 */
class Data private constructor(
    @SerializedName("s") private val stringValue: String?,
    @SerializedName("i") private val intValue: String?,
    @SerializedName("d") private val doubleValue: String?,
    @Transient val rawValue: Any?,
) : Validatable {
    constructor(string: String) : this(string, null, null, string)
    constructor(int: Int) : this(null, int.toString(), null, int)
    constructor(long: Long) : this(null, long.toString(), null, long)
    /**
     * Example: 100.0 becomes "100" and 1.50 becomes "1.5". The result is still typed DOUBLE, so it
     * never equals Data(100).
     */
    constructor(double: Double) : this(null, null, double.formatted(), double)
    constructor(float: Float) : this(null, null, float.formatted(), float)

    /**
     * Slots are checked in the order s, i, d. If all three are null, which no public constructor
     * produces, the type is NULL.
     */
    val type: Type
        get() = when {
            stringValue != null -> Type.STRING
            intValue != null -> Type.INT
            doubleValue != null -> Type.DOUBLE
            else -> Type.NULL
        }

    override fun isValid(): Boolean
        = type != Type.NULL

    /**
     * Prefixing the slot letter keeps the hash consistent with equals, which also compares type
     * first.
     */
    override fun hashCode(): Int = when {
        stringValue != null -> ("s" + stringValue).hashCode()
        intValue != null -> ("i" + intValue).hashCode()
        doubleValue != null -> ("d" + doubleValue).hashCode()
        else -> 0
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Data) {
            return false
        }
        if (type != other.type) {
            return false
        }
        return when (type) {
            Type.STRING -> stringValue == other.stringValue
            Type.INT -> intValue == other.intValue
            Type.DOUBLE -> doubleValue == other.doubleValue
            Type.NULL -> true
        }
    }

    override fun toString(): String {
        return when (type) {
            Type.STRING -> "\"${stringValue}\""
            Type.INT -> intValue.toString()
            Type.DOUBLE -> doubleValue.toString()
            Type.NULL -> "null"
        }
    }

    enum class Type { STRING, INT, DOUBLE, NULL }
}

/**
 * 指数表記にせず、小数点以下の余分な 0 を付けずに文字列にします (1.5 → "1.5", 1e-5 → "0.00001")
 */
private fun Double.formatted(): String = BigDecimal.valueOf(this).stripTrailingZeros().toPlainString()

/**
 * Float は表示されるとおりの桁で文字列にします (0.1f → "0.1")
 */
private fun Float.formatted(): String = BigDecimal(this.toString()).stripTrailingZeros().toPlainString()

// Params などが値を [Data] として詰めるための put

fun MutableMap<String, Data>.put(key: String, value: String): Data? = put(key, Data(value))

fun MutableMap<String, Data>.put(key: String, value: Int): Data? = put(key, Data(value))

fun MutableMap<String, Data>.put(key: String, value: Long): Data? = put(key, Data(value))

fun MutableMap<String, Data>.put(key: String, value: Double): Data? = put(key, Data(value))

fun MutableMap<String, Data>.put(key: String, value: Float): Data? = put(key, Data(value))

/**
 * Data has no boolean slot, so true is stored as INT 1 and false as INT 0.
 */
fun MutableMap<String, Data>.put(key: String, value: Boolean): Data? = put(key, Data(if (value) 1 else 0))
