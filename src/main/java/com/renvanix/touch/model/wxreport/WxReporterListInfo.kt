/*
 * Holds one page of reporters parsed from JSON, plus a flag telling whether more pages follow, and
 * passes it between Android components as a Parcel. The outer list writes its reporters as a typed
 * list, and each WxReporter writes its six fields in a fixed order that its Parcel constructor
 * reads back in the same order. applyFollow returns a changed copy and leaves the original entry
 * as it was.
 */
package com.renvanix.touch.model.wxreport

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

data class WxReporterListInfo(
    @SerializedName("reporter") val reporterList: List<WxReporter>?,
    @SerializedName("has_next") val hasNext: Boolean
) : Parcelable {

    data class WxReporter(
        @SerializedName("reporter_id") val reporterId: String?,
        @SerializedName("reporter_name") val reporterName: String?,
        @SerializedName("reporter_photo") val reporterPhoto: Uri?,
        @SerializedName("profile_comment") val profileComment: String?,
        @SerializedName("soratomo") val soratomo: WxSoratomoStatus?,
        @SerializedName("is_mute") val mute: Boolean
    ) : Parcelable, Validatable {
        /**
         * Every field is null and mute is false, so isValid returns false for this instance.
         */
        constructor() : this(null, null, null, null, null, false)

        /**
         * Reads must follow the order of writeToParcel; a soratomo value that reads back as null
         * or as another type becomes null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable<Uri>(Uri::class.java.classLoader),
            parcel.readString(),
            parcel.readSerializable() as? WxSoratomoStatus,
            parcel.readByte() != 0.toByte()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(reporterId)
            dest.writeString(reporterName)
            dest.writeParcelable(reporterPhoto, flags)
            dest.writeString(profileComment)
            dest.writeSerializable(soratomo)
            // Stored as one byte, 1 or 0; the reader treats any nonzero byte as true.
            dest.writeByte(if (mute) 1 else 0)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<WxReporter> {
            override fun createFromParcel(parcel: Parcel) = WxReporter(parcel)
            override fun newArray(size: Int): Array<WxReporter?> = arrayOfNulls(size)
        }

        override fun isValid(): Boolean {
            // An empty id is invalid, just as a null one is.
            return reporterId != null && reporterId.isNotEmpty()
        }

        /**
         * Delegates to WxSoratomoStatus, so FOLLOWER with follow true becomes SORATOMO; a null
         * soratomo stays null.
         */
        fun applyFollow( follow: Boolean ): WxReporter {
            return if ( follow ) {
                copy( soratomo =  soratomo?.follow() )
            }
            else {
                copy( soratomo =  soratomo?.unfollow() )
            }
        }
    }

    /**
     * A null list written by writeTypedList reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(WxReporter.CREATOR),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(reporterList)
        dest.writeByte(if (hasNext) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WxReporterListInfo> {
        override fun createFromParcel(parcel: Parcel) = WxReporterListInfo(parcel)
        override fun newArray(size: Int): Array<WxReporterListInfo?> = arrayOfNulls(size)
    }
}
