/*
 * Adapts a recommendation card parsed from JSON to PinpointRecommend, exposing its nullable fields
 * through non-null overrides. Card, title, txt and url are read with !!, so reading any of them
 * while the field is null throws, and callers should check isValid first. The image and banner
 * color stay nullable and are optional. Parceling writes the six fields in declaration order, and
 * the private constructor reads them back in the same order.
 */
package com.renvanix.touch.model.pinpoint

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.touch.model.RecommendColor

class Recommend(
  @SerializedName("card") private val _card: String?,
  @SerializedName("title") private val _title: String?,
  @SerializedName("txt") private val _txt: String?,
  @SerializedName("img") private val _img: Uri?,
  @SerializedName("url") private val _url: Uri?,
  @SerializedName("banner_color") private val _color: RecommendColor?
) : PinpointRecommend() {
  /**
   * Unlike card, cardId falls back to an empty string, so it can be read before validation without
   * throwing.
   */
  override val cardId: String get() = (_card ?: "")
  override val card: String get() = _card!!
  override val title: String get() = _title!!
  override val txt: String get() = _txt!!
  override val imgUrl: Uri? get() = _img
  override val url: Uri get() = _url!!
  override val bannerColor: RecommendColor? get() = _color
  /**
   * Only the four fields read with !! are checked. The image and banner color may be null on a
   * valid card.
   */
  override fun isValid(): Boolean = with(this) { _card != null && _title != null && _txt != null && _url != null }

  private constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readString(),
    parcel.readString(),
    parcel.readParcelable(Uri::class.java.classLoader),
    parcel.readParcelable(Uri::class.java.classLoader),
    parcel.readParcelable(RecommendColor::class.java.classLoader)
  )

  /**
   * The order of these writes must match the reads in the private constructor, or the fields shift
   * into each other.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(_card)
    dest.writeString(_title)
    dest.writeString(_txt)
    dest.writeParcelable(_img, flags)
    dest.writeParcelable(_url, flags)
    dest.writeParcelable(_color, flags)
  }

  override fun describeContents(): Int = 0

  companion object CREATOR : Parcelable.Creator<Recommend> {
    override fun createFromParcel(parcel: Parcel): Recommend = Recommend(parcel)
    override fun newArray(size: Int): Array<Recommend?> = arrayOfNulls(size)
  }
}
