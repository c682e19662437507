/*
 * Reads, writes, copies, compares and serializes android.os.Bundle values through extension
 * functions that mostly accept a null receiver, and a Java-facing object forwards to those
 * functions. Each value type follows one pattern. An opt function returns the value, or null when
 * the bundle, the key or a matching value is absent. A require function without a default applies
 * !! to that result and so throws NullPointerException. A require function with a fallback or a
 * Supplier returns that default instead, and calls the supplier only on a miss. Parcelable and
 * Serializable reads use the typed getter on API 33 and up and the deprecated untyped getter below
 * it, while serialize and deserialize move a Bundle through a Parcel as raw bytes.
 */
package com.renvanix.android.util

import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.util.limit
import java.io.Serializable
import java.util.function.Supplier
import kotlin.reflect.KClass

/**
 * Reads through the untyped get and a safe cast. A key that holds another type, such as a Long 5L,
 * therefore yields null instead of throwing, the same as a missing key.
 */
fun Bundle?.optInt(key: String): Int? = (this?.get(key) as? Int)

/**
 * The receiver must be non-null here, but a missing or mistyped value still throws
 * NullPointerException from the !! in this line.
 */
fun Bundle.requireInt(key: String): Int = optInt(key)!!

fun Bundle?.requireInt(key: String, fallback: Int): Int = optInt(key) ?: fallback

/**
 * The supplier runs only when optInt returns null, so it can hold work that should be skipped when
 * the value is present.
 */
fun Bundle?.requireInt(key: String, supplier: Supplier<Int>): Int = optInt(key) ?: supplier.get()


/**
 * Uses the same cast rule as optInt, so a stored Int is not widened: after putInt(key, 5), reading
 * the key here gives null.
 */
fun Bundle?.optLong(key: String): Long? = (this?.get(key) as? Long)

fun Bundle.requireLong(key: String): Long = optLong(key)!!

fun Bundle?.requireLong(key: String, fallback: Long): Long = optLong(key) ?: fallback

fun Bundle?.requireLong(key: String, supplier: Supplier<Long>): Long = optLong(key) ?: supplier.get()


/**
 * NaN is getFloat's default and serves as the absent marker. A key that really stores Float.NaN
 * therefore reads as null, and the fallback variants replace it.
 */
fun Bundle?.optFloat(key: String): Float? = this?.getFloat(key, Float.NaN)?.takeUnless { it.isNaN() }

fun Bundle.requireFloat(key: String): Float = optFloat(key)!!

fun Bundle?.requireFloat(key: String, fallback: Float): Float = optFloat(key) ?: fallback

fun Bundle?.requireFloat(key: String, supplier: Supplier<Float>): Float = optFloat(key) ?: supplier.get()


/**
 * Follows the same NaN rule as optFloat, so a stored Double.NaN cannot be told apart from a
 * missing key.
 */
fun Bundle?.optDouble(key: String): Double? = this?.getDouble(key, Double.NaN)?.takeUnless { it.isNaN() }

fun Bundle.requireDouble(key: String): Double = optDouble(key)!!

fun Bundle?.requireDouble(key: String, fallback: Double): Double = optDouble(key) ?: fallback

fun Bundle?.requireDouble(key: String, supplier: Supplier<Double>): Double = optDouble(key) ?: supplier.get()


/**
 * Reads the Byte by cast, so an Int value such as 1 does not match and yields null.
 */
fun Bundle?.optByte(key: String): Byte? = (this?.get(key) as? Byte)

fun Bundle.requireByte(key: String): Byte = optByte(key)!!

fun Bundle?.requireByte(key: String, fallback: Byte): Byte = optByte(key) ?: fallback

fun Bundle?.requireByte(key: String, supplier: Supplier<Byte>): Byte = optByte(key) ?: supplier.get()


/**
 * A null receiver and a non-Boolean value both give null, so requireBoolean(key, false) returns
 * false in either case.
 */
fun Bundle?.optBoolean(key: String): Boolean? = (this?.get(key) as? Boolean)

fun Bundle.requireBoolean(key: String): Boolean = optBoolean(key)!!

fun Bundle?.requireBoolean(key: String, fallback: Boolean): Boolean = optBoolean(key) ?: fallback

