/*
 * Base for report form fields: each form has an id and a skippable flag, turns its typed value
 * into request params through serialize, and can be parcelled. The parcel constructor reads the id
 * string and then the skippable byte, the same order writeToParcel writes them, so any extra
 * fields a subclass parcels must come after these two. Equality and hash use only the id.
 */
package com.renvanix.touch.model.report

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.model.pattern.Validator
import java.util.UUID

abstract class Form<V : Value> : Validator<Value, Boolean>, Parcelable {

    val id: String
    val isSkippable: Boolean

    protected constructor(skippable: Boolean) {
        // A random UUID gives each newly built form its own id, so two forms built with the same
        // settings are not equal.
        id = UUID.randomUUID().toString()
        isSkippable = skippable
    }

    protected constructor(id: String, skippable: Boolean) {
        this.id = id
        isSkippable = skippable
    }

    /**
     * Throws if the parcelled id string is null.
     */
    protected constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readByte() != 0.toByte())

    abstract fun getTitle(context: Context): String
    abstract fun getHint(context: Context): String

    open fun getLabel(context: Context): String {
        return getTitle(context)
    }

    abstract fun serialize(value: V): List<Param>

    /**
     * A null value yields a single false entry, and any other value yields an empty list.
     */
    override fun errorOf(value: Value) = when (value) {
        null -> listOf(false)
        else -> listOf()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeByte(if (isSkippable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun hashCode() = id.hashCode()

    /**
     * Equal to any Form with the same id, whatever its subclass or skippable flag.
     */
    override fun equals(other: Any?) = id == (other as? Form<*>)?.id

    override fun toString() = "${javaClass.simpleName}(skippable=$isSkippable)"
}
