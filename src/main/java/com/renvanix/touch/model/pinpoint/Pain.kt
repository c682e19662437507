/*
 * Holds a pain-level card with an id, date text, level rank and link URL, which Gson parses and
 * components pass as a Parcelable. PainLevel maps the numeric rank to a drawable and a title
 * string. isValid checks that the rank matches one of the four entries. getLevel and getUrl assert
 * non-null, so they depend on isValid having passed.
 */
package com.renvanix.touch.model.pinpoint

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.R

data class Pain(
    @SerializedName("card")  private val _cardId: String?,
    @SerializedName("date")  private val _date: String?,
    @SerializedName("level") private val _level: Int?,
    @SerializedName("url")   private val _url: Uri?
) : Validatable, OrderedContent {

    /**
     * Each rank is paired with the icon numbered one below it, so LEVEL1 uses icon_pain_rank_0.
     */
    enum class PainLevel(
        val rank: Int,
        val iconRes: Int,
        val titleRes: Int
    ) {
        LEVEL1(1, R.drawable.icon_pain_rank_0, R.string.pain_level_1_title),
        LEVEL2(2, R.drawable.icon_pain_rank_1, R.string.pain_level_2_title),
        LEVEL3(3, R.drawable.icon_pain_rank_2, R.string.pain_level_3_title),
        LEVEL4(4, R.drawable.icon_pain_rank_3, R.string.pain_level_4_title);

        companion object {
            @JvmStatic
            fun of(rank: Int?): PainLevel? {
                return entries.find { it.rank == rank }
            }
        }
    }

    override val cardId: String get() = _cardId.orEmpty()

    fun getDateString(): String = _date.orEmpty()

    /**
     * Throws when the rank is null or matches no entry, so check isValid first.
     */
    fun getLevel(): PainLevel {
        return PainLevel.of(_level)!!
    }

    fun getUrl(): Uri = _url!!

    /**
     * Reads the fields in the same order that writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readParcelable(Uri::class.java.classLoader),
    )

    /**
     * The date may be null here; getDateString then returns an empty string.
     */
    override fun isValid(): Boolean {
        return _cardId != null &&
               _level != null && PainLevel.of(_level) != null &&
               _url != null
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_cardId)
        parcel.writeString(_date)
        parcel.writeValue(_level)
        parcel.writeParcelable(_url, flags)
    }

    companion object CREATOR : Parcelable.Creator<Pain> {
        override fun createFromParcel(parcel: Parcel): Pain = Pain(parcel)

        override fun newArray(size: Int): Array<Pain?> = arrayOfNulls(size)
    }
}