fun Bundle?.requireBoolean(key: String, supplier: Supplier<Boolean>): Boolean = optBoolean(key) ?: supplier.get()


/**
 * getString returns null both for a missing key and for a key mapped to null, so the overloads
 * below send both cases to the fallback.
 */
fun Bundle?.optString(key: String): String? = this?.getString(key)

fun Bundle.requireString(key: String): String = optString(key)!!

fun Bundle?.requireString(key: String, fallback: String): String = optString(key) ?: fallback

fun Bundle?.requireString(key: String, supplier: Supplier<String>): String = optString(key) ?: supplier.get()

/**
 * Does nothing when the receiver is null. A null value is stored as a null mapping rather than
 * removing the key, and the limit argument, 100 by default, is passed to the imported limit
 * helper.
 */
fun Bundle?.putShortString(key: String, value: String?, limit: Int = 100) {
    this?.putString(key, value?.limit(limit))
}



/**
 * Forwards to the Class overload, so the API-level branch lives in one place.
 */
@Suppress("DEPRECATION")
fun <T : Parcelable> Bundle?.optParcelable(key: String, clazz: KClass<T>): T? {
    return optParcelable(key, clazz.java)
}

@Suppress("DEPRECATION")
fun <T : Parcelable> Bundle?.optParcelable(key: String, clazz: Class<T>): T? {
    // A null bundle short-circuits first. On API 33 and up the typed getter receives clazz. Below
    // that, the deprecated getter's result is returned as T with no check here, so a mismatched
    // stored type shows up only where the caller uses the value as T.
    return when {
        this == null -> null
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getParcelable(key, clazz)
        else -> getParcelable(key)
    }
}

/**
 * Throws NullPointerException when the key is missing or when the Class overload yields null.
 */
fun <T : Parcelable> Bundle.requireParcelable(key: String, clazz: KClass<T>): T {
    return optParcelable(key, clazz)!!
}

fun <T : Parcelable> Bundle.requireParcelable(key: String, clazz: Class<T>): T {
    return optParcelable(key, clazz)!!
}

/**
 * Takes the runtime class of fallback as the expected type, then delegates to the
 * Class-and-fallback overload.
 */
fun <T : Parcelable> Bundle?.requireParcelable(key: String, fallback: T): T {
    return requireParcelable(key, fallback.javaClass, fallback)
}

fun <T : Parcelable> Bundle?.requireParcelable(key: String, clazz: KClass<T>, fallback: T): T {
    // The fallback is used for a null bundle, a missing key, or a null from the typed getter.
    return optParcelable(key, clazz) ?: fallback
}

fun <T : Parcelable> Bundle?.requireParcelable(key: String, clazz: Class<T>, fallback: T): T {
    return optParcelable(key, clazz) ?: fallback
}

/**
 * The supplier is evaluated only when optParcelable returns null.
 */
fun <T : Parcelable> Bundle?.requireParcelable(key: String, clazz: KClass<T>, supplier: Supplier<T>): T {
    return optParcelable(key, clazz) ?: supplier.get()
}

fun <T : Parcelable> Bundle?.requireParcelable(key: String, clazz: Class<T>, supplier: Supplier<T>): T {
    return optParcelable(key, clazz) ?: supplier.get()
}

/** 型引数で型を指定する形 */
inline fun <reified T : Parcelable> Bundle?.optParcelable(key: String): T? = optParcelable(key, T::class.java)

/** 型引数で型を指定する形。値が無い場合は NullPointerException */
inline fun <reified T : Parcelable> Bundle.requireParcelable(key: String): T = requireParcelable(key, T::class.java)



/**
 * Forwards to the Class overload, which holds the API-level branch.
 */
@Suppress("DEPRECATION")
fun <T : Serializable> Bundle?.optSerializable(key: String, clazz: KClass<T>): T? {
    return optSerializable(key, clazz.java)
}

@Suppress("DEPRECATION")
fun <T : Serializable> Bundle?.optSerializable(key: String, clazz: Class<T>): T? {
    return when {
        // On API 33 and up the typed getter filters by clazz. Below it, T is erased, so the as?
        // cast turns only a missing or null value into null and does not filter by type.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> this?.getSerializable(key, clazz)
        else -> (this?.getSerializable(key) as? T)
    }
}

/**
 * Throws NullPointerException on a miss, like the other require functions without a default.
 */
