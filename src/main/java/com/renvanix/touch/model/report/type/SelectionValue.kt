/*
 * Holds one selectable answer, a code paired with a display label, which Gson fills from the
 * "code" and "label" keys or the two-argument constructor sets. The public getters assert
 * non-null, so callers should check isValid first. Equality and hashing look only at the code. The
 * parcel constructor reads code then label, the same order writeToParcel writes them.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.report.Value

class SelectionValue() : Value, Validatable {
    /**
     * Throws if rawCode is still null, as happens when Gson reads JSON that has no "code" key.
     */
    val code: String get() = rawCode!!
    @SerializedName("code") private var rawCode: String? = null

    override fun getLabel(context: Context) = rawLabel!!
    @SerializedName("label") private var rawLabel: String? = null

    constructor(code: String, label: String) : this() {
        rawCode = code
        rawLabel = label
    }

    /**
     * A null code fails, but an empty code passes; the label must be both non-null and non-empty.
     */
    override fun isValid() = (
        rawCode != null &&
        rawLabel.isNullOrEmpty().not()
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SelectionValue

        // The label is ignored, so values with the same code and different labels are equal, which
        // matches hashCode using only rawCode.
        if (rawCode != other.rawCode) return false

        return true
    }

    override fun hashCode(): Int {
        return rawCode?.hashCode() ?: 0
    }

    //region implements Parcelable
    private constructor(parcel: Parcel) : this() {
        rawCode = parcel.readString()
        rawLabel = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(rawCode)
        dest.writeString(rawLabel)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SelectionValue> {
        override fun createFromParcel(parcelIn: Parcel) = SelectionValue(parcelIn)
        override fun newArray(size: Int) = arrayOfNulls<SelectionValue>(size)
    }
    //endregion

    override fun toString(): String {
        return "SelectionValue(code=$rawCode, label=$rawLabel)"
    }
}
