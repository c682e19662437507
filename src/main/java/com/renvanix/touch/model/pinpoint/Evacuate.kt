/*
 * Wraps evacuation information mapped from Gson field names: a type name, a color string and a
 * URL, all stored nullable. isValid checks that the name and URL are present and that the color
 * string parses. The public getters depend on that check, because the color and URL getters force
 * non-null. The Parcel constructor and writeToParcel move the three raw fields in the same order.
 */
package com.renvanix.touch.model.pinpoint

import android.graphics.Color
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable

/**
 * 避難情報。
 */
class Evacuate(
    @SerializedName("type_name") private val _evacuateTypeName: String?,
    // 避難度種別カラー
    @SerializedName("type_color") private val _evacuateTypeColor: String?,
    @SerializedName("url") private val _url: Uri?
) : Validatable, Parcelable {

    val evacuateTypeName: String
        get() = _evacuateTypeName.orEmpty()

    /**
     * The color is parsed again on every read. A null, empty or unparsable string makes the
     * force-unwrap throw, so callers must check isValid first.
     */
    val evacuateTypeColor: Int
        get() = parseColor(_evacuateTypeColor)!!

    /**
     * This throws when the URL was missing, so it is only usable after isValid returns true.
     */
    val url: Uri
        get() = _url!!

    override fun isValid(): Boolean {
        return _evacuateTypeName != null
                && parseColor(_evacuateTypeColor) != null
                && _url != null
    }

    /**
     * 指定色を表す文字列を解析して色(`Int`)に変換する。解析に失敗した場合は `null` を返す
     *
     * @param colorString 色を表す文字列
     * @return 解析に成功したら色値、失敗した場合は `null`
     */
    private fun parseColor(colorString: String?): Int? {
        return try {
            when (colorString) {
                // An empty string is mapped to null before parsing. Color.parseColor throws
                // IllegalArgumentException for strings it does not recognise, and the catch turns
                // that into null.
                null, "" -> null
                else -> Color.parseColor(colorString)
            }
        } catch (ex: IllegalArgumentException) {
            null
        }
    }

    // region Parcel methods

    constructor(parcel: Parcel) : this(
        _evacuateTypeName = parcel.readString(),
        _evacuateTypeColor = parcel.readString(),
        _url = parcel.readParcelable(Uri::class.java.classLoader)
    )

    /**
     * The write order has to match the read order in the Parcel constructor, or the fields come
     * back swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_evacuateTypeName)
        parcel.writeString(_evacuateTypeColor)
        parcel.writeParcelable(_url, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Evacuate> {
        override fun createFromParcel(parcel: Parcel): Evacuate {
            return Evacuate(parcel)
        }

        override fun newArray(size: Int): Array<Evacuate?> {
            return arrayOfNulls(size)
        }
    }

    // endregion
}