fun <T : Serializable> Bundle.requireSerializable(key: String, clazz: KClass<T>): T {
    return optSerializable(key, clazz)!!
}

fun <T : Serializable> Bundle.requireSerializable(key: String, clazz: Class<T>): T {
    return optSerializable(key, clazz)!!
}

/**
 * Here the fallback comes before the class, the reverse of the requireParcelable overloads. The
 * fallback's runtime class becomes clazz.
 */
fun <T : Serializable> Bundle?.requireSerializable(key: String, fallback: T): T {
    return requireSerializable(key, fallback, fallback.javaClass)
}

fun <T : Serializable> Bundle?.requireSerializable(key: String, fallback: T, clazz: KClass<T>): T {
    return optSerializable(key, clazz) ?: fallback
}

fun <T : Serializable> Bundle?.requireSerializable(key: String, fallback: T, clazz: Class<T>): T {
    return optSerializable(key, clazz) ?: fallback
}

/**
 * The supplier is evaluated only when optSerializable returns null.
 */
fun <T : Serializable> Bundle?.requireSerializable(key: String, supplier: Supplier<T>, clazz: KClass<T>): T {
    return optSerializable(key, clazz) ?: supplier.get()
}

fun <T : Serializable> Bundle?.requireSerializable(key: String, supplier: Supplier<T>, clazz: Class<T>): T {
    return optSerializable(key, clazz) ?: supplier.get()
}



/**
 * The primitive-array getters return null for a null receiver or a missing key.
 */
fun Bundle?.optIntArray(key: String): IntArray? = this?.getIntArray(key)

fun Bundle.requireIntArray(key: String): IntArray = optIntArray(key)!!

fun Bundle?.requireIntArray(key: String, fallback: IntArray): IntArray = optIntArray(key) ?: fallback

/**
 * The supplier is called only when the key yields no array.
 */
fun Bundle?.requireIntArray(key: String, supplier: Supplier<IntArray>): IntArray = optIntArray(key) ?: supplier.get()


fun Bundle?.optLongArray(key: String): LongArray? = this?.getLongArray(key)

fun Bundle.requireLongArray(key: String): LongArray = optLongArray(key)!!

fun Bundle?.requireLongArray(key: String, fallback: LongArray): LongArray = optLongArray(key) ?: fallback

fun Bundle?.requireLongArray(key: String, supplier: Supplier<LongArray>): LongArray = optLongArray(key) ?: supplier.get()


fun Bundle?.optShortArray(key: String): ShortArray? = this?.getShortArray(key)

fun Bundle.requireShortArray(key: String): ShortArray = optShortArray(key)!!

fun Bundle?.requireShortArray(key: String, fallback: ShortArray): ShortArray = optShortArray(key) ?: fallback

fun Bundle?.requireShortArray(key: String, supplier: Supplier<ShortArray>): ShortArray = optShortArray(key) ?: supplier.get()


fun Bundle?.optCharArray(key: String): CharArray? = this?.getCharArray(key)

fun Bundle.requireCharArray(key: String): CharArray = optCharArray(key)!!

fun Bundle?.requireCharArray(key: String, fallback: CharArray): CharArray = optCharArray(key) ?: fallback

fun Bundle?.requireCharArray(key: String, supplier: Supplier<CharArray>): CharArray = optCharArray(key) ?: supplier.get()


fun Bundle?.optBooleanArray(key: String): BooleanArray? = this?.getBooleanArray(key)

fun Bundle.requireBooleanArray(key: String): BooleanArray = optBooleanArray(key)!!

fun Bundle?.requireBooleanArray(key: String, fallback: BooleanArray): BooleanArray = optBooleanArray(key) ?: fallback

fun Bundle?.requireBooleanArray(key: String, supplier: Supplier<BooleanArray>): BooleanArray = optBooleanArray(key) ?: supplier.get()


/**
 * The getter's platform-typed result is cast to Array<String> so the Kotlin signature stays
 * non-platform.
 */
fun Bundle?.optStringArray(key: String): Array<String>? = (this?.getStringArray(key) as? Array<String>)

fun Bundle.requireStringArray(key: String): Array<String> = optStringArray(key)!!

fun Bundle?.requireStringArray(key: String, fallback: Array<String>): Array<String> = optStringArray(key) ?: fallback

