/*
 * Holds one heat stroke card that Gson builds from the "card", "level", "date" and "url" keys.
 * Every field may be null, so isValid decides whether the card can be used. The non-null getters
 * read the fields directly and should only be called after isValid has returned true. The private
 * Parcel constructor reads the fields in the same order that writeToParcel writes them, with the
 * Uri carried as a string.
 */
package com.renvanix.touch.model.pinpoint

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.Uris
import com.renvanix.model.pattern.Validatable
import com.renvanix.util.Strings

/**
 * 熱中症情報のデータです.
 */
class HeatStroke(
    @SerializedName("card") private val _cardId: String?,
    @SerializedName("level") private val _icon: HeatStrokeIcon?,
    @SerializedName("date") private val _dateText: String?,
    @SerializedName("url") private val _url: Uri?
): Validatable, OrderedContent {
    /**
     * The "as?" cast turns a missing or foreign serialized object into null, which makes isValid
     * false.
     */
    private constructor(parcel: Parcel): this(
        parcel.readString(),
        parcel.readSerializable() as? HeatStrokeIcon,
        parcel.readString(),
        Uris.fromString(parcel.readString())
    )

    /**
     * These getters throw NullPointerException when the field is null, so read them only after
     * isValid passes.
     */
    override val cardId: String get() = _cardId!!
    val icon: HeatStrokeIcon get() = _icon!!
    val dateString: String get() = _dateText!!
    val url: Uri get() = _url!!

    /**
     * The date text must also be non-empty under Strings.isEmpty.
     */
    override fun isValid() = _cardId != null && _icon != null && !Strings.isEmpty(_dateText) && _url != null

    /**
     * Keep this write order in step with the Parcel constructor above, or the restored fields are
     * shifted.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(_cardId)
        dest.writeSerializable(_icon)
        dest.writeString(_dateText)
        dest.writeString(Uris.toString(_url))
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HeatStroke> = object : Parcelable.Creator<HeatStroke> {
            override fun createFromParcel(parcel: Parcel) = HeatStroke(parcel)
            override fun newArray(size: Int) = arrayOfNulls<HeatStroke>(size)
        }
    }
}
