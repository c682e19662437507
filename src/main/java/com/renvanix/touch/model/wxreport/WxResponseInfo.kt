/*
 * Wraps the status object of a server reply and carries it across components as a Parcel. The
 * inner WxResponse holds auth, akey, a numeric reason and detail text, and it counts as valid only
 * when auth is present and reports OK.
 */
package com.renvanix.touch.model.wxreport

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth

data class WxResponseInfo(
    @SerializedName("status") val response: WxResponse?
): Parcelable {
    data class WxResponse(
        @SerializedName("auth") val auth: Auth?,
        @SerializedName("akey") val akey: String?,
        @SerializedName("reason") val reason: Int,
        @SerializedName("detail") val detail: String?
    ): Parcelable, Validatable {
        constructor(parcel: Parcel) : this(
            parcel.readSerializable() as? Auth ?: Auth.NG,
            parcel.readString(),
            parcel.readInt(),
            parcel.readString()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(auth)
            dest.writeString(akey)
            dest.writeInt(reason)
            dest.writeString(detail)
        }

        override fun describeContents() = 0

        /**
         * A null auth counts as invalid.
         */
        override fun isValid() = auth?.isOK() ?: false

        companion object CREATOR : Parcelable.Creator<WxResponse> {
            override fun createFromParcel(parcel: Parcel) = WxResponse(parcel)
            override fun newArray(size: Int): Array<WxResponse?> = arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readParcelable<WxResponse>(WxResponse::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Always passes 0 as the flags and ignores the flags the caller gave.
        dest.writeParcelable(response, 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WxResponseInfo> {
        override fun createFromParcel(parcel: Parcel) = WxResponseInfo(parcel)
        override fun newArray(size: Int): Array<WxResponseInfo?> = arrayOfNulls(size)
    }
}
