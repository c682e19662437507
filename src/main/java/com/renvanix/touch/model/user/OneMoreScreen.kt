/*
 * Carries the OneMoreScreen details that Gson fills from the server and that travel as a
 * Parcelable. Getters for the required fields use !!, so callers are expected to check isValid
 * first. LoginData, MyBusinessData and OneMoreScreenResponse return an instance only when it is
 * valid. URIs are flattened to strings in the parcel and rebuilt with Uris.fromString, in the same
 * field order on both sides.
 */
package com.renvanix.touch.model.user

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.Uris
import com.renvanix.android.view.WebDrawable
import com.renvanix.model.pattern.Validatable

/**
 * 外部認証成功時に取得できる OneMoreScreen の情報
 */
class OneMoreScreen(
        @SerializedName("ch") private val _channelTitle: String?,
        @SerializedName("url") private val _url: Uri?,
        @SerializedName("title") private val _title: String?,
        @SerializedName("icon_setting") private val _iconColor: Uri?,
        @SerializedName("icon") private val _iconMonoWhite: Uri?,
        @SerializedName("count") private val _tag: String?,
        @SerializedName("url_light") private val _urlLight: Uri?
) : Validatable, Parcelable {

    /**
     * Throws when the field is null; the same holds for url, title and both icons.
     */
    val channelTitle: String
        get() = _channelTitle!!
    val url: Uri
        get() = _url!!
    val title: String
        get() = _title!!
    /**
     * Builds a new WebDrawable on every read.
     */
    val colorIcon: WebDrawable
        get() = WebDrawable(_iconColor!!)
    val monoWhiteIcon: WebDrawable
        get() = WebDrawable(_iconMonoWhite!!)

    val satModeUrl: Uri?
        get() = _urlLight
    val tag: String?
        get() = _tag

    /**
     * Only satModeUrl and tag may be missing; an empty channel title or title counts as missing.
     */
    override fun isValid(): Boolean
        = !_channelTitle.isNullOrEmpty() && _url != null && !_title.isNullOrEmpty()
                && _iconColor != null && _iconMonoWhite != null

    override fun toString(): String =
        "OneMoreScreen(" +
            "channelTitle=$_channelTitle, " +
            "url=$_url, " +
            "title=$_title, " +
            "iconColor=$_iconColor, " +
            "iconMonoWhite=$_iconMonoWhite, " +
            "satModeUrl=$_urlLight, " +
            "tag=$_tag" +
        ")"

    /**
     * Two distinct instances are equal only if both are valid, so an invalid instance equals only
     * itself; url goes through Uris.equals while the other URIs use their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OneMoreScreen) return false

        if (!isValid || !other.isValid)
            return false
        if (_channelTitle != other._channelTitle)
            return false
        if (!Uris.equals(_url, other._url))
            return false
        if (_title != other._title)
            return false
        if (_iconColor != other._iconColor)
            return false
        if (_iconMonoWhite != other._iconMonoWhite)
            return false
        if (_urlLight != other._urlLight)
            return false
        if (_tag != other._tag)
            return false
        if (_urlLight?.toString() != other._urlLight?.toString())
            return false
        return true
    }

    /**
     * Each step multiplies by 31 and adds a field's hash, or 0 for null, so an instance with every
     * field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (_channelTitle?.hashCode() ?: 0)
        result = 31 * result + (_url?.hashCode() ?: 0)
        result = 31 * result + (_title?.hashCode() ?: 0)
        result = 31 * result + (_iconColor?.hashCode() ?: 0)
        result = 31 * result + (_iconMonoWhite?.hashCode() ?: 0)
        result = 31 * result + (_urlLight?.hashCode() ?: 0)
        result = 31 * result + (_tag?.hashCode() ?: 0)
        result = 31 * result + (_urlLight?.toString()?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int = 0

    /**
     * Order must match the private Parcel constructor: channel title, url, title, color icon, mono
     * white icon, tag, light url.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(_channelTitle)
        out.writeString(_url?.toString())
        out.writeString(_title)
        out.writeString(_iconColor?.toString())
        out.writeString(_iconMonoWhite?.toString())
        out.writeString(_tag)
        out.writeString(_urlLight?.toString())
    }

    private constructor(source: Parcel) :
            this(source.readString(), Uris.fromString(source.readString()), source.readString(),
                    Uris.fromString(source.readString()), Uris.fromString(source.readString()),
                    source.readString(), Uris.fromString(source.readString()))

    companion object {

        // @JvmField exposes CREATOR as a static field, which the Parcelable machinery looks up.
        @JvmField
        val CREATOR: Parcelable.Creator<OneMoreScreen> = object : Parcelable.Creator<OneMoreScreen> {
            override fun createFromParcel(source: Parcel): OneMoreScreen = OneMoreScreen(source)
            override fun newArray(size: Int): Array<OneMoreScreen?> = arrayOfNulls(size)
        }
    }
}
