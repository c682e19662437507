/*
 * Carries the calendar widget's server response, filled by Gson through the @SerializedName keys
 * and passed between Android components as a Parcelable. The raw fields stay nullable and private.
 * The photoImg, sampleImg and landUrl getters assert non-null, so callers must check isValid
 * first. isValid demands exactly those three Uris. The Parcel constructor reads the five values in
 * the same order writeToParcel writes them.
 */
package com.renvanix.touch.model.widget

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.readTypedParcelable
import com.renvanix.model.pattern.Validatable

/**
 * カレンダーウィジットのレスポンス情報
 */
data class CalendarWidgetResponse(
    @SerializedName("photo_img")
    private val _photoImg: Uri?,
    @SerializedName("sample_img")
    private val _sampleImg: Uri?,
    @SerializedName("land_url")
    private val _landUrl: Uri?,
    @SerializedName("date")
    private val _date: String?,
    @SerializedName("text")
    private val _text: String?
): Parcelable,
   Validatable
{
    // Throws NullPointerException when the field is null, for example when the response lacked
    // "photo_img".
    val photoImg: Uri   get() = _photoImg!!
    val sampleImg: Uri  get() = _sampleImg!!
    val landUrl: Uri    get() = _landUrl!!
    // date and text are not checked by isValid, so they stay nullable for callers.
    val date: String?   get() = _date
    val text: String?   get() = _text

    // Must mirror writeToParcel: three Uris, then date, then text. Any reordering shifts every
    // later read.
    constructor(parcel: Parcel) : this(
        parcel.readTypedParcelable(Uri::class),
        parcel.readTypedParcelable(Uri::class),
        parcel.readTypedParcelable(Uri::class),
        parcel.readString(),
        parcel.readString()
    )

    // True only when all three Uris are present. Missing date or text still counts as valid.
    override fun isValid(): Boolean {
        return (_photoImg != null) && (_sampleImg != null) && (_landUrl != null)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(_photoImg, flags)
        parcel.writeParcelable(_sampleImg, flags)
        parcel.writeParcelable(_landUrl, flags)
        parcel.writeString(_date)
        parcel.writeString(_text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CalendarWidgetResponse> {
        override fun createFromParcel(parcel: Parcel): CalendarWidgetResponse {
            return CalendarWidgetResponse(parcel)
        }

        override fun newArray(size: Int): Array<CalendarWidgetResponse?> {
            return arrayOfNulls(size)
        }
    }

}