fun Bundle?.requireStringArray(key: String, supplier: Supplier<Array<String>>): Array<String> = optStringArray(key) ?: supplier.get()




/**
 * Forwards to the Class overload, which holds the API-level branch.
 */
@Suppress("DEPRECATION")
fun <T : Parcelable> Bundle?.optParcelableArray(key: String, clazz: KClass<T>): Array<T>? {
    return optParcelableArray(key, clazz.java)
}


@Suppress("DEPRECATION")
fun <T : Parcelable> Bundle?.optParcelableArray(key: String, clazz: Class<T>): Array<T>? {
    return when {
        // On API 33 and up clazz goes to the typed getter. Below it, the deprecated getter returns
        // a Parcelable array that is cast to Array<T> without an element check.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> (this?.getParcelableArray(key, clazz) as? Array<T>)
        else -> (this?.getParcelableArray(key) as? Array<T>)
    }
}

fun <T : Parcelable> Bundle.requireParcelableArray(key: String, clazz: KClass<T>): Array<T> {
    return optParcelableArray(key, clazz)!!
}

fun <T : Parcelable> Bundle.requireParcelableArray(key: String, clazz: Class<T>): Array<T> {
    return optParcelableArray(key, clazz)!!
}

/**
 * As with requireSerializable, the fallback precedes the class in these overloads.
 */
fun <T : Parcelable> Bundle?.requireParcelableArray(key: String, fallback: Array<T>, clazz: KClass<T>): Array<T> {
    return optParcelableArray(key, clazz) ?: fallback
}

fun <T : Parcelable> Bundle?.requireParcelableArray(key: String, fallback: Array<T>, clazz: Class<T>): Array<T> {
    return optParcelableArray(key, clazz) ?: fallback
}

fun <T : Parcelable> Bundle?.requireParcelableArray(key: String, supplier: Supplier<Array<T>>, clazz: KClass<T>): Array<T> {
    return optParcelableArray(key, clazz) ?: supplier.get()
}

fun <T : Parcelable> Bundle?.requireParcelableArray(key: String, supplier: Supplier<Array<T>>, clazz: Class<T>): Array<T> {
    return optParcelableArray(key, clazz) ?: supplier.get()
}




@Suppress("DEPRECATION")
fun <T : Parcelable> Bundle?.optParcelableList(key: String, clazz: KClass<T>): ArrayList<T>? {
    return optParcelableList(key, clazz.java)
}


@Suppress("DEPRECATION")
fun <T : Parcelable> Bundle?.optParcelableList(key: String, clazz: Class<T>): ArrayList<T>? {
    return when {
        // On API 33 and up the typed list getter receives clazz, and below it the untyped getter's
        // list is returned as ArrayList<T>.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> this?.getParcelableArrayList(key, clazz)
        else -> this?.getParcelableArrayList(key)
    }
}

fun <T : Parcelable> Bundle.requireParcelableList(key: String, clazz: KClass<T>): ArrayList<T> {
    return optParcelableList(key, clazz)!!
}

fun <T : Parcelable> Bundle.requireParcelableList(key: String, clazz: Class<T>): ArrayList<T> {
    return optParcelableList(key, clazz)!!
}

/**
 * These fallback overloads return List<T> rather than ArrayList<T>, so the fallback need not be an
 * ArrayList.
 */
fun <T : Parcelable> Bundle?.requireParcelableList(key: String, fallback: List<T>, clazz: KClass<T>): List<T> {
    return optParcelableList(key, clazz) ?: fallback
}

fun <T : Parcelable> Bundle?.requireParcelableList(key: String, fallback: List<T>, clazz: Class<T>): List<T> {
    return optParcelableList(key, clazz) ?: fallback
}

/**
 * The supplier runs only when no list is found.
 */
fun <T : Parcelable> Bundle?.requireParcelableList(key: String, supplier: Supplier<List<T>>, clazz: KClass<T>): List<T> {
    return optParcelableList(key, clazz) ?: supplier.get()
}

fun <T : Parcelable> Bundle?.requireParcelableList(key: String, supplier: Supplier<List<T>>, clazz: Class<T>): List<T> {
    return optParcelableList(key, clazz) ?: supplier.get()
}


/**
 * Returns null for a null receiver, a missing key, or a null mapping.
 */
