/*
 * Carries a user's token, token secret, id and name as a Parcelable, and Twitter4JModels turns the
 * token pair into an AccessToken.
 */
package com.renvanix.wrapper.twitter.model

import android.os.Parcel
import android.os.Parcelable

class TwitterAuth(val token: String, val tokenSecret: String, val userId: Long, val userName: String) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. A null string comes back as empty,
     * which toAccessToken treats as having no credentials.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeString(tokenSecret)
        parcel.writeLong(userId)
        parcel.writeString(userName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TwitterAuth> {
        override fun createFromParcel(parcel: Parcel): TwitterAuth = TwitterAuth(parcel)
        override fun newArray(size: Int): Array<TwitterAuth?> = arrayOfNulls(size)
    }
}
