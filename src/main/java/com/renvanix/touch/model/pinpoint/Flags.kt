/*
 * Carries a single nullable flag through a Parcel. It writes the flag with writeValue and reads it
 * back with readTypedValue. The private Parcel constructor is reached only through CREATOR.
 */
package com.renvanix.touch.model.pinpoint

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.readTypedValue

/**
 * フラグクラス
 *
 * サーバからのレスポンスのボディ内にあるフラグを示す。
 * 値については Boolean であるが、フラグとしてセットされているかいないかを表す3値をもつ。
 * true/false/null
 */
internal class Flags(
    @SerializedName("fcst5m")
    val isMinuteWeatherFreeAccess: Boolean?
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        isMinuteWeatherFreeAccess = parcel.readTypedValue(Boolean::class)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue accepts null and writes a type tag before the value, so all three states can
        // be written.
        dest.writeValue(isMinuteWeatherFreeAccess)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Flags> {
            override fun createFromParcel(parcel: Parcel): Flags {
                return Flags(parcel)
            }

            override fun newArray(size: Int): Array<Flags?> {
                return arrayOfNulls(size)
            }
        }
    }
}