fun Bundle?.optBundle(key: String): Bundle? = this?.getBundle(key)

fun Bundle.requireBundle(key: String): Bundle = optBundle(key)!!

fun Bundle?.requireBundle(key: String, fallback: Bundle): Bundle = optBundle(key) ?: fallback

fun Bundle?.requireBundle(key: String, supplier: Supplier<Bundle>): Bundle = optBundle(key) ?: supplier.get()




/**
 * Bundle(it) copies the mappings into a new Bundle, so puts and removes on the result do not
 * change the receiver. A null receiver yields a new empty Bundle.
 */
fun Bundle?.copied(): Bundle = this?.let { Bundle(it) } ?: Bundle()

/**
 * Returns the receiver itself when it is non-null, so writes to the result reach the caller's
 * bundle, unlike copied().
 */
fun Bundle?.orEmpty(): Bundle = this ?: Bundle()

/**
 * Writes into the receiver and returns that same instance. Entries from bundle overwrite matching
 * keys.
 */
fun Bundle.merged(bundle: Bundle, excludeNullValue: Boolean): Bundle {
    return apply {
        when {
            // Copies bundle into a scratch Bundle so null entries can be dropped without changing
            // the argument. For example, with receiver {a=1} and bundle {a=null, b=2},
            // excludeNullValue gives {a=1, b=2}; without it the result is {a=null, b=2}.
            excludeNullValue -> Bundle().also { tmp ->
                tmp.putAll(bundle)
                // toList() snapshots the keys before any removal, so the loop does not iterate the
                // key set while it shrinks.
                tmp.keySet().toList().forEach {
                    if (tmp.get(it) == null) {
                        tmp.remove(it)
                    }
                }
            }.let { putAll(it) }

            else -> putAll(bundle)
        }
    }
}

/**
 * Mutates and returns the same instance, and a null receiver returns null.
 */
fun Bundle?.removed(key: String): Bundle? {
    this?.remove(key)
    return this
}

/**
 * containsKey is true for a key mapped to null, so has can be true while optString returns null.
 */
fun Bundle?.has(key: String): Boolean = this?.containsKey(key) ?: false

fun Bundle?.deepEquals(that: Bundle?): Boolean = when {
    // The same reference gives true for a non-null bundle, but two nulls compare as false.
    this === that -> this != null
    this == null || that == null -> false
    else -> {
        fun Bundle.keys() = keySet()

        val keys0 = this.keys()
        val keys1 = that.keys()

        when {
            // Sizes are compared first. With equal sizes, every key of keys0 being in keys1 means
            // the key sets are equal, so the any below needs to check only one direction.
            keys0.size != keys1.size -> false
            // Values are compared with equals and are not passed recursively through deepEquals.
            keys0.any { !keys1.contains(it) || this[it] != that[it] } -> false
            else -> true
        }
    }
}

/**
 * writeToParcel fills the obtained Parcel, and marshall returns its raw bytes. The Parcel is
 * recycled only after those bytes are taken.
 */
fun Bundle.serialize(): ByteArray {
    return Parcel.obtain().run {
        writeToParcel(this, 0)
        marshall().also {
            recycle()
        }
    }
}

fun ByteArray.deserialize(): Bundle {
    return Parcel.obtain().run {
        unmarshall(this@deserialize, 0, this@deserialize.size)
        // unmarshall leaves the data position at the end of the data, so it is reset to 0 before
        // Bundle.CREATOR reads the Bundle back.
        setDataPosition(0)
        Bundle.CREATOR.createFromParcel(this).also {
            recycle()
        }
    }
}

/**
 * Hashes the serialized bytes, so bundles that marshal to identical bytes get the same hash.
 */
fun Bundle.deepHashCode(): Int = serialize().contentHashCode()

/**
 * Produces "null" for null and "{}" for an empty bundle. Otherwise each value is rendered with its
 * toString, for example {a=1, b=x}.
 */
fun Bundle?.dump(): String = when {
    this == null -> "null"
    this.isEmpty -> "{}"
    else -> buildString {
        append("{")
        val keys = keySet()
        keys.forEach { key ->
            append(key)
            append("=")
            append(get(key))
            append(", ")
        }
        // Removes the ", " that follows the last entry. The isEmpty branch above guarantees at
        // least one entry, so those two characters are present.
        delete(length - 2, length)
        append("}")
    }
}

