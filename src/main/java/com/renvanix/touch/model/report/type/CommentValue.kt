/*
 * Immutable comment text entered in the CommentForm step. It is shown as its own label and written
 * to a Parcel as one string.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.model.report.Value

class CommentValue(
    val comment: String
) : Value {

    override fun getLabel(context: Context): String {
        return comment
    }

    // Parcelable

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(comment)
    }

    override fun toString(): String {
        return "CommentValue(comment='$comment')"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommentValue> {
        override fun createFromParcel(parcel: Parcel): CommentValue {
            // A null from readString is mapped to "", which keeps comment non-null when the object
            // is rebuilt.
            return CommentValue(parcel.readString() ?: "")
        }

        override fun newArray(size: Int): Array<CommentValue?> {
            return arrayOfNulls(size)
        }
    }
}
