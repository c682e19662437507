/*
 * Describes one recommended curation for the widget: an id, a list of image Uris and a title,
 * parsed from JSON by the @SerializedName keys. Because the primary constructor is private, other
 * code gets an instance from a Parcel or by reflection as Gson does. isValid needs at least one
 * image. The public getters replace missing values with "" or an empty list.
 */
package com.renvanix.touch.model.widget

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

class CurationWidgetInfo private constructor(
    @SerializedName("curation_id")
    private val _curationId: String?,
    @SerializedName("image")
    private val _images: List<Uri>?,
    @SerializedName("title")
    private val _title: String?
) : Validatable,
    Parcelable
{
    // Reads in writeToParcel's order. A null list written by writeTypedList comes back as null
    // from createTypedArrayList.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createTypedArrayList(Uri.CREATOR),
        parcel.readString()
    )

    // A null list and an empty list both fail. An empty id or title does not.
    override fun isValid(): Boolean {
        return !_images.isNullOrEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_curationId)
        parcel.writeTypedList(_images)
        parcel.writeString(_title)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "CurationWidgetInfo(_curationId=$_curationId, _images=$_images, _title=$_title)"
    }

    companion object CREATOR : Parcelable.Creator<CurationWidgetInfo> {
        override fun createFromParcel(parcel: Parcel): CurationWidgetInfo {
            return CurationWidgetInfo(parcel)
        }

        override fun newArray(size: Int): Array<CurationWidgetInfo?> {
            return arrayOfNulls(size)
        }
    }

    val curationId: String  get() = _curationId ?: ""
    val images: List<Uri>   get() = _images ?: emptyList()
    val title: String       get() = _title ?: ""
}
