/*
 * Maps color names from the server to banner drawables, so Gson and of() can both resolve them.
 * The enum travels inside a Parcel as its ordinal.
 */
package com.renvanix.touch.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.R

/**
 * おすすめスポット用背景色
 * サーバーからのレスポンスで string で返ってくるため Enum にマッピング
 */
enum class RecommendColor(
    val colorName: String,
    @DrawableRes val backgroundResource: Int,
) : Parcelable {
    @SerializedName("blue") BLUE("blue", R.drawable.banner_blue),
    @SerializedName("green") GREEN("green", R.drawable.banner_green),
    @SerializedName("orange") ORANGE("orange", R.drawable.banner_orange),
    @SerializedName("red") RED("red", R.drawable.banner_red),
    @SerializedName("purple") PURPLE("purple", R.drawable.banner_purple),
    @SerializedName("black") BLACK("black", R.drawable.banner_black),
    ;

    /**
     * Only the ordinal is written. CREATOR reads it back by index, so reordering the entries
     * changes what existing parcels decode to.
     */
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.ordinal)
    }

    companion object {

        /**
         * first() throws when no entry matches, including for null, and the catch turns that into
         * BLUE. For example, "pink" gives BLUE.
         */
        fun of(colorName: String?): RecommendColor {
            return try { entries.first { colorName == it.colorName } } catch (_: Exception) { BLUE }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<RecommendColor> {
            // An index outside entries throws rather than falling back.
            override fun createFromParcel(parcel: Parcel) = RecommendColor.entries[parcel.readInt()]
            override fun newArray(size: Int) = arrayOfNulls<RecommendColor>(size)
        }
    }
}
