/*
 * Category entry that Gson fills from "category_no" and "category_name", and that can also be
 * passed between Android components as a Parcelable. The id and label getters throw when their raw
 * field is null, so callers check isValid first.
 */
package com.renvanix.touch.model.report

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

class ViewCategory() : Category, Validatable, Parcelable {

    @SerializedName("category_no")
    private var rawId: String? = null

    @SerializedName("category_name")
    private var rawLabel: String? = null

    /**
     * Throws NullPointerException when rawId is null. An empty string passes here, although
     * isValid rejects it.
     */
    override val id: String get() = rawId!!

    override val label: String get() = rawLabel!!

    /**
     * Both fields must be non-null and non-empty. A category with an id but an empty label is
     * invalid.
     */
    override fun isValid(): Boolean {
        return !rawId.isNullOrEmpty() && !rawLabel.isNullOrEmpty()
    }

    override fun toString(): String {
        return "ViewCategory(id=$rawId, label=$rawLabel)"
    }

    // Parcelable

    constructor(parcel: Parcel) : this() {
        // Reads the fields in the same order writeToParcel writes them. Swapping either order
        // would swap the id and the label.
        rawId = parcel.readString()
        rawLabel = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rawId)
        parcel.writeString(rawLabel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ViewCategory> {
        override fun createFromParcel(parcel: Parcel): ViewCategory {
            return ViewCategory(parcel)
        }

        override fun newArray(size: Int): Array<ViewCategory?> {
            return arrayOfNulls(size)
        }
    }
}