/**
 * The Bundles object forwards its of overloads here. The replaceWith suggests building the Bundle
 * inline.
 */
@Deprecated(
    message = "Kotlinからは使用しないでください",
    replaceWith = ReplaceWith("Bundle().apply { putInt(key, value) }", "android.os.Bundle"),
)
@Suppress("FunctionName")
fun of(key: String, value: Int): Bundle = Bundle().also {
    // Returns a new Bundle holding only this one entry.
    it.putInt(key, value)
}

@Deprecated(
    message = "Kotlinからは使用しないでください",
    replaceWith = ReplaceWith("Bundle().apply { putString(key, value) }", "android.os.Bundle"),
)
/**
 * Delegates to edited with a null base, which copied() turns into a new empty Bundle, so the
 * result holds just this entry.
 */
@Suppress("FunctionName")
fun of(key: String, value: String?): Bundle = edited(base = null, key = key, value = value)

@Deprecated(
    message = "Kotlinからは使用しないでください",
    replaceWith = ReplaceWith("Bundle().apply { putBoolean(key, value) }", "android.os.Bundle")
)
@Suppress("FunctionName")
fun of(key: String, value: Boolean): Bundle = edited(base = null, key = key, value = value)

@Deprecated(
    message = "Kotlinからは使用しないでください",
    replaceWith = ReplaceWith("Bundle().apply { putParcelable(key, value) }", "android.os.Bundle"),
)
@Suppress("FunctionName")
fun of(key: String, value: Parcelable?): Bundle = edited(base = null, key = key, value = value)

@Deprecated(
    message = "Kotlinからは使用しないでください",
    replaceWith = ReplaceWith("Bundle().apply { putParcelable(key, value) }", "android.os.Bundle"),
)
@Suppress("FunctionName")
fun of(key: String, value: Serializable?): Bundle = Bundle().also {
    it.putSerializable(key, value)
}

@Deprecated(
    message = "Kotlinからは使用しないでください",
    replaceWith = ReplaceWith("Bundle().apply { putStringArray(key, value) }", "android.os.Bundle"),
)
@Suppress("FunctionName")
fun of(key: String, value: Array<String>): Bundle = Bundle().also {
    it.putStringArray(key, value)
}

@Deprecated(
    message = "Kotlinからは使用しないでください",
    replaceWith = ReplaceWith("base.copied().apply { putString(key, value) }", "android.os.Bundle", "com.renvanix.android.util.edited"),
)
@Suppress("FunctionName")
fun edited(base: Bundle?, key: String, value: String?): Bundle = base.copied().also {
    it.putString(key, value)
}

@Deprecated(
    message = "Kotlinからは使用しないでください",
    replaceWith = ReplaceWith("base.copied().apply { putBoolean(key, value) }", "android.os.Bundle", "com.renvanix.android.util.edited"),
)
@Suppress("FunctionName")
fun edited(base: Bundle?, key: String, value: Boolean): Bundle = base.copied().also {
    it.putBoolean(key, value)
}

@Deprecated(
    message = "Kotlinからは使用しないでください",
    replaceWith = ReplaceWith("base.copied().apply { putParcelable(key, value) }", "android.os.Bundle", "com.renvanix.android.util.edited"),
)
@Suppress("FunctionName")
fun edited(base: Bundle?, key: String, value: Parcelable?): Bundle = base.copied().also {
    it.putParcelable(key, value)
}

/**
 * Java からの呼び出しと、Bundles.xxx(bundle, ...) の形で書かれた呼び出しのための窓口。
 * 中身は上の拡張関数に委譲する。
 */
