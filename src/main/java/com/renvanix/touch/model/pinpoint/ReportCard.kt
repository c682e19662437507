/*
 * Models a report card from JSON that carries an optional live camera and a list of reports, with
 * nested Report, LiveCamera and Photo types. A card is valid when it has a non-blank id and either
 * a valid live camera or a non-empty report list. Each type exposes its nullable fields through
 * getters that use !!, so callers rely on isValid before reading them. Every type writes its
 * fields to a Parcel in the same order that its private Parcel constructor reads them back.
 */
package com.renvanix.touch.model.pinpoint

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.readTypedParcelable
import com.renvanix.model.pattern.Validatable

class ReportCard private constructor(
  @SerializedName("card") private val _card: String?,
  @SerializedName("livecamera") private val _livecam: LiveCamera?,
  @SerializedName("report_list") private val _reports: List<Report>?
) : OrderedContent {
  override val cardId: String get() = (_card ?: "")
  /**
   * The live camera is checked with its own isValid, but reports are only counted, not validated,
   * so one invalid report is enough to make the card pass.
   */
  override fun isValid(): Boolean = !_card.isNullOrBlank() && (_livecam?.isValid() == true || _reports?.isNotEmpty() == true)
  fun getLivecam(): LiveCamera? = _livecam
  /**
   * This goes through getPhotos, which drops photos without an absolute URL. It can be false while
   * LiveCamera.isValid is true, for example when every photo URL is relative.
   */
  val hasLiveCamera: Boolean
    get() = (_livecam?.getPhotos()?.isNotEmpty() ?: false)
  /**
   * A null list becomes empty here, but entries are not filtered by isValid.
   */
  fun getReports(): List<Report> = (_reports ?: emptyList())

  private constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readTypedParcelable(LiveCamera::class),
    parcel.createTypedArrayList(Report.CREATOR)
  )

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(_card)
    parcel.writeParcelable(_livecam, flags)
    // A null list is written as a length of -1, and createTypedArrayList reads that back as null,
    // so nullness survives the round trip.
    parcel.writeTypedList(_reports)
  }

  override fun describeContents(): Int = 0

  companion object CREATOR : Parcelable.Creator<ReportCard> {
    override fun createFromParcel(parcel: Parcel): ReportCard = ReportCard(parcel)
    override fun newArray(size: Int): Array<ReportCard?> = arrayOfNulls(size)
  }

  class Report(
    @SerializedName("img") private val _url: Uri?,
    @SerializedName("id") private val _id: String?,
    @SerializedName("reporter_id") private val _reporterId: String?,
    @SerializedName("movie") private val _movie: Boolean?
  ) : Parcelable, Validatable {
    fun getUrl(): Uri = _url!!
    fun getId(): String = _id!!
    fun getReporterId(): String = _reporterId!!
    /**
     * A missing flag counts as false, and the flag plays no part in validation.
     */
    fun isMovie(): Boolean = (_movie ?: false)
    override fun isValid(): Boolean = _url != null && !_id.isNullOrEmpty() && !_reporterId.isNullOrEmpty()

    /**
     * The movie flag is read with readValue and cast with as?, so a null written by writeValue
     * comes back as null.
     */
    private constructor(parcel: Parcel) : this(
      parcel.readTypedParcelable(Uri::class),
      parcel.readString(),
      parcel.readString(),
      parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeParcelable(_url, flags)
      parcel.writeString(_id)
      parcel.writeString(_reporterId)
      parcel.writeValue(_movie)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Report> {
      override fun createFromParcel(parcel: Parcel): Report = Report(parcel)
      override fun newArray(size: Int): Array<Report?> = arrayOfNulls(size)
    }
  }

  class LiveCamera(
    @SerializedName("name") private val _name: String?,
    @SerializedName("id") private val _id: String?,
    @SerializedName("photo_list") private val _photos: List<Photo>?
  ) : Parcelable, Validatable {
    fun getName(): String = _name!!
    fun getId(): String = _id!!
    /**
     * Invalid photos are filtered out on each call, so the result can be shorter than the list
     * that isValid checks, or even empty.
     */
    fun getPhotos(): List<Photo> = (_photos ?: emptyList()).filter { it.isValid() }
    /**
     * At least one photo is required, but none of the photos has to be valid itself.
     */
    override fun isValid(): Boolean = !_name.isNullOrEmpty() && !_id.isNullOrEmpty() && !_photos.isNullOrEmpty()

    private constructor(parcel: Parcel) : this(
      parcel.readString(),
      parcel.readString(),
      parcel.createTypedArrayList(Photo.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(_name)
      parcel.writeString(_id)
      parcel.writeTypedList(_photos)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LiveCamera> {
      override fun createFromParcel(parcel: Parcel): LiveCamera = LiveCamera(parcel)
      override fun newArray(size: Int): Array<LiveCamera?> = arrayOfNulls(size)
    }
  }

  class Photo(
    @SerializedName("url") private val _url: Uri?
  ) : Parcelable, Validatable {
    fun getUrl(): Uri = _url!!
    /**
     * Only a URI with a scheme counts as absolute. A relative path such as "/a.jpg", or a missing
     * URL, makes the photo invalid.
     */
    override fun isValid(): Boolean = _url?.isAbsolute ?: false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeParcelable(_url, flags)
    }

    private constructor(parcel: Parcel) : this(parcel.readTypedParcelable(Uri::class))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Photo> {
      override fun createFromParcel(parcel: Parcel): Photo = Photo(parcel)
      override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
    }
  }
}
