/*
 * Holds a set of optional ad-slot settings that Gson reads from JSON keys, and makes them
 * Parcelable so they can pass between Android components. Each slot is an AdBanner except the
 * native slot, which is an AdMobTopics with an extra placement number. AdInfo writes its six slots
 * as nested parcelables in a fixed order, and its private Parcel constructor reads them back in
 * that same order. Both nested types handle their own fields the same way and count as valid only
 * when their ad ID is non-empty.
 */
package com.renvanix.touch.model.pinpoint

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.readTypedParcelable
import com.renvanix.android.util.readTypedValue
import com.renvanix.model.pattern.Validatable

@Deprecated("2021/12に削除する")
class AdInfo(
     @SerializedName("admob_banner_50")
     val admobBanner50: AdBanner?,

     @SerializedName("admob_banner_100")
     val admobBanner100: AdBanner?,

     @SerializedName("admob_native")
     val mAdMobTopics: AdMobTopics?,

     @SerializedName("admob_native_100")
     val admobNative100: AdBanner?,

     @SerializedName("adx_banner_100")
     val adXBanner100: AdBanner?,

     @SerializedName("line_banner_100")
     val lineAdsBanner100: AdBanner?
) : Parcelable {

    class AdBanner @JvmOverloads constructor(
            @SerializedName("adid")
            val adId: String? = null
    ) : Validatable, Parcelable {
        override fun isValid(): Boolean {
            // Null and empty IDs are both invalid, so a slot present in the JSON with an empty
            // adid still counts as unusable.
            return !adId.isNullOrEmpty()
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(adId)
        }

        /**
         * Reads back the single string that writeToParcel writes, so a null adId round-trips as
         * null.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readString()
        )

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AdBanner> = object : Parcelable.Creator<AdBanner> {
                override fun createFromParcel(parcel: Parcel): AdBanner {
                    return AdBanner(parcel)
                }

                override fun newArray(size: Int): Array<AdBanner?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    class AdMobTopics(
            @SerializedName("adid")
            val adId: String?,

            @SerializedName("place")
            private val rawPlace: Int?
    ) : Validatable, Parcelable {
        override fun isValid(): Boolean {
            return !adId.isNullOrEmpty()
        }

        /**
         * A missing place in the JSON yields 0 here, while rawPlace itself stays null so the
         * parcel keeps the difference.
         */
        val place: Int
            get() = rawPlace ?: 0

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(adId)
            // writeValue is used instead of writeInt so that a null rawPlace can be written; the
            // Parcel constructor reads it second, after adId.
            dest.writeValue(rawPlace)
        }

        private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readTypedValue(Int::class)
        )

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AdMobTopics> = object : Parcelable.Creator<AdMobTopics> {
                override fun createFromParcel(parcel: Parcel): AdMobTopics {
                    return AdMobTopics(parcel)
                }

                override fun newArray(size: Int): Array<AdMobTopics?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents() = 0

    /**
     * The slot order here must match the six reads in the Parcel constructor below; swapping two
     * lines would hand one slot's data to another.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(admobBanner50, flags)
        dest.writeParcelable(admobBanner100, flags)
        dest.writeParcelable(mAdMobTopics, flags)
        dest.writeParcelable(admobNative100, flags)
        dest.writeParcelable(adXBanner100, flags)
        dest.writeParcelable(lineAdsBanner100, flags)
    }

    private constructor(parcel: Parcel) : this(
        parcel.readTypedParcelable(AdBanner::class),
        parcel.readTypedParcelable(AdBanner::class),
        parcel.readTypedParcelable(AdMobTopics::class),
        parcel.readTypedParcelable(AdBanner::class),
        parcel.readTypedParcelable(AdBanner::class),
        parcel.readTypedParcelable(AdBanner::class)
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdInfo> = object : Parcelable.Creator<AdInfo> {
            override fun createFromParcel(parcel: Parcel) = AdInfo(parcel)
            override fun newArray(size: Int) = arrayOfNulls<AdInfo>(size)
        }
    }
}