object Bundles {
    /**
     * Forms that take a nullable bundle pass null through to the extension, so a null bundle reads
     * as absent.
     */
    @JvmStatic fun optInt(bundle: Bundle?, key: String): Int? = bundle.optInt(key)
    /**
     * bundle!! throws NullPointerException for a null bundle before the key is looked up.
     */
    @JvmStatic fun requireInt(bundle: Bundle?, key: String): Int = bundle!!.requireInt(key)
    @JvmStatic fun requireInt(bundle: Bundle?, key: String, fallback: Int): Int = bundle.requireInt(key, fallback)
    @JvmStatic fun requireDouble(bundle: Bundle?, key: String, fallback: Double): Double = bundle.requireDouble(key, fallback)
    @JvmStatic fun optBoolean(bundle: Bundle?, key: String): Boolean? = bundle.optBoolean(key)
    @JvmStatic fun requireBoolean(bundle: Bundle?, key: String): Boolean = bundle!!.requireBoolean(key)
    @JvmStatic fun requireBoolean(bundle: Bundle?, key: String, fallback: Boolean): Boolean = bundle.requireBoolean(key, fallback)
    @JvmStatic fun optString(bundle: Bundle?, key: String): String? = bundle.optString(key)
    @JvmStatic fun requireString(bundle: Bundle?, key: String): String = bundle!!.requireString(key)
    @JvmStatic fun requireString(bundle: Bundle?, key: String, fallback: String): String = bundle.requireString(key, fallback)
    @JvmStatic fun requireStringArray(bundle: Bundle?, key: String, fallback: Array<String>): Array<String> = bundle.requireStringArray(key, fallback)
    @JvmStatic fun optBundle(bundle: Bundle?, key: String): Bundle? = bundle.optBundle(key)

    @JvmStatic fun <T : Parcelable> optParcelable(bundle: Bundle?, key: String, clazz: KClass<T>): T? = bundle.optParcelable(key, clazz)
    @JvmStatic fun <T : Parcelable> optParcelable(bundle: Bundle?, key: String, clazz: Class<T>): T? = bundle.optParcelable(key, clazz)
    /**
     * Like the other require forms without a default, this throws for a null bundle or a missing
     * value.
     */
    @JvmStatic fun <T : Parcelable> requireParcelable(bundle: Bundle?, key: String, clazz: KClass<T>): T = bundle!!.requireParcelable(key, clazz)
    @JvmStatic fun <T : Parcelable> requireParcelable(bundle: Bundle?, key: String, clazz: Class<T>): T = bundle!!.requireParcelable(key, clazz)
    @JvmStatic fun <T : Parcelable> optParcelableArray(bundle: Bundle?, key: String, clazz: KClass<T>): Array<T>? = bundle.optParcelableArray(key, clazz)
    @JvmStatic fun <T : Parcelable> optParcelableArray(bundle: Bundle?, key: String, clazz: Class<T>): Array<T>? = bundle.optParcelableArray(key, clazz)
    @JvmStatic fun <T : Parcelable> optParcelableList(bundle: Bundle?, key: String, clazz: KClass<T>): ArrayList<T>? = bundle.optParcelableList(key, clazz)
    @JvmStatic fun <T : Parcelable> optParcelableList(bundle: Bundle?, key: String, clazz: Class<T>): ArrayList<T>? = bundle.optParcelableList(key, clazz)
    @JvmStatic fun <T : Parcelable> requireParcelableList(bundle: Bundle?, key: String, clazz: KClass<T>): ArrayList<T> = bundle!!.requireParcelableList(key, clazz)
    @JvmStatic fun <T : Parcelable> requireParcelableList(bundle: Bundle?, key: String, clazz: Class<T>): ArrayList<T> = bundle!!.requireParcelableList(key, clazz)

    @JvmStatic fun <T : Serializable> optSerializable(bundle: Bundle?, key: String, clazz: KClass<T>): T? = bundle.optSerializable(key, clazz)
    @JvmStatic fun <T : Serializable> optSerializable(bundle: Bundle?, key: String, clazz: Class<T>): T? = bundle.optSerializable(key, clazz)
    @JvmStatic fun <T : Serializable> requireSerializable(bundle: Bundle?, key: String, clazz: KClass<T>): T = bundle!!.requireSerializable(key, clazz)
    @JvmStatic fun <T : Serializable> requireSerializable(bundle: Bundle?, key: String, clazz: Class<T>): T = bundle!!.requireSerializable(key, clazz)
    /**
     * Unlike the require forms without a default, this accepts a null bundle and returns the
     * fallback.
     */
    @JvmStatic fun <T : Serializable> requireSerializable(bundle: Bundle?, key: String, fallback: T): T = bundle.requireSerializable(key, fallback)

    /**
     * 型を問わない取得。値が無い場合や fallback と型が違う場合は fallback を返す
     * (fallback が null の場合は型を確かめずに返す)。
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    fun <T> get(bundle: Bundle?, key: String, fallback: T): T {
        // A key mapped to null returns the fallback through the elvis, the same as a missing key.
        val value = bundle?.get(key) ?: return fallback
        // An enum constant with a body is an instance of an anonymous subclass, so
        // declaringJavaClass yields the enum type and any constant of that enum matches. Other
        // fallbacks use their exact runtime class: a fallback of 0 boxes to Integer, so a stored
        // Long 5L fails isInstance and 0 is returned.
        val type: Class<*>? = when (fallback) {
            null -> null
            is Enum<*> -> fallback.declaringJavaClass
            else -> (fallback as Any).javaClass
        }
        // A null fallback leaves type null, so any non-null stored value is returned as T
        // unchecked.
        return if (type == null || type.isInstance(value)) value as T else fallback
    }

    @JvmStatic fun has(bundle: Bundle?, key: String): Boolean = bundle.has(key)
    @JvmStatic fun copied(bundle: Bundle?): Bundle = bundle.copied()
    /**
     * A null bundle returns base unchanged; otherwise base is modified in place, as in the merged
     * extension.
     */
    @JvmStatic fun merged(base: Bundle, bundle: Bundle?, excludeNullValue: Boolean): Bundle = bundle?.let { base.merged(it, excludeNullValue) } ?: base
    @JvmStatic fun removed(bundle: Bundle?, key: String): Bundle? = bundle.removed(key)
    @JvmStatic fun deepEquals(bundle: Bundle?, that: Bundle?): Boolean = bundle.deepEquals(that)
    /**
     * Receives a non-null Bundle, because serialization needs a real instance to write.
     */
    @JvmStatic fun deepHashCode(bundle: Bundle): Int = bundle.deepHashCode()
    @JvmStatic fun serialize(bundle: Bundle): ByteArray = bundle.serialize()
    @JvmStatic fun deserialize(bytes: ByteArray): Bundle = bytes.deserialize()
    @JvmStatic fun dump(bundle: Bundle?): String = bundle.dump()

    @JvmStatic fun of(key: String, value: Int): Bundle = com.renvanix.android.util.of(key, value)
    @JvmStatic fun of(key: String, value: String?): Bundle = com.renvanix.android.util.of(key, value)
    @JvmStatic fun of(key: String, value: Boolean): Bundle = com.renvanix.android.util.of(key, value)
    @JvmStatic fun of(key: String, value: Parcelable?): Bundle = com.renvanix.android.util.of(key, value)
    @JvmStatic fun of(key: String, value: Serializable?): Bundle = com.renvanix.android.util.of(key, value)
    @JvmStatic fun of(key: String, value: Array<String>): Bundle = com.renvanix.android.util.of(key, value)
    @JvmStatic fun edited(base: Bundle?, key: String, value: String?): Bundle = com.renvanix.android.util.edited(base, key, value)
    @JvmStatic fun edited(base: Bundle?, key: String, value: Boolean): Bundle = com.renvanix.android.util.edited(base, key, value)
    @JvmStatic fun edited(base: Bundle?, key: String, value: Parcelable?): Bundle = com.renvanix.android.util.edited(base, key, value)

    /**
     * Each call returns a separate Builder with its own empty Bundle.
     */
    @JvmStatic fun newBuilder(): Builder = Builder()

    /** 値を順に詰めて Bundle を作る */
    class Builder {
        // Collects entries across set calls. Only build() hands a Bundle out, and it never exposes
        // this field directly.
        private val bundle = Bundle()

        // Each set returns this builder so calls can chain. Setting a key again keeps the last
        // value.
        fun set(key: String, value: Int): Builder = apply { bundle.putInt(key, value) }
        fun set(key: String, value: Boolean): Builder = apply { bundle.putBoolean(key, value) }
        fun set(key: String, value: String?): Builder = apply { bundle.putString(key, value) }
        fun set(key: String, value: Parcelable?): Builder = apply { bundle.putParcelable(key, value) }
        fun set(key: String, value: Serializable?): Builder = apply { bundle.putSerializable(key, value) }

        /** 詰めた内容のコピーを返す (以後の set は反映されない) */
        fun build(): Bundle = Bundle(bundle)
    }
}
